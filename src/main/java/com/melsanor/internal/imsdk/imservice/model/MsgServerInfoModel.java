/*
 * Plain holder for the answer of the server discovery request, filled through its setters, with no
 * logic of its own.
 */
package com.melsanor.internal.imsdk.imservice.model;

/**
 * Where the message server is, as the discovery request answers it. IMSocketManager connects to
 * token (the server's address) and port.
 */
public class MsgServerInfoModel extends BaseModel {
    private String mHost;
    private String mIp;
    private String mPath;
    private String mProtocol;
    /**
     * Stays 0 until setPort is called.
     */
    private int mPort;
    private String mToken;

    public String getHost() {
        return mHost;
    }

    public void setHost(String host) {
        mHost = host;
    }

    public String getIp() {
        return mIp;
    }

    public void setIp(String ip) {
        mIp = ip;
    }

    public String getPath() {
        return mPath;
    }

    public void setPath(String path) {
        mPath = path;
    }

    public String getProtocol() {
        return mProtocol;
    }

    public void setProtocol(String protocol) {
        mProtocol = protocol;
    }

    public int getPort() {
        return mPort;
    }

    public void setPort(int port) {
        mPort = port;
    }

    public String getToken() {
        return mToken;
    }

    public void setToken(String token) {
        mToken = token;
    }

    @Override
    public String toString() {
        // Leaves out path and protocol; the token is printed in full.
        return "MsgServerInfoModel{host='" + mHost + "', ip='" + mIp + "', port=" + mPort + ", token='" + mToken + "'}";
    }
}
