/*
 * Drives the downloadable resource list of a course package. It builds one download entry per
 * attachment of the fragment's reminding task or course, or fetches the entries from the server.
 * The entries are shown through a lazily made adapter, and each one is saved through the DAO. It
 * is also the receiver for download status broadcasts and the list's click listener, so clicks can
 * open finished files, start new downloads, or pause and resume others through DownloadService.
 * After a new download starts, a one-second timer reloads the entries from the DAO on a single
 * worker thread and swaps the list on the UI thread.
 */
package com.zenvetia.staffapp.ui.course;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.zenvetia.staffapp.dao.AttachmentEntity;
import com.zenvetia.staffapp.dao.CourseEntity;
import com.zenvetia.staffapp.dao.DownloadIndexDaoUtil;
import com.zenvetia.staffapp.dao.DownloadIndexEntity;
import com.zenvetia.staffapp.dao.RemindingTaskEntity;
import com.zenvetia.staffapp.daoutils.DownloadIndexEntityUtil;
import com.zenvetia.staffapp.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.staffapp.net.OkHttp.callback.JSONArrayCallback;
import com.zenvetia.staffapp.service.DownloadService;
import com.zenvetia.staffapp.util.AccountUtils;
import com.zenvetia.staffapp.util.UserActionStatisticUtil;
import com.zenvetia.staffapp.util.Utils;
import com.tencent.wxop.stat.StatService;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;

public class CoursePackageDetailResourcePresenter extends BroadcastReceiver implements AdapterView.OnItemClickListener {
    private CoursePackageDetailResourceAdapter adapter;
    /**
     * The entries on screen, indexed by click position; loadAttachments clears and refills it,
     * while loadPackageData's server path and refreshDownloadStatus replace it with a new list.
     */
    private List<DownloadIndexEntity> items = new ArrayList<>();
    private List<DownloadIndexEntity> previousItems;
    /**
     * Becomes true only after a first download is started from a click, and gates unregister.
     */
    private boolean downloading = false;
    private CoursePackageDetailResourceFragment fragment;
    private Activity activity;
    private DownloadIndexDaoUtil daoUtil;
    private RemindingTaskEntity remindingTask;
    private CourseEntity course;
    Timer refreshTimer;
    /**
     * One worker thread, so the DAO reloads queued by the timer run one at a time in submission
     * order.
     */
    private ExecutorService executor;

    public CoursePackageDetailResourcePresenter(CoursePackageDetailResourceFragment fragment) {
        this.fragment = fragment;
        activity = this.fragment.getActivity();
        daoUtil = new DownloadIndexDaoUtil(fragment.getActivity());
        remindingTask = fragment.getRemindingTask();
        course = fragment.getCourse();
        executor = Executors.newFixedThreadPool(1);
        // Attachments of the reminding task win over those of the course; the server is asked only
        // when neither has a list.
        if ((remindingTask != null) && (remindingTask.getAttachments() != null)) {
            loadAttachments(remindingTask.getAttachments());
        } else if ((course != null) && (course.getAttachments() != null)) {
            loadAttachments(course.getAttachments());
        } else {
            loadPackageData();
        }
        // Registration comes after the first load is started; onReceive skips any broadcast that
        // arrives while adapter is still null.
        registerDownloadReceiver();
    }

    public void loadAttachments(List<AttachmentEntity> attachments) {
        items.clear();
        for (int i = 0; i < attachments.size(); i++) {
            DownloadIndexEntity downloadIndexEntity = new DownloadIndexEntity();
            downloadIndexEntity.setFileName(attachments.get(i).getCoursePdfName());
            downloadIndexEntity.setFilePath("http://static.example" + attachments.get(i).getCoursePdfUrl());
            downloadIndexEntity.setBundleId(Integer.valueOf(attachments.get(i).getCoursePdfId().intValue()));
            String pdfName = attachments.get(i).getCoursePdfName();
            // The bundle name is the file name up to its first dot, so "Unit 1.v2.pdf" becomes
            // "Unit 1"; a name without a dot is kept whole.
            int dotIndex = pdfName.indexOf(".");
            downloadIndexEntity.setBundleName(dotIndex >= 0 ? pdfName.substring(0, dotIndex) : pdfName);
            items.add(downloadIndexEntity);
        }
        showItems(items);
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (items != null && adapter != null && activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.setItems(items);
                    adapter.notifyDataSetChanged();
                }
            });

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final DownloadIndexEntity entity = items.get(position);
        if (entity != null) {
            // Status 4 opens the file, a null status means no download has been requested yet, and
            // every other status goes to handleDownloadAction; the null check comes first because
            // comparing with 4 unboxes the status.
            if (entity.getStatus() != null && entity.getStatus() == 4) {
                openFile(entity);
                UserActionStatisticUtil.recordAction(activity, "read_information ", "vipclassdetailpage", entity.getBundleId());
            } else if (entity.getStatus() == null) {
                if (activity != null) {
                    StatService.trackCustomEvent(activity, "downloadpage-download");
                    UserActionStatisticUtil.recordAction(activity, "download__file ","vipclassdetailpage", entity.getBundleId());
                    Intent intent = new Intent();
                    intent.setClass(activity, DownloadService.class);
                    intent.putExtra("DownloadIndexEntity", entity);
                    activity.startService(intent);
                    downloading=true;
                    fragment.refreshAdapter(adapter, items);
                    startRefreshTimer();
                    // The status is set to 1 only after startService and the refresh call, and
                    // only on the in-memory entity.
                    entity.setStatus(1);
                }
            } else {
                handleDownloadAction(entity);
            }
        }
    }

    /**
     * Any earlier timer is cancelled first so repeated download clicks keep a single one; the new
     * timer first fires after 1000 ms and then every 1000 ms on its own thread, which only queues
     * work on the executor.
     */
    private void startRefreshTimer() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        refreshTimer = new Timer();
        refreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                refreshDownloadStatus();
            }
        }, 1000, 1000);
    }

    /**
     * Cancelling keeps the reference; a later startRefreshTimer cancels it again, which Timer
     * allows, and replaces it.
     */
    public void stopRefreshTimer() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
    }

    private void openFile(DownloadIndexEntity item) {
        if (activity != null) {
            StatService.trackCustomEvent(activity, "downloadpage-openfile");
            // The open statistic is counted before this check, so an entry with no directory
            // counts as an open attempt but opens nothing.
            if (item == null || item.getDir() == null || item.getDir().length() < 1) {
                return;
            }
            // hasOpen is written to the DAO only on the first open of an entry.
            if (!item.getHasOpen()) {
                item.setHasOpen(true);
                daoUtil.update(item);
            }
            Intent intent = Utils.getOpenFileIntent(item.getDir());
            if (intent != null) {
                try {
                    activity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, "无对应可用应用", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }
    }

    /**
     * Listens only for the download service's status-change action; registration goes through the
     * fragment.
     */
    private void registerDownloadReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zenvetia.staffapp.service.downloadservice.intent_status_change");
        fragment.registerReceiverSafely(this, intentFilter);
    }

    private void loadPackageData() {
        // This reads the fragment's public remindingTask field, not the copy taken in the
        // constructor. With a null task the entries come from the server; otherwise they are
        // rebuilt from the task's attachments, and a null attachment list yields an empty page.
        if (fragment.remindingTask == null) {
            ZenvetiaOkHttp.newPostFormBuilder()
                    .url("mobile_uc/my_lesson/getPackageDatum.action")
                    .putParams("packageId", String.valueOf(fragment.packageId))
                    .putParams("userId", AccountUtils.getUserId(activity))
                    .putParams("isOld", String.valueOf(fragment.isOld))
                    .build()
                    .execute(new JSONArrayCallback() {
                        @Override
                        public void onResponse(JSONArray response, int id) {
                            handleResponse(response, id);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // A failed request is only logged; items and the list stay as they
                            // were.
                            Log.d("alder", "CoursePackageDetailResourcePresenter onError");
                        }

                        public void handleResponse(JSONArray response, int id) {
                            try {
                                // The empty view is hidden before parsing, so a reply that fails
                                // to parse still leaves it hidden.
                                fragment.hideEmptyView();
                                items = DownloadIndexEntityUtil.parseList(response);
                                showItems(items);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } else {
            items.clear();
            for (int i = 0; fragment.remindingTask.getAttachments() != null && i < fragment.remindingTask.getAttachments().size(); i++) {
                DownloadIndexEntity entity = new DownloadIndexEntity();
                entity.setFilePath("http://static.example" + ((AttachmentEntity) fragment.remindingTask.getAttachments().get(i)).getCoursePdfUrl());
                entity.setBundleId(Integer.valueOf(((AttachmentEntity) fragment.remindingTask.getAttachments().get(i)).getCoursePdfId().intValue()));
                // Unlike loadAttachments, this keeps the whole file name, suffix included, as the
                // bundle name.
                entity.setBundleName(((AttachmentEntity) fragment.remindingTask.getAttachments().get(i)).getCoursePdfName());
                entity.setFileName(((AttachmentEntity) fragment.remindingTask.getAttachments().get(i)).getCoursePdfName());
                items.add(entity);
            }
            showItems(items);
        }
    }

    private void refreshDownloadStatus() {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                // reload from the DB, keeping only the entries shown on this page; the list is
                // swapped on the UI thread, where clicks index it
                final List<DownloadIndexEntity> freshItems = daoUtil.listAll();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // previousItems holds the list just replaced and is read only by retainAll
                        // below.
                        previousItems = items;
                        // retainAll matches by DownloadIndexEntity.equals and keeps the DAO's
                        // order, not the page's, so rows follow the stored order and page entries
                        // with no matching stored row disappear.
                        freshItems.retainAll(previousItems);
                        items = freshItems;
                        showItems(items);
                    }
                });

            }
        });

    }

    /**
     * The adapter is made on the first call and refreshed through the fragment afterwards, both
     * inside a UI-thread task; the empty-view and save steps below run at once on the calling
     * thread without waiting for that task.
     */
    private void showItems(final List<DownloadIndexEntity> items) {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (adapter == null) {
                        adapter = new CoursePackageDetailResourceAdapter(fragment);
                        Log.d("birchdown", items.toString());
                        adapter.setItems(items);
                        fragment.bindAdapter(adapter);
                    } else {
                        fragment.refreshAdapter(adapter, items);
                    }
                }
            });
        }
        // An empty list leaves the empty view as it is.
        if (items.size() > 0) {
            fragment.hideEmptyView();
        }
        Log.d("birch", "List<DownloadIndexEntity> is:" + items.toString());
        // Every entry is passed to daoUtil.save on each call, so while the timer runs the whole
        // page is written back about once a second.
        for (int i = 0; i < items.size(); i++) {
            daoUtil.save(items.get(i));
        }
    }

    /**
     * Statuses 1 and 3 pause and become 2, and statuses 2 and 5 restart and become 3; 4 and any
     * other code change nothing. The switch unboxes the status, and onItemClick calls here only
     * with a non-null one.
     */
    private void handleDownloadAction(DownloadIndexEntity entity) {
        if (entity != null) {
            switch (entity.getStatus()) {
                case 1:
                    pauseDownload(entity);
                    entity.setStatus(2);
                    break;
                case 2:
                    StatService.trackCustomEvent(activity, "downloadpage-download");
                    startDownload(entity);
                    entity.setStatus(3);
                    break;
                case 3:
                    pauseDownload(entity);
                    entity.setStatus(2);
                    break;
                case 5:
                    StatService.trackCustomEvent(activity, "downloadpage-download");
                    startDownload(entity);
                    entity.setStatus(3);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The same service is started with a stop flag. This method also stores status 2 through the
     * DAO, while startDownload below writes nothing and leaves status 3 in memory only.
     */
    private void pauseDownload(DownloadIndexEntity item) {
        if (item != null && activity != null) {
            Intent intent = new Intent();
            intent.setClass(activity, DownloadService.class);
            intent.putExtra("DownloadIndexEntity", item);
            intent.putExtra("stop", true);
            activity.startService(intent);
            item.setStatus(2);
            getDaoUtil().update(item);
        }
    }

    /**
     * The helper is rebuilt from the activity only when the field is null; the constructor sets it
     * in the normal flow.
     */
    private DownloadIndexDaoUtil getDaoUtil() {
        if (this.daoUtil == null) {
            this.daoUtil = new DownloadIndexDaoUtil(activity);
        }
        return daoUtil;
    }

    private void startDownload(DownloadIndexEntity item) {
        if (item != null && activity != null) {
            Intent intent = new Intent();
            intent.setClass(activity, DownloadService.class);
            intent.putExtra("DownloadIndexEntity", item);
            activity.startService(intent);
        }
    }

    /**
     * Does nothing until a download has been started from this screen, and a failed unregister is
     * ignored.
     */
    public void unregister() {
        if (activity != null && downloading) {
            try {
                activity.unregisterReceiver(this);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Unregistering goes through the fragment, the same way registerDownloadReceiver registered.
     */
    public void detach() {
        this.fragment.unregisterReceiverSafely(this);
    }
}
