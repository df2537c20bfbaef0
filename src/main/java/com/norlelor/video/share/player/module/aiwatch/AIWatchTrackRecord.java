package com.norlelor.video.share.player.module.aiwatch;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.sdk.util.CollectionUtil;
import com.norlelor.tvapi.type.ContentType;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;

import java.util.Iterator;
import java.util.Vector;

/**
 * Keeps the latest watch-track records in memory, at most 25, and turns them into JSON. The JSON
 * is either returned for sending or saved to preferences.
 */
public class AIWatchTrackRecord {
    private static final String TAG = "Player/AIWatchTrackRecord";
    private static volatile AIWatchTrackRecord instance;
    private Vector<AIWatchTrackData> trackList = new Vector();

    /**
     * Returns the shared instance, created on first use.
     */
    public static AIWatchTrackRecord getInstance() {
        if (instance == null) {
            synchronized (AIWatchTrackRecord.class) {
                if (instance == null) {
                    instance = new AIWatchTrackRecord();
                }
            }
        }
        return instance;
    }

    /**
     * Builds a record with play count 0 and adds it. Returns the JSON of the whole list without
     * album and content type, and does not persist it. The flag is only logged.
     */
    public String addTrack(Context context, ContentType contentType, long albumId, long tvId, long playTime, long serverTime, int action, int flag) {
        return addRecord(context, new AIWatchTrackData(contentType, albumId, tvId, playTime, serverTime, action), flag);
    }

    private String addRecord(Context context, AIWatchTrackData aiWatchTrackData, int flag) {
        String jsonTracks;
        // Adding, trimming and serializing run under one class lock, so the returned JSON matches
        // the list right after this change.
        synchronized (AIWatchTrackRecord.class) {
            int newTrackSize = this.trackList.size();
            LogUtils.d(TAG, "addTrackRecordAndCleanExceed aiWatchTrackData: ", aiWatchTrackData, ",size=", Integer.valueOf(newTrackSize), ",from=", Integer.valueOf(flag));
            // With an empty list, even an action-64 record is appended, since there is no last
            // record to merge into.
            if (newTrackSize > 0) {
                AIWatchTrackData record = this.trackList.get(newTrackSize - 1);
                // Action 64 updates the last record instead of appending a new one
                if (aiWatchTrackData.getAction() == 64) {
                    record.setTvId(aiWatchTrackData.getTvId());
                    record.setPlayTime(aiWatchTrackData.getPlayTime());
                    // Each merge adds one to the count. A record added with count 0 and then
                    // merged twice has count 2. Its album id and content type stay as they were.
                    record.setPlayCount(record.getPlayCount() + 1);
                    record.setAction(aiWatchTrackData.getAction());
                    record.setServerTime(aiWatchTrackData.getServerTime());
                    LogUtils.d(TAG, "addTrackRecordAndCleanExceed record: ", record);
                } else {
                    this.trackList.add(aiWatchTrackData);
                }
            } else {
                this.trackList.add(aiWatchTrackData);
            }
            // Trimming runs after the add, so serialized JSON never holds more than 25 entries. A
            // 26th entry drops the oldest one, at index 0.
            trimToLimit();
            jsonTracks = saveUserTrack(context, false);
        }
        return jsonTracks;
    }

    private void trimToLimit() {
        while (this.trackList.size() > 25) {
            this.trackList.remove(0);
        }
    }

    /**
     * With isSave true, album and content_type are also written; loadFromJson needs both. Track
     * values are written as strings, while timestamp and action_id are written as numbers.
     */
    private String toJson(boolean isSave) {
        JSONArray array = new JSONArray();
        Iterator it = this.trackList.iterator();
        while (it.hasNext()) {
            AIWatchTrackData aiWatchTrackData = (AIWatchTrackData) it.next();
            JSONObject trackObj = new JSONObject();
            trackObj.put("tv_id", String.valueOf(aiWatchTrackData.getTvId()));
            trackObj.put("play_time", String.valueOf(aiWatchTrackData.getPlayTime()));
            trackObj.put("play_count", String.valueOf(aiWatchTrackData.getPlayCount()));
            if (isSave) {
                trackObj.put("album", String.valueOf(aiWatchTrackData.getAlbumId()));
                trackObj.put("content_type", String.valueOf(aiWatchTrackData.getContentType().getValue()));
            }
            JSONObject obj = new JSONObject();
            obj.put("timestamp", Long.valueOf(aiWatchTrackData.getServerTime()));
            obj.put("action_id", Integer.valueOf(aiWatchTrackData.getAction()));
            obj.put("action_kv_pairs", trackObj);
            array.add(obj);
        }
        return array.toJSONString();
    }

    /**
     * The list is cleared first. On any exception, the entries parsed before the failure are kept
     * and the error is only logged.
     */
    private void loadFromJson(String textJson) {
        this.trackList.clear();
        try {
            JSONArray trackArray = JSONArray.parseArray(textJson);
            for (int i = 0; i < trackArray.size(); i++) {
                JSONObject jobj = trackArray.getJSONObject(i);
                AIWatchTrackData aiWatchTrackData = new AIWatchTrackData();
                aiWatchTrackData.setServerTime(((Long) jobj.get("timestamp")).longValue());
                aiWatchTrackData.setAction(((Integer) jobj.get("action_id")).intValue());
                JSONObject jobjtrack = jobj.getJSONObject("action_kv_pairs");
                aiWatchTrackData.setTvId(StringUtils.parseLong((String) jobjtrack.get("tv_id")));
                aiWatchTrackData.setPlayTime(StringUtils.parseLong((String) jobjtrack.get("play_time")));
                aiWatchTrackData.setPlayCount(Integer.parseInt((String) jobjtrack.get("play_count")));
                // album and content_type exist only in JSON written with isSave true, which is
                // what save() writes and loadTrack() reads.
                aiWatchTrackData.setAlbumId(StringUtils.parseLong((String) jobjtrack.get("album")));
                aiWatchTrackData.setContentType(toContentType(Integer.valueOf(Integer.parseInt((String) jobjtrack.get("content_type"))).intValue()));
                this.trackList.add(aiWatchTrackData);
            }
        } catch (Exception e) {
            LogUtils.d(TAG, "jsonToTrackList, e: " + e.getMessage());
        }
    }

    /**
     * Maps the stored code back to ContentType; any code outside 1 to 7 becomes OTHER.
     */
    private ContentType toContentType(int value) {
        switch (value) {
            case 1:
                return ContentType.FEATURE_FILM;
            case 2:
                return ContentType.SPECIAL;
            case 3:
                return ContentType.PREVUE;
            case 4:
                return ContentType.TRAILER;
            case 5:
                return ContentType.TITBIT;
            case 6:
                return ContentType.PROPAGANDA;
            case 7:
                return ContentType.CLIP;
            default:
                return ContentType.OTHER;
        }
    }

    /**
     * Writes to preferences only when isSave is true and the list is non-empty. Saving an empty
     * list leaves the earlier stored value in place. The JSON is returned in every case.
     */
    private String saveUserTrack(Context context, boolean isSave) {
        String newUserTrack = toJson(isSave);
        LogUtils.d(TAG, "<< saveUserTrack, newUserTrack: " + newUserTrack);
        if (isSave && !CollectionUtil.isEmpty(this.trackList)) {
            LogUtils.d(TAG, "<< saveUserTrack to file, newUserTrack: " + newUserTrack);
            AIWatchPreferences.saveValue(context, "user_ai_watch_trackv2", "user_ai_watch_trackv2", newUserTrack);
        }
        return newUserTrack;
    }

    /**
     * Replaces the in-memory list with the stored one.
     */
    public void loadTrack(Context context) {
        loadFromJson(AIWatchPreferences.getValueOrEmpty(context, "user_ai_watch_trackv2", "user_ai_watch_trackv2"));
    }

    public void save(Context context) {
        saveUserTrack(context, true);
    }

    public boolean isEmpty() {
        return this.trackList.isEmpty();
    }

    /**
     * Clears memory only; the stored copy stays until a later save with a non-empty list.
     */
    public void clear() {
        this.trackList.clear();
    }
}
