package com.norvabex.player.programsmanager;

import android.util.Log;

public class ProgramsManagerHandlerBridge {
	private IMctoProgramsManagerHandler program_handler;

	public ProgramsManagerHandlerBridge(IMctoProgramsManagerHandler handler) {
		program_handler = handler;
	}

	/**
	 * Called from native code. Ids 1 to 4 map to pushed, playing, deleted and preloaded, and all
	 * other ids are ignored. For ids 1 to 4 the handler must be non-null.
	 */
	public void OnNativeCallback(int callback_id, String callback_data) {

		Log.v("CLog", "OnNativeCallback: " + callback_id + " + " + callback_data);

		switch (callback_id) {
		case 1:
			program_handler.OnProgramPushed(callback_data);
			break;
		case 2:
			program_handler.OnProgramPlaying(callback_data);
			break;
		case 3:
			program_handler.OnProgramDeleted(callback_data);
			break;
		case 4:
			program_handler.OnProgramPreloaded(callback_data);
			break;
		default:
			break;
		}

	}

}
