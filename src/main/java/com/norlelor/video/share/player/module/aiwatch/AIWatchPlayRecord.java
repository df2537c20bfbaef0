package com.norlelor.video.share.player.module.aiwatch;

import com.norlelor.tvapi.type.ContentType;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;

import java.util.ArrayList;

/**
 * Keeps the play records of AI watch videos.
 */
public class AIWatchPlayRecord {

	/**
	 * Every method that reads or writes this list holds the AIWatchPlayRecord class lock.
	 */
	private ArrayList<AIWatchPlayData> records;
	private static volatile AIWatchPlayRecord mInstance = null;

	public static AIWatchPlayRecord getInstance() {
		if (mInstance == null) {
			synchronized (AIWatchPlayRecord.class) {
				if (mInstance == null) {
					mInstance = new AIWatchPlayRecord();
				}
			}
		}
		return mInstance;
	}

	/**
	 * Feature films merge by album id, so one album keeps a single record holding its latest tvId
	 * and time. Anything else merges by tvId. A match is updated in place; otherwise playData
	 * itself is appended.
	 */
	public void addVideoRecord(AIWatchPlayData playData) {
		synchronized (AIWatchPlayRecord.class) {
			for (AIWatchPlayData old : records) {
				if (old.getContentType() == ContentType.FEATURE_FILM &&
						playData.getContentType() == ContentType.FEATURE_FILM &&
						old.getAlbumId() == playData.getAlbumId()) {
					LogUtils.d("Player/AIWatchPlayRecord", "addVideoRecord update:old albumId=", old.getAlbumId(),
							",contentype=", old.getContentType().toString(), ",tvId=", old.getTvId(),
							",playtime=", old.getPlayTime(), "|new:", old);
					old.setTvId(playData.getTvId());
					old.setPlayTime(playData.getPlayTime());
					return;
				} else if (old.getTvId() == playData.getTvId()) {
					LogUtils.d("Player/AIWatchPlayRecord", "addVideoRecord update:old albumId=", old.getAlbumId(),
							",contentype=", old.getContentType().toString(), ",tvId=", old.getTvId(),
							",playtime=", old.getPlayTime(), "|new:", old);
					old.setTvId(playData.getTvId());
					old.setPlayTime(playData.getPlayTime());
					return;
				}
			}

			LogUtils.d("Player/AIWatchPlayRecord", "addVideoRecord add ", playData);
			records.add(playData);
		}
	}

	/**
	 * Returns false for a null id or when no record has that tvId.
	 */
	public boolean updatePlayTime(String candidateVideoId, long time) {
		if (candidateVideoId == null) {
			return false;
		}
		synchronized (AIWatchPlayRecord.class) {
			long tvId = StringUtils.parseLong(candidateVideoId);
			for (AIWatchPlayData playData : records) {
				if (playData.getTvId() == tvId) {
					playData.setPlayTime(time);
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Returns the first record with this album id as a new AIWatchVideoRecord holding tvId and
	 * play time, or null if none matches.
	 */
	public AIWatchVideoRecord getPlayRecordByAlbumId(long albumId) {
		AIWatchVideoRecord video = null;
		LogUtils.d("Player/AIWatchPlayRecord", "getPlayRecordByAlbumId albumId:", albumId);
		synchronized (AIWatchPlayRecord.class) {
			for (AIWatchPlayData playData : records) {
				//如果playdata的albumid和请求的albumid不等，则跳过
				if (playData.getAlbumId() != albumId) {
					continue;
				}

				video = new AIWatchVideoRecord();
				video.setFirstValue(playData.getTvId());
				video.setSecondValue(playData.getPlayTime());
				LogUtils.d("Player/AIWatchPlayRecord", "getPlayRecordByAlbumId PlayTime:", playData.getPlayTime());
				break;
			}
		}
		return video;
	}

	/**
	 * First match wins; the returned object is newly created on each call.
	 */
	public AIWatchVideoRecord getPlayRecordByTvId(long tvId) {
		AIWatchVideoRecord video = null;
		LogUtils.d("Player/AIWatchPlayRecord", "getPlayRecordByTvId tvId:", tvId);
		synchronized (AIWatchPlayRecord.class) {
			for (int i = 0; i < records.size(); i++) {
				AIWatchPlayData playData = records.get(i);
				//如果playdata的tvid和请求的tvId不等，则跳过
				if (playData.getTvId() != tvId) {
					continue;
				}

				video = new AIWatchVideoRecord();
				video.setFirstValue(playData.getTvId());
				video.setSecondValue(playData.getPlayTime());
				LogUtils.d("Player/AIWatchPlayRecord", "getPlayRecordByAlbumId PlayTime:", playData.getPlayTime());
				break;
			}
		}
		return video;
	}

	/**
	 * A null id gives null. Other strings go through StringUtils.parseLong before the lookup.
	 */
	public AIWatchVideoRecord getPlayRecordByTvIdString(String tvId) {
		AIWatchVideoRecord r = null;
		if (tvId != null) {
			r = getPlayRecordByTvId(StringUtils.parseLong(tvId));
		}
		return r;
	}

	public void clear() {
		synchronized (AIWatchPlayRecord.class) {
			records.clear();
		}
	}

	public AIWatchPlayRecord() {
		records = new ArrayList<AIWatchPlayData>();
	}
}
