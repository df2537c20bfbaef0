package com.norvabex.player.mctoplayer;

import android.content.Context;
import android.util.Log;

import com.norvabex.player.nativemediaplayer.NativeMediaPlayer;
import com.norvabex.player.nativemediaplayer.NativeMediaPlayerBridge;
import com.norvabex.player.nativemediaplayer.sensor.ISensorDataListener;
import com.norvabex.player.nativemediaplayer.sensor.PumaSensor;
import com.norvabex.player.nativemediaplayer.sensor.SensorData;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class PumaPlayer extends NativeMediaPlayer implements IMctoPlayerHandler, ISensorDataListener {
	private IMctoPlayerHandler mHd = null;
	private PumaSensor mSensor = null;

	public static void SetMctoPlayerState(String state) {
		NativeMediaPlayer.SetMctoPlayerState(state);
	}

	public static String FreeMctoDiskCache(String cache_path) {
		return NativeMediaPlayer.FreeMctoDiskCache(cache_path);
	}

	public static int InitializeMctoPlayer(MctoPlayerParams params, Context context) {
		return NativeMediaPlayer.InitializeMctoPlayer(params, context);
	}

	public static int UnInitializeMctoPlayer() {
		return NativeMediaPlayer.UnInitializeMctoPlayer();
	}

	public static boolean InitializeMctoP2PModule(MctoPlayerP2PParams p2p_params, Context context) {
		return NativeMediaPlayer.InitializeMctoP2PModule(p2p_params, context);
	}

	public static void UninitializeMctoP2PModule(int local_port) {
		NativeMediaPlayer.UninitializeMctoP2PModule(local_port);
	}

	public static String GetMctoPlayerVersion() {
		return NativeMediaPlayer.GetMctoPlayerVersion();
	}

	public static String GetMctoPlayerLog() {
		return NativeMediaPlayer.GetMctoPlayerLog();
	}

	public static String GetMctoPlayerInfo(String key) {
		return NativeMediaPlayer.GetMctoPlayerInfo(key);
	}

	/**
	 * A failure to create the native player is only printed. The bridge is still built with
	 * whatever value native_media_player holds.
	 */
	public PumaPlayer() {
		native_player_valid = false;
		try {
			native_media_player = native_CreateNativeMediaPlayer();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		Log.v("CLog", "NativeMediaPlayer:" + native_media_player);
		native_media_player_bridge = new NativeMediaPlayerBridge(native_media_player);
	}

	/**
	 * Runs only once, while the native player is not valid; otherwise it returns false and changes
	 * nothing. The caller's app_info.handler is replaced with this object so native callbacks pass
	 * through here before reaching the app's handler.
	 */
	public synchronized boolean Initialize(MctoPlayerAppInfo app_info, Context context) {
		boolean result = false;
		if (!native_player_valid) {
			mHd = app_info.handler;
			app_info.handler = this;
			// platforms 3 and 8 run without a sensor
			if ( (platform != 3)
				 && (platform != 8) ) {
				mSensor = PumaSensor.getInstance();
				mSensor.initialize(context);
			}
			result = super.Initialize(app_info, context);
		}
		return result;
	}

	/**
	 * Tear down the native resources and the sensor.
	 *
	 * @throws MctoPlayerInvalidException Throws exception when player state is invalid.
	 */
	public synchronized void Release() throws MctoPlayerInvalidException {
		// The listener is stopped before the sensor is released. mHd is cleared only after
		// super.Release, so callbacks raised during release still reach the app. If super.Release
		// throws, mHd and mSensor stay set.
		if (mSensor != null) {
			mSensor.stopListener(this);
			Log.v("CLog", "Sensor: " + mSensor + " Stop(release)");
			mSensor.Release();
		}
		super.Release();
		mHd = null;
		mSensor = null;
	}

	public synchronized void Sleep() throws MctoPlayerInvalidException {
		// The window is detached before the native player sleeps.
		super.SetWindow(null, 1);
		super.Sleep();
	}

	//
	// IMctoPlayerHandler
	//
	public void OnSeekSuccess(long pos) {
		// Every callback is dropped while mHd is null, that is before Initialize and after
		// Release.
		if (mHd != null) {
			mHd.OnSeekSuccess(pos);
		}
	}

	public void OnError(MctoPlayerError error) {
		if (mHd != null) {
			mHd.OnError(error);
		}
	}

	public void OnWaiting(boolean is_waiting) {
		if (mHd != null) {
			mHd.OnWaiting(is_waiting);
		}
	}

	public void OnPlayerStateChanged(int state) {
		// low 16 bits carry the play state; 128 and 32 stop the sensor
		int statemask = state & 0xffff;
		if ((statemask == 128) || (statemask == 32)) {
			if (mSensor != null) {
				mSensor.stopListener(this);
				Log.v("CLog", "Sensor: " + mSensor + " Stop(StateChanged)");
			}
		}

		if (mHd != null) {
			mHd.OnPlayerStateChanged(state);
		}
	}

	public void OnVideoSizeChanged(int width, int height, int sar_width, int sar_height) {
		if (mHd != null) {
			mHd.OnVideoSizeChanged(width, height, sar_width, sar_height);
		}
	}

	public void OnTrialWatching(int state, long pos, long expire, String messageContent) {
		if (mHd != null) {
			mHd.OnTrialWatching(state, pos, expire, messageContent);
		}
	}

	public void OnShowSubtitle(String text, int clockS) {
		if (mHd != null) {
			mHd.OnShowSubtitle(text, clockS);
		}
	}

	public void OnStart() {
		if (mHd != null) {
			mHd.OnStart();
		}
	}

	public void OnSendPingback(int type, long tv_id) {
		if (mHd != null) {
			mHd.OnSendPingback(type, tv_id);
		}
	}

	public void OnAdCallback(int type, String extra) {
		if (mHd != null) {
			mHd.OnAdCallback(type, extra);
		}
	}

	public void OnLiveStreamCallback(int type, String extra) {
		if (mHd != null) {
			mHd.OnLiveStreamCallback(type, extra);
		}
	}

	public void OnNotifyStreamState(int value, MctoPlayerMovieSetting a_set, MctoPlayerMovieSetting v_set) {
		if (mHd != null) {
			mHd.OnNotifyStreamState(value, a_set, v_set);
		}
	}

	public void OnAdPrepared() {
		if (mHd != null) {
			mHd.OnAdPrepared();
		}
	}

	public void OnPrepared() {
		try {
			MctoPlayerVideoInfo info = GetVideoInfo();
			Log.v("CLog", "OnPrepared: " + "pano_type" + info.pano_type + " Sensor: " + mSensor);

			// The sensor starts only for pano_type above 1. If GetVideoInfo throws, the app's
			// OnPrepared is skipped as well.
			if (info.pano_type > 1) {
				if (mSensor != null) {
					mSensor.startListener(this);
					Log.v("CLog", "Sensor: " + mSensor + " Start");
				}
			}

			if (mHd != null) {
				mHd.OnPrepared();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void OnSubtitleLanguageChanged(int active_language_index) {
		if (mHd != null) {
			mHd.OnSubtitleLanguageChanged(active_language_index);
		}
	}

	public void OnMctoPlayerCallback(int type, String info) {
		// Type 9999 is consumed here and never forwarded. Text that does not parse as a number
		// stores 0.
		if (9999 == type) { // callback of thread id
			try {
				native_player_thread_id_ = Long.parseLong(info);

			} catch (NumberFormatException e) {
				native_player_thread_id_ = 0; // error
			}
			Log.v("CLog", "native_player_thread_id_:" + native_player_thread_id_);
		} else {
			if (mHd != null) {
				mHd.OnMctoPlayerCallback(type, info);
			}
		}
	}

	public void onSensorDataChanged(SensorData data) {
		try {
			JSONStringer jsonStr = new JSONStringer();
			jsonStr.object().key("head_view");
			jsonStr.array();
			for (float t : data.headView) {
				jsonStr.value(t);
			}
			jsonStr.endArray();
			jsonStr.endObject();
			// Sends {"head_view":[...]} as command 2003. Calling super skips this class's
			// synchronized override and its 2008 check. A NaN value makes JSONStringer throw, and
			// that sample is dropped.
			super.InvokeMctoPlayerCommand(2003, jsonStr.toString());

		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Common interface to handle various commands passed by application.
	 *
	 * @param command command number
	 * @param commandInfo string in json format to express command's detail
	 * @return string in json format to give response to command
	 */
	public synchronized String InvokeMctoPlayerCommand(int command, String commandInfo)
			throws MctoPlayerInvalidException {
		// For 2008, commandInfo is only checked for an integer "enabled". A parse failure is
		// printed, and the command is passed on unchanged either way.
		if (command == 2008) {
			try {
				JSONObject jsonObj = new JSONObject(commandInfo);
				jsonObj.getInt("enabled");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return super.InvokeMctoPlayerCommand(command, commandInfo);
	}

	public void OnSnapShot(byte[] buffer, int width, int height, int format ) {
		if(mHd != null) {
			mHd.OnSnapShot(buffer, width, height, format);
		}
	}

	/**
	 * Returns the app's handler, not this wrapper. It is null before Initialize and after Release.
	 */
	public IMctoPlayerHandler GetPlayerHandler() {
		return mHd;
	}
}
