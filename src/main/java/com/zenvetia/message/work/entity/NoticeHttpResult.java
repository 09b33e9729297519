/*
 * Response type carrying a list of NoticeEntity as its payload.
 */
package com.zenvetia.message.work.entity;

import com.zenvetia.core.net.OkHttp.callback.ZenvetiaBaseResult;

import java.util.List;

public class NoticeHttpResult extends ZenvetiaBaseResult<List<NoticeEntity>> {

}
