// A stand-in for the BaiJia live SDK's player, not the SDK itself (a decoder and renderer): keeps
// which user's audio and video are played and the chosen link type.
package com.baijiahulian.livecore.wrapper.impl;

import android.view.TextureView;

import com.baijiahulian.livecore.context.LPConstants;
import com.baijiahulian.livecore.wrapper.LPPlayer;

import rx.Observable;
import rx.subjects.BehaviorSubject;

public class LPPlayerImpl implements LPPlayer {
    private final BehaviorSubject<LPConstants.LPLinkType> linkType = BehaviorSubject.create(LPConstants.LPLinkType.TCP);
    private TextureView videoView;
    private String videoUserId;
    private String audioUserId;

    /**
     * The view is only kept here and nothing is ever drawn into it, unlike the SDK's player, which
     * shows the played user's video in it.
     */
    @Override
    public void setVideoView(TextureView view) {
        this.videoView = view;
    }

    @Override
    public void playVideo(String userId) {
        videoUserId = userId;
    }

    @Override
    public void playAudio(String userId) {
        audioUserId = userId;
    }

    @Override
    public void playAVClose(String userId) {
        if (userId != null && userId.equals(videoUserId)) videoUserId = null;
        if (userId != null && userId.equals(audioUserId)) audioUserId = null;
    }

    public String getVideoUserId() {
        return videoUserId;
    }

    public String getAudioUserId() {
        return audioUserId;
    }

    @Override
    public LPConstants.LPLinkType getLinkType() {
        return linkType.getValue();
    }

    @Override
    public void setLinkType(LPConstants.LPLinkType type) {
        linkType.onNext(type);
    }

    @Override
    public Observable<LPConstants.LPLinkType> getObservableOfLinkType() {
        return linkType;
    }
}
