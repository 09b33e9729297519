/*
 * Turns course attachments into download rows for a list, starts, pauses and resumes their
 * downloads through DownloadService, and opens finished files. The constructor picks the data
 * source, builds entityList and registers itself as a receiver for download status broadcasts.
 * handleList then shows the list in the fragment's adapter and passes every row to the DAO. A
 * click on a row with no status starts a download and a one-second timer; its findData pass
 * reloads the database rows on a single worker thread and merges them back on the UI thread.
 * entityList is the shared list that broadcasts, clicks and timer refreshes all read.
 */
package com.zenvetia.course.ui.vip;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.AdapterView;

import com.zenvetia.core.LifecycleHandler;
import com.zenvetia.core.greendao.dao.AttachmentEntity;
import com.zenvetia.core.greendao.dao.CourseEntity;
import com.zenvetia.core.greendao.dao.DownloadIndexDaoUtil;
import com.zenvetia.core.greendao.dao.RemindingTaskEntity;
import com.zenvetia.core.greendao.daoutils.DownloadIndexEntityUtil;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONArrayCallback;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.L;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.core.util.Utils;
import com.zenvetia.course.service.DownloadService;
import com.zenvetia.router.course.DownloadIndexEntity;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 主要逻辑处理类
 *
 */

public class CoursePackageDetailResourcePresenter extends BroadcastReceiver implements AdapterView.OnItemClickListener {

    /**
     * Holds the list being replaced during a findData merge; it is assigned only there.
     */
    private List<DownloadIndexEntity> entityList2;
    /**
     * Rows shown in the list. initDate's response and findData replace it as a whole, and
     * setDataList clears and refills it.
     */
    private List<DownloadIndexEntity> entityList = new ArrayList<DownloadIndexEntity>();
    private CoursePackageDetailResourceFragment fragment;
    private Activity act;
    private CoursePackageDetailResourceAdapter adapter;
    private DownloadIndexDaoUtil util;
    /**
     * Becomes true once a download has been started from a click; stopBroadCastReceiver
     * unregisters only when it is set.
     */
    private boolean myService = false;
    /**
     * One worker thread, so the database reads queued by findData run one after another rather
     * than overlapping.
     */
    private ExecutorService executorService;
    /**
     * Repeating timer that drives findData; startTimer replaces it and stopTimer cancels it.
     */
    Timer timer;
    private RemindingTaskEntity entity;
    private static final String TAG = "CoursePackageDetailResourcePresenter";
    private CourseEntity courseEntity;

    /**
     * Reads the activity, task and course from the fragment, then fills the list from the first
     * source available: the task's attachments, else the course's attachments, else initDate. The
     * receiver is registered last, after the list has been built.
     */
    public CoursePackageDetailResourcePresenter(CoursePackageDetailResourceFragment fragment) {
        this.fragment = fragment;
        act = fragment.getActivity();
        util = new DownloadIndexDaoUtil(fragment.getActivity());
        entity = fragment.getEntity();
        courseEntity = fragment.getCourseEntity();
        executorService = Executors.newFixedThreadPool(1);
        if (entity != null && entity.getAttachments() != null) {
            setDataList(entity.getAttachments());
        } else if (courseEntity != null && courseEntity.getAttachments() != null) {
            setDataList(courseEntity.getAttachments());
        } else {
            initDate();
        }
        registerBroadCast();
    }

    /**
     * Maps each attachment to a download row. The file name is the attachment name, the path is a
     * fixed host prefix plus its URL, and the bundle id is its id. The bundle name is the name cut
     * before its first dot, so "lesson1.pdf" gives "lesson1". The filled list then goes to
     * handleList.
     */
    public void setDataList(List<AttachmentEntity> attachmentEntities) {
        entityList.clear();

        for (int i = 0; i < attachmentEntities.size(); i++) {
            DownloadIndexEntity entity = new DownloadIndexEntity();
            entity.setFileName(attachmentEntities.get(i).getCoursePdfName());
            entity.setFilePath("http://static.example" + attachmentEntities.get(i).getCoursePdfUrL());
            entity.setBundleId(attachmentEntities.get(i).getCoursePdfId().intValue());
            entity.setBundleName(attachmentEntities.get(i).getCoursePdfName().substring(0, attachmentEntities.get(i).getCoursePdfName().indexOf(".")));
            entityList.add(entity);
        }
        handleList(entityList);
    }


    /***
     * 接收数据后，改变UI操作移交到主线程中
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // The adapter is created only inside handleList's UI runnable, so a broadcast that arrives
        // before the first list is shown is dropped.
        if (entityList == null||adapter==null) {
            return;
        }
        if (act == null) {
            return;
        }
        // The adapter is refreshed with whatever entityList holds at that moment; nothing is read
        // from the intent.
        act.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                adapter.setList(entityList);
                adapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * listview的item的点击监听
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {

        // The position indexes entityList directly, so it must match the order the adapter was
        // given.
        DownloadIndexEntity entity = entityList.get(position);

        if (entity == null) {// 判断这个数据源单位对象是否为null

            return;
        }

        // Status 4 opens the file, a null status means nothing has been downloaded yet, and any
        // other value goes to handleControl.
        if (entity.getStatus() != null && entity.getStatus() == 4) {// 打开其他软件打开文件
            openFile(entity);
        } else if (entity.getStatus() == null) {
            // Downloads start only while the app is in the foreground; otherwise the click is
            // ignored and the status stays null.
            if (!LifecycleHandler.getInstance().isForeground()) return;
            if (act == null) {
                return;
            }
            StatService.trackCustomEvent(act, "downloadpage-download");//用户点击下载
            Intent intent = new Intent();
            intent.setClass(act, DownloadService.class);
            intent.putExtra("DownloadIndexEntity", entity);
            act.startService(intent);
            myService = true;
            fragment.refreshListView(adapter, entityList);
            // After the service starts, the timer keeps pulling rows back from the database.
            // Status 1 is set on the row after the refresh call.
            startTimer();
            entity.setStatus(1);

        } else {
            handleControl(entity);
        }

    }

    /**
     * Cancelling first keeps a single timer running even when several downloads are started.
     */
    private void startTimer() {
        // 延迟一秒开启定时器，之后每秒从数据库刷新一次列表
        stopTimer();
        timer = new Timer();
        timer.schedule(
                new TimerTask() {
                    @Override
                    public void run() {
                        findData();

                    }
                }, 1000, 1000);
    }

    /**
     * Timer.cancel stops future runs. The field keeps the cancelled timer until startTimer
     * replaces it.
     */
    public void stopTimer() {
        if (timer != null)
            timer.cancel();
    }

    /**
     * 打开文件
     */
    private void openFile(DownloadIndexEntity entity) {
        // Needs a non-empty local dir; rows without one return without opening anything.
        if (act == null) {
            return;
        }
        StatService.trackCustomEvent(act, "downloadpage-openfile");//打开文件
        if (entity == null || entity.getDir() == null || entity.getDir().length() < 1) {
            return;
        }

        // The first open marks the row as opened and writes it back through the DAO; later opens
        // skip the write.
        if (!entity.getHasOpen()) {
            entity.setHasOpen(true);
            util.updateEntity(entity);
        }

        Intent intent = Utils.getOpenFileIntent(entity.getDir());

        if (intent != null) {
            // When no app can handle the intent, startActivity throws and a short toast is shown
            // instead.
            try {
                act.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showShort("无对应可用应用");
                    }
                });
            }
        }

    }

    /**
     * 注册广播
     */
    private void registerBroadCast() {
        // Listens only for the download service's status-change action. Registration goes through
        // the fragment, which is also the route unregisterBroadCast uses to remove it.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zenvetia.app.service.downloadservice.intent_status_change");
        fragment.registerCast(this, filter);
    }

    /**
     * 请求数据
     */
    private void initDate() {
        // With no task entity on the fragment, the package's materials are fetched from the server
        // using the package id, user id and isOld. Otherwise rows are built from the entity's
        // attachments.
        if (fragment.entity == null) {
            ZenvetiaOkHttp.post()
                    .url("mobile_uc/my_lesson/getPackageDatum.action")
                    .putParams("packageId", String.valueOf(fragment.packageId))
                    .putParams("userId", AccountUtils.getUserId(act))
                    .putParams("isOld", String.valueOf(fragment.isOld))
                    .build()
                    .execute(new JSONArrayCallback() {
                        // Errors are only logged, and the list stays as it was.
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            L.d(TAG, "CoursePackageDetailResourcePresenter onError");
                        }

                        @Override
                        public void onResponse(JSONArray response, int id) {
                            try {
                                // A JSON parse failure is printed and leaves entityList unchanged,
                                // though the no-data image has already been changed.
                                fragment.changeNoDataImage();
                                entityList = DownloadIndexEntityUtil.parseJsonArray(response);
                                handleList(entityList);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } else {
            // Unlike setDataList, the bundle name here keeps the full file name with its
            // extension, and a null attachment list yields an empty list.
            entityList.clear();

            for (int i = 0; fragment.entity.getAttachments() != null && i < fragment.entity.getAttachments().size(); i++) {
                DownloadIndexEntity entity = new DownloadIndexEntity();
                entity.setFilePath("http://static.example" + fragment.entity.getAttachments().get(i).getCoursePdfUrL());
                entity.setBundleId(fragment.entity.getAttachments().get(i).getCoursePdfId().intValue());
                entity.setBundleName(fragment.entity.getAttachments().get(i).getCoursePdfName());
                entity.setFileName(fragment.entity.getAttachments().get(i).getCoursePdfName());
                entityList.add(entity);
            }
            handleList(entityList);
        }
    }

    /**
     * 更新后台任务公用的数据
     */
    private void findData() {
        // The full table read runs on the worker thread; only the merge touches entityList, and it
        // does so on the UI thread.
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                final List<DownloadIndexEntity> freshList = util.getAllList();
                if (act == null) {
                    return;
                }
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // retainAll drops database rows that are not equal, by
                        // DownloadIndexEntity.equals, to a row already shown, and the survivors
                        // replace entityList in table order. A shown list of A, B against a table
                        // of C, B, A gives B, A.
                        entityList2 = entityList;
                        freshList.retainAll(entityList2);
                        entityList = freshList;
                        handleList(entityList);
                    }
                });
            }
        });
    }

    /**
     * 刷新列表，并把列表中的数据保存到数据库
     */
    private void handleList(final List<DownloadIndexEntity> entityList) {
        // The first call creates the adapter and attaches it to the fragment; later calls only
        // hand the new list to refreshListView.
        if (act != null) {
            act.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (adapter == null) {
                        adapter = new CoursePackageDetailResourceAdapter(fragment);
                        L.e(TAG, entityList.toString());
                        adapter.setList(entityList);
                        fragment.setListAdapter(adapter);
                    } else {
                        fragment.refreshListView(adapter, entityList);
                    }

                }
            });
        }
        // An empty list leaves the no-data image as it is.
        if (entityList.size() > 0) {
            fragment.changeNoDataImage();
        }

        L.e(TAG, "List<DownloadIndexEntity> is:" + entityList.toString());
        // Every row is passed to addEntity on each call, including rows that findData has just
        // read back.
        for (int i = 0; i < entityList.size(); i++) {
            util.addEntity(entityList.get(i));
        }

    }

    /**
     * 最后处理按钮点击
     */
    private void handleControl(DownloadIndexEntity entity) {
        // Status 1 and 3 stop the download and become 2; status 2 and 5 resume it and become 3;
        // other values do nothing. A row at 3 moves to 2 on one click and back to 3 on the next.
        // onItemClick calls this only with a non-null status, so the unboxing below never sees
        // null.
        if (entity == null) {
            return;
        }
        int status = entity.getStatus();//获取当前状态

        switch (status) {//根据当前状态跳转
            case 1:

                stopDownload(entity);//停止下載
                entity.setStatus(2);//更新状态

                break;
            case 2:
                StatService.trackCustomEvent(act, "downloadpage-download");
                startDownload(entity);//重新开始下载
                entity.setStatus(3);//更新状态
                break;
            case 3:
                stopDownload(entity);//停止下載
                entity.setStatus(2);//更新状态
                break;
            case 5:
                StatService.trackCustomEvent(act, "downloadpage-download");
                startDownload(entity);//下载
                entity.setStatus(3);//更新状态
                break;

            default:
                break;
        }

    }

    /**
     * 停止下載
     */
    private void stopDownload(DownloadIndexEntity data) {
        // The stop request reuses the download intent with a stop flag. Status 2 is saved through
        // the DAO here, while startDownload saves nothing.
        if (data == null || act == null) return;
        if (!LifecycleHandler.getInstance().isForeground()) return;
        Intent intent = new Intent();
        intent.setClass(act, DownloadService.class);
        intent.putExtra("DownloadIndexEntity", data);
        intent.putExtra("stop", true);
        act.startService(intent);
        data.setStatus(2);

        getDaoUtil().updateEntity(data);

    }

    /**
     * 获取uitl
     */
    private DownloadIndexDaoUtil getDaoUtil() {
        // Creates the DAO lazily if util was never set.
        if (util == null) {
            util = new DownloadIndexDaoUtil(act);
        }

        return util;
    }

    /**
     * 点击发送信号下载
     */
    private void startDownload(DownloadIndexEntity data) {

        // Sends the same intent as a first download, without the stop flag; it is skipped while
        // the app is in the background.
        if (data == null || act == null) return;
        if (!LifecycleHandler.getInstance().isForeground()) return;
        Intent intent = new Intent();
        intent.setClass(act, DownloadService.class);
        intent.putExtra("DownloadIndexEntity", data);
        act.startService(intent);

    }

    /**
     * Unregisters directly from the activity, and only after a download has been started here; a
     * failure to unregister is swallowed.
     */
    public void stopBroadCastReceiver() {
        if (act == null) return;
        if (myService) {
            try {
                act.unregisterReceiver(this);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Removes the receiver through the fragment, the same route used to register it.
     */
    public void unregisterBroadCast() {
        fragment.unRegisterCast(this);
    }

}
