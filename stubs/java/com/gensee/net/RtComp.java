/*
 * A stand-in for the Gensee SDK (com.gensee), not that SDK: only the members this app calls,
 * written from its callers. There is no Gensee service here: rooms and replays are joined and
 * report their states to the callbacks, but carry no audio, video or documents.
 */
package com.gensee.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.gensee.entity.InitParam;

/** Turns the join parameters of a live room into the join string RtSdk takes. */
public class RtComp {

    public interface Callback {
        void onInited(String joinParam);

        void onErr(int errCode);
    }

    /** The room or the site is missing. */
    public static final int ERR_PARAM = -100;

    private final Callback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public RtComp(Context context, Callback callback) {
        this.callback = callback;
    }

    public void initWithGensee(final InitParam param) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (param.getRoom() == null || param.getDomain() == null) {
                    callback.onErr(ERR_PARAM);
                    return;
                }
                callback.onInited(param.getDomain() + "|" + param.getRoom() + "|" + param.getUserId()
                        + "|" + (param.getNickName() == null ? "" : param.getNickName()) + "|" + param.getServiceType());
            }
        });
    }
}
