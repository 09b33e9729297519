package com.zenvetia.core.net.base;

import com.zenvetia.core.net.OkHttp.callback.ZenvetiaBaseResult;

/**
 * 返回String
 */
public class StringResult extends ZenvetiaBaseResult<String> {

}
