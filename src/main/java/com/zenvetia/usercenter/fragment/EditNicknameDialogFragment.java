/*
 * Lets the user change their nickname once, inside a dialog. On creation it asks the server how
 * many changes this account has made, then either shows the save button or locks the field. Save
 * runs local checks (empty, weighted length, punctuation) and asks for confirmation. It then has
 * the server check that the name is free, switches to the second page and submits the change. On
 * success it stores the name through AccountUtils, passes it to the messaging module and refreshes
 * the host activity. Every network callback returns early once the host activity is gone or the
 * fragment is detached, and onDestroy cancels requests tagged with this fragment.
 */
package com.zenvetia.usercenter.fragment;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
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

import com.alibaba.android.arouter.launcher.ARouter;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback2;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.router.imservice.IMCallback;
import com.zenvetia.usercenter.R;
import com.zenvetia.usercenter.activity.PersonalSettingActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：修改昵称dialogFragment
 */

public class EditNicknameDialogFragment extends DialogFragment {

    private static final String TAG = EditNicknameDialogFragment.class.getSimpleName();
    @BindView(R.id.ll_nickname_hint)
    View firstPage;
    @BindView(R.id.ll_nickname_warning)
    View secondPage;
    @BindView(R.id.tv_nickname_up)
    TextView textUp;
    @BindView(R.id.tv_nickname_down)
    TextView textDown;
    @BindView(R.id.et_nickname)
    EditText editText;
    @BindView(R.id.btnSave)
    Button btnSave;
    /**
     * Host activity; it is null until onActivityCreated assigns it.
     */
    private PersonalSettingActivity act;
    /**
     * True while Save should validate and submit. processResponse sets it false once the server
     * accepts the name, after which the same button, now labelled confirm, only closes the dialog.
     */
    private boolean isClickSave = true;


    /**
     * deleteIcon always closes the dialog. btnSave validates the trimmed text and opens the
     * confirmation dialog only when checkNickname passes; a failed check leaves the dialog open
     * with the tip shown.
     */
    @OnClick({R.id.deleteIcon, R.id.btnSave})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.deleteIcon) {
            dismiss();
        } else if (id == R.id.btnSave) {
            if (isClickSave) {
                String nickname = editText.getText().toString().trim();
                boolean b = checkNickname(nickname);
                if (b) {
                    alertConfirmDialog(nickname);
                }
            } else {
                dismiss();
            }
        }
    }


    /**
     * The server-side duplicate check runs only if the user presses confirm; cancel closes the
     * alert without sending anything.
     */
    private void alertConfirmDialog(final String nickname) {
        new AlertDialog.Builder(act)
                .setMessage("是否确定修改昵称")
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        checkNicknameIsRepetition(nickname);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * Inflates without a parent and makes the dialog window background transparent so the layout's
     * own background shows. It binds the views before starting the change-count request, so the
     * response callbacks find bound views, and then initViews fills the field.
     */
    @android.support.annotation.Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.edit_nickname_dialog, null);
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawableResource(android.R.color.transparent);
            }
        }

        ButterKnife.bind(this, view);
        checkUpdatedNickname();
        initViews();
        return view;
    }

    private void initViews() {
        // An alpha of 100 out of 255 leaves the field's background about 39% opaque.
        editText.getBackground().setAlpha(100);
        TextWatcher textWatcher = getTextWatcher();
        // The watcher is added before the initial setText, so filling in the saved nickname also
        // fires afterTextChanged.
        editText.addTextChangedListener(textWatcher);

        //给edittext赋初始值
        String nickName = AccountUtils.getNickName(getContext());
        if (!TextUtils.isEmpty(nickName)) {
            editText.setText(nickName);
            editText.setSelection(nickName.length());
        }
    }

    private TextWatcher getTextWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // After any edit the tip line returns to the one-chance warning, replacing any earlier
            // error message.
            @Override
            public void afterTextChanged(Editable s) {
                textUp.setText("您只有一次昵称修改机会，请谨慎修改");
            }
        };
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The cast assumes the host is PersonalSettingActivity; any other host throws
        // ClassCastException here.
        act = (PersonalSettingActivity) getActivity();
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 校验昵称是否重复
     */
    private void checkNicknameIsRepetition(final String nickname) {
        // Posts the trimmed nickname, tagged with this fragment so onDestroy can cancel it.
        ZenvetiaOkHttp.post().tag(this)
                .url("mobile_um/userManage/checkNicknameIsRepetition.action")
                .putParams("nickName", nickname)
                .build().execute(new JSONObjectCallback2() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Skips UI work if the host is gone or the fragment is detached, because its views
                // may no longer be usable.
                if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing()
                        || isDetached()
                        ) {
                    return;
                }
                dealWithNetError(0);
            }

            @Override
            public void onResponse(JSONObject response, int id) {
                if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing()
                        || isDetached()
                        ) {
                    return;
                }
                Log.i(TAG, "checkNicknameIsRepetition: " + response);
                try {
                    // A missing rs or resultMessage key lands in the catch and is reported as a
                    // network error.
                    int rs = response.getInt("rs");
                    String msg = response.getString("resultMessage");
                    processResponse(rs, msg, nickname);
                } catch (JSONException e) {
                    dealWithNetError(0);
                }
            }
        });
    }

    /**
     * rs == 1 is taken as acceptance: show the second page, turn Save into a close button and
     * submit the change. Otherwise the message text decides. The exact name-taken string gets a
     * suggestion to add digits or a year, plus a blink; any other message is toasted and copied
     * into the tip line.
     */
    private void processResponse(int rs, String msg, String nickname) {
        if (rs == 1) {
            firstPage.setVisibility(View.GONE);
            secondPage.setVisibility(View.VISIBLE);
            btnSave.setText(act.getString(R.string.confirm));
            isClickSave = false;
            modifyNickname(nickname);
        } else if ("昵称已存在".equals(msg)) {
            textUp.setText("该昵称已被使用，推荐您在昵称后加上数字或年份");
            alarmAnimator();
        } else {
            ToastUtil.showShort(msg);
            textUp.setText(msg);
        }
    }

    /**
     * Blinks the tip line: alpha goes from 1 to 0 and back to 1 over 1000 ms, so at 500 ms the
     * text is fully transparent.
     */
    private void alarmAnimator() {
        ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 0.0f, 1.0f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (float) animation.getAnimatedValue();
                textUp.setAlpha(alpha);
            }
        });
        animator.setDuration(1000);
        animator.start();
    }

    /**
     * Asks how many nickname changes this user has made. A count of 0 or 1 keeps editing enabled;
     * anything higher locks the field.
     */
    private boolean checkUpdatedNickname() {
        ZenvetiaOkHttp.post().tag(this)
                .url("mobile_um/userManage/checkUpdatedNicknameCount.action")
                .putParams("userId", AccountUtils.getUserId(getContext()))
                .build().execute(new JSONObjectCallback() {
            @Override
            public void onResponse(JSONObject response, int id) {
                if (isDetached() || getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed())
                    return;
                Log.i(TAG, "checkUpdatedNickname: " + response);
                try {
                    // Example: a count of 1 shows Save, while a count of 2 hides it and makes the
                    // field read-only.
                    int count = response.getInt("count");
                    if (count == 0 || count == 1) {
                        showCanUpdateNickname();
                    } else {
                        showCannotUpdateNickname();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // super.onError runs first, before the liveness check.
                super.onError(call, e, id);
                if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing()
                        || isDetached()
                        ) {
                    return;
                }
                dealWithNetError(0);
            }
        });
        return false;
    }

    //修改昵称data
    private void modifyNickname(final String nickname) {
        // Submits the change with the stored user id and a fixed Android channel value.
        ZenvetiaOkHttp.post().tag(this)
                .url("mobile_um/userManage/changeNickName.action")
                .putParams("userId", AccountUtils.getUserId(act))
                .putParams("nickName", nickname)
                .putParams("channelSource", "CS_APP_ANDROID")
                .build().execute(new JSONObjectCallback2() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing()
                        || isDetached()
                        ) {
                    return;
                }
                dealWithNetError(0);
            }

            @Override
            public void onResponse(JSONObject response, int id) {
                if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing()
                        || isDetached()
                        ) {
                    return;
                }
                Log.i(TAG, "modifyNickname: " + response);
                try {
                    int rs = response.getInt("rs");
                    // On rs == 1 the nickname is stored through AccountUtils, the messaging module
                    // is updated and act.onResume() is called directly to refresh the host. Any
                    // other rs only shows a failure toast, and the dialog stays on the second
                    // page.
                    if (rs == 1) {
                        //保存昵称data
                        AccountUtils.saveNickName(act, nickname);
                        ToastUtil.showShort("昵称设置成功");
                        updateIMNick(nickname);
                        //刷新视图
                        act.onResume();
                    } else {
                        ToastUtil.showShort("修改失败，请稍后重试");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Looks up the messaging callback by route path. If the route yields nothing, or an object
     * that is not an IMCallback, the messaging nickname is left unchanged.
     */
    private void updateIMNick(String newNick) {
        Object navigation = ARouter.getInstance().build("/message/IMCallbackImpl").navigation();
        if (navigation instanceof IMCallback) {
            IMCallback imCallback = (IMCallback) navigation;
            imCallback.updateNickName(newNick);
        }
    }

    /**
     * Locks editing: hides Save, shows the used-up notice and removes the key listener so typing
     * can no longer change the text. The work is posted to the UI thread through act.
     */
    private void showCannotUpdateNickname() {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                btnSave.setVisibility(View.GONE);
                textDown.setVisibility(View.VISIBLE);
                textUp.setText("昵称只有一次修改机会，您已使用。");
                textDown.setText("现有昵称无法修改");
                editText.setKeyListener(null);
            }
        });
    }

    /**
     * Re-enables the save path with the one-chance warning, posted to the UI thread in the same
     * way as showCannotUpdateNickname.
     */
    private void showCanUpdateNickname() {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                btnSave.setVisibility(View.VISIBLE);
                textUp.setText("您只有一次昵称修改机会，请谨慎修改");
                textDown.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Every caller passes 0 and gets the same network-error toast; nothing is shown while act is
     * null.
     */
    private void dealWithNetError(final int statusCode) {
        if (act != null) {
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showShort("网络连接错误");
                }
            });
        }
    }

    /**
     * 校验昵称
     */
    private boolean checkNickname(String nickname) {
        // Checks run in the order empty, length, special characters. Only the first failure is
        // reported, as a toast, tip text and blink.
        boolean isValid = false;
        // Length is weighted. For example, "ab中文" gives 4 characters plus 2 Chinese = 6, so 8
        // Chinese characters (16) pass and 9 (18) fail.
        int length = checkNicknameLength(nickname.trim());
        if (TextUtils.isEmpty(nickname)) {
            String tips = act.getString(R.string.nickname_cannot_empty);
            ToastUtil.showShort(tips);
            textUp.setText(tips);
            alarmAnimator();
        } else if (length > 16) {
            String tips = act.getString(R.string.nicknamelength);
            ToastUtil.showShort(tips);
            textUp.setText(tips);
            alarmAnimator();
        } else if (compileExChar(nickname)) {
            String tips = act.getString(R.string.nickname_contain_specialchar);
            ToastUtil.showShort(tips);
            textUp.setText(tips);
            alarmAnimator();
        } else {
            isValid = true;
        }
        return isValid;
    }

    /**
     * Returns true if any single character from the class appears anywhere, covering both ASCII
     * and full-width punctuation; letters, digits and spaces are not in the class. For example,
     * "Tom!" is rejected because of '!'.
     */
    private boolean compileExChar(String str) {
        String limitEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";

        Pattern pattern = Pattern.compile(limitEx);
        Matcher m = pattern.matcher(str);
        return m.find();
    }

    /**
     * Each character counts once and each character in U+4E00–U+9FA5 counts once more, so those
     * characters count double.
     */
    private int checkNicknameLength(String nickname) {
        int length = nickname.length();
        int chineseWordCount = getChineseWordCount(nickname);
        return chineseWordCount + length;
    }

    /**
     * The pattern has no groups, so groupCount() is 0 and the inner loop adds exactly one per
     * match. The result is the number of characters in U+4E00–U+9FA5.
     */
    public int getChineseWordCount(String str) {
        int count = 0;
        String regEx = "[\\u4e00-\\u9fa5]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        while (m.find()) {
            for (int i = 0; i <= m.groupCount(); i++) {
                count = count + 1;
            }
        }
        return count;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any pending request tagged with this fragment, which covers all three requests
        // above.
        ZenvetiaOkHttp.getInstance().cancelTag(this);
    }
}
