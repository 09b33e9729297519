/*
 * Shows an account-and-password login screen, sends the entered credentials through a presenter,
 * and routes the user on by the result. The presenter is made in onAttach and released in
 * onDetach. A login click copies the field text into userName and password, and loginSuccess later
 * reads those copies to store account data. Views are bound in onCreateView and unbound in
 * onDestroyView, so view callbacks null-check widgets that may already be gone. After a successful
 * login the user goes to one of three places: a non-staff home, an employee details form, or the
 * staff home through the host activity's listener.
 */
package com.zenvetia.staffapp.main.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zenvetia.core.greendao.entity.User;
import com.zenvetia.core.mvp.ActionFacade;
import com.zenvetia.core.net.NetConstant;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.ui.customView.ZenvetiaEditText;
import com.zenvetia.core.ui.swipeback.SwipeBackFragment;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.AppInstance;
import com.zenvetia.core.util.KeyConstant;
import com.zenvetia.core.util.MultiFileUtils;
import com.zenvetia.core.util.StaffPlatformStatistic;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.ehr.attandance.ClockInSdk;
import com.zenvetia.router.imservice.ImMgrStub;
import com.zenvetia.staffapp.main.R;
import com.zenvetia.staffapp.main.R2;
import com.zenvetia.staffapp.main.employee.EmployeeInfoActivity;
import com.zenvetia.staffapp.main.employee.OnSwitchFragmentListener;
import com.tencent.bugly.crashreport.CrashReport;

public class NewLoginFragment extends SwipeBackFragment implements NewLoginConstract.View{
    /**
     * Copies of the submitted credentials, set on each login click and read in loginSuccess, so
     * what gets saved is what was sent even if the fields change while the request runs.
     */
    private String userName, password;
    @BindView(R2.id.iv_logo)
    ImageView ivLogo;
    @BindView(R2.id.et_user)
    ZenvetiaEditText etUser;
    @BindView(R2.id.v_line_user)
    View vLineUser;
    @BindView(R2.id.et_pwd)
    ZenvetiaEditText etPwd;
    @BindView(R2.id.v_line_pwd)
    View vLinePwd;
    @BindView(R2.id.btn_login)
    Button btnLogin;
    @BindView(R2.id.tv_forget)
    TextView tvForget;
    /**
     * Host activity callback for reaching the home page; stays null when the host does not
     * implement it, and gotoUserHomeActivity then does nothing.
     */
    private LoginFragment.OnLoginListener listener;
    /**
     * Forgot-password dialog, built on first use and reused; cleared in onDestroyView so a later
     * view builds it again.
     */
    private AlertDialog customizeDialog;
    /**
     * Host callback for the tv_to_phone link; null when the host does not implement
     * OnSwitchFragmentListener.
     */
    private OnSwitchFragmentListener mListener;
    /**
     * Released in onDestroyView, which nulls every bound view field.
     */
    Unbinder unbinder;

    /**
     * Created anew on each onAttach with this fragment as its view.
     */
    private NewLoginConstract.Presener presenter;

    public static NewLoginFragment newInstance() {
        NewLoginFragment fragment = new NewLoginFragment();
        Bundle args = new Bundle();
        // An empty argument bundle is attached, so getArguments is non-null.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_new_login, container, false);
        // Fills the @BindView fields and click handlers; the returned Unbinder must be released in
        // onDestroyView.
        unbinder = ButterKnife.bind(this,layout);
        return layout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        etUser.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Records one statistic each time the account field gains focus, not on each
                    // keystroke.
                    StaffPlatformStatistic.recordAction(getContext(), "enter_account", "login_page", -1);
                }
                if (vLineUser != null) {
                    // Red border while focused, gray otherwise; the null check covers focus events
                    // arriving after unbinding.
                    vLineUser.setBackgroundResource(hasFocus?R.drawable.shape_input_phone_border_red:R.drawable.shape_input_border_gray);
                }
            }
        });
        etUser.setOnTextNonNullListener(new ZenvetiaEditText.OnTextNonNullListener() {
            @Override
            public void onTextNonNull(boolean isNull, int length, boolean isSecond) {
                if (btnLogin != null) {
                    // Enables login only when both fields hold text; for example account "a" with
                    // an empty password gives false and the button stays disabled.
                    btnLogin.setEnabled(getAccount().length() > 0 && getPassword().length() > 0);
                }
            }
        });
        etPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    StaffPlatformStatistic.recordAction(getContext(), "enter_password", "login_page", -1);
                }
                if (vLinePwd != null) {
                    vLinePwd.setBackgroundResource(hasFocus?R.drawable.shape_input_phone_border_red:R.drawable.shape_input_border_gray);
                }
            }
        });
        etPwd.setOnTextNonNullListener(new ZenvetiaEditText.OnTextNonNullListener() {
            @Override
            public void onTextNonNull(boolean isNull, int length, boolean isSecond) {
                // Same rule as for the account field, rerun on password edits so either field can
                // toggle the button.
                btnLogin.setEnabled(getAccount().length() > 0 && getPassword().length() > 0);
            }
        });
    }

    /**
     * One handler for three clickable views, told apart by view id.
     */
    @OnClick({R2.id.btn_login, R2.id.tv_forget, R2.id.tv_to_phone})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.btn_login) {//登录
            userName = getAccount();
            password = getPassword();
            login(userName, password);
        } else if (id == R.id.tv_forget) {//忘记密码
            showDialog();
        } else if (id == R.id.tv_to_phone) {
            // Asks the host to swap in another fragment, passing this one.
            if (mListener != null) mListener.onForwardFragment(this);
        }
    }

    private void showDialog() {
        if (customizeDialog == null) {
            customizeDialog = new AlertDialog.Builder(getContext()).create();
            View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_change_pwd_tip, null);
            TextView tvMessage = view.findViewById(R.id.message);
            if (tvMessage != null) {
                tvMessage.setText(R.string.forget_employee_email);
            }
            customizeDialog.setView(view);
            // The close button only dismisses; the dialog instance stays for the next show.
            view.findViewById(R.id.pwd_dialog_close).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    customizeDialog.dismiss();
                }
            });
        }
        customizeDialog.show();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Each listener is taken from the host only if it implements that interface.
        if (context instanceof LoginFragment.OnLoginListener) {
            listener = (LoginFragment.OnLoginListener) context;
        }
        if (context instanceof OnSwitchFragmentListener) {
            mListener = (OnSwitchFragmentListener) context;
        }
        // The presenter sends its requests through an ActionFacade bound to this context and
        // fragment.
        presenter = new NewLoginPresenter(new ActionFacade(context, this));
        presenter.onAttach(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (presenter != null) {
            presenter.onDetach();
        }
    }

    private void login(String account, String psw) {
        if (presenter != null) {
            // Always sends KeyConstant.LOGIN_TYPE_263 as the account type.
            presenter.login(account, psw, KeyConstant.LOGIN_TYPE_263);
        }
    }

    public String getAccount() {
        // Returns an empty string rather than null when the view is unbound, so callers can test
        // length() directly.
        String account = "";
        if (etUser != null) {
            account = etUser.getTrimmedString();
        }
        return account;
    }
    public String getPassword() {
        String password = "";
        if (etPwd != null) {
            // The password is read as typed, without the trimming applied to the account.
            password = etPwd.getText().toString();
        }
        return password;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A showing dialog is dismissed before the reference is dropped.
        if (customizeDialog != null) {
            if (customizeDialog.isShowing()) {
                customizeDialog.dismiss();
            }
            customizeDialog = null;
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }


    @Override
    public void loginSuccess(User user) {
        // Any employee type other than EMPLOYEE_STAFF takes the non-staff path: account, nickname,
        // password and flags are stored, the user id only when isSocialValid() is 1, then
        // unStaffMain opens the non-staff home.
        if (!KeyConstant.EMPLOYEE_STAFF.equals(user.getEmployeeType())) {
            AccountUtils.save263Account(userName);
            AccountUtils.saveNickName(getContext(), user.getNickName());
            AccountUtils.savePassword(getContext(), password);
            AccountUtils.saveEmployeeType(getContext(), user.getEmployeeType());
            AccountUtils.saveUnStaffFlag(getContext(), true);
            AccountUtils.saveSmallNumberFlag(getContext(), (user.isSocialValid() == 1));
            AccountUtils.saveLoginStatus(getContext(), true);
            if (user.isSocialValid() == 1) {
                AccountUtils.saveUserId(getContext(), user.getUserID());
            }
            unStaffMain();
        } else {
            // Staff path: flags the login and clears the small-number flag before choosing the
            // next screen.
            AccountUtils.save263LoginFlag(getContext(), true);
            AccountUtils.saveSmallNumberFlag(getContext(), false);
            if (user.isNeedInformation()) {//未完善用户详情信息
                Intent intent = new Intent(getContext(), EmployeeInfoActivity.class);
                // The whole User object goes in under the key "userName".
                intent.putExtra("userName", user);
                startActivity(intent);
                if (getActivity() != null) getActivity().finish();
            } else {
                // Logs into the IM service with the EHR IM id, then posts the welcome-message
                // request with a null callback.
                longIM(user.getEhrImId());
                ZenvetiaOkHttp.post().url(NetConstant.NET_MESSAGE_WELCOME_MESSAGE).putParams("userId", user.getUserID()).build().execute(null);//欢迎消息判断是否发送
                // The password is attached before the user is stored locally.
                user.setPassWord(password);
                AccountUtils.insertUser(getContext(), user);
                MultiFileUtils.saveDisableSync(true);
                CrashReport.setUserId(user.getUserID());//Bugly用
                autoClockIn();//尝试静默打卡
                gotoUserHomeActivity(user.getUserID());
            }

        }
    }

    public void gotoUserHomeActivity(String userId) {
        if(listener != null)
            listener.goHomePage(userId);
    }

    /**
     * Finds the IM manager through ARouter; if the route yields nothing or not an ImMgrStub, the
     * IM login is skipped.
     */
    private void longIM(long userId) {
        Object serverManager = ARouter.getInstance().build("/message/ImMgrDelegate").navigation();
        if (serverManager != null && serverManager instanceof ImMgrStub) {
            ((ImMgrStub) serverManager).login(userId);
        }
    }

    /**
     * 登录成功后尝试静默打卡
     */
    private void autoClockIn() {
        Context context = getContext();
        // Returns early when the fragment is no longer attached to a context.
        if (context == null) return;
        ClockInSdk.getInstance(context).startAutoClock();
    }

    @Override
    public void unStaffMain() {
        // Opens the non-staff home and closes the host activity, so the login screen is not left
        // behind it.
        ARouter.getInstance().build("/main/NoSubjectHomeActivity").navigation();
        getActivity().finish();
    }

    @Override
    public void onError(int code) {
        // The int is handed to ToastUtil as is; the String overload below shows text.
        ToastUtil.showShort(code);
    }

    @Override
    public void onError(String message) {
        ToastUtil.showShort(message);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Asks the HTTP client to cancel requests tagged with this fragment.
        ZenvetiaOkHttp.getInstance().cancelTag(this);
    }

    @NonNull
    @Override
    public Context takeContext() {
        // Hands out the application-wide context from AppInstance, not the fragment's own.
        return AppInstance.INSTANCE;
    }

    @Override
    public void showLoading(int requestCode, Bundle bundle) {
        // Request code and bundle are ignored; forwards to the no-argument showLoading.
        showLoading();
    }

    @Override
    public void hideLoading(int requestCode) {
        hideLoading();
    }

    @Override
    public void showMessage(int requestCode, Bundle bundle, CharSequence msg) {
        // Presenter messages, errors included, end up as a short toast through onError.
        onError(msg.toString());
    }
}
