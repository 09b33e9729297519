package com.zenvetia.staffapp.im.notify;

import com.zenvetia.staffapp.im.model.BaseNotifyModel;
import com.zenvetia.staffapp.im.notify.processor.AbstractProcessor;
import com.zenvetia.staffapp.im.notify.processor.ProcessorDispatcher;

/**
 * @ClassName NotifyHandler
 * @Description class for notify handler: manage and dispatch notify to processor.
 */
public class NotifyHandler {
    //处理器及监听器管理
    private ProcessorDispatcher dispatcher = new ProcessorDispatcher();

    /**
     * 注册通知处理器
     *
     * @param processor
     */
    public void registerProcessor(AbstractProcessor processor) {
        // The dispatcher is created with the handler, so these checks only guard against it being
        // cleared.
        if (dispatcher != null) {
            dispatcher.registerProcessor(processor);
        }
    }

    /**
     * 注册监听器
     *
     * @param type
     * @param listener
     */
    public void addListener(int type, BaseListener listener) {
        // The type number is passed to the dispatcher unchanged.
        if (dispatcher != null) {
            dispatcher.addListener(type, listener);
        }
    }

    /**
     * 发送通知到处理器
     *
     * @param type
     * @param model
     * @param syncDb
     */
    public void dispatchNotify(int type, BaseNotifyModel model, boolean syncDb) {
        // Matching the type to a processor is left to the dispatcher.
        if (dispatcher != null) {
            dispatcher.dispatchNotify(type, model, syncDb);
        }
    }
}
