/*
 * Plain holder for a code and a corps name, both null until set, with no parsing or checks.
 */
package com.zenvetia.core.greendao.entity;

public class CorpEntity {
    private String code;
    private String corpsName;

    public void setCode(String code) {
        this.code = code;
    }

    public void setCorpsName(String corpsName) {
        this.corpsName = corpsName;
    }

    public String getCode() {
        return code;
    }

    public String getCorpsName() {
        return corpsName;
    }
}
