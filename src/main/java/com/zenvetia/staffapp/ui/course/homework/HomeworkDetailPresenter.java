/*
 * Fetches a homework paper's question detail from the server and hands its card list to the
 * activity. It also drives a once-a-second elapsed-time display on that activity. Each timer start
 * method builds a fresh Timer and TimerTask, stores them in the fields that stopTimer cancels, and
 * posts every tick to the UI thread. startTimerFrom counts from a given value and copies each
 * count into elapsedSeconds, so a later startTimer resumes from there. The fields hold only the
 * most recently started timer, so stopTimer cancels only that one.
 */
package com.zenvetia.staffapp.ui.course.homework;

import com.google.gson.Gson;
import com.zenvetia.staffapp.entity.QuestionDetailEntity;
import com.zenvetia.staffapp.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.staffapp.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.staffapp.util.PreferenceUtil;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.json.JSONObject;

public class HomeworkDetailPresenter
{
    private HomeworkDetailActivity activity;
    private PreferenceUtil preferenceUtil;
    private TimerTask timerTask;
    private Timer timer = null;
    /**
     * Seconds counted so far; written on the UI thread by both timers and read by startTimer as
     * its starting point.
     */
    private int elapsedSeconds = 0;

    public HomeworkDetailPresenter(HomeworkDetailActivity activity)
    {
        this.activity = activity;
        preferenceUtil = PreferenceUtil.getInstance(activity);
    }

    public void loadQuestionDetail(String paperId, int workType, String userId)
    {
        // Posts a form with the paper id, the work type sent as teachUnitId, and the user id; the
        // JSON reply arrives in onResponse.
        ZenvetiaOkHttp.newPostFormBuilder()
                .url("mobile_uc/my_tiku/retrieveWorkQuestionDetailList.action")
                .putParams("paperId", (Object) paperId) // 试卷ID
                .putParams("teachUnitId", workType)
                .putParams("userId", (Object) userId)
                .build().execute(new JSONObjectCallback()
                {
                    @Override
                    public void onResponse(Object response, int id)
                    {
                        parseResponse((JSONObject) response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id)
                    {
                        // Failures go only to the base callback; the activity is not told.
                        super.onError(call, e, id);
                    }

                    public void parseResponse(JSONObject response, int id)
                    {
                        if (response != null)
                        {
                            // Gson maps the whole JSON object onto QuestionDetailEntity by field
                            // name.
                            QuestionDetailEntity questionDetail = new Gson().fromJson(response.toString(),
                                    QuestionDetailEntity.class);
                            if (questionDetail != null || activity != null)
                            {
                                activity.updateCardList(questionDetail.getCardList());
                            }
                        }
                    }
                });
    }

    public void startTimerFrom(final int startSeconds)
    {
        timerTask = new TimerTask()
        {
            // The task's own counter, starting at startSeconds and advanced only inside the
            // UI-thread runnable.
            int seconds = startSeconds;

            @Override
            public void run()
            {
                if (activity != null)
                {
                    activity.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // Post-increment: the display shows the current value, while
                            // elapsedSeconds and setUseTime get the next one. With startSeconds 5,
                            // the first tick shows 00:00:05 and passes 6.
                            String timeString = formatTime(seconds++);
                            elapsedSeconds = seconds;
                            activity.setUseTime(timeString, seconds);
                        }
                    });
                }
            }
        };
        timer = new Timer();
        // Zero delay fires the first tick at once, then every 1000 ms from the Timer's background
        // thread.
        timer.schedule(timerTask, 0, 1000);
    }

    public void startTimer()
    {
        timerTask = new TimerTask()
        {
            @Override
            public void run()
            {
                if (activity != null)
                {
                    activity.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // Same post-increment as startTimerFrom. Resuming with elapsedSeconds
                            // 6 shows 00:00:06 and stores 7.
                            String timeString = formatTime(elapsedSeconds++);
                            activity.setUseTime(timeString, elapsedSeconds);
                        }
                    });
                }
            }
        };
        timer = new Timer();
        timer.schedule(timerTask, 0, 1000);
    }

    public void stopTimer()
    {
        // Does nothing if no timer has been started yet.
        if (timerTask != null && timer != null)
        {
            boolean result = timerTask.cancel();
            // If the first cancel succeeds, the Timer is cancelled and the method returns early.
            // Otherwise the task had no runs left to cancel, and both are cancelled below.
            if (result == true)
            {
                timer.cancel();
                return;
            }
            timerTask.cancel();
            timer.cancel();
        }
    }

    /**
     * Splits a second count into hours, minutes and seconds. For 3725, the hour is 3725/3600 = 1
     * and the minute is 125/60 = 2. The second is 3725%60 = 5, giving "01:02:05". Hours are not
     * capped, so 100 hours or more prints three digits. A fixed locale keeps the output
     * independent of the device default.
     */
    private String formatTime(int seconds)
    {
        int hour = seconds / 3600;
        int minute = seconds % 3600 / 60;
        int second = seconds % 60;

        return String.format(Locale.CHINA, "%02d:%02d:%02d", hour, minute, second);
    }
}
