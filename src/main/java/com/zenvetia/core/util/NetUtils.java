/*
 * Turns a relative API path into an absolute URL and pairs it with a fixed JSON content type. If
 * the path's first segment plus "/" is in NetConstant.getPathSet(), the staff community domain is
 * prefixed, with NetConstant.COMMUNITY in the path replaced by the environment's community path
 * when the two differ. Any other path gets the main domain prefix.
 */
package com.zenvetia.core.util;

import android.text.TextUtils;

import com.zenvetia.core.net.NetConstant;
import com.zenvetia.core.net.NetEnv;

public class NetUtils {

    /**
     * 返回链接和ContentType
     */
    public static String[] getParam(String parmars) {
        if (parmars == null) {
            return null;
        }
        // For example, "abc/list.do" gives "abc", so "abc/" is looked up. A path without "/" gives
        // null, which turns the lookup into "null/".
        String routerPath = parmars.contains("/") ? (parmars.split("/"))[0] : null;
        String contentType = "application/json;charset=UTF-8";
        String url;
        if (NetConstant.getPathSet().contains(routerPath + "/")) {
            String china_staff = parmars;
            String staffCommunityPath = NetEnv.getStaffCommunityPath();
            if (!TextUtils.equals(NetConstant.COMMUNITY, staffCommunityPath)) {//如果当前的关键字community和staffCommunityPath不一致。可以进行动态替换。
                china_staff = parmars.replace(NetConstant.COMMUNITY, staffCommunityPath);
            }
            url = NetEnv.getStaffComunityDomain() + china_staff;
        } else {
            url = NetEnv.getNetZenvetiaDomain() + parmars;
        }
        return new String[]{url, contentType};

    }

    /**
     * Element 0 of getParam's result is the URL; the content type at element 1 is dropped.
     */
    public static String getFullUrl(String parmars) {
        return getParam(parmars)[0];
    }
}
