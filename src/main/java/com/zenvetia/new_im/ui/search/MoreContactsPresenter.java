/*
 * Searches the IM server's employee directory by keyword and passes the returned rows to an
 * attached IContactsView. doSearch shows the loading state, then sends the request. Both callbacks
 * first check that the view is still attached. They then hide loading and either update the
 * contact list or report the error code.
 */
package com.zenvetia.new_im.ui.search;

import android.util.Log;

import com.zenvetia.core.net.NetEnv;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.ZenvetiaResultCallback;
import com.zenvetia.core.ui.base.BaseMvpPresenter;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.message.addressbook.EmployeeSearchEntity;
import com.zenvetia.message.addressbook.EmployeeSearchResult;

import java.util.List;

public class MoreContactsPresenter extends BaseMvpPresenter<IContactsView> {
    private static final String TAG = "MoreContactsPresenter";

    /**
     * The loading state is shown only when a view is attached, but the request is sent either way.
     * The callbacks check attachment again before touching the view.
     */
    public void doSearch(String keyword) {
        if(isViewAttached()) {
            getMvpView().showLoading();
        }
        searchContacts(keyword);
    }

    private void searchContacts(String keyword) {
        // Only the first page is requested (pageIndex 1), and the connect timeout is 10 seconds
        // (10 * 1000 ms).
        ZenvetiaOkHttp.post()
                .tag(this)
                .url(NetEnv.getImDomain() + "appImEmployeeBook/searchEmployeeList.do")
                .putParams("account", AccountUtils.get263Account())
                .putParams("accountType", "3")
                .putParams("keyword", keyword)
                .putParams("pageIndex", 1)
                .build()
                .connTimeOut(10 * 1000L)
                .execute(new ZenvetiaResultCallback<EmployeeSearchResult>() {


                    @Override
                    public void onSuccess(EmployeeSearchResult result) {
                        // The response can arrive after the view has detached, so the callback
                        // returns early instead of calling into a view that is gone.
                        if (!isViewAttached()) {
                            return;
                        }
                        // Loading is hidden before the null checks, so a result with no message or
                        // no rows still clears the loading state and leaves the list unchanged.
                        getMvpView().hideLoading();
                        if (result.getResultMessage() != null) {
                            List rows = result.getResultMessage().getRows();
                            Log.d(TAG, "appImEmployeeBook/searchEmployeeList.do succeed" + rows);
                            if (rows != null) {
                                getMvpView().updateContacts(rows);
                            }
                        }

                    }

                    @Override
                    public void onFailure(String errorCode, String msg) {
                        if (!isViewAttached()) {
                            return;
                        }
                        getMvpView().hideLoading();
                        Log.e(TAG, "appImEmployeeBook/searchEmployeeList.do failed " + errorCode);
                        // The server's error code is passed to the view unchanged.
                        getMvpView().queryContactError(errorCode);
                    }
                });
    }
}
