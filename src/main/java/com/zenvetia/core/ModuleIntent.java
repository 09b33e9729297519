/*
 * Static helpers that open screens in other modules through ARouter paths, putting each argument
 * in as a named extra and then navigating. Nothing is returned. The path strings and extra keys
 * must match what the target screens are registered under and read, because nothing checks them at
 * compile time.
 */
package com.zenvetia.core;

import android.content.Context;
import android.net.Uri;
import android.os.Parcelable;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Opens other modules' screens by route, so a module needs no compile-time link to them.
 */
public class ModuleIntent {

    private ModuleIntent() {
    }

    // ---------------------------------------------------------------- web

    public static void intentWeb(String url, boolean isShowMore, String title) {
        intentWeb(url, isShowMore, title, false);
    }

    public static void intentWeb(Uri uri, boolean isShowMore, String title) {
        // A null uri is passed on as a null url instead of being dereferenced, and isClose
        // defaults to false.
        intentWeb(uri == null ? null : uri.toString(), isShowMore, title, false);
    }

    public static void intentWeb(String url, boolean isShowMore, boolean isClose, String title) {
        // Takes the same values as the four-argument form with title and isClose swapped, and only
        // reorders them, so callers must watch which position each boolean sits in.
        intentWeb(url, isShowMore, title, isClose);
    }

    /**
     * The in-app browser on url; isShowMore shows its menu button, isClose hides its close button.
     */
    public static void intentWeb(String url, boolean isShowMore, String title, boolean isClose) {
        // The four values go out as extras under the keys url, isShowMore, title and isClose, and
        // a null url or title is put in as it is.
        ARouter.getInstance().build("/core/ZenvetiaWebActivity")
                .withString("url", url)
                .withBoolean("isShowMore", isShowMore)
                .withString("title", title)
                .withBoolean("isClose", isClose)
                .navigation();
    }

    // ---------------------------------------------------------------- forum

    /**
     * The forum profile page of a user.
     */
    public static void intentUser(int userId) {
        ARouter.getInstance().build("/bbs/user").withInt("otherUserId", userId).navigation();
    }

    public static void intentUser(int userId, Context context) {
        // Works like the one-argument form but hands the caller's context to navigation.
        ARouter.getInstance().build("/bbs/user").withInt("otherUserId", userId)
                .navigation(context);
    }

    /**
     * The topic detail page of topicId.
     */
    public static void intentTopicList(int topicId, String fromTopic) {
        // Passes topicId and fromTopic unchanged to BBSIntent.intentTopic, and no route is built
        // here.
        BBSIntent.intentTopic(topicId, fromTopic);
    }

    /**
     * The page for writing a new post.
     */
    public static void intentPostPage() {
        // Reuses the /bbs/bbs route and picks this page through the fragment extra, so that string
        // must stay in step with the target screen.
        ARouter.getInstance().build("/bbs/bbs")
                .withString("fragment", "SectionSendPostFragment")
                .navigation();
    }

    // ---------------------------------------------------------------- course

    public static void intentVip() {
        ARouter.getInstance().build("/course/CoursePackagesActivity").navigation();
    }

    public static void intentCourseQuestions(int position) {
        // The position is sent under the key package_intent_key, not under a name of its own.
        ARouter.getInstance().build("/course/CourseQuestionsActivity")
                .withInt("package_intent_key", position)
                .navigation();
    }

    public static void intentFreeCourse(int courseId) {
        ARouter.getInstance().build("/course/HomeFreeCourseActivity")
                .withInt("courseId", courseId)
                .navigation();
    }

    // ---------------------------------------------------------------- message

    public static void intentLikeMe() {
        ARouter.getInstance().build("/message/LikeMeActivity").navigation();
    }

    public static void intentReplyMe() {
        ARouter.getInstance().build("/message/ReplyMeActivity").navigation();
    }

    public static void intentSunChat(Parcelable chatMessageEntity) {
        ARouter.getInstance().build("/message/SunChatActivity")
                .withParcelable("chat_message_entity", chatMessageEntity)
                .navigation();
    }
}
