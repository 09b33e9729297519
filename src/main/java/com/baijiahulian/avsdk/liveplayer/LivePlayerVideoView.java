/*
 * Places a video SurfaceView inside a FrameLayout by rewriting its margins and size, and turns
 * touches on it into moves between two bottom corners, swipe-outs and full-screen toggles.
 * initVideoRegion must provide both orientation regions and a shrink ratio before the view is
 * shown. calcVideoDisplayRegion derives the target rectangle and resizeVideoView applies it.
 * Flings run MyTranslateAnimation, and when it ends the shared animationListener reports a slide
 * or a swipe-out to the motion listener, while a confirmed single tap flips fullScreen and reports
 * it.
 */
package com.baijiahulian.avsdk.liveplayer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.widget.FrameLayout;

/**
 * 视频显示、界面处理
 */
public class LivePlayerVideoView {
    private static final String TAG = "LivePlayerVideoView";
    /**
     * Orientation values for onOrientationChanged; any other value leaves calcVideoDisplayRegion
     * returning null unless single-classroom mode is on.
     */
    public static final int kViewPortrait = 0;
    public static final int kViewLandscape = 1;

    // 视频窗口位置 - 左上角、左下角、右上角、右下角
    private static final int kCornerPositionNone = 0;
    /**
     * Only the two bottom corners are ever assigned to currentVideoPosition; for any other corner
     * the small-window branches of calcVideoDisplayRegion leave the region null.
     */
    private static final int kCornerPositionLeftTop = 1;
    private static final int kCornerPositionRightTop = 2;
    private static final int kCornerPositionLeftBottom = 3;
    private static final int kCornerPositionRightBottom = 4; //默认位置

    private static final int kMinVelocityX = 0;
    private static final int kMinVelocityY = 0;
    /**
     * A fling counts only when the finger travels more than 80 px horizontally between the down
     * and up events and the horizontal velocity is nonzero.
     */
    private static final int kMinFlingX = 80;
    private static final int kMinFlingY = 50;

    /**
     * Recorded just before a swipe-out animation and read when it ends, which reports 1 for right
     * and 0 for left.
     */
    private static final int kSwipeOutNone = 0; //无swipeout事件
    private static final int kSwipeOutLeft = 1; //触发swipeout到左边
    private static final int kSwipeOutRight = 2; //触发swipeout到右边
    /**
     * Last geometry passed to resizeVideoView; viewWidth decides how far a swipe-out moves the
     * surface and where the right-corner target sits.
     */
    private int viewX = 0;
    private int viewY = 0;
    private int viewWidth = 0;
    private int viewHeight = 0;

    /**
     * Cleared by a swipe-out before its animation starts, which tells the animation listener to
     * report a swipe-out instead of a slide.
     */
    private boolean visibility = false;
    private boolean fullScreen = false; //全屏

    private SurfaceView surfaceView = null; //视频SurfaceView
    private GestureDetector gestureDetector = null; // 手势
    private Rect portraitVideoActiveRegion; //竖屏下视频可活动的区域

    private Rect landscapeVideoActiveRegion;//横屏下视频可活动的区域
    /**
     * Fraction of the active region used for the small window; it stays 0 until initVideoRegion
     * sets it.
     */
    private double videoDisplayRatio = 0; //视频显示时的缩放比例
    private int currentOrientation = kViewPortrait; //当前显示状态
    private Context context = null;
    private LivePlayerVideoMotionListener actionListener = null; //动作监听器
    private Animation.AnimationListener animationListener = null;
    private int swipeOutDirection = kSwipeOutNone; //是否触发了swipeout事件
    private boolean isSingleClassRoom = false;
    private boolean isLiveLesson = false; //是否直播课，视频是否支持滑动

    private int currentVideoPosition; // 当前视频播放位置

    public LivePlayerVideoView(Context context, SurfaceView surfaceView, boolean isLiveLesson) {
        this.context = context;
        this.surfaceView = surfaceView;
        this.isLiveLesson = isLiveLesson;
        // The small window starts in the bottom-right corner.
        this.currentVideoPosition = kCornerPositionRightBottom;
        // The touch listener passes every event to the detector and consumes it; the detector is
        // assigned just below, before any touch can arrive.
        if (this.surfaceView != null) {
            //设置 视频Touch事件
            this.surfaceView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    AVLogger.i(getClass().getName(),
                            "onTouch-----" + getActionName(event.getAction()));
                    gestureDetector.onTouchEvent(event);
                    return true;
                }
            });
        }
        gestureDetector = new GestureDetector(context, new MyOnGestureListener());
        // Shared by every fling animation. When one ends, it removes the finished animation and
        // then checks visibility. If a swipe-out cleared visibility and recorded a direction, it
        // reports onVideoSwipeOut. Otherwise the surface only moved between corners and
        // onVideoSlide is reported.
        animationListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
                AVLogger.d(TAG, "onAnimationStart");

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                AVLogger.d(TAG, "onAnimationEnd");
                if (LivePlayerVideoView.this.surfaceView != null)
                    LivePlayerVideoView.this.surfaceView.clearAnimation();
                if (!visibility) {
                    if (swipeOutDirection != kSwipeOutNone
                            && actionListener != null) {
                        actionListener.onVideoSwipeOut(swipeOutDirection == kSwipeOutRight ? 1 : 0);
                    }
                } else {
                    if (actionListener != null)
                        actionListener.onVideoSlide(); //触发滑动事件
                }
            }
        };
    }

    /**
     * Removing the touch listener disables flings and taps, and calcVideoDisplayRegion then always
     * returns the portrait region, whatever the orientation.
     */
    public void setSingleClassRoom(boolean isSingleClassRoom) {
        this.isSingleClassRoom = isSingleClassRoom;
        if (isSingleClassRoom)
            surfaceView.setOnTouchListener(null);//视频Touch事件无效
    }

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    /**
     * After this, resizeVideoView and the animation listener skip their surface work.
     */
    public void onDestroy() {
        this.surfaceView = null;
    }

    public boolean isVisible() {
        return visibility;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    //设置滑动事件
    public void setSwipeOutListener(LivePlayerVideoMotionListener mActionListener) {
        this.actionListener = mActionListener;
    }

    /**
     * Applies the new orientation at once only while the view is shown; a hidden view picks it up
     * on the next showVideoView.
     */
    public void onOrientationChanged(int orientation) {
        currentOrientation = orientation;

        if (visibility) {
            Rect displayRegion = calcVideoDisplayRegion();
            resizeVideoView(
                    displayRegion.left,
                    displayRegion.top,
                    displayRegion.width(),
                    displayRegion.height());
        }

    }


    /**
     * Stores the geometry even when there is no surface, then writes it as margins and size into
     * the surface's params, so the surface must have FrameLayout params.
     */
    public void resizeVideoView(int x, int y, int width, int height) {
        AVLogger.d(TAG, "resizeVideoView, x=" + x + ",y=" + y
                + ",width=" + width + ",height=" + height);

        viewX = x;
        viewY = y;
        viewWidth = width;
        viewHeight = height;

        if (surfaceView != null) {
            FrameLayout.LayoutParams vlp = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();

            vlp.leftMargin = x;
            vlp.topMargin = y;
            vlp.width = width;
            vlp.height = height;
            surfaceView.setLayoutParams(vlp);
        }
    }

    /**
     * Does nothing when already shown. If no region can be computed, for example for an unknown
     * orientation, it logs and the view stays hidden with visibility false.
     */
    public void showVideoView() {
        AVLogger.d(TAG, "showVideoView, visibility = " + visibility);

        if (!visibility) {
            Rect displayRegion = calcVideoDisplayRegion();

            if (displayRegion == null) {
                AVLogger.e(this.getClass().getName(), "showViewView, calcVideoDisplayRegion got null");
                return;
            }
            AVLogger.d(TAG, "showVideoView, videoDisplayRegion : ["
                    + displayRegion.left + "," + displayRegion.top + ","
                    + displayRegion.right + "," + displayRegion.bottom + "]");
            resizeVideoView(
                    displayRegion.left,
                    displayRegion.top,
                    displayRegion.width(),
                    displayRegion.height());

            surfaceView.setVisibility(View.VISIBLE);
            visibility = true;
        }
    }

    /**
     * Also clears any recorded swipe-out direction, so the next fling starts from no direction.
     */
    public void hideVideoView() {
        if (visibility) {
            surfaceView.setVisibility(View.GONE);
            swipeOutDirection = kSwipeOutNone;
            visibility = false;
        }
    }


    /**
     * The rects are stored by reference and later read without null checks, so this must run
     * before showVideoView, a fling or a tap.
     */
    public void initVideoRegion(
            Rect portraitVideoActiveRegion,
            Rect landscapeVideoActiveRegion,
            double videoDisplayRatio) {
        this.portraitVideoActiveRegion = portraitVideoActiveRegion;
        this.landscapeVideoActiveRegion = landscapeVideoActiveRegion;
        this.videoDisplayRatio = videoDisplayRatio;
    }

    /**
     * Picks the rectangle in this order: the whole portrait region in single-classroom mode, the
     * whole region of the current orientation when full screen, otherwise a small window anchored
     * to the current bottom corner.
     */
    private Rect calcVideoDisplayRegion() {
        Rect displayRegion = null;

        if (isSingleClassRoom) {
            displayRegion = portraitVideoActiveRegion;
        } else if (currentOrientation == kViewPortrait) {
            if (fullScreen) {
                displayRegion = portraitVideoActiveRegion;
            } else {
                // Portrait size scales both sides by the ratio, rounds to nearest, then clears the
                // low bit to get an even number. Example: region 721x1283 at 0.25 gives
                // rint(180.25) = 180 and rint(320.75) = 321, made 320. In the bottom-right corner
                // of a region at 0,0 this yields Rect(541, 963, 721, 1283).
                int videoDisplayWidth = (int) Math.rint(portraitVideoActiveRegion.width() * videoDisplayRatio);
                videoDisplayWidth = (videoDisplayWidth >> 1 << 1); // 取偶数

                int videoDisplayHeight = (int) Math.rint(portraitVideoActiveRegion.height() * videoDisplayRatio);
                videoDisplayHeight = (videoDisplayHeight >> 1 << 1);

                if (currentVideoPosition == kCornerPositionLeftBottom)
                    displayRegion = new Rect(portraitVideoActiveRegion.left, portraitVideoActiveRegion.bottom
                            - videoDisplayHeight, videoDisplayWidth + portraitVideoActiveRegion.left,
                            portraitVideoActiveRegion.bottom);// 左下
                else if (currentVideoPosition == kCornerPositionRightBottom)
                    displayRegion = new Rect(portraitVideoActiveRegion.right
                            - videoDisplayWidth, portraitVideoActiveRegion.bottom
                            - videoDisplayHeight, portraitVideoActiveRegion.right,
                            portraitVideoActiveRegion.bottom);// 右下，其他位置为null
            }
        } else if (currentOrientation == kViewLandscape) {
            AVLogger.d("rtcplayer", "DecorView width = " + ((Activity) context).getWindow().getDecorView().getWidth()
                    + ", height = " + ((Activity) context).getWindow().getDecorView().getHeight());

            if (fullScreen) {
                displayRegion = landscapeVideoActiveRegion;
            } else {
                // In landscape only the height is scaled, truncated rather than rounded, and the
                // width is forced to 4:3. Example: height 720 at 0.3 gives 216 and width 288.
                int videoDisplayHeight = (int) (landscapeVideoActiveRegion.height() * videoDisplayRatio);
                int videoDisplayWidth = (int) (4.0f / 3.0f * (double) videoDisplayHeight);
                if (currentVideoPosition == kCornerPositionLeftBottom)
                    displayRegion = new Rect(landscapeVideoActiveRegion.left, landscapeVideoActiveRegion.bottom
                            - videoDisplayHeight, landscapeVideoActiveRegion.left
                            + videoDisplayWidth, landscapeVideoActiveRegion.bottom);// 左下
                else if (currentVideoPosition == kCornerPositionRightBottom)
                    displayRegion = new Rect(landscapeVideoActiveRegion.right
                            - videoDisplayWidth, landscapeVideoActiveRegion.bottom
                            - videoDisplayHeight, landscapeVideoActiveRegion.right,
                            landscapeVideoActiveRegion.bottom);// 右下

                AVLogger.d("rtcplayer", "calcVideoDisplayRegion videoWidth = " + videoDisplayWidth
                        + ", videoHeight = " + videoDisplayHeight + ", displayRegion = ["
                        + displayRegion.left + "," + displayRegion.top + ","
                        + displayRegion.right + "," + displayRegion.bottom + "]");
            }
        }

        return displayRegion;
    }

    @SuppressWarnings("unused")
    private boolean isValidRegion(Rect r) {
        return (r.width() > 0 && r.height() > 0);
    }

    private String getActionName(int action) {

        String actionName = "";
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                actionName = "ACTION_DOWN";
                break;
            case MotionEvent.ACTION_UP:
                actionName = "ACTION_UP";
                break;
            case MotionEvent.ACTION_MOVE:
                actionName = "ACTION_MOVE";
                break;
            default:
                actionName = "";
        }

        return actionName;
    }

    /**
     * Runs after fullScreen has been flipped, so the region matches the new state, and then it
     * reports that state to the listener.
     */
    private void scaleVideoView(boolean fullScreen) {
        Rect displayRegion = calcVideoDisplayRegion();
        resizeVideoView(
                displayRegion.left,
                displayRegion.top,
                displayRegion.width(),
                displayRegion.height());

        if (actionListener != null)
            actionListener.onVideoShrinkComplete(fullScreen);
    }

    /**
     * Animates only the horizontal position: the vertical target is the current topMargin, so the
     * surface keeps its height on screen. Passing false makes the animation hide the surface when
     * it finishes.
     */
    private void animationMoveVideo(int toX, boolean visibility) {

        FrameLayout.LayoutParams fp = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
        MyTranslateAnimation animation = new MyTranslateAnimation(
                surfaceView, toX,
                fp.topMargin, visibility);
        animation.setAnimationListener(animationListener);
        surfaceView.startAnimation(animation);
    }

    class MyOnGestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Ignored in full screen. A fling toward the corner the window already occupies is a
         * swipe-out, allowed only for live lessons. A fling toward the other corner moves the
         * window there. The two distance tests have opposite signs, so at most one branch runs per
         * fling.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2,
                               float velocityX, float velocityY) {
            AVLogger.i(getClass().getName(),
                    "onFling-----" + getActionName(e2.getAction()) +
                            ",(" + e1.getX() + "," + e1.getY() + ") ,("
                            + e2.getX() + "," + e2.getY() + ")");

            if (!fullScreen) {
                swipeOutDirection = kSwipeOutNone; //默认

                // fling to left
                // 向左滑动
                if (e1.getX() - e2.getX() > kMinFlingX && Math.abs(velocityX) > kMinVelocityX) {
                    AVLogger.d(TAG, "Fling to left");
                    // Already at the left: the swipe-out target is -viewWidth, which puts the
                    // surface's right edge at x = 0, just off the left edge.
                    if (currentVideoPosition == kCornerPositionLeftBottom) { //视频已经在左边了
                        if (isLiveLesson) {
                            swipeOutDirection = kSwipeOutLeft; //触发左边swipe
                            visibility = false;
                            animationMoveVideo(-viewWidth, false);
                        }
                    } else {
                        // Moves to the left edge of the active region, and currentVideoPosition is
                        // updated at once, before the animation ends.
                        int toX = currentOrientation == kViewLandscape ?
                                landscapeVideoActiveRegion.left :
                                portraitVideoActiveRegion.left;
                        animationMoveVideo(toX, true);
                        currentVideoPosition = kCornerPositionLeftBottom;
                    }
                }

                // fling to right
                // 向右滑动
                if (e2.getX() - e1.getX() > kMinFlingX && Math.abs(velocityX) > kMinVelocityX) {
                    AVLogger.d(this.getClass().getName(), "Fling to right");
                    if (currentVideoPosition == kCornerPositionRightBottom) {
                        if (isLiveLesson) {
                            swipeOutDirection = kSwipeOutRight; //触发右边swipe
                            visibility = false;
                            // The target is the region's right edge plus a full width, so the
                            // whole surface ends beyond the region's right side.
                            int toX = portraitVideoActiveRegion.right
                                    + viewWidth;
                            if (currentOrientation == kViewLandscape)
                                toX = landscapeVideoActiveRegion.right
                                        + viewWidth;
                            animationMoveVideo(toX, false);
                        }
                    } else {
                        int toX = currentOrientation == kViewLandscape ?
                                landscapeVideoActiveRegion.right :
                                portraitVideoActiveRegion.right;
                        // Subtracting the width lines the surface's right edge up with the
                        // region's right edge.
                        toX -= viewWidth;
                        animationMoveVideo(toX, true);
                        currentVideoPosition = kCornerPositionRightBottom;
                    }
                }
            }

            // Returning false leaves the event unconsumed from the detector's view; the touch
            // listener has already consumed it.
            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            AVLogger.i(getClass().getName(), "onSingleTapConfirmed-----" + getActionName(e.getAction()));
            if (!fullScreen) {
                fullScreen = true;
                scaleVideoView(true);
            } else {
                fullScreen = false;
                scaleVideoView(false);
            }

            return false;
        }
    }

    public interface VideoViewRenderListener {
        public void onViewSizeChanged(int width, int height);
    }

    /**
     * onVideoSwipeOut receives 0 for a left swipe-out and 1 for a right one; onVideoShrinkComplete
     * receives the new fullScreen value.
     */
    public interface LivePlayerVideoMotionListener {
        public void onVideoShrinkComplete(boolean fullScreen);

        public void onVideoSwipeOut(int swipeOutDirection);

        public void onVideoSlide();
    }

    /**
     * Moves the view by rewriting its layout margins on every frame instead of applying a
     * transformation matrix, so its real layout position follows the animation. It runs linearly
     * for 300 ms and keeps its end state.
     */
    private class MyTranslateAnimation extends Animation {
        private final int duration = 300;

        public MyTranslateAnimation(View view, int xto, int yto, boolean visibility) {
            this.view = view;
            this.xto = xto;
            this.yto = yto;

            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
            this.xfrom = lp.leftMargin;
            this.yfrom = lp.topMargin;
            this.visibility = visibility;

            this.setInterpolator(new LinearInterpolator());
            this.setDuration(duration);
            this.setFillEnabled(true);
            this.setFillAfter(true);

            AVLogger.d("MyTranslateAnimation", "MyTranslateAnimation from [ " + xfrom + ","
                    + yfrom + "," + lp.width + "," + lp.height + "]," + "to["
                    + " " + xto + "," + yto + "," + lp.width + "," + lp.height + "]");
        }

        private View view;
        private boolean visibility = true;
        private int xfrom;
        private int xto;
        private int yfrom;
        private int yto;

        @Override
        public void initialize(int width, int height, int parentWidth,
                               int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);

        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            AVLogger.d("MyTranslateAnimation", "applyTransformation interpolatedTime = " + interpolatedTime);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
            int x, y;
            // At the end it snaps to the exact target, so truncation cannot leave the view short.
            // Example: from 541 to 0 at 0.5 gives (int) 270.5 = 270.
            if (interpolatedTime == 1) {
                x = xto;
                y = yto;
            } else {
                x = (int) (xfrom + (xto - xfrom) * interpolatedTime);
                y = (int) (yfrom + (yto - yfrom) * interpolatedTime);
            }

            // Unchanged positions are skipped, so frames that move less than a pixel request no
            // new layout.
            if (x != lp.leftMargin || y != lp.topMargin) {
                AVLogger.d("MyTranslateAnimation", "applyTransformation new"
                        + " [" + x + "," + y + "]");

                lp.leftMargin = x;
                lp.topMargin = y;
                view.setLayoutParams(lp);
            }

            // Only a swipe-out hides the surface, and only on the final frame, after it has
            // reached its off-screen target.
            if (interpolatedTime == 1 && !visibility) {
                view.setVisibility(View.GONE);
            }
        }

        @Override
        public boolean willChangeBounds() {
            return false;
        }

    }
}
