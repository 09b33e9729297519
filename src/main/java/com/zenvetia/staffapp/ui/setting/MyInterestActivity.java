/*
 * Shows two grids of interests, the user's own and the rest, and moves an entry between them with
 * a short flying animation of a bitmap copy of the tapped cell. The presenter is created last in
 * onCreate and loads the full category list and the user's list. Each result is copied into
 * allInterests or myInterests on the UI thread, and refreshRecommendedList rebuilds
 * recommendedInterests as the remainder. A tap adds the entry to the target adapter and sends the
 * add or remove request at once; 50 ms later the copy flies to the target grid's last visible
 * cell, and finishMove drops the entry from the source adapter. The animating flag ignores further
 * taps until finishMove clears it.
 */
package com.zenvetia.staffapp.ui.setting;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.keyboard.view.R;
import com.zenvetia.core.greendao.dao.CoursePackageCategoryEntity;
import com.zenvetia.core.greendao.dao.InterestEntity;
import com.zenvetia.core.ui.base.BaseActivity;
import com.zenvetia.staffapp.ui.setting.channel.MyInterestAdapter;
import com.zenvetia.staffapp.ui.setting.channel.RecommendedChannelAdapter;
import com.tencent.wxop.stat.StatService;

import java.util.ArrayList;
import java.util.List;

public class MyInterestActivity extends BaseActivity{
    /**
     * Filled by MyInterestActivity_ViewBinding, which assigns these fields directly, so they must
     * stay non-private.
     */
    @BindView(2131690062)
    GridView myChannelsGridView;
    @BindView(2131690063)
    GridView recommendedChannelsGridView;

    /**
     * These lists are cleared and refilled in place and never reassigned, so the instances handed
     * to the adapters in initAdapters stay the ones being updated.
     */
    private List<InterestEntity> allInterests = new ArrayList<>();
    private List<InterestEntity> myInterests = new ArrayList<>();
    private List<InterestEntity> recommendedInterests = new ArrayList<>();

    private MyInterestAdapter myChannelAdapter;
    private RecommendedChannelAdapter recommendedChannelAdapter;

    private MyInterestPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_interest);
        super.onCreate(savedInstanceState);
        TextView titleTV = (TextView) customActionBar.findViewById(R.id.actionbarTitle);
        titleTV.setText("我的兴趣");
        // The grids are null until bound, so binding must come before initAdapters. The adapters
        // must exist before the presenter, because the presenter's constructor starts both loads
        // and each load ends in refreshRecommendedList, which notifies both adapters.
        bindViews();
        initAdapters();
        setupItemClickListeners();

        presenter = new MyInterestPresenter(this);
    }

    private void bindViews() {
        ButterKnife.bind(this);
    }

    private void initAdapters() {
        myChannelAdapter = new MyInterestAdapter(this, myInterests);
        myChannelsGridView.setAdapter(myChannelAdapter);

        recommendedChannelAdapter = new RecommendedChannelAdapter(this, recommendedInterests);
        recommendedChannelsGridView.setAdapter(recommendedChannelAdapter);
    }


    private void setupItemClickListeners() {
        myChannelsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                // Taps are ignored while a move is in flight; animating is set below and cleared
                // only in finishMove.
                if (animating) {
                    return;
                }
                // Outside editing mode, taps on the user's own grid do nothing; removal is only
                // possible after switchEditingState turns editing on.
                if (editing) {
                    final ImageView animView = createViewSnapshot(view);
                    if (animView == null) {
                        return;
                    }

                    final TextView moveTextView = (TextView) view.findViewById(R.id.tv_title);
                    final int[] startLocation = new int[2];
                    // The start point is the title text's window position, not the cell's, so the
                    // copy starts where the label is drawn.
                    moveTextView.getLocationInWindow(startLocation);
                    final InterestEntity channel = myChannelAdapter.getInterest(position);
                    animating = true;
                    // The target's last label is hidden while the copy is flying toward it;
                    // finishMove shows it again.
                    recommendedChannelAdapter.setShowLastItemLabel(false);
                    recommendedChannelAdapter.addInterest(channel);
                    // The server removal is sent before the animation starts, so it goes out even
                    // if the animation is skipped.
                    removeFavInterest(channel.getCourseId());
                    // The end point is read 50 ms later, after the target grid has had a chance to
                    // lay out the newly added cell. It is taken as the last visible child: first
                    // visible 0 and last visible 7 gives child index 7.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                int[] endLocation = new int[2];
                                // 获取终点的坐标
                                recommendedChannelsGridView.getChildAt(recommendedChannelsGridView.getLastVisiblePosition()
                                        - recommendedChannelsGridView.getFirstVisiblePosition())
                                        .getLocationInWindow(endLocation);
                                startFlyAnimation(animView, startLocation, endLocation, true);
                                // Records which source item finishMove's removeSelected will drop
                                // when the animation ends.
                                myChannelAdapter.setSelectedPosition(position);
                            } catch (Exception localException) {
                                myChannelAdapter.setSelectedPosition(position);
                                finishMove(true);
                            }
                        }
                    }, 50L);
                }
            }
        });

        // Unlike the first grid, adding from the recommended grid works whether or not editing is
        // on.
        recommendedChannelsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                if (animating) {
                    return;
                }
                final ImageView animView = createViewSnapshot(view);
                if (animView == null) {
                    return;
                }

                final TextView moveTextView = (TextView) view.findViewById(R.id.tv_title);
                final int[] startLocation = new int[2];
                moveTextView.getLocationInWindow(startLocation);
                final InterestEntity channel = recommendedChannelAdapter.getInterest(position);
                animating = true;
                myChannelAdapter.setShowLastItemLabel(false);
                myChannelAdapter.addInterest(channel);
                addFavInterest(channel.getCourseId());
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            int[] endLocation = new int[2];
                            // 获取终点的坐标
                            myChannelsGridView.getChildAt(myChannelsGridView.getLastVisiblePosition()
                                    - myChannelsGridView.getFirstVisiblePosition())
                                    .getLocationInWindow(endLocation);
                            startFlyAnimation(animView, startLocation, endLocation, false);
                            recommendedChannelAdapter.setSelectedPosition(position);
                        } catch (Exception localException) {
                            recommendedChannelAdapter.setSelectedPosition(position);
                            finishMove(false);
                        }
                    }
                }, 50L);
            }
        });
    }

    /**
     * editing is toggled only by switchEditingState. animating is set on each accepted tap and
     * cleared in finishMove.
     */
    boolean editing = false;
    boolean animating = false;

    /**
     * Acts only when called with a Button; any other view leaves the state unchanged. The delete
     * icons on the user's grid follow the new state, and a statistics event is recorded for each
     * switch.
     */
    public void switchEditingState(View view) {
        if (view instanceof Button) {
            final Button editButton = (Button) view;
            editing = !editing;
            myChannelAdapter.setShowDeleteIcon(editing);
            if (!editing) {
                StatService.trackCustomEvent(this, "interest-finish");
                editButton.setTextColor(ContextCompat.getColor(this,R.color.interest_edit_text));
                editButton.setText(getString(R.string.interest_edit));
                editButton.setBackgroundResource(R.drawable.interest_edit_button);
            } else {
                StatService.trackCustomEvent(this, "interest-edit");
                editButton.setTextColor(ContextCompat.getColor(this,R.color.white));
                editButton.setText(getString(R.string.interest_done));
                editButton.setBackgroundResource(R.drawable.interest_edit_button_done);
            }
        }
    }

    private void startFlyAnimation(View animView, int[] startLocation, int[] endLocation,
                                   final boolean toRecommended) {
        // The snapshot is placed in the overlay at initLocation. The translate offsets below are
        // applied relative to that placement.
        int[] initLocation = new int[2];
        animView.getLocationInWindow(initLocation);

        final ViewGroup overlayLayer = createOverlayLayer();
        final View moveView = addViewToGroup(overlayLayer, animView, initLocation);

        // Arguments alternate x and y: start (40,300) and end (200,900) move the copy from x 40 to
        // 200 and from y 300 to 900 over 300 ms.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                startLocation[0],
                endLocation[0],
                startLocation[1],
                endLocation[1]
        );
        translateAnimation.setDuration(300L);

        AnimationSet animationSet = new AnimationSet(true);
        // The copy does not stay at the end offset; it is removed as soon as the animation ends.
        animationSet.setFillAfter(false);
        animationSet.addAnimation(translateAnimation);

        moveView.startAnimation(animationSet);

        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Already true from the tap; this keeps taps blocked for the whole flight.
                animating = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removes the snapshot and its overlay, then finishes the move.
                overlayLayer.removeView(moveView);
                // Removing the overlay from the decor view is posted, so the decor view's children
                // aren't changed while this animation callback is being dispatched.
                getWindow().getDecorView().post(new Runnable() {
                    @Override
                    public void run() {
                        ((ViewGroup) getWindow().getDecorView()).removeView(overlayLayer);
                    }
                });
                // Runs right away, before the posted overlay removal.
                finishMove(toRecommended);
            }
        });
    }

    /**
     * Reveals the target grid's new last label and drops the selected item from the source grid.
     * animating is cleared last, so taps resume only after both grids are updated.
     */
    private void finishMove(boolean toRecommended) {
        if (toRecommended) {
            recommendedChannelAdapter.setShowLastItemLabel(true);
            recommendedChannelAdapter.notifyDataSetChanged();
            // Removes the position that the tap handler stored with setSelectedPosition.
            myChannelAdapter.removeSelected();
        } else {
            myChannelAdapter.setShowLastItemLabel(true);
            myChannelAdapter.notifyDataSetChanged();
            recommendedChannelAdapter.removeSelected();
        }
        animating = false;
    }

    /**
     * Adds one full-window LinearLayout on top of the decor view for each flight. onAnimationEnd
     * removes it again.
     */
    private ViewGroup createOverlayLayer() {
            ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
            LinearLayout animLayout = new LinearLayout(this);
            //默认整行match_parent
            animLayout.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            rootView.addView(animLayout);
            return animLayout;
    }

    /**
     * Places the view by margins inside the overlay LinearLayout: location (40,300) becomes
     * leftMargin 40 and topMargin 300. The view is added first and its layout params are then
     * replaced.
     */
    private View addViewToGroup(ViewGroup layer, View view, int[] location) {
        int marginLeft = location[0];
        int marginTop = location[1];

        layer.addView(view);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        params.leftMargin = marginLeft;
        params.topMargin = marginTop;
        view.setLayoutParams(params);
        return view;
    }

    /**
     * Any old cache is destroyed first so a stale image isn't reused. The cache is copied with
     * Bitmap.createBitmap because disabling the drawing cache releases it. The returned ImageView
     * is not yet attached to any parent.
     */
    private ImageView createViewSnapshot(View view) {
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(true);
        Bitmap cache = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        ImageView animView = new ImageView(this);
        animView.setImageBitmap(cache);
        return animView;
    }

    /**
     * A null result is ignored, so the previous list is kept. Each category becomes an
     * InterestEntity carrying only its name and id. The work is posted to the UI thread because it
     * changes lists the adapters read.
     */
    public void onAllInterestsLoaded(final List<CoursePackageCategoryEntity> categories) {
        if (categories != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    allInterests.clear();
                    for (CoursePackageCategoryEntity entity : categories) {
                        InterestEntity interestEntity = new InterestEntity();
                        interestEntity.setCourseName(entity.getCateagoryName());
                        interestEntity.setCourseId(entity.getCateagoryId());
                        allInterests.add(interestEntity);
                    }
                    refreshRecommendedList();
                }
            });
        }
    }

    /**
     * Unlike the category load, a null result here clears the user's list instead of keeping it.
     */
    public void onMyInterestsLoaded(final List<InterestEntity> interests) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                myInterests.clear();
                if (interests != null) {
                    myInterests.addAll(interests);
                }
                refreshRecommendedList();
            }
        });
    }

    /**
     * Runs after either load, so it gives the right result whichever finishes first. Membership
     * uses List.contains and so depends on InterestEntity's equals: all {A,B,C} and mine {B} give
     * recommended {A,C}.
     */
    private void refreshRecommendedList() {
        recommendedInterests.clear();
        for (InterestEntity interestEntity : allInterests) {
            if (!myInterests.contains(interestEntity)) {
                recommendedInterests.add(interestEntity);
            }
        }
        myChannelAdapter.notifyDataSetChanged();
        recommendedChannelAdapter.notifyDataSetChanged();
    }


    private void addFavInterest(int categoryId){
        presenter.addFavInterest(categoryId);
    }

    /**
     * Removal is sent as an update with 1 passed as its deleteFlag.
     */
    private void removeFavInterest(int categoryId){
        presenter.updateFavInterest(categoryId, 1);
    }

}
