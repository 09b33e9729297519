package com.melsanor.melsanor_live_sdk.listener;

/**
 * A courseware page was loaded or failed to load.
 */
public interface CoursewareListener {
    void onCoursewareLoadSuccess(int courseId, int pageId, int step);

    void onCoursewareLoadFailed(int courseId, int pageId, int step);
}
