/*
 * Fetches the employee's live rooms through EmployeeLiveApi and passes the resulting Observable,
 * with the pullToRefresh flag, to the base class's subscribe.
 */
package com.zenvetia.course.push.ui;

import com.zenvetia.core.ui.mvp.lce.MvpLceRxPresenter;
import com.zenvetia.course.push.api.EmployeeLiveApi;
import com.zenvetia.course.push.entity.RoomListResult;
import com.melsanor.melsanor_live_push.bean.RoomEntity;

import java.util.List;

public class RoomListPresenter extends MvpLceRxPresenter<RoomListView,RoomListResult,List<RoomEntity>> {

    private EmployeeLiveApi employeeLiveApi;

    public RoomListPresenter(EmployeeLiveApi employeeLiveApi) {
        this.employeeLiveApi = employeeLiveApi;
    }

    /**
     * The activity passes the stored live auth as token and the employee id as id.
     */
    public void getRoomList(String token, String id, boolean pullToRefresh){
        subscribe(employeeLiveApi.getEmployeeLiveInfo(token,id), pullToRefresh);
    }
}
