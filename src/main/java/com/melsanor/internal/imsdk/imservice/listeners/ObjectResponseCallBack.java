/*
 * Receives a socket request's parsed model, or an error code with text.
 */
package com.melsanor.internal.imsdk.imservice.listeners;

import com.melsanor.internal.imsdk.imservice.model.BaseModel;

public interface ObjectResponseCallBack {
    void onSuccess(BaseModel data);
    void onFailure(int code, String extra);
}
