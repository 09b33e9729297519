/*
 * Reply of the page request: a Page along with the code and error from BaseVideoHttpRes.
 */
package com.melsanor.melsanor_live_sdk.websocket.packet.videoclient;

import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.Page;

/**
 * Reply of getpage.
 */
public class GetPageRes extends BaseVideoHttpRes {
    private Page page;

    public Page getPage() {
        return page;
    }

    public void setPage(Page page) {
        this.page = page;
    }
}
