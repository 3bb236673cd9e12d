/*
 * Stores app version records in a local SQLite table through a private SQLiteOpenHelper. Each
 * public method opens the database, runs one statement and closes it in finally. Any SQLException
 * is rethrown as DbException, so callers handle a single exception type. Calling deleteAll and
 * then save leaves exactly one record.
 */
package com.zenmelia.weisutong.util;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lidroid.xutils.exception.DbException;
import com.zenmelia.weisutong.obj.AppInfoBean;

/**
 * 本地数据库，保存服务器上最新的版本信息（AppInfoBean）
 */
public class DbManager {

	private static final String DB_NAME = "weisutong.db";
	private static final int DB_VERSION = 1;
	private static final String TABLE_APP_INFO = "app_info";

	private static class DbHelper extends SQLiteOpenHelper {

		DbHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Runs only when the database file is first created; _id is assigned automatically.
			db.execSQL("CREATE TABLE " + TABLE_APP_INFO + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ " versionCode INTEGER, appVersion TEXT, createTime INTEGER,"
					+ " updateContent TEXT, url TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	/**
	 * 删除保存的全部版本信息
	 */
	public static void deleteAll(Context context, Class<AppInfoBean> cls) throws DbException {
		SQLiteDatabase db = null;
		try {
			db = new DbHelper(context).getWritableDatabase();
			// Empties the table but keeps it, so save can insert again straight away.
			db.execSQL("DELETE FROM " + TABLE_APP_INFO);
		} catch (SQLException e) {
			throw new DbException(e);
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	/**
	 * 保存一条版本信息
	 */
	public static void save(Context context, AppInfoBean bean) throws DbException {
		SQLiteDatabase db = null;
		try {
			db = new DbHelper(context).getWritableDatabase();
			// Values are bound through placeholders, so quotes in the update text cannot break the
			// statement.
			db.execSQL("INSERT INTO " + TABLE_APP_INFO
					+ " (versionCode, appVersion, createTime, updateContent, url) VALUES (?, ?, ?, ?, ?)",
					new Object[] { bean.getVersionCode(), bean.getAppVersion(),
							bean.getCreateTime(), bean.getUpdateContent(), bean.getUrl() });
		} catch (SQLException e) {
			throw new DbException(e);
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

}
