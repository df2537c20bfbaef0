package com.norlelor.uniplayer;

import android.media.MediaPlayer;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Method;

public class SystemPlayerVersionProvider {
    static String TAG = "SystemPlayerVersionProvider";
	private static final String IMEDIA_PLAYER = "android.media.IMediaPlayer";
	private static final int INVOKE_ID_GET_PLAYER_VERSION = 18;
	
	/**
	 * Asks the platform player for its version through the hidden MediaPlayer.invoke(Parcel,
	 * Parcel). Returns "" when nothing usable comes back.
	 */
	public static String getPlayerVersion(MediaPlayer mediaPlayer) {
		String version = "";
		Parcel request = null;
		Parcel reply = null;
		try {
			request = Parcel.obtain();
			reply = Parcel.obtain();
			request.writeInterfaceToken(IMEDIA_PLAYER);
			request.writeInt(INVOKE_ID_GET_PLAYER_VERSION);
			Class cl = mediaPlayer.getClass();
			try {
				// Reflection failures are only printed. The reply parcel is still read below, as
				// it stands.
				Method method = cl.getDeclaredMethod("invoke", Parcel.class, Parcel.class);
				method.setAccessible(true);
                method.invoke(mediaPlayer, request, reply);
            } catch (Exception e) {
            	e.printStackTrace();
            }			
		} catch (Throwable ex) {
			// the reply is still read in finally
		} finally {		
			version = reply.readString();
			Log.e(TAG, "system player version is " + version);
			request.recycle();
			reply.recycle();
		}

		// TextUtils.isEmpty also covers null, so callers never receive null.
		if (TextUtils.isEmpty(version)) {
			version = "";
		}
		
		return version;
	}
}
