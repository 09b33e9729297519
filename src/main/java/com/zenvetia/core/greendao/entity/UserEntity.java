package com.zenvetia.core.greendao.entity;

import com.zenvetia.core.net.OkHttp.callback.ZenvetiaBaseResult;

/**
 * Binds the generic result type of ZenvetiaBaseResult to User.
 */
public class UserEntity extends ZenvetiaBaseResult<User> {

}
