/*
 * Plain response holder whose public code and msg strings are read and set directly.
 */
package com.zenvetia.push.bean;

public class ApiRsp {
    public String code;
    public String msg;
}
