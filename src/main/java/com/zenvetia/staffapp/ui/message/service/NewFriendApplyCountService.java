/*
 * Polls the server for the number of pending friend applications while a client is bound. onBind
 * arms a one-shot 5-second timer task, and each response or error re-arms it. onUnbind, or a user
 * id of 0 or less, cancels the timer for good. A positive count goes to the callback set through
 * NewFriendBinder and is broadcast to CourseRemindBroadcast; otherwise the callback gets 0.
 */
package com.zenvetia.staffapp.ui.message.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.zenvetia.staffapp.net.NetConstant;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback2;
import com.zenvetia.staffapp.ui.freelessones.CourseRemindBroadcast;
import com.zenvetia.core.util.AccountUtils;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewFriendApplyCountService extends Service
{
	private static final String TAG = NewFriendApplyCountService.class.getSimpleName();
	private NewFriendBinder binder = new NewFriendBinder();
	private TimerTask syncTask;
	/**
	 * Nulled by stopSyncTask and never recreated, so startSyncTask schedules nothing afterwards.
	 */
	private Timer timer = new Timer();
	/**
	 * Set only through NewFriendBinder; null until a client supplies it, and each use is
	 * null-checked.
	 */
	private NewFriendCallback callback;

	@Override
	public IBinder onBind(Intent intent)
	{
		startSyncTask();
		return binder;
	}

	/**
	 * Replaces any pending task with a single delayed run 5 s later; the chain continues only from
	 * the request callbacks.
	 */
	private void startSyncTask()
	{
		Log.d(TAG, "startSyncNewMessageTask called.");
		if (syncTask != null)
		{
			syncTask.cancel();
		}
		syncTask = new TimerTask()
		{
			@Override
			public void run()
			{
				Log.d(TAG, "TimerTask is running, begin to sync message.");
				syncNewFriendCount();
			}
		};
		Log.d(TAG, "Before to schedule sync task!");
		if (timer != null && syncTask != null)
		{
			Log.d(TAG, "Begin to schedule sync task!");
			timer.schedule(syncTask, 5000);
		}
	}

	private void stopSyncTask()
	{
		if (timer != null)
		{
			timer.cancel();
			timer = null;
		}

		if (syncTask != null)
		{
			syncTask.cancel();
			syncTask = null;
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		return 0;
	}

	@Override
	public boolean onUnbind(Intent intent)
	{
		Log.d(TAG, "onUnbind called.");
		stopSyncTask();
		return true;
	}

	private void syncNewFriendCount()
	{
		String enterTime = AccountUtils.getEnterTime(this);
		int userId = AccountUtils.getIntUserId(this);
		// No logged-in user id stops the timer, ending polling until a new bind creates a new
		// service instance.
		if (userId <= 0)
		{
			stopSyncTask();
		} else
		{
			ZenvetiaOkHttp.post()
					.url(NetConstant.friendApplyCountUrl)
					.putParams("userId", userId)
					.putParams("enterTime", (Object) enterTime)
					.build()
					.execute(new JSONObjectCallback2()
					{
						@Override
						public void onError(Call call, Exception exception, int id)
						{
							startSyncTask();
						}

						@Override
						public void onResponse(JSONObject response, int id)
						{
							// Re-armed first so a parse failure still keeps polling.
							startSyncTask();
							try
							{
								JSONArray msgCountArray = response.getJSONArray("resultMessage");
								// The first element of the resultMessage array is taken as the
								// count.
								int messageCount = msgCountArray.getInt(0);
								String message = response.getString("remark");
								if (messageCount > 0)
								{
									if (callback != null)
									{
										callback.onCountChanged(messageCount, message);
									}
									Intent intent = new Intent(NewFriendApplyCountService.this, CourseRemindBroadcast.class);
									// The broadcast carries the unit tag and the count, e.g.
									// messageNum 3.
									intent.putExtra("listeningUnit", "newFriendApply");
									intent.putExtra("messageNum", messageCount);
									sendBroadcast(intent);
								} else
								{
									if (callback != null)
									{
										callback.onCountChanged(0, message);
									}
								}

							} catch (JSONException e)
							{
								// startSyncTask already ran above; this second call cancels that
								// task and schedules a fresh 5 s run.
								startSyncTask();
							}
						}
					});
		}
	}

	/**
	 * Lets a bound client register the receiver of count updates.
	 */
	public class NewFriendBinder extends Binder
	{
		public void setCallback(NewFriendCallback callback)
		{
			NewFriendApplyCountService.this.callback = callback;
		}
	}

	public interface NewFriendCallback
	{
		void onCountChanged(int count, String message);
	}
}
