package com.zenvetia.course.ui.live.entity;

/**
 * Reply of the data centre to an uploaded course action.
 */
public class PointResult {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
