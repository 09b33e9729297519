/*
 * Fetches the signed-in user's friend list with a POST carrying the OS version, the user id and
 * the app version. Once the response parses, it clears the friend content provider, hands the list
 * to the mine fragment and writes the list back to the provider in one bulk insert. The fragment's
 * context is read each time it is needed. saveFriendList can also be called on its own, and then
 * it adds rows without clearing first.
 */
package com.zenvetia.staffapp.ui.message;

import android.content.ContentValues;
import android.content.Context;

import com.zenvetia.core.greendao.dao.FriendEntity;
import com.zenvetia.core.greendao.dao.FriendEntityDao;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONArrayCallback;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.Utils;
import com.zenvetia.message.ui.provider.HomeMineFriendListProvider;
import com.zenvetia.staffapp.daoutils.FriendEntityUtil;
import com.zenvetia.staffapp.net.NetConstant;
import com.zenvetia.usercenter.login.HomeMineFragment;

import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The mine tab's friend list, the part of MyMessagePresenter that the current mine tab calls: the
 * server's list replaces the rows of HomeMineFriendListProvider, which the friend list screen shows.
 */
public class FriendListPresenter {

    public void loadFriendList(final HomeMineFragment mineFragment) {
        ZenvetiaOkHttp
                .post()
                .url(NetConstant.friendListUrl)
                .putParams("osVersion", Utils.getOsVersion())
                .putParams("userId", AccountUtils.getIntUserId(mineFragment.getContext()))
                .putParams("appVersion", Utils.getAppVersionName(mineFragment.getContext()))
                .build().execute(new JSONArrayCallback() {
            @Override
            public void onResponse(JSONArray jsonArray, int i) {
                try {
                    // A JSONException is only printed, which leaves the provider and the fragment
                    // as they were.
                    List<FriendEntity> friendEntityList = FriendEntityUtil.parseList(jsonArray);
                    // The fragment may be detached by the time the response arrives, and then
                    // nothing is cleared, shown or saved.
                    if (mineFragment.getContext() != null) {
                        try {
                            // Deleting first keeps old rows from staying next to the new ones. If
                            // this throws IllegalArgumentException, the error is printed and the
                            // list is still shown and saved.
                            mineFragment.getContext().getContentResolver().delete(HomeMineFriendListProvider.CONTENT_URI, null, null);
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                        mineFragment.setFriendList(friendEntityList);
                        saveFriendList(mineFragment.getContext(), friendEntityList);
                    }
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

    public void saveFriendList(Context context, List<FriendEntity> friendList) {
        // A null list, an empty list or a null context writes nothing, so after the delete above
        // an empty server list leaves the provider empty.
        if (friendList == null || friendList.size() <= 0 || context == null)
            return;
        // Builds one ContentValues per friend, in list order, keyed by the DAO's column names.
        ContentValues[] contentValuesArr = new ContentValues[friendList.size()];
        for (int i = 0; i < friendList.size(); i++) {
            FriendEntity entity = friendList.get(i);
            ContentValues values = new ContentValues();
            values.put(FriendEntityDao.Properties.UserId.columnName, entity.getUserId());
            values.put(FriendEntityDao.Properties.UserNickName.columnName, entity.getUserNickName());
            values.put(FriendEntityDao.Properties.Type.columnName, entity.getType());
            values.put(FriendEntityDao.Properties.PersonalSignature.columnName, entity.getPersonalSignature());
            values.put(FriendEntityDao.Properties.Mobile.columnName, entity.getMobile());
            values.put(FriendEntityDao.Properties.Username.columnName, entity.getUsername());
            values.put(FriendEntityDao.Properties.Nickname.columnName, entity.getNickname());
            values.put(FriendEntityDao.Properties.DeleteFlag.columnName, entity.getDeleteFlag());
            values.put(FriendEntityDao.Properties.IsVip.columnName, entity.getIsVip());
            contentValuesArr[i] = values;
        }
        // Hands all rows to the provider in a single call.
        context.getContentResolver().bulkInsert(HomeMineFriendListProvider.CONTENT_URI, contentValuesArr);
    }
}
