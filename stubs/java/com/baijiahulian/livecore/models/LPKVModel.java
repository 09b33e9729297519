// A stand-in for the BaiJia live SDK's key/value broadcast, not the SDK itself.
package com.baijiahulian.livecore.models;

public class LPKVModel {
    public String key;
    public String value;
}
