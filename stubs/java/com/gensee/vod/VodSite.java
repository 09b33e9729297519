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

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The replay site: the replay of a room (live id or number) as the site at the parameters' domain
 * keeps it (GET http://{domain}/vod/object?room=: {code, vodId, startTime, endTime, chat}), and its
 * details. An empty room is an error; a site that can't be reached is reported unavailable, a
 * room without a replay by the site's code.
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
    public static final int ERR_SITE_UNUSED = -103;

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    /** The replays found so far, by id, and their chat (each line stamped with when it was said). */
    private static final Map<String, VodObject> REPLAYS = new ConcurrentHashMap<>();
    private static final Map<String, List<ChatMsg>> CHATS = new ConcurrentHashMap<>();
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

    /** The replay found under vodId, or null. */
    public static VodObject replay(String vodId) {
        return vodId == null ? null : REPLAYS.get(vodId);
    }

    /** The chat of the replay vodId, oldest first. */
    public static List<ChatMsg> chat(String vodId) {
        List<ChatMsg> chat = vodId == null ? null : CHATS.get(vodId);
        return chat == null ? new ArrayList<ChatMsg>() : chat;
    }

    public void setVodListener(OnVodListener listener) {
        this.listener = listener;
    }

    public void getVodObject(final InitParam param) {
        final String room = param.getRoom();
        if (room == null || room.isEmpty()) {
            report(ERR_PARAM, null);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject answer = get("http://" + param.getDomain() + "/vod/object?room=" + URLEncoder.encode(room, "UTF-8"));
                    if (answer.optInt("code", -1) != 0) {
                        report(answer.optInt("code", ERR_SITE_UNUSED), null);
                        return;
                    }
                    String vodId = answer.getString("vodId");
                    List<ChatMsg> chat = new ArrayList<>();
                    JSONArray lines = answer.optJSONArray("chat");
                    for (int i = 0; lines != null && i < lines.length(); i++) {
                        JSONObject line = lines.getJSONObject(i);
                        ChatMsg msg = new ChatMsg(line.optString("content"), line.optString("content"), 0, vodId + "-" + i);
                        msg.setSender(line.optString("sender"));
                        // the app joins with its user id offset by 1000000000, and so did the sender
                        msg.setSenderId(line.optLong("senderId") + 1000000000L);
                        msg.setTimeStamp(answer.getLong("startTime") + line.optLong("offset"));
                        chat.add(msg);
                    }
                    CHATS.put(vodId, chat);
                    REPLAYS.put(vodId, new VodObject(vodId, answer.getLong("startTime"), answer.getLong("endTime"), 0));
                    report(0, vodId);
                } catch (IOException | JSONException e) {
                    report(ERR_SITE_UNUSED, null);
                }
            }
        }).start();
    }

    /** The replay's details; one this site has not found has no length. */
    public void getVodDetail(final String vodId) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    long now = System.currentTimeMillis();
                    VodObject replay = replay(vodId);
                    listener.onVodDetail(replay != null ? replay : new VodObject(vodId, now, now, 0));
                }
            }
        });
    }

    private void report(final int errCode, final String vodId) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (vodId != null) {
                    listener.onVodObject(vodId);
                } else {
                    listener.onVodErr(errCode);
                }
            }
        });
    }

    private static JSONObject get(String url) throws IOException, JSONException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (Scanner body = new Scanner(connection.getInputStream(), "UTF-8")) {
            return new JSONObject(body.useDelimiter("\\A").next());
        } finally {
            connection.disconnect();
        }
    }
}
