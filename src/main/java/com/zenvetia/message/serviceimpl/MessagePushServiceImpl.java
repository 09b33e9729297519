/*
 * Handles push notifications reached through ARouter at the registered path; only the IM
 * group-notify callback does any work, and the other two push callbacks are empty. init must run
 * first, because it stores the Context that both the statistics call and the session lookup use. A
 * group notification records a click statistic. For most notify types it then opens that group's
 * chat if a local session row exists, or the home screen if not.
 */
package com.zenvetia.message.serviceimpl;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zenvetia.core.ModuleIntent;
import com.zenvetia.core.greendao.dao.ChatMessageEntity;
import com.zenvetia.core.util.UserActionStatisticUtil;
import com.zenvetia.message.im.common.IMDBHelper;
import com.zenvetia.message.util.CollectionUtil;
import com.zenvetia.router.messageservice.mipushservice.MessagePushService;

import java.util.Map;

/**
 * <p>
 * 小米推送，阿里路由
 */
@Route(path = "/message/MessagePushServiceImpl")
public class MessagePushServiceImpl implements MessagePushService {
    /**
     * Stays null until init is called; no other method assigns it.
     */
    private Context mContext;

    @Override
    public void onPushMessageArrived(final String messageType, final String message) {

    }

    @Override
    public void imPushNotifyMessage(Map<String, String> extra) {
        // With an empty map or no groupNotifyType key, nothing is recorded and nothing is opened.
        if (CollectionUtil.isEmpty(extra) || !extra.containsKey("groupNotifyType")) {
            return;
        }
        int groupNotifyType = Integer.parseInt(extra.get("groupNotifyType"));
        // groupId is parsed without a presence check, so Integer.parseInt throws
        // NumberFormatException on a null or non-numeric value.
        int groupId = Integer.parseInt(extra.get("groupId"));
        UserActionStatisticUtil.recordAction(mContext, "clickpush", "messagepage", groupNotifyType);
        // Every listed case falls through to the single goToChatPage call, so types 0–3 and 5–10
        // open the chat. Type 4 and any unlisted value only record the statistic. For example,
        // type 7 with groupId 12 opens group 12.
        switch (groupNotifyType) {
            //服务开始了
            case 0:
                //服务结束了
            case 1:
                //服务购买成功了
            case 2:
                //服务后台暂停了
            case 3:
                //服务后台恢复了
            case 5:
                //老师班群内在线，提交作业时通知
            case 6:
                //老师批改作业后通知
            case 7:
                //老师后台--通知全部成员
            case 8:
                //助教端--通知全部群成员
            case 9:
                //错题集的错题提交给老师
            case 10:
                //群创建时会有一个默认的欢迎消息
                goToChatPage(groupId);
                break;
            default:
                break;
        }
    }

    /**
     * With no stored session row for the group, the home screen is opened with WhetherPush set to
     * true, clearing the back stack above it. Otherwise the chat for the stored session entity is
     * opened.
     */
    private void goToChatPage(int groupId) {
        ChatMessageEntity entity = IMDBHelper.getSingleSessionFromDB(mContext, groupId);
        if (entity == null) {
            ARouter.getInstance().build("/main/HomeActivity")
                    .withBoolean("WhetherPush", true)
                    .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK)
                    .navigation();
        } else {
            ModuleIntent.intentSunChat(entity);
        }
    }

    @Override
    public void normalPushMessage(String messageType, String jsonStr) {

    }

    @Override
    public void init(Context context) {
        mContext = context;
    }
}
