// A stand-in for the BaiJia live SDK's audio/video player, not the SDK itself.
package com.baijiahulian.livecore.wrapper;

import android.view.TextureView;

import com.baijiahulian.livecore.context.LPConstants;

import rx.Observable;

public interface LPPlayer {
    void setVideoView(TextureView view);

    void playVideo(String userId);

    void playAudio(String userId);

    void playAVClose(String userId);

    LPConstants.LPLinkType getLinkType();

    void setLinkType(LPConstants.LPLinkType linkType);

    Observable<LPConstants.LPLinkType> getObservableOfLinkType();
}
