/*
 * Binds ZenvetiaBaseResult's type parameter to a single ApproveTodoEntity page.
 */
package com.zenvetia.ehr.approve.entity;

import com.zenvetia.core.net.OkHttp.callback.ZenvetiaBaseResult;

public class TodoListResult extends ZenvetiaBaseResult<ApproveTodoEntity> {
}
