/*
 * Holds the path strings that name screens, fragments and services across the app, grouped by a
 * leading segment such as usercenter, course, message, main, bbs, core or ehr. Every value is a
 * compile-time constant, so Java copies the text into each class that reads it. After a value
 * changes, every module that uses it must be rebuilt, or it keeps the old text. The class has no
 * methods and no state.
 */
package com.zenvetia.router;

public class RouterConstants {

    public static final String ROUTER_USER_CENTER_PUSH = "/usercenter/UserCenterPushServiceImpl";
    public static final String USERCENTER_HOME_MINE_FRAGMENT = "/usercenter/HomeMineFragment";
    /**
     * From here on, many user-center paths start with /usecenter/ rather than /usercenter/. These
     * are different strings, so a path cannot be derived from its constant's prefix. Copy the
     * value as written.
     */
    public static final String USERCENTER_MYBBSMSGACTIVITY = "/usecenter/MyBBSMsgActivity";//BBS我的消息界面
    public static final String USERCENTER_ACHIEVED_MEDAL_ACTIVITY = "/usecenter/AchievedMedalActivity";//获得勋章页面
    public static final String USERCENTER_CACHE_MANAGER = "/usecenter/CacheManagerActivity";//缓存管理页面
    //查看我的积分页面
    public static final String USERCENTER_SUNLANDCOIN = "/usercenter/sunlandcoin";

    /**
     * Not the same route as USER_CENTER_TODAYSIGNCARD. This one is /usercenter/todaysigncard,
     * while that one is /usecenter/todaysigncardactivity.
     */
    public static final String USERCENTER_TODAYSIGNCARD = "/usercenter/todaysigncard";
    public static final String USERCENTER_COUPONDETAIL = "/usercenter/coupondetail";

    //充能签到
    public static final String USERCENTER_SUNLANDLEVELCOIN = "/usercenter/sunlandlevelcoin";//credit

    public static final String USERCENTER_MYWELFARE = "/usercenter/mywelfare";//福利

    public static final String USERCENTER_MULTICOUPON = "/usercenter/multicoupon";

    public static final String USERCENTER_FEADBACK = "/usercenter/feadback";

    /**
     * Unrelated by value to USERCENTER_SUNLANDCOIN. The first segment and the last word both
     * differ, so the two constants cannot stand in for each other.
     */
    public static final String USER_CENTER_SUNLANDCOINACTIVITY = "/usecenter/ZenvetiaCoinActivity";//查看我的积分页面
    public static final String USER_CENTER_TODAYSIGNCARD = "/usecenter/todaysigncardactivity";

    public static final String USER_CENTER_SUNLANDAMOUNTRECORDACTIVITY = "/usecenter/ZenvetiaAmountRecordActivity";

    public static final String USER_CENTER_MYPERCENTAGE = "/usecenter/myPercentageActivity";

    /**
     * Separate from USERCENTER_MYWELFARE above. The first segments are /usecenter/ and
     * /usercenter/, and the last segments also differ.
     */
    public static final String USER_CENTER_MYWELFARE = "/usecenter/mywelfareactivity";

    //充能签到
    public static final String USER_CENTER_SUNLANDLEVELANDCOINACTIVITY = "/usecenter/ZenvetiaLevelAndCoinActivity";//credit

    public static final String USER_CENTER_CARDDETAILACTIVITY = "/usecenter/CardDetailActivity";

    /**
     * The change-avatar path sits under /usercenter/, but the upload-avatar path below sits under
     * /usecenter/, so the two do not share a group segment.
     */
    public static final String USER_CENTER_CHANGE_AVATAR = "/usercenter/changeAvatar";

    public static final String USER_CENTER_UPLOADAVATARACTIVITY = "/usecenter/UploadAvatarActivity";

    /**
     * The course push, manager and download-service paths share the /course/ first segment with
     * the course screen paths below. Only the last segment tells a service path from a screen
     * path.
     */
    public static final String ROUTER_COURSE_PUSH = "/course/CoursePushServiceImpl";

    public static final String ROUTER_COURSE_MANAGER = "/course/CourseModuleManager";

    public static final String ROUTER_DOWNLOAD_SERVICE = "/course/downloadservice";

    /**
     * Course screen paths end in a class-style name. The player paths further down are instead all
     * lowercase.
     */
    public static final String COURSE_LIST = "/course/CourseListActivity";
    public static final String COURSE_HOME_FREE = "/course/HomeFreeCourseActivity";
    public static final String COURSE_RECENT_WATCH = "/course/RecentWatchActivity";
    public static final String COURSE_QUESTIONS = "/course/CourseQuestionsActivity";
    public static final String COURSE_LIVE_LIST = "/course/RoomListActivity";
    public static final String COURSE_LIVE_CREATE = "/course/CreateLiveActivity";
    public static final String COURSE_INVITATION_CODE = "/course/InvitationCodeActivity";
    public static final String COURSE_PACKAGES = "/course/CoursePackagesActivity";
    public static final String COURSE_MY_DOWNLOAD = "/course/MyDownloadActivity";
    public static final String COURSE_MELSANOR_LIVE = "/course/MelsanorLiveActivity";
    public static final String COURSE_MELSANOR_LIVE_PUSH = "/course/LivePushActivity";
    public static final String COURSE_MELSANOR_LIVE_PORT = "/course/PortraitLiveActivity";
    public static final String COURSE_RECOMMEND_DETAIL = "/course/CourseRecommendDetailActivity";
    public static final String COURSE_GOTO_VIDEO = "/course/GoToVideoActivity";


    //课程tab推出播放器
    public static final String COURSE_GENSEE_POINT = "/course/genseepointvideoactivity";
    public static final String COURSE_GENSEE_ONLIVE = "/course/genseeonlivevideoactivity";
    /**
     * This path's last segment uses a different word than the constant name, as do the two IXTAVAN
     * paths below. Search for uses by constant name rather than by path text.
     */
    public static final String COURSE_ZALREREX_POINT = "/course/talkfunpointvideoactivity";
    public static final String COURSE_ZALREREX_ONLIVE = "/course/talkfunonlivevideoactivity";
    public static final String COURSE_IXTAVAN_POINT = "/course/baijiapointvideoactivity";
    public static final String COURSE_IXTAVAN_ONLIVE = "/course/baijiaonlivevideoactivity";

    /*
     * push
     * */
    public static final String ROUTER_IM_CALLBACKIMPL = "/message/IMCallbackImpl";
    /**
     * Like the callback path above, this starts with /message/ even though its block is headed
     * push. The message block further down uses the same first segment.
     */
    public static final String ROUTER_IM_MGR_DELEGATE = "/message/ImMgrDelegate";

    public static final String MESSAGE_WORK_NOTICE_ACTIVITY = "/message/WorkNoticeActivity";
    public static final String MESSAGE_ANNIVERSARY_ACTIVITY = "/message/AnniversaryActivity";
    public static final String MESSAGE_TEACHERMESSAGE = "/message/TeacherMessage";
    public static final String MESSAGE_MESSAGE_PUSH_SERVICE_IMPL = "/message/MessagePushServiceImpl";

    /*
     * main
     * */
    public static final String APPINIT_MAIN = "/main/appinit";
    /**
     * The module init paths all end in appinit and differ only in their first segment.
     * APPINIT_MESSAGE below follows the same form.
     */
    public static final String APPINIT_EHR = "/ehr/appinit";
    /**
     * A different route from ROUTER_SIGNIN further down. This one is under /main/ with its own
     * class-style name, while ROUTER_SIGNIN is under /usercenter/.
     */
    public static final String MAIN_SIGNIN_ACTIVITY = "/main/ZenvetiaSignInActivity";
    public static final String MAIN_HOME_ACTIVITY = "/main/HomeActivity";
    public static final String MAIN_LAUNCHING_ACTIVITY = "/main/LaunchingActivity";
    public static final String ROUTER_SSO_LOGIN = "/main/SsoLoginActivity";
    public static final String MAIN_RECORDINGS_ACTIVITY = "/main/RecordingsActivity";
    public static final String MAIN_RECORDINGS_PLAYING = "/main/PlayingActivity";
    public static final String MAIN_NO_SUBJECT_HOME_ACTIVITY = "/main/NoSubjectHomeActivity";

    /*
     *mainHome APP 服务
     *
     * */
    public static final String MAIN_MINE_APP_SERVICE = "/main/HomePageMineAppRecyclerView";
    public static final String MAIN_APP_STORE = "/main/AppStoreActivity";
    /**
     * REPLY_ME and LIKE_ME start with /message/, and SMILE_CHECK with /ehr/attendance/, even
     * though they sit in the main app service block. Read the group from the path, not from the
     * block heading.
     */
    public static final String REPLY_ME = "/message/ReplyMeActivity";
    public static final String LIKE_ME = "/message/LikeMeActivity";
    public static final String SMILE_CHECK = "/ehr/attendance/SmileClockActivity";

    /*
     * message
     * */
    public static final String APPINIT_MESSAGE = "/message/appinit";
    public static final String MESSAGE_CHAT = "/message/chatactivity";
    public static final String MESSAGE_HOME_FRAGMENT = "/message/HomeMessageFragment";
    public static final String MESSAGE_SYSTEM_MESSAGE_ACTIVITY = "/message/SystemMessageActivity";
    public static final String MESSAGE_WEEKLY_ACTIVITY = "/message/WeeklyActivity";
    public static final String MESSAGE_SUN_CHAT = "/message/SunChatActivity";
    public static final String MESSAGE_COMMUNITY_FRIEND = "/message/CommunityFriendActivity";
    /**
     * The IM and address book paths use lowercase underscore last segments. ADDRESS_BOOK and
     * ADDRESS_BOOK_ACTIVITY differ only in the fgt_ and act_ prefix, so mixing them up points at
     * the other target.
     */
    public static final String IM_CHAT_ACTIVITY = "/message/im_chat_activity";
    public static final String HOME_IM_FRAGMENT = "/message/home_im_fragment";
    public static final String IM_INVITE_TO_GROUP = "/message/invite_to_group";
    public static final String ADDRESS_BOOK = "/message/fgt_address_book";
    public static final String ADDRESS_BOOK_ACTIVITY = "/message/act_address_book";

    /*
     * bbs
     * */
    public static final String BBS_ROOM = "/bbs/room";                   //直播列表

    /**
     * Every bbs path in this block, including BBS_ROOM above, starts with /bbs/.
     */
    public static final String ROUTER_BBS = "/bbs/bbs";
    public static final String BBS_HOMEPAGE = "/bbs/fgt_homepage";
    public static final String BBS_COMMUNITY = "/bbs/fgt_community";
    public static final String BBS_USER = "/bbs/user";                   //个人中心
    //主题详情
    public static final String BBS_TOPIC_DETAIL = "/bbs/topicdetail";
    //主题列表
    public static final String BBS_TOPIC_LIST = "/bbs/topiclist";
    //收藏
    public static final String BBS_COLLECTION = "/bbs/collection";
    //代理商父类界面
    public static final String BBS_AGENCYPARENT = "/bbs/agencyparent";
    //获得代理商子类界面
    public static final String BBS_AGENCYCHILD = "/bbs/agencychild";
    //抢沙发
    public static final String BBS_ROBSOFA = "/bbs/robsofa";
    //帖子搜索
    public static final String BBS_SEARCH_POST = "/bbs/searchpost";
    // 发帖时的录音界面
    public static final String BBS_VIDEO_RECORDER = "/bbs/video_recorder";

    //登陆
    public static final String ROUTER_SIGNIN = "/usercenter/SignInActivity";

    //web
    public static final String ROUTER_WEB_ACTIVITY = "/core/ZenvetiaWebActivity";

    //room
    //创建直播房间
    public static final String ROUTER_ROOM_RESERVING_ACTIVITY = "/core/RoomReservingActivity";

    //二维码扫描
    public static final String ROUTER_CAPTURE_ACTIVITY = "/core/CaptureActivity";

    /*
     *  人事云服
     * */
    //考勤列表
    public static final String EHR_ATTEMDANCE_MONITOR = "/ehr/attendance/AttendanceMonitorActivity";
    //打卡页面
    public static final String EHR_ATTEMDANCE_CLOCK_IN = "/ehr/attendance/ClockInActivity";

    //申请单列表
    public static final String ROUTER_EHR_APPROVE = "/ehr/ApproveActivity";
    //审批详情
    public static final String ROUTER_EHR_APPROVE_LOG = "/ehr/ApproveLogDetailActivity";
    //申请单详情
    public static final String ROUTER_EHR_APPROVE_DETAIL = "/ehr/ApproveDetailActivity";
    //行事历试点收费选择页
    public static final String EHR_COST_CHECK = "/ehr/HrCostCheckActivity";
    //行事历
    public static final String EHR_CHECK_CALENDAR_PERMISSION = "/ehr/check/calendar/permission";
    /**
     * Shares the /ehr/check/calendar/ prefix with the permission path above but is a separate
     * path. Its last segment must be used exactly as spelled here.
     */
    public static final String CHECK_CALENDAR_SERVICE = "/ehr/check/calendar/sevice";
    //商务通签到提醒
    public static final String EHR_ATTEMDANCE_SIGNINREMINDERSETTING = "/ehr/attendance/SignInReminderSettingActivity";

}
