/*
 * Screen where a user names a live room, optionally picks organizations, and either creates a room
 * or re-enters one they already own. On start it sets the live environment, binds views, asks the
 * presenter for an existing room, and loads the organization tree. If no live auth is saved, the
 * presenter fetches a token before that room lookup. Presenter callbacks fill orgBeans and
 * myRoomId, and a non-empty myRoomId turns the create button into an offer to enter that room.
 * Both paths end in startLive, which routes to the push screen and closes this one.
 */
package com.zenvetia.course.push.ui.create;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.zenvetia.core.aop.permission.CheckPermission;
import com.zenvetia.core.net.NetEnv;
import com.zenvetia.core.net.ZenveTiaNetManager;
import com.zenvetia.core.ui.mvp.MvpActivity;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.AppInstance;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.course.R;
import com.zenvetia.course.push.api.EmployeeLiveApi;
import com.zenvetia.course.push.bean.OrgBean;
import com.zenvetia.course.push.ui.OrgChooseDialog;
import com.melsanor.melsanor_live_push.utils.LiveNetEnv;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@Route(path = "/course/CreateLiveActivity")
public class CreateLiveActivity extends MvpActivity<CreateLiveView, CreateLivePresenter> implements CreateLiveView {
    /**
     * Empty until the presenter reports an existing room; once set, createRoom offers to enter it
     * instead of creating another.
     */
    private String myRoomId = "";
    @BindView(2131493767)
    EditText roomName;
    @BindView(2131493985)
    TextView tvSelected;
    @BindView(R.style.Base_V14_Theme_MaterialComponents_Light_Bridge)
    Button btnCreate;
    private Unbinder unbinder;
    /**
     * Organization tree from the presenter. It stays null until getOrg succeeds, and until then a
     * section tap refetches instead of opening the chooser.
     */
    List<OrgBean> orgBeans;
    /**
     * Organizations picked in the chooser; null until the first choice, and sent as their ids when
     * a room is created.
     */
    Set<OrgBean.OrgBaseInfoBean> selectedSet;
    OrgChooseDialog orgChooseDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs ahead of super.onCreate so the live environment is already set for anything the
        // base-class setup starts.
        initLiveEnv();
        super.onCreate(savedInstanceState);
        unbinder = ButterKnife.bind(this);
        initView();
        getRoomId();
        // Loaded eagerly so the chooser can open at once; the result arrives later through
        // getOrgSuccess.
        presenter.getOrg();

    }

    /**
     * Debug is checked first, so it wins if the debug and staging flags are both set; only builds
     * that are neither get RELEASE.
     */
    private void initLiveEnv() {
        if (AppInstance.isDebug()) {
            LiveNetEnv.setEnvironment(LiveNetEnv.Env.DEBUG);
        } else if (AppInstance.isStaging()) {
            LiveNetEnv.setEnvironment(LiveNetEnv.Env.QA);
        } else {
            LiveNetEnv.setEnvironment(LiveNetEnv.Env.RELEASE);
        }
    }

    /**
     * Without a saved live auth, the presenter first fetches a token, and its auth callback then
     * looks up the room; with one, it looks up the room directly. A found room comes back through
     * setRoomId.
     */
    private void getRoomId() {
        String liveAuth = AccountUtils.getLiveAuth(getApplicationContext());
        if (TextUtils.isEmpty(liveAuth)) {
            presenter.getToken(this);
        } else {
            presenter.getRoom(liveAuth);
        }
    }

    private void initView() {
        setToolBarTitle(getString(R.string.create_live_room));
        roomName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the create button enabled only while the title has at least one character;
                // spaces count as text here.
                if (TextUtils.isEmpty(s)) {
                    btnCreate.setEnabled(false);
                } else {
                    btnCreate.setEnabled(true);
                }
            }
        });
        // Starts disabled because the field begins empty and afterTextChanged has not run yet.
        btnCreate.setEnabled(false);
    }


    @OnClick({2131493091, 2131493982, 2131493519})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.btn_create) {
            createRoom();
        } else if (view.getId() == R.id.tv_section || view.getId() == R.id.iv_add) {
            // Until the tree has loaded, a tap retries the request and shows a wait toast instead
            // of opening an empty chooser.
            if (orgBeans == null || orgBeans.size() == 0) {
                presenter.getOrg();
                ToastUtil.showShort("正在获取组织架构，请稍候~");
            } else {
                showChooseDialog();
            }

        }
    }

    @CheckPermission(permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO})
    private void createRoom() {
        // An owned room takes priority: the user is offered to enter it and no second room is
        // created, even with a new title.
        if (!TextUtils.isEmpty(myRoomId)) {
            showEnterDialog();
            return;
        }
        String name = roomName.getText().toString();
        // Guards the empty title even though the text watcher already disables the button for it.
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showShort(R.string.live_title);
            return;
        }
        String liveAuth = AccountUtils.getLiveAuth(getApplicationContext());
        String liveToken = AccountUtils.getLiveToken(getApplicationContext());
        String userId = AccountUtils.getUserName(getApplicationContext());
        // Organizations go to the server as a JSON array of ids, and with nothing selected it
        // stays the empty array. For example, selected ids 12 and 34 give ["12","34"], in the
        // set's iteration order.
        String param = "[]";
        if (selectedSet != null && selectedSet.size() != 0) {
            List<String> orgs = new ArrayList<>(selectedSet.size());
            for (OrgBean.OrgBaseInfoBean bean : selectedSet) {
                orgs.add(bean.getOrganizationId());
            }
            param = new Gson().toJson(orgs);
        }
        // The stored user name is passed as the room's nickname argument.
        presenter.createRoom(name, userId, param, liveAuth, liveToken);
    }

    @Override
    public void createRoomSuccess(String roomId) {
        startLive(roomId);
    }

    @CheckPermission(permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO})
    private void startLive(String roomId) {
        // Opens the push screen in live mode with the room id as invite code; finish then closes
        // this screen so back does not return here.
        ARouter.getInstance().build("/course/LivePushActivity")
                .withBoolean("isLive", true)
                .withString("inviteCode", roomId)
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .navigation(CreateLiveActivity.this);
        finish();
    }

    @Override
    public void getOrgSuccess(List<OrgBean> beans) {
        // Only stored; the chooser reads it the next time it opens.
        orgBeans = beans;
    }

    @Override
    protected int initContentLayoutId() {
        return R.layout.activity_create_live;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) unbinder.unbind();
    }

    @NonNull
    @Override
    public CreateLivePresenter createPresenter() {
        // Builds the API client on the NetEnv.getEhrDomain() domain and assigns presenter here as
        // well as returning it.
        presenter = new CreateLivePresenter(this, ZenveTiaNetManager.createService(EmployeeLiveApi.class, NetEnv.getEhrDomain()));
        return presenter;
    }

    /**
     * One chooser dialog is reused: a showing one is dismissed first, the choice listener is
     * reattached each time, and the org list is passed after show().
     */
    private void showChooseDialog() {
        if (orgChooseDialog != null && orgChooseDialog.isShowing()) {
            orgChooseDialog.dismiss();
        }
        if (orgChooseDialog == null) {
            orgChooseDialog = new OrgChooseDialog(this);
        }
        orgChooseDialog.setOnOrgChoose(set -> {
            // Joins the chosen names with commas and drops the trailing one, so HR and IT show as
            // "HR,IT"; a null or empty set clears the label.
            selectedSet = set;
            StringBuilder builder = new StringBuilder();
            if (set != null && set.size() > 0) {
                for (OrgBean.OrgBaseInfoBean bean : set) {
                    builder.append(bean.getName() + ",");
                }
                builder.deleteCharAt(builder.length() - 1);
            }
            tvSelected.setText(builder);
        });
        orgChooseDialog.show();
        orgChooseDialog.setOrgs(orgBeans);
    }

    @Override
    public void getRoomSuccess(String roomId) {
        myRoomId = roomId;
        showEnterDialog();
    }

    @Override
    public void getRoomFailed() {

    }

    /**
     * Last enter-room dialog, kept so a new one replaces it rather than stacking on it.
     */
    private Dialog dialog;

    private void showEnterDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("您已经创建过直播间，是否直接进入？");
        // Reads myRoomId at click time. Cancel only closes the dialog and myRoomId stays set, so
        // the next create tap asks again.
        builder.setPositiveButton("确定", (dialog, which) -> startLive(myRoomId));
        builder.setNegativeButton("取消", null);
        dialog = builder.show();
    }

    @Override
    public void setRoomId(String roomId) {
        // Called when the presenter's room lookup finds a valid room, which brings up the enter
        // prompt at once.
        myRoomId = roomId;
        showEnterDialog();
    }
}
