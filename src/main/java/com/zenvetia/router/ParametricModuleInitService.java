/*
 * Extends the module init contract with a call that takes a Context plus a raw, untyped parameter
 * Map.
 */
package com.zenvetia.router;

import android.content.Context;

import java.util.Map;

public interface ParametricModuleInitService extends ModuleManagerInitService {
    void initWithParams(Context context, Map params);
}
