/*
 * Collects string keys, integer codes and file paths as static fields, grouped loosely under the
 * feature comments between them. Most are final literals, which the compiler copies into every
 * class that reads them, so changing one means recompiling those classes; the non-final ones are
 * read at run time and any class can reassign them. Several keys share one string value and
 * several code groups reuse the same numbers, so a value alone does not identify which constant
 * produced it.
 */
package com.zenvetia.core.util;

public class KeyConstant 
{

	public static final String ACTION_WECHAT = "com.melsanor.web.WECHAT_CALLBACK";
	public static final String IS_WX_LOGIN = "is_wx_login";
	/**
	 * Non-final and lower camel case, so unlike the final keys around it this is not a
	 * compile-time constant and any code can point it at another string.
	 */
	public static String isFromVisiting = "is_from_visiting";
	public static final String MESSAGE_SENT_TO_NOT_FRIEND = "对方还不是你的好友,你无法发送消息给对方！";
	/**
	 * Message type codes are TEXT 1, IMG 2, NOT_COMMAND 3, FILE 4, AUDIO 5, COMMANDEND 7, and
	 * further down WELCOME 6 and NOT_FRIEND 10; declaration order does not follow value order.
	 */
	public static final int MESSAGE_TYPE_TEXT = 1;
	public static final int MESSAGE_TYPE_COMMANDEND = 7;
	public static final int MESSAGE_TYPE_IMG = 2;
	public static final int MESSAGE_TYPE_NOT_COMMAND = 3;
	public static final int MESSAGE_TYPE_FILE = 4;
	public static final int MESSAGE_TYPE_AUDIO = 5;
	/**
	 * Two sets share numbers here: the view filter uses 0 and 1, the group status codes use 1 to
	 * 4, so GROUP_ME_FORBIDDED equals GROUP_JUST_SEE_TEACHER_ON and only the context tells them
	 * apart.
	 */
	public static final int GROUP_JUST_SEE_TEACHER_ON = 1;//只看老师
	public static final int GROUP_JUST_SEE_TEACHER_OFF = 0;//所有视角
	public static final int GROUP_ALL_FORBID = 2;//全体禁言
	public static final int GROUP_ME_FORBIDDED = 1;//自己被禁言
	public static final int GROUP_ME_OUT = 3;//自己被踢除群聊
	public static final int GROUP_DISMISS = 4;//群解散
	/**
	 * These codes skip 2: the message-level pair uses 0 and 1, the session-level pair 3 and 4, so
	 * the two pairs never overlap.
	 */
	public static final int GROUP_MESSAGE_DISTURB = 0;
	public static final int GROUP_MESSAGE_DONT_DISTURB = 1;
	public static final int GROUP_SESSION_DISTURB = 3;
	public static final int GROUP_SESSION_NO_DISTURB = 4;
	/**
	 * Origin codes for post screens, numbered 0 to 3 in declaration order.
	 */
	public static final int FROM_POST_FLOOR = 0;//帖子楼层
	public static final int FROM_POST_DETAIL = 1;//帖子详情
	public static final int FROM_POST_LIST = 2;//帖子列表
	public static final int FROM_HOMEPAGE_POST = 3;//个人空间-帖子
	public static final String BBS_POSTDETAIL = "bbs_postdetail";// 页面名字 帖子详情
	public static final String BBS_SECTION_HOMEPAGE = "bbs_section_homepage";
	public final static String ADDRESS_INFO = "addressInfo";

	/**
	 * A base address rather than a key; its value has no trailing slash, so any path appended to
	 * it needs its own leading slash.
	 */
	public final static String SSO_HOST = "https://login.sso.example/t";
	public final static String EMPLOYEE_INFO = "employee_info";

	public static final String USER_ID = "userId";
	public static final String EHR_IMID = "ehrImId";

	public static final String USER_NICKNAME = "nickName";

	public static final String USER_SIGNATURE = "signature";

	/**
	 * Despite the name, the stored key is "imageUrl"; USER_AVATAR_IMG is the constant whose value
	 * is "avatarUrl".
	 */
	public static final String USER_AVATAR = "imageUrl";

    public static final String USER_AVATAR_CIRCLE = "avatarCircle";

	public static final String USER_AVATAR_IMG = "avatarUrl";

	public static final String USER_AVATAR_PATH = "avatarPath";
	public static final String USER_AVATA_URI = "user_avata_uri";

	/**
	 * The sex values are upper-case words stored under USER_SEX; string comparison is
	 * case-sensitive, so "female" would not match USER_SEX_FEMALE.
	 */
	public static final String USER_SEX_FEMALE = "FEMALE";
	public static final String USER_SEX_MALE = "MALE";
	public static final String USER_SEX = "sex";

	public static final String USER_BIRTHDAY = "birthday";

	public static final String SOCIAL_VALID = "socialValid";

	public static final String USER_NAME = "userName";
	public static final String USER_PHONE_NUM = "phone_num";
	public static final String USER_PHONE_NUM_ENCODED = "phone_num_encoded";
	/**
	 * Same value "password" as the non-final PASS further down, so both address one entry when
	 * used as keys in the same store.
	 */
	public static final String USER_PWD = "password";
	public static final String USER_FORGET_PASSWORD = "is_forget_pwd";
	public static final String SMSCODE = "smsCode";
	public static final String MD5_KEY = "YOUR_MD5_KEY";
	public static final String USER_JSON_DATA = "jsonData";

	/**
	 * EMPLOYEE_ID and EMPLOYEE_STAFF below are non-final, so they are read at run time and can be
	 * reassigned.
	 */
	public static String EMPLOYEE_ID = "employeeId";
	public static final String EMPLOYEE_TYPE = "employeeType";
	public static final String E_USER_ID = "eUserId";
	public static final String USER_IMID_SERVER = "imUserId";
	public static final String USER_IMID = "userIMId";
	/**
	 * Send states are FAILURE 1, SENDING 2, SEND_SUCCESS 3, LOCAL_SUCCESS 4;
	 * FAILURE_SEND_MESSAGE_NOT_FRIEND is also 2, so by value it cannot be told apart from SENDING.
	 */
	public static final int MESSAGE_SENDING = 2;
	public static final int MESSAGE_SEND_SUCCESS = 3;
	public static final int MESSAGE_LOCAL_SUCCESS = 4;
	public static final int MESSAGE_SEND_FAILURE = 1;
	public static final int FAILURE_SEND_MESSAGE_NOT_FRIEND = 2;
	public static final int MESSAGE_TYPE_NOT_FRIEND = 10;
	public static final int MESSAGE_TYPE_WELCOME = 6;
	public static final String TIME_USERACTION = "time_useraction";
	public final static String TOPIC_DETAIL_PAGE = "topicdetailpage";
	public static String EMPLOYEE_STAFF = "staff";// 员工

	public static final String USER_ADDRESS = "address";
	public final static String LATLNG = "latlng";
	public final static String ISWIFI = "isWifi";
	public final static String FLOW_WARNING = "flowWarning";
	public final static String PROVINCE_NAME = "provinceName";
	public final static String CITY_NAME = "cityName";
	public static final String TRAFFIC_FOR_PHONE = "trafficForPhone";
	public static final String PREFERENCE_NAME = "yzgkj_sp";
	
	/**
	 * Several keys store their own constant name as the value, e.g. SHOW_GROUP_GUIDE is
	 * "SHOW_GROUP_GUIDE", while GUIDE_AD_PAGE uses a different lower-case string.
	 */
	public static final String SHOW_GROUP_GUIDE = "SHOW_GROUP_GUIDE";
	/**
	 * Lone chat-type code; its 1 is independent of the message and group codes with the same
	 * number.
	 */
	public static final int CHAT_TYPE_GROUP = 1;
	public static final String GUIDE_AD_PAGE = "ad_page_first_in_guide";
	public static final String GUIDE_WEB_PAGE = "ad_page_first_in_web_guide";
	public static final String HAS_LOGIN = "has_login";
	public static final String IS_PHONE_LOGIN = "IS_PHONE_LOGIN";
	public static final String IS_263_LOGIN = "IS_263_LOGIN";
	public static final String SMALL_NUMBER_LOGIN = "SMALL_NUMBER_LOGIN";
	public static final String UN_STAFF_LOGIN = "UN_STAFF_LOGIN";
	public static final String ZENVETIA_AMOUNT = "zenvetiaAmount";
	public static final String LIVE_TOKEN = "LIVE_TOKEN";
	public static final String LIVE_AUTH = "LIVE_AUTH";
	public static final String NOTIFICATION_TIME = "notification_time";

	// 红点数据更新逻辑 “服务端数据”更新流程配合键值
	public static final String MESSAGE_FRIEND_LIST_SIZE = "mFriendListSize";
	// 本地“系统消息时间数据,teacherList”更新流程配合键值
	public static final String MESSAGE_FRIEND_LIST = "packageList";
	public static final String MESSAGE_TEACHER_LIST = "teacherList";
	// “服务端数据”更新流程配合键值
	public static final String MESSAGE_TIP = "messageTip";

	public static final String USER_DISTRICT = "district";
	public final static String POST_PRAISE_TIP = "postPraiseTip";
	public final static String POST_LIKEME_TIP = "postLikeMeTip";
	public final static String SYSTEM_TIP = "systemTip";
	public final static String REMARK_MY_PRAISE = "remark_my_praise";
	public final static String REMARK_REPLY_ME = "remark_reply_me";
	/**
	 * The value follows the "remark_" prefix of the REMARK_ keys even though the constant name
	 * does not.
	 */
	public static final String PEMAPK_MY_REPLY_COUNT = "remark_my_reply_count";
	public final static String SYSTEM_TIMEMARGIN = "timeMargin";
	// 人事云 "工作助手" JOB_MSG_COUNT 红点数 JOB_MSG_TIME 时间数
	public static final String JOB_MSG_COUNT = "JOB_MSG_COUNT";
	/**
	 * JOB_MSG_CONTENT sits between the count and time keys, and all three store their own names as
	 * values.
	 */
	public static final String JOB_MSG_CONTENT = "JOB_MSG_CONTENT";
	public static final String JOB_MSG_TIME = "JOB_MSG_TIME";
	public static final String IS_EXIST_LOGIN_BIND_INFO = "isExistLoginBindInfo";

	public static final String ALL_APPS = "ALL_APPS";
	public static final String LIMIT_APPS = "LIMIT_APPS";
	public static final String MY_APPS = "MY_APPS";
	public static final String UPDATE_MY_APP = "UPDATE_MY_APP";

	public final static String PAGE_KEY = "page_key";
	public final static String HOME_PAGE = "homepage";
	/**
	 * APPROVE_ID is the int 5, not a string key, although it sits among keys.
	 */
	public static final int APPROVE_ID = 5;
	//云课堂邀请码
	public static final String LIVE_INVITATION_CODE = "inviteCode";
	//课表自定义
	public static final String REMIND_TIME = "remindTime";
	//水滴
	public static final String ZENVETIA_COIN_PAGE = "zenvetia_coin_page";
	//水滴我的商品
	public static final String MY_GOODS_PAGE = "my_goods_page";
	//圈子个人space，①普通用户空间②用户名片③员工空间
	public final static String PERSONAL_HOMEPAGE = "personal_homepage";
	public final static String PERSONAL_COLLECTION = "collection_homepage";
	/**
	 * SUBJECTNAME, SUBJECTID and SUBJECTS are non-final, so a reassignment affects every later
	 * reader.
	 */
	public static String SUBJECTNAME = "subjectName";
	public static String SUBJECTID = "subjectId";
	public static String SUBJECTS = "subjects";

	//推送标识
	public static final String MOB_PUSH_REGID = "mob_push_regid";
	/**
	 * The value is the capitalised "WhetherPush", unlike the snake-case key above; keys must match
	 * exactly.
	 */
	public static final String WHETHER_PUSH = "WhetherPush";

	//课程包数据
	public static final String VIDEO_GRADE_CODE = "videoGradeCode";
	/**
	 * "isOld" is also the value of CLASSREMIND_ISOLD, so the package and reminder groups share
	 * this key.
	 */
	public static final String PACKAGE_ISOLD = "isOld";
	public static final String PACKAGE_HASDATUM = "hasDatum";
	public static final String PACKAGE_ID = "packageId";
	public static final String PACKAGE_NAME = "packageName";
	/**
	 * Same "totalCount" value as PACKAGEVIDEO_TOTALCOUNT; the two constants produce identical
	 * keys.
	 */
	public static final String PACKAGE_TOTALCOUNT = "totalCount";
	public static final String PACKAGE_FINISHEDCOUNT = "finishedCount";
	/**
	 * Non-final, and the value "hasPackage" is singular while the name is plural; lookups must use
	 * the value as stored.
	 */
	public static String HASPACKAGES = "hasPackage";
	//周视频数据
	public static final String PACKAGEVIDEO_CLASSID = "classId";
	public static final String PACKAGEVIDEO_CLASSNAME = "className";
	public static final String PACKAGEVIDEO_TOTALCOUNT = "totalCount";
	public static final String PACKAGEVIDEO_TOTALWATCHCOUNT = "totalWatchCount";
	public static final String PACKAGEVIDEO_COURSELIST = "courseList";
	//课程数据
	public static final String PACKAGEVIDEOLESSON_COURSEID = "courseId";
	public static final String PACKAGEVIDEOLESSON_COURSENAME = "courseName";
	public static final String PACKAGEVIDEOLESSON_VIDEOCOUNT = "videoCount";
	public static final String PACKAGEVIDEOLESSON_WATCHCOUNT = "watchCount";
	public static final String PACKAGEVIDEOLESSON_COURSEDISCRIPT = "courseDiscript";
	//课表数据
	public static final String PACKAGE_CLASSDATE = "classDate";
	public static final String COURSE_COURSEENTITY = "courseEntity";
	public static final String COURSE_STATUS = "courseStatus";
	public static final String COURSE_SUBJECTS_NAME = "courseSubjectsName";
	public static final String COURSE_INTENT_KEY = "package_intent_key";
	public static final String COURSE_ISATTEND = "isAttend";
	public static final String COURSE_FREE_TALK_TRUE = "courseFreeTalkTrue";
	public static final String COURSE_ISTRAINING = "courseisTraining";
	/**
	 * Same value "packageList" as MESSAGE_FRIEND_LIST, so the two constants are interchangeable
	 * wherever a key is compared.
	 */
	public static final String COURSE_PACKAGELIST = "packageList";
	public static final String COURSE_PACKAGEDETAIL = "packageDetail";
	public static final String COURSE_ATTACHMENTS = "attachments";
	public static final String COURSE_REMINDINGTASKENTITY = "remindingTaskEntity";
	/**
	 * The reminder group repeats attendClassTime, attendClassDate, courseOnShowId, liveProvider,
	 * courseLiveStatus and quizzesGroupId, so data written under one set of constants is read back
	 * by the other.
	 */
	public static final String COURSE_ATTENDCLASSTIME = "attendClassTime";
	public static final String COURSE_ATTENDCLASSDATE = "attendClassDate";
	public static final String COURSE_COURSEONSHOWID = "courseOnShowId";
	public static final String COURSE_PLAYWEBCASTID = "playWebcastId";
	public static final String COURSE_LIVEPROVIDER = "liveProvider";
	public static final String COURSE_COURSELIVESTATUS = "courseLiveStatus";
	public static final String COURSE_TEACHUNITNAME = "teachUnitName";
	public static final String COURSE_TEACHUNITID = "teachUnitId";
	public static final String COURSE_QUIZZES_GROUPID = "quizzesGroupId";
	//课表提醒
	public static final String CLASSREMIND_PRODUCIONID = "productionId";
	public static final String CLASSREMIND_PRODUCTIONNAME = "productionName";
	public static final String CLASSREMIND_ATTENDCLASSTIME = "attendClassTime";
	public static final String CLASSREMIND_ATTENDCLASSDATE = "attendClassDate";
	public static final String CLASSREMIND_COURSESTARTTIME = "courseStartTime";
	public static final String CLASSREMIND_COURSETEACHERNAME = "courseTeacherName";
	public static final String CLASSREMIND_COURSENAME = "courseName";
	public static final String CLASSREMIND_ISOLD = "isOld";
	public static final String CLASSREMIND_COURSEONSHOWID = "courseOnShowId";
	public static final String CLASSREMIND_COURSEID= "courseId";
	public static final String CLASSREMIND_COURSELIVESTATUS = "courseLiveStatus";
	public static final String CLASSREMIND_LIVEPROVIDER = "liveProvider";
	public static final String CLASSREMIND_COURSEENDTIME = "courseEndTime";
	public static final String CLASSREMIND_QUIZZES_GROUPID = "quizzesGroupId";
	public static String ISSALECORE = "isSaleCore";
	public static String ISVIP = "isVip";
	public static String ISTEACHER = "isTeacher";
	public static String WATCHEDADVISORS = "watchedAdvisors";
	public static String VERIFY_CODE = "verify_code";
	public static String PASS = "password";
	/**
	 * SSO_DATA stores "token"; name and value differ, so search for the value when tracing stored
	 * data.
	 */
	public static String SSO_DATA = "token";
	/**
	 * Login types are numeric text, "3" and "1", and non-final; compare them with equals, not as
	 * ints.
	 */
	public static String LOGIN_TYPE_263 = "3";
	public static String LOGIN_TYPE_PHONE = "1";
	public static String QUESTIONLIBS = "questionLibs";

	//收藏
	public static String FAVORITENUM = "favoriteNum";
	/**
	 * Each CURRENT_NUM_ key pairs with an upper-case TYPECODE_ value, e.g. CURRENT_NUM_FAST with
	 * "FAST".
	 */
	public static String CURRENT_NUM = "currentNum";
	public static String CURRENT_NUM_FAVORITE = "current_num_favorite";
	public static String	TYPECODE_FAVORITE = "FAVORITE";
	public static String CURRENT_NUM_FAST = "current_num_fast";
	public static String	TYPECODE_FAST = "FAST";
	public static String TYPECODE_KEY = "typecode_key";
	public static String TYPECODE_KNOWLEDGE = "KNOWLEDGE";
	public static String TYPECODE_WRONGQUESTION = "WRONGQUESTION";
	public static String KNOWLEDGE_TREE_ID = "knowledge_tree_id";
	public static String ID_NUM = "idNum";

	public static final String GT_INDEX_TIP = "gtIndexTip";


	public static final String COLLEGE_NAME = "collegeName";
	public static final String COLLEGE_ID = "collegeId";
	public static final String MODULE_TYPE = "moduleType";
	public static final String MODULE_NAME = "moduleName";
	public static final String MODULE_ID = "moduleId";
	public static final String GRADE_CODE = "gradeCode";


	/**
	 * 个人中心-->作答界面
	 */
	public static final int ID_TYPE_CARD = 0 ;
	/**
	 * ID_TYPE_CARD above is an int and ID_TYPE a string, different kinds of constant despite the
	 * shared prefix.
	 */
	public static final String ID_TYPE = "idType";
	public static String NEED_INFO = "isNeedInformation";


	public static final String IS_LIVE = "isLive";

	public static String PERCENTAGE_DIALOG_COUNT_50 = "percentage_dialog_count_50";
	public static String PERCENTAGE_DIALOG_COUNT_100 = "percentage_dialog_count_100";
	public static String PERCENTAGE_ROLE = "percentage_role";

	/**
	 * 开屏页的选课状态
	 */
	public static final String LAST_SELECT = "last_selected";


	/**
	 * 离线课程包
	 */
	public static final int IO_BUFFER_SIZE = 2048;
	public static final String VISIT_ID = "visitId";
	public static final String ANNOUNCEMENT_OFFICIAL = "officialMessage";
	public static final String ANNOUNCEMENT_EXAM = "examMessage";
	public static final String ANNOUNCEMENT_OFFICIAL_TIME = "officialTime";
	public static final String ANNOUNCEMENT_EXAM_TIME = "examTime";
	/**
	 * Non-final, and its value equals its own name.
	 */
	public static String RECORDS_ENTITY = "RECORDS_ENTITY";


	/**
	 * The download keys are final except DOWNLOAD_WAY_BY_USER, which ends the group.
	 */
	public static final String DOWNLOAD_FILENAME = "fileName";
	public static final String DOWNLOAD_FILEPATH = "filePath";
	public static final String DOWNLOAD_BUNDLENAME = "bundleName";
	public static final String DOWNLOAD_BUNDLEID = "bundleId";
	public static final String DOWNLOAD_CREATETIME = "createTime";
	public static final String DOWNLOAD_DSC = "dsc";//标题
	public static String DOWNLOAD_WAY_BY_USER = "download_way_by_user";

	/**
	 * 课程包状态
	 */
	static final String ENCRYPT_STATUS = "encryptStatus";
	public static final String HAS_COPIED = "has_copied";
	//远程个性化的设置小红点的
	public static final String HAS_NEW_PRAISE = "has_new_praise";

	/**
	 * Package-private, like ENCRYPT_STATUS, so only classes in com.zenvetia.core.util can use
	 * these.
	 */
	final static String  MATERIALNAME = "materialName";
	final static String  MATERIALTYPE = "materialType";
	/**
	 * 探测试听
	 */
	public static final String GOTOVIDEOCOURSEID= "goto_video_course_id";
	/**
	 * Both paths end in a slash, so a file name can be appended directly, e.g. FILEPATH + "a.jpg"
	 * gives "/Zenvetia/photos/a.jpg"; PHOTO_IMG is absolute while FILEPATH has no storage root in
	 * front.
	 */
	public static final String PHOTO_IMG = "/storage/emulated/0/Sunland/photos/";
	public static final String FILEPATH = "/Zenvetia/photos/";

	public static final String LAST_PULL_REVOKE_LIST_TIME = "LAST_PULL_REVOKE_LIST_TIME";


	/**
	 * Mixed-case constant name, but the stored value is "employee263Id".
	 */
	public static final String Employee263ID = "employee263Id";

	public static final String FROM_PAGE = "from_page";

	/**
	 * 经验值的规则弹窗
	 */
	public static String HAS_NICKNAME_LOG = "hasNicknameLog";


	/**
	 * This group is mostly non-final; CLICK_SOURCE starts at -1, which matches neither
	 * EMOTICON_CLICK_ code, and any class can assign it.
	 */
	public static String FLASH_STATUS = "FLASH_STATUS";
	public static int EMOTICON_CLICK_BIGIMAGE = 2;
	public static int EMOTICON_CLICK_TEXT = 1;
	public static int CLICK_SOURCE = -1;
	public static String CHECK_NOTIFICATION = "CHECK_NOTIFICATION";
	public static String SMILE_REGISTER_INFO = "smile_register_info";
	public static String SHOULD_TRY_UPLOAD_CONTACTS = "should_try_upload_contacts";
	public static String CLOCK_OUT_SUCCESS_SOUND_SWITCH = "clock_out_success_sound_switch";
	public static final String APK_INSTALL_COUNT = "APK_INSTALL_COUNT";
}
