package com.zenvetia.ehr.approve.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zenvetia.core.net.NetEnv;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.ZenvetiaPostFormBuilder;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback2;
import com.zenvetia.core.net.ZenveTiaNetManager;
import com.zenvetia.core.net.rx.RxRetrofitHelper;
import com.zenvetia.core.net.rx.RxRetrofitSubscribe;
import com.zenvetia.core.ui.base.BaseMvpPresenter;
import com.zenvetia.core.ui.gallery.ImageGalleryActivity;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.L;
import com.zenvetia.ehr.api.EhrApi;
import com.zenvetia.ehr.approve.base.OaMvpView;
import com.zenvetia.ehr.approve.entity.ApproveDetailEntity;
import com.zenvetia.ehr.approve.entity.ApproveTodoEntity;
import com.zenvetia.ehr.approve.entity.NewestWorkDetailEntity;
import com.zenvetia.ehr.approve.entity.NextNodeInfo;
import com.zenvetia.ehr.approve.entity.PreNodeInfo;
import com.zenvetia.ehr.approve.entity.TodoListResult;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;

/**
 * 移动审批流程: the to-do and done lists, one process's detail, and the approve, reject and send
 * back actions, all against the approval service. Each reply reaches the view as onResponse or
 * onError tagged with the request's path; list pages go to setApproveList.
 */
public class OAProcessPresenter extends BaseMvpPresenter<OaMvpView> {

    private static final String TAG = "OAProcessPresenter";

    public static final String PATH_TODO_LIST = "workpro/todoList.do";
    public static final String PATH_DONE_LIST = "workpro/doneList.do";
    public static final String PATH_PROCESS_DETAIL = "workpro/showProcessDetail.do";
    public static final String PATH_NEXT_PROCESS = "workpro/nextProcessDetail.do";
    public static final String PATH_NEXT_EMPLOYEE = "workpro/selectEmpInfoList.do";
    public static final String PATH_PRE_EMPLOYEE = "workpro/selectHistoryInfo.do";
    public static final String PATH_AGREE = "workpro/attendCheckPass.do";
    public static final String PATH_REJECT = "workpro/attendCheckFail.do";
    public static final String PATH_BACK = "workpro/callBackProcess.do";
    public static final String PATH_DOWNLOAD_FILE = "workpro/downloadImageFile.do";

    /**
     * The service answers "401" when the user may not approve.
     */
    private static final String FLAG_NO_PERMISSION = "401";
    private static final String NETWORK_ERROR_MESSAGE = "连接失败，请检查您的网络设置";

    private final Context mContext;
    private EhrApi mEhrApi;
    /**
     * The list page in flight, cancelled by cancelTag.
     */
    private Subscription mListSubscription;

    public OAProcessPresenter(Context context) {
        mContext = context;
    }

    private EhrApi api() {
        if (mEhrApi == null) {
            mEhrApi = ZenveTiaNetManager.createService(EhrApi.class, NetEnv.getApprovDomain());
        }
        return mEhrApi;
    }

    /**
     * 待办/已办列表. Both lists report under workpro/todoList.do, the list the fragment watches.
     *
     * @param lastProcessDate processDateStamp of the last row held, "" for the first page
     * @param proDefKey       approval type, "all" for every type
     * @param fragmentType    TYPE_TODO or TYPE_DONE
     */
    public void getTodoList(int pageCount, String lastProcessDate, String proDefKey, String fragmentType) {
        cancelList();
        String account = AccountUtils.getPhoneNum(mContext);
        Observable<TodoListResult> observable = "TYPE_DONE".equals(fragmentType)
                ? api().getDoneList(account, "1", pageCount, proDefKey, lastProcessDate)
                : api().getTodoList(account, "1", pageCount, proDefKey, lastProcessDate);
        mListSubscription = observable.compose(RxRetrofitHelper.<ApproveTodoEntity>handleResult())
                .subscribe(new RxRetrofitSubscribe<ApproveTodoEntity>() {
                    @Override
                    protected void _onNext(ApproveTodoEntity entity) {
                        if (isViewAttached()) {
                            getMvpView().setApproveList(entity);
                        }
                    }

                    @Override
                    protected void _onError(String code, String msg) {
                        if (!isViewAttached()) {
                            return;
                        }
                        int mode;
                        if (FLAG_NO_PERMISSION.equals(code)) {
                            mode = OaMvpView.PERMISSION_ERROR;
                        } else if (RxRetrofitSubscribe.UNKNOWN.equals(code) || TextUtils.isEmpty(code)) {
                            mode = OaMvpView.NETWORK_ERROR;
                        } else {
                            mode = OaMvpView.SERVER_ERROR;
                        }
                        getMvpView().onError(msg, PATH_TODO_LIST, mode);
                    }
                });
    }

    /**
     * 申请单详情.
     */
    public void getProcessInfo(String instanceId, String proDefKey) {
        post(PATH_PROCESS_DETAIL)
                .putParams("instanceId", instanceId)
                .putParams("proDefKey", proDefKey)
                .build()
                .execute(new ResultCallback(PATH_PROCESS_DETAIL, ApproveDetailEntity.class));
    }

    /**
     * 下一条待办, after the current one was handled. The service answers "全部审批完毕" as the error
     * when none is left.
     */
    public void getNewestInfo() {
        post(PATH_NEXT_PROCESS)
                .build()
                .execute(new ResultCallback(PATH_NEXT_PROCESS, NewestWorkDetailEntity.class));
    }

    /**
     * 同意前, the people the next step can go to.
     */
    public void getNextEmployeeInfo(String instanceId, String taskKey, String proDefKey) {
        post(PATH_NEXT_EMPLOYEE)
                .putParams("instanceId", instanceId)
                .putParams("taskKey", taskKey)
                .putParams("proDefKey", proDefKey)
                .build()
                .execute(new ResultCallback(PATH_NEXT_EMPLOYEE, NextNodeInfo.class));
    }

    /**
     * 退回前, the earlier steps the process can be sent back to.
     */
    public void getPreEmployeeInfo(String instanceId, String taskKey) {
        post(PATH_PRE_EMPLOYEE)
                .putParams("instanceId", instanceId)
                .putParams("taskKey", taskKey)
                .build()
                .execute(new ResultCallback(PATH_PRE_EMPLOYEE, PreNodeInfo.class));
    }

    /**
     * 同意, handing the process to the chosen person.
     */
    public void submitAgree(String empId, String instanceId, String taskKey, String proDefKey) {
        post(PATH_AGREE)
                .putParams("nextEmpId", empId)
                .putParams("instanceId", instanceId)
                .putParams("taskKey", taskKey)
                .putParams("proDefKey", proDefKey)
                .build()
                .execute(new ResultCallback(PATH_AGREE, null));
    }

    /**
     * 驳回, with the user's comment.
     */
    public void submitReject(String comment, String instanceId, String taskKey, String proDefKey) {
        post(PATH_REJECT)
                .putParams("comment", comment)
                .putParams("instanceId", instanceId)
                .putParams("taskKey", taskKey)
                .putParams("proDefKey", proDefKey)
                .build()
                .execute(new ResultCallback(PATH_REJECT, null));
    }

    /**
     * 退回 to an earlier step.
     *
     * @param selectUserId   name of the person of that step
     * @param targetKey      the step to go back to
     * @param currTaskActKey the step the process is at
     */
    public void submitBack(String selectUserId, String instanceId, String comment, String targetKey,
                           String currTaskActKey, String proDefKey) {
        post(PATH_BACK)
                .putParams("selectUserId", selectUserId)
                .putParams("instanceId", instanceId)
                .putParams("comment", comment)
                .putParams("targetKey", targetKey)
                .putParams("taskKey", currTaskActKey)
                .putParams("proDefKey", proDefKey)
                .build()
                .execute(new ResultCallback(PATH_BACK, null));
    }

    /**
     * 查看附件: asks where the file can be fetched and opens it in the image viewer.
     */
    public void showFile(String instanceId, String proDefKey, String fileId, String fileName) {
        post(PATH_DOWNLOAD_FILE)
                .putParams("instanceId", instanceId)
                .putParams("proDefKey", proDefKey)
                .putParams("fileId", fileId)
                .putParams("fileName", fileName)
                .build()
                .execute(new ResultCallback(PATH_DOWNLOAD_FILE, null) {
                    @Override
                    void onResult(JSONObject resultMessage) {
                        String fileUrl = resultMessage == null ? null : resultMessage.optString("fileUrl");
                        if (TextUtils.isEmpty(fileUrl)) {
                            getMvpView().onError("", PATH_DOWNLOAD_FILE, OaMvpView.SERVER_ERROR);
                            return;
                        }
                        ArrayList<String> uris = new ArrayList<>();
                        uris.add(fileUrl);
                        Intent intent = ImageGalleryActivity.newIntent(mContext, uris, 0);
                        if (!(mContext instanceof Activity)) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        mContext.startActivity(intent);
                        getMvpView().onResponse(fileUrl, PATH_DOWNLOAD_FILE);
                    }
                });
    }

    /**
     * Stops the list page and every other request of this presenter.
     */
    public void cancelTag() {
        cancelList();
        ZenvetiaOkHttp.getInstance().cancelTag(this);
    }

    private void cancelList() {
        if (mListSubscription != null && !mListSubscription.isUnsubscribed()) {
            mListSubscription.unsubscribe();
        }
        mListSubscription = null;
    }

    @Override
    public void onDetach() {
        cancelTag();
        super.onDetach();
    }

    /**
     * A POST to the approval service carrying the user's account, tagged with this presenter.
     */
    private ZenvetiaPostFormBuilder post(String path) {
        return ZenvetiaOkHttp.post()
                .tag(this)
                .url(NetEnv.getApprovDomain() + path)
                .putParams("account", AccountUtils.getPhoneNum(mContext))
                .putParams("accountType", "1");
    }

    /**
     * Turns a reply into onResponse with the parsed resultMessage (or the bare JSON when no type is
     * given), or into onError with NETWORK_ERROR, SERVER_ERROR or PERMISSION_ERROR.
     */
    private class ResultCallback extends JSONObjectCallback2 {
        private final String mPath;
        private final Class<?> mResultType;

        ResultCallback(String path, Class<?> resultType) {
            mPath = path;
            mResultType = resultType;
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            L.e(TAG, mPath + " failed: " + (e == null ? "" : e.getMessage()));
            if (isViewAttached()) {
                getMvpView().onError(NETWORK_ERROR_MESSAGE, mPath, OaMvpView.NETWORK_ERROR);
            }
        }

        @Override
        public void onResponse(JSONObject response, int id) {
            if (!isViewAttached()) {
                return;
            }
            String flag = response == null ? "" : response.optString("flag");
            if ("1".equals(flag)) {
                onResult(response.optJSONObject("resultMessage"));
            } else {
                String error = response == null ? "" : response.optString("error");
                getMvpView().onError(error, mPath,
                        FLAG_NO_PERMISSION.equals(flag) ? OaMvpView.PERMISSION_ERROR : OaMvpView.SERVER_ERROR);
            }
        }

        void onResult(JSONObject resultMessage) {
            Object value = resultMessage;
            if (mResultType != null) {
                try {
                    value = resultMessage == null ? null : new Gson().fromJson(resultMessage.toString(), mResultType);
                } catch (RuntimeException e) {
                    L.e(TAG, mPath + " unreadable: " + e.getMessage());
                    getMvpView().onError("", mPath, OaMvpView.SERVER_ERROR);
                    return;
                }
            }
            getMvpView().onResponse(value, mPath);
        }
    }
}
