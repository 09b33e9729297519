// A stand-in for the BaiJia live SDK's task queue, not the SDK itself: runs its tasks one after
// another, each task reading the one before it, and asks the listener after each whether to stop.
package com.baijiahulian.livecore.utils;

import com.baijiahulian.livecore.context.LPError;
import com.baijiahulian.livecore.context.LPSDKContext;

import java.util.ArrayList;
import java.util.List;

public class LPSDKTaskQueue {

    public enum TaskQueueState {
        Idle, Running, Paused, Completed
    }

    public interface LPTaskQueueListener {
        void onTaskQueueShouldStart(LPSDKTaskQueue queue);

        boolean areYouNeedPauseTheTaskQueue(LPSDKTaskQueue queue, TaskItem item);

        void onTaskQueueFinished(LPSDKTaskQueue queue);
    }

    public static abstract class TaskItem<T> implements Runnable {
        private final LPSDKContext sdkContext;
        private LPSDKTaskQueue queue;
        private TaskItem previous;
        private T result;
        private LPError error;
        private boolean done;

        protected TaskItem(LPSDKContext sdkContext) {
            this.sdkContext = sdkContext;
        }

        public TaskItem getPreviousTaskItem() {
            return previous;
        }

        public T getResult() {
            return result;
        }

        public LPError getError() {
            return error;
        }

        public void setResult(T result) {
            this.result = result;
            finish();
        }

        public void setError(LPError error) {
            this.error = error;
            finish();
        }

        private void finish() {
            if (done) return;
            done = true;
            if (queue != null) {
                queue.onItemDone(this);
            }
        }
    }

    private final LPTaskQueueListener listener;
    private final List<TaskItem> items = new ArrayList<>();
    private TaskQueueState state = TaskQueueState.Idle;
    private int current = -1;

    public LPSDKTaskQueue(LPTaskQueueListener listener) {
        this.listener = listener;
    }

    public void addTaskItem(TaskItem item) {
        item.queue = this;
        item.previous = items.isEmpty() ? null : items.get(items.size() - 1);
        items.add(item);
    }

    public int getTaskCount() {
        return items.size();
    }

    public TaskQueueState getState() {
        return state;
    }

    public void start() {
        state = TaskQueueState.Running;
        if (listener != null) {
            listener.onTaskQueueShouldStart(this);
        }
        next();
    }

    private void next() {
        current++;
        if (current >= items.size()) {
            state = TaskQueueState.Completed;
            if (listener != null) {
                listener.onTaskQueueFinished(this);
            }
            return;
        }
        items.get(current).run();
    }

    private void onItemDone(TaskItem item) {
        if (state != TaskQueueState.Running) return;
        if (listener != null && listener.areYouNeedPauseTheTaskQueue(this, item)) {
            state = TaskQueueState.Paused;
            listener.onTaskQueueFinished(this);
            return;
        }
        next();
    }
}
