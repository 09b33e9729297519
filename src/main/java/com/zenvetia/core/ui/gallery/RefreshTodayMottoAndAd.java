/*
 * Callback interface whose one method takes no arguments and returns nothing.
 */
package com.zenvetia.core.ui.gallery;

/**
 * 用于刷新励志语和广告
 *
 */
public interface RefreshTodayMottoAndAd {
    void refreshTodayMottoAndAd();
}
