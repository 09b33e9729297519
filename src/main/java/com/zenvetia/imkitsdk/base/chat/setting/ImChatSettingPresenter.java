/*
 * Drives the chat settings screen for one session: it loads the server-side properties of a single
 * or group chat, changes its pin and no-disturb options, and removes group members. Server
 * requests go through the ImManager singleton with an ImPacketListener, where a result code of 0
 * means success. After a successful load the Session object is updated in place, queued for saving
 * through imDao on the handler thread, and handed to the attached view. Option changes queue the
 * local write and send the server request at once, without waiting for either to finish.
 * setChatSettingInfo must be called before fetchSettingInfo.
 */
package com.zenvetia.imkitsdk.base.chat.setting;

import android.content.Context;

import com.zenvetia.imkitsdk.R;
import com.zenvetia.imkitsdk.base.chat.InterfaceManager;
import com.zenvetia.core.ui.base.BaseMvpPresenter;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.imkitsdk.base.utils.ThreadHelper;
import com.zenvetia.imkitsdk.base.utils.ToastUtils;
import com.zenvetia.new_im.ImManager;
import com.zenvetia.new_im.db.DefaultImDao;
import com.zenvetia.new_im.db.Session;
import com.zenvetia.new_im.websocket.ImPacketListener;
import com.zenvetia.new_im.websocket.packet.ImGetGroupMemberListResPacket;
import com.zenvetia.new_im.websocket.packet.ImPullGroupSessionPropertyResPacket;
import com.zenvetia.new_im.websocket.packet.ImPullSessionPropertyResPacket;
import com.zenvetia.new_im.websocket.packet.ImRemoveGroupMemberResPacket;
import com.zenvetia.new_im.websocket.packet.ImSetGroupSessionOptionResPacket;
import com.zenvetia.new_im.websocket.packet.ImSetSessionOptionResPacket;

import java.sql.SQLException;
import com.zenvetia.new_im.websocket.packet.ImSessionType;

/**
 * Local session rows are written on the handler thread, and server changes go through ImManager.
 * Results reach the view only while it is attached. Timeouts show a toast, and the loading
 * requests also report them to the view as failures.
 */
public class ImChatSettingPresenter<V extends ImChatSettingContract.View> extends BaseMvpPresenter<V> implements ImChatSettingContract.Presenter {
  /**
   * Built from the context and the account's IM id read in the constructor; every local session
   * read and write in this class goes through it.
   */
  public final DefaultImDao imDao;
  public final long sessionId;
  public final long ehrImId;
  /**
   * Must be set through setChatSettingInfo before fetchSettingInfo runs, which uses it without a
   * null check.
   */
  public InterfaceManager.ChatSettingInfo chatSettingInfo;

  public ImChatSettingPresenter(Context context, long sessionId) {
    this.ehrImId = AccountUtils.getEhrIMId(context);
    imDao = new DefaultImDao(context, ehrImId);
    this.sessionId = sessionId;
  }

  public void setChatSettingInfo(InterfaceManager.ChatSettingInfo chatSettingInfo) {
    this.chatSettingInfo = chatSettingInfo;
  }

  @Override
  public void onAttach(final V view) {
    super.onAttach(view);
  }

  @Override
  public void fetchSettingInfo(long sessionId) {
    // The sessionId passed in here is used, not the field set in the constructor.
    this.chatSettingInfo.fetchSettingInfo(sessionId);
  }

  @Override
  public void fetchGroupMemberList(long groupId, int type) {
    // Loading is shown before the request. On timeout a toast is shown and the failure callback
    // runs.
    getMvpView().showLoading();
    ImManager.getInstance().fetchGroupMemberList(groupId, type, new ImPacketListener<ImGetGroupMemberListResPacket.GetGroupMemberListResBean>() {
      @Override
      public void onSuccess(ImGetGroupMemberListResPacket.GetGroupMemberListResBean getGroupMemberListResBean) {
        // Callbacks can arrive after the screen is gone, so each result first checks that a view
        // is still attached.
        if (!isViewAttached()) {
          return;
        }
        // A result code of 0 means success; any other code is reported through the same failure
        // callback as a transport error.
        if (getGroupMemberListResBean.getResultCode() == 0) {
          getMvpView().onFetchGroupMember(getGroupMemberListResBean.getGroupMemberList());
        } else {
          getMvpView().fetchGroupMemberListFailed();
        }
      }

      @Override
      public void onFailed(String s) {
        if (!isViewAttached()) {
          return;
        }
        getMvpView().fetchGroupMemberListFailed();
      }

      @Override
      public void onTimeOut(String s) {
        ToastUtils.showToast(R.string.server_timeout);
        if (isViewAttached()) {
          getMvpView().fetchGroupMemberListFailed();
        }
      }
    });
  }

  @Override
  public void removeGroupMembers(final long groupId, long[] imIds) {
    // On success the local group session is deleted and the view is told through the
    // quit-from-group callbacks, which also report a failed removal.
    ImManager.getInstance().removeGroupMember(groupId, imIds, new ImPacketListener<ImRemoveGroupMemberResPacket.RemoveGroupMemberResBean>() {
      @Override
      public void onSuccess(ImRemoveGroupMemberResPacket.RemoveGroupMemberResBean removeGroupMemberResBean) {
        if (removeGroupMemberResBean.getResultCode() != 0) {
          if (isViewAttached()) {
            getMvpView().onQuitFromGroupFailed();
          }
          return;
        }
        // The delete is queued on the handler thread and success is reported right away, so the
        // view may react before the local row is gone.
        ThreadHelper.runOnHandlerThread(new Runnable() {
          @Override
          public void run() {
            try {
              // session type 2 is a group chat
              imDao.deleteSession(groupId, 2);
            } catch (SQLException e) {
              e.printStackTrace();
            }
          }
        });
        if (isViewAttached()) {
          getMvpView().onQuitFromGroupSuccess();
        }
      }

      @Override
      public void onFailed(String s) {
        if (!isViewAttached()) {
          return;
        }
        getMvpView().onQuitFromGroupFailed();
      }

      @Override
      public void onTimeOut(String s) {
        // A timeout here only shows a toast; the view gets no failure callback, unlike in the
        // loading requests.
        ToastUtils.showToast(R.string.server_timeout);
      }
    });
  }

  @Override
  public void onDetach() {
    super.onDetach();
  }

  public void updateTopSetting(final Session session, final boolean isTop, final long topTime) {
    // The local row is updated on the handler thread while the server request below is sent at
    // once; a server rejection only shows a toast and leaves the local value changed.
    ThreadHelper.runOnHandlerThread(new Runnable() {
      @Override
      public void run() {
        session.setIsTop(isTop);
        session.setTopTime(topTime);
        try {
          imDao.createOrUpdateSession(session);
        } catch (SQLException e) {
          e.printStackTrace();
        }
      }
    });

    // option 1 sets the session on top, 2 removes it
    int option = !isTop ? 2 : 1;

    // Any type other than single chat is sent as a group option; for example, isTop false on a
    // group gives option 2 through setGroupSessionOption.
    if (session.getSessionType() == ImSessionType.TYPE_SINGLE_CHAT) {
      sendSingleChatOption(session.getSessionId(), option);
    } else {
      sendGroupChatOption(session.getSessionId(), option);
    }
  }

  public void updateNoDisturbSetting(final Session session, final boolean noDisturb) {
    ThreadHelper.runOnHandlerThread(new Runnable() {
      @Override
      public void run() {
        session.setNoDisturb(noDisturb);
        try {
          imDao.createOrUpdateSession(session);
        } catch (SQLException e) {
          e.printStackTrace();
        }
      }
    });
    // option 3 turns no-disturb on, 4 turns it off
    int option = noDisturb ? 3 : 4;
    if (session.getSessionType() == ImSessionType.TYPE_SINGLE_CHAT) {
      sendSingleChatOption(session.getSessionId(), option);
    } else {
      sendGroupChatOption(session.getSessionId(), option);
    }
  }


  /**
   * receiverId is the session id of a single chat. Success is silent; a non-zero result code or a
   * transport failure shows send_option_failed, a timeout shows server_timeout, and no view
   * callback runs in any case.
   */
  private void sendSingleChatOption(long receiverId, int option) {
    ImManager.getInstance().setSessionOption(receiverId, option, new ImPacketListener<ImSetSessionOptionResPacket>() {
      @Override
      public void onSuccess(ImSetSessionOptionResPacket imSetSessionOptionResPacket) {
        if (imSetSessionOptionResPacket.getSetSessionOptionRes().getResultCode() != 0) {
          ToastUtils.showToast(R.string.send_option_failed);
        }
      }

      @Override
      public void onFailed(String s) {
        ToastUtils.showToast(R.string.send_option_failed);
      }

      @Override
      public void onTimeOut(String s) {
        ToastUtils.showToast(R.string.server_timeout);
      }
    });
  }

  /**
   * Handled the same way as sendSingleChatOption, except that the result code is read from the
   * group option response.
   */
  private void sendGroupChatOption(long groupId, int option) {
    ImManager.getInstance().setGroupSessionOption(groupId, option, new ImPacketListener<ImSetGroupSessionOptionResPacket>() {
      @Override
      public void onSuccess(ImSetGroupSessionOptionResPacket imSetSessionOptionResPacket) {
        if (imSetSessionOptionResPacket.getSetGroupSessionOptionRes().getResultCode() != 0) {
          ToastUtils.showToast(R.string.send_option_failed);
        }
      }

      @Override
      public void onFailed(String s) {
        ToastUtils.showToast(R.string.send_option_failed);
      }

      @Override
      public void onTimeOut(String s) {
        ToastUtils.showToast(R.string.server_timeout);
      }
    });
  }

  /**
   * Runs the query on the calling thread and returns null on SQLException, so callers must handle
   * a null result.
   */
  public Session getSessionById(long sessionId) {
    try {
      return imDao.getSessionById(sessionId);
    } catch (SQLException e) {
      return null;
    }
  }

  public void loadSettingInfo(Session session) {
    // showLoading is called without an attach check, so the view must be attached when this runs.
    getMvpView().showLoading();
    int sessionType = session.getSessionType();
    // Only single and group types send a request; for any other type no callback follows the
    // loading call.
    if (sessionType == ImSessionType.TYPE_SINGLE_CHAT) {
      pullSingleChatProperty(session);
    } else if (sessionType == ImSessionType.TYPE_GROUP_CHAT) {
      pullGroupChatProperty(session);
    }
  }

  private void pullSingleChatProperty(final Session session) {
    long userId = session.getSessionId();
    // Passes 1 as the property kind here, while the group path passes 2, matching the two response
    // bean types.
    ImManager.getInstance().pullSessionProperty(userId, 1, new ImPacketListener<ImPullSessionPropertyResPacket.PullSingleChatPropertyResBean>() {
      @Override
      public void onSuccess(ImPullSessionPropertyResPacket.PullSingleChatPropertyResBean singleChatProperty) {
        // A null bean counts as a failure, just like a non-zero result code.
        if (singleChatProperty == null || singleChatProperty.getResultCode() != 0) {
          if (isViewAttached()) {
            getMvpView().pullSessionPropertyFailed();
          }
          return;
        }
        int noDisturb = singleChatProperty.getNoDisturb();
        int isTop = singleChatProperty.getIsTop();
        long topTime = singleChatProperty.getTopTime();
        // A flag is on only when the server sends 1; 0 or any other value maps to false.
        boolean mIsTop = isTop == 1;
        boolean noDisturbEnable = noDisturb == 1;
        session.setIsTop(mIsTop);
        session.setTopTime(topTime);
        session.setNoDisturb(noDisturbEnable);

        // Name and image are replaced only when non-empty, so a blank server value keeps the local
        // one; the description below is always copied, even when null.
        String sessionName = singleChatProperty.getSessionName();
        if (sessionName != null && sessionName.length() > 0) {
          session.setSessionName(sessionName);
        }

        String sessionImageUrl = singleChatProperty.getSessionImageUrl();
        if (sessionImageUrl !=null && sessionImageUrl.length() > 0) {
          session.setImageUrl(sessionImageUrl);
        }

        session.setDescription(singleChatProperty.getDescription());

        // The same Session object is queued for saving and passed to the view, so both see the
        // merged values.
        saveSession(session);
        if (isViewAttached()) {
          getMvpView().setSettingInfo(session);
        }
      }

      @Override
      public void onFailed(String s) {
        if (isViewAttached()) {
          getMvpView().pullSessionPropertyFailed();
        }
      }

      @Override
      public void onTimeOut(String s) {
        ToastUtils.showToast(R.string.server_timeout);
        if (isViewAttached()) {
          getMvpView().pullSessionPropertyFailed();
        }
      }
    });
  }

  private void pullGroupChatProperty(final Session session) {
    long groupId = session.getSessionId();
    ImManager.getInstance().pullSessionProperty(groupId, 2, new ImPacketListener<ImPullGroupSessionPropertyResPacket.PullGroupChatPropertyResBean>() {
      @Override
      public void onSuccess(ImPullGroupSessionPropertyResPacket.PullGroupChatPropertyResBean bean) {
        if (bean == null || bean.getResultCode() != 0) {
          if (isViewAttached()) {
            getMvpView().pullSessionPropertyFailed();
          }
          return;
        }
        int noDisturb = bean.getNoDisturb();
        int isTop = bean.getIsTop();
        long topTime = bean.getTopTime();
        boolean mIsTop = isTop == 1;
        boolean noDisturbEnable = noDisturb == 1;
        session.setIsTop(mIsTop);
        session.setTopTime(topTime);
        session.setNoDisturb(noDisturbEnable);
        session.setMemberNumberMaximum(bean.getMemberNumberMaximum());
        session.setMemberNum(bean.getMemberNumber());
        // Unlike the single-chat path, the image URL is copied without an empty check, and the
        // name and description are left as they were.
        session.setImageUrl(bean.getSessionImageUrl());

        saveSession(session);
        if (isViewAttached()) {
          getMvpView().setSettingInfo(session);
        }
      }

      @Override
      public void onFailed(String s) {
        if (isViewAttached()) {
          getMvpView().pullSessionPropertyFailed();
        }
      }

      @Override
      public void onTimeOut(String s) {
        ToastUtils.showToast(R.string.server_timeout);
        if (isViewAttached()) {
          getMvpView().pullSessionPropertyFailed();
        }
      }
    });
  }

  /**
   * The write is queued on the handler thread and an SQLException is only printed, so callers get
   * no sign that saving failed.
   */
  private void saveSession(final Session session) {
    ThreadHelper.runOnHandlerThread(new Runnable() {
      @Override
      public void run() {
        try {
          imDao.createOrUpdateSession(session);
        } catch (SQLException e) {
          e.printStackTrace();
        }
      }
    });
  }
}
