/*
 * Lists the signed-in user's course packages as question-bank entries, adds a completion
 * percentage for each package, and opens QuestionLibActivity for a tapped one. On every start, a
 * logged-out user sees a placeholder with a login button. A logged-in user gets the action-bar
 * title set and a POST for the package list. A non-empty reply is parsed and copied into the list
 * shared with CourseQuestionsAdapter. One progress request per package then follows, and each
 * writes its percentage into a map keyed by list position. The loading dialog is shown and hidden
 * through runOnUiThread.
 */
package com.zenvetia.staffapp.ui.course;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
import com.zenvetia.staffapp.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.staffapp.ui.base.BaseActivity;
import com.zenvetia.staffapp.ui.customview.ZenvetiaLoadingDialog;
import com.zenvetia.staffapp.ui.launching.ZenvetiaSignInActivity;
import com.zenvetia.staffapp.util.AccountUtils;
import com.zenvetia.staffapp.util.Utils;
import com.tencent.wxop.stat.StatService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseQuestionsActivity extends BaseActivity implements CourseQuestionsAdapter.OnItemClickListener {

    private static final String logTag = CourseQuestionsActivity.class.getSimpleName();
    private RecyclerView recyclerView;
    private CourseQuestionsAdapter adapter;
    private Context context;
    /**
     * Same list the adapter was given; it is refilled in place and never reassigned.
     */
    private List<CoursePackageEntity> packages = new ArrayList<>();
    /**
     * Maps a list position to a percent done and is filled by progress replies in whatever order
     * they arrive; a position whose reply has not arrived or failed has no entry.
     */
    private Map<Integer, Integer> progressByPosition = new HashMap<>();
    private boolean isVip;
    @BindView(R.id.iv_nodata)
    ImageView ivNodata;
    @BindView(R.id.rl_nodata)
    RelativeLayout rlNodata;
    @BindView(R.id.tv_nodata)
    TextView tvNodata;
    @BindView(R.id.btn_login)
    Button btnLogin;
    private ZenvetiaLoadingDialog loadingDialog;
    private JSONArray packageArray;

    public static Intent createIntent(Context context, int resId) {
        Intent intent = new Intent(context, CourseQuestionsActivity.class);
        // The int is stored under the key "package_intent_key".
        intent.putExtra("package_intent_key", resId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reuses the course-packages layout; the recycler view is looked up in setupRecyclerView
        // rather than bound.
        setContentView(R.layout.activity_course_packages);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        context = this;
        setupRecyclerView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Checked on every start, so coming back from sign-in reloads the list.
        if (!AccountUtils.isLoggedIn(this)) {
            recyclerView.setVisibility(View.GONE);
            rlNodata.setVisibility(View.VISIBLE);
            ivNodata.setImageResource(2130838510);
            btnLogin.setVisibility(View.VISIBLE);
            tvNodata.setText("您尚未登录\n不能使用题库哦");
        } else {
            refreshVipState();
        }
    }

    private void refreshVipState() {
        isVip = AccountUtils.isFlagKeyW(this);
        requestPackages();
        // The title is set here, so it is applied only when the user is logged in.
        TextView title = (TextView) customActionBar.findViewById(2131690296);
        title.setText("题库");
    }

    private void requestPackages() {
        showLoading();
        ZenvetiaOkHttp.newPostFormBuilder().url("mobile_uc/my_lesson/getUserPackages.action")
                .putParams("userId", (Object) AccountUtils.getUserId(this)).build().execute(new JSONArrayCallback() {
            @Override
            public void onResponse(Object o, int i) {
                handleResponse((JSONArray) o ,i);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading3();
                Log.d(logTag, "getUserPackages onError status: ", e);
            }
            public void handleResponse(JSONArray jsonArray, int t) {
                Log.i("ykn","题库 ---------- >" + jsonArray);
                hideLoading3();
                // A null or empty reply shows the empty state; the dialog has already been closed
                // either way.
                if (jsonArray == null || jsonArray.length() < 1) {
                    showEmptyState();
                } else {
                    // Saved before parsing, so it is kept even if parsing then throws.
                    packageArray = jsonArray;
                    List<CoursePackageEntity> packages = null;
                    try {
                        packages = CoursePackageEntityUtil.fromJsonArray(jsonArray);
                        recyclerView.setVisibility(View.VISIBLE);
                        rlNodata.setVisibility(View.GONE);
                        // Old percentages are dropped before new requests go out, so each position
                        // has no value until its reply arrives.
                        progressByPosition.clear();
                        adapter.setProgressMap(progressByPosition);
                        CourseQuestionsActivity.this.packages.clear();
                        CourseQuestionsActivity.this.packages.addAll(packages);
                        // Position i is captured for each request so every reply lands on its own
                        // row; the third package's reply goes to key 2.
                        for (int i = 0; i < CourseQuestionsActivity.this.packages.size(); i++) {
                            CoursePackageEntity packageEntity = CourseQuestionsActivity.this.packages.get(i);
                            requestProgress(packageEntity, i);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void showEmptyState() {
        recyclerView.setVisibility(View.GONE);
        rlNodata.setVisibility(View.VISIBLE);
        ivNodata.setImageResource(2130838510);
        btnLogin.setVisibility(View.GONE);
        tvNodata.setText("免费题库正在构建,请耐心等待");
    }

    private void requestProgress(final CoursePackageEntity entity, final int position) {
        // Identifies the package by id, order detail id and isOld flag, alongside the user id.
        ZenvetiaOkHttp.newPostFormBuilder().url("mobile_uc/my_tiku/retrieveQuestionLibraryProgres.action")
                .putParams("userId", (Object) AccountUtils.getUserId(this)).putParams("packageId", entity.getPackageId())
                .putParams("orderDetailId", entity.getOrderDetailId()).putParams("isOld", entity.getIsOld())
                .build().execute(new JSONObjectCallback() {


            @Override
            public void onResponse(Object o, int i) {
                handleProgress ((JSONObject) o, i);
            }
            public void handleProgress (JSONObject jsonObject, int i) {
                try {
                    Log.i(logTag, "onCallBack: getQuestionLibProgress" + jsonObject);
                    int finishedNum = (int) jsonObject.getInt("finishedNum");
                    int totalNum = (int) jsonObject.getInt("totalNum");
                    // Zero questions gives 0% rather than a division by zero; otherwise the
                    // integer percent is used, so 45 of 60 gives 75.
                    if (totalNum == 0) {
                        progressByPosition.put(position, 0);
                    } else {
                        progressByPosition.put(position, finishedNum * 100 / totalNum);
                    }
                    // Called after every reply, so the adapter is handed the map with the newest
                    // value.
                    adapter.setProgressMap(progressByPosition);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                // Only the default handling runs, and the position gets no progress entry.
                super.onError(call, e, i);
            }


        });
    }

    private void setupRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        adapter = new CourseQuestionsAdapter(this, this, packages, progressByPosition);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // set item spacing
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration () {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every item except the first gets a 20 px top gap.
                int position = parent.getChildAdapterPosition(view);
                // 除第一个item外,添加top空间
                if (position != 0) {
                    outRect.top = 20;
                }
            }
        });
    }

    @Override
    public void onItemClick(int index) {
        // Event names are 1-based, so index 0 is reported as course_package_1.
        StatService.trackCustomEvent(this, "course_package_" + (index + 1));
        // Saves the raw entry for this index from the last reply, whose order matches packages.
        Utils.savePackageInfo(this,packageArray,index);
        Intent intent = new Intent();
        intent.setClass(this, QuestionLibActivity.class);
        intent.putExtra("packageDetail", packages.get(index));
        startActivity(intent);

    }

    @OnClick(R.id.btn_login)
    public void onClick() {
        // Does nothing if the user is already logged in.
        if (!AccountUtils.isLoggedIn(this)) {
            startActivity(new Intent(this, ZenvetiaSignInActivity.class));
        }
    }

    @Override
    public void showLoading() {
        // Posted to the UI thread; the dialog is created once and reused, and a second show while
        // it is visible is skipped.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null && loadingDialog.isShowing()) return;
                if (loadingDialog == null) {
                    loadingDialog = new ZenvetiaLoadingDialog(CourseQuestionsActivity.this);
                }
                loadingDialog.show();
            }
        });
    }

    /**
     * Called from both request callbacks; does nothing when no dialog is showing.
     */
    public void hideLoading3() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog == null || !loadingDialog.isShowing()) {
                    return;
                }
                loadingDialog.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Runs inline here, on the UI thread.
        hideLoading3();
        // The dialog is dismissed first so it is not left showing on the window of a destroyed
        // activity.
        super.onDestroy();
    }

}
