package com.norlelor.video.player.feature.interact.recorder;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.player.feature.interact.recorder.data.IVHistoryBlockInfo;
import com.norlelor.video.player.feature.interact.recorder.data.IVPlayBackHistoryBean;
import com.norlelor.video.player.feature.interact.recorder.exception.IVRecordDbException;

/**
 * 记录数据存储
 * 提供数据增删改查功能
 */

class IVHistoryDao {
	/**
	 * The identity hash in the tag lets log lines from separate DAO instances be told apart.
	 */
	private final String tag = "IVHistoryDao@" + Integer.toHexString(this.hashCode());

	private SQLiteDatabase database; // 数据库实例

	public IVHistoryDao(SQLiteDatabase database) {
		this.database = database;
	}

	/**
	 * query
	 *
	 * @param albumId
	 * @param launchTvid
	 */
	public IVPlayBackHistoryBean queryPlaybackHistory(String albumId, String launchTvid) {
		if (LogUtils.mIsDebug) {
			LogUtils.d(tag, ">> query ", " ,albumid = ", albumId, " ,launchtvid = ", launchTvid);
		}
		IVPlayBackHistoryBean ivPlayBackHistoryBean = null;

		// 借助cursor处理查询结果
		Cursor cursor = null;
		try {
			// With no database the query returns null, the same as when no row matches, so callers
			// cannot tell the two apart.
			if (database == null) {
				return null;
			}
			// 查询语句
			String sql = "select * from playback_block_history where album_id = ? and launchtvid = ?";
			// String.valueOf turns a null id into the text "null", so a null argument is bound as
			// that literal rather than failing.
			cursor = database.rawQuery(sql, new String[]{String.valueOf(albumId), String.valueOf(launchTvid)});
			if (cursor == null)
				return null;
			// Only the first row is read. At most one row per album_id and launchtvid pair is
			// expected, which updateBlockInfo keeps by updating an existing row instead of
			// inserting.
			if (cursor.getCount() <= 0 || !cursor.moveToFirst())
				return null;
			ivPlayBackHistoryBean = new IVPlayBackHistoryBean();

			IVHistoryBlockInfo historyVideoInfo = new IVHistoryBlockInfo();
			// The album id and launch tvid are copied from the arguments, not read from the row.
			historyVideoInfo.setAlbumId(albumId);
			historyVideoInfo.setTvid(cursor.getString(cursor
					.getColumnIndex("tvid")));
			historyVideoInfo.setBlockId(cursor.getString(cursor
					.getColumnIndex("block_id")));
			historyVideoInfo.setCombineBlockId(cursor.getString(cursor
					.getColumnIndex("combine_block_id")));
			historyVideoInfo.setPlaytime(cursor.getString(cursor
					.getColumnIndex("playtime")));
			historyVideoInfo.setType(cursor.getString(cursor
					.getColumnIndex("type")));
			// The title column maps to the des field, matching insert and update.
			historyVideoInfo.setDes(cursor.getString(cursor
					.getColumnIndex("title")));
			historyVideoInfo.setLaunchTvid(launchTvid);

			ivPlayBackHistoryBean.setBlockInfo(historyVideoInfo);
			ivPlayBackHistoryBean.setLaunchVideoScriptUrl(cursor.getString(cursor
					.getColumnIndex("launchvideo_script_url")));
		} catch (Exception e) {
			LogUtils.e(tag, "playback_history query", e);
			// Any failure is rethrown as IVRecordDbException, including a column missing from the
			// result, where getColumnIndex gives -1. The cursor is still closed in finally.
			throw new IVRecordDbException("playback_history query");
		} finally {
			if (cursor != null)
				cursor.close();
		}

		return ivPlayBackHistoryBean;

	}

	/**
	 * insert
	 *
	 * @param blockInfo
	 * @param launchVideoScriptUrl
	 */
	public long insertBlockInfo(IVHistoryBlockInfo blockInfo, String launchVideoScriptUrl) {
		if (LogUtils.mIsDebug) {
			LogUtils.d(tag, ">> insert blockInfo = ", blockInfo, " ,launchVideoScriptUrl = ", launchVideoScriptUrl);
		}
		if (blockInfo == null) {
			// A null block returns 400 instead of throwing.
			return 400;
		}
		long insertNum = 0;

		String albumId = blockInfo.getAlbumId();
		String launchTvid = blockInfo.getLaunchTvid();
		String historyBlockTvid = blockInfo.getTvid();
		String historyBlockId = blockInfo.getBlockId();
		String historyCombineBlockId = blockInfo.getCombineBlockId();
		String historyBlockPlaytime = blockInfo.getPlaytime();
		String historyBlockType = blockInfo.getType();
		String historyBlockTitle = blockInfo.getDes();

		try {
			if (database != null) {
				ContentValues values = new ContentValues();
				values.put("album_id", albumId);
				values.put("launchtvid", launchTvid);
				values.put("tvid", historyBlockTvid);
				values.put("launchvideo_script_url", launchVideoScriptUrl);
				values.put("block_id", historyBlockId);
				values.put("combine_block_id", historyCombineBlockId);
				values.put("playtime", historyBlockPlaytime);
				values.put("type", historyBlockType);
				values.put("title", historyBlockTitle);

				// SQLiteDatabase.insert returns the new row id, or -1 on a constraint or write
				// error.
				insertNum = database.insert("playback_block_history", null, values);
			} else {
				insertNum = 200;
			}
		} catch (Exception e) {
			LogUtils.e(tag, "playback_history insert", e);
			throw new IVRecordDbException("playback_history insert");
		}

		return insertNum;
	}

	/**
	 * update
	 *
	 * @param blockInfo
	 * @param launchVideoScriptUrl
	 */
	public int updateBlockInfo(IVHistoryBlockInfo blockInfo, String launchVideoScriptUrl) {
		if (LogUtils.mIsDebug) {
			LogUtils.d(tag, ">> update blockInfo = ", blockInfo, " launchVideoScriptUrl = ", launchVideoScriptUrl);
		}
		// The album id, launch tvid, tvid, block id and script url must be non-empty. The combine
		// id, playtime, type and title may be empty. Rejected input returns 400 without touching
		// the database.
		if (blockInfo == null || StringUtils.isEmpty(blockInfo.getAlbumId())
				|| StringUtils.isEmpty(blockInfo.getLaunchTvid())
				|| StringUtils.isEmpty(blockInfo.getTvid())
				|| StringUtils.isEmpty(blockInfo.getBlockId())
				|| StringUtils.isEmpty(launchVideoScriptUrl)) {
			return 400;
		}

		int updateNum = 0;

		String albumId = blockInfo.getAlbumId();
		String launchTvid = blockInfo.getLaunchTvid();
		String historyBlockTvid = blockInfo.getTvid();
		String historyBlockId = blockInfo.getBlockId();
		String historyCombineBlockId = blockInfo.getCombineBlockId();
		String historyBlockPlaytime = blockInfo.getPlaytime();
		String historyBlockType = blockInfo.getType();
		String historyBlockTitle = blockInfo.getDes();
		try {
			if (null != database) {

				// This is an upsert keyed on album id and launch tvid. It inserts when no row
				// exists and otherwise overwrites every column.
				IVPlayBackHistoryBean hisVideo = queryPlaybackHistory(blockInfo.getAlbumId(), launchTvid);

				if (null == hisVideo) {
					insertBlockInfo(blockInfo, launchVideoScriptUrl);
				} else {

					ContentValues values = new ContentValues();
					values.put("album_id", albumId);
					values.put("launchtvid", launchTvid);
					values.put("tvid", historyBlockTvid);
					values.put("launchvideo_script_url", launchVideoScriptUrl);
					values.put("block_id", historyBlockId);
					values.put("combine_block_id", historyCombineBlockId);
					values.put("playtime", historyBlockPlaytime);
					values.put("type", historyBlockType);
					values.put("title", historyBlockTitle);

					// The where clause uses the same key pair as the lookup, so every row of that
					// pair is overwritten.
					updateNum = database.update("playback_block_history",
							values,
							"album_id = ? and launchtvid = ? ",
							new String[]{blockInfo.getAlbumId(), launchTvid});
				}

			}

		} catch (Exception e) {
			LogUtils.e(tag, "playback_history update", e);
			// Unlike the other paths, this message carries the underlying exception text.
			throw new IVRecordDbException("playback_history update" + e.getMessage());
		}

		updateNum = 200;
		return updateNum;
	}

	public long deleteVideoHistory(String albumId, String launchTvid) {
		if (LogUtils.mIsDebug) {
			LogUtils.d(tag, ">>deleteVideoHistory albumId = ", albumId, " launchtvid =", launchTvid);
		}
		long deleteNum = 0;
		try {
			if (null != database) {

				// Every row for the album and launch tvid pair is deleted. Matching no rows is not
				// an error.
				deleteNum = database.delete("playback_block_history",
						"album_id = ? and launchtvid = ?",
						new String[]{albumId, launchTvid});
			}
		} catch (Exception e) {
			LogUtils.e(tag, "video_history deleteAll", e);
			throw new IVRecordDbException("video_history deleteAll");
		}

		return 200;
	}

}
