/*
 * Response wrapper whose payload is parsed as EhrRegisterEntity.
 */
package com.zenvetia.ehr.attendance.clockin.smile.entity;

import com.zenvetia.core.net.OkHttp.callback.ZenvetiaBaseResult;

public class EhrRegisterResult extends ZenvetiaBaseResult<EhrRegisterEntity> {

}
