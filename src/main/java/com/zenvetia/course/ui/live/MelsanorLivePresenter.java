/*
 * Fetches a live-session user token over HTTP and passes it to an attached MelsanorLiveView,
 * saving a non-empty token locally first. Each request is tagged with the presenter, and onDetach
 * cancels by that tag.
 */
package com.zenvetia.course.ui.live;

import android.content.Context;
import android.text.TextUtils;

import com.zenvetia.core.net.NetEnv;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.ZenvetiaResultCallback;
import com.zenvetia.core.ui.base.BaseMvpPresenter;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.course.ui.live.entity.LiveTokenResult;

public class MelsanorLivePresenter extends BaseMvpPresenter<MelsanorLiveView> {
    /**
     * Used only when a token arrives, as the target for AccountUtils.saveLiveToken.
     */
    private Context context;

    public MelsanorLivePresenter(Context context) {
        this.context = context;
    }

    public void getToken(){
        // The tag is this presenter instance, which is what onDetach cancels by. The account value
        // is sent as the employeeId263 parameter.
        ZenvetiaOkHttp.post().tag(this).url(NetEnv.getEhrDomain() + "apiGatewayCommon/getUserToken.do")
                .putParams("employeeId263", AccountUtils.get263Account()).build()
                .execute(new ZenvetiaResultCallback<LiveTokenResult>() {
                    @Override
                    public void onSuccess(LiveTokenResult result) {
                        // The response can arrive after the screen is gone, so the view is touched
                        // only while it is still attached.
                        if(isViewAttached()){
                            getMvpView().hideLoading();
                           if (result != null  && result.getResultMessage()!= null && !TextUtils.isEmpty(result.getResultMessage().getToken())){
                               // 保存到本地
                               AccountUtils.saveLiveToken(context,result.getResultMessage().getToken());
                           }
                            // This is called even when result or its token is null or empty, so
                            // the view must handle that case itself.
                            getMvpView().setToken(result);
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMessage) {
                        if (isViewAttached()) {
                            getMvpView().hideLoading();
                            // Only errorCode is passed to the view.
                            getMvpView().getTokenFailed(errorCode);
                        }
                    }
                });
    }

    @Override
    public void onDetach() {
        // Drops any pending token request tagged with this presenter before the base detach runs.
        ZenvetiaOkHttp.getInstance().cancelTag(this);
        super.onDetach();
    }


}
