/*
 * Shows one child album's detail screen. The album name and id arrive as intent extras: the name
 * becomes the toolbar title, and the id is posted with the user id to fetch an image and a
 * description. onCreate fixes the order: views are bound, extras are read, the toolbar is set up,
 * and then the request starts. The response callback fills the views only while
 * Utils.isActivityAlive reports the activity alive, and onDestroy cancels requests tagged with
 * this activity.
 */
package com.zenvetia.bbs.agency;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zenvetia.bbs.R;
import com.zenvetia.bbs.R2;
import com.zenvetia.core.greendao.entity.AgencyChildDetailEntity;
import com.zenvetia.core.image.newversion.ImageLoad;
import com.zenvetia.core.net.NetConstant;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.core.ui.swipeback.SwipeBackActivity;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.core.util.Utils;

import okhttp3.Call;

import org.json.JSONObject;

@Route(path = "/bbs/agencychild")
public class AgencyDetailChildActivity extends SwipeBackActivity implements View.OnClickListener{

    private static final String ALBUM_NAME = "albumName";
    private static final String ALBUM_CHILD_ID = "albumChildId";

    @BindView(R2.id.iv_agency_background)
    ImageView ivAgencyBackground;
    @BindView(R2.id.agency_detail_major)
    TextView tvContent;
    @BindView(R2.id.m_toolbar_title)
    TextView mToolbarTitle;
    @BindView(R2.id.m_toolbar)
    Toolbar mToolbar;
    @BindView(R2.id.m_back_btn)
    ImageView mBackBtn;

    private String albumName;
    private int albumChildId;

    /**
     * Builds the launch intent. initDatas reads both extras back under the same two keys, so both
     * sides must keep using ALBUM_NAME and ALBUM_CHILD_ID.
     */
    public static Intent newIntent(Context context, String albumName, int albumChildId){
        Intent intent = new Intent();
        intent.setClass(context, AgencyDetailChildActivity.class);
        intent.putExtra(ALBUM_NAME,albumName);
        intent.putExtra(ALBUM_CHILD_ID,albumChildId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agency_detail_child);
        // Binding must come before initViews, which touches the toolbar, title and back button
        // fields; without it those fields stay null.
        ButterKnife.bind(this);
        // Extras are read before initViews so albumName is set when the title is written, and
        // albumChildId is set before the request is built.
        initDatas();
        initViews();
        getAgencyChildDetail();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initViews() {
        // The toolbar becomes the action bar, so getSupportActionBar on the next line refers to
        // it; its built-in title is hidden because mToolbarTitle shows albumName instead.
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mToolbarTitle.setText(albumName);
        mBackBtn.setOnClickListener(this);
    }
    private void initDatas() {
        Intent intent = getIntent();
        albumName = intent.getStringExtra(ALBUM_NAME);
        // Falls back to 0 when the extra is absent, so a launch without newIntent still sends a
        // request, with albumChildId 0.
        albumChildId = intent.getIntExtra(ALBUM_CHILD_ID, 0);
    }
    private void getAgencyChildDetail() {
        // Tagging the call with this activity lets onDestroy cancel it by the same tag.
        ZenvetiaOkHttp.post().tag(this).url(NetConstant.NET_BBS_GET_AGENCY_DETAIL_CHILD_BY_ALBUM_ID)
                .putParams("userId", AccountUtils.getUserId(this))
                .putParams("albumChildId", albumChildId).build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onResponse(JSONObject response, int id) {
                        // Skips all view work if the activity is not alive when the response
                        // arrives; a null response is also dropped without any message.
                        if (!Utils.isActivityAlive(AgencyDetailChildActivity.this)) {
                            return;
                        }
                        if (response == null) {
                            return;
                        }
                        AgencyChildDetailEntity entity = AgencyChildDetailEntity.parseJSONObject(response);
                        setResult(entity);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (!Utils.isActivityAlive(AgencyDetailChildActivity.this)) {
                            return;
                        }
                        // When the screen is alive, the base callback's error handling runs first
                        // and a short failure toast follows; nothing runs once the activity is
                        // gone.
                        super.onError(call, e, id);
                        ToastUtil.showShort("请求失败");
                    }
                });
    }
    /**
     * Takes an entity, so it is an overload separate from Activity's result-code setResult
     * methods. A null entity leaves the layout as it was inflated.
     */
    private void setResult(AgencyChildDetailEntity entity) {
        if(entity == null){
            return;
        }
        String agencyIcon = entity.getAgencyIcon();
        // The image is loaded only for a non-empty icon string, otherwise the background keeps
        // what the layout gives it. The description is set in either case, even when it is null.
        if(!TextUtils.isEmpty(agencyIcon)){
            ImageLoad.with(this).load(Uri.parse(agencyIcon)).into(ivAgencyBackground);
        }
        tvContent.setText(entity.getAgencyDesp());
    }

    @Override
    public void onClick(View v) {
        // Only the back button registers this listener, in initViews; any other id is ignored.
        int i = v.getId();
        if (i == R.id.m_back_btn) {
            finish();

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the requests that getAgencyChildDetail tagged with this activity.
        ZenvetiaOkHttp.getInstance().cancelTag(this);
    }
}
