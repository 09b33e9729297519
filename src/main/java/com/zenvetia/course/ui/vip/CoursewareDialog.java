/*
 * Shows a bottom-anchored, full-width dialog that lists a course's materials: one entry per
 * attachment, then audio and video entries when the course has a webcast id and live status 3 or
 * 4. Attachments come from the CourseEntity when it already holds some; otherwise a network
 * request fetches them and stores them back on the entity before the list is built. While it
 * builds the list, it adds a download record to the DAO for any item the DAO does not yet know.
 * While the dialog is shown, a Timer repeatedly pushes the latest course id and video progress
 * into the list adapter on the UI thread; the inner observer receives those values from the shared
 * SimpleObservable. onStop cancels the timer and unregisters the observer, and
 * onDetachedFromWindow drops the activity, cancels tagged requests and tears down the adapter.
 */
package com.zenvetia.course.ui.vip;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.core.greendao.dao.AttachmentEntity;
import com.zenvetia.core.greendao.dao.CourseEntity;
import com.zenvetia.core.greendao.dao.DownloadCoursewareDaoUtil;
import com.zenvetia.core.greendao.dao.DownloadCoursewareEntity;
import com.zenvetia.core.greendao.daoutils.AttachmentEntityForScheduleUtil;
import com.zenvetia.core.greendao.entity.IxtaVanAudioDetailsEntity;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.core.util.L;
import com.zenvetia.course.R;
import com.zenvetia.course.entity.CoursewareEntity;
import com.zenvetia.course.service.SimpleObservable;
import com.tencent.stat.StatService;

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
    private static final String TAG = "CoursewareDialog";
    @BindView(R.id.view_courseware_canel)
    TextView txCanel;
    @BindView(R.id.view_courseware_listview)                //课件列表控件
            ListView nsList;


    private CoursewareDialogAdapter dialogAdapter;          //课件适配器
    private List<CoursewareEntity> coursewareEntityList;    //课件集合
    private Activity act;
    /**
     * Replaced on each startTimer call; stopTimer cancels only the instance currently held here.
     */
    private Timer timer;
    private MyTimerTask task;
    private CourseEntity entity;
    private String packageName;
    /**
     * Written by myCoursewareObserver and read by the timer task, which hands both values to the
     * adapter.
     */
    private long videoFinish;
    private String courseId;
    private SimpleObservable simpleObservable;
    private myCoursewareObserver myObserver;
    /**
     * Looked up by download URL for attachments and by course id for audio before a new record is
     * added.
     */
    private DownloadCoursewareDaoUtil indexEntityUtil;//下载用的dao类

    /**
     * Sets none of the course fields; onCreate and getCoursewareList read entity and the DAO,
     * which only the four-argument constructor sets.
     */
    public CoursewareDialog(Context context) {
        super(context);
    }


    public CoursewareDialog(Activity act, int style, CourseEntity entity, String packageName) {
        super(act, style);
        this.act = act;
        this.entity = entity;
        this.packageName = packageName;
        indexEntityUtil = new DownloadCoursewareDaoUtil(this.act);
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_courseware_dialog);
        //dialog窗口占屏幕的下方的100%
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.BOTTOM);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;//宽度100%
        dialogWindow.setAttributes(lp);
        // Registers before the list loads, so progress notifications that arrive meanwhile are
        // already stored for the timer; onStop removes the registration.
        simpleObservable = SimpleObservable.getSimpleObservable();
        myObserver = new myCoursewareObserver();
        simpleObservable.addObserver(myObserver);
        // Must come before getAttachmentList, because with cached attachments getDatas runs at
        // once and uses txCanel and nsList bound here.
        initView();
        getAttachmentList(entity);
    }

    public long getVideoFinish(){
        return videoFinish;
    }

    public String getCourseId(){
        if (courseId == null) return null;
        return courseId;
    }
    public void initView() {

        //绑定ButterKnife
        ButterKnife.bind(CoursewareDialog.this);

    }
    /**
     * Builds the list, wires the cancel button and attaches the adapter; called from
     * getAttachmentList, directly or from the network response.
     */
    public void getDatas(){

        //初始化Dialog课件列表adapter
        coursewareEntityList = getCoursewareList();
        // Wired before the early returns, so the dialog can still be closed when there is no list
        // or no activity.
        txCanel.setOnClickListener(this);
        if (coursewareEntityList == null) {
            return;
        }
        if (act == null) {
            return;
        }
        dialogAdapter = new CoursewareDialogAdapter(act, coursewareEntityList);
        nsList.setAdapter(dialogAdapter);
    }
    //获取课件列表集合
    private List<CoursewareEntity> getCoursewareList() {
        // With no course the list stays null, so getDatas attaches no adapter and startTimer never
        // schedules.
        if (entity == null) return null;
        List<AttachmentEntity> attachmentEntityList = entity.getAttachments();
        List<CoursewareEntity> list = new ArrayList<CoursewareEntity>();
        if (attachmentEntityList!= null && attachmentEntityList.size() > 0){
            for (int i = 0; i < attachmentEntityList.size(); i++) {
                CoursewareEntity coursewareEntity = new CoursewareEntity();

                //设置文件名
                coursewareEntity.setFileName(attachmentEntityList.get(i).getCoursePdfName());
                //文件下载的url
                coursewareEntity.setFilePath("http://static.example" + (attachmentEntityList.get(i).getCoursePdfUrL() == null ? "" : attachmentEntityList.get(i).getCoursePdfUrL()));
                //文件id
                coursewareEntity.setBundleId(attachmentEntityList.get(i).getCoursePdfId() == null?0:attachmentEntityList.get(i).getCoursePdfId().intValue());
                //文档包名: the name up to its first dot, or the whole name when it has none
                String pdfName = attachmentEntityList.get(i).getCoursePdfName() == null ? "" : attachmentEntityList.get(i).getCoursePdfName();
                // E.g. "lesson1.part.pdf" gives "lesson1", while "notes" stays "notes".
                String bundleName = pdfName.contains(".") ? pdfName.substring(0, pdfName.indexOf(".")) : pdfName;
                coursewareEntity.setBundleName(bundleName);
                //文件类型
                coursewareEntity.setType("courseware");
                list.add(coursewareEntity);
                // Adds a download record only when getEntity finds none for this URL, so an
                // attachment already recorded is not added again.
                if (indexEntityUtil.getEntity("http://static.example" + attachmentEntityList.get(i).getCoursePdfUrL()) == null){
                    DownloadCoursewareEntity downloadEntity = new DownloadCoursewareEntity();
                    downloadEntity.setFileName(attachmentEntityList.get(i).getCoursePdfName() == null ? "" : attachmentEntityList.get(i).getCoursePdfName());//设置文件名
                    downloadEntity.setFilePath("http://static.example" + (attachmentEntityList.get(i).getCoursePdfUrL() == null ? "" : attachmentEntityList.get(i).getCoursePdfUrL()));//文件下载的url
                    downloadEntity.setBundleId(attachmentEntityList.get(i).getCoursePdfId() == null ? 0 : attachmentEntityList.get(i).getCoursePdfId().intValue());//文件id
                    downloadEntity.setBundleName(bundleName);//文档包名
                    downloadEntity.setCourseType("courseware");//文件类型
                    indexEntityUtil.addEntity(downloadEntity);
                }
            }
        }

        // Without a webcast id the list holds attachments only, even for status 3 or 4.
        if (TextUtils.isEmpty(entity.getPlayWebcastId())) return list;
        // Only statuses 3 and 4 append the extra entries, audio first and video second, after all
        // attachments.
        if (entity.getCourseLiveStatus() == 3 || entity.getCourseLiveStatus() == 4) {
            CoursewareEntity audioEntity = getAudioEntity();
            list.add(audioEntity);
            CoursewareEntity videoEntity = getVideoEntity();
            list.add(videoEntity);
        }
        return list;
    }
    //显示音频课件
    public CoursewareEntity getAudioEntity() {

        // The audio entry uses the course name for both file and bundle name and the course id as
        // its bundle id.
        CoursewareEntity audioEntity = new CoursewareEntity();
        audioEntity.setFileName(entity.getCourseName());
        audioEntity.setFilePath(entity.getAudioURL());
        audioEntity.setBundleName(entity.getCourseName());
        audioEntity.setBundleId(entity.getCourseId());
        audioEntity.setType("audio");
        audioEntity.setLiveProvider(entity.getLiveProvider());
        audioEntity.setCourseOnShowId(entity.getCourseOnShowId());
        // Audio download records are keyed by course id and skipped for the "ixtavan" provider.
        // getLiveProvider must be non-null here.
        if (indexEntityUtil.getDownloadEntity(entity.getCourseId()) == null && !entity.getLiveProvider().equals("ixtavan")){
            DownloadCoursewareEntity downloadEntity = new DownloadCoursewareEntity();
            downloadEntity.setBundleName(entity.getCourseName());//文档包名
            downloadEntity.setFilePath(entity.getAudioURL());//下载链接
            downloadEntity.setFileName(entity.getCourseName());//文件名
            downloadEntity.setBundleId(entity.getCourseId());//文档id
            downloadEntity.setCourseType("audio");//文件类型
            indexEntityUtil.addEntity(downloadEntity);
        }
        return audioEntity;
    }

    //调用接口获取课件列表
    public void getAttachmentList(final CourseEntity entity) {
        // With cached attachments the list is built synchronously, so the later onStart finds it
        // ready and starts the timer itself.
        if (entity.getAttachments() != null && entity.getAttachments().size() > 0){ //如果本地有数据，不进行网络请求，直接显示
            getDatas();
        }else {
            ZenvetiaOkHttp.post()
                    .tag(this)
                    .url("mobile_uc/my_lesson/getAttachmentList")
                    .putParams("teachUnitId", entity.getCourseId())
                    .build()
                    .execute(new JSONObjectCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            L.d(TAG, "getAttachmentList :" + e.toString());
                        }

                        @Override
                        public void onResponse(JSONObject response, int id) {
                            if (response == null) return;
                            try {
                                // A response without an attachmentList array throws JSONException,
                                // which is caught below, leaving the list unbuilt and the entity
                                // unchanged.
                                List<AttachmentEntity> attachments = AttachmentEntityForScheduleUtil.getAttachments(response.getJSONArray("attachmentList"));
                                // Stored on the entity so a later getAttachmentList for the same
                                // course skips the request.
                                entity.setAttachments(attachments);
                                getDatas();
                                // onStart ran before this list existed and startTimer returned
                                // early, so the timer is started here if the dialog is already
                                // visible.
                                if (isShowing()) startTimer();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    //调用接口获取百家音频url
    public void getIxtaVanAudioLink(final CourseEntity entity) {
        // Asks for the audio URL by on-show room id and, if the response warrants it, records a
        // download using the returned URL instead of the entity's own audio URL.
        ZenvetiaOkHttp.post()
                .tag(this)
                .url("mobile_uc/live/getIxtavanAudioUrlBatch.action")
                .putParams("roomIds", entity.getCourseOnShowId())
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        L.d(TAG, "getIxtaVanAudioLink :"+e.toString());
                    }

                    @Override
                    public void onResponse(JSONObject response, int id) {
                        if (response == null) return;
                        IxtaVanAudioDetailsEntity detailsEntity = IxtaVanAudioDetailsEntity.parseFromJsonObject(response, entity.getCourseOnShowId());
                        if (detailsEntity  == null) return;
                        // Adds a record only when the parsed code is not 1 and no audio record
                        // exists yet under this course id.
                        if (detailsEntity.getCode() != 1 && indexEntityUtil.getDownloadEntity(entity.getCourseId()) == null){
                            DownloadCoursewareEntity downloadEntity = new DownloadCoursewareEntity();
                            downloadEntity.setBundleName(entity.getCourseName());//文档包名
                            downloadEntity.setFilePath(detailsEntity.getAudioUrl());//下载链接
                            downloadEntity.setFileName(entity.getCourseName());//文件名
                            downloadEntity.setBundleId(entity.getCourseId());//文档id
                            downloadEntity.setCourseType("audio");//文件类型
                            indexEntityUtil.addEntity(downloadEntity);
                        }
                    }
                });
    }

    //弹框显示，启动定时器刷新视频进度
    @Override
    protected void onStart() {
        super.onStart();
        //弹框显示，定时刷新视频进度
        startTimer();
        L.d(TAG, "onStart");
    }

    //框消失，定时器干掉
    @Override
    protected void onStop() {
        super.onStop();
        //弹框消失，干掉定时器
        stopTimer();
        // The null check plus nulling the field makes a second onStop skip the removal.
        if (simpleObservable != null && myObserver != null) {
            simpleObservable.deleteObserver(myObserver);
            simpleObservable = null;
        }
        if (act == null) return;
        // The close event is logged only while the activity reference is still set; it is cleared
        // in onDetachedFromWindow.
        StatService.trackCustomEvent(act, "downloadpage-close");
        L.d(TAG, "onStop");
    }

    //弹框显示定时器启动
    private void startTimer() {
        // When attachments are still loading from the network, the list is null at this point and
        // the timer starts when the fetched list arrives.
        if (coursewareEntityList == null) return;
        timer = new Timer();
        task = new MyTimerTask();
        // First run after 1 s, then every 2 s, on the Timer's own background thread.
        timer.schedule(task, 1000, 2000);
    }

    //销毁计时器
    private void stopTimer() {
        if (timer == null) return;
        // Stops future runs of the current task; the field keeps the cancelled timer.
        timer.cancel();
    }

    private class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            if (act == null) return;
            // The adapter is a view adapter, so the update is posted to the UI thread rather than
            // run on the Timer thread.
            act.runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            // Passes whatever values the observer last stored; both stay at their
                            // defaults until the first notification.
                            dialogAdapter.setDate(videoFinish, courseId);
                        }
                    });
        }
    }



    //显示视频课件
    public CoursewareEntity getVideoEntity() {
        CoursewareEntity videoEntity = new CoursewareEntity();
        videoEntity.setLiveProvider(entity.getLiveProvider());
        videoEntity.setPlayWebcastId(entity.getPlayWebcastId());
        // String concatenation turns the numeric id into text, e.g. 42 becomes "42".
        videoEntity.setCourseId(entity.getCourseId() + "");
        videoEntity.setCourseName(entity.getCourseName());
        videoEntity.setPackageName(packageName);
        videoEntity.setTotalNum(entity.getTatolNumber());
        videoEntity.setIsCourseNum(entity.getNowNumber());
        // The teacher unit id and courseOnShowId below both take the course's on-show id.
        videoEntity.setTeacherUnitId(entity.getCourseOnShowId());
        videoEntity.setType("video");
        videoEntity.setIsTraining(entity.getIsTraining());
        videoEntity.setCourseOnShowId(entity.getCourseOnShowId());
       return videoEntity;
    }



    //设置监听事件
    @Override
    public void onClick(View v) {
        // Only the cancel button is routed here; any other id is ignored.
        switch (v.getId()) {
            case R.id.view_courseware_canel:                //取消窗口
                setCanel();
                break;
            default:
                break;
        }
    }

    private void setCanel() {
        // Cancelling dismisses the dialog, which in turn runs onStop.
        cancel();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // With act null, the timer task and getDatas return early instead of touching the
        // activity.
        act = null;
        // Drops in-flight requests tagged in getAttachmentList and getIxtaVanAudioLink, so their
        // callbacks do not reach a detached dialog.
        ZenvetiaOkHttp.getInstance().cancelTag(this);
        if (dialogAdapter != null) {
            // Lets the adapter release what it holds once the dialog leaves the window.
            dialogAdapter.onDestroy();
        }
    }

    class myCoursewareObserver implements Observer {
        @Override
        public void update(Observable observable, Object data) {
            // The cast holds because this observer is registered only with SimpleObservable in
            // onCreate.
            SimpleObservable simpleObservable = (SimpleObservable) observable;
            // Stored for the timer task to read on its next run.
            courseId = simpleObservable.getCourse();
            videoFinish = simpleObservable.getPercent();
        }
    }
}
