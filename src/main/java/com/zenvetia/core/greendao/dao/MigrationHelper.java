/*
 * For each DAO class given to migrate, the current table's column names are read with a zero-row
 * query, and the DAO's public static createTable is called by reflection. An INSERT ... SELECT
 * then copies only the columns named both in the old table and in the DAO's config. Tables are
 * handled one at a time, in argument order.
 */
package com.zenvetia.core.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Moves the rows of the given tables into their current layout on a schema upgrade: each table is
 * renamed aside, created again by its DAO, and the columns both layouts share are copied back.
 */
public class MigrationHelper {

    private static final String TEMP_SUFFIX = "_TEMP";
    /**
     * Created lazily on the first getInstance call; the helper keeps no other state.
     */
    private static MigrationHelper instance;

    public static MigrationHelper getInstance() {
        if (instance == null) {
            instance = new MigrationHelper();
        }
        return instance;
    }

    @SafeVarargs
    public final void migrate(SQLiteDatabase db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            // DaoConfig takes the table name and the column list from the DAO class, so the new
            // layout comes from the code rather than from the database.
            DaoConfig config = new DaoConfig(db, daoClass);
            String table = config.tablename;
            List<String> oldColumns = getColumns(db, table);
            // An empty list means the probe query failed, and that is taken as the table not
            // existing yet.
            if (oldColumns.isEmpty()) {
                // The table did not exist before: only create it.
                createTable(db, daoClass);
                continue;
            }
            String temp = table + TEMP_SUFFIX;
            // Removes any table already holding the temp name, so that the rename below does not
            // fail.
            db.execSQL("DROP TABLE IF EXISTS \"" + temp + "\"");
            db.execSQL("ALTER TABLE \"" + table + "\" RENAME TO \"" + temp + "\"");
            createTable(db, daoClass);
            List<String> kept = new ArrayList<>();
            // Example: old columns A, B, C and new columns A, B, D copy A and B; C's data goes
            // with the temp table, and D receives no copied values.
            for (String column : config.allColumns) {
                if (oldColumns.contains(column)) {
                    kept.add("\"" + column + "\"");
                }
            }
            if (!kept.isEmpty()) {
                String columns = TextUtils.join(",", kept);
                db.execSQL("INSERT INTO \"" + table + "\" (" + columns + ") SELECT " + columns
                        + " FROM \"" + temp + "\"");
            }
            db.execSQL("DROP TABLE \"" + temp + "\"");
        }
    }

    private static void createTable(SQLiteDatabase db, Class<? extends AbstractDao<?, ?>> daoClass) {
        try {
            // invoke gets a null target because createTable is static; true adds IF NOT EXISTS.
            daoClass.getMethod("createTable", SQLiteDatabase.class, boolean.class).invoke(null, db, true);
        } catch (Exception e) {
            throw new RuntimeException("Cannot create table of " + daoClass.getName(), e);
        }
    }

    private static List<String> getColumns(SQLiteDatabase db, String table) {
        Cursor cursor = null;
        try {
            // LIMIT 0 returns no rows but still reports the column names, so an existing empty
            // table is not mistaken for a missing one.
            cursor = db.rawQuery("SELECT * FROM \"" + table + "\" LIMIT 0", null);
            return new ArrayList<>(Arrays.asList(cursor.getColumnNames()));
        } catch (Exception e) {
            return new ArrayList<>();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
