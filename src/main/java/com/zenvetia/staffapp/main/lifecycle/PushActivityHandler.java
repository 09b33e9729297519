/*
 * When one of the listed activities is finishing and is the root of its task, navigates to
 * /main/HomeActivity through ARouter, so leaving it opens the home screen instead of ending the
 * task.
 */
package com.zenvetia.staffapp.main.lifecycle;

import android.app.Activity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zenvetia.core.LifecycleHandler;

public class PushActivityHandler extends LifecycleHandler.LifecycleCallbackAdapter {

    private static String[] pushActivities = {
            "LikeMeActivity",
            "SystemMessageActivity",
            "ZenvetiaAmountRecordActivity",
            "ReplyMeActivity",
            "GenseeOnliveVideoActivity",
            "ZalreRexOnliveVideoActivity"};

    @Override
    public void onActivityPaused(Activity activity) {
        backWhenIsTaskRootTrue(activity);
    }

    //点通知栏(非应用内消息通知)进入app内功能页面时候，点击返回键返回首页
    private void backWhenIsTaskRootTrue(Activity activity) {
        // Only a pause caused by finishing counts, not one caused by another activity covering
        // this one.
        if (!activity.isFinishing()) return;
        for (String pushActivityName : pushActivities) {
            // The loop stops at the first name that matches, whether or not the activity is the
            // task root.
            if (pushActivityName.equals(activity.getClass().getSimpleName())) {
                if (activity.isTaskRoot()) {
                    ARouter.getInstance().build("/main/HomeActivity").navigation(activity);
                }
                break;
            }
        }
    }
}
