/*
 * Drives the homepage fragment by fetching the daily topics, the paged feed of suggested posts,
 * the approval entrance, advisor pop-ups, medal and questionnaire dialogs, and by sending like and
 * delete requests. Each response is pushed back into the fragment through its update methods.
 * Paging state (pageIndex, pageCount) and lastReqTime are shared between getMySuggestedPosts and
 * the pull-to-refresh listener, which resets them before reloading. Requests built with tag(this)
 * are cancelled together by onDetach, and callbacks check the fragment for null so late responses
 * are dropped. Most requests besides the feed, likes, deletes and advisor pop-ups are skipped when
 * isSmallPhone is set.
 */
package com.zenvetia.bbs.homepage;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zenvetia.bbs.homepage.medal.MedalTodayRequestRet;
import com.zenvetia.core.greendao.entity.OptEntity;
import com.zenvetia.core.greendao.entity.PostDetailEntity;
import com.zenvetia.core.net.NetConstant;
import com.zenvetia.core.net.NetEnv;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONArrayCallback;
import com.zenvetia.core.net.OkHttp.callback.JSONArrayCallback4;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback2;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback3;
import com.zenvetia.core.net.OkHttp.callback.ZenvetiaResultCallback;
import com.zenvetia.core.net.OkHttp.callback.ZenvetiaRsDespCallback;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.AppInstance;
import com.zenvetia.core.util.L;
import com.zenvetia.core.util.TimeUtil;
import com.zenvetia.core.util.ToastUtil;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomepagePresenter {
    private static final String TAG = "HomepagePresenter";
    /**
     * Relative path appended to NetEnv.getEhrDomain() by getApproveEntrance to build the to-do
     * request URL.
     */
    private static final String WORK_TODO = "workpro/workTodo.do";

    /**
     * Set to null by onDetach; methods and callbacks return early when it is null, so nothing
     * reaches a detached fragment.
     */
    private HomepageFragment fragment;
    // page parameter
    private int pageIndex = 0;
    /**
     * Total pages as last reported by the feed response; it stays zero until the first feed
     * response, so pulling up before then only shows the "no more posts" toast.
     */
    private int pageCount = 0;
    /**
     * Sent as pageSize with every feed request; it is never changed.
     */
    private int pageSize = 10;

    /**
     * Sent as reqTime with every feed page; it is reset only in the constructor and on pull-down,
     * so load-more pages reuse the reqTime of page one.
     */
    private String lastReqTime;//上次请求的时间
    /**
     * Read once in the constructor from AccountUtils.getSmallNumberFlag and never updated
     * afterwards.
     */
    private boolean isSmallPhone;
    private boolean isPullDown;

    /**
     * Needs a non-null fragment, since its context is read at once for the flag and for the
     * startup requests.
     */
    public HomepagePresenter(final HomepageFragment fragment) {
        this.fragment = fragment;
        // 先读取标志，后续请求依赖它
        isSmallPhone = AccountUtils.getSmallNumberFlag(fragment.getContext());
        //只有在第一次和增量刷新的时候需要赋值
        lastReqTime = TimeUtil.getTimeSecond(System.currentTimeMillis());
        // Starts the three startup loads; each updates its own part of the fragment when its
        // response arrives.
        getTodayMotto();
        getMySuggestedPosts();
        getApproveEntrance();
    }

    /**
     * 获取今日审批入口接口
     */
    public void getApproveEntrance() {
        if(fragment == null) {
            return;
        }
        if (isSmallPhone) {
            return;
        }
        Context ctx = fragment.getContext();
        // The account is the stored phone number, sent with accountType "1".
        final String url = NetEnv.getEhrDomain() + WORK_TODO;
        ZenvetiaOkHttp.post()
                .tag(this)
                .url(url)
                .putParams("account", AccountUtils.getPhoneNum(ctx))
                .putParams("accountType", "1")
                .build()
                .execute(new JSONObjectCallback2() {
                    @Override
                    public void onResponse(JSONObject response, int id) {
                        // The fragment may have been detached while the request was in flight.
                        if(HomepagePresenter.this.fragment ==  null) {
                            return;
                        }
                        if (null == response) {
                            return;
                        }

                        // The flag decides the outcome: empty or "0" leaves the entrance as it is,
                        // "401" hides it with a count of 0, and any other value reads
                        // resultMessage. Example: flag "1" with workTodoTotal 5 and hasPermission
                        // true shows the entrance with 5.
                        String flagCode = response.optString("flag");
                        if(TextUtils.isEmpty(flagCode) || flagCode.equals("0"))
                            return;
                        if(flagCode.equals("401")) {
                            fragment.updateApproveEntrance(false, 0);
                            return;
                        }
                        JSONObject resultMessage = response.optJSONObject("resultMessage");
                        if (null == resultMessage) {
                            return;
                        }
                        int totalNums = resultMessage.optInt("workTodoTotal");
                        boolean isShow = resultMessage.optBoolean("hasPermission");
                        fragment.updateApproveEntrance(isShow, totalNums);
                    }

                    // A failed request leaves the entrance in its current state.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }
                });
    }

    /**
     * 获取今日话题
     */
    private void getTodayMotto() {
        if(fragment == null) {
            return;
        }
        if (isSmallPhone) {
            return;
        }

        //先查本地，使用userId查询
        String localSavedMaterial = AccountUtils.getMaterialName(fragment.getContext());
        // An empty stored material name routes to the per-user topic list; otherwise topics come
        // from the selected material through MaterialAPI.
        if (TextUtils.isEmpty(localSavedMaterial)) {
            // userId
            getTodayMottoByUserId();

        } else {
            // material
            getTodayMottoByMaterial();
        }
    }

    private void getTodayMottoByUserId() {
        if(fragment == null) {
            return;
        }
        final Context context = fragment.getContext();
        // infoType 1 selects topics from the opt list; the same endpoint with infoType 3 supplies
        // advisor pop-ups in getAdvisorDialogByUserId.
        ZenvetiaOkHttp.post()
                .tag(this)
                .url(NetConstant.NET_GET_OPT_LIST)
                .putParams("userId", AccountUtils.getUserId(context))
                .putParams("infoType", 1)
                .build()
                .execute(new JSONArrayCallback4() {

                    @Override
                    protected void _getCache(JSONArray cache, int id) {
                        L.d(TAG, "getCache");
                        onResponse(cache, id);
                    }

                    @Override
                    public void _onError(Call call, Exception e, int id) {
                        L.d(TAG, "getTodayMotto onError");
                    }

                    @Override
                    public void onResponse(JSONArray json, int id) {
                        // Unlike the material path, an empty array still reaches setTodayMottos
                        // here.
                        if(fragment == null)
                            return;

                        L.i(TAG, "getTodayMotto: " + json.toString());
                        ArrayList<OptEntity> motto = OptEntity.parseJsonArray(json);
                        fragment.setTodayMottos(motto);
                    }
                });
    }

    void getTodayMottoByMaterial() {
        if(fragment ==  null) {
            return;
        }
        // 素材获取话题
        JSONArrayCallback callback = new JSONArrayCallback() {
            @Override
            public void onResponse(JSONArray response, int id) {
                if(fragment ==  null) {
                    return;
                }
                // Null or empty arrays are ignored, so any topics already shown stay in place.
                if (null == response || response.length() == 0)
                    return;
                L.i(TAG, "getTodayMotto2: " + response.toString());
                ArrayList<OptEntity> motto = OptEntity.parseJsonArray(response);
                fragment.setTodayMottos(motto);
            }

            // These overrides only delegate to the base callback and add no behaviour.
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
            }
        };
        // Type 1 asks MaterialAPI for topics; if the stored material type matches none of its
        // branches, no request is made and this callback is never called.
        MaterialAPI.getMaterialFromServer(fragment.getContext(), 1, callback);
    }

    /**
     * 点赞
     *
     * @param postMasterId 动态ID
     * @param isPraise     是否点赞
     * @param userId       用户ID
     */
    public void masterThumbUpFunction(int postMasterId, int isPraise, int userId) {
        if(fragment == null) {
            return;
        }
        Context ctx = fragment.getContext();
        ZenvetiaOkHttp.post()
                .tag(this)
                .url(NetConstant.NET_BBS_PRAISE_BY_MASTER_ID)
                .putParams("postMasterId", postMasterId)
                .putParams("userId", userId)
                .putParams("isPraise", isPraise)
                .build()
                .execute(new ZenvetiaRsDespCallback() {
                    @Override
                    public void onResponse(String messageToShow, int id) {

                        if(fragment == null) {
                            return;
                        }
                        // Only a non-empty server message is toasted; failures stay silent.
                        if (null == messageToShow || messageToShow.length() < 1) {
                            return;
                        }

                        ToastUtil.showShort(messageToShow);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }
                });
    }

    /**
     * 主页动态的接口
     */
    public void getMySuggestedPosts() {
        if(fragment ==  null) {
            return;
        }
        final Context context = fragment.getContext();
        // The cache key includes the page about to be requested, so each page is cached on its
        // own. For example, pageIndex 0 gives a key ending in "?pageNo=1".
        String cacheKey = NetConstant.NET_PATH_GET_MY_SUGGESTED_POSTS + "?pageNo=" + (pageIndex+1);

        ZenvetiaOkHttp.post()
                .tag(this)
                .url(NetConstant.NET_PATH_GET_MY_SUGGESTED_POSTS)
                .cacheKey(cacheKey)
                .putParams("userId", AccountUtils.getUserId(context))
                .putParams("reqTime", lastReqTime)
                .putParams("pageSize", pageSize)
                .putParams("versionCode", AppInstance.VERSION_CODE)
                .putParams("pageNo", pageIndex + 1)
                .build()
                .execute(new JSONObjectCallback3() {

                    @Override
                    public void _getCache(JSONObject result, int id) {
                        L.d(TAG, "get cache: " + result.toString());
                        onResponse(result, id);
                    }

                    @Override
                    public void _onError(Call call, Exception e, int id) {
                        if(fragment == null)
                            return;

                        // On failure the refresh spinner is hidden and the footer switches to its
                        // click state.
                        fragment.hideRefreshLayout();
                        fragment.showFooterClick();

                        L.d(TAG, "getMySuggestedPosts onError");
                    }

                    @Override
                    public void onResponse(JSONObject result, int id) {
                        if(fragment == null)
                            return;
                        fragment.hideRefreshLayout();
                        if (null == result) {
                            return;
                        }
                        try {
                            // Both counters are overwritten from the response. If pageCount is
                            // missing, getInt throws after pageIndex has already been updated, and
                            // the old pageCount is kept.
                            pageIndex = result.getInt("pageIndex");
                            pageCount = result.getInt("pageCount");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        //加载更多的动画显示情况
                        if (pageIndex >= pageCount) {
                            fragment.showFooterEnd();
                        } else {
                            fragment.showFooterLoading();
                        }
                        try {
                            // The refresh event is recorded before resultList is read, even if
                            // that key turns out to be missing.
                            StatService.trackCustomEvent(context, "homepage_post_refresh");
                            JSONArray resultList = result.getJSONArray("resultList");
                            List<PostDetailEntity> posts = PostDetailEntity.parseJsonArray(resultList);
                            handleList(posts);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * A null parse result is ignored; otherwise every page, first or later, is handed to
     * setPostList as parsed.
     */
    private void handleList(List<PostDetailEntity> posts) {
        if (null != posts) {
            if(fragment == null)
                return;

            fragment.setPostList(posts);
        }
    }


    public void deletePost(final PostDetailEntity entity) {
        if(fragment == null) {
            return;
        }
        if (entity == null) {
            return;
        }
        Context context = fragment.getContext();
        ZenvetiaOkHttp.post()
                .tag(this)
                .url(NetConstant.NET_BBS_DELETE_POST_BY_USERID)
                .putParams("userId", AccountUtils.getUserId(context))
                .putParams("postMasterId", entity.getPostMasterId())
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if(fragment ==  null)
                            return;
                        fragment.onDeletePostSuccess();
                    }

                    // Any response body, whatever its content, reaches onDeleteSuccess with the
                    // entity captured when the call was made.
                    @Override
                    public void onResponse(JSONObject response, int id) {
                        if(fragment == null)
                            return;
                        fragment.onDeleteSuccess(entity);
                    }
                });
    }

    // 下拉刷新与上拉加载的监听
    public PullToRefreshBase.OnRefreshListener2<RecyclerView> refreshListener2 = new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            if (fragment == null)
                return;
            //下拉增量刷新
            isPullDown = true;
            // Resetting pageIndex to 0 makes the next feed request ask for pageNo 1, and the fresh
            // lastReqTime becomes its reqTime.
            pageIndex = 0;
            lastReqTime = TimeUtil.getTimeSecond(System.currentTimeMillis());
            // The fragment is told to refresh before the reloads are sent.
            fragment.refresh();
            getMySuggestedPosts();// 刷新个贴
            getTodayMotto();// 刷新话题; 有做判定手机号码的
            getApproveEntrance();
            fragment.hideRefreshLayout();
        }


        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            if(fragment == null)
                return;
            //上拉加载更多
            if (pageIndex < pageCount) {
                L.d(TAG, "To get more suggested post." );
                isPullDown = false;
                getMySuggestedPosts();
            } else {
                fragment.hideRefreshLayout();
                ToastUtil.showShort("没有更多贴子了!");
            }
        }
    };


    /**
     * 初始化NPS评价窗口，根据不同情况拉取不同业务数据
     */
    void getNPSDialog() {
        // This is the only route into the advisor dialog that honours the small-phone flag;
        // getAdvisorDialog itself does not check it.
        if(fragment == null)
            return;
        if (isSmallPhone) {
            return;
        }
        getAdvisorDialog();
    }

    /**
     * 初始化规划师弹框
     */
    public void getAdvisorDialog() {
        if(fragment == null) {
            return;
        }
        Activity activity = fragment.getActivity();
        // No dialog is attempted for a missing or finishing activity.
        if (activity == null || activity.isFinishing())
            return;

        //先查本地，使用userId查询
        String localSavedMaterial = AccountUtils.getMaterialName(activity);
        // Uses the same routing as getTodayMotto, reading the material name through the activity
        // instead.
        if (TextUtils.isEmpty(localSavedMaterial)) {
            // userId
            getAdvisorDialogByUserId();
        } else {
            // material
            getAdvisorDialogByMaterial();
        }
    }

    public void getAdvisorDialogByUserId() {
        if(fragment == null)
            return;
        ZenvetiaOkHttp.post()
                .tag(this)
                .url(NetConstant.NET_GET_OPT_LIST)
                .putParams("infoType", 3)
                .putParams("userId", AccountUtils.getUserId(fragment.getActivity()))
                .build()
                .execute(new JSONArrayCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }

                    @Override
                    public void onResponse(JSONArray response, int id) {
                        if(fragment ==  null)
                            return;

                        if (null == response)
                            return;

                        L.i(TAG, "onResponse getAdvisorDialog: " + response);

                        List<OptEntity> value = OptEntity.parseJsonArray(response);

                        // Shows the first entry that AccountUtils.checkAdvisor reports as not yet
                        // checked, then stops. A null entry counts as unchecked. Example: entries
                        // A (checked) and B (unchecked) show B; if all are checked, no dialog
                        // appears.
                        if (value != null && value.size() >= 1) {
                            for (int i = 0; i < value.size(); i++) {
                                OptEntity entity = value.get(i);
                                boolean checked = entity != null
                                        && AccountUtils.checkAdvisor(fragment.getActivity(), entity.infoId);

                                if (!checked) {
                                    fragment.showAdvisorDialog(entity);
                                    break;
                                }
                            }
                        }
                    }
                });
    }

    public void getAdvisorDialogByMaterial() {
        if(fragment == null)
            return;
        JSONArrayCallback callback = new JSONArrayCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(JSONArray response, int id) {
                if(fragment ==  null)
                    return;

                if (null == response)
                    return;

                L.i(TAG, "onResponse getAdvisorDialogByMaterial: " + response);

                // The current material name is toasted for any non-null response, even an empty
                // array.
                String toast = "当前查看素材：<" + AccountUtils.getMaterialName(fragment.getActivity()) + ">";
                ToastUtil.showShort(toast);

                List<OptEntity> value = OptEntity.parseJsonArray(response);

                if (value != null && value.size() >= 1) {
                    for (int i = 0; i < value.size(); i++) {
                        OptEntity entity = value.get(i);
                        boolean checked = entity != null
                                && AccountUtils.checkAdvisor(fragment.getActivity(), entity.infoId);

                        if (!checked) {
                            fragment.showAdvisorDialog(entity);
                            break;
                        }
                    }
                }
            }
        };
        // Uses the application context for the material request, with type 3 selecting pop-up
        // content.
        Context ctx = fragment.getActivity().getApplicationContext();
        MaterialAPI.getMaterialFromServer(ctx, 3, callback);

    }

    public void getMedalInfo() {
        if(fragment == null || isSmallPhone) {
            return;
        }
        final String url = NetEnv.achievedMedalDomain() + "employeeMedal/todayReach.do";
        // Sends the account from AccountUtils.get263Account with accountType "3"; a parsed result
        // goes unchanged to showMedalDialog, and failures are ignored.
        ZenvetiaOkHttp.post()
                .tag(this)
                .url(url)
                .putParams("account", AccountUtils.get263Account())
                .putParams("accountType", "3")
                .build()
                .execute(new ZenvetiaResultCallback<MedalTodayRequestRet>() {
                    @Override
                    public void onSuccess(MedalTodayRequestRet results) {
                        if(fragment != null)
                            fragment.showMedalDialog(results);
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                    }
                });
    }

    public void getUserQuestionnaireInfo() {
        if(fragment == null) {
            return;
        }
        if (isSmallPhone) {
            return;
        }

        final String url = NetEnv.popWindowDomain() + "userManage/getUserQuestionnaireInfo.do";
        // This request is built without tag(this), so onDetach does not cancel it; the null check
        // in the callback still drops late responses.
        ZenvetiaOkHttp.post()
                .url(url)
                .putParams("employeeId", AccountUtils.getEmployeeId(fragment.getContext()))
                .build()
                .execute(new JSONObjectCallback2() {
                    @Override
                    public void onResponse(JSONObject response, int id) {
                        if(HomepagePresenter.this.fragment ==  null) {
                            return;
                        }
                        if (null == response) {
                            return;
                        }

                        String flagCode = response.optString("flag");
                        if(TextUtils.isEmpty(flagCode) || flagCode.equals("0"))
                            return;
                        JSONObject resultMessage = response.optJSONObject("resultMessage");
                        if (null == resultMessage) {
                            return;
                        }
                        int isNeedQuestion = resultMessage.optInt("isNeedQuestion");
                        // Only isNeedQuestion 1 opens the dialog, and the whole resultMessage
                        // object is passed on as a JSON string.
                        if(isNeedQuestion == 1){
                            fragment.showEvaluateDialog(response.optString("resultMessage"));
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }
                });
    }

    /**
     * Clearing the fragment makes any callback that still runs return early; cancelTag then stops
     * the requests built with tag(this).
     */
    public void onDetach() {
        fragment = null;
        ZenvetiaOkHttp.getInstance().cancelTag(this);
    }
}
