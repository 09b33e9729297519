/*
 * Picks the server endpoint for material-based content from the material type and name stored in
 * AccountUtils, then posts the request with the caller's callback. The type argument is passed
 * through as infoType.
 */
package com.zenvetia.bbs.homepage;

import android.content.Context;

import com.zenvetia.core.net.NetConstant;
import com.zenvetia.core.net.NetEnv;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONArrayCallback;
import com.zenvetia.core.ui.material.MaterialConst;
import com.zenvetia.core.util.AccountUtils;

public class MaterialAPI {
    /**
     * 获取素材话题
     *
     * @param type     1为话题 3为弹窗内容
     * @param callback 回调函数
     */
    public static void getMaterialFromServer(Context context, int type, JSONArrayCallback callback) {
        // For JUNTUAN-type material, the name chooses between the public-info endpoint and the
        // per-corps endpoint. A type other than the two handled sends nothing, and the callback is
        // never called.
        if (AccountUtils.getMaterialType(context).equals(MaterialConst.Type.JUNTUAN.toString())) {
            // The one fixed name compared here sends no corps parameter; any other name is sent as
            // corps.
            if (AccountUtils.getMaterialName(context).equals("公用素材")) {
                ZenvetiaOkHttp.post().url(NetEnv.getStudentComunityDomain() + NetConstant.NET_GET_PUBLIC_INFO_CORPS)
                        .putParams("channelCode", "CS_APP_ANDROID")
                        .putParams("userId", AccountUtils.getUserId(context))
                        .putParams("infoType", type)
                        .unsafe()
                        .build()
                        .execute(callback);
            } else {
                ZenvetiaOkHttp.post().url(NetEnv.getStudentComunityDomain() + NetConstant.NET_GET_OPTINFO_BY_CORPS_OR_COLLEGE)
                        .putParams("channelCode", "CS_APP_ANDROID")
                        .putParams("userId", AccountUtils.getUserId(context))
                        .putParams("corps", AccountUtils.getMaterialName(context))
                        .putParams("infoType", type)
                        .unsafe()
                        .build()
                        .execute(callback);
            }
        } else if (AccountUtils.getMaterialType(context).equals(MaterialConst.Type.XUEYUAN.toString())) {
            // XUEYUAN-type material sends its name as college to the same endpoint the corps
            // branch uses.
            ZenvetiaOkHttp.post().url(NetEnv.getStudentComunityDomain() + NetConstant.NET_GET_OPTINFO_BY_CORPS_OR_COLLEGE)
                    .putParams("channelCode", "CS_APP_ANDROID")
                    .putParams("userId", AccountUtils.getUserId(context))
                    .putParams("college", AccountUtils.getMaterialName(context))
                    .putParams("infoType", type)
                    .unsafe()
                    .build()
                    .execute(callback);
        }
    }
}
