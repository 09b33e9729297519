/*
 * String keys and int markers referenced by other classes. None of the fields is final, so each
 * one can be reassigned at run time and every later reader sees the new value.
 */
package com.zenvetia.staffapp.util;

public class KeyConstant {
     public static String LAST_REQUEST_TIME="last_request_time";
    // 用于判断是否已经显示过引导页
    public static String GUIDE_PAGE_SHOWED = "guide_page_showed";
    /**
     * This is a separate key from GUIDE_PAGE_SHOWED, so a flag stored under one says nothing about
     * the other.
     */
    public static String GUIDE_PAGE_SHOWED_264 = "guide_page_showed_264";
    public static String VERIFY_CODE = "verify_code";  // 验证码
    public static String HAS_NICKNAME_LOG = "hasNicknameLog";  // 是否输入过昵称的flag
    public static String QUESTION_LIBS = "questionLibs";  // 题库信息

    public static String SUBJECTS = "subjects";
    public static String SUBJECT_NAME = "subjectName";  // subjectName
    public static String SUBJECT_ID = "subjectId";  // subjectId

    public static String FAVORITE_NUM = "favoriteNum";

    public static String KNOWLEDGE = "KNOWLEDGE";
    public static String WRONG_QUESTION = "WRONGQUESTION";

    public static String FAST = "FAST";
    public static String FAVORITE = "FAVORITE";  // 收藏夹

    public static String TYPECODE_KEY = "typecode_key";  // typecode

    public static String CURRENT_NUM = "currentNum";  // 进度

    public static String CURRENT_NUM_FAST = "current_num_fast";
    public static String CURRENT_NUM_FAVORITE = "current_num_favorite";  // 收藏夹进度

    public static String KNOWLEDGE_TREE_ID = "knowledge_tree_id";

    /**
     * These are plain ints with nothing in this class tying them to a type; because they are not
     * final, they are not compile-time constants and cannot serve as switch case labels.
     */
    public static int MODE_ONE = 1;
    public static int MODE_TWO = 2;

    // 是否有学习包标记
    public static String HAS_PACKAGE = "hasPackage";
    // 是否是VIP标记
    public static String IS_VIP = "isVip";
    // 是否是老师的标记
    public static String IS_TEACHER = "isTeacher";

    public static String  WATCHED_ADVISORS = "watchedAdvisors";//当前已经观看过的老师
    public static String IS_FROM_VISITING = "is_from_visiting";

    /**
     * -1 is held in a mutable field, so comparisons against it see whatever value was last
     * assigned.
     */
    public static int INVALID_VALUE = -1;
}
