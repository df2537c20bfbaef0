package com.norlelor.video.player.feature.interact.recorder;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.player.feature.interact.recorder.data.IVHistoryBlockInfo;
import com.norlelor.video.player.feature.interact.recorder.data.IVPlayBackHistoryBean;
import com.norlelor.video.player.feature.interact.recorder.data.IVStoryLineBlockBean;
import com.norlelor.video.player.feature.interact.recorder.exception.IVRecordBaseException;
import com.norlelor.video.player.feature.interact.recorder.exception.IVRecordIllegalArgumentException;

import java.util.ArrayList;

/**
 * Repository that runs every database call on its own worker thread. Each public request becomes a
 * work message whose obj holds the caller's callback. The result comes back in a notify message
 * that reuses the same obj.
 */
public class IVHistoryRecorder implements IVRecordRepository
{
    /**
     * The hash suffix tells apart the logs of several recorder instances.
     */
    private final String logTag = "IVHistoryRecorder@" + Integer.toHexString(
            hashCode());

    // Thread for data working
    private HandlerThread workThread;
    private Handler workHandler;
    // Schedule message to main thread
    private Handler notifyHandler;

    private Context context;
    private IVDaoHelper playbackDao;
    private SQLiteOpenHelper  dbHelper;

    private static final String DB_NAME = "ivrecorder.db";

    /**
     * The order matters: initDao2 needs dbHelper, so the handlers and the helper must exist first.
     * getWritableDatabase runs on the constructing thread, so any create or upgrade of the file
     * happens there and not on the worker thread.
     */
    public IVHistoryRecorder() {
        initHandlers();
        initDatabase();
        initDao2();
    }

    private void initHandlers() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, ">>initHandler");
        }
        workThread = new HandlerThread("IVHistoryRecorder_workthread");
        workThread.start();
        // getLooper waits until the thread's looper exists, so start must be called before it.
        workHandler = new IVRecorderWorkHandler(workThread.getLooper());

        // Results from the notify paths are delivered on the main looper, whatever thread made the
        // request.
        notifyHandler = new IVRecorderNotifyHandler(Looper.getMainLooper());
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "<<initHandler");
        }
    }

    private void initDatabase() {
        context = AppRuntimeEnv.get().getApplicationContext();
        // Version 2. An existing file at version 1 or below is dropped and rebuilt by the helper's
        // onUpgrade.
        dbHelper = new IVRecorderSqliteHelper(context, DB_NAME,
                2);
     }

    private void initDao2() {
        SQLiteDatabase database;
        if (dbHelper == null) {
            throw new IllegalStateException("Error get Writable Database in initDao()");
        }
        database = dbHelper.getWritableDatabase();

        if (database == null || !database.isOpen()) {
            return;
        }
        playbackDao = new IVDaoHelper(database);
    }

    @Override
    public void saveBlockInfo(IVHistoryBlockInfo blockInfo, String launchVideoScriptUrl,
            DataCallback callback) {

        // The callback is the only way a result comes back, so a null one is rejected before
        // anything is queued. Every notify method relies on this and calls it without a check.
        if (callback == null) {
            throw new IVRecordIllegalArgumentException("null callback");
        }

        // Arguments go in the bundle and the callback in obj. The worker reads them back with the
        // same string keys, so the keys on both sides must stay in step.
        Message message = workHandler.obtainMessage(2003);

        Bundle bundle = new Bundle();
        bundle.putParcelable("playback_block_info", blockInfo);
        bundle.putString("launchvideo_script_url", launchVideoScriptUrl);
        message.setData(bundle);
        message.obj = callback;

        sendMessage(message);
    }

    private void handleSaveVideoHistoryMessage(Message message) {

        Bundle msgData = message.getData();
        IVHistoryBlockInfo blockInfo = msgData.getParcelable("playback_block_info");
        String launchVideoScriptUrl = msgData.getString("launchvideo_script_url");

        // This starting value is always replaced, either by the dao result or by the exception's
        // category. Only IVRecordBaseException is caught, so any other exception escapes on the
        // worker thread.
        int operationCode = 200;
        try {
            operationCode = playbackDao.setPlaybackHistory(blockInfo, launchVideoScriptUrl);
        } catch (IVRecordBaseException exception) {
            if (LogUtils.mIsDebug) {
                LogUtils.d(logTag, "exception in handleSaveVideoHistoryMessage:", exception);
            }
            operationCode = exception.getCategory();
        }
        sendSaveVideoHistoryResult(operationCode, message);
    }

    private void sendSaveVideoHistoryResult(int operationCode, Message message) {

        // The notify message keeps the same callback object and carries the code in arg1. On the
        // main thread, 200 goes to onSuccess and any other code goes to onResult.
        Message notifyMsg = notifyHandler.obtainMessage(2004,
                message.obj);
        notifyMsg.arg1 = operationCode;
        sendMessage(notifyMsg);
    }

    private void notifySaveVideoHistoryResult(Message notifyMsg) {

        DataCallback callback = (DataCallback) notifyMsg.obj;
        if (callback == null) {
            if (LogUtils.mIsDebug) {
                LogUtils.d(logTag, "notifySaveVideoHistoryResult null callback");
            }
            return;
        }
        if (notifyMsg.arg1 == 200) {
            callback.onSuccess(null);
        }
        else {
            callback.onResult(notifyMsg.arg1, null);
        }
    }

    // *****************
    // Operation of STORYLINE (save node)
    // ******************

    @Override
    public void updateBlockInfo(IVHistoryBlockInfo blockInfo, String preBlockId,
            DataCallback callback) {

        if (callback == null) {
            throw new IVRecordIllegalArgumentException("null callback");
        }

        Message message = workHandler.obtainMessage(2001);
        Bundle bundle = new Bundle();
        bundle.putParcelable("playback_block_info", blockInfo);
        bundle.putString("pre_playblock_id", preBlockId);

        message.setData(bundle);
        message.obj = callback;

        sendMessage(message);
    }

    private void handleSaveStoryLineNodeMessage(Message message) {
        Bundle bundle = message.getData();
        IVHistoryBlockInfo blockInfo = bundle.getParcelable("playback_block_info");

        String preBlockId = bundle.getString("pre_playblock_id");

        int operationCode = 200;
        try {
            operationCode = playbackDao.saveStoryLineCurrentNode(blockInfo, preBlockId);
        } catch (IVRecordBaseException exception) {
            if (LogUtils.mIsDebug) {
                LogUtils.d(logTag, "exception in saveStoryLineNodeAsync:", exception);
            }
            operationCode = exception.getCategory();
        }
        // the result is delivered through the save-video-history notify message
        sendSaveVideoHistoryResult(operationCode, message);
    }

    private void notifySaveStoryLineNodeResult(Message notifyMsg) {

        DataCallback callback = (DataCallback) notifyMsg.obj;
        if (callback == null) {
            if (LogUtils.mIsDebug) {
                LogUtils.d(logTag, "notifySaveStoryLineNodeResult null callback");
            }
            return;
        }
        if (notifyMsg.arg1 == 200) {
            callback.onSuccess(null);
        } else {
            callback.onResult(notifyMsg.arg1, null);
        }
    }

    // *****************
    // Operation of BLOCKS
    // ******************

    @Override
    public void queryPlaybackHistory(String albumId, String launchTvid, DataCallback callback)
    {
        if (callback == null) {
            throw new IVRecordIllegalArgumentException("null callback");
        }

        // A 4003 work message is answered by a 4004 notify message that carries the history bean.
        Message message = workHandler.obtainMessage(4003);
        final Bundle msgData = new Bundle();
        msgData.putString("albumId", albumId);
        msgData.putString("playback_film_launchtvid", launchTvid);
        message.setData(msgData);
        message.obj = callback;

        sendMessage(message);
    }

    private void handleGetVideoHistoryMessage(Message message)
    {
        Bundle bundle = message.getData();
        String albumId = bundle.getString("albumId");
        String launchTvid = bundle.getString("playback_film_launchtvid");

        IVPlayBackHistoryBean result = null;
        int operationCode = 200;
        try {
            result = playbackDao.getPlaybackHistory(albumId, launchTvid);
        } catch (IVRecordBaseException exception) {
            if (LogUtils.mIsDebug) {
                LogUtils.d(logTag, "exception in getVideoHistoryAsync:", exception);
            }
            operationCode = exception.getCategory();
        }

        sendGetVideoHistoryResult(operationCode, result, message);
    }

    private void sendGetVideoHistoryResult(int operationCode, IVPlayBackHistoryBean result,
            Message workMsg) {

        Message notifyMsg = notifyHandler.obtainMessage(4004,
                workMsg.obj);
        notifyMsg.arg1 = operationCode;
        final Bundle msgData = new Bundle();
        // On failure result is null and is still stored, so the main-thread side reads null back
        // under the same key.
        msgData.putParcelable("playback_history_bean", result);
        notifyMsg.setData(msgData);
        sendMessage(notifyMsg);
    }

    /**
     * No null check on the callback here, because queryPlaybackHistory refuses null callbacks
     * before queueing.
     */
    private void notifyGetVideoHistoryResult(Message notifyMsg) {

        // callback upon UI thread
        IVPlayBackHistoryBean result = (IVPlayBackHistoryBean) notifyMsg.getData()
                .getParcelable("playback_history_bean");
        DataCallback callback = (DataCallback) (notifyMsg.obj);
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "notifyGetVideoHistory code = ", notifyMsg.arg1, " Result = ",
                    "" + result);
        }
        if (notifyMsg.arg1 == 200) {
            callback.onSuccess(result);
        } else {
            callback.onResult(notifyMsg.arg1, null);
        }
    }

    /**
     * Runs the query and calls the callback on the worker thread itself, without going through the
     * main looper.
     */
    private void handleGetVideoHistoryDirectlyMessage(Message message)
    {
        Bundle bundle = message.getData();
        String albumId = bundle.getString("albumId");
        String launchTvid = bundle.getString("playback_film_launchtvid");

        int operationCode = 200;
        IVPlayBackHistoryBean result = null;
        try {
            result = playbackDao.getPlaybackHistory(albumId, launchTvid);
        } catch (IVRecordBaseException exception) {
            if (LogUtils.mIsDebug) {
                LogUtils.d(logTag, "exception in getVideoHistoryAsyncWorkthreadDirectly:",
                        exception);
            }
            operationCode = exception.getCategory();
        }
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "notifyGetVideoHistoryWorkthreadDirectly code = ",
                    message.arg1, " Result = ", "" + result);
        }
        DataCallback callback = (DataCallback) message.obj;

        if (operationCode == 200) {
            callback.onSuccess(result);
        } else {
            callback.onResult(message.arg1, null);
        }
    }

    // *****************
    // Operation of STORYLINE (get active storyline)
    // ******************

    @Override
    public void queryStoryLineBlocks(String albumId, final String launchTvid,
            DataCallback callback) {

        if (callback == null) {
            throw new IVRecordIllegalArgumentException("null callback");
        }

        Message message = workHandler.
                obtainMessage(4001);

        final Bundle msgData = new Bundle();
        msgData.putString("albumId", albumId);
        msgData.putString("playback_film_launchtvid", launchTvid);
        message.setData(msgData);
        message.obj = callback;

        sendMessage(message);
    }

    private void handleGetActiveStoryLineMessage(Message message) {

        Bundle bundle = message.getData();
        String albumId = bundle.getString("albumId");
        String launchTvid = bundle.getString("playback_film_launchtvid");

        // Stays null when the dao throws. The list is then put in the bundle as null and handed to
        // the failure branch.
        ArrayList<IVStoryLineBlockBean> result = null;
        int operationCode = 200;
        try {
            result = playbackDao.getStoryLineActivePath(albumId, launchTvid);
        } catch (IVRecordBaseException exception) {
            if (LogUtils.mIsDebug) {
                LogUtils.d(logTag, "exception in getActiveStoryLineAsync:", exception);
            }
            operationCode = exception.getCategory();
        }
        sendGetActiveStoryLineResult(operationCode, result, message);
    }

    private void sendGetActiveStoryLineResult(int operationCode,
            ArrayList<IVStoryLineBlockBean> result, Message workMsg) {

        Message notifyMsg = notifyHandler.obtainMessage(4002, workMsg.obj);
        notifyMsg.arg1 = operationCode;

        final Bundle msgData = new Bundle();
        msgData.putParcelableArrayList("storyline_list", result);
        notifyMsg.setData(msgData);

        sendMessage(notifyMsg);
    }

    private void notifyGetActiveStoryLineResult(Message notifyMsg) {
        // callback upon UI thread
        ArrayList<IVStoryLineBlockBean> result = notifyMsg.getData().getParcelableArrayList(
                "storyline_list");

        DataCallback callback = (DataCallback) (notifyMsg.obj);
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "notifyGetActiveStoryLine code = ", notifyMsg.arg1, " Result = ",
                    "" + result);
        }

        if (notifyMsg.arg1 == 200) {
            callback.onSuccess(result);
        } else {
            callback.onResult(notifyMsg.arg1, null);
        }
    }

    // *****************
    // Operation of BLOCKS delete
    // ******************

    @Override
    public void deleteVideoHistory(String albumId, String launchTvid, DataCallback callback) {

        if (callback == null) {
            throw new IVRecordIllegalArgumentException("null callback");
        }

        Message message = workHandler.obtainMessage(6001);
        final Bundle msgData = new Bundle();
        msgData.putString("albumId", albumId);
        msgData.putString("playback_film_launchtvid", launchTvid);
        message.setData(msgData);
        message.obj = callback;

        sendMessage(message);
    }

    private void handleDeleteStoryLineMessage(Message message) {

        Bundle bundle = message.getData();
        String albumId = bundle.getString("albumId");
        String launchTvid = bundle.getString("playback_film_launchtvid");

        int operationCode = 200;
        try {
            operationCode = playbackDao.deleteStoryline(albumId, launchTvid);
        } catch (IVRecordBaseException exception) {
            if (LogUtils.mIsDebug) {
                LogUtils.d(logTag, "exception in handleDoDeleteStoryLineMessage:", exception);
            }
            operationCode = exception.getCategory();
        }

        sendDeleteStoryLineResult(operationCode, message);
    }

    private void sendDeleteStoryLineResult(int operationCode, Message workMsg) {

        Message notifyMsg = notifyHandler.obtainMessage(6002,
                workMsg.obj);
        notifyMsg.arg1 = operationCode;
        Bundle msgData = new Bundle();
        notifyMsg.setData(msgData);
        sendMessage(notifyMsg);
    }

    private void notifyDeleteStoryLineResult(Message notifyMsg) {

        Bundle msgData = notifyMsg.getData();
        DataCallback callback = (DataCallback) notifyMsg.obj;
        if (notifyMsg.arg1 == 200) {
            callback.onSuccess(null);
        }
        else {
            callback.onResult(notifyMsg.arg1, null);
        }
    }

    @Override
    public void deleteHistory(String albumId, String launchTvid, DataCallback callback) {

        if (callback == null) {
            throw new IVRecordIllegalArgumentException("null callback");
        }

        Message message = workHandler.obtainMessage(6003);
        final Bundle msgData = new Bundle();
        msgData.putString("albumId", albumId);
        msgData.putString("playback_film_launchtvid", launchTvid);
        message.setData(msgData);
        message.obj = callback;

        sendMessage(message);
    }

    private void handleDeleteVideoHistoryMessage(Message message) {
        Bundle bundle = message.getData();
        String albumId = bundle.getString("albumId");
        String launchTvid = bundle.getString("playback_film_launchtvid");

        int operationCode = 200;
        try {
            operationCode = playbackDao.deleteVideoHistory(albumId, launchTvid);

        } catch (IVRecordBaseException exception) {
            if (LogUtils.mIsDebug) {
                LogUtils.d(logTag, "exception in deleteVideoHistoryAsync:", exception);
            }
            operationCode = exception.getCategory();
        }
        sendDeleteVideoHistoryResult(operationCode, message);
    }

    private void sendDeleteVideoHistoryResult(int operationCode, Message workMsg) {

        Message notifyMsg = notifyHandler.obtainMessage(6004,
                workMsg.obj);
        notifyMsg.arg1 = operationCode;
        final Bundle msgData = new Bundle();
        notifyMsg.setData(msgData);
        sendMessage(notifyMsg);
    }

    private void notifyDeleteVideoHistoryResult(Message notifyMsg) {

        Bundle msgData = notifyMsg.getData();
        DataCallback callback = (DataCallback) notifyMsg.obj;
        if (notifyMsg.arg1 == 200) {
            callback.onSuccess(null);
        }
        else {
            callback.onResult(notifyMsg.arg1, null);
        }
    }

    /**
     * Every message is obtained from its target handler, so sendToTarget routes it to the worker
     * or the main thread chosen at obtain time.
     */
    private void sendMessage(Message message)
    {
        message.sendToTarget();
    }

    /**
     * Release the recorder: drops pending messages, stops the work thread
     * and closes the dao.
     */
    void release() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, ">>release");
        }
        // remove all callbacks and messages on pending queue
        workHandler.removeCallbacksAndMessages(null);
        // Queued notify messages are dropped too, so callbacks for requests already processed but
        // not yet delivered are never called.
        notifyHandler.removeCallbacksAndMessages(null);
        // stop the work thread
        if (Build.VERSION.SDK_INT >= 18) {
            // quitSafely (API 18 and above) lets messages already due finish before the looper
            // stops, while quit stops at once. Both queues were cleared just above.
            workThread.quitSafely();
        } else {
            workThread.quit();
        }
        // close database
        playbackDao.close();
    }

    /**
     * Message Handler works for IO in separate workThread
     */
    private class IVRecorderWorkHandler extends Handler {
        private IVRecorderWorkHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (LogUtils.mIsDebug) {
                LogUtils.d(logTag, "IVRecorderWorkHandler msg.what = ", msg.what);
            }
            // Each code maps to one worker-side handler. Codes not listed here are ignored
            // silently.
            switch (msg.what) {
                case 2003:
                    handleSaveVideoHistoryMessage(msg);
                    break;

                case 2001:
                    handleSaveStoryLineNodeMessage(msg);
                    break;

                case 4003:
                    handleGetVideoHistoryMessage(msg);
                    break;

                case 4005:
                    handleGetVideoHistoryDirectlyMessage(msg);
                    break;

                case 4001:
                    handleGetActiveStoryLineMessage(msg);
                    break;

                case 6001:
                    handleDeleteStoryLineMessage(msg);
                    break;

                case 6003:
                    handleDeleteVideoHistoryMessage(msg);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Message Handler works for wakeup callback in UI thread
     */
    private class IVRecorderNotifyHandler extends Handler {
        public IVRecorderNotifyHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (LogUtils.mIsDebug) {
                LogUtils.d(logTag, "IVRecorderNotifyHandler msg.what = ", msg.what);
            }
            // Main-thread side. A reply code is its request code plus one, for example 4001 is
            // answered by 4002 and 6003 by 6004.
            switch (msg.what) {
                case 2004:
                    notifySaveVideoHistoryResult(msg);
                    break;

                case 2002:
                    notifySaveStoryLineNodeResult(msg);
                    break;

                case 4004:
                    notifyGetVideoHistoryResult(msg);
                    break;

                case 4002:
                    notifyGetActiveStoryLineResult(msg);
                    break;

                case 6002:
                    notifyDeleteStoryLineResult(msg);
                    break;

                case 6004:
                    notifyDeleteVideoHistoryResult(msg);
                    break;

                default:
                    break;
            }

        }
    }

}
