/*
 * Wraps DBUser to read and seed the usetop table, opening a new database handle for each call and
 * closing it before returning. adduser calls getAll first and inserts only when the table is
 * empty, so repeated calls leave at most one seeded row.
 */
package com.example.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

public class UserManger {
	private Context context;
	private SQLiteDatabase sqlread, sqlwrite;
	private DBUser db;

	public UserManger(Context context) {
		this.context = context;
		this.db = new DBUser(context);
	}

	// 添加数据的方法
	public void adduser() {
		// The insert uses a blank UseTop, so use_fen is 0 and String.valueOf turns each null text
		// field into the text "null", which satisfies the not-null columns.
		if (getAll().size() == 0) {
			UseTop user = new UseTop();
			sqlwrite = db.getWritableDatabase();
			String sql = "insert into usetop(use_time,use_fen,use_jieguo,use_fenlei) values(?,?,?,?)";
			sqlwrite.execSQL(sql, new Object[] { String.valueOf(user.getUse_time()), user.getUse_fen(),
					String.valueOf(user.getUse_jieguo()), String.valueOf(user.getUse_fenlei()) });
			sqlwrite.close();
		}
	}

	public ArrayList<UseTop> getAll() {
		ArrayList<UseTop> listall = new ArrayList<UseTop>();
		sqlread = db.getReadableDatabase();
		String sql = "select * from usetop";
		UseTop user = null;
		Cursor cursor = sqlread.rawQuery(sql, null);
		if (cursor != null) {
			// The cursor starts before the first row, so an empty table skips the loop and returns
			// an empty list.
			while (cursor.moveToNext()) {
				user = new UseTop();
				user.setId(cursor.getInt(0));
				Log.i("aaa", cursor.getInt(0) + "");
				user.setUse_time(cursor.getString(1));
				Log.i("aaa", cursor.getString(1) + "---");
				user.setUse_fen(cursor.getInt(2));
				user.setUse_jieguo(cursor.getString(3));
				user.setUse_fenlei(cursor.getString(4));
				listall.add(user);
			}
			cursor.close();
		}
		sqlread.close();
		return listall;
	}

}
