/*
 * Builds the GalleryFinal theme on the first getGalleryTheme call and returns that same instance
 * afterwards.
 */
package com.zenvetia.core.util;

import android.graphics.Color;

import cn.finalteam.galleryfinal.ThemeConfig;

public class ZenvetiaThemeConfig {
    private static ThemeConfig themeConfig = null;
    public static ThemeConfig getGalleryTheme() {
         if(themeConfig == null){
             initGalleryFinal();
         }
        return themeConfig;
    }

    private static void initGalleryFinal() {
        // The title bar colors are fixed hex values; the floating button and check box use Color
        // constants.
        themeConfig = new ThemeConfig.Builder()
                .setTitleBarBgColor(  Color.parseColor("#F0F2F4"))//设置标题栏背景色
                .setTitleBarTextColor(Color.parseColor("#1F1F1F"))//设置标题栏文本颜色
                .setTitleBarIconColor(Color.BLACK) // 设置标题栏图标颜色
                .setFabNornalColor(Color.RED)//设置悬浮按钮按钮颜色
                .setFabPressedColor(Color.BLUE)//设置悬浮按钮按下颜色
                .setCheckNornalColor(Color.WHITE)//设置check未被选中时背景色
                .setCheckSelectedColor(Color.BLACK)//设置check被选中后背景色
                .build();
    }
}
