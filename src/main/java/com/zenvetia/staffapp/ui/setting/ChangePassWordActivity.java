/*
 * Lets the signed-in user change their password using three fields: old, new and repeated. Each
 * field has a show-text checkbox and a clear button. Text watchers show a field's clear button
 * only while the field has text, and the checkboxes switch the field between plain and masked
 * display. Tapping submit copies the three fields into members, checks them locally in a fixed
 * order, and only then posts them with the account's phone number. A reply rs of 1 shows a success
 * message and closes the screen.
 */
package com.zenvetia.staffapp.ui.setting;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.staffapp.net.OkHttp.callback.JSONObjectCallback2;
import com.zenvetia.staffapp.ui.base.BaseActivity;
import com.zenvetia.staffapp.ui.util.T;
import com.zenvetia.staffapp.util.AccountUtils;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePassWordActivity extends BaseActivity implements View.OnClickListener {
    private TextView actionBarTitle;
    private TextView submitButton;
    private EditText oldPasswordEdit;
    private EditText newPasswordEdit;
    private EditText repeatPasswordEdit;
    private CheckBox showOldPasswordCheck;
    private CheckBox showNewPasswordCheck;
    private CheckBox showRepeatPasswordCheck;
    private ImageButton clearOldPasswordButton;
    private ImageButton clearNewPasswordButton;
    private ImageButton clearRepeatPasswordButton;
    /**
     * Copies taken at submit time. submitChangePassword sends these members, not the live field
     * text.
     */
    private String oldPassword;
    private String newPassword;
    private String repeatPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate runs, and findViews must come after it because
        // it looks up views in that layout.
        setContentView(2130968619);
        super.onCreate(savedInstanceState);
        findViews();
        // Listeners are attached after findViews because they dereference the view fields that
        // findViews fills.
        bindListeners();
    }

    private void bindListeners() {
        clearOldPasswordButton.setOnClickListener(this);
        clearNewPasswordButton.setOnClickListener(this);
        clearRepeatPasswordButton.setOnClickListener(this);
        oldPasswordEdit.addTextChangedListener(oldPasswordWatcher);
        newPasswordEdit.addTextChangedListener(newPasswordWatcher);
        repeatPasswordEdit.addTextChangedListener(repeatPasswordWatcher);
        // Checked shows the old password as plain text, unchecked masks it. The caret position is
        // saved and restored so it stays in place after the display switches.
        showOldPasswordCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                int selectionEnd = oldPasswordEdit.getSelectionEnd();
                if (b) {
                    oldPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    oldPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                oldPasswordEdit.setSelection(selectionEnd);
            }
        });
        // Same toggle as the old-password checkbox, applied to the new-password field.
        showNewPasswordCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                int selectionEnd = newPasswordEdit.getSelectionEnd();
                if (b) {
                    newPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    newPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                newPasswordEdit.setSelection(selectionEnd);
            }
        });
        // Same toggle again, applied to the repeat field.
        showRepeatPasswordCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                int selectionEnd = repeatPasswordEdit.getSelectionEnd();
                if (b) {
                    repeatPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    repeatPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                repeatPasswordEdit.setSelection(selectionEnd);
            }
        });
    }

    @Override
    protected int initActionbarLayoutID() {
        return 2130968772;
    }

    @Override
    protected void setupActionBarListener() {
        // The back button and title come from customActionBar, but the submit button is looked up
        // across the whole activity.
        View backButton = customActionBar.findViewById(R.id.left_back);
        actionBarTitle = (TextView) customActionBar.findViewById(R.id.title);
        submitButton = (TextView) findViewById(R.id.tv_submit);
        submitButton.setText(getString(2131230860));
        // Submit taps are handled by the tv_submit case in onClick.
        submitButton.setOnClickListener(this);
        actionBarTitle.setText(getString(2131231227));
        // Back closes the screen and discards whatever was typed.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void findViews() {
        oldPasswordEdit = (EditText) findViewById(R.id.et_oldPassword);
        newPasswordEdit = (EditText) findViewById(R.id.et_newPassword);
        repeatPasswordEdit = (EditText) findViewById(R.id.et_repeatPassword);
        showOldPasswordCheck = (CheckBox) findViewById(R.id.cb_show_oldPassword);
        showNewPasswordCheck = (CheckBox) findViewById(R.id.cb_show_newPassword);
        showRepeatPasswordCheck = (CheckBox) findViewById(R.id.cb_show_repeatPassword);
        clearOldPasswordButton = (ImageButton) findViewById(R.id.ib_clear_oldPassword);
        clearNewPasswordButton = (ImageButton) findViewById(R.id.ib_clear_newPassword);
        clearRepeatPasswordButton = (ImageButton) findViewById(R.id.ib_clear_repeatPassword);
    }

    /**
     * Shows the clear button only while the old-password field has text. INVISIBLE keeps the
     * button's layout space when it is hidden.
     */
    TextWatcher oldPasswordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Reads the field through getOldPassword rather than from s; both hold the same text.
            if (getOldPassword().length() > 0) {
                clearOldPasswordButton.setVisibility(View.VISIBLE);
            } else {
                clearOldPasswordButton.setVisibility(View.INVISIBLE);
            }
        }
    };

    /**
     * Same visibility rule for the new-password clear button.
     */
    TextWatcher newPasswordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (getNewPassword().length() > 0) {
                clearNewPasswordButton.setVisibility(View.VISIBLE);
            } else {
                clearNewPasswordButton.setVisibility(View.INVISIBLE);
            }
        }
    };

    /**
     * Same visibility rule for the repeat-password clear button.
     */
    TextWatcher repeatPasswordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (getRepeatPassword().length() > 0) {
                clearRepeatPasswordButton.setVisibility(View.VISIBLE);
            } else {
                clearRepeatPasswordButton.setVisibility(View.INVISIBLE);
            }
        }
    };

    /**
     * Returns an empty string instead of null before findViews has assigned the field.
     */
    public String getOldPassword() {
        return oldPasswordEdit != null ? oldPasswordEdit.getText().toString() : "";
    }

    public String getNewPassword() {
        return newPasswordEdit != null ? newPasswordEdit.getText().toString() : "";
    }

    public String getRepeatPassword() {
        return repeatPasswordEdit != null ? repeatPasswordEdit.getText().toString() : "";
    }

    /**
     * Sends the three copied strings, with the phone number from AccountUtils as loginAccount.
     * Unlike the other requests, no channel or version parameters are added.
     */
    private void submitChangePassword() {
        ZenvetiaOkHttp.request()
                .url("mobile_um/userManage/changePassWord.action")
                .addParam("loginAccount", AccountUtils.getPhoneNum(this))
                .addParam("newPassword", newPassword)
                .addParam("repeatPassword", repeatPassword)
                .addParam("oldPassword", oldPassword)
                .build()
                .execute(new JSONObjectCallback2() {
                    @Override
                    public void onResponse(Object o, int id) {
                        handleResponse((JSONObject) o, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Transport failures show a retry message and leave the screen open with
                        // the input intact.
                        T.showToast(ChangePassWordActivity.this, "修改失败，请稍后重试");
                    }

                    public void handleResponse(JSONObject jsonObject, int id) {
                        if (jsonObject != null) {
                            try {
                                int rs = jsonObject.getInt("rs");
                                // resultMessage is read before rs is tested, so a reply without it
                                // lands in the catch even when rs is 1, and the screen stays open.
                                String describe = jsonObject.getString("resultMessage");
                                if (rs == 1) {
                                    T.showToast(ChangePassWordActivity.this, "修改成功");
                                    // The screen closes only on success; any other rs shows the
                                    // server text and keeps the input for another try.
                                    ChangePassWordActivity.this.finish();
                                } else {
                                    T.showToast(ChangePassWordActivity.this, describe);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Ids other than the four handled cases fall through without effect.
        switch (view.getId()) {
            case R.id.ib_clear_oldPassword:
                // Clearing the Editable also triggers this field's watcher, which would hide the
                // button too.
                oldPasswordEdit.getText().clear();
                clearOldPasswordButton.setVisibility(View.INVISIBLE);
                break;
            case R.id.ib_clear_newPassword:
                newPasswordEdit.getText().clear();
                clearNewPasswordButton.setVisibility(View.INVISIBLE);
                break;
            case R.id.ib_clear_repeatPassword:
                repeatPasswordEdit.getText().clear();
                clearRepeatPasswordButton.setVisibility(View.INVISIBLE);
                break;
            case R.id.tv_submit:
                // The fields are copied into members first because submitChangePassword reads the
                // members, not the views.
                oldPassword = getOldPassword();
                newPassword = getNewPassword();
                repeatPassword = getRepeatPassword();
                // Checks run in order and stop at the first failure: empty old, old under 6
                // characters, empty new, new under 6 characters, mismatch. For example, old "abc"
                // shows only the old-length message, whatever the new fields hold.
                if (oldPassword.length() == 0) {
                    T.showToast(ChangePassWordActivity.this, "原密码不能为空");
                } else if (oldPassword.length() < 6) {
                    T.showToast(ChangePassWordActivity.this, "原密码不应小于6位");
                } else if (newPassword.length() == 0) {
                    T.showToast(ChangePassWordActivity.this, "新密码不能为空");
                } else if (newPassword.length() < 6) {
                    T.showToast(ChangePassWordActivity.this, "新密码不应小于6位");
                } else if (!newPassword.equals(repeatPassword)) {
                    T.showToast(ChangePassWordActivity.this, "两次输入密码不一致");
                } else {
                    submitChangePassword();
                }
        }
    }
}
