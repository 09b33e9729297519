/*
 * Buffers whiteboard operations in a priority queue ordered by sequence and releases them to a
 * listener once a playback position reaches them. Callers tag each operation with a type code in
 * addOperation. They then call executeOperation with the current position, which removes every due
 * operation in ascending order and dispatches it by type. clear drops whatever is still pending.
 */
package com.melsanor.melsanor_live_sdk.websocket;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.BaseOperation;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.EraseTrace;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.Page;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.Trace;

import java.util.Comparator;
import java.util.PriorityQueue;

public class CoursewareSynchronizer {

    private OperationListener listener;
    private PriorityQueue<BaseOperation> queue;

    public CoursewareSynchronizer() {
        // Ascending sequence order means peek returns the earliest pending operation; queued
        // sequences 500 and 300 come out as 300 first.
        Comparator<BaseOperation> comparator = new Comparator<BaseOperation>() {
            @Override
            public int compare(BaseOperation o1, BaseOperation o2) {
                return (int) (o1.getSequence() - o2.getSequence());
            }
        };
        queue = new PriorityQueue<>(11, comparator);
    }

    public void setOperationListener(OperationListener listener) {
        this.listener = listener;
    }

    /**
     * The type code decides dispatch later: 1 is cast to Trace, 2 to EraseTrace, 3 to Page, and
     * any other value is polled without a callback.
     */
    public void addOperation(BaseOperation operation, int type) {
        operation.setOperationType(type);
        queue.add(operation);
    }

    /**
     * Drains recursively: with sequences 100, 200 and 300 queued and sequence 250, it dispatches
     * 100, then 200, and leaves 300 queued. Due operations are polled even when no listener is
     * set.
     */
    public void executeOperation(long sequence) {
        if (queue.size() == 0) {
            return;
        }
        BaseOperation first = queue.peek();
        if (first != null && first.getSequence() <= sequence) {
            BaseOperation baseOperation = queue.poll();
            if (listener != null) {
                LogUtils.d("操作执行时间: " + TimeUtils.millis2String(baseOperation.getSequence()),
                        "类型：" + baseOperation.getOperationType(),
                        "baseOperation: " + baseOperation);
                switch (baseOperation.getOperationType()) {
                    case 1:
                        listener.onAddTrace((Trace) baseOperation);
                        break;
                    case 2:
                        listener.onRemoveTrace((EraseTrace) baseOperation);
                        break;
                    case 3:
                        listener.onPageChangeNotify((Page) baseOperation);
                        break;
                    default:
                        break;
                }
            }
            // Recurse so the next operation, if also due, is released in the same call.
            executeOperation(sequence);
        }
    }

    public void clear() {
        queue.clear();
    }

    public interface OperationListener {
        void onAddTrace(Trace trace);

        void onRemoveTrace(EraseTrace eraseTrace);

        void onPageChangeNotify(Page page);
    }

}
