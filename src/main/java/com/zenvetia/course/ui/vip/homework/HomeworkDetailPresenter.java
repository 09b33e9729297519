/*
 * Fetches a homework paper's question cards from the server and hands them to
 * HomeworkDetailActivity, and also runs a once-per-second elapsed-time counter that the activity
 * displays. Network callbacks and timer ticks both check the act reference before using it, and
 * onDestroy clears that reference and cancels requests tagged with this presenter. The timer's
 * progress lives in cntIng: startTimerFrom0 seeds it from a given second count, stopTimer halts
 * ticking, and startTimerFromPause resumes from wherever cntIng was left. Each start builds a new
 * Timer and overwrites the fields, so stopTimer only ever cancels the most recently started one
 * and should run before starting again.
 */
package com.zenvetia.course.ui.vip.homework;

import com.google.gson.Gson;
import com.zenvetia.core.greendao.entity.QuestionDetailEntity;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.core.util.PreferenceUtil;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.json.JSONObject;

public class HomeworkDetailPresenter {

    private HomeworkDetailActivity act;
    private Timer timer = null;

    private TimerTask timerTask;
    /**
     * Holds the next second to display; each tick writes it on the UI thread, and
     * startTimerFromPause reads it to resume.
     */
    private int cntIng = 0;
    private PreferenceUtil sp;

    public HomeworkDetailPresenter(HomeworkDetailActivity act) {
        this.act = act;
        sp = PreferenceUtil.getInstance(act);
    }

    public void getHomeworkCardInfoChapter(String paperId, int moduleId, String userId) {
        // Tagged with this presenter so that cancelTag in onDestroy can drop the request.
        ZenvetiaOkHttp
                .post()
                .tag(this)
                .url("mobile_uc/my_tiku/retrieveWorkQuestionDetailList.action")
                .putParams("paperId", paperId)
                .putParams("teachUnitId", moduleId)
                .putParams("userId", userId)
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }

                    @Override
                    public void onResponse(JSONObject response, int id) {
                        if (act == null) {
                            return;
                        }
                        if (response == null) return;
                        // The whole response is mapped onto QuestionDetailEntity by Gson, but only
                        // its card list is passed to the activity.
                        QuestionDetailEntity htmlResultEntity =
                                new Gson().fromJson(response.toString(), QuestionDetailEntity.class);
                        if (htmlResultEntity != null && act != null) {
                            act.updateQuestionCards(htmlResultEntity.getCardList());
                        }
                    }
                });
    }

    public void onDestroy() {
        act = null;
        ZenvetiaOkHttp.getInstance().cancelTag(this);
    }

    /**
     * 记时
     */
    public void startTimerFrom0(int elecTime) {
        timerTask = new TimerTask() {
            int cntStart = elecTime;

            @Override
            public void run() {
                if (act == null) {
                    return;
                }
                // Ticks fire on the Timer's background thread, so counting and display are posted
                // to the UI thread; act is checked again there because onDestroy may have cleared
                // it in between.
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Formats the current count and then advances it: with elecTime 3725 the
                        // first tick shows 01:02:05, and both cntStart and cntIng become 3726,
                        // which is the value passed to showTime.
                        String showtime = getStringTime(cntStart++);
                        cntIng = cntStart;
                        if (act == null) {
                            return;
                        }
                        act.showTime(showtime, cntStart);
                    }
                });
            }
        };
        timer = new Timer();
        timer.schedule(timerTask, 0, 1000);
    }

    public void startTimerFromPause() {
        timerTask = new TimerTask() {
            @Override
            public void run() {
                if (act == null) {
                    return;
                }
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (act == null) return;
                        // cntIng already holds the next unseen second, so a resumed count carries
                        // on without repeating the value shown before the pause.
                        String newshowtime = getStringTime(cntIng++);
                        act.showTime(newshowtime, cntIng);
                    }
                });
            }
        };
        timer = new Timer();
        timer.schedule(timerTask, 0, 1000);
    }

    public void stopTimer() {
        // With no timer ever started there is nothing to cancel.
        if (null == timerTask || null == timer) {
            return;
        }
        timerTask.cancel();
        timer.cancel();
    }

    private String getStringTime(int cnt) {
        // Splits a second count into hours, minutes and seconds, each zero-padded to two digits;
        // for example, 3725 gives 1, 2 and 5, shown as 01:02:05, and hours are not wrapped at 24.
        int hour = cnt / 3600;
        int min = cnt % 3600 / 60;
        int second = cnt % 60;
        return String.format(Locale.CHINA, "%02d:%02d:%02d", hour, min, second);
    }
}
