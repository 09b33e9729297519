/*
 * Lets the user edit a personal signature of at most 100 characters and submit it to the server.
 * initEditor loads the locally stored signature into the input, opens the keyboard and keeps a
 * remaining-character counter in step with every edit. The action bar's confirm button rejects
 * empty text and text that containsEmoji flags; otherwise saveSignature posts the form. Only a
 * non-null response stores the new signature locally and closes the page.
 */
package com.zenvetia.staffapp.ui.setting;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.staffapp.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.staffapp.ui.base.BaseActivity;
import com.zenvetia.staffapp.ui.util.T;
import com.zenvetia.staffapp.util.AccountUtils;

import okhttp3.Call;

import org.json.JSONObject;

public class SignatureActivity extends BaseActivity {

    /**
     * Shared by the text watcher, which trims it to 100 characters, and by the confirm button,
     * which reads its text for submission.
     */
    private EditText signatureInput;
    /**
     * Looked up from customActionBar in setupActionBarListener, not from the content layout used
     * by initEditor.
     */
    private TextView confirmButton;
    private TextView countText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_signaturelist);
        super.onCreate(savedInstanceState);
        initEditor();
    }

    private void initEditor() {
        signatureInput = (EditText) findViewById(R.id.ed_signture_input);
        countText = (TextView) findViewById(R.id.tv_input_count);
        // Focus is requested before showSoftInput so the keyboard opens on this field; the flag 1
        // is InputMethodManager.SHOW_IMPLICIT.
        signatureInput.setFocusableInTouchMode(true);
        signatureInput.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(signatureInput, 1);
        signatureInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Length counts UTF-16 units, so a character stored as a surrogate pair uses two
                // of the 100.
                int i = s.length();
                if (i > 100) {
                    // Pasting 120 characters keeps the first 100. This setText fires
                    // afterTextChanged again with length 100, which takes the else branch and also
                    // shows 0 remaining.
                    signatureInput.setText(s.subSequence(0, 100));
                    countText.setText("你还可以输入0个字");
                } else {
                    countText.setText("你还可以输入" + (100 - i) + "个字");
                }
            }
        });
        // The watcher is attached before this setText, so loading a stored 30-character signature
        // already sets the label to 70 remaining.
        String curSignature = AccountUtils.getSignature(this);
        signatureInput.setText(curSignature);
        String s = signatureInput.getText().toString();
        int len = s.length();
        // Places the cursor after the loaded text so typing appends to it.
        signatureInput.setSelection(len);
    }

    @Override
    protected int initActionbarLayoutID() {
        return R.layout.custom_common_actionbar_white;
    }

    @Override
    protected void setupActionBarListener() {
        ImageView backIcon = (ImageView) customActionBar.findViewById(R.id.iv_back);
        confirmButton = (TextView) customActionBar.findViewById(R.id.tv_setting_signture_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String signature = signatureInput.getText().toString();
                // Empty text is rejected before the emoji check, so containsEmoji is only reached
                // with at least one character.
                if (TextUtils.isEmpty(signature)) {
                    T.show(SignatureActivity.this, "输入个性签名才可以保存哟~");
                } else if (containsEmoji(signature)) {
                    T.show(SignatureActivity.this, "输入的内容不能包含表情~");
                } else {
                    // 提交内容
                    saveSignature(signature);
                }
            }
        });
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Only userId and signature carry values; the other profile fields are sent as null. A
     * non-null JSON response caches the signature through AccountUtils and closes the page, while
     * a null one leaves the page open. Any non-empty server description is shown as a toast by
     * onRsDesp.
     */
    private void saveSignature(final String signature) {
        final Context context = this;
        ZenvetiaOkHttp.newPostFormBuilder()
                .url("mobile_um/userManage/userInfoManage.action")
                .putParams("userId", AccountUtils.getUserId(this))
                .putParams("nickName", null)
                .putParams("sex", null)
                .putParams("birthday", null)
                .putParams("signature", signature)
                .putParams("address", null)
                .build().execute(new JSONObjectCallback() {
            @Override
            public void onResponse(JSONObject jsonObject, int id) {
                if (jsonObject != null) {
                    AccountUtils.setSignature(SignatureActivity.this, signature);
                    Toast.makeText(SignatureActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                showNetworkError(0);
            }

            @Override
            public void onRsDesp(String rsDesp) {
                if (rsDesp != null && rsDesp.length() >= 1) {
                    Toast.makeText(context, rsDesp, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void showNetworkError(int errCode) {
        // Posting through runOnUiThread lets the toast appear whatever thread onError is called
        // on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                T.show(SignatureActivity.this, "网络连接异常");
            }
        });
    }

    /**
     * 检测是否有emoji表情
     */
    public static boolean containsEmoji(String source) {
        // Stops at the first rejected char; an empty string yields false.
        int len = source.length();
        boolean isEmoji = false;
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (!isValidChar(codePoint)) {
                isEmoji = true;
                break;
            }
        }
        return isEmoji;
    }

    /**
     * 判断该Unicode字符是否为有效字符
     */
    private static boolean isValidChar(char codePoint) {
        // Accepts 0x0, tab, LF, CR and the ranges below. Surrogate halves 0xD800–0xDFFF, other
        // control characters below 0x20, and 0xFFFE–0xFFFF fall outside every range, so any
        // character sent as a surrogate pair, which includes most emoji, makes containsEmoji
        // return true.
        return (codePoint == 0x0) ||
                (codePoint == 0x9) ||
                (codePoint == 0xA) ||
                (codePoint == 0xD) ||
                ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) ||
                ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
    }
}
