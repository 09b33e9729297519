/*
 * Typed response wrapper whose payload is a ValidateGroupImIdQrcodeEntity.
 */
package com.zenvetia.new_im.ui.invite;

import com.zenvetia.core.net.OkHttp.callback.ZenvetiaBaseResult;

public class ValidateGroupImIdQrcodeResult extends ZenvetiaBaseResult<ValidateGroupImIdQrcodeEntity>
{
}
