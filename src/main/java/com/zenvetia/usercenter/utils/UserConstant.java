package com.zenvetia.usercenter.utils;

import android.net.Uri;

import com.zenvetia.core.util.AppInstance;

public class UserConstant {
    public static final String AUTHORITY =
            AppInstance.APPLICATION_ID + ".ui.message.provider.HomeMineFriendListProvider";
    public static final String BASE_PATH = "mFriendList";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + BASE_PATH);

    /**
     * Same pattern for the teacher list, ending in /teacherList.
     */
    public static final String AUTHORITY_TEAChER =
            AppInstance.APPLICATION_ID + ".ui.message.provider.TeacherListProvider";
    public static final String BASE_PATH_TEAChER = "teacherList";
    public static final Uri CONTENT_URI_TEAChER = Uri.parse("content://" + AUTHORITY_TEAChER + "/" + BASE_PATH_TEAChER);
}
