/*
 * Base fragment that inflates its view through createContentView and then calls the initViews,
 * initData and refreshData hooks at fixed lifecycle points. onCreateView casts the host to
 * BaseActivity, so hosts must be of that type, and it throws if no view is returned. initData runs
 * once the activity is created, and refreshData runs on every resume. findView looks up a child of
 * the stored view and throws instead of returning null.
 */
package com.zenvetia.course.ui.calendar;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvetia.core.ui.base.BaseActivity;

public abstract class BaseNewFragment extends Fragment {
    protected BaseActivity activity;
    protected View contentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (BaseActivity) getActivity();
        contentView = createContentView(inflater, container);

        if (contentView == null) {
            throw new NullPointerException("Fragment content view is null.");
        }

        initViews();
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshData();
    }

    protected void refreshData() {
    }

    protected void initData() {
    }

    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container);

    protected abstract void initViews();

    protected <VT extends View> VT findView(int id) {
        if (contentView == null) {
            throw new NullPointerException("Fragment content view is null.");
        }
        // The cast is unchecked, so a wrong target type fails with a ClassCastException where the
        // caller assigns the result.
        VT childView = (VT) contentView.findViewById(id);
        if (childView == null) {
            throw new NullPointerException("This resource id is invalid.");
        }
        return childView;
    }
}
