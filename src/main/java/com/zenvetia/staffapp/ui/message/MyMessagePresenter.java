/*
 * Fetches a user's message-related data from the server and either stores the result locally or
 * passes it back to a screen. Each public method builds one POST request through ZenvetiaOkHttp
 * and handles the reply in an asynchronous callback. Friend requests and teachers are parsed into
 * entities and written through content providers, replacing all existing rows. Chat messages are
 * normalized and handed to IMDBHelper. Friend status, advice chat, attendance and score results go
 * straight to the calling activity or fragment. Only the chat methods use the fragment given to
 * the constructor; the rest act on the screen passed in, and the attendance figures are kept in
 * fields between calls.
 */
package com.zenvetia.staffapp.ui.message;

import com.zenvetia.message.ui.FriendListActivity;

import com.zenvetia.message.ui.NewFriendActivity;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import cn.finalteam.toolsfinal.coder.MD5Coder;

import com.zenvetia.core.greendao.dao.ChatMessageEntity;
import com.zenvetia.core.greendao.dao.FriendRequestEntity;
import com.zenvetia.core.greendao.dao.FriendRequestEntityDao;
import com.zenvetia.core.greendao.dao.TeacherEntity;
import com.zenvetia.core.greendao.dao.TeacherEntityDao;
import com.zenvetia.course.util.AdviceChatEntityUtil;
import com.zenvetia.staffapp.daoutils.ChatMessageEntityUtil;
import com.zenvetia.core.greendao.daoutils.FriendRequestEntityUtil;
import com.zenvetia.core.greendao.daoutils.ScoreRecordEntityUtil;
import com.zenvetia.staffapp.daoutils.TeacherEntityUtil;
import com.zenvetia.course.entity.AdviceChatEntity;
import com.zenvetia.message.im.common.IMDBHelper;
import com.zenvetia.staffapp.net.NetConstant;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONArrayCallback;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback2;
import com.zenvetia.course.ui.vip.CourseRecommendDetailActivity;
import com.zenvetia.usercenter.login.HomeMineFragment;
import com.zenvetia.message.ui.provider.NewFriendListProvider;
import com.zenvetia.staffapp.ui.message.provider.TeacherListProvider;
import com.zenvetia.core.util.TimeUtil;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.Utils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyMessagePresenter {
    private static final String logTag = MyMessagePresenter.class.getSimpleName();
    /**
     * Used by loadChatMessages and saveChatMessages for the user id, for the context of the
     * database insert and for empty-state updates.
     */
    private HomeMessageFragment fragment;
    /**
     * Last attendance count and time received by loadAttendInfo. Both start at 0 and keep their
     * previous value when a reply lacks the key or the request fails, and that value is what gets
     * shown.
     */
    int attendCount = 0;
    long attendTime = 0;

    public MyMessagePresenter(HomeMessageFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Fetches the current user's follow list, then either shows the empty view or replaces the
     * locally stored friend requests with it.
     */
    public void loadFriendRequests(final NewFriendActivity activity) {

        ZenvetiaOkHttp
                .post().url(NetConstant.userFollowListUrl)
                .putParams("userId", AccountUtils.getIntUserId(activity))
                .build().execute(new JSONArrayCallback() {
            @Override
            public void onResponse(JSONArray jsonArray, int i) {
                try {
                    List<FriendRequestEntity> friendRequestList = FriendRequestEntityUtil.parseList(jsonArray);
                    // An empty reply leaves earlier stored rows untouched, because
                    // saveFriendRequests is not called.
                    if (friendRequestList.size() == 0) {
                        activity.showNoData();
                    } else {
                        saveFriendRequests(activity, friendRequestList);
                    }
                } catch (JSONException e) {
                    // A malformed array only ends the loading indicator; nothing is stored.
                    e.printStackTrace();
                    activity.dismissLoadingOnUiThread();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                activity.dismissLoadingOnUiThread();
            }
        });
    }

    /**
     * Replaces the whole friend-request table behind NewFriendListProvider: all rows are deleted
     * first, then the new list is written in one bulkInsert call. For a list of 3 entities the
     * array holds 3 ContentValues, one per entity, in list order.
     */
    private void saveFriendRequests(Context context, List<FriendRequestEntity> friendRequestList) {
        // Returning before the delete keeps the old rows when there is nothing new to write.
        if (friendRequestList == null || friendRequestList.size() == 0 ||
                context == null) {
            return;
        }
        // A delete with a null selection clears every row, so repeated loads do not accumulate
        // duplicates.
        context.getContentResolver().delete(NewFriendListProvider.CONTENT_URI, null, null);
        ContentValues[] contentValuesArr = new ContentValues[friendRequestList.size()];
        for (int i = 0; i < friendRequestList.size(); i++) {
            FriendRequestEntity entity = friendRequestList.get(i);
            ContentValues values = new ContentValues();
            values.put(FriendRequestEntityDao.Properties.UserId.columnName, entity.getUserId());
            values.put(FriendRequestEntityDao.Properties.UserNickName.columnName, entity.getUserNickName());
            values.put(FriendRequestEntityDao.Properties.CreateTime.columnName, entity.getCreateTime());
            values.put(FriendRequestEntityDao.Properties.DeleteFlag.columnName, entity.getDeleteFlag());
            values.put(FriendRequestEntityDao.Properties.EnterTime.columnName, entity.getEnterTime());
            values.put(FriendRequestEntityDao.Properties.FollowedUserId.columnName, entity.getFollowedUserId());
            values.put(FriendRequestEntityDao.Properties.FollowedUserNickName.columnName, entity.getFollowedUserNickName());
            values.put(FriendRequestEntityDao.Properties.GroupId.columnName, entity.getGroupId());
            values.put(FriendRequestEntityDao.Properties.RequestId.columnName, entity.getRequestId());
            values.put(FriendRequestEntityDao.Properties.ModifyTime.columnName, entity.getModifyTime());
            values.put(FriendRequestEntityDao.Properties.Status.columnName, entity.getStatus());
            values.put(FriendRequestEntityDao.Properties.IsVip.columnName, entity.getIsVip());
            contentValuesArr[i] = values;
        }
        context.getContentResolver().bulkInsert(NewFriendListProvider.CONTENT_URI, contentValuesArr);
    }

    /**
     * Sends the user id plus the app and OS versions, then caches the returned teachers. Parse and
     * network failures are swallowed, so the previous cache stays as it is.
     */
    public void loadTeacherList(final HomeMineFragment mineFragment) {
        ZenvetiaOkHttp.post().url(NetConstant.retrieveTeachersUrl)
                .putParams("userId", AccountUtils.getIntUserId(mineFragment.getContext()))
                .putParams("appVersion", (Object) Utils.getAppVersion(mineFragment.getContext()))
                .putParams("osVersion", (Object) Utils.getOsVersion()).build().execute(new JSONArrayCallback() {
            @Override
            public void onResponse(JSONArray jsonArray, int i) {
                try {
                    List<TeacherEntity> teacherList = TeacherEntityUtil.parseList(jsonArray);
                    // getContext() is read when the reply arrives. If it returns null at that
                    // point, saveTeacherList returns without writing.
                    saveTeacherList(mineFragment.getContext(), teacherList);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }
        });
    }

    /**
     * Uses the same delete-then-bulk-insert replacement as saveFriendRequests, for the table
     * behind TeacherListProvider.
     */
    private void saveTeacherList(Context context, List<TeacherEntity> teacherList) {
        if (teacherList == null || teacherList.size() <= 0 || context == null)
            return;
        context.getContentResolver().delete(TeacherListProvider.contentUri, null, null);
        ContentValues[] contentValuesArr = new ContentValues[teacherList.size()];
        for (int i = 0; i < teacherList.size(); i++) {
            TeacherEntity entity = teacherList.get(i);
            ContentValues values = new ContentValues();
            values.put(TeacherEntityDao.Properties.TeacherId.columnName, entity.getTeacherId());
            values.put(TeacherEntityDao.Properties.Name.columnName, entity.getName());
            values.put(TeacherEntityDao.Properties.PackageId.columnName, entity.getPackageId());
            values.put(TeacherEntityDao.Properties.PackageName.columnName, entity.getPackageName());
            values.put(TeacherEntityDao.Properties.Email.columnName, entity.getEmail());
            values.put(TeacherEntityDao.Properties.IsOnDuty.columnName, entity.getIsOnDuty());
            values.put(TeacherEntityDao.Properties.IsOnline.columnName, entity.getIsOnline());
            contentValuesArr[i] = values;
        }
        context.getContentResolver().bulkInsert(TeacherListProvider.contentUri, contentValuesArr);
    }

    /**
     * Requests one page of chat messages for the user, sending pageSize and pageNum as given. A
     * non-empty page goes to saveChatMessages and an empty one triggers updateEmptyState. A parse
     * failure or network failure triggers refreshEmptyState.
     */
    public void loadChatMessages(int pageSize, int pageNum) {
        ZenvetiaOkHttp
                .post().url(NetConstant.chatMessageListUrl)
                .putParams("userId", AccountUtils.getIntUserId(fragment.getContext()))
                .putParams("reqTime", (Object) "2016-03-24 09:00:00")
                .putParams("pageSize", pageSize)
                .putParams("pageNo", pageNum)
                .putParams("direction", 1)
                .putParams("curMaxMessageId", -1)
                .putParams("curMinMessageId", -1)
                .build().execute(new JSONObjectCallback() {
            @Override
            public void onResponse(JSONObject jsonObject, int i) {
                // A null reply is ignored entirely, so neither empty-state method runs.
                if (jsonObject != null) {
                    try {
                        JSONArray jsonArray = jsonObject.getJSONArray("resultList");
                        List<ChatMessageEntity> messageEntityList = ChatMessageEntityUtil.fromJsonArray(jsonArray);
                        if (messageEntityList == null || messageEntityList.size() == 0) {
                            fragment.updateEmptyState();
                        } else {
                            saveChatMessages(messageEntityList);
                        }
                    } catch (JSONException e) {
                        fragment.refreshEmptyState();
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                fragment.refreshEmptyState();
            }
        });
    }

    /**
     * Rewrites entities in place before storage. For messageType 0, the four sender fields (id,
     * account, nick name, name) are exchanged with the four receiver fields; any other type is
     * stored unchanged. For example, a type 0 message with fromUserId 5 and toUserId 9 is inserted
     * with fromUserId 9 and toUserId 5.
     */
    private void saveChatMessages(List<ChatMessageEntity> messageEntityList) {
        if (messageEntityList == null || messageEntityList.size() == 0) {
            return;
        }
        for (int i = 0; i < messageEntityList.size(); i++) {
            ChatMessageEntity entity = messageEntityList.get(i);
            if (entity.getMessageType() == 0) {// exchange sender and receiver fields
                // The sender values are copied to locals first, because the setters below
                // overwrite them before they are written to the receiver side.
                int fromUserId = entity.getFromUserId();
                String fromUserAccount = entity.getFromUserAccount();
                String fromUserNickName = entity.getFromUserNickName();
                String fromUserName = entity.getFromUserName();
                entity.setFromUserId(entity.getToUserId());
                entity.setFromUserAccount(entity.getToUserAccount());
                entity.setFromUserNickName(entity.getToUserNickName());
                entity.setFromUserName(entity.getToUserName());
                entity.setToUserId(fromUserId);
                entity.setToUserAccount(fromUserAccount);
                entity.setToUserNickName(fromUserNickName);
                entity.setToUserName(fromUserName);
            }
        }
        IMDBHelper.insertChatMessages(fragment.getContext(), messageEntityList);
    }

    /**
     * Sends the user's accept or deny answer for a friend request and, on success, updates that
     * request's status in the local table. userId must be a decimal integer string, since
     * Integer.parseInt parses it while the request is built.
     */
    public void updateFriendRequestStatus(final NewFriendActivity activity, final String status, String userId, final int followedUserId, final int requestId) {
        activity.showLoading();
        ZenvetiaOkHttp.post().url(NetConstant.setFriendResponseUrl)
                .putParams("userId", Integer.parseInt(userId))
                .putParams("followedUserId", followedUserId)
                .putParams("status", (Object) status)
                .build().execute(new JSONObjectCallback() {
            @Override
            public void onResponse(JSONObject jsonObject, int j) {
                activity.hideLoadingDialog();
                String whereClause = FriendRequestEntityDao.Properties.RequestId.columnName + " = ?";
                ContentValues values = new ContentValues();
                // Status "1" is stored as AC; any other value is stored as DENY.
                values.put(FriendRequestEntityDao.Properties.Status.columnName, status.equals("1") ? "AC" : "DENY");
                // Only the row whose RequestId equals requestId changes, so the stored list
                // reflects the choice without a new server load.
                activity.getContentResolver().update(NewFriendListProvider.CONTENT_URI, values, whereClause, new String[]{String.valueOf(requestId)});
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure the local row is left as it was.
                activity.hideLoadingDialog();
                activity.showUpdateFailed();
            }
        });
    }

    /**
     * Posts the user id and followedUserId to deleteFriendRequestUrl. On success it tells the
     * activity to remove the entry at position; the reply body is not inspected.
     */
    public void followFriend(final FriendListActivity activity, final int followedUserId, final int position) {
        ZenvetiaOkHttp
                .post()
                .url(NetConstant.deleteFriendRequestUrl).putParams("userId", (Object) AccountUtils.getUserId(activity))
                .putParams("followedUserId", followedUserId)
                .putParams("osVersion", (Object) Utils.getOsVersion())
                .putParams("appVersion", (Object) Utils.getVersionName(activity))
                .build().execute(new JSONObjectCallback() {
            @Override
            public void onResponse(JSONObject jsonObject, int i) {
                activity.deleteFriend(position, followedUserId);
            }
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                activity.showDeleteFailed();
            }
        });
    }

    /**
     * Static because it needs no fragment. Requests the advice chat partner for the current user,
     * stamped with the current time, and opens the chat with the parsed entity. A missing
     * resultMessage or a network error shows the same short toast, while a null reply does
     * nothing.
     */
    public static void loadAdviceChat(final CourseRecommendDetailActivity activity) {

        ZenvetiaOkHttp.post().url(NetConstant.adviceChatUrl)
                .putParams("userId", AccountUtils.getIntUserId(activity))
                .putParams("userNickName", (Object) AccountUtils.getNickName(activity))
                .putParams("reqTime", (Object) TimeUtil.formatDateTime(System.currentTimeMillis()))
                .build().execute(new JSONObjectCallback2() {
            @Override
            public void onResponse(JSONObject jsonObject, int i) {
                if (jsonObject != null) {
                    try {
                        JSONObject jo = jsonObject.getJSONObject("resultMessage");
                        AdviceChatEntity entity = AdviceChatEntityUtil.fromJson(jo);
                        activity.openChat(entity);
                    } catch (JSONException e) {
                        Toast.makeText(activity, "获得咨询师信息失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(activity, "获得咨询师信息失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches the user's attendance count and time and hands the two fields to updateStudyStats,
     * on a non-null reply and on error alike.
     */
    public void loadAttendInfo(final HomeMineFragment mineFragment) {
        ZenvetiaOkHttp.post()
                .url("mobile_uc/my_lesson/queryAttendInfoByUserId.action")
                .putParams("userId", (Object) AccountUtils.getUserId(mineFragment.getContext()))
                .build().execute(new JSONObjectCallback() {
            @Override
            public void onResponse(JSONObject jsonObject, int i) {
                Log.i("getAttendInfo", "getAttendInfo: response------------>" + jsonObject);
                if (jsonObject != null) {
                    // Each key is read in its own try, so a missing attendCount does not stop
                    // attendTime from being updated, and vice versa.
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
                    mineFragment.updateStudyStats(attendCount, attendTime);
                }
            }
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // Reports the values from the last successful reply, or 0 and 0 if none has
                // arrived.
                mineFragment.updateStudyStats(attendCount, attendTime);
            }
        });
    }

    /**
     * Fetches the user's score total, grade and score history, sending the user id together with
     * its signature.
     */
    public void loadScoreRecords(final HomeMineFragment mineFragment) {
        String userId = AccountUtils.getUserId(mineFragment.getContext());
        // request signature: MD5 of the user id followed by a fixed salt
        String originStr = userId + "<SCORE_API_SALT>";
        String encryptStr = MD5Coder.a(originStr);
        ZenvetiaOkHttp.post()
                .url("mobile_um/score_system/getScoreRecordList")
                .putParams("userId", (Object) userId)
                .putParams("encryptStr", (Object) encryptStr)
                .build().execute(new JSONObjectCallback2() {
            @Override
            public void onResponse(JSONObject jsonObject, int i) {

                Log.i(logTag, "onResponse: " + "threadId---------->" + Thread.currentThread().getId() + "\n" + "threadName---------->" + Thread.currentThread().getName());
                try {
                    Log.i(logTag, "onResponse: " + jsonObject);
                    // Only rs equal to 1 counts as success. Any other value, or a null reply,
                    // leads only to refreshUserStatus.
                    if (jsonObject != null && jsonObject.getInt("rs") == 1) {
                        JSONObject resultMessage = jsonObject.getJSONObject("resultMessage");
                        int scoreAmount = resultMessage.getInt("zenvetiaAmount");
                        String gradeCode = resultMessage.getString("gradeCode");
                        // The score and grade are saved before refreshUserStatus is called and
                        // before the record list is parsed. If recordList is missing, the saved
                        // values and the refresh remain, but setScoreRecords is not called.
                        AccountUtils.setScoreAmount(mineFragment.getContext(), scoreAmount);
                        AccountUtils.setGradeCode(mineFragment.getContext(), gradeCode);
                        mineFragment.refreshUserStatus();
                        ArrayList scoreRecordList = ScoreRecordEntityUtil.parseList(resultMessage.getJSONArray("recordList"));
                        Log.i(logTag, "onResponse: " + "scoreRecordList-------------->" + scoreRecordList);
                        mineFragment.setScoreRecords(scoreRecordList);
                    } else {
                        mineFragment.refreshUserStatus();
                        Log.i(logTag, "onResponse: " + "返回数据失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // On a network failure only refreshUserStatus runs; nothing is saved here.
                Log.d(logTag, "getScoreRecord onError" + e.toString());
                mineFragment.refreshUserStatus();
            }
        });
    }
}
