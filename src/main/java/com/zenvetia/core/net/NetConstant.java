/*
 * Holds relative request paths as string constants. Nearly all are COMMUNITY plus a service
 * segment and a method name, so a change to COMMUNITY moves every such path at once; the
 * groupchat/ paths carry no prefix. getPathSet builds, on first call, a set whose one entry is
 * COMMUNITY, for matching a path's first segment with its slash.
 */
package com.zenvetia.core.net;

import java.util.HashSet;
import java.util.Set;

/**
 * 社区接口路径. Every path starts with COMMUNITY; NetUtils sends such paths to the staff community
 * domain (putting NetEnv.getStaffCommunityPath() in place of COMMUNITY when the two differ) and
 * any other relative path to the default domain.
 */
public class NetConstant {

    /**
     * Ends with a slash, so COMMUNITY + "post/x" gives community/post/x with one separator; NetEnv
     * also uses it as the default for both community path settings.
     */
    public static final String COMMUNITY = "community/";

    /**
     * Null until getPathSet first runs; the same set object is returned every time, so an entry a
     * caller adds is seen by all later callers.
     */
    private static Set<String> pathSet;

    /**
     * The first path segments (with their slash) that belong to the community domain.
     */
    public static Set<String> getPathSet() {
        if (pathSet == null) {
            pathSet = new HashSet<>();
            // Stored with its trailing slash, so a path's first segment must be compared with its
            // slash included.
            pathSet.add(COMMUNITY);
        }
        return pathSet;
    }

    /* 帖子 */
    // 拉取帖子列表
    public static final String NET_RETRIEVE_POSTLIST_BY_USERID = COMMUNITY + "post/retrievePostListByUserId";
    // 推荐给我的帖子
    public static final String NET_PATH_GET_MY_SUGGESTED_POSTS = COMMUNITY + "getpost/getMySuggestedPosts";
    // 抢沙发
    public static final String NET_ROB_SOFA_POST = COMMUNITY + "post/getSofaPostList";
    // 拉取PostSlave列表
    public static final String NET_BBS_RETRIEVE_POST_SLAVE_BY_MASTERID = COMMUNITY + "post/retrievePostSlaveByMasterId";
    /**
     * Send and delete come as Master and Slave pairs that differ only in that word of the path;
     * the delete of the master path is the constant named NET_BBS_DELETE_POST_BY_USERID.
     */
    public static final String NET_BBS_SEND_POSTMASTER_BYUSERID = COMMUNITY + "post/sendPostMasterByUserId";
    public static final String NET_BBS_SEND_SLAVE_BY_USERID = COMMUNITY + "post/sendPostSlaveByUserId";
    public static final String NET_BBS_DELETE_POST_BY_USERID = COMMUNITY + "post/deletePostMasterByUserId";
    public static final String NET_BBS_DELETE_POSTSLAVE_BY_USERID = COMMUNITY + "post/deletePostSlaveByUserId";
    // 收藏帖
    public static final String NET_BBS_COLLECTION_MASTER_POST = COMMUNITY + "post/collectionMasterPost";
    // 赞（父帖、子帖）
    public static final String NET_BBS_PRAISE_BY_MASTER_ID = COMMUNITY + "post/praiseByMasterId";
    /**
     * Mirrors the master form above, with BySlaveId in place of ByMasterId.
     */
    public static final String NET_BBS_PRAISE_BY_SLAVE_ID = COMMUNITY + "post/praiseBySlaveId";
    // 上传视频等文件
    public static final String NET_BBS_UPLOAD_VIDEO = COMMUNITY + "base/uploadCommonFile";
    // 我的收藏
    public static final String NET_GET_COLLECTIONS_POST = COMMUNITY + "user/getAllCollectionByUserId";

    /* 版块 */
    public static final String NET_BBS_GET_ALL_PARENT_ALBUM = COMMUNITY + "album/getAllParentAlbum";
    /**
     * Its method name extends the one above it; both sit under album/.
     */
    public static final String NET_BBS_GET_ALL_PARENT_ALBUMSNAME = COMMUNITY + "album/getAllParentAlbumsName";
    /**
     * Lives under user/ rather than album/, though grouped with the album paths.
     */
    public static final String NET_BBS_GET_CHILDALBUM_BY_USERID = COMMUNITY + "user/getChildAlbumByUserId";
    public static final String NET_BBS_GET_CONCERNED_ALBUMS = COMMUNITY + "album/getConcernedAlbumsByUserId";
    public static final String NET_BBS_GET_INTEREST_ALBUM = COMMUNITY + "album/getInterestAlbum";
    public static final String NET_BBS_GET_MY_FOCUS_ALBUM = COMMUNITY + "album/getMyFocusAlbum";
    /**
     * This set path and the unset one below differ only by Un in the method name.
     */
    public static final String NET_BBS_SET_CONCERN_ALBUM = COMMUNITY + "album/setConcernAlbumByAlbumId";
    public static final String NET_BBS_SET_UNCONCERN_ALBUM = COMMUNITY + "album/setUnConcernAlbumByAlbumId";
    // 机构页（父帖、子帖）
    public static final String NET_BBS_GET_AGENCY_DETAIL_PARENT_BY_ALBUM_ID = COMMUNITY + "album/getAgencyDetailParentByAlbumId";
    /**
     * Parent and child variants here and in the next four constants differ only in Parent or Child
     * within the method name.
     */
    public static final String NET_BBS_GET_AGENCY_DETAIL_CHILD_BY_ALBUM_ID = COMMUNITY + "album/getAgencyDetailChildByAlbumId";
    // 版块详情（父版块、子版块）与版块内帖子
    public static final String NET_BBS_GET_ALBUM_DETAIL_PARENT_BY_ALBUM_ID = COMMUNITY + "album/getAlbumDetailParentByAlbumId";
    public static final String NET_BBS_GET_ALBUM_DETAIL_CHILD_BY_ALBUM_ID = COMMUNITY + "album/getAlbumDetailChildByAlbumId";
    /**
     * These two sit under post/ although an album id picks the posts.
     */
    public static final String NET_BBS_RETRIEVE_POST_LIST_BY_ALBUM_PARENT_ID = COMMUNITY + "post/retrievePostListByAlbumParentId";
    public static final String NET_BBS_RETRIEVE_POST_LIST_BY_ALBUM_CHILD_ID = COMMUNITY + "post/retrievePostListByAlbumChildId";
    // 楼层与楼层回复
    public static final String NET_BBS_RETRIEVE_POST_SLAVE_BY_ID = COMMUNITY + "post/retrievePostSlaveById";
    /**
     * Get, send and delete of replies all sit under post/, keyed by slave id or user id as their
     * method names say.
     */
    public static final String NET_BBS_GET_REPLY_BY_POST_SLAVE_ID = COMMUNITY + "post/getReplyByPostSlaveId";
    public static final String NET_BBS_SEND_REPLY_BY_USERID = COMMUNITY + "post/sendReplyByUserId";
    public static final String NET_BBS_DELETE_REPLY_BY_USERID = COMMUNITY + "post/deleteReplyByUserId";
    // 话题、话题下的帖子、搜索帖子
    public static final String NET_BBS_TOPIC_LIST = COMMUNITY + "topic/topicList";
    /**
     * Topic listing lives under topic/, while fetching and searching posts stay under post/.
     */
    public static final String NET_BBS_GET_POST_BY_TOPIC = COMMUNITY + "post/getPostByTopic";
    public static final String NET_BBS_SEARCH_POST_BY_SUBJECT = COMMUNITY + "post/searchPostListBySubject";

    /* 素材（学员社区域名下） */
    public static final String NET_GET_OPT_LIST = COMMUNITY + "optinfo/getOptList";
    /**
     * All five material paths share the optinfo/ segment.
     */
    public static final String NET_GET_PUBLIC_INFO_CORPS = COMMUNITY + "optinfo/getPublicInfoCorps";
    public static final String NET_GET_OPTINFO_BY_CORPS_OR_COLLEGE = COMMUNITY + "optinfo/getOptInfoByCorpsOrCollege";
    public static final String NET_GET_CORPS = COMMUNITY + "optinfo/getCorpsList";
    public static final String NET_GET_COLLEGES = COMMUNITY + "optinfo/getCollegeList";

    /* 私信消息 */
    // 系统消息、欢迎消息
    public static final String NET_MESSAGE_WELCOME_MESSAGE = COMMUNITY + "message/welcomeMessage";
    /**
     * The two count paths differ in wording: one ends in Count, the other in TotalCount.
     */
    public static final String NET_MESSAGE_GET_NEW_SYSTEM_MESSAGE_COUNT = COMMUNITY + "message/getNewSystemMessageCount";
    public static final String NET_MESSAGE_NEW_REPLYMESSAGE_COUNT = COMMUNITY + "message/getNewReplyMessageTotalCount";
    public static final String NET_MESSAGE_REPLYMESSAGE = COMMUNITY + "message/getReplyMessageByUserId";
    public static final String NET_MESSAGE_GET_PRAISE = COMMUNITY + "message/getPraise";
    public static final String NET_MESSAGE_SYSTEM_MESSAGE = COMMUNITY + "message/getSystemMessageByUserId";
    /**
     * Named URL_ but still a relative path under message/, like its neighbours.
     */
    public static final String URL_PRAISE_LIST = COMMUNITY + "message/getUserPraiseList";
    public static final String NET_MESSAGE_GET_CHATMESSAGE_TO_USERID = COMMUNITY + "message/getChatMessagesByUserId";
    public static final String NET_MESSAGE_SEND_CHATMESSAGE_TO_USERID = COMMUNITY + "message/sendMessageToUserId";
    /**
     * The path is message/saveScoreByStudent; go by that string rather than the constant's name.
     */
    public static final String NET_MESSAGE_SEND_COMMAND = COMMUNITY + "message/saveScoreByStudent";
    /**
     * From here to the duty-teacher paths, the service segment is teachermessage/ instead of
     * message/.
     */
    public static final String NET_MESSAGE_TEACHERCHATMESSGELIST = COMMUNITY + "teachermessage/getTeacherChatMessageList";
    public static final String NET_MESSAGE_GET_CHATMESSAGE_BY_TEACHER = COMMUNITY + "teachermessage/getChatMessagesByTeacher";
    public static final String NET_MESSAGE_SEND_CHATMESSAGE_TO_TEACHER = COMMUNITY + "teachermessage/sendMessageByTeacher";
    public static final String NET_COMMAND_TO_DUTY_TEACHER = COMMUNITY + "teachermessage/commandToDutyTeacher";
    // 值班老师：欢迎语与常见问题、接入值班老师
    public static final String TEACHER_DUTY_FAQ_WELCOME = COMMUNITY + "teachermessage/listFaqTypeAndWelcome";
    /**
     * Also under teachermessage/, like the chat paths before it.
     */
    public static final String CONNECT_DUTY_TEACHER = COMMUNITY + "teachermessage/connectDutyTeacher";
    // 好友
    public static final String NET_MESSAGE_FRIEND_REQUEST_LIST = COMMUNITY + "user/getFriendApplyList";
    public static final String NET_MESSAGE_SEND_FRIEND_RESPONSE = COMMUNITY + "user/setFriendResponseByUserId";
    public static final String NET_SEND_FRIEND_DELETE_FRIEND_BY_USERID = COMMUNITY + "user/deleteFriendRequestByUserId";

    /* 用户 */
    // 记录活跃用户
    public static final String NET_RECORD_ACTIVE_USER = COMMUNITY + "user/recordActiveUser";
    // 意见反馈
    public static final String NET_GET_RECORD_USER_FEEDBACK = COMMUNITY + "user/recordUserFeedback";
    // 用户行为统计
    public static final String NET_USER_ACTION_INFO_TIME = COMMUNITY + "user/userActionInfoTime";
    // 获取分享口令
    public static final String NET_COMMUNITY_SHARE = COMMUNITY + "user/communityShare";
    // 推送开关
    public static final String PUSH_SWITCHFLAG = COMMUNITY + "push/setPushSwitch";

    /* 公益课 */
    public static final String NET_GET_TODAY_CURRENT_FREE_CLASS = COMMUNITY + "user/getCurrentFreeClass";
    public static final String NET_GET_HISTORY_FREE_CLASS = COMMUNITY + "user/getHistoryFreeClass";
    public static final String NET_GET_FREE_CLASS_APPLY = COMMUNITY + "user/applyFreeClass";
    /**
     * Has a GET_ prefix without NET_, but resolves under user/ like its neighbours.
     */
    public static final String GET_FREE_CLASS_BY_LESSON_ID = COMMUNITY + "user/getFreeClassByLessonId";
    /**
     * Unlike the user/ paths around it, this one sits under lesson/.
     */
    public static final String NET_FREE_GET_TALK_TOKEN = COMMUNITY + "lesson/getJoinRoomToken";
    public static final String NET_GET_HOT_FREE_CLASS = COMMUNITY + "user/getHotFreeClass";
    // VIP课程推荐分类
    public static final String NET_GET_ALL_COURSE_VIP = COMMUNITY + "course/getAllCourseVIP";
    /**
     * These VIP paths share course/ and, as their method names say, are looked up by course id.
     */
    public static final String NET_GET_COURSE_PACKAGE_WITH_ICON = COMMUNITY + "course/getCoursePackageByCourseId";
    public static final String NET_GET_BRAND_VIP_MODULE = COMMUNITY + "course/getBrandVipModuleByCourseId";
    // 课程顾问会话
    public static final String NET_GET_ADVICE_CHAT = COMMUNITY + "course/getAdviceChat";

    /* 商城、道具 */
    public static final String NET_GET_LIST_PRODUCT = COMMUNITY + "product/listProduct";
    /**
     * Each list path has a More variant in the same segment: listProduct and listMoreProduct,
     * listMyItems and listMoreMyItems.
     */
    public static final String NET_GET_LIST_MORE_PRODUCT = COMMUNITY + "product/listMoreProduct";
    public static final String NET_RETRIEVE_PROD_DETAIL = COMMUNITY + "product/retrieveProdDetail";
    public static final String NET_CONVERT_ITEM = COMMUNITY + "product/convertItem";
    /**
     * Resolves to the same string as NET_CONVERT_ITEM, so the two are interchangeable.
     */
    public static final String NET_CONVERT_ITEMS = COMMUNITY + "product/convertItem";
    public static final String NET_GET_LIST_MY_ITEMS = COMMUNITY + "product/listMyItems";
    public static final String NET_GET_LIST_MORE_MY_ITEMS = COMMUNITY + "product/listMoreMyItems";
    /**
     * Consume and cancel-use are a pair under product/.
     */
    public static final String NET_USER_CONSUME_ITEM = COMMUNITY + "product/userConsumeItem";
    public static final String NET_USER_CANCEL_USE_ITEM = COMMUNITY + "product/userCancelUseItem";

    /* 班级群聊（消息模块的 protobuf IM） */
    public static final String ALL_SESSION_LIST = "groupchat/listAllGroupSession";
    public static final String UNREAD_SESSION_LIST = "groupchat/listGroupUnReadSession";
    public static final String OFFLINE_MESSAGE_LIST = "groupchat/getOfflineMessage";
    public static final String REMOVE_SESSION = "groupchat/deleteGroupSession";
    public static final String GROUP_MEMBER_LIST = "groupchat/getGroupMember";
    public static final String MY_GROUP_LIST = "groupchat/listGroup";
    public static final String GROUP_INFO = "groupchat/getGroupInfo";
    public static final String SET_GROUP_DISTURB = "groupchat/groupMemberAllowDisturb";
    public static final String GROUP_FORBIDDEN_STATE = "groupchat/queryGroupForbidden";
    public static final String GROUP_MESSAGE_HISTORY = "groupchat/getGroupMessageHistory";
    /**
     * Differs from the path above only by the trailing Web.
     */
    public static final String GROUP_MESSAGE_HISTORY_WEB = "groupchat/getGroupMessageHistoryWeb";
    // 聊天图片上传
    public static final String UPLOAD_PICTURE = COMMUNITY + "base/uploadPicture";

    /* 公共接口 */
    // 优惠券等配置
    public static final String NET_COUPONS_CONFIG = COMMUNITY + "public/listConfigValue";
}
