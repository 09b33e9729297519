/*
 * Callbacks the presenter uses to hand organization data, room ids and creation results back to
 * the create-live screen.
 */
package com.zenvetia.course.push.ui.create;

import com.zenvetia.core.ui.base.MvpView;
import com.zenvetia.course.push.bean.OrgBean;

import java.util.List;

public interface CreateLiveView extends MvpView {
    void createRoomSuccess(String roomId);

    void getOrgSuccess(List<OrgBean> beans);

    void getRoomSuccess(String roomId);

    void getRoomFailed();

    void setRoomId(String id);

}
