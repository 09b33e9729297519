/*
 * Result type whose payload is a map of string keys to string values.
 */
package com.zenvetia.core.net.base;

import com.zenvetia.core.net.OkHttp.callback.ZenvetiaBaseResult;

import java.util.Map;

public class MapResult extends ZenvetiaBaseResult<Map<String, String>>{
	

}
