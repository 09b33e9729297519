/*
 * Lets a signed-in user change the account password using three text fields: the old password, the
 * new one and its repeat. Each field has a clear button, which its TextWatcher shows while the
 * field holds text, and a checkbox that switches the field between masked and plain display.
 * Tapping the save text copies the three values into fields and checks them locally. Only when
 * every check passes does it send them, with the account's phone number, to the change-password
 * endpoint. A success reply stores the new password locally and closes the screen. Requests are
 * tagged with this activity so onDestroy can cancel any still in flight.
 */
package com.zenvetia.usercenter.activity;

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

import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback2;
import com.zenvetia.core.ui.base.BaseApplication;
import com.zenvetia.core.ui.swipeback.SwipeBackActivity;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.usercenter.R;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePassWordActivity extends SwipeBackActivity implements View.OnClickListener {
	/**
	 * Clear buttons, one per field; each is shown while its field holds text and hidden once the
	 * field is empty or cleared.
	 */
	private ImageButton ib_old_pwd_clear_text, ib_new_pwd_clear_text, ib_con_pwd_clear_text;
	/**
	 * Visibility toggles; checked shows the matching field's text as typed, unchecked masks it.
	 */
	private CheckBox iv_old_pwd_visible, iv_new_pwd_visible, iv_con_pwd_visible;
	private EditText oldPassWord;
	private EditText newPassWord;
	private EditText newPassWordAgain;

	private TextView tv_title, tv_save;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_change_pass_word);
		super.onCreate(savedInstanceState);
		// Lookup must come before initListener, which dereferences every view field; in the other
		// order the listener setup would throw NullPointerException.
		findViewById();
		initListener();
	}

	private void initListener() {
		ib_old_pwd_clear_text.setOnClickListener(this);
		ib_new_pwd_clear_text.setOnClickListener(this);
		ib_con_pwd_clear_text.setOnClickListener(this);

		oldPassWord.addTextChangedListener(oldWatcher);
		newPassWord.addTextChangedListener(newWatcher);
		newPassWordAgain.addTextChangedListener(conWatcher);

		iv_old_pwd_visible.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Swapping the transformation method can move the cursor, so the selection end is
				// saved here and restored afterwards to keep the caret where the user left it.
				int position = oldPassWord.getSelectionEnd();
				// HideReturnsTransformationMethod shows the characters as typed;
				// PasswordTransformationMethod replaces them with dots.
				if (isChecked) {
					// 显示密码
					oldPassWord.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				} else {
					// 隐藏密码
					oldPassWord.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
				oldPassWord.setSelection(position);
			}
		});
		iv_new_pwd_visible.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Same save-and-restore of the cursor as for the old-password field.
				int position = newPassWord.getSelectionEnd();
				if (isChecked) {
					// 显示密码
					newPassWord.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				} else {
					// 隐藏密码
					newPassWord.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
				newPassWord.setSelection(position);
			}
		});

		iv_con_pwd_visible.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				int position = newPassWordAgain.getSelectionEnd();
				if (isChecked) {
					// 显示密码
					newPassWordAgain.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				} else {
					// 隐藏密码
					newPassWordAgain.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
				newPassWordAgain.setSelection(position);
			}
		});
	}

	@Override
	protected int initActionbarLayoutID() {
		// Supplies the custom action bar layout that setupActionBarListener searches for the back
		// button and the title.
		return R.layout.custom_action_bar_my_setting_info;
	}

	@Override
	protected void setupActionBarListener() {
		View showActionbar = customActionBar.findViewById(R.id.actionbarButtonBack);
		tv_title = (TextView) customActionBar.findViewById(R.id.tv_title);
		// The save text is looked up in the activity's view hierarchy, not in customActionBar like
		// the title; its clicks go to onClick, where the tv_save branch validates and submits.
		tv_save = (TextView) findViewById(R.id.tv_save);
		tv_save.setText(getString(R.string.channel_select_finished));
		tv_save.setOnClickListener(this);
		tv_title.setText(getString(R.string.sign_in_modify_pwd));
		showActionbar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back only closes the screen; nothing typed is submitted.
				finish();
			}
		});
	}

	private void findViewById() {
		oldPassWord = (EditText) findViewById(R.id.activity_change_old_password);
		newPassWord = (EditText) findViewById(R.id.activity_change_new_password);
		newPassWordAgain = (EditText) findViewById(R.id.activity_change_new_password_again);

		iv_old_pwd_visible = (CheckBox) findViewById(R.id.iv_old_pwd_visible);
		iv_new_pwd_visible = (CheckBox) findViewById(R.id.iv_new_pwd_visible);
		iv_con_pwd_visible = (CheckBox) findViewById(R.id.iv_con_pwd_visible);

		ib_old_pwd_clear_text = (ImageButton) findViewById(R.id.ib_old_pwd_clear_text);
		ib_new_pwd_clear_text = (ImageButton) findViewById(R.id.ib_new_pwd_clear_text);
		ib_con_pwd_clear_text = (ImageButton) findViewById(R.id.ib_con_pwd_clear_text);
	}

	/**
	 * Returns the field's text, or an empty string while the field reference is still null, so
	 * callers can call length() without a null check.
	 */
	public String getOldPwd() {
		if (oldPassWord != null) {
			return oldPassWord.getText().toString();
		}
		return "";
	}

	public String getNewPwd() {
		if (newPassWord != null) {
			return newPassWord.getText().toString();
		}
		return "";
	}

	public String getConPwd() {
		if (newPassWordAgain != null) {
			return newPassWordAgain.getText().toString();
		}
		return "";
	}

	/**
	 * Snapshot of the three inputs taken when save is tapped; getNewPassWord sends these rather
	 * than the live field text, and on success stores newPwString.
	 */
	private String oldPwString;
	private String newPwString;
	private String newPwAgain;

	/**
	 * Only afterTextChanged acts: any length above zero makes the clear button VISIBLE, zero makes
	 * it INVISIBLE, so deleting the last character hides it.
	 */
	TextWatcher oldWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			if (getOldPwd().length() > 0) {
				ib_old_pwd_clear_text.setVisibility(View.VISIBLE);
			} else {
				ib_old_pwd_clear_text.setVisibility(View.INVISIBLE);
			}
		}
	};
	TextWatcher newWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			if (getNewPwd().length() > 0) {
				ib_new_pwd_clear_text.setVisibility(View.VISIBLE);
			} else {
				ib_new_pwd_clear_text.setVisibility(View.INVISIBLE);
			}
		}
	};
	TextWatcher conWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			if (getConPwd().length() > 0) {
				ib_con_pwd_clear_text.setVisibility(View.VISIBLE);
			} else {
				ib_con_pwd_clear_text.setVisibility(View.INVISIBLE);
			}
		}
	};

	/**
	 * Posts the change request tagged with this activity; the passwords come from the snapshot
	 * fields, so this must run only after onClick has filled them.
	 */
	private void getNewPassWord() {
		ZenvetiaOkHttp.post().tag(this).url("mobile_um/userManage/changePassWord.action").putParams("loginAccount", AccountUtils.getPhoneNum(this)).putParams("newPassword", newPwString).putParams("repeatPassword", newPwAgain).putParams("oldPassword", oldPwString).build().execute(new JSONObjectCallback2() {
			@Override
			public void onError(Call call, Exception e, int id) {
				// A reply can arrive after the screen has closed; returning early keeps the
				// callback from acting on a finishing activity.
				if (!isActivityAlive()) {
					return;
				}
				ToastUtil.showShort("修改失败，请稍后重试");
			}

			@Override
			public void onResponse(JSONObject response, int id) {
				if (!isActivityAlive()) {
					return;
				}
				if (response == null) {
					return;
				}
				try {
					// The reply must carry an integer rs and a string resultMessage; rs of 1 is
					// success, and any other value shows the server's message. A missing key
					// throws JSONException, which is only printed, so no toast appears then.
					int rs = response.getInt("rs");
					String resultMessage = response.getString("resultMessage");
					if (rs == 1) {
						ToastUtil.showShort("修改成功");
						// The new password is saved with the application context before finish()
						// closes the screen.
						AccountUtils.savePassword(BaseApplication.getContext(), newPwString);
						finish();
					} else {
						ToastUtil.showShort(resultMessage);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.ib_old_pwd_clear_text) {
			// Clearing the Editable also fires the watcher; the button is hidden directly as well.
			oldPassWord.getText().clear();
			ib_old_pwd_clear_text.setVisibility(View.INVISIBLE);
		} else if (id == R.id.ib_new_pwd_clear_text) {
			newPassWord.getText().clear();
			ib_new_pwd_clear_text.setVisibility(View.INVISIBLE);
		} else if (id == R.id.ib_con_pwd_clear_text) {
			newPassWordAgain.getText().clear();
			ib_con_pwd_clear_text.setVisibility(View.INVISIBLE);
		} else if (id == R.id.tv_save) {

			// Checks run in order and stop at the first failure: empty old, old under 6, empty
			// new, new under 6, then mismatch. Example: old "abc123", new "abcdef", repeat
			// "abcdeg" passes the length checks and fails at equals, so nothing is sent. The
			// repeat needs no length check because it must equal the new one.
			oldPwString = getOldPwd();
			newPwString = getNewPwd();
			newPwAgain = getConPwd();
			if (oldPwString.length() == 0) {
				ToastUtil.showShort("原密码不能为空");
				return;
			}
			if (oldPwString.length() < 6) {
				ToastUtil.showShort("原密码不应小于6位");
				return;
			}
			if (newPwString.length() == 0) {
				ToastUtil.showShort("新密码不能为空");
				return;
			}
			if (newPwString.length() < 6) {
				ToastUtil.showShort("新密码不应小于6位");
				return;
			}
			if (!newPwString.equals(newPwAgain)) {
				ToastUtil.showShort("两次输入密码不一致");
				return;
			}
			getNewPassWord();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels requests tagged in getNewPassWord so no callback runs for a destroyed screen.
		ZenvetiaOkHttp.getInstance().cancelTag(this);
	}
}
