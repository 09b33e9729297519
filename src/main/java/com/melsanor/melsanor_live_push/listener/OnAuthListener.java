/*
 * Reports an authentication result: success returns two host strings, and failure adds the
 * exception and room id.
 */
package com.melsanor.melsanor_live_push.listener;

public interface OnAuthListener {
    /**
     * 安全认证成功
     */
    void onAuthSuccess(String roomClientHost,String imServer);

    /**
     * 安全认证失败
     */
    void onAuthFailed(String roomClientHost,Exception e, int roomId);
}
