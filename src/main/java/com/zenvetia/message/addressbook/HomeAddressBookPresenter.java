/*
 * Fetches one organisation's tree from the address book endpoint and passes it to the attached
 * view. The id of each request is remembered, so refreshOrgData repeats the last one even when it
 * failed. A flag records whether any load has succeeded, which decides whether a failure offers a
 * reload. Requests are tagged with the presenter and cancelled on detach.
 */
package com.zenvetia.message.addressbook;

import com.zenvetia.core.net.NetEnv;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.ZenvetiaResultCallback;
import com.zenvetia.core.ui.base.BaseMvpPresenter;
import com.zenvetia.core.util.AccountUtils;

/**
 * Loads the organisation tree of the address book one organisation at a time; refreshOrgData
 * loads the last requested organisation again.
 */
public class HomeAddressBookPresenter<V extends AddressBookContract.View> extends BaseMvpPresenter<V>
        implements AddressBookContract.Presenter {

    /**
     * Set before the request is sent, so it names the last requested organisation, not the last
     * one loaded.
     */
    private int mCurrentOrgId = HomeAddressBookFragment.ROOT_ORG;
    /**
     * Set on the first success and never cleared.
     */
    private boolean mLoaded = false;

    @Override
    public void fetchOrgData(final int orgId, final boolean isFirst) {
        // isFirst is passed unchanged to updateAddressBookUI.
        mCurrentOrgId = orgId;
        ZenvetiaOkHttp.post()
                .tag(this)
                .url(NetEnv.getImDomain() + "appImEmployeeBook/getOrganizationTree.do")
                .putParams("account", AccountUtils.get263Account())
                .putParams("accountType", "3")
                .putParams("orgId", orgId)
                .build()
                .execute(new ZenvetiaResultCallback<OrganizationTreeEntity>() {
                    @Override
                    public void onSuccess(OrganizationTreeEntity result) {
                        // Replies that arrive after the view has detached are dropped.
                        if (!isViewAttached()) {
                            return;
                        }
                        getMvpView().hideLoading();
                        if (result.getResultMessage() == null) {
                            // A reply with no result message takes the failure path with empty
                            // error and code strings.
                            onFailure("", "");
                            return;
                        }
                        mLoaded = true;
                        getMvpView().showInitFailed(false);
                        getMvpView().updateAddressBookUI(result.getResultMessage(), isFirst);
                    }

                    @Override
                    public void onFailure(String error, String code) {
                        if (!isViewAttached()) {
                            return;
                        }
                        getMvpView().hideLoading();
                        // Until something has been shown, the screen offers to load again.
                        getMvpView().showInitFailed(!mLoaded);
                        getMvpView().fetchOrgDataError(error);
                    }
                });
    }

    @Override
    public void refreshOrgData() {
        // A refresh always passes isFirst as false.
        fetchOrgData(mCurrentOrgId, false);
    }

    @Override
    public void onDetach() {
        // Pending requests tagged with this presenter are cancelled before detaching.
        ZenvetiaOkHttp.getInstance().cancelTag(this);
        super.onDetach();
    }
}
