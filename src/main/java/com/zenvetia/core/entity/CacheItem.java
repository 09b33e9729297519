package com.zenvetia.core.entity;

/**
 * One part of the storage bar on the cache screen: its name, its colour resource and its share
 * in percent.
 */
public class CacheItem {
    private String name;
    private int color;
    private int percent;

    public CacheItem(String name, int color, int percent) {
        this.name = name;
        this.color = color;
        this.percent = percent;
    }

    public String getName() {
        return name;
    }

    public int getColor() {
        return color;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }
}
