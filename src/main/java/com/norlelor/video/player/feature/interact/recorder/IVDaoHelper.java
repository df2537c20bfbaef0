package com.norlelor.video.player.feature.interact.recorder;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.player.feature.interact.recorder.data.IVHistoryBlockInfo;
import com.norlelor.video.player.feature.interact.recorder.data.IVPlayBackHistoryBean;
import com.norlelor.video.player.feature.interact.recorder.data.IVStoryLineActivePath;
import com.norlelor.video.player.feature.interact.recorder.data.IVStoryLineBlockBean;
import com.norlelor.video.player.feature.interact.recorder.exception.IVRecordBizLogicException;
import com.norlelor.video.player.feature.interact.recorder.exception.IVRecordDbException;
import com.norlelor.video.player.feature.interact.recorder.exception.IVRecordIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;

/**
 * IV History DAO operate Helper
 */
public class IVDaoHelper {

  private final String tag = "IVDaoHelper@" + Integer.toHexString(this.hashCode());

  private SQLiteDatabase database;
  private IVStoryLineDao storyLineDao;
  private IVHistoryDao historyDao;

  /**
   * Requires an already open database. Both DAOs are built on this same database object, which is
   * the one saveStoryLineCurrentNode opens its transaction on.
   */
  IVDaoHelper(SQLiteDatabase database) {
    this.database = database;
    if (!database.isOpen()) {
      throw new IllegalStateException("Error get Writable Database in IVDaoHelper()");
    }
    historyDao = new IVHistoryDao(database);
    storyLineDao = new IVStoryLineDao(database);
  }

  /**
   * set interactive video history
   *
   * @param currPlaybackBlockInfo Interactive Video History Information of the block current
   *     playing.( album id, launchTvid, playtime and so on . )
   * @param launchVideoScriptUrl launchVideoScriptUrl.
   * @return Result Status Code, -1 on a database error.
   * @throws IVRecordIllegalArgumentException while params are illegal.
   */
  public int setPlaybackHistory(final IVHistoryBlockInfo currPlaybackBlockInfo,
      String launchVideoScriptUrl) {
    if (LogUtils.mIsDebug) {
      LogUtils.d(tag, ">>setIVPlaybackHistory");
    }
    if (currPlaybackBlockInfo == null
        || StringUtils.isEmpty(currPlaybackBlockInfo.getPlaytime())
        || StringUtils.isEmpty(currPlaybackBlockInfo.getAlbumId())
        || StringUtils.isEmpty(currPlaybackBlockInfo.getLaunchTvid())
        || StringUtils.isEmpty(currPlaybackBlockInfo.getTvid())
        || StringUtils.isEmpty(currPlaybackBlockInfo.getBlockId())
        || StringUtils.isEmpty(launchVideoScriptUrl)) {

      if (LogUtils.mIsDebug) {
        LogUtils.w(tag, "ERROR_ARGUMENTS : plabackBlockInfo = ", currPlaybackBlockInfo,
            "launchVideoScriptUrl", launchVideoScriptUrl);
      }
      throw new IVRecordIllegalArgumentException();
    }

    // Stays -1 only when the insert throws IVRecordDbException. Any other exception from the DAO
    // reaches the caller.
    int result = -1;

    try {
      result = (int) historyDao.insertBlockInfo(currPlaybackBlockInfo, launchVideoScriptUrl);
    } catch (IVRecordDbException e) {
      // keep the error result
    }

    return result;
  }

  /**
   * query interactive video history
   *
   * @param albumId albumId.
   * @param launchtvid launch tvid.
   * @return {@link IVPlayBackHistoryBean} PlayBackHistory Of Interactive Video.
   * @throws IVRecordDbException if no history could be read.
   */
  public IVPlayBackHistoryBean getPlaybackHistory(final String albumId, final String launchtvid) {
    if (LogUtils.mIsDebug) {
      LogUtils.d(tag, ">>getIVPlaybackHistory");
    }

    if (StringUtils.isEmpty(albumId) || StringUtils.isEmpty(launchtvid)) {
      if (LogUtils.mIsDebug) {
        LogUtils.w(tag, "ERROR_PARAMS : albumId = ", albumId, " ,launchtvid = ", launchtvid);
      }
      throw new IVRecordIllegalArgumentException();
    }

    IVPlayBackHistoryBean result = historyDao.queryPlaybackHistory(albumId, launchtvid);

    // A null query result becomes IVRecordDbException, so this method never returns null.
    if (result == null) {
      throw new IVRecordDbException();
    }
    if (LogUtils.mIsDebug) {
      LogUtils.d(tag, "<<getIVPlaybackHistory result = ", result);
    }

    return result;
  }

  /**
   * save interactive video story line current node
   *
   * @param currPlaybackBlockInfo currPlaybackBlockInfo.
   * @param preBlockId preBlockId.
   * @return Result Status Code.
   * @throws IVRecordDbException if occurred error such as {@link SQLiteException}.
   * @throws IVRecordIllegalArgumentException while params are illegal or do not fit the stored
   *     story line.
   */
  public int saveStoryLineCurrentNode(final IVHistoryBlockInfo currPlaybackBlockInfo,
                                      String preBlockId) {
    if (LogUtils.mIsDebug) {
      LogUtils.d(tag, ">>saveIVStoryLineCurrentNode , currPlaybackBlockInfo = ",
          currPlaybackBlockInfo, " preBlockId = ", preBlockId);
    }
    if (currPlaybackBlockInfo == null
        || StringUtils.isEmpty(currPlaybackBlockInfo.getAlbumId())
        || StringUtils.isEmpty(currPlaybackBlockInfo.getLaunchTvid())
        || StringUtils.isEmpty(currPlaybackBlockInfo.getTvid())
        || StringUtils.isEmpty(currPlaybackBlockInfo.getBlockId())) {
      if (LogUtils.mIsDebug) {
        LogUtils.w(tag, "ERROR_ARGUMENTS : currPlaybackBlockInfo = ", currPlaybackBlockInfo,
            " ,preBlockId = ", preBlockId);
      }
      throw new IVRecordIllegalArgumentException();
    }

    // The field is null after close(). In that case, and when the database is closed, the call
    // returns 200 without reading or writing anything.
    if (database == null) {
      return 200;
    }
    if (!database.isOpen()) {
      return 200;
    }

    // endTransaction in the finally block commits only if setTransactionSuccessful ran first. That
    // is why several error branches call setTransactionSuccessful before they throw: their delete
    // must still be kept.
    database.beginTransaction();
    try {
      try {
        List<IVStoryLineBlockBean> list = storyLineDao.queryActiveStoryLine(
            currPlaybackBlockInfo.getAlbumId(), currPlaybackBlockInfo.getLaunchTvid());

        if (list == null || list.size() == 0) {
          // No stored story line, so only a head node (empty preBlockId) may start one. A
          // non-empty preBlockId clears the line and throws, but setTransactionSuccessful is not
          // called on that path, so endTransaction discards the delete.
          if (StringUtils.isEmpty(preBlockId)) {
            storyLineDao.insertBlockInfo(currPlaybackBlockInfo);
            database.setTransactionSuccessful();
          } else {
            deleteStoryline(currPlaybackBlockInfo.getAlbumId(),
                currPlaybackBlockInfo.getLaunchTvid());
            throw new IVRecordIllegalArgumentException(
                "NotNull preBlockId with Null StoryLine Record.");
          }
        } else {
          // build the linked path from the stored records and the current node
          IVStoryLineActivePath pathHead;
          try {
            // A node naming itself as its own predecessor is rejected as category 501 before any
            // path is built.
            if (StringUtils.equals(currPlaybackBlockInfo.getBlockId(), preBlockId)) {
              throw new IVRecordBizLogicException("storyline block link loop on save", 501);
            }
            pathHead = IVHistoryDataUtils.buildLinkedPath(list, currPlaybackBlockInfo, preBlockId);
          } catch (IVRecordBizLogicException e) {
            // Category 500 means the predecessor is not among the stored records: the line is
            // deleted and the delete is committed. Category 501 deletes nothing and commits no
            // writes. Both are rethrown as IVRecordIllegalArgumentException. Any other category
            // falls through to the pathHead == null branch, which clears the line and returns -1.
            switch (e.getCategory()) {
              case 500:
                LogUtils.d(tag, "exception in saveIVStoryLineCurrentNode:no problock in db", e);
                deleteStoryline(currPlaybackBlockInfo.getAlbumId(),
                    currPlaybackBlockInfo.getLaunchTvid());
                database.setTransactionSuccessful();
                throw new IVRecordIllegalArgumentException(e.getMessage());
              case 501:
                LogUtils.d(tag,
                    "exception in saveIVStoryLineCurrentNode:storyline link loop on save", e);
                database.setTransactionSuccessful();
                throw new IVRecordIllegalArgumentException(e.getMessage());
              default:
                pathHead = null;
                break;
            }
          }

          if (pathHead == null) {
            deleteStoryline(currPlaybackBlockInfo.getAlbumId(),
                currPlaybackBlockInfo.getLaunchTvid());
            database.setTransactionSuccessful();
            return -1;
          }

          ArrayList<IVStoryLineBlockBean> sortedList = pathHead.generateStoryLineBeanList();

          // check for path looping
          if (IVHistoryDataUtils.isPathLooped(sortedList, currPlaybackBlockInfo.getBlockId())) {
            if (LogUtils.mIsDebug) {
              LogUtils.d(tag, ">>saveIVStoryLineCurrentNode islooped");
            }
            deleteStoryline(currPlaybackBlockInfo.getAlbumId(),
                currPlaybackBlockInfo.getLaunchTvid());
            database.setTransactionSuccessful();
            throw new IVRecordIllegalArgumentException(
                "storyline block link loop on save");
          } else {
            if (LogUtils.mIsDebug) {
              LogUtils.d(tag, ">>saveIVStoryLineCurrentNode notLooped");
            }
            // The whole stored line is replaced by the re-sorted list. Delete and insert share one
            // transaction, so a SQLiteException during the insert skips setTransactionSuccessful
            // and the delete is not kept.
            storyLineDao.deleteStoryLine(currPlaybackBlockInfo.getAlbumId(),
                currPlaybackBlockInfo.getLaunchTvid());
            storyLineDao.insertStoryLineBlocks(sortedList);
          }

          database.setTransactionSuccessful();
        }
      } catch (SQLiteException e) {
        // Reached before setTransactionSuccessful on the normal path, so endTransaction discards
        // this attempt's writes.
        throw new IVRecordDbException();
      }
    } finally {
      database.endTransaction();
    }
    return 200;
  }

  /**
   * Get interactive video story line current active path
   *
   * @param albumId albumId.
   * @param launchtvid launchtvid.
   * @return interactive video story line active path.
   * @throws IVRecordIllegalArgumentException while params are illegal.
   */
  public ArrayList<IVStoryLineBlockBean> getStoryLineActivePath(final String albumId,
      final String launchtvid) {
    if (LogUtils.mIsDebug) {
      LogUtils.d(tag, ">>getIVStoryLineActivePath");
    }

    if (StringUtils.isEmpty(albumId) || StringUtils.isEmpty(launchtvid)) {
      if (LogUtils.mIsDebug) {
        LogUtils.w(tag, "ERROR_ARGUMENTS : albumId = ", albumId, " ,launchtvid = ", launchtvid);
      }
      throw new IVRecordIllegalArgumentException("Error arguments on getIVStoryLineActivePath()");
    }

    final List<IVStoryLineBlockBean> linkList =
        storyLineDao.queryActiveStoryLine(albumId, launchtvid);
    IVStoryLineBlockBean head = IVHistoryDataUtils.findHeadNode(linkList);
    // No head node among the records (including an empty result) gives an empty list, never null.
    if (head == null) {
      return new ArrayList<>();
    }

    IVStoryLineActivePath headPath = new IVStoryLineActivePath();
    headPath.setPrev(null);
    headPath.setNext(null);
    headPath.setBlockInfo(head.getPlaybackBlock());
    IVStoryLineActivePath cursor =  headPath;
    String iterId = head.getNextBlockId();
    // The walk ends on an empty next id or on a missing node. Each matched node is removed from
    // linkList, so no node can be matched twice as a successor, and a link cycle ends as a broken
    // link instead of looping.
    while (!StringUtils.isEmpty(iterId)) {
      IVStoryLineBlockBean nextBean = IVHistoryDataUtils.findNode(linkList, iterId);
      if (nextBean == null) {
        // broken link
        break;
      }
      linkList.remove(nextBean);      // cut out associated node while get a match
      IVStoryLineActivePath nextPath = new IVStoryLineActivePath();
      nextPath.setBlockInfo(nextBean.getPlaybackBlock());
      nextPath.setPrev(cursor);
      nextPath.setNext(null);

      cursor.setNext(nextPath);

      iterId = nextBean.getNextBlockId();
      cursor = nextPath;
    }

    return headPath.generateStoryLineBeanList();
  }

  /**
   * delete IV story line current active path
   *
   * @param albumId albumId.
   * @param launchtvid launchtvid.
   * @return Result Status Code.
   * @throws IVRecordIllegalArgumentException while params are illegal.
   */
  public int deleteStoryline(final String albumId, final String launchtvid) {
    if (LogUtils.mIsDebug) {
      LogUtils.d(tag, ">>deleteStoryline albumId = ", albumId, " launchtvid =", launchtvid);
    }
    if (StringUtils.isEmpty(albumId) || StringUtils.isEmpty(launchtvid)) {
      if (LogUtils.mIsDebug) {
        LogUtils.w(tag, "deleteStoryline ERROR_PARAMS : albumId = ", albumId,
            " ,launchtvid = ", launchtvid);
      }
      throw new IVRecordIllegalArgumentException("deleteStoryline");
    } else {

      // The deleted row count is narrowed from long to int.
      return (int) storyLineDao.deleteStoryLine(albumId, launchtvid);
    }
  }

  /**
   * delete IV playback history
   *
   * @param albumId albumId.
   * @param launchtvid launchtvid.
   * @return Result Status Code.
   * @throws IVRecordIllegalArgumentException while params are illegal.
   */
  public int deleteVideoHistory (final String albumId, final String launchtvid) {
    if (LogUtils.mIsDebug) {
      LogUtils.d(tag, ">>deleteVideoHistory albumId = ", albumId, " launchtvid =", launchtvid);
    }
    if (StringUtils.isEmpty(albumId) || StringUtils.isEmpty(launchtvid)) {
      if (LogUtils.mIsDebug) {
        LogUtils.w(tag, "deleteVideoHistory ERROR_PARAMS : albumId = ", albumId,
            " ,launchtvid = ", launchtvid);
      }
      throw new IVRecordIllegalArgumentException("deleteVideoHistory");
    } else {
      return (int)historyDao.deleteVideoHistory(albumId, launchtvid);
    }
  }

  /**
   * Call once only: database is null afterwards, so a second call fails on the null reference.
   */
  public void close(){
    database.close();
    database = null;
  }
}
