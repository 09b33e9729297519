/*
 * Feeds the session list fragment: a Loader builds sorted SessionItem rows from stored sessions,
 * temporary messages and drafts and hands them to the fragment's updateSessions. Server data
 * arrives through pullRecentSessions, which runs on resume when the IM connection check passes,
 * after a successful login and on pull-to-refresh, and is written to the database on the handler
 * thread. EventBus notifications about pinning, no-disturb and deletion, as well as the user's
 * toggleTop and deleteSession, change the database on that thread; the user actions also send the
 * option to the server. onAttach must run before anything that uses context or getImDao, and
 * onDetach destroys loader 0 and unregisters from EventBus.
 */
package com.zenvetia.imkitsdk.base.session;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.zenvetia.imkitsdk.R;
import com.zenvetia.imkitsdk.base.loader.AbsSimpleLoader;
import com.zenvetia.new_im.loader.DataObserver;
import com.zenvetia.imkitsdk.base.loader.DataObserverProvider;
import com.zenvetia.new_im.loader.DefaultDataBaseObserver;
import com.zenvetia.core.ui.base.BaseMvpPresenter;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.imkitsdk.base.utils.ThreadHelper;
import com.zenvetia.imkitsdk.base.utils.ToastUtils;
import com.zenvetia.new_im.ImManager;
import com.zenvetia.new_im.db.ContentUriFactory;
import com.zenvetia.new_im.db.DefaultImDao;
import com.zenvetia.new_im.db.Draft;
import com.zenvetia.new_im.db.Session;
import com.zenvetia.new_im.db.SessionItem;
import com.zenvetia.new_im.db.TmpMessage;
import com.zenvetia.new_im.websocket.ImPacketListener;
import com.zenvetia.new_im.websocket.packet.ImLoginResPacket;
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
import com.zenvetia.new_im.websocket.packet.ImSessionType;

/**
 * 会话列表Presenter;
 */

public class ZenvetiaLySessionPresenter extends BaseMvpPresenter<ZenvetiaLySessionFragment> implements
		 LoaderManager.LoaderCallbacks<List<SessionItem>>, LifecycleObserver {

	public static final String LOG_TAG = "HomeIMPresenter";

	/**
	 * Runs loadSessionItems off the main thread; its observer provider comes from
	 * createObserverProvider.
	 */
	private static class SessionListLoader extends AbsSimpleLoader<List<SessionItem>>{

		public DefaultImDao imDao;

		public SessionListLoader(@NonNull Context context, @NonNull DataObserverProvider observerProviders, DefaultImDao imDao) {
			super(context, observerProviders);
			this.imDao = imDao;
		}

		@Override
		public List<SessionItem> loadInBackground() {
			return loadSessionItems();
		}

		@Override
		public void onReleaseResources(List<SessionItem> sessionItems) {

		}

		/**
		 * Merges three tables into one row per conversation. Each temporary message joins the
		 * first stored session whose merge accepts it. Leftover messages are grouped: one that
		 * merges into an earlier leftover item joins it, and any other starts a new item. Each
		 * draft then joins the first item that accepts it, and unmatched drafts become their own
		 * items. Example: two sessions, three temporary messages (one matching a session, two
		 * merging into one new item) and one unmatched draft give 2 + 1 + 1 = 4 items.
		 */
		private List<SessionItem> loadSessionItems(){
			List<SessionItem> sessionItems = new LinkedList<>();
			try {
				List<Session> sessionList = imDao.getSessionList();
				List<TmpMessage> tmpMessageList = imDao.getTmpMessageList();
				List<Draft> draftList = imDao.getDraftList();
				for (Session s : sessionList) {
					sessionItems.add(new SessionItem(s));
				}
				Iterator<TmpMessage> tmpMessageIterator = tmpMessageList.iterator();
				while (tmpMessageIterator.hasNext()){
					TmpMessage tmpMessage = tmpMessageIterator.next();
					for(SessionItem sessionItem : sessionItems){
						if(sessionItem.merge(tmpMessage)){
							// Removing matched messages leaves only unmatched ones for the
							// grouping loop below.
							tmpMessageIterator.remove();
							break;
						}
					}
				}
				List<SessionItem> promSessionItems = new LinkedList<>();
				for(TmpMessage t : tmpMessageList){
					boolean matched = false;
					for(SessionItem sessionItem : promSessionItems){
						matched = sessionItem.merge(t);
						if(matched){break;}
					}
					if(!matched){
						promSessionItems.add(new SessionItem(t));
					}
				}
				sessionItems.addAll(promSessionItems);
				// A merged draft is removed so it cannot attach to a second item, and the break
				// limits each item to one draft.
				for(SessionItem sessionItem : sessionItems){
					Iterator<Draft> draftIterator = draftList.iterator();
					while (draftIterator.hasNext()){
						Draft draft = draftIterator.next();
						if(sessionItem.merge(draft)){
							draftIterator.remove();
							break;
						}
					}
				}
				for(Draft draft : draftList){
					sessionItems.add(new SessionItem(draft));
				}
			} catch (SQLException e) {
				ToastUtils.showToastRes(R.string.error_query_session_list_fail);
			}
			// Pinned items come first, newest pin time first among them; the rest follow by latest
			// message time, newest first.
			Collections.sort(sessionItems, new Comparator<SessionItem>() {
				@Override
				public int compare(SessionItem lhs, SessionItem rhs) {
					if(lhs.isTop() && rhs.isTop()){ //都置顶则根据置顶时间降序
						return clampToInt(rhs.getTopTime() - lhs.getTopTime());
					}else if(lhs.isTop() && !rhs.isTop()){ //置顶的在前
						return -1;
					}else if(!lhs.isTop() && rhs.isTop()){ //置顶的在前
						return 1;
					}else { //时间降序
						return clampToInt(rhs.getLatestMsgCreateTime(false) - lhs.getLatestMsgCreateTime(false));
					}
				}

				// Keeps the sign of a long difference without int overflow: a difference of
				// 3,000,000,000 ms returns Integer.MAX_VALUE instead of wrapping to a negative
				// value.
				private int clampToInt(long l){
					if(l > Integer.MAX_VALUE){
						return Integer.MAX_VALUE;
					}
					if(l < Integer.MIN_VALUE){
						return Integer.MIN_VALUE;
					}
					return (int) l;
				}
			});
			return sessionItems;
		}
	}

	/**
	 * Cached DAO, replaced by getImDao when the account's IM id changes.
	 */
	public DefaultImDao imDao;

    /**
     * Every loader created through this provider gets a DefaultDataBaseObserver over the same URI
     * set.
     */
    public static DataObserverProvider createObserverProvider(final Set<Uri> uris){
        return new DataObserverProvider() {
            @NonNull
            @Override
            public DataObserver createDataObserver(Loader loader) {
                return new DefaultDataBaseObserver(loader, uris);
            }
        };
    }

	@Override
	public void onAttach(ZenvetiaLySessionFragment mvpView) {
		super.onAttach(mvpView);
		// Registers the @Subscribe handlers below; paired with unregister in onDetach.
		EventBus.getDefault().register(this);
        // The fragment's getContext() returns the activity stored in its own onAttach, so the
        // fragment must set that first.
        context = mvpView.getContext();
		if (isViewAttached()) {
            // Loader id 0 is the one destroyed in onDetach; initLoader reuses an existing loader
            // with that id.
            getMvpView().getLoaderManager().initLoader(0, null, this);
		}
		// Makes the private onResume below run on each ON_RESUME of the fragment.
		mvpView.getLifecycle().addObserver(this);
	}

	@OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
	private void onResume(){
		// Skipped when the connection check fails; onImLoginReply pulls again after a successful
		// login.
		if(ImManager.getInstance().checkImConnection()){
			pullRecentSessions();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onReceiveSessionOperationNotify(ImSetSessionOptionNotifyPacket packet){
		final ImSetSessionOptionNotifyPacket.SetSessionOptionNotifyBean notify = packet.getSetSessionOptionNotify();
		if(notify != null){
			handleSessionOption(notify.getSessionId(), notify.getSessionType(), notify.getSetTime(), notify.getAction());
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onReceiveGroupSessionOperationNotify(ImSetGroupSessionOptionNotifyPacket packet){
		final ImSetGroupSessionOptionNotifyPacket.SetGroupSessionOptionNotifyBean notify = packet.getSetGroupSessionOptionNotify();
		if(notify != null){
			handleSessionOption(notify.getSessionId(), notify.getSessionType(), notify.getSetTime(), notify.getAction());
		}
	}

	/**
	 * Applies a server option to the local database on the handler thread: 1 pins and 2 unpins
	 * using setTime, 3 and 4 turn no-disturb on and off, 5 deletes the session, and any other
	 * action is ignored. SQL errors are only printed.
	 */
	private void handleSessionOption(final long sessionId, final int sessionType, final long setTime, int action){
		switch (action){
			case 1:
				ThreadHelper.runOnHandlerThread(new Runnable() {
					@Override
					public void run() {
						try {
							getImDao().setTop(sessionId, sessionType, setTime, true);
						} catch (SQLException e) {
							e.printStackTrace();
						}
					}
				});
				break;
			case 2:
				ThreadHelper.runOnHandlerThread(new Runnable() {
					@Override
					public void run() {
						try {
							getImDao().setTop(sessionId, sessionType, setTime, false);
						} catch (SQLException e) {
							e.printStackTrace();
						}
					}
				});
				break;
			case 3:
				ThreadHelper.runOnHandlerThread(new Runnable() {
					@Override
					public void run() {
						try {
							getImDao().setNoDisturb(sessionId, sessionType, true);
						} catch (SQLException e) {
							e.printStackTrace();
						}
					}
				});
				break;
			case 4:
				ThreadHelper.runOnHandlerThread(new Runnable() {
					@Override
					public void run() {
						try {
							getImDao().setNoDisturb(sessionId, sessionType, false);
						} catch (SQLException e) {
							e.printStackTrace();
						}
					}
				});
				break;
			case 5:
				ThreadHelper.runOnHandlerThread(new Runnable() {
					@Override
					public void run() {
						try {
							getImDao().deleteSessionItem(sessionId, sessionType);
						} catch (SQLException e) {
							e.printStackTrace();
						}
					}
				});
				break;
			default:
				break;
		}
	}

	/**
	 * Synchronized because it is called from both the main thread and the handler thread. The DAO
	 * is rebuilt whenever the current IM id from AccountUtils differs from the cached DAO's id.
	 */
	public synchronized DefaultImDao getImDao() {
        long imId = AccountUtils.getEhrIMId(context);
		if(imDao == null || imDao.getImId() != imId){
			imDao = new DefaultImDao(context, imId);
		}
		return imDao;
	}

	@Override
	public void onDetach() {
		if(isViewAttached()){
			getMvpView().getLoaderManager().destroyLoader(0);
		}
		super.onDetach();
		EventBus.getDefault().unregister(this);
	}

	@NonNull
	@Override
	public Loader<List<SessionItem>> onCreateLoader(int id, @Nullable Bundle args) {
        // The merged list depends on the session, temporary message and draft tables, so all three
        // URIs go to the loader's observer.
        Set<Uri> uris = new LinkedHashSet<>();
        uris.add(ContentUriFactory.get().getUri(Session.class));
        uris.add(ContentUriFactory.get().getUri(TmpMessage.class));
        uris.add(ContentUriFactory.get().getUri(Draft.class));
		// Uses the DAO for the IM id that is current when the loader is created.
		return new SessionListLoader(context, createObserverProvider(uris), getImDao());
	}

	@Override
	public void onLoadFinished(@NonNull Loader<List<SessionItem>> loader, List<SessionItem> data) {
		if (isViewAttached()){
			// Results reach the fragment only while it is attached.
			getMvpView().updateSessions(data);
		}
	}

	@Override
	public void onLoaderReset(@NonNull Loader<List<SessionItem>> loader) {
		if (isViewAttached()){
			// On reset the fragment receives an empty list in place of the old data.
			getMvpView().updateSessions(new ArrayList<SessionItem>(0));
		}
	}

	public void pullRecentSessions() {
		ImManager.getInstance().pullRecentSessionList(0, new ImPacketListener<ImPullRecentSessionListResPacket>() {
			@Override
			public void onSuccess(final ImPullRecentSessionListResPacket packet) {
				// Conversion and the database write run on the handler thread; on success the
				// fragment is not called from here, and the refresh indicator is stopped here only
				// on failure or timeout.
				ThreadHelper.runOnHandlerThread(new Runnable() {
					@Override
					public void run() {
						ImPullRecentSessionListResPacket.PullRecentSessionListResBean resp = packet.getPullRecentSessionListRes();
						// A null response body is ignored without notice.
						if (resp != null) {
							List<ImPullRecentSessionListResPacket.PullRecentSessionListResBean.RecentSessionListBean> sessionBeans = resp.getRecentSessionList();
							List<Session> sessions = new ArrayList<>(sessionBeans.size());
							for (ImPullRecentSessionListResPacket.PullRecentSessionListResBean.RecentSessionListBean bean : sessionBeans) {
								sessions.add(new Session(bean));
							}
							try {
								getImDao().createOrUpdateSessions(sessions);
							} catch (Exception e) {
								ToastUtils.showToastRes(R.string.error_update_session_list_fail);
							}

						}
					}
				});
			}

			@Override
			public void onFailed(String errMsg) {
				// Failure and timeout both show the no-network toast and stop the pull indicator,
				// but only while the fragment is attached.
				if (isViewAttached()) {
					ToastUtils.showToastRes(R.string.im_no_network_tips);
					getMvpView().notifyRefreshComplete();
				}
			}

			@Override
			public void onTimeOut(String timeOutMsg) {
				if (isViewAttached()) {
					ToastUtils.showToastRes(R.string.im_no_network_tips);
					getMvpView().notifyRefreshComplete();
				}
			}
		});
	}

	/**
	 * The database update on the handler thread and the server request are issued together. isTop
	 * is captured before posting, so both use the state at the time of the call; an unpinned item
	 * writes top=true.
	 */
	public void toggleTop(final SessionItem sessionItem){
		final boolean isTop = sessionItem.isTop();
		ThreadHelper.runOnHandlerThread(new Runnable() {
			@Override
			public void run() {
				try {
					getImDao().setTop(sessionItem, !isTop);
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		});
		// 2: cancel top, 1: set top
		int opt = isTop ? 2 : 1;
		// Single chats go through setSessionOption; every other session type goes through the
		// group call.
		if(sessionItem.getSessionType() == ImSessionType.TYPE_SINGLE_CHAT){
			sendSingleSessionOption(sessionItem.getSessionId(), opt);
		}else {
			sendGroupSessionOption(sessionItem.getSessionId(), opt);
		}
	}


	/**
	 * The local delete and server option 5 are issued together; a server failure only shows a
	 * toast.
	 */
	public void deleteSession(final SessionItem sessionItem) {
		ThreadHelper.runOnHandlerThread(new Runnable() {
			@Override
			public void run() {
				try {
					getImDao().deleteSessionItem(sessionItem.getSessionId(), sessionItem.getSessionType());
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		});
		int opt = 5;
		if(sessionItem.getSessionType() == ImSessionType.TYPE_SINGLE_CHAT){
			sendSingleSessionOption(sessionItem.getSessionId(), opt);
		}else {
			sendGroupSessionOption(sessionItem.getSessionId(), opt);
		}
	}

	/**
	 * A non-zero result code appears in the formatted failure toast; transport failures and
	 * timeouts show fixed messages.
	 */
	private void sendSingleSessionOption(long sessId, int opt){
		ImManager.getInstance().setSessionOption(sessId, opt, new ImPacketListener<ImSetSessionOptionResPacket>() {
			@Override
			public void onSuccess(ImSetSessionOptionResPacket packet) {
				int code = packet.getSetSessionOptionRes().getResultCode();
				if (code != 0) {
					ToastUtils.showToastText(context.getString(R.string.operate_session_failed_f, code));
				}
			}

			@Override
			public void onFailed(String errMsg) {
				ToastUtils.showToastRes(R.string.operate_session_failed);
			}

			@Override
			public void onTimeOut(String timeOutMsg) {
				ToastUtils.showToastRes(R.string.server_timeout);
			}
		});
	}

	/**
	 * Same handling as sendSingleSessionOption, using the group option call.
	 */
	private void sendGroupSessionOption(long sessId, int opt){
		ImManager.getInstance().setGroupSessionOption(sessId, opt, new ImPacketListener<ImSetGroupSessionOptionResPacket>() {
			@Override
			public void onSuccess(ImSetGroupSessionOptionResPacket packet) {
				int code = packet.getSetGroupSessionOptionRes().getResultCode();
				if (code != 0) {
					ToastUtils.showToastText(context.getString(R.string.operate_session_failed_f, code));
				}
			}

			@Override
			public void onFailed(String errMsg) {
				ToastUtils.showToastRes(R.string.operate_session_failed);
			}

			@Override
			public void onTimeOut(String timeOutMsg) {
				ToastUtils.showToastRes(R.string.server_timeout);
			}
		});
	}

	/**
	 * Resets the stored unread count on the handler thread; errors are only printed.
	 */
	public void clearUnreadNum(final long sessionId) {
		ThreadHelper.runOnHandlerThread(new Runnable() {
			@Override
			public void run() {
				try {
					getImDao().clearSessionUnReadNum(sessionId);
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onImLoginReply(ImLoginResPacket.UserLoginResBean bean) {
		// Non-zero result codes are ignored.
		if(bean.getResultCode() == 0){ //登录成功后拉取会话列表，进行同步
			pullRecentSessions();
		}
	}


	/**
	 * Set in onAttach from the fragment; getImDao, the loader and formatted toasts read it, so
	 * they need onAttach first.
	 */
	public Context context;


}
