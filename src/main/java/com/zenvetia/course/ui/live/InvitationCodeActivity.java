/*
 * Collects an invite code, makes sure a live token exists, and then routes on, asking for
 * phone-state permission first on older Android versions. A code passed in the launch intent
 * enters at once without typing. enterLive is the single entry point: it reads the code from the
 * text field, then uses the token cached by AccountUtils or asks the presenter for one. The
 * presenter answers through setToken or getTokenFailed, and the launched screen reports back
 * through onActivityResult.
 */
package com.zenvetia.course.ui.live;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zenvetia.core.permission.PermissionListener;
import com.zenvetia.core.permission.TedPermission;
import com.zenvetia.core.ui.mvp.MvpActivity;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.course.R;
import com.zenvetia.course.R2;
import com.zenvetia.course.ui.live.entity.LiveTokenResult;

import java.util.List;

/**
 * Takes an invite code and opens MelsanorLiveActivity. isLive is true from enter_live_tv and false
 * from enter_point_tv.
 */
@Route(path = "/course/InvitationCodeActivity")
public class InvitationCodeActivity extends MvpActivity<MelsanorLiveView, MelsanorLivePresenter> implements MelsanorLiveView {

    @BindView(R2.id.invitation_et)
    EditText invitationEt;
    @BindView(R2.id.enter_live_tv)
    TextView enterLiveTv;
    @BindView(R2.id.error_tv)
    TextView errorTv;
    private Unbinder unbinder;
    /**
     * Request code given to navigation so that the launched screen's result comes back to
     * onActivityResult.
     */
    static final int REQ_LIVE = 291;
    private String mCode;
    private boolean isLive;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setBackgroundDrawable(null);
        super.onCreate(savedInstanceState);
        unbinder = ButterKnife.bind(this);
        // initView runs before initData because initData may call enterLive, which reads
        // invitationEt.
        initView();
        initData();
    }

    private void initData() {
        mCode = getIntent().getStringExtra("inviteCode");
        // Any case of "true" in the string extra counts, so "TRUE" gives true; a missing extra
        // gives false.
        isLive = String.valueOf(true).equalsIgnoreCase(getIntent().getStringExtra("isLive"));
        if (!TextUtils.isEmpty(mCode)) {

            // The code goes into the field first because enterLive reads it from there, not from
            // mCode.
            if (invitationEt != null) {
                invitationEt.setText(mCode);
            }
            enterLive();
        }
    }

    private void initView() {
        setToolBarTitle(getString(R.string.verify));
        invitationEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the error line in step with the field: the empty-code hint shows while the
                // field is empty and clears once text is typed.
                if (TextUtils.isEmpty(s)) {
                    errorTv.setText(R.string.invitation_code_null);
                } else {
                    errorTv.setText("");
                }
            }
        });
    }

    @Override
    protected int initContentLayoutId() {
        return R.layout.activity_invitation_code;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @NonNull
    @Override
    public MelsanorLivePresenter createPresenter() {
        presenter = new MelsanorLivePresenter(getApplicationContext());
        return presenter;
    }

    @OnClick({R2.id.enter_live_tv, R2.id.enter_point_tv})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.enter_live_tv) {
            isLive = true;
            enterLive();
        } else if (view.getId() == R.id.enter_point_tv) {
            isLive = false;
            enterLive();
        }
    }

    private void enterLive() {
        // mCode is overwritten with the field's current text, so the code passed on is what the
        // field shows.
        mCode = invitationEt.getText().toString();
        boolean isEmpty = TextUtils.isEmpty(mCode);
        if (!isEmpty) {
            String liveToken = AccountUtils.getLiveToken(getApplicationContext());
            if (!TextUtils.isEmpty(liveToken)) {
                enterLiveRoom();
            } else {
                // Loading stays shown while the presenter fetches a token; the outcome arrives in
                // setToken or getTokenFailed.
                showLoading();
                presenter.getToken();
            }
        } else {
            errorTv.setText(R.string.invitation_code_null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so any RESULT_OK that reaches this method shows the
        // invalid-code error.
        if (resultCode == RESULT_OK) {
            errorTv.setText(R.string.invitation_code_error);
        }
    }

    @Override
    public void setToken(LiveTokenResult tokenSuccess) {
        enterLiveRoom();
    }

    /**
     * 进入直播间
     */

    private void enterLiveRoom() {
        // Up to Android 9 (API 28), READ_PHONE_STATE is requested first, and a denial ends the
        // flow on this screen; newer versions go straight on.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            PermissionListener permissionListener = new PermissionListener() {
                @Override
                public void onPermissionGranted() {
                    startInvitationCodeActivity();
                }

                @Override
                public void onPermissionDenied(List<String> deniedPermissions) {

                }
            };
            TedPermission.with(this).setPermissionListener(permissionListener).setPermissions(Manifest.permission.READ_PHONE_STATE).check();
        } else {
            startInvitationCodeActivity();
        }
    }

    private void startInvitationCodeActivity() {
        // CLEAR_TOP closes any activities above an existing MelsanorLiveActivity in the task.
        ARouter.getInstance().build("/course/MelsanorLiveActivity")
                .withBoolean("isLive", isLive)
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .withString("inviteCode", mCode)
                .navigation(this, REQ_LIVE);
    }

    @Override
    public void getTokenFailed(String msg) {
        ToastUtil.showShort(msg);
    }
}
