/*
 * Callbacks a password presenter drives: submit success, the code countdown's start, ticks and
 * end, and the switch to the reset layout.
 */
package com.zenvetia.staffapp.main.pwd;

import com.zenvetia.core.ui.base.MvpView;

public interface PwdMvpView extends MvpView {
    /**
     * 注册或修改密码提交成功
     */
    void onSuccess(String msg);

    /**
     * 验证码倒计时开始的响应
     */
    void onTimeCountStart(int timeCount);

    /**
     * 验证码倒计时结束的响应
     */
    void onTimeCountFinish();

    /**
     * 验证码倒计时的响应
     */
    void onTimeCountTick(String countStr);

    void updateLayout(boolean val);
}
