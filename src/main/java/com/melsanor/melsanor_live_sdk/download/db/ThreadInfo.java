/*
 * Holds one part of a download as a plain mutable bean: the part id, the download tag, the URI,
 * the byte range and how many of its bytes are written. The range is inclusive, so a whole
 * 1000-byte file is start 0, end 999. The worker writes at start + finished and raises finished
 * after each buffer, and that count is what the table saves for a resume.
 */
package com.melsanor.melsanor_live_sdk.download.db;

/**
 * One part of a download: bytes start..end of uri, of which finished are on disk. tag names the
 * download the part belongs to.
 */
public class ThreadInfo {
    private int id;
    private String tag;
    private String uri;
    private long start;
    private long end;
    private long finished;

    public ThreadInfo() {
    }

    public ThreadInfo(int id, String tag, String uri, long start, long end, long finished) {
        this.id = id;
        this.tag = tag;
        this.uri = uri;
        this.start = start;
        this.end = end;
        this.finished = finished;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public long getFinished() {
        return finished;
    }

    public void setFinished(long finished) {
        this.finished = finished;
    }
}
