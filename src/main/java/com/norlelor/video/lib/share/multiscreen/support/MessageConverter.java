package com.norlelor.video.lib.share.multiscreen.support;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.multiscreen.coreservice.model.Action;
import com.norlelor.video.lib.share.multiscreen.coreservice.model.MSMessage;
import com.norlelor.video.lib.share.multiscreen.coreservice.model.PushVideo;
import com.norlelor.video.lib.share.multiscreen.coreservice.model.Video;
import com.norlelor.video.lib.share.utils.Reflect;
import com.norlelor.video.lib.share.utils.ReflectException;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts objects whose classes are reached only through reflection into this module's model
 * types. Enum-like values are matched by the string their name() method returns, and data objects
 * are matched field by field, by field name.
 */
public class MessageConverter {

	/**
	 * A failed reflective name() call leaves name null, so it falls through to UNKOWN just like an
	 * unmatched name.
	 */
	public static MSMessage.KeyKind toKeyKind(Object obj) {
		String name = null;
		try {
			name = (String) Reflect.on(obj).call("name").get();
		} catch (ReflectException e) {
			e.printStackTrace();
		}
		if ("RIGHT".equals(name)) {
			return MSMessage.KeyKind.RIGHT;
		} else if ("UP".equals(name)) {
			return MSMessage.KeyKind.UP;
		} else if ("LEFT".equals(name)) {
			return MSMessage.KeyKind.LEFT;
		} else if ("DOWN".equals(name)) {
			return MSMessage.KeyKind.DOWN;
		} else if ("HOME".equals(name)) {
			return MSMessage.KeyKind.HOME;
		} else if ("CLICK".equals(name)) {
			return MSMessage.KeyKind.CLICK;
		} else if ("BACK".equals(name)) {
			return MSMessage.KeyKind.BACK;
		} else if ("MENU".equals(name)) {
			return MSMessage.KeyKind.MENU;
		} else if ("VOLUME_UP".equals(name)) {
			return MSMessage.KeyKind.VOLUME_UP;
		} else if ("VOLUME_DOWN".equals(name)) {
			return MSMessage.KeyKind.VOLUME_DOWN;
		} else {
			return MSMessage.KeyKind.UNKOWN;
		}

	}

	/**
	 * A null list gives null, not an empty list. Items that convert to null are dropped, so three
	 * items with one unreadable yield a list of two.
	 */
	public static List<Video> toVideoList(List<?> list) {
		List<Video> videoList = null;
		if (list == null) {
			videoList = null;
		} else {
			videoList = new ArrayList<Video>();
			for (Object item:list) {
				Video video = toVideo(item);
				if (video != null) {
					videoList.add(video);
				}
			}
		}

		return videoList;
	}

	/**
	 * All eight fields must exist on obj. If any lookup throws, the partly filled Video is
	 * discarded and null is returned, so a caller never sees a half-copied object.
	 */
	public static Video toVideo(Object obj) {
		Video video = null;
		if (obj == null) {
			video = null;
		} else {
			try {
				Reflect reflect = Reflect.on(obj);
				video = new Video();
				
				video.aid = reflect.field("aid").get();
				video.tvid = reflect.field("tvid").get();
				video.history = reflect.field("history").get();
				video.title = reflect.field("title").get();
				video.collection_id = reflect.field("collection_id").get();
				video.channel_id = reflect.field("channel_id").get();
				video.boss = reflect.field("boss").get();
				video.ctype = reflect.field("ctype").get();
				
				LogUtils.i("tvmultiscreen/utils/convertVideo",video.toString());
			} catch (ReflectException e) {
				e.printStackTrace();
				video = null;
			}
		}

		return video;
	}

	/**
	 * Anything other than ONLINE or OFFLINE, including a failed name() call, becomes PULLVIDEO
	 * rather than an unknown value.
	 */
	public static MSMessage.RequestKind toRequestKind(Object obj) {
		Object kind = null;
		try {
			kind = Reflect.on(obj).call("name").get();
		} catch (ReflectException e) {
			e.printStackTrace();
		}
		if ("ONLINE".equals(kind)) {
			return MSMessage.RequestKind.ONLINE;
		} else if ("OFFLINE".equals(kind)) {
			return MSMessage.RequestKind.OFFLINE;
		} else {
			return MSMessage.RequestKind.PULLVIDEO;
		}
	}

	/**
	 * All eighteen fields are required; a single missing one makes the whole result null.
	 */
	public static PushVideo toPushVideo(Object obj) {
		PushVideo pushVideo = null;
		if (obj == null) {
			pushVideo = null;
		} else {
			try {
				Reflect reflect = Reflect.on(obj);
				pushVideo = new PushVideo();
				
				pushVideo.aid = reflect.field("aid").get();
				pushVideo.tvid = reflect.field("tvid").get();
				pushVideo.collection_id = reflect.field("collection_id").get();
				pushVideo.channel_id = reflect.field("channel_id").get();
				pushVideo.res = reflect.field("res").get();
				pushVideo.boss = reflect.field("boss").get();
				pushVideo.ctype = reflect.field("ctype").get();
				pushVideo.title = reflect.field("title").get();
				pushVideo.history = reflect.field("history").get();
				pushVideo.open_for_oversea = reflect.field("open_for_oversea").get();
				pushVideo.platform = reflect.field("platform").get();
				pushVideo.auth = reflect.field("auth").get();
				pushVideo.timestamp = reflect.field("timestamp").get();
				pushVideo.v = reflect.field("v").get();
				pushVideo.uri = reflect.field("uri").get();
				pushVideo.session = reflect.field("session").get();
				pushVideo.videoSource = reflect.field("videoSource").get();
				pushVideo.mbversion = reflect.field("mbversion").get();
			} catch (ReflectException e) {
				e.printStackTrace();
				pushVideo = null;
			}
		}

		return pushVideo;
	}
	
	/**
	 * Unmatched names and failed reflection both map to NONE.
	 */
	public static Action toAction(Object obj) {
		Object kind = null;
		try {
			kind = Reflect.on(obj).call("name").get();
		} catch (ReflectException e) {
			e.printStackTrace();
		}
		
		if ("BACK".equals(kind)) {
			return Action.BACK;
		} else if ("CLICK".equals(kind)) {
			return Action.CLICK;
		} else if ("SCREEN_SHOT".equals(kind)) {
			return Action.SCREEN_SHOT;
		} else {
			return Action.NONE;
		}
	}
}
