/*
 * Shows one child agency's detail screen. The caller builds the launch intent with a name and a
 * child id, and onCreate reads those extras, titles the toolbar with the name and sends a request
 * keyed by the user id and the child id. The JSON reply is parsed into an AgencyChildDetailEntity,
 * whose icon URL and description fill the image and text views. The back button finishes the
 * screen. The extras must be read before the toolbar and request steps, because both use the
 * fields they set.
 */
package com.zenvetia.staffapp.ui.bbs;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.entity.AgencyChildDetailEntity;
import com.zenvetia.staffapp.net.NetConstant;
import com.zenvetia.staffapp.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.staffapp.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.staffapp.ui.base.BaseActivity;
import com.zenvetia.staffapp.ui.util.T;
import com.zenvetia.staffapp.util.AccountUtils;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * The activity is its own click listener, and only the back button is registered with it.
 */
public class AgencyDetailChildActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_agency_background)
    SimpleDraweeView ivAgencyBackground;
    @BindView(R.id.tv_agency_child_content)
    TextView tvContent;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.back_button)
    ImageView mBackBtn;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;

    /**
     * Toolbar title, taken from the albumName extra; it is null when the extra is absent.
     */
    private String albumName;
    /**
     * Sent as albumChildId in the request; it is 0 when the extra is missing.
     */
    private int agencyChildId;

    /**
     * Both keys must match the ones read in readIntentExtras, or the screen gets a null title and
     * id 0.
     */
    public static Intent createIntent(Context context, String albumName, int albumChildId) {
        Intent intent = new Intent();
        intent.setClass(context, AgencyDetailChildActivity.class);
        intent.putExtra("albumName", albumName);
        intent.putExtra("albumChildId", albumChildId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agency_detail_child);
        ButterKnife.bind(this);
        readIntentExtras();
        initToolbar2();
        loadAgencyDetail();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initToolbar2() {
        setSupportActionBar(mToolbar);
        getSupportActionBar().a(false);
        mToolbarTitle.setText(albumName);
        mBackBtn.setOnClickListener(this);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        albumName = intent.getStringExtra("albumName");
        agencyChildId = intent.getIntExtra("albumChildId", 0);
    }

    /**
     * 访问网络获取机构详情
     */
    private void loadAgencyDetail() {
        // The views are filled only from the callback, so the screen first shows the bare layout
        // until a reply arrives.
        ZenvetiaOkHttp.newRequest().url(NetConstant.GET_AGENCY_CHILD_DETAIL)
                .putParams("userId", (Object) AccountUtils.getUserId(this))
                .putParams("albumChildId", agencyChildId)
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onResponse(Object o, int id) {
                        handleResponse((JSONObject) o, id);
                    }

                    public void handleResponse(JSONObject response, int id) {
                        Log.i("ykn", "getAgencyChildDetail: " + response);
                        // A null reply shows nothing and raises no message; only onError tells the
                        // user that the request failed.
                        if (response != null) {
                            AgencyChildDetailEntity childEntity = AgencyChildDetailEntity.parseJSONObject(response);
                            showAgencyDetail(childEntity);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        T.showToast(AgencyDetailChildActivity.this, "请求失败");
                    }
                });
    }

    private void showAgencyDetail(AgencyChildDetailEntity agencyChildDetailEntity) {
        // A null entity leaves the views as the layout defines them.
        if (agencyChildDetailEntity != null) {
            //显示图片
            String imgUrl = agencyChildDetailEntity.getAgencyIcon();
            // An empty or missing icon URL keeps the layout's image, while the description below
            // is set either way.
            if (!TextUtils.isEmpty(imgUrl)) {
                Uri uri = Uri.parse(imgUrl);
                ivAgencyBackground.setImageURI(uri);
            }

            tvContent.setText(agencyChildDetailEntity.getAgencyDesp());
        }
    }

    @Override
    public void onClick(View v) {
        // Only back_button is handled; any other id falls through with no effect.
        switch (v.getId()) {
            case R.id.back_button:
                finish();
                break;
        }
    }
}
