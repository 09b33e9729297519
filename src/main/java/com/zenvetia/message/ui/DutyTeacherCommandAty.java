/*
 * Shows a rating screen for a duty teacher's chat session. The caller opens it through start,
 * passing the message, teacher and session values as extras, and initData copies them into fields.
 * The user picks one of four ratings in a radio group and may type a remark. Submit posts both,
 * together with account and device details. Every way out, including leaving early, ends in
 * onBackPressed, so the caller always gets RESULT_OK. A global layout listener watches the visible
 * window height to detect the soft keyboard and slides the panel up or down, and a tap on the
 * backdrop swaps the panel for a second view whose deny button leaves and whose continue button
 * returns.
 */
package com.zenvetia.message.ui;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvetia.core.net.NetConstant;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback2;
import com.zenvetia.core.ui.customView.ZenvetiaLoadingDialog;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.ThreadHelper;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.core.util.Utils;
import com.zenvetia.message.R;
import com.zenvetia.message.R2;

import okhttp3.Call;

import org.json.JSONObject;

public class DutyTeacherCommandAty extends AppCompatActivity {
    private static String MESSAGE_ID = "messageId";
    private static String TEACHER_NAME = "teacherName";
    private static String TEACHER_ACCOUNT = "teacherAccount";
    private static String SESSION_ID = "sessionId";

    @BindView(R2.id.m_edit_text)
    EditText mEditText;
    @BindView(R2.id.m_submit_btn)
    Button mSubmitBtn;

    @BindView(R2.id.m_rb_1)
    RadioButton mRb1;
    @BindView(R2.id.m_rb_2)
    RadioButton mRb2;
    @BindView(R2.id.m_rb_3)
    RadioButton mRb3;
    @BindView(R2.id.m_rb_4)
    RadioButton mRb4;
    @BindView(R2.id.m_command_group)
    RadioGroup mCommandGroup;
    @BindView(R2.id.m_frameLayout)
    FrameLayout mFrameLayout;
    @BindView(R2.id.m_command_ll)
    LinearLayout mCommandLl;
    @BindView(R2.id.m_title_tv)
    TextView mTitleTv;
    @BindView(R2.id.m_stay_tv)
    TextView mStayTv;
    @BindView(R2.id.m_deny_btn)
    Button mDenyBtn;
    @BindView(R2.id.m_continue_btn)
    Button mContinueBtn;
    @BindView(R2.id.m_btn_ll)
    LinearLayout mBtnLl;
    @BindView(R2.id.m_please_stay_fl)
    LinearLayout mPleaseStayFl;
    @BindView(R2.id.m_please_stay_iv)
    ImageView mPleaseStayIv;
    @BindView(R2.id.m_dont_go_fl)
    FrameLayout mDontGoFl;


    /**
     * Same object as this; the anonymous listeners use it to reach the activity's window and
     * context.
     */
    private DutyTeacherCommandAty mCommandAty;
    private ZenvetiaLoadingDialog loadingDialog;
    private int mMessageId;
    private String mTeacherName;
    private String mTeacherAccount;
    private String mSessionId;

    /**
     * mOldH starts at -1, so the first layout pass only records a baseline and reports no keyboard
     * change.
     */
    private int mOldH = -1;
    private int mNowH = -1;
    /**
     * Zero means not measured yet; the first layout pass fills it from the visible frame's bottom,
     * taken as the height with no keyboard.
     */
    protected int mScreenHeight = 0;
    private int mKeyHeight = 0;
    /**
     * 评价选项
     */
    private String []mChooses = new String[] {"非常满意", "满意", "一般", "不满意"};
    /**
     * 当前用户选择的评价
     */
    private String mCurChoose;
    /**
     * Radio ids in the same order as mChooses: m_rb_4 maps to index 0 and m_rb_1 to index 3.
     * Filled in initView.
     */
    private int []rbtIds;

    /**
     * The caller must be a ChatActivity, because the result comes back to it through
     * startActivityForResult with the given requestCode.
     */
    public static void start(ChatActivity context, int requestCode, int messageId, String teacherName,
                             String teacherAccount, String sessionId) {

        Intent intent = new Intent(context, DutyTeacherCommandAty.class);
        intent.putExtra(MESSAGE_ID, messageId);
        intent.putExtra(TEACHER_NAME, teacherName);
        intent.putExtra(TEACHER_ACCOUNT, teacherAccount);
        intent.putExtra(SESSION_ID, sessionId);
        context.startActivityForResult(intent, requestCode);
    }



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.duty_teacher_command_layout);
        // Binding must come before initView, which uses the bound views. mCommandAty must be set
        // before the layout listener first runs, since that listener reads it.
        ButterKnife.bind(this);
        mCommandAty = this;
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed here as well, because dismissLoading does nothing once the
        // activity is finishing.
        if(null != loadingDialog && loadingDialog.isShowing()) loadingDialog.dismiss();
        loadingDialog = null;
    }

    public void showLoading() {
        // Creates at most one dialog per activity and reuses it; a call while it is already
        // showing does nothing.
        if (null == loadingDialog || !loadingDialog.isShowing()) {
            if (null == loadingDialog) loadingDialog = new ZenvetiaLoadingDialog(this);
            loadingDialog.show();
        }
    }

    public void dismissLoading() {
        // The isFinishing check skips dismissing once the activity is closing; onDestroy takes
        // care of that case.
        if (!isFinishing() && null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }


    /**
     * 监听器的回调函数
     */
    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect rect = new Rect();
            // 获取当前页面窗口的显示范围
            mCommandAty.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            // Set only once, so later passes measure the keyboard against this first bottom value.
            if (mScreenHeight == 0) {
                // 一般情况下，这是原始的窗口高度
                mScreenHeight = rect.bottom;
            }
            // Example: a first bottom of 1920 and a bottom of 1100 with the keyboard open give
            // mNowH = 820, which calls onSoftPop(820). A return to 1920 gives 0, which calls
            // onSoftClose.
            mNowH = mScreenHeight - rect.bottom;
            // Only a change between passes fires a callback, so repeated layouts at the same
            // height do not replay the animation.
            if (mOldH != -1) {
                if (mNowH != mOldH) {
                    if (mNowH > 0) {
                        onSoftPop(mNowH);
                    } else {
                        onSoftClose();
                    }
                }
            }
            mOldH = mNowH;
        }
    };

    //编辑文本框的监听器
    private TextWatcher mWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only shows a toast once the text reaches 200 characters; this code does not cut the
            // text.
            if(s.length() >= 200) {
                ToastUtil.showShort("最多只能输入200字哦~");
            }
        }
    };

    private void onSoftPop(int keyboardHeight) {
        mKeyHeight = keyboardHeight;
        mTitleTv.setVisibility(View.GONE);
        mCommandGroup.setVisibility(View.GONE);
        // Hides the title and ratings and lifts the panel 45dp over 300 ms so the input stays
        // above the keyboard. onSoftClose plays the same move in reverse.
        ObjectAnimator.ofFloat(mCommandLl, "translationY",0,-Utils.dip2px(mCommandAty, 45)).setDuration(300).start();
    }

    private void onSoftClose() {
        mTitleTv.setVisibility(View.VISIBLE);
        mCommandGroup.setVisibility(View.VISIBLE);
        ObjectAnimator.ofFloat(mCommandLl, "translationY",-Utils.dip2px(mCommandAty, 45),0).setDuration(300).start();

    }

    @OnClick(R2.id.m_submit_btn)
    void onSubmitBtnClick() {
        // mCurChoose stays null until a radio button is checked, so a rating must be picked before
        // anything is sent.
        if(TextUtils.isEmpty(mCurChoose)) {
            ToastUtil.showShort("提交之前要先评价哦~");

        } else {
            // Without a network the screen closes without sending, still reporting RESULT_OK.
            if(!Utils.isNetworkAvailable(this)) {
                onBackPressed();
                return;
            }
            //获取编辑框输入内容
            String input = mEditText.getText().toString();
            showLoading();
            // The rating and remark are sent twice: once joined into the readable sendContent
            // text, and again as separate satisfaction and evaluationOpinion fields. An empty
            // remark yields empty brackets.
            ZenvetiaOkHttp.post()
                    .url(NetConstant.NET_COMMAND_TO_DUTY_TEACHER)
                    .putParams("messageId", mMessageId)
                    .putParams("userId",AccountUtils.getIntUserId(this))
                    .putParams("teacherName",mTeacherName)
                    .putParams("teacherAccount",mTeacherAccount)
                    .putParams("sendContent","对此次会话的评分【"+mCurChoose+"】，备注信息为【" + (TextUtils.isEmpty(input)? "": input) + "】")
                    .putParams("satisfaction",mCurChoose)
                    .putParams("evaluationOpinion",input)
                    .putParams("messageType", 7)
                    .putParams("sessionId", mSessionId)
                    .putParams("osVersion", "Android-" + Build.VERSION.SDK_INT)
                    .putParams("appVersion", Utils.getAppVersionName(this))
                    .putParams("channelCode","CS_APP_ANDROID")
                    .build()
                    .execute(new JSONObjectCallback2() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            dismissLoading();
                            onBackPressed();
                        }

                        @Override
                        public void onResponse(JSONObject response, int id) {
                            dismissLoading();
                            // Success and failure both close the screen; only an rs of 1 also
                            // shows the success toast.
                            if(response.optInt("rs") == 1) {
                                onBackPressed();
                                // The toast is delayed 500 ms so it appears after the screen has
                                // closed.
                                ThreadHelper.postOnUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.showShort("提交成功");
                                    }
                                }, 500);

                            } else {
                                onBackPressed();
                            }
                        }
                    });
        }

    }

    @OnClick(R2.id.m_frameLayout)
    void onFrameLayoutClick() {
        // Hides the keyboard first so the second view is not covered, then swaps the panels.
        // onContinueBtnClick swaps them back.
        closeKeyboard();
        mCommandLl.setVisibility(View.GONE);
        mDontGoFl.setVisibility(View.VISIBLE);
    }

    @OnClick(R2.id.m_deny_btn)
    void onDenyBtnClick(){
        onBackPressed();
    }

    @OnClick(R2.id.m_continue_btn)
    void onContinueBtnClick() {
        mCommandLl.setVisibility(View.VISIBLE);
        mDontGoFl.setVisibility(View.GONE);
    }



    //关闭键盘
    private void closeKeyboard() {
        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                // The flag 2 is InputMethodManager.HIDE_NOT_ALWAYS. Nothing is hidden when no view
                // has focus or a window token.
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 2);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The result is set before super finishes the activity, so the caller receives RESULT_OK
        // on every exit path.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    private void initView() {
        //初始化监听器
        mCommandLl.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
        mEditText.addTextChangedListener(mWatcher);

        // The order is reversed against the button numbers, so m_rb_4 selects mChooses[0] and
        // m_rb_1 selects mChooses[3].
        rbtIds = new int[] {R.id.m_rb_4,R.id.m_rb_3,R.id.m_rb_2,R.id.m_rb_1};
        mCommandGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {

                mSubmitBtn.setBackgroundResource(R.drawable.bg_btn_duty_command_submit);
                // An id not found in rbtIds, such as -1 when the check is cleared, leaves cur at 0
                // and so selects mChooses[0].
                int cur = 0;
                for(int i=0; i<rbtIds.length; i++) {
                    if(rbtIds[i] == checkedId) {
                        cur = i;
                        break;
                    }
                }
                mCurChoose = mChooses[cur];
                Log.d("duty-faq", "cur choose:"+mCurChoose);

            }
        });
    }

    private void initData() {
        Intent intent = getIntent();
        // A missing messageId becomes 0, and missing strings stay null and are sent as they are.
        mMessageId = intent.getIntExtra(MESSAGE_ID, 0);
        mTeacherName = intent.getStringExtra(TEACHER_NAME);
        mTeacherAccount = intent.getStringExtra(TEACHER_ACCOUNT);
        mSessionId = intent.getStringExtra(SESSION_ID);
    }
}
