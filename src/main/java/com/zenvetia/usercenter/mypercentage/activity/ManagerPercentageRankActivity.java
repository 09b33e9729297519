/*
 * Shows a ranking of the organisational units under one manager for one month, and opens the same
 * page one level down when a unit has units of its own. onCreate reads the month, role and
 * organisation from the intent and sets up the list. loadRank then posts one request whose JSON
 * array RankAdapter draws. Each lower level is a fresh instance built by newIntent with isChild
 * set, carrying the same month and role and the tapped unit's id and name. Requests are tagged
 * with the activity, so onDestroy can cancel any still pending.
 */
package com.zenvetia.usercenter.mypercentage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvetia.core.net.NetEnv;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback2;
import com.zenvetia.core.ui.swipeback.SwipeBackActivity;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.usercenter.R;
import com.zenvetia.usercenter.mypercentage.widget.DeductDetailItemDecoration;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 排行榜：the units under a manager's organisation, ranked by the month's flow. A unit with units
 * of its own opens the same list one level down.
 */
public class ManagerPercentageRankActivity extends SwipeBackActivity {

    /**
     * Intent extra keys shared by newIntent and onCreate; the role goes under the literal key
     * "role" instead.
     */
    private static final String YEAR_MONTH = "year_month";
    private static final String ORG_ID = "org_id";
    private static final String ORG_NAME = "org_name";
    private static final String IS_CHILD = "is_child";

    /**
     * Year at index 0 and month at index 1; passed unchanged to every lower level opened from this
     * list.
     */
    private int[] mCurYearMonth;
    /**
     * Only handed on to lower levels; loadRank does not send it.
     */
    private String mRole;
    /**
     * May be null; loadRank then sends an empty string.
     */
    private String mOrgId;
    private String mOrgName;
    private RankAdapter mAdapter;

    /**
     * orgName titles a lower level; isChild is true when opened from another ranking.
     */
    public static Intent newIntent(Context context, int[] curYearMonth, String role, String orgId,
                                   String orgName, boolean isChild) {
        Intent intent = new Intent(context, ManagerPercentageRankActivity.class);
        // The array is stored as given; onCreate closes the page unless it holds exactly two
        // numbers.
        intent.putExtra(YEAR_MONTH, curYearMonth);
        intent.putExtra("role", role);
        intent.putExtra(ORG_ID, orgId);
        intent.putExtra(ORG_NAME, orgName);
        intent.putExtra(IS_CHILD, isChild);
        return intent;
    }

    @Override
    protected int initContentLayoutId() {
        return R.layout.activity_manager_percentage_rank;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCurYearMonth = getIntent().getIntArrayExtra(YEAR_MONTH);
        mRole = getIntent().getStringExtra("role");
        mOrgId = getIntent().getStringExtra(ORG_ID);
        mOrgName = getIntent().getStringExtra(ORG_NAME);
        boolean isChild = getIntent().getBooleanExtra(IS_CHILD, false);
        // Only a lower level with a non-empty name shows that name; the top level, or a child
        // whose name is null or empty, gets the fixed ranking title. The title is set before the
        // check below, so it is set even when the page closes at once.
        setToolBarTitle(isChild && !TextUtils.isEmpty(mOrgName) ? mOrgName : getString(R.string.percentage_rank_title));
        // Without a two-number year and month there is nothing to show or request, so the page
        // closes before any view or request is set up; loadRank indexes the array without checking
        // it again.
        if (mCurYearMonth == null || mCurYearMonth.length != 2) {
            finish();
            return;
        }
        TextView monthTv = findViewById(R.id.manager_rank_month_tv);
        // No zero padding: month 3 shows as "3月".
        monthTv.setText(mCurYearMonth[0] + "年" + mCurYearMonth[1] + "月");

        RecyclerView list = findViewById(R.id.manager_rank_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.addItemDecoration(new DeductDetailItemDecoration(this));
        // Starts empty; loadRank fills it with replaceData once a good response arrives.
        mAdapter = new RankAdapter(new ArrayList<RankBean>());
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                RankBean bean = (RankBean) adapter.getItem(position);
                // Only units with units of their own drill down; a tap on any other row does
                // nothing. The child page gets this month and role, and isChild true, so its title
                // is the tapped unit's name.
                if (bean != null && bean.hasChild) {
                    startActivity(newIntent(ManagerPercentageRankActivity.this, mCurYearMonth, mRole,
                            bean.orgId, bean.orgName, true));
                }
            }
        });
        list.setAdapter(mAdapter);
        loadRank();
    }

    /**
     * Posts the account, account type 1, the organisation and the month. Month 3 of year Y goes
     * out as "Y-3", with no zero padding. The loading view shows until either callback runs.
     */
    private void loadRank() {
        showLoading();
        ZenvetiaOkHttp.post().tag(this)
                .url(NetEnv.getPercentageEnvDomain() + "percentage/selectManagerRank.do")
                .putParams("account", AccountUtils.getPhoneNum(this))
                .putParams("accountType", String.valueOf(1))
                .putParams("orgId", mOrgId == null ? "" : mOrgId)
                .putParams("date", mCurYearMonth[0] + "-" + mCurYearMonth[1])
                .build().execute(new JSONObjectCallback2() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A response that comes after the page is gone must not touch its views or loading
                // state.
                if (!isActivityAlive()) {
                    return;
                }
                hideLoading();
                ToastUtil.showShort("数据获取失败");
            }

            @Override
            public void onResponse(JSONObject response, int id) {
                if (!isActivityAlive()) {
                    return;
                }
                hideLoading();
                JSONArray array = response == null ? null : response.optJSONArray("resultMessage");
                // A missing body, a flag other than 1 or a missing resultMessage array all count
                // as failure, and the list keeps what it already showed.
                if (response == null || response.optInt("flag") != 1 || array == null) {
                    ToastUtil.showShort("数据获取失败");
                    return;
                }
                // Gson fills RankBean by field name, so the JSON keys must be orgId, orgName,
                // rank, flow, pay and hasChild; replaceData then swaps the whole list at once.
                List<RankBean> ranks = new Gson().fromJson(array.toString(), new TypeToken<List<RankBean>>() {
                }.getType());
                mAdapter.replaceData(ranks);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any request still tagged with this activity, so no callback arrives for a closed
        // page.
        ZenvetiaOkHttp.getInstance().cancelTag(this);
    }

    /**
     * One unit of the ranking.
     */
    static class RankBean {
        String orgId;
        String orgName;
        int rank;
        /**
         * flow and pay are strings, shown exactly as received after a currency sign.
         */
        String flow;
        String pay;
        boolean hasChild;
    }

    /**
     * Draws one unit per row: its rank, name, flow and pay.
     */
    static class RankAdapter extends BaseQuickAdapter<RankBean, BaseViewHolder> {

        RankAdapter(List<RankBean> data) {
            super(R.layout.item_manager_percentage_rank, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, RankBean item) {
            // setGone shows the arrow when hasChild is true and hides it otherwise, so the arrow
            // marks exactly the rows that open a lower level.
            helper.setText(R.id.manager_rank_item_rank, String.valueOf(item.rank))
                    .setText(R.id.manager_rank_item_name, item.orgName)
                    .setText(R.id.manager_rank_item_flow, "流水 ￥" + item.flow)
                    .setText(R.id.manager_rank_item_pay, "绩效 ￥" + item.pay)
                    .setGone(R.id.manager_rank_item_arrow, item.hasChild);
        }
    }
}
