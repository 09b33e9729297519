/*
 * Wraps a response whose result message is typed as GetGroupQrCodeEntity; it adds nothing to its
 * base.
 */
package com.zenvetia.new_im.ui.group.entity;

import com.zenvetia.core.net.OkHttp.callback.ZenvetiaBaseResult;

public class GetGroupQrcodeResult extends ZenvetiaBaseResult<GetGroupQrCodeEntity> {

}
