/*
 * Shows a bottom-anchored, full-width dialog listing one course's downloadable items: its
 * attachments, plus audio and video for courses in status 3 or 4 that have a webcast id, and
 * records new attachments and audio in the local download table. onCreate registers an observer on
 * the shared SimpleObservable, binds views, then builds the list at once or after fetching
 * attachments. The observer keeps the latest progress and message; a Timer, started at onStart or
 * when the fetch arrives, hands them to the adapter on the UI thread every two seconds. onStop
 * cancels the timer and unregisters the observer.
 */
package com.zenvetia.staffapp.ui.course;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.dao.AttachmentEntity;
import com.zenvetia.staffapp.dao.CourseEntity;
import com.zenvetia.staffapp.dao.DownloadCoursewareDaoUtil;
import com.zenvetia.staffapp.dao.DownloadCoursewareEntity;
import com.zenvetia.staffapp.daoutils.AttachmentEntityForScheduleUtil;
import com.zenvetia.staffapp.entity.CoursewareEntity;
import com.zenvetia.staffapp.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.staffapp.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.staffapp.service.SimpleObservable;
import com.tencent.wxop.stat.StatService;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class CoursewareDialog extends Dialog implements View.OnClickListener {

    /**
     * Null until showCoursewares runs with a course; startTimer checks it to decide whether to
     * poll.
     */
    private List<CoursewareEntity> coursewares;
    private String packageName;
    private Timer timer;
    private MyTimerTask timerTask;

    //包含下载配置的数据库操作
    private DownloadCoursewareDaoUtil downloadDao;

    //对话框显示当前下载讲义的状态（是否下载完成等）要用到被观察者
    private SimpleObservable observable;
    private myCoursewareObserver observer;
    //被观察者与观察者之间传递的信息有两种：进度和消息
    private long observedPosition;
    private String observedState;

    @BindView(R.id.ns_list)
    ListView nsList;

    @BindView(R.id.tx_canel)
    TextView txCanel;

    private CourseEntity course;

    private Activity activity;
    private CoursewareDialogAdapter adapter;

    /**
     * The activity doubles as the context for download table access and for running timer work on
     * its UI thread.
     */
    public CoursewareDialog(Activity context, int theme, CourseEntity course, String packageName) {
        super(context, theme);
        this.activity = context;
        this.course = course;
        this.packageName = packageName;

        //新建下载讲义的数据库操作
        downloadDao = new DownloadCoursewareDaoUtil(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_download_courseware);
        Window win = this.getWindow();
        // Anchors the window at the bottom and stretches it to full width; the changed layout
        // params take effect only once written back with setAttributes.
        WindowManager.LayoutParams lp = win.getAttributes();
        win.setGravity(Gravity.BOTTOM);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(lp);

        // The observable is one shared instance, so progress reported anywhere reaches this dialog
        // while its observer is registered.
        observable = SimpleObservable.getInstance();
        observer = new myCoursewareObserver();
        observable.addObserver(observer);

        // Views must be bound before loadAttachments, because it may call showCoursewares, which
        // uses nsList and txCanel straight away.
        bindViews();

        loadAttachments(course);

    }

    public void bindViews() {
        ButterKnife.bind(this);
    }

    public void showCoursewares() {
        coursewares = buildCoursewares();
        // The cancel listener is set only here, so it stays unset until a list has been built.
        txCanel.setOnClickListener(this);
        // A null list, which comes from a null course, leaves the ListView without an adapter.
        if (coursewares != null) {
            adapter = new CoursewareDialogAdapter(activity, coursewares);
            nsList.setAdapter(adapter);
        }
    }

    /**
     * 生成下载讲义页面的讲义列表，并把本地数据库中还没有的讲义写入下载配置表
     *
     * @return 讲义列表，课程为空时返回null
     */
    private List<CoursewareEntity> buildCoursewares() {
        if (course == null) {
            return null;
        } else {
            List<CoursewareEntity> cs = new ArrayList<>();
            List<AttachmentEntity> attachments = course.getAttachments();

            if (attachments != null && attachments.size() > 0) {
                for (int i = 0; i < attachments.size(); i++) {
                    CoursewareEntity c = new CoursewareEntity();
                    c.setFileName(attachments.get(i).getFileName());
                    // Listed and stored paths get the static host prepended; a null path yields
                    // the host alone.
                    c.setFilePath("http://static.courses.example"+(attachments.get(i).getFilePath() == null ? "" : attachments.get(i).getFilePath()));
                    // A missing bundle id becomes 0.
                    c.setBundleId(attachments.get(i).getBundleId() == null ? 0 : attachments.get(i).getBundleId());
                    // The bundle name is the file name up to its first dot, or the whole name when
                    // it has none. For example, "lesson1.pdf" gives "lesson1".
                    String fileName = attachments.get(i).getFileName() == null ? "" : attachments.get(i).getFileName();
                    String bundleName = fileName.contains(".") ? fileName.substring(0, fileName.indexOf(".")) : fileName;
                    c.setBundleName(bundleName);
                    c.setType("courseware");
                    cs.add(c);

                    // The download table is looked up by the full url here, so an attachment
                    // already recorded is not inserted twice.
                    DownloadCoursewareEntity entity =
                            downloadDao.findByFilePath("http://static.courses.example"+attachments.get(i).getFilePath());

                    //表中还没有的讲义插入一条新记录
                    if (entity == null) {
                        DownloadCoursewareEntity newEntity = new DownloadCoursewareEntity();
                        newEntity.setFileName(attachments.get(i).getFileName() == null ? "" : attachments.get(i).getFileName());
                        //表中存的讲义url带有域名
                        newEntity.setFilePath("http://static.courses.example"+(attachments.get(i).getFilePath() == null ? "" : attachments.get(i).getFilePath()));
                        newEntity.setBundleId(attachments.get(i).getBundleId() == null ? 0 : attachments.get(i).getBundleId());
                        newEntity.setBundleName(bundleName);
                        newEntity.setType("courseware");

                        downloadDao.addEntity(newEntity);
                    }
                }
            }

            // Audio and video are appended after all attachments, audio first, only when a webcast
            // id exists and the status is 3 or 4.
            if (!TextUtils.isEmpty(course.getPlayWebcastId()) &&
                    (course.getCourseStatus() == 3 || course.getCourseStatus() == 4)) {
                cs.add(buildAudioEntity());
                cs.add(buildVideoEntity());
            }

            return cs;
        }
    }

    //生成音频条目，表中没有且不是baijia直播时写入下载配置表
    public CoursewareEntity buildAudioEntity() {
        // The listed audio item carries the provider and teacher-unit id, which the stored record
        // does not.
        CoursewareEntity coursewareEntity = new CoursewareEntity();

        coursewareEntity.setFileName(course.getCourseName());
        coursewareEntity.setFilePath(course.getAudioUrl());
        coursewareEntity.setBundleName(course.getCourseName());
        coursewareEntity.setBundleId(course.getCourseId());
        coursewareEntity.setType("audio");
        coursewareEntity.setLiveProvider(course.getLiveProvider());
        coursewareEntity.setCourseOnShowId(course.getTeacherUnitId());

        //音频按int类型的bundleId查询
        DownloadCoursewareEntity entity =
                downloadDao.findByBundleId(course.getCourseId().intValue());

        // Audio from the "ixtavan" provider is still listed but is never written to the download
        // table.
        if (entity == null && !course.getLiveProvider().equals("ixtavan")) {
            DownloadCoursewareEntity newEntity = new DownloadCoursewareEntity();
            newEntity.setBundleName(course.getCourseName());
            newEntity.setFilePath(course.getAudioUrl());
            newEntity.setFileName(course.getCourseName());
            newEntity.setBundleId(course.getCourseId());
            newEntity.setType("audio");

            downloadDao.addEntity(newEntity);
        }

        return coursewareEntity;
    }

    //课程没有讲义时从网络加载讲义
    public void loadAttachments(final CourseEntity entity) {
        // A course that already has attachments is shown at once; otherwise they are fetched by
        // course id and shown when the reply arrives.
        if (entity.getAttachments() != null && entity.getAttachments().size() > 0) {
            showCoursewares();
        } else {
            ZenvetiaOkHttp.requestBuilder()
                    .url("mobile_uc/my_lesson/getAttachmentList")
                    .addParam("teachUnitId", entity.getCourseId())
                    .build()
                    .execute(new JSONObjectCallback() {
                        @Override
                        public void onResponse(Object response, int id) {
                            handleAttachments((JSONObject) response, id);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // On failure only a log line is written; the list, adapter and timer
                            // stay unset.
                            Log.d("attach_debug", "getAttachmentList :" + e.toString());
                        }

                        public void handleAttachments(JSONObject response, int id) {
                            if (response != null) {
                                try {
                                    // Parsed attachments are stored on the course, so
                                    // buildCoursewares, called through showCoursewares, reads
                                    // them.
                                    entity.setAttachments(
                                            AttachmentEntityForScheduleUtil.parseAttachments(
                                                    response.getJSONArray("attachmentList")));
                                    showCoursewares();
                                    // The isShowing check keeps a dialog that is no longer on
                                    // screen from starting to poll.
                                    if (isShowing()) startTimer();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Polling starts here if the list was already built when the dialog starts, else when the
        // fetched list arrives. The observer removed at stop is added again for a dialog shown
        // again; addObserver skips one already added.
        observable.addObserver(observer);
        startTimer();
        Log.d("dialog_debug", "onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopTimer();
        // Unregistering here stops the observer from receiving updates while the dialog is hidden.
        observable.deleteObserver(observer);
        StatService.trackCustomEvent(activity, "downloadpage-close");
        Log.d("dialog_debug", "onStop");
    }

    private void startTimer() {
        if (coursewares != null) {
            timer = new Timer();
            timerTask = new MyTimerTask();
            // First tick after one second, then every two seconds, on the Timer's own background
            // thread.
            timer.schedule(timerTask, 1000, 2000);
        }
    }

    private void stopTimer() {
        if (timer != null){
            // cancel stops future ticks; the field keeps the cancelled timer.
            timer.cancel();
        }
    }

    private class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            if (activity != null) {
                // Adapter updates touch views, so the tick posts them to the activity's UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setCurrentDownload(observedPosition, observedState);
                    }
                });
            }
        }
    }

    class myCoursewareObserver implements Observer {
        @Override
        public void update(Observable observable, Object data) {
            // The cast requires the notifying observable to be a SimpleObservable; update only
            // copies its message and progress, which the next timer tick forwards.
            SimpleObservable myObservable = (SimpleObservable) observable;
            observedState = myObservable.getMessage();
            observedPosition = myObservable.getProgress();
        }
    }

    /**
     * Unlike audio, the video item is never written to the download table; it carries the package
     * name given to the constructor along with course and webcast fields.
     */
    public CoursewareEntity buildVideoEntity() {
        CoursewareEntity coursewareEntity = new CoursewareEntity();
        coursewareEntity.setLiveProvider(course.getLiveProvider());
        coursewareEntity.setPlayWebcastId(course.getPlayWebcastId());
        // The course id is turned into a string by concatenating it with an empty string.
        coursewareEntity.setCourseId("" + course.getCourseId());
        coursewareEntity.setCourseName(course.getCourseName());
        coursewareEntity.setPackageName(packageName);
        coursewareEntity.setTotalNum(course.getTotalNum());
        coursewareEntity.setIsCourseNum(course.getIsCourseNum());
        coursewareEntity.setTeacherUnitId(course.getTeacherUnitId());
        coursewareEntity.setType("video");
        coursewareEntity.setIsTraining(course.getIsTraining());
        coursewareEntity.setCourseOnShowId(course.getTeacherUnitId());

        return coursewareEntity;
    }

    @Override
    public void onClick(View v) {
        // Only the cancel text is registered with this listener, so other ids fall through.
        switch (v.getId()) {
            case R.id.tx_canel:
                closeDialog();
                break;
            default:
                break;
        }
    }

    private void closeDialog() {
        // cancel dismisses the dialog, which leads to onStop, where polling ends.
        cancel();
    }
}
