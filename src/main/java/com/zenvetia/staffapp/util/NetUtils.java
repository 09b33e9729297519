/*
 * Turns an API name into a full request URL plus a fixed JSON content type. The API names whose
 * first path segment is in NetConstant's URL set go to the URL-set domain, with the base URL
 * swapped for the current environment's; every other name goes to the default domain.
 */
package com.zenvetia.staffapp.util;

import android.text.TextUtils;

import com.zenvetia.staffapp.net.NetConstant;
import com.zenvetia.staffapp.net.NetEnv;

public class NetUtils {

    public static String getRequestUrl(String apiName) {
        // A null apiName makes buildRequestInfo return null, so indexing it here throws
        // NullPointerException.
        return buildRequestInfo(apiName)[0];
    }

    public static  String[] buildRequestInfo(String apiName){
        if (apiName==null){
            return null;
        }
        String head=null;
        if (apiName.contains("/")){
            // The head is the text before the first slash, e.g. "user" for "user/login". Without a
            // slash it stays null and the set is checked for "null/".
            head=apiName.split("/")[0];
        }
        String requestUrl=null;
        String [] result=new String[2];
        if (NetConstant.getUrlSet().contains(head+"/")){
            // The replacement happens only when the environment's base URL differs from the
            // constant one; every occurrence in apiName is replaced.
            if (!TextUtils.equals(NetConstant.baseUrl,NetEnv.getEnvBaseUrl())){
                apiName=apiName.replace(NetConstant.baseUrl,NetEnv.getEnvBaseUrl());
            }
            requestUrl =NetEnv.getUrlSetDomain()+apiName;
        }else {
            requestUrl =NetEnv.getDefaultDomain()+apiName;
        }
        result[0]=requestUrl;
        result[1]= "application/json;charset=UTF-8";
        return result;
    }


}
