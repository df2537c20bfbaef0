// Stand-in (stubs/): Robolectric shadow for SdkMediaPlayer's natives (the player SDK's native media player).
package com.norlelor.sdk.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for SdkMediaPlayer's natives (the player SDK's native media player can't be had). It
 * decodes nothing: prepare asks the data server for the video's play info (api/playinfo with the
 * tv id, or a carousel channel's id, and the signed-in user), then the video "plays" on the main looper's clock for the length
 * the server gives and completes; a carousel channel's media gets the tv id of the video it plays. A refused or unknown video is reported as the player error with
 * the server's code. Events go to the player's callback as the library sends them (state codes of
 * SdkMediaPlayer, with the media context setVideo handed out): before prepared, what the play info
 * tells: the server's video streams and audio tracks, the header and tail times and that play rates
 * are supported; a media's first start reports the front-ad stage (with no ad: ad started with no
 * ad data, ad ended), the preview info (a whole play: type 4, can play), then started, the stream
 * it plays (the definition the player asked for through invokeOperation 2, else the server's
 * first, among those the user has the right to: benefitType not 1) and its first frame; on
 * completion the next video set by setNextVideo, if any, is played next (play next, then its own
 * prepare and start). A stream switch, a play rate (the clock runs
 * at it) and skipping the header and tail take effect at once; the screen ratio is kept.
 */
@Implements(value = SdkMediaPlayer.class, isInAndroidSdk = false)
public class ShadowSdkMediaPlayer {
    private static final AtomicLong CONTEXTS = new AtomicLong();

    @RealObject
    private SdkMediaPlayer player;
    private Handler handler;
    private IMedia media;
    private long context;
    private IMedia nextMedia;
    private long nextContext;
    private int state = SdkMediaPlayer.STATE_STOPPED;
    private long durationMillis;
    private long position;
    private long playingSince;
    private boolean startWhenPrepared;
    private int preferredDefinition;
    private BitStream bitStream;
    private float rate = 1f;
    private int videoRatio;
    private boolean skipHeadAndTail;
    private long headerMillis;
    private long tailerMillis;

    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            long done;
            long next;
            synchronized (ShadowSdkMediaPlayer.this) {
                if (state != SdkMediaPlayer.STATE_STARTED) {
                    return;
                }
                position = end();
                state = SdkMediaPlayer.STATE_COMPLETED;
                done = context;
                next = nextMedia == null ? 0L : nextContext;
                if (nextMedia != null) {
                    media = nextMedia;
                    context = nextContext;
                    nextMedia = null;
                    position = 0;
                    durationMillis = 0;
                    startWhenPrepared = true;
                }
            }
            post(done, SdkMediaPlayer.STATE_COMPLETED, 0, null);
            if (next != 0L) {
                post(next, SdkMediaPlayer.NOTIFY_CODE_PLAY_NEXT, 0, null);
                native_prepareAsync();
            }
        }
    };

    @Implementation
    protected synchronized long native_setVideo(IMedia source) {
        handler().removeCallbacks(completion);
        media = source;
        context = CONTEXTS.incrementAndGet();
        nextMedia = null;
        state = SdkMediaPlayer.STATE_STOPPED;
        position = 0;
        durationMillis = 0;
        startWhenPrepared = false;
        return context;
    }

    @Implementation
    protected synchronized long native_setNextVideo(IMedia source, int scene) {
        nextMedia = source;
        nextContext = source == null ? 0L : CONTEXTS.incrementAndGet();
        return nextContext;
    }

    @Implementation
    protected synchronized void native_prepareAsync() {
        final IMedia source = media;
        final long preparing = context;
        if (source == null) {
            return;
        }
        state = SdkMediaPlayer.STATE_PREPARING;
        post(preparing, SdkMediaPlayer.STATE_PREPARING, 0, null);
        PlayerSdkStandIn.execute(new Runnable() {
            @Override
            public void run() {
                String tvId = source.getTvId() == null || source.getTvId().isEmpty() ? source.getAlbumId() : source.getTvId();
                // A carousel channel (live type 3) is played by its channel id.
                String channelId = source.getLiveType() == 3 ? source.getLiveChannelId() : "";
                PlayerSdkStandIn.Answer answer = PlayerSdkStandIn.get("/api/playinfo?tvId=" + encode(tvId) + "&liveChannelId=" + encode(channelId)
                        + "&uid=" + encode(signedInUid()));
                onPlayInfo(preparing, source, answer);
            }
        });
    }

    private void onPlayInfo(long prepared, IMedia source, PlayerSdkStandIn.Answer answer) {
        JSONObject data = answer.json().getJSONObject("data");
        boolean start;
        boolean failed;
        ArrayList<VideoStream> videoStreams = new ArrayList<>();
        ArrayList<AudioStream> audioStreams = new ArrayList<>();
        BitStream chosen = null;
        synchronized (this) {
            if (prepared != context || state != SdkMediaPlayer.STATE_PREPARING) {
                return;
            }
            failed = !answer.ok() || data == null;
            if (failed) {
                state = SdkMediaPlayer.STATE_ERROR;
            } else {
                if (source.getLiveType() == 3) {
                    // A carousel channel's media plays the video of its programme on now.
                    source.setTvId(data.getString("tvId"));
                }
                durationMillis = data.getLongValue("duration") * 1000L;
                headerMillis = data.getLongValue("headTime") * 1000L;
                tailerMillis = data.getLongValue("tailTime") * 1000L;
                position = Math.max(0, Math.min(source.getStartPosition(), durationMillis));
                if (skipHeadAndTail && position < headerMillis) {
                    position = headerMillis;
                }
                JSONArray streams = data.getJSONArray("streams");
                JSONArray audios = data.getJSONArray("audios");
                for (int i = 0; streams != null && i < streams.size(); i++) {
                    videoStreams.add(PlayerSdkStandIn.fill(VideoStream.class, streams.getJSONObject(i)));
                }
                for (int i = 0; audios != null && i < audios.size(); i++) {
                    audioStreams.add(PlayerSdkStandIn.fill(AudioStream.class, audios.getJSONObject(i)));
                }
                for (VideoStream stream : videoStreams) {
                    if (stream.getBenefitType() != 1 && (chosen == null || stream.getDefinition() == preferredDefinition)) {
                        chosen = new BitStream(stream, audioStreams.isEmpty() ? null : audioStreams.get(0));
                    }
                }
                bitStream = chosen;
                state = SdkMediaPlayer.STATE_PREPARED;
            }
            start = startWhenPrepared;
        }
        if (failed) {
            post(prepared, SdkMediaPlayer.STATE_ERROR, 0, PlayerSdkStandIn.error(answer, ErrorConstants.MODULE_SERVER_VRS,
                    ErrorConstants.NATIVE_ERRCODE_REQUEST_VRS_VOD_FAIL));
            return;
        }
        post(prepared, SdkMediaPlayer.NOTIFY_CODE_VIDEO_STREAM_LIST_UPDATE, 0, videoStreams);
        post(prepared, SdkMediaPlayer.NOTIFY_CODE_AUDIO_STREAM_LIST_UPDATE, 0, audioStreams);
        post(prepared, SdkMediaPlayer.NOTIFY_CODE_MEDIA_HEADER_TAILER_INFO, (int) headerMillis, (int) tailerMillis, null);
        post(prepared, SdkMediaPlayer.NOTIFY_CODE_PLAY_RATE_SUPPORTED, 1, null);
        post(prepared, SdkMediaPlayer.STATE_PREPARED, 0, null);
        if (start) {
            native_start();
        }
    }

    @Implementation
    protected void native_start() {
        final long started;
        boolean first;
        BitStream playing;
        synchronized (this) {
            if (state == SdkMediaPlayer.STATE_PREPARING) {
                startWhenPrepared = true;
                return;
            }
            if (state != SdkMediaPlayer.STATE_PREPARED && state != SdkMediaPlayer.STATE_PAUSED) {
                return;
            }
            first = state == SdkMediaPlayer.STATE_PREPARED;
            playingSince = SystemClock.uptimeMillis();
            state = SdkMediaPlayer.STATE_STARTED;
            started = context;
            playing = bitStream;
            handler().postDelayed(completion, remaining());
        }
        if (first) {
            // The front-ad stage, empty: no ad data came (arg1 0), and it ends at once.
            post(started, SdkMediaPlayer.STATE_AD_STARTED, 0, null);
            post(started, SdkMediaPlayer.STATE_AD_ENDED, 0, null);
            // Preview info: arg1 the preview time, arg2 the preview type (4: the whole video can play), obj the tip type.
            post(started, SdkMediaPlayer.NOTIFY_CODE_PREVIEW_INFO, 0, 4, Integer.valueOf(0));
        }
        post(started, SdkMediaPlayer.STATE_STARTED, first ? 1 : 0, null);
        if (first && playing != null) {
            post(started, SdkMediaPlayer.NOTIFY_CODE_BITSTREAM_SELECTED, 0, playing);
        }
        if (first) {
            // The first frame, after the events above have been handled on the main looper.
            handler().post(new Runnable() {
                @Override
                public void run() {
                    synchronized (ShadowSdkMediaPlayer.this) {
                        if (started != context || (state != SdkMediaPlayer.STATE_STARTED && state != SdkMediaPlayer.STATE_PAUSED)) {
                            return;
                        }
                    }
                    post(started, SdkMediaPlayer.NOTIFY_CODE_VIDEO_RENDER_START, 0, null);
                }
            });
        }
    }

    @Implementation
    protected void native_pause() {
        long paused;
        synchronized (this) {
            if (state != SdkMediaPlayer.STATE_STARTED) {
                return;
            }
            position = currentPosition();
            handler().removeCallbacks(completion);
            state = SdkMediaPlayer.STATE_PAUSED;
            paused = context;
        }
        post(paused, SdkMediaPlayer.STATE_PAUSED, 0, null);
    }

    @Implementation
    protected void native_seekTo(long msec) {
        long seeking;
        synchronized (this) {
            position = Math.max(0, Math.min(msec, durationMillis));
            playingSince = SystemClock.uptimeMillis();
            if (state == SdkMediaPlayer.STATE_STARTED) {
                handler().removeCallbacks(completion);
                handler().postDelayed(completion, remaining());
            }
            seeking = context;
        }
        post(seeking, SdkMediaPlayer.NOTIFY_CODE_SEEK_START, 0, null);
        post(seeking, SdkMediaPlayer.NOTIFY_CODE_SEEK_END, 0, null);
    }

    @Implementation
    protected void native_stop() {
        long stopped;
        synchronized (this) {
            if (state == SdkMediaPlayer.STATE_STOPPED) {
                return;
            }
            position = currentPosition();
            handler().removeCallbacks(completion);
            state = SdkMediaPlayer.STATE_STOPPED;
            stopped = context;
        }
        post(stopped, SdkMediaPlayer.STATE_STOPPING, 0, null);
        post(stopped, SdkMediaPlayer.STATE_STOPPED, 0, null);
    }

    @Implementation
    protected void native_release() {
        native_stop();
        synchronized (this) {
            media = null;
            state = SdkMediaPlayer.STATE_RELEASED;
        }
        post(0L, SdkMediaPlayer.STATE_RELEASED, 0, null);
    }

    /** Operation 2 (PlayerParamUtils.createDefaultBitStreamParams): the definition to choose. */
    @Implementation
    protected synchronized void native_invokeOperation(Parameter parameter) {
        if (parameter.getInvokeType() == 2) {
            preferredDefinition = parameter.getInt32("i_customer_bitstream_definition", 0);
        }
    }

    /** Switches at once: changing (obj: from, to), then changed. */
    @Implementation
    protected SwitchBitStreamInfo native_switchBitstream(final BitStream target) {
        final long switching;
        final ArrayList<BitStream> change = new ArrayList<>();
        synchronized (this) {
            change.add(bitStream);
            change.add(target);
            bitStream = target;
            switching = context;
        }
        SwitchBitStreamInfo info = new SwitchBitStreamInfo();
        info.setSupportedBitstream(target);
        handler().post(new Runnable() {
            @Override
            public void run() {
                post(switching, SdkMediaPlayer.NOTIFY_CODE_BITSTREAM_CHANGING, 0, change);
                post(switching, SdkMediaPlayer.NOTIFY_CODE_BITSTREAM_CHANGED, 0, target);
            }
        });
        return info;
    }

    /** The clock of the play runs at the rate from now on. */
    @Implementation
    protected synchronized PlayRateInfo native_setRate(float newRate) {
        position = currentPosition();
        playingSince = SystemClock.uptimeMillis();
        rate = newRate;
        if (state == SdkMediaPlayer.STATE_STARTED) {
            handler().removeCallbacks(completion);
            handler().postDelayed(completion, remaining());
        }
        return new PlayRateInfo();
    }

    @Implementation
    protected synchronized float native_getRate() {
        return rate;
    }

    @Implementation
    protected synchronized void native_setVideoRatio(int ratio) {
        videoRatio = ratio;
    }

    /** Skipping: a play starts after the header and completes at the tail. */
    @Implementation
    protected synchronized void native_setSkipHeadAndTail(boolean skip) {
        skipHeadAndTail = skip;
        if (state == SdkMediaPlayer.STATE_STARTED) {
            handler().removeCallbacks(completion);
            handler().postDelayed(completion, remaining());
        }
    }

    @Implementation
    protected synchronized int native_getCurrentPosition() {
        return (int) currentPosition();
    }

    @Implementation
    protected synchronized int native_getDuration() {
        return (int) durationMillis;
    }

    @Implementation
    protected synchronized int native_getStoppedPosition() {
        return (int) position;
    }

    @Implementation
    protected synchronized boolean native_isPlaying() {
        return state == SdkMediaPlayer.STATE_STARTED;
    }

    @Implementation
    protected synchronized boolean native_isPaused() {
        return state == SdkMediaPlayer.STATE_PAUSED;
    }

    @Implementation
    protected synchronized boolean native_isInPlaybackState() {
        return state == SdkMediaPlayer.STATE_PREPARED || state == SdkMediaPlayer.STATE_STARTED || state == SdkMediaPlayer.STATE_PAUSED;
    }

    private long currentPosition() {
        if (state == SdkMediaPlayer.STATE_STARTED) {
            return Math.min(durationMillis, position + (long) ((SystemClock.uptimeMillis() - playingSince) * rate));
        }
        return position;
    }

    /** Where the play completes: the tail when it is skipped, else the end. */
    private long end() {
        return skipHeadAndTail && tailerMillis > 0 ? Math.min(tailerMillis, durationMillis) : durationMillis;
    }

    /** Main-looper time until the play reaches its end. */
    private long remaining() {
        return Math.max(0, (long) ((end() - position) / rate));
    }

    private synchronized Handler handler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    /** The signed-in user the SDK was told of (AccountManagerImpl.login), or "". */
    private static String signedInUid() {
        try {
            java.lang.reflect.Field field = AccountManagerImpl.class.getDeclaredField("mAccount");
            field.setAccessible(true);
            Account account = (Account) field.get(AccountManagerImpl.getInstance());
            return account == null || account.getUid() == null ? "" : account.getUid();
        } catch (ReflectiveOperationException e) {
            return "";
        }
    }

    private void post(long mediaContext, int what, int arg1, Object obj) {
        post(mediaContext, what, arg1, 0, obj);
    }

    private void post(long mediaContext, int what, int arg1, int arg2, Object obj) {
        try {
            Method post = SdkMediaPlayer.class.getDeclaredMethod("postEventFromNative", long.class, int.class, int.class, int.class, Object.class);
            post.setAccessible(true);
            post.invoke(player, mediaContext, what, arg1, arg2, obj);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return "";
        }
    }
}
