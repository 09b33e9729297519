/*
 * Binds the shared result envelope to an AchievedMedal payload.
 */
package com.zenvetia.usercenter.medal.entity;

import com.zenvetia.core.net.OkHttp.callback.ZenvetiaBaseResult;

public class AchievedMedalResult extends ZenvetiaBaseResult<AchievedMedal> {
}
