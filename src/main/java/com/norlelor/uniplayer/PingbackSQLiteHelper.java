package com.norlelor.uniplayer;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Single helper for the Pingback table in GalaUniplayer.db. Every write opens the writable
 * database through SQLiteOpenHelper.
 */
public class PingbackSQLiteHelper extends SQLiteOpenHelper
{
	private final String TAG = "PingbackSQLiteHelper.java";

	private static final int DB_VERSION = 1;
	private static final String DB_NAME = "GalaUniplayer.db";
	private static final String TABLE_PINGBACK = "Pingback";
	private static final String CREATE_PINGBACK = "create table " + TABLE_PINGBACK + "(id integer primary key autoincrement,pbId varchar(50),type int,content text,status int,recovertimes int,inittime varchar(20),updatetime varchar(20))";
	
	private static PingbackSQLiteHelper sPingbackSQLiteHelper = null;

	private PingbackSQLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
	{
		super(context, name, factory, version);
	}
	
	/**
	 * Returns null whenever context is null, even if an instance already exists. Only the first
	 * non-null context is used to build the shared helper.
	 */
	public static PingbackSQLiteHelper getInstance(Context context)
	{
		if (context == null)
		{
			return null;
		}
		else if (sPingbackSQLiteHelper == null)
		{
			synchronized (PingbackSQLiteHelper.class)
			{
				if (sPingbackSQLiteHelper == null)
				{
					sPingbackSQLiteHelper = new PingbackSQLiteHelper(context, DB_NAME, null, DB_VERSION);
				}
			}
		}
		return sPingbackSQLiteHelper;
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// Runs only when the database file does not yet exist, so an existing database keeps its
		// current table.
		db.execSQL(CREATE_PINGBACK);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{

	}
	
	public void insert(ContentValues cv)
	{
		SQLiteDatabase sld = getWritableDatabase();
		sld.insert(TABLE_PINGBACK, null, cv);
	}
	
	public void delete(String whereClause, String[] whereArgs)
	{
		SQLiteDatabase sld = getWritableDatabase();
		sld.delete(TABLE_PINGBACK, whereClause, whereArgs);
	}
	
	public void updateData(ContentValues cv, String whereClause, String[] whereArgs)
	{
		SQLiteDatabase sld = getWritableDatabase();
		sld.update(TABLE_PINGBACK, cv, whereClause, whereArgs);
	}

	@SuppressLint("LongLogTag")
	public Map<String, String> queryCount()
	{
		Map<String, String> map = new HashMap<String, String>();
		try
		{
			// Both counts come back in one row: all rows, and the rows whose status is 1. On any
			// exception the map is returned empty, with neither key.
			Cursor cursor = getWritableDatabase().rawQuery("SELECT ALLCount.cnt AS totalcount,STATUSCount.cnt AS statuscount FROM (SELECT count( * ) AS cnt FROM " + TABLE_PINGBACK + ") ALLCount,( SELECT count( * ) AS cnt FROM " + TABLE_PINGBACK + " WHERE STATUS = 1 ) STATUSCount", null);
			if (cursor.moveToFirst())
			{
				map.put("TotalCount", cursor.getInt(0) + "");
				map.put("StatusCount", cursor.getInt(1) + "");
			}
			else
			{
				map.put("TotalCount", "0");
				map.put("StatusCount", "0");
			}
			cursor.close();
		} 
		catch (Exception e)
		{
			Log.e(TAG, e.toString());
		}
		return map;
	}
	
	@SuppressLint("LongLogTag")
	public Map<String, String> query(String[] columns , String selection , String[] selectionArgs , String groupBy , String having , String orderBy)
	{
		Map<String, String> map = new HashMap<String, String>();
		try
		{
			Cursor cursor = getWritableDatabase().query(TABLE_PINGBACK, columns, selection, selectionArgs, groupBy, having, orderBy);
			if (cursor.moveToFirst())
			{
				// Column 0 is skipped and only the first matching row is read. For columns (id,
				// pbId, type) the map gets pbId and type. A NULL value is stored as the text
				// "null". Errors give an empty map.
				for (int i = 0; i < cursor.getColumnCount() - 1; i ++)
				{
					map.put(cursor.getColumnName(i + 1), cursor.getString(i + 1)+ "");
				}
			}
			cursor.close();
		} 
		catch (Exception e)
		{
			Log.e(TAG, e.toString());
		}
		return map;
	}
	
	@SuppressLint("LongLogTag")
	public int queryRecoverTimes(String pbId)
	{
		int recoverTimes = 0;
		try
		{
			// Reads only the first row matching pbId. Returns 0 when no row matches or the query
			// fails.
			Cursor cursor = getWritableDatabase().rawQuery("SELECT recovertimes FROM " + TABLE_PINGBACK + " WHERE pbId = ?", new String[]{pbId});
			if (cursor.moveToFirst())
			{
				recoverTimes = cursor.getInt(0);
			}
			cursor.close();
		} 
		catch (Exception e)
		{
			Log.e(TAG, e.toString());
		}
		return recoverTimes;
	}
}
