/*
 * A stand-in for the Gensee SDK (com.gensee), not that SDK: only the members this app calls,
 * written from its callers. There is no Gensee service here: rooms and replays are joined and
 * report their states to the callbacks, but carry no audio, video or documents.
 */
package com.gensee.entity;

/** A question and answer of a replay. */
public class QAMsg {
    private String question;
    private String answer;

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }
}
