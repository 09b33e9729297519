/*
 * Runs the one-time nickname change dialog for the hosting PersonalSettingActivity. On view
 * creation it binds the views, asks the server how many times the nickname was already changed,
 * and fills the field with the stored nickname; the server's reply then unlocks or locks editing.
 * A save click validates the trimmed input locally and asks the server whether the name is taken.
 * If it is free, the dialog flips to its second page and sends the change request at once. On
 * success the new name is stored locally, pushed to IM group membership and the activity is
 * refreshed, and a later save click only dismisses.
 */
package com.zenvetia.staffapp.ui.setting;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.im.manager.SimpleImManager;
import com.zenvetia.staffapp.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.staffapp.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.staffapp.net.OkHttp.callback.JSONObjectCallback2;
import com.zenvetia.staffapp.ui.util.T;
import com.zenvetia.staffapp.util.AccountUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class EditNicknameDialogFragment extends DialogFragment {

    private static final String TAG = EditNicknameDialogFragment.class.getSimpleName();

    @BindView(R.id.edittext)
    EditText editText;
    @BindView(R.id.text_up)
    TextView textUp;
    @BindView(R.id.text_down)
    TextView textDown;
    @BindView(R.id.firstPage)
    View firstPage;
    @BindView(R.id.secondPage)
    View secondPage;
    @BindView(R.id.btn_save)
    Button btnSave;

    /**
     * Set in onActivityCreated; the cast requires the dialog to be shown from
     * PersonalSettingActivity, and the string lookups, toasts and runOnUiThread calls below depend
     * on it.
     */
    private PersonalSettingActivity activity;
    /**
     * Stays true until the server reports the name as free; after that the save button only closes
     * the dialog.
     */
    private boolean firstEdit = true;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public EditNicknameDialogFragment() {
    }


    @OnClick({R.id.btn_cancel, R.id.btn_save})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_save:
                if (firstEdit) {
                    String nickname = editText.getText().toString().trim();
                    if (validateNickname(nickname)) {
                        // Nothing changes on screen until the server reply reaches
                        // handleCheckResult.
                        checkNickname(nickname);
                    }
                } else {
                    dismiss();
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_nickname, null);
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // A transparent window background lets the inflated layout's own background be the
                // only one visible.
                window.setBackgroundDrawableResource(android.R.color.transparent);
            }
        }
        ButterKnife.bind(this, view);
        // The lock or unlock state arrives later through the callback; until then the save button
        // keeps the layout's default visibility.
        checkUpdateCount();
        initEditText();
        return view;
    }

    private void initEditText() {
        editText.getBackground().setAlpha(100);
        TextWatcher textWatcher = createTextWatcher();
        // The watcher is added before the stored nickname is filled in, so filling the field also
        // fires afterTextChanged once.
        editText.addTextChangedListener(textWatcher);
        // 加载已经存在的昵称
        String nickname = AccountUtils.getNickName(getContext());
        if (!TextUtils.isEmpty(nickname)) {
            editText.setText(nickname);
            editText.setSelection(nickname.length());
        }
    }

    private TextWatcher createTextWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit, including the initial fill, resets the hint above the field to the
                // one-time-change warning and overwrites any earlier error text.
                textUp.setText("您只有一次昵称修改机会，请谨慎修改");
            }
        };
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        activity = (PersonalSettingActivity) getActivity();
        super.onActivityCreated(savedInstanceState);
    }


    /**
     * 检查名称是否重复
     */
    private void checkNickname(final String nickname) {
        ZenvetiaOkHttp.newRequest()
                .url("mobile_um/userManage/checkNicknameIsRepetition.action")
                .putParams("nickName", nickname)
                .build().execute(new JSONObjectCallback2() {
            @Override
            public void onResponse(Object response, int id) {
                handleResponse((JSONObject) response, id);
            }

            public void handleResponse(JSONObject response, int id) {
                Log.i(TAG, "checkNicknameIsRepetition: " + response);
                try {
                    int rs = response.getInt("rs");
                    String resultMessage = response.getString("resultMessage");
                    // A reply missing rs or resultMessage is reported as a network error, the same
                    // as a failed request.
                    handleCheckResult(rs, resultMessage, nickname);
                } catch (JSONException e) {
                    showNetworkError(0);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                showNetworkError(0);
            }
        });
    }

    /**
     * 处理昵称校验后的结果
     */
    private void handleCheckResult(int rs, String resultMessage, String nickname) {
        // rs 1 means the name is free; the page switch, the relabelled button and firstEdit =
        // false happen before the change request is sent.
        if (1 == rs) {
            firstPage.setVisibility(View.GONE);
            secondPage.setVisibility(View.VISIBLE);
            btnSave.setText(activity.getString(R.string.settings_comform));
            firstEdit = false;
            changeNickname(nickname);
        } else {
            // A duplicate-name reply gets a fixed suggestion hint and a pulse instead of the
            // server text; any other failure shows the server message both as a toast and in the
            // hint.
            if ("昵称已存在".equals(resultMessage)) {
                textUp.setText("该昵称已被使用，推荐您在昵称后加上数字或年份");
                pulseTextUp();
            } else {
                T.show(activity, resultMessage);
                textUp.setText(resultMessage);
            }
        }
    }

    private void pulseTextUp() {
        // Alpha runs 1 → 0 → 1 over 1000 ms, so the hint is fully transparent at about 500 ms and
        // opaque again at the end.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1f, 0f, 1f);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (float) animation.getAnimatedValue();
                textUp.setAlpha(alpha);
            }
        });
        valueAnimator.setDuration(1000).start();
    }

    /**
     * 检查用户是否已经修改了昵称
     */
    private boolean checkUpdateCount() {
        ZenvetiaOkHttp.newRequest()
                .url("mobile_um/userManage/checkUpdatedNicknameCount.action")
                .putParams("userId", AccountUtils.getUserId(getContext()))
                .build().execute(new JSONObjectCallback() {
            @Override
            public void onResponse(Object response, int id) {
                handleResponse((JSONObject) response, id);
            }

            public void handleResponse(JSONObject response, int id) {
                Log.i(TAG, "checkUpdatedNickname: " + response);
                try {
                    int count = response.getInt("count");
                    // A count of 0 or 1 unlocks and anything higher locks; for example, a count of
                    // 2 hides save and makes the field read-only. A parse failure only prints a
                    // stack trace and keeps the layout defaults.
                    if (0 == count || 1 == count) {
                        unlockNickname();
                    } else {
                        lockNickname();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                showNetworkError(0);
            }
        });
        // The value returned here is a constant false; the real outcome is applied later in the
        // callback.
        return false;
    }

    /**
     * 修改昵称
     */
    private void changeNickname(final String nickname) {
        ZenvetiaOkHttp.newRequest()
                .url("mobile_um/userManage/changeNickName.action")
                .putParams("userId", AccountUtils.getUserId(activity))
                .putParams("nickName", nickname)
                .putParams("channelSource", "CS_APP_ANDROID")
                .build().execute(new JSONObjectCallback2() {
            @Override
            public void onResponse(Object response, int id) {
                handleResponse((JSONObject) response, id);
            }

            public void handleResponse(JSONObject response, int id) {
                Log.i(TAG, "modifyNickname: " + response);
                try {
                    int rs = response.getInt("rs");
                    if (1 == rs) {
                        // The local copy is updated only after rs 1, so a failed change leaves the
                        // stored nickname as it was.
                        AccountUtils.saveNickName(activity, nickname);
                        T.show(activity, "昵称设置成功");
                        syncImNickname(nickname);
                        // Calls the activity's onResume directly so its settings screen redraws
                        // with the new name.
                        activity.onResume();//更新界面
                    } else {
                        T.show(activity, "修改失败，请稍后重试");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Call call, Exception e, int id) {
                showNetworkError(0);
            }
        });
    }

    /**
     * IM昵称需要和APP端昵称同步
     */
    private void syncImNickname(String newNickname) {
        // Uses the IM user id, not the app user id, to rename this member in IM groups.
        SimpleImManager.getInstance().updateGroupMembers(AccountUtils.getImUserId(activity), newNickname);
    }


    private void lockNickname() {
        // View changes go through runOnUiThread so they run on the UI thread whichever thread
        // delivers the callback.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                btnSave.setVisibility(View.GONE);
                textDown.setVisibility(View.VISIBLE);
                textUp.setText("昵称只有一次修改机会，您已使用。");
                textDown.setText("现有昵称无法修改");
                // A null key listener stops typing but leaves the current nickname visible.
                editText.setKeyListener(null);
            }
        });
    }

    private void unlockNickname() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                btnSave.setVisibility(View.VISIBLE);
                textUp.setText("您只有一次昵称修改机会，请谨慎修改");
                textDown.setVisibility(View.GONE);
            }
        });
    }


    /**
     * 提示网络错误
     */
    private void showNetworkError(int rs) {
        // The toast is skipped if onActivityCreated has not yet set activity.
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    T.show(activity, "网络连接错误");
                }
            });
        }
    }


    /**
     * 检查输入是否合法
     *
     * @return true如果合法 false 如果全是空格 包含特殊字符 长度超过16
     */
    private boolean validateNickname(String input) {
        // onClick already trims the input, so an all-space entry arrives empty and fails the first
        // check; the checks then run as empty, length, special characters, and only the first
        // failure is reported.
        int length = getNicknameLength(input.trim());
        if (TextUtils.isEmpty(input)) {
            String errorMessage = activity.getString(R.string.settings_nickname_null);
            T.show(getContext(), errorMessage);
            textUp.setText(errorMessage);
            pulseTextUp();
            return false;
        }
        // For example, two Chinese characters plus three Latin letters count 5 + 2 = 7, while nine
        // Chinese characters count 18 and are rejected.
        if (length > 16) {
            String errorMessage = activity.getString(R.string.settings_nickname_too_long);
            T.show(activity, errorMessage);
            textUp.setText(errorMessage);
            pulseTextUp();
            return false;
        }
        if (hasSpecialChars(input)) {
            String errorMessage = activity.getString(R.string.settings_nickname_illegal);
            T.show(getContext(), errorMessage);
            textUp.setText(errorMessage);
            pulseTextUp();
            return false;
        }
        return true;
    }

    private boolean hasSpecialChars(String input) {
        boolean flag = false;
        // One character class of ASCII and full-width punctuation; a single occurrence anywhere
        // fails, e.g. "a.b" because of the dot.
        String limitEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        Pattern pattern = Pattern.compile(limitEx);
        Matcher m = pattern.matcher(input);
        if (m.find()) {
            flag = true;
        }
        return flag;
    }

    /**
     * 字符中中文数量算两个字
     */
    private int getNicknameLength(String input) {
        // Each character in U+4E00–U+9FA5 counts twice: countChinese adds one per such character
        // on top of String.length().
        return input.length() + countChinese(input);
    }

    public int countChinese(String input) {
        int count = 0;
        String chinese = "[\u4e00-\u9fa5]";
        Pattern pat = Pattern.compile(chinese);
        Matcher mat = pat.matcher(input);
        while (mat.find()) {
            // The pattern has no groups, so groupCount() is 0 and the inner loop adds exactly one
            // per matched character.
            for (int i = 0; i <= mat.groupCount(); i++) {
                count = count + 1;
            }
        }
        return count;
    }


}
