/*
 * Requests real-time attendance data for an organisation and hands either the result or an error
 * text to the attached view. fetchAttendanceData posts the caller's phone number, an account type
 * of 1 and the org ID, and tags the request with the presenter itself. The callbacks deliver to
 * the view only while it is attached, and onDetach cancels whatever is still in flight under that
 * tag.
 */
package com.zenvetia.ehr.attendance.monitor;

import android.content.Context;

import com.google.gson.Gson;
import com.zenvetia.core.net.NetEnv;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback2;
import com.zenvetia.core.ui.base.BaseMvpPresenter;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.L;
import com.zenvetia.ehr.attendance.entity.AttendanceMonitorEntity;

import okhttp3.Call;

import org.json.JSONObject;

public class AttendanceMonitorPresenter<V extends AttendanceMonitorContract.View>
        extends BaseMvpPresenter<V>
        implements AttendanceMonitorContract.Presenter {

    @Override
    public void fetchAttendanceData(int id) {
        ZenvetiaOkHttp.post()
                .tag(this)
                .url(NetEnv.getEhrDomain() + "/attendance/monitor/getAttendanceRealTimeData.do")
                .putParams("account", AccountUtils.getPhoneNum((Context) getMvpView()))
                .putParams("accountType", String.valueOf(1))
                .putParams("orgID", id)
                .build()
                .execute(new JSONObjectCallback2() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        L.d("AttendanceMonitorPresenter", "attendance monitor error" + e.getMessage());
                        if (isViewAttached())
                            getMvpView().fetchAttendanceDataError("服务器返回数据异常");
                    }

                    @Override
                    public void onResponse(JSONObject response, int id) {
                        // A null body is reported to the view as an error.
                        if (!isViewAttached())
                            return;
                        if (response == null) {
                            getMvpView().fetchAttendanceDataError("服务器返回数据异常");
                            return;
                        }
                        AttendanceMonitorEntity result = new Gson()
                                .fromJson(response.toString(), AttendanceMonitorEntity.class);
                        // Success requires the parsed flag to equal "1". Any other flag, such as
                        // "0", shows the response's "error" field, or the generic message when
                        // that field is absent.
                        if (result != null &&
                                !"1".equals(result.getFlag())) {
                            getMvpView().fetchAttendanceDataError(response.optString("error", "服务器返回数据异常"));
                            return;
                        }
                        getMvpView().updateAttendance(result.getResultMessage());
                    }
                });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancels the pending calls tagged with this presenter once the view is detached.
        ZenvetiaOkHttp.getInstance().cancelTag(this);
    }
}
