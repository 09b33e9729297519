/*
 * A stand-in for the Gensee SDK (com.gensee), not that SDK: only the members this app calls,
 * written from its callers. There is no Gensee service here: rooms and replays are joined and
 * report their states to the callbacks, but carry no audio, video or documents.
 */
package com.gensee.download;

/** A replay download and its progress. */
public class VodDownLoadEntity {
    private String downLoadId;
    private String downLoadUrl;
    private String connectSvr;
    private String nickName;
    private long siteId;
    private String UUID;
    private long userId;
    private int nPercent;
    private int nReserved1;
    private int nReserved2;
    private String sReserved3;
    private String sReserved4;

    public VodDownLoadEntity(String downLoadId) {
        this.downLoadId = downLoadId;
    }

    public String getDownLoadId() {
        return downLoadId;
    }

    public String getDownLoadUrl() {
        return downLoadUrl;
    }

    public String getConnectSvr() {
        return connectSvr;
    }

    public String getNickName() {
        return nickName;
    }

    public long getSiteId() {
        return siteId;
    }

    public String getUUID() {
        return UUID;
    }

    public long getUserId() {
        return userId;
    }

    public int getnPercent() {
        return nPercent;
    }

    void setnPercent(int nPercent) {
        this.nPercent = nPercent;
    }

    public int getnReserved1() {
        return nReserved1;
    }

    public int getnReserved2() {
        return nReserved2;
    }

    public String getsReserved3() {
        return sReserved3;
    }

    public String getsReserved4() {
        return sReserved4;
    }
}
