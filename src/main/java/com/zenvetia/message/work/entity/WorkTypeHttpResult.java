/*
 * Response type carrying a list of WorkTypeEntity as its payload.
 */
package com.zenvetia.message.work.entity;

import com.zenvetia.core.net.OkHttp.callback.ZenvetiaBaseResult;

import java.util.List;

public class WorkTypeHttpResult extends ZenvetiaBaseResult<List<WorkTypeEntity>> {

}
