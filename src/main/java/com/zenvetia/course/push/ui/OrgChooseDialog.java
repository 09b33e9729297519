/*
 * Bottom-anchored, full-width dialog in which the user ticks organizations in a two-level list and
 * gets the ticked set back. setOrgs flattens OrgBean entries into header and child OrgSection rows
 * for OrgChooseAdapter. A row click toggles that bean in selectedSet, which the adapter reads to
 * draw the ticks. Pressing done passes the same set to the OnOrgChooseListener and dismisses;
 * close only dismisses. setOrgs does nothing until onCreate has built the adapter, so it must be
 * called after show() or create().
 */
package com.zenvetia.course.push.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zenvetia.course.R;
import com.zenvetia.course.push.adapter.OrgChooseAdapter;
import com.zenvetia.course.push.bean.OrgBean;
import com.zenvetia.course.push.bean.OrgSection;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class OrgChooseDialog extends Dialog {
    @BindView(R.id.recyclerView)
    RecyclerView        recyclerView;
    Unbinder       unbinder;
    OrgChooseAdapter adapter;
    OnOrgChooseListener onOrgChoose;

    /**
     * Created in onCreate and shared with the adapter. The listener receives this same instance,
     * not a copy.
     */
    private Set<OrgBean.OrgBaseInfoBean> selectedSet;

    public OrgChooseDialog(@NonNull Context context) {
        super(context, R.style.shareDialogTheme);
        // requestFeature must run before any content is set, which is why it sits in the
        // constructor rather than after setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_org_choose);
        unbinder = ButterKnife.bind(this);
        // Must exist before initView hands it to the adapter.
        selectedSet = new HashSet<>();
        initDialog();
        initView();

    }

    private void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new OrgChooseAdapter();
        // The lambda parameter adapter shadows the field of the same name; here both refer to the
        // one adapter.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            List<OrgSection> data = adapter.getData();
            // Positions at or beyond the data size are ignored.
            if (position < data.size()) {
                OrgSection orgSection = data.get(position);
                // A toggle affects only the clicked bean. Ticking a header does not tick its
                // children, and ticking children does not tick the header.
                if (selectedSet.contains(orgSection.t)) {
                    selectedSet.remove(orgSection.t);
                } else {
                    selectedSet.add(orgSection.t);
                }
                // Redraws every row so the adapter re-reads selectedSet; no item-level update is
                // done.
                adapter.notifyDataSetChanged();
            }
        });
        // The adapter gets the same set instance, so later toggles are visible to it without
        // calling setSelectedOrg again.
        adapter.setSelectedOrg(selectedSet);
        recyclerView.setAdapter(adapter);
    }

    public void setOnOrgChoose(OnOrgChooseListener onOrgChoose) {
        this.onOrgChoose = onOrgChoose;
    }

    public void setOrgs(List<OrgBean> orgs) {
        // Before onCreate the adapter is null and the call is silently dropped. A null list leaves
        // the current rows as they are.
        if (adapter != null && orgs != null)
            adapter.setNewData(convertData(orgs));
    }

    /**
     * Emits each org's header row followed by its children. For example, orgs [A{a1, a2}, B{}]
     * become A, a1, a2, B. An entry whose base info is null is skipped together with all its
     * children, and a null children list yields a header alone.
     */
    private List<OrgSection> convertData(List<OrgBean> orgs) {
        List<OrgSection> list = new ArrayList<>();
        for (OrgBean orgBean : orgs) {
            OrgBean.OrgBaseInfoBean orgBaseInfo = orgBean.getOrgBaseInfo();
            List<OrgBean.OrgBaseInfoBean> children = orgBean.getOrgChildBashInfo();
            if (orgBaseInfo != null) {
                list.add(new OrgSection(true, orgBaseInfo.getName(), orgBaseInfo));
                if (children != null) {
                    for (OrgBean.OrgBaseInfoBean orgBaseInfoBean : children) {
                        list.add(new OrgSection(orgBaseInfoBean));
                    }
                }
            }
        }
        return list;
    }

    private void initDialog() {
        Window window = getWindow();//得到dialog对应的window，以便于进行属性设置
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        // MATCH_PARENT width makes the bottom-anchored dialog span the full screen width.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    @OnClick({R.id.iv_close, R.id.tv_done})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_done:
                // The listener receives the live set, so later toggles in a reopened dialog would
                // change it unless the receiver copies it.
                if (onOrgChoose!=null) onOrgChoose.onOrgChoose(selectedSet);
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Fired only from the done button, with every bean currently ticked, headers and children
     * alike.
     */
    public interface OnOrgChooseListener {
        void onOrgChoose(Set<OrgBean.OrgBaseInfoBean> selectedSet);
    }
}
