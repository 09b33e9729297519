/*
 * A login screen fragment that collects an account and password and hands them to a
 * LoginPresenter, which it creates and attaches in onCreateView and detaches in onDestroyView. The
 * login button is enabled only while both fields are non-empty. The presenter calls back into the
 * fragment to show or hide progress, show errors, open the login263 dialog and report success. A
 * global layout listener on the main view treats a large height difference as an open soft
 * keyboard and scrolls the content by 100dp, then undoes that scroll when the keyboard closes.
 * Navigation goes to the host activity through OnLoginListener and OnSwitchFragmentListener when
 * the host implements them.
 */
package com.zenvetia.staffapp.main.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvetia.core.ui.base.BaseFragment;
import com.zenvetia.core.ui.customView.ZenvetiaEditText;
import com.zenvetia.core.util.L;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.core.util.Utils;
import com.zenvetia.ehr.attandance.ClockInSdk;
import com.zenvetia.staffapp.main.R;
import com.zenvetia.staffapp.main.employee.OnSwitchFragmentListener;
import com.zenvetia.staffapp.main.pwd.ForgetPwdActivity;

/**
 * 用户登录fragment
 */
public class LoginFragment extends BaseFragment implements LoginMvpView,
        ViewTreeObserver.OnGlobalLayoutListener, View.OnClickListener {
    private static final String TAG = "LoginFragment";
    private ZenvetiaEditText et_account;
    private ZenvetiaEditText et_password;
    private Button btn_login;
    /**
     * Created in onCreateView, then shown and dismissed only through showLoading and hideLoading.
     */
    private ProgressDialog progress;
    /**
     * Set in onAttach only when the host implements OnLoginListener and cleared in onDetach, so
     * gotoUserHomeActivity does nothing while it is null.
     */
    private OnLoginListener listener;
    private RelativeLayout mainView;
    /**
     * Guards the keyboard handlers so that each open or close scrolls mainView exactly once, even
     * though global layout fires repeatedly.
     */
    private boolean isKeyboardShow;
    /**
     * Offset applied when the keyboard opens, kept so that onKeyboardHide can reverse exactly the
     * same amount.
     */
    private int heightDiff;
    private OnSwitchFragmentListener onSwitchFragmentListener;
    private LoginPresenter<LoginMvpView> mLoginPresenter;
    private ImageView accountLineIv;
    private ImageView pwdLineIv;
    private AlertDialog customizeDialog;
    /**
     * A value of 0 means the threshold is not computed yet; onGlobalLayout fills it in on the
     * first non-zero difference.
     */
    private int maxHeightDiff = 0;
    private TextView tvSso;

    public static LoginFragment newInstance() {
        LoginFragment fragment = new LoginFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        // The presenter must be attached before any click arrives, because onClick calls
        // mLoginPresenter.login directly.
        mLoginPresenter = new LoginPresenter<>(getActivity());
        mLoginPresenter.onAttach(this);
        initViews(view);
        // Changes the window's soft input mode only on the three listed manufacturers; on other
        // devices it is left as it is.
        setSoftInputMode();
        registerListner();
        progress = new ProgressDialog(getActivity());
        progress.setMessage("登录中......");
        return view;
    }


    // 部分厂商机型上改为平移窗口方式弹出软键盘
    private void setSoftInputMode() {
        // Build.MANUFACTURER is compared with exact, case-sensitive string equality.
        if (Build.MANUFACTURER.equals("HUAWEI") || Build.MANUFACTURER.equals("Meizu") ||
                Build.MANUFACTURER.equals("Xiaomi")) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that implements neither interface leaves both listeners null, and the callbacks
        // that use them become no-ops.
        if (context instanceof OnLoginListener) {
            listener = (OnLoginListener) context;
        }
        if (context instanceof OnSwitchFragmentListener) {
            onSwitchFragmentListener = (OnSwitchFragmentListener) context;
        }
    }

    @Override
    public void onClick(View view) {
        // The login button, tvSso and the forget_password view all register this fragment, so one
        // id switch dispatches all three.
        int i = view.getId();
        if (i == R.id.zenvetia_activity_sign_in_btn_login) {
            // The presenter validates the values and decides whether any request is sent.
            mLoginPresenter.login(getAccount(), getPassword());
        } else if (i == R.id.tv_to_oos) {
            if (onSwitchFragmentListener != null) {
                onSwitchFragmentListener.onPreviousFragment();
            }
        } else if (i == R.id.forget_password) {
            startActivity(new Intent(getActivity(), ForgetPwdActivity.class));
        }
    }

    private void initViews(View view) {
        et_account = (ZenvetiaEditText) view.findViewById(R.id.rl_user_account);
        et_password = (ZenvetiaEditText) view.findViewById(R.id.rl_user_pwd);
        btn_login = (Button) view.findViewById(R.id.zenvetia_activity_sign_in_btn_login);
        tvSso = (TextView) view.findViewById(R.id.tv_to_oos);
        mainView = (RelativeLayout) view.findViewById(R.id.fragment_login_main);
        accountLineIv = (ImageView) view.findViewById(R.id.input_line_account_iv);
        pwdLineIv = (ImageView) view.findViewById(R.id.input_line_pwd_iv);
        //main view
        int[] screenWH = Utils.getScreenWH(getActivity());
        // Fixes mainView to the full width and height that Utils.getScreenWH returns as indexes 0
        // and 1.
        mainView.setLayoutParams(new RelativeLayout.LayoutParams(screenWH[0], screenWH[1]));
    }

    private void registerListner() {
        et_account.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Shows a red underline while the field has focus and a gray one otherwise.
                accountLineIv.setImageResource(hasFocus ? R.drawable.shape_input_phone_border_red :
                        R.drawable.shape_input_border_gray);
            }
        });
        et_account.setOnTextNonNullListener(new ZenvetiaEditText.OnTextNonNullListener() {
            @Override
            public void onTextNonNull(boolean isNonNull, int length, boolean isTrim) {
                // The check is repeated from both fields' callbacks, so the button state always
                // reflects the latest values of both getAccount and getPassword.
                setButtonEnable(getAccount().length() > 0 && getPassword().length() > 0);
            }
        });
        et_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                pwdLineIv.setImageResource(hasFocus ? R.drawable.shape_input_phone_border_red :
                        R.drawable.shape_input_border_gray);
            }
        });
        et_password.setOnTextNonNullListener(new ZenvetiaEditText.OnTextNonNullListener() {
            @Override
            public void onTextNonNull(boolean isNonNull, int length, boolean isTrim) {
                setButtonEnable(getAccount().length() > 0 && getPassword().length() > 0);
            }
        });
        //根view监听全局布局事件
        mainView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        //登录按钮
        btn_login.setOnClickListener(this);
        tvSso.setOnClickListener(this);
        mainView.findViewById(R.id.forget_password).setOnClickListener(this);
    }

    public void setButtonEnable(boolean enable) {
        // Null check lets the presenter call this before the views exist or after they are gone.
        if (btn_login != null) {
            btn_login.setEnabled(enable);
            // The background drawable is switched together with the enabled flag so that the look
            // matches the state.
            btn_login.setBackgroundResource(enable ?
                    R.drawable.shape_sign_in_button : R.drawable.shape_sign_in_button_disable);
        }
    }

    /**
     * Called by the presenter after a successful login and forwards the ID to the host's
     * goHomePage.
     */
    public void gotoUserHomeActivity(String ehrId) {
        if (listener != null) {
            listener.goHomePage(ehrId);
        }
    }

    @Override
    public void onGlobalLayout() {
        // The root view's height minus mainView's height; a difference of 0 returns early without
        // changing any keyboard state.
        int currentDiff = mainView.getRootView().getHeight() - mainView.getHeight();
        if (currentDiff == 0) {
            return;
        }
        // 初始设置login view最大变化区域
        if (maxHeightDiff == 0) {
            // For example, a screen 2340 pixels tall gives 600; a screen exactly 1920 tall is not
            // greater, so it gives 450.
            maxHeightDiff = Utils.getScreenWH(getActivity())[1] > 1920 ? 600 : 450;
        }
        // With a threshold of 450, a difference of 700 counts as the keyboard opening and 300 as
        // it closing.
        if (currentDiff > maxHeightDiff) {
            onKeyboardShow(); // open
        } else {
            onKeyboardHide(); // close
        }
    }

    private void onKeyboardShow() {
        if (isKeyboardShow) {
            return;
        }
        isKeyboardShow = true;
        // Recomputed as 100dp converted to pixels each time the keyboard opens, so the value
        // matches the current display density.
        heightDiff = ((int) Utils.dip2px(getContext(), 100));
        // 将内容主体上移
        mainView.scrollBy(0, -heightDiff);
    }

    private void onKeyboardHide() {
        if (!isKeyboardShow) {
            return;
        }
        isKeyboardShow = false;
        // 将内容主体下移
        mainView.scrollBy(0, heightDiff);
    }

    public String getAccount() {
        // Returns "" before the views are created so that the length checks in the text callbacks
        // cannot hit a null.
        return et_account != null ? et_account.getTrimmedString() : "";
    }

    public String getPassword() {
        // Uses the raw text, so spaces typed into the password count toward its length and are
        // sent.
        return et_password != null ? et_password.getText().toString() : "";
    }

    @Override
    public void showLoading() {
        if (progress != null) {
            progress.show();
        }
    }

    @Override
    public void hideLoading() {
        // The isShowing check makes repeated hide calls harmless.
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Only the login listener is cleared here.
        listener = null;
    }

    @Override
    public void loginSuccess(Object data) {
        Context context = getContext();
        // getContext returns null once the fragment is detached, and in that case auto clock-in is
        // skipped.
        if (context != null) {
            ClockInSdk.getInstance(context).startAutoClock();
        }
    }

    @Override
    public void loginFailed(int resultCode, String resultMessage) {

    }

    @Override
    public void checkError(String errorMsg) {
        // Shows the message as a short toast and also logs it as an error.
        ToastUtil.showShort(errorMsg);
        L.e(TAG, "checkError: " + errorMsg);
    }

    @Override
    public void login263() {
        // The dialog is built once and then reused; its close button dismisses it.
        if (customizeDialog == null) {
            customizeDialog = new AlertDialog.Builder(getContext()).create();
            View mDialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_change_pwd_tip, null);
            final TextView message = (TextView) mDialogView.findViewById(R.id.message);
            if (message != null) {
                message.setText(R.string.login_by_email);
            }
            customizeDialog.setView(mDialogView);
            mDialogView.findViewById(R.id.pwd_dialog_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    customizeDialog.dismiss();
                }
            });
        }
        customizeDialog.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The showing dialog is dismissed before its reference is dropped so that it does not
        // outlive the view.
        if (customizeDialog != null) {
            if (customizeDialog.isShowing()) {
                customizeDialog.dismiss();
            }
            customizeDialog = null;
        }
        // The presenter's onDetach also cancels its pending network calls.
        mLoginPresenter.onDetach();
    }

    /**
     * Implemented by the host activity to move to the home page after login.
     */
    public interface OnLoginListener {
        void goHomePage(String ehrId);
    }
}
