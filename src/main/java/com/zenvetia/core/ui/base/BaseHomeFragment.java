package com.zenvetia.core.ui.base;

/**
 * Fragment and Activity 接口交互
 *
 */
public abstract class BaseHomeFragment extends BaseFragment implements OnBackPressed {
    /**
     * 滚动列表到顶部
     *
     */
    public abstract void onScroll2Top(boolean needReRequestData);
}
