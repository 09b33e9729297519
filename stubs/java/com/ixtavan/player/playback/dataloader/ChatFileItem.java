// A stand-in for ChatFileItem of the BaiJia playback SDK (not served), not that SDK's code: only the members
// its callers in this repo use, written from them.
package com.ixtavan.player.playback.dataloader;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of the chat file index: the span of the class, in seconds, one chat file covers.
 */
public class ChatFileItem {
    @SerializedName("start_offset")
    public int startOffset;
    @SerializedName("end_offset")
    public int endOffset;
}
