/*
 * Renders a two-level list of organizations: headers from item_org_head are parent orgs, and rows
 * from item_org_choose are their children. Both kinds show the org name and mark iv_select as
 * selected when their bean is in the selection set. OrgChooseDialog hands in its own set instance,
 * so toggling that set and calling notifyDataSetChanged is enough to redraw the ticks.
 */
package com.zenvetia.course.push.adapter;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvetia.course.R;
import com.zenvetia.course.push.bean.OrgBean;
import com.zenvetia.course.push.bean.OrgSection;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class OrgChooseAdapter extends BaseSectionQuickAdapter<OrgSection, BaseViewHolder> {

    /**
     * Replaced by setSelectedOrg, which stores the caller's set itself. A null set makes every row
     * render unselected.
     */
    private Set<OrgBean.OrgBaseInfoBean> selectedOrg = new HashSet<>();

    public OrgChooseAdapter(){
        super(R.layout.item_org_choose,R.layout.item_org_head,new ArrayList<>());
    }

    public void setSelectedOrg(Set<OrgBean.OrgBaseInfoBean> selectedOrg) {
        this.selectedOrg = selectedOrg;
    }

    @Override
    protected void convertHead(BaseViewHolder helper, OrgSection item) {
        // Headers carry a bean as well, so a parent org can be ticked the same way as a child row.
        OrgBean.OrgBaseInfoBean bean = item.t;
        if (bean!=null){
            helper.setText(R.id.tv_name,bean.getName());
            helper.getView(R.id.iv_select).setSelected( selectedOrg == null ? false : selectedOrg.contains(bean));
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, OrgSection item) {
        OrgBean.OrgBaseInfoBean bean = item.t;
        if (bean!=null){
            helper.setText(R.id.tv_name,bean.getName());
            helper.getView(R.id.iv_select).setSelected( selectedOrg == null ? false : selectedOrg.contains(bean));
        }
    }
}
