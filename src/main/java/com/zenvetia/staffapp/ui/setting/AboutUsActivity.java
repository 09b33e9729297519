/*
 * Shows an about screen with the app version and, only when the launching intent carries an
 * "updateBundle" extra, an update panel whose button opens the update link in another app.
 * onCreate copies the update data from the intent into fields, then looks up the views and
 * attaches the click listener. onStart writes the texts from those fields each time the screen
 * becomes visible, so the fields must already be filled when it runs.
 */
package com.zenvetia.staffapp.ui.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.ui.base.BaseActivity;

/**
 * 关于我们
 */

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * True only when the launching intent held an update bundle; versionUrl and versionName come
     * from that bundle and stay null otherwise.
     */
    private boolean hasUpdate;
    private String versionUrl;
    private String versionName;
    private ImageView logoView;
    private TextView versionText;
    private LinearLayout updateLayout;
    private TextView updateContent;
    private Button updateButton;
    private TextView descriptionText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_about_us);
        super.onCreate(savedInstanceState);

        // The views are looked up before the listener is attached, because updateButton stays null
        // until initViews assigns it.
        readUpdateInfo();
        initViews();
        setListeners();
    }

    private void setListeners() {
        updateButton.setOnClickListener(this);
    }

    private void readUpdateInfo() {
        Intent intent = getIntent();
        Log.i("TAG", "关于--->getUpdateInfo: intent = " + intent);
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra("updateBundle");
            Log.i("TAG", "关于--->getUpdateInfo: bundle = " + bundle);
            if (bundle != null) {
                // Any bundle under this key counts as an update, even one without a versionUrl;
                // the button then shows, but openUrl ignores the click.
                hasUpdate = true;
                versionUrl = bundle.getString("versionUrl");
                versionName = bundle.getString("versionName");
            }
            Log.i("TAG", "关于---> versionUrl = " + versionUrl + "\n" + "versionName = " + versionName);
        }
    }

    private void initViews() {
        TextView titleText = (TextView) customActionBar.findViewById(R.id.titletext);
        titleText.setText("关于我们");

        versionText = (TextView) findViewById(R.id.about_us_versiontext);
        logoView = (ImageView) findViewById(R.id.about_us_logoview);
        updateLayout = (LinearLayout) findViewById(R.id.about_us_update_layout);
        updateContent = (TextView) findViewById(R.id.about_us_update_content);
        updateButton = (Button) findViewById(R.id.about_us_update_button);
        descriptionText = (TextView) findViewById(R.id.about_us_htmldetail_text);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The version text is built from a string resource with a fixed "1.0.2" argument, and
        // onStart rewrites it each time the screen returns to view.
        versionText.setText(getResources().getString(R.string.about_us_app_version, "1.0.2"));
        // The panel is only ever made visible here; with no update it keeps whatever visibility
        // the layout gives it.
        if (hasUpdate) {
            updateLayout.setVisibility(View.VISIBLE);
            updateContent.setText(getResources().getString(R.string.about_us_app_update_content, versionName));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.about_us_update_button:
                // 到下载页
                openUrl(versionUrl);
                break;

            default:
                break;
        }

    }

    private void openUrl(String url) {
        // A null URL, such as one from an update bundle without versionUrl, is ignored; otherwise
        // ACTION_VIEW lets the system choose an app to open the link.
        if (url == null) {
            return;
        }
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

}
