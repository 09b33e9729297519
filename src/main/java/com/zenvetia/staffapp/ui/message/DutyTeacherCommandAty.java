/*
 * Collects a satisfaction rating and an optional note for a chat session, posts them to the
 * server, and then closes with RESULT_OK whatever the outcome. A caller launches it through start2
 * with message, teacher and session data, which onCreate copies from the Intent after binding
 * views and attaching listeners. Choosing a radio button sets rating, and the submit click
 * requires it before building the request. A global layout listener compares the visible window
 * bottom against the first one seen to detect the soft keyboard, and animates the bottom panel up
 * or down. Tapping the background swaps the panel for a stay-or-leave prompt.
 */
package com.zenvetia.staffapp.ui.message;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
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
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.net.NetConstant;
import com.zenvetia.staffapp.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.staffapp.net.OkHttp.callback.JSONObjectCallback2;
import com.zenvetia.staffapp.ui.customview.ZenvetiaLoadingDialog;
import com.zenvetia.staffapp.util.AccountUtils;
import com.zenvetia.staffapp.util.Utils;

import okhttp3.Call;

import org.json.JSONObject;

public class DutyTeacherCommandAty extends AppCompatActivity {


    /**
     * Intent extra keys written by start2 and read back by readIntentExtras, so both sides must
     * use the same names.
     */
    private static String EXTRA_MESSAGE_ID = "messageId";
    private static String EXTRA_TEACHER_NAME = "teacherName";
    private static String EXTRA_TEACHER_ACCOUNT = "teacherAccount";
    private static String EXTRA_SESSION_ID = "sessionId";

    @BindView(R.id.et) EditText mEditText;//输入框
    @BindView(R.id.btn_submit) Button mSubmitBtn;
    @BindView(R.id.rb_4) RadioButton mRb4;
    @BindView(R.id.rb_3) RadioButton mRb3;
    @BindView(R.id.rb_2) RadioButton mRb2;
    @BindView(R.id.rb_1) RadioButton mRb1;
    @BindView(R.id.rg_items) RadioGroup mCommandGroup;//底部评价面板group
    @BindView(R.id.fl_root) FrameLayout mFrameLayout;//rootView
    @BindView(R.id.rl_command) LinearLayout mCommandLl;//底部评价面板
    @BindView(R.id.title_tv) TextView mTitleTv;//底部评价面板提示标题
    @BindView(R.id.stay_tv) TextView mStayTv;
    @BindView(R.id.btn_deny) Button mDenyBtn;
    @BindView(R.id.btn_continue) Button mContinueBtn;
    @BindView(R.id.rl_stay_or_deny) LinearLayout mBtnLl;
    @BindView(R.id.please_stay_fl) LinearLayout mPleaseStayFl;
    @BindView(R.id.please_stay_iv) ImageView mPleaseStayIv;
    @BindView(R.id.dont_go_fl) FrameLayout mDontGoFl;

    /**
     * Assigned in onCreate before initListeners, so the layout listener and text watcher, which
     * use it as a window source and Context, always find it set.
     */
    private DutyTeacherCommandAty activity;
    private ZenvetiaLoadingDialog loadingDialog;//等待框

    /**数据相关**/
    private int messageId;
    private String teacherName;
    private String teacherAccount;
    private String sessionId;
    /**
     * Stays null until a radio button is checked, and the submit click refuses to send while it is
     * empty.
     */
    private String rating;//评价


    /**RadioGroup相关数据**/
    private int[] optionIds;
    /**
     * Indexed in step with optionIds, so rb_4 gives the first label and rb_1 the last.
     */
    private String[] ratingLabels = {"非常满意","满意","一般","不满意"};

    /**键盘高度相关数据和监听器**/
    private int lastKeyboardHeight = -1;
    /**
     * -1 means not measured yet; lastKeyboardHeight starts the same way, so the first layout pass
     * only records a height and never animates.
     */
    private int keyboardHeight = -1;
    /**
     * Bottom of the visible frame on the first layout pass, taken as the keyboard-closed baseline;
     * 0 means not yet captured.
     */
    protected int baseBottom = 0;
    private int keyboardOffset = 0;
    /**
     * Registered on the panel's view tree in initListeners and rerun on every layout pass of that
     * tree.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect bottomRect = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(bottomRect);
            // Captured only once, so if the keyboard were already open on the first pass, that
            // height would become the baseline and read as 0.
            if (baseBottom == 0) {
                baseBottom = bottomRect.bottom;
            }
            //当前高度
            keyboardHeight = baseBottom - bottomRect.bottom;
            if(lastKeyboardHeight != -1){
                //高度发生变化
                if(keyboardHeight!=lastKeyboardHeight){
                    if(keyboardHeight>0){//显示键盘
                        // The measured height is passed in, but the slide distance stays fixed at
                        // 45dp.
                        hideCommandPanel(keyboardHeight);
                    }else{//隐藏键盘
                        showCommandPanel();
                    }
                }
            }
            lastKeyboardHeight = keyboardHeight;
        }
    };

    /**输入框相关监听器**/
    private TextWatcher watcher = new TextWatcher() {
        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
        @Override
        public void afterTextChanged(Editable s) {
            // Only shows a warning at 200 or more characters; nothing here shortens the text.
            if (s.length() >= 200) {
                Toast.makeText(activity, "最多只能输入200字哦~", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Starts this screen for a result from ChatActivity; onBackPressed always sets RESULT_OK, so
     * REQUEST_CODE comes back with that code whether or not a rating was sent.
     */
    public static void start2(ChatActivity activity, int REQUEST_CODE, int messageId, String teacherName, String teacherAccount, String sessionId) {

        Intent intent = new Intent(activity,DutyTeacherCommandAty.class);
        intent.putExtra(EXTRA_MESSAGE_ID,messageId);
        intent.putExtra(EXTRA_TEACHER_NAME,teacherName);
        intent.putExtra(EXTRA_TEACHER_ACCOUNT,teacherAccount);
        intent.putExtra(EXTRA_SESSION_ID,sessionId);
        activity.startActivityForResult(intent,REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.duty_teacher_command_aty);
        // Views must be bound before initListeners, which attaches listeners to them.
        ButterKnife.bind(this);
        activity = this;
        initListeners();
        readIntentExtras();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog that is still showing so it does not outlive the window; clearing the
        // field makes showLoading build a new one if it is ever called again.
        if ((loadingDialog != null) && (loadingDialog.isShowing())) {
            loadingDialog.dismiss();
        }
        loadingDialog =  null;
    }

    /**
     * Reuses one dialog and returns early if it is already showing, so repeated calls do not stack
     * dialogs.
     */
    public void showLoading() {
        if ((loadingDialog != null) && (loadingDialog.isShowing())) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new ZenvetiaLoadingDialog(this);
        }
        loadingDialog.show();
    }

    public void hideLoading(){
        // Skipped while finishing; onDestroy dismisses the dialog in that case.
        if(isFinishing()){
            return;
        }
        if(loadingDialog!=null&&loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }
    /**隐藏底部面板**/
    private void hideCommandPanel(int keyboardHeight) {
        //记录offset
        keyboardOffset = keyboardHeight;

        // Hiding the title and options shrinks the panel while the keyboard is up, and the panel
        // then slides up 45dp over 300 ms.
        mTitleTv.setVisibility(View.GONE);
        mCommandGroup.setVisibility(View.GONE);

        ObjectAnimator.ofFloat(mCommandLl,"translationY",0,-Utils.dip2px(activity,45))
                .setDuration(300).start();
    }
    /**显示底部面板**/
    private void showCommandPanel() {
        mTitleTv.setVisibility(View.VISIBLE);
        mCommandGroup.setVisibility(View.VISIBLE);

        // Reverses the 45dp slide from hideCommandPanel and ends at translation 0.
        ObjectAnimator.ofFloat(mCommandLl,"translationY",-Utils.dip2px(activity,45),0)
                .setDuration(300).start();
    }

    @OnClick({R.id.btn_submit, R.id.btn_continue, R.id.btn_deny, R.id.fl_root})
    void btnClick(View view){

        switch (view.getId()){

            // A background tap closes the keyboard and swaps the rating panel for the
            // stay-or-leave prompt; btn_continue swaps them back and btn_deny closes the screen.
            case R.id.fl_root:
                hideKeyboard();
                mCommandLl.setVisibility(View.GONE);
                mDontGoFl.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_continue:
                mCommandLl.setVisibility(View.VISIBLE);
                mDontGoFl.setVisibility(View.GONE);
                break;
            case R.id.btn_deny:
                onBackPressed();
                break;
            case R.id.btn_submit://提交
            {
                // rating is set only by the radio group listener, so submit is blocked until an
                // option is chosen.
                if(TextUtils.isEmpty(rating)){

                    Toast.makeText(this, "提交之前要先评价哦~",Toast.LENGTH_SHORT).show();
                }else{
                    boolean networkConnected = Utils.isNetworkConnected(this);
                    // With no network the screen closes at once and nothing is sent.
                    if (!networkConnected) {
                        onBackPressed();
                        break;
                    }
                    String content = mEditText.getText().toString();
                    showLoading();
                    // sendContent folds the rating and note into one text, using an empty note
                    // when none was typed, while satisfaction and evaluationOpinion also send the
                    // two values as separate fields.
                    ZenvetiaOkHttp.post()
                            .url(NetConstant.DUTY_TEACHER_COMMAND_URL)
                            .putParams("messageId", messageId)
                            .putParams("userId", AccountUtils.getUserId(this))
                            .putParams("teacherName", (Object) teacherName)
                            .putParams("teacherAccount", (Object) teacherAccount)
                            .putParams("sendContent", (Object) ("对此次会话的评分【" + rating  + "】，备注信息为【" + (TextUtils.isEmpty(content) ? "" : content) + "】"))
                            .putParams("satisfaction", (Object) rating)
                            .putParams("evaluationOpinion", (Object) content)
                            .putParams("messageType", 7)
                            .putParams("sessionId", (Object) sessionId)
                            .putParams("osVersion", (Object) ("Android-" + Build.VERSION.SDK_INT))
                            .putParams("appVersion", (Object) Utils.getAppVersionName(this))
                            .putParams("channelCode", (Object) "CS_APP_ANDROID")
                            .build()
                            .execute(new JSONObjectCallback2() {
                                @Override
                                public void onResponse(JSONObject response, int id) {
                                    hideLoading();
                                    // An rs of 1 counts as success and shows a toast; any other
                                    // value, like a network error, still closes the screen but
                                    // shows no message.
                                    if (response.optInt("rs") == 1) {
                                        Toast.makeText(DutyTeacherCommandAty.this, "提交成功",Toast.LENGTH_SHORT).show();
                                        onBackPressed();
                                    } else {
                                        //提交出错也关闭界面
                                        onBackPressed();
                                    }
                                }

                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    hideLoading();
                                    onBackPressed();
                                }

                            });
                }

                break;
            }
        }
    }

    /**隐藏键盘**/
    private void hideKeyboard() {

        // Hides the keyboard only when the input method is active and a focused view with a window
        // token exists.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()&&getCurrentFocus()!=null){
                if (getCurrentFocus().getWindowToken()!=null) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
    }


    @Override
    public void onBackPressed() {

        // Each close in this class goes through here, so the caller receives RESULT_OK whether or
        // not a rating was sent.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    private void initListeners() {

        // 监听布局的变化，以便在键盘弹出/收回的时候对底部面板的显示和隐藏做动画
        mCommandLl.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        //监听输入框的变化
        mEditText.addTextChangedListener(watcher);

        // Order must match ratingLabels: rb_4 maps to index 0.
        optionIds = new int[] {R.id.rb_4, R.id.rb_3, R.id.rb_2,  R.id.rb_1};
        mCommandGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // The submit button turns red on the first choice and stays that way.
                mSubmitBtn.setBackgroundResource(R.drawable.round_red_rectangular);//选择后按钮变颜色

                //遍历找到对应的rating，找不到时取第一项
                int i = 0;
                for(i = 0;i<optionIds.length;i++){
                    if(optionIds[i] == checkedId){
                        break;
                    }
                }
                // An id missing from optionIds, such as -1 when the group is cleared, falls back
                // to the first label.
                if (i >= optionIds.length) {
                    i = 0;
                }

                rating = ratingLabels[i];
                Log.d("faq-debug", "cur choose:" + rating);
            }
        });
    }

    /**
     * 接收数据初始化
     */
    private void readIntentExtras() {

        Intent intent = getIntent();
        // messageId defaults to 0 and the string extras to null when absent, and they are sent as
        // they are.
        messageId = intent.getIntExtra(EXTRA_MESSAGE_ID,0);
        teacherName = intent.getStringExtra(EXTRA_TEACHER_NAME);
        teacherAccount = intent.getStringExtra(EXTRA_TEACHER_ACCOUNT);
        sessionId = intent.getStringExtra(EXTRA_SESSION_ID);
    }

}
