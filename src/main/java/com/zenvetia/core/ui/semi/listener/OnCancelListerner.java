/*
 * Single-method callback that receives an untyped Object when onCancel is invoked.
 */
package com.zenvetia.core.ui.semi.listener;

public interface OnCancelListerner {
    void onCancel(Object o);
}
