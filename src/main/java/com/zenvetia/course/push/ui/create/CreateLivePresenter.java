/*
 * Fetches the organization tree, obtains and stores the live token and session auth, looks up an
 * existing room, and creates a room, then saves its organization list. Saved credentials drive a
 * chain: with no token, getToken runs, a saved token builds the CreateRoomManager, and the
 * manager's auth callback saves the session and calls getRoom. Results reach the view only while
 * it is attached. Failed room creation wipes both saved credentials so the next attempt starts
 * over.
 */
package com.zenvetia.course.push.ui.create;

import android.content.Context;
import android.text.TextUtils;

import com.zenvetia.core.net.NetEnv;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.ZenvetiaResultCallback;
import com.zenvetia.core.net.base.StringResult;
import com.zenvetia.core.net.rx.RxRetrofitSubscribe;
import com.zenvetia.core.ui.base.BaseApplication;
import com.zenvetia.core.ui.base.BaseMvpPresenter;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.L;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.course.R;
import com.zenvetia.course.push.api.EmployeeLiveApi;
import com.zenvetia.course.push.bean.OrgResult;
import com.zenvetia.course.ui.live.entity.LiveTokenResult;
import com.melsanor.melsanor_live_push.CreateRoomManager;
import com.melsanor.melsanor_live_push.bean.CreateLiveBean;
import com.melsanor.melsanor_live_push.bean.RoomResult;
import com.melsanor.melsanor_live_push.listener.OnAuthListener;

import java.io.IOException;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CreateLivePresenter extends BaseMvpPresenter<CreateLiveView> {
    /**
     * Error code that createRoom's response check treats as a token failure, clearing saved
     * credentials.
     */
    public static final int ERROR_CODE_TOKEN = 40004;
    private Context context;
    private CreateRoomManager createRoomManager;
    private EmployeeLiveApi employeeLiveApi;
    /**
     * On success the session id is saved as the live auth and used at once to look up the room. On
     * failure both token and auth are cleared, so the next start fetches a new token.
     */
    private OnAuthListener onAuthListener = new OnAuthListener() {
        @Override
        public void onAuthSuccess(String roomId, String sessionId) {
            AccountUtils.saveLiveAuth(context, sessionId);
            getRoom(sessionId);
        }

        @Override
        public void onAuthFailed(String roomId, Exception e, int errorId) {
            AccountUtils.removeLiveToken(context);
            AccountUtils.removeLiveAuth(context);
            ToastUtil.showShort(R.string.get_live_token_failed);

        }
    };
    /**
     * Set only after a successful create response and read by the save callbacks, so a save error
     * still counts as success once a room exists. It is never reset, so it carries over into later
     * creates.
     */
    private String roomId = "";

    public CreateLivePresenter(Context context, EmployeeLiveApi employeeLiveApi) {
        this.context = context;
        this.employeeLiveApi = employeeLiveApi;
        // May start a token request immediately when none is saved.
        initCreateManager();
    }

    /**
     * Without a token it fetches one, and getToken's success calls back here to build the manager;
     * with a token the manager is built directly.
     */
    public void initCreateManager() {
        String token = AccountUtils.getLiveToken(context);
        if (TextUtils.isEmpty(token)) {
            getToken(context);
        } else {
            createRoomManager = new CreateRoomManager(token, onAuthListener);
        }
    }


    public void getOrg() {
        final RxRetrofitSubscribe<OrgResult> subscribe = new RxRetrofitSubscribe<OrgResult>() {
            @Override
            protected void _onNext(OrgResult orgResult) {
                // A null result or missing list is dropped and errors are only logged, so the
                // view's orgBeans stays empty and the next section tap retries.
                if (!isViewAttached() || orgResult == null || orgResult.getResultMessage() == null) return;
                getMvpView().getOrgSuccess(orgResult.getResultMessage());
            }

            @Override
            protected void _onError(String code, String message) {
                L.e("CreateLivePresenter", message);
            }
        };
        // Work runs on the IO scheduler and results are delivered on the main thread, where the
        // view can be touched.
        employeeLiveApi.getOrgLevelInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscribe);
        addSubscription(subscribe);

    }

    public void createRoom(String roomName, String nickname, final String orgs, final String liveAuth, String liveToken) {
        if (isViewAttached()) getMvpView().showLoading();
        // With no manager yet, the call only starts initialization and returns; the user must tap
        // create again once a token exists.
        if (createRoomManager == null) {
            if (isViewAttached()) getMvpView().hideLoading();
            initCreateManager();
            return;
        }
        final RxRetrofitSubscribe<StringResult> createRoomSubscribe = new RxRetrofitSubscribe<StringResult>() {

            @Override
            protected void _onNext(StringResult stringResult) {
                if (!isViewAttached()) return;
                getMvpView().hideLoading();
                if (!TextUtils.isEmpty(roomId)) {
                    getMvpView().createRoomSuccess(roomId);
                } else {
                    getMvpView().onError("创建房间失败");
                }
            }

            @Override
            protected void _onError(String code, String message) {
                if (!isViewAttached()) return;
                getMvpView().hideLoading();
                if (!TextUtils.isEmpty(roomId)) {
                    getMvpView().createRoomSuccess(roomId);
                } else {
                    getMvpView().onError("创建房间失败");
                }
            }
        };
        createRoomManager.createRoom(new CreateLiveBean(roomName, nickname, liveAuth, liveToken), new CreateRoomManager.RoomCallback() {
            @Override
            public void onFailure(IOException e) {
                if (!isViewAttached()) return;
                getMvpView().hideLoading();
                getMvpView().onError("创建房间失败");
            }

            @Override
            public void onResponse(RoomResult roomResult) {
                if (!isViewAttached()) return;
                // A missing result, a missing error block, or the token error code all go through
                // createFailed, which clears the saved credentials.
                if (roomResult == null || roomResult.getErr() == null || roomResult.getErr().getICode() == ERROR_CODE_TOKEN) {
                    createFailed();
                    return;
                }
                // A room id of "0" or any nonzero error code is also treated as failure.
                if ("0".equals(roomResult.getRoomId()) || roomResult.getErr().getICode() != 0) {
                    createFailed();
                    return;
                }
                roomId = roomResult.getRoomId();
                unSubscribe();
                // Saves the chosen org ids, a JSON array string, against the new room. Either
                // outcome then opens the room, because both handlers only check roomId.
                employeeLiveApi.saveLiveOrgInfo(orgs, roomId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(createRoomSubscribe);
                addSubscription(createRoomSubscribe);
            }
        });

    }

    /**
     * Clears the saved token and auth so the next attempt fetches fresh ones; every caller has
     * already checked that the view is attached.
     */
    private void createFailed() {
        AccountUtils.removeLiveToken(BaseApplication.getContext());
        AccountUtils.removeLiveAuth(BaseApplication.getContext());
        getMvpView().hideLoading();
        getMvpView().onError("创建房间失败");
    }

    /**
     * Without a manager it starts token setup instead, and the auth callback later calls getRoom
     * again. Bad or empty results are ignored quietly; only a network failure shows an error.
     */
    public void getRoom(String liveAuth) {
        if (createRoomManager == null) {
            initCreateManager();
            return;
        }
        createRoomManager.getRoom(liveAuth, new CreateRoomManager.RoomCallback() {
            @Override
            public void onFailure(IOException e) {
                if (!isViewAttached()) return;
                getMvpView().onError("获取房间失败");
            }

            @Override
            public void onResponse(RoomResult roomResult) {
                if (!isViewAttached()) return;
                if (roomResult == null) return;
                if ("0".equals(roomResult.getRoomId()) || roomResult.getErr() == null || roomResult.getErr().getICode() != 0) return;
                getMvpView().setRoomId(roomResult.getRoomId());
            }
        });
    }

    /**
     * Posts the account to the gateway. On a non-empty token it saves the token and rebuilds the
     * manager via initCreateManager; any failure only shows a toast.
     */
    public void getToken(final Context context) {
        ZenvetiaOkHttp.post()
                .tag(this)
                .url(NetEnv.getEhrDomain() + "apiGatewayCommon/getUserToken.do")
                .putParams("employeeId263", AccountUtils.get263Account())
                .build()
                .execute(new ZenvetiaResultCallback<LiveTokenResult>() {
                    @Override
                    public void onSuccess(LiveTokenResult t) {
                        if (t == null || t.getResultMessage() == null || TextUtils.isEmpty(t.getResultMessage().getToken())) {
                            ToastUtil.showShort(R.string.get_live_token_failed);
                            return;
                        }
                        AccountUtils.saveLiveToken(context, t.getResultMessage().getToken());
                        initCreateManager();
                    }

                    @Override
                    public void onFailure(String errMsg, String entity) {
                        ToastUtil.showShort(R.string.get_live_token_failed);
                    }
                });

    }
}
