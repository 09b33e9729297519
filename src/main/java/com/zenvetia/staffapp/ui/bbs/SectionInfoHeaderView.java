/*
 * Builds the header at the top of a forum section page. It inflates a layout, binds its child
 * views with ButterKnife, and fills them from a parent or child album entity through setIcon,
 * setAlbumInfo, setCount, setFollowState and the sub-album strip. View updates are posted through
 * the Activity when the context is one, and otherwise to this view's own message queue. Clicks on
 * tags, top posts, sub-albums and the follow button are forwarded to the owning
 * SectionInfoFragment. moveToFragment and restoreFromFragment move the album strip, nav divider
 * and tag bar between this header and the fragment's outer layout, and the moved flag makes a
 * repeated call of either one a no-op.
 */
package com.zenvetia.staffapp.ui.bbs;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.entity.AlbumChildDetailEntity;
import com.zenvetia.staffapp.entity.AlbumParentDetailEntity;
import com.zenvetia.staffapp.entity.PostDetailEntity;
import com.zenvetia.staffapp.ui.customview.SectionSubAlbumLayout;
import com.zenvetia.staffapp.util.AccountUtils;
import com.zenvetia.staffapp.util.LoginDialogUtil;
import com.zenvetia.staffapp.util.UserActionStatisticUtil;
import com.zenvetia.staffapp.util.Utils;
import com.tencent.wxop.stat.StatService;

import java.util.List;

public class SectionInfoHeaderView extends FrameLayout{

    private LayoutInflater inflater;
    /**
     * Root of the inflated header layout, added as a child of this FrameLayout and used as the
     * source for view binding.
     */
    private View inflatedView;

    @BindView(R.id.view_top_img)
    View viewTopImg;
    @BindView(R.id.iv_icon)
    SimpleDraweeView ivIcon;
    @BindView(R.id.tv_info)
    TextView tvInfo;
    @BindView(R.id.tag_layout)
    SectionTagLayout tagLayout;
    @BindView(R.id.up_layout)
    SectionInfoUpPostLayout upLayout;
    @BindView(R.id.btn_follow)
    TextView btnFollow;
    @BindView(R.id.btn_agency)
    TextView btnAgency;
    @BindView(R.id.btn_count)
    TextView btnCount;
    @BindView(R.id.album_layout)
    SectionSubAlbumLayout albumLayout;
    @BindView(R.id.layout_inner)
    LinearLayout layoutInner;
    @BindView(R.id.divider_nav)
    View dividerNav;

    private int count;
    private String icon;
    private String albumInfo;
    /**
     * Receives click callbacks and supplies the outer layout for moveToFragment; when null,
     * setListeners wires nothing and follow clicks return early.
     */
    private SectionInfoFragment fragment;
    /**
     * Stays null when the context is not an Activity; setCount then returns without updating, and
     * runOnUi falls back to post.
     */
    private Activity activity;
    private Context context;

    /**
     * True while the album strip, nav divider and tag bar sit in the fragment's outer layout
     * rather than in layoutInner.
     */
    private boolean moved = false;
    /**
     * Created on first use and then reused, so restoreFromFragment removes the same instance that
     * moveToFragment added.
     */
    private View dividerView;

    public SectionInfoHeaderView(Context context, SectionInfoFragment fragment) {
        this(context, null, 0,fragment);
    }

    /**
     * The fragment is stored before initView because setListeners reads it during construction.
     */
    public SectionInfoHeaderView(Context context, AttributeSet attrs, int defStyleAttr, SectionInfoFragment fragment) {
        super(context, attrs, defStyleAttr);
        this.fragment = fragment;
        this.context = context;
        if(context instanceof Activity){
            this.activity = (Activity)context;
        }
        initView();
    }

    private void initView(){
        inflater = LayoutInflater.from(context);
        // With a null parent the root's layout_ attributes are not applied, and addView supplies
        // default layout params instead.
        inflatedView = inflater.inflate(R.layout.layout_section_info_header,null);
        addView(inflatedView);
        // Binding must precede setListeners, since the bound fields stay null until then.
        ButterKnife.bind(this, inflatedView);
        setListeners();
    }

    private void setListeners(){
        if(fragment != null){
            tagLayout.setOnTagClickListner(fragment);
            upLayout.setHandleClick(fragment);
            albumLayout.setHandleClick(fragment);
        }
    }

    /**
     * Unlike the other setters, this needs an Activity; with a plain context the label keeps its
     * previous text.
     */
    public void setCount(final int count){
        if (btnCount == null || activity == null){
            return;
        }
        this.count = count;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                btnCount.setText("成员："+count);
            }
        });
    }

    public void setIcon(String iconUrl){
        // A null or empty URL is ignored, so any previously loaded icon remains.
        if(iconUrl == null || iconUrl.length() < 1 || ivIcon == null){
            return;
        }
        this.icon = iconUrl;
        final String icon = iconUrl;
        // Decodes at 60dp square in pixels; at a density of 3.0 this gives 180, so the request is
        // resized to 180x180.
        final int size = (int) Utils.dip2px(this.context,60f);
        runOnUi(new Runnable() {
            @Override
            public void run() {
                ImageRequest imageRequest =
                        ImageRequestBuilder
                                .newBuilderWithSource(Uri.parse(icon))
                                .setResizeOptions(new ResizeOptions(size,size))
                                .build();

                PipelineDraweeController controller =
                        (PipelineDraweeController)
                        ((PipelineDraweeControllerBuilder)
                                ((PipelineDraweeControllerBuilder)
                                        Fresco.newDraweeControllerBuilder()
                                                .setOldController(ivIcon.getController()))
                                        .setImageRequest(imageRequest))
                                .build();
                ivIcon.setController(controller);
            }
        });
    }

    /**
     * Posts to the UI thread through the Activity when available, otherwise through this view's
     * handler queue, which only runs once the view is attached.
     */
    private void runOnUi(Runnable r){
        if(activity != null){
            activity.runOnUiThread(r);
        }else{
            post(r);
        }
    }

    private void setAlbumInfo(String info){
        // An empty string is still applied; only null leaves the current text.
        if(info == null || tvInfo == null){
            return;
        }
        this.albumInfo = info;
        runOnUi(new Runnable() {
            @Override
            public void run() {
                tvInfo.setText(info);
            }
        });
    }

    /**
     * The label is updated asynchronously, but the click listener is replaced immediately and
     * captures the followed flag from this call. A click therefore unfollows or follows based on
     * the last state passed in, not on what the label shows. childId is 0 when called from
     * bindParentAlbum.
     */
    public void setFollowState(final boolean followed, final int parentId, final int childId){
        if(btnFollow == null){
            return;
        }
        runOnUi(new Runnable() {
            @Override
            public void run() {

                if(followed){
                    btnFollow.setText("\ufe0f已关注");
                    Drawable left = ResourcesCompat.getDrawable(context.getResources(),R.drawable.bbs_btn_followed_icon,null);
                    // setCompoundDrawables draws nothing without explicit bounds, so they are set
                    // to the drawable's minimum size.
                    left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
                    btnFollow.setCompoundDrawables(left, null, null, null);
                    // Padding is in raw pixels, not dp.
                    btnFollow.setCompoundDrawablePadding(7);
                    btnFollow.setTextColor(Color.parseColor("#CE0000"));
                    btnFollow.setBackgroundColor(Color.parseColor("#FFFFFF"));
                }else{
                    btnFollow.setText("+关注");
                    btnFollow.setCompoundDrawables(null,null,null,null);
                    btnFollow.setTextColor(Color.parseColor("#FFFFFF"));
                    btnFollow.setBackgroundColor(Color.parseColor("#CE0000"));
                }
            }
        });
        final boolean f = followed;
        btnFollow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fragment == null) {
                    return;
                }
                if (AccountUtils.isLogin(context)){
                    if (f) {
                        fragment.onUnFollowClick(parentId, childId);
                        UserActionStatisticUtil.recordAction(context, "cancel_attention", "bbs_section_homepage", parentId);
                    } else {
                        fragment.onFollowClick(parentId, childId);
                        UserActionStatisticUtil.recordAction(context, "add_attention", "bbs_section_homepage", parentId);
                    }
                } else {
                    LoginDialogUtil.showLoginDialog(context);
                }
                // Tracked on every click that reaches this point, whether or not the user is
                // logged in.
                StatService.trackCustomEvent(activity, "bbs-section-focus");
            }
        });
    }

    /**
     * A null entity leaves the header unchanged. An agency flag of 1 shows the intro button and
     * any other value hides it. A null icon or description keeps the earlier value. The sub-album
     * strip is filled without a selection, unlike bindChildAlbum.
     */
    public void bindParentAlbum(final AlbumParentDetailEntity entity){
        Log.i("jdoe","AlbumParentDetailEntity--->"+entity);
        if(entity == null){
            return;
        }
        if (entity.getIsAgencyShow() == 1) {
            btnAgency.setVisibility(VISIBLE);
            btnAgency.setText("学院简介");
            btnAgency.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AccountUtils.isLogin(context)) {
                        StatService.trackCustomEvent(activity, "institution-college-entrance");
                        UserActionStatisticUtil.recordAction(activity, "college_introduction", "bbs_section_homepage");
                        // Uses the entity captured at bind time, so a later bind replaces this
                        // listener with one for the new album.
                        activity.startActivity(AgencyDetailParentActivity.createIntent(activity, entity.getAlbumName(), entity.getAlbumParentId()));
                    } else {
                        LoginDialogUtil.showLoginDialog(context);
                    }
                }
            });
        } else {
            btnAgency.setVisibility(GONE);
        }

        if(entity.getAlbumIcon() != null){
            setIcon(entity.getAlbumIcon());
        }
        if(entity.getAlbumDesp() != null){
            setAlbumInfo(entity.getAlbumDesp());
        }
        setCount(entity.getAlbumConcernedPersonNum());
        setFollowState(entity.isAlbumFavFlag(), entity.getAlbumParentId(), 0);
        albumLayout.setAlbumTag(entity.getAlbumChilds());

    }

    public void bindChildAlbum(final AlbumChildDetailEntity entity){
        Log.i("jdoe","AlbumChildDetailEntity--->"+entity);
        if(entity == null){
            return;
        }
        // Same flow as bindParentAlbum, but the intro button opens the child-level detail screen
        // keyed by the child id.
        if (entity.getIsAgencyShow() == 1) {
            btnAgency.setVisibility(VISIBLE);
            btnAgency.setText("专业简介");
            btnAgency.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AccountUtils.isLogin(context)) {
                        StatService.trackCustomEvent(activity, "institution-major-entrance");
                        UserActionStatisticUtil.recordAction(activity, "major_introduction", "bbs_section_homepage");
                        activity.startActivity(AgencyDetailChildActivity.createIntent(activity, entity.getAlbumName(), entity.getAlbumChildId()));
                    } else {
                        LoginDialogUtil.showLoginDialog(context);
                    }
                }
            });
        } else {
            btnAgency.setVisibility(GONE);
        }

        if(entity.getAlbumIcon() != null){
            setIcon(entity.getAlbumIcon());
        }
        if(entity.getAlbumDesp() != null){
            setAlbumInfo(entity.getAlbumDesp());
        }
        setCount(entity.getAlbumConcernedPersonNum());
        // Both ids are passed so the follow action targets this child album within its parent.
        setFollowState(entity.isAlbumFavFlag(), entity.getAlbumParentId(), entity.getAlbumChildId());
        // Marks the current child as selected among its siblings.
        albumLayout.selectAlbumTag(entity.getAlbumChilds(), entity.getAlbumChildId());
    }

    public void setTabs(String tabs){
        tagLayout.setTabs(tabs);
    }

    /**
     * Replaces the fragment listener set in setListeners.
     */
    public void setOnTabClickListner(SectionTagLayout.OnTagClickListner listner){
        tagLayout.setOnTagClickListner(listner);
    }

    public void setTopList(List<PostDetailEntity> list){
        if(upLayout != null){
            upLayout.setList(list);
        }
    }

    // Moves the album, divider and tag views into the fragment's outer layout,
    // keeping the inner layout's current height so the header does not jump.
    public void moveToFragment(){
        if(!moved) {
            ViewGroup.LayoutParams layoutParams = layoutInner.getLayoutParams();
            // The height is frozen at its measured value before the children are removed, so the
            // header keeps its size; if the header has not been measured yet, this is 0.
            layoutParams.height = layoutInner.getMeasuredHeight();
            layoutInner.setLayoutParams(layoutParams);
            // Each view must be detached from layoutInner first, because a view that still has a
            // parent cannot be added to another ViewGroup.
            layoutInner.removeView(albumLayout);
            layoutInner.removeView(dividerNav);
            layoutInner.removeView(tagLayout);
            LinearLayout layoutOutter = fragment.getLayoutOutter();
            // Appended to the end of the outer layout in this order, followed by an extra 1px
            // divider.
            layoutOutter.addView(albumLayout);
            layoutOutter.addView(dividerNav);
            layoutOutter.addView(tagLayout);
            layoutOutter.addView(getViewDivider());
            moved = true;
        }
    }

    // Puts the views moved by moveToFragment back into the inner layout.
    public void restoreFromFragment(){
        if(moved) {
            ViewGroup.LayoutParams layoutParams = layoutInner.getLayoutParams();
            // Releases the frozen height so the header can size to its restored children again.
            layoutParams.height = LayoutParams.WRAP_CONTENT;
            layoutInner.setLayoutParams(layoutParams);
            LinearLayout layoutOutter = fragment.getLayoutOutter();
            layoutOutter.removeView(albumLayout);
            layoutOutter.removeView(dividerNav);
            layoutOutter.removeView(tagLayout);
            // getViewDivider returns the cached instance, so this removes exactly the divider
            // added in moveToFragment.
            layoutOutter.removeView(getViewDivider());
            // Re-added in their original order, after any children still left in layoutInner.
            layoutInner.addView(albumLayout);
            layoutInner.addView(dividerNav);
            layoutInner.addView(tagLayout);
            moved = false;
        }
    }

    /**
     * A full-width, 1-pixel-tall light grey line that is built lazily once.
     */
    private View getViewDivider(){
        if(dividerView != null){
            return dividerView;
        }
        dividerView = new View(context);
        dividerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,1));
        dividerView.setBackgroundColor(Color.parseColor("#e8e8e8"));
        return dividerView;
    }
}
