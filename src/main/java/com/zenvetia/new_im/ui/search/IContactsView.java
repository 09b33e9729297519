/*
 * View callbacks for the contact search: they deliver the matching employee rows or report a
 * failed query.
 */
package com.zenvetia.new_im.ui.search;

import com.zenvetia.core.ui.base.MvpView;
import com.zenvetia.message.addressbook.EmployeeSearchEntity;

import java.util.List;

public interface IContactsView extends MvpView {
    void updateContacts(List<EmployeeSearchEntity.RowsBean> list);

    void queryContactError(String errMsg);
}
