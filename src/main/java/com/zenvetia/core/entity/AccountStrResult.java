/*
 * Fixes ZenvetiaBaseResult's type parameter to the nested AccountStrEntity. Gson fills that entity
 * with one string from the JSON key accountStr, and since it has no setter, other code can read
 * the value but not assign it.
 */
package com.zenvetia.core.entity;

import com.google.gson.annotations.SerializedName;
import com.zenvetia.core.net.OkHttp.callback.ZenvetiaBaseResult;

import java.io.Serializable;

public class AccountStrResult extends ZenvetiaBaseResult<AccountStrResult.AccountStrEntity> implements Serializable {
    public static class AccountStrEntity{
        @SerializedName("accountStr")
        private String accountStr;

        public String getAccountStr() {
            return accountStr;
        }
    }
}
