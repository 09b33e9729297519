// A stand-in for the BaiJia SDK's request callback, not the SDK itself.
package com.baijiahulian.common.networkv2;

public interface BJNetCallback {
    void onFailure(HttpException e);

    void onResponse(BJResponse response);
}
