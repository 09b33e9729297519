package com.zenvetia.core.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zenvetia.core.event.MessageEvent;
import com.zenvetia.core.ui.base.BaseApplication;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.AppInstance;
import com.zenvetia.core.util.L;
import com.zenvetia.core.util.StaffPlatformStatistic;
import com.zenvetia.router.imservice.ImMgrStub;
import com.zenvetia.router.messageservice.mipushservice.UserCenterPushService;
import com.tencent.stat.StatService;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Stateless singleton that routes a clicked notification's payload to the matching screen.
 */
public class PushHandler {
    private static PushHandler instance;

    private PushHandler() {
    }

    public static PushHandler getInstance() {
        if (instance == null) {
            synchronized (PushHandler.class) {
                if (instance == null) instance = new PushHandler();
            }
        }
        return instance;
    }


    /**
     * A push has arrived (not clicked): keeps the unread state the message screens show and tells
     * them by a MessageEvent. content is the notification text.
     */
    public void onNotificationMessageArrived(Context ctx, Map<String, String> map, String content) {
        if (map == null || map.isEmpty()) {
            return;
        }
        String messageSource = map.get("messageSource");
        String messageType = map.get("message_type");
        if ("workMessageList".equals(messageSource)) {
            EventBus.getDefault().post(new MessageEvent(1, content, MessageEvent.JOB));
        } else if ("systemMessageList".equals(messageSource) || "SYSTEM_NOTICE".equals(messageType)) {
            EventBus.getDefault().post(new MessageEvent(1, content, MessageEvent.SYS));
        } else if ("MY_REPLY".equals(messageType)) {
            int count = AccountUtils.getReplyCount(ctx) + 1;
            AccountUtils.saveReplyCount(ctx, count);
            AccountUtils.saveReplyRemark(ctx, content);
            EventBus.getDefault().post(new MessageEvent(count, content, MessageEvent.REPLYME));
        } else if ("MY_PRAISE".equals(messageType)) {
            AccountUtils.saveHasNewPraise(ctx, true);
            AccountUtils.saveMyPraiseRemark(ctx, content);
            EventBus.getDefault().post(new MessageEvent(1, content, MessageEvent.LIKE));
        }
    }

    public void onNotificationClicked(Context ctx, Map<String, String> map) {
        Log.e("NEAL", "PushHandler#onNotificationClicked()");
        // A click with no payload just opens the home screen through the user-center service.
        if (map == null || map.isEmpty()) {
            UserCenterPushService serviceImpl =
                    (UserCenterPushService) ARouter.getInstance().build("/usercenter/UserCenterPushServiceImpl").navigation();
            serviceImpl.openHomeAty();
            Log.e("NEAL", "PushHandler#onNotificationClicked->openHomeAty()");
            return;
        }
        if (!AppInstance.isRelease()) {
            for (String key : map.keySet()) {
                L.d("PUSH", key + ":" + map.get(key));
            }
        }

        // "-1" marks a missing or empty messageId in the statistics.
        String messageId = "-1";
        if (!TextUtils.isEmpty(map.get("messageId"))) {
            messageId = map.get("messageId");
        }

        // CA打点
        StaffPlatformStatistic.recordAction(ctx, "clickpush", "messagepage", messageId);
        String pushType = map.get("push_type");
        if (!TextUtils.isEmpty(pushType)) {
            StaffPlatformStatistic.recordAction(ctx, pushType, "messagepage", messageId);
        }

        // Marked before any routing, including the paths that later return without navigating.
        BaseApplication.setFromPush(true);
        try {
            // A jumpAddr overrides messageSource routing. If its JSON is malformed or lacks the
            // "android" key, the exception is caught and routing falls through to messageSource.
            String jumpAddr = map.get("jumpAddr");
            if (!TextUtils.isEmpty(jumpAddr)) {
                JSONObject jsonObject = new JSONObject(jumpAddr);
                String jumpUrl = jsonObject.getString("android");
                if (!TextUtils.isEmpty(jumpUrl)) {
                    // Only http and https URLs open the web screen. The title falls back to "活动"
                    // when pushTitle is absent.
                    if (jumpUrl.startsWith("http://") || jumpUrl.startsWith("https://")) {

                        EventBus.getDefault().post(new MessageEvent(-1, "", 4));

                        String title;
                        if (jsonObject.has("pushTitle")) {
                            title = jsonObject.getString("pushTitle");
                        } else {
                            title = "活动";
                        }
                        ARouter.getInstance()
                                .build("/core/ZenvetiaWebActivity")
                                .withString("url", jumpUrl)
                                .withBoolean("dontAppend", true)
                                .withString("title", title)
                                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK)
                                .navigation();
                        return;
                    } else if (jumpUrl.startsWith("/")
                            && !jumpUrl.endsWith("/")
                            && jumpUrl.lastIndexOf("/") != 0) {

                        EventBus.getDefault().post(new MessageEvent(-1, "", 4));
                        String extra = "";
                        if (!TextUtils.isEmpty(map.get("extra"))) {
                            extra = map.get("extra");
                        }
                        ARouter.getInstance().build(jumpUrl)
                                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK)
                                .withString("extra", extra)
                                .navigation();
                        return;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        String messageSource = map.get("messageSource");
        // Without a messageSource, nothing further is opened.
        if (messageSource == null || messageSource.length() == 0) return;

        if (messageSource.equals("IMPush")) {
            String session_id = map.get("SESSION_ID");
            String session_name = map.get("SESSION_NAME");
            String session_img = map.get("SESSION_IMG");
            String session_type = map.get("SESSION_TYPE");
            // All four session fields must be present. A non-numeric id or type is caught below,
            // and nothing is opened.
            if (TextUtils.isEmpty(session_id)
                    || TextUtils.isEmpty(session_name)
                    || TextUtils.isEmpty(session_img)
                    || TextUtils.isEmpty(session_type)) return;
            Bundle bundle = new Bundle();
            try {
                bundle.putLong("SESSION_ID", Long.parseLong(session_id));
                bundle.putString("SESSION_NAME", session_name);
                bundle.putString("SESSION_IMG", session_img);
                bundle.putInt("SESSION_TYPE", Integer.parseInt(session_type));
                ImMgrStub stub = (ImMgrStub) ARouter.getInstance().build("/message/ImMgrDelegate").navigation();
                if (stub != null) stub.openImChatActivityFromPush(bundle);
                return;
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return;
            }
        } else if (messageSource.equals("attendRemind")) {
            // A logged-out user is sent to sign-in instead. The attendance statistics below are
            // recorded only when the clock-in screen opens.
            if (AccountUtils.getLoginStatus(ctx) == false) {
                ARouter.getInstance().build("/main/ZenvetiaSignInActivity")
                        .withBoolean("WhetherPush", true)
                        .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK)
                        .navigation();
                return;
            }
            ARouter.getInstance().build("/ehr/attendance/ClockInActivity").withBoolean("WhetherPush", true)
                    .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK)
                    .navigation();
            StaffPlatformStatistic.recordAction(ctx, "signremindpage_push", "signremind_push", "-1");
            StatService.trackCustomEvent(ctx, "signremindpage_push");

        } else if (messageSource.equals("workMessageList")) {
            EventBus.getDefault().post(new MessageEvent(-1, "", 4));
            ARouter.getInstance().build("/message/WorkNoticeActivity")
                    .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK)
                    .navigation();
            return;
        } else if (messageSource.equals("systemMessageList")) {
            ARouter.getInstance().build("/message/SystemMessageActivity")
                    .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK)
                    .navigation();
        } else {
            String userId = map.get("userId");
            String message_type = map.get("message_type");
            String jsonStr = map.get("jsonStr");
            int relId = 0;
            String relName = "";
            int hasSmallCourse = 0;
            String quizzesGroupId = "";
            String liveProvider = "";
            String liveWebcastid = "";
            // Keys are read in order, and the first missing or mistyped key aborts the rest. For
            // example, a payload without liveWebcastid leaves hasSmallCourse at 0 and
            // quizzesGroupId at "".
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                relId = jsonObject.getInt("relId");
                relName = jsonObject.getString("relName");
                liveProvider = jsonObject.getString("liveProvider");
                liveWebcastid = jsonObject.getString("liveWebcastid");
                hasSmallCourse = jsonObject.getInt("hasSmallCourse");
                quizzesGroupId = jsonObject.getString("quizzesGroupId");
            } catch (Exception e) {
                e.printStackTrace();
            }

            switch (message_type) {
                // Free courses always pass quizzesGroupId "0" and courseisTraining 0. Providers
                // other than gensee and talk-fun open nothing.
                case "FREE_COURSE":
                    if (liveProvider == null) return;
                    if (liveProvider.equals("gensee")) {
                        ARouter
                                .getInstance()
                                .build("/course/genseeonlivevideoactivity")
                                .withString("courseOnShowId", liveWebcastid)
                                .withString("productionName", relName)
                                .withInt("teachUnitId", relId)
                                .withString("quizzesGroupId", "0")
                                .withBoolean("courseFreeTalkTrue", true)
                                .withInt("courseisTraining", 0)
                                .withBoolean("WhetherPush", true)
                                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK)
                                .navigation();

                    } else if (liveProvider.equals("talk-fun")) {
                        ARouter
                                .getInstance()
                                .build("/course/talkfunonlivevideoactivity")
                                .withString("courseOnShowId", liveWebcastid)
                                .withString("productionName", relName)
                                .withInt("teachUnitId", relId)
                                .withString("quizzesGroupId", "0")
                                .withBoolean("courseFreeTalkTrue", true)
                                .withBoolean("WhetherPush", true)
                                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK)
                                .navigation();
                    }
                    break;
                // VIP courses pass the parsed quizzesGroupId and hasSmallCourse. The talk-fun
                // screen gets no courseisTraining extra.
                case "VIP_COURSE":
                    if (liveProvider == null) return;
                    if (liveProvider.equals("gensee")) {
                        ARouter
                                .getInstance()
                                .build("/course/genseeonlivevideoactivity")
                                .withString("courseOnShowId", liveWebcastid)
                                .withString("productionName", relName)
                                .withInt("teachUnitId", relId)
                                .withString("quizzesGroupId", quizzesGroupId)
                                .withBoolean("courseFreeTalkTrue", false)
                                .withInt("courseisTraining", hasSmallCourse)
                                .withBoolean("WhetherPush", true)
                                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK)
                                .navigation();
                    } else if (liveProvider.equals("talk-fun")) {
                        ARouter
                                .getInstance()
                                .build("/course/talkfunonlivevideoactivity")
                                .withString("courseOnShowId", liveWebcastid)
                                .withString("productionName", relName)
                                .withInt("teachUnitId", relId)
                                .withString("quizzesGroupId", quizzesGroupId)
                                .withBoolean("courseFreeTalkTrue", false)
                                .withBoolean("WhetherPush", true)
                                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK)
                                .navigation();
                    }
                    break;
                case "MY_REPLY":
                    EventBus.getDefault().post(new MessageEvent(0, "", 3));
                    // The stored reply remark and count are reset before the reply list opens.
                    AccountUtils.saveReplyRemark(ctx, "");
                    AccountUtils.saveReplyCount(ctx, 0);
                    ARouter.getInstance().build("/message/ReplyMeActivity").withBoolean("WhetherPush", true)
                            .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK)
                            .navigation();
                    break;
                case "MY_PRAISE":
                    AccountUtils.saveHasNewPraise(ctx, false);
                    AccountUtils.saveMyPraiseRemark(ctx, "");
                    EventBus.getDefault().post(new MessageEvent(0, "", 7));
                    ARouter.getInstance().build("/message/LikeMeActivity").withBoolean("WhetherPush", true)
                            .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK)
                            .navigation();
                    break;
                case "SYSTEM_NOTICE":
                    EventBus.getDefault().post(new MessageEvent(-1, "", 1));
                    ARouter.getInstance().build("/message/SystemMessageActivity").withBoolean("WhetherPush", true)
                            .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK)
                            .navigation();
                    break;
                case "MY_PAYMENT":
                    ARouter.getInstance().build("/usecenter/ZenvetiaAmountRecordActivity").withBoolean("WhetherPush", true)
                            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation();
                    break;
                // WEB_URL and unlisted types open nothing.
                case "WEB_URL":
                    break;
            }

        }
    }

}
