/*
 * Shows a titled screen with the QR text passed in the qrInfo extra.
 */
package com.zenvetia.core.ui.gallery;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.TextView;

import com.zenvetia.core.R;
import com.zenvetia.core.ui.base.BaseActivity;

public class QrResultActivity extends BaseActivity {
    private TextView tvQrInfo;
    private String qrInfo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is set before super.onCreate, and initData runs only after it returns.
        setContentView(R.layout.activity_qr_result_layout);
        super.onCreate(savedInstanceState);
        initData();
    }

    private void initData() {
        TextView title = (TextView) customActionBar.findViewById(R.id.actionbarTitle);
        title.setText("提示");
        qrInfo = getIntent().getStringExtra("qrInfo");
        // A missing or empty extra leaves the text view untouched, so it keeps whatever the layout
        // shows.
        if (!TextUtils.isEmpty(qrInfo)) {
            tvQrInfo = (TextView) findViewById(R.id.tv_qr_info);
            tvQrInfo.setText(qrInfo);
        }
    }
}
