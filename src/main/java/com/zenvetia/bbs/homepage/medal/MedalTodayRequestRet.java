/*
 * Binds the generic base result type to MedalTodayEntity as its payload.
 */
package com.zenvetia.bbs.homepage.medal;

import com.zenvetia.core.net.OkHttp.callback.ZenvetiaBaseResult;

public class MedalTodayRequestRet extends ZenvetiaBaseResult<MedalTodayEntity> {
}
