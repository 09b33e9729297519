/*
 * Holds the server addresses the app calls, as string constants built by appending a relative path
 * to baseUrl. baseUrl comes from the COMMUNITY constant of the core net package. The paths fall
 * into groups by the segment before the slash, such as post/, message/, teachermessage/,
 * groupchat/ and product/. The concatenation adds no separator, so the slash between base and path
 * has to come from baseUrl itself. Static fields initialize in textual order, and baseUrl is
 * declared before every derived address, so each of them sees its value. getUrlSet exposes a
 * lazily built set holding baseUrl.
 */
package com.zenvetia.staffapp.net;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

/**
 * 网络接口地址常量
 */

public class NetConstant
{
    /**
     * Stays null until the first getUrlSet call fills it; no other code in the class writes this
     * field.
     */
    private static Set<String> urlSet;

    /**
     * Builds the set on the first call and returns that same instance on every later call, so any
     * entry a caller adds stays visible to all later callers. A fresh set holds exactly one
     * element, baseUrl. A HashSet ignores a duplicate add, so adding baseUrl again leaves the size
     * at one.
     */
    public static Set<String> getUrlSet()
    {
        // Null means the set is not yet built; once this branch has run, the field stays non-null
        // for the rest of the class's life.
        if (urlSet == null)
        {
            // A HashSet matches by string equality, so a contains check on the returned set
            // succeeds only for a string exactly equal to baseUrl, character for character.
            urlSet = new HashSet<>();
            // By the time a caller outside the class runs this, static initialization has
            // finished, so baseUrl already holds the community path.
            urlSet.add(baseUrl);
        }
        // Returns the live field rather than a copy, so every caller shares one mutable
        // collection.
        return urlSet;
    }

    // 空的JSON对象
    public final static JSONObject emptyJson = new JSONObject();
    // 根网址
    public static final String baseUrl = com.zenvetia.core.net.NetConstant.COMMUNITY;

    // 路人身份访问分配
    public static final String createVisitorUrl = baseUrl + "visitor/createVisitor";

    // 创建访客授权
    public static final String createVisitorCopyUrl = baseUrl + "visitor/createVisitor";
    // 拉取帖子列表
    public static final String retrievePostListUrl = baseUrl + "post/retrievePostListByUserId";

    // 话题列表
    public final static String topicListUrl = baseUrl + "topic/topicList";
    /**
     * Appends the same path as topicListUrl, topic/topicList, so the two names hold equal strings
     * and reach one endpoint. Editing one declaration does not change the other.
     */
    public final static String topicListAltUrl = baseUrl + "topic/topicList";

    /**
     * Lives under the post/ segment. Like every constant here it is static final, fixed once the
     * class initializes and never reassigned.
     */
    public static final String sofaPostListUrl = baseUrl + "post/getSofaPostList";


    // 根据主题搜索帖子
    public static final String searchPostBySubjectUrl = baseUrl + "post/searchPostListBySubject";
    // 查看我的收藏列表
    public static final String allCollectionUrl = baseUrl + "user/getAllCollectionByUserId";
    // 意见反馈
    public static final String recordFeedbackUrl = baseUrl + "user/recordUserFeedback";

    // 获取个人信息
    public static final String personDetailUrl = baseUrl + "user/getPersonDetailByUserId";

    // 查询用户状态
    public static final String userStatusUrl = baseUrl + "user/getStatusByUsers";
    //  get school mate options
    public static final String schoolMateOptionUrl = baseUrl + "user/getSchoolMateOption";
    //  school mate list
    public static final String schoolMateListUrl = baseUrl + "user/getSchoolMateList";

    // 视频详情
    public static final String videoDetailUrl = baseUrl + "video/videoDetail";

    // 相关推荐视频列表
    public static final String suggestedVideoListUrl = baseUrl + "video/getSuggestedVideoList";

    // 报名
    public static final String signUpVideoUrl = baseUrl + "video/signUpByUserId";

    // 每日短箴获取
    public static final String todayMottoUrl = baseUrl + "banner/getTodayMotto";


    // 推荐给我的贴子
    public static final String mySuggestedPostsUrl = baseUrl + "getpost/getMySuggestedPosts";

    // 我的关注
    public static final String myFavInterestUrl = baseUrl + "interest/getMyFavInterest";
    /**
     * Shares the interest/ segment with myFavInterestUrl and updateFavInterestUrl. The three
     * differ only in the last path part: get, add or update followed by MyFavInterest.
     */
    public static final String addFavInterestUrl = baseUrl + "interest/addMyFavInterest";
    /**
     * With a baseUrl of B, this evaluates to B followed directly by interest/updateMyFavInterest,
     * with nothing inserted between the two parts.
     */
    public static final String updateFavInterestUrl = baseUrl + "interest/updateMyFavInterest";


    // 当前公益课
    public static final String currentFreeClassUrl = baseUrl + "user/getCurrentFreeClass";
    // 历史公益课列表
    public static final String historyFreeClassUrl = baseUrl + "user/getHistoryFreeClass";
    // 热门公益课列表
    public static final String hotFreeClassUrl = baseUrl + "user/getHotFreeClass";
    // 预约公益课
    public static final String applyFreeClassUrl = baseUrl + "user/applyFreeClass";
    // 根据帖子获取公益课
    public static final String freeClassByPostMasterUrl = baseUrl + "user/getFreeClassByPostMasterId";


    /*私信消息*/
    // 系统消息、欢迎消息
    public static final String welcomeMessageUrl = baseUrl + "message/welcomeMessage";
    /**
     * Sits in the message/ group beside welcomeMessageUrl. Both resolve under the same base and
     * differ only in the final path part.
     */
    public static final String systemMessagesUrl = baseUrl + "message/getSystemMessageByUserId";

    // 关注列表与私信列表
    public static final String userFollowListUrl = baseUrl + "user/getUserFollowList";
    /**
     * Uses the message/ segment, while the next constant points at
     * teachermessage/getTeacherChatMessageList under a different segment.
     */
    public static final String chatMessageListUrl = baseUrl + "message/getChatMessageList";
    /**
     * Uses the teachermessage/ segment, like the teacher chat addresses further down, rather than
     * message/ like the line above.
     */
    public static final String teacherChatMessageListUrl = baseUrl + "teachermessage/getTeacherChatMessageList";

    // 获取通知消息
    public static final String replyMessageUrl = baseUrl + "message/getReplyMessageByUserId";

    // 获取未读系统消息个数
    public static final String newSystemMessageCountUrl = baseUrl + "message/getNewSystemMessageCount";

    // sns聊天详情
    public static final String chatMessagesByUserUrl = baseUrl + "message/getChatMessagesByUserId";
    // 发送私信
    public static final String sendMessageUrl = baseUrl + "message/sendMessageToUserId";
    // 设置好友申请响应
    public static final String setFriendResponseUrl = baseUrl + "user/setFriendResponseByUserId";

    // 老师聊天详情
    public static final String chatMessagesByTeacherUrl = baseUrl + "teachermessage/getChatMessagesByTeacher";
    /**
     * Pairs with chatMessagesByTeacherUrl. Both sit under teachermessage/, one ending in
     * getChatMessagesByTeacher and this one in sendMessageByTeacher.
     */
    public static final String sendMessageByTeacherUrl = baseUrl + "teachermessage/sendMessageByTeacher";

    /**
     * Uses the message/ segment, not teachermessage/, even though it follows the teacher chat
     * addresses.
     */
    public static final String saveScoreUrl = baseUrl + "message/saveScoreByStudent";

    // 是否存在新消息
    public static final String ifExistNewMessagesUrl = baseUrl + "message/ifExistNewMessages";


    // 获取好友申请数量
    public static final String friendApplyCountUrl = baseUrl + "user/getFriendApplyCount";
    // 获取通知消息数量
    public static final String newReplyMessageCountUrl = baseUrl + "message/getNewReplyMessageTotalCount";

    // 点赞消息
    public static final String praiseUrl = baseUrl + "message/getPraise";
    /**
     * A second message/ address next to praiseUrl; the two paths end in getPraise and
     * getUserPraiseList.
     */
    public static final String userPraiseListUrl = baseUrl + "message/getUserPraiseList";

    // 申请sns好友
    public static final String sendFriendRequestUrl = baseUrl + "user/sendFriendRequstByUserId";
    // 删除sns好友申请
    public static final String deleteFriendRequestUrl = baseUrl + "user/deleteFriendRequestByUserId";

    // 顾问消息
    public static final String vipConsultorUrl = baseUrl + "message/getVIPConsultor";


    // 老师消息是否显示
    public static final String isShowUrl = baseUrl + "teachermessage/isShow";
    // 根据用户id查询分配的值班老师
    public static final String dutyTeacherListUrl = baseUrl + "teachermessage/listDutyTeacherByUid";

    // 联系老师 根据用户查询问题类别
    public static final String faqTypeWelcomeUrl = baseUrl + "teachermessage/listFaqTypeAndWelcome";

    // 联系老师 查询问题类型对应的问题
    public static final String faqQuestionListUrl = baseUrl + "teachermessage/listFaqQuestion";
    // 根据问题id查询答案
    public static final String answerByIdUrl = baseUrl + "teachermessage/getAnswerById";
    // 评价汇总信息
    public static final String totalEvaluationUrl = baseUrl + "teachermessage/countTotalEvaluation";
    // 提交值班老师满意度评价
    public static final String satisfactionDutyTeacherUrl = baseUrl + "teachermessage/insertSatisfactionDutyteacher";
    // 用户留言
    public static final String userLeaveMessageUrl = baseUrl + "teachermessage/userLeaveMessage";
    // 判断是否弹出问卷调查
    public static final String systemPopEvaluationUrl = baseUrl + "teachermessage/systemPopEvaluation";


    // 朋友列表
    public static final String friendListUrl = baseUrl + "user/getFriendList";
    // 记录活跃用户
    public static final String recordActiveUserUrl = baseUrl + "user/recordActiveUser";
    // 查询当前所有老师
    public static final String retrieveTeachersUrl = baseUrl + "user/retrieveTeachersByUserId";
    // 获取分享口令
    public static final String communityShareUrl = baseUrl + "user/communityShare";

    /*公告*/
    // 公告列表
    public static final String announcementListUrl = baseUrl + "activity/listAnnouncement";

    // 发帖
    public static final String sendPostUrl = baseUrl + "post/sendPostByUserId";

    // declare interface for getting concerned parent album details
    public static final String albumParentDetailUrl = baseUrl + "album/getAlbumDetailParentByAlbumId";
    // declare interface for getting concerned child album details
    public static final String albumChildDetailUrl = baseUrl + "album/getAlbumDetailChildByAlbumId";
    // declare interface for setting concerned parent album
    public static final String setConcernAlbumUrl = baseUrl + "album/setConcernAlbumByAlbumId";
    // declare interface for setting unconcerned parent album
    public static final String setUnConcernAlbumUrl = baseUrl + "album/setUnConcernAlbumByAlbumId";
    // 拉取PostSlave列表
    public static final String postSlaveListUrl = baseUrl + "post/retrievePostSlaveByMasterId";
    // get Post list through parent album Id
    public static final String postListByAlbumParentUrl = baseUrl + "post/retrievePostListByAlbumParentId";
    // get Post list through child album Id
    public static final String postListByAlbumChildUrl = baseUrl + "post/retrievePostListByAlbumChildId";
    // pull postMaster by postMasterId
    public static final String postMasterByIdUrl = baseUrl + "post/retrievePostMasterById";
    // pull replies by  post slave Id
    public static final String replyByPostSlaveUrl = baseUrl + "post/getReplyByPostSlaveId";
    // send post slave by user id
    public static final String sendPostSlaveUrl = baseUrl + "post/sendPostSlaveByUserId";
    // delete post slave by user id
    public static final String deletePostSlaveUrl = baseUrl + "post/deletePostSlaveByUserId";
    // send reply by user id
    public static final String sendReplyUrl = baseUrl + "post/sendReplyByUserId";
    // delete reply by user id
    public static final String deleteReplyUrl = baseUrl + "post/deleteReplyByUserId";
    // send post Master user id
    public static final String sendPostMasterUrl = baseUrl + "post/sendPostMasterByUserId";
    // modify post master
    public static final String modifyPostMasterUrl = baseUrl + "post/modifyPostMasterByUserId";
    // delete post Master via User Id
    public static final String deletePostMasterUrl = baseUrl + "post/deletePostMasterByUserId";


    // retrieve post slave via Id
    public static final String postSlaveByIdUrl = baseUrl + "post/retrievePostSlaveById";
    // get concerned albums via user Id
    public static final String concernedAlbumsUrl = baseUrl + "album/getConcernedAlbumsByUserId";
    // get unconcerned albums via user Id
    public static final String unConcernedAlbumsUrl = baseUrl + "album/getUnConcernedAlbumsByUserId";
    // upload picture
    public static final String uploadPictureUrl = baseUrl + "base/uploadPicture";
    // upload common file
    public static final String uploadCommonFileUrl = baseUrl + "base/uploadCommonFile";
    // get all parent album names
    public static final String allParentAlbumsNameUrl = baseUrl + "album/getAllParentAlbumsName";
    // get child album via user id
    public static final String childAlbumByUserUrl = baseUrl + "user/getChildAlbumByUserId";

    // get all parent post card type
    public static final String allParentAlbumUrl = baseUrl + "album/getAllParentAlbum";

    // get all children post card type by category
    public static final String childAlbumByCategoryUrl = baseUrl + "album/getAllChildAlbumByCategory";

    // 客户端注册tokenid
    public static final String retrieveRegIdUrl = baseUrl + "push/retrieveRegId";

    // interface for setting auto-switch of push message
    public static final String setPushSwitchUrl = baseUrl + "push/setPushSwitch";

    // interface for getting push message switch info via user Id
    public static final String userPushSwitchUrl = baseUrl + "push/getUserPushSwitch";

    //机构页-父帖
    public static final String agencyParentDetailUrl = baseUrl + "album/getAgencyDetailParentByAlbumId";
    //机构页-子帖
    public static final String agencyChildDetailUrl = baseUrl + "album/getAgencyDetailChildByAlbumId";
    //收藏帖详情的接口
    public static final String collectionMasterPostUrl = baseUrl + "post/collectionMasterPost";
    //赞数据拉取帖子详情的接口（父帖）
    public static final String praiseByMasterUrl = baseUrl + "post/praiseByMasterId";
    //赞数据拉取帖子详情的接口（子帖）
    public static final String praiseBySlaveUrl = baseUrl + "post/praiseBySlaveId";


    /**
     * First of three course/ addresses. All three share that segment and differ only in the method
     * part of the path.
     */
    public static final String allCourseVipUrl = baseUrl + "course/getAllCourseVIP";
    /**
     * Same base and segment as allCourseVipUrl, ending in getCoursePackageByCourseId instead.
     */
    public static final String coursePackageUrl = baseUrl + "course/getCoursePackageByCourseId";
    /**
     * Last of the course/ addresses; a change to baseUrl moves it along with the other two.
     */
    public static final String brandVipModuleUrl = baseUrl + "course/getBrandVipModuleByCourseId";

    /**
     * The only constant under the adver/ segment in this class.
     */
    public static final String pcSocialAdUrl = baseUrl + "adver/getPcSocialAd";

    /**
     * One of two product listing addresses. listMoreProductUrl further down differs only in
     * listMoreProduct versus listProduct.
     */
    public static final String listProductUrl = baseUrl + "product/listProduct";

    /**
     * The only address in the lesson/ segment, so a change to that segment on the server touches
     * only this constant.
     */
    public static final String joinRoomTokenUrl = baseUrl + "lesson/getJoinRoomToken";

    /**
     * 获取字段的列表
     */
    public static final String optListUrl = baseUrl + "optinfo/getOptList";


    /**
     * Companion of listProductUrl under product/, differing only by the More in the method name.
     */
    public static final String listMoreProductUrl = baseUrl + "product/listMoreProduct";
    /**
     * The only constant in the class whose path ends in retrieveProdDetail.
     */
    public static final String productDetailAltUrl = baseUrl + "product/retrieveProdDetail";
    //兑换商品
    public static final String convertItemAltUrl = baseUrl + "product/convertItem";

    // 使用道具
    public static final String consumeItemUrl = baseUrl + "product/userConsumeItem";
    /**
     * Pairs with listMoreMyItemsUrl below; both sit under product/ and differ only by the More in
     * the method name.
     */
    public static final String listMyItemsUrl = baseUrl + "product/listMyItems";
    //显示更多兑换信息
    public static final String listMoreMyItemsUrl = baseUrl + "product/listMoreMyItems";

    //停用道具
    public static final String cancelUseItemUrl = baseUrl + "product/userCancelUseItem";

    // 我的道具详情
    public static final String itemDetailUrl = baseUrl + "product/getItemDetail";

    /**
     * One of two public/ addresses; the other is isInnerShowUrl at the end of the class.
     */
    public static final String configValueUrl = baseUrl + "public/listConfigValue";

    /**
     * Equals convertItemAltUrl, since both append product/convertItem to baseUrl, so either name
     * gives the same string for that endpoint.
     */
    public static final String convertItemUrl = baseUrl + "product/convertItem";

    // 通过话题id查询帖子列表
    public static final String postByTopicUrl = baseUrl + "post/getPostByTopic";

    /**
     * Sits under user/ with the other free class addresses, such as currentFreeClassUrl and
     * applyFreeClassUrl, which share that segment.
     */
    public final static String freeClassByLessonUrl = baseUrl + "user/getFreeClassByLessonId";

    /*************************(小时学初始化学校列表)video/initSchoolList*****************/
    public final static String initSchoolListUrl = baseUrl + "video/initSchoolList";
    /*************************(小时学获取学校列表)video/getSchoolList*****************/
    public final static String schoolListUrl = baseUrl + "video/getSchoolList";
    /********************(小时学元素筛选列表)video/ getVideoList ********************************/
    public final static String videoListUrl = baseUrl + "video/getVideoList";
    /********************(小时学元素赞)video/praiseByVideoId ********************************/
    public final static String praiseByVideoUrl = baseUrl + "video/praiseByVideoId";

    /******************** (小时学 记录失眠数据) user/userActionInfo  ********************************/
    public final static String  userActionInfoUrl = baseUrl +"user/userActionInfo";
    /******************** (小时学 记录失眠起床点击用户行为) user/userActionInfoTime  ********************************/
    public final static String  userActionInfoTimeUrl = baseUrl +"user/userActionInfoTime";


    /***************************(离线消息列表)groupchat/getOfflineMessage****************************/
    public final static String offlineMessageUrl = baseUrl + "groupchat/getOfflineMessage";


    /***************************群聊业务相关接口****************************/

    // 获取所有群聊会话列表
    public final static String allGroupSessionUrl = baseUrl + "groupchat/listAllGroupSession";
    // 校验当前用户是否被禁言
    public final static String queryGroupForbiddenUrl = baseUrl + "groupchat/queryGroupForbidden";
    // 获取群成员信息
    public final static String groupMemberUrl = baseUrl + "groupchat/getGroupMember";
    // 群聊-接受群消息设置
    public final static String groupMemberDisturbUrl = baseUrl + "groupchat/groupMemberAllowDisturb";
    //获取未读会话列表
    public final static String unReadGroupSessionUrl = baseUrl + "groupchat/listGroupUnReadSession";
    // 获取群列表
    public final static String listGroupUrl = baseUrl + "groupchat/listGroup";
    // 删除群会话
    public final static String deleteGroupSessionUrl = baseUrl + "groupchat/deleteGroupSession";

    //获取群聊天历史消息
    public final static String groupMessageHistoryUrl = baseUrl + "groupchat/getGroupMessageHistory";

    //获取群聊天历史消息(web)
    public final static String groupMessageHistoryWebUrl = baseUrl + "groupchat/getGroupMessageHistoryWeb";


    // 获取群创建者相关消息
    public final static String groupMessageForCreaterUrl = baseUrl + "groupchat/getGroupMessageForCreater";
    // 获取群的配置信息
    public final static String groupInfoUrl = baseUrl + "groupchat/getGroupInfo";


    /***************************公共接口****************************/
    public final static String isInnerShowUrl = baseUrl + "public/isInnerShow";


}
