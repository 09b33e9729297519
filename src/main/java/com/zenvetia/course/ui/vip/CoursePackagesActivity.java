/*
 * Shows the signed-in user's VIP course packages in a RecyclerView, or a prompt when there is
 * nothing to show. Each time the screen starts it checks login: signed-out users see a login
 * button, and signed-in users trigger a server request. That request's JSON array is parsed into
 * mListPackage and also kept raw in resultJson. Tapping a package saves college info from that raw
 * array and opens CoursePackageDetailActivity with the item's resource id and entity.
 */
package com.zenvetia.course.ui.vip;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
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
import com.zenvetia.core.ui.customView.ZenvetiaLoadingDialog;
import com.zenvetia.core.ui.swipeback.SwipeBackActivity;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.L;
import com.zenvetia.core.util.Utils;
import com.zenvetia.course.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The screen can be reached by this route path through ARouter as well as through newIntent.
 */
@Route(path = "/course/CoursePackagesActivity")
public class CoursePackagesActivity extends SwipeBackActivity implements CoursePackagesAdapter.OnItemClickListener {

    @BindView(R.id.course_package_recyclertview)
    RecyclerView mRecyclerView;

    @BindView(R.id.activity_course_packagelist_btn_login)
    Button btnLogin;

    @BindView(R.id.activity_course_packagelist_rl_nodata)
    RelativeLayout rlNodata;

    @BindView(R.id.activity_course_packagelist_tv_nodata)
    TextView tvNodata;

    /**
     * This is the same list instance handed to the adapter in initView; setCoursePackages refills
     * it in place.
     */
    private List<CoursePackageEntity> mListPackage = new ArrayList<>();
    private CoursePackagesAdapter mCoursePackagesAdapter;
    private static final String TAG = "CoursePackagesActivity";
    /**
     * Raw array from the last non-empty response, read by onItemClick.
     */
    private JSONArray resultJson;
    private ZenvetiaLoadingDialog loadingDialog;

    /**
     * Opens the sign-in screen only when not logged in; a tap while logged in does nothing.
     */
    @OnClick(R.id.activity_course_packagelist_btn_login)
    public void onClick() {
        if (!AccountUtils.getLoginStatus(this)) {
            ARouter.getInstance().build("/main/ZenvetiaSignInActivity").navigation();
        }
    }

    /**
     * Puts the package list under "packageList" and the caller's code under "package_intent_key".
     * The list must be an ArrayList at run time for the cast to succeed.
     */
    public static Intent newIntent(Context context,
                                   List<CoursePackageEntity> mListPackage, int fromSign) {
        Intent intent = new Intent(context, CoursePackagesActivity.class);
        intent.putExtra("packageList", (ArrayList) mListPackage);
        intent.putExtra("package_intent_key", fromSign);
        return intent;
    }

    public static Intent newIntent(Context context, int fromSign) {
        Intent intent = new Intent(context, CoursePackagesActivity.class);
        intent.putExtra("package_intent_key", fromSign);
        return intent;
    }

    /**
     * The list is wired up here, but the data is loaded in onStart.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.course_packagelist);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        TextView actionbarTitle = (TextView) customActionBar.findViewById(R.id.actionbarTitle);
        actionbarTitle.setText(getString(R.string.homepage_vip_courses));

        initView();
    }

    /**
     * Runs on every return to the screen, so coming back from sign-in reloads the packages.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (!AccountUtils.getLoginStatus(this)) {
            mRecyclerView.setVisibility(View.GONE);
            rlNodata.setVisibility(View.VISIBLE);
            btnLogin.setVisibility(View.VISIBLE);
            tvNodata.setText("您尚未登录\n还没有VIP课程哦");

        } else {
            getDatas();
        }
    }

    private void getDatas() {
        getUserPackages();
    }

    /**
     * Shows the loading dialog and dismisses it in both callbacks; a null or empty array switches
     * to the empty view.
     */
    private void getUserPackages() {
        showLoading();
        ZenvetiaOkHttp.post()
                .url("mobile_uc/my_lesson/getUserPackages.action")
                .putParams("userId", AccountUtils.getUserId(this))
                .build()
                .execute(new JSONArrayCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dismissLoading();
                        L.d(TAG, "getUserPackages onError");
                    }

                    @Override
                    public void onResponse(JSONArray response, int id) {
                        L.i(TAG, "vip课程 ------- >" + response);
                        dismissLoading();
                        if (response == null || response.length() < 1) {
                            setEmptyView();
                            return;
                        }
                        resultJson = response;
                        // A parse failure is only printed, and the list keeps its previous
                        // contents.
                        try {
                            List<CoursePackageEntity> list = CoursePackageEntityUtil.parseFromJsonArray(response);
                            setCoursePackages(list);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Hides the login button, since this path is reached only when logged in.
     */
    private void setEmptyView() {
        mRecyclerView.setVisibility(View.GONE);
        rlNodata.setVisibility(View.VISIBLE);
        btnLogin.setVisibility(View.GONE);
        tvNodata.setText("您还没有课程哦");

    }

    /**
     * NO_POSITION is skipped. Otherwise the same position indexes the raw array, the adapter's
     * resource ids and mListPackage.
     */
    @Override
    public void onItemClick(int position) {
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        Utils.saveCollegeInfo(this, resultJson, position);
        Intent intent = new Intent();
        intent.setClass(this, CoursePackageDetailActivity.class);
        int resId = mCoursePackagesAdapter.getResIdByPosition(position);
        intent.putExtra("RESID", resId);
        intent.putExtra("packageDetail", mListPackage.get(position));
        startActivity(intent);
    }

    private void initView() {
        mCoursePackagesAdapter = new CoursePackagesAdapter(this, this, mListPackage);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mCoursePackagesAdapter);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // For positions 0, 1 and 2 the top offsets are 0, 20 and 20; the offset is in raw
                // pixels, not dp.
                int itemPosition = parent.getChildAdapterPosition(view);

                //除第一项外，每项顶部留出间距
                if (itemPosition != 0) {

                    outRect.top = 20;

                }

            }
        });
    }

    /**
     * Makes the list visible again, undoing any earlier empty view.
     */
    public void setCoursePackages(List<CoursePackageEntity> list) {
        mListPackage.clear();
        mListPackage.addAll(list);
        mRecyclerView.setVisibility(View.VISIBLE);
        rlNodata.setVisibility(View.GONE);
        mCoursePackagesAdapter.notifyDataSetChanged();
    }

    /**
     * Does nothing for a dead or finishing activity or when the dialog is already showing; the
     * dialog is created once and reused.
     */
    @Override
    public void showLoading() {
        if(!Utils.isActivityAlive(this)) return;
        if (loadingDialog != null && loadingDialog.isShowing() || isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new ZenvetiaLoadingDialog(this);
        }
        loadingDialog.show();
    }

    /**
     * Called from both request callbacks before the result is shown.
     */
    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing() || !isFinishing()) {
            loadingDialog.dismiss();
        }
    }
}
