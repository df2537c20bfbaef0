/*
 * Wraps a native media player library behind the IMctoPlayer interface. Static methods manage
 * library state for the whole process: InitializeMctoPlayer loads the shared libraries and sets
 * mctoplayer_so_loaded, then hands the Context and params to native initialisation, and the other
 * static helpers skip their native call and return defaults until that flag is true. Instance
 * methods forward playback control and queries to a NativeMediaPlayerBridge once Initialize has
 * set native_player_valid; after Release clears it, the guarded calls throw
 * MctoPlayerInvalidException. Many calls skip the monitor on this when made from the recorded
 * player thread, and every other thread locks and checks validity first.
 */
package com.norvabex.player.nativemediaplayer;

import android.content.Context;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.norvabex.player.mctoplayer.IMctoPlayer;
import com.norvabex.player.mctoplayer.IMctoPlayerHandler;
import com.norvabex.player.mctoplayer.MctoPlayerAppInfo;
import com.norvabex.player.mctoplayer.MctoPlayerAudioTrackLanguage;
import com.norvabex.player.mctoplayer.MctoPlayerError;
import com.norvabex.player.mctoplayer.MctoPlayerInvalidException;
import com.norvabex.player.mctoplayer.MctoPlayerMovieParams;
import com.norvabex.player.mctoplayer.MctoPlayerP2PParams;
import com.norvabex.player.mctoplayer.MctoPlayerParams;
import com.norvabex.player.mctoplayer.MctoPlayerUserInfo;
import com.norvabex.player.mctoplayer.MctoPlayerVideoInfo;
import com.norvabex.player.mctoplayer.MctoPlayerVideostream;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class NativeMediaPlayer implements IMctoPlayer{
	/**
	 * Handle of the native player, passed to native_SetSurface and native_Release. Release sets it
	 * to 0 after freeing it, and GetNativePlayerID returns it unchecked.
	 */
	protected long native_media_player;
	/**
	 * Receives nearly every instance call; Initialize dereferences it, so it must be set before
	 * Initialize runs.
	 */
	protected NativeMediaPlayerBridge native_media_player_bridge;
	protected ReentrantLock native_player_lock;
	/**
	 * Holds the result of the bridge's Initialize and is cleared by Release. It is volatile so
	 * that IsCalledInPlayerThread and the unlocked fast paths read the current value without
	 * holding the monitor.
	 */
	protected volatile boolean native_player_valid;
	/**
	 * Compared with android.os.Process.myTid(). A value of 0 means no player thread is known, and
	 * Release resets it to 0 so that no thread matches afterwards.
	 */
	protected volatile long native_player_thread_id_ = 0;
	/**
	 * Message carried by every MctoPlayerInvalidException thrown in this class.
	 */
	protected static String puma_state_error_msg = "PumaPlayer has been Released";
	/**
	 * Last view given to native_SetSurface, after SetWindowImp has replaced an unsupported object
	 * with null; GetWindow returns it.
	 */
	private Object view_ = null;
	private IMctoPlayerHandler mHd;
	/**
	 * Guards mHd in Initialize and RecreateSurfaceView. It is a separate object from this, so
	 * delivering the callback never needs the player monitor.
	 */
	private Object handler_lock = new Object();
	/**
	 * Set only after the shared libraries load in InitializeMctoPlayer, and nothing in this class
	 * clears it. The static helpers check it because calling a native method whose library is not
	 * loaded throws UnsatisfiedLinkError.
	 */
	protected static volatile boolean mctoplayer_so_loaded = false;
	/**
	 * Set when native initialisation returns 0 and cleared when native uninitialisation returns 0.
	 */
	protected static volatile boolean mctoplayer_initialized = false;
	/**
	 * Copied from params.platform at the very start of InitializeMctoPlayer, even if loading fails
	 * later.
	 */
	protected static int platform;

	public IMctoPlayerHandler GetPlayerHandler()
	{
		return mHd;
	}
	
	/**
	 * Forwards the state string only when the libraries are loaded. Any Throwable from the native
	 * side is printed and swallowed, so the caller gets no error signal; most static helpers below
	 * follow the same pattern.
	 */
	public static void SetMctoPlayerState (String state){
		if (mctoplayer_so_loaded)
		{
			try {
				native_SetMctoPlayerState(state);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	public static void SetMctoNetworkState(int status) {
		if (mctoplayer_so_loaded) {
			try {
				native_SetMctoNetworkState(status);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
 	}

	/**
	 * Returns an empty string when the libraries are not loaded or the native call throws;
	 * otherwise it returns the native result unchanged.
	 */
	public static String FreeMctoDiskCache(String space) {
		String ret = "";
		if (mctoplayer_so_loaded)
		{
			try {
				ret = native_FreeMctoDiskCache(space);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}

		return ret;
	}

	/**
	 * Returns -11 when the libraries could not be loaded, and otherwise the native initialisation
	 * status, where 0 marks success. The order matters: the libraries load first, then the Context
	 * is set, then init runs, because each native call needs the loaded library.
	 */
	public static int InitializeMctoPlayer(MctoPlayerParams params, Context context) {
		int status = -11;

		// load so files
		try {
			platform = params.platform;
			// A file named puma/force_load under getFilesDir() redirects loading to copies in the
			// app's own storage. In that case module_path_json is overwritten with a JSON object
			// mapping each library file name to puma/<name>. For example, with a files dir of
			// /data/x/files, the key libmctocurl.so maps to /data/x/files/puma/libmctocurl.so.
			if (context != null && new File(context.getFilesDir()
					+ "/puma/force_load").exists()) {
				Log.v("CLog", "forceload from app storage detected");
				String path = context.getFilesDir()
						+ "/puma/";
				JSONStringer sw = new JSONStringer();
				try {
					params.module_path_json =  sw
							.object()
							.key("libffmpeg-armv6-vfp.so")
							.value(path + "libffmpeg-armv6-vfp.so")
							.key("libffmpeg-armv7-neon.so")
							.value(path + "libffmpeg-armv7-neon.so")
							.key("libWasabiJni.so")
							.value(path + "libWasabiJni.so")
							.key("libmcto_media_player.so")
							.value(path + "libmcto_media_player.so")
							.key("libmctocurl.so")
							.value(path + "libmctocurl.so")
							.key("libsf_23.so")
							.value(path + "libsf_23.so")
							.key("libsf_40.so")
							.value(path + "libsf_40.so")
							.key("libsf_43.so")
							.value(path + "libsf_43.so")
							.key("libdolby_n.so")
							.value(path + "libdolby_n.so")
							.key("libHCDNClientNet.so")
							.value(path + "libHCDNClientNet.so")
							.key("liblivenet5.so")
							.value(path + "liblivenet5.so")
							.key("libvodnet.so")
							.value(path +"libvodnet.so")
							.key("libaudio3d_jni.so")
							.value(path + "libaudio3d_jni.so")
							.endObject().toString();
				} catch (JSONException e) {
					// The assignment happens only after the whole chain completes, so on an
					// exception module_path_json keeps the caller's value.
					e.printStackTrace();
				}
			}
			Log.v("CLog", "loading puma list: " + params.module_path_json);
			// Only the curl library and the media player library are loaded here, curl first;
			// other entries in the map are not loaded by this method. For curl, a libcurl.so key
			// takes precedence over libmctocurl.so, and without either key System.loadLibrary
			// searches the default library path. For example, a map holding only
			// libmcto_media_player.so loads curl by name and the player by absolute path.
			if (params.module_path_json != null && !params.module_path_json.isEmpty()) {
				try {
					JSONObject json = new JSONObject(params.module_path_json);
					if (json.has("libcurl.so")) {
						System.load(json.getString("libcurl.so"));
					} else if (json.has("libmctocurl.so")) {
						System.load(json.getString("libmctocurl.so"));
					} else

						System.loadLibrary("mctocurl");
					if (json.has("libmcto_media_player.so")) {
						System.load(json.getString("libmcto_media_player.so"));
					} else {
						System.loadLibrary("mcto_media_player");
					}
					mctoplayer_so_loaded = true;
				} catch (JSONException e) {
					System.out.println("Jsons parse error !");
					e.printStackTrace();
				}
			} else {
				System.loadLibrary("mctocurl");
				System.loadLibrary("mcto_media_player");
				mctoplayer_so_loaded = true;
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}


		if (!mctoplayer_so_loaded) {
			status = -11;
			return status;
		}
		
		try {
			// A failure here is only printed; native initialisation still runs.
			native_SetContext(context);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
		status = native_InitializeMctoPlayer(params);
		if (status == 0)
			mctoplayer_initialized = true;
		return status;
	}
	
	/**
	 * Has no mctoplayer_so_loaded check. If the library is not loaded, the UnsatisfiedLinkError is
	 * caught and 0 is returned.
	 */
	public static int GetTVGType() {
		int status = 0;
		try {
			status = native_GetTVGType();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return status;
	}

	/**
	 * Returns -2 if the libraries were never loaded. mctoplayer_initialized is cleared only on a 0
	 * status.
	 */
	public static int UnInitializeMctoPlayer() {
		int status = -2;

		if (mctoplayer_so_loaded)
		{
			try {
				status = native_UnInitializeMctoPlayer();
			} catch (Throwable e) {
				e.printStackTrace();
			}
			if (status == 0)
				mctoplayer_initialized = false;
		}
		return status;
	}

	/**
	 * Returns false when the libraries are not loaded or the native call throws. The context
	 * argument is not passed on to native code.
	 */
	public static boolean InitializeMctoP2PModule(MctoPlayerP2PParams params,Context context) {
		boolean status = false;
		if (mctoplayer_so_loaded) {
			try {
				status = native_InitializeMctoP2PModule(params);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return status;
	}

	public static void UninitializeMctoP2PModule(int appid) {
		if (mctoplayer_so_loaded) {
			try {
				native_UninitializeMctoP2PModule(appid);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	public static String GetMctoPlayerVersion()
	{
		String ret = "";
		if (mctoplayer_so_loaded)
		{
			try {
				ret = native_GetMctoPlayerVersion();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}

		return ret;
	}

	/**
	 * The native side returns raw bytes, which are decoded here as UTF-8, and a null array yields
	 * an empty string. Only UnsupportedEncodingException is caught, so other throwables from the
	 * native call reach the caller.
	 */
	public static String GetMctoPlayerLog()
	{
		String ret = "";
		if (mctoplayer_so_loaded)
		{
			try{
				byte[] byte_ret= native_GetMctoPlayerLogBytes();
				if (byte_ret != null) {
					ret = new String(byte_ret,"UTF-8");
				}
			}catch ( UnsupportedEncodingException e){
				/* never happen */
				Log.w("CLog","GetMctoPlayerLog : create UTF-8 String error");
			}
		}

		return ret;
	}

	public static String GetMctoPlayerInfo(String info)
	{
		String ret = "";
		if (mctoplayer_so_loaded)
		{
			try {
				ret = native_GetMctoPlayerInfo(info);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}

		return ret;
	}

	/**
	 * True only while the player is valid, a thread id has been recorded and it equals the
	 * caller's thread id. Methods use it to skip synchronized(this) and the validity exception.
	 * For example, after Release the id is 0, so every caller takes the locked path and throws.
	 */
	protected boolean IsCalledInPlayerThread(){
		return native_player_valid && (0 != native_player_thread_id_) && (android.os.Process.myTid() == native_player_thread_id_);
	}

	/**
	 * The handler is stored under handler_lock before the bridge initialises. Validity then equals
	 * the bridge's result, and on false every guarded method throws. A null appInfo raises a
	 * NullPointerException.
	 */
	public synchronized boolean Initialize(MctoPlayerAppInfo appInfo, Context context) {
		synchronized (handler_lock) {
			mHd = appInfo.handler;
		}
		native_player_valid = native_media_player_bridge.Initialize(appInfo,context);
		return native_player_valid;
	}

	/**
	 * Like the other synchronized forwarders, this locks the monitor on every thread, including
	 * the player thread, before checking validity.
	 */
	public synchronized void Wakeup() throws MctoPlayerInvalidException {
		if (native_player_valid==false){
			throw new MctoPlayerInvalidException(puma_state_error_msg);
		}
		native_media_player_bridge.Wakeup();
	}

	public synchronized void Sleep() throws MctoPlayerInvalidException {
		if (native_player_valid==false){
			throw new MctoPlayerInvalidException(puma_state_error_msg);
		}
		native_media_player_bridge.Sleep();
	}

	public synchronized void ResumeLoad() throws MctoPlayerInvalidException {
		if (native_player_valid==false){
			throw new MctoPlayerInvalidException(puma_state_error_msg);
		}
		native_media_player_bridge.ResumeLoad();
	}

	public synchronized void PauseLoad() throws MctoPlayerInvalidException {
		if (native_player_valid==false){
			throw new MctoPlayerInvalidException(puma_state_error_msg);
		}
		native_media_player_bridge.PauseLoad();
	}
	
	/**
	 * The first chain of checks only logs mismatches between the declared view_type and the
	 * object; it changes nothing. The object's class then decides the type: Surface gives 3,
	 * SurfaceHolder gives 2, and any other non-null object gives 1 with a null view. A null view
	 * keeps the caller's view_type. For example, view_type 2 with a Surface logs a warning and
	 * then passes 3, and a null view with view_type 4 logs a warning and passes 4 with null.
	 */
	protected void SetWindowImp(Object view, int view_type) 
	{
		int type = view_type;
		if (view_type == 4 || view_type == 5) {
			Log.w("CLog", "incompatiable view type: " + view_type);
		} else if ((view_type == 1 || view_type == 0) && view != null) {
			Log.w("CLog", "viewtype is " + view_type + " but view is not null!!!");
		} else if (view_type == 3 && view != null && view instanceof SurfaceHolder) {
			Log.w("CLog", "viewtype is EVideoViewTypeSurface but view is SurfaceHolder!");
		} else if (view_type == 2 && view != null && view instanceof Surface) {
			Log.w("CLog", "viewtype is EVideoViewTypeSurfaceHolder but view is surface!");
		}

		// the actual view class decides the type passed to native code
		Object myview = view;
		if (view != null) {
			if (view instanceof Surface) {
				type = 3;
			} else if (view instanceof SurfaceHolder) {
				type = 2;
			} else {
				Log.w("CLog", "invalid view set to null");
				type = 1;
				myview = null;
			}
		}

		try {
			// A native failure is only printed, and view_ is still updated below.
			native_SetSurface(native_media_player, myview, type, this);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		view_ = myview;
	}
	
	/**
	 * From the player thread this goes straight to SetWindowImp with no lock and no validity
	 * check; any other thread locks and checks first.
	 */
	public void SetWindow(Object view, int view_type) 
			throws MctoPlayerInvalidException 
	{
		if (IsCalledInPlayerThread())
			SetWindowImp(view, view_type);
		else{
			synchronized (this) {
				if (native_player_valid==false){
					throw new MctoPlayerInvalidException(puma_state_error_msg);
				}
				Log.d("CLog", "NativeMediaPlayer::SetWindow Enter");
				SetWindowImp(view, view_type);
				Log.d("CLog", "NativeMediaPlayer::SetWindow Leave");
			}
		}
	}

	/**
	 * Sends callback code 10 with an empty string to the current handler, if there is one. Holding
	 * handler_lock keeps it from interleaving with Initialize replacing the handler.
	 */
	public void RecreateSurfaceView() {
		synchronized ( handler_lock ) {
			if ( mHd != null ) {
				mHd.OnMctoPlayerCallback ( 10, "" );
			}
		}
	}

	public synchronized Object GetWindow() 
			throws MctoPlayerInvalidException 
	{
		if (native_player_valid==false){
			throw new MctoPlayerInvalidException(puma_state_error_msg);
		}
		return view_;
	}
	
	/**
	 * A null user_info returns silently before the validity check, so it does not throw even after
	 * Release.
	 */
	public synchronized void Login(MctoPlayerUserInfo user_info) 
			throws MctoPlayerInvalidException 
	{
		if (user_info == null)
			return;
		
		if (native_player_valid==false){
			throw new MctoPlayerInvalidException(puma_state_error_msg);
		}
		native_media_player_bridge.Login(user_info);
	}
	
	public synchronized void Logout() 
			throws MctoPlayerInvalidException 
	{
		if (native_player_valid==false){
			throw new MctoPlayerInvalidException(puma_state_error_msg);
		}
		native_media_player_bridge.Logout();
	}

	/**
	 * A null mparams returns -1 before the validity check; otherwise the bridge's result is
	 * returned.
	 */
	public synchronized long PrepareMovie(MctoPlayerMovieParams mparams) 
			throws MctoPlayerInvalidException 
	{
		if (mparams == null)
			return -1;
		
		if (native_player_valid==false){
			throw new MctoPlayerInvalidException(puma_state_error_msg);
		}
		long ret = native_media_player_bridge.PrepareMovie(mparams);
		return ret;
	}
	
	/**
	 * Has no null check; mparams is passed to the bridge as is.
	 */
	public synchronized long SetNextMovie(MctoPlayerMovieParams mparams) throws MctoPlayerInvalidException {
		if (native_player_valid==false){
			throw new MctoPlayerInvalidException(puma_state_error_msg);
		}
		long ret = native_media_player_bridge.SetNextMovie(mparams);
		return ret;
	}

	/**
	 * Checks validity and then calls the bridge without taking the monitor, whatever thread it
	 * runs on.
	 */
	public boolean StartNextMovie() throws MctoPlayerInvalidException {
		if (native_player_valid==false){
			throw new MctoPlayerInvalidException(puma_state_error_msg);
		}
		boolean ret = native_media_player_bridge.StartNextMovie();
		return ret;
	}
	
	/**
	 * A null audio returns null before the validity check. Otherwise it uses the same two paths as
	 * the other getters: direct on the player thread, and locked and validated elsewhere.
	 */
	public MctoPlayerVideostream[] GetBitStreams(MctoPlayerAudioTrackLanguage audio) throws MctoPlayerInvalidException {
		if (audio == null)
			return null;
		
		MctoPlayerVideostream[] vs = null;
		if (IsCalledInPlayerThread())
			vs = native_media_player_bridge.GetBitStreams(audio);
		else{
			synchronized (this) {
				if (native_player_valid==false){
					throw new MctoPlayerInvalidException(puma_state_error_msg);
				}
				vs = native_media_player_bridge.GetBitStreams(audio);
			}
		}
		return vs;
	}
	
	public MctoPlayerAudioTrackLanguage[] GetAudioTracks() throws MctoPlayerInvalidException {
		MctoPlayerAudioTrackLanguage[] ats = null;
		if (IsCalledInPlayerThread())
			ats = native_media_player_bridge.GetAudioTracks();
		else{
			synchronized (this) {
				if (native_player_valid==false){
					throw new MctoPlayerInvalidException(puma_state_error_msg);
				}
				ats = native_media_player_bridge.GetAudioTracks();
			}
		}
		return ats;
	}

	public int [] GetSubtitleLanguages() throws MctoPlayerInvalidException{
		int [] subtitleLanguages = null;
		if (IsCalledInPlayerThread())
			subtitleLanguages = native_media_player_bridge.GetSubtitleLanguages();
		else{
			synchronized (this) {
				if (native_player_valid==false){
					throw new MctoPlayerInvalidException(puma_state_error_msg);
				}
				subtitleLanguages = native_media_player_bridge.GetSubtitleLanguages();
			}
		}
		return subtitleLanguages;
	} 
	
	public int GetCurrentSubtitleLanguage() throws MctoPlayerInvalidException {
		int ret = -1;
		if (IsCalledInPlayerThread())
			ret = native_media_player_bridge.GetCurrentSubtitleLanguage();
		else{
			synchronized (this) {
				if (native_player_valid==false){
					throw new MctoPlayerInvalidException(puma_state_error_msg);
				}
				ret = native_media_player_bridge.GetCurrentSubtitleLanguage();
			}
		}
		return ret;
	}
	
	public MctoPlayerAudioTrackLanguage GetCurrentAudioTrack() throws MctoPlayerInvalidException {
		MctoPlayerAudioTrackLanguage at = null;
		if (IsCalledInPlayerThread())
			at = native_media_player_bridge.GetCurrentAudioTrack();
		else{
			synchronized (this) {
				if (native_player_valid==false){
					throw new MctoPlayerInvalidException(puma_state_error_msg);
				}
				at = native_media_player_bridge.GetCurrentAudioTrack();
			}
		}
		return at;
	}
	
	public int GetCurrentBitStream() throws MctoPlayerInvalidException {
		int ret = -1;
		if (IsCalledInPlayerThread())
			ret = native_media_player_bridge.GetCurrentBitStream();
		else{
			synchronized (this) {
				if (native_player_valid==false){
					throw new MctoPlayerInvalidException(puma_state_error_msg);
				}
				ret = native_media_player_bridge.GetCurrentBitStream();
			}
		}
		return ret;
	}
	
	public long GetDuration() throws MctoPlayerInvalidException {
		long ret = -1;
		if (IsCalledInPlayerThread())
			ret = native_media_player_bridge.GetDuration();
		else{
			synchronized (this) {
				if (native_player_valid==false){
					throw new MctoPlayerInvalidException(puma_state_error_msg);
				}
				ret = native_media_player_bridge.GetDuration();
			}
		}
		return ret;
	}
	
	public long GetTime() throws MctoPlayerInvalidException {
		long ret = -1;
		if (IsCalledInPlayerThread())
			ret = native_media_player_bridge.GetTime();
		else{
			synchronized (this) {
				if (native_player_valid==false){
					throw new MctoPlayerInvalidException(puma_state_error_msg);
				}
				ret = native_media_player_bridge.GetTime();
			}
		}
		return ret;
	}
	
	public int GetBufferLength() throws MctoPlayerInvalidException {
		int ret = -1;
		if (IsCalledInPlayerThread())
			ret = native_media_player_bridge.GetBufferLength();
		else{
			synchronized (this) {
				if (native_player_valid==false){
					throw new MctoPlayerInvalidException(puma_state_error_msg);
				}
				ret = native_media_player_bridge.GetBufferLength();
			}
		}
		return ret;
	}
	
	public String GetMovieJSON() throws MctoPlayerInvalidException {
		String ret = null;
		if (IsCalledInPlayerThread())
			ret = native_media_player_bridge.GetMovieJSON();
		else{
			synchronized (this) {
				if (native_player_valid==false){
					throw new MctoPlayerInvalidException(puma_state_error_msg);
				}
				ret = native_media_player_bridge.GetMovieJSON();
			}
		}
		return ret;
	}
	
	public MctoPlayerVideoInfo GetVideoInfo() throws MctoPlayerInvalidException {
		MctoPlayerVideoInfo ret = null;
		if (IsCalledInPlayerThread())
			ret = native_media_player_bridge.GetVideoInfo();
		else{
			synchronized (this) {
				if (native_player_valid==false){
					throw new MctoPlayerInvalidException(puma_state_error_msg);
				}
				ret = native_media_player_bridge.GetVideoInfo();
			}
		}
		return ret;
	}

	/**
	 * Start, Pause, Resume, Stop and SeekTo follow the same two paths as the getters above.
	 */
	public void Start() throws MctoPlayerInvalidException{
		if (IsCalledInPlayerThread())
			native_media_player_bridge.Start();
		else{
			synchronized (this) {
				if (native_player_valid==false){
					throw new MctoPlayerInvalidException(puma_state_error_msg);
				}
				native_media_player_bridge.Start();
			}
		}
	}

	public void Pause() throws MctoPlayerInvalidException{
		if (IsCalledInPlayerThread())
			native_media_player_bridge.Pause();
		else{
			synchronized (this) {
				if (native_player_valid==false){
					throw new MctoPlayerInvalidException(puma_state_error_msg);
				}
				native_media_player_bridge.Pause();
			}
		}
	}

	public void Resume() throws MctoPlayerInvalidException{
		if (IsCalledInPlayerThread())
			native_media_player_bridge.Resume();
		else{
			synchronized (this) {
				if (native_player_valid==false){
					throw new MctoPlayerInvalidException(puma_state_error_msg);
				}
				native_media_player_bridge.Resume();
			}
		}
	}

	public void Stop() throws MctoPlayerInvalidException{
		if (IsCalledInPlayerThread())
			native_media_player_bridge.Stop();
		else{
			synchronized (this) {
				if (native_player_valid==false){
					throw new MctoPlayerInvalidException(puma_state_error_msg);
				}
				native_media_player_bridge.Stop();
			}
		}
	}

	/**
	 * pos reaches the bridge unchanged; there is no range check here.
	 */
	public void SeekTo(long pos) throws MctoPlayerInvalidException{
		if (IsCalledInPlayerThread())
			native_media_player_bridge.SeekTo(pos);
		else{
			synchronized (this) {
				if (native_player_valid==false){
					throw new MctoPlayerInvalidException(puma_state_error_msg);
				}
				native_media_player_bridge.SeekTo(pos);
			}
		}
	}

	/**
	 * Synchronized on every thread, so even a call from the player thread waits for the monitor.
	 */
	public synchronized void SwitchStream(MctoPlayerVideostream stream,
			MctoPlayerAudioTrackLanguage audio) 
					throws MctoPlayerInvalidException 
	{
		if (native_player_valid==false){
			throw new MctoPlayerInvalidException(puma_state_error_msg);
		}
		native_media_player_bridge.SwitchStream(stream, audio);
	}

	public synchronized void SkipTitleAndTail ( boolean skiptitle, boolean skiptail ) throws MctoPlayerInvalidException {
		if (native_player_valid==false){
			throw new MctoPlayerInvalidException(puma_state_error_msg);
		}
		native_media_player_bridge.SkipTitleAndTail(skiptitle,skiptail);
	}

	public synchronized void SetMute(boolean mute) 
			throws MctoPlayerInvalidException 
	{
		if (native_player_valid==false){
			throw new MctoPlayerInvalidException(puma_state_error_msg);
		}
		native_media_player_bridge.SetMute(mute);
	}
	
	/**
	 * Both values reach the bridge unchanged, with no clamping here.
	 */
	public synchronized void SetVolume(int left, int right) 
			throws MctoPlayerInvalidException
	{
		if (native_player_valid==false){
			throw new MctoPlayerInvalidException(puma_state_error_msg);
		}
		native_media_player_bridge.SetVolume(left, right);
	}
	
	public synchronized void SetVideoScale(int val) 
			throws MctoPlayerInvalidException
	{
		if (native_player_valid==false){
			throw new MctoPlayerInvalidException(puma_state_error_msg);
		}
		native_media_player_bridge.SetVideoScale(val);
		
	}
	
	public synchronized int GetVideoScale() 
			throws MctoPlayerInvalidException
	{
		if (native_player_valid==false){
			throw new MctoPlayerInvalidException(puma_state_error_msg);
		}
		return native_media_player_bridge.GetVideoScale();
	}
	
	/**
	 * The coordinates reach the bridge unchecked; their order is not validated here.
	 */
	public synchronized void SetVideoRect(int left, int top,
			int right, int bottom) 
					throws MctoPlayerInvalidException
	{
		if (native_player_valid==false){
			throw new MctoPlayerInvalidException(puma_state_error_msg);
		}
		native_media_player_bridge.SetVideoRect(left, top, right, bottom);
		
	}
	
	public synchronized void Zoom(int offset) 
			throws MctoPlayerInvalidException
	{
		if (native_player_valid==false){
			throw new MctoPlayerInvalidException(puma_state_error_msg);
		}
		native_media_player_bridge.Zoom(offset);
	}
	public synchronized void SwitchSubtitle(int subtitle_lang) throws  MctoPlayerInvalidException{
		if (native_player_valid==false){
			throw new MctoPlayerInvalidException(puma_state_error_msg);
		}
		native_media_player_bridge.SwitchSubtitle(subtitle_lang);
	}
	
	public synchronized int GetEndStateReason() 
			throws MctoPlayerInvalidException
	{
		if (native_player_valid==false){
			throw new MctoPlayerInvalidException(puma_state_error_msg);
		}
		return native_media_player_bridge.GetEndStateReason();
	}
	
	/**
	 * A second Release throws because validity is checked first. The native player is freed, the
	 * handle is zeroed even if that call failed, and the bridge is released. Clearing validity and
	 * the thread id then makes IsCalledInPlayerThread false on every thread, so later guarded
	 * calls throw. Being synchronized, it waits for any locked call already in progress.
	 */
	public synchronized void Release() throws MctoPlayerInvalidException {
		if (native_player_valid == false){
			throw new MctoPlayerInvalidException(puma_state_error_msg);
		}

		try {
			native_Release (native_media_player);
		} catch (Throwable e) {
			e.printStackTrace();
		}

		native_media_player = 0;
		native_media_player_bridge.Release();
		native_player_valid = false;
		native_player_thread_id_ = 0;
	}

	public synchronized void Retry()
			throws MctoPlayerInvalidException {
		if (native_player_valid==false){
			throw new MctoPlayerInvalidException(puma_state_error_msg);
		}
		native_media_player_bridge.Retry();
	}

	public synchronized MctoPlayerError GetErrorCode() 
			throws MctoPlayerInvalidException
	{
		if (native_player_valid==false){
			throw new MctoPlayerInvalidException(puma_state_error_msg);
		}
		return native_media_player_bridge.GetErrorCode();
	}

	public int GetADCountDown()
			throws MctoPlayerInvalidException 
	{
		int ret = -1;
		if (IsCalledInPlayerThread())
			ret = native_media_player_bridge.GetADCountDown();
		else{
			synchronized (this) {
				if (native_player_valid==false){
					throw new MctoPlayerInvalidException(puma_state_error_msg);
				}
				ret = native_media_player_bridge.GetADCountDown();
			}
		}
		return ret;
	}

	/**
	 * adId and command reach the bridge unchanged, and its result is returned.
	 */
	public String InvokeAdCommand ( int adId, String command ) throws MctoPlayerInvalidException {
		String ret = "";
		if (IsCalledInPlayerThread())
			ret = native_media_player_bridge.InvokeAdCommand ( adId, command );
		else{
			synchronized (this) {
				if (native_player_valid==false){
					throw new MctoPlayerInvalidException(puma_state_error_msg);
				}
				ret = native_media_player_bridge.InvokeAdCommand ( adId, command );
			}
		}
		return ret;
	}

	/**
	 * cmd and argument are forwarded verbatim, and the bridge's string is returned.
	 */
	public String InvokeMctoPlayerCommand ( int cmd, String argument ) throws MctoPlayerInvalidException {
		String ret = "";
		if (IsCalledInPlayerThread())
			ret = native_media_player_bridge.InvokeMctoPlayerCommand ( cmd, argument );
		else{
			synchronized (this) {
				if (native_player_valid==false){
					throw new MctoPlayerInvalidException(puma_state_error_msg);
				}
				ret = native_media_player_bridge.InvokeMctoPlayerCommand ( cmd, argument );
			}
		}
		return ret;
	}

	/**
	 * Returns the bridge's result after the validity check.
	 */
	public synchronized int SetEnhance ( boolean enable,
                         int type,
                         int argument ) throws MctoPlayerInvalidException {
		int ret = -1;
		if (native_player_valid==false){
			throw new MctoPlayerInvalidException(puma_state_error_msg);
		}
		ret = native_media_player_bridge.SetEnhance( enable, type, argument );
		return ret;
	}

	public synchronized void SetEnhanceParam ( int param )  throws MctoPlayerInvalidException {
		if (native_player_valid==false){
			throw new MctoPlayerInvalidException(puma_state_error_msg);
		}
		native_media_player_bridge.SetEnhanceParam ( param );
	}

	/**
	 * Uses the same two paths as the other getters.
	 */
	public boolean GetWaiting() throws MctoPlayerInvalidException {
		boolean waiting = false;
		if (IsCalledInPlayerThread())
			waiting = native_media_player_bridge.GetWaiting();
		else{
			synchronized (this) {
				if (native_player_valid==false){
					throw new MctoPlayerInvalidException(puma_state_error_msg);
				}
				waiting = native_media_player_bridge.GetWaiting();
			}
		}
		return waiting;
	}

	public int GetState() throws MctoPlayerInvalidException {
		int ret = -1;
		if (IsCalledInPlayerThread())
			ret = native_media_player_bridge.GetState();
		else{
			synchronized (this) {
				if (native_player_valid==false){
					throw new MctoPlayerInvalidException(puma_state_error_msg);
				}
				ret = native_media_player_bridge.GetState();
			}
		}
		return ret;
	}
	/**
	 * Does not check validity, so after Release it returns 0 instead of throwing.
	 */
	public synchronized long GetNativePlayerID() {
		return native_media_player;
	}

	/**
	 * filepath reaches the bridge unchecked.
	 */
	public synchronized void SnapShot(String filepath) throws MctoPlayerInvalidException {
		if (native_player_valid==false){
			throw new MctoPlayerInvalidException(puma_state_error_msg);
		}
		native_media_player_bridge.SnapShot(filepath);
	}

	/* native methods */
	private static native int native_InitializeMctoPlayer(MctoPlayerParams p);
	private static native int native_UnInitializeMctoPlayer();
	private static native boolean native_InitializeMctoP2PModule(MctoPlayerP2PParams p);
	private static native void native_UninitializeMctoP2PModule(int appId);
	private static native String native_GetMctoPlayerVersion();
	private static native byte[] native_GetMctoPlayerLogBytes();
	private static native String native_GetMctoPlayerInfo(String info);
	private static native void native_SetMctoPlayerState(String state);
	private static native void native_SetMctoNetworkState(int status);
	private static native String native_FreeMctoDiskCache(String path);
	private static native boolean native_SetContext(Context context);
	private static native int native_GetTVGType();
	protected native long native_CreateNativeMediaPlayer();
	/**
	 * Receives the native handle, the chosen view and type, and this player object.
	 */
	private native void native_SetSurface(long native_player,
			Object surface, int surface_type, NativeMediaPlayer mediaplayer);
	/**
	 * Release ignores the returned int.
	 */
	private native int native_Release(long native_player);
}
