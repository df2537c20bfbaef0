package com.norlelor.video.app.epg.ui.search.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Each call opens its own database and closes it in finally. Exceptions are printed and swallowed,
 * so callers never see a failure.
 */
public class SearchHistoryDao {
	private SearchHistoryOpenHelper dbHelper;
	
	public SearchHistoryDao(Context context) {
		dbHelper = new SearchHistoryOpenHelper(context);
	}
	/**
	 * Saves a search keyword to the history.
	 * @param question the entry to save
	 * @param backupCount if greater than 0, only the newest backupCount older entries are kept
	 * @param skipSameKeyword if true, older entries with the same keyword are removed
	 */
	public void saveHistory(SearchHistoryBean question, int backupCount, boolean skipSameKeyword) {
        // A null entry or an empty keyword is ignored, and nothing is deleted or inserted.
        if (question == null || TextUtils.isEmpty(question.getKeyword())) {
            return;
        }

        // The trimmed keyword is only used to match rows for deletion. The insert below stores
        // getKeyword() unchanged.
        String keyword = question.getKeyword().trim();
		
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			// One statement drops every row with this keyword, plus all but the newest backupCount
			// other rows. With backupCount 5, at most 5 old rows remain, so there are 6 after the
			// insert.
			if (backupCount >0 && skipSameKeyword) {
				db.execSQL("DELETE FROM searchhistory WHERE keyword=?"+
						" OR id NOT IN (SELECT id FROM searchhistory WHERE keyword!=? ORDER BY id DESC LIMIT "+backupCount+")",
						new Object[]{keyword, keyword});
			} else if (backupCount > 0) {
				// Keeps the newest backupCount rows by id, and the insert then adds one more.
				db.execSQL("DELETE FROM searchhistory WHERE id NOT IN (SELECT id FROM searchhistory ORDER BY id DESC LIMIT "+backupCount+")");
			} else if (skipSameKeyword) {
				db.execSQL("DELETE FROM searchhistory WHERE keyword=?", new Object[]{keyword});
			}
			
			db.execSQL("INSERT INTO searchhistory (keyword,qpid,type) VALUES(?,?,?)", 
					new Object[]{question.getKeyword(),question.getQpId(), question.getTypeName()});
			
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}
	
	/**
	 * Returns the saved history, newest first.
	 * @param maxCount if greater than 0, at most this many entries are returned
	 * @return the saved entries, empty on error
	 */
	public List<SearchHistoryBean> getHistory(int maxCount) {
		 SQLiteDatabase db = null;
		 Cursor c = null;
		 List<SearchHistoryBean> result = new ArrayList<SearchHistoryBean>();
		 try {
		     db = dbHelper.getReadableDatabase();
		     String sql ="SELECT DISTINCT id, keyword, qpid, type FROM searchhistory ORDER BY id DESC";
		     // A maxCount of 0 or less returns every row.
		     if (maxCount > 0) {
		    	 sql += " LIMIT "+maxCount;
		     }
		     c = db.rawQuery(sql, null);
		     while (c.moveToNext()) {
		    	 SearchHistoryBean question = new SearchHistoryBean(c.getInt(0), c.getString(1), c.getString(2), c.getString(3));
		    	 result.add(question);
		     }
		 } catch (Exception ex) {
		     ex.printStackTrace();
		 } finally {
			 if (c != null) {
				 c.close();
			 }
			 if (db != null) {
				 db.close();
			 }
		 }
		 return result;
	}
	
	/**
	 * clear all saved history
	 */
	public void clearHistory() {
		SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            db.execSQL("DELETE  FROM searchhistory");
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}	
}
