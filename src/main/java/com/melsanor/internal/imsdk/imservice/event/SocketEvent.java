package com.melsanor.internal.imsdk.imservice.event;

/**
 * Steps of reaching the message server: address request over HTTP, TCP connect, server time.
 */
public enum SocketEvent {
    NONE,
    REQING_MSG_SERVER_ADDRS,
    REQ_MSG_SERVER_ADDRS_FAILED,
    REQ_MSG_SERVER_ADDRS_SUCCESS,
    CONNECTING_MSG_SERVER,
    CONNECT_MSG_SERVER_SUCCESS,
    CONNECT_MSG_SERVER_FAILED,
    MSG_SERVER_DISCONNECTED,
    REQING_SERVER_TIME,
    REQ_SERVER_TIME_SUCCESS,
    REQ_SERVER_TIME_FAILED
}
