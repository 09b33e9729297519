/*
 * Full-screen QR scanner screen, opened through the /core/CaptureActivity route. The scanner view
 * decodes QR codes continuously and hands each new text to qrIdentifyForApp, which asks
 * QrIdentifyNetUtil to identify it. A result with a message goes to QRUtil and the screen closes.
 * When identification fails, SSO login links open the login route, and anything else is forwarded
 * to QRUtil. The scanner is resumed and paused with the activity lifecycle.
 */
package com.zenvetia.core.ui.qrcode;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.DefaultDecoderFactory;
import com.zenvetia.core.QrIdentifyNetUtil;
import com.zenvetia.core.R;
import com.zenvetia.core.entity.QrResultEntity;
import com.zenvetia.core.ui.base.BaseActivity;
import com.zenvetia.core.ui.gallery.QrIdentifyCallback;
import com.zenvetia.core.util.KeyConstant;
import com.zenvetia.core.util.L;
import com.zenvetia.core.util.QRUtil;
import com.zenvetia.core.util.ToastUtil;

import java.util.Arrays;
import java.util.List;

@Route(path = "/core/CaptureActivity")
public class CaptureActivity extends BaseActivity {

    private DecoratedBarcodeView barcodeScannerView;
    /**
     * Holds the text of the last accepted scan. The continuous decoder reports the same code
     * repeatedly, and this is used to ignore those repeats.
     */
    private String lastText;

    private BarcodeCallback callback = new BarcodeCallback() {
        @Override
        public void barcodeResult(BarcodeResult result) {
            // Null text and repeats of the last accepted text are dropped. lastText is never
            // cleared, so scanning the same code again while this activity lives is also ignored.
            if (result.getText() == null || result.getText().equals(lastText)) {
                // Prevent duplicate scans
                return;
            }

            barcodeScannerView.resume();
            lastText = result.getText();
            qrIdentifyForApp(lastText);
        }

        @Override
        public void possibleResultPoints(List<ResultPoint> resultPoints) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, so the window setup comes first
        // and super.onCreate follows the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.capture_appcompat);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        super.onCreate(savedInstanceState);
        barcodeScannerView = (DecoratedBarcodeView) findViewById(R.id.zxing_barcode_scanner);
        // Limiting the decoder factory to QR_CODE means other barcode formats are not reported to
        // the callback.
        List<BarcodeFormat> codeFormats = Arrays.asList(BarcodeFormat.QR_CODE);
        barcodeScannerView.getBarcodeView().setDecoderFactory(new DefaultDecoderFactory(codeFormats));
        barcodeScannerView.initializeFromIntent(getIntent());
        // decodeContinuous keeps calling the callback for every decode rather than stopping after
        // the first one, which is why the callback filters duplicates.
        barcodeScannerView.decodeContinuous(callback);
    }

    @Override
    protected int initActionbarLayoutID() {
        return R.layout.custom_actionbar_trans;
    }

    @Override
    protected void setupActionBarListener() {
        if (customActionBar == null) {
            return;
        }
        View returnViewBtn = customActionBar.findViewById(R.id.actionbarButtonBack);
        if (returnViewBtn != null) {
            returnViewBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CaptureActivity.this.finish();
                }
            });
        }
        setToolBarTitle(getString(R.string.qr_code));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera preview follows the activity: it is resumed here and paused in onPause while
        // the screen is not in the foreground.
        barcodeScannerView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        barcodeScannerView.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key events are offered to the scanner view first; only keys it does not handle reach the
        // default handling.
        return barcodeScannerView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }


    /**
     * 二维码应用扫码
     *
     * @param codeurl url
     */
    private void qrIdentifyForApp(final String codeurl) {
        // Null text is filtered by the callback, but an empty string can still arrive; it shows a
        // toast instead of making a network call.
        if (!TextUtils.isEmpty(codeurl)) {
            showLoading();
            QrIdentifyNetUtil.qrIdentifyForApp(this, codeurl, new QrIdentifyCallback() {
                @Override
                public void onIdentifyResult(QrResultEntity qrResultEntity) {
                    hideLoading();
                    // A null result message counts as failure: a toast is shown and the screen
                    // stays open for another scan.
                    if (qrResultEntity.getResultMessage() == null) {
                        ToastUtil.showShort(R.string.qr_fail);
                    } else {
                        QRUtil.getInstance().handleQrResult(CaptureActivity.this,qrResultEntity.getResultMessage());
                        finish();
                    }
                }

                @Override
                public void onError(String str) {
                    hideLoading();
                    // handleSSO finishes the activity itself when it recognises an SSO link.
                    // Otherwise the error string goes to QRUtil and the screen closes.
                    if (!handleSSO(codeurl)) {
                        QRUtil.getInstance().forwardQrResult(CaptureActivity.this, str);
                        finish();
                    }
                }
            });
        } else {
            ToastUtil.showShort(R.string.qr_empty);
        }
    }

    private boolean handleSSO(String codeUrl) {
        // Only URLs with this prefix are treated as SSO. A link with the prefix that carries the
        // SSO_DATA query parameter opens SsoLoginActivity with that value. One without the
        // parameter returns false.
        if (codeUrl.startsWith("https://login.example/t")) {
            try {
                Uri uri = Uri.parse(codeUrl);
                String dstData = uri.getQueryParameter(KeyConstant.SSO_DATA);
                if (!TextUtils.isEmpty(dstData)) {
                    ARouter.getInstance().build("/main/SsoLoginActivity").withString(KeyConstant.SSO_DATA, dstData).navigation();
                    finish();
                    return true;
                }
            } catch (Exception e) {
                // A parse failure is logged and falls through to return false, so the caller
                // treats it like any other identification error.
                L.d("CaptureActivity", "Uri.parse exception: " + e.toString());
            }
        }
        return false;
    }
}
