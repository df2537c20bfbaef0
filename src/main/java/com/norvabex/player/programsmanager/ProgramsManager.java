package com.norvabex.player.programsmanager;

import android.util.Log;

import com.norvabex.player.mctoplayer.MctoPlayerMovieParams;
import com.norvabex.player.mctoplayer.MctoPlayerUserInfo;

import org.json.JSONException;
import org.json.JSONStringer;

/**
 * Java front for a native programs manager. Every call is serialized to JSON and sent to native
 * code under a numeric method id.
 */
public class ProgramsManager implements IMctoProgramsManager {
	/**
	 * Native handle returned at creation. It is also sent as "instance_addr" in every request so
	 * native code can find this instance.
	 */
	private long program_manager_instance = 0;

	/**
	 * Reachable only through CreateMctoProgramsManager, which wraps the handler in the bridge that
	 * native code calls back into.
	 */
	private ProgramsManager(ProgramsManagerHandlerBridge program_handler_bridge) {
		this.program_manager_instance = native_CreateMctoProgramsManager(program_handler_bridge);
	}

	static public IMctoProgramsManager CreateMctoProgramsManager(
			IMctoProgramsManagerHandler program_handler) {
		ProgramsManagerHandlerBridge bridge = new ProgramsManagerHandlerBridge(
				program_handler);
		IMctoProgramsManager program_manager = new ProgramsManager(bridge);
		return (IMctoProgramsManager) program_manager;
	}

	/**
	 * Accepts only objects made by CreateMctoProgramsManager. Any other implementation fails the
	 * cast with ClassCastException.
	 */
	static public void DestoryMctoProgramsManager(
			IMctoProgramsManager program_manager) {
		ProgramsManager instance = (ProgramsManager) program_manager;
		native_DestoryMctoProgramsManager(instance.program_manager_instance);
	}

	/**
	 * A null user_info sends nothing.
	 */
	@Override
	public synchronized void Login(MctoPlayerUserInfo user_info) {
		if (user_info != null) {
			JSONStringer jsonuserInfo = new JSONStringer();
			try {
				// The user info is serialized first and then embedded as a string value, so native
				// code receives it encoded twice.
				jsonuserInfo = MakeMctoPlayerUserInfoJson(user_info);

				String user_info_str = jsonuserInfo.toString();

				JSONStringer jsonInput = new JSONStringer();
				jsonInput = jsonInput.object().key("user_info")
						.value(user_info_str).key("instance_addr")
						.value(program_manager_instance).endObject();

				String json_data = jsonInput.toString();

				if (!json_data.isEmpty()) {
					// Method id 10 is the one whose payload InvokeMethod keeps out of the log.
					InvokeMethod(10, json_data);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public synchronized void Logout() {

		JSONStringer jsonmovieParams = new JSONStringer();
		try {
			jsonmovieParams = jsonmovieParams.object().key("instance_addr")
					.value(program_manager_instance).endObject();

			String json_data = jsonmovieParams.toString();

			// Method id 11 carries only the instance handle.
			InvokeMethod(11, json_data);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Method ids are PushBack 2, PushFront 3 and Delete 4. All three send the same payload shape.
	 */
	@Override
	public synchronized void PushBack(MctoPlayerMovieParams movie_params) {
		JSONStringer jsonmovieParams = new JSONStringer();
		try {
			jsonmovieParams = MakeMctoPlayerMovieParamsJson(movie_params);

			String json_str = jsonmovieParams.toString();

			JSONStringer jsonInput = new JSONStringer();
			// movie_params is nested as a JSON string, not an object, so the receiver must decode
			// it a second time.
			jsonInput = jsonInput.object().key("movie_params").value(json_str)
					.key("instance_addr").value(program_manager_instance)
					.endObject();

			String json_data = jsonInput.toString();

			if (!json_data.isEmpty()) {
				InvokeMethod(2, json_data);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public synchronized void PushFront(MctoPlayerMovieParams movie_params) {

		JSONStringer jsonmovieParams = new JSONStringer();
		try {
			jsonmovieParams = MakeMctoPlayerMovieParamsJson(movie_params);

			String json_str = jsonmovieParams.toString();

			JSONStringer jsonInput = new JSONStringer();
			jsonInput = jsonInput.object().key("movie_params").value(json_str)
					.key("instance_addr").value(program_manager_instance)
					.endObject();

			String json_data = jsonInput.toString();

			if (!json_data.isEmpty()) {
				InvokeMethod(3, json_data);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public synchronized void Delete(MctoPlayerMovieParams movie_params) {
		JSONStringer jsonmovieParams = new JSONStringer();
		try {
			jsonmovieParams = MakeMctoPlayerMovieParamsJson(movie_params);

			String json_str = jsonmovieParams.toString();

			JSONStringer jsonInput = new JSONStringer();
			jsonInput = jsonInput.object().key("movie_params").value(json_str)
					.key("instance_addr").value(program_manager_instance)
					.endObject();

			String json_data = jsonInput.toString();

			if (!json_data.isEmpty()) {
				InvokeMethod(4, json_data);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns the result of native method 6, or "" if building the request throws.
	 */
	@Override
	public synchronized String GetStatus() {
		String status = "";
		JSONStringer jsonmovieParams = new JSONStringer();
		try {
			jsonmovieParams = jsonmovieParams.object().key("instance_addr")
					.value(program_manager_instance).endObject();

			String json_data = jsonmovieParams.toString();

			status = InvokeMethod(6, json_data);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return status;
	}

	@Override
	public synchronized void SetMax(int value) {

		JSONStringer jsonInput = new JSONStringer();
		try {
			jsonInput = jsonInput.object().key("instance_addr")
					.value(program_manager_instance).key("value").value(value)
					.endObject();
			String json_data = jsonInput.toString();

			// Method id 7. The value is sent next to instance_addr.
			InvokeMethod(7, json_data);

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public synchronized void PausePreLoad() {
		JSONStringer jsonInput = new JSONStringer();
		try {
			jsonInput = jsonInput.object().key("instance_addr")
					.value(program_manager_instance).endObject();

			String json_data = jsonInput.toString();

			// Method id 8, matched by id 9 in ResumePreLoad.
			InvokeMethod(8, json_data);

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public synchronized void ResumePreLoad() {
		JSONStringer jsonInput = new JSONStringer();
		try {
			jsonInput = jsonInput.object().key("instance_addr")
					.value(program_manager_instance).endObject();
			String json_data = jsonInput.toString();

			InvokeMethod(9, json_data);

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Called only from synchronized methods, so calls from one manager reach native code one at a
	 * time.
	 */
	private String InvokeMethod(int iMethodId, String str_json_data) {
		String ret_str = "";

		// login data carries the passport cookie and is kept out of the log
		Log.v("CLog", "InvokeMethod, " + iMethodId + " + "
				+ (iMethodId == 10 ? "<hidden>" : str_json_data));

		ret_str = native_InvokeNativeMethod(iMethodId, str_json_data);
		return ret_str;
	}

	/**
	 * Reads player_movie_setting together with its bitstream and audiotrack_lang, so none of them
	 * may be null. A null movie_params throws, and the exception is not caught here.
	 */
	private JSONStringer MakeMctoPlayerMovieParamsJson(
			MctoPlayerMovieParams movie_params) {
		JSONStringer json = new JSONStringer();

		try {
			json.object().key("type").value(movie_params.type).key("tvid")
					.value(movie_params.tvid).key("vid")
					.value(movie_params.vid).key("cupid_vvid")
					.value(movie_params.cupid_vvid).key("start_time")
					.value(movie_params.start_time).key("filename")
					.value(movie_params.filename).key("is_charge")
					.value(movie_params.is_charge).key("is_video_offline")
					.value(movie_params.is_video_offline).key("vrs_param")
					.value(movie_params.vrs_param).key("vrs_vd_data")
					.value(movie_params.vrs_vd_data).key("extend_info")
					.value(movie_params.extend_info)
					.key("bitstream")
					.value(movie_params.player_movie_setting.bitstream.bitstream)
					.key("hdr_type")
					.value(movie_params.player_movie_setting.bitstream.hdr_type)
					.key("bitstream_extend_info")
					.value(movie_params.player_movie_setting.bitstream.extend_info)
					.key("lang")
					.value(movie_params.player_movie_setting.audiotrack_lang.lang)
					.key("lang_type")
					.value(movie_params.player_movie_setting.audiotrack_lang.type)
					.key("channel_type")
					.value(movie_params.player_movie_setting.audiotrack_lang.channel_type)
					.key("lang_extend_info")
					.value(movie_params.player_movie_setting.audiotrack_lang.extend_info)
					.key("subtitle_lang")
					.value(movie_params.player_movie_setting.subtitle_lang)
					.endObject();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return json;
	}

	/**
	 * The set of keys is fixed. The receiving side must accept exactly these names.
	 */
	private JSONStringer MakeMctoPlayerUserInfoJson(MctoPlayerUserInfo user_info) {
		JSONStringer json = new JSONStringer();

		try {
			json.object().key("user_type").value(user_info.user_type)
					.key("passport_cookie").value(user_info.passport_cookie)
					.key("passport_id").value(user_info.passport_id)
					.key("user_mail").value(user_info.user_mail)
					.key("extend_info").value(user_info.extend_info).endObject();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return json;
	}

	private static native long native_CreateMctoProgramsManager(
			ProgramsManagerHandlerBridge program_handler_bridge);

	private static native void native_DestoryMctoProgramsManager(long instance);

	private static native String native_InvokeNativeMethod(long methodID,
			String jsonData);
}
