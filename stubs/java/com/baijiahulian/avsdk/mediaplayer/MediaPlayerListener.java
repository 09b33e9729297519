// A stand-in for the BaiJia AV SDK's media player listener, not the SDK itself.
package com.baijiahulian.avsdk.mediaplayer;

public interface MediaPlayerListener {
    void onErrorReport(int what, int extra);

    void onPrepared();

    void onComplete();

    void onVideoSizeChanged(int width, int height);

    void onCatonAnalysis(String catonInfo);

    void onBufferingUpdate(int percent);

    void onBufferingSize(int size);

    void onDecodeTypeChange(int decodeType);

    void onOpenSucess();

    void onBufferingStart(boolean userSet);

    void onBufferingEnd(boolean userSet);

    void onWillPlay();

    void onUpdatePlayPosition(int msec);

    void onUpdateDuration(int msec);

    void onSeekComplete();

    void onUpdateSegments(int segments, int segmentsFail);

    void onUpdateSegmentInfo(int segmentIndex, String url);
}
