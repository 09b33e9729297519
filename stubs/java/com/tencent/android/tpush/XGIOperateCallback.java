/*
 * A stand-in for the Tencent XG push SDK (com.tencent.android.tpush), not that SDK: it registers
 * nothing outside the device and only offers the members this app calls.
 */
package com.tencent.android.tpush;

public interface XGIOperateCallback {
    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
