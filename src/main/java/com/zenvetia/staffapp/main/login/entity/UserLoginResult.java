/*
 * Binds ZenvetiaBaseResult to User as a named result type that adds no members of its own.
 */
package com.zenvetia.staffapp.main.login.entity;

import com.zenvetia.core.greendao.entity.User;
import com.zenvetia.core.net.OkHttp.callback.ZenvetiaBaseResult;

public class UserLoginResult extends ZenvetiaBaseResult<User>{
}
