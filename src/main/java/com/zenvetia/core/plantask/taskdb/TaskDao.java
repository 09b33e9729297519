/*
 * Stores PlanTask rows in SQLite and reads them back. Queries build their selection with
 * SelectionBuilder and turn each cursor row into a task through make, while writes flatten a task
 * into ContentValues through map. Each public method opens its own database from the helper and
 * closes the cursor and database in a finally block, so no connection outlives a call. An
 * SQLException is logged and turned into an empty or partial list, a null task or a false result
 * instead of being rethrown.
 */
package com.zenvetia.core.plantask.taskdb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenvetia.core.util.L;

import java.util.LinkedList;
import java.util.List;

/**
 * Data access object for {@link PlanTask}
 */
public class TaskDao {
    private static final String TAG = "plantask";
    private SQLiteOpenHelper mDBHelper;

    public TaskDao(Context context) {
        mDBHelper = new DatabaseHelper(context.getApplicationContext());
    }

    /**
     * Loads every row in cursor order; if an SQLException is thrown partway, the rows read so far
     * are still returned.
     */
    public List<PlanTask> getAll() {
        List<PlanTask> tasks = new LinkedList<>();

        SelectionBuilder builder = new SelectionBuilder();
        builder.table(PlanTask.TABLE_NAME);
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            db = mDBHelper.getReadableDatabase();
            cursor = builder.query(db, null, null);

            while (cursor.moveToNext()) {
                PlanTask task = make(cursor);
                tasks.add(task);
            }

            return tasks;
        } catch (SQLException e) {
            L.e(TAG, e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }

            if (db != null) {
                db.close();
            }
        }

        return tasks;
    }

    /**
     * Query planTask instance by service canonical class name <br/>
     * <p>
     *
     * @param serviceClass 类名
     * @return 查询结果
     */
    public PlanTask queryBy(Class serviceClass) {
        // Stays null when no row matches or the query fails.
        PlanTask task = null;

        SelectionBuilder builder = new SelectionBuilder();
        builder.table(PlanTask.TABLE_NAME)
                .where(PlanTask.SERVICE_CLASS + " = ?", serviceClass.getCanonicalName());
        Cursor cursor = null;

        SQLiteDatabase db = null;

        try {
            db = mDBHelper.getReadableDatabase();
            cursor = builder.query(db, null, null);
            if (cursor.moveToFirst()) {
                task = make(cursor);
            }
        } catch (SQLException e) {
            L.e(TAG, e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }

            if (db != null) {
                db.close();
            }
        }
        return task;
    }

    /**
     * Copies one cursor row into a new task, looking up each column by name, so column order in
     * the table does not matter.
     */
    private static PlanTask make(Cursor cursor) {
        PlanTask task = new PlanTask();
        task.setId(cursor.getInt(cursor.getColumnIndex(PlanTask._ID)));
        task.setServiceClass(cursor.getString(cursor.getColumnIndex(PlanTask.SERVICE_CLASS)));
        task.setStartDate(cursor.getLong(cursor.getColumnIndex(PlanTask.START_DATE)));
        task.setEndDate(cursor.getLong(cursor.getColumnIndex(PlanTask.END_DATE)));
        task.setRepeatTimes(cursor.getInt(cursor.getColumnIndex(PlanTask.REPEAT_TIMES)));
        task.setJitter(cursor.getLong(cursor.getColumnIndex(PlanTask.JITTER)));
        // The boolean column comes back as an integer, and any non-zero value reads as true.
        task.setFixTime(cursor.getInt(cursor.getColumnIndex(PlanTask.FIX_TIME)) == 0 ? false : true);
        task.setInterval(cursor.getLong(cursor.getColumnIndex(PlanTask.INTERVAL)));
        task.setLastAct(cursor.getLong(cursor.getColumnIndex(PlanTask.LAST_ACT)));

        return task;
    }

    /**
     * Save object to db
     *
     * @param task {@link PlanTask}
     * @return false if save failed, or true
     */
    public boolean save(PlanTask task) {
        SQLiteDatabase db = null;
        try {
            db = mDBHelper.getWritableDatabase();
            // insertOrThrow raises SQLException on a constraint failure, for example a second task
            // with an existing service_class, which the unique column rejects; that case is logged
            // below and returns false.
            long result = db.insertOrThrow(PlanTask.TABLE_NAME, null, map(task));
            boolean isError = result == -1;
            if (isError) {
                L.e(TAG, "TaskDao-->insert failed: " + task);
            } else {
                // The new row id is written back into the task so a later updateById on the same
                // object targets this row.
                task.setId((int) result);
            }

            return !isError;
        } catch (SQLException e) {
            L.e(TAG, "TaskDao-->insert failed: " + (e == null ? "" : e.getMessage()));
        } finally {
            if (db != null) {
                db.close();
            }
        }

        return false;
    }

    /**
     * Update by task id (probably get from previous query method) <br/>
     *
     * @param task {@link PlanTask}
     * @return false if updated failed
     */
    public boolean updateById(PlanTask task) {
        // Stays -1 only if the update threw, because db.update returns the number of changed rows;
        // a count of 0, when no row has this id, still gives true.
        int result = -1;
        SQLiteDatabase db = null;

        try {
            db = mDBHelper.getWritableDatabase();
            result = db.update(PlanTask.TABLE_NAME,
                    map(task),
                    PlanTask._ID + " = ?",
                    new String[]{String.valueOf(task.getId())});
        } catch (SQLException e) {
            L.e(TAG, e.getMessage());
        } finally {
            if (db != null) {
                db.close();
            }
        }

        return result == -1 ? false : true;
    }

    /**
     * Update by serviceClass's canonical class name <br/>
     *
     * @param task {@link PlanTask}
     * @return false if updated failed
     */
    public boolean updateByServiceName(PlanTask task) {
        int result = -1;
        SQLiteDatabase db = null;

        try {
            db = mDBHelper.getWritableDatabase();
            // Matches on the stored service class string, so it works on a task whose id was never
            // set; map writes the same name back, leaving it unchanged.
            result = db.update(PlanTask.TABLE_NAME,
                    map(task),
                    PlanTask.SERVICE_CLASS + " = ?",
                    new String[]{task.getServiceClass()});
        } catch (SQLException e) {
            L.e(TAG, e.getMessage());
        } finally {
            if (db != null) {
                db.close();
            }
        }

        return result == -1 ? false : true;
    }

    /**
     * Leaves out _ID, so inserts get an id from AUTOINCREMENT and updates never change a row's id.
     */
    private static ContentValues map(PlanTask task) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(PlanTask.SERVICE_CLASS, task.getServiceClass());
        contentValues.put(PlanTask.START_DATE, task.getStartDate());
        contentValues.put(PlanTask.END_DATE, task.getEndDate());
        contentValues.put(PlanTask.REPEAT_TIMES, task.getRepeatTimes());
        contentValues.put(PlanTask.JITTER, task.getJitter());
        contentValues.put(PlanTask.FIX_TIME, task.isFixTime());
        contentValues.put(PlanTask.INTERVAL, task.getInterval());
        contentValues.put(PlanTask.LAST_ACT, task.getLastAct());
        return contentValues;
    }
}
