/*
 * Builds the header shown above a section's post list: icon, description, member count, follow
 * button, tag row, pinned posts, sub-album tabs and a homepage image. A section entity reaches
 * renderAlbum, which feeds the setters, and each setter writes to its bound view through runOnUi.
 * runOnUi uses the host Activity when the context is one and the view's own message queue
 * otherwise. Clicks on tags, pinned posts, albums and follow are forwarded to the
 * SectionInfoFragment given at construction. layoutNavBarOutside and layoutNavBarInside move the
 * album tabs, divider and tag row between this header and the fragment's outer layout, and
 * isNavBarOutside keeps each move from running twice.
 */
package com.zenvetia.bbs.section;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zenvetia.bbs.R;
import com.zenvetia.bbs.user.SectionTabEntity;
import com.zenvetia.core.greendao.entity.AlbumChildDetailEntity;
import com.zenvetia.core.greendao.entity.AlbumParentDetailEntity;
import com.zenvetia.core.greendao.entity.PostDetailEntity;
import com.zenvetia.core.image.newversion.ImageLoad;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.L;
import com.zenvetia.core.util.LoginDialogUtil;
import com.zenvetia.core.util.PicUtils;
import com.zenvetia.core.util.Utils;
import com.tencent.stat.StatService;

import java.util.List;

/**
 * Views are bound during construction, so the bound fields hold views from then until the
 * binding's unbind clears them; only some setters check them for null.
 */
public class SectionInfoHeaderView extends FrameLayout {
    public static final String TAG = SectionInfoHeaderView.class.getSimpleName();
    @BindView(R.id.view_section_info_header_view_topimg) View viewTopImg;
    @BindView(R.id.view_section_info_header_iv_icon) ImageView ivIcon;
    @BindView(R.id.view_section_info_header_tv_section_info) TextView tvInfo;
    @BindView(R.id.view_section_info_header_layout_tag) SectionTagLayout tagLayout;
    @BindView(R.id.view_section_info_header_layout_up) SectionInfoUpPostLayout upLayout;
    @BindView(R.id.view_section_info_header_btn_follow) ImageView btnFollow;
    @BindView(R.id.view_section_info_header_btn_count) TextView btnCount;
    @BindView(R.id.view_section_info_header_layout_tab) SectionSubAlbumLayout albumLayout;
    @BindView(R.id.view_section_info_header_layout_innernav) LinearLayout layoutInner;
    @BindView(R.id.view_section_info_header_layout_navdivider) View dividerNav;
    private Context context;
    private int drawablePadding;
    private String albumDesp;
    /**
     * Set only when the context is an Activity; setCount does nothing without it, while runOnUi
     * falls back to post.
     */
    private Activity act;
    private View mainView;
    private LayoutInflater inflater;
    private SectionInfoFragment fragment;
    private String icon;
    private int concernedCount;
    /**
     * True while the nav views sit in the fragment's outer layout; both move methods check it so
     * repeated calls don't add or remove views twice.
     */
    private boolean isNavBarOutside = false;
    @BindView(R.id.view_section_info_header_homepage_iv) ImageView homepageIv;
    @BindView(R.id.view_section_info_header_homepage_default_tv) TextView homepageDefaultTv;
    @BindView(R.id.view_section_info_header_homepage_layout) RelativeLayout homepageLayout;
    /**
     * Created lazily by getViewDivider and then reused, so the instance added in
     * layoutNavBarOutside is the same one removed in layoutNavBarInside.
     */
    private View viewDivider;

    public SectionInfoHeaderView(Context context) {
        // The cast selects the (Context, AttributeSet) overload; a bare null would match the
        // (Context, SectionInfoFragment) one as well and not compile.
        this(context,(AttributeSet)null);
    }
    public SectionInfoHeaderView(Context context, SectionInfoFragment fragment) {
        this(context,null,0,fragment);
    }

    public SectionInfoHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SectionInfoHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, null);
    }

    /**
     * Only this constructor takes a fragment; the others pass null, so tag, pinned-post and album
     * clicks stay unwired and follow clicks return early.
     */
    public SectionInfoHeaderView(Context context, AttributeSet attrs, int defStyleAttr, SectionInfoFragment fragment) {
        super(context, attrs, defStyleAttr);
        this.fragment = fragment;
        this.context = context;
        this.drawablePadding = (int) Utils.dip2px(5);
        if(context instanceof Activity){
            act = (Activity)context;
        }
        // Binding has to come after fragment is stored, because registerListner reads fragment.
        initViews();
    }


    private void initViews() {
        inflater = LayoutInflater.from(context);
        // Inflated with no parent and then added, so the layout root's own layout attributes are
        // dropped and FrameLayout's default params apply.
        mainView = inflater.inflate(R.layout.view_section_info_header, null);
        this.addView(mainView);
        // Fills the annotated fields by searching mainView for their ids; a missing id throws, so
        // the layout must contain every one of them.
        ButterKnife.bind(this, mainView);
        registerListner();
    }

    private void registerListner(){
        // Without a fragment nothing is wired here; a tag listener can still be set later through
        // setOnTabClickListner.
        if(fragment != null) {
            tagLayout.setOnTagClickListner(fragment);
            upLayout.setHandleClick(fragment);
            albumLayout.setHandleClick(fragment);
        }
    }


    public void setCount(final int concernedCount) {
        // Unlike the other setters this one needs an Activity; with a plain context the count is
        // neither stored nor shown.
        if (btnCount == null||act==null) {
            return;
        }
        this.concernedCount = concernedCount;
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The text is the fixed label followed by the number, so a count of 1200 shows as
                // the label then 1200.
                btnCount.setText("成员：" + concernedCount);
            }
        });
    }

    public void setIcon(final String icon) {
        // A null or empty icon string, or a cleared binding, is ignored and leaves any earlier
        // icon in place.
        if (null == icon || icon.length() < 1||ivIcon==null) return;
        this.icon = icon;
        runOnUi(new Runnable() {
            @Override
            public void run() {

                // The image is requested at 60 dp on each side, and the placeholder is shown until
                // it arrives.
                int size = (int) Utils.dip2px(context, 60);
                ImageLoad.with(context).load(Uri.parse(icon)).setOverride(size, size).setPlaceholderId(R.drawable.view_section_info_header_placeholder_icon).into(ivIcon);
            }
        });
    }

    private void setAlbumInfo(final String albumDesp) {
        // An empty string still passes and clears the text; only null is skipped.
        if (null == albumDesp ||tvInfo==null) return;
        this.albumDesp = albumDesp;
        runOnUi(new Runnable() {
            @Override
            public void run() {
                tvInfo.setText(albumDesp);
            }
        });

    }

    /**
     * Runs r on the main thread: through the Activity when there is one, else by posting it to
     * this view's message queue.
     */
    private void runOnUi(Runnable r) {
        if (act != null) {
            act.runOnUiThread(r);
        } else {
            post(r);
        }
    }


    /**
     * Forwards the tab state to the album tab row without a null check, so it must not be called
     * after unbind.
     */
    public void setTabStatus(SectionTabEntity entity) {
        albumLayout.setTabEntity(entity);
    }


    /**
     * The click listener captures albumFavFlag, parentId and childId as they are now, so after a
     * follow or unfollow this must be called again with the new flag to swap both the icon and the
     * action.
     */
    public void setFollowType(final boolean albumFavFlag, final int parentId, final int childId) {

        if (btnFollow == null) {
            return;
        }
        // Made visible at once, while the icon choice is queued through runOnUi.
        btnFollow.setVisibility(VISIBLE);
        runOnUi(new Runnable() {
            @Override
            public void run() {
                if (albumFavFlag) {
                    btnFollow.setImageResource(R.drawable.section_has_follow_icon);
                } else {
                    btnFollow.setImageResource(R.drawable.section_follow_icon);
                }
            }
        });
        // Replaces any earlier listener, so the latest call decides what a click does.
        btnFollow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fragment == null) {
                    return;
                }
                // A logged-out user gets the login dialog instead of a follow change; the click is
                // counted by StatService either way.
                if (AccountUtils.getLoginStatus(context)) {
                    if (albumFavFlag) {
                        fragment.onUnFollowClick(parentId, childId);
                    } else {
                        fragment.onFollowClick(parentId, childId);
                    }
                } else {
                    LoginDialogUtil.showLoginDialog(context);
                }
                StatService.trackCustomEvent(act, "bbs-section-focus");
            }
        });
    }


    //设置首页图片
    public void setHomepagePic(String url){
        // Loads url as a Bitmap into an anonymous target that sizes the image view by hand instead
        // of letting the view scale it.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.fresco_drawable_placeholder);
        // The container is shown before loading starts, so after a failure it stays visible with
        // the default text in place of the image.
        homepageLayout.setVisibility(VISIBLE);
        Glide.with(context).asBitmap().apply(options).load(url).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onLoadFailed(@Nullable final Drawable errorDrawable) {
                homepageDefaultTv.setVisibility(VISIBLE);
                homepageIv.setVisibility(GONE);
            }

            @Override
            public void onResourceReady(@NonNull Bitmap bitmap,
                                        @Nullable Transition<? super Bitmap> transition) {
                if(bitmap==null) return;
                homepageDefaultTv.setVisibility(GONE);
                homepageIv.setVisibility(VISIBLE);
                // Width matches the screen and height keeps the bitmap's aspect ratio: an 800 by
                // 600 bitmap on a 1080-pixel-wide screen gives 1080 * 600 / 800 = 810 pixels tall,
                // with integer division dropping any fraction.
                int layoutWidth = Utils.getScreenWidth(context);
                ViewGroup.LayoutParams layoutParams = homepageIv.getLayoutParams();
                layoutParams.width = layoutWidth;
                // A bitmap wider or taller than 8192 pixels is first scaled through
                // PicUtils.zoomBitmap, and the height then comes from the scaled copy's ratio.
                if(bitmap.getWidth() > 8192 || bitmap.getHeight() > 8192) {
                    Bitmap zoomBitmap = PicUtils.zoomBitmap(bitmap, layoutWidth, 8192);
                    layoutParams.height = layoutWidth  * zoomBitmap.getHeight() / zoomBitmap.getWidth();
                    homepageIv.setLayoutParams(layoutParams);
                    homepageIv.setImageBitmap(zoomBitmap);
                }else{
                    layoutParams.height = layoutWidth  * bitmap.getHeight() / bitmap.getWidth();
                    homepageIv.setLayoutParams(layoutParams);
                    homepageIv.setImageBitmap(bitmap);
                }
            }
        });
    }




    /**
     * Parent-album version: follow targets the parent id with child id 0, and a local section
     * hides the follow button with INVISIBLE, so it keeps its space.
     */
    public void renderAlbum(AlbumParentDetailEntity albumParentDetailEntity, boolean isLocalSection) {
        L.i(TAG,"AlbumParentDetailEntity--->" +albumParentDetailEntity );
        if (albumParentDetailEntity == null)
            return;
        // Icon and description are replaced only when present, while the count is always set, even
        // when it is 0.
        if (albumParentDetailEntity.getAlbumIcon() != null)
            this.setIcon(albumParentDetailEntity.getAlbumIcon());
        if (albumParentDetailEntity.getAlbumDesp() != null)
            this.setAlbumInfo(albumParentDetailEntity.getAlbumDesp());

        this.setCount(albumParentDetailEntity.getAlbumConcernedPersonNum());

        if (!isLocalSection) {
            this.setFollowType(albumParentDetailEntity.isAlbumFavFlag(), albumParentDetailEntity.getAlbumParentId(), 0);
        } else {
            btnFollow.setVisibility(INVISIBLE);
        }
        albumLayout.setAlbumTag(albumParentDetailEntity.getAlbumChilds());

    }

    /**
     * Child-album version: follow passes both ids, a local section removes the button with GONE,
     * and the child id is passed to the album row along with the child list.
     */
    public void renderAlbum(AlbumChildDetailEntity albumChildDetailEntity, boolean isLocalSection) {
        L.i(TAG,"AlbumChildDetailEntity--->" +albumChildDetailEntity );
        if (albumChildDetailEntity == null)
            return;
        if (albumChildDetailEntity.getAlbumIcon() != null)
            this.setIcon(albumChildDetailEntity.getAlbumIcon());
        if (albumChildDetailEntity.getAlbumDesp() != null)
            this.setAlbumInfo(albumChildDetailEntity.getAlbumDesp());

        this.setCount(albumChildDetailEntity.getAlbumConcernedPersonNum());
        if (!isLocalSection) {
            this.setFollowType(albumChildDetailEntity.isAlbumFavFlag(), albumChildDetailEntity.getAlbumParentId(), albumChildDetailEntity.getAlbumChildId());
        } else {
            btnFollow.setVisibility(GONE);
        }
        albumLayout.setAlbumTag(albumChildDetailEntity.getAlbumChilds(), albumChildDetailEntity.getAlbumChildId());
    }

    /**
     * Makes the tag row visible even for an empty string; turning the string into tags is left to
     * SectionTagLayout.
     */
    public void setTabs(String tabs) {
        tagLayout.setVisibility(VISIBLE);
        tagLayout.setTabs(tabs);
    }

    /**
     * Replaces the fragment listener set in registerListner, if there was one.
     */
    public void setOnTabClickListner(SectionTagLayout.OnTagClickListner l) {
        tagLayout.setOnTagClickListner(l);
    }
    /**
     * Shows the pinned-post row on every call that finds it bound, including one with an empty
     * list.
     */
    public void setTopList(List<PostDetailEntity> list){
        if(upLayout != null){
            upLayout.setVisibility(VISIBLE);
            upLayout.setList(list);
        }
    }

    /**
     * Requires a header built with a fragment, since the outer layout comes from it.
     */
    public void layoutNavBarOutside(){
        if(isNavBarOutside) return;
        // Fixing layoutInner at its measured height keeps the header the same size after its
        // children leave; if it has not been measured yet the height becomes 0.
        ViewGroup.LayoutParams lp = layoutInner.getLayoutParams();
        lp.height = layoutInner.getMeasuredHeight();
        layoutInner.setLayoutParams(lp);

        // 切换nav到外部导航栏
        layoutInner.removeView(albumLayout);
        // Each view is removed from layoutInner before being added to layoutOutter, because
        // addView throws for a view that still has a parent; the order albums, divider, tags is
        // kept.
        layoutInner.removeView(dividerNav);
        layoutInner.removeView(tagLayout);
        LinearLayout layoutOutter = fragment.getLayoutOutter();
        layoutOutter.addView(albumLayout);
        layoutOutter.addView(dividerNav);
        layoutOutter.addView(tagLayout);
        
        // The shared divider goes below the tags; it is added only here, so it has no parent at
        // this point.
        layoutOutter.addView(getViewDivider());
        
        this.isNavBarOutside = true;
    }
    
    public void layoutNavBarInside(){
        if(!isNavBarOutside) return;
        ViewGroup.LayoutParams lp = layoutInner.getLayoutParams();
        // WRAP_CONTENT lets the inner container size itself to the views it is about to get back.
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutInner.setLayoutParams(lp);

        // 切换nav到内部导航栏
        LinearLayout layoutOutter = fragment.getLayoutOutter();
        layoutOutter.removeView(albumLayout);
        layoutOutter.removeView(dividerNav);
        layoutOutter.removeView(tagLayout);
        
        // The cached instance from getViewDivider, so this removes exactly the divider that
        // layoutNavBarOutside added.
        layoutOutter.removeView(getViewDivider());
        
        // Appended to layoutInner in the same order they were taken out.
        layoutInner.addView(albumLayout);
        layoutInner.addView(dividerNav);
        layoutInner.addView(tagLayout);

        this.isNavBarOutside = false;
    }
    
    private View getViewDivider(){
        if(viewDivider != null){
            return viewDivider;
        }
        viewDivider = new View(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        viewDivider.setLayoutParams(params);
        viewDivider.setBackgroundColor(Color.parseColor("#e8e8e8"));
        return viewDivider;
    }
}
