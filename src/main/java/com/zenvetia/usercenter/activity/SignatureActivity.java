/*
 * Edits the user's personal signature. The field is prefilled from account storage, focused with
 * the keyboard opened, and capped at 100 characters with a running count of what remains. The save
 * label in the custom action bar rejects empty text or text with characters outside the accepted
 * ranges; otherwise it posts the signature to the user-info endpoint. On a non-null response it
 * stores the signature locally, closes the screen, and shows a success toast after a short delay.
 */
package com.zenvetia.usercenter.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.core.ui.swipeback.SwipeBackActivity;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.ThreadHelper;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.usercenter.R;

import okhttp3.Call;

import org.json.JSONObject;

public class SignatureActivity extends SwipeBackActivity {

    private EditText et_signature;  //个性签名
    private TextView tvNote;       //剩余可输入字数提示
    private TextView tv_save;     // 保存

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_signature);
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        et_signature = (EditText) findViewById(R.id.et_signature);
        tvNote = (TextView) findViewById(R.id.activity_signature_tv_note);

        et_signature.setFocusableInTouchMode(true);
        et_signature.requestFocus();
        //自动打开软件盘
        InputMethodManager inputMethodManager =
                (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 1 is InputMethodManager.SHOW_IMPLICIT.
        if (inputMethodManager != null)
            inputMethodManager.showSoftInput(et_signature, 1);
        //输入字数统计，限制输入字数范围
        et_signature.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Setting the truncated text fires afterTextChanged again with length 100, so the
                // note ends at 0 either way; pasting 120 characters keeps the first 100.
                if (s.length() > 100) {
                    et_signature.setText(s.subSequence(0, 100));
                    tvNote.setText("你还可以输入" + 0 + "个字");
                } else {
                    // For example, 37 characters leaves 63.
                    tvNote.setText("你还可以输入" + (100 - s.length()) + "个字");
                }
            }
        });
        String str = AccountUtils.getSignature(this);     //读取个性签名字符串
        // setText runs the watcher, which updates the note and truncates a stored signature longer
        // than 100.
        et_signature.setText(str);
        // The length is reread from the field because truncation may have shortened it, and the
        // cursor is then placed at the end.
        str = et_signature.getText().toString();
        et_signature.setSelection(str.length());
    }

    @Override
    protected int initActionbarLayoutID() {
        // Action bar layout that holds the back button and the save label wired up below.
        return R.layout.custom_action_bar_my_setting_info;
    }

    /**
     * @Description 设置右上角保存标签的监听器
     */
    @Override
    protected void setupActionBarListener() {
        ImageView view = (ImageView) customActionBar.findViewById(R.id.actionbarButtonBack);
        tv_save = (TextView) customActionBar.findViewById(R.id.tv_save);
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String signature = et_signature.getText().toString();
                // Empty text is rejected first, then text that containsEmoji flags.
                if (TextUtils.isEmpty(signature)) {
                    ToastUtil.showShort("输入个性签名才可以保存哟~");
                } else {
                    boolean b = containsEmoji(signature);
                    if (b) {
                        ToastUtil.showShort("输入的内容不能包含表情~");
                    } else {
                        modifySignature(signature);
                    }
                }
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * @Description 修改用户的个性签名
     */
    private void modifySignature(final String signature) {
        // Only userId and signature carry values; the other profile fields are sent as null.
        ZenvetiaOkHttp.post()
                .tag(this)
                .url("mobile_um/userManage/userInfoManage.action")
                .putParams("userId", AccountUtils.getUserId(this))
                .putParams("nickName", null)
                .putParams("sex", null)
                .putParams("birthday", null)
                .putParams("signature", signature)
                .putParams("address", null)
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (isActivityAlive()) {
                            dealWithNetError(0);
                        }

                    }

                    @Override
                    public void onResponse(JSONObject response, int id) {
                        // A closed activity or a null response skips the local save and keeps the
                        // screen open.
                        if (!isActivityAlive() || response == null) {
                            return;
                        }
                        // The signature is stored locally only after the server responds, so
                        // reopening the screen shows the new value.
                        AccountUtils.saveSignature(SignatureActivity.this, signature);
                        finish();
                        // The success toast is posted 500 ms later, after finish has already been
                        // called.
                        ThreadHelper.postOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showShort("保存成功");
                            }
                        }, 500);
                    }

                    @Override
                    public void onRsDespReturn(String rsDesp) {
                        // Shows a non-empty server description as a toast.
                        if (isActivityAlive() && rsDesp != null && rsDesp.length() >= 1) {
                            ToastUtil.showShort(rsDesp);
                        }
                    }
                });
    }

    private void dealWithNetError(int status) {
        // runOnUiThread runs the toast directly when already on the main thread, or posts it there
        // otherwise.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showShort("网络连接异常");
            }
        });
    }

    /*
    * 检测是否有emoji表情
    * */
    public static boolean containsEmoji(String source) {
        // Checks each UTF-16 char separately and returns true at the first one isEmojiCharacter
        // rejects; an empty string returns false. A character above U+FFFF is stored as two
        // surrogate chars in 0xD800 to 0xDFFF, which fall outside every accepted char range, so
        // "hi😀" returns true. Control chars below 0x20 other than NUL, tab, line feed and carriage
        // return are also flagged.
        int len = source.length();

        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);

            if (!isEmojiCharacter(codePoint)) { //不在普通字符范围内即视为表情
                return true;
            }
        }

        return false;
    }

    /*
    * 判断字符是否属于普通（非表情）字符范围
    * */
    private static boolean isEmojiCharacter(char codePoint) {
        // Returns true for NUL, tab, line feed, carriage return, 0x20 to 0xD7FF, and 0xE000 to
        // 0xFFFD; surrogates, 0xFFFE and 0xFFFF return false.
        return (codePoint == 0x0) ||
                (codePoint == 0x9) ||
                (codePoint == 0xA) ||
                (codePoint == 0xD) ||
                ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) ||
                ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the save request if it is still tagged with this activity.
        ZenvetiaOkHttp.getInstance().cancelTag(this);
    }
}
