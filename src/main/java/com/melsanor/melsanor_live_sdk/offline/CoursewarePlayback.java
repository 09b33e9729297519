/*
 * Replays recorded courseware messages for an offline session from a map of sequence numbers to
 * message bodies. seek clears the shared CoursewareOperationQueue and rebuilds the page at a
 * target sequence from the nearest earlier page-turn message plus later trace, erase and scroll
 * messages. It then prepares the CoursewareMessageHandler with that page and queues it.
 * replayMessages passes the bodies in a time window to the same handler. If the entity is null,
 * the map and handler stay null, and findPage and replayMessages catch the resulting exceptions
 * and do nothing.
 */
package com.melsanor.melsanor_live_sdk.offline;

import android.annotation.SuppressLint;

import com.blankj.utilcode.util.StringUtils;
import com.melsanor.melsanor_live_sdk.courseware.CoursewareMessageHandler;
import com.melsanor.melsanor_live_sdk.courseware.CoursewareOperationQueue;
import com.melsanor.melsanor_live_sdk.offline.entity.VideoFullMessageEntity;
import com.melsanor.melsanor_live_sdk.utils.AppLog;
import com.melsanor.melsanor_live_sdk.utils.HostResolver;
import com.melsanor.melsanor_live_sdk.utils.JsonUtils;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.ClientMsgBody;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.EraseTrace;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.Page;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.Point;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.PageScrollNotify;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.RoomInfo;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.Trace;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 离线课件的回放器
 */
public class CoursewarePlayback {
    /**
     * Maps each sequence to the bodies recorded at it. An entry whose first body has eType 10008
     * is parsed as a Page.
     */
    private Map<Long, ClientMsgBody[]> sequenceMap;
    /**
     * This offline-mode handler is prepared by seek and fed by replayMessages.
     */
    private CoursewareMessageHandler recorder;
    /**
     * Stays 0 when the entity carries no RoomInfo.
     */
    private long roomId;

    public CoursewarePlayback(VideoFullMessageEntity messageEntity) {
        if (messageEntity == null)
            return;

        sequenceMap = messageEntity.getSequenceMap();
        if (sequenceMap == null) {
            // An empty map lets later lookups run with no messages instead of failing on null.
            sequenceMap = new HashMap<>();
        }

        RoomInfo roomInfo = messageEntity.getRoomInfo();
        if (roomInfo != null) {
            roomId = roomInfo.getiRoomId();
        }
        recorder = new CoursewareMessageHandler(roomId, true);
    }

    /**
     * 课件跳转到fromSequence
     */
    public void seek(long fromSequence) {
        // 先清空所有队列
        CoursewareOperationQueue.getInstance().clear();

        // 从fromSequence往前寻找最近的一次翻页
        Page page = findPage(fromSequence);
        // When no usable page turn exists, the queue stays cleared and the handler is not
        // prepared.
        if (page == null)
            return;

        // 初始化记录器状态
        recorder.prepareOffline(page);
        // 加入最近翻页
        CoursewareOperationQueue.getInstance().addPage(page);
    }

    public void replayMessages(long currentTime, int duration) {
        try {
            // duration is multiplied by 1000 to match currentTime's scale: currentTime 5000 with
            // duration 2 replays sequences in (5000, 7000].
            List<ClientMsgBody> messageList = getMessagesBetween(currentTime, currentTime + (duration *1000L));
            // null means the window holds no messages.
            if (messageList == null)
                return;

            for (ClientMsgBody body : messageList) {
                recorder.handleBody(body);
            }
        } catch (Exception e) {
            // A failure on any body is logged and ends the rest of this window.
            AppLog.error(e);
        }
    }

    /**
     * 课件跳转到fromSequence时，先找到fromSequence之前的最近一次翻页
     */
    private Page findPage(long fromSequence) {
        try {
            Iterator<Long> iterator = sequenceMap.keySet().iterator();
            // distance starts at fromSequence, so a candidate needs 0 <= fromSequence - sequence <
            // fromSequence. For example, page turns at 100 and 300 with target 350 give distances
            // 250 and 50, and 300 wins. A page turn at sequence 0 never wins, because its distance
            // equals the start value.
            long distance = fromSequence;
            long key = 0;
            while (iterator.hasNext()) {
                long sequence = iterator.next();
                ClientMsgBody[] bodies = sequenceMap.get(sequence);
                if (bodies == null || bodies.length == 0) {
                    continue;
                }

                ClientMsgBody body = bodies[0];
                // Only the first body of an entry decides whether the entry is a page-turn
                // candidate.
                if (body.geteType() != 10008) {
                    continue;
                }

                long dis = fromSequence - sequence;
                if (dis >= 0 && dis < distance) {
                    key = sequence;
                    distance = dis;
                }
            }
            // If no candidate matched, key stays 0 and whatever is stored under 0 is read. A
            // missing entry throws, and the catch then returns null.
            ClientMsgBody[] keyBodies = sequenceMap.get(key);
            String bytes = keyBodies[0].getBytes();
            if (StringUtils.isEmpty(bytes)) {
                return null;
            }
            // Applying the messages in (key, fromSequence] brings the page up to the target: with
            // a page turn at 300 and a target of 350, the messages at 301 through 350 are applied
            // in ascending order.
            Page page = JsonUtils.fromJson(bytes, Page.class);
            if (page == null) {
                return null;
            }
            // 更新翻页的sequence
            page.setSequence(fromSequence);
            // 从关键帧开始应用后续消息
            List<ClientMsgBody> messageList = getMessagesBetween(key, fromSequence);
            // 操作当前课件
            applyMessages(page, messageList);
            return page;
        } catch (Exception e) {
            AppLog.error(e);
        }
        return null;
    }

    /**
     * 将翻页之后的笔迹、擦除和滚动消息应用到page上
     */
    private void applyMessages(Page page, List<ClientMsgBody> sequenceMessageList) {
        // With nothing to apply, the page stays exactly as it was parsed from the page turn.
        if (sequenceMessageList == null || sequenceMessageList.size() == 0)
            return;

        for (ClientMsgBody body : sequenceMessageList) {
            String bytes = body.getBytes();
            if (StringUtils.isEmpty(bytes))
                continue;

            int eType = body.geteType();
            // Messages of any other type in the range are skipped.
            if (eType == 10006) {
                applyTrace(bytes, page);
            } else if (eType == 10007) {
                applyEraseTrace(bytes, page);
            }else if (eType == 10021) {
                applyScroll(bytes, page);
            }
        }
    }

    /**
     * 直播间消息中获取到的sequence覆盖范围为左开右闭
     */
    @SuppressLint("UseSparseArrays")
    private List<ClientMsgBody> getMessagesBetween(long startSequence, long endSequence) {
        // Collects the bodies whose sequences fall in (start, end] and keeps each entry's internal
        // order: start 100 and end 300 take keys 200 and 300 but not 100. It returns null rather
        // than an empty list.
        List<ClientMsgBody> messageList = new ArrayList<>();
        List<Long> sequenceList = new ArrayList<>(sequenceMap.keySet());
        // 升序排序
        Collections.sort(sequenceList);
        // The keys are copied and sorted because HashMap iteration does not follow sequence order,
        // and the replay needs ascending order.
        for (long sequence : sequenceList) {
            if (sequence > startSequence && sequence <= endSequence) {
                ClientMsgBody[] bodies = sequenceMap.get(sequence);
                messageList.addAll(Arrays.asList(bodies));
            }
        }
        // Callers test for null, not for an empty list.
        if (messageList.size() == 0)
            return null;
        return  messageList;
    }

    /**
     * 将线操作到page中
     */
    private void applyTrace(String bytes, Page page) {
        Trace trace = JsonUtils.fromJson(bytes, Trace.class);
        if (trace == null) {
            return;
        }

        int traceId = trace.getiId();
        Map<Integer, Trace> traceMap = page.getTraces();
        // A trace id already on the page has its points extended through HostResolver.mergePoints,
        // and a new id is added as a whole trace.
        Trace originTrace = traceMap.get(traceId);
        if (originTrace != null) {
            Point[] points = originTrace.getPoints();
            originTrace.setPoints(HostResolver.mergePoints(points, trace.getPoints()));
        } else {
            traceMap.put(traceId, trace);
        }
    }

    private void applyEraseTrace(String bytes, Page page) {
        EraseTrace eraseTrace = JsonUtils.fromJson(bytes, EraseTrace.class);
        if (eraseTrace == null) {
            return;
        }

        // An erase is applied only when both the page id and the courseware id match the rebuilt
        // page.
        if (eraseTrace.getiPageId() != page.getiPageId()) {
            return;
        }

        if (eraseTrace.getiCoursewareId() != page.getiCoursewareId()) {
            return;
        }

        int[] traceIds = eraseTrace.getTraceIds();
        // Ids that are not on the page are ignored by Map.remove.
        for (int traceId : traceIds) {
            page.getTraces().remove(traceId);
        }
    }

    private void applyScroll(String bytes, Page page) {
        PageScrollNotify pageScrollNotify = JsonUtils.fromJson(bytes, PageScrollNotify.class);
        if (pageScrollNotify == null) {
            return;
        }
        // As with erases, a scroll for another page or courseware is ignored.
        if (pageScrollNotify.getiPageId() != page.getiPageId()) {
            return;
        }

        if (pageScrollNotify.getiCoursewareId() != page.getiCoursewareId()) {
            return;
        }
        // Each scroll overwrites the position, so the last matching scroll in the range wins.
        page.setiScrollPosition(pageScrollNotify.getiScrollPosition());
    }
}
