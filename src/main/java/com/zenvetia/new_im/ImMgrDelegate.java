/*
 * ARouter-registered implementation of ImMgrStub that forwards login, logout and push-opened chat
 * requests to ImManager. init must be called first because it stores the application context.
 * login, reLogin and logout do nothing while that context is null.
 */
package com.zenvetia.new_im;

import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zenvetia.core.net.NetEnv;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.AppInstance;
import com.zenvetia.new_im.ui.LyImChatActivity;
import com.zenvetia.new_im.websocket.ImPacketListener;
import com.zenvetia.new_im.websocket.packet.ImLogoutResPacket;
import com.zenvetia.router.imservice.ImMgrStub;

@Route(path = "/message/ImMgrDelegate")
public class ImMgrDelegate implements ImMgrStub {

    Context mContext;


    @Override
    public void login(long imId) {
        // login uses the given IM id, while reLogin reads the stored id from AccountUtils. Both
        // pass the WebSocket domain and the account's name, user id and visit id.
        if (mContext != null) {
            ImManager.getInstance()
                    .init(mContext, imId, NetEnv.getImWsDomain(), AccountUtils.getUserName(mContext), AccountUtils.getUserId(mContext), AccountUtils.getVisitId(mContext));
        }
    }

    @Override
    public void reLogin() {
        if (mContext != null) {
            ImManager.getInstance()
                    .init(mContext, AccountUtils.getEhrIMId(AppInstance.INSTANCE), NetEnv.getImWsDomain(), AccountUtils.getUserName(mContext), AccountUtils.getUserId(mContext), AccountUtils.getVisitId(mContext));
        }
    }

    @Override
    public void logout() {
        if (mContext == null) {
            return;
        }
        // ImManager is released on success, failure and timeout alike, so release runs whatever
        // the outcome of the logout request.
        ImManager.getInstance()  .logout(mContext, NetEnv.getImWsDomain(), new ImPacketListener<ImLogoutResPacket>() {
            @Override
            public void onSuccess(ImLogoutResPacket result) {
                ImManager.getInstance().release();
            }

            @Override
            public void onFailed(String stanza) {
                ImManager.getInstance().release();
            }

            @Override
            public void onTimeOut(String stanza) {
                ImManager.getInstance().release();
            }
        });
    }


    @Override
    public void openImChatActivityFromPush(Bundle bundle) {

        // Missing bundle keys give 0 for the id and type, and null for the name and image.
        long sessionId = bundle.getLong("SESSION_ID");
        String sessionName = bundle.getString("SESSION_NAME");
        String sessionImg = bundle.getString("SESSION_IMG");
        int sessionType = bundle.getInt("SESSION_TYPE");


        Intent intent = LyImChatActivity.newIntent(mContext, sessionId, sessionName,sessionImg , sessionType, true);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        final TaskStackBuilder tsb = TaskStackBuilder.create(mContext);

        // Parent activities declared for LyImChatActivity go first, so back navigation from a
        // push-opened chat lands in them. editIntentAt(0) marks the root of that stack, which is
        // the chat intent itself when no parent is declared.
        tsb.addParentStack(LyImChatActivity.class);
        tsb.addNextIntent(intent);
        tsb.editIntentAt(0).putExtra("WhetherPush",true);
        mContext.startActivities(tsb.getIntents());
    }

    @Override
    public void init(Context context) {
        // Keeping the application context means the delegate never holds on to an activity.
        mContext = context.getApplicationContext();
    }


}
