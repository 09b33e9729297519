/*
 * Holds shared string keys and a request code for coupon screens. It also holds the coupon state
 * values exchanged with the server and the two coupon types.
 */
package com.zenvetia.usercenter.utils;

public class CouponsConstants {
    public final static String KEY_COUPONS = "coupons";
    public final static String KEY_SINGLE_COUPON = "singleCoupon";
    public final static String KEY_COUPON_ACTIVE = "isActive";
    public final static int CODE_REQUEST_COUPON_ACTIVE =1;

    /**
     * Of these states, buildCouponStatus sends only ACTIVE, USED, EXPIRED and UNACTIVE as the
     * query filter.
     */
    public final static String COUPON_STATE_VALID = "VALID";//优惠券可用
    public final static String COUPON_STATE_ACTIVE = "ACTIVE"; //可激活
    public final static String COUPON_STATE_USED = "USED";//已使用
    public final static String COUPON_STATE_EXPIRED = "EXPIRED"; //已过期
    public final static String COUPON_STATE_CANCELED = "CANCELED"; //不可使用
    public final static String COUPON_STATE_UNACTIVE = "UNACTIVE";//未激活

    public final static String COUPON_TYPE_DISCOUNT = "DISCOUNT"; //折扣券
    public final static String COUPON_TYPE_VOUCHER = "VOUCHER"; //代金券
}
