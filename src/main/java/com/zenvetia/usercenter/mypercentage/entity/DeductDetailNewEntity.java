/*
 * Holds one month's commission detail as Gson builds it from the resultMessage of the detail
 * reply, which DeductDetailNewPresenter parses into DetailDetailHttpResult and hands whole to the
 * view. The top level has four totals and three groups: the order list, a single return-and-thaw
 * block with two lists of its own, and the frozen-order list. Order rows and frozen rows can each
 * be wrapped in OrderDetailSession or FrozenOrderDetailSession to build sectioned lists. Every
 * type here only holds values behind getters and setters, so any rule about amounts, dates or list
 * contents has to be kept by the code that fills or reads them.
 */
package com.zenvetia.usercenter.mypercentage.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * One month of a salesperson's commission detail: every order of the month, the orders whose
 * refunds returned or thawed commission, and the orders frozen by a refund. Amounts are decimal
 * strings in yuan. The edit and check flags only live on the device while feedback is given.
 */
public class DeductDetailNewEntity {
    /** 本月订单总流水 */
    private String allFlow;
    /** 绩效流水 */
    private String payFlow;
    /** 绩效提成 */
    private String allPay;
    /** 冻结流水 */
    private String frozenFlow;
    /**
     * Starts as an empty list so that a reply without this key still gives a list to iterate. Gson
     * keeps that initial value when the key is absent, but an explicit JSON null sets the field to
     * null, and so does setOrderInfo(null).
     */
    private List<OrderInfoBean> orderInfo = new ArrayList<>();
    /**
     * Has the same default as orderInfo. A reply without returnInfo gives an empty block whose two
     * totals are null and whose two lists are empty.
     */
    private ReturnInfoBean returnInfo = new ReturnInfoBean();
    /**
     * Empty by default for the same reason as orderInfo.
     */
    private List<FrozenInfoBean> frozenInfo = new ArrayList<>();

    public String getAllFlow() {
        // Returns the text as received, without parsing or checking it, so it is null when the
        // reply leaves out the key.
        return allFlow;
    }

    public void setAllFlow(String allFlow) {
        this.allFlow = allFlow;
    }

    public String getPayFlow() {
        return payFlow;
    }

    public void setPayFlow(String payFlow) {
        this.payFlow = payFlow;
    }

    public String getAllPay() {
        return allPay;
    }

    public void setAllPay(String allPay) {
        this.allPay = allPay;
    }

    public String getFrozenFlow() {
        return frozenFlow;
    }

    public void setFrozenFlow(String frozenFlow) {
        this.frozenFlow = frozenFlow;
    }

    /**
     * Returns the field itself, not a copy, so adding or removing entries through it changes this
     * entity.
     */
    public List<OrderInfoBean> getOrderInfo() {
        return orderInfo;
    }

    /**
     * Replaces the list reference without copying it, so later changes to the caller's list show
     * up here.
     */
    public void setOrderInfo(List<OrderInfoBean> orderInfo) {
        this.orderInfo = orderInfo;
    }

    public ReturnInfoBean getReturnInfo() {
        return returnInfo;
    }

    public void setReturnInfo(ReturnInfoBean returnInfo) {
        this.returnInfo = returnInfo;
    }

    public List<FrozenInfoBean> getFrozenInfo() {
        return frozenInfo;
    }

    public void setFrozenInfo(List<FrozenInfoBean> frozenInfo) {
        this.frozenInfo = frozenInfo;
    }

    /**
     * One order of the month. date is "yyyy-MM-dd HH:mm:ss".
     */
    public static class OrderInfoBean {
        /**
         * The only field that tells orders apart; nothing in this class checks that two entries
         * have different values.
         */
        private String orderNum;
        /**
         * Stored as the raw string, so anything that groups rows by day has to parse it.
         */
        private String date;
        private String productName;
        /** 订单流水 */
        private String flow;
        /** 本单提成 */
        private String pay;
        /**
         * Because the field is transient, Gson with default settings neither reads nor writes it.
         * It is false after every parse and never appears in JSON built from this object.
         */
        private transient boolean edit;
        /**
         * Also transient, so any selection is lost as soon as the list is rebuilt from a fresh
         * reply.
         */
        private transient boolean check;

        public String getOrderNum() {
            return orderNum;
        }

        public void setOrderNum(String orderNum) {
            this.orderNum = orderNum;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getFlow() {
            return flow;
        }

        public void setFlow(String flow) {
            this.flow = flow;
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

    /**
     * Orders whose refund returned flow this month (returnList) and orders whose frozen commission
     * was thawed (thawingList), with the total of each.
     */
    public static class ReturnInfoBean {
        /** 返还流水合计 */
        private String returnFlow;
        /** 解冻提成合计 */
        private String thawingPay;
        /**
         * Empty by default. Entries are ReturnListBean objects, which carry their amount in
         * returnFlow.
         */
        private List<ReturnListBean> returnList = new ArrayList<>();
        /**
         * Empty by default. Entries are ThawingListBean objects, which carry their amount in
         * returnPay.
         */
        private List<ThawingListBean> thawingList = new ArrayList<>();
        /**
         * This flag belongs to the whole block, separate from the checked flag on each entry of
         * the two lists. It is transient and false after a parse.
         */
        private transient boolean edit;

        public String getReturnFlow() {
            return returnFlow;
        }

        public void setReturnFlow(String returnFlow) {
            this.returnFlow = returnFlow;
        }

        public String getThawingPay() {
            return thawingPay;
        }

        public void setThawingPay(String thawingPay) {
            this.thawingPay = thawingPay;
        }

        public List<ReturnListBean> getReturnList() {
            return returnList;
        }

        public void setReturnList(List<ReturnListBean> returnList) {
            this.returnList = returnList;
        }

        public List<ThawingListBean> getThawingList() {
            return thawingList;
        }

        public void setThawingList(List<ThawingListBean> thawingList) {
            this.thawingList = thawingList;
        }

        public boolean isEdit() {
            return edit;
        }

        public void setEdit(boolean edit) {
            this.edit = edit;
        }

        /**
         * isCon is 1 for an order that counted towards a continuing commission.
         */
        public static class ReturnListBean {
            /**
             * A plain string key. The same order number can appear in both lists of the block, and
             * nothing here links the two entries.
             */
            private String orderNum;
            private String flow;
            private String returnFlow;
            private String result;
            /**
             * frozenDate and returnDate are plain strings, and no format is fixed for them here,
             * unlike the date of an order row.
             */
            private String frozenDate;
            private String returnDate;
            /**
             * Because the field is primitive, a reply without isCon parses as 0, the same as an
             * explicit 0.
             */
            private int isCon;
            /**
             * Transient, so it is false after a parse. It is the only per-row state of this type.
             */
            private transient boolean checked;

            public String getOrderNum() {
                return orderNum;
            }

            public void setOrderNum(String orderNum) {
                this.orderNum = orderNum;
            }

            public String getFlow() {
                return flow;
            }

            public void setFlow(String flow) {
                this.flow = flow;
            }

            public String getReturnFlow() {
                return returnFlow;
            }

            public void setReturnFlow(String returnFlow) {
                this.returnFlow = returnFlow;
            }

            public String getResult() {
                return result;
            }

            public void setResult(String result) {
                this.result = result;
            }

            public String getFrozenDate() {
                return frozenDate;
            }

            public void setFrozenDate(String frozenDate) {
                this.frozenDate = frozenDate;
            }

            public String getReturnDate() {
                return returnDate;
            }

            public void setReturnDate(String returnDate) {
                this.returnDate = returnDate;
            }

            public int getIsCon() {
                return isCon;
            }

            public void setIsCon(int isCon) {
                this.isCon = isCon;
            }

            public boolean isChecked() {
                return checked;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
            }
        }

        /**
         * Entry of thawingList. It has the same fields as ReturnListBean except that the amount is
         * returnPay instead of returnFlow, and the two classes share no supertype, so code that
         * handles both lists must read each one with its own getters.
         */
        public static class ThawingListBean {
            private String orderNum;
            private String flow;
            private String returnPay;
            private String result;
            private String frozenDate;
            private String returnDate;
            /**
             * Primitive like ReturnListBean's isCon, so a missing key parses as 0.
             */
            private int isCon;
            private transient boolean checked;

            public String getOrderNum() {
                return orderNum;
            }

            public void setOrderNum(String orderNum) {
                this.orderNum = orderNum;
            }

            public String getFlow() {
                return flow;
            }

            public void setFlow(String flow) {
                this.flow = flow;
            }

            public String getReturnPay() {
                return returnPay;
            }

            public void setReturnPay(String returnPay) {
                this.returnPay = returnPay;
            }

            public String getResult() {
                return result;
            }

            public void setResult(String result) {
                this.result = result;
            }

            public String getFrozenDate() {
                return frozenDate;
            }

            public void setFrozenDate(String frozenDate) {
                this.frozenDate = frozenDate;
            }

            public String getReturnDate() {
                return returnDate;
            }

            public void setReturnDate(String returnDate) {
                this.returnDate = returnDate;
            }

            public int getIsCon() {
                return isCon;
            }

            public void setIsCon(int isCon) {
                this.isCon = isCon;
            }

            public boolean isChecked() {
                return checked;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
            }
        }
    }

    /**
     * An order whose refund was started this month, which freezes its flow.
     */
    public static class FrozenInfoBean {
        /**
         * Stored as received. The top-level frozenFlow total is a separate string, and nothing
         * ties it to the sum of these entries.
         */
        private String orderNum;
        private String date;
        private String flow;
        /**
         * Amount frozen for this order. Both it and flow are strings, so comparing them needs
         * parsing.
         */
        private String frozenFlow;
        /**
         * Unlike the return and thaw entries, this row has both an edit flag and a checked flag.
         * Both are transient and false after a parse.
         */
        private transient boolean edit;
        private transient boolean checked;

        public String getOrderNum() {
            return orderNum;
        }

        public void setOrderNum(String orderNum) {
            this.orderNum = orderNum;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getFlow() {
            return flow;
        }

        public void setFlow(String flow) {
            this.flow = flow;
        }

        public String getFrozenFlow() {
            return frozenFlow;
        }

        public void setFrozenFlow(String frozenFlow) {
            this.frozenFlow = frozenFlow;
        }

        public boolean isEdit() {
            return edit;
        }

        public void setEdit(boolean edit) {
            this.edit = edit;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
