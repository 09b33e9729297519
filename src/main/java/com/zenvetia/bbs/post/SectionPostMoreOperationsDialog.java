/*
 * Bottom-anchored, full-width dialog of post actions: delete, collect, sort order, only-poster and
 * share. Labels come from the PostDetailEntity passed in, and each tap forwards to the listener,
 * if set, then cancels the dialog.
 */
package com.zenvetia.bbs.post;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvetia.bbs.R;
import com.zenvetia.core.greendao.entity.PostDetailEntity;
import com.zenvetia.core.util.AccountUtils;

public class SectionPostMoreOperationsDialog  extends Dialog implements OnClickListener{
    
    private TextView txDeletePost;
    private TextView txCollection;//取消收藏、收藏
    private TextView txSortRule;//查看顺序
    private TextView txOnlyPoster;//只看楼主
    private TextView txShate;//分享

    private LinearLayout  lr_canel;
    
    /**
     * Used only for the user id check; null when the two-argument constructor is used.
     */
    private Activity context;
    
    private SectionPostMoreOperationsOnClickLister clickLister;
    
    private PostDetailEntity  postDetailEntity ;
    
    /**
     * Leaves listener and entity null, so labels keep their layout text, delete visibility is left
     * alone and taps only close the dialog.
     */
    public SectionPostMoreOperationsDialog(Context context, int theme) {
        super(context, theme);
    }

    public SectionPostMoreOperationsDialog(Activity context,int theme ,SectionPostMoreOperationsOnClickLister lister,PostDetailEntity entity) {
        super(context, theme);
        this.context = context;
        clickLister= lister;
        postDetailEntity = entity;
    }
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_more_operations_meun);
        //去掉Dialog四周的空白
        Window window = getWindow();
           WindowManager.LayoutParams wl = window.getAttributes();
           // Anchors at the bottom edge and stretches to full width; the edited attributes take
           // effect through setAttributes.
           window.setGravity(Gravity.BOTTOM);
           wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
           window.setAttributes(wl);
        // Views can be found only after setContentView, and listeners need the views found first.
        initView();
        registerListener();
    }
    
    public  void initView() {
        txDeletePost = (TextView) findViewById(R.id.view_more_delete_post);
        lr_canel = (LinearLayout) findViewById(R.id.view_more_canel);

        txCollection = (TextView) findViewById(R.id.view_more_collection);
        txSortRule = (TextView) findViewById(R.id.view_more_sort_rule);
        txOnlyPoster = (TextView) findViewById(R.id.view_more_only_poster);
        txShate = (TextView) findViewById(R.id.view_more_share);
        // With no entity, labels and delete visibility stay as in the layout.
        if(postDetailEntity == null){
            return;
        }
        // Each label names the opposite of the current state, e.g. collection 1 shows the
        // uncollect text.
        txCollection.setText(postDetailEntity.getIsCollection() == 1 ? "取消收藏" : "收藏");
        txOnlyPoster.setText(postDetailEntity.isOnlyPoster() ? "取消只看楼主" : "只看楼主");
        txSortRule.setText(postDetailEntity.isSortRuleReverse() ? "顺序查看" : "倒序查看");
        
        // Delete is shown only when the logged-in user id equals the post author's id, and hidden
        // otherwise.
        if( txDeletePost!=null &&  AccountUtils.getIntUserId(context) == postDetailEntity.getUserId()){
            //只有贴主才能删除贴子
            txDeletePost.setVisibility(View.VISIBLE);
        }else if( txDeletePost!=null ){
            txDeletePost.setVisibility(View.GONE);
        }
        
    }
    
    
    public  void registerListener() {

        txDeletePost.setOnClickListener(this);
        lr_canel.setOnClickListener(this);
        txCollection.setOnClickListener(this);
        txSortRule.setOnClickListener(this);
        txOnlyPoster.setOnClickListener(this);
        txShate.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Dispatch by view id; each branch closes the dialog, and the cancel row does nothing
        // else.
        int id = v.getId();
        if (id == R.id.view_more_delete_post) {
            if(clickLister!=null){
                clickLister.onDeletePostForMore();
            }
            cancelDialog();
        } else if (id == R.id.view_more_canel) {
            cancelDialog();

        } else if (id == R.id.view_more_collection) {
            if(clickLister!=null){
                clickLister.onCollection();
            }
            cancelDialog();

        } else if (id == R.id.view_more_sort_rule) {
            if(clickLister!=null){
                clickLister.onSortRule();
            }
            cancelDialog();

        } else if (id == R.id.view_more_only_poster) {
            if(clickLister!=null){
                clickLister.onOnlyPoster();
            }
            cancelDialog();
        } else if (id == R.id.view_more_share) {
            if(clickLister!=null){
                clickLister.onShareBtn();
            }
            cancelDialog();

        }

    }

    private void cancelDialog(){
        this.cancel();
    }
    
    
    /**
     * Callbacks the host implements; each fires once per tap, before the dialog closes.
     */
    public interface SectionPostMoreOperationsOnClickLister {
        public void onDeletePostForMore();
        
        public void onCollection();
        
        public void onSortRule();
        
        public void onOnlyPoster();
        
        public void onShareBtn();
    }
}
