package com.zenvetia.message.work.entity;

import java.io.Serializable;

/**
 * One notice type of the filter: its number and its name, as workMessageType lists them.
 */
public class WorkTypeEntity implements Serializable {
    private int key;
    private String value;

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
