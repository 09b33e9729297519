package com.zenvetia.core.entity;

import com.zenvetia.core.net.OkHttp.callback.ZenvetiaBaseResult;

/**
 * The answer of qrCode/identifyForApp.do: resultMessage is what the scanned code opens (a route or
 * a URL).
 */
public class QrResultEntity extends ZenvetiaBaseResult<String> {
}
