/*
 * Wraps a single ProcessorDispatcher and forwards processor registration, listener registration
 * and incoming notifications to it. The second argument of handleNotify decides whether processors
 * call their result listeners.
 */
package com.zenvetia.message.im.modules.onlinenotify;

import com.zenvetia.message.im.common.BaseListener;
import com.zenvetia.message.im.model.BaseNotifyModel;
import com.zenvetia.message.im.modules.onlinenotify.processor.AbstractProcessor;
import com.zenvetia.message.im.modules.onlinenotify.processor.ProcessorDispatcher;

public class NotifyHandler {
    private ProcessorDispatcher mDispatcher;

    public NotifyHandler() {
        mDispatcher = new ProcessorDispatcher();
    }

    public void registerProcessor(AbstractProcessor processor) {
        // mDispatcher is assigned only in the constructor, so in this class it is non-null
        // whenever these guards run.
        if (mDispatcher != null) {
            mDispatcher.addProcessor(processor);
        }
    }

    public void registerResultListener(int notifyType, BaseListener listener) {
        if (mDispatcher != null) {
            mDispatcher.registerListener(notifyType, listener);
        }
    }

    public void handleNotify(int type, BaseNotifyModel model, boolean needNotifyResult) {
        if (mDispatcher != null) {
            mDispatcher.dispatch(type, model, needNotifyResult);
        }
    }
}
