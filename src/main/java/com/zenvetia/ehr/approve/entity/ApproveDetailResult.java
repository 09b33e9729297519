package com.zenvetia.ehr.approve.entity;

import com.zenvetia.core.net.OkHttp.callback.ZenvetiaBaseResult;

/***
 * 审批代办 实体结果集
 */

public class ApproveDetailResult  extends ZenvetiaBaseResult<ApproveDetailEntity>{
}
