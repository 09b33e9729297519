/*
 * Builds one greenDAO session over a single SQLite database and holds thirty-two DAOs, each paired
 * with its own config. The constructor runs three ordered passes. First it copies each DAO's
 * shared config from the supplied map and gives the copy an identity scope of the requested type.
 * Then it builds each DAO from its copy together with this session. Last it registers each DAO
 * under its entity class, so the base class's generic entity methods can find it. The configs stay
 * as fields because clear() reaches each cache through them, and the getters hand out the same DAO
 * instances for the session's whole life.
 */
package com.zenvetia.core.greendao.dao;

import android.database.sqlite.SQLiteDatabase;

import com.zenvetia.core.greendao.imentity.FriendsReqEntity;
import com.zenvetia.core.greendao.imentity.GroupEntity;
import com.zenvetia.core.greendao.imentity.GroupMemberEntity;
import com.zenvetia.core.greendao.imentity.HeadTeacherEntity;
import com.zenvetia.core.greendao.imentity.MessageEntity;
import com.zenvetia.core.greendao.imentity.MessageExtraEntity;
import com.zenvetia.core.greendao.imentity.OffLineEntity;
import com.zenvetia.core.greendao.imentity.SessionEntity;
import com.zenvetia.core.greendao.imentity.UserGroupEntity;
import com.zenvetia.core.greendao.imentity.UserInfoEntity;
import com.zenvetia.router.course.DownloadIndexEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    /**
     * One per DAO, each a private copy of that DAO's entry in the constructor's map. The copy
     * carries this session's identity scope, the cache of already loaded entity objects keyed by
     * primary key, which clear() empties.
     */
    private final DaoConfig remindingTaskEntityDaoConfig;
    private final DaoConfig classDateEntityDaoConfig;
    private final DaoConfig coursePackageCategoryEntityDaoConfig;
    private final DaoConfig coursePackageWithIconEntityDaoConfig;
    private final DaoConfig moduleEntityDaoConfig;
    private final DaoConfig complaintEntityDaoConfig;
    private final DaoConfig downloadIndexEntityDaoConfig;
    private final DaoConfig downloadCoursewareEntityDaoConfig;
    private final DaoConfig videoChapterPartEntityDaoConfig;
    private final DaoConfig systemMessageEntityDaoConfig;
    private final DaoConfig friendRequestEntityDaoConfig;
    private final DaoConfig teacherEntityDaoConfig;
    private final DaoConfig friendEntityDaoConfig;
    private final DaoConfig replyMessageEntityDaoConfig;
    private final DaoConfig chatMessageEntityDaoConfig;
    private final DaoConfig chatMessageToUserEntityDaoConfig;
    private final DaoConfig concernedAlbumsEntityDaoConfig;
    private final DaoConfig todayMottoEntityDaoConfig;
    private final DaoConfig interestEntityDaoConfig;
    private final DaoConfig vodDownLoadMyEntityDaoConfig;
    private final DaoConfig videoPlayDataEntityDaoConfig;
    private final DaoConfig teacherChatMessageEntityDaoConfig;
    private final DaoConfig iMUserInfoDaoConfig;
    private final DaoConfig iMFriendsReqDaoConfig;
    private final DaoConfig iMGroupDaoConfig;
    private final DaoConfig iMUserGroupDaoConfig;
    private final DaoConfig iMGroupMemberDaoConfig;
    private final DaoConfig iMHeadTeacherDaoConfig;
    private final DaoConfig iMMessageDaoConfig;
    private final DaoConfig iMMessageExtraDaoConfig;
    private final DaoConfig iMSessionDaoConfig;
    private final DaoConfig iMOffLineDaoConfig;

    /**
     * Each is built once in the constructor and never replaced. Every DAO holds its config from
     * the block above and a reference back to this session.
     */
    private final RemindingTaskEntityDao remindingTaskEntityDao;
    private final ClassDateEntityDao classDateEntityDao;
    private final CoursePackageCategoryEntityDao coursePackageCategoryEntityDao;
    private final CoursePackageWithIconEntityDao coursePackageWithIconEntityDao;
    private final ModuleEntityDao moduleEntityDao;
    private final ComplaintEntityDao complaintEntityDao;
    private final DownloadIndexEntityDao downloadIndexEntityDao;
    private final DownloadCoursewareEntityDao downloadCoursewareEntityDao;
    private final VideoChapterPartEntityDao videoChapterPartEntityDao;
    private final SystemMessageEntityDao systemMessageEntityDao;
    private final FriendRequestEntityDao friendRequestEntityDao;
    private final TeacherEntityDao teacherEntityDao;
    private final FriendEntityDao friendEntityDao;
    private final ReplyMessageEntityDao replyMessageEntityDao;
    private final ChatMessageEntityDao chatMessageEntityDao;
    private final ChatMessageToUserEntityDao chatMessageToUserEntityDao;
    private final ConcernedAlbumsEntityDao concernedAlbumsEntityDao;
    private final TodayMottoEntityDao todayMottoEntityDao;
    private final InterestEntityDao interestEntityDao;
    private final VodDownLoadMyEntityDao vodDownLoadMyEntityDao;
    private final VideoPlayDataEntityDao videoPlayDataEntityDao;
    private final TeacherChatMessageEntityDao teacherChatMessageEntityDao;
    private final IMUserInfoDao iMUserInfoDao;
    private final IMFriendsReqDao iMFriendsReqDao;
    private final IMGroupDao iMGroupDao;
    private final IMUserGroupDao iMUserGroupDao;
    private final IMGroupMemberDao iMGroupMemberDao;
    private final IMHeadTeacherDao iMHeadTeacherDao;
    private final IMMessageDao iMMessageDao;
    private final IMMessageExtraDao iMMessageExtraDao;
    private final IMSessionDao iMSessionDao;
    private final IMOffLineDao iMOffLineDao;

    /**
     * Precondition: daoConfigMap must hold an entry for each of the 32 DAO classes used below,
     * keyed by the DAO class itself. A missing key makes get return null, and the clone that
     * follows throws NullPointerException, aborting the whole session. The type argument decides
     * caching: with IdentityScopeType.SESSION, repeated loads of one key through a DAO return the
     * same object; with NONE, initIdentityScope leaves the config without a scope.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The base class keeps the database for work done at session level, such as running a
        // block of calls inside one transaction.
        super(db);

        // clone comes before initIdentityScope so that the scope lands on this session's copy, not
        // on the map's shared config. Two sessions built from one map therefore keep separate
        // caches and cannot hand each other's objects out. Every block below repeats this same
        // pair for its DAO.
        remindingTaskEntityDaoConfig = daoConfigMap.get(RemindingTaskEntityDao.class).clone();
        remindingTaskEntityDaoConfig.initIdentityScope(type);

        classDateEntityDaoConfig = daoConfigMap.get(ClassDateEntityDao.class).clone();
        classDateEntityDaoConfig.initIdentityScope(type);

        coursePackageCategoryEntityDaoConfig = daoConfigMap.get(CoursePackageCategoryEntityDao.class).clone();
        coursePackageCategoryEntityDaoConfig.initIdentityScope(type);

        coursePackageWithIconEntityDaoConfig = daoConfigMap.get(CoursePackageWithIconEntityDao.class).clone();
        coursePackageWithIconEntityDaoConfig.initIdentityScope(type);

        moduleEntityDaoConfig = daoConfigMap.get(ModuleEntityDao.class).clone();
        moduleEntityDaoConfig.initIdentityScope(type);

        complaintEntityDaoConfig = daoConfigMap.get(ComplaintEntityDao.class).clone();
        complaintEntityDaoConfig.initIdentityScope(type);

        downloadIndexEntityDaoConfig = daoConfigMap.get(DownloadIndexEntityDao.class).clone();
        downloadIndexEntityDaoConfig.initIdentityScope(type);

        downloadCoursewareEntityDaoConfig = daoConfigMap.get(DownloadCoursewareEntityDao.class).clone();
        downloadCoursewareEntityDaoConfig.initIdentityScope(type);

        videoChapterPartEntityDaoConfig = daoConfigMap.get(VideoChapterPartEntityDao.class).clone();
        videoChapterPartEntityDaoConfig.initIdentityScope(type);

        systemMessageEntityDaoConfig = daoConfigMap.get(SystemMessageEntityDao.class).clone();
        systemMessageEntityDaoConfig.initIdentityScope(type);

        friendRequestEntityDaoConfig = daoConfigMap.get(FriendRequestEntityDao.class).clone();
        friendRequestEntityDaoConfig.initIdentityScope(type);

        teacherEntityDaoConfig = daoConfigMap.get(TeacherEntityDao.class).clone();
        teacherEntityDaoConfig.initIdentityScope(type);

        friendEntityDaoConfig = daoConfigMap.get(FriendEntityDao.class).clone();
        friendEntityDaoConfig.initIdentityScope(type);

        replyMessageEntityDaoConfig = daoConfigMap.get(ReplyMessageEntityDao.class).clone();
        replyMessageEntityDaoConfig.initIdentityScope(type);

        chatMessageEntityDaoConfig = daoConfigMap.get(ChatMessageEntityDao.class).clone();
        chatMessageEntityDaoConfig.initIdentityScope(type);

        chatMessageToUserEntityDaoConfig = daoConfigMap.get(ChatMessageToUserEntityDao.class).clone();
        chatMessageToUserEntityDaoConfig.initIdentityScope(type);

        concernedAlbumsEntityDaoConfig = daoConfigMap.get(ConcernedAlbumsEntityDao.class).clone();
        concernedAlbumsEntityDaoConfig.initIdentityScope(type);

        todayMottoEntityDaoConfig = daoConfigMap.get(TodayMottoEntityDao.class).clone();
        todayMottoEntityDaoConfig.initIdentityScope(type);

        interestEntityDaoConfig = daoConfigMap.get(InterestEntityDao.class).clone();
        interestEntityDaoConfig.initIdentityScope(type);

        vodDownLoadMyEntityDaoConfig = daoConfigMap.get(VodDownLoadMyEntityDao.class).clone();
        vodDownLoadMyEntityDaoConfig.initIdentityScope(type);

        videoPlayDataEntityDaoConfig = daoConfigMap.get(VideoPlayDataEntityDao.class).clone();
        videoPlayDataEntityDaoConfig.initIdentityScope(type);

        teacherChatMessageEntityDaoConfig = daoConfigMap.get(TeacherChatMessageEntityDao.class).clone();
        teacherChatMessageEntityDaoConfig.initIdentityScope(type);

        // From here on come the IM DAOs. Their configs come from the same map under their own DAO
        // class keys and go through the same copy-then-scope step.
        iMUserInfoDaoConfig = daoConfigMap.get(IMUserInfoDao.class).clone();
        iMUserInfoDaoConfig.initIdentityScope(type);

        iMFriendsReqDaoConfig = daoConfigMap.get(IMFriendsReqDao.class).clone();
        iMFriendsReqDaoConfig.initIdentityScope(type);

        iMGroupDaoConfig = daoConfigMap.get(IMGroupDao.class).clone();
        iMGroupDaoConfig.initIdentityScope(type);

        iMUserGroupDaoConfig = daoConfigMap.get(IMUserGroupDao.class).clone();
        iMUserGroupDaoConfig.initIdentityScope(type);

        iMGroupMemberDaoConfig = daoConfigMap.get(IMGroupMemberDao.class).clone();
        iMGroupMemberDaoConfig.initIdentityScope(type);

        iMHeadTeacherDaoConfig = daoConfigMap.get(IMHeadTeacherDao.class).clone();
        iMHeadTeacherDaoConfig.initIdentityScope(type);

        iMMessageDaoConfig = daoConfigMap.get(IMMessageDao.class).clone();
        iMMessageDaoConfig.initIdentityScope(type);

        iMMessageExtraDaoConfig = daoConfigMap.get(IMMessageExtraDao.class).clone();
        iMMessageExtraDaoConfig.initIdentityScope(type);

        iMSessionDaoConfig = daoConfigMap.get(IMSessionDao.class).clone();
        iMSessionDaoConfig.initIdentityScope(type);

        // Last config pass: once this line runs, all 32 config fields hold initialised copies,
        // which the DAO pass below needs.
        iMOffLineDaoConfig = daoConfigMap.get(IMOffLineDao.class).clone();
        iMOffLineDaoConfig.initIdentityScope(type);

        // DAO construction must follow the config pass, since each DAO is given its finished
        // config. Passing this lets each DAO reach back to the session, but while it runs, the DAO
        // fields assigned on later lines are still null. For example, when remindingTaskEntityDao
        // is built, classDateEntityDao is not yet set.
        remindingTaskEntityDao = new RemindingTaskEntityDao(remindingTaskEntityDaoConfig, this);
        classDateEntityDao = new ClassDateEntityDao(classDateEntityDaoConfig, this);
        coursePackageCategoryEntityDao = new CoursePackageCategoryEntityDao(coursePackageCategoryEntityDaoConfig,
                this);
        coursePackageWithIconEntityDao = new CoursePackageWithIconEntityDao(coursePackageWithIconEntityDaoConfig,
                this);
        moduleEntityDao = new ModuleEntityDao(moduleEntityDaoConfig, this);
        complaintEntityDao = new ComplaintEntityDao(complaintEntityDaoConfig, this);
        downloadIndexEntityDao = new DownloadIndexEntityDao(downloadIndexEntityDaoConfig, this);
        downloadCoursewareEntityDao = new DownloadCoursewareEntityDao(downloadCoursewareEntityDaoConfig, this);
        videoChapterPartEntityDao = new VideoChapterPartEntityDao(videoChapterPartEntityDaoConfig, this);
        systemMessageEntityDao = new SystemMessageEntityDao(systemMessageEntityDaoConfig, this);
        friendRequestEntityDao = new FriendRequestEntityDao(friendRequestEntityDaoConfig, this);
        teacherEntityDao = new TeacherEntityDao(teacherEntityDaoConfig, this);
        friendEntityDao = new FriendEntityDao(friendEntityDaoConfig, this);
        replyMessageEntityDao = new ReplyMessageEntityDao(replyMessageEntityDaoConfig, this);
        chatMessageEntityDao = new ChatMessageEntityDao(chatMessageEntityDaoConfig, this);
        chatMessageToUserEntityDao = new ChatMessageToUserEntityDao(chatMessageToUserEntityDaoConfig, this);
        concernedAlbumsEntityDao = new ConcernedAlbumsEntityDao(concernedAlbumsEntityDaoConfig, this);
        todayMottoEntityDao = new TodayMottoEntityDao(todayMottoEntityDaoConfig, this);
        interestEntityDao = new InterestEntityDao(interestEntityDaoConfig, this);
        vodDownLoadMyEntityDao = new VodDownLoadMyEntityDao(vodDownLoadMyEntityDaoConfig, this);
        videoPlayDataEntityDao = new VideoPlayDataEntityDao(videoPlayDataEntityDaoConfig, this);
        teacherChatMessageEntityDao = new TeacherChatMessageEntityDao(teacherChatMessageEntityDaoConfig, this);
        // The IM DAOs are built exactly like the others, each from the config prepared for it
        // above.
        iMUserInfoDao = new IMUserInfoDao(iMUserInfoDaoConfig, this);
        iMFriendsReqDao = new IMFriendsReqDao(iMFriendsReqDaoConfig, this);
        iMGroupDao = new IMGroupDao(iMGroupDaoConfig, this);
        iMUserGroupDao = new IMUserGroupDao(iMUserGroupDaoConfig, this);
        iMGroupMemberDao = new IMGroupMemberDao(iMGroupMemberDaoConfig, this);
        iMHeadTeacherDao = new IMHeadTeacherDao(iMHeadTeacherDaoConfig, this);
        iMMessageDao = new IMMessageDao(iMMessageDaoConfig, this);
        iMMessageExtraDao = new IMMessageExtraDao(iMMessageExtraDaoConfig, this);
        iMSessionDao = new IMSessionDao(iMSessionDaoConfig, this);
        iMOffLineDao = new IMOffLineDao(iMOffLineDaoConfig, this);

        // Registration maps each entity class to its DAO, so the base session's generic calls,
        // such as insert, update, delete or load given an entity or its class, can pick the DAO
        // from that class. The lookup uses the exact class given here, so a call with an entity
        // class that has no entry fails with an exception from the base class.
        registerDao(RemindingTaskEntity.class, remindingTaskEntityDao);
        registerDao(ClassDateEntity.class, classDateEntityDao);
        registerDao(CoursePackageCategoryEntity.class, coursePackageCategoryEntityDao);
        registerDao(CoursePackageWithIconEntity.class, coursePackageWithIconEntityDao);
        registerDao(ModuleEntity.class, moduleEntityDao);
        registerDao(ComplaintEntity.class, complaintEntityDao);
        // DownloadIndexEntity is imported from the router.course package. The other non-IM entity
        // classes carry no import, so they resolve from this class's own package.
        registerDao(DownloadIndexEntity.class, downloadIndexEntityDao);
        registerDao(DownloadCoursewareEntity.class, downloadCoursewareEntityDao);
        registerDao(VideoChapterPartEntity.class, videoChapterPartEntityDao);
        registerDao(SystemMessageEntity.class, systemMessageEntityDao);
        registerDao(FriendRequestEntity.class, friendRequestEntityDao);
        registerDao(TeacherEntity.class, teacherEntityDao);
        registerDao(FriendEntity.class, friendEntityDao);
        registerDao(ReplyMessageEntity.class, replyMessageEntityDao);
        registerDao(ChatMessageEntity.class, chatMessageEntityDao);
        registerDao(ChatMessageToUserEntity.class, chatMessageToUserEntityDao);
        registerDao(ConcernedAlbumsEntity.class, concernedAlbumsEntityDao);
        registerDao(TodayMottoEntity.class, todayMottoEntityDao);
        registerDao(InterestEntity.class, interestEntityDao);
        registerDao(VodDownLoadMyEntity.class, vodDownLoadMyEntityDao);
        registerDao(VideoPlayDataEntity.class, videoPlayDataEntityDao);
        registerDao(TeacherChatMessageEntity.class, teacherChatMessageEntityDao);
        // IM entities are registered under their imentity class names, which differ from their DAO
        // names. UserInfoEntity maps to iMUserInfoDao and FriendsReqEntity to iMFriendsReqDao, and
        // so on down to OffLineEntity and iMOffLineDao. A session-level call with a UserInfoEntity
        // therefore reaches the IM user-info table.
        registerDao(UserInfoEntity.class, iMUserInfoDao);
        registerDao(FriendsReqEntity.class, iMFriendsReqDao);
        registerDao(GroupEntity.class, iMGroupDao);
        registerDao(UserGroupEntity.class, iMUserGroupDao);
        registerDao(GroupMemberEntity.class, iMGroupMemberDao);
        registerDao(HeadTeacherEntity.class, iMHeadTeacherDao);
        registerDao(MessageEntity.class, iMMessageDao);
        registerDao(MessageExtraEntity.class, iMMessageExtraDao);
        registerDao(SessionEntity.class, iMSessionDao);
        // After this last registration every field of the session is set, and none is reassigned
        // later, since all are final.
        registerDao(OffLineEntity.class, iMOffLineDao);
    }
    
    /**
     * Empties every DAO's identity scope, so cached entity objects are dropped and the next load
     * reads rows from the database again. Stored rows are not touched. Objects already handed out
     * stay valid for their holders but are no longer the ones a later load returns. For example,
     * loading key 5, calling clear() and loading key 5 again yields a second instance, not the
     * first.
     */
    public void clear() {
        remindingTaskEntityDaoConfig.getIdentityScope().clear();
        classDateEntityDaoConfig.getIdentityScope().clear();
        coursePackageCategoryEntityDaoConfig.getIdentityScope().clear();
        coursePackageWithIconEntityDaoConfig.getIdentityScope().clear();
        moduleEntityDaoConfig.getIdentityScope().clear();
        complaintEntityDaoConfig.getIdentityScope().clear();
        downloadIndexEntityDaoConfig.getIdentityScope().clear();
        downloadCoursewareEntityDaoConfig.getIdentityScope().clear();
        videoChapterPartEntityDaoConfig.getIdentityScope().clear();
        systemMessageEntityDaoConfig.getIdentityScope().clear();
        friendRequestEntityDaoConfig.getIdentityScope().clear();
        teacherEntityDaoConfig.getIdentityScope().clear();
        friendEntityDaoConfig.getIdentityScope().clear();
        replyMessageEntityDaoConfig.getIdentityScope().clear();
        chatMessageEntityDaoConfig.getIdentityScope().clear();
        chatMessageToUserEntityDaoConfig.getIdentityScope().clear();
        concernedAlbumsEntityDaoConfig.getIdentityScope().clear();
        todayMottoEntityDaoConfig.getIdentityScope().clear();
        interestEntityDaoConfig.getIdentityScope().clear();
        vodDownLoadMyEntityDaoConfig.getIdentityScope().clear();
        videoPlayDataEntityDaoConfig.getIdentityScope().clear();
        teacherChatMessageEntityDaoConfig.getIdentityScope().clear();
        // The IM scopes are cleared in the same pass, so one call resets the caches of all 32 DAOs
        // together. This method offers no way to clear only one DAO or one group.
        iMUserInfoDaoConfig.getIdentityScope().clear();
        iMFriendsReqDaoConfig.getIdentityScope().clear();
        iMGroupDaoConfig.getIdentityScope().clear();
        iMUserGroupDaoConfig.getIdentityScope().clear();
        iMGroupMemberDaoConfig.getIdentityScope().clear();
        iMHeadTeacherDaoConfig.getIdentityScope().clear();
        iMMessageDaoConfig.getIdentityScope().clear();
        iMMessageExtraDaoConfig.getIdentityScope().clear();
        iMSessionDaoConfig.getIdentityScope().clear();
        iMOffLineDaoConfig.getIdentityScope().clear();
    }

    /**
     * Each getter returns the same final instance built in the constructor, so all callers of one
     * session share one DAO and its cache. Nothing is created lazily.
     */
    public RemindingTaskEntityDao getRemindingTaskEntityDao() {
        return remindingTaskEntityDao;
    }

    public ClassDateEntityDao getClassDateEntityDao() {
        return classDateEntityDao;
    }

    public CoursePackageCategoryEntityDao getCoursePackageCategoryEntityDao() {
        return coursePackageCategoryEntityDao;
    }

    public CoursePackageWithIconEntityDao getCoursePackageWithIconEntityDao() {
        return coursePackageWithIconEntityDao;
    }

    public ModuleEntityDao getModuleEntityDao() {
        return moduleEntityDao;
    }

    public ComplaintEntityDao getComplaintEntityDao() {
        return complaintEntityDao;
    }

    /**
     * Returns the DAO that the constructor registered for the DownloadIndexEntity class from the
     * router.course package.
     */
    public DownloadIndexEntityDao getDownloadIndexEntityDao() {
        return downloadIndexEntityDao;
    }

    public DownloadCoursewareEntityDao getDownloadCoursewareEntityDao() {
        return downloadCoursewareEntityDao;
    }

    public VideoChapterPartEntityDao getVideoChapterPartEntityDao() {
        return videoChapterPartEntityDao;
    }

    public SystemMessageEntityDao getSystemMessageEntityDao() {
        return systemMessageEntityDao;
    }

    public FriendRequestEntityDao getFriendRequestEntityDao() {
        return friendRequestEntityDao;
    }

    public TeacherEntityDao getTeacherEntityDao() {
        return teacherEntityDao;
    }

    public FriendEntityDao getFriendEntityDao() {
        return friendEntityDao;
    }

    public ReplyMessageEntityDao getReplyMessageEntityDao() {
        return replyMessageEntityDao;
    }

    public ChatMessageEntityDao getChatMessageEntityDao() {
        return chatMessageEntityDao;
    }

    public ChatMessageToUserEntityDao getChatMessageToUserEntityDao() {
        return chatMessageToUserEntityDao;
    }

    public ConcernedAlbumsEntityDao getConcernedAlbumsEntityDao() {
        return concernedAlbumsEntityDao;
    }

    public TodayMottoEntityDao getTodayMottoEntityDao() {
        return todayMottoEntityDao;
    }

    public InterestEntityDao getInterestEntityDao() {
        return interestEntityDao;
    }

    public VodDownLoadMyEntityDao getVodDownLoadMyEntityDao() {
        return vodDownLoadMyEntityDao;
    }

    public VideoPlayDataEntityDao getVideoPlayDataEntityDao() {
        return videoPlayDataEntityDao;
    }

    public TeacherChatMessageEntityDao getTeacherChatMessageEntityDao() {
        return teacherChatMessageEntityDao;
    }

    /**
     * The IM getters follow the same pattern. The method names keep the capital IM prefix, while
     * the fields they return start with a lower-case i.
     */
    public IMUserInfoDao getIMUserInfoDao() {
        return iMUserInfoDao;
    }

    public IMFriendsReqDao getIMFriendsReqDao() {
        return iMFriendsReqDao;
    }

    public IMGroupDao getIMGroupDao() {
        return iMGroupDao;
    }

    public IMUserGroupDao getIMUserGroupDao() {
        return iMUserGroupDao;
    }

    public IMGroupMemberDao getIMGroupMemberDao() {
        return iMGroupMemberDao;
    }

    public IMHeadTeacherDao getIMHeadTeacherDao() {
        return iMHeadTeacherDao;
    }

    public IMMessageDao getIMMessageDao() {
        return iMMessageDao;
    }

    public IMMessageExtraDao getIMMessageExtraDao() {
        return iMMessageExtraDao;
    }

    public IMSessionDao getIMSessionDao() {
        return iMSessionDao;
    }

    /**
     * Last of the 32 getters. Adding a DAO means a new config field and DAO field, matching lines
     * in each of the constructor's three passes and in clear(), a map entry under the new DAO
     * class, and a getter like this one.
     */
    public IMOffLineDao getIMOffLineDao() {
        return iMOffLineDao;
    } 
}
