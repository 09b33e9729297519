/*
 * Defines the preference file name and key strings for the SDK's stored settings, plus two int
 * codes for emoticon click kinds.
 */
package com.zenvetia.imkitsdk.base.utils;

public class KeyConstant {

    public static final String PREFERENCE_NAME = "im_sdk_sp";
    public static final String USER_ID = "userId";
    //根Activity名称的KEY
    public static final String ROOT_ACTIVITY_NAME = "root_activity_name";
    public static final String WHETHER_PUSH = "WhetherPush";

    public static int EMOTICON_CLICK_TEXT = 1;
    public static int EMOTICON_CLICK_BIGIMAGE = 2;

}
