/*
 * Maps the full detail reply for Gson. DeductDetailNewPresenter accepts it only when flag is 1 and
 * resultMessage is present, and then passes the whole object, not just resultMessage, to the view.
 */
package com.zenvetia.usercenter.mypercentage.presenter;

import com.zenvetia.usercenter.mypercentage.entity.DeductDetailNewEntity;

/**
 * Reply of the monthly commission detail request: flag 1 on success, the month in resultMessage.
 */
public class DetailDetailHttpResult {
    private int flag;
    private String rsdesp;
    private DeductDetailNewEntity resultMessage;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getRsdesp() {
        return rsdesp;
    }

    public void setRsdesp(String rsdesp) {
        this.rsdesp = rsdesp;
    }

    public DeductDetailNewEntity getResultMessage() {
        return resultMessage;
    }

    public void setResultMessage(DeductDetailNewEntity resultMessage) {
        this.resultMessage = resultMessage;
    }
}
