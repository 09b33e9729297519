/*
 * A stand-in for the Gensee SDK (com.gensee), not that SDK: only the members this app calls,
 * written from its callers. There is no Gensee service here: rooms and replays are joined and
 * report their states to the callbacks, but carry no audio, video or documents.
 */
package com.gensee.vod;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.gensee.entity.ChatMsg;
import com.gensee.entity.InitParam;
import com.gensee.entity.QAMsg;
import com.gensee.entity.VodObject;
import com.gensee.taskret.OnTaskRet;

import java.util.List;

/**
 * The replay site: the replay id of a room, and its details. The id is the room (live id or
 * number) the parameters name; an empty room is an error.
 */
public class VodSite {

    public interface OnVodListener {
        void onVodObject(String vodId);

        void onVodDetail(VodObject vodObject);

        void onVodErr(int errCode);

        void onChatHistory(String vodId, List<ChatMsg> list, int pageIndex, boolean more);

        void onQaHistory(String vodId, List<QAMsg> list, int pageIndex, boolean more);
    }

    public static final int ERR_PARAM = -201;

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private OnVodListener listener;

    public VodSite(Context context) {
    }

    public static void init(Context context, final OnTaskRet ret) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (ret != null) {
                    ret.onTaskRet(true, 0, "");
                }
            }
        });
    }

    public void setVodListener(OnVodListener listener) {
        this.listener = listener;
    }

    public void getVodObject(final InitParam param) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                String room = param.getRoom();
                if (room == null || room.isEmpty()) {
                    listener.onVodErr(ERR_PARAM);
                } else {
                    listener.onVodObject(room);
                }
            }
        });
    }

    /** A replay with no recording: no length and no size. */
    public void getVodDetail(final String vodId) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    long now = System.currentTimeMillis();
                    listener.onVodDetail(new VodObject(vodId, now, now, 0));
                }
            }
        });
    }
}
