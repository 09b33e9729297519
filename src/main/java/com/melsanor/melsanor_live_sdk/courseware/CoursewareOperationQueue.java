/*
 * Holds courseware operations in one process-wide priority queue ordered by sequence number and
 * hands them to a single listener once playback reaches them. The message handler adds items
 * through the add methods, and each add stamps an operation-type tag from 1 to 4. dispatchDue then
 * polls, in ascending order, every item whose sequence is at or below the given value, and calls
 * the listener method that matches its tag.
 */
package com.melsanor.melsanor_live_sdk.courseware;

import android.annotation.SuppressLint;

import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.BaseOperation;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.EraseTrace;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.Page;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.PageScrollNotify;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.Trace;

import java.util.Comparator;
import java.util.PriorityQueue;

public class CoursewareOperationQueue {

    public interface OperationListener{

        void onTrace(Trace trace);

        void onEraseTrace(EraseTrace eraseTrace);

        void onPage(Page page);

        void onPageScroll(PageScrollNotify pageScrollNotify);
    }

    private PriorityQueue<BaseOperation> operations;

    private OperationListener listener;

    /**
     * Creates the single instance lazily, re-checking under the class lock so that two first
     * callers cannot build two queues.
     */
    public static CoursewareOperationQueue getInstance(){
        if(instance == null){
            synchronized (CoursewareOperationQueue.class) {
                if(instance == null)
                    instance = new CoursewareOperationQueue();
            }
        }

        return instance;
    }

    public void setListener(OperationListener listener){
        this.listener = listener;
    }

    private CoursewareOperationQueue(){
        Comparator<BaseOperation> opComparator = new Comparator<BaseOperation>() {
            @Override
            public int compare(BaseOperation o1, BaseOperation o2) {
                // Orders items by ascending sequence; for example, sequences 5 and 9 give -4, so 5
                // comes out first. Items with equal sequences have no guaranteed order between
                // them.
                return (int) (o1.getSequence() - o2.getSequence());
            }
        };

        operations = new PriorityQueue<>(11, opComparator);
    }

    private static CoursewareOperationQueue instance;

    void addTrace(Trace trace){
        enqueue(trace, 1);
    }

    void addEraseTrace(EraseTrace eraseTrace){
        enqueue(eraseTrace, 2);
    }

    @SuppressLint("CheckResult")
    public void addPage(Page page){
        enqueue(page, 3);
    }

    void addPageScroll(PageScrollNotify pageScrollNotify){
        enqueue(pageScrollNotify, 4);
    }

    /**
     * The tag is written onto the operation object itself, and dispatchDue later relies on it to
     * cast the item back to its concrete type.
     */
    private void enqueue(BaseOperation operation, int operationType){

        if(operation == null)
            return;

        operation.setOperationType(operationType);
        operations.add(operation);
    }

    /**
     * Example: with queued sequences 3, 7 and 12 and seq 7, the items for 3 and 7 are dispatched
     * and 12 waits. Due items are removed even when no listener is set, so they are lost rather
     * than kept. An item with an unknown tag is removed and not dispatched.
     */
    public void dispatchDue(long seq){

        if(operations.size() == 0) return;

        BaseOperation operation = operations.peek();

        while(operation != null && operation.getSequence() <= seq){
                BaseOperation op = operations.poll();

                if(listener != null) {
                    switch (op.getOperationType()) {
                        case 1:
                            listener.onTrace((Trace) op);
                            break;
                        case 2:
                            listener.onEraseTrace((EraseTrace) op);
                            break;
                        case 3:
                            listener.onPage((Page) op);
                            break;
                        case 4:
                            listener.onPageScroll((PageScrollNotify) op);
                            break;
                    }
                }

                operation = operations.peek();
        }
    }

    public void clear(){
        operations.clear();
    }

    /**
     * Drops pending operations and detaches the view, so later dispatches remove due items without
     * delivering them.
     */
    public void release(){
        clear();
        listener = null;
    }
}
