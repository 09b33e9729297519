/*
 * Loads the home IM session list and keeps the session database in step with server notifications
 * and user actions. onAttach registers on the EventBus, builds the DAO on a background thread,
 * then restarts loader 0 on the UI thread. That loader watches the Session, TmpMessage and Draft
 * URIs, merges the three tables into sorted SessionItems and hands them to the fragment. Server
 * notify packets and the user's pin and delete actions write to the DAO in the background, and the
 * user actions also send an option packet to the server. The list reaches the fragment only
 * through the loader callbacks, and onDetach destroys the loader and unregisters.
 */
package com.zenvetia.new_im.ui;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.zenvetia.core.ui.base.BaseMvpPresenter;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.AppInstance;
import com.zenvetia.core.util.ThreadHelper;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.message.R;
import com.zenvetia.new_im.ImManager;
import com.zenvetia.new_im.db.DefaultImDao;
import com.zenvetia.new_im.db.Draft;
import com.zenvetia.new_im.db.Session;
import com.zenvetia.new_im.db.TmpMessage;
import com.zenvetia.new_im.loader.AbsSimpleLoader;
import com.zenvetia.new_im.db.ContentUriFactory;
import com.zenvetia.new_im.loader.DataObserver;
import com.zenvetia.new_im.loader.DataObserverProvider;
import com.zenvetia.new_im.loader.DefaultDataBaseObserver;
import com.zenvetia.new_im.websocket.ImPacketListener;
import com.zenvetia.new_im.websocket.packet.ImKickUserNotifyPacket;
import com.zenvetia.new_im.websocket.packet.ImPullRecentSessionListResPacket;
import com.zenvetia.new_im.websocket.packet.ImSetGroupSessionOptionNotifyPacket;
import com.zenvetia.new_im.websocket.packet.ImSetGroupSessionOptionResPacket;
import com.zenvetia.new_im.websocket.packet.ImSetSessionOptionNotifyPacket;
import com.zenvetia.new_im.websocket.packet.ImSetSessionOptionResPacket;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.zenvetia.new_im.db.SessionItem;
import com.zenvetia.new_im.websocket.packet.ImSessionType;

class HomeIMPresenter extends BaseMvpPresenter<HomeIMFragment> implements LoaderManager.LoaderCallbacks<List<SessionItem>> {

    private Context mContext;
    /**
     * Created on a background thread in onAttach and kept across re-attaches. Each DAO call in
     * this class is made off the UI thread.
     */
    private DefaultImDao mImDao;
    private HomeIMFragment mHomeIMFragment;
    private final static String TAG = HomeIMPresenter.class.getSimpleName();

    /**
     * Gives each loader a DefaultDataBaseObserver bound to the given URI set, so a change to any
     * of those URIs reaches that loader.
     */
    private static DataObserverProvider getDataObserverProvider(final Set<Uri> observedDataUris) {
        return new DataObserverProvider() {
            @NonNull
            @Override
            public DataObserver generate(Loader loader) {
                return new DefaultDataBaseObserver(loader, observedDataUris);
            }
        };
    }

    HomeIMPresenter() {
    }

    @Override
    public void onAttach(HomeIMFragment homeIMFragment) {
        // Must stay paired with the unregister in onDetach. From here on, the three @Subscribe
        // methods receive packets on the main thread.
        EventBus.getDefault().register(this);
        this.mContext = homeIMFragment.getContext();
        this.mHomeIMFragment = homeIMFragment;
        // Read on the calling thread and captured for the DAO built in the background.
        final long imId = AccountUtils.getEhrIMId(mContext);
        ThreadHelper.runOnBackground(new Runnable() {
            @Override
            public void run() {
                // The null check keeps a single DAO per presenter when the fragment attaches more
                // than once.
                if (mImDao == null) {
                    mImDao = new DefaultImDao(mContext, imId);
                }
                // Posted back only after mImDao exists, because onCreateLoader passes mImDao to
                // the loader. restartLoader drops any earlier loader with id 0, so each attach
                // gets a fresh one built with the current context.
                ThreadHelper.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        mHomeIMFragment.getLoaderManager().restartLoader(0, null, HomeIMPresenter.this);
                    }
                });
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveSessionOperationNotify(ImSetSessionOptionNotifyPacket optionNotifyPacket) {

        // A notify packet without a bean changes nothing.
        ImSetSessionOptionNotifyPacket.SetSessionOptionNotifyBean notifyBean = optionNotifyPacket.getSetSessionOptionNotify();
        if (notifyBean == null) {
            return;
        }

        long sessionId = notifyBean.getSessionId();
        int sessionType = notifyBean.getSessionType();
        long actionTime = notifyBean.getSetTime();
        int action = notifyBean.getAction();
        // Applies the change locally only; unlike toggleTop and deleteSessionItem, nothing is sent
        // back to the server.
        operateSession(sessionId, sessionType, actionTime, action);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveGroupSessionOperationNotify(ImSetGroupSessionOptionNotifyPacket optionNotifyPacket) {
        ImSetGroupSessionOptionNotifyPacket.SetGroupSessionOptionNotifyBean notifyBean = optionNotifyPacket.getSetGroupSessionOptionNotify();
        if (notifyBean == null) {
            return;
        }

        long sessionId = notifyBean.getSessionId();
        int sessionType = notifyBean.getSessionType();
        long actionTime = notifyBean.getSetTime();
        int action = notifyBean.getAction();
        operateSession(sessionId, sessionType, actionTime, action);

    }

    /**
     * Turns an action code into one background DAO write, and codes outside 1 to 5 do nothing.
     * Only the pin and unpin cases pass actionTime to the DAO. A SQLException is only printed, and
     * the caller is not told.
     */
    private void operateSession(final long sessionId, final int sessionType, final long actionTime, int action) {
        switch (action) {
            case 1:
                //置顶
                ThreadHelper.runOnBackground(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            mImDao.setTop(sessionId, sessionType, actionTime, true);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;
            case 2:
                //取消置顶
                ThreadHelper.runOnBackground(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            mImDao.setTop(sessionId, sessionType, actionTime, false);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;
            case 3:
                //设置免打扰
                ThreadHelper.runOnBackground(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            mImDao.setNoDisturb(sessionId, sessionType, true);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;
            case 4:
                //取消免打扰
                ThreadHelper.runOnBackground(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            mImDao.setNoDisturb(sessionId, sessionType, false);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;
            case 5:
                //删除会话
                ThreadHelper.runOnBackground(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            mImDao.deleteSessionItem(sessionId, sessionType);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKickOutNotify(ImKickUserNotifyPacket.IMKickUserBean imKickUser) {
        // A device type of 1 selects the Android wording and any other value selects iOS; the
        // fragment then handles the kick-out itself.
        ToastUtil.showShort("你的账号在" + (imKickUser.getNewLoginDeviceType() == 1 ? "Android设备" : "iOS设备") + "登录，你被踢下线");
        mHomeIMFragment.onKickOut();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Destroying loader 0 stops further reloads into a detached fragment; unregistering stops
        // packet delivery.
        mHomeIMFragment.getLoaderManager().destroyLoader(0);
        EventBus.getDefault().unregister(this);
    }

    @NonNull
    @Override
    public Loader<List<SessionItem>> onCreateLoader(int id, @Nullable Bundle args) {
        // A LinkedHashSet keeps insertion order and drops duplicates. All three tables are watched
        // because the list merges rows from each of them.
        LinkedHashSet<Uri> set = new LinkedHashSet<>();
        set.add(ContentUriFactory.get().getUri(Session.class));
        set.add(ContentUriFactory.get().getUri(TmpMessage.class));
        set.add(ContentUriFactory.get().getUri(Draft.class));
        return new SessionListLoader(mContext, getDataObserverProvider(set), mImDao);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<List<SessionItem>> loader, List<SessionItem> data) {
        // Sorting is already done in the loader, so the data goes to the fragment unchanged.
        mHomeIMFragment.updateSessions(data);
    }

    @Override
    public void onLoaderReset(@NonNull Loader<List<SessionItem>> loader) {
        // An empty list rather than null, so the fragment receives a list it can show as cleared.
        mHomeIMFragment.updateSessions(new ArrayList<SessionItem>(0));
    }

    /**
     * Runs on the loader's background thread and uses the presenter's DAO, which must already
     * exist when the loader is created.
     */
    private static class SessionListLoader extends AbsSimpleLoader<List<SessionItem>> {

        DefaultImDao mHelper;

        public SessionListLoader(@NonNull Context context, @NonNull DataObserverProvider observerProvider, DefaultImDao imDao) {
            super(context, observerProvider);
            this.mHelper = imDao;
        }

        @Override
        public List<SessionItem> loadInBackground() {
            return doLoad();
        }

        /**
         * Left empty; old lists need no cleanup.
         */
        @Override
        protected void onReleaseResources(List<SessionItem> oldData) {

        }

        /**
         * Merges in a fixed order: sessions, then temporary messages, then drafts. Because drafts
         * come last, they can also attach to items that were built from temporary messages.
         */
        private List<SessionItem> doLoad() {
            LinkedList<SessionItem> itemList = new LinkedList<>();
            try {
                List<Session> sessionList = mHelper.getSessionList();
                List<TmpMessage> tmpMsgList = mHelper.getTmpMessageList();
                List<Draft> draftList = mHelper.getDraftList();

                for (Session session : sessionList) {
                    itemList.add(new SessionItem(session));
                }
                // Each temporary message joins the first session item whose merge accepts it and
                // is then removed, so the next step only sees unmatched messages.
                Iterator<TmpMessage> it = tmpMsgList.iterator();
                while (it.hasNext()) {
                    TmpMessage tmpMessage = it.next();
                    for (SessionItem item : itemList) {
                        boolean merged = item.merge(tmpMessage);
                        if (merged) {
                            it.remove();
                            break;
                        }
                    }
                }
                // Unmatched temporary messages are grouped among themselves. For example, with A,
                // B and C where B merges into A's new item and C merges into none, two new items
                // are made.
                LinkedList<SessionItem> tmpMsgSessionList = new LinkedList<>();
                for (TmpMessage tmpMessage : tmpMsgList) {
                    boolean merged = false;
                    for (SessionItem item : tmpMsgSessionList) {
                        merged = item.merge(tmpMessage);
                        if (merged) {
                            break;
                        }
                    }
                    if (!merged) {
                        tmpMsgSessionList.add(new SessionItem(tmpMessage));
                    }
                }
                itemList.addAll(tmpMsgSessionList);
                // Each item takes at most the first draft whose merge succeeds, and that draft is
                // removed so no other item can take it.
                for (SessionItem item : itemList) {
                    Iterator<Draft> draftIterator = draftList.iterator();
                    while (draftIterator.hasNext()) {
                        Draft draft = draftIterator.next();
                        boolean merged = item.merge(draft);
                        if (merged) {
                            draftIterator.remove();
                            break;
                        }
                    }
                }
                // Drafts that matched no item become items of their own.
                for (Draft draft : draftList) {
                    itemList.add(new SessionItem(draft));
                }
            } catch (SQLException e) {
                // After the toast, whatever items were built before the failure are still sorted
                // and returned.
                ToastUtil.showShort(R.string.error_query_session_list_fail);
            }
            // Pinned items come first, newest top time first. For example, top times 200 and 100
            // give 200, then 100. Unpinned items follow, ordered by latest message time with the
            // newest first.
            Collections.sort(itemList, new Comparator<SessionItem>() {
                @Override
                public int compare(SessionItem o1, SessionItem o2) {

                    int i;
                    if (o1.isTop() && o2.isTop()) {
                        i = Long.compare(o2.getTopTime(), o1.getTopTime());
                    } else if (o1.isTop() && !o2.isTop()) {
                        i = -1;
                    } else if (!o1.isTop() && o2.isTop()) {
                        i = 1;
                    } else {
                        long diff = o2.getLatestMsgCreateTime(false) - o1.getLatestMsgCreateTime(false);
                        // Clamps instead of casting directly. A difference of 3,000,000,000 would
                        // wrap to a negative int when cast and flip the order; clamped to
                        // Integer.MAX_VALUE, the newer o2 still sorts first.
                        i = diff > Integer.MAX_VALUE ? Integer.MAX_VALUE : (diff < Integer.MIN_VALUE ? Integer.MIN_VALUE : (int) diff);
                    }
                    return i;
                }
            });
            return itemList;
        }
    }

    /**
     * On success, the server's recent sessions are converted to Session rows and written in the
     * background; the visible list changes only through the loader. notifyRefreshComplete is
     * called only from the failure and timeout callbacks.
     */
    public void refreashSession() {
        ImManager.getInstance().pullRecentSessionList(0, new ImPacketListener<ImPullRecentSessionListResPacket>() {
            @Override
            public void onSuccess(final ImPullRecentSessionListResPacket response) {

                ThreadHelper.runOnBackground(new Runnable() {
                    @Override
                    public void run() {
                        ImPullRecentSessionListResPacket.PullRecentSessionListResBean sessionListRes = response.getPullRecentSessionListRes();
                        // A response without a list bean writes nothing.
                        if (sessionListRes != null) {
                            List<ImPullRecentSessionListResPacket.PullRecentSessionListResBean.RecentSessionListBean> wsSessionList = sessionListRes.getRecentSessionList();
                            List<Session> sessionList = new ArrayList<>(wsSessionList.size());
                            for (ImPullRecentSessionListResPacket.PullRecentSessionListResBean.RecentSessionListBean bean : wsSessionList) {
                                sessionList.add(new Session(bean));
                            }
                            try {
                                mImDao.createOrUpdateSessions(sessionList);
                            } catch (Exception e) {
                                ToastUtil.showShort(R.string.error_update_session_list_fail);
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailed(String uniqueKey) {
                ToastUtil.showShort(R.string.im_no_network_tips);
                mHomeIMFragment.notifyRefreshComplete();
            }

            @Override
            public void onTimeOut(String uniqueKey) {
                ToastUtil.showShort(R.string.im_no_network_tips);
                mHomeIMFragment.notifyRefreshComplete();
            }
        });
    }

    public void toggleTop(final SessionItem item) {

        // Reads the pin state before the background write, so the command matches what the user
        // saw: a pinned item sends 2, an unpinned one sends 1.
        final boolean top = item.isTop();
        ThreadHelper.runOnBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    mImDao.setTop(item, !top);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        });

        int cmd;
        if (top) {
            cmd = 2;
        } else {
            cmd = 1;
        }

        // Single chats use the session option packet; every other session type uses the group
        // packet.
        int sessionType = item.getSessionType();
        if (sessionType == ImSessionType.TYPE_SINGLE_CHAT) {
            sendSingleSessionOption(item.getSessionId(), cmd);
        } else {
            sendGroupSessionOption(item.getSessionId(), cmd);
        }
    }

    /**
     * Deletes locally first, then sends action 5 to the server.
     */
    public void deleteSessionItem(final SessionItem item) {
        ThreadHelper.runOnBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    mImDao.deleteSessionItem(item.getSessionId(), item.getSessionType());
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        });

        if (item.getSessionType() == ImSessionType.TYPE_SINGLE_CHAT) {
            sendSingleSessionOption(item.getSessionId(), 5);
        } else {
            sendGroupSessionOption(item.getSessionId(), 5);
        }
    }

    private void sendSingleSessionOption(long sessionId, int action) {
        ImManager.getInstance().setSessionOption(sessionId, action, new ImPacketListener<ImSetSessionOptionResPacket>() {
            @Override
            public void onSuccess(ImSetSessionOptionResPacket response) {
                // A nonzero result code is shown in the toast. The local change made before the
                // request stays as it is.
                int resultCode = response.getSetSessionOptionRes().getResultCode();
                if (resultCode != 0) {
                    ToastUtil.showShort(AppInstance.INSTANCE.getString(R.string.operate_session_failed_f, resultCode));
                }
            }

            @Override
            public void onFailed(String uniqueKey) {
                ToastUtil.showShort(R.string.operate_session_failed);
            }

            @Override
            public void onTimeOut(String uniqueKey) {
                ToastUtil.showShort(R.string.server_timeout);
            }
        });
    }

    /**
     * Same flow as sendSingleSessionOption, but sent through the group option packet and its
     * result bean.
     */
    private void sendGroupSessionOption(long sessionId, int action) {
        ImManager.getInstance().setGroupSessionOption(sessionId, action, new ImPacketListener<ImSetGroupSessionOptionResPacket>() {
            @Override
            public void onSuccess(ImSetGroupSessionOptionResPacket response) {
                int resultCode = response.getSetGroupSessionOptionRes().getResultCode();
                if (resultCode != 0) {
                    ToastUtil.showShort(AppInstance.INSTANCE.getString(R.string.operate_session_failed_f, resultCode));
                }
            }

            @Override
            public void onFailed(String uniqueKey) {
                ToastUtil.showShort(R.string.operate_session_failed);
            }

            @Override
            public void onTimeOut(String uniqueKey) {
                ToastUtil.showShort(R.string.server_timeout);
            }
        });
    }
}
