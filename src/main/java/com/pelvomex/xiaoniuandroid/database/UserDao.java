/*
 * Stores contacts in the users table of the current user's database, reached through
 * NiuApplication's helper, so initDB must have run first. saveContactList replaces the whole table
 * in one transaction. DbOpenHelper creates the table the first time a database is opened.
 */
package com.pelvomex.xiaoniuandroid.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelvomex.xiaoniuandroid.application.NiuApplication;
import com.pelvomex.xiaoniuandroid.model.User;

import java.util.List;

/**
 * 联系人表，保存在当前用户的数据库中
 */
public class UserDao {
	public static final String TABLE_NAME = "users";
	public static final String COLUMN_NAME_ID = "username";
	public static final String COLUMN_NAME_NICK = "nick";

	public UserDao(Context context) {
	}

	public void saveContactList(List<User> contactList) {
		SQLiteDatabase db = NiuApplication.getInstance().getDbHelper().getWritableDatabase();
		db.beginTransaction();
		try {
			// The delete and inserts share one transaction, so a failure part-way leaves the old
			// rows: endTransaction without setTransactionSuccessful rolls back.
			db.delete(TABLE_NAME, null, null);
			for (User user : contactList) {
				// Values go in as bound arguments. A duplicate username breaks the primary key,
				// throws, and rolls back the whole save.
				db.execSQL("INSERT INTO " + TABLE_NAME + " (" + COLUMN_NAME_ID + ", " + COLUMN_NAME_NICK + ") VALUES (?, ?)",
						new Object[] { user.getUsername(), user.getNick() });
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public static class DbOpenHelper extends SQLiteOpenHelper {
		public DbOpenHelper(Context context, String name) {
			// Schema version 1, with no upgrade steps defined.
			super(context, name, null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + TABLE_NAME + " (" + COLUMN_NAME_ID + " TEXT PRIMARY KEY, " + COLUMN_NAME_NICK + " TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
