package com.zenvetia.core;

import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Opens the forum's screens by route, for modules that do not depend on the forum.
 */
public class BBSIntent {

    private BBSIntent() {
    }

    /**
     * The forum page holding the named fragment, showing the post postMasterId.
     */
    public static void intentPostDetail(String fragment, int postMasterId) {
        Bundle bundle = new Bundle();
        bundle.putInt("postMasterId", postMasterId);
        ARouter.getInstance().build("/bbs/bbs")
                .withString("fragment", fragment)
                .withBundle("bundle", bundle)
                .navigation();
    }

    /**
     * The floor (one reply and its comments) postSlaveId.
     */
    public static void intentPostFloor(int postSlaveId, boolean fromMessage) {
        Bundle bundle = new Bundle();
        bundle.putInt("postSlaveId", postSlaveId);
        bundle.putBoolean("fromMessage", fromMessage);
        ARouter.getInstance().build("/bbs/bbs")
                .withString("fragment", "PostFloorFragment")
                .withBundle("bundle", bundle)
                .navigation();
    }

    public static void intentTopic(int topicId, String fromTopic) {
        ARouter.getInstance().build("/bbs/topicdetail")
                .withInt("topicId", topicId)
                .withString("fromTopic", fromTopic)
                .navigation();
    }

    public static void intentTopic(String topicTitle, String fromTopic) {
        ARouter.getInstance().build("/bbs/topicdetail")
                .withString("topicTitle", topicTitle)
                .withString("fromTopic", fromTopic)
                .navigation();
    }
}
