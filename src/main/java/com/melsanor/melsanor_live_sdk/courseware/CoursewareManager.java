package com.melsanor.melsanor_live_sdk.courseware;

import com.melsanor.melsanor_live_sdk.courseware.ui.CourseWareView;

/**
 * Ties the courseware view to the operation queue: operations due at the player's time are
 * drawn on the attached view.
 */
public class CoursewareManager {

    private static final CoursewareManager INSTANCE = new CoursewareManager();

    public static CoursewareManager getInstance() {
        return INSTANCE;
    }

    public void attach(CourseWareView view) {
        CoursewareOperationQueue.getInstance().setListener(view);
    }

    /** time: ms of the room's time the player has reached. */
    public void syncTime(long time) {
        CoursewareOperationQueue.getInstance().dispatchDue(time);
    }

    public void release() {
        CoursewareOperationQueue.getInstance().release();
    }
}
