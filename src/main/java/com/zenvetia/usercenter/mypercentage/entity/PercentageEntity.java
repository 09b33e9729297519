/*
 * Maps the whole reply of the salesperson commission request, which PercentagePresenter parses
 * with Gson and checks before anything reaches the view. Only the nested bean is handed on. flag
 * and rsdesp stay with the presenter, which treats any flag other than 1 as a failure.
 */
package com.zenvetia.usercenter.mypercentage.entity;

/**
 * Reply of the salesperson's monthly commission request. Success is reported in flag, as with
 * percentage/selectRoleInfo.do, and the figures come in resultMessage.
 */
public class PercentageEntity {

    /**
     * Primitive, so a reply without flag parses as 0 and counts as a failure.
     */
    private int flag;
    /**
     * Shown to the user as the error text when the reply is rejected. When it is null, the
     * presenter uses its own fixed message instead.
     */
    private String rsdesp;
    /**
     * Null when the reply lacks it, and the presenter then reports a failure even if flag is 1.
     */
    private PercentageBean resultMessage;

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

    public PercentageBean getResultMessage() {
        return resultMessage;
    }

    public void setResultMessage(PercentageBean resultMessage) {
        this.resultMessage = resultMessage;
    }

    /**
     * Amounts are decimal strings in yuan; percent is the share of the monthly target reached,
     * 0 to 100 or more.
     */
    public static class PercentageBean {
        /**
         * year and month are primitives, so missing keys parse as 0 instead of failing the parse.
         */
        private int year;
        private int month;
        /** 预估绩效 */
        private String pay;
        /** 绩效流水 */
        private String running;
        /** 距离下一档的流水差 */
        private String lowDistance;
        /** 升档后提成增加 */
        private String upDistance;
        /** 内部排名 */
        private String rank;
        /** 目标完成度 */
        private int percent;

        public int getYear() {
            return year;
        }

        public void setYear(int year) {
            this.year = year;
        }

        public int getMonth() {
            return month;
        }

        public void setMonth(int month) {
            this.month = month;
        }

        public String getPay() {
            return pay;
        }

        public void setPay(String pay) {
            this.pay = pay;
        }

        public String getRunning() {
            return running;
        }

        public void setRunning(String running) {
            this.running = running;
        }

        public String getLowDistance() {
            return lowDistance;
        }

        public void setLowDistance(String lowDistance) {
            this.lowDistance = lowDistance;
        }

        public String getUpDistance() {
            return upDistance;
        }

        public void setUpDistance(String upDistance) {
            this.upDistance = upDistance;
        }

        public String getRank() {
            return rank;
        }

        public void setRank(String rank) {
            this.rank = rank;
        }

        /**
         * Primitive as well, so a missing percent reads as 0 and cannot be told apart from a real
         * zero.
         */
        public int getPercent() {
            return percent;
        }

        public void setPercent(int percent) {
            this.percent = percent;
        }
    }
}
