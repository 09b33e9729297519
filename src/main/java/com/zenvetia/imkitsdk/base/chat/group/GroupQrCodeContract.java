/*
 * Declares the two sides of the group QR screen: a presenter that fetches a code for a session,
 * user id and pixel size, and a view that renders the bitmap and an end date.
 */
package com.zenvetia.imkitsdk.base.chat.group;

import android.graphics.Bitmap;

import com.zenvetia.core.mvp.MvpPresenter;
import com.zenvetia.core.mvp.MvpView;

public class GroupQrCodeContract {

    public final static int TYPE_1 = 1;
    public final static int TYPE_2 = 2;

    interface View extends MvpView {
        void renderQrCode(Bitmap qrCode);
        void displayEndDate(String date);

    }

    interface Presenter extends MvpPresenter<View> {
        void getQrCode(long sessionId, long imId, int size);
    }
}
