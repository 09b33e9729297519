/*
 * Fixes ZenvetiaBaseResult's type parameter to AdPromotion as a named result type.
 */
package com.zenvetia.ehr.attendance.clockin.entity;

import com.zenvetia.core.net.OkHttp.callback.ZenvetiaBaseResult;

public class AdPromotionResult extends ZenvetiaBaseResult<AdPromotion> {
}
