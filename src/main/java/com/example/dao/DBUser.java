/*
 * Opens the SQLite file liangbiao.db3 at schema version 1 and, on first open, creates the usetop
 * table, whose five columns UseTop and UserManger map by position. onUpgrade does nothing, so
 * raising the version keeps the existing table as it is.
 */
package com.example.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

public class DBUser extends SQLiteOpenHelper {

	public DBUser(Context context, String name, CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}
	public DBUser(Context context) {
	this(context,"liangbiao.db3",null,1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Column order matters: UserManger.getAll reads index 0 as use_id through index 4 as
		// use_fenlei.
		db.execSQL("create table  usetop(use_id Integer primary key Autoincrement,use_time text not null,"
				+ "use_fen Integer not null,use_jieguo text not null,use_fenlei text not null)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
