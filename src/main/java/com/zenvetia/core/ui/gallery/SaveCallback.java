package com.zenvetia.core.ui.gallery;

import java.io.File;

/**
 * Class: SaveCallback <br>
 * Description: 图片保存<br>
 */
public interface SaveCallback {

    /**
     * 保存成功时回调此方法
     *
     * @param f 保存图片文件
     */
    void onSaveSuccess(File f);
}
