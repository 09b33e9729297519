/*
 * A stand-in for the Gensee SDK (com.gensee), not that SDK: only the members this app calls,
 * written from its callers. There is no Gensee service here: rooms and replays are joined and
 * report their states to the callbacks, but carry no audio, video or documents.
 */
package com.gensee.room;

import android.content.Context;

import com.gensee.routine.State;
import com.gensee.routine.UserInfo;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;

/**
 * The callbacks of a live room (room, video and audio events) with empty defaults; RtSdk calls
 * them as the room goes.
 */
public abstract class RtSimpleImpl {

    private final RtSdk rtSdk = new RtSdk();
    private GSVideoView videoView;

    /** The room these callbacks belong to. */
    public RtSdk getRtSdk() {
        return rtSdk;
    }

    public void setVideoView(GSVideoView videoView) {
        this.videoView = videoView;
    }

    public void setGSDocViewGx(GSDocViewGx docView) {
        rtSdk.setGSDocViewGx(docView);
    }

    /** Sets the room up with the string RtComp made; onInit follows. */
    public void joinWithParam(String url, String joinParam) {
        rtSdk.initWithParam(url, joinParam, this);
    }

    public abstract Context onGetContext();

    public void onInit(boolean success) {
    }

    public void onJoin(boolean success) {
    }

    public void onRoomJoin(int ret, UserInfo self, boolean host) {
    }

    public void onRoomLeave(int reason) {
    }

    public void onRoomUserJoin(UserInfo user) {
    }

    public void onRoomPublish(State state) {
    }

    public void onRoomBroadcastMsg(String msg) {
    }

    public void onNetworkReport(byte status) {
    }

    public void onNetworkBandwidth(int bandWidth, int quality) {
    }

    public void onRoomPhoneCallingStatus(String phone, int callType, int callStatus) {
    }

    public void onRoomPhoneServiceStatus(boolean available) {
    }

    public void onVideoActived(UserInfo user, boolean active) {
    }

    public void onVideoDataRender(long userId, int width, int height, int format, float ratio, byte[] data) {
    }

    public void onVideoJoin(UserInfo user) {
    }

    public void onVideoLeave(long userId) {
    }

    protected void onVideoStart() {
    }

    protected void onVideoEnd() {
    }
}
