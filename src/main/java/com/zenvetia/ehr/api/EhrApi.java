/*
 * Retrofit definitions for the approval endpoints, each a form-encoded POST whose result arrives
 * as an RxJava Observable. The to-do and done lists take the same five fields, and the audit-type
 * call needs only the account fields. Paths are relative, so the base URL chosen when the service
 * is created decides the host.
 */
package com.zenvetia.ehr.api;

import com.zenvetia.ehr.approve.entity.ApproveTypeResult;
import com.zenvetia.ehr.approve.entity.TodoListResult;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface EhrApi {

  /**
   * 待办列表
   */
  @FormUrlEncoded
  @POST("workpro/todoList.do")
  Observable<TodoListResult> getTodoList(@Field("account")String userId,
                                         @Field("accountType")String userIdType,
                                         @Field("pageCount")int pageCount,
                                         @Field("proDefKey")String processState,
                                         @Field("queryStartDateStamp")String gmtArrive);
  /**
   * 已处理列表
   */
  @FormUrlEncoded
  @POST("workpro/doneList.do")
  Observable<TodoListResult>getDoneList(@Field("account")String userId,
                                        @Field("accountType")String userIdType,
                                        @Field("pageCount")int pageCount,
                                        @Field("proDefKey")String processState,
                                        @Field("queryStartDateStamp")String gmtArrive);

  /**
   * 审核类型
   */
  @FormUrlEncoded
  @POST("workpro/getAuditType.do")
  Observable<ApproveTypeResult> getAuditType(@Field("account") String userId,
                                   @Field("accountType") String userIdType);
}
