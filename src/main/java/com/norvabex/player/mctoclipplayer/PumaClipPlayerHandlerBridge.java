package com.norvabex.player.mctoclipplayer;

import android.util.Log;

import com.norvabex.player.mctoplayer.MctoPlayerError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Forwards native callbacks to the handler given at construction, which must be non-null.
 */
public class PumaClipPlayerHandlerBridge {
	public PumaClipPlayerHandlerBridge(IMctoClipPlayerHandler h){
		player_handler = h;
	}
	
	// native_callback
	public void OnPicture(byte []data, int width, int height, int format, long pts, long duration){		
		player_handler.OnPicture(data, width, height, format, pts, duration);	
	}

	public void OnPictureComplete(){
		player_handler.OnPictureComplete();
	}

	// native_callback
	public void OnClipPlayerNativeCallback(int func_id, String para_json) {
        Log.v("CLog", "OnClipPlayerNativeCallback: " + func_id);
		// Only func id 2 is handled. Other ids are logged and ignored.
		switch(func_id) {
		
		case func_id_OnError: {
			MctoPlayerError err = new MctoPlayerError();
                try {
                    // The dotted names are flat keys. A missing one throws, so the error is logged
                    // and not delivered.
                    JSONObject jsonObject = new JSONObject(para_json);
                    err.business    = jsonObject.getInt("error_no.business");
                    err.type        = jsonObject.getInt("error_no.type");
                    err.details     = jsonObject.getString("error_no.details");
                    err.extend_info = jsonObject.getString("error_no.extend_info");

                    player_handler.OnClipPlayerError(err);
                } catch (JSONException e) {
                    Log.v("CLog", "Error:OnClipPlayerError,"+para_json);
                    e.printStackTrace();
                }
		}
			break;
		}
		
	}
	
	// the callback ID must be synced with native
	private static final int func_id_OnError  = 2;
	
	private IMctoClipPlayerHandler player_handler;
	
}
