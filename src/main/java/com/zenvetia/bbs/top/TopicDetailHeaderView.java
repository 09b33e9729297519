/*
 * Builds the header shown above a topic's detail list. It inflates one layout, binds its views
 * through ButterKnife, colors the tab named by the constructor's selectedTab, and offers setters
 * the owner calls to fill in the cover, signature, title, participant count and empty state.
 * Clicks on the two tabs go back to the fragment's selectTab, and the more button expands a
 * clamped signature. After each layout pass that changes its bounds, the view reports the combined
 * height of backdrop, signature block and spacer to a listener registered with
 * setOnMeasureChildHeight.
 */
package com.zenvetia.bbs.top;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvetia.bbs.R;
import com.zenvetia.core.image.newversion.ImageLoad;
import com.zenvetia.core.util.UserActionStatisticUtil;

/**
 * Header for the topic detail screen. It holds the cover image, a backdrop, a signature
 * with an expand button, the participant count, and two tabs whose first highlight comes from the
 * constructor.
 */
public class TopicDetailHeaderView extends FrameLayout {
    private TopicDetailFragment fragment;
    private Context context;
    private TopicDetailFragment.SelectedTab selectedTab;
    /**
     * Full signature as last passed to setSignature, kept so the more button can restore all of it
     * after the two-line clamp.
     */
    private String signatureText = "";
    @BindView(R.id.image_top)
    ImageView imageTop;
    @BindView(R.id.signature)
    TextView signature;
    @BindView(R.id.topic_top)
    TextView topicTop;
    @BindView(R.id.num_people)
    TextView numPeople;
    @BindView(R.id.btn_more)
    View btnMore;
    /**
     * No ids are listed here; the binding class attaches this handler to tab_left, tab_right and
     * btn_more, so only those cases are reached through it.
     */
    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_more:
                UserActionStatisticUtil.recordAction(context, "view_moreintro", "topicdetailpage", -1);
                // A limit of 100 lines lifts the two-line clamp for a signature of ordinary
                // length; text longer than 100 lines would still be cut.
                signature.setMaxLines(100);
                signature.setText(signatureText);
                btnMore.setVisibility(GONE);
                break;
            case R.id.tab_left:
                fragment.selectTab(TopicDetailFragment.SelectedTab.LEFT);
                break;
            case R.id.tab_right:
                fragment.selectTab(TopicDetailFragment.SelectedTab.RIGHT);
                break;
            default:
                break;
        }
    }
    @BindView(R.id.line1)
    View spaceView;
    @BindView(R.id.tab_left)
    TextView tabLeft;
    @BindView(R.id.tab_right)
    TextView tabRight;
    @BindView(R.id.signatureLayout)
    View signatureLayout;
    @BindView(R.id.view_top)
    ImageView viewTop;
    @BindView(R.id.tab_layout)
    RelativeLayout tabLayout;
    @BindView(R.id.innerlayout)
    LinearLayout innerlayout;
    @BindView(R.id.empty_view)
    View emptyView;

    @BindView(R.id.line_indicator_left)
    View lineIndicatorLeft;

    @BindView(R.id.line_indicator_right)
    View lineIndicatorRight;

    /**
     * Callback that receives the collapse height in pixels, as summed in getCollapseHeight.
     */
    public interface OnMeasureChildHeight {
        void onCollapseHeight(int height);
    }

    /**
     * Stays null until setOnMeasureChildHeight is called; onLayout skips reporting while it is
     * null.
     */
    OnMeasureChildHeight onMeasureChildHeightListener;


    public TopicDetailHeaderView(Context context, TopicDetailFragment fragment, TopicDetailFragment.SelectedTab selectedTab) {
        super(context, null);
        // context and selectedTab must be assigned before initView, which reads both; a null
        // selectedTab would make the enum switch there throw NullPointerException.
        this.fragment = fragment;
        this.context = context;
        this.selectedTab = selectedTab;
        initView(context);
        init();
    }

    private void init() {

    }

    private void initView(Context context) {
        // Inflated without a parent and attached with addView at the end of initView, after the
        // bound views are configured.
        View view = LayoutInflater.from(context).inflate(R.layout.view_topic_detail_header, null);
        // Fills this header's fields from the inflated tree; every bound field is null until this
        // call, so it must come before the tab styling below.
        ButterKnife.bind(this, view);
        // Gives one tab the accent color and its underline and dims the other. This runs only at
        // construction.
        switch (selectedTab)
        {
            case LEFT:
                tabLeft.setTextColor(ContextCompat.getColor(this.context,R.color.c_f04747));
                tabRight.setTextColor(ContextCompat.getColor(this.context,R.color.h2_text_color));
                lineIndicatorLeft.setVisibility(VISIBLE);
                lineIndicatorRight.setVisibility(GONE);
                break;
            case RIGHT:
                tabRight.setTextColor(ContextCompat.getColor(this.context,R.color.c_f04747));
                tabLeft.setTextColor(ContextCompat.getColor(this.context,R.color.h2_text_color));
                lineIndicatorLeft.setVisibility(GONE);
                lineIndicatorRight.setVisibility(VISIBLE);
                break;
            default:
                break;
        }
        Resources res = this.context.getResources();
        // Default backdrop decoded from a drawable resource; setViewTopBg replaces it when given a
        // non-empty url.
        Bitmap bmp = BitmapFactory.decodeResource(res,R.drawable.jyl);
        viewTop.setBackground(new BitmapDrawable(res,bmp));


        addView(view);
    }

    private int getCollapseHeight() {
        // Uses measured sizes, so the result means something only after a measure pass, which
        // onLayout guarantees; for example 300 + 120 + 20 gives 440 pixels.
        return viewTop.getMeasuredHeight() + (signatureLayout.getMeasuredHeight())+spaceView.getMeasuredHeight();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed,left,top,right,bottom);
        // Reports only when bounds changed, so repeated layouts at the same size do not call the
        // listener again.
        if(changed && onMeasureChildHeightListener != null)
        onMeasureChildHeightListener.onCollapseHeight(getCollapseHeight());
    }

    public void setOnMeasureChildHeight(OnMeasureChildHeight onMeasureChildHeight){
        this.onMeasureChildHeightListener = onMeasureChildHeight;
    }


    /**
     * imageTop gets the cover image; viewTop shows the same cover as the backdrop behind the
     * header. A null or empty url keeps the default backdrop.
     */
    public void setViewTopBg(final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        ImageLoad.with(context).load(uri).into(imageTop);
        ImageLoad.with(context).load(uri).into(viewTop);
    }

    public void setSignature(String signature) {
        if (TextUtils.isEmpty(signature)) {
            signatureLayout.setVisibility(GONE);
        } else {
            signatureLayout.setVisibility(VISIBLE);
            signatureText = signature;

            this.signature.setText(signatureText);
            // getLineCount is known only after layout, so the check waits for the next global
            // layout pass.
            this.signature.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removing the listener first makes the check run once per setSignature call
                    // instead of on every later layout.
                    TopicDetailHeaderView.this.signature.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // A signature that wraps to five lines is cut to two and the more button
                    // appears; one of two lines or fewer is left as is. This method never hides
                    // the button or resets the line limit, so both keep whatever an earlier call
                    // or an expand left.
                    if (TopicDetailHeaderView.this.signature.getLineCount() > 2) {
                        TopicDetailHeaderView.this.signature.setMaxLines(2);
                        btnMore.setVisibility(VISIBLE);
                    }
                }
            });
        }
    }

    public void setTopicTop(String topicTitle) {
        // An empty or null title falls back to a fixed label; a title such as Travel is shown as
        // #Travel#.
        String title = TextUtils.isEmpty(topicTitle) ? "全部用户" : topicTitle;
        topicTop.setText("#" + title + "#");
    }

    public void setNumPeople(int numPeople) {
        // The count is printed in decimal and followed by a fixed suffix, so 12 shows as 12 plus
        // that suffix.
        this.numPeople.setText(String.valueOf(numPeople) + "人参与讨论");
    }

    public void setEmptyViewVisible(boolean visible) {
        // The empty view and the inner layout are always shown opposite each other, so true hides
        // the header content and false restores it.
        emptyView.setVisibility(visible ? VISIBLE:GONE);
        innerlayout.setVisibility(visible ? GONE:VISIBLE);
    }

}
