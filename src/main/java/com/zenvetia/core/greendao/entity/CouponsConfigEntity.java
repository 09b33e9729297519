package com.zenvetia.core.greendao.entity;

/**
 * One coupon setting (key and value) from the coupon configuration call; read with Gson.
 */
public class CouponsConfigEntity {

    private String configKey;
    private String configValue;

    public String getConfigKey() {
        return configKey;
    }

    public String getConfigValue() {
        return configValue;
    }

}
