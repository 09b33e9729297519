/*
 * Shows the signed-in user's course packages as a list of cards and opens a detail screen when one
 * is tapped. On every start it checks login. A signed-out user gets a placeholder with a login
 * button. A signed-in user triggers a POST with their user id, and the JSON array reply is parsed
 * into CoursePackageEntity objects. Parsed entities are copied into the single list shared with
 * CoursePackagesAdapter, and the raw array is kept so a tapped index can be saved alongside its
 * parsed entity. A loading dialog is shown before the request and closed from both the success and
 * error callbacks.
 */
package com.zenvetia.staffapp.ui.course;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.dao.CoursePackageEntity;
import com.zenvetia.staffapp.daoutils.CoursePackageEntityUtil;
import com.zenvetia.staffapp.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.staffapp.net.OkHttp.callback.JSONArrayCallback;
import com.zenvetia.staffapp.ui.base.BaseActivity;
import com.zenvetia.staffapp.ui.customview.ZenvetiaLoadingDialog;
import com.zenvetia.staffapp.ui.launching.ZenvetiaSignInActivity;
import com.zenvetia.staffapp.util.AccountUtils;
import com.zenvetia.staffapp.util.Utils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;

public class CoursePackagesActivity extends BaseActivity implements CoursePackagesAdapter.OnItemClickListener {
    private static final String logTag = CoursePackagesActivity.class.getSimpleName();
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    private CoursePackagesAdapter packagesAdapter;
    /**
     * Same list instance handed to the adapter in setupRecyclerView; it is refilled in place and
     * never reassigned, so the adapter always sees the current data.
     */
    private List<CoursePackageEntity> packages = new ArrayList<>();
    private boolean isVip;
    /**
     * Raw reply from the last successful parse; its indexes line up with packages, which
     * onItemClick2 relies on when it saves the tapped entry.
     */
    private JSONArray packageArray;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.rl_nodata)
    RelativeLayout rlNodata;
    @BindView(R.id.tv_nodata)
    TextView tvNodata;
    private ZenvetiaLoadingDialog loadingDialog;

    /**
     * Only opens sign-in while logged out; a click while logged in does nothing.
     */
    @OnClick(R.id.btn_login)
    public void onClick() {
        if (!AccountUtils.isLoggedIn(this)) {
            startActivity(new Intent(this, ZenvetiaSignInActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_course_packages);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        // customActionBar is a BaseActivity field, and it is read only after super.onCreate has
        // run.
        TextView title = (TextView) customActionBar.findViewById(2131690296);
        title.setText(getString(R.string.my_course_title));
        setupRecyclerView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so returning from sign-in re-checks login and reloads the list.
        if (!AccountUtils.isLoggedIn(this)) {
            mRecyclerView.setVisibility(View.GONE);
            rlNodata.setVisibility(View.VISIBLE);
            btnLogin.setVisibility(View.VISIBLE);
            tvNodata.setText("您尚未登录\n还没有VIP课程哦");
        } else {
            refreshVipState();
        }
    }

    private void refreshVipState() {
        isVip = AccountUtils.isFlagKeyW(this);
        requestPackages();
    }

    private void requestPackages() {
        showLoading();
        // Form POST with userId; the callback casts the reply to JSONArray and routes it to
        // handleResponse.
        ZenvetiaOkHttp.newPostFormBuilder().url("mobile_uc/my_lesson/getUserPackages.action")
                .putParams("userId", (Object) AccountUtils.getUserId(this)).build().execute(new JSONArrayCallback() {
            @Override
            public void onResponse(Object o, int i) {
                handleResponse((JSONArray) o, i);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading2();
                Log.d(logTag, "getUserPackages onError");
            }

            public void handleResponse(JSONArray jsonArray, int id) {
                Log.i("ykn","vip课程 ------- >" + jsonArray);
                hideLoading2();
                // A null or zero-length reply counts as having no courses.
                if (jsonArray == null || jsonArray.length() < 1) {
                    showEmptyState();
                } else {
                    // This local list shadows the field; updatePackages copies it into the field's
                    // list.
                    List<CoursePackageEntity> packages = null;
                    try {
                        packages = CoursePackageEntityUtil.fromJsonArray(jsonArray);
                        // Stored only after parsing succeeds; on JSONException the list, the saved
                        // array and the views are left as they were.
                        packageArray = jsonArray;
                        updatePackages(packages);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void showEmptyState() {
        mRecyclerView.setVisibility(View.GONE);
        rlNodata.setVisibility(View.VISIBLE);
        btnLogin.setVisibility(View.GONE);
        tvNodata.setText("您还没有课程哦");
    }

    @Override
    public void onItemClick2(int index) {
        // Guards the RecyclerView sentinel -1, which would otherwise fail at packages.get.
        if (index == RecyclerView.NO_POSITION) {
            return;
        }
         Utils.savePackageInfo(this,packageArray,index);
        Intent intent = new Intent();
        intent.setClass(this,CoursePackageDetailActivity.class);
        // Sends the same drawable used for this card, so index 12 sends the icon_2 resource.
        intent.putExtra("RESID",packagesAdapter.getBackgroundRes(index));
        intent.putExtra("packageDetail", packages.get(index));
        startActivity(intent);
    }

    private void setupRecyclerView () {
        packagesAdapter = new CoursePackagesAdapter(this, this, packages);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(packagesAdapter);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration () {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every item except adapter position 0 gets a 20 px top gap; a view with no
                // adapter position (-1) also gets it.
                int position = parent.getChildAdapterPosition(view);
                // 除第一个item外,添加top空间
                if (position != 0) {
                    outRect.top = 20;
                }
            }
        });
    }

    public void updatePackages(List<CoursePackageEntity> packages) {
        // Clearing and refilling, rather than assigning a new list, keeps the adapter's reference
        // valid; notifyDataSetChanged then redraws every card.
        this.packages.clear();
        this.packages.addAll(packages);
        mRecyclerView.setVisibility(View.VISIBLE);
        rlNodata.setVisibility(View.GONE);

        packagesAdapter.notifyDataSetChanged();
    }

    @Override
    public void showLoading() {
        // Skips a second show while one is visible, and skips showing once the activity is
        // finishing; the dialog is created once and reused.
        if (loadingDialog != null && loadingDialog.isShowing()) return;
        if (!this.isFinishing()) {
            if (loadingDialog == null)
                loadingDialog = new ZenvetiaLoadingDialog(this);
            loadingDialog.show();
        }
    }

        /**
         * Called from both request callbacks, so the dialog closes whether the request succeeds or
         * fails.
         */
        public void hideLoading2() {
        if ((loadingDialog == null || !loadingDialog.isShowing())
                && this.isFinishing()) {
            return;
        }

        loadingDialog.dismiss();
    }
}
