/*
 * Response wrapper whose payload is the list of OrgBean entries.
 */
package com.zenvetia.course.push.bean;

import com.zenvetia.core.net.OkHttp.callback.ZenvetiaBaseResult;

import java.util.List;

public class OrgResult extends ZenvetiaBaseResult<List<OrgBean>> {
}
