/*
 * Builds one greenDAO session over an open SQLite database, with a data access object for each of
 * thirty-two tables, covering course, download, message and friend data plus a set of IM tables.
 * The constructor takes the per-DAO configuration templates from the map supplied by the master
 * and clones each one. It gives each clone an identity scope of the requested type, builds the DAO
 * on it with this session as owner, and finally registers every DAO under its entity class.
 * Callers then fetch typed DAOs through the getters, or let the base session pick one by entity
 * class. Each DAO keeps its own identity scope, which lives as long as the session.
 */
package com.zenvetia.staffapp.dao;

import android.database.sqlite.SQLiteDatabase;

import com.zenvetia.staffapp.im.entity.FriendsReqEntity;
import com.zenvetia.staffapp.im.entity.GroupEntity;
import com.zenvetia.staffapp.im.entity.GroupMemberEntity;
import com.zenvetia.staffapp.im.entity.HeadTeacherEntity;
import com.zenvetia.staffapp.im.entity.MessageEntity;
import com.zenvetia.staffapp.im.entity.MessageExtraEntity;
import com.zenvetia.staffapp.im.entity.OffLineEntity;
import com.zenvetia.staffapp.im.entity.SessionEntity;
import com.zenvetia.staffapp.im.entity.UserGroupEntity;
import com.zenvetia.staffapp.im.entity.UserInfoEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * Extends greenDAO's AbstractDaoSession; this class fills the base class's entity-to-DAO registry
 * and relies on its generic helpers.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * One configuration per DAO, each a clone owned by this session, so the identity scope set on
     * it here is attached to the copy and not to the master's template.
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
     * The DAOs built from the cloned configurations; each is created once in the constructor, and
     * the same instance is handed out for the life of the session.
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
     * Every DAO class used below must be a key in daoConfigMap; a missing entry makes get return
     * null and the clone call throw a NullPointerException, so no session is built. The type
     * decides caching for all thirty-two DAOs at once: IdentityScopeType.Session makes repeated
     * loads of the same key within this session return the same object, while None caches nothing.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // Hands the database to the base session, which uses it for its generic entity methods and
        // for running work in a transaction.
        super(db);

        // Cloning first means the identity scope is attached to a copy, leaving the template in
        // the map unchanged for any other session built from it.
        remindingTaskEntityDaoConfig = daoConfigMap.get(RemindingTaskEntityDao.class).clone();
        // Must run before the DAO is constructed, because the DAO takes its identity scope from
        // the configuration when it is built.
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

        // From here the configurations belong to the IM DAOs; the step is identical, so a DAO
        // added to this list needs the same two lines and a matching entry in the master's map.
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

        // Last configuration; once it is scoped, all thirty-two are ready and DAO construction can
        // begin.
        iMOffLineDaoConfig = daoConfigMap.get(IMOffLineDao.class).clone();
        iMOffLineDaoConfig.initIdentityScope(type);

        // Construction happens only after every configuration is scoped, and passing this lets
        // each DAO reach back to the session that owns it.
        remindingTaskEntityDao = new RemindingTaskEntityDao(remindingTaskEntityDaoConfig, this);
        classDateEntityDao = new ClassDateEntityDao(classDateEntityDaoConfig, this);
        coursePackageCategoryEntityDao = new CoursePackageCategoryEntityDao(coursePackageCategoryEntityDaoConfig, this);
        coursePackageWithIconEntityDao = new CoursePackageWithIconEntityDao(coursePackageWithIconEntityDaoConfig, this);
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
        // The IM DAOs are built like the others and receive the same session, so they work on the
        // same database as the course and download tables.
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

        // registerDao fills the base session's map from entity class to DAO, which its generic
        // methods such as insert(entity) and load(Class, key) use to pick a DAO from the object's
        // class. The lookup is by exact class, so an entity subclass or a class not registered
        // here gets no DAO through those methods.
        registerDao(RemindingTaskEntity.class, remindingTaskEntityDao);
        registerDao(ClassDateEntity.class, classDateEntityDao);
        registerDao(CoursePackageCategoryEntity.class, coursePackageCategoryEntityDao);
        registerDao(CoursePackageWithIconEntity.class, coursePackageWithIconEntityDao);
        registerDao(ModuleEntity.class, moduleEntityDao);
        registerDao(ComplaintEntity.class, complaintEntityDao);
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
        // The IM DAOs are keyed by entity classes from com.zenvetia.staffapp.im.entity whose names
        // differ from the DAO names, for example UserInfoEntity objects go to iMUserInfoDao.
        registerDao(UserInfoEntity.class, iMUserInfoDao);
        // Each IM entity class appears once in this list, so each maps to exactly one DAO;
        // registration order carries no meaning.
        registerDao(FriendsReqEntity.class, iMFriendsReqDao);
        registerDao(GroupEntity.class, iMGroupDao);
        registerDao(UserGroupEntity.class, iMUserGroupDao);
        registerDao(GroupMemberEntity.class, iMGroupMemberDao);
        registerDao(HeadTeacherEntity.class, iMHeadTeacherDao);
        registerDao(MessageEntity.class, iMMessageDao);
        registerDao(MessageExtraEntity.class, iMMessageExtraDao);
        registerDao(SessionEntity.class, iMSessionDao);
        registerDao(OffLineEntity.class, iMOffLineDao);
    }

    /**
     * Getters return the instance created in the constructor, never a new one. Only part of the
     * DAOs have a getter here; the others, such as the class date and module DAOs, can be reached
     * through the base session by entity class.
     */
    public RemindingTaskEntityDao getRemindingTaskEntityDao() {
        return remindingTaskEntityDao;
    }

    public DownloadIndexEntityDao getDownloadIndexEntityDao() {
        return downloadIndexEntityDao;
    }

    /**
     * Used by DownloadCoursewareDaoUtil to reach the courseware download table; every helper that
     * gets it from the same session shares this DAO's identity scope.
     */
    public DownloadCoursewareEntityDao getDownloadCoursewareEntityDao() {
        return downloadCoursewareEntityDao;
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

    public ChatMessageEntityDao getChatMessageEntityDao() {
        return chatMessageEntityDao;
    }

    public ChatMessageToUserEntityDao getChatMessageToUserEntityDao() {
        return chatMessageToUserEntityDao;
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
     * The IM getters expose the DAOs registered against the im.entity classes, each the same
     * object for the lifetime of this session.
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

    public IMOffLineDao getIMOffLineDao() {
        return iMOffLineDao;
    }

}
