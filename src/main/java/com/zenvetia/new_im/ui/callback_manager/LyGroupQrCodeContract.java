/*
 * Declares the view and presenter pair for showing a group QR code and its end date. It also
 * declares two action ids, which the presenter uses to chain fetching the code and then turning it
 * into a bitmap.
 */
package com.zenvetia.new_im.ui.callback_manager;

import android.graphics.Bitmap;

import com.zenvetia.core.mvp.MvpPresenter;
import com.zenvetia.core.mvp.MvpView;

/**
 * 类描述:二维码
 */
public class LyGroupQrCodeContract {

    /**
     * Both ids are keys for the actions and callbacks registered in the presenter's action facade.
     */
    public static final int ACTION_ID_GET_QRCODE = 1;
    public static final int ACTION_ID_DECODE_BITMAP = 2;

    public interface View extends MvpView {
        void renderQrCode1(Bitmap bitmap);

        void displayEndDate(String endDate);
    }


    public interface Presenter extends MvpPresenter<View> {
        void getQrCode(long groupImId, long userImId, int qrcodeSize);
    }
}
