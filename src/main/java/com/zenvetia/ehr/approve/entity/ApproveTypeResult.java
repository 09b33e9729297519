/*
 * Binds ZenvetiaBaseResult's type parameter to a list of ApproveType values.
 */
package com.zenvetia.ehr.approve.entity;

import com.zenvetia.core.net.OkHttp.callback.ZenvetiaBaseResult;

import java.util.List;

public class ApproveTypeResult extends ZenvetiaBaseResult<List<ApproveType>>{
}
