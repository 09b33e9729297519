package com.zenvetia.message.addressbook;

import com.zenvetia.core.net.OkHttp.callback.ZenvetiaBaseResult;

/**
 * The reply of appImEmployeeBook/searchEmployeeList.do.
 */
public class EmployeeSearchResult extends ZenvetiaBaseResult<EmployeeSearchEntity> {
}
