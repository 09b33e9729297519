/*
 * Feeds a RecyclerView list of recording downloads, reading each row's record, task, status and
 * byte counts from the DownloadTasksManager singleton by position or id. Each row's holder keeps a
 * numeric state: the value 6 (not downloading), -2 (downloading) or -3 (downloaded), and a tap on
 * the row pauses or starts a FileDownloader task according to it. The shared taskDownloadListener
 * receives the library's callbacks and redraws the holder that is still showing that task, and
 * finished, paused or failed tasks are removed from the manager. A 404 error asks the Callback for
 * a fresh URL, at most three times per started download. Finished rows open the playing screen,
 * and long presses and the more icon are passed to the Callback.
 */
package com.zenvetia.staffapp.main.recordings.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.zenvetia.core.entity.RecordsEntity;
import com.zenvetia.core.ui.base.BaseViewHolder;
import com.zenvetia.core.util.KeyConstant;
import com.zenvetia.core.util.TimeUtil;
import com.zenvetia.staffapp.main.R;
import com.zenvetia.staffapp.main.recordings.manager.DownloadTasksManager;
import com.zenvetia.staffapp.main.recordings.service.MediaPlayerHelper;
import com.zenvetia.staffapp.main.recordings.utils.RecordUtils;

import java.io.File;
import java.util.List;

public class TaskItemAdapter extends RecyclerView.Adapter<TaskItemAdapter.TaskItemViewHolder> {
    /**
     * Host-supplied hooks; every use checks for null, so a missing callback only disables those
     * actions.
     */
    private Callback mCallback;
    /**
     * The single entry of the long-press menu; any choice in it leads to the delete dialog.
     */
    private static final String[] chooseList = {"删除下载"};
    private Context mContext;

    public TaskItemAdapter(Callback callback, Context context) {
        mCallback = callback;
        mContext = context;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public interface Callback {
        void setCompletedEntity(List<RecordsEntity> completedEntities);

        void showDeleteDialog(RecordsEntity entity);

        void getRecordsUrl(RecordsEntity entity);

        void showMoreDialog(RecordsEntity entity);
    }

    public FileDownloadListener getTaskDownloadListener() {
        return taskDownloadListener;
    }

    public FileDownloadListener taskDownloadListener = new FileDownloadSampleListener() {

        // The task's tag is expected to be a TaskItemViewHolder; a null tag also yields null, so
        // every callback below returns without drawing when no row is attached.
        private TaskItemViewHolder checkCurrentHolder(final BaseDownloadTask task) {
            final TaskItemViewHolder tag = (TaskItemViewHolder) task.getTag();
            //当前holder被复用给其他item
            if (tag != null && tag.id != task.getId()) {
                return null;
            }

            return tag;
        }

        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            super.pending(task, soFarBytes, totalBytes);
            final TaskItemViewHolder tag = checkCurrentHolder(task);
            if (tag == null) {
                return;
            }

            tag.updateDownloading(task, FileDownloadStatus.pending, soFarBytes
                    , totalBytes);
            // This label replaces the pending text that updateDownloading has just set.
            tag.taskStatusTv.setText(R.string.download_status_stop);
        }

        @Override
        protected void started(BaseDownloadTask task) {
            super.started(task);
            final TaskItemViewHolder tag = checkCurrentHolder(task);
            if (tag == null) {
                return;
            }
            tag.taskStatusTv.setText(R.string.records_download_start);
        }

        @Override
        protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes
                , int totalBytes) {
            super.connected(task, etag, isContinue, soFarBytes, totalBytes);
            final TaskItemViewHolder tag = checkCurrentHolder(task);
            if (tag == null) {
                return;
            }

            tag.updateDownloading(task, FileDownloadStatus.connected, soFarBytes
                    , totalBytes);
            tag.taskStatusTv.setText(R.string.tasks_manager_status_loading);
        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            super.progress(task, soFarBytes, totalBytes);
            final TaskItemViewHolder tag = checkCurrentHolder(task);
            if (tag == null) {
                return;
            }

            tag.updateDownloading(task, FileDownloadStatus.progress, soFarBytes
                    , totalBytes);
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            super.error(task, e);
            final TaskItemViewHolder tag = checkCurrentHolder(task);
            if (tag == null) {
                return;
            }
            // Error progress uses the large-file (long) byte counts. updateNotDownloaded puts the
            // row back into the startable state 6 and keeps retryCount.
            tag.updateNotDownloaded(FileDownloadStatus.error, task.getLargeFileSoFarBytes()
                    , task.getLargeFileTotalBytes());
            DownloadTasksManager.getImpl().removeTaskForViewHolder(task.getId());
            // 404: the record URL has expired, ask for a fresh one
            if (e != null && e.getMessage() != null && e.getMessage().contains("404")) {
                // retryCount is checked before it is incremented, so the values 0, 1 and 2 allow
                // three URL requests; a fourth 404 only leaves the row in its error state.
                if (mCallback != null && tag.retryCount < 3) {
                    // The record is looked up by the holder's position, so it is the record that
                    // row was last bound to.
                    RecordsEntity entity = DownloadTasksManager.getImpl().get(tag.position);
                    mCallback.getRecordsUrl(entity);
                    tag.retryCount++;
                    // Registers the holder again so the manager sees the new retryCount.
                    DownloadTasksManager.getImpl().updateViewHolder(tag.id, tag);
                }
            }
        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            super.paused(task, soFarBytes, totalBytes);
            final TaskItemViewHolder tag = checkCurrentHolder(task);
            if (tag == null) {
                return;
            }
            tag.updateNotDownloaded(FileDownloadStatus.paused, soFarBytes, totalBytes);
            // The speed label gets the stopped text in place of the last measured speed.
            tag.taskSpeedTv.setText(R.string.download_status_stop);
            DownloadTasksManager.getImpl().removeTaskForViewHolder(task.getId());
        }

        @Override
        protected void completed(BaseDownloadTask task) {
            super.completed(task);
            final TaskItemViewHolder tag = checkCurrentHolder(task);
            if (tag == null) {
                return;
            }
            // Drawing the row first sets its download time, and the task is then removed from the
            // manager, as on pause and error.
            tag.updateDownloaded();
            DownloadTasksManager.getImpl().removeTaskForViewHolder(task.getId());
        }

        @Override
        protected void warn(BaseDownloadTask task) {
            // 相同的任务在运行，在这个任务被忽略下载。
        }
    };
    /**
     * The holder arrives through the row layout's tag, which onBindViewHolder sets; a row in the
     * downloaded state (-3) has had this listener replaced by updateDownloaded, so only -2 and 6
     * reach here.
     */
    private View.OnClickListener taskActionOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (v.getTag() == null) {
                return;
            }

            TaskItemViewHolder holder = (TaskItemViewHolder) v.getTag();

            // -2: currently downloading, a click pauses it
            if (holder.downloadStatus == -2) {
                FileDownloader.getImpl().pause(holder.id);
            }
            // 6: not downloading, a click starts a new task
            else if (holder.downloadStatus == 6) {
                // A start triggered by the user resets the 404 retry budget.
                holder.retryCount = 0;
                RecordsEntity entity = DownloadTasksManager.getImpl().get(holder.position);
                // Limits FileDownloader to three network threads, so at most three recordings
                // transfer at once.
                FileDownloader.getImpl().setMaxNetworkThreadCount(3);
                // Progress callbacks are requested up to 100 times per download, which matches the
                // 0 to 100 bar scale used by updateDownloading.
                BaseDownloadTask task = FileDownloader.getImpl().create(entity.getUrl())
                        .setPath(entity.getPath())
                        .setCallbackProgressTimes(100)
                        .setListener(taskDownloadListener);
                // The task and holder are handed to the manager before start() so they are
                // registered when the first callback arrives.
                DownloadTasksManager.getImpl().addTaskForViewHolder(task);
                DownloadTasksManager.getImpl().updateViewHolder(holder.id, holder);
                task.start();
            }
        }

    };

    @Override
    public TaskItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TaskItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.records_download_info, parent, false));
    }

    @Override
    public void onBindViewHolder(final TaskItemViewHolder holder, int position) {

        final RecordsEntity model = DownloadTasksManager.getImpl().get(position);
        // Views are reset on every bind because a recycled holder may still show the downloaded
        // layout of another record.
        holder.recordingsInfoLayout.setVisibility(View.GONE);
        holder.recordingsStatusLayout.setVisibility(View.VISIBLE);
        // Must come before anything that reads id, position or entity, including the click
        // handlers and updateDownloaded.
        holder.update(model.getId(), position, model);
        holder.layout.setTag(holder);
        // The Chinese name is shown when present, otherwise the user name.
        if (!TextUtils.isEmpty(model.getChineseName()))
            holder.userNameTv.setText(model.getChineseName());
        else
            holder.userNameTv.setText(model.getUserName());
        holder.durationTv.setText(mContext.getString(R.string.recording_duration, MediaPlayerHelper.turnTime(model.getCallDuration())));
        holder.opportunityIdTv.setText(mContext.getString(R.string.opportunity_id, String.valueOf(model.getOpportunityId())));
        // The bar only displays progress: it is disabled and made non-interactive so a tap cannot
        // move it.
        holder.taskPb.setPadding(0, 0, 0, 0);
        holder.taskPb.setIndeterminate(false);
        holder.taskPb.setEnabled(false);
        holder.taskPb.setClickable(false);
        holder.taskPb.setSelected(false);
        holder.taskPb.setFocusable(false);
        holder.layout.setEnabled(true);
        // The action listener is attached again on each bind because updateDownloaded replaces it
        // on downloaded rows.
        holder.layout.setOnClickListener(taskActionOnClickListener);
        holder.layout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setItems(chooseList, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The index of the chosen item is ignored; with one entry it can only be
                        // the delete action.
                        if (mCallback != null) {
                            holder.recordingsInfoLayout.setVisibility(View.GONE);
                            holder.recordingsStatusLayout.setVisibility(View.VISIBLE);
                            mCallback.showDeleteDialog(model);
                        }
                    }
                }).show();
                return true;
            }
        });
        holder.moreOperationIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.showMoreDialog(model);
                }
            }
        });
        DownloadTasksManager.getImpl().updateViewHolder(holder.id, holder);
        if (DownloadTasksManager.getImpl().isReady()) {
            final int id = model.getId();
            BaseDownloadTask task = DownloadTasksManager.getImpl().getTask(id);
            // Branches are tested in order. Active early states come first because their file may
            // not exist yet; a missing target and temp file then means nothing was downloaded;
            // then the finished and in-progress cases; anything else is drawn as resumable with
            // the stored bytes.
            final int status = DownloadTasksManager.getImpl().getStatus(id, model.getPath());

            if (status == FileDownloadStatus.pending || status == FileDownloadStatus.started
                    || status == FileDownloadStatus.connected) {
                // start task, but file not created yet
                holder.recordingsStatusLayout.setVisibility(View.VISIBLE);
                holder.recordingsInfoLayout.setVisibility(View.GONE);
                holder.updateDownloading(task, status, DownloadTasksManager.getImpl().getSoFar(id)
                        , DownloadTasksManager.getImpl().getTotal(id));
            } else if (!new File(model.getPath()).exists() &&
                    !new File(FileDownloadUtils.getTempPath(model.getPath())).exists()) {
                // not exist file
                holder.updateNotDownloaded(status, 0, 0);
            } else if (DownloadTasksManager.getImpl().isDownloaded(status)) {
                // already downloaded and exist
                holder.updateDownloaded();
            } else if (status == FileDownloadStatus.progress) {
                holder.recordingsStatusLayout.setVisibility(View.VISIBLE);
                holder.recordingsInfoLayout.setVisibility(View.GONE);
                // downloading
                holder.updateDownloading(task, status, DownloadTasksManager.getImpl().getSoFar(id)
                        , DownloadTasksManager.getImpl().getTotal(id));
            } else {
                // not start
                holder.updateNotDownloaded(status, DownloadTasksManager.getImpl().getSoFar(id)
                        , DownloadTasksManager.getImpl().getTotal(id));
            }
        } else {
            // Until the manager is ready the row shows a loading label and its layout is disabled,
            // so taps do nothing.
            holder.taskStatusTv.setText(R.string.records_download_loading);
            holder.layout.setEnabled(false);
        }

    }

    @Override
    public int getItemCount() {
        // The row count comes from the manager, so positions used by get(position) stay in step
        // with it.
        return DownloadTasksManager.getImpl().getTaskCounts();
    }

    public class TaskItemViewHolder extends BaseViewHolder {
        @BindView(com.zenvetia.staffapp.R.style.item_text_15sp_333333)
        RelativeLayout layout;
        @BindView(R.style.snackbar_layout_tv_comment_style)
        RelativeLayout recordingsStatusLayout;
        @BindView(R.style.Widget_AppCompat_Light_ActionBar_Solid)
        LinearLayout recordingsInfoLayout;
        @BindView(2131493671)
        TextView userNameTv;
        @BindView(2131493613)
        TextView durationTv;
        @BindView(2131493611)
        TextView taskStatusTv;
        @BindView(2131493610)
        TextView taskSpeedTv;
        @BindView(2131493609)
        TextView taskSize;
        @BindView(2131493612)
        TextView downloadTimeTv;
        @BindView(com.zenvetia.staffapp.R.style.bjplayer_progressbar)
        AppCompatSeekBar taskPb;
        @BindView(2131493641)
        TextView opportunityIdTv;
        @BindView(R.style.Theme_MaterialComponents_Dialog_Alert)
        ImageView moreOperationIv;

        /**
         * Record id, compared with the task id to detect a holder that was recycled for another
         * record.
         */
        private int id;
        /**
         * Row state read by the tap handler: 6 after updateNotDownloaded, -2 after
         * updateDownloading, -3 after updateDownloaded.
         */
        int downloadStatus;
        private int position;
        RecordsEntity entity;
        /**
         * True while the bar has the download colour, so updateDownloading tints it only on the
         * first progress after a stopped state.
         */
        private boolean isProgress;

        /**
         * Number of URL refreshes after 404 errors; reset on a user start and on completion.
         */
        int retryCount;

        public TaskItemViewHolder(View itemView){
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        private View findViewById(final int id){
            return itemView.findViewById(id);
        }

        @Override
        protected void clear() {

        }

        public void update(final int id, final int position, final RecordsEntity entity) {
            this.id = id;
            this.position = position;
            this.entity = entity;
        }

        /**
         * The download time is the current date the first time a record is seen as downloaded.
         * It is persisted through updateRecordsData once and kept on later binds.
         */
        public void updateDownloaded() {
            // A max of 1 with progress 1 fills the bar whatever the file size was.
            taskPb.setMax(1);
            taskPb.setProgress(1);
            recordingsStatusLayout.setVisibility(View.GONE);
            recordingsInfoLayout.setVisibility(View.VISIBLE);
            String date = entity.getDownloadTime();
            if (TextUtils.isEmpty(date)) {
                date = TimeUtil.getDate(System.currentTimeMillis());
                entity.setDownloadTime(date);
                DownloadTasksManager.getImpl().updateRecordsData(entity);
            }
            downloadTimeTv.setText(mContext.getString(R.string.recording_download_time, date));
            retryCount = 0;
            downloadStatus = -3;
            // Replaces the download action, so a tap on a finished row opens the player instead of
            // starting a task.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCallback != null)
                        mCallback.setCompletedEntity(DownloadTasksManager.getImpl().getCompletedData());

                    ARouter.getInstance().build("/main/PlayingActivity")
                            .withSerializable(KeyConstant.RECORDS_ENTITY, entity)
                            .navigation();

                }
            });
        }

        public void updateNotDownloaded(final int status, final long sofar, final long total) {
            //进度条进度
            if (sofar > 0 && total > 0) {
                final float percent = sofar
                        / (float) total;
                taskPb.setMax(100);
                taskPb.setProgress((int) (percent * 100));
            } else {
                taskPb.setMax(1);
                taskPb.setProgress(0);
            }

            switch (status) {
                case FileDownloadStatus.error:
                    taskStatusTv.setText(R.string.records_download_error);
                    break;
                case FileDownloadStatus.paused:
                    taskStatusTv.setText(R.string.records_download_contuine);
                    break;
                default:
                    taskStatusTv.setText(R.string.records_download_start);
                    break;

            }
            isProgress = false;
            // Grey marks a stopped download; the flag lets the next updateDownloading switch the
            // colour back.
            setTint(taskPb, mContext.getResources().getColor(R.color.color_c5c6c8), true);
            taskSpeedTv.setText(R.string.download_status_stop);
            downloadStatus = 6;
            // Byte counts are cast to int and scaled with the divisor 1048576 (1024 × 1024) for
            // the MB label.
            float soFar = RecordUtils.deciMal((int) sofar, 1048576);
            float totalMb = RecordUtils.deciMal((int) total, 1048576);
            taskSize.setText(soFar + "MB/" + totalMb + "MB");
        }

        public void updateDownloading(BaseDownloadTask task, final int status, final long sofar, final long total) {
            //进度条进度
            final float percent = sofar
                    / (float) total;
            taskPb.setMax(100);
            taskPb.setProgress((int) (percent * 100));
            if (!isProgress) {
                setTint(taskPb, mContext.getResources().getColor(R.color.color_41A4FF), true);
            }
            isProgress = true;

            switch (status) {
                case FileDownloadStatus.pending:
                    taskStatusTv.setText(R.string.tasks_manager_status_pending);
                    break;
                case FileDownloadStatus.started:
                    taskStatusTv.setText(R.string.tasks_manager_status_started);
                    break;
                case FileDownloadStatus.connected:
                    taskStatusTv.setText(R.string.tasks_manager_status_connected);
                    break;
                case FileDownloadStatus.progress:
                    taskStatusTv.setText(R.string.records_download_stop);
                    break;
                default:
                    break;
            }
            if (task != null) {
                // FileDownloader reports speed in KB/s; above 1024 it is scaled by 1024 and
                // labelled MB/s, so 2048 is shown in MB/s and 800 as "800KB/s".
                int speed = task.getSpeed();
                if (speed > 1024) {
                    float speedMb = RecordUtils.deciMal(speed, 1024);
                    taskSpeedTv.setText(speedMb + "MB/s");

                } else {
                    taskSpeedTv.setText(String.format("%dKB/s", speed));
                }

                // The size label reads the task's own byte counts, not the sofar and total passed
                // in, and is left unchanged when no task is given.
                float soFar = RecordUtils.deciMal(task.getSmallFileSoFarBytes(), 1048576);
                float totalMb = RecordUtils.deciMal(task.getSmallFileTotalBytes(), 1048576);
                taskSize.setText(soFar + "MB/" + totalMb + "MB");
            }
            downloadStatus = -2;
        }

        private void setTint(@NonNull ProgressBar pb, @ColorInt int color, boolean isProgressOnly) {
            if (pb == null) {
                return;
            }

            ColorStateList list = ColorStateList.valueOf(color);

            // From API 21 the tint lists colour the bar. Older versions put a colour filter on the
            // drawables, with MULTIPLY up to API 10 and SRC_IN after that. Every call in this
            // adapter passes true, so the indeterminate drawable is never recoloured.
            if (Build.VERSION.SDK_INT >= 21) {
                pb.setProgressTintList(list);
                pb.setSecondaryProgressTintList(list);
                if (!isProgressOnly) {
                    pb.setIndeterminateTintList(list);
                }
            } else {
                PorterDuff.Mode mode = PorterDuff.Mode.SRC_IN;
                if (Build.VERSION.SDK_INT <= 10) {
                    mode = PorterDuff.Mode.MULTIPLY;
                }
                if (!isProgressOnly) {
                    if (pb.getIndeterminateDrawable() != null) {
                        pb.getIndeterminateDrawable().setColorFilter(color, mode);
                    }
                }
                if (pb.getProgressDrawable() != null) {
                    pb.getProgressDrawable().setColorFilter(color, mode);
                }
            }
        }
    }
}
