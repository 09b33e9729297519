/*
 * Sends quality records such as page loads and stalls to the report host as asynchronous JSON
 * POSTs. The static setters fill ReportConfig with the room, user and page, and send stays silent
 * until a room id is set.
 */
package com.melsanor.melsanor_live_sdk.report;

import com.melsanor.melsanor_live_sdk.report.entity.RecordEntity;
import com.melsanor.melsanor_live_sdk.utils.JsonParser;
import com.melsanor.melsanor_live_sdk.utils.LiveNetEnv;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends the quality reports of the player and the courseware (start time, stalls, page loads)
 * to the report host, for the room and page last set.
 */
public class PageReporter {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final int TYPE_PAGE = 5;

    /**
     * Entering a room that is online clears this flag, while entering one that is offline keeps
     * its previous value.
     */
    public static boolean liveEnded;

    public static void enterRoom(long roomId, int userId, boolean isOnline) {
        ReportConfig.RID = roomId;
        ReportConfig.UID = String.valueOf(userId);
        liveEnded = !isOnline && liveEnded;
    }

    public static void setPage(int coursewareId, int pageId) {
        ReportConfig.COURSE_ID = coursewareId;
        ReportConfig.PAGE_ID = pageId;
    }

    /** A courseware page was shown. */
    public static void reportPage(int coursewareId, int pageId) {
        setPage(coursewareId, pageId);
        // Records the page in ReportConfig first and then sends a record of type 5 for it.
        send(new RecordEntity(TYPE_PAGE, "", 0, "", 0, 0));
    }

    public static void reset() {
        ReportConfig.RID = 0;
        ReportConfig.UID = "";
        ReportConfig.COURSE_ID = 0;
        ReportConfig.PAGE_ID = 0;
        liveEnded = false;
    }

    public void report(int msgType, String uri, long loadTime, String failMsg, int loadSpeed) {
        send(new RecordEntity(msgType, uri, loadTime, failMsg, 0, loadSpeed));
    }

    public void report(int msgType, String uri, long loadTime, String failMsg, int loadSpeed, String bufferInfo) {
        // The buffer summary is appended to the fail message after a space, so an empty failMsg
        // leaves a leading space.
        send(new RecordEntity(msgType, uri, loadTime, failMsg + " " + bufferInfo, 0, loadSpeed));
    }

    private static void send(RecordEntity entity) {
        // Nothing is sent before enterRoom or after reset, because both leave RID at 0.
        if (ReportConfig.RID == 0) {
            return;
        }
        Request request = new Request.Builder().url(LiveNetEnv.getCatonReportUrl() + "/report")
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JsonParser.toJson(entity)))
                .build();
        // enqueue returns at once; failed reports are dropped without retry.
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Closing the response releases the connection, since the body is never read.
                response.close();
            }
        });
    }
}
