/*
 * Shows the current user's welfare announcements in a list and opens the linked content when one
 * is tapped. onCreate binds views, titles the action bar and starts a POST for announcements of
 * type WELFARE. The asynchronous response either builds the RecyclerView with a WelfareAdapter or,
 * when it is empty, reveals the empty view. The adapter reports taps back through
 * onWelfareItemClick, which this activity implements, and that method turns the item's link type
 * and address into an Intent.
 */
package com.zenvetia.staffapp.ui.main;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.entity.WelfareInfoEntity;
import com.zenvetia.staffapp.net.NetConstant;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONArrayCallback;
import com.zenvetia.core.ui.base.BaseActivity;
import com.zenvetia.bbs.section.SectionInfoFragment;
import com.zenvetia.bbs.post.SectionPostDetailFragment;
import com.zenvetia.core.web.ZenvetiaWebActivity;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.Utils;

import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;

public class WelfareActivity extends BaseActivity implements WelfareAdapter.OnWelfareItemClickListener {

    private static final String logTag = WelfareActivity.class.getSimpleName();
    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.emptyView)
    View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate and ButterKnife.bind, so the views ButterKnife
        // looks up by id exist when binding runs.
        setContentView(R.layout.activity_welfare);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initActionBar();
        loadWelfareInfo();
    }

    private void initActionBar() {
        // customActionBar is inherited from BaseActivity, and the title view is looked up inside
        // it by id.
        TextView title = (TextView) customActionBar.findViewById(R.id.titleTV);
        title.setText(getString(R.string.title_activity_welfare));
    }

    private void loadWelfareInfo() {
        // The request carries the logged-in user's id and the WELFARE type, and is tagged with
        // this activity.
        ZenvetiaOkHttp.post()
                .url(NetConstant.announcementListUrl)
                .tag(this)
                .putParams("userId", AccountUtils.getUserId(this))
                .putParams("annType", "WELFARE")
                .build()
                .execute(new JSONArrayCallback() {
                    @Override
                    public void onResponse(JSONArray response, int id) {
                        handleWelfareResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }

                    public void handleWelfareResponse(JSONArray response, int id) {
                        Log.i(logTag, "getWelfareInfo: " + response);
                        // A null or zero-length array shows the empty view; otherwise the array is
                        // parsed and displayed. Nothing here hides the empty view again.
                        if(response != null && response.length() != 0) {
                            List<WelfareInfoEntity> welfareList = WelfareInfoEntity.parseJSONArray(response);
                            showWelfareList(welfareList);
                        } else {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    private void showWelfareList(List<WelfareInfoEntity> welfareList) {
        // Called once per non-empty response. It sets a vertical layout and the item spacing, then
        // installs an adapter that takes this activity as its click listener.
        list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every item gets 10dp below it, and only the item at adapter position 0
                // also gets 10dp above. Gaps between items are therefore 10dp, not 20.
                outRect.bottom = (int) Utils.dip2px(WelfareActivity.this, 10.0F);
                if(parent.getChildAdapterPosition(view) == 0) {
                    outRect.top = (int) Utils.dip2px(WelfareActivity.this, 10.0F);
                }
            }
        });
        // WelfareAdapter casts its Context to OnWelfareItemClickListener, so passing this activity
        // is what routes taps back to onWelfareItemClick.
        list.setAdapter(new WelfareAdapter(this, welfareList));
    }

    @Override
    public void onWelfareItemClick(WelfareInfoEntity welfare) {
        // Any exception, such as a non-numeric address for types 1 or 2, is caught and ignored,
        // and the tap then has no effect.
        try {
            Intent intent = null;
            // Link types 1 and 2 open a post and a section by the integer id held in linkAddress,
            // so "42" becomes 42. Type 3 opens linkAddress as a web page with the "WELFARE" label.
            // Any other type builds no intent and does nothing.
            if(welfare.getLinkType() == 1) {
                intent = SectionPostDetailFragment.buildIntent(this, Integer.parseInt(welfare.getLinkAddress()));
            } else if(welfare.getLinkType() == 2) {
                intent = SectionInfoFragment.newIntent(this, Integer.parseInt(welfare.getLinkAddress()), 0);
            } else if(welfare.getLinkType() == 3) {
                intent = ZenvetiaWebActivity.newIntent(this, welfare.getLinkAddress(), "WELFARE");
            }
            if(intent != null) {
                startActivity(intent);
            }
        } catch (Exception e) {

        }
    }
}
