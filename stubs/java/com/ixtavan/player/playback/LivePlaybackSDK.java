// A stand-in for LivePlaybackSDK of the BaiJia playback SDK (not served), not that SDK's code: only the members
// its callers in this repo use, written from them.
package com.ixtavan.player.playback;

import android.content.Context;

import com.baijiahulian.livecore.context.LPConstants;
import com.ixtavan.player.playback.mocklive.PlaybackRoom;

import java.io.File;

/**
 * Entry of the replay SDK: opens a replay room, online with a replay token or offline from a
 * downloaded video and signal package.
 */
public class LivePlaybackSDK {

    public static PBRoom newPlayBackRoom(Context context, long roomId, String sdkToken, LPConstants.LPDeployType deployType) {
        return new PlaybackRoom(context, roomId, sdkToken, deployType);
    }

    public static PBRoom newPlayBackRoom(Context context, long roomId, LPConstants.LPDeployType deployType, File videoFile, File signalFile) {
        return new PlaybackRoom(context, roomId, deployType, videoFile, signalFile);
    }
}
