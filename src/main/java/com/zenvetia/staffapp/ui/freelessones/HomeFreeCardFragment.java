/*
 * Shows one free-course card, filling its views from a course object passed in the fragment
 * arguments and picking a display state from a countdown value. A POST request fetches today's
 * course list, and the entry at this card's position supplies the seconds until the lesson starts.
 * If that request fails, the value already stored in the course object is used instead.
 * updateCountdown then shows a day count or an hour countdown before the lesson, a "go to class"
 * state while it runs, or an ended state. When the countdown view stops, onTimerStop moves from
 * the pre-lesson countdown to a countdown to the end time, and a second stop marks the course
 * ended.
 */
package com.zenvetia.staffapp.ui.freelessones;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.daoutils.FreeCourseEntityUtil;
import com.zenvetia.staffapp.entity.FreeCourseEntity;
import com.zenvetia.staffapp.net.NetConstant;
import com.zenvetia.staffapp.net.NetEnv;
import com.zenvetia.staffapp.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.staffapp.net.OkHttp.callback.JSONArrayCallback;
import com.zenvetia.staffapp.ui.bbs.SectionPostDetailFragment;
import com.zenvetia.staffapp.ui.customview.FreeCourseDownTimerView;
import com.zenvetia.staffapp.ui.customview.TimeTaskScroll;
import com.zenvetia.staffapp.ui.video.GenseeOnliveVideoActivity;
import com.zenvetia.staffapp.ui.video.ZalreRexOnliveVideoActivity;
import com.zenvetia.staffapp.util.AccountUtils;
import com.zenvetia.staffapp.util.LoginDialogUtil;
import com.zenvetia.staffapp.util.ShareUtils;
import com.zenvetia.staffapp.util.Utils;
import com.tencent.wxop.stat.StatService;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Acts as its own click listener, as the countdown view's stop listener and as the share dialog's
 * callback, so all three kinds of event update the same fields and views.
 */
public class HomeFreeCardFragment extends Fragment implements View.OnClickListener, FreeCourseDownTimerView.OnTimerStopListner, FreeCourseShareDialog.FreeCourseShareDialogOnClickLister {

    private static final String TAG = HomeFreeCardFragment.class.getSimpleName();

    private Activity activity;
    private SimpleDraweeView coverImage;
    private TextView subjectText;
    private FreeCourseDownTimerView timerView;
    private TextView operatorText, slaveCountText, replyCountText;
    private TextView statusText, hintText;
    private Button signupButton;
    private Button postButton;
    private Button discussButton;
    private ListView listView;
    private Timer timer;
    private ImageView stateImage;
    private TimeTaskScroll scrollTask;
    private FreeCourseEntity courseEntity;
    /**
     * Position of this card in the course list returned by the server; applyCourseList reads the
     * entry at this index.
     */
    private int courseIndex = 0;
    /**
     * Set only by startCountdown, so onTimerStop can tell whether the countdown to the end time or
     * the one to the start time has finished.
     */
    private boolean started = false;

    /**
     * While true, the sign-up button joins the live lesson instead of sending a sign-up request.
     */
    private boolean ongoing = false;
    /**
     * "1" means the user is registered; updateRegisterState treats any other value as not
     * registered.
     */
    private String registeredFlag;

    /**
     * Scratch values filled by updateCountdown and startCountdown just before they are passed to
     * timerView.setTime.
     */
    private int hours;
    private int minutes;
    private int seconds;

    /**
     * Holds the milliseconds until the lesson ends, or -1 when it has ended. startCountdown
     * divides this field by 1000 in place, so afterwards it holds seconds. Other code only
     * compares it with zero.
     */
    private long remainingMillis;
    /**
     * The lesson date joined to the begin or end time, expected to match the "yyyy-MM-dd HH:mm:ss"
     * pattern used in computeRemainingMillis.
     */
    private String beginDateTime, endDateTime;


    /**
     * 课程日期，格式为 yyyy-MM-dd
     */
    private String lessonDate;

    /**
     * Reads the "freeCard" and "num" arguments. getArguments() must be non-null here, and the
     * course must be present, because populateViews and the click handlers use it without a check.
     */
    @Override
    public void onAttach(Activity attachedActivity) {
        super.onAttach(attachedActivity);
        activity = attachedActivity;
        courseEntity = (FreeCourseEntity) getArguments().getSerializable("freeCard");
        courseIndex = getArguments().getInt("num");
    }

    @Override
    public void onAttach(Context context) {
        // The support library's onAttach(Context) forwards to onAttach(Activity) when the host is
        // an activity, so the arguments above are read during this super call.
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.home_fragment_free_card, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // bindViews starts the course-list request, but populateViews runs synchronously on this
        // UI thread first. As a result, lessonDate and remainingMillis are set before any
        // updateCountdown runnable can run.
        this.bindViews(view);
        this.populateViews();
    }

    public void bindViews(View view) {
        coverImage = (SimpleDraweeView) view.findViewById(R.id.iv_cover);
        subjectText = (TextView) view.findViewById(R.id.tv_subject);
        timerView = (FreeCourseDownTimerView) view.findViewById(R.id.timer_view);
        operatorText = (TextView) view.findViewById(R.id.tv_operator);
        slaveCountText = (TextView) view.findViewById(R.id.tv_slave_count);
        replyCountText = (TextView) view.findViewById(R.id.tv_reply_count);
        listView = (ListView) view.findViewById(R.id.album_listview);
        signupButton = (Button) view.findViewById(R.id.btn_sign_up);
        postButton = (Button) view.findViewById(R.id.btn_post);
        hintText = (TextView) view.findViewById(R.id.tv_hint);
        discussButton = (Button) view.findViewById(R.id.btn_discuss);
        statusText = (TextView) view.findViewById(R.id.tv_state);
        stateImage = (ImageView) view.findViewById(R.id.div_state);


        signupButton.setOnClickListener(this);
        postButton.setOnClickListener(this);
        discussButton.setOnClickListener(this);

        timerView.setOnTimerStopListner(this);

        // The response drives updateCountdown, either directly or through applyCourseList.
        loadTodayCourses();
    }

    private void populateViews() {
        // 70 dp converted to pixels, used as both the width and the height of the decode size.
        final int size = (int) Utils.dpToPx(activity, 70.0F);
        if (activity != null) {
            // runOnUiThread runs the runnable at once when called on the UI thread, which is the
            // case from onViewCreated.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The cover uses a circular hierarchy built with the default head image
                    // drawable, and the request decodes the course image down to size by size
                    // pixels.
                    RoundingParams roundingParams = RoundingParams.asCircle();
                    GenericDraweeHierarchy hierarchy = GenericDraweeHierarchyBuilder.newInstance(HomeFreeCardFragment.this.getResources()).c(HomeFreeCardFragment.this.getResources().getDrawable(R.drawable.default_headimage_256)).setRoundingParams(roundingParams).build();
                    ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(HomeFreeCardFragment.this.courseEntity.getImgUrl())).setResizeOptions(new ResizeOptions(size, size)).a(true).build();
                    AbstractDraweeController controller = ((PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder().b(request)).build();
                    HomeFreeCardFragment.this.coverImage.setHierarchy(hierarchy);
                    HomeFreeCardFragment.this.coverImage.setController(controller);
                    HomeFreeCardFragment.this.subjectText.setText(HomeFreeCardFragment.this.courseEntity.getClassSubject());
                    HomeFreeCardFragment.this.operatorText.setText(HomeFreeCardFragment.this.courseEntity.getClassOperator() + "\t" + HomeFreeCardFragment.this.courseEntity.getClassOperatorDetail());
                    HomeFreeCardFragment.this.slaveCountText.setText("" + HomeFreeCardFragment.this.courseEntity.getPostSlaveCount());
                    HomeFreeCardFragment.this.replyCountText.setText("" + HomeFreeCardFragment.this.courseEntity.getPostReplyCount());
                    // The local flag is copied from the course so that a later sign-up can update
                    // both the flag and the course.
                    HomeFreeCardFragment.this.registeredFlag = HomeFreeCardFragment.this.courseEntity.getRegisteredFlag();
                    HomeFreeCardFragment.this.updateRegisterState(HomeFreeCardFragment.this.registeredFlag);
                    // Keeps only the first ten characters, the yyyy-MM-dd date. A string shorter
                    // than ten characters throws StringIndexOutOfBoundsException.
                    HomeFreeCardFragment.this.lessonDate = HomeFreeCardFragment.this.courseEntity.getLessonDate().substring(0, 10);
                    // Joined with a single space so the result has the shape "date time" that
                    // computeRemainingMillis parses.
                    HomeFreeCardFragment.this.beginDateTime = HomeFreeCardFragment.this.lessonDate + " " + HomeFreeCardFragment.this.courseEntity.getBeginTime();
                    HomeFreeCardFragment.this.endDateTime = HomeFreeCardFragment.this.lessonDate + " " + HomeFreeCardFragment.this.courseEntity.getEndTime();
                    // Computed once here; it is refreshed only in onTimerStop.
                    HomeFreeCardFragment.this.remainingMillis = HomeFreeCardFragment.this.computeRemainingMillis();
                }
            });
        }

    }

    /**
     * Toggles the sign-up and discuss buttons so exactly one of them is visible. A null flag
     * throws NullPointerException.
     */
    private void updateRegisterState(String flag) {
        if (flag.equals("1")) {
            signupButton.setVisibility(View.GONE);
            this.discussButton.setVisibility(View.VISIBLE);
        } else {
            signupButton.setVisibility(View.VISIBLE);
            this.discussButton.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_discuss:
                Log.d("xiaoming", "freeCourseEntity.postMasterId" + courseEntity.postMasterId);
                // Opens the discussion post for this course by its postMasterId.
                this.startActivity(SectionPostDetailFragment.newIntent(this.activity, this.courseEntity.postMasterId));
                break;
            case R.id.btn_sign_up:
                // Users who are not logged in only get the login dialog; neither joining nor
                // signing up happens.
                if (AccountUtils.isLoggedIn(activity)) {
                    // The updateCountdown and onTimerStop paths set ongoing once the start time
                    // has passed. Before that, the same button sends a sign-up request.
                    if (ongoing) {
                        if (null != courseEntity) {
                            if (courseEntity.getLiveProvider().equals("gensee")) {
                                // Each recognised provider string opens its own live-video
                                // activity. classVideo must be a decimal integer, or
                                // Integer.parseInt throws NumberFormatException.
                                startActivity(GenseeOnliveVideoActivity.newIntent(activity, courseEntity.getLiveWebcastid(), courseEntity.getLessonName(), Integer.parseInt(courseEntity.getClassVideo()), "", true, 0));
                            } else if (courseEntity.getLiveProvider().equals("rye-teach")) {
                                startActivity(ZalreRexOnliveVideoActivity.newIntent(activity, courseEntity.getLiveWebcastid(), courseEntity.getLessonName(), Integer.parseInt(courseEntity.getClassVideo()), "", true));
                            } else {
                                // For any other provider, shows a toast saying playback is not
                                // available right now.
                                Toast.makeText(activity, "暂时无法播放", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        // Records a custom statistics event before the sign-up request is sent.
                        StatService.trackCustomEvent(activity, "freecourse_signup");
                        signUp();
                    }
                } else {

                    LoginDialogUtil.showLoginDialog(activity);
                }

                break;
            case R.id.btn_post:
                // The post button opens the same discussion screen as the discuss button. As the
                // last case, it needs no break.
                this.startActivity(SectionPostDetailFragment.newIntent(this.activity, this.courseEntity.postMasterId));
        }

    }

    /**
     * Called from onResume. A new Timer is created each time because stopTimer cancels the
     * previous one, and a cancelled Timer cannot schedule again. The task scrolls the album list
     * every 20 ms, starting after a 20 ms delay.
     */
    public void startTimer() {
        this.timer = new Timer();
        this.scrollTask = new TimeTaskScroll(this.activity, this.listView, this.courseEntity.getAlbumContent());
        this.timer.schedule(this.scrollTask, 20L, 20L);
    }

    /**
     * The null check covers onPause arriving before any timer was started. Both the Timer and the
     * task are cancelled.
     */
    private void stopTimer() {
        if (this.timer != null && this.scrollTask != null) {
            this.timer.cancel();
            this.scrollTask.cancel();
        }

    }

    /**
     * The dialog reports back through onShareCircle, onShareFriend and onDiscussClick.
     */
    public void showShareDialog(int classId) {
        FreeCourseShareDialog dialog = new FreeCourseShareDialog(this.activity, R.style.DialogTheme, this);
        dialog.setClassId(classId);
        // Showing is skipped when the activity is gone or finishing, since a dialog needs a live
        // window.
        if (this.activity != null && !this.activity.isFinishing()) {
            dialog.show();
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }


    /**
     * diffstr is the number of seconds until the lesson starts, as a decimal string.
     * Integer.parseInt inside the runnable throws on a non-numeric value. A positive value shows a
     * countdown, zero or less with the end still ahead shows the running lesson, and otherwise the
     * course is shown as ended.
     */
    public void updateCountdown(final String diffstr) {
        if (this.activity != null) {
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int count = Integer.parseInt(diffstr);
                    Long.parseLong(diffstr);
                    //距离开课大于0
                    if (count > 0) {
                        //显示倒计时
                        HomeFreeCardFragment.this.timerView.setVisibility(View.VISIBLE);
                        //大于1小时
                        if (count > 3600) {
                            // For example, count 7265 gives hours 7265 / 3600 = 2 and minutes
                            // (7265 - 7200) / 60 = 1.
                            HomeFreeCardFragment.this.hours = count / 3600;
                            HomeFreeCardFragment.this.minutes = (count - HomeFreeCardFragment.this.hours * 3600) / 60;
                            HomeFreeCardFragment.this.seconds = (count - 3600) % 60;
                        } else {
                            //不大于1小时
                            HomeFreeCardFragment.this.hours = 0;
                            // Exactly 3600 seconds lands here, giving minutes 60. Likewise, 125
                            // gives minutes 2 and seconds 5.
                            HomeFreeCardFragment.this.minutes = count / 60;
                            HomeFreeCardFragment.this.seconds = count % 60;
                        }

                        //满24小时, 显示剩余天数
                        if (HomeFreeCardFragment.this.hours >= 24) {
                            // hours reaches 24 only when count is at least 86400, so a full day or
                            // more shows the day count instead of the clock.
                            showNextDay();
                        } else {
                            //小于1天, 判断课程是否跨天
                            try {
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yy-MM-dd");
                                Date startDate = simpleDateFormat.parse(HomeFreeCardFragment.this.lessonDate);
                                Calendar calendar = Calendar.getInstance();
                                calendar.setTime(startDate);
                                // Year times 1000 plus the day of the year gives one comparable
                                // number per calendar day. DAY_OF_YEAR never exceeds 366, so any
                                // later year always compares higher.
                                int calenderA = calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
                                calendar.setTimeInMillis(System.currentTimeMillis());
                                int calenderB = calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);

                                // Only the calendar day is compared. A lesson day later than
                                // today shows the day display instead of the running
                                // countdown.
                                if (calenderA > calenderB) {
                                    //跨天则显示剩余天数
                                    showNextDay();
                                } else {
                                    //不跨天显示倒计时
                                    HomeFreeCardFragment.this.timerView.startTimer();
                                    // Used only when the lesson falls on today's date or earlier
                                    // and starts within a day.
                                    HomeFreeCardFragment.this.timerView.setTime(HomeFreeCardFragment.this.hours, HomeFreeCardFragment.this.minutes, HomeFreeCardFragment.this.seconds);
                                }
                            } catch (Exception e) {
                                // A parse failure is only logged. The timer view stays visible
                                // without a new time.
                                Log.e(TAG, "run: 免费课日期处理Error");
                            }
                        }
                        //距离开课不大于0
                    } else if (HomeFreeCardFragment.this.remainingMillis > 0L) {
                        //开课，继续上课
                        HomeFreeCardFragment.this.timerView.setVisibility(View.GONE);
                        HomeFreeCardFragment.this.statusText.setVisibility(View.VISIBLE);
                        HomeFreeCardFragment.this.signupButton.setVisibility(View.VISIBLE);
                        HomeFreeCardFragment.this.discussButton.setVisibility(View.GONE);
                        HomeFreeCardFragment.this.hintText.setVisibility(View.GONE);
                        // The label means "go to class". Setting ongoing makes onClick join the
                        // live lesson.
                        HomeFreeCardFragment.this.signupButton.setText("去上课");
                        HomeFreeCardFragment.this.ongoing = true;
                        // Switches the clock to count down to the end time; this also sets
                        // started.
                        HomeFreeCardFragment.this.startCountdown();
                    } else {
                        //课程已结束
                        HomeFreeCardFragment.this.hintText.setVisibility(View.GONE);
                        HomeFreeCardFragment.this.statusText.setText("课程已结束");
                        HomeFreeCardFragment.this.statusText.setVisibility(View.VISIBLE);
                        HomeFreeCardFragment.this.postButton.setVisibility(View.VISIBLE);
                        HomeFreeCardFragment.this.signupButton.setVisibility(View.GONE);
                        HomeFreeCardFragment.this.discussButton.setVisibility(View.GONE);
                        HomeFreeCardFragment.this.ongoing = false;
                    }
                }
            });
        }

    }

    /**
     * Shows the "tomorrow" icon and the number of whole days from now until the last millisecond
     * of the lesson date.
     */
    private void showNextDay() {
        stateImage.setImageResource(R.drawable.icon_tomorrow);
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yy-MM-dd");
            Date startDate = simpleDateFormat.parse(lessonDate);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(startDate);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            // Midnight after the lesson date minus one millisecond, which is the end of the lesson
            // day.
            long t = calendar.getTimeInMillis() - 1;
            long intervalTime = t - System.currentTimeMillis();
            // Integer division truncates. For example, 36 hours left gives 129600000 / 86400000 =
            // 1 day.
            int day = (int) (intervalTime / (1000 * 60 * 60 * 24));
            timerView.setDay(day);
        } catch (Exception e) {
            Log.e(TAG, "run: 免费课日期处理Error");
        }
    }

    /**
     * Converts remainingMillis to seconds in place and splits it for the timer view. For example,
     * 1500000 ms becomes 1500 s, which gives 0 hours, 25 minutes and 0 seconds. A value of -1
     * becomes 0 and gives 0:0:0.
     */
    public void startCountdown() {
        if (this.remainingMillis > 3600000L) {
            this.remainingMillis /= 1000;
            this.hours = (int) (this.remainingMillis / 3600);
            // For example, 5400000 ms becomes 5400 s here, which gives hours 1 and minutes (5400 -
            // 3600) / 60 = 30.
            this.minutes = (int) ((this.remainingMillis - this.hours * 3600) / 60L);
            this.seconds = (int) ((this.remainingMillis - 3600) % 60L);
        } else {
            this.remainingMillis /= 1000;
            this.hours = 0;
            this.minutes = (int) (this.remainingMillis / 60L);
            this.seconds = (int) (this.remainingMillis % 60L);
        }

        this.timerView.setTime(this.hours, this.minutes, this.seconds);
        this.timerView.startTimer();
        // Marks the end-time countdown as running, so the next onTimerStop takes the ended branch.
        this.started = true;
    }

    /**
     * Returns the milliseconds from now until the lesson's end date-time, or -1 once the end is
     * reached. If either string is null, or a parse of either one throws, endTime stays 0, so the
     * difference is negative and the result is -1.
     */
    public long computeRemainingMillis() {
        long endTime = 0L;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        if (this.beginDateTime != null && this.endDateTime != null) {
            try {
                dateFormat.parse(this.beginDateTime);
                Date endDate = dateFormat.parse(this.endDateTime);
                endTime += endDate.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        long remaining = endTime - System.currentTimeMillis();//remainingMillis = endTime - System.currentTime
        // Zero is folded into -1, so callers only ever see a positive count or -1.
        return remaining <= 0L ? -1L : remaining;
    }

    @Override
    public void onShareCircle() {
        // The shared link is the post share URL from NetEnv followed by this course's
        // postMasterId.
        ShareUtils.shareToCircle(this.activity, this.courseEntity.getLessonName(), this.courseEntity.getCircleShareSubject(), NetEnv.getPostShareUrl() + this.courseEntity.getPostMasterId(), null);
    }

    @Override
    public void onShareFriend() {
        if (this.activity != null) {
            ShareUtils.shareToFriend(this.activity, this.courseEntity.getLessonName(), this.courseEntity.getCircleShareSubject(), NetEnv.getPostShareUrl() + this.courseEntity.getPostMasterId(), null);
        }

    }

    @Override
    public void onDiscussClick() {
        this.startActivity(SectionPostDetailFragment.newIntent(this.activity, this.courseEntity.postMasterId));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the album scroller while the fragment is not in the foreground; onResume starts a
        // fresh one.
        this.stopTimer();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.startTimer();
    }

    /**
     * POSTs the user id, class id, "android-" plus the SDK level and the app version.
     * handleApplyResponse does not read the body; reaching onResponse is enough to run it.
     */
    public void signUp() {
        ZenvetiaOkHttp.post().url(NetConstant.applyFreeClassUrl).putParams("userId", (Object) AccountUtils.getUserId(this.activity)).putParams("classId", (Object) String.valueOf(this.courseEntity.getClassId())).putParams("osVersion", (Object) ("android-" + Build.VERSION.SDK_INT)).putParams("appVersion", (Object) Utils.getAppVersionName(this.activity)).build().execute(new StringCallback() {
            @Override
            public void onResponse(Object response, int id) {
                this.handleApplyResponse((String) response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d(HomeFreeCardFragment.TAG, "getFreeClassApply onError " + id);
                // Shows a centred toast saying the sign-up failed; the registration state is left
                // unchanged.
                HomeFreeCardFragment.this.showToast("报名失败");
            }

            public void handleApplyResponse(String response, int id) {
                HomeFreeCardFragment.this.showShareDialog(HomeFreeCardFragment.this.courseEntity.getClassId());
                HomeFreeCardFragment.this.registeredFlag = "1";
                HomeFreeCardFragment.this.courseEntity.setRegisteredFlag(HomeFreeCardFragment.this.registeredFlag);
                // The participant count is raised by one locally, in both the course object and
                // the text view, without fetching it again.
                int slaveCount = HomeFreeCardFragment.this.courseEntity.getPostSlaveCount() + 1;
                HomeFreeCardFragment.this.courseEntity.setPostSlaveCount(slaveCount);
                HomeFreeCardFragment.this.slaveCountText.setText("" + slaveCount);
                // Hides the sign-up button and shows the discuss button, because the flag is now
                // "1".
                HomeFreeCardFragment.this.updateRegisterState(HomeFreeCardFragment.this.registeredFlag);
            }
        });
    }

    /**
     * Posts to the UI thread because the network callbacks above may call this off the UI thread.
     */
    private void showToast(final String message) {
        if (this.activity != null) {
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast toast = Toast.makeText(HomeFreeCardFragment.this.activity, message, Toast.LENGTH_SHORT);
                    toast.setGravity(17, 0, 0);
                    toast.show();
                }
            });
        }

    }

    @Override
    public void onTimerStop() {
        // started tells which countdown just finished: true means the end-time countdown ran out.
        if (this.started) {
            // -1 marks the course as ended for the checks in updateCountdown.
            this.remainingMillis = -1L;
            statusText.setText("课程已结束");
            signupButton.setVisibility(View.GONE);
            discussButton.setVisibility(View.VISIBLE);
        } else {
            // A stored diff of "-1" makes any later fallback to courseEntity.getDiff take the
            // non-positive branch of updateCountdown.
            courseEntity.setDiff("-1");
            timerView.setVisibility(View.GONE);

            statusText.setVisibility(View.VISIBLE);
            signupButton.setVisibility(View.VISIBLE);
            discussButton.setVisibility(View.GONE);

            signupButton.setText("去上课");
            hintText.setVisibility(View.GONE);

            // Recomputed from the clock because startCountdown consumes the field by converting it
            // to seconds.
            remainingMillis = computeRemainingMillis();
            ongoing = true;

            startCountdown();
        }

    }

    public void loadTodayCourses() {
        // POSTs the user id, OS version and app version to fetch today's free courses.
        ZenvetiaOkHttp.post().url(NetConstant.currentFreeClassUrl).putParams("userId", (Object) AccountUtils.getUserId(this.activity)).putParams("osVersion", (Object) Utils.getOsVersion()).putParams("appVersion", (Object) Utils.getAppVersionName(this.activity)).build().execute(new JSONArrayCallback() {
            @Override
            public void onResponse(Object response, int id) {
                this.handleTodayCourses((JSONArray) response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d(HomeFreeCardFragment.TAG, "getTodayCurrentFreeClass onError " + id);
                // On failure, falls back to the diff already held by the course object.
                HomeFreeCardFragment.this.updateCountdown(HomeFreeCardFragment.this.courseEntity.getDiff());
            }

            public void handleTodayCourses(JSONArray array, int id) {
                if (array == null) {
                    HomeFreeCardFragment.this.updateCountdown(HomeFreeCardFragment.this.courseEntity.getDiff());
                } else {
                    try {
                        // Only the diff of the fetched entry is used; courseEntity itself is not
                        // replaced.
                        List<FreeCourseEntity> courses = FreeCourseEntityUtil.parseList(array);
                        HomeFreeCardFragment.this.applyCourseList(courses);
                    } catch (JSONException e) {
                        // A JSONException is only printed, so no countdown state is applied.
                        e.printStackTrace();
                    }
                }

            }
        });
    }

    private void applyCourseList(List<FreeCourseEntity> courseList) {
        // An empty or null list, or a list shorter than courseIndex + 1, leaves the views
        // unchanged. For example, courseIndex 2 with a list of two entries does nothing.
        if (courseList != null && courseList.size() != 0 && courseList.size() > this.courseIndex) {
            FreeCourseEntity course = courseList.get(this.courseIndex);
            this.updateCountdown(course.getDiff());
        }

    }
}
