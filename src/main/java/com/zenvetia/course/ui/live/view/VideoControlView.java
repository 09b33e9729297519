/*
 * Inflates a control overlay into itself, calls ButterKnife.bind, and turns taps into calls on a
 * single ControlListener. onViewClicked dispatches on the tapped view's id. Most buttons only
 * forward to the listener. The danmaku button also flips local state and swaps its icon, and the
 * speed button opens a list whose entries go through chooseSpeed. Each listener call first checks
 * for null, so taps before setControlListener still update the view but notify nobody.
 */
package com.zenvetia.course.ui.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvetia.course.R;

import butterknife.ButterKnife;

/**
 * The controls laid over the own live's video: back, full screen, danmaku on/off, play speed,
 * sub-video float and main/sub switch. Each choice goes to the ControlListener.
 */
public class VideoControlView extends RelativeLayout {

    ImageView fragmentVideoFloatIvPlay;
    ViewStub fragmentVideoFloatViewstub;
    ImageView fragmentVideoFloatIvDanmuku;
    ImageView activitySlidingImage;
    ProgressBar activitySlidingProgressbar;
    TextView activitySeeDuration;
    TextView activityTotalDuration;
    RelativeLayout activityGenseeSlidingLayout;
    TextView fragmentVideoFloatTvName;
    RelativeLayout floatTop;
    RelativeLayout floatBottom;
    TextView floatSpeed;
    TextView chooseSpeedPlay0;
    TextView chooseSpeedPlay125;
    TextView chooseSpeedPlay15;
    TextView chooseSpeedPlay2;
    LinearLayout chooseSpeedPlayLayout;
    ImageView fragmentVideoFloatIvChange;
    ImageView fragmentVideoFloatIvSwitch;

    private ControlListener listener;
    /**
     * Starts true, so the first danmaku tap sends showDanmaku(false); the flag lives only in this
     * view.
     */
    private boolean danmakuShown = true;

    public interface ControlListener {
        void onBackClicked();

        void setSpeed(float speed);

        void fullScreen();

        void changeSubFloat();

        void changeMainSub();

        void showDanmaku(boolean isShow);
    }

    public VideoControlView(Context context) {
        this(context, null);
    }

    public VideoControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot is true, so the layout's views become children of this RelativeLayout
        // before bind runs.
        LayoutInflater.from(context).inflate(R.layout.view_video_control, this, true);
        ButterKnife.bind(this);
    }

    public void setControlListener(ControlListener listener) {
        this.listener = listener;
    }

    public void setName(String name) {
        fragmentVideoFloatTvName.setText(name);
    }

    void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.fragment_video_float_iv_back) {
            if (listener != null) {
                listener.onBackClicked();
            }
        } else if (id == R.id.fragment_video_float_iv_fullscreen) {
            if (listener != null) {
                listener.fullScreen();
            }
        } else if (id == R.id.fragment_video_float_iv_danmuku) {
            // Flipped first so that the icon and the listener both get the new state, not the old
            // one.
            danmakuShown = !danmakuShown;
            fragmentVideoFloatIvDanmuku.setImageResource(danmakuShown
                    ? R.drawable.fragment_video_float_drawable_danmaku_on : R.drawable.fragment_video_float_drawable_danmaku_off);
            if (listener != null) {
                listener.showDanmaku(danmakuShown);
            }
        } else if (id == R.id.fragment_video_float_speed) {
            // Only toggles the list; choosing an entry hides it again through chooseSpeed.
            chooseSpeedPlayLayout.setVisibility(chooseSpeedPlayLayout.getVisibility() == VISIBLE ? GONE : VISIBLE);
        } else if (id == R.id.choose_speed_play_0) {
            // The entry whose id ends in 0 stands for normal speed, 1.0.
            chooseSpeed(1.0f, chooseSpeedPlay0);
        } else if (id == R.id.choose_speed_play_1_25) {
            chooseSpeed(1.25f, chooseSpeedPlay125);
        } else if (id == R.id.choose_speed_play_1_5) {
            chooseSpeed(1.5f, chooseSpeedPlay15);
        } else if (id == R.id.choose_speed_play_2) {
            chooseSpeed(2.0f, chooseSpeedPlay2);
        } else if (id == R.id.fragment_video_float_iv_change) {
            if (listener != null) {
                listener.changeSubFloat();
            }
        } else if (id == R.id.fragment_video_float_iv_switch) {
            if (listener != null) {
                listener.changeMainSub();
            }
        }
    }

    /**
     * Copies the tapped entry's own text into the speed button, hides the list, then passes the
     * number. For example, tapping the 1.25 entry shows that entry's label and calls
     * setSpeed(1.25f).
     */
    private void chooseSpeed(float speed, TextView chosen) {
        floatSpeed.setText(chosen.getText());
        chooseSpeedPlayLayout.setVisibility(GONE);
        if (listener != null) {
            listener.setSpeed(speed);
        }
    }
}
