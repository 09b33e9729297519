/*
 * Lists the signed-in user's question-bank packages, each with the user's own progress and a
 * second progress value, and opens a package when it is tapped. On every onStart it checks login:
 * signed-out users see an empty view with a sign-in button, signed-in users trigger a package
 * request. A non-empty answer fills the list that is shared with the adapter, then one progress
 * request goes out per package. Each progress answer stores a percentage under that package's
 * index in a shared SparseIntArray and redraws the list. Requests are tagged with the activity,
 * and onDestroy cancels them by that tag.
 */
package com.zenvetia.course.ui.vip.quesitonlib;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zenvetia.core.greendao.dao.CoursePackageEntity;
import com.zenvetia.core.greendao.daoutils.CoursePackageEntityUtil;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONArrayCallback;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.core.ui.customView.ZenvetiaLoadingDialog;
import com.zenvetia.core.ui.swipeback.SwipeBackActivity;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.L;
import com.zenvetia.core.util.Utils;
import com.zenvetia.course.R;
import com.zenvetia.course.ui.vip.QuestionLibActivity;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/course/CourseQuestionsActivity")
public class CourseQuestionsActivity extends SwipeBackActivity implements CourseQuestionsAdapter.OnItemClickListener {
    public static final int QUESTION_PROGRESS = 0x01;
    private static final String TAG = CourseQuestionsActivity.class.getSimpleName();

    private List<CoursePackageEntity> mListPackage = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private CourseQuestionsAdapter mCoursePackageAdapter;
    private ZenvetiaLoadingDialog loadingDialog;

    @BindView(R.id.activity_course_packagelist_btn_login)
    Button btnLogin;

    @BindView(R.id.activity_course_packagelist_rl_nodata)
    RelativeLayout rlNodata;

    @BindView(R.id.activity_course_packagelist_iv_nodata)
    ImageView ivNodata;

    @BindView(R.id.activity_course_packagelist_tv_nodata)
    TextView tvNodata;
    private JSONArray resultJson;
    private SparseIntArray mProgressList = new SparseIntArray();

    /**
     * The list is cast to ArrayList so it can be stored as a Serializable extra; a List that is
     * not an ArrayList at runtime throws ClassCastException here.
     */
    public static Intent newIntent(Context context, List<CoursePackageEntity> beanList, int position) {
        Intent intent = new Intent(context, CourseQuestionsActivity.class);
        intent.putExtra("packageList", (ArrayList) beanList);
        intent.putExtra("package_intent_key", position);
        return intent;
    }

    /**
     * Same as the overload above but carries only the position extra.
     */
    public static Intent newIntent(Context context, int position) {
        Intent intent = new Intent(context, CourseQuestionsActivity.class);
        intent.putExtra("package_intent_key", position);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout and view binding come first, so the bound fields and the recycler view exist
        // before initView runs.
        setContentView(R.layout.course_packagelist);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);

        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The check runs on each start, so returning from sign-in or from a package screen reloads
        // the packages and their progress.
        if (!AccountUtils.getLoginStatus(this)) {
            showEmptyView(true, "您尚未登录\n不能使用题库哦");
        } else {
            getDatas();
        }
    }

    private void getDatas() {
        getUserPackages();
        TextView actionbarTitle = (TextView) customActionBar.findViewById(com.zenvetia.course.R.id.actionbarTitle);
        actionbarTitle.setText("题库");
    }

    /**
     * Shows the loading dialog, then posts the user id. An empty or null answer switches to the
     * empty view with no sign-in button; otherwise the shared package list is replaced and
     * progress is requested for every package.
     */
    private void getUserPackages() {
        showLoading();
        ZenvetiaOkHttp.post()
                .url("mobile_uc/my_lesson/getUserPackages.action")
                .putParams("userId", AccountUtils.getUserId(this))
                .tag(this)
                .build()
                .execute(new JSONArrayCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // Callbacks can arrive after the screen has closed, so they skip all view
                        // work when isActivityAlive() is false.
                        if (!isActivityAlive()) return;
                        dismissLoading();
                        L.d(TAG, "getUserPackages onError status: ");
                    }

                    @Override
                    public void onResponse(JSONArray response, int id) {
                        if (!isActivityAlive()) return;
                        L.i(TAG, "题库 ---------- >" + response);
                        dismissLoading();
                        if (response == null || response.length() < 1) {
                            showEmptyView(false, "免费题库正在构建,请耐心等待");
                            return;
                        }
                        try {
                            List<CoursePackageEntity> packageBeans = CoursePackageEntityUtil.parseFromJsonArray(response);
                            // resultJson is kept with the same order as mListPackage, so an item
                            // position can index both in onItemClick.
                            resultJson = response;
                            mListPackage.clear();
                            mListPackage.addAll(packageBeans);
                            // Old percentages are cleared because they are keyed by index and
                            // would otherwise attach to whatever package now sits at that index.
                            mProgressList.clear();
                            mRecyclerView.setVisibility(View.VISIBLE);
                            rlNodata.setVisibility(View.GONE);
                            for (int i = 0; i < mListPackage.size(); i++) {
                                CoursePackageEntity entity = mListPackage.get(i);
                                // The index is passed along so each answer lands on its own row,
                                // whatever order the answers arrive in.
                                getQuestionLibProgress(entity, i);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * isLogin selects whether the sign-in button is visible; the list is hidden in both cases.
     */
    private void showEmptyView(boolean isLogin, String emptyText) {
        mRecyclerView.setVisibility(View.GONE);
        rlNodata.setVisibility(View.VISIBLE);
        ivNodata.setImageResource(R.drawable.topic_list_empty);
        int loginVisibility = isLogin ? View.VISIBLE : View.GONE;
        btnLogin.setVisibility(loginVisibility);
        tvNodata.setText(emptyText);
    }

    /**
     * Sends the package and order identifiers with the user id. The answer's finishedNum and
     * totalNum become an integer percentage, e.g. 7 of 30 gives 700 / 30 = 23, and a zero total is
     * stored as 0 to avoid division by zero.
     */
    private void getQuestionLibProgress(final CoursePackageEntity entity, final int positon) {
        ZenvetiaOkHttp.post()
                .url("mobile_uc/my_tiku/retrieveQuestionLibraryProgres.action")
                .putParams("userId", AccountUtils.getUserId(this))
                .putParams("packageId", entity.getPackageId())
                .putParams("orderDetailId", entity.getOrderDetailId())
                .putParams("isOld", entity.getIsOld())
                .tag(this)
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onResponse(JSONObject response, int id) {
                        if (!isActivityAlive()) {
                            return;
                        }
                        try {
                            L.i(TAG, "onCallBack: getQuestionLibProgress" + response);
                            int finishedNum = response.getInt("finishedNum");
                            int totalNum = response.getInt("totalNum");
                            if (totalNum == 0){
                                mProgressList.put(positon, 0);
                            } else {
                                mProgressList.put(positon, finishedNum * 100 / totalNum);
                            }
                            // The map handed over is the same instance the adapter was built with,
                            // so this call mainly triggers a full redraw after each answer.
                            mCoursePackageAdapter.updateProgress(mProgressList);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        super.onError(call, e, i);
                    }
                });
    }

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.course_package_recyclertview);
        // The adapter receives the activity's own list and map instances, so later changes to them
        // show up on the next redraw.
        mCoursePackageAdapter = new CourseQuestionsAdapter(this, this, mListPackage, mProgressList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mCoursePackageAdapter);
        // Space between items, except above the first one
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
                if (parent.getChildAdapterPosition(view) != 0) {
                    // Offsets are in pixels; 20 px is added above every row except the first.
                    rect.top = 20;
                }
            }
        };
        mRecyclerView.addItemDecoration(itemDecoration);
    }

    @Override
    public void onItemClick(int position) {
        // The event name uses a 1-based index, so position 0 is reported as "course_package_1".
        StatService.trackCustomEvent(getApplicationContext(), "course_package_" + (position + 1));
        Utils.saveCollegeInfo(this, resultJson, position);
        Intent intent = new Intent();
        intent.setClass(this, QuestionLibActivity.class);
        intent.putExtra("packageDetail", mListPackage.get(position));
        startActivity(intent);
    }

    @OnClick(R.id.activity_course_packagelist_btn_login)
    public void onClick() {
        // Sign-in is opened only when the user is still signed out.
        if (!AccountUtils.getLoginStatus(this)) {
            ARouter.getInstance().build("/main/ZenvetiaSignInActivity").navigation();
        }
    }

    /**
     * Creates one dialog lazily and reuses it; a call while it is already showing, or after the
     * screen is gone, does nothing.
     */
    @Override
    public void showLoading() {
        if (!isActivityAlive()) return;
        if (loadingDialog != null && loadingDialog.isShowing()) {
            return;
        }
        if (loadingDialog == null)
            loadingDialog = new ZenvetiaLoadingDialog(this);
        loadingDialog.show();
    }

    /**
     * Safe to call when the dialog was never created or is already hidden.
     */
    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        dismissLoading();
        super.onDestroy();
        // Cancels all pending requests tagged with this activity so their callbacks do not run
        // after destruction.
        ZenvetiaOkHttp.getInstance().cancelTag(this);
    }
}
