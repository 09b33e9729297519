package com.zenvetia.core.ui.gallery;

import java.util.ArrayList;

/**
 * Class: ImageHandleClick <br>
 * Description: 图片点击监听器<br>
 */
public interface ImageHandleClick {
    /**
     * 进入图片浏览器
     *
     * @param urlList 图片url list
     * @param current 当前显示图片index
     */
    void toGallery(ArrayList<String> urlList, int current);
}
