/*
 * Heartbeat response that declares nothing beyond the base response fields.
 */
package com.melsanor.melsanor_live_push.websocket.packet.im;

import com.melsanor.melsanor_live_push.websocket.packet.im.base.ImLiveBaseResponse;

public class ImLiveHeartbeatRes extends ImLiveBaseResponse {
}
