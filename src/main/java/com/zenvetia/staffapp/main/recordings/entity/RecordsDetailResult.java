/*
 * Network result type whose payload is a single RecordsEntity, through ZenvetiaBaseResult.
 */
package com.zenvetia.staffapp.main.recordings.entity;

import com.zenvetia.core.entity.RecordsEntity;
import com.zenvetia.core.net.OkHttp.callback.ZenvetiaBaseResult;

public class RecordsDetailResult extends ZenvetiaBaseResult<RecordsEntity> {
}
