package com.norlelor.video.lib.share.sdk.player.tools;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.sdk.player.ISdkError;
import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.data.SourceTypes;
import com.norlelor.video.lib.share.sdk.player.events.PlayerEventListener;
import com.norlelor.video.lib.share.sdk.player.events.PlayerEventSource;

import java.lang.ref.WeakReference;

/**
 * Process-wide recorder of today's play time, saved through PlayTimeDBHelper. Player events post
 * start/stop work to a private handler thread, so DB writes run off the player callback thread and
 * in posting order. A recording span is open while startTime is not -1.
 */
public final class SingleDayPlayTimeRecorder
        implements IMediaPlayer.OnBufferChangedListener, IMediaPlayer.OnSeekChangedListener, PlayerEventListener
{
    /**
     * volatile is required for the double-checked locking in getInstance.
     */
    private static volatile SingleDayPlayTimeRecorder instance;
    
    enum DataExchangeMode
    {
        DATA_NORMAL, DATA_TVID, DATA_CHANNELID, DATA_ALBUMID;
        
        private DataExchangeMode()
        {
        }
    }
    
    
    private static String TAG = "player/SingleDayPlayTimeRecorder";
    
    /**
     * 86,400,000 ms is 24 h, the cap for any single-day total.
     */
    private final long SIGLE_DAY_TIME = 86400000;
    
    private PlayTimeDBHelper playTimeDb;
    
    private WeakReference<IVideo> videoRef;
    
    
    /**
     * Server-time millis when the open span began; -1 means no span is open.
     */
    private long startTime = -1;
    
    private boolean isRecord = true;      //是否需要记录单日播放时长
    
    /**
     * Server time of the previous query, used to notice a day change between queries while not
     * recording.
     */
    private long lastSavedTime = -1;
    
    private SourceType sourceType;
    
    private Handler handler;
    
    private SingleDayPlayTimeRecorder()
    {
        // This class never quits the thread; it lives as long as the singleton.
        HandlerThread thread = new HandlerThread("singledayplaytimerecorder");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static SingleDayPlayTimeRecorder getInstance() {
        if (instance == null) {
            synchronized (SingleDayPlayTimeRecorder.class) {
                if (instance == null) {
                    instance = new SingleDayPlayTimeRecorder();
                }
            }
        }
        
        return instance;
    }
    
    /**
     * Only the first non-null context creates the DB helper; later contexts are ignored. The
     * application context is kept so the singleton holds no Activity.
     */
    public synchronized void initialize(Context context, boolean isPlayTimeRecordEnable, SourceType sourceType)
    {
        LogUtils.d(TAG, "initialize() : context : ", context, ", isRecord : ", isPlayTimeRecordEnable);
        
        if (isPlayTimeRecordEnable != isRecord) {
            isRecord = isPlayTimeRecordEnable;
        }
        
        this.sourceType = sourceType;
        
        if (playTimeDb == null && context != null) {
            playTimeDb = new PlayTimeDBHelper(context.getApplicationContext());
        }
    }
    
    public void initializeWithDefaults(Context context)
    {
        initialize(context,true,SourceType.VOD);
    }
    
    /**
     * 获取24小时内的播放时长,如果在播放页面正在播放中，那么返回的不只是数据库保存的时长，还会包含尚未被保存的播放时长
     */
    public long getSingleDayPlayTime()
    {
        return this.queryPlayTime(DataExchangeMode.DATA_NORMAL, "");
    }
    
    /**
     * 获取当前tvid在24小时内的播放时长，如果在播放页面正在播放中，那么返回的不只是数据库保存的时长，还会包含尚未被保存的播放时长
     * @param tvId
     */
    public long getTvIdPlayTime(String tvId)
    {
        return this.queryPlayTime(DataExchangeMode.DATA_TVID, tvId);
    }
    
    /**
     * 获取当前影视类型 在24小时内的播放时长，如果在播放页面正在播放中，那么返回的不只是数据库保存的时长，还会包含尚未被保存的播放时长
     * @param channelId
     */
    public long getChannelIdPlayTime(String channelId)
    {
        return this.queryPlayTime(DataExchangeMode.DATA_CHANNELID, channelId);
    }
    
    /**
     * 获取当前的album id在24小时内的播放时长，如果在播放页面正在播放中，那么返回的不只是数据库保存的时长，还会包含尚未被保存的播放时长
     * @param albumId
     */
    public long getAlbumIdPlayTime(String albumId)
    {
        return this.queryPlayTime(DataExchangeMode.DATA_ALBUMID, albumId);
    }
    
    /**
     * If the id does not match the held video, the answer comes only from the DB, with 0 when
     * there is no DB helper. DATA_NORMAL skips the id check. Otherwise, with a span open, the
     * result includes the unsaved span and may flush it to the DB. With no span and a day change
     * since the previous query, old rows are cleared and 0 is returned. A result of -1 means no DB
     * helper or no held video.
     */
    private synchronized long queryPlayTime(DataExchangeMode dataMode, String id)
    {
        long playTime = 0;
        LogUtils.d(TAG, ">> getSingleDayPlayTime, mStartTime=", startTime, ", dataMode=", dataMode, ", id=", id);
        long currentTime = DeviceUtils.getServerTimeMillis();
        IVideo video = null;
        if (videoRef != null) {
            video = videoRef.get();
        }
        switch(dataMode)
        {
            case DATA_CHANNELID:
                if(video == null || !id.equals(String.valueOf(video.getChannelId()))) {
                    LogUtils.d(TAG, "getChannelIdSingleDayPlayTime from db");
                    return playTimeDb != null ? playTimeDb.getChannelIdSavedPlayTime(id, currentTime) : 0;
                }
                break;
            case DATA_TVID:
                if(video == null || !id.equals(video.getTvId()))
                {
                    LogUtils.d(TAG, "getTvIdSingleDayPlayTime from db");
                    return playTimeDb != null ? playTimeDb.getLastPlayTime(id, currentTime) : 0;
                }
                break;
                
            case DATA_ALBUMID:
                if(video == null || !id.equals(video.getAlbumId()))
                {
                    LogUtils.d(TAG, "getAlbumIdSingleDayPlayTime from db");
                    return playTimeDb != null ? playTimeDb.getAlbumIdSavedPlayTime(id, currentTime) : 0;
                }
                break;
        }
        
        // 没有正在播放的，获取的就是缓存的数据
        if (startTime == -1) {
            // lastSavedTime > 0 keeps the first query after start-up from clearing data.
            if (lastSavedTime > 0 && !TimeUtils.isTimeStampTheSameDay(lastSavedTime, currentTime)) {
                if (playTimeDb != null) {
                    playTimeDb.clearOldData(currentTime);
                }
                LogUtils.d(TAG, "getSingleDayPlayTime, clear local saved playtime, "
                    + "lastGetSavedSingleDayPlayTimeTimeStamp=", lastSavedTime, ", currentTime=",
                    currentTime);
            } else {
                playTime = getSavedPlayTime(dataMode, currentTime);
            }
            
            
        } else {
            playTime = getCalculatedPlayTime(dataMode);
        }
        // Reached only for DATA_NORMAL or the held video's own id; DB-only lookups leave it
        // unchanged.
        lastSavedTime = currentTime;
        
        
        LogUtils.d(TAG, "<< getSingleDayPlayTime, return playTime=", playTime);
        
        
        return playTime;
    }
    
    /**
     * 保存"截止到参数对应时间"的播放时长
     * 
     * @param saveTime
     */
    private void savePlayTime(long saveTime)
    {
        long playTime;
        
        IVideo video = null;

        if (videoRef != null) {
            video = videoRef.get();
        }
        if(video == null) {
            LogUtils.d(TAG, "savePlayTime  video is null");
            return;
        }

        if (TimeUtils.isTimeStampTheSameDay(startTime, saveTime)) {
            // 待保存的时长=本次最新计算时长+已保存的时长
            playTime = saveTime - startTime
                + getSavedPlayTime(DataExchangeMode.DATA_TVID, saveTime);
            if (playTime > SIGLE_DAY_TIME) {
                playTime = SIGLE_DAY_TIME;
            }
        } else {
            // 本次最新时长在已经跨天，重置已保存的时长数据
            if(playTimeDb != null) {
                playTimeDb.clearOldData(saveTime);
            }
            playTime = saveTime - TimeUtils.getDayStartTimeStamp(saveTime);
        }

        LogUtils.d(TAG, ">> savePlayTime, playTime=", playTime, ", saveTime=", saveTime);
        if(playTimeDb != null) {
            ContentValues values = new ContentValues();
            values.put("tvid", video.getTvId());
            values.put("channelid", String.valueOf(video.getChannelId()));
            values.put("albumid", video.getAlbumId());
            values.put("playtime", playTime);
            values.put("timestamp", saveTime);
    
            // One row per tvId: update it if it exists, otherwise insert.
            if(playTimeDb.hasRecord(video.getTvId())) {
                playTimeDb.update(values, video.getTvId());
            } else {
                playTimeDb.insert(values);
            }
        }
    }
    
    /**
     * Returns -1 when there is no DB helper, or when a per-video mode has no held video.
     * DATA_NORMAL needs no video. The default branch is reached only if a mode is added.
     */
    private long getSavedPlayTime(DataExchangeMode mode, long currentTime)
    {
        long savedPlayTime = -1;
        IVideo video = null;
        
        if (videoRef != null) {
            video = videoRef.get();
        }
        
        if (playTimeDb == null) {
            LogUtils.d(TAG, "getSavedPlayTime  db is null");
            return savedPlayTime;
        }
        
        switch (mode) {
            case DATA_CHANNELID:
                
                savedPlayTime = (video != null) ? playTimeDb.getChannelIdSavedPlayTime(String.valueOf(video.getChannelId()), currentTime)
                    : -1;
                break;
                
            case DATA_TVID:
                
                savedPlayTime = (video != null) ?  playTimeDb.getLastPlayTime(video.getTvId(), currentTime) : -1;
                break;
                
            case DATA_ALBUMID:
                savedPlayTime = (video != null) ? playTimeDb.getAlbumIdSavedPlayTime(video.getAlbumId(), currentTime)
                        : -1;
                break;

            case DATA_NORMAL:
                savedPlayTime = playTimeDb.getSavedPlayTime(currentTime);
                break;
                
            default:
                savedPlayTime = 0;
                
                break;
        }
        LogUtils.d(TAG, "getSavedPlayTime, savedPlayTime=", savedPlayTime);
        
        return savedPlayTime;
    }
    
    private synchronized void startRecord()
    {
        if (isNeedToRecord() && startTime == -1) {
            startTime = DeviceUtils.getServerTimeMillis();
            LogUtils.d(TAG, "startRecord(), mStartTime=" + startTime);
        }
    }
    
    /**
     * Fails when no span is open (startTime -1) or the server clock has moved behind the span
     * start.
     */
    private boolean isTimeInRange(long timeStart, long timeEnd)
    {
        return timeStart >= 0 && timeEnd >= 0 && timeStart <= timeEnd;
    }
    
    /**
     * Returns -1 when recording is not needed or the span is invalid. An invalid span is dropped
     * without saving.
     */
    private long getCalculatedPlayTime(DataExchangeMode mode)
    {
        long lastPlayTime = -1;
        if (isNeedToRecord()) {
            long currentTime = DeviceUtils.getServerTimeMillis();
            
            if (isTimeInRange(startTime, currentTime)) {
                // 获取"截止到当前最新时间"的播放时长
                if (TimeUtils.isTimeStampTheSameDay(startTime, currentTime)) {
                    // 虚拟的最新时长（含已保存和本次未保存但计算得到）
                    long virtualCurrentTime = currentTime - startTime
                        + getSavedPlayTime(mode, currentTime);
                    // 超过24小时的虚拟时长以24小时为获取的结果值
                    lastPlayTime = virtualCurrentTime <= SIGLE_DAY_TIME ? virtualCurrentTime
                        : SIGLE_DAY_TIME;
                } else {
                    // 和开始记录的时间不是同一天，那么返回一个当前时间与当天0点的时间差
                    lastPlayTime = currentTime - TimeUtils.getDayStartTimeStamp(currentTime);
                }

                // Queries within 10,000 ms of the span start do not write. Longer spans are saved
                // and restarted one millisecond later, so the saved instant is not counted again.
                if (currentTime - startTime > 10000) {
                    savePlayTime(currentTime);
                    
                    startTime = currentTime + 1;
                }
                
                LogUtils.d(TAG, "getCalculateRecordAndSaved(), ", lastPlayTime);
            } else {
                LogUtils.d(TAG, "checkTimeValidity fail, mStartTime=", startTime, ", currentTime=", currentTime);
                startTime = -1;
            }
        }
        return lastPlayTime;
    }
    
    /**
     * Saves the open span up to now and closes it. With no open span only the reset happens. When
     * recording is not needed, startTime is left untouched.
     */
    private synchronized void stopRecord()
    {
        if (isNeedToRecord()) {
            long currentTime = DeviceUtils.getServerTimeMillis();
            
            if (isTimeInRange(startTime, currentTime)) {
                savePlayTime(currentTime);
                startTime = -1;
                
            } else {
                LogUtils.d(TAG, "checkTimeValidity fail, mStartTime=", startTime, ", currentTime=", currentTime);
                startTime = -1;
            }
        }
    }
    
    /**
     * Requires the held video to still be reachable, recording enabled, and a source type that is
     * not carousel, live or push.
     */
    private boolean isNeedToRecord()
    {
        boolean isNeedToRecord = false;
        
        IVideo video = null;
        
        if (videoRef != null) {
            video = videoRef.get();
        }
        
        if (video == null) {
            LogUtils.d(TAG, "isNeedToRecord  video is null");
        } else {
            //如果isRecord=true，通过type来记录，否则默认都不记录时长
            isNeedToRecord = isRecord && (sourceType != SourceType.CAROUSEL) 
                             && (sourceType != SourceType.LIVE) && !SourceTypes.isPush(sourceType);
            LogUtils.d(TAG, "isNeedToRecord() " + isNeedToRecord);
        }
        
        return isNeedToRecord;
    }

    /**
     * Events that resume playback open a span: seek progress, play state change, resume, seek
     * completed and buffer end.
     */
    @Override
    public void onSeekProgress(PlayerEventSource source,
            IVideo video, int progress) {
        
        handler.post(new Runnable() {
            
            @Override
            public void run() {

                startRecord();
            }
        });
        
    }

    @Override
    public void onVideoReleased(PlayerEventSource source,
            IVideo video) {
        
        
    }

    @Override
    public void onVideoPaused(PlayerEventSource source,
            IVideo video) {
        
    }

    @Override
    public void onBufferUpdated(PlayerEventSource source,
            IVideo video, int percent, boolean buffering) {
        // Closes the span whatever the buffering flag says; buffer update, switch, error, stop,
        // completion, ad start, seek start and buffer start all close it.
        handler.post(new Runnable() {
            
            @Override
            public void run() {

                stopRecord();
            }
        });
        
    }

    @Override
    public void onVideoSwitched(PlayerEventSource source,
            IVideo video) {
        
        handler.post(new Runnable() {
            
            @Override
            public void run() {

                stopRecord();
            }
        });
        
    }

    @Override
    public boolean onErrorOccurred(PlayerEventSource source,
            IVideo video, ISdkError error) {
        
        
        handler.post(new Runnable() {
            
            @Override
            public void run() {

                stopRecord();
            }
        });
        
        return false;
    }

    @Override
    public void onVideoStopped(PlayerEventSource source,
            IVideo video) {


        handler.post(new Runnable() {
            
            @Override
            public void run() {

                stopRecord();
            }
        });
        
        
    }

    @Override
    public void onVideoStarted(PlayerEventSource source,
            IVideo video) {
        
        
    }

    @Override
    public void onVideoPrepared(PlayerEventSource source, IVideo video) {
        // Set on the calling thread, not posted like start/stop. It takes the source's data
        // source, not the video argument. The weak reference keeps the video collectable; once it
        // is gone, recording stops and queries fall back to the DB.
        videoRef = new WeakReference<IVideo>((IVideo)source.getDataSource());
        
    }

    @Override
    public void onVideoCompleted(PlayerEventSource source,
            IVideo video) {
        
        handler.post(new Runnable() {
            
            @Override
            public void run() {

                stopRecord();
            }
        });
        
    }

    @Override
    public void onPlayStateChanged(PlayerEventSource source,
            IVideo video, boolean isPlay) {
        
            handler.post(new Runnable() {
            
            @Override
            public void run() {

                startRecord();
            }
        });
        
    }

    @Override
    public void onAdStarted(PlayerEventSource source,
            IVideo video) {
        
        handler.post(new Runnable() {
            
            @Override
            public void run() {

                stopRecord();
            }
        });
        
        
    }

    @Override
    public void onVideoResumed(PlayerEventSource source,
            IVideo video) {
        
        
        handler.post(new Runnable() {
            
            @Override
            public void run() {

                startRecord();
            }
        });
    }

    @Override
    public void onSeekCompleted(IMediaPlayer player,
            IMedia media, int pos) {
        
        LogUtils.d(TAG, "onSeekCompleted() pos: " + pos);
        
        handler.post(new Runnable() {
            @Override
            public void run() {
                startRecord();
            }
        });
    }

    @Override
    public void onSeekStarted(IMediaPlayer player, IMedia media, int pos) {
        
        LogUtils.d(TAG, "onSeekStarted()  pos: " + pos);
        
        handler.post(new Runnable() {
            @Override
            public void run() {
                stopRecord();
            }
        });
    }

    @Override
    public void onBufferStarted(IMediaPlayer player,
            IMedia media) {
        LogUtils.d(TAG, "onBufferStarted()");
        
        handler.post(new Runnable() {
            @Override
            public void run() {
                stopRecord();
            }
        });
        
    }

    @Override
    public void onBufferEnd(IMediaPlayer player, IMedia media) {
        LogUtils.d(TAG, "onBufferEnd()");
        
        handler.post(new Runnable() {
            @Override
            public void run() {
                startRecord();
            }
        });
        
    }

}
