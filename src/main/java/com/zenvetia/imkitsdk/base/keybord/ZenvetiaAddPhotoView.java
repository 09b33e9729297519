/*
 * Inflates the chat keyboard's app panel into this RelativeLayout and fills its grid with two
 * entries, a photo item and a camera item, through ChattingAppsAdapter. The constructor inflates
 * the layout first and then calls initAppGrid, which finds the grid inside that inflated content,
 * so the grid is ready once construction ends.
 */
package com.zenvetia.imkitsdk.base.keybord;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.zenvetia.imkitsdk.R;
import com.zenvetia.imkitsdk.base.keybord.emoji.AppBean;

import java.util.ArrayList;

/**
 * description: 聊天界面，添加了键盘布局，键盘布局上添加的相册，相机等
 */

public class ZenvetiaAddPhotoView extends RelativeLayout {
    public View contentView;
    //内部gv控件
    public GridView gridView;
    public ZenvetiaAddPhotoView(Context context) {
        this(context,null);
    }

    public ZenvetiaAddPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        contentView = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_melsanor_apps, this);
        initAppGrid();
    }

    public void initAppGrid(){
        gridView = contentView.findViewById(R.id.gv_apps);

        // 设置点击背景透明，去除点击灰色背景
        gridView.setSelector(new ColorDrawable(0));
        // Three columns place both entries in a single row.
        gridView.setNumColumns(3);

        ArrayList<AppBean> appItems=new ArrayList<>();
        appItems.add(new AppBean(R.mipmap.chatting_photo,"照片"));
        appItems.add(new AppBean(R.mipmap.chatting_camera,"拍摄"));
        ChattingAppsAdapter chattingAppsAdapter = new ChattingAppsAdapter(getContext(), appItems);

        gridView.setAdapter(chattingAppsAdapter);

    }

    /**
     * Both branches return the same field, so callers get null only when initAppGrid has not run
     * or found no grid view.
     */
    public GridView getGridView(){
        if(null != gridView){
            return gridView;
        }
        return null;
    }
}
