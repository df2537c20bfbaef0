package com.norlelor.video.player.feature.interact.recorder;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.player.feature.interact.recorder.data.IVHistoryBlockInfo;
import com.norlelor.video.player.feature.interact.recorder.data.IVStoryLineBlockBean;
import com.norlelor.video.player.feature.interact.recorder.exception.IVRecordDbException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Data access for active_story_line_history. With a null database, queries return an empty list
 * and writes return 200 without touching storage.
 */
public class IVStoryLineDao {

    private final String logTag = "IVStoryLineDao@" + Integer.toHexString(hashCode());

    private SQLiteDatabase database;

    public IVStoryLineDao(SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * @return all blocks in current active story line
     */
    public List<IVStoryLineBlockBean> queryActiveStoryLine(String albumId, String launchTvid) {
        Cursor cursor = null;

        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, ">>query ,albumId = ", albumId, " launchtvid = ",
                    launchTvid);
        }

        List<IVStoryLineBlockBean> result = new ArrayList<IVStoryLineBlockBean>();
        try {
            if (database != null) {
                // String.valueOf turns a null id into the text "null". So a null argument matches
                // rows stored with that text instead of failing at argument binding.
                cursor = database.rawQuery(
                        "select * from active_story_line_history where album_id = ? and launchtvid = ?",
                        new String[] { String.valueOf(albumId), String.valueOf(launchTvid) });

                // The getCount check ends the loop at once on an empty cursor. With no ORDER BY,
                // rows come back in the order SQLite chooses.
                while (cursor != null && cursor.getCount() > 0 && cursor.moveToNext()) {
                    IVStoryLineBlockBean storyBlockBean = new IVStoryLineBlockBean();
                    IVHistoryBlockInfo blockInfo = new IVHistoryBlockInfo();
                    // The ids come from the arguments, not from the row. They are equal because
                    // the query filters on both.
                    blockInfo.setAlbumId(albumId);
                    blockInfo.setLaunchTvid(launchTvid);
                    blockInfo.setTvid(cursor.getString(cursor.getColumnIndex("tvid")));
                    blockInfo.setBlockId(cursor.getString(cursor.getColumnIndex("block_id")));
                    blockInfo.setCombineBlockId(cursor.getString(cursor
                            .getColumnIndex("combine_block_id")));
                    blockInfo.setPlaytime(cursor.getString(cursor.getColumnIndex("playtime")));
                    blockInfo.setType(cursor.getString(cursor.getColumnIndex("type")));
                    blockInfo.setDes(cursor.getString(cursor.getColumnIndex("title")));
                    blockInfo.setEndingStatus(cursor.getInt(cursor
                            .getColumnIndex("ending_status")));

                    storyBlockBean.setPlaybackBlock(blockInfo);

                    storyBlockBean.setPreBlockId(cursor.getString(cursor
                            .getColumnIndex("pre_block_id")));
                    storyBlockBean.setNextBlockId(cursor.getString(cursor
                            .getColumnIndex("next_block_id")));
                    result.add(storyBlockBean);
                }
            }
        } catch (Exception e) {
            // Any failure, including a column missing from the cursor, is turned into
            // IVRecordDbException. The cursor is still closed in finally.
            LogUtils.e(logTag, "storyline_history query", e);
            throw new IVRecordDbException("storyline_history query");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "<<query ,result = ", result);
        }
        return result;
    }

    /**
     * insert the block into active_story_line table , this method do not delete the old
     * history.
     */
    public long insertBlockInfo(IVHistoryBlockInfo block) {
        // Returns 400 for a null block and 200 when there is no database. Otherwise it returns the
        // new row id from insert, which is -1 when the insert fails without an exception.
        long operationCode = 200;
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, ">>insert ," + "blockInfo = ", block);
        }

        if (block == null) {
            return 400;
        }
        String album_id = block.getAlbumId();
        String launchtvid = block.getLaunchTvid();
        String tvid = block.getTvid();
        String block_id = block.getBlockId();
        String combine_block_id = block.getCombineBlockId();
        String playtime = block.getPlaytime();
        String type = block.getType();
        String title = block.getDes();
        int endingStatus = block.getEndingStatus();

        try {
            if (database != null) {
                // 记录该trunk
                ContentValues contentValues = new ContentValues();
                contentValues.put("album_id", album_id);
                contentValues.put("launchtvid", launchtvid);
                contentValues.put("tvid", tvid);
                contentValues.put("block_id", block_id);
                contentValues.put("combine_block_id", combine_block_id);
                contentValues.put("playtime", playtime);
                contentValues.put("type", type);
                contentValues.put("title", title);
                contentValues.put("ending_status", endingStatus);
                // 注意这种情况下pre_id和next_id是空串
                contentValues.put("pre_block_id", "");
                contentValues.put("next_block_id", "");

                operationCode = database
                        .insert("active_story_line_history", null, contentValues);
            } else {
                operationCode = 200;
            }
        } catch (Exception e) {
            LogUtils.e(logTag, "storyline_history insert", e);
            throw new IVRecordDbException("storyline_history insert");
        }
        return operationCode;
    }

    /**
     * Insert a set of StoryLineBlockBeans EXISTING in STORYLINE into DB
     */
    public long insertStoryLineBlocks(List<IVStoryLineBlockBean> storylineBlockBeans) {
        long operationCode = 200;

        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, ">>insertAll ," + "storylineBlockBeans = ",
                    storylineBlockBeans);
        }

        // A null or empty list returns 200 and does not touch the database.
        if (storylineBlockBeans == null || storylineBlockBeans.isEmpty()) {
            return operationCode;
        }

        if (null != database) {
            // All rows go in one transaction. An exception skips setTransactionSuccessful, so
            // endTransaction rolls back every row of the batch. insert reports a failed row by
            // returning -1 rather than throwing, so such a row is left out while the rest commit.
            database.beginTransaction();
            try {
                IVStoryLineBlockBean block;
                for (Iterator<IVStoryLineBlockBean> itr = storylineBlockBeans.iterator(); itr
                        .hasNext();) {
                    block = itr.next();
                    // 记录该trunk
                    ContentValues contentValues = new ContentValues();
                    // A bean with a null playback block throws here. That rolls back the whole
                    // batch and surfaces as IVRecordDbException.
                    String album_id = block.getPlaybackBlock().getAlbumId();
                    String launchtvid = block.getPlaybackBlock().getLaunchTvid();
                    String tvid = block.getPlaybackBlock().getTvid();
                    String block_id = block.getPlaybackBlock().getBlockId();
                    String combine_block_id = block.getPlaybackBlock().getCombineBlockId();
                    String playtime = block.getPlaybackBlock().getPlaytime();
                    String type = block.getPlaybackBlock().getType();
                    String title = block.getPlaybackBlock().getDes();
                    String pre_id = block.getPreBlockId();
                    String next_id = block.getNextBlockId();
                    int endingStatus = block.getPlaybackBlock().getEndingStatus();

                    contentValues.put("album_id", album_id);
                    contentValues.put("launchtvid", launchtvid);
                    contentValues.put("tvid", tvid);
                    contentValues.put("block_id", block_id);
                    contentValues.put("combine_block_id", combine_block_id);
                    contentValues.put("playtime", playtime);
                    contentValues.put("type", type);
                    contentValues.put("title", title);
                    contentValues.put("ending_status", endingStatus);
                    contentValues.put("pre_block_id", pre_id);
                    contentValues.put("next_block_id", next_id);

                    database.insert("active_story_line_history", null, contentValues);
                }

                database.setTransactionSuccessful();
            } catch (Exception exception) {
                LogUtils.e(logTag, "storyline_history insertAll", exception);
                throw new IVRecordDbException("storyline_history insertAll");
            } finally {
                database.endTransaction();
            }

        }

        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "<<insertAll ," + "storylineBlockBeans success ");
        }
        return operationCode;
    }

    /**
     * Removes every row for that album and launch id. It returns 200 whether or not any row
     * matched. A null id fails at argument binding and becomes IVRecordDbException.
     */
    public long deleteStoryLine(String albumId, String launchTvid) {
        long operationCode = 200;
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, ">>deleteStoryline albumId = ", albumId, " launchtvid =",
                    launchTvid);
        }
        try {
            if (null != database) {
                database.delete("active_story_line_history", "album_id = ? and launchtvid = ?",
                        new String[] { albumId, launchTvid });
            } else {
                operationCode = 200;
            }
        } catch (Exception exception) {
            LogUtils.e(logTag, "storyline_history deleteAll", exception);
            throw new IVRecordDbException("storyline_history deleteAll");
        }
        return operationCode;
    }

}
