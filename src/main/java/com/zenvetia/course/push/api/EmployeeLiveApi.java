/*
 * Retrofit service with three backend calls, each returning an RxJava Observable. One is a form
 * POST that fetches an employee's live rooms, one is a GET of the org hierarchy, and one is a form
 * POST that saves org ids for a room.
 */
package com.zenvetia.course.push.api;

import com.zenvetia.core.net.base.StringResult;
import com.zenvetia.course.push.bean.OrgResult;
import com.zenvetia.course.push.entity.RoomListResult;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

import rx.Observable;

public interface EmployeeLiveApi {


    @FormUrlEncoded
    @POST("/mobile-web/employeeLive/getEmployeeLiveInfo.do")
    Observable<RoomListResult> getEmployeeLiveInfo(@Field("token") String token, @Field("employeeId") String employeeId);

    @GET("/mobile-web/employeeLive/getOrgLevelInfo.do")
    Observable<OrgResult> getOrgLevelInfo();

    @FormUrlEncoded
    @POST("/mobile-web/employeeLive/saveLiveOrgInfo.do")
    Observable<StringResult> saveLiveOrgInfo(@Field("orgIdList") String orgIds, @Field("roomId")String roomId);
}
