package com.zenvetia.staffapp.main.store.entity;

import com.zenvetia.core.net.OkHttp.callback.ZenvetiaBaseResult;

import java.util.List;

/**
 * 模块角标请求结果
 */
public class AppReminderResult extends ZenvetiaBaseResult<List<AppReminderEntity>> {
}
