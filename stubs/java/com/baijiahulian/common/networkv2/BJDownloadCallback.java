// A stand-in for the BaiJia SDK's download callback, not the SDK itself.
package com.baijiahulian.common.networkv2;

import java.io.File;

public interface BJDownloadCallback {
    void onProgress(long progress, long total);

    void onDownloadFinish(BJResponse response, File file);

    void onFailure(HttpException e);
}
