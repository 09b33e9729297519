/*
 * Builds the phone-and-password login screen and passes user actions to a LoginPresenter. The
 * presenter is the click, check and text-change listener for most controls and calls back into the
 * public setters here. Two mechanisms react to the keyboard. A KeyboardStatusDetector, skipped on
 * HUAWEI devices, hides the logo and scrolls the ScrollView. onGlobalLayout shifts the root layout
 * by comparing the window and layout heights. onAttach has to run before onCreateView, because
 * bindViews and the listeners read the context it stores. A host that implements OnLoginListener
 * receives login messages until detach.
 */
package com.zenvetia.staffapp.ui.launching;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.ui.KeyboardStatusDetector;
import com.zenvetia.staffapp.ui.util.T;
import com.zenvetia.staffapp.util.AccountUtils;
import com.zenvetia.staffapp.util.UserActionStatisticUtil;
import com.zenvetia.staffapp.util.Utils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

public class LoginFragment extends Fragment implements ViewTreeObserver.OnGlobalLayoutListener {
    private static final String TAG = LoginFragment.class.getSimpleName();

    KeyboardStatusDetector keyboardDetector;
    private LoginPresenter presenter;
    private ProgressDialog progressDialog;

    private ImageView logoImage;
    private ScrollView scrollView;
    private EditText phoneInput;
    private EditText passwordInput;
    private Button loginButton;
    private ImageButton clearPhoneButton;
    private ImageButton clearPasswordButton;
    private CheckBox showPasswordCheck;
    private ImageView phoneIcon;
    private ImageView passwordIcon;
    private ImageView phoneLine;
    private ImageView passwordLine;
    private TextView forgetPasswordText;
    private TextView registerText;
    private TextView wechatLoginText;
    private LinearLayout wechatLayout;
    /**
     * bindViews forces it to the screen size, and onGlobalLayout compares its height with the
     * window's.
     */
    private RelativeLayout rootLayout;

    /**
     * Ensures the root layout is shifted at most once per keyboard show and restored at most once
     * per hide.
     */
    private boolean keyboardShown;
    /**
     * Pixel amount applied in scrollUpForKeyboard and added back in restoreScroll, so the layout
     * returns to where it started.
     */
    private int scrollOffset;
    /**
     * 0 means not yet computed; onGlobalLayout fills it in on the first non-zero height
     * difference.
     */
    private int keyboardThreshold = 0;

    private Context context;
    private Activity activity;
    private OnLoginListener loginListener;

    /**
     * The arguments bundle is empty; the factory only gives callers a single place to create the
     * fragment.
     */
    public static LoginFragment newInstance() {
        LoginFragment fragment = new LoginFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2130968837, container, false);
        // The presenter must exist before initListeners, which registers it on the views.
        presenter = new LoginPresenter(this);

        // The detector is created before initListeners, which attaches the keyboard listener only
        // when the detector is not null.
        setupKeyboardDetector(view);
        bindViews(view);
        initListeners();

        phoneInput.requestFocus();

        // 初始化登录进度提示框
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("登录中......");

        return view;
    }

    private void setupKeyboardDetector(View parentView) {
        // Keyboard detection is not used on HUAWEI devices
        if (!Build.MANUFACTURER.contains("HUAWEI")) {
            // Without the detector, only onGlobalLayout reacts to the keyboard.
            keyboardDetector = new KeyboardStatusDetector();
            keyboardDetector.attachToView(parentView);
        }
    }

    private void bindViews(View view) {
        logoImage = (ImageView) view.findViewById(R.id.login_logo);
        scrollView = (ScrollView) view.findViewById(R.id.login_scrollview);
        phoneInput = (EditText) view.findViewById(R.id.login_account_field);
        passwordInput = (EditText) view.findViewById(R.id.login_password_field);
        loginButton = (Button) view.findViewById(R.id.login_button);
        clearPhoneButton = (ImageButton) view.findViewById(R.id.login_account_clear);
        clearPasswordButton = (ImageButton) view.findViewById(R.id.login_password_clear);
        showPasswordCheck = (CheckBox) view.findViewById(R.id.login_show_password);
        phoneIcon = (ImageView) view.findViewById(R.id.login_phone_icon);
        passwordIcon = (ImageView) view.findViewById(R.id.login_password_icon);
        phoneLine = (ImageView) view.findViewById(R.id.login_line_phone);
        passwordLine = (ImageView) view.findViewById(R.id.login_line_password);
        forgetPasswordText = (TextView) view.findViewById(R.id.forget_password);
        registerText = (TextView) view.findViewById(R.id.register);
        wechatLoginText = (TextView) view.findViewById(R.id.wechatLoginText);
        wechatLayout = (LinearLayout) view.findViewById(R.id.wechatLogin);
        rootLayout = (RelativeLayout) view.findViewById(R.id.login_root_layout);

        // Index 0 is used as width and index 1 as height, fixing the root layout to the full
        // screen so its height does not follow the window.
        int[] deviceSize = Utils.getScreenSize(context);
        rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(deviceSize[0], deviceSize[1]));
    }

    private KeyboardStatusDetector.KeyboardVisibilityListener createKeyboardListener() {
        return new KeyboardStatusDetector.KeyboardVisibilityListener() {
            @Override
            public void onKeyboardVisibilityChanged(boolean visible, int height) {
                // When the keyboard is shown, the logo is hidden and the ScrollView jumps to the
                // offset Utils.dipToPx gives for 170. When it is hidden, the logo returns and the
                // view scrolls back to the top.
                if (visible) {
                    logoImage.setVisibility(View.GONE);
                    if (scrollView != null) {
                        scrollView.scrollTo(0, (int) Utils.dipToPx(context, 170.0F));
                    }
                } else {
                    logoImage.setVisibility(View.VISIBLE);
                    if (scrollView != null) {
                        scrollView.scrollTo(0, 0);
                    }
                }
            }
        };
    }

    /**
     * 微信登录
     */
    public void loginWithWechat() {
        SendAuth.Req request = new SendAuth.Req();
        // The snsapi_userinfo scope asks for profile authorization. The state value comes back
        // with the response, so the callback can match it to this request.
        request.scope = "snsapi_userinfo";
        request.state = "wechat_sdk_login";
        Log.v("LoginFragment", "WXConstant.APP_ID : YOUR_WECHAT_APP_ID");
        Log.v("LoginFragment", "BuildConfig.DEBUG : " + false);
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
        boolean installed = api.isWXAppInstalled();
        StringBuilder sb = new StringBuilder();
        sb.append("isWxAppInstalled: ");
        sb.append(installed);
        Log.i(TAG, sb.toString());
        // If WeChat is not installed, no request is sent and a toast is shown instead.
        if (installed) {
            api.sendReq(request);
        } else {
            T.showToast(context, (CharSequence) context.getString(2131231351));
        }
    }

    private void initListeners() {
        if (keyboardDetector != null) {
            keyboardDetector.setListener(createKeyboardListener());
        }
        // One presenter instance implements the click and check listener interfaces and handles
        // all these controls.
        forgetPasswordText.setOnClickListener(presenter);
        registerText.setOnClickListener(presenter);
        showPasswordCheck.setOnCheckedChangeListener(presenter);
        clearPhoneButton.setOnClickListener(presenter);
        clearPasswordButton.setOnClickListener(presenter);

        phoneInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Icons change on both gaining and losing focus; only gaining focus records an
                // analytics action.
                showPhoneFocusIcons();
                if (hasFocus) {
                    UserActionStatisticUtil.recordAction(context, "enter_account", "login_page", -1);
                }
            }
        });

        passwordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                showPasswordFocusIcons();
                if (hasFocus) {
                    UserActionStatisticUtil.recordAction(context, "enter_password", "login_page", -1);
                }
            }
        });

        // toString drops the font tag and its colour, so the hint is set as plain text.
        phoneInput.setHint(Html.fromHtml("<font color='#d8d8d8'>请输入手机号</font>").toString());

        passwordInput.setHint(Html.fromHtml("<font color='#d8d8d8'>请输入密码</font>").toString());

        // This fragment's onGlobalLayout then runs on every layout pass of the root layout,
        // including resizes caused by the keyboard.
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);
        phoneInput.addTextChangedListener(presenter.accountWatcher);
        passwordInput.addTextChangedListener(presenter.passwordWatcher);
        loginButton.setOnClickListener(presenter);
        wechatLayout.setOnClickListener(presenter);
        wechatLoginText.setOnClickListener(presenter);
    }

    /**
     * The enabled state and the background resource are set together, so the button's look always
     * matches whether it can be clicked.
     */
    public void setLoginButtonEnabled(boolean enabled) {
        if (loginButton != null) {
            loginButton.setEnabled(enabled);
        }

        if (enabled) {
            loginButton.setBackgroundResource(2130838563);
        } else {
            loginButton.setBackgroundResource(2130838564);
        }
    }

    public void showPhoneFocusIcons() {
        phoneIcon.setImageResource(2130838561);
        passwordIcon.setImageResource(2130838559);
        phoneLine.setImageResource(2130838222);
        passwordLine.setImageResource(2130838225);
    }

    public void showPasswordFocusIcons() {
        phoneIcon.setImageResource(2130838559);
        passwordIcon.setImageResource(2130838561);
        phoneLine.setImageResource(2130838223);
        passwordLine.setImageResource(2130838224);
    }

    public void setPasswordVisible(boolean visible) {
        // Changing the input type resets the cursor, so the selection end is saved first and
        // restored after the switch.
        int position = passwordInput.getSelectionEnd();
        if (visible) {
            // 根据输入类型参数的值，切换输入类型
            passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
            passwordInput.setSelection(position);
        } else {
            passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            passwordInput.setSelection(position);
        }
    }

    public void clearPhone() {
        // The clear button is hidden right after clearing, without waiting for the presenter's
        // text watcher.
        phoneInput.getText().clear();
        clearPhoneButton.setVisibility(View.INVISIBLE);
    }

    public void clearPassword() {
        passwordInput.getText().clear();
        clearPasswordButton.setVisibility(View.INVISIBLE);
    }

    /**
     * The show-password check box is shown and hidden together with the password clear button.
     */
    public void setPasswordClearVisible(boolean visible) {
        if (visible) {
            clearPasswordButton.setVisibility(View.VISIBLE);
            showPasswordCheck.setVisibility(View.VISIBLE);
        } else {
            clearPasswordButton.setVisibility(View.INVISIBLE);
            showPasswordCheck.setVisibility(View.INVISIBLE);
        }
    }

    public void setPhoneClearVisible(boolean visible) {
        if (visible) {
            clearPhoneButton.setVisibility(View.VISIBLE);
        } else {
            clearPhoneButton.setVisibility(View.INVISIBLE);
        }
    }

    public String getPhone() {
        // Returns "" rather than null before the views are bound.
        return phoneInput != null
                ? phoneInput.getText().toString()
                : "";
    }

    public String getPassword() {
        return passwordInput != null
                ? passwordInput.getText().toString()
                : "";
    }

    public void onLoginResult(final JSONObject userInfo, final String uuid) {
        // User info is saved on the UI thread; if there is no host activity, nothing is saved.
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AccountUtils.saveUserInfoFromJson(getContext(), userInfo, uuid);
                }
            });
        }
    }

    @Override
    public Context getContext() {
        // Returns the context stored in onAttach. It stays set after onDetach, which clears only
        // loginListener.
        return context;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // Kept separately for runOnUiThread and for the screen size in onGlobalLayout.
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        // the host activity may listen for login messages
        if (context instanceof OnLoginListener) {
            loginListener = (OnLoginListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the listener stops login messages from reaching a host that is no longer
        // attached.
        loginListener = null;
    }

    public void notifyLoginListener(String res) {
        if (loginListener != null) {
            // Without a listening host, the message is dropped.
            loginListener.onLoginMessage(res);
        }
    }

    public void goToSignIn() {
        // The host must be ZenvetiaSignInActivity; with any other host the cast throws
        // ClassCastException.
        if (getContext() != null) {
            ((ZenvetiaSignInActivity) getContext()).ensureVisitorLogin();
        }
    }

    /**
     * 根据根布局与窗口的高度差上移或还原布局
     */
    @Override
    public void onGlobalLayout() {
        int rootHeight = rootLayout.getRootView().getHeight();
        int layoutHeight = rootLayout.getHeight();
        // The root layout is fixed to the screen height, so the difference grows when the window
        // shrinks. For example, a window of 2340 and a layout of 1600 give 740, which is above the
        // 600 threshold on a screen taller than 1920.
        int heightDiff = rootHeight - layoutHeight;

        if (heightDiff != 0) {
            if (keyboardThreshold == 0) {
                // Computed only once: 600 for screens taller than 1920 px, otherwise 450.
                int[] screenSize = Utils.getScreenSize(activity);
                // 按屏幕高度选择阈值
                keyboardThreshold = screenSize[1] > 1920 ? 600 : 450;
            }
            // 高度差超过阈值时视为键盘弹出
            if (heightDiff > keyboardThreshold) {
                scrollUpForKeyboard();
            } else {
                // For example, a difference of 300 against a threshold of 450 restores the layout,
                // if it had been shifted.
                restoreScroll();
            }
        }
    }

    private void scrollUpForKeyboard() {
        if (!keyboardShown) {
            keyboardShown = true;
            scrollOffset = (int) Utils.dipToPx(getContext(), 100.0F);
            // Scrolls the root layout by the negative offset; restoreScroll applies the same
            // amount with the opposite sign.
            rootLayout.scrollBy(0, -scrollOffset);
        }
    }

    private void restoreScroll() {
        if (keyboardShown) {
            keyboardShown = false;
            rootLayout.scrollBy(0, scrollOffset);
        }
    }

    void showProgress() {
        // The dialog is created in onCreateView, so this must not be called before the view
        // exists.
        progressDialog.show();
    }

    void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Implemented by the host activity to receive the strings passed to notifyLoginListener.
     */
    interface OnLoginListener {
        void onLoginMessage(String res);
    }
}
