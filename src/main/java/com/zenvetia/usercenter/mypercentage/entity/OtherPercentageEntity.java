/*
 * Holds a month's pay not tied to orders, which DeductDetailNewPresenter maps from the
 * resultMessage object of its second request and passes to updateOtherDataView. The total and each
 * item's pay are strings passed on unparsed.
 */
package com.zenvetia.usercenter.mypercentage.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Performance pay that is not tied to an order number (非提成绩效), with its total.
 */
public class OtherPercentageEntity {
    private String notPercentageTotal;
    /**
     * Empty by default, so a reply without the key still gives a list. An explicit null in the
     * reply replaces it with null.
     */
    private List<NotPercentageBean> notPercentage = new ArrayList<>();

    public String getNotPercentageTotal() {
        return notPercentageTotal;
    }

    public void setNotPercentageTotal(String notPercentageTotal) {
        this.notPercentageTotal = notPercentageTotal;
    }

    public List<NotPercentageBean> getNotPercentage() {
        return notPercentage;
    }

    public void setNotPercentage(List<NotPercentageBean> notPercentage) {
        this.notPercentage = notPercentage;
    }

    public static class NotPercentageBean {
        private String description;
        private String pay;
        /**
         * Transient like the flags on the order rows, so Gson leaves both this flag and check
         * false after every parse.
         */
        private transient boolean edit;
        private transient boolean check;

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getPay() {
            return pay;
        }

        public void setPay(String pay) {
            this.pay = pay;
        }

        public boolean isEdit() {
            return edit;
        }

        public void setEdit(boolean edit) {
            this.edit = edit;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
