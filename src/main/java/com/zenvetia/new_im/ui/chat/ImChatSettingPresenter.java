/*
 * Drives the chat settings screen. It fetches a single chat partner's employee info over HTTP, and
 * uses ImManager over the IM connection for group members, session properties, option changes and
 * member removal. Session changes are mirrored into the local database through a DefaultImDao,
 * with writes queued by ThreadHelper.runOnBackground. Results are passed to the view only after an
 * isViewAttached check, while timeout and option-failure toasts are shown either way. The toggles
 * write the local session before the server replies, and nothing here undoes that write when the
 * server reports failure.
 */
package com.zenvetia.new_im.ui.chat;

import android.content.Context;

import com.zenvetia.core.entity.UserHonorInfo;
import com.zenvetia.core.entity.UserHonorResult;
import com.zenvetia.core.net.NetEnv;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.ZenvetiaResultCallback;
import com.zenvetia.core.ui.base.BaseMvpPresenter;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.ThreadHelper;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.message.R;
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
import java.util.ArrayList;
import java.util.List;
import com.zenvetia.new_im.websocket.packet.ImSessionType;

public class ImChatSettingPresenter<V extends ImChatSettingContract.View> extends BaseMvpPresenter<V>
  implements ImChatSettingContract.Presenter {
  /**
   * The DAO is tied to the account IM id read once at construction, and stays tied to it for the
   * presenter's lifetime.
   */
  private final DefaultImDao mImDao;


  ImChatSettingPresenter(Context context) {
    long imId = AccountUtils.getEhrIMId(context);
    mImDao = new DefaultImDao(context, imId);
  }


  @Override
  public void fetchUserInfo(long imid) {
    // The request is tagged with this presenter so that cancelTag in onDetach can cancel it.
    ZenvetiaOkHttp.post()
        .tag(this)
        .url(NetEnv.getEhrDomain() + "appImEmployeeBook/getEmployeeInfo.do")
        .putParams("accountType", "3")
        .putParams("queryEmployeeImId", String.valueOf(imid))
        .build()
        .execute(new ZenvetiaResultCallback<UserHonorResult>() {

          @Override
          public void onSuccess(UserHonorResult result) {
            if (isViewAttached()) {
              // When the employee info is null, no view callback is made at all, so the view hears
              // neither success nor failure.
              UserHonorInfo.EmployeeInfo employeeInfo = result
                  .getResultMessage().getEmployeeInfo();
              if (employeeInfo != null) {
                getMvpView().onFetchSingleChatUserInfo(employeeInfo);
              }
            }
          }

          @Override
          public void onFailure(String text, String errorType) {
            // A failure whose text is null is not reported to the view.
            if (isViewAttached() && text != null) {
              getMvpView().fetchUserInfoFailed(text);
            }

          }
        });
  }

  @Override
  public void fetchGroupMemberList(long mSessionId, int memberNum) {
    // Loading starts here, and each listener path reports either members or failure to an attached
    // view.
    getMvpView().showLoading();
    ImManager.getInstance().fetchGroupMemberList(mSessionId, memberNum, new ImPacketListener
        <ImGetGroupMemberListResPacket.GetGroupMemberListResBean>() {
      @Override
      public void onSuccess(ImGetGroupMemberListResPacket.GetGroupMemberListResBean response) {
        if (!isViewAttached()) {
          return;
        }
        // Only result code 0 counts as success; any other code is reported as a failed fetch.
        if (response.getResultCode() == 0) {
          getMvpView().onFetchGroupMember(response.getGroupMemberList());
        } else {
          getMvpView().fetchGroupMemberListFailed();
        }
      }

      @Override
      public void onFailed(String uniqueKey) {
        if (!isViewAttached()) {
          return;
        }
        getMvpView().fetchGroupMemberListFailed();
      }

      @Override
      public void onTimeOut(String uniqueKey) {
        // Timeouts show a toast and report the failure to an attached view.
        ToastUtil.showShort(R.string.server_timeout);
        if (!isViewAttached()) {
          return;
        }
        getMvpView().fetchGroupMemberListFailed();
      }
    });
  }

  @Override
  public void removeGroupMember(final long mSessionId, long[] removedImids) {
    ImManager.getInstance().removeGroupMember(mSessionId, removedImids,
        new ImPacketListener<ImRemoveGroupMemberResPacket.RemoveGroupMemberResBean>() {
      @Override
      public void onSuccess(ImRemoveGroupMemberResPacket.RemoveGroupMemberResBean response) {
        // A non-zero result code means the removal was refused, so neither the local session nor
        // the success callback is touched.
        if (response.getResultCode() != 0) {
          if (!isViewAttached()) {
            return;
          }
          getMvpView().onQuitFromGroupFailed();
          return;
        }
        // 本地删除群会话
        ThreadHelper.runOnBackground(new Runnable() {
          @Override
          public void run() {
            try {
              // The delete is queued and not awaited, so the view can be told of success before
              // the row is gone; a SQLException is only printed.
              mImDao.deleteSession(mSessionId, 2);
            } catch (SQLException e) {
              e.printStackTrace();
            }
          }
        });
        if (!isViewAttached()) {
          return;
        }
        getMvpView().onQuitFromGroupSuccess();
      }

      @Override
      public void onFailed(String uniqueKey) {
        if (!isViewAttached()) {
          return;
        }
        getMvpView().onQuitFromGroupFailed();
      }

      @Override
      public void onTimeOut(String uniqueKey) {
        // A timeout only shows a toast, and the view gets no failure callback.
        ToastUtil.showShort(R.string.server_timeout);
      }
    });
  }

  @Override
  public void onDetach() {
    super.onDetach();
    // This cancels pending HTTP requests from fetchUserInfo; IM listeners are not cancelled here,
    // which is why their callbacks check isViewAttached.
    ZenvetiaOkHttp.getInstance().cancelTag(this);
  }


  /**
   * Sets the top flag and time locally in the background, then sends action 1 when turning top on
   * or 2 when turning it off; for example, isTop true on a group session calls
   * sendGroupSessionOption with action 1.
   */
  public void toggleTop(Session session, boolean isTop, long topTime) {
    // The final copies let the anonymous Runnable capture the arguments; the caller's Session
    // object itself is mutated on the background thread.
    final Session session1 = session;
    final boolean isTop1 = isTop;
    final long topTime1 = topTime;
    ThreadHelper.runOnBackground(new Runnable() {
      @Override
      public void run() {
        session1.setIsTop(isTop1);
        session1.setTopTime(topTime1);
        List<Session> sessions = new ArrayList<>(1);
        sessions.add(session1);
        try {
          mImDao.createOrUpdateSessions(sessions);
        } catch (SQLException e) {
          e.printStackTrace();
        }
      }
    });
    int cmd;
    if (isTop) {
      cmd = 1;
    } else {
      cmd = 2;
    }
    // Any session type other than single chat takes the group route.
    int sessionType = session1.getSessionType();
    if (sessionType == ImSessionType.TYPE_SINGLE_CHAT) {
      this.sendSingleSessionOption(session1.getSessionId(), cmd);
    } else {
      this.sendGroupSessionOption(session1.getSessionId(), cmd);
    }
  }

  /**
   * Works like toggleTop, but for no-disturb, with actions 3 for on and 4 for off.
   */
  public void toggleNoDisturb(Session session, boolean noDisturb) {
    final Session session1 = session;
    final boolean isChecked = noDisturb;
    ThreadHelper.runOnBackground(new Runnable() {
      @Override
      public void run() {
        session1.setNoDisturb(isChecked);
        List<Session> sessions = new ArrayList<>(1);
        sessions.add(session1);
        try {
          mImDao.createOrUpdateSessions(sessions);
        } catch (SQLException e) {
          e.printStackTrace();
        }
      }
    });
    int cmd;
    if (isChecked) {
      cmd = 3;
    } else {
      cmd = 4;
    }
    if (session1.getSessionType() == ImSessionType.TYPE_SINGLE_CHAT) {
      this.sendSingleSessionOption(session1.getSessionId(), cmd);
    } else {
      this.sendGroupSessionOption(session1.getSessionId(), cmd);
    }
  }


  /**
   * 发送单会话操作请求
   * @param sessionId 会话ID
   * @param action 操作动作
   */
  private void sendSingleSessionOption(long sessionId, int action) {
    ImManager.getInstance().setSessionOption(sessionId, action,
        new ImPacketListener<ImSetSessionOptionResPacket>() {
      @Override
      public void onSuccess(ImSetSessionOptionResPacket response) {
        // A non-zero code only shows a toast; there is no view callback, so the switch on screen
        // is left as the user set it.
        int resultCode = response.getSetSessionOptionRes().getResultCode();
        if (resultCode != 0) {
          ToastUtil.showShort(R.string.send_option_failed);
        }
      }

      @Override
      public void onFailed(String uniqueKey) {
        ToastUtil.showShort(R.string.send_option_failed);
      }

      @Override
      public void onTimeOut(String uniqueKey) {
        ToastUtil.showShort(R.string.server_timeout);
      }
    });
  }

  /**
   * 发送群会话操作请求
   * @param sessionId 会话ID
   * @param action 操作动作
   */
  private void sendGroupSessionOption(long sessionId, int action) {
    ImManager.getInstance().setGroupSessionOption(sessionId, action,
        new ImPacketListener<ImSetGroupSessionOptionResPacket>() {
      @Override
      public void onSuccess(ImSetGroupSessionOptionResPacket response) {
        // This mirrors the single-session handler but reads the result from the group option
        // response.
        int resultCode = response.getSetGroupSessionOptionRes().getResultCode();
        if (resultCode != 0) {
          ToastUtil.showShort(R.string.send_option_failed);
        }
      }

      @Override
      public void onFailed(String uniqueKey) {
        ToastUtil.showShort(R.string.send_option_failed);
      }

      @Override
      public void onTimeOut(String uniqueKey) {
        ToastUtil.showShort(R.string.server_timeout);
      }
    });
  }

  /**
   * Reads on the calling thread and returns null when a SQLException occurs, because the exception
   * is swallowed.
   */
  public Session getSessionById(long imid) {
    Session session = null;
    try {
      session = mImDao.getSessionById(imid);
    } catch (SQLException e) {
    }
    return session;
  }

  /**
   * Starts loading and then pulls properties by session type; a type that is neither single nor
   * group sends no request, so no callback follows.
   */
  public void fetchSettingInfo(Session session) {
    getMvpView().showLoading();
    int sessionType = session.getSessionType();
    if (sessionType == ImSessionType.TYPE_SINGLE_CHAT) {
      this.pullSingleSessionProperty(session);
    } else if (sessionType == ImSessionType.TYPE_GROUP_CHAT) {
      this.pullGroupSessionProperty(session);
    }
  }

  private void pullSingleSessionProperty(final Session session) {
    long sessionId = session.getSessionId();
    // The request passes 1 here, while the group pull passes 2, and each uses a response bean of
    // its own type.
    ImManager.getInstance().pullSessionProperty(sessionId, 1,
        new ImPacketListener<ImPullSessionPropertyResPacket.PullSingleChatPropertyResBean>() {
      @Override
      public void onSuccess(ImPullSessionPropertyResPacket.PullSingleChatPropertyResBean
          response) {
        // A null response or a non-zero result code is reported as pullSessionPropertyFailed.
        if (response != null && response.getResultCode() == 0) {
          int isNodisTurb = response.getNoDisturb();
          int isTop = response.getIsTop();
          long topTime = response.getTopTime();
          // The server sends these flags as ints and only 1 becomes true; for example, a noDisturb
          // of 2 is stored as false.
          boolean top = (isTop == 1);
          boolean noDisturb = (isNodisTurb == 1);
          session.setIsTop(top);
          session.setTopTime(topTime);
          session.setNoDisturb(noDisturb);
          // The session is updated and saved even when the view has already detached, because the
          // save comes before the attach check.
          createOrUpdateSession(session);
          if (!isViewAttached()) {
            return;
          }
          getMvpView().setSettingInfo(session);
        } else {
          if (!isViewAttached()) {
            return;
          }
          getMvpView().pullSessionPropertyFailed();
        }
      }

      @Override
      public void onFailed(String uniqueKey) {
        if (!isViewAttached()) {
          return;
        }
        getMvpView().pullSessionPropertyFailed();
      }

      @Override
      public void onTimeOut(String uniqueKey) {
        // A timeout only shows a toast; the view gets no failure callback, so the loading started
        // in fetchSettingInfo is not ended on this path.
        ToastUtil.showShort(R.string.server_timeout);
      }
    });
  }

  private void pullGroupSessionProperty(final Session session) {
    long sessionId = session.getSessionId();
    ImManager.getInstance().pullSessionProperty(sessionId, 2,
        new ImPacketListener<ImPullGroupSessionPropertyResPacket.PullGroupChatPropertyResBean>() {
      @Override
      public void onSuccess(ImPullGroupSessionPropertyResPacket.PullGroupChatPropertyResBean
          response) {
        if (response != null && response.getResultCode() == 0) {
          int isNodisTurb = response.getNoDisturb();
          int isTop = response.getIsTop();
          long topTime = response.getTopTime();
          boolean top = (isTop == 1);
          boolean noDisturb = (isNodisTurb == 1);
          session.setIsTop(top);
          session.setTopTime(topTime);
          session.setNoDisturb(noDisturb);
          // Beyond the single-chat fields, the group pull also copies the member maximum, the
          // member count and the session image URL.
          session.setMemberNumberMaximum(response.getMemberNumberMaximum());
          session.setMemberNum(response.getMemberNumber());
          session.setImageUrl(response.getSessionImageUrl());
          createOrUpdateSession(session);
          if (!isViewAttached()) {
            return;
          }
          getMvpView().setSettingInfo(session);
        } else {
          if (!isViewAttached()) {
            return;
          }
          getMvpView().pullSessionPropertyFailed();
        }
      }

      @Override
      public void onFailed(String uniqueKey) {
        if (!isViewAttached()) {
          return;
        }
        getMvpView().pullSessionPropertyFailed();
      }

      @Override
      public void onTimeOut(String uniqueKey) {
        ToastUtil.showShort(R.string.server_timeout);
      }
    });
  }

  /**
   * 创建或者更新session
   * @param session 会话属性
   */
  private void createOrUpdateSession(final Session session) {
    // Wraps the session in a one-element list for the batch upsert on a background thread; a
    // SQLException is only printed.
    ThreadHelper.runOnBackground(new Runnable() {
      @Override
      public void run() {
        List<Session> sessions = new ArrayList<>(1);
        sessions.add(session);
        try {
          mImDao.createOrUpdateSessions(sessions);
        } catch (SQLException e) {
          e.printStackTrace();
        }
      }
    });

  }
}
