/*
 * SQLite store for old accounts: one table of name, pwd and show rows, opened lazily by
 * SQLiteOpenHelper and read back whole through findAll.
 */
package com.elnovex.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

//旧账号数据库
public class MyOldSqliteHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "olduser.db";
	private static final String TABLE = "olduser";

	public MyOldSqliteHelper(Context context, int version) {
		super(context, DB_NAME, null, version);
	}

	// 列顺序：_id, name, pwd, show（JsonToString按下标读取）
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE
				+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, pwd TEXT, show TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops the table and so loses every stored account; onCreate then
		// rebuilds it empty.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE);
		onCreate(db);
	}

	// 所有旧账号
	public Cursor findAll() {
		// With no selection and no order, this returns all rows in no set order; the caller must
		// close the cursor.
		return getReadableDatabase().query(TABLE,
				new String[] { "_id", "name", "pwd", "show" }, null, null, null, null, null);
	}
}
