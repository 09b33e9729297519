/*
 * Shows the about screen: the current version, an optional newer version, a QR code for the
 * download page, an update button, a share action, and account diagnostics on non-release builds.
 * onCreate builds the views, reads update details from the launching intent's "updateBundle" extra
 * into fields, then wires the update button. onStart later renders the version rows from those
 * fields. The share dialog calls back into onShareSession or onShareTimeline, which forward to
 * ShareUtils, and the update button hands downloadUrl and versionCode to ApkUtils.
 */
package com.zenvetia.usercenter.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvetia.core.ui.CourseShareDialog;
import com.zenvetia.core.ui.base.BaseApplication;
import com.zenvetia.core.ui.customView.AlignTextView;
import com.zenvetia.core.ui.swipeback.SwipeBackActivity;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.ApkUtils;
import com.zenvetia.core.util.AppInstance;
import com.zenvetia.core.util.QRUtil;
import com.zenvetia.core.util.ShareUtils;
import com.zenvetia.core.util.StaffPlatformStatistic;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.usercenter.R;

public class AboutUsActivity extends SwipeBackActivity implements View.OnClickListener, CourseShareDialog.CourseShareDialogOnClickLister{

    /**
     * Fallback for both the QR content and the download link when the update bundle leaves either
     * of them empty.
     */
    public static final String VERSION_URL = "http://enterapp.example/ios/staff/staff.html";

    private View mLayoutDebugInfo ;
    private LinearLayout llUpdate;//更新versionName布局
    private TextView tvCurrentVersion; //当前versionName
    private TextView tvNewVersion; //最新versionName
    private ImageView tvStatement; //关于APP
    private AlignTextView tvQR; //二维码说明文字，宽度随二维码调整
    private Button btnUpdate; //升级
    private TextView tvCopyright; //版权申明
    private ImageView ivQR;

    //调试
    private TextView tvTokenInfo;
    private TextView tvEhrId;
    private TextView tvImId;

    //视图控制变量
    private boolean hasUpdate; //是否有升级
    private String versionUrl;//下载二维码内容
    private String versionName;//最新版本的versionName
    private String downloadUrl;//下载链接
    private int versionCode;//最新versionCode

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_about_our);
        getWindow().setBackgroundDrawableResource(R.color.white);
        super.onCreate(savedInstanceState);
        initViews();
        // getUpdateInfo has to follow initViews because it writes into tvQR and ivQR, which
        // initViews looks up.
        getUpdateInfo();
        setListeners();
    }

    private void setListeners(){
        btnUpdate.setOnClickListener(this);
    }

    /**
     * 获取更新信息
     */
    private void getUpdateInfo() {
        // Without an "updateBundle" extra nothing is read: hasUpdate stays false, both URLs stay
        // null and no QR image is set.
        Intent intent = getIntent();
        if (intent == null) return;
        Bundle bundle = intent.getBundleExtra("updateBundle");
        if (bundle != null) {
            hasUpdate = bundle.getBoolean("hasUpdate");
            versionUrl = bundle.getString("versionUrl");
            downloadUrl = bundle.getString("downloadUrl");
            // versionName and versionCode are read only when an update is flagged, so onStart
            // never formats a versionName that was not supplied.
            if(hasUpdate){
                versionName = bundle.getString("versionName");
                versionCode = bundle.getInt("versionCode");
            }
            if (TextUtils.isEmpty(versionUrl)) {
                versionUrl = VERSION_URL;
            }
            if (TextUtils.isEmpty(downloadUrl)) {
                downloadUrl = VERSION_URL;
            }

            // The QR is generated for versionUrl at size 126 with a logo drawable; a null or
            // zero-width result leaves both the image and its caption untouched.
            Bitmap bitmap = QRUtil.getInstance().generateQR(this, versionUrl, 126, R.drawable.version_update_logo);
            if (bitmap != null && bitmap.getWidth() > 0) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvQR.getLayoutParams();
                // The caption takes whatever width the returned bitmap has, so the text lines up
                // under the QR code.
                layoutParams.width = bitmap.getWidth();
                tvQR.setLayoutParams(layoutParams);
                ivQR.setImageBitmap(bitmap);
            }
        }
    }
    /**
     * 初始化views
     */
    private void initViews() {
        ((TextView)customActionBar.findViewById(R.id.actionbarTitle)).setText("关于我们");

        ((TextView)customActionBar.findViewById(R.id.headerRightText)).setText("分享");
        ((TextView)customActionBar.findViewById(R.id.headerRightText)).setTextColor(getResources().getColor(R.color.color_blue_3F86FF));
        customActionBar.findViewById(R.id.headerRightText).setVisibility(View.VISIBLE);
        customActionBar.findViewById(R.id.headerRightText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isActivityAlive()){
                    return;
                }
                // This activity is both the dialog's context and its share listener, so the
                // dialog's choices come back through onShareSession and onShareTimeline.
                CourseShareDialog courseDialog = new CourseShareDialog(AboutUsActivity.this, R.style.shareDialogTheme, AboutUsActivity.this);
                // versionUrl is URL-encoded before it is handed to the dialog; it is null when no
                // update bundle was supplied.
                courseDialog.setData(getResources().getString(R.string.zenvetia_name),getResources().getString(R.string.share_content), Uri.encode(versionUrl));
                courseDialog.show();
                StaffPlatformStatistic.recordAction(BaseApplication.getContext(), "click_share", "download_address");
            }
        });

        tvCurrentVersion = (TextView) findViewById(R.id.tv_about_us_now_version);
        tvStatement = (ImageView) findViewById(R.id.tv_about_us_statement);
        llUpdate = (LinearLayout) findViewById(R.id.activity_about_version_layout);
        tvNewVersion = (TextView) findViewById(R.id.tv_about_us_new_version);
        btnUpdate = (Button) findViewById(R.id.btn_about_us_update);
        tvCopyright = (TextView) findViewById(R.id.tv_copyright);
        ivQR = (ImageView) findViewById(R.id.iv_about_us_qr);
        tvQR = (AlignTextView) findViewById(R.id.tv_about_us_qr);

        //token debuginfo
        mLayoutDebugInfo = findViewById(R.id.ll_debug_info);
        tvTokenInfo = (TextView)findViewById(R.id.tv_token);
        tvEhrId = (TextView)findViewById(R.id.tv_ehr_id);
        tvImId = (TextView)findViewById(R.id.tv_im_id);

        // Diagnostic identifiers are filled in only outside release builds; in release the debug
        // layout keeps the visibility its layout gives it.
        if(!AppInstance.isRelease()){
            mLayoutDebugInfo.setVisibility(View.VISIBLE);

            //显示token信息
            String mobPushRegId = AccountUtils.getMobPushRegId(getApplicationContext());
            tvTokenInfo.setText("mob regId:" + mobPushRegId);

            //显示ehr id信息
            String employeeId = AccountUtils.getEmployeeId(getApplicationContext());
            tvEhrId.setText("ehr userId:" + employeeId);

            //显示im id信息
            long ehrIMId = AccountUtils.getEhrIMId(getApplicationContext());
            tvImId.setText("im userId:" + ehrIMId);
        }

    }

    /**
     * 调整「最新」布局的显示状态
     */
    @Override
    protected void onStart() {
        super.onStart();
        // This runs on every start, so the current version text is refreshed each time the screen
        // becomes visible; it comes from AppInstance.VERSION_NAME, not from getVersionName.
        tvCurrentVersion.setText(getResources().getString(R.string.about_us_current_version_text, AppInstance.VERSION_NAME));
        if(hasUpdate){
            // The newer-version row is only ever made visible here and never hidden again.
            llUpdate.setVisibility(View.VISIBLE);
            tvNewVersion.setText(getResources().getString(R.string.about_us_new_version_text,versionName));
        }
    }

    /**
     * 获取APP的版本Name
     * @return string 版本名称
     */
    public String getVersionName() {
        // Reads versionName from the package manager; any exception, including a missing package,
        // yields a fixed fallback text instead.
        String version = "";
        try {
            PackageManager pm = getPackageManager();
            PackageInfo pinfo = pm.getPackageInfo(getPackageName(), 0);
            version = pinfo.versionName;
        } catch (Exception e) {
            version = "版本号未知";
        }
        return version;
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_about_us_update) {
            // Starts the download of downloadUrl with versionCode, which is 0 when no update was
            // flagged; the toast tells the user the download continues in the background.
            ApkUtils.INSTANCE.handleApkWrapper(this, 1, "", downloadUrl, versionCode, true);
            ToastUtil.showShort("APP已进入后台下载中...");
        }
    }

    @Override
    public void onShareSession(String title, String content, String url, Bitmap bitmap) {
        // Passes the dialog's title, content, url and bitmap straight through.
        ShareUtils.sharePageToWeChatSession(AboutUsActivity.this, title, content, url, bitmap);
    }

    @Override
    public void onShareTimeline(String title, String content, String url, Bitmap bitmap) {
        // Unlike the session share, the title is replaced by the share_content string, while the
        // dialog's content is kept as the description.
        ShareUtils.sharePageToWeChatTimeline(AboutUsActivity.this, getResources().getString(R.string.share_content), content, url, bitmap);
    }
}
