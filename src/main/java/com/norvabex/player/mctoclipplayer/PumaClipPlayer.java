package com.norvabex.player.mctoclipplayer;

import android.util.Log;

import com.norvabex.player.mctoplayer.MctoPlayerMovieParams;

import org.json.JSONException;
import org.json.JSONStringer;

/**
 * Holds a native clip player handle. A handle of 0 means none or destroyed, and calls then skip
 * native code.
 */
public class PumaClipPlayer implements IMctoClipPlayer {

    private PumaClipPlayerHandlerBridge  clip_player_handler;
    private long clip_player_instance;
    private boolean clip_player_initialized_;

    /**
     * Native creation can yield 0, in which case Initialize returns false.
     */
    private PumaClipPlayer() {
        clip_player_instance = 0;
        clip_player_handler = null;
        clip_player_initialized_ = false;

        clip_player_instance = native_CreateMctoClipPlayer();
    }

    public static IMctoClipPlayer CreateMctoClipPlayer(){
        return new PumaClipPlayer();
    }

    /**
     * Frees the native handle and zeroes it so later calls skip native code. This method is not
     * synchronized. Passing another implementation throws ClassCastException.
     */
    public static void DestoryMctoClipPlayer(IMctoClipPlayer pIMctoClipPlayer) {
        PumaClipPlayer tmp = (PumaClipPlayer)pIMctoClipPlayer;
        native_DestoryMctoClipPlayer(tmp.clip_player_instance);
        tmp.clip_player_instance = 0;
    }

    @Override
    synchronized public boolean Initialize(IMctoClipPlayerHandler handler){
        if (clip_player_instance == 0){
            return false;
        }

        // Runs only until it succeeds. A failed attempt is retried on the next call with a new
        // bridge.
        if (clip_player_initialized_ == false) {
            clip_player_handler = new PumaClipPlayerHandlerBridge(handler);
            clip_player_initialized_ = native_InitMctoClipPlayer(clip_player_instance, clip_player_handler);
        }

        return clip_player_initialized_;
    }

    @Override
    synchronized public void Release() {

        // native method id 1: release
        InvokeMethod(1, "");
        // Clears the flag so Initialize can run again on the same handle.
        clip_player_initialized_ = false;
    }

    @Override
    synchronized public void PrepareClipMovie(MctoPlayerMovieParams player_movie_params, int duration, int interval, int mode) {

        if (!clip_player_initialized_)
            return;

        JSONStringer js = new JSONStringer();
        try {
            // The movie params go in as a JSON string value, not a nested object.
            String player_movie_params_json = MakeMctoPlayerMovieParamsJson(player_movie_params).toString();

            String str = js.object()
                .key("movie_params").value(player_movie_params_json)
                .key("duration").value(duration)
                .key("interval").value(interval)
                .key("mode").value(mode)
                .endObject()
                .toString();

            if (!str.isEmpty()) {
                // native method id 2: prepare clip movie
                InvokeMethod(2, str);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    synchronized public void Stop() {

        if (!clip_player_initialized_)
            return;

        // native method id 3: stop
        InvokeMethod(3, "");
    }

    private void InvokeMethod(int method_id, String json) {

        if (clip_player_instance != 0) {
            Log.v("CLog", "InvokeMethod, " + method_id + " + " + json);
            native_InvokeNativeMethod(clip_player_instance, method_id, json);
        }
    }

    private JSONStringer MakeMctoPlayerMovieParamsJson(MctoPlayerMovieParams movie_params) {

        JSONStringer js = new JSONStringer();

        try {
            // player_movie_setting, its bitstream and its audiotrack_lang must be non-null. A
            // NullPointerException is not caught here.
            js.object().
                key("type").value(movie_params.type).
                key("tvid").value(movie_params.tvid).
                key("vid").value(movie_params.vid).
                key("cupid_vvid").value(movie_params.cupid_vvid).
                key("start_time").value(movie_params.start_time).
                key("filename").value(movie_params.filename).
                key("is_charge").value(movie_params.is_charge).
                key("is_video_offline").value(movie_params.is_video_offline).
                key("vrs_param").value(movie_params.vrs_param).
                key("vrs_vd_data").value(movie_params.vrs_vd_data).
                key("extend_info").value(movie_params.extend_info).

                key("bitstream").value(movie_params.player_movie_setting.bitstream.bitstream).
                key("hdr_type").value(movie_params.player_movie_setting.bitstream.hdr_type).
                key("bitstream_extend_info").value(movie_params.player_movie_setting.bitstream.extend_info).

                key("lang").value(movie_params.player_movie_setting.audiotrack_lang.lang).
                key("lang_type").value(movie_params.player_movie_setting.audiotrack_lang.type).
                key("channel_type").value(movie_params.player_movie_setting.audiotrack_lang.channel_type).
                key("lang_extend_info").value(movie_params.player_movie_setting.audiotrack_lang.extend_info).

                key("subtitle_lang").value(movie_params.player_movie_setting.subtitle_lang).

                endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return js;
    }

    private static native long native_CreateMctoClipPlayer();
    private static native void native_DestoryMctoClipPlayer(long pMctoClipPlayer);

    private static native boolean native_InitMctoClipPlayer(long pMctoClipPlayer, PumaClipPlayerHandlerBridge mcto_player_handler);
    /**
     * The method id travels as a long and must match the native ids 1 to 3 used above.
     */
    private static native void native_InvokeNativeMethod(long pMctoClipPlayer, long m, String para);
}
