package com.zenvetia.bbs.user.medal;

import com.zenvetia.core.net.OkHttp.callback.ZenvetiaBaseResult;

/**
 * Reply of employeeMedal/medalEntry.do; Gson builds the payload as a MedalEntryModel.
 */
public class MedalHttpResult extends ZenvetiaBaseResult<MedalEntryModel> {
}
