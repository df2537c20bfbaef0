package com.norvabex.player.nativemediaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.norvabex.player.mctoplayer.IMctoPlayerHandler;
import com.norvabex.player.mctoplayer.MctoPlayerAppInfo;
import com.norvabex.player.mctoplayer.MctoPlayerAudioTrackLanguage;
import com.norvabex.player.mctoplayer.MctoPlayerError;
import com.norvabex.player.mctoplayer.MctoPlayerMovieParams;
import com.norvabex.player.mctoplayer.MctoPlayerUserInfo;
import com.norvabex.player.mctoplayer.MctoPlayerVideoInfo;
import com.norvabex.player.mctoplayer.MctoPlayerVideostream;

/**
 * Stand-in for the native media player engine (outside this project). It decodes nothing: it takes
 * a movie, reports it prepared, plays it on the main looper's clock for MOVIE_MILLIS, reports its
 * progress through GetTime, and its completion; a movie with neither tv id nor file name fails
 * with an error. States are bit flags: STATE_IDLE 1, STATE_PREPARING 2, STATE_PREPARED 4,
 * STATE_PAUSED 8, STATE_PLAYING 16, STATE_STOPPED 32, STATE_ERROR 64, STATE_COMPLETED 128.
 */
public class NativeMediaPlayerBridge {
    public static final long MOVIE_MILLIS = 60000L;
    private static final int STATE_IDLE = 1;
    private static final int STATE_PREPARING = 2;
    private static final int STATE_PREPARED = 4;
    private static final int STATE_PAUSED = 8;
    private static final int STATE_PLAYING = 16;
    private static final int STATE_STOPPED = 32;
    private static final int STATE_ERROR = 64;
    private static final int STATE_COMPLETED = 128;
    private static final long PREPARE_MILLIS = 100L;
    private static final long TICK_MILLIS = 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long nativePlayer;
    private IMctoPlayerHandler playerHandler;
    private MctoPlayerMovieParams movie;
    private MctoPlayerMovieParams nextMovie;
    private MctoPlayerError error;
    private int state = STATE_IDLE;
    private long position;
    private long playingSince;
    private boolean startWhenPrepared;
    private int videoScale;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (state == STATE_PLAYING) {
                if (GetTime() >= MOVIE_MILLIS) {
                    position = MOVIE_MILLIS;
                    setState(STATE_COMPLETED);
                } else {
                    handler.postDelayed(this, TICK_MILLIS);
                }
            }
        }
    };

    public NativeMediaPlayerBridge(long nativePlayer) {
        this.nativePlayer = nativePlayer;
    }

    public synchronized boolean Initialize(MctoPlayerAppInfo appInfo, Context context) {
        playerHandler = appInfo != null ? appInfo.handler : null;
        return true;
    }

    public synchronized long PrepareMovie(MctoPlayerMovieParams params) {
        handler.removeCallbacksAndMessages(null);
        movie = params;
        position = params.start_time > 0 ? Math.min(params.start_time, MOVIE_MILLIS) : 0L;
        startWhenPrepared = false;
        setState(STATE_PREPARING);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onPrepareDone();
            }
        }, PREPARE_MILLIS);
        return nativePlayer;
    }

    private synchronized void onPrepareDone() {
        if (state != STATE_PREPARING) {
            return;
        }
        if (isEmpty(movie.tvid) && isEmpty(movie.filename)) {
            error = new MctoPlayerError();
            error.business = 1;
            error.type = 1;
            error.details = "no tv id and no file name";
            setState(STATE_ERROR);
            if (playerHandler != null) {
                playerHandler.OnError(error);
            }
            return;
        }
        setState(STATE_PREPARED);
        if (playerHandler != null) {
            playerHandler.OnPrepared();
        }
        if (startWhenPrepared) {
            Start();
        }
    }

    public synchronized long SetNextMovie(MctoPlayerMovieParams params) {
        nextMovie = params;
        return nativePlayer;
    }

    public synchronized boolean StartNextMovie() {
        if (nextMovie == null) {
            return false;
        }
        MctoPlayerMovieParams next = nextMovie;
        nextMovie = null;
        PrepareMovie(next);
        startWhenPrepared = true;
        return true;
    }

    public synchronized void Start() {
        if (state == STATE_PREPARING) {
            startWhenPrepared = true;
        } else if (state == STATE_PREPARED || state == STATE_PAUSED) {
            playingSince = SystemClock.uptimeMillis();
            setState(STATE_PLAYING);
            if (playerHandler != null) {
                playerHandler.OnStart();
            }
            handler.postDelayed(tick, TICK_MILLIS);
        }
    }

    public synchronized void Pause() {
        if (state == STATE_PLAYING) {
            position = GetTime();
            handler.removeCallbacks(tick);
            setState(STATE_PAUSED);
        }
    }

    public synchronized void Resume() {
        if (state == STATE_PAUSED) {
            Start();
        }
    }

    public synchronized void Stop() {
        handler.removeCallbacksAndMessages(null);
        if (state != STATE_IDLE) {
            position = GetTime();
            setState(STATE_STOPPED);
        }
    }

    public synchronized void SeekTo(long pos) {
        long target = Math.max(0L, Math.min(pos, MOVIE_MILLIS));
        position = target;
        playingSince = SystemClock.uptimeMillis();
        if (playerHandler != null) {
            playerHandler.OnSeekSuccess(target);
        }
    }

    public synchronized void Release() {
        handler.removeCallbacksAndMessages(null);
        state = STATE_IDLE;
        movie = null;
        nextMovie = null;
        playerHandler = null;
    }

    public synchronized void Retry() {
        if (movie != null && (state == STATE_ERROR || state == STATE_STOPPED)) {
            boolean start = true;
            PrepareMovie(movie);
            startWhenPrepared = start;
        }
    }

    public synchronized void Wakeup() {
        Resume();
    }

    public synchronized void Sleep() {
        Pause();
    }

    public void ResumeLoad() {
    }

    public void PauseLoad() {
    }

    public void Login(MctoPlayerUserInfo userInfo) {
    }

    public void Logout() {
    }

    public synchronized long GetTime() {
        if (state == STATE_PLAYING) {
            return Math.min(MOVIE_MILLIS, position + SystemClock.uptimeMillis() - playingSince);
        }
        return position;
    }

    public synchronized long GetDuration() {
        return movie != null ? MOVIE_MILLIS : 0L;
    }

    public synchronized int GetState() {
        return state;
    }

    public synchronized int GetEndStateReason() {
        return state == STATE_ERROR ? 1 : 0;
    }

    public synchronized MctoPlayerError GetErrorCode() {
        return error;
    }

    public boolean GetWaiting() {
        return false;
    }

    public int GetBufferLength() {
        return 0;
    }

    public int GetADCountDown() {
        return 0;
    }

    public synchronized int GetCurrentBitStream() {
        MctoPlayerMovieParams current = movie;
        return current != null && current.player_movie_setting != null && current.player_movie_setting.bitstream != null
                ? current.player_movie_setting.bitstream.bitstream : 0;
    }

    public synchronized MctoPlayerVideostream[] GetBitStreams(MctoPlayerAudioTrackLanguage audio) {
        MctoPlayerMovieParams current = movie;
        if (current != null && current.player_movie_setting != null && current.player_movie_setting.bitstream != null) {
            return new MctoPlayerVideostream[]{current.player_movie_setting.bitstream};
        }
        return new MctoPlayerVideostream[0];
    }

    public synchronized MctoPlayerAudioTrackLanguage[] GetAudioTracks() {
        MctoPlayerAudioTrackLanguage track = GetCurrentAudioTrack();
        return track != null ? new MctoPlayerAudioTrackLanguage[]{track} : new MctoPlayerAudioTrackLanguage[0];
    }

    public synchronized MctoPlayerAudioTrackLanguage GetCurrentAudioTrack() {
        MctoPlayerMovieParams current = movie;
        return current != null && current.player_movie_setting != null ? current.player_movie_setting.audiotrack_lang : null;
    }

    public int[] GetSubtitleLanguages() {
        return new int[0];
    }

    public int GetCurrentSubtitleLanguage() {
        return 0;
    }

    public synchronized String GetMovieJSON() {
        return movie != null ? "{\"tvid\":\"" + movie.tvid + "\",\"duration\":" + MOVIE_MILLIS + "}" : "{}";
    }

    public MctoPlayerVideoInfo GetVideoInfo() {
        return new MctoPlayerVideoInfo();
    }

    public synchronized void SwitchStream(MctoPlayerVideostream stream, MctoPlayerAudioTrackLanguage audio) {
        if (movie != null && movie.player_movie_setting != null) {
            movie.player_movie_setting.bitstream = stream;
            movie.player_movie_setting.audiotrack_lang = audio;
        }
    }

    public void SwitchSubtitle(int subtitleLang) {
    }

    public void SkipTitleAndTail(boolean skipTitle, boolean skipTail) {
    }

    public void SetMute(boolean mute) {
    }

    public void SetVolume(int left, int right) {
    }

    public synchronized void SetVideoScale(int scale) {
        videoScale = scale;
    }

    public synchronized int GetVideoScale() {
        return videoScale;
    }

    public void SetVideoRect(int left, int top, int right, int bottom) {
    }

    public void Zoom(int offset) {
    }

    public int SetEnhance(boolean enable, int type, int argument) {
        return 0;
    }

    public void SetEnhanceParam(int param) {
    }

    public String InvokeAdCommand(int adId, String command) {
        return "";
    }

    public String InvokeMctoPlayerCommand(int command, String commandInfo) {
        return "";
    }

    public void SnapShot(String filePath) {
    }

    private void setState(int newState) {
        state = newState;
        if (playerHandler != null) {
            playerHandler.OnPlayerStateChanged(newState);
        }
    }

    private static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
