/*
 * Turns JSON courseware messages into page, trace, erase-trace and page-scroll objects and queues
 * them on the shared CoursewareOperationQueue singleton, which later releases them in sequence
 * order. Live messages enter through handleBody or handleMessage, batch replies through
 * handleVideoBatch, and single page replies through handlePageResponse. Every page goes through
 * showPage. Offline pages are tagged with liveId before queuing, while online pages are first
 * prefetched through CoursewareImageLoader using the stored context. The context constructor
 * leaves offline false, so it always takes the prefetch path.
 */
package com.melsanor.melsanor_live_sdk.courseware;

import android.annotation.SuppressLint;
import android.content.Context;

import com.melsanor.melsanor_live_sdk.utils.AppLog;
import com.melsanor.melsanor_live_sdk.utils.CoursewareImageLoader;
import com.melsanor.melsanor_live_sdk.utils.JsonUtils;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.ClientMsgBody;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.EraseTrace;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.Page;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.PageScrollNotify;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.Trace;
import com.melsanor.melsanor_live_sdk.websocket.packet.videoclient.BaseVideoHttpRes;
import com.melsanor.melsanor_live_sdk.websocket.packet.videoclient.GetPageRes;
import com.melsanor.melsanor_live_sdk.websocket.packet.videoclient.VideoBatchRes;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 直播课件处理类
 * 处理传入的元数据
 */
public class CoursewareMessageHandler {

    /**
     * 是否为离线课件
     */
    boolean offline;
    long liveId;

    private Context context;

    public CoursewareMessageHandler(Context context) {
        this.context = context;
    }

    public CoursewareMessageHandler(long liveId, boolean offline) {
        this.liveId = liveId;
        this.offline = offline;
    }

    /**
     * Unwraps a message body into its numeric type and string payload and routes them through
     * handleMessage.
     */
    public void handleBody(ClientMsgBody body){
        handleMessage(body.geteType(), body.getBytes());
    }


    /**
     * Marks the page offline and stamps the liveId; CourseWareView later uses these two values to
     * load the image from offline storage instead of the network.
     */
    public void prepareOffline(Page page){
        page.setOffline(true);
        page.setLiveId(liveId);
    }

    /**
     * Type codes not listed below are dropped silently, with no log.
     */
    public void handleMessage(int type, String bytes) {
        switch (type) {
            case 10008:
                handlePage(bytes);
                break;
            case 10021:
                handlePageScroll(bytes);
                break;
            case 10006:
                handleTrace(bytes);
                break;
            case 10007:
                handleEraseTrace(bytes);
                break;
        }
    }

    /**
     * Returns false only when the reply is null or carries error code 40002 or 40004. A parse
     * exception is logged, leaves page null and still returns true, because showPage ignores null.
     */
    public boolean handlePageResponse(String bytes){
        Page page = null;
        try {
            GetPageRes getPage = JsonUtils.fromJson(bytes, GetPageRes.class);
            if(isSkippable(getPage))
                return false;
            page = getPage.getPage();
        }catch (Exception ex){
            AppLog.error(ex);
        }
        showPage(page);

        return true;
    }

    /**
     * Uses the same skip rule as handlePageResponse; a null or empty sequence map counts as
     * handled. Bodies are fed in the map's iteration order, which does not matter because the
     * queue re-sorts them by sequence. An exception in any body is logged and stops the remaining
     * bodies, but those already queued stay queued.
     */
    public boolean handleVideoBatch(String s){
        VideoBatchRes res;
        try {
            res = JsonUtils.fromJson(s, VideoBatchRes.class);
            if(isSkippable(res)) return false;
            Map<?, ClientMsgBody[]> broadCasts = res.getSequenceMap();
            if (broadCasts == null || broadCasts.size() == 0) {
                return true;
            }

            List<ClientMsgBody[]> bodisList =
                    new ArrayList<>(broadCasts.values());

            for(ClientMsgBody[] bodies : bodisList) {
                for(ClientMsgBody body : bodies){
                    handleBody(body);
                }
            }

        }catch (Exception ex){
            AppLog.error(ex);
        }
        return true;
    }

    /**
     * A reply with no error object is never skipped; only the two listed error codes cause a skip.
     */
    private boolean isSkippable(BaseVideoHttpRes res){
        if (res == null) {
            return true;
        }
        com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.Error error = res.getErr();
        if(error == null)
            return false;
        if(error.getiCode() == 40002 || error.getiCode() == 40004){
            return true;
        }

        return false;
    }

    /**
     * A null parse result is passed on as is, and the queue's enqueue discards null.
     */
    private void handleTrace(String bytes) {
        Trace trace = JsonUtils.fromJson(bytes, Trace.class);
        CoursewareOperationQueue.getInstance().addTrace(trace);
    }

    private void handleEraseTrace(String bytes) {
        EraseTrace eraseTrace = JsonUtils.fromJson(bytes, EraseTrace.class);
        CoursewareOperationQueue.getInstance().addEraseTrace(eraseTrace);
    }

    private void handlePage(String bytes) {
        Page page = JsonUtils.fromJson(bytes, Page.class);
        showPage(page);
    }

    @SuppressLint("CheckResult")
    private void showPage(Page page){
        if(page == null){
            return;
        }
        // Offline pages skip the network prefetch, since their image is loaded from offline
        // storage by liveId.
        if(offline) {
            prepareOffline(page);
        }else {
                CoursewareImageLoader.getInstance().prefetch(page, context);
            }
        CoursewareOperationQueue.getInstance().addPage(page);
    }

    private void handlePageScroll(String bytes) {
        PageScrollNotify pageScrollNotify = JsonUtils.fromJson(bytes, PageScrollNotify.class);
        if(pageScrollNotify == null) {
            return;
        }
        CoursewareOperationQueue.getInstance().addPageScroll(pageScrollNotify);
    }



}
