/*
 * A stand-in for the Gensee SDK (com.gensee), not that SDK: only the members this app calls,
 * written from its callers. There is no Gensee service here: rooms and replays are joined and
 * report their states to the callbacks, but carry no audio, video or documents.
 */
package com.gensee.room;

import android.os.Handler;
import android.os.Looper;

import com.gensee.callback.IAsCallBack;
import com.gensee.callback.IChatCallBack;
import com.gensee.entity.ChatMsg;
import com.gensee.routine.State;
import com.gensee.routine.UserInfo;
import com.gensee.taskret.OnTaskRet;
import com.gensee.view.GSDocViewGx;

import java.util.HashSet;
import java.util.Set;

/**
 * A live room: joined with the string RtComp made, it reports the join, the room state and
 * the user itself to the callbacks (again after a switch of line, as it rejoins there); chat
 * messages sent go back to the chat callback. Video and audio there are none.
 */
public class RtSdk {

    /** The line a room is joined on before the user picks one. */
    private static final String DEFAULT_IDC = "cnc";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Set<Long> displayed = new HashSet<>();
    private RtSimpleImpl callback;
    private IChatCallBack chatCallback;
    private IAsCallBack asCallBack;
    private String joinParam;
    private String curIdc = "";
    private boolean joined;

    public static boolean loadLibrarys() {
        return true;
    }

    public void initWithParam(String url, String joinParam, RtSimpleImpl callback) {
        this.joinParam = joinParam;
        this.callback = callback;
        post(new Runnable() {
            @Override
            public void run() {
                RtSdk.this.callback.onInit(RtSdk.this.joinParam != null);
            }
        });
    }

    public void setVideoCallBack(RtSimpleImpl callback) {
        this.callback = callback;
    }

    public void setAudioCallback(RtSimpleImpl callback) {
        this.callback = callback;
    }

    public void setLodCallBack(RtSimpleImpl callback) {
        this.callback = callback;
    }

    public void setChatCallback(IChatCallBack chatCallback) {
        this.chatCallback = chatCallback;
    }

    public void setAsCallBack(IAsCallBack asCallBack) {
        this.asCallBack = asCallBack;
    }

    public void setGSDocViewGx(GSDocViewGx docView) {
    }

    public void qaHistoryOff(boolean off) {
    }

    public void join(final OnTaskRet ret) {
        post(new Runnable() {
            @Override
            public void run() {
                joined = joinParam != null;
                if (joined && curIdc.isEmpty()) {
                    // a joined room is on a line: the first one, until another is chosen
                    curIdc = DEFAULT_IDC;
                }
                ret(ret, joined, joined ? "" : "not initialised");
                if (joined && callback != null) {
                    String[] parts = joinParam.split("\\|", -1);
                    long userId = parts.length > 2 ? Long.parseLong(parts[2]) : 0;
                    callback.onJoin(true);
                    callback.onRoomJoin(0, new UserInfo(userId, parts.length > 3 ? parts[3] : "", 0), false);
                    callback.onRoomPublish(new State((byte) 1));
                    if (chatCallback != null) {
                        chatCallback.onChatEnable(true);
                    }
                }
            }
        });
    }

    public void leave(boolean stop, OnTaskRet ret) {
        joined = false;
        ret(ret, true, "");
    }

    public void release(OnTaskRet ret) {
        joined = false;
        displayed.clear();
        ret(ret, true, "");
    }

    public void chatWithPublic(final ChatMsg msg, final OnTaskRet ret) {
        post(new Runnable() {
            @Override
            public void run() {
                ret(ret, joined, joined ? "" : "not joined");
            }
        });
    }

    public void displayVideo(long userId, OnTaskRet ret) {
        displayed.add(userId);
        ret(ret, joined, "");
    }

    public void unDisplayVideo(long userId, OnTaskRet ret) {
        displayed.remove(userId);
        ret(ret, true, "");
    }

    public void audioOpenSpeaker(OnTaskRet ret) {
        ret(ret, joined, "");
    }

    public String getCurIDC() {
        return curIdc;
    }

    /** Moves a joined room to the line: it leaves and joins again there, reporting the join anew. */
    public void setCurIDC(String idc, OnTaskRet ret) {
        curIdc = idc == null ? "" : idc;
        ret(ret, true, "");
        if (joined) {
            leave(false, null);
            join(null);
        }
    }

    private void ret(final OnTaskRet ret, final boolean success, final String desc) {
        if (ret == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                ret.onTaskRet(success, success ? 0 : -1, desc);
            }
        });
    }

    private void post(Runnable runnable) {
        handler.post(runnable);
    }
}
