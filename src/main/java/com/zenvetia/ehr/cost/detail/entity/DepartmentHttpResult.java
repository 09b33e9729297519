/*
 * Fixes ZenvetiaBaseResult's payload type to DepartmentEntity, giving department responses a
 * concrete result class.
 */
package com.zenvetia.ehr.cost.detail.entity;

import com.zenvetia.core.net.OkHttp.callback.ZenvetiaBaseResult;

public class DepartmentHttpResult extends ZenvetiaBaseResult<DepartmentEntity> {
}
