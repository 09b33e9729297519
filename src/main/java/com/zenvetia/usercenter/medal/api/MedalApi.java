/*
 * Declares Retrofit endpoints that return RxJava Observables for a medal list and for one medal's
 * details. Both POSTs send form fields for account, account type and queried employee id; the
 * detail call adds the medal code.
 */
package com.zenvetia.usercenter.medal.api;

import com.zenvetia.usercenter.medal.entity.AchievedMedalDetailResult;
import com.zenvetia.usercenter.medal.entity.AchievedMedalResult;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

import rx.Observable;

public interface MedalApi {
    /**
     * Same path as the list endpoints below.
     */
    String url="employeeMedal/medalList.do";

    @FormUrlEncoded
    @POST("employeeMedal/medalList.do")
    Observable<AchievedMedalResult> getAchievedMedal(@Field("account") String account,
            @Field("accountType")String accountType, @Field("queryEmployeeId263") String queryEmployeeId);

    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path in
     * the base URL.
     */
    @FormUrlEncoded
    @POST("/example_copy_copy/medallist")
    Observable<AchievedMedalDetailResult> getAchievedMedalDetail(@Field("account") String account,
         @Field("accountType") String accountType, @Field("queryEmployeeId263") String queryEmployeeId,
                                                                 @Field("queryMedalCode") String queryMedalCode);
    /**
     * Same path as getAchievedMedal, but a GET with no parameters.
     */
    @GET("employeeMedal/medalList.do")
    Observable<AchievedMedalResult> testMedal();
}
