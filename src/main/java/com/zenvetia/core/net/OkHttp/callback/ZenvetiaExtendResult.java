package com.zenvetia.core.net.OkHttp.callback;

/**
 * A ZenvetiaBaseResult for replies that carry an extended payload type.
 */
public class ZenvetiaExtendResult<T> extends ZenvetiaBaseResult<T> {
}
