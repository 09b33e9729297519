/*
 * Shows a read-only summary of a protocol signing request and, when the user confirms, posts it to
 * the server. A caller builds the launch Intent with createIntent. onStart then copies the extras
 * into fields through loadExtras and shows them through fillViews, so both steps run again each
 * time the screen restarts. The confirm button sends the stored fields through submitProtocol,
 * which joins the order ids into comma lists and posts one form. Any server response finishes the
 * screen with RESULT_OK, while the back button finishes it with RESULT_CANCELED.
 */
package com.zenvetia.staffapp.ui.homepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvetia.staffapp.R;
import com.zenvetia.core.greendao.entity.ProtocolLicenseTypeEntity;
import com.zenvetia.core.greendao.entity.ProtocolOrderEntity;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.ZenvetiaPostFormBuilder;
import com.zenvetia.core.net.OkHttp.callback.ZenvetiaResultMessageCallback;
import com.zenvetia.core.util.AccountUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ProtocolConfirmActivity extends AppCompatActivity {

    @BindView(R.id.tv_mobile)
    TextView tvMobile;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_id)
    TextView tvId;
    @BindView(R.id.tv_email)
    TextView tvEmail;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.tv_note)
    TextView tvNote;
    @BindView(R.id.btn_back)
    Button btnBack;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    @BindView(R.id.tv_period_title)
    TextView tvPeriodTitle;
    @BindView(R.id.tv_period)
    TextView tvPeriod;
    /**
     * Read from the "type" extra, which createIntent does not set, so it stays false unless a
     * caller adds that extra itself.
     */
    private boolean typeFlag;
    private String userName;
    private String mobile;
    private ProtocolLicenseTypeEntity licenseType;
    private String licenseId;
    /**
     * Falls back to 0 when the extra is absent and is sent to the server as provinceId.
     */
    private int areaId;
    private String area;
    private String email;
    /**
     * Each non-null order adds its detail, package and protocol ids to the submitted form.
     */
    private ArrayList<ProtocolOrderEntity> orders;
    /**
     * Optional: when null or empty, its row is hidden and examPeriod is left out of the form.
     */
    private String period;

    /**
     * Returns null when context or any of name, mobile, type, id, area or email is null, so
     * callers must check the result before starting it. Orders and period may be null. The extra
     * keys written here must match the keys that loadExtras reads.
     */
    public static Intent createIntent(Context context, ArrayList<ProtocolOrderEntity> orders, String name, String mobile,
                                      ProtocolLicenseTypeEntity type, String id, int areaId, String area, String email, String period){
        if(context == null || name == null || mobile == null || type == null || id == null || area == null || email == null) return null;
        Intent intent = new Intent();

        intent.setClass(context, ProtocolConfirmActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("mobile", mobile);
        intent.putExtra("licenseType", type);
        intent.putExtra("licenseId", id);
        intent.putExtra("areaId", areaId);
        intent.putExtra("area", area);
        intent.putExtra("email", email);
        // The orders list travels as a parcelable ArrayList inside its own Bundle under "bundle",
        // and loadExtras unwraps it from that same key.
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("orders", orders);
        intent.putExtra("bundle", bundle);
        intent.putExtra("period", period);
        return intent;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound right after the layout is set, so the annotated fields exist before
        // onStart fills them.
        setContentView(R.layout.activity_protocol_confirm);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Loading in onStart rather than onCreate re-reads the Intent and refills the views every
        // time the activity becomes visible again.
        loadExtras();
        fillViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void loadExtras() {

        Intent intent = getIntent();
        typeFlag = intent.getBooleanExtra("type", false);

        userName = intent.getStringExtra("name");
        mobile = intent.getStringExtra("mobile");
        licenseType = intent.getParcelableExtra("licenseType");
        licenseId = intent.getStringExtra("licenseId");
        areaId = intent.getIntExtra("areaId", 0);
        area = intent.getStringExtra("area");
        email = intent.getStringExtra("email");
        period = intent.getStringExtra("period");
        Bundle bundle = intent.getBundleExtra("bundle");
        // Relies on the "bundle" extra, which createIntent always adds.
        orders = bundle.getParcelableArrayList("orders");
    }

    private void fillViews() {
        tvMobile.setText(mobile);
        tvName.setText(userName);
        tvArea.setText(area);
        // When no license type was passed, the type row keeps whatever text the layout gave it.
        if(licenseType != null){
            tvType.setText(licenseType.getCertTypeValue());
        }
        tvId.setText(licenseId);
        tvEmail.setText(email);
        // A null or empty period hides both the title and the value; otherwise both are shown.
        if(TextUtils.isEmpty(period)){
            tvPeriod.setVisibility(View.GONE);
            tvPeriodTitle.setVisibility(View.GONE);
        }else {
            tvPeriod.setVisibility(View.VISIBLE);
            tvPeriodTitle.setVisibility(View.VISIBLE);
            tvPeriod.setText(period);
        }
    }

    /**
     * Both buttons share this handler and are told apart by view id.
     */
    @OnClick({R.id.btn_back, R.id.btn_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.btn_confirm:
                // Sends the fields loaded in onStart, with the license type reduced to its cert
                // type code.
                submitProtocol(orders, userName, mobile, licenseType.getCertType(), licenseId, areaId, email);
                break;
        }
    }

    /**
     * The cert parameter is sent as certNo, while period is read from the field rather than passed
     * in.
     */
    public void submitProtocol(List<ProtocolOrderEntity> list, String userName, String mobile, String certType, String cert,
                             int areaId, String email) {
        String orderDetailIds = "";
        String pakageIds = "";
        String stuProtocolIds = "";

        // Join the ids of all orders into comma-separated lists
        if(list != null){
            for (ProtocolOrderEntity order : list) {
                // Null orders are skipped, and every id gets a trailing comma, so detail ids 12
                // and 15 give "12,15,".
                if(order != null) orderDetailIds += order.getOrderDetailId() + ",";
                if(order != null) pakageIds += order.getPackageId() + ",";
                if(order != null) stuProtocolIds += order.getStuProtocolId() + ",";
            }
            // Strips the final comma, so "12,15," becomes "12,15". A null, empty or all-null list
            // leaves each string as "", and that is what gets posted.
            if(orderDetailIds.endsWith(",")) orderDetailIds = orderDetailIds.substring(0, orderDetailIds.length() - 1);
            if(pakageIds.endsWith(",")) pakageIds = pakageIds.substring(0, pakageIds.length() - 1);
            if(stuProtocolIds.endsWith(",")) stuProtocolIds = stuProtocolIds.substring(0, stuProtocolIds.length() - 1);
        }
        ZenvetiaPostFormBuilder postFormBuilder = ZenvetiaOkHttp.post()
                .url("mobile_uc/my_protocol/signProtocol.action");
        // The user id comes from the stored account, not from the Intent.
        postFormBuilder.putParams("userId", AccountUtils.getIntUserId(this));
        postFormBuilder.putParams("ordDetailIds", orderDetailIds);
        postFormBuilder.putParams("stuProtocolIds", stuProtocolIds);
        postFormBuilder.putParams("packageIds", pakageIds);
        postFormBuilder.putParams("userName", userName);
        postFormBuilder.putParams("mobile", mobile);
        postFormBuilder.putParams("certType", certType);
        postFormBuilder.putParams("certNo", cert);
        postFormBuilder.putParams("provinceId", areaId);
        postFormBuilder.putParams("email", email);
        // examPeriod is sent only when a period was given.
        if(!TextUtils.isEmpty(period)){
            postFormBuilder.putParams("examPeriod", period);
        }
        postFormBuilder.addVersionInfo(this);

        // On error the screen stays open so the user can confirm again.
        postFormBuilder.build().execute(new ZenvetiaResultMessageCallback(){
            @Override
            public void onResponse(String response, int id) {
                handleResult(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                showToast("提交失败，请重试");
            }

            // The response body is ignored, so any onResponse counts as success and closes the
            // screen.
            public void handleResult(String response, int id) {
                finishWithSuccess();
            }

            @Override
            public void showMessage(String message) {
                // Empty messages produce no toast.
                if(!TextUtils.isEmpty(message)){
                    showToast(message);
                }
            }
        });
    }

    private void finishWithSuccess(){
        // RESULT_OK tells the launching screen that the protocol was submitted.
        setResult(RESULT_OK);
        finish();
    }

    public void showToast(String toast) {
        final String finalToast = toast;
        // Posting through runOnUiThread lets network callbacks call this from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ProtocolConfirmActivity.this, finalToast, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
