/*
 * Single callback for reporting an error message, which may be null.
 */
package com.zenvetia.staffapp.ui.base;

import android.support.annotation.Nullable;

public interface MvpView {

    /**
     * 处理Mvp异常,具体异常处理在实现类中处理
     * @param message 错误信息
     */
    void onError(@Nullable String message);
}
