/*
 * Turns the outcome of EhrRegisterAction into exactly one presenter.ehrRegisterAchieved call and
 * records a statistics event on every failure. The faceSuccess flag and uploadType are read from
 * the action's args Bundle and passed on unchanged. Both callbacks return early, reporting
 * nothing, when the presenter's view is detached.
 */
package com.zenvetia.ehr.attendance.clockin.smile;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.zenvetia.core.mvp.ActionCallbackImpl;
import com.zenvetia.core.ui.base.BaseApplication;
import com.zenvetia.core.util.AppInstance;
import com.zenvetia.core.util.L;
import com.zenvetia.core.util.StaffPlatformStatistic;
import com.zenvetia.ehr.R;
import com.zenvetia.ehr.attendance.clockin.smile.entity.EhrRegisterResult;

/**
 * 处理刷脸打卡注册(EhrRegisterAction)结果
 * 不管成功与否，都要调用presenter.ehrRegisterAchieved
 */

public class EhrRegisterActionCallback extends ActionCallbackImpl<EhrRegisterResult> {
    public static final String TAG = "SmileClockIn";

    public EhrRegisterActionCallback(@NonNull SmileClockPresenter presenter) {
        super(presenter);
    }


    /**
     * EhrRegisterAction执行完成，刷脸打卡注册全流程结束。<br>
     * <ol>
     *     <li>
     *         服务器返回结果正常，通知presenter刷脸打卡注册流程全部成功，更新UI
     *     </li>
     *     <li>
     *         服务器返回结果不对，通知presenter刷脸打卡注册流程失败，表现为服务器版本、活体验证未能通过，更新UI
     *     </li>
     * </ol>
     *
     * @param args 其中定义了刷脸打卡注册流程信息，包括人脸识别时的状态，图片上传时的状态等
     */
    @Override
    public void onActionFinish(int loaderId, Bundle args, EhrRegisterResult result) {
        super.onActionFinish(loaderId, args, result);
        // The cast requires a SmileClockPresenter, which the constructor's parameter type ensures.
        SmileClockPresenter presenter = (SmileClockPresenter) getPresenter();
        if (!presenter.isViewAttached()) {
            return;
        }
        // A missing faceSuccess key reads as false, and a missing uploadType reads as 0.
        final boolean faceSuccess = args.getBoolean("faceSuccess", false);
        final int uploadType =  args.getInt("uploadType");
        //获取服务器算法校验结果
        String errorMsg = result.getError();
        // The fallback text is prepared here but used only by the failing branch below.
        if (TextUtils.isEmpty(errorMsg)) {
            errorMsg = AppInstance.INSTANCE.getString(R.string.smile_clock_register_fail);
        }

        // Only the exact string "OK" counts as passing. Any other message, including null, takes
        // the failure branch. Success reports true for all three flags and no error text.
        if ("OK".equals(result.getResultMessage().getMessage())) {
            //服务器算法验证通过
            presenter.ehrRegisterAchieved(true, true, true, uploadType, null);
        } else {/* 服务器算法验证不通过 */
            //结果返回false 再刷一次
            presenter.ehrRegisterAchieved(false, faceSuccess, false, uploadType, errorMsg);
            //记录刷脸错误(服务器)
            StaffPlatformStatistic.recordAction(BaseApplication.getContext(), "face_image_alive_error", "face_punch", "server_error:alive_error");
        }
    }

    /**
     * EhrRegisterAction 执行失败，刷新全流程结束。<br>
     *  <ol>
     *      <li>
     *          由于网络连接故障或其他错误，导致人脸识别未能完成，通知presenter刷脸打卡注册流程失败，更新UI
     *      </li>
     *  </ol>
     *
     * @param args 其中定义了刷脸打卡注册流程信息，包括人脸识别时的状态，图片上传时的状态等
     */
    @Override
    public void onActionFailed(int loaderId, Bundle args, Throwable error) {
        super.onActionFailed(loaderId, args, error);
        SmileClockPresenter presenter = (SmileClockPresenter) getPresenter();
        if(!presenter.isViewAttached()){
            return;
        }
        // Logs only; the UI is told through ehrRegisterAchieved below.
        L.d(TAG, "ehrRegister onError: " + error.getMessage());
        //EHR错误 再刷一次
        boolean faceSucess = args.getBoolean("faceSuccess", false);
        int type = args.getInt("uploadType");
        String errorMessage = error.getMessage();
        // A null or empty exception message is replaced by a string resource read through the
        // view's context. The first and third flags are always false here, while faceSuccess comes
        // from args.
        presenter.ehrRegisterAchieved(false, faceSucess, false, type, (errorMessage == null || errorMessage.length() == 0) ? (presenter.getMvpView().takeContext().getString(R.string.smile_clock_register_ehr_fail)) : errorMessage);

        //记录刷脸错误(网络)
        StaffPlatformStatistic.recordAction(BaseApplication.getContext(), "face_image_alive_error", "face_punch", "network_error");
    }
}
