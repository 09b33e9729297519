/*
 * Binds the shared ZenvetiaBaseResult wrapper to EntranceFaceAttendEntity payloads and adds no
 * members of its own.
 */
package com.zenvetia.core.face;

import com.zenvetia.core.net.OkHttp.callback.ZenvetiaBaseResult;

public class EntranceFaceAttendResult  extends ZenvetiaBaseResult<EntranceFaceAttendEntity>{
}
