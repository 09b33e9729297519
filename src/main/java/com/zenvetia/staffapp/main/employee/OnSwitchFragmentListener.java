package com.zenvetia.staffapp.main.employee;

import com.zenvetia.core.ui.base.BaseFragment;

/**
 * 跳转fragment监听器
 */

public interface OnSwitchFragmentListener {

    /**
     * 跳转到下一个fragment
     */
    void onForwardFragment(BaseFragment fragment);

    /**
     * 返回上一个fragment
     */
    void onPreviousFragment();
}
