/*
 * Turns callbacks from the floating video controls into calls on a VideoActivityInterface, with
 * most callbacks forwarding to one activity method. Its own state is currentState, which the
 * fullscreen enter and exit callbacks set and which gates onOrientationChanged. There is also
 * orientationEnabled, which the host must set to true before orientation events do anything.
 */
package com.zenvetia.staffapp.ui.video;

import android.util.Log;

public class VideoControlPresenter implements VideoFloatFragment.CallBack{


    private VideoActivityInterface activity;

    /**
     * Starts at stateOne and is set to 0 after an orientation request, so later events are ignored
     * until a fullscreen callback sets it again.
     */
    private int currentState=1;

    private final int stateOne = 1,stateTwo = 2,stateThree = 3,stateFour = 4,stateFive = 5;
    public boolean orientationEnabled = false;

    private boolean controlsLocked = false;
    public VideoControlPresenter(VideoActivityInterface activity){

        this.activity = activity;
    }

    public void onOrientationChanged(int orientation) {
        if(orientationEnabled) {
            // Example: 30 degrees while currentState is stateOne calls requestOrientation once;
            // exactly 0 matches no band and does nothing.
            if (orientation > 0 && orientation < 45) {//设置竖屏
                if (currentState == stateOne) {
                    requestOrientation();
                }
            } else if (orientation >= 45 && orientation < 135) {//设置反向横屏
                if (currentState == stateTwo) {
                    requestOrientation();
                }
            } else if (orientation >= 135 && orientation < 225) {//反向竖屏
                if (currentState == stateThree) {
                    requestOrientation();
                }
            } else if (orientation >= 225 && orientation < 315) {//设置正向横屏
                if (currentState == stateFour) {
                    requestOrientation();
                }
            } else if (orientation >= 315 && orientation <= 360) { //设置竖屏
                if (currentState == stateOne) {
                    requestOrientation();
                }
            }
        }
    }


    private void requestOrientation(){
        // Zero matches none of the state constants, so each armed orientation request fires only
        // once.
        currentState = 0;
        activity.setSeekPosition(4);
    }


    @Override
    public void onBackPressed(){
        activity.showLoading3();
    }


    @Override
    public void onPlayClick(){
        // While controlsLocked is true, play clicks are ignored.
        if(controlsLocked){
            return;
        }

        // The branch is chosen from the activity's own playing flag, not from this presenter's
        // isPlaying, which always returns false.
        if (activity.isPlaying()) {
            activity.hidePlayer();
            activity.setPlaybackStatus(2130837976);
        } else {
            activity.showChat();
            activity.setPlaybackStatus(2130837975);
        }

    }


    @Override
    public void onFullscreenClick(){
        activity.setSeekPosition(0);
        // Entering fullscreen arms the orientation check for the 225 to 315 degree band.
        currentState = stateFour;
    }

    @Override
    public void onExitFullscreen(){
        activity.setSeekPosition(1);
        // Exiting fullscreen arms the check for the portrait bands, above 0 to 45 and 315 to 360
        // degrees.
        currentState = stateOne;
    }


    public int getStartPosition(){
        return 0;
    }


    @Override
    public void onSeekTo(int progress){

        Log.e("video_debug","seekVideo:"+progress);
        activity.setProgress(progress);
    }


    @Override
    public boolean isPlaying(){
        return false;
    }

    @Override
    public void onBarrageOff() {
        activity.showVideoView();
    }

    @Override
    public void onBarrageOn() {
        activity.hideVideoView();
    }

    @Override
    public void onFoldScreen() {
        if(activity.isWifiConnected()){

            activity.finishActivity();
        }
    }

    @Override
    public void onUnfoldScreen() {

        if(!activity.isWifiConnected()){

            activity.showWifiDialog();
        }
    }

    @Override
    public void onMenuTap() {
        if(activity.isWifiConnected()){
            activity.enableFullscreen();
        }else{
            activity.disableFullscreen();
        }
    }

    @Override
    public void onSwipeSeek(int progress) {

        activity.setProgress(progress);
    }

    @Override
    public void onLineSelect() {
        activity.hideChat();
    }

    @Override
    public void onOverlayTap() {
        activity.refreshCourse();
    }

    @Override
    public void onSpeedChanged(int type) {
        activity.setPageIndex(type);
    }

}
