/*
 * Gives DAO subclasses readable and writable handles to the download database through one
 * DownloadDbHelper per instance. close releases that helper, and every subclass opening a handle
 * shares it.
 */
package com.melsanor.melsanor_live_sdk.download.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Dao基类，持有数据库的SQLiteOpenHelper
 */
public abstract class BaseDao<T> {
    private DownloadDbHelper helper;

	public BaseDao(Context context) {
		helper = new DownloadDbHelper(context);
	}

	/**
	 * 获取可写的数据库
	 * @return 数据库
	 */
	protected SQLiteDatabase getWritableDb() {
		return helper.getWritableDatabase();
	}

	/**
	 * 获取可读的数据库
	 * @return 数据库
	 */
	protected SQLiteDatabase getReadableDb() {
		return helper.getReadableDatabase();
	}

	/**
	 * 关闭数据库
	 */
	public void close() {
		helper.close();
	}
}
