/*
 * Fixes ZenvetiaBaseResult's type parameter to UserHonorInfo and adds no members of its own.
 */
package com.zenvetia.core.entity;

import com.zenvetia.core.net.OkHttp.callback.ZenvetiaBaseResult;

public class UserHonorResult extends ZenvetiaBaseResult<UserHonorInfo> {

}
