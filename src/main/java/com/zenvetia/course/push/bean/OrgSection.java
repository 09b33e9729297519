/*
 * List item for OrgChooseAdapter that is either a parent-org header or a child-org row; both kinds
 * carry an OrgBaseInfoBean.
 */
package com.zenvetia.course.push.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

public class OrgSection extends SectionEntity<OrgBean.OrgBaseInfoBean> {
    public OrgSection(boolean isHeader, String header, OrgBean.OrgBaseInfoBean body) {
        // super(isHeader, header) does not set t, so the body is assigned explicitly here.
        super(isHeader,header);
        this.t = body;
    }

    public OrgSection(OrgBean.OrgBaseInfoBean body) {
        super(body);
    }

}
