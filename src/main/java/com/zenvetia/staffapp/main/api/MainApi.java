/*
 * Retrofit contract posting one form-encoded data field to qrCode/authLogin and emitting an
 * SsoResult as an Rx Observable.
 */
package com.zenvetia.staffapp.main.api;

import com.zenvetia.staffapp.main.login.entity.SsoResult;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface MainApi {
    @FormUrlEncoded
    @POST("qrCode/authLogin")
    Observable<SsoResult> userLoginsso(@Field("data") String data);
}
