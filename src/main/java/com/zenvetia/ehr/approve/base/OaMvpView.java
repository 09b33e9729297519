package com.zenvetia.ehr.approve.base;

import com.zenvetia.core.ui.base.MvpView;
import com.zenvetia.ehr.approve.entity.ApproveTodoEntity;

/***
 * Oa页面加载接口回调
 */
public interface OaMvpView extends MvpView {

    /**
     * Values passed as mode to onError. They must stay distinct so the view can tell the error
     * kinds apart.
     */
    int NETWORK_ERROR = 0x0111;//网络异常
    int SERVER_ERROR = 0x0112;//自定义服务异常
    int PERMISSION_ERROR = 0x0113; //权限异常

    // 审批响应
    void onResponse(Object value, String path);

    // 审批完成
    void onApproveComplete(int code, String msg);

    //页面加载完成
    void setApproveList(ApproveTodoEntity entity);

    // 错误回调
    void onError(String errorMessage, String path, int mode);
}
