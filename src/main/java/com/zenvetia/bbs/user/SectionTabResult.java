/*
 * Response wrapper whose payload is parsed as a SectionTabEntity.
 */
package com.zenvetia.bbs.user;

import com.zenvetia.core.net.OkHttp.callback.ZenvetiaExtendResult;

public class SectionTabResult extends ZenvetiaExtendResult<SectionTabEntity>
{
}
