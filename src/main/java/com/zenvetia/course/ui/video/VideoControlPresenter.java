/*
 * Connects the floating video control overlay's callbacks to the hosting video screen through
 * VideoActivityInterface, passing playback, seeking, danmaku, sub-view, line and speed actions on
 * to it. It also keeps the last orientation it forced in orien. fullScreen and smallScreen pin the
 * screen to landscape or portrait and record ORIEN_LEFT or ORIEN_UP. While isNOSuccess is true,
 * handleOrientationChanged hands rotation back to the sensor once the device angle reaches the
 * sector that matches the recorded value. After setZalreRexOnlive has been called, playOrPause
 * does nothing.
 */
package com.zenvetia.course.ui.video;

import android.content.pm.ActivityInfo;

import com.zenvetia.core.util.L;
import com.zenvetia.course.R;

public class VideoControlPresenter implements VideoFloatFragment.CallBack {
	private static final String TAG = VideoControlPresenter.class.getSimpleName();
	private VideoActivityInterface act;
	/**
	 * Last orientation forced by this presenter. It holds one of the ORIEN_ constants, or 0 after
	 * setOrienSensor has released the lock.
	 */
	private int orien = 1;//竖向
	private final int ORIEN_UP = 1;//竖向
	private final int ORIEN_RIGHT = 2;//右横向
	private final int ORIEN_DOWN = 3;//竖向
	private final int ORIEN_LEFT = 4;//左横向
	private final int ORIEN_LOCKED = 5;//锁住
	public boolean isNOSuccess = false;
	private boolean isTalkOnlive = false;
	
	public VideoControlPresenter(VideoActivityInterface act){
		this.act = act;
	}
	
	/**
	 * The angle is read as degrees and split into sectors: (0,45) and [315,360] match ORIEN_UP,
	 * [45,135) ORIEN_RIGHT, [135,225) ORIEN_DOWN and [225,315) ORIEN_LEFT. For example, after
	 * fullScreen sets orien to 4, an angle of 250 falls in [225,315) and unlocks the sensor. An
	 * angle of exactly 0 matches no sector and changes nothing.
	 */
	public void handleOrientationChanged(int angle){
		if(isNOSuccess){
			if(angle > 0 && angle < 45){
				if(orien == ORIEN_UP){
					setOrienSensor();
				}
			}
			else if(angle >= 45 && angle < 135){
				if(orien == ORIEN_RIGHT){
					setOrienSensor();
				}
			}
			else if(angle >= 135 && angle < 225){
				if(orien == ORIEN_DOWN){
					setOrienSensor();
				}
			}
			else if(angle >= 225 && angle < 315){
				if(orien == ORIEN_LEFT){
					setOrienSensor();
				}
			}
			else if(angle >=315 && angle<= 360){
				if(orien == ORIEN_UP){
					setOrienSensor();
				}
			}
		}
	}
	
	private void setOrienSensor(){
		// 0 matches none of the ORIEN_ constants, so later angle readings stop triggering until
		// fullScreen or smallScreen records a new orientation.
		orien = 0;//不固定位置
		act.setOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
	}
	
	public void setZalreRexOnlive(){
		isTalkOnlive = true;
		
	}

	// ===================== 右侧浮层 =========================
	
	/**
	 * 返回
	 */
	@Override
	public void finish() {
		act.finishActivity();
	}
	
	/**
     * 播放或暂停视频
     */
	@Override
	public void playOrPause(){
		// Once the flag has been set by setZalreRexOnlive, play and pause taps are ignored.
		if(isTalkOnlive) return;
		if(act.isPlaying()){
			act.pauseVideo();
			// The button shows the opposite action: after pausing it shows the play icon, and
			// after starting it shows the pause icon.
			act.setPlayOp(R.drawable.fragment_video_float_drawable_play);
		}else{
			act.startVideo();
			act.setPlayOp(R.drawable.fragment_video_float_drawable_pause);
		}
	}
	
	
	/**
     * 横屏
     */
	@Override
	public void fullScreen(){
		act.setOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		orien = ORIEN_LEFT;
	}
	
	/**
     * 竖屏
     */
	@Override
	public void smallScreen(){
		act.setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		orien = ORIEN_UP;
	}
	
	
	/**
     * moveSeekbar
     * seekBar滑动
     */
	@Override
	public void seekVideo(int progress){
		L.d(TAG, "seekVideo:" + progress);
		act.seekTo(progress);
	}
	
	/**
     * shutDanmaku
     * 关闭弹幕
     */
	@Override
	public void shutDanmaku(){
		act.shutDanmaku();
	}
	
	/**
     * showDanmaku
     * 打开弹幕
     */
	@Override
	public void showDanmaku(){
		act.showDanmaku();
	}
	
	
    /**
     * 视频显示为最小
     */
	@Override
	public void changeSubSmall() {
		// Shrinks only when the sub view is showing, while changeSubBig only enlarges when it is
		// not, so a repeated tap is a no-op.
		if(act.getIsSubViewShow()){
			act.changeSubViewSmall();
		}
	}
	
	/**
     * 视频显示为最大
     */
	@Override
	public void changeSubBig() {
		if(!act.getIsSubViewShow()){
			act.changeSubViewBig();
		}
	}
	
	
	/**
     * 视频主副视频切换
     * switchMainSub
     */
	@Override
	public void switchMainSub(){
		// The action depends on the sub view: with it showing, main and sub are swapped; otherwise
		// the main view is swapped with the float.
		if(act.getIsSubViewShow()){
			act.switchMainSub();
		}else{
			act.switchMainFloat();
		}
	}
	
	
	/**
     * 竖屏seekBar滑动
     */
	@Override
	public void playSlidingLeft(int progress) {
		act.seekTo(progress);
	}

	
	/**
     * 横屏seekBar滑动
     */
	@Override
	public void playSlidingRight(int progress){
		act.seekTo(progress);
	}
	
	
	/**
     * 点击线路事件
     */
	@Override
	public void onChooseLine(){
		act.onShowLine();
	}

	
	/**
     * 关闭线路图层的点击事件
     */
	@Override
	public void onCloseLineLayout(){
		act.onCloseTheCircuit();
	}
	
	/**
     * 设置播放速度的事件
     */
	@Override
	public void setSpeedPlay(int speednum) {
		act.setSpeedPlay(speednum);
	}

	@Override
	public int getWholeDuration() {
		
		return 0;
	}

	@Override
	public boolean isPlaying() {
		
		return false;
	}
	
	
}
