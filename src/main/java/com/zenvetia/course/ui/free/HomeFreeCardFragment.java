/*
 * Shows one free-course card: the course entity and the card's position come from the fragment
 * arguments, the views are filled from that entity, and the server is asked for today's free
 * classes to get a fresh seconds-until-start value (diff) for the same position. The cached diff
 * is used instead when that request fails. getOpenCourseTime turns the diff into one of three
 * states: counting down to the start (or showing a day count), live with a countdown to the end,
 * or ended. The countdown view calls onTimerStop, which moves the card from pre-start to live or
 * from live to ended. While the fragment is resumed, a Timer scrolls the comment list by one pixel
 * every 20 ms.
 */
package com.zenvetia.course.ui.free;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zenvetia.core.greendao.daoutils.FreeCourseEntityUtil;
import com.zenvetia.core.greendao.entity.FreeCourseEntity;
import com.zenvetia.core.image.newversion.ImageLoad;
import com.zenvetia.core.net.NetConstant;
import com.zenvetia.core.net.NetEnv;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONArrayCallback;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.LoginDialogUtil;
import com.zenvetia.core.util.ShareUtils;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.core.util.UserActionStatisticUtil;
import com.zenvetia.core.util.Utils;
import com.zenvetia.course.R;
import com.zenvetia.course.ui.video.GenseeOnliveVideoActivity;
import com.zenvetia.course.ui.video.ZalreRexOnliveVideoActivity;
import com.zenvetia.course.view.FreeCourseDownTimerView;
import com.tencent.stat.StatService;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;

public class HomeFreeCardFragment extends Fragment implements FreeCourseShareDialog.FreeCourseShareDialogOnClickLister,
        View.OnClickListener, FreeCourseDownTimerView.OnTimerStopListner {

    private static final String TAG = HomeFreeCardFragment.class.getSimpleName();
    /**
     * Position of this card in the array returned by getTodayCurrentFreeClass. It stays 0 unless
     * onAttach(Activity) reads "num".
     */
    private int index = 0;
    /**
     * Set true by setCourseDownTimerView once the countdown is running toward the end of the live
     * class. onTimerStop uses it to tell which countdown just finished.
     */
    private boolean isGOing = false;
    /**
     * When true, the apply button enters the live room instead of sending a registration.
     */
    private boolean isLiveVideo = false;
    private Activity act;
    private TextView courseName, teacherName, courseJoinIn, courseCommentNum, formStart, courseLiving;
    private ListView commentContentNum;
    private Button courseApplyBtn, courseUnApplyBtn, coursePlayOver;
    private ImageView courseTeacherHeadImage, iv_top;
    /**
     * Read from the "freeCard" argument. It fills every view and is changed in place by a
     * successful registration and by onTimerStop.
     */
    private FreeCourseEntity freeCourseEntity;
    private TimerTask task;
    private TimeTaskScroll timeTaskScroll;
    private Timer timer;
    /**
     * Scratch values shared by getOpenCourseTime and setCourseDownTimerView. They are filled just
     * before being passed to the countdown view's setTime.
     */
    private int hours, min, seconds;
    /**
     * subscribe is "1" once registered. startTime and endTime join the ten-character lesson date
     * with the begin and end times, ready for getLiveTime's "yyyy-MM-dd HH:mm:ss" pattern.
     */
    private String subscribe, lessonDateTime, startTime, endTime;
    /**
     * Milliseconds until the live class ends, or -1 once it has ended. setCourseDownTimerView
     * overwrites it with a value in seconds.
     */
    private long liveTime;
    private FreeCourseDownTimerView courseDownTimerView;


    @Override
    public void onAttach(Activity activity) {
        // The arguments bundle must be set before attach; without it getArguments() returns null
        // and the next line throws a NullPointerException.
        super.onAttach(activity);
        act = activity;
        freeCourseEntity = (FreeCourseEntity) getArguments().getSerializable("freeCard");
        index = getArguments().getInt("num");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host context is not an Activity.
        act = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.item_free_course_cards, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView starts the network request and registerListener fills lessonDateTime,
        // startTime, endTime and liveTime. getOpenCourseTime reads those fields when the request
        // answers.
        initView(view);
        registerListener();
    }


    public void initView(View view) {
        courseTeacherHeadImage = (ImageView) view.findViewById(R.id.item_free_course_cards_teacher_head);// 教师头像
        courseName = (TextView) view.findViewById(R.id.item_free_course_cards_course_name);// 课程名字
        courseDownTimerView = (FreeCourseDownTimerView) view.findViewById(R.id.item_free_course_cards_course_last_time);// 倒计时
        teacherName = (TextView) view.findViewById(R.id.item_free_course_cards_jiangshi_name);// 讲师名字
        courseJoinIn = (TextView) view.findViewById(R.id.item_free_course_cards_join_in_num);// 参与人数
        courseCommentNum = (TextView) view.findViewById(R.id.item_free_course_cards_comment_num);// 评论数
        commentContentNum = (ListView) view.findViewById(R.id.item_free_course_cards_comment_content);//评论内容
        courseApplyBtn = (Button) view.findViewById(R.id.item_free_course_cards_apply_btn);//报名按钮
        coursePlayOver = (Button) view.findViewById(R.id.item_free_course_cards_apply_over_btn);//  直播结束按钮
        formStart = (TextView) view.findViewById(R.id.item_free_course_cards_course_status);// "开课"字样
        courseUnApplyBtn = (Button) view.findViewById(R.id.item_free_course_cards_unapply_btn);
        courseLiving = (TextView) view.findViewById(R.id.item_free_course_cards_course_living_text);
        iv_top = (ImageView) view.findViewById(R.id.item_free_course_cards_title);

        courseApplyBtn.setOnClickListener(this);
        coursePlayOver.setOnClickListener(this);
        courseUnApplyBtn.setOnClickListener(this);
        courseDownTimerView.setOnTimerStopListner(this);
        // Starts the asynchronous request whose callback decides the countdown, live or ended
        // state.
        getTodayCurrentFreeClass();

    }

    private void registerListener() {
        // 70 dp in pixels, used as both sides of the circle-cropped teacher avatar.
        final int dimenstion70 = (int) Utils.dip2px(act, 70);
        if (act != null) {
            // runOnUiThread runs the Runnable at once when called on the main thread, so the
            // fields below are set before onViewCreated returns.
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ImageLoad.with(getContext()) // 教师头像
                            .load(Uri.parse(freeCourseEntity.getImgUrl()))
                            .setCircleCrop(true)
                            .setOverride(dimenstion70, dimenstion70)
                            .setPlaceholderId(R.drawable.default_course_image)
                            .into(courseTeacherHeadImage);
                    courseName.setText(freeCourseEntity.getClassSubject());
                    teacherName.setText(freeCourseEntity.getClassOperator() + "\t" + freeCourseEntity.getClassOperatorDetail());
                    // Appending "" turns the int into a String, so setText(CharSequence) is called
                    // rather than setText(int), which would look up a resource id.
                    courseJoinIn.setText(freeCourseEntity.getPostSlaveCount() + "");
                    courseCommentNum.setText(freeCourseEntity.getPostReplyCount() + "");
                    subscribe = freeCourseEntity.getRegisteredFlag();// 是否已经报名
                    getRegisteredStatus(subscribe);
                    // Keeps the first ten characters, the date part, and throws
                    // StringIndexOutOfBoundsException if the lesson date is shorter.
                    lessonDateTime = freeCourseEntity.getLessonDate().substring(0, 10);
                    startTime = lessonDateTime + " " + freeCourseEntity.getBeginTime();
                    endTime = lessonDateTime + " " + freeCourseEntity.getEndTime();
                    // The value is positive while the class can still be running, else -1.
                    // getOpenCourseTime uses it once the diff reaches zero.
                    liveTime = getLiveTime();
                }
            });
        }
    }

    private void getRegisteredStatus(String subscribe) {
        // Only the exact string "1" counts as registered; any other value shows the apply button,
        // and a null value throws here.
        if (subscribe.equals("1")) {
            // 已经报名按钮
            courseApplyBtn.setVisibility(View.GONE);
            courseUnApplyBtn.setVisibility(View.VISIBLE);
        } else {
            // 点击报名按钮
            courseApplyBtn.setVisibility(View.VISIBLE);
            courseUnApplyBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The apply button has two roles. Once the card is live it opens the live room; before
        // that it sends a registration. Both roles require a login first.
        if (id == R.id.item_free_course_cards_apply_btn) { // 报名按钮
            if (AccountUtils.getLoginStatus(act)) {
                if (isLiveVideo) {// 进入直播房间
                    if (freeCourseEntity != null) {
                        // The provider string picks the player activity. getClassVideo must hold a
                        // numeric string, or Integer.parseInt throws NumberFormatException.
                        if (freeCourseEntity.getLiveProvider().equals("gensee")) {
                            startActivity(GenseeOnliveVideoActivity.newIntent(act, freeCourseEntity.getLiveWebcastid(), freeCourseEntity.getLessonName(), Integer.parseInt(freeCourseEntity.getClassVideo()), "", true, 0));
                        } else if (freeCourseEntity.getLiveProvider().equals("rye-teach")) {
                            startActivity(ZalreRexOnliveVideoActivity.newIntent(act,
                                    freeCourseEntity.getLiveWebcastid(),
                                    freeCourseEntity.getLessonName(),
                                    Integer.parseInt(freeCourseEntity.getClassVideo()),
                                    "",
                                    true));
                        } else {
                            ToastUtil.showShort("暂时无法播放");
                        }
                    }
                } else {
                    // Records the custom sign-up event before the registration request is sent.
                    StatService.trackCustomEvent(act, "freecourse_signup");
                    getFreeClassApply();//预定课程
                }
            } else {
                // A user who is not logged in gets only the login dialog; nothing is sent.
                LoginDialogUtil.showLoginDialog(act);
            }
        } else if (id == R.id.item_free_course_cards_unapply_btn) {
            Log.d("HomeFreeCard","freeCourseEntity.postMasterId"+freeCourseEntity.postMasterId);
            // The unapply button stands for the registered state and opens the course's post by
            // its postMasterId, after recording the action.
            UserActionStatisticUtil.recordAction(act, "lesson_tiezi", "horizon", freeCourseEntity.getClassId());

            //跳转到帖子
            ARouter.getInstance().build("/bbs/postdetail")
                    .withInt("postMasterId", freeCourseEntity.postMasterId)
                    .navigation();
        } else if (id == R.id.item_free_course_cards_apply_over_btn) {
            // Shown only after the class has ended. It records a different action name but opens
            // the same post.
            UserActionStatisticUtil.recordAction(act, "livingover", "horizon", freeCourseEntity.getClassId());
            //跳转到帖子
            ARouter.getInstance().build("/bbs/postdetail")
                    .withInt("postMasterId", freeCourseEntity.postMasterId)
                    .navigation();
        }
    }

    /**
     * Each call makes a new Timer and task and sets a new adapter on the list. The first tick
     * comes after 20 ms and then every 20 ms. onResume calls this and onPause pairs it with
     * stopTimer.
     */
    public void setCommentContent() {
        timer = new Timer();
        timeTaskScroll = new TimeTaskScroll(act, commentContentNum, freeCourseEntity.getAlbumContent());
        timer.schedule(timeTaskScroll, 20, 20);
    }

    private void stopTimer() {
        if (timer != null && timeTaskScroll != null) {
            // A cancelled Timer cannot schedule again, which is why setCommentContent builds a new
            // one on every resume.
            timer.cancel();
            timeTaskScroll.cancel();
        }
    }

    /**
     * 展示分享dialog代码Begin*******
     */
    public void onShowShare(int classId) {
        // Skips the dialog when the fragment is detached or its activity is finishing or
        // destroyed. Activity.isDestroyed exists only from API 17.
        if (!isDetached() && getActivity() != null && !getActivity().isFinishing()
                && !getActivity().isDestroyed()) {
            FreeCourseShareDialog courseShareDialog = new FreeCourseShareDialog(act,
                    R.style.shareDialogTheme,
                    this);
            // Ties the share dialog to this class id.
            courseShareDialog.setRelId(classId);
            if (act != null && !act.isFinishing()) {//避免Unable to add window异常
                courseShareDialog.show();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * 展示分享dialog代码End*******
     */

    /**
     * 得到开课时间
     */
    public void getOpenCourseTime(final String diff) {
        if (act != null) {
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // diff is in seconds. A non-numeric diff throws NumberFormatException inside
                    // this Runnable.
                    int timedate = Integer.parseInt(diff); // 秒数
                    long time = Long.parseLong(diff); // 秒数
                    // A positive diff means the class has not started yet. Zero or a negative diff
                    // falls to the live or ended branch, chosen by liveTime.
                    if (timedate > 0) {
                        courseDownTimerView.setVisibility(View.VISIBLE);
                        // Over one hour, for example diff 5000: hours = 1, min = (5000 - 3600) /
                        // 60 = 23 and seconds = 1400 % 60 = 20, so the timer shows 1:23:20.
                        if (timedate > 3600) { // 时间的设置
                            hours = timedate / 3600;
                            min = (timedate - hours * 3600) / 60;
                            seconds = (timedate - 3600) % 60;
                            // 24 hours or more away shows a whole-day count instead of a clock.
                            if (hours >= 24) {
                                showDayOver24Hours();
                            } else {
                                try {
                                    // With the "yy" pattern, SimpleDateFormat takes a year that is
                                    // not exactly two digits literally, so a four-digit year
                                    // parses as written. The result is midnight of the lesson day
                                    // in the default time zone.
                                    SimpleDateFormat dateFormat = new SimpleDateFormat("yy-MM-dd");
                                    Date date = dateFormat.parse(lessonDateTime);
                                    Calendar calendar = Calendar.getInstance();
                                    calendar.setTime(date);
                                    int lessonDay = calendar.get(Calendar.DAY_OF_MONTH);
                                    calendar.setTimeInMillis(System.currentTimeMillis());
                                    int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
                                    // A lesson on a later date than today shows the
                                    // day count even when it is under 24 hours away.
                                    if (date.after(new Date())) {
                                        showDayOver24Hours();
                                    } else {
                                        courseDownTimerView.start();
                                        courseDownTimerView.setTime(hours, min, seconds);
                                    }
                                } catch (Exception e) {
                                    Log.e(TAG, "run: 免费课日期处理Error");
                                }
                            }
                        } else {
                            // Under one hour, for example diff 125: hours = 0, min = 2 and seconds
                            // = 5.
                            hours = 0;
                            min = timedate / 60;
                            seconds = timedate % 60;
                            try {
                                SimpleDateFormat dateFormat = new SimpleDateFormat("yy-MM-dd");
                                Date date = dateFormat.parse(lessonDateTime);
                                Calendar calendar = Calendar.getInstance();
                                calendar.setTime(date);
                                int lessonDay = calendar.get(Calendar.DAY_OF_MONTH);
                                calendar.setTimeInMillis(System.currentTimeMillis());
                                int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
                                // Same test as in the over-one-hour branch: a lesson date after
                                // now shows the day count.
                                if (date.after(new Date())) {
                                    showDayOver24Hours();
                                } else {
                                    courseDownTimerView.start();
                                    courseDownTimerView.setTime(hours, min, seconds);
                                }
                            } catch (Exception e) {
                                Log.e(TAG, "run: 免费课日期处理Error");
                            }
                        }
                    } else {
                        // The start has passed and the end has not. The apply button is
                        // relabelled, switched to live-room mode, and a countdown to the end
                        // starts.
                        if (liveTime > 0) {// 开播中
                            courseDownTimerView.setVisibility(View.GONE);
                            courseLiving.setVisibility(View.VISIBLE);
                            courseApplyBtn.setVisibility(View.VISIBLE);
                            courseUnApplyBtn.setVisibility(View.GONE);
                            formStart.setVisibility(View.GONE);
                            courseApplyBtn.setText("去上课");
                            isLiveVideo = true;
                            setCourseDownTimerView();
                        } else {// 直播结束
                            // Both start and end have passed. Only the ended text and the button
                            // that opens the post remain visible.
                            formStart.setVisibility(View.GONE);
                            courseLiving.setText("课程已结束");
                            courseLiving.setVisibility(View.VISIBLE);
                            coursePlayOver.setVisibility(View.VISIBLE);
                            courseApplyBtn.setVisibility(View.GONE);
                            courseUnApplyBtn.setVisibility(View.GONE);
                            isLiveVideo = false;
                        }
                    }

                }
            });
        }
    }

    /**
     * Swaps the header image and shows whole days from now until the last millisecond of the
     * lesson day. If that moment is 36 hours away, integer division by 86,400,000 gives 1.
     */
    private void showDayOver24Hours() {
        iv_top.setImageResource(R.drawable.free_course_advance);
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yy-MM-dd");
            Date date = dateFormat.parse(lessonDateTime);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // One day after midnight, minus 1 ms on the next line, is the lesson day's final
            // millisecond.
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            long milliseconds = calendar.getTimeInMillis() - 1;
            long lastMilliseconds = milliseconds - System.currentTimeMillis();
            // 1000 * 3600 * 24 = 86,400,000 still fits in an int, so the product does not overflow
            // before the long division.
            int day = (int) (lastMilliseconds / (1000 * 3600 * 24));
            courseDownTimerView.setDay(day);
        } catch (Exception e) {
            Log.e(TAG, "run: 免费课日期处理Error");
        }
    }

    /**
     * 开始倒计时
     */
    public void setCourseDownTimerView() {
        // Compares milliseconds against one hour, then turns liveTime into seconds. For example,
        // 5,400,000 ms becomes 5400 s: hours = 1, min = 30, seconds = (5400 - 3600) % 60 = 0.
        if (liveTime > 3600 * 1000) { // 时间的设置
            liveTime = liveTime / 1000;
            hours = (int) (liveTime / 3600);
            min = (int) ((liveTime - hours * 3600) / 60);
            seconds = (int) ((liveTime - 3600) % 60);
        } else {
            // Under one hour, for example 90,000 ms: 90 s, so hours = 0, min = 1 and seconds = 30.
            liveTime = liveTime / 1000;
            hours = 0;
            min = (int) (liveTime / 60);
            seconds = (int) (liveTime % 60);
        }
        courseDownTimerView.setTime(hours, min, seconds);
        courseDownTimerView.start();
        // Marks that the next onTimerStop ends the live class rather than the wait for its start.
        isGOing = true;
    }

    /**
     * 得到距直播结束的剩余毫秒数，已结束时返回-1
     */
    public long getLiveTime() {
        // Only end is kept; the start time is parsed but its value is dropped. If either string is
        // null or fails to parse, end stays 0 and the result comes out -1.
        long end = 0, him = 0;
        SimpleDateFormat dat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        if (startTime != null && endTime != null) {
            try {
                dat.parse(startTime).getTime();
                end = dat.parse(endTime).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        him = end - System.currentTimeMillis();
        // Zero and negative gaps both become -1, so callers test for > 0. For example, an end 90 s
        // away returns about 90,000.
        if (him <= 0) {
            him = -1;
        }
        return him;
    }

    @Override
    public void onShareSession() {
        // 微信好友
        ShareUtils.sharePageToWeChatSession(act,
                freeCourseEntity.getLessonName(),
                freeCourseEntity.getCircleShareSubject(),
                NetEnv.getNetZenvetiaBbsShare() + freeCourseEntity.getPostMasterId(),
                null);
    }

    @Override
    public void onShareTimeline() {
        // 朋友圈
        if (act != null) {
            // Same title, text and link as onShareSession, but sent to the timeline target and
            // only while act is non-null.
            ShareUtils.sharePageToWeChatTimeline(act,
                    freeCourseEntity.getLessonName(),
                    freeCourseEntity.getCircleShareSubject(),
                    NetEnv.getNetZenvetiaBbsShare() + freeCourseEntity.getPostMasterId(),
                    null);
        }
    }

    @Override
    public void onShateGotoBBS() {
        // 前往圈子观看视频
        ARouter.getInstance().build("/bbs/postdetail")
                .withInt("postMasterId", freeCourseEntity.postMasterId)
                .navigation();
    }


    /**
     * TimerTask.run executes on the Timer's own thread, where views must not be touched. Each tick
     * therefore posts a message, and handleMessage scrolls the list by one pixel. The no-argument
     * Handler binds to the looper of the thread that creates it; here that is the main thread via
     * onResume.
     */
    private class TimeTaskScroll extends TimerTask {

        private ListView listView;
        private Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                listView.smoothScrollBy(1, 0);
            }
        };

        TimeTaskScroll(Context context, ListView listView, List<String> list) {
            this.listView = listView;
            // Each new task, one per resume, replaces the list's adapter with a fresh one over the
            // album content.
            listView.setAdapter(new CommentRollingAdapter(context, list));
        }
        @Override
        public void run() {
            // obtainMessage takes a Message from the shared pool instead of allocating one every
            // 20 ms.
            Message message = handler.obtainMessage();
            handler.sendMessage(message);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the scrolling while the fragment is not in front, so no ticks reach a paused view.
        stopTimer();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the scrolling again. Each resume builds a new Timer and adapter, so the list
        // begins again from its new adapter.
        setCommentContent();
    }

    /**
     * 预定课程
     */
    public void getFreeClassApply() {
        // Registers the logged-in user for this class. The class id is sent as a string, together
        // with the OS and app versions.
        ZenvetiaOkHttp.post()
                .url(NetConstant.NET_GET_FREE_CLASS_APPLY)
                .putParams("userId", AccountUtils.getUserId(act))
                .putParams("classId", String.valueOf(freeCourseEntity.getClassId()))
                .putParams("osVersion", "android-" + Build.VERSION.SDK_INT)
                .putParams("appVersion", Utils.getAppVersionName(act))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d(TAG, "getFreeClassApply onError " + id);
                        // showApplyResult posts the toast to the main thread, since this
                        // callback's thread is not fixed by the code shown here.
                        showApplyResult("报名失败");
                    }


                    @Override
                    public void onResponse(String response, int id) {
                        // The reply body is not read; any response is handled as a successful
                        // registration, and the share dialog is offered first.
                        onShowShare(freeCourseEntity.getClassId());
                        subscribe = "1";// 点击报名按钮
                        freeCourseEntity.setRegisteredFlag(subscribe);
                        // The participant count is raised locally by one rather than reloaded, and
                        // the buttons then switch to the registered state.
                        int size = freeCourseEntity.getPostSlaveCount() + 1;
                        freeCourseEntity.setPostSlaveCount(size);
                        courseJoinIn.setText(size + "");
                        getRegisteredStatus(subscribe);
                    }
                });
    }

    /**
     * Shows the toast on the main thread, and only while act is non-null.
     */
    private void showApplyResult(final String content) {
        if (act != null) {
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showShort(content);
                }
            });
        }
    }

    /**
     * 倒计时结束回调
     */
    @Override
    public void onTimerStop() {
        // The countdown to the live class's end has finished. The card shows the ended text and
        // the button that opens the post.
        if (isGOing) {
            liveTime = -1l;
            courseLiving.setText("课程已结束");
            courseApplyBtn.setVisibility(View.GONE);
            courseUnApplyBtn.setVisibility(View.VISIBLE);
        } else {
            // The countdown to the start has finished. The diff is set to "-1", so a later
            // getOpenCourseTime fed the cached diff takes the started branch. liveTime is then
            // recomputed and the countdown to the end begins.
            freeCourseEntity.setDiff("-1");
            courseDownTimerView.setVisibility(View.GONE);
            courseLiving.setVisibility(View.VISIBLE);
            courseApplyBtn.setVisibility(View.VISIBLE);
            courseUnApplyBtn.setVisibility(View.GONE);
            courseApplyBtn.setText("去上课");
            formStart.setVisibility(View.GONE);
            liveTime = getLiveTime();
            isLiveVideo = true;
            setCourseDownTimerView();
        }
    }

    /**
     * 获取今日免费课，按当前卡片序号取对应课程的开课时间
     */
    public void getTodayCurrentFreeClass() {
        // A failed request, a null array or a JSONException all fall back to the entity's cached
        // diff. Only a parsed list reaches getCourseEntityForNet.
        ZenvetiaOkHttp.post()
                .url(NetConstant.NET_GET_TODAY_CURRENT_FREE_CLASS)
                .putParams("userId", AccountUtils.getUserId(act))
                .putParams("osVersion", Utils.getSystemVersion())
                .putParams("appVersion", Utils.getAppVersionName(act))
                .build()
                .execute(new JSONArrayCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d(TAG, "getTodayCurrentFreeClass onError " + id);
                        getOpenCourseTime(freeCourseEntity.getDiff());
                    }

                    @Override
                    public void onResponse(JSONArray jsonArray, int id) {
                        if (jsonArray == null) {
                            getOpenCourseTime(freeCourseEntity.getDiff());
                        } else {
                            try {
                                // A JSONException falls back to the cached diff, like a failed
                                // request.
                                getCourseEntityForNet(FreeCourseEntityUtil.parseFromJsonArray(jsonArray));
                            } catch (JSONException e) {
                                e.printStackTrace();
                                getOpenCourseTime(freeCourseEntity.getDiff());
                            }
                        }
                    }
                });
    }

    private void getCourseEntityForNet(List<FreeCourseEntity> freeCourseEntityList) {
        // A list with no entry at this card's index returns without calling getOpenCourseTime; for
        // example, index 2 with two entries. The card then keeps its initial state.
        if (freeCourseEntityList == null || freeCourseEntityList.size() == 0 || freeCourseEntityList.size() <= index) {
            return;
        }
        // Only the fresh diff is taken from the server copy; every other shown field still comes
        // from the argument entity.
        FreeCourseEntity courseEntity = freeCourseEntityList.get(index);
        getOpenCourseTime(courseEntity.getDiff());
    }
}
