/*
 * Shows a parent album's detail screen with a row of tappable labels, one for each named child
 * entry. The album name and parent id come from intent extras, and the id is posted with the user
 * id. The parsed response supplies an image, a description and a child list. setMajorList filters
 * that list to entries that have a name and keeps childList in the same order as the labels, so a
 * tapped label's position picks the matching entry. That entry's name and child id then start
 * AgencyDetailChildActivity. onDestroy cancels requests tagged with this activity.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zenvetia.bbs.MultipleTextViewGroup;
import com.zenvetia.bbs.R;
import com.zenvetia.bbs.R2;
import com.zenvetia.core.greendao.entity.AgencyChildDetailEntity;
import com.zenvetia.core.greendao.entity.AgencyParentDetailEntity;
import com.zenvetia.core.image.newversion.ImageLoad;
import com.zenvetia.core.net.NetConstant;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.core.ui.swipeback.SwipeBackActivity;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.core.util.Utils;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

@Route(path = "/bbs/agencyparent")
public class AgencyDetailParentActivity extends SwipeBackActivity implements MultipleTextViewGroup.OnMultipleTVItemClickListener,View.OnClickListener{

    private static final String ALBUM_PARENT_ID = "albumParentId";
    private static final String ALBUM_NAME = "albumName";

    @BindView(R2.id.iv_agency_background)
    ImageView ivAgencyBackground;
    @BindView(R2.id.agency_detail_college)
    TextView tvContent;
    @BindView(R2.id.m_toolbar_title)
    TextView mToolbarTitle;
    @BindView(R2.id.m_toolbar)
    Toolbar mToolbar;
    @BindView(R2.id.m_back_btn)
    ImageView mBackBtn;
    @BindView(R2.id.ll_major)
    LinearLayout llMajor;
    @BindView(R2.id.major_multiple_tv)
    MultipleTextViewGroup majorMultipleTv;

    /**
     * Starts empty, then is replaced by the parsed entity's list, which may be null, and then
     * by the entries that got a label, in label order.
     */
    private List<AgencyChildDetailEntity> childList = new ArrayList<AgencyChildDetailEntity>();
    private String albumName;
    private int albumParnetId;
    /**
     * Builds the launch intent; initDatas reads both extras back under the same keys.
     */
    public static Intent newIntent(Context context, String albumName, int albumParentId){
        Intent intent = new Intent();
        intent.setClass(context, AgencyDetailParentActivity.class);
        intent.putExtra(ALBUM_NAME,albumName);
        intent.putExtra(ALBUM_PARENT_ID,albumParentId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agency_detail_parent);
        // Binding comes before initViews, whose toolbar and back button fields would otherwise be
        // null. initDatas runs before initViews so the title has albumName.
        ButterKnife.bind(this);
        initDatas();
        initViews();
        getAgencyParentDetail();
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

        setSupportActionBar(mToolbar);
        // The built-in action bar title is hidden because mToolbarTitle shows albumName.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mToolbarTitle.setText(albumName);
        mBackBtn.setOnClickListener(this);
    }

    private void initDatas() {
        Intent intent = getIntent();
        albumName = intent.getStringExtra(ALBUM_NAME);
        // Defaults to 0 when the extra is missing, so the request is still sent with id 0.
        albumParnetId = intent.getIntExtra(ALBUM_PARENT_ID, 0);
    }

    private void getAgencyParentDetail() {
        // Tagged with this activity so onDestroy can cancel it by tag.
        ZenvetiaOkHttp.post().tag(this).url(NetConstant.NET_BBS_GET_AGENCY_DETAIL_PARENT_BY_ALBUM_ID)
                .putParams("userId", AccountUtils.getUserId(this))
                .putParams("albumParentId", albumParnetId).build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onResponse(JSONObject response, int id) {
                        // A null response is dropped before the liveness check; in neither case is
                        // anything shown.
                        if(response == null){
                            return;
                        }
                        if (!Utils.isActivityAlive(AgencyDetailParentActivity.this)) {
                            return;
                        }
                        AgencyParentDetailEntity entity = AgencyParentDetailEntity.parseJSONObject(response);
                        setResult(entity);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The base callback's error handling runs here even when the activity is
                        // gone; only the toast depends on liveness.
                        super.onError(call, e, id);
                        if (!Utils.isActivityAlive(AgencyDetailParentActivity.this)) {
                            return;
                        }
                        ToastUtil.showShort("请求失败");
                    }
                });
    }

    /**
     * Overloads setResult by parameter type and does not set an activity result. A null entity
     * leaves the screen unfilled.
     */
    private void setResult(AgencyParentDetailEntity entity) {
        if(entity == null){
            return;
        }
        String agencyIcon = entity.getAgencyIcon();
        if(!TextUtils.isEmpty(agencyIcon)){
            ImageLoad.with(this).load(Uri.parse(agencyIcon)).into(ivAgencyBackground);
        }
        String agencyDesp = entity.getAgencyDesp();
        tvContent.setText(agencyDesp);
        // Replaces the initial empty list with the entity's list, which can be null; setMajorList
        // handles null and empty the same way.
        childList = entity.getChildList();
        setMajorList();

    }


    private void setMajorList() {
        // With no child entries, the whole major section is hidden and no labels or listener are
        // set up.
        if(childList == null || childList.size() == 0){
            llMajor.setVisibility(View.GONE);
            return;
        }
        List<String> majorList = new ArrayList<>();
        List<AgencyChildDetailEntity> shownList = new ArrayList<>();
        // Keeps only non-null entries with a non-empty name, adding the name and the entity in the
        // same step so their indices line up. Example: [A "Math", null, B "", C "Art"] gives
        // labels ["Math", "Art"] and childList [A, C], so tapping position 1 opens C.
        for(int i=0;i<childList.size();i++){
            AgencyChildDetailEntity entity = childList.get(i);
            if(entity == null){
                continue;
            }
            if(TextUtils.isEmpty(entity.getAgencyName())){
                continue;
            }
            majorList.add(entity.getAgencyName());
            shownList.add(entity);
        }
        // childList must be swapped for the filtered list; indexing the unfiltered list would make
        // label positions point at skipped entries.
        childList = shownList;
        // Looks up the label group by id, the same id the majorMultipleTv field is bound to.
        MultipleTextViewGroup multipleTextViewGroup = (MultipleTextViewGroup)findViewById(R.id.major_multiple_tv);
        multipleTextViewGroup.setOnMultipleTVItemClickListener(this);
        multipleTextViewGroup.setTextViews(majorList);

    }

    @Override
    public void onMultipleTVItemClick(View view, int position) {
        // childList is null only when the entity's list was null, and then taps do nothing.
        if(childList == null){
            return;
        }
        // Records a custom analytics event on every tap, before the child screen opens.
        StatService.trackCustomEvent(this, "institution-college-majorentrance");
        AgencyChildDetailEntity childDetailEntity = childList.get(position);
        // Passes the entry's name as the child screen's title and its child id for that screen's
        // request.
        startActivity(AgencyDetailChildActivity.newIntent(this, childDetailEntity.getAgencyName(), childDetailEntity.getAlbumChildId()));

    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.m_back_btn) {
            finish();

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the requests that getAgencyParentDetail tagged with this activity.
        ZenvetiaOkHttp.getInstance().cancelTag(this);
    }
}
