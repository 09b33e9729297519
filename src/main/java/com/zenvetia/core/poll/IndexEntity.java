/*
 * A mutable holder for one sample that is filled only through its setters and has no getters. Any
 * field left unset keeps Java's default: 0 for the numbers and null for the strings.
 */
package com.zenvetia.core.poll;

/**
 * One sample of the app's performance, uploaded as JSON by PollingService.
 */
public class IndexEntity {
    private double cpu;
    private double flow;
    private double memory;
    /**
     * A whole count, unlike the fractional measures above it.
     */
    private long fps;
    private String appVersion;
    private String osVersion;
    private String device;
    private String tel;
    private String page;
    /**
     * Kept as text, so its format is whatever the caller passes.
     */
    private String time;

    public void setCpu(double cpu) {
        this.cpu = cpu;
    }

    public void setFlow(double flow) {
        this.flow = flow;
    }

    public void setMemory(double memory) {
        this.memory = memory;
    }

    public void setFps(long fps) {
        this.fps = fps;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
