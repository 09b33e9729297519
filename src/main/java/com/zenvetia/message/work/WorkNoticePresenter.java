/*
 * Sends the notice module's HTTP requests: a page of notices, the category list, and the
 * read-position update. Each request is tagged with the presenter, so cancelRequest stops all of
 * them together. Results reach the view only while it is attached, and a page is returned with the
 * type and limit it was requested with, so the view can decide how to merge it. Failures of the
 * category and read requests are ignored.
 */
package com.zenvetia.message.work;

import android.content.Context;

import com.zenvetia.core.net.NetEnv;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.ZenvetiaResultCallback;
import com.zenvetia.core.net.base.StringResult;
import com.zenvetia.core.ui.base.BaseMvpPresenter;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.message.work.entity.NoticeHttpResult;
import com.zenvetia.message.work.entity.WorkTypeHttpResult;

/**
 * @description : 公告通知Presenter层，处理网络请求
 */
public class WorkNoticePresenter<V extends WorkNoticeView> extends BaseMvpPresenter<V> {

    private Context mContext;

    WorkNoticePresenter(Context context) {
        mContext = context;
    }

    /**
     * 通知列表接口请求参数
     */
    private static final String PARAM_EMPLOYEE_ID = "employeeId";
    private static final String PARAM_LAST_TIME = "lastTime";
    private static final String PARAM_LIMIT = "limit";
    private static final String PARAM_TYPE = "type";

    /**
     * 通知列表URL路径
     */
    private static final String PATH_GET_WORK_NOTICE_LIST = "getWorkMessageList";
    /**
     * 通知分类接口请求参数
     */
    private static final String PARAM_DATA = "data";
    /**
     * 通知分类URL路径
     */
    private static final String PATH_GET_WORK_NOTICE_TYPE = "workMessageType";
    /**
     * 更新阅读状态
     */
    private static final String PATH_UPDATE_MESSAGE_READ = "updateMessageRead";

    /**
     * 获取通知列表第一页
     *
     * @param type 通知类型
     */
    void getNoticeList(int type) {
        // The first page uses DEFAULT_LIMIT_ALL (0) and no lastTime, which the view treats as a
        // full replace.
        getNoticeList(type, WorkNoticeType.DEFAULT_LIMIT_ALL, 0L);
    }

    /**
     * 获取通知列表
     *
     * @param type     通知类型
     * @param limit    数据个数
     * @param lastTime 检索最后时间
     */
    void getNoticeList(int type, int limit, long lastTime) {
        ZenvetiaOkHttp.post()
                .tag(this)
                .url(NetEnv.workNoticeDomain() + PATH_GET_WORK_NOTICE_LIST)
                .putParams(PARAM_EMPLOYEE_ID, AccountUtils.getEmployeeId(mContext))
                .putParams(PARAM_LAST_TIME, lastTime == 0L ? null : Long.toString(lastTime))
                .putParams(PARAM_LIMIT, limit)
                .putParams(PARAM_TYPE, type)
                .build()
                .connTimeOut(10000L)
                .execute(new ZenvetiaResultCallback<NoticeHttpResult>() {
                    @Override
                    public void onSuccess(NoticeHttpResult result) {
                        // Responses that arrive after the view detaches are dropped.
                        if (!isViewAttached()) {
                            return;
                        }
                        // Passes along this request's own type and limit, which setNoticeData uses
                        // to pick replace, prepend or append.
                        getMvpView().setNoticeData(result.getResultMessage(), type, limit);
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        if (!isViewAttached()) {
                            return;
                        }
                        getMvpView().onError(code);
                    }
                });
    }

    /**
     * 获取通知类型
     */
    void getFilterType() {
        ZenvetiaOkHttp.post()
                .tag(this)
                .url(NetEnv.workNoticeDomain() + PATH_GET_WORK_NOTICE_TYPE)
                .putParams(PARAM_DATA, AccountUtils.getEmployeeId(mContext))
                .build()
                .connTimeOut(10000L)
                .execute(new ZenvetiaResultCallback<WorkTypeHttpResult>() {
                    @Override
                    public void onSuccess(WorkTypeHttpResult result) {
                        if (!isViewAttached()) {
                            return;
                        }
                        getMvpView().setNoticeType(result.getResultMessage());
                    }

                    @Override
                    public void onFailure(String code, String msg) {

                    }
                });

    }

    /**
     * 更新消息阅读状态
     * @param lastTime 更新消息的最后消息时间戳
     */
    void updateMessageRead(long lastTime) {

        // This request's result is not used; unlike the list request, a lastTime of 0 is sent here
        // as "0".
        ZenvetiaOkHttp.post()
                .tag(this)
                .url(NetEnv.workNoticeDomain() + PATH_UPDATE_MESSAGE_READ)
                .putParams(PARAM_EMPLOYEE_ID, AccountUtils.getEmployeeId(mContext))
                .putParams(PARAM_LAST_TIME, Long.toString(lastTime))
                .build()
                .connTimeOut(10000L)
                .execute(new ZenvetiaResultCallback<StringResult>() {
                    @Override
                    public void onSuccess(StringResult stringResult) {

                    }

                    @Override
                    public void onFailure(String code, String msg) {

                    }
                });
    }

    void cancelRequest() {
        // Cancels every pending request tagged with this presenter, of all three kinds.
        ZenvetiaOkHttp.getInstance().cancelTag(this);
    }

}
