package com.zenvetia.message.addressbook;

import com.zenvetia.core.ui.base.MvpView;

/**
 * The address book screen and the presenter that loads one organisation at a time.
 */
public interface AddressBookContract {

    interface View extends MvpView {
        /**
         * isFirst is true for the first load of the screen, whose organisation may not be the root.
         */
        void updateAddressBookUI(OrganizationTreeEntity.ResultMessageBean result, boolean isFirst);

        void fetchOrgDataError(String msg);

        /**
         * Shown while the screen has never loaded, with a button to try again.
         */
        void showInitFailed(boolean isShow);
    }

    interface Presenter {
        void fetchOrgData(int orgId, boolean isFirst);

        void refreshOrgData();
    }
}
