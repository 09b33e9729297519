package com.zenvetia.staffapp.main.recordings.play;

import com.google.gson.annotations.SerializedName;
import com.zenvetia.core.net.OkHttp.callback.ZenvetiaBaseResult;

/**
 * Answer of callRecordAudio/getCallAudioUrl.do: the token that lets planCallAudioRecord.do play
 * or download one call's audio.
 */
public class AudioUrlResult extends ZenvetiaBaseResult<AudioUrlResult.AudioUrl> {

    public static class AudioUrl {
        @SerializedName("token")
        private String token;

        public String getToken() {
            return token;
        }
    }
}
