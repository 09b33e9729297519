/*
 * Builds a photo-picking panel whose three-column grid holds a single entry with the add-photo
 * icon and its label. The grid and its adapter are set up in the constructor. Callers reach the
 * grid through getGridView to attach their own item handling.
 */
package com.zenvetia.staffapp.ui.message.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.entity.AppBean;
import com.zenvetia.staffapp.ui.message.adapter.ChattingAppsAdapter;

import java.util.ArrayList;
import java.util.List;

public class ZenvetiaAddPhotoView extends RelativeLayout {

    protected View rootView;

    GridView gridView;

    public ZenvetiaAddPhotoView(Context context) {
        this(context, null);
    }

    public ZenvetiaAddPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as the root attaches the layout and returns this view, so rootView
        // is the panel itself.
        rootView = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                inflate(R.layout.layout_zenvetia_add_photo, this);
        setupGridView();
    }

    protected void setupGridView(){
        gridView = (GridView) rootView.findViewById(R.id.gv_emotions);
        // A transparent selector removes the pressed highlight from grid cells.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setNumColumns(3);
        List<AppBean> appBeanList = new ArrayList<>();
        appBeanList.add(new AppBean(R.mipmap.icon_chatting_add_photo, "\u6dfb\u52a0\u7167\u7247"));
        ChattingAppsAdapter adapter = new ChattingAppsAdapter(getContext(), appBeanList);
        gridView.setAdapter(adapter);
    }

    public GridView getGridView(){
        // The conditional yields the same value as returning gridView directly.
        return (gridView != null)? gridView : null;
    }
}
