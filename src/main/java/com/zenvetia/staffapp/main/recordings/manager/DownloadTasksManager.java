/*
 * Keeps the list of recording downloads and their play history in a local SQLite database and
 * drives the FileDownloader library. The singleton loads modelList, newest first, from the tasks
 * table when first used. addTask derives a save path, returns an existing entity when its
 * FileDownloader id is already listed, otherwise inserts a row and prepends the entity; startTask
 * then creates and starts the download and remembers it by id in taskSparseArray. onCreate binds
 * the download service and registers a listener that refreshes a weakly held RecordingsView on
 * connect and disconnect; onDestroy removes that listener and forgets the tasks. An entity counts
 * as downloaded once its download time is non-empty.
 */
package com.zenvetia.staffapp.main.recordings.manager;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.SparseArray;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadConnectListener;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.zenvetia.core.entity.RecordsEntity;
import com.zenvetia.core.ui.base.BaseApplication;
import com.zenvetia.staffapp.main.recordings.adapter.TaskItemAdapter;
import com.zenvetia.staffapp.main.recordings.view.RecordingsView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 所有下载相关的管理
 */
public class DownloadTasksManager {
    /**
     * Maps a FileDownloader task id to its running task, so updateViewHolder and getTask can find
     * a task from an entity's id.
     */
    private SparseArray<BaseDownloadTask> taskSparseArray = new SparseArray<>();
    /**
     * Newest first: getAllTasks reads rows in reverse _id order and addTask inserts at index 0.
     * getModelList hands out this same list.
     */
    private List<RecordsEntity> modelList;
    private TasksManagerDBController dbController;
    private FileDownloadConnectListener listener;


    private DownloadTasksManager() {
        taskSparseArray = new SparseArray<>();
        dbController = new TasksManagerDBController();
        // Opens the database and reads every stored task when getImpl is first called.
        modelList = dbController.getAllTasks();
    }

    public static DownloadTasksManager getImpl() {
        // The nested holder class creates the instance only when getImpl first touches it, and the
        // JVM runs that initialisation once.
        return HolderClass.INSTANCE;
    }

    public void deleteData(RecordsEntity entity) {
        // Removes the entity from memory only; deleteRecordsData also handles the database and the
        // downloaded file.
        modelList.remove(entity);
    }

    public boolean isDownloaded(int status) {
        return status == FileDownloadStatus.completed;
    }

    public void addTaskForViewHolder(BaseDownloadTask task) {
        taskSparseArray.put(task.getId(), task);
    }

    public boolean isHasTask(RecordsEntity entity) {
        for (RecordsEntity existing : modelList) {
            // Matches on call id rather than task id, so a recording listed under a different URL
            // still counts as present.
            if (entity.getCallId().equals(existing.getCallId())) {
                return true;
            }
        }
        return false;
    }

    public void startTask(FileDownloadListener listener, RecordsEntity entity) {
        // Caps FileDownloader at three parallel network threads, reapplied on every start.
        FileDownloader.getImpl().setMaxNetworkThreadCount(3);
        BaseDownloadTask task = FileDownloader.getImpl()
                .create(entity.getUrl())
                .setPath(entity.getPath())
                .setCallbackProgressTimes(100)
                .setListener(listener);
        // Stored before start() so the task can be found by id from its very first callback.
        addTaskForViewHolder(task);
        task.start();
    }

    public void removeTaskForViewHolder(int id) {
        taskSparseArray.remove(id);
    }

    public void updateViewHolder(final int id, final TaskItemAdapter.TaskItemViewHolder holder) {
        final BaseDownloadTask task = taskSparseArray.get(id);
        if (task == null) {
            return;
        }
        // The view holder is kept as the task's tag; a task id with no running task leaves the
        // holder untouched.
        task.setTag(holder);
    }

    public BaseDownloadTask getTask(int id) {
        return taskSparseArray.get(id);
    }

    public void releaseTask() {
        taskSparseArray.clear();
    }

    private void registerServiceConnectionListener(final WeakReference<RecordingsView> activityWeakReference) {
        // Removes any earlier listener first, so only one connect listener is ever registered by
        // this manager.
        if (listener != null) {
            FileDownloader.getImpl().removeServiceConnectListener(listener);
        }

        listener = new FileDownloadConnectListener() {

            @Override
            public void connected() {
                // The view may already have been collected or destroyed; then the event is
                // ignored.
                if (activityWeakReference == null || activityWeakReference.get() == null) {
                    return;
                }

                activityWeakReference.get().postNotifyDataChanged();
            }

            @Override
            public void disconnected() {
                if (activityWeakReference == null || activityWeakReference.get() == null) {
                    return;
                }

                activityWeakReference.get().postNotifyDataChanged();
            }
        };

        FileDownloader.getImpl().addServiceConnectListener(listener);
    }

    private void unregisterServiceConnectionListener() {
        FileDownloader.getImpl().removeServiceConnectListener(listener);
        listener = null;
    }

    public void onCreate(final WeakReference<RecordingsView> activityWeakReference) {
        // A listener is registered only when the service is not yet connected; if it already is,
        // the passed view gets no connect or disconnect refresh.
        if (!FileDownloader.getImpl().isServiceConnected()) {
            FileDownloader.getImpl().bindService();
            registerServiceConnectionListener(activityWeakReference);
        }

    }


    public void onDestroy() {
        unregisterServiceConnectionListener();
        releaseTask();
    }

    public List<RecordsEntity> getModelList() {
        return modelList;
    }

    public boolean isReady() {
        return FileDownloader.getImpl().isServiceConnected();
    }

    public RecordsEntity get(int index) {
        // Throws IndexOutOfBoundsException for an index outside 0 to getTaskCounts() - 1.
        return modelList.get(index);
    }

    /**
     * Linear search by FileDownloader id; returns null when nothing matches.
     */
    public RecordsEntity getById(int id) {
        for (RecordsEntity mdl : modelList) {
            if (mdl.getId() == id) {
                return mdl;
            }
        }

        return null;
    }

    public int getStatus(int id, String path) {
        return FileDownloader.getImpl().getStatus(id, path);
    }

    public long getTotal(int id) {
        return FileDownloader.getImpl().getTotal(id);
    }

    public long getSoFar(int id) {
        return FileDownloader.getImpl().getSoFar(id);
    }

    public int getTaskCounts() {
        return modelList.size();
    }

    public String isExistPath(String callId) {
        for (RecordsEntity mdl : modelList) {
            // Only finished entries, those with a download time, can supply a path; unfinished or
            // unknown call ids give null.
            if (!TextUtils.isEmpty(mdl.getDownloadTime()) && mdl.getCallId().equals(callId)) {
                return mdl.getPath();
            }
        }
        return null;
    }

    public RecordsEntity addTask(RecordsEntity entity) {
        // The path comes from the URL, so the same URL always maps to the same file.
        String path = createPath(entity.getUrl());
        return addTask(path, entity);
    }

    public RecordsEntity addTask(final String path, RecordsEntity entity) {
        String url = entity.getUrl();
        // An empty URL or path adds nothing and returns null.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(path)) {
            return null;
        }

        // The id is computed from both URL and path, the same value dbController.addTask stores,
        // so repeating an add with the same URL and path returns the listed entity without a new
        // row.
        final RecordsEntity existEntity = getById(FileDownloadUtils.generateId(url, path));
        if (existEntity != null) {
            return existEntity;
        }

        // Sets id and path on the passed entity itself before inserting it; on insert failure null
        // comes back and modelList is unchanged.
        final RecordsEntity createdEntity = dbController.addTask(url, path, entity);

        if (createdEntity != null) {
            // Index 0 keeps the newest-first order that getAllTasks produced.
            modelList.add(0, createdEntity);
        }

        return createdEntity;
    }

    public boolean updateRecordsData(RecordsEntity entity) {
        return dbController.updateRecordsData(entity);
    }

    public boolean deleteRecordsData(RecordsEntity entity) {
        //将下载任务从数据库和文件下载列表移除
        FileDownloader.getImpl().clear(entity.getId(), entity.getPath());
        // Order: FileDownloader's record for this id and path is cleared, then the running task,
        // the in-memory entry and finally the database row.
        removeTaskForViewHolder(entity.getId());
        deleteData(entity);
        return dbController.deleteRecordsData(entity);
    }

    public Map<String, Integer> getHistory() {
        return dbController.getHistory();
    }

    public boolean updateRecordsHistory(RecordsEntity entity) {
        return dbController.updateRecordsHistory(entity);
    }

    public boolean addRecordsHistory(RecordsEntity entity) {
        return dbController.addRecordsHistory(entity);
    }

    public boolean deleteRecordsHistory(RecordsEntity entity) {
        return dbController.deleteRecordsHistory(entity);
    }

    public String createPath(String url) {
        if (TextUtils.isEmpty(url)) return null;
        String path = url.substring(Math.max(url.indexOf("&"), 0));
        // FileDownloader turns that key into a file under its default download directory, so the
        // token does not affect where the file lands.
        return FileDownloadUtils.getDefaultSaveFilePath("http://m.records.example" + "?callId=" + path);
    }

    public List<RecordsEntity> getCompletedData() {
        // A new list, so callers may change it without touching modelList.
        List<RecordsEntity> entities = new ArrayList<>();
        for (RecordsEntity mdl : modelList) {
            if (!TextUtils.isEmpty(mdl.getDownloadTime())) {
                entities.add(mdl);
            }
        }
        return entities;
    }

    private static final class HolderClass {
        private static final DownloadTasksManager INSTANCE = new DownloadTasksManager();
    }

    private static class TasksManagerDBController {

        /**
         * Must name the same table as the open helper's TABLE_NAME, which creates it.
         */
        public static final String TABLE_NAME = "tasksmanger";
        public static final String HISTORY_TABLE = "history";

        private final SQLiteDatabase db;

        public TasksManagerDBController() {
            db = new TasksManagerDBOpenHelper(BaseApplication.getContext()).getWritableDatabase();
        }

        public List<RecordsEntity> getAllTasks() {
            // Rows come out in ascending _id order and the loop below walks them from last to
            // first, so the newest row ends up first in the list.
            Cursor c = db.rawQuery("SELECT * FROM " + TABLE_NAME + " ORDER BY " +
                    TasksManagerDBOpenHelper.COLUMN_ID + " ASC", null);
            List<RecordsEntity> list = new ArrayList<>();
            try {
                if (c.moveToLast()) {
                    do {
                        RecordsEntity model = new RecordsEntity();
                        // ALL_TASK[0] is _id; index 1 is the "id" column holding the
                        // FileDownloader id, and the following indices follow the column order of
                        // the create statement.
                        model.setId(c.getInt(c.getColumnIndex(TasksManagerDBOpenHelper.ALL_TASK[1])));
                        model.setCallId(c.getString(c.getColumnIndex(TasksManagerDBOpenHelper.ALL_TASK[2])));
                        model.setCallTime(c.getString(c.getColumnIndex(TasksManagerDBOpenHelper.ALL_TASK[3])));
                        model.setChineseName(c.getString(c.getColumnIndex(TasksManagerDBOpenHelper.ALL_TASK[4])));
                        model.setUserName(c.getString(c.getColumnIndex(TasksManagerDBOpenHelper.ALL_TASK[5])));
                        model.setFileName(c.getString(c.getColumnIndex(TasksManagerDBOpenHelper.ALL_TASK[6])));
                        model.setImgUrl(c.getString(c.getColumnIndex(TasksManagerDBOpenHelper.ALL_TASK[7])));
                        model.setUrl(c.getString(c.getColumnIndex(TasksManagerDBOpenHelper.ALL_TASK[8])));
                        model.setPath(c.getString(c.getColumnIndex(TasksManagerDBOpenHelper.ALL_TASK[9])));
                        model.setDownloadTime(c.getString(c.getColumnIndex(TasksManagerDBOpenHelper.ALL_TASK[10])));
                        model.setCallDuration(c.getInt(c.getColumnIndex(TasksManagerDBOpenHelper.ALL_TASK[11])));
                        model.setOpportunityId(c.getLong(c.getColumnIndex(TasksManagerDBOpenHelper.ALL_TASK[12])));
                        list.add(model);
                    } while (c.moveToPrevious());
                }
            } finally {
                if (c != null) {
                    c.close();
                }
            }

            return list;
        }

        /**
         * @return 对应的model
         */
        public RecordsEntity addTask(String url, String path, RecordsEntity entity) {
            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(path)) {
                return null;
            }

            // The stored id is the FileDownloader id for this URL and path, which later lookups
            // and deletes match against.
            entity.setId(FileDownloadUtils.generateId(url, path));
            entity.setPath(path);

            // SQLiteDatabase.insert returns -1 on failure, mapped here to a null result.
            boolean success = db.insert(TABLE_NAME, null, entity.toContentValues()) != -1;

            return success ? entity : null;
        }


        public boolean updateRecordsData(RecordsEntity entity) {
            if (entity == null) return false;
            // COLUMN_CALL_ID names the "id" column, which holds the FileDownloader id, so rows
            // match on entity.getId(), not on the call id.
            return db.update(TABLE_NAME, entity.toContentValues(), TasksManagerDBOpenHelper.COLUMN_CALL_ID + " = ?",
                    new String[]{entity.getId() + ""}) > 0;
        }

        public boolean deleteRecordsData(RecordsEntity entity) {
            if (entity == null) return false;
            return db.delete(TABLE_NAME, TasksManagerDBOpenHelper.COLUMN_CALL_ID + " = ?",
                    new String[]{entity.getId() + ""}) != -1;
        }

        public Map<String, Integer> getHistory() {
            // Maps call id to stored duration; when a call id appears twice, the loop runs from
            // the last row back, so the earliest row's value is the one kept.
            Cursor c = db.rawQuery("SELECT * FROM " + HISTORY_TABLE, null);
            Map<String, Integer> map = new HashMap<>();
            try {
                if (c.moveToLast()) {
                    do {
                        map.put(c.getString(c.getColumnIndex(TasksManagerDBOpenHelper.HISTORY_TASK[1])), c.getInt(c.getColumnIndex(TasksManagerDBOpenHelper.HISTORY_TASK[2])));
                    } while (c.moveToPrevious());
                }
            } finally {
                if (c != null) {
                    c.close();
                }
            }
            return map;
        }

        public boolean addRecordsHistory(RecordsEntity entity) {
            if (entity == null) return false;
            // Plain insert with no check for an existing row for the same call id.
            return db.insert(HISTORY_TABLE, null, entity.toHistoryValues()) != -1;
        }


        /**
         * 更新播放记录，没有匹配的记录时插入一条新记录
         */
        public boolean updateRecordsHistory(RecordsEntity entity) {
            if (entity == null) return false;
            // Rows match on call id; an insert happens only when no row was updated.
            boolean saved = db.update(HISTORY_TABLE, entity.toHistoryValues(),
                    TasksManagerDBOpenHelper.COLUMN_CALL_ID_HISTORY + " = ?",
                    new String[]{entity.getCallId() + ""}) > 0;
            if (!saved) {
                saved = db.insert(HISTORY_TABLE, null, entity.toHistoryValues()) != -1;
            }
            return saved;
        }

        public boolean deleteRecordsHistory(RecordsEntity entity) {
            if (entity == null) return false;
            // Deletes every history row for this call id.
            return db.delete(HISTORY_TABLE,
                    TasksManagerDBOpenHelper.COLUMN_CALL_ID_HISTORY + " = ?",
                    new String[]{entity.getCallId() + ""}) != -1;
        }
    }

    private static class TasksManagerDBOpenHelper extends SQLiteOpenHelper {
        private static final String HISTORY_TABLE = "history";

        // 表的所有字段名
        private static final String COLUMN_ID = "_id";
        /**
         * HISTORY_TASK indices 1 and 2 are the ones getHistory reads.
         */
        private static final String COLUMN_CALL_ID_HISTORY = "callId";
        private static final String COLUMN_CALL_DURATION = "duration";
        private static final String[] HISTORY_TASK = {COLUMN_ID, COLUMN_CALL_ID_HISTORY,
                COLUMN_CALL_DURATION};

        private static final String TABLE_NAME = "tasksmanger";
        // 表的所有字段名
        private static final String COLUMN_CALL_ID = "id";
        private static final String COLUMN_CALL_ID_ORDER = "callId";
        private static final String COLUMN_CALL_TIME = "callTime";
        private static final String COLUMN_CALL_NAME = "name";
        private static final String COLUMN_USER_NAME = "userName";
        private static final String COLUMN_RECORDS_NAME = "fileName";
        private static final String COLUMN_TASK_IMG_URL = "imgurl";
        private static final String COLUMN_TASK_URL = "url";
        private static final String COLUMN_TASK_PATH = "path";
        private static final String COLUMN_RECORDS_DOWNLOAD_TIME = "time";
        private static final String COLUMN_OPPORTUNITY_ID = "opportunityId";
        /**
         * The index order here must match the indices getAllTasks reads and the column order of
         * the create statement.
         */
        private static final String[] ALL_TASK = {COLUMN_ID, COLUMN_CALL_ID, COLUMN_CALL_ID_ORDER, COLUMN_CALL_TIME, COLUMN_CALL_NAME, COLUMN_USER_NAME,
                COLUMN_RECORDS_NAME, COLUMN_TASK_IMG_URL, COLUMN_TASK_URL, COLUMN_TASK_PATH, COLUMN_RECORDS_DOWNLOAD_TIME,
                COLUMN_CALL_DURATION, COLUMN_OPPORTUNITY_ID};
        public static final String DATABASE_NAME = "recordings.db";
        /**
         * Version 1; a schema change also needs onUpgrade, which does nothing at present.
         */
        public static final int DATABASE_VERSION = 1;


        public TasksManagerDBOpenHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Columns in ALL_TASK order: _id is the autoincrement key, "id" holds the
            // FileDownloader id, and duration and opportunityId are stored as integers.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME
                    + String.format("("
                            + "%s INTEGER PRIMARY KEY AUTOINCREMENT, "
                            + "%s INTEGER, "
                            + "%s VARCHAR, "
                            + "%s VARCHAR, "
                            + "%s VARCHAR, "
                            + "%s VARCHAR, "
                            + "%s VARCHAR, "
                            + "%s VARCHAR, "
                            + "%s VARCHAR, "
                            + "%s VARCHAR, "
                            + "%s VARCHAR, "
                            + "%s INTEGER, "
                            + "%s INTEGER )"
                    , COLUMN_ID, COLUMN_CALL_ID, COLUMN_CALL_ID_ORDER, COLUMN_CALL_TIME, COLUMN_CALL_NAME, COLUMN_USER_NAME,
                    COLUMN_RECORDS_NAME, COLUMN_TASK_IMG_URL, COLUMN_TASK_URL, COLUMN_TASK_PATH,
                    COLUMN_RECORDS_DOWNLOAD_TIME, COLUMN_CALL_DURATION, COLUMN_OPPORTUNITY_ID));


            // The history key column is "id" (COLUMN_CALL_ID), followed by callId and duration.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + HISTORY_TABLE
                    + String.format("("
                                    + "%s INTEGER PRIMARY KEY, "
                                    + "%s VARCHAR, "
                                    + "%s INTEGER )"
                            , COLUMN_CALL_ID, COLUMN_CALL_ID_HISTORY, COLUMN_CALL_DURATION));

        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }

    }
}
