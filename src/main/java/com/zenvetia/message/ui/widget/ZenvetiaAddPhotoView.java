/*
 * Lays out a three-column grid holding two app entries, photo and camera, through
 * ChattingAppsAdapter, and exposes the grid via getGridView.
 */
package com.zenvetia.message.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.zenvetia.core.greendao.entity.AppBean;
import com.zenvetia.message.R;
import com.zenvetia.message.ui.adapter.ChattingAppsAdapter;

import java.util.ArrayList;

public class ZenvetiaAddPhotoView extends RelativeLayout {
    GridView gv_apps;

    protected View view;


    public ZenvetiaAddPhotoView(Context context) {
        this(context, null);
    }

    public ZenvetiaAddPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater myInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With this view as the root, inflate attaches the layout and returns the root, so view
        // refers to this layout itself.
        view = myInflater.inflate(R.layout.view_melsanor_apps, this);
        init();
    }

    protected void init() {
        gv_apps = (GridView) view.findViewById(R.id.gv_apps);
        // ColorDrawable(0) is fully transparent, so pressing an item shows no selector highlight.
        gv_apps.setSelector(new ColorDrawable(0));//去掉GridView选中背景
        // Three columns with two entries gives one row with an empty third cell.
        gv_apps.setNumColumns(3);
        ArrayList<AppBean> appBeens = new ArrayList<>();
        // Insertion order sets adapter positions: photo at 0, camera at 1.
        appBeens.add(new AppBean(R.mipmap.chatting_photo, "照片"));
        appBeens.add(new AppBean(R.mipmap.chatting_camera, "拍摄"));
        ChattingAppsAdapter mAppsAdapter = new ChattingAppsAdapter(getContext(), appBeens);
        gv_apps.setAdapter(mAppsAdapter);
    }

    public GridView getGridView() {

        if (gv_apps != null)
            return gv_apps;
        else
            return null;
    }
}
