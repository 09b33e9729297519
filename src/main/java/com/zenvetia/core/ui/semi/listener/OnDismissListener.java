/*
 * Single-method callback that receives an untyped Object when onDismiss is invoked.
 */
package com.zenvetia.core.ui.semi.listener;

public interface OnDismissListener {
    void onDismiss(Object o);
}
