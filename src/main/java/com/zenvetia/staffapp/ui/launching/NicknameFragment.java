/*
 * Nickname entry page hosted by SignUpSuccessActivity. It checks the typed name locally and hands
 * accepted names to NicknamePresenter, and it exposes showErrorTip and finishAndHideKeyboard for
 * reporting the outcome. The fragment is its own click, focus and text listener, an input filter
 * drops inserts in emoji ranges, and length is counted with each Chinese character weighing two.
 * The host activity reference set in onActivityCreated is used for strings, statistics and the
 * final navigation, so those paths need the fragment to be attached.
 */
package com.zenvetia.staffapp.ui.launching;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.staffapp.R;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.core.util.UserActionStatisticUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 设置昵称页面
 */
public class NicknameFragment extends Fragment implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener {

    @BindView(R.id.btn)
    Button btn;
    @BindView(R.id.iv_icon)
    ImageView iv_icon;
    /**
     * This field is bound to the view with id line_up.
     */
    @BindView(R.id.line_up)
    ImageView iv_line;
    @BindView(R.id.edit)
    EditText edit;
    @BindView(R.id.ib_clear)
    ImageButton ib_clear;
    @BindView(R.id.text_tip)
    TextView text_tip;
    private NicknamePresenter presenter;
    /**
     * Set by a cast in onActivityCreated, so the host must be SignUpSuccessActivity; it stays null
     * before that callback.
     */
    private SignUpSuccessActivity activity;

    public static NicknameFragment newInstance() {
        Bundle args = new Bundle();
        NicknameFragment fragment = new NicknameFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (SignUpSuccessActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nickname, container, false);
        ButterKnife.bind(this, view);
        presenter = new NicknamePresenter(this);
        initListeners();
        return view;
    }

    private void initListeners() {
        btn.setOnClickListener(this);
        ib_clear.setOnClickListener(this);
        edit.setOnFocusChangeListener(this);
        edit.addTextChangedListener(this);
        // setFilters replaces any filters declared in the layout, leaving only the emoji filter.
        edit.setFilters(new InputFilter[]{emojiFilter});
    }

    @Override
    public void onClick(View v) {
        String nickname = edit.getText().toString().trim();
        switch (v.getId()) {
            case R.id.ib_clear:
                edit.getText().clear();
                break;
            case R.id.btn:
                UserActionStatisticUtil.recordAction(activity, "confirm_nickname", "setnickname_page", -1);
                // Only a name that passes every local check reaches the presenter; each failure is
                // shown both as a toast and in text_tip.
                if(checkNickname(nickname)) {
                    presenter.submitNickname(nickname);
                }
                break;
        }
    }

    public void setNickname(String nickname) {
        presenter.changeNickname(nickname, true);
    }

    private boolean checkNickname(String nickname) {
        boolean result = false;
        // Length is measured before the empty check; an empty name gives 0 and is handled by the
        // first branch.
        int length = getNicknameLength(nickname.trim());
        Log.i("TAG", "checkNickname: " + length);
        if(TextUtils.isEmpty(nickname)) {
            String emptyNickname = activity.getString(R.string.sign_up_success_tips_nickname_empty);
            ToastUtil.showShort(emptyNickname);
            text_tip.setText(emptyNickname);
        } else if (length > 16) {
            String errorNickName = activity.getString(R.string.sign_up_success_tips_nickname_bigger_than_16);
            ToastUtil.showShort(getString(R.string.sign_up_success_tips_nickname_bigger_than_16));
            text_tip.setText(errorNickName);
        } else if(containsSpecialChar(nickname)) {
            String errorNickName = activity.getString(R.string.sign_up_success_tips_nickname_error);
            ToastUtil.showShort(activity.getString(R.string.sign_up_success_tips_nickname_error));
            text_tip.setText(errorNickName);
        } else {
            result = true;
        }
        return result;
    }


    private boolean containsSpecialChar(String string) {
        String regex = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(string);
        // find() succeeds on any single character from the class, anywhere in the name.
        return m.find();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            UserActionStatisticUtil.recordAction(activity, "enter_nickname", "setnickname_page", -1);
            iv_icon.setImageResource(R.drawable.setnickname_icon_y);
            iv_line.setImageResource(R.drawable.logon_login_xuhuang);
        } else {
            iv_icon.setImageResource(R.drawable.setnickname_icon_n);
            iv_line.setImageResource(R.drawable.logon_login_hui);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The raw length is used, so a name of only spaces enables the button; checkNickname then
        // rejects it as empty after trimming.
        if (edit.getText().length() > 0) {
            btn.setEnabled(true);
            ib_clear.setVisibility(View.VISIBLE);
        } else {
            ib_clear.setVisibility(View.INVISIBLE);
            btn.setEnabled(false);
        }
        // Every edit replaces any error shown in text_tip with the standing notice.
        text_tip.setText("注：昵称设置成功后，仅有一次修改机会，请谨慎设置！");
    }

    public void finishAndHideKeyboard() {
        // The work is posted to the UI thread, so callers on other threads can use this method;
        // the keyboard is hidden through the edit field's window token.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.goToAreaOrFinish();
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
            }
        });
    }

    private static InputFilter emojiFilter = new InputFilter() {
        Pattern emojiPattern = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            Matcher emojiMatcher = emojiPattern.matcher(source);
            // If any character of the inserted text matches, the whole insertion is dropped by
            // returning ""; returning null keeps the input as typed. Text already in dest is not
            // checked.
            if (emojiMatcher.find()) {
                return "";
            }
            return null;
        }
    };

    /**
     * Each character counts once, and each character in the CJK range counts once more, so "李ab"
     * gives 3 + 1 = 4.
     */
    private int getNicknameLength(String word) {
        int nameLength = word.length();
        int chineseNum = countChinese(word);
        return nameLength + chineseNum;
    }

    //计算汉字的个数
    public int countChinese( String str ) {
        String regex = "[\\u4e00-\\u9fa5]"; // 用于判断中文的正则表达式
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(str);
        int counter = 0;
        while(m.find()){
            // The pattern has no groups, so groupCount() is 0 and the inner loop adds exactly one
            // per matched character.
            for (int i = 0; i <= m.groupCount(); i++) {
                counter++;
            }
        }
        return counter;
    }

    public void showErrorTip(String errorMsg) {
        // Only this exact server message gets the longer hint; any other message is shown as it
        // is.
        if("昵称已存在".equals(errorMsg)) {
            text_tip.setText("昵称已存在，可在昵称后加数字重新尝试");
        } else {
            text_tip.setText(errorMsg);
        }

        // Alpha goes from 1 to 0 and back to 1 over 1000 ms, one blink that draws attention to the
        // new tip.
        ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 0f, 1f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (Float) animation.getAnimatedValue();
                text_tip.setAlpha(alpha);
            }
        });
        animator.setDuration(1000).start();
    }
}
