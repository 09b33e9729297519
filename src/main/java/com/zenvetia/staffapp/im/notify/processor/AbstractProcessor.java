/*
 * Base for the typed notification processors: each subclass fixes one numeric type, a model type T
 * and a listener type L. matchesType lets a caller pick the processor whose getType equals a
 * notification's type before calling process. Subclasses walk the shared weak-reference listener
 * list to notify their listeners.
 */
package com.zenvetia.staffapp.im.notify.processor;

import com.melsanor.internal.imsdk.utils.ListenerUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName AbstractProcessor
 * @Description 通知处理器基础类
 */
public abstract class AbstractProcessor<L, T> {
    //监听器
    protected final List<WeakReference<L>> listeners = new ArrayList<>();

    /**
     * 添加监听器
     *
     * @param listener
     */
    protected void addListener(L listener) {
        // Null listeners are ignored, and storing the listener is left to ListenerUtils.
        if (listener != null) {
            ListenerUtils.addListener(listeners, listener);
        }
    }

    /**
     * 判断是否匹配相应处理类型
     *
     * @param type
     * @return
     */
    public boolean matchesType(int type) {
        return getType() == type;
    }

    /**
     * 获取类型
     *
     * @return
     */
    protected abstract int getType();

    /**
     * 处理逻辑
     *
     * @param t
     */
    protected abstract void process(T t, boolean syncDb);
}
