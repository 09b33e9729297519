package com.zenvetia.new_im.websocket;

/**
 * Answer to one IM request. onSuccess gets the reply (its resultCode says whether the server did
 * the work); onFailed and onTimeOut get the request's stanza id when no reply could be had: the
 * request could not be sent, or no reply came in time.
 */
public interface ImPacketListener<T> {

    void onSuccess(T result);

    void onFailed(String stanza);

    void onTimeOut(String stanza);
}
