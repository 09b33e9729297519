/*
 * Shows course items of three kinds (video, courseware, audio) as list rows, each with a name, a
 * type label and a DownloadStateButton whose state comes from stored download records. A row click
 * checks the network state and, on mobile data, asks for confirmation first; videos then go to
 * handleVideoClick and everything else to handleDownloadClick. Video downloads use vod records and
 * one of two services chosen by live provider, while courseware and audio use
 * DownloadCoursewareService with records in the courseware DAO. "ixtavan" items first fetch their
 * download addresses over the network and continue in the response callback. setDate feeds live
 * progress into the rows, and onDestroy closes any open prompt.
 */
package com.zenvetia.course.ui.vip;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.course.R;
import com.zenvetia.core.greendao.dao.DownloadCoursewareDaoUtil;
import com.zenvetia.core.greendao.dao.DownloadCoursewareEntity;
import com.zenvetia.core.greendao.dao.VodDownLoadMyEntity;
import com.zenvetia.course.util.VodDownloadEntityDaoUtil;
import com.zenvetia.core.greendao.entity.IxtaVanAudioDetailsEntity;
import com.zenvetia.core.greendao.entity.IxtaVanVideoDetailsEntity;
import com.zenvetia.course.entity.CoursewareEntity;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback2;
import com.zenvetia.course.service.DownloadIxtaVanVideoService;
import com.zenvetia.course.service.DownloadCoursewareService;
import com.zenvetia.course.service.VideoDownloadService;
import com.zenvetia.course.ui.Download.DownloadStateButton;
import com.zenvetia.core.util.NetUtil;
import com.zenvetia.course.ui.video.IxtaVanPointVideoActivity;
import com.zenvetia.course.ui.video.GenseePointVideoActivity;
import com.zenvetia.course.ui.video.ZalreRexPointVideoActivity;
import com.zenvetia.core.util.UserActionStatisticUtil;
import com.zenvetia.core.util.Utils;
import com.tencent.stat.StatService;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class CoursewareDialogAdapter extends BaseAdapter {

    /**
     * Serves as context for inflating, dialogs, toasts, statistics and starting services and
     * activities.
     */
    private Activity activity;
    /**
     * Held as the list passed in, not a copy, so changes the caller makes show up on the next
     * notifyDataSetChanged.
     */
    private List<CoursewareEntity> coursewares;
    private LayoutInflater inflater;
    /**
     * Holds courseware and audio records; audio rows are looked up by bundle id and courseware
     * rows by file path, both here and in handleDownloadClick.
     */
    private DownloadCoursewareDaoUtil coursewareDao;
    /**
     * Holds video records keyed by the play webcast id, read both when binding and when clicking.
     */
    private VodDownloadEntityDaoUtil vodDownloadDao;

    /**
     * Live byte count and id of the running "ixtavan" video download. Only a row whose stored id
     * matches uses them for its progress.
     */
    private long currentDownloadedBytes = 0;
    private String currentWebcastId;

    /**
     * Replaced each time the mobile-network prompt is built, so onDestroy can only dismiss the
     * most recent one.
     */
    private AlertDialog alertDialog;


    /**
     * Both DAOs are created here; getCoursewareDao rebuilds the courseware one only if it is null.
     */
    public CoursewareDialogAdapter(Activity activity, List<CoursewareEntity> list) {
        this.activity = activity;
        coursewares = list;
        inflater = LayoutInflater.from(activity);
        vodDownloadDao = new VodDownloadEntityDaoUtil(activity);
        coursewareDao = new DownloadCoursewareDaoUtil(activity);
    }

    /**
     * Fed with live progress. It refreshes every visible row so the matching "ixtavan" row
     * recomputes its percentage.
     */
    public void setDate(long currentDownloadedBytes, String currentWebcastId) {
        this.currentWebcastId = currentWebcastId;
        this.currentDownloadedBytes = currentDownloadedBytes;
        // The fields are set before the refresh so that bindVideoItem reads the new byte count
        // during the rebind.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView is never asked to read from it.
        return coursewares == null ? 0 : coursewares.size();
    }

    @Override
    public Object getItem(int position) {
        // A position outside the list still throws from List.get; only a null list is handled.
        return coursewares == null ? null : coursewares.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A row view is inflated only when no recycled view is offered, and its holder rides on
        // the view tag for reuse.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.courseware_download_item_layout, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final CoursewareEntity entity = coursewares.get(position);

        bindItem(holder, entity);

        return convertView;
    }

    private void bindItem(final ViewHolder holder, final CoursewareEntity entity) {

        // The bind methods change the status only when a stored record exists, so without this
        // reset a recycled row would keep the previous item's state.
        holder.coursewareBtn.setStatus(DownloadStateButton.Status.INITIAL);

        // Type strings are matched exactly, and any other value leaves only the reset button.
        if (entity.getType().equals("video")) {
            // 视频
            bindVideoItem(holder, entity);
        } else if (entity.getType().equals("courseware")) {
            // 课件
            bindCoursewareItem(holder, entity);
        } else if (entity.getType().equals("audio")) {
            // 音频
            bindAudioItem(holder, entity);
        }

        // The listener is replaced on every bind so it always captures this row's current entity
        // and button. Network codes 0 and 2 are the only ones checked; every other value takes the
        // download path directly.
        holder.coursewareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetUtil.getNetworkState(activity) == 0) {
                    //  没有网络
                    Toast.makeText(activity, "请检查网络连接", Toast.LENGTH_SHORT).show();
                } else if (NetUtil.getNetworkState(activity) == 2) {
                    //  通过流量下载弹出框
                    showMobileNetworkDialog(entity, holder.coursewareBtn);
                    return;
                } else {
                    // wifi 下载
                    if (TextUtils.isEmpty(entity.getType())) {
                        // An empty type is ignored here, although bindItem has already compared
                        // the type before this point.
                        return;
                    }
                    if (entity.getType().equals("video")) {
                        handleVideoClick(entity, holder.coursewareBtn);
                    } else {
                        handleDownloadClick(entity, holder.coursewareBtn);
                    }
                }
            }
        });
    }

    /**
     * Confirming runs the same video/other routing as the wifi branch, and cancelling does
     * nothing. The button is the one captured when the dialog was built.
     */
    private void showMobileNetworkDialog(final CoursewareEntity entity, final DownloadStateButton button) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("网络提示");
        builder.setMessage("您当期处于非wifi环境下，继续下载将耗费您的移动流量，是否继续");
        builder.setPositiveButton("继续", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (entity == null)
                    return;
                if (TextUtils.isEmpty(entity.getType())) {
                    return;
                }
                if (entity.getType().equals("video")) {
                    handleVideoClick(entity, button);
                } else {
                    handleDownloadClick(entity, button);
                }
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        // Back or an outside tap closes the prompt without starting anything.
        builder.setCancelable(true);
        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Without a stored record, or with a null state, the button keeps the INITIAL status set by
     * bindItem.
     */
    public void bindVideoItem(ViewHolder holder, CoursewareEntity entity) {

        VodDownLoadMyEntity vodEntity = vodDownloadDao.getEntity(entity.getPlayWebcastId());

        holder.coursewareNames.setText(entity.getCourseName());
        holder.coursewareType.setBackgroundResource(R.drawable.course_video_icon);

        holder.txTypeName.setText("视频");
        holder.txTypeName.setTextColor(activity.getResources().getColor(R.color.marketing_color));

        DownloadStateButton button = holder.coursewareBtn;

        // The state code is stored in nStatus: 1 wait, 2 stop, 3 downloading, 4 done, 5
        // error. Any other value leaves INITIAL.
        if (vodEntity != null && vodEntity.getNStatus() != null) {
            switch (vodEntity.getNStatus()) {
                case 1:
                    // wait
                    button.setStatus(DownloadStateButton.Status.WAIT);
                    Log.i("Detaill", "WAIT ……………  ……………");
                    break;
                case 2:
                    // stop
                    button.setStatus(DownloadStateButton.Status.STOP);
                    Log.i("Detaill", "STOP ……………  ……………");
                    break;
                case 3:
                    button.setStatus(DownloadStateButton.Status.START);
                    // A live provider ending in "ixtavan" marks a download whose progress comes from
                    // the live bytes rather than a stored percentage.
                    if (vodEntity.getLiveProvider().endsWith("ixtavan")) {
                        //  百家
                        if (currentWebcastId == null)
                            return;
                        // courseId holds the id compared with the running download. Other rows of
                        // this kind show 0.
                        if (currentWebcastId.equals(vodEntity.getCourseId())) {
                            //   设置进度百分比
                            if (vodEntity.getWhetherVideoDownload()) {
                                // 是否完成
                                button.setProgressRate((int) ((currentDownloadedBytes + vodEntity.getVideoSizes()) * 100 / vodEntity.getNLength()));
                            } else {
                                // Percentages use integer division, so NLength must be nonzero.
                                // While only the video part is loading, 300 of 1200 bytes gives
                                // 25. Once the flag marks the video part as finished, its size is
                                // added to the live bytes: with a video of 1000 and 100 more
                                // bytes, (100 + 1000) * 100 / 1200 gives 91.
                                button.setProgressRate((int) (currentDownloadedBytes * 100 / vodEntity.getNLength()));
                            }
                        } else {
                            // Other "ixtavan" rows in the downloading state show 0 until their id
                            // becomes the running one.
                            button.setProgressRate(0.0F);
                        }
                    } else {
                        //  正常视频
                        // start
                        button.setStatus(DownloadStateButton.Status.START);
                        //   设置进度百分比
                        button.setProgressRate(vodEntity.getNPercent());
                    }
                    Log.i("Detaill", "START ……………  ……………");
                    Log.i("Detaill", "entity.getNPercent() : " + vodEntity.getNPercent());
                    break;
                case 4:
                    // done
                    button.setStatus(DownloadStateButton.Status.DONE);
                    break;
                case 5:
                    //error
                    button.setStatus(DownloadStateButton.Status.ERROR);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Shares its progress and status logic with bindCoursewareItem but finds the record by bundle
     * id.
     */
    public void bindAudioItem(final ViewHolder holder, CoursewareEntity entity) {
        // 名字
        holder.coursewareNames.setText(entity.getFileName() + "_录音");

        holder.coursewareType.setBackgroundResource(R.drawable.course_audio_icon);
        holder.txTypeName.setText("音频");
        holder.txTypeName.setTextColor(activity.getResources().getColor(R.color.download_module_audio_type));

        DownloadCoursewareEntity downloadEntity = coursewareDao
                .getDownloadEntity(entity.getBundleId());


        if (null != downloadEntity) {
            if (downloadEntity.getSize() != 0) {
                // The progress is endPos over size as a float, for example 250 of 1000 gives 25.0.
                // A size of 0 skips the progress so there is no division by zero.
                holder.coursewareBtn.setProgressRate(downloadEntity.getEndPos() * 100f / downloadEntity.getSize());
            }
            if (null != downloadEntity.getStatus()) {
                holder.coursewareBtn.setStatus(toButtonStatus(downloadEntity.getStatus()));
            } else {
                // 0 matches no case in toButtonStatus, so a record without a status shows INITIAL.
                holder.coursewareBtn.setStatus(toButtonStatus(0));
            }
        }
    }

    /**
     * Codes 1 to 5 map as in bindVideoItem and anything else gives INITIAL. Switching on a null
     * Integer throws, so callers check for null first or pass 0.
     */
    private DownloadStateButton.Status toButtonStatus(Integer status) {
        DownloadStateButton.Status buttonStatus = DownloadStateButton.Status.INITIAL;

        switch (status) {
            case 1:
                buttonStatus = DownloadStateButton.Status.WAIT;
                break;
            case 2:
                buttonStatus = DownloadStateButton.Status.STOP;
                break;
            case 3:
                buttonStatus = DownloadStateButton.Status.START;
                break;
            case 4:
                buttonStatus = DownloadStateButton.Status.DONE;
                break;
            case 5:
                buttonStatus = DownloadStateButton.Status.ERROR;
                break;
        }

        return buttonStatus;
    }

    /**
     * The record is found through getEntity by the item's file path, the same lookup
     * handleDownloadClick uses for non-audio items.
     */
    public void bindCoursewareItem(final ViewHolder holder, CoursewareEntity entity) {

        DownloadCoursewareEntity downloadEntity = coursewareDao
                .getEntity(entity.getFilePath());


        holder.coursewareNames.setText(entity.getFileName());
        holder.coursewareType.setBackgroundResource(R.drawable.course_courseware_icon);

        holder.txTypeName.setText("课件");
        holder.txTypeName.setTextColor(activity.getResources().getColor(R.color.main_bottom_btn_selected_color));

        if (null != downloadEntity) {
            if (downloadEntity.getSize() != 0) {
                holder.coursewareBtn.setProgressRate(downloadEntity.getEndPos() * 100f / downloadEntity.getSize());
            }
            if (null != downloadEntity.getStatus()) {
                holder.coursewareBtn.setStatus(toButtonStatus(downloadEntity.getStatus()));
            } else {
                holder.coursewareBtn.setStatus(toButtonStatus(0));
            }
        }
    }

    /**
     * An existing record is reused unchanged. A new record is filled from the item but is not
     * saved here; stopVodDownload is the only method in this class that writes it. The action is
     * recorded on every click, including one that opens a finished video.
     */
    public void handleVideoClick(CoursewareEntity entity, DownloadStateButton button) {
        VodDownLoadMyEntity vodEntity = vodDownloadDao.getEntity(entity.getPlayWebcastId());
        UserActionStatisticUtil.recordAction(activity, "download_video", "vipclassdetailpage", -1);
        if (vodEntity == null) {
            vodEntity = new VodDownLoadMyEntity();
            vodEntity.setLiveProvider(entity.getLiveProvider());
            // 直播Id
            vodEntity.setDownLoadId(entity.getPlayWebcastId());
            // 课程的Id
            vodEntity.setCourseId(entity.getCourseId());
            //存入课程name
            vodEntity.setVodSubject(entity.getCourseName());
            vodEntity.setCoursePackageName(entity.getPackageName());
            //记录总的课程数
            vodEntity.setTotalNumber(entity.getTotalNum());
            vodEntity.setIsCourseNum(entity.getIsCourseNum());
            vodEntity.setIsTraining("" + entity.getIsTraining());

            // "ixtavan" links must be fetched first. The response continues into
            // handleVodDownloadClick, so this click does nothing more.
            if (entity.getLiveProvider().equals("ixtavan")) {
                // 百家视频
                // 获取下载地址
                fetchIxtavanVideoUrl(entity, vodEntity, button);
                return;
            }
        }
        // Existing records and new non-"ixtavan" records go straight to the state switch.
        handleVodDownloadClick(entity, vodEntity, button);
    }

    /**
     * The next step follows the button's current status, not the stored record. INITIAL, STOP and
     * ERROR set WAIT and start; WAIT and START set STOP and stop; DONE opens a player. The button
     * changes before the service call so the row responds at once, and a later rebind from the
     * stored record may override it.
     */
    public void handleVodDownloadClick(CoursewareEntity entity, VodDownLoadMyEntity vodEntity, DownloadStateButton button) {
        switch (button.getStatus()) {
            case INITIAL:
                StatService.trackCustomEvent(activity,
                        "downloadpage-download");
                button.setStatus(DownloadStateButton.Status.WAIT);
                startVodDownload(vodEntity);
                break;
            case WAIT:
                StatService.trackCustomEvent(activity,
                        "downloadpage-pausedownload");
                button.setStatus(DownloadStateButton.Status.STOP);
                stopVodDownload(vodEntity);
                break;
            case START:
                StatService.trackCustomEvent(activity,
                        "downloadpage-pausedownload");
                button.setStatus(DownloadStateButton.Status.STOP);
                stopVodDownload(vodEntity);
                break;
            case STOP:
                StatService.trackCustomEvent(activity,
                        "downloadpage-download");
                button.setStatus(DownloadStateButton.Status.WAIT);
                startVodDownload(vodEntity);
                break;
            case DONE:
                StatService.trackCustomEvent(activity,
                        "downloadpage-openfile");
                // courseId must be numeric. It is parsed as int for "gensee" and "talk-fun" and as
                // long for "ixtavan", and a non-numeric id throws. Any other provider opens
                // nothing.
                if (entity.getLiveProvider().equals("gensee")) {
                    // The gensee player gets one extra trailing argument, "0", that the other two
                    // players do not take.
                    activity.startActivity(GenseePointVideoActivity.newIntent(activity, entity.getPlayWebcastId(), entity.getCourseName(), Integer.parseInt(entity.getCourseId()), entity.getQuizzesGroupId(), entity.getBundleName(), "0"));
                } else if (entity.getLiveProvider().equals("talk-fun")) {
                    //  欢拓的回放视频
                    activity.startActivity(ZalreRexPointVideoActivity.newIntent(activity, entity.getPlayWebcastId(), entity.getCourseName(), Integer.parseInt(entity.getCourseId()), entity.getQuizzesGroupId(), entity.getBundleName()));
                } else if (entity.getLiveProvider().equals("ixtavan")) {
                    //  百家的回访视频
                    activity.startActivity(IxtaVanPointVideoActivity.newIntent(activity, entity.getPlayWebcastId(), entity.getCourseName(), Long.parseLong(entity.getCourseId()), entity.getQuizzesGroupId(), entity.getBundleName()));
                }
                break;
            case ERROR:
                StatService.trackCustomEvent(activity,
                        "downloadpage-download");
                button.setStatus(DownloadStateButton.Status.WAIT);
                startVodDownload(vodEntity);
                break;
        }
    }

    /**
     * No record means a new entry is built; a record with status 4 opens its file; any other
     * record goes to startCoursewareDownload.
     */
    public void handleDownloadClick(CoursewareEntity entity, DownloadStateButton button) {

        if (activity == null)
            return;

        DownloadCoursewareEntity downloadEntity;

        if (entity.getType().equals("audio")) {
            UserActionStatisticUtil.recordAction(activity, "download_audio", "vipclassdetailpage", -1);
            downloadEntity = coursewareDao
                    .getDownloadEntity(entity.getBundleId());
        } else {
            UserActionStatisticUtil.recordAction(activity, "download_coursefile", "vipclassdetailpage", -1);
            downloadEntity = coursewareDao
                    .getEntity(entity.getFilePath());
        }

        if (null == downloadEntity) {
            createDownloadEntry(entity, button);
        } else {
            if (null != downloadEntity.getStatus()
                    && downloadEntity.getStatus() == 4) {
                openCoursewareFile(downloadEntity);
            } else {
                // WAIT is shown first and is replaced only when the call below leaves the record
                // paused.
                button.setStatus(DownloadStateButton.Status.WAIT);
                startCoursewareDownload(downloadEntity);
                // The status is read after startCoursewareDownload may have toggled it. For
                // example, stored 3 becomes 2 and shows STOP, stored 1 becomes 2 and shows STOP,
                // stored 2 or 5 becomes 3 and keeps WAIT, and a null status stays null and keeps
                // WAIT.
                if (null != downloadEntity.getStatus() && downloadEntity.getStatus() == 2) {
                    button.setStatus(DownloadStateButton.Status.STOP);
                }
            }
        }
    }

    /**
     * A null status means the record has never been handed to the service, so a fresh start is
     * sent with the record as an extra; any stored status goes through the toggle instead.
     */
    public void startCoursewareDownload(DownloadCoursewareEntity entity) {
        if (entity.getStatus() == null) {
            StatService.trackCustomEvent(activity,
                    "downloadpage-download");
            Intent intent = new Intent();
            intent.setClass(activity, DownloadCoursewareService.class);
            intent.putExtra("DownloadCoursewareEntity", entity);
            activity.startService(intent);
        } else {
            toggleCoursewareDownload(entity);
        }
    }

    /**
     * Posts the course-on-show id and, on a response whose code is not 1, fills in the size and
     * address, saves the record and starts it. Because the status is still null, the start is a
     * fresh one. Errors are only logged, and the button stays WAIT as set by createDownloadEntry.
     */
    public void fetchIxtavanAudioUrl(final CoursewareEntity entity, final DownloadCoursewareEntity downloadEntity) {
        ZenvetiaOkHttp.post().url("mobile_uc/live/getIxtavanAudioUrlBatch.action").putParams("roomIds", entity.getCourseOnShowId()).build().execute(new JSONObjectCallback2() {
            @Override
            public void onResponse(JSONObject response, int id) {
                processResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("DownloadDebug", "getIxtaVanAudioLink :" + e.toString());
            }

            public void processResponse(final JSONObject response, int id) {
                if (response != null) {
                    try {
                        IxtaVanAudioDetailsEntity bean = IxtaVanAudioDetailsEntity.parseFromJsonObject(response.getJSONObject("resultMessage"), entity.getCourseOnShowId());
                        if (bean != null && bean.getCode() != 1) {
                            downloadEntity.setSize(Long.valueOf(bean.getSize()));
                            downloadEntity.setFilePath(bean.getAudioUrl());
                            // Saving before starting lets a later click find this record through
                            // getDownloadEntity by bundle id.
                            coursewareDao.addEntity(downloadEntity);
                            startCoursewareDownload(downloadEntity);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }

        });
    }

    /**
     * Same fetch for a "ixtavan" video. The total is video size plus signal size, for example 1000
     * + 200 gives 1200. The video part is marked unfinished so the download begins with the video.
     */
    public void fetchIxtavanVideoUrl(final CoursewareEntity entity, final VodDownLoadMyEntity vodEntity, final DownloadStateButton button) {
        ZenvetiaOkHttp.post().url("mobile_uc/live/getIxtavanPlaybackUrlBatch.action").putParams("roomIds", entity.getCourseOnShowId()).build().execute(new JSONObjectCallback2() {
            @Override
            public void onResponse(JSONObject response, int id) {
                processResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("DownloadDebug", "getIxtaVanVideoLink :" + e.toString());
            }

            public void processResponse(final JSONObject response, int id) {
                if (response != null) {
                    try {
                        IxtaVanVideoDetailsEntity bean = IxtaVanVideoDetailsEntity.parseFromJsonObject(response.getJSONObject("resultMessage"), entity.getCourseOnShowId());
                        if (bean != null && bean.getCode() != 1) {
                            vodEntity.setNLength(Long.parseLong(bean.getVideoSize()) + Long.parseLong(bean.getSignalSize()));
                            vodEntity.setVideoLDownloadLink(bean.getVideoLink());
                            vodEntity.setSignalDownloadlink(bean.getSignalLink());
                            // The course-on-show id replaces the course id here, and it is the
                            // value bindVideoItem compares with currentWebcastId to attach live
                            // progress.
                            vodEntity.setCourseId(entity.getCourseOnShowId());
                            vodEntity.setVideoSizes(Long.valueOf(Long.parseLong(bean.getVideoSize())));
                            vodEntity.setWhetherVideoDownload(Boolean.valueOf(false));
                            // For a new record the row was bound without one, so the button is
                            // normally INITIAL and this call starts the download. The record is
                            // not saved here.
                            handleVodDownloadClick(entity, vodEntity, button);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }

        });
    }


    /**
     * Courseware and plain audio get their full address from a fixed base plus the item's relative
     * path, are saved, shown as WAIT and started. "ixtavan" audio gets its address and size from
     * the fetch instead and is saved only in that callback.
     */
    public void createDownloadEntry(CoursewareEntity entity, DownloadStateButton button) {
        DownloadCoursewareEntity downloadEntity = new DownloadCoursewareEntity();

        if (entity.getType().equals("courseware")) {
            // 课件
            downloadEntity.setFileName(entity.getFileName());
            downloadEntity.setFilePath("http://static.courses.example" + entity.getFilePath());
            downloadEntity.setBundleId(Integer.valueOf(entity.getBundleId()));
            downloadEntity.setBundleName(entity.getBundleName());
            downloadEntity.setCourseType("courseware");
        } else if (entity.getType().equals("audio")) {
            // 音频
            if (entity.getLiveProvider().equals("ixtavan")) {
                //  百家音频和其他的不一样，是通过接口获取的播放地址
                downloadEntity.setFileName(entity.getFileName());
                downloadEntity.setBundleId(Integer.valueOf(entity.getBundleId()));
                downloadEntity.setBundleName(entity.getBundleName());
                downloadEntity.setCourseType("audio");
                button.setStatus(DownloadStateButton.Status.WAIT);
                //  通过接口去获取百家音频的播放地址
                fetchIxtavanAudioUrl(entity, downloadEntity);
                return;
            }
            downloadEntity.setFileName(entity.getFileName());
            downloadEntity.setFilePath("http://static.courses.example" + entity.getFilePath());
            downloadEntity.setBundleId(Integer.valueOf(entity.getBundleId()));
            downloadEntity.setBundleName(entity.getBundleName());
            downloadEntity.setCourseType("audio");
        }
        coursewareDao.addEntity(downloadEntity);
        button.setStatus(DownloadStateButton.Status.WAIT);
        //  开始下载音频或课件
        startCoursewareDownload(downloadEntity);
    }


    private void toggleCoursewareDownload(DownloadCoursewareEntity entity) {
        if (entity == null)
            return;
        // Callers reach this only with a non-null status. Status 4 and unknown codes fall through
        // and do nothing. Only the pause branches write to the DAO; the resume branches set 3 on
        // the object without saving it here.
        switch (entity.getStatus()) {
            case 1:
                //  如果课件下载的状态是等待态，改变为暂停态
                StatService.trackCustomEvent(activity,
                        "downloadpage-pausedownload");
                pauseCoursewareDownload(entity);
                entity.setStatus(Integer.valueOf(2));
                break;
            case 2:
                //  如果课件下载的状态是暂停态，改变为运行态
                StatService.trackCustomEvent(activity,
                        "downloadpage-download");
                resumeCoursewareDownload(entity);
                entity.setStatus(Integer.valueOf(3));
                break;
            case 3:
                //  如果课件下载的状态是运行态，改变为暂停态
                //  点击就暂停
                StatService.trackCustomEvent(activity,
                        "downloadpage-pausedownload");
                pauseCoursewareDownload(entity);
                entity.setStatus(Integer.valueOf(2));
                break;
            case 5:
                //  如果下载的状态是错误态，重新开始下载
                StatService.trackCustomEvent(activity,
                        "downloadpage-download");
                resumeCoursewareDownload(entity);
                entity.setStatus(Integer.valueOf(3));
                break;
        }
    }

    /**
     * Sends the record with a stop flag, then stores status 2 so the next bind shows STOP.
     */
    private void pauseCoursewareDownload(DownloadCoursewareEntity entity) {
        if (entity == null)
            return;
        Intent intent = new Intent();
        intent.setClass(activity, DownloadCoursewareService.class);
        intent.putExtra("DownloadCoursewareEntity", entity);
        intent.putExtra("stop", true);
        activity.startService(intent);
        entity.setStatus(Integer.valueOf(2));
        getCoursewareDao().updateEntity(entity);
    }

    /**
     * Only pauseCoursewareDownload goes through this getter; the other methods use the field set
     * in the constructor.
     */
    private DownloadCoursewareDaoUtil getCoursewareDao() {
        if (null == coursewareDao) {
            coursewareDao = new DownloadCoursewareDaoUtil(activity);
        }
        return coursewareDao;
    }

    /**
     * Sends the same intent as a fresh start, without the stop extra.
     */
    private void resumeCoursewareDownload(DownloadCoursewareEntity entity) {
        if (entity != null) {
            Intent intent = new Intent();
            intent.setClass(activity, DownloadCoursewareService.class);
            intent.putExtra("DownloadCoursewareEntity", entity);
            activity.startService(intent);
        }
    }

    /**
     * The open is counted even when nothing opens. The local path (dir) is what getOpenFileIntent
     * receives, and an empty one means there is nothing to open.
     */
    private void openCoursewareFile(DownloadCoursewareEntity entity) {
        StatService.trackCustomEvent(activity,
                "downloadpage-openfile");
        if (entity == null || entity.getDir() == null || entity.getDir().length() < 1) {
            return;
        }
        // Only completed records are marked as opened and written back.
        if (null != entity.getStatus() && entity.getStatus() == 4) {
            entity.setHasOpen(Boolean.valueOf(true));
            coursewareDao.updateEntity(entity);
        }
        // A null intent from getOpenFileIntent leaves the click without effect apart from the
        // counted event.
        Intent intent = Utils.getOpenFileIntent(entity.getDir());
        if (intent != null) {
            try {
                activity.startActivity(intent);
            } catch (Exception ex) {
                ex.printStackTrace();
                // When no app can open the file, a short toast is shown on the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, "无对应可用应用", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    /**
     * A live provider of exactly "ixtavan" selects DownloadIxtaVanVideoService; everything else goes to
     * VideoDownloadService. The record travels as an intent extra.
     */
    private void startVodDownload(VodDownLoadMyEntity vodEntity) {
        Intent intent = new Intent();
        if (vodEntity.getLiveProvider().equals("ixtavan")) {
            intent.setClass(activity, DownloadIxtaVanVideoService.class);
        } else {
            intent.setClass(activity, VideoDownloadService.class);
        }
        intent.putExtra("VodDownLoadMyEntity", vodEntity);
        activity.startService(intent);
    }

    /**
     * Picks the service in the same way as startVodDownload, adds a stop marker, and then saves
     * the record through the DAO.
     */
    private void stopVodDownload(VodDownLoadMyEntity vodEntity) {
        Intent intent = new Intent();
        if (vodEntity.getLiveProvider().equals("ixtavan")) {
            intent.setClass(activity, DownloadIxtaVanVideoService.class);
        } else {
            intent.setClass(activity, VideoDownloadService.class);
        }
        intent.putExtra("VodDownLoadMyEntity", vodEntity);
        intent.putExtra("downStatus", "stop");
        activity.startService(intent);
        //  更新数据库的视频下载进度
        vodDownloadDao.updateEntity(vodEntity);
    }

    /**
     * Closes the mobile-network prompt if it is still open when the dialog goes away.
     */
    public void onDestroy() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    /**
     * Holds one row's views so a recycled row skips the id lookups.
     */
    static class ViewHolder {

        @BindView(R.id.courseware_layout)
        RelativeLayout coursewareLayout;

        @BindView(R.id.download_btn)
        DownloadStateButton coursewareBtn;

        @BindView(R.id.coursewareNames)
        TextView coursewareNames;

        @BindView(R.id.courseware_type)
        RelativeLayout coursewareType;

        @BindView(R.id.tx_type_name)
        TextView txTypeName;


        /**
         * Binding needs every annotated id to exist in the inflated row layout.
         */
        ViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }
}
