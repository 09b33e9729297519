/*
 * A stand-in for the Gensee SDK (com.gensee), not that SDK: only the members this app calls,
 * written from its callers. There is no Gensee service here: rooms and replays are joined and
 * report their states to the callbacks, but carry no audio, video or documents.
 */
package com.gensee.entity;

/** A document shared in a room or replay. */
public class DocInfo {
    private String docId;
    private String docName;

    public String getDocId() {
        return docId;
    }

    public String getDocName() {
        return docName;
    }
}
