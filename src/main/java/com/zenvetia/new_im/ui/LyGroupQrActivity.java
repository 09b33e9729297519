/*
 * Group QR code page built on the SDK's GroupQrCodeActivity. When the base class calls getQrCode,
 * this class creates a presenter wrapped in an ActionFacade, attaches itself and requests the
 * code. The presenter returns the bitmap through renderQrCode1, which hands it to the base class's
 * renderQrCode.
 */
package com.zenvetia.new_im.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.zenvetia.core.mvp.ActionFacade;
import com.zenvetia.imkitsdk.base.chat.group.GroupQrCodeActivity;
import com.zenvetia.new_im.ui.callback_manager.LyGroupQrCodeContract;
import com.zenvetia.new_im.ui.callback_manager.LyGroupQrCodePresenter;

public class LyGroupQrActivity extends GroupQrCodeActivity implements LyGroupQrCodeContract.View {
    /**
     * Null until getQrCode runs; every call creates and attaches a new presenter.
     */
    LyGroupQrCodePresenter mPresenter;

    public static Intent newIntent(Context context, long sessionId, String sessionName, String sessionImgUrl) {
        Intent intent = new Intent(context, LyGroupQrActivity.class);
        intent.putExtra("key_session_id", sessionId);
        intent.putExtra("key_session_name", sessionName);
        intent.putExtra("key_session_image", sessionImgUrl);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void getQrCode(long groupId, long inviteMemberStatus, int defaultStaus) {
        mPresenter = new LyGroupQrCodePresenter(new ActionFacade(this));
        mPresenter.onAttach(this);
        mPresenter.getQrCode(groupId, inviteMemberStatus, defaultStaus);
    }

    @Override
    public void renderQrCode1(Bitmap qrCode) {
        // Forwards the bitmap to the base class, which draws it; this class keeps no copy of it.
        renderQrCode(qrCode);
    }
}
