package com.zenvetia.staffapp.main.home;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvetia.core.ui.base.BaseHomeFragment;

/**
 * Stands in the home pager for a tab whose module registers no fragment at its route; it shows
 * the tag it was given.
 */
public class HomeBlankFragment extends BaseHomeFragment {
    private String tag;

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView textView = new TextView(inflater.getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setText(tag);
        return textView;
    }

    @Override
    public void onScroll2Top(boolean needReRequestData) {
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
