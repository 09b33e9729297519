/*
 * Submits a nickname through three chained POST requests: a duplicate check, the rename itself,
 * and a query for agreements the user still has to sign. Each request is started only from the
 * previous one's success callback, so submitNickname is the single normal entry point. The flow
 * ends either with the fragment closing itself or with the hosting activity being replaced by the
 * protocol or home screen. The fragment and its activity are captured at construction and reused
 * by every step, both for the user id and for saving the new nickname locally.
 */
package com.zenvetia.staffapp.ui.launching;

import com.zenvetia.core.util.KeyConstant;
import com.zenvetia.core.util.PreferenceUtil;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback2;
import com.zenvetia.staffapp.ui.homepage.ZenvetiaProtocolActivity;
import com.zenvetia.staffapp.main.home.HomeActivity;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.core.util.AccountUtils;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class NicknamePresenter {
    private static final String TAG = NicknamePresenter.class.getSimpleName();
    private NicknameFragment nicknameFragment;
    private SignUpSuccessActivity signUpActivity;

    /**
     * The fragment must already be attached to a SignUpSuccessActivity here, because its activity
     * is cast once and that reference is used as the context for every later request and for all
     * navigation.
     */
    public NicknamePresenter(NicknameFragment fragment) {
        this.nicknameFragment = fragment;
        signUpActivity = (SignUpSuccessActivity) fragment.getActivity();
    }

    /**
     * The rename does not run directly; it starts only if the duplicate check below reports rs ==
     * 1.
     */
    public void submitNickname(String nickname) {
        checkNicknameRepetition(nickname);
    }

    private void checkNicknameRepetition(final String nickname) {
        ZenvetiaOkHttp.post()
                .url("mobile_um/userManage/checkNicknameIsRepetition.action")
                .putParams("nickName", nickname)
                .build()
                .execute(new JSONObjectCallback2() {
                    @Override
                    public void onResponse(JSONObject response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showShort("昵称设置失败，请重试");
                    }

                    // rs 1 means the nickname is accepted, so the rename starts with its success
                    // toast enabled (disableMessage false). Any other rs shows the server's
                    // resultMessage both as a toast and as the fragment's inline error. A null
                    // body or a parse failure leaves the screen unchanged.
                    public void handleResponse(JSONObject response, final int id) {
                        if (response != null) {
                            Log.i(TAG, "checkBlacklist: " + response.toString());
                            try {
                                int rs = response.getInt("rs");
                                String resultMessage = response.getString("resultMessage");

                                if (rs == 1) {
                                    changeNickname(nickname, false);
                                } else {
                                    ToastUtil.showShort(resultMessage);
                                    nicknameFragment.showErrorTip(resultMessage);
                                }
                            } catch (JSONException e) {

                            }
                        }
                    }
                });

    }

    /**
     * Also callable without the duplicate check; passing disableMessage true suppresses the
     * success toast but still saves the nickname and runs the agreement check.
     */
    public void changeNickname(final String nickname, final boolean disableMessage) {
        ZenvetiaOkHttp.post()
                .url("mobile_um/userManage/changeNickName.action")
                .putParams("userId", AccountUtils.getUserId(signUpActivity))
                .putParams("nickName", nickname)
                .putParams("channelSource", "CS_APP_ANDROID")
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onResponse(JSONObject response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The base callback's own onError runs first, then the retry toast is
                        // shown; nothing is saved and no navigation happens.
                        super.onError(call, e, id);
                        ToastUtil.showShort("昵称设置失败，请重试");
                    }

                    // The response body is not inspected; reaching onResponse is enough to cache
                    // the nickname, set HAS_NICKNAME_LOG to 1 and move on to the agreement check.
                    public void handleResponse(JSONObject response, final int id) {
                        AccountUtils.saveNickName(signUpActivity, nickname);
                        PreferenceUtil.getInstance(signUpActivity).saveInt(KeyConstant.HAS_NICKNAME_LOG, 1);

                        if (!disableMessage) {
                            ToastUtil.showShort("昵称设置成功");
                        }
                        checkProtocolSigned();
                    }
                });

    }

    /**
     * Decides where the sign-up flow goes after a rename, using the user id and the version info
     * attached to the request.
     */
    private void checkProtocolSigned() {
        final Context context = signUpActivity;
        ZenvetiaOkHttp.post()
                .url("mobile_uc/my_protocol/queryNeedSignedAgreementByUserId.action")
                .putParams("userId", AccountUtils.getUserId(context))
                .addVersionInfo(context)
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onResponse(JSONObject response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network error the user is sent straight to HomeActivity and the
                        // sign-up activity is finished, unlike the success path with no agreement,
                        // which only closes the fragment.
                        Intent intent = new Intent(context, HomeActivity.class);
                        signUpActivity.startActivity(intent);
                        signUpActivity.finish();
                    }

                    // needSignedAgreement starts at 0, so a null response or a missing field takes
                    // the else branch. For example, {"needSignedAgreement":1} opens
                    // ZenvetiaProtocolActivity and finishes the activity, while
                    // {"needSignedAgreement":0} or {} only asks the fragment to finish and hide
                    // the keyboard.
                    public void handleResponse(JSONObject response, final int id) {
                        int needSignedAgreement = 0;
                        if (response != null) {
                            try {
                                needSignedAgreement = response.getInt("needSignedAgreement");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        if (needSignedAgreement == 1) {
                            Intent intent = new Intent(context, ZenvetiaProtocolActivity.class);
                            signUpActivity.startActivity(intent);
                            signUpActivity.finish();
                        } else {
                            nicknameFragment.finishAndHideKeyboard();
                        }
                    }
                });
    }
}
