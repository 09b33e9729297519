/*
 * Holds a quiz notice: the page URL of the quiz, its id and its sequence, all stored as given.
 */
package com.melsanor.melsanor_live_sdk.websocket.packet.roomclient;

/**
 * A quiz in class pushed to the students.
 */
public class SuiTangKaoNotify {
    private String sUrl;
    private int iQuizId;
    private long lSequence;

    public String getsUrl() {
        return sUrl;
    }

    public void setsUrl(String sUrl) {
        this.sUrl = sUrl;
    }

    public int getiQuizId() {
        return iQuizId;
    }

    public void setiQuizId(int iQuizId) {
        this.iQuizId = iQuizId;
    }

    public long getlSequence() {
        return lSequence;
    }

    public void setlSequence(long lSequence) {
        this.lSequence = lSequence;
    }
}
