/*
 * Routes a notification, by its numeric type, to the first registered processor whose match
 * accepts that type. It routes listener registration the same way. Processors are kept in the
 * order they were added, with duplicates (by equals) skipped.
 */
package com.zenvetia.message.im.modules.onlinenotify.processor;

import com.zenvetia.message.im.model.BaseNotifyModel;
import com.zenvetia.message.im.common.BaseListener;

import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * 通知消息转发器
 */

public class ProcessorDispatcher {

    /**
     * Order matters: if two processors match the same type, only the earlier-added one ever
     * receives notifications or listeners.
     */
    private final List<AbstractProcessor> processors = new ArrayList<>();

    public ProcessorDispatcher() {
    }

    public void addProcessor(AbstractProcessor processor) {
        if(null != processor) {
            synchronized (processors) {
                if (!processors.contains(processor)) {
                    processors.add(processor);
                }
            }
        }
    }

    /**
     * A null model or an unmatched type is silently dropped. Exceptions thrown by match or
     * handleNotify are caught and printed, so they never reach the caller.
     */
    public void dispatch(int type, BaseNotifyModel notifyModel, boolean notify) {
        if(null == notifyModel) {
            return;
        }
        try {
            for(AbstractProcessor processor : processors) {
                if(processor.match(type)) {
                    processor.handleNotify(notifyModel, notify);
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The listener goes only to the first matching processor. A null listener or an unmatched type
     * registers nothing.
     */
    public void registerListener(int type, BaseListener listener) {
        if (null == listener) {
            return;
        }

        try {
            for(AbstractProcessor processor : processors) {
                if(processor.match(type)) {
                    processor.registerListener(listener);
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
