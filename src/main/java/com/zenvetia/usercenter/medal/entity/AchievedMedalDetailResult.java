/*
 * Binds the shared result envelope to an AchievedDetailMedal payload.
 */
package com.zenvetia.usercenter.medal.entity;

import com.zenvetia.core.net.OkHttp.callback.ZenvetiaBaseResult;

public class AchievedMedalDetailResult extends ZenvetiaBaseResult<AchievedDetailMedal> {
}
