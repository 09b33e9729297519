/*
 * Lets a user write a message to an on-duty teacher and submit it, then turns the screen into a
 * confirmation with a close button. A global layout listener infers keyboard height from the
 * window's visible frame and calls adjustForKeyboard or restoreLayout. Those two methods resize
 * the text frame so the button stays on screen. A text watcher keeps the button state and the
 * character counter in step with the input. The button's label selects its action: submitMessage
 * while it reads submitText, and closing the screen after a successful submit relabels it to
 * closeText.
 */
package com.zenvetia.staffapp.ui.message;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.staffapp.R;
import com.zenvetia.core.greendao.entity.TeachersOnDutyEntity;
import com.zenvetia.staffapp.net.NetConstant;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.core.ui.base.BaseActivity;
import com.zenvetia.core.ui.customView.ZenvetiaLoadingDialog;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.Utils;
import com.tencent.wxop.stat.StatService;

import okhttp3.Call;

import org.json.JSONObject;

public class LeaveAMessageActivity extends BaseActivity implements View.OnClickListener{

    private LeaveAMessageActivity activity;
    private String submitText = "提交";
    private String closeText = "关闭";
    /**
     * Read from the intent extra in onCreate. submitMessage reads the teacher's name, account,
     * school and family name from it.
     */
    private TeachersOnDutyEntity onDutyTeacher;
    /**
     * -1 means no layout pass has run yet. The first pass only records the offset and never
     * resizes.
     */
    private int lastKeyboardOffset = -1;
    private int keyboardOffset = -1;
    /**
     * A copy of the frame's size taken before its first shrink. Every later shrink starts from
     * this, so repeated keyboard changes never stack.
     */
    private ViewGroup.LayoutParams savedLayoutParams;
    private ZenvetiaLoadingDialog loadingDialog;
    /**
     * Visible-frame bottom from the first layout pass, taken as the keyboard-closed baseline. 0
     * means not yet recorded.
     */
    protected int initialBottom = 0;
    private int visibleHeight = 0;
    /**
     * Global rectangles, each measured once on the first layout pass where it is non-empty and
     * then reused.
     */
    private Rect edFrameRect = new Rect();
    private Rect buttonRect = new Rect();
    private Rect headImageRect = new Rect();

    @BindView(R.id.edittext_leave_message)
    EditText mEtLeaveMsg;
    @BindView(R.id.layout_edit_message)
    LinearLayout editLayout;
    @BindView(R.id.frame_layout)
    LinearLayout editedLayout;
    @BindView(R.id.btn_leave_message)
    Button mBtnLeaveMsg;
    @BindView(R.id.scrollview)
    ScrollView mScrollView;
    @BindView(R.id.head_image)
    ImageView headImage;
    @BindView(R.id.edittext_frame_layout)
    FrameLayout edFrameLayout;
    @BindView(R.id.text_num)
    TextView leftWords;

    public static void start(Context context, TeachersOnDutyEntity entity) {
        // A null entity starts nothing. Otherwise it is passed as a parcelable under the same key
        // onCreate reads it back from.
        if (entity != null) {
            Intent intent = new Intent(context, LeaveAMessageActivity.class);
            intent.putExtra("ONDUTYTEACHERS", entity);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_leave_a_message);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        TextView customTitle = (TextView) customActionBar.findViewById(R.id.text_custom_title);
        customTitle.setText(getString(R.string.leave_a_message));

        onDutyTeacher = getIntent().getParcelableExtra("ONDUTYTEACHERS");

        activity = this;
        mScrollView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        mEtLeaveMsg.addTextChangedListener(textWatcher);
        mBtnLeaveMsg.setText(submitText);
        mBtnLeaveMsg.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    private void adjustForKeyboard(int keyboardOffset) {
        // Distance from the top of the text frame to the bottom of the button, plus a 20dp margin:
        // the space needed to keep the button visible.
        int buttonTop = buttonRect.bottom - edFrameRect.top + (int) Utils.dip2px(this, 20.0F);

        // Example: visibleHeight 1600 and keyboardOffset 800 leave 800px. With buttonTop 1000 the
        // shortfall is 200, so the frame becomes its saved height minus 200. If space is enough,
        // only the scroll happens.
        if (visibleHeight - keyboardOffset < buttonTop) {
            ViewGroup.LayoutParams params = edFrameLayout.getLayoutParams();
            if (null == savedLayoutParams) {
                savedLayoutParams = new ViewGroup.LayoutParams(params);
            }

            int buttonTopHeight = buttonTop - visibleHeight + keyboardOffset;

            params.height = savedLayoutParams.height - buttonTopHeight;
            edFrameLayout.setLayoutParams(params);
        }
        // Scrolls to the frame's recorded top whether or not the frame was resized.
        mScrollView.smoothScrollTo(0, edFrameRect.top);
    }

    private void restoreLayout() {
        // Nothing to undo if the frame was never shrunk. The saved size is kept for the next
        // keyboard opening.
        if (null != savedLayoutParams) {
            ViewGroup.LayoutParams params = edFrameLayout.getLayoutParams();
            params.width = savedLayoutParams.width;
            params.height = savedLayoutParams.height;
            edFrameLayout.setLayoutParams(params);
        }
    }

    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if(headImageRect.isEmpty())
                headImage.getGlobalVisibleRect(headImageRect);
            if(edFrameRect.isEmpty())
                edFrameLayout.getGlobalVisibleRect(edFrameRect);
            if(buttonRect.isEmpty())
                mBtnLeaveMsg.getGlobalVisibleRect(buttonRect);
            Rect r = new Rect();

            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
            if (initialBottom == 0) {
                initialBottom = r.bottom;
                // Height from the top of the head image to the baseline bottom, used as the room
                // available with the keyboard closed.
                visibleHeight = initialBottom - headImageRect.top;
            }

            // How many pixels the visible frame has lost since the baseline, i.e. the keyboard
            // height. It is 0 when the keyboard is closed.
            keyboardOffset = initialBottom - r.bottom;

            // Acts only when the offset changes after the first pass, so layout passes with an
            // unchanged keyboard do nothing.
            if (lastKeyboardOffset != -1 && keyboardOffset != lastKeyboardOffset) {
                if (keyboardOffset > 0) { // open keyboard
                    adjustForKeyboard(keyboardOffset);
                } else { // close keyboard
                    restoreLayout();
                }
            }

            lastKeyboardOffset = keyboardOffset;
        }
    };

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable s) {
            int len = s.length();
            // Any text enables the button and gives it the active colour. Empty text disables it
            // and greys it out.
            if (len > 0) {
                mBtnLeaveMsg.setEnabled(true);
                mBtnLeaveMsg.setBackgroundColor(ContextCompat.getColor(LeaveAMessageActivity.this, R.color.sl_button_selector));
            } else {
                mBtnLeaveMsg.setEnabled(false);
                mBtnLeaveMsg.setBackgroundColor(ContextCompat.getColor(LeaveAMessageActivity.this, R.color.sl_btn_not_finish));
            }
            // The counter shows the raw length, spaces included, over 200.
            leftWords.setText(len + "/200");
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_leave_message:
                // The label chooses the action. While it reads submitText the message is checked
                // and sent. Once a submit succeeds it reads closeText, and a click leaves the
                // screen.
                if (mBtnLeaveMsg.getText().equals(submitText)){
                    StatService.trackCustomEvent(this,"v2.6.4IM_ teacher_liuyan_send");
                    String msg = mEtLeaveMsg.getText().toString();
                    if (msg.length() > 0) {
                        // The check uses the trimmed length, so "  abc  " counts as 3 and is
                        // rejected. Fully empty input sends nothing and shows no toast.
                        if (msg.trim().length() < 10) {//不能少于10个字
                            Toast.makeText(this,"留言不能少于10个字",Toast.LENGTH_SHORT).show();
                        } else {
                            submitMessage(msg);
                        }
                    }
                } else if (mBtnLeaveMsg.getText().equals(closeText)) {
                    onBackPressed();
                }
                break;
        }
    }

    @Override
    public void showLoading() {
        if (null == loadingDialog || !loadingDialog.isShowing()) {
            if (null == loadingDialog) {
                loadingDialog = new ZenvetiaLoadingDialog(this);
            }
            loadingDialog.show();
        }
    }

    public void dismissLoading() {
        // Skipped once the activity is finishing, since a response can arrive after the user has
        // left.
        if (!isFinishing() && (null != loadingDialog) && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void submitMessage(String msg){
        showLoading();
        // The message is sent with the on-duty teacher's details, the signed-in user id, a fixed
        // channel code and the app and OS versions.
        ZenvetiaOkHttp.post().url(NetConstant.userLeaveMessageUrl)
                .putParams("userId", AccountUtils.getUserId(activity))
                .putParams("teacherName", onDutyTeacher.getTeacherName())
                .putParams("teacherAccount", onDutyTeacher.getTeacherAccount())
                .putParams("schoolName", onDutyTeacher.getSchoolName())
                .putParams("familyName", onDutyTeacher.getFamilyName())
                .putParams("leaveMessage", msg)
                .putParams("channelCode", "CS_APP_ANDROID")
                .putParams("appVersion", Utils.getAppVersionName(activity))
                .putParams("osVersion", ("Android-" + Build.VERSION.SDK_INT))
                .build().execute(new JSONObjectCallback() {
            @Override
            public void onResponse(JSONObject response, int id) {
                handleResponse(response, id);
            }

            // Success ignores the response body. It swaps the edit layout for the sent layout and
            // relabels the button so the next click closes the screen.
            public void handleResponse(JSONObject response, int id) {
                dismissLoading();
                editLayout.setVisibility(View.GONE);
                editedLayout.setVisibility(View.VISIBLE);
                mBtnLeaveMsg.setText("关闭");
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                dismissLoading();
                // On failure the edit layout and the text stay, so the user can tap submit again.
                Toast.makeText(LeaveAMessageActivity.this, "提交失败了，请稍后再试~", Toast.LENGTH_SHORT).show();
            }
        });
    }

}
