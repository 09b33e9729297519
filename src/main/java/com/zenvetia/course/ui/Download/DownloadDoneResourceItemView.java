/*
 * Renders one finished download as a row: file-type icon, title, publish time, size and an
 * unopened marker, plus a selection checkbox shown in edit mode. setEntity binds the data, and
 * binding also stores an opened flag of false for entities saved without one. Tapping the main
 * area marks the entity opened in the DAO and launches an app for the file. Tapping the checkbox
 * area, or long-pressing, forwards to the adapter's OnCheckStateChangeListner, which the presenter
 * implements. showCheckBox, vanishCheckBox, setChecked, setInitialChecked and openFile post their
 * work through runOnUiThread, so the context must be an Activity.
 */
package com.zenvetia.course.ui.Download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvetia.core.greendao.dao.DownloadIndexDaoUtil;
import com.zenvetia.core.util.L;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.core.util.Utils;
import com.zenvetia.course.R;
import com.zenvetia.course.view.CheckBoxInListView;
import com.zenvetia.course.view.MyHorizontalScrollView;
import com.zenvetia.router.course.DownloadIndexEntity;

public class DownloadDoneResourceItemView extends LinearLayout implements CompoundButton.OnCheckedChangeListener ,View.OnClickListener ,View.OnLongClickListener {
    private static final String TAG=DownloadDoneResourceItemView.class.getSimpleName();
    private Context context;
    private RelativeLayout rl_checkbox;
    private RelativeLayout rl_main;
    public View mainView;
    private MyHorizontalScrollView scrollView;
    public CheckBoxInListView checkBox;
    public ImageView iv_notice;
    public ImageView iv_pic;
    public TextView tv_title;
    public TextView tv_intro;
    public TextView tv_size;
    private LinearLayout ll_main;
    private LayoutInflater inflater;
    /**
     * Remembered so that bindViews shows the checkbox on a row rebound while edit mode is on.
     */
    private boolean isShowCheckBox=false;
    private DownloadIndexEntity entity;
    private DownloadDoneResourceAdapter.OnCheckStateChangeListner onCheckStateChangeListner;
    private DownloadDoneResourceAdapter.OnDeleteFileListner onDeleteFileListner;
    private DownloadIndexDaoUtil util;

    public DownloadDoneResourceItemView(Context context) {
        this(context,null);

    }

    public DownloadDoneResourceItemView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public DownloadDoneResourceItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        // Each row builds its own DAO helper, used only to persist the opened flag.
        util=new DownloadIndexDaoUtil(context);
        inflater=LayoutInflater.from(context);
        initViews();
        bindViews();
        // bindViews returns at once here because no entity is set yet. The row content appears
        // only after setEntity.
        addView(mainView);

    }



    public void setEntity(DownloadIndexEntity entity) {
        this.entity=entity;
        bindViews();
    }

    private void initViews() {
        mainView=inflater.inflate(R.layout.item_download_done_resource,null);
        scrollView=(MyHorizontalScrollView)mainView.findViewById(R.id.item_download_done_resource_scrollview);
        checkBox=(CheckBoxInListView)mainView.findViewById(R.id.item_download_done_resource_checkbox);
        checkBox.setChecked(false);
        iv_notice=(ImageView)mainView.findViewById(R.id.item_download_done_resource_iv_notice);
        iv_pic=(ImageView)mainView.findViewById(R.id.item_download_done_resource_iv_pic);
        tv_title=(TextView)mainView.findViewById(R.id.item_download_done_resource_tv_title);
        tv_intro=(TextView)mainView.findViewById(R.id.item_download_done_resource_tv_introduction);
        tv_size=(TextView)mainView.findViewById(R.id.item_download_done_resource_tv_size);
        ll_main=(LinearLayout)mainView.findViewById(R.id.item_download_done_resource_ll_main);
        rl_checkbox=(RelativeLayout)mainView.findViewById(R.id.item_download_done_resource_rl_checkbox);
        rl_main=(RelativeLayout)mainView.findViewById(R.id.item_download_done_resource_rl_main);
        // The main area is sized to the full screen width, taken from index 0 of getScreenWH,
        // inside the horizontal scroll view. bindViews sizes the scroll view to the same width and
        // to 96 dp high.
        ViewGroup.LayoutParams layoutParams=rl_main.getLayoutParams();
        layoutParams.width = Utils.getScreenWH(context)[0];
        rl_main.setLayoutParams(layoutParams);

        // The checkbox area and the main area share this view as click listener, and onClick tells
        // them apart by id.
        rl_checkbox.setOnClickListener(this);
        rl_main.setOnClickListener(this);
        rl_main.setOnLongClickListener(this);
        checkBox.setOnCheckedChangeListener(this);


    }

    private void bindViews() {
        if (entity==null){
            return ;
        }
        // Visibility is set on every bind from isShowCheckBox, so a reused row follows the current
        // edit mode.
        if(isShowCheckBox){
            checkBox.setVisibility(View.VISIBLE);
        }else{
            checkBox.setVisibility(View.GONE);
        }
        // Reset to visible first, so a row rebound from an opened entity to an unopened one shows
        // the marker again.
        iv_notice.setVisibility(VISIBLE);
        if (entity.getHasOpen()==null){
            // A missing flag is treated as unopened and written back through addEntity, so later
            // binds and openFile see a non-null value.
            entity.setHasOpen(false);
            util.addEntity(entity);
        }else{
            // The notice icon is shown above and hidden here for files already opened.
            if(entity.getHasOpen()){
                iv_notice.setVisibility(GONE);
            }
        }


        if(entity.getBundleName()!=null&&entity.getBundleName().length()>0){
            tv_title.setText(entity.getBundleName());
        }else{
            tv_title.setText("");
        }
        if(entity.getCreateTime()!=null&&entity.getCreateTime().length()>0){
            tv_intro.setText(entity.getCreateTime()+"发布");
        }else{
            tv_intro.setText("暂无");
        }
        tv_size.setText(Utils.getSize(entity.getSize()));
        if(entity.getFileName()!=null){
            iv_pic.setBackgroundResource(getImageResourceId(entity.getFileName()));
        }
        scrollView.setLayoutParams(new LinearLayout.LayoutParams(Utils.getScreenWH(context)[0], (int) Utils.dip2px(context, 96)));

    }


    public void showCheckBox(){
        // The flag is set before the context check, so a later bind still shows the checkbox even
        // if posting is skipped.
        isShowCheckBox=true;
        if(context==null){
            return ;
        }
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Entering edit mode first scrolls the row back to its leftmost position and then
                // shows the checkbox.
                vanishRight();
                checkBox.setVisibility(VISIBLE);
            }
        });

    }

    public void vanishCheckBox(){
        isShowCheckBox=false;
        if(context==null){
            return ;
        }
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                checkBox.setVisibility(GONE);
            }
        });

    }

    public void  vanishRight(){
        // Runs on the caller's thread, and showCheckBox calls it from inside its posted task.
        scrollView.scrollTo(0, 0);
    }

    public void setOnCheckStateChangeListner(DownloadDoneResourceAdapter.OnCheckStateChangeListner onCheckStateChangeListner){
        this.onCheckStateChangeListner=onCheckStateChangeListner;
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(onCheckStateChangeListner==null){
            return;
        }
        // A check adds the bound entity through the listener's onAddItem, and an uncheck removes
        // it through onDeleteItem. With no listener set, changes stay in the checkbox.
        if(isChecked){
            onCheckStateChangeListner.onAddItem(entity);
        }else{
            onCheckStateChangeListner.onDeleteItem(entity);
        }

    }

    public void setOnDeleteFileListner(DownloadDoneResourceAdapter.OnDeleteFileListner onDeleteFileListner){
        this.onDeleteFileListner=onDeleteFileListner;
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.item_download_done_resource_rl_main){
            openFile(entity);
        }else if(v.getId()==R.id.item_download_done_resource_rl_checkbox){
            // performClick simulates a tap on the checkbox, so the larger area acts like the box
            // itself.
            checkBox.performClick();
        }
    }

    public void setChecked(final boolean checkState) {
        if(context==null){
            return ;
        }
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                checkBox.setChecked(checkState);
            }
        });

    }
    public void setInitialChecked(final boolean checkState) {
        if(context==null){
            return ;
        }
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                checkBox.setInitialChecked(checkState);
            }
        });


    }
    private void openFile(final DownloadIndexEntity entity){
        if (context==null){
            return;
        }
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The parameter shadows the field, and onClick passes the field, so this is the
                // bound entity.
                if(entity==null|| entity.getDir()==null ||entity.getDir().length()<1){
                    return ;
                }
                // The opened flag is saved before launching, so the marker hides on the next bind
                // even if no app can open the file.
                if (!entity.getHasOpen()){
                    entity.setHasOpen(true);
                    util.updateEntity(entity);
                }

                Intent intent= Utils.getOpenFileIntent(entity.getDir());
                if(intent!=null) {
                    try {
                        context.startActivity(intent);
                    }catch (Exception e){
                        L.d(TAG,"cuowu :"+e.toString());
                        ToastUtil.showShort("无对应可用应用");
                    }
                }
            }
        });
    }

    /**
     * Matching is by case-sensitive suffix only. A null name or "PDF" gets the pdf icon.
     */
    private int getImageResourceId(String fileName){
        if(fileName==null){
            return R.drawable.common_filetype_pdf;
        }
        if(fileName.endsWith("pdf")){
            return R.drawable.common_filetype_pdf;
        }else if(fileName.endsWith("ppt")||fileName.endsWith("pptx")){
            return R.drawable.common_filetype_ppt;
        }else if(fileName.endsWith("doc")||fileName.endsWith("docx")){
            return R.drawable.common_filetype_word;
        }else if(fileName.endsWith("xls")||fileName.endsWith("xlsx")){
            return R.drawable.common_filetype_excel;
        }else if(fileName.endsWith("zip")){
            return R.drawable.view_course_zip;
        }else if(fileName.endsWith("rar")){
            return R.drawable.view_course_rar;
        }else{
            // Any other suffix, such as "notes.txt", also gets the pdf icon. "report.pptx" reaches
            // the ppt branch and "sheet.xlsx" the excel branch.
            return R.drawable.common_filetype_pdf;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // A long press asks the listener to start edit mode with this row's entity. Returning true
        // consumes the event, so no click follows.
        onCheckStateChangeListner.onEdit(entity);
        return true;
    }
}
