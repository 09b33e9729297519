/*
 * ARouter provider contract for the user's app list: fetching the list and reminder counts,
 * building its view, submitting changes and updating permissions. Each call takes a Context.
 */
package com.zenvetia.router.appstore;

import android.content.Context;
import android.view.View;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface MineAppService extends IProvider {

    /**
     *获取我的应用列表
     */
    void fetchMineApp(Context context);

    /**
     * 获取提醒角标内容
     */
    void fetchReminderCount(Context context);



    /**
     * 获取我的应用页面,可以马上刷新,直接设置到view中
     */
    View getMineAppView(Context context);

    /**
     * 提交我的应用
     */
    void submitMyApp(Context context);


    /**
     * 设置权限
     */
    void updatePermission(Context ctx, int type, boolean isChange, int position);
}
