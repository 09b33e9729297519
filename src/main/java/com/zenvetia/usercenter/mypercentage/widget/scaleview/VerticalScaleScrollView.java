/*
 * Draws a vertical ruler that scrolls under a fixed center pointer and reports the value the
 * pointer sits on. initVar sizes the ruler from the value range, and onMeasure derives the center
 * value from the visible height. On every draw, onDrawPointer turns the scroller's final Y offset
 * into mCountScale and notifies the scroll listener. Finger drags scroll the content, and on
 * release the scroller's final Y is set so the pointer lands exactly on a tick.
 */
package com.zenvetia.usercenter.mypercentage.widget.scaleview;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

public class VerticalScaleScrollView extends BaseScaleView {


    public VerticalScaleScrollView(Context context) {
        super(context);

    }
    public VerticalScaleScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalScaleScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public VerticalScaleScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void initVar() {
        //初始化 标尺的高度和宽度
        mRectHeight = (mMax - mMin) * mScaleMargin;//总高度
        mRectWidth = mScaleHeight * 8;//横向的总长度
        mScaleMaxHeight = mScaleHeight * 2;
        setLayoutParams(new ViewGroup.MarginLayoutParams(mRectWidth, mRectHeight));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //父类的可滑动的最大值. getMeasuredHeight()会在onMeasure方法里面测量以后才能得到准确的值，不能直接在initvar()就方法里面得到
        mScaleScrollViewRange = getMeasuredHeight();

        //重置mTempScale为初始值。
        mTempScale = mScaleScrollViewRange / mScaleMargin / 2 + mMin;
        mMidCountScale = mScaleScrollViewRange / mScaleMargin / 2 + mMin; //设置刻度中点为初始值
    }

    @Override
    protected void onDrawLine(Canvas canvas, Paint paint) {
        canvas.drawLine(0,0,0,mRectHeight,paint);
    }

    @Override
    protected void onDrawScale(Canvas canvas, Paint paint) {
        //首先设置字体大小
        paint.setTextSize(mRectWidth/4);

        int scale = mMin;
        for(int i=0;i<=mMax-mMin;i++){
            // Every tenth tick is drawn long and labelled. Labels start at mMin and advance by 10
            // per long tick.
            if(i%10==0){
                canvas.drawLine(0,mScaleMargin*i, mScaleMaxHeight, mScaleMargin * i, paint);
                canvas.drawText(String.valueOf(scale), mScaleMaxHeight+40, i*mScaleMargin+paint.getTextSize()/3, paint);
                scale += 10;
            }else{
                canvas.drawLine(0,mScaleMargin*i, mScaleHeight, mScaleMargin * i, paint);
            }
        }

    }

    @Override
    protected void onDrawPointer(Canvas canvas, Paint paint) {
        //设置指针颜色，这里是红色
        paint.setColor(Color.RED);
        //可见刻度数的一半，即指针上方的刻度数
        int preFixStripe = mScaleScrollViewRange/mScaleMargin/2;
        //指针当前所指的刻度
        mCountScale = preFixStripe + (int)Math.rint((double) mScroller.getFinalY()/mScaleMargin) + mMin;
        if(mScrollListener!=null){
            mScrollListener.onScaleScroll(mCountScale);
        }

        //绘制中间线
        canvas.drawLine(0, mScroller.getFinalY() + preFixStripe * mScaleMargin
                ,mScaleMaxHeight + mScaleHeight
                , mScroller.getFinalY()  + preFixStripe * mScaleMargin, paint);
    }

    @Override
    public void scrollToScale(int scale) {
        if(scale < mMin || scale > mMax){
            return;
        }
        // Scrolls relative to the current reading: moving from 25 to 30 with 10 px spacing scrolls
        // 50 px.
        smoothScrollBy(0, (scale - mCountScale) * mScaleMargin);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //竖向的刻度尺，手指在View上竖直移动来移动刻度尺，所以关注MotionEvent的getY()
        int mWindowDraggerX=(int) event.getY();
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                //当按下的时候停止动画的scroll，因为在每一次手指按下的时候，再次让SCROLLER产生阻尼。
                if(mScroller!=null&&!mScroller.isFinished())mScroller.abortAnimation();
                mScrollLastX = mWindowDraggerX;
                return true;
            case MotionEvent.ACTION_MOVE:
                //需要移动的距离
                int dealtX = mScrollLastX - mWindowDraggerX;

                //边缘检测。
                if(mCountScale - mTempScale < 0){
                    if(mCountScale <= mMin&&dealtX<=0){
                        return super.onTouchEvent(event);
                    }
                }else if(mCountScale - mTempScale > 0){
                    if(mCountScale >= mMax&&dealtX>=0){
                        return super.onTouchEvent(event);
                    }
                }
                //滚动
                smoothScrollBy(0, dealtX);
                //最后手指的坐标。
                mScrollLastX = mWindowDraggerX;
                postInvalidate();
                //重置mTempScale。
                mTempScale = mCountScale;
                return true;
            case MotionEvent.ACTION_UP:
                if(mCountScale < mMin){
                    mCountScale = mMin;
                }
                if(mCountScale > mMax){
                    mCountScale = mMax;
                }
                // After clamping, this snaps to a tick. A reading of 25 with center value 20 and
                // 10 px spacing sets finalY to 50, which onDrawPointer reads back as 25.
                int finalMoveDt = (mCountScale - mMidCountScale) * mScaleMargin;
                mScroller.setFinalY(finalMoveDt);
                postInvalidate();
                return true;
            default:break;
        }
        return super.onTouchEvent(event);
    }
}
