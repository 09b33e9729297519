/*
 * Drives a user-profile screen: it sends form POST requests through ZenvetiaOkHttp and hands each
 * parsed reply to the owning UserProfileActivity, which does all the drawing. Posts are paged into
 * one shared list that the lazily built SectionInfoPostAdapter displays, and pageIndex, pageCount
 * and reqTime are kept between requests. loadUserInfo stores the profiled user's id in the userId
 * field. The pull-down handler reuses that id to reload posts, follow status, profile and both
 * friend counts. The activity must implement HandleClick and ImageHandleClick, and getAdapter must
 * run before posts arrive, because the refresh and append code use the adapter field directly.
 */
package com.zenvetia.staffapp.ui.setting;

import android.util.Log;
import android.widget.ListView;
import android.widget.Toast;

import cn.finalteam.toolsfinal.coder.MD5Coder;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zenvetia.staffapp.entity.PostDetailEntity;
import com.zenvetia.staffapp.net.NetConstant;
import com.zenvetia.staffapp.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.staffapp.net.OkHttp.callback.JSONArrayCallback;
import com.zenvetia.staffapp.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.staffapp.net.OkHttp.callback.JSONObjectCallback2;
import com.zenvetia.staffapp.net.OkHttp.callback.ZenvetiaRsDespCallback;
import com.zenvetia.staffapp.ui.bbs.HandleClick;
import com.zenvetia.staffapp.ui.bbs.ImageHandleClick;
import com.zenvetia.staffapp.ui.bbs.SectionInfoPostAdapter;
import com.zenvetia.staffapp.util.AccountUtils;
import com.zenvetia.staffapp.util.UserActionStatisticUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserProfilePresenter {
    private static final String LOG_TAG = UserProfileActivity.class.getSimpleName();

    /**
     * Both paging counters are overwritten from each posts reply; pageIndex 0 means no page has
     * been loaded yet.
     */
    private int pageCount;
    /**
     * Starts null and is replaced by the reqTime of each posts reply, which the next page request
     * sends back.
     */
    private String reqTime;
    /**
     * Set only by loadUserInfo; the refresh listener uses it as the profiled user's id.
     */
    private int userId;
    /**
     * The same list instance is given to the adapter in getAdapter, so clear and addAll here
     * change what the list shows once notifyDataSetChanged runs.
     */
    private List<PostDetailEntity> entities;
    private int pageIndex;
    private int pageSize;

    /**
     * True after a pull-down and false after a pull-up; forwarded to recordPostDetails when a page
     * is handled.
     */
    private boolean isRefreshing;

    private SectionInfoPostAdapter adapter;

    private UserProfileActivity activity;

    public UserProfilePresenter(UserProfileActivity activity) {
        this.activity = activity;
        this.entities = new ArrayList<>();this.pageIndex = 0;
        // Fixed at 10 and sent with every posts request.
        this.pageSize = 10;
    }

    public SectionInfoPostAdapter getAdapter() {
        // Built once, and later calls return the same adapter; the two casts throw
        // ClassCastException if the activity lacks either listener interface.
        if (adapter == null) {
            adapter = new SectionInfoPostAdapter(activity);
            adapter.setSectionMode();
            adapter.setPosts(entities);
            adapter.setClickListener((HandleClick) activity);
            adapter.setImageClickListener((ImageHandleClick) activity);
        }
        return adapter;
    }

    /**
     * Pull-down restarts paging and reloads the whole header; pull-up only asks for the next page.
     */
    public PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // The list is emptied on the UI thread, where the adapter reads it, before page 1 is
            // requested again.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    entities.clear();
                    adapter.notifyDataSetChanged();
                }
            });
            // Resetting to 0 lets loadPosts's guard pass, and its pre-increment then requests page
            // 1.
            pageIndex = 0;
            loadPosts(userId);
            loadFollowStatus(userId);
            loadUserInfo(userId);
            loadOtherUserFriendCount(userId);
            // Unlike the other calls, this counts the logged-in user's friends, not the profiled
            // user's.
            loadFriendCount(AccountUtils.getIntUserId(activity));
            // Set after the requests are issued; the value is read when a page reply is handled.
            isRefreshing = true;
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            loadPosts(userId);
            isRefreshing = false;
        }
    };


    /**
     * Requests the next page only while pages remain: pageIndex 0 always passes, otherwise
     * pageIndex must be below pageCount. With pageCount 3, pages 1, 2 and 3 are fetched, and a
     * fourth pull-up only stops the refresh indicator. The increment inside the parameter list
     * advances pageIndex before any reply, which is why onError steps it back.
     */
    public void loadPosts(final int targetUserId) {
        if (pageIndex == 0 || pageIndex < pageCount) {
            ZenvetiaOkHttp.newPostFormBuilder().url(NetConstant.USER_POSTS)
                    .putParams("loginUserId", (Object) AccountUtils.getUserId(activity))
                    .putParams("userId", targetUserId)
                    .putParams("reqTime", (Object) reqTime)
                    .putParams("pageNo", ++pageIndex)
                    .putParams("pageSize", pageSize)
                    .withContext(activity).build().execute(new JSONObjectCallback() {
                @Override
                public void onResponse(Object response, int id) {
                    handleResponse((JSONObject) response, id);
                }

                public void handleResponse(JSONObject response, int id) {
                    if (response == null)
                        return;
                    try {
                        // Each field is read in its own try, so a missing one keeps the earlier
                        // value without skipping the rest; the reply's pageIndex replaces the
                        // locally incremented one.
                        pageIndex = response.getInt("pageIndex");
                    } catch (JSONException e) {
                    }
                    try {
                        pageCount = response.getInt("pageCount");
                    } catch (JSONException e) {
                    }
                    try {
                        reqTime = response.getString("reqTime");
                    } catch (JSONException e) {
                    }
                    try {
                        activity.updateTotalCount(response.getInt("totalCount"));
                    } catch (JSONException e) {
                    }
                    // At the last page (pageIndex 3 with pageCount 3) the activity gets
                    // onLoadMoreError; before it, onLoadMoreEnd.
                    if (pageIndex >= pageCount) {
                        activity.onLoadMoreError();
                    } else {
                        activity.onLoadMoreEnd();
                    }
                    try {
                        List<PostDetailEntity> posts =
                                PostDetailEntity.parseJsonArray(response.getJSONArray("resultList"));
                        appendPosts(posts);
                        UserActionStatisticUtil.recordPostDetails(activity, posts, isRefreshing, "personal_homepage");
                    } catch (JSONException e) {
                        // A missing or malformed resultList takes the same path as a network
                        // failure: pageIndex is stepped back by one and the retry footer is shown.
                        onError(null, e, -99999);
                    }
                    activity.stopRefresh();
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    super.onError(call, e, id);
                    activity.stopRefresh();
                    activity.showFooterRetry();
                    // Undoes the pre-increment made when the request was built, so the same page
                    // is asked for next time.
                    pageIndex--;
                }
            });
        } else {
            // Past the last page no request is sent; only the refresh indicator is stopped.
            activity.stopRefresh();
        }
    }

    /**
     * post goes out as postMasterId and type as isPraise. Only the reply text is shown, and a null
     * or empty reply shows nothing. A network failure shows a fixed toast.
     */
    public void praisePost(int post,int type, final int userId) {
        UserProfileActivity context = activity;
        ZenvetiaOkHttp.newPostFormBuilder().url(NetConstant.PRAISE_POST)
                .putParams("postMasterId",post).putParams("userId",userId)
                .putParams("isPraise",type)
                .withContext(activity).build().execute(new ZenvetiaRsDespCallback() {
            @Override
            public void onResponse(Object response, int id) {
                handleRsDesp((String) response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                activity.showToast("网络问题,请稍后重试");
            }

            public void handleRsDesp(final String rsDesp,int id){
                if (rsDesp == null || rsDesp.length() < 1)
                    return;
                Toast.makeText(activity,rsDesp,Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Null or empty pages are dropped; others are appended on the UI thread so the list and the
     * adapter change together.
     */
    private void appendPosts(final List<PostDetailEntity> posts) {
        if (posts == null || posts.size() == 0) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                entities.addAll(posts);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Besides fetching the profile, this records userId for the refresh listener, so it must run
     * before the first pull-down, or the refresh will target id 0.
     */
    public void loadUserInfo(int userId) {
        this.userId = userId;
        ZenvetiaOkHttp.newPostFormBuilder().url(NetConstant.USER_INFO)
                .putParams("userId", (Object) String.valueOf(userId))
                .withContext(activity).build().execute(new JSONObjectCallback() {
            @Override
            public void onResponse(Object response, int id) {
                handleResponse((JSONObject) response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Log.i(LOG_TAG, "onError: getErrorInfo");
            }

            public void handleResponse(JSONObject jsonObject, int id) {
                Log.i(LOG_TAG, "onResponse: response------>" + jsonObject);
                if (jsonObject != null) {
                    activity.updateUserInfo(jsonObject);
                }
            }
        });
    }


    /**
     * Does nothing when no user is logged in, and on the user's own profile it only resets the
     * headers. Otherwise the first element of the returned array decides friendship: status "AC"
     * means friends, any other value means not.
     */
    public void loadFollowStatus(int userId) {
        final String currentUserId = AccountUtils.getUserId(activity);
        if (currentUserId == null || currentUserId.length() == 0)
            return;
        // Ids are compared as strings, so a logged-in id "42" and userId 42 count as the same
        // user.
        if (currentUserId.equals("" + userId)) {
            activity.resetHeaders();
            return;
        }
        ZenvetiaOkHttp.newPostFormBuilder().url(NetConstant.FRIEND_STATUS)
                .putParams("userId", (Object) AccountUtils.getUserId(activity))
                .putParams("followedUserId", userId).build().execute(new JSONArrayCallback() {
            @Override
            public void onResponse(Object response, int id) {
                handleArray((JSONArray) response, id);
            }

            public void handleArray(JSONArray jsonArray, int id) {
                Log.i("dev", "getStatusByUsers: " + jsonArray);

                if (jsonArray != null) {
                    JSONObject jsonObject = null;
                    try {
                        // An empty array makes getJSONObject(0) throw; the exception is swallowed
                        // and no state is updated.
                        jsonObject = jsonArray.getJSONObject(0);
                    } catch (JSONException e) {
                    }
                    if (jsonObject != null) {
                        try {
                            activity.updateFriendState(jsonObject.getString("status").equals("AC"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

        });
    }


    /**
     * The friend count is the length of the FRIEND_LIST array for the profiled user; a null reply
     * and a failure both show 0.
     */
    public void loadOtherUserFriendCount(int id) {
        Log.d("UserProfilePresenter", "request otherUser friends counts id is:" + id);
        ZenvetiaOkHttp.newPostFormBuilder().url(NetConstant.FRIEND_LIST)
                .putParams("userId", id)
                .withContext(activity).build().execute(new JSONArrayCallback() {
            @Override
            public void onResponse(Object response, int id) {
                handleArray((JSONArray) response, id);
            }

            public void handleArray(JSONArray jsonArray, int id) {
                Log.d("UserProfilePresenter", "request otherUser friends result is:" + jsonArray);
                int friendCount = 0;
                if (jsonArray != null) {
                    friendCount = jsonArray.length();
                }
                activity.updateFriendCount(friendCount);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                activity.updateFriendCount(0);
            }
        });
    }

    /**
     * Same request for the logged-in user's id, but here a null reply leaves the shown count
     * unchanged, while a failure sets it to 0.
     */
    public void loadFriendCount(int id) {
        Log.d("UserProfilePresenter", "request friends counts id is:" + id);
        ZenvetiaOkHttp.newPostFormBuilder().url(NetConstant.FRIEND_LIST)
                .putParams("userId", id)
                .withContext(activity).build().execute(new JSONArrayCallback() {
            @Override
            public void onResponse(Object response, int id) {
                handleArray((JSONArray) response, id);
            }

            public void handleArray(JSONArray jsonArray, int id) {
                Log.d("UserProfilePresenter", "request friends counts result is:" + jsonArray);
                if (jsonArray != null) {
                    int friendCount = jsonArray.length();
                    activity.updateMyFriendCount(friendCount);
                }

            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                activity.updateMyFriendCount(0);
            }
        });
    }

    /**
     * userId is the target and the logged-in id goes as followedUserId; rs 1 shows the sent state,
     * and any other rs shows the reply's rsdesp.
     */
    public void sendFriendRequest(int userId) {
        ZenvetiaOkHttp.newPostFormBuilder().url(NetConstant.SEND_FRIEND_REQUEST)
                .putParams("userId", userId)
                .putParams("followedUserId", (Object) AccountUtils.getUserId(activity))
                .withContext(activity).build().execute(new JSONObjectCallback2() {
            @Override
            public void onResponse(Object response, int id) {
                handleResponse((JSONObject) response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                activity.showToast("网络问题,请稍后重试");
            }

            public void handleResponse(JSONObject jsonObject, int id) {
                Log.i("dev", "sendFriendRequstByUserId: " + jsonObject);

                if (jsonObject != null) {
                    try {
                        int errorCode = jsonObject.getInt("rs");
                        // rsdesp is read before rs is checked, so a reply without it ends in the
                        // catch and shows the network toast, even when rs is 1.
                        String error = jsonObject.getString("rsdesp");
                        if (errorCode == 1) {
                            activity.showRequestSent();
                        } else {
                            activity.showToast(error);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        activity.showToast("网络问题,请稍后重试");
                    }
                }
            }
        });
    }

    /**
     * Kept between calls: a field missing from a reply, or a failed request, reports the previous
     * values, which start at 0.
     */
    int attendCount = 0;
    long attendTime = 0;

    public void loadAttendInfo(int userId) {
        ZenvetiaOkHttp.newPostFormBuilder()
                .url("mobile_uc/my_lesson/queryAttendInfoByUserId.action")
                .putParams("userId", userId).build().execute(new JSONObjectCallback() {
            @Override
            public void onResponse(Object response, int id) {
                handleResponse((JSONObject) response, id);
            }

            public void handleResponse(JSONObject jsonObject, int id) {
                Log.i("getAttendInfo", "getAttendInfo: response------------>" + jsonObject);
                if (jsonObject != null) {
                    try {
                        attendCount = jsonObject.getInt("attendCount");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        attendTime = jsonObject.getLong("attendTime");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    activity.updateStat(attendCount, attendTime);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                activity.updateStat(attendCount, attendTime);

            }
        });
    }

    /**
     * The VIP result is chained into loadTeacherStatus, so updateFriendAndVipState runs only after
     * both replies parse; isVip is true only for the value 1.
     */
    public void loadVipStatus(final int userId) {
        ZenvetiaOkHttp.newPostFormBuilder().url("mobile_uc/my_lesson/queryIsVIPByUserId.action")
                .putParams("userId", (Object) String.valueOf(userId))
                .build().execute(new JSONObjectCallback() {
            @Override
            public void onResponse(Object response, int id) {
                handleResponse((JSONObject) response, id);

            }
            public void handleResponse(JSONObject jsonObject, int id) {
                Log.i("queryIsVIPByUserId", "queryIsVIPByUserId: jsonObject------------>" + jsonObject);
                if (jsonObject != null) {
                    try {
                        boolean isVip = jsonObject.getInt("isVip") == 1;
                        loadTeacherStatus(userId, isVip);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }
        });
    }

    private void loadTeacherStatus(int userId, final boolean isVip) {
        ZenvetiaOkHttp.newPostFormBuilder().url("mobile_uc/my_lesson/queryIsTeacherByUserId")
                .putParams("userId", userId).build().execute(new JSONObjectCallback() {
            @Override
            public void onResponse(Object response, int id) {
                handleResponse((JSONObject) response, id);
            }

            public void handleResponse(JSONObject jsonObject, int id) {
                Log.i(LOG_TAG, "queryIsTeacherByUserId: " + jsonObject);
                // An empty object is ignored like null and leaves the shown state untouched.
                if (jsonObject == null || jsonObject.length() < 1)
                    return;
                try {
                    if (jsonObject.getInt("isTeacher") == 1) {
                        activity.updateFriendAndVipState(isVip, true);
                    } else {
                        activity.updateFriendAndVipState(isVip, false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                if (e != null) {
                    Log.i(LOG_TAG, "queryIsTeacherByUserId error: " + e.getMessage());
                }
            }
        });
    }

    /**
     * 级别
     */
    public void loadScoreRecord(final int targetUserId) {
        // encryptStr is MD5Coder.a applied to the target id joined with a fixed suffix; for id 7
        // the input is "7" followed by that suffix.
        String encryptStr = MD5Coder.a(targetUserId + "ENCRYPT_SALT_PLACEHOLDER");
        ZenvetiaOkHttp.newPostFormBuilder()
                .url("mobile_um/score_system/getScoreRecordList")
                .putParams("userId", (Object) String.valueOf(targetUserId))
                .putParams("encryptStr", (Object) encryptStr)
                .build()
                .execute(new JSONObjectCallback2() {
                    @Override
                    public void onResponse(Object response, int id) {
                        handleResponse((JSONObject) response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("TAG", "getScoreRecord onError" + e.toString());
                    }
                    public void handleResponse(JSONObject jsonObject, int id) {
                        try {
                            // resultMessage is read only when rs is 1; a null reply or any other
                            // rs is just logged.
                            if (jsonObject != null && jsonObject.getInt("rs") == 1) {
                                JSONObject gradeJson = jsonObject.getJSONObject("resultMessage");
                                String gradeCode = gradeJson.getString("gradeCode");
                                if (gradeCode != null) {
                                    activity.updateLevel(gradeCode);
                                }
                            } else {
                                Log.i("TAG", "onResponse: 返回数据失败");
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                });
    }
}
