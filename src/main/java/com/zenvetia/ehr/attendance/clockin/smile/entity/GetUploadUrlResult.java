/*
 * Wraps a string result and parses it into GetUploadUrlEntity when asked.
 */
package com.zenvetia.ehr.attendance.clockin.smile.entity;

import com.google.gson.Gson;
import com.zenvetia.core.net.OkHttp.callback.ZenvetiaBaseResult;

public class GetUploadUrlResult extends ZenvetiaBaseResult<String>{

    public GetUploadUrlEntity getUrlEntity() {
        String result = getResultMessage();
        // A null or empty message gives null; otherwise each call parses the message again with a
        // new Gson.
        if (result != null && result.length() > 0) {
            return new Gson().fromJson(result, GetUploadUrlEntity.class);
        }
        return null;
    }
}
