/*
 * Shows a parent agency's detail screen with a row of tags for its child agencies. onCreate reads
 * the name and parent id from the intent, titles the toolbar and requests the detail for the
 * current user. The JSON reply becomes an AgencyParentDetailEntity whose icon, description and
 * child list fill the views. The child list is kept in a field shared by the tag builder and the
 * tag click handler, which opens AgencyDetailChildActivity for the tapped child. Back finishes the
 * screen.
 */
package com.zenvetia.staffapp.ui.bbs;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.entity.AgencyChildDetailEntity;
import com.zenvetia.staffapp.entity.AgencyParentDetailEntity;
import com.zenvetia.staffapp.net.NetConstant;
import com.zenvetia.staffapp.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.staffapp.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.staffapp.ui.customview.MultipleTextViewGroup;
import com.zenvetia.staffapp.ui.util.T;
import com.zenvetia.staffapp.util.AccountUtils;
import com.tencent.wxop.stat.StatService;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Extends AppCompatActivity directly, and listens both for the back button and for taps on the tag
 * group.
 */
public class AgencyDetailParentActivity extends AppCompatActivity
        implements View.OnClickListener, MultipleTextViewGroup.OnMultipleTVItemClickListener {

    @BindView(R.id.iv_agency_background)
    SimpleDraweeView ivAgencyBackground;
    @BindView(R.id.tv_agency_parent_content)
    TextView tvContent;
    @BindView(R.id.ll_major)
    LinearLayout llMajor;
    @BindView(R.id.major_multiple_tv)
    MultipleTextViewGroup majorMultipleTv;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.back_button)
    ImageView mBackBtn;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;

    private String albumName;
    private int albumParentId;

    /**
     * Holds the children from the last reply. Each showAgencyDetail replaces it, possibly with
     * null, and both the tag builder and the click handler read it.
     */
    private List<AgencyChildDetailEntity> childList = new ArrayList<>();

    /**
     * Keys must match readIntentExtras; a missing id arrives as 0.
     */
    public static Intent createIntent(Context context, String albumName, int albumParentId) {
        Intent intent = new Intent();
        intent.setClass(context, AgencyDetailParentActivity.class);
        intent.putExtra("albumName", albumName);
        intent.putExtra("albumParentId", albumParentId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agency_detail_parent);
        ButterKnife.bind(this);
        readIntentExtras();
        initToolbar();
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

    private void initToolbar() {
        setSupportActionBar(mToolbar);
        getSupportActionBar().a(false);
        mToolbarTitle.setText(albumName);
        mBackBtn.setOnClickListener(this);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        albumName = intent.getStringExtra("albumName");
        albumParentId = intent.getIntExtra("albumParentId", 0);
    }

    /**
     * 访问网络获取机构详情
     */
    private void loadAgencyDetail() {
        ZenvetiaOkHttp.newRequest().url(NetConstant.GET_AGENCY_PARENT_DETAIL)
                .putParams("userId", (Object) AccountUtils.getUserId(this))
                .putParams("albumParentId", albumParentId)
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onResponse(Object o, int id) {
                        handleResponse((JSONObject) o, id);
                    }

                    public void handleResponse(JSONObject response, int id) {
                        Log.i("ykn", "getAgencyParentDetail: " + response);
                        // A null reply changes nothing and shows no message.
                        if (response != null) {
                            AgencyParentDetailEntity parentEntity = AgencyParentDetailEntity.parseJSONObject(response);
                            showAgencyDetail(parentEntity);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        T.showToast(AgencyDetailParentActivity.this, "请求失败");
                    }
                });
    }

    private void showAgencyDetail(AgencyParentDetailEntity agencyParentDetailEntity) {
        if (agencyParentDetailEntity != null) {
            //显示图片
            String imgUrl = agencyParentDetailEntity.getAgencyIcon();
            // Without an icon URL, the image keeps its layout default.
            if (!TextUtils.isEmpty(imgUrl)) {
                Uri uri = Uri.parse(imgUrl);
                ivAgencyBackground.setImageURI(uri);
            }

            String content = agencyParentDetailEntity.getAgencyDesp();
            tvContent.setText(content);

            // Must be assigned before showMajorTags, which builds the tags from this field.
            childList = agencyParentDetailEntity.getChildList();

            showMajorTags();
        }
    }

    /**
     * 显示专业标签列表
     */
    private void showMajorTags() {
        // A null or empty list hides the whole major section.
        if (childList == null || childList.size() == 0) {
            llMajor.setVisibility(View.GONE);
        } else {
            // Entries that are null or have no name get no tag, so there can be fewer tags than
            // list entries. If none qualify, the section stays visible with no tags.
            List<String> majorNames = new ArrayList<>();
            for (int i = 0; i < childList.size(); i++) {
                AgencyChildDetailEntity childEntity = childList.get(i);
                if (childEntity != null && !TextUtils.isEmpty(childEntity.getAgencyName())) {
                    majorNames.add(childEntity.getAgencyName());
                }
            }
            // Looks up the same view id as the bound majorMultipleTv field.
            MultipleTextViewGroup majorGroup = (MultipleTextViewGroup) findViewById(R.id.major_multiple_tv);
            majorGroup.setOnMultipleTVItemClickListener(AgencyDetailParentActivity.this);
            majorGroup.setTextViews(majorNames);
        }
    }

    @Override
    public void onMultipleTVItemClick(View view, int position) {
        if (childList != null) {
            // The stat event is sent on every tap, even when no child is matched afterward.
            StatService.trackCustomEvent(this, "institution-college-majorentrance");
            // Tags exist only for non-null entries with a name, so the position counts those.
            AgencyChildDetailEntity childEntity = null;
            // Example: the list [A, null, unnamed, B] gives tags A and B. For position 1, A is
            // passed and named becomes 1, null and unnamed are skipped, and the loop stops at B.
            int named = 0;
            for (AgencyChildDetailEntity entity : childList) {
                if (entity != null && !TextUtils.isEmpty(entity.getAgencyName())) {
                    if (named == position) {
                        childEntity = entity;
                        break;
                    }
                    named++;
                }
            }
            // When nothing matches, such as a position past the named entries, nothing is started.
            if (childEntity != null) {
                // The child's name becomes the next screen's title, and getAlbumChildId becomes
                // its request id.
                startActivity(AgencyDetailChildActivity.createIntent(this, childEntity.getAgencyName(), childEntity.getAlbumChildId()));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only back_button is handled here; tag taps arrive through onMultipleTVItemClick.
        switch (v.getId()) {
            case R.id.back_button:
                finish();
                break;
        }
    }
}
