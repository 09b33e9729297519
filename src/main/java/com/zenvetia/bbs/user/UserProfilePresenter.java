/*
 * Drives a user profile screen. It pages the user's posts into a list it shares with the adapter,
 * and fetches profile and honor info, change history, medals, evaluation scores and a virtual
 * phone number; it also sends post praise. Paging state (pageNo, pageCount, reqTime) is shared by
 * getUserPostNum, its callbacks, the pull-down listener and RefreshSectionImpl, and each refresh
 * resets pageNo to 0 and clears the list before reloading. getAdapter must be called before any
 * post page arrives, because handleList and the refresh handlers use the adapter field directly.
 * Every request except praise is tagged with this presenter, so onDetach can cancel it.
 */
package com.zenvetia.bbs.user;

import android.text.TextUtils;
import android.util.Pair;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zenvetia.bbs.RefreshSection;
import com.zenvetia.bbs.section.SectionInfoPostAdapter;
import com.zenvetia.bbs.user.medal.MedalEntryModel;
import com.zenvetia.bbs.user.medal.MedalHttpResult;
import com.zenvetia.core.entity.UserHonorInfo;
import com.zenvetia.core.entity.UserHonorResult;
import com.zenvetia.core.greendao.entity.PostDetailEntity;
import com.zenvetia.core.net.NetConstant;
import com.zenvetia.core.net.NetEnv;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback2;
import com.zenvetia.core.net.OkHttp.callback.ZenvetiaResultCallback;
import com.zenvetia.core.net.OkHttp.callback.ZenvetiaRsDespCallback;
import com.zenvetia.core.ui.base.BaseMvpPresenter;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.AppInstance;
import com.zenvetia.core.util.L;
import com.zenvetia.core.util.StaffPlatformStatistic;
import com.zenvetia.core.util.ThreadHelper;
import com.zenvetia.core.util.ToastUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserProfilePresenter extends BaseMvpPresenter<UserProfileActivity> {
    private static final String TAG = UserProfileActivity.class.getSimpleName();
    /**
     * Handed to the adapter in getAdapter; it is only cleared or appended in place, never
     * reassigned, and each change is followed by notifyDataSetChanged.
     */
    private List<PostDetailEntity> entityList = new ArrayList<>();
    /**
     * Set only by getUserInfo; both refresh handlers reuse it, so getUserInfo must run before any
     * refresh or they query id 0.
     */
    private int otherUserId;
    /**
     * Number of the last page loaded, 0 meaning none; it is raised before each request, replaced
     * by the server's pageIndex, and lowered again on error.
     */
    private int pageNo = 0;
    private int pageSize = 10;
    /**
     * Total page count from the last response; it stays 0 until the first response arrives.
     */
    private int pageCount;
    /**
     * Server-supplied timestamp echoed back on later page requests; null on the first request and
     * again after a pull-down refresh.
     */
    private String reqTime;
    private SectionInfoPostAdapter adapter;
    private UserProfileActivity act;

    public UserProfilePresenter(UserProfileActivity act) {
        this.act = act;
    }

    /**
     * Creates the adapter once and wires it to the shared list and to the activity as click
     * handler; later calls return the same instance.
     */
    public SectionInfoPostAdapter getAdapter() {
        if (adapter == null) {
            adapter = new SectionInfoPostAdapter(act);
            adapter.setFromMainPage();
            adapter.setEntityList(entityList);
            adapter.setHandleClick(act);
        }
        return adapter;
    }

    /**
     * Loads the next page of the user's posts. When pageNo is 0 a request is always sent;
     * otherwise it stops at the last page, e.g. pageNo 3 with pageCount 3 only hides the refresh
     * header and footer.
     */
    public void getUserPostNum(final int userId) {
        if (act == null) {
            return;
        }
        if (pageNo != 0) {
            if (pageNo >= pageCount) {
                act.hideRefreshLayout();                    // 隐藏pullToRefreshListView的头部和脚部
                return;
            }
        }
        // ++pageNo moves the counter before the response, so the first request asks for page 1,
        // and a second call made before the reply asks for the page after that.
        ZenvetiaOkHttp.post().tag(this).url(NetConstant.NET_RETRIEVE_POSTLIST_BY_USERID)
                .putParams("loginUserId", AccountUtils.getUserId(act))// 用户Id
                .putParams("userId", userId)
                .putParams("reqTime", reqTime)
                .putParams("versionCode", AppInstance.VERSION_CODE)
                .putParams("pageNo", ++pageNo)// 加载页数
                .putParams("pageSize", pageSize)
                .build().execute(new JSONObjectCallback() {
            @Override
            public void onResponse(JSONObject object, int requestId) {
                if (act == null) {
                    return;
                }
                if (object == null) {
                    return;
                }
                try {
                    // Each field is read separately and a missing one is ignored, keeping the
                    // previous value; the server's pageIndex overrides the locally raised pageNo.
                    UserProfilePresenter.this.pageNo = object.getInt("pageIndex");
                } catch (JSONException e) {
                }
                try {
                    UserProfilePresenter.this.pageCount = object.getInt("pageCount");
                } catch (JSONException e) {
                }
                try {
                    UserProfilePresenter.this.reqTime = object.getString("reqTime");
                } catch (JSONException e) {
                }
                // Chooses the footer from the updated counters: pageIndex 3 with pageCount 3 shows
                // the end footer, while pageIndex 2 with pageCount 3 keeps the loading footer.
                if (UserProfilePresenter.this.pageNo >= UserProfilePresenter.this.pageCount) {
                    UserProfilePresenter.this.act.showFooterEnd();
                } else {
                    UserProfilePresenter.this.act.showFooterLoading();
                }
                try {
                    List<PostDetailEntity> list = PostDetailEntity.parseJsonArray(object.getJSONArray("resultList"));
                    UserProfilePresenter.this.handleList(list);
                } catch (JSONException e) {
                    // A missing or bad resultList goes through onError with a null call and
                    // requestId -99999, which shows the click footer, reports an empty result and
                    // lowers pageNo.
                    onError(null, e, -99999);
                }
                UserProfilePresenter.this.act.hideRefreshLayout();
            }

            @Override
            public void onError(Call call, Exception e, int requestId) {
                if (act == null) {
                    return;
                }
                super.onError(call, e, requestId);
                act.hideRefreshLayout();
                act.showFooterClick();
                handleList(null);
                // Undoes the earlier increment so the next pull-up asks for the same page again,
                // e.g. a failed page 2 leaves pageNo at 1.
                pageNo--;
            }
        });
    }

    /**
     * Sends a praise or un-praise for a post. The request has no tag, so onDetach does not cancel
     * it; the callbacks check isViewAttached instead.
     */
    public void masterThumbUpFunction(final int postMasterId, final int isPraise, final int userId) {
        if (act == null) {
            return;
        }
        ZenvetiaOkHttp.post().url(NetConstant.NET_BBS_PRAISE_BY_MASTER_ID)
                .putParams("postMasterId", postMasterId)
                .putParams("userId", userId)
                .putParams("isPraise", isPraise)// 1：赞，0：取消赞
                .build().execute(new ZenvetiaRsDespCallback() {
            @Override
            public void onResponse(String response, int requestId) {
                if (!isViewAttached()) {
                    return;
                }
                // Any non-empty reply text from the server is shown as a toast as it stands.
                if (response == null || response.length() < 1) {
                    return;
                }
                ToastUtil.showShort(response);
            }

            @Override
            public void onError(Call call, Exception e, int requestId) {
                if (isViewAttached()) {
                    ToastUtil.showShort("网络问题,请稍后重试");
                }
            }
        });
    }

    /**
     * Appends a parsed page and tells the view whether it got posts; a null or empty list reports
     * false and leaves the shown list unchanged.
     */
    private void handleList(List<PostDetailEntity> list) {
        if (!isViewAttached()) return;
        if (list == null || list.size() == 0) {
            getMvpView().onQueryPostFinish(false);
        } else {
            entityList.addAll(list);
            adapter.notifyDataSetChanged();
            getMvpView().onQueryPostFinish(true);
        }
    }

    /**
     * Asks the IM service for a virtual number to call the profile user, using the caller's and
     * callee's 263 accounts and employee ids.
     */
    public void getVirtualTel(String userOwn263, int userOwnId) {
        if (act == null) {
            return;
        }
        if (!isViewAttached()) {
            return;
        }
        ZenvetiaOkHttp.post().tag(this).url(NetEnv.getImDomain() + "appImCall/getVirtualTel.do")
                .putParams("account", AccountUtils.get263Account())
                .putParams("accountType", "3")
                .putParams("callerEmployeeId263", AccountUtils.get263Account())
                .putParams("calleeEmployeeId263", userOwn263)
                .putParams("callerEmployeeId", AccountUtils.getEmployeeId(act))
                .putParams("calleeEmployeeId", userOwnId)
                .build().execute(new JSONObjectCallback2() {

            @Override
            public void onError(Call call,
                                Exception e, int requestId) {
                if (isViewAttached()) {
                    ToastUtil.showShort("未获取到号码，可以联系系统管理员");
                }
            }

            @Override
            public void onResponse(JSONObject response, int requestId) {
                if (!isViewAttached()) return;
                if (response == null) {
                    return;
                }
                try {
                    // A flag of 1 opens the dialog only for a non-empty virtualTel; any other flag
                    // shows the server's error text, and a missing field just prints the
                    // exception.
                    if (act != null && response.getInt("flag") == 1) {
                        JSONObject result = response.getJSONObject("resultMessage");
                        String tel = result.getString("virtualTel");
                        if (!TextUtils.isEmpty(tel)) {
                            act.popTelDialog(tel);
                        }
                    } else {
                        ToastUtil.showShort(response.getString("error"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        });
    }

    /**
     * Stores the queried id for the refresh handlers, then loads employee and honor info; on
     * failure it asks the view to request its other info.
     */
    public void getUserInfo(int otherUserId) {
        if (act == null) {
            return;
        }
        this.otherUserId = otherUserId;
        ZenvetiaOkHttp.post().tag(this).url(NetEnv.getImDomain() + "appImEmployeeBook/getEmployeeHonorInfo.do")
                .putParams("account", AccountUtils.get263Account()).putParams("accountType", "3")
                .putParams("querySocialUserId", otherUserId)
                .build().execute(new ZenvetiaResultCallback<UserHonorResult>() {
            @Override
            public void onSuccess(UserHonorResult result) {
                if (!isViewAttached()) return;
                if (result.getResultMessage() != null) {
                    UserHonorInfo.EmployeeInfo userInfo = result.getResultMessage().getEmployeeInfo();
                    if (userInfo != null) {
                        getMvpView().setUserInfo(userInfo);
                    }
                    List<UserHonorInfo.HonorInfoBean> honorInfoBeen =
                            result.getResultMessage().getEmployeeHonorInfoList();
                    // Honors are shown only when employee info came back and the office status is
                    // not "offJob".
                    if (honorInfoBeen != null && userInfo != null && !userInfo.getEmployeeOfficeStatus().equals("offJob")) {
                        getMvpView().setHonorInfo(honorInfoBeen);
                    }
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                if (!isViewAttached()) return;
                getMvpView().requestOtherInfo();
                L.e(TAG, "appImEmployeeBook/getEmployeeHonorInfo.do failed " + errorCode);
            }
        });
    }

    /**
     * Loads the user's change history as date and text pairs; a flag other than 1, or a
     * blacklisted user, passes null to the view.
     */
    public void getUserChangeHistory(int queryUserId) {
        if (act == null) {
            return;
        }
        ZenvetiaOkHttp.post().tag(this).url(NetEnv.getImDomain() + "appImEmployeeBook/getEmployeeChangeInfo.do")
                .putParams("userId", queryUserId)
                .build().execute(new JSONObjectCallback2() {
            @Override
            public void onError(Call call, Exception e, int requestId) {
                L.e(TAG, "failed to query getEmployeeChangeInfo" + (e == null ? "" : e.getMessage()));

            }

            @Override
            public void onResponse(JSONObject response, int requestId) {
                if (!isViewAttached()) return;
                if (response == null) {
                    return;
                }
                // If the flag field is missing, the error is only logged and parsing goes on.
                try {
                    if (response.getInt("flag") != 1) {
                        getMvpView().setUserChangeHistory(null);
                        return;
                    }
                } catch (JSONException je) {
                    L.e(TAG, je.getMessage());
                }
                // Entries keep the server's array order; an empty array gives an empty list rather
                // than null.
                LinkedList<Pair> result = new LinkedList<>();
                try {
                    JSONObject resultMessage = response.getJSONObject("resultMessage");
                    if (resultMessage != null) {
                        // 将用户历史加入到list中
                        if (resultMessage.optBoolean("isBlackList", false)) {
                            getMvpView().setUserChangeHistory(null);
                            return;
                        }
                        JSONArray employeeChangeInfoList = resultMessage.getJSONArray("employeeChangeInfoList");
                        for (int i = 0; i < employeeChangeInfoList.length(); i++) {
                            JSONObject jsonObject = employeeChangeInfoList.getJSONObject(i);
                            String changeDate = jsonObject.optString("changeDate");
                            String changeText = jsonObject.optString("changeText");
                            result.add(new Pair(changeDate, changeText));
                        }
                    }
                    getMvpView().setUserChangeHistory(result);
                } catch (Exception e) {
                    L.e(TAG, e.getMessage());
                }

            }
        });
    }

    /**
     * Loads medal descriptions from the medal domain; the view gets them only when the list is
     * non-empty, and gets a failure call on error.
     */
    public void getMedalInfo(int queryUserId) {
        if (act == null) {
            return;
        }
        ZenvetiaOkHttp.post().tag(this).url(NetEnv.achievedMedalDomain() + "employeeMedal/medalEntry.do")
                .putParams("account", AccountUtils.get263Account())
                .putParams("accountType", "3")
                .putParams("querySocialUserId", queryUserId)
                .build().execute(new ZenvetiaResultCallback<MedalHttpResult>() {
            @Override
            public void onSuccess(MedalHttpResult result) {
                if (!isViewAttached()) return;
                MedalEntryModel successResult = result.getResultMessage();
                if (successResult == null) {
                    return;
                }
                List<String> medalDescList = successResult.getMedalDescList();
                if (medalDescList != null && medalDescList.size() > 0) {
                    getMvpView().setMedalInfo(medalDescList);
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                if (!isViewAttached()) return;
                getMvpView().setFaildInfo();
            }
        });
    }

    /**
     * Loads evaluation data and shows it only when the result says a score exists; failures are
     * only logged.
     */
    public void getEvaluationInfo(int queryUserId) {
        if (act == null) {
            return;
        }
        ZenvetiaOkHttp.post().tag(this).url(NetEnv.getImDomain() + "appImEmployeeBook/getEmployeeEvaluateInfo.do")
                .putParams("userId", queryUserId)
                .build().execute(new ZenvetiaResultCallback<EvaluationResult>() {
            @Override
            public void onSuccess(EvaluationResult result) {
                if (!isViewAttached()) return;
                if (result.getResultMessage() != null && result.getResultMessage().isHaveScore()) {
                    getMvpView().setEvaluationInfo(result.getResultMessage());
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                if (!isViewAttached()) return;
                L.e(TAG, "appImEmployeeBook/getEmployeeEvaluateInfo.do failed " + errorCode);
            }
        });
    }

    /**
     * Pull-down clears the list, resets pageNo and reqTime, and reloads user info, page 1 of the
     * posts and the view's other info; pull-up just asks for the next page, and getUserPostNum
     * stops at the last one.
     */
    public PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListner = new PullToRefreshBase.OnRefreshListener2<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            if (!isViewAttached()) return;
            entityList.clear();
            adapter.notifyDataSetChanged();
            // Records the refresh action for statistics before the reload starts.
            StaffPlatformStatistic.recordAction(getMvpView(), "renew_personal_namecard", "personal_namecard", -1);
            pageNo = 0;
            reqTime = null;
            getUserInfo(otherUserId);
            getUserPostNum(otherUserId);
            getMvpView().requestOtherInfo();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            getUserPostNum(otherUserId);
        }

    };

    /**
     * Refresh hook exposed to other components; unlike pull-down, it keeps reqTime, so the earlier
     * server timestamp is sent again.
     */
    public RefreshSectionImpl refreshSection = new RefreshSectionImpl();

    class RefreshSectionImpl extends RefreshSection {

        @Override
        public void onRefresh() {
            if (!isViewAttached()) return;
            // The clear is queued to the UI thread, while the pageNo reset and both requests start
            // at once on the calling thread.
            ThreadHelper.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    entityList.clear();
                    adapter.notifyDataSetChanged();
                }
            });
            pageNo = 0;
            getUserPostNum(otherUserId);
            getUserInfo(otherUserId);
        }
    }

    /**
     * Nulls the activity so callbacks that check act return early, and cancels every request
     * tagged with this presenter.
     */
    @Override
    public void onDetach() {
        act = null;
        ZenvetiaOkHttp.getInstance().cancelTag(this);
    }
}
