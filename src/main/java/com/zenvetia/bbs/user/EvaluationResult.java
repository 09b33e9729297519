package com.zenvetia.bbs.user;

import com.zenvetia.core.net.OkHttp.callback.ZenvetiaBaseResult;

/**
 * Reply of getEmployeeEvaluateInfo.do; Gson builds the payload as an EvaluationEntity.
 */
public class EvaluationResult extends ZenvetiaBaseResult<EvaluationEntity> {
}
