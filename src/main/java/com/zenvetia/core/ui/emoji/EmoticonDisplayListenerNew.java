package com.zenvetia.core.ui.emoji;

import android.view.ViewGroup;

/**
 * Binds one grid cell. isDelBtn is true when pos equals the adapter's delete-button position, and
 * t may be null for padding cells.
 */
public interface EmoticonDisplayListenerNew<T> {
    /**
     * 加载数据
     * @param pos
     * @param parent
     * @param holder
     * @param t
     * @param isDelBtn
     */
    void onBindView(int pos, ViewGroup parent, MelsanorEmojiAdapter.ViewHolder holder, T t, boolean isDelBtn);
}
