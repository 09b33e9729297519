/*
 * Collects a table name and a growing WHERE text with its arguments, then passes them to
 * SQLiteDatabase.query. A builder keeps every clause it was given, so a query with a different
 * filter needs a new builder.
 */
package com.zenvetia.core.plantask.taskdb;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a query on one table from where clauses added one by one; the clauses are joined with
 * AND and their arguments are passed as parameters.
 */
class SelectionBuilder {
    private String mTable;
    private final StringBuilder mSelection = new StringBuilder();
    private final List<String> mSelectionArgs = new ArrayList<>();

    SelectionBuilder table(String table) {
        mTable = table;
        return this;
    }

    SelectionBuilder where(String selection, String... selectionArgs) {
        // An empty clause is skipped together with any arguments passed with it.
        if (TextUtils.isEmpty(selection)) {
            return this;
        }
        if (mSelection.length() > 0) {
            mSelection.append(" AND ");
        }
        // The brackets keep an OR inside one clause from binding across the AND. For example,
        // where("a=? OR b=?", "1", "2").where("c=?", "3") gives "(a=? OR b=?) AND (c=?)" with
        // arguments 1, 2, 3, which fill the ? marks in that order.
        mSelection.append("(").append(selection).append(")");
        if (selectionArgs != null) {
            for (String arg : selectionArgs) {
                mSelectionArgs.add(arg);
            }
        }
        return this;
    }

    Cursor query(SQLiteDatabase db, String[] columns, String orderBy) {
        if (mTable == null) {
            throw new IllegalStateException("Table not specified");
        }
        // With no clauses the selection is null, which selects every row.
        return db.query(mTable, columns, mSelection.length() == 0 ? null : mSelection.toString(),
                mSelectionArgs.toArray(new String[0]), null, null, orderBy);
    }
}
