package com.norlelor.video.player.feature.airecognize.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.player.feature.airecognize.utils.AIRecognizeTimeUtils;

import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Counts guide shows in the "airecognize_shared" preferences over two windows: 30 days starting at
 * firstShowDay, and the current day (lastShowDay). Days are server epoch millis divided by
 * MILLIS_DAY.
 */
public class AIRecognizePersistData {
    private final String TAG = "AIRecognizePersistData";

    private final String KEY_FIRST_SHOW_DAY = "guide_first_show_day";
    private final String KEY_LAST_SHOW_DAY = "guide_last_show_day";

    private final String KEY_SHOW_COUNT_PREFIX = "guide_show_count_";
    private final String KEY_TODAY_SHOW_COUNT_PREFIX = "guide_today_show_count_";
    private final String KEY_ALL_SHOW_COUNT = "guide_show_count";
    private final String KEY_TODAY_ALL_SHOW_COUNT = "guide_today_show_count";

    private final String KEY_SG_SHOW_COUNT_PREFIX = "sg_guide_show_count_";
    private final String KEY_SG_TODAY_SHOW_COUNT_PREFIX = "sg_guide_today_show_count_";
    private final String KEY_SG_PER_ID_SHOW_COUNT_PREFIX = "sg_guide_per_id_";

    private final String PREFS_NAME = "airecognize_shared";

    private final String KEY_ALREADY_RECOGNIZE_COUNT = "already_recognize_counts";

    /**
     * 24 * 3600 * 1000 = 86,400,000 ms.
     */
    private final long MILLIS_DAY = 24L * 3600 * 1000;
    private final int DURATION_FOR_SHOW_COUNT = 30;

    private SharedPreferences prefs;
    private long firstShowDay, lastShowDay;
    private long dayOffset;

    /**
     * Both days read as 0 when never stored. The first increase therefore always opens a new
     * 30-day window and a new day, and getters return 0 until then.
     */
    public AIRecognizePersistData() {
        prefs = AppRuntimeEnv.get().getApplicationContext().getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);

        firstShowDay = prefs.getLong(KEY_FIRST_SHOW_DAY, 0);
        lastShowDay = prefs.getLong(KEY_LAST_SHOW_DAY, 0);

        LogUtils.d(TAG, "fistShowDay", firstShowDay, ", lastShowDay=", lastShowDay);    
    }

    /**
     * Subtracted from elapsed days, so a positive offset keeps the window open longer. Kept in
     * memory only; it resets to 0 with each new instance.
     */
    public synchronized void setDayOffset(int offset) {
        dayOffset = offset;
    }

    public synchronized int getGuideShowCount() {
        int count = 0;
        long currentDay = getCurrentDay();
        // Example: firstShowDay 100 and offset 0 counts on days 100..129 and returns 0 from day
        // 130. An offset of 5 extends that to day 134.
        if (currentDay - dayOffset - firstShowDay < DURATION_FOR_SHOW_COUNT) {
            count = prefs.getInt(KEY_ALL_SHOW_COUNT, 0);
        }

        return count;
    }

    public synchronized int getGuideShowCount(String resTypeId, boolean isSg) {
        int count = 0;
        long currentDay = getCurrentDay();
        if (currentDay - dayOffset - firstShowDay < DURATION_FOR_SHOW_COUNT) {
            if (isSg) {
                count = prefs.getInt(KEY_SG_SHOW_COUNT_PREFIX + resTypeId, 0);
            } else {
                count = prefs.getInt(KEY_SHOW_COUNT_PREFIX + resTypeId, 0);
            }
        }
        return count;
    }

    public synchronized int getGuideTodayShowCount() {
        int count = 0;

        long currentDay = getCurrentDay();
        // Earlier days' today counters remain stored until the next increase clears them, so this
        // check is what hides them.
        if (currentDay == lastShowDay) {
            count = prefs.getInt(KEY_TODAY_ALL_SHOW_COUNT, 0);
        }
        return count;
    }

    public synchronized int getGuideTodayShowCount(String resTypeId, boolean isSg) {
        int count = 0;
        long currentDay = getCurrentDay();
        if (currentDay == lastShowDay) {
            if (isSg) {
                count = prefs.getInt(KEY_SG_TODAY_SHOW_COUNT_PREFIX + resTypeId, 0);
            } else {
                count = prefs.getInt(KEY_TODAY_SHOW_COUNT_PREFIX + resTypeId, 0);
            }
        }
        return count;
    }

    /**
     * Stored as one JSON object per resTypeId mapping id to count. A missing or unparsable value
     * yields 0. Counts from an earlier day read as 0, and a day change clears these entries.
     */
    public synchronized int getPerIdShowCount(String resTypeId, String id) {
        int count = 0;
        if (getCurrentDay() != lastShowDay) {
            return count;
        }
        String json = prefs.getString(KEY_SG_PER_ID_SHOW_COUNT_PREFIX + resTypeId, "");
        try {
            JSONObject obj = new JSONObject(json);
            count = obj.optInt(id, 0);
        } catch (JSONException e) {
        }
        return count;
    }
   
    public synchronized void recordGuideShow(String resName) {
        increaseGuideShowCount(resName, null);
    }

    /**
     * An empty or null id updates the plain counters. Otherwise it updates the sg counters plus
     * the per-id JSON. All edits share one editor applied once at the end.
     */
    public synchronized void increaseGuideShowCount(String resName, String id) {
        LogUtils.i(TAG, "increaseGuideShowCount resType=", resName, ", id=", id);

        SharedPreferences.Editor editor = prefs.edit();

        String resKey;
        if(TextUtils.isEmpty(id)){
            resKey = KEY_SHOW_COUNT_PREFIX + resName;
        }else{
            resKey = KEY_SG_SHOW_COUNT_PREFIX + resName;
        }

        String todayResKey;
        if(TextUtils.isEmpty(id)){
            todayResKey = KEY_TODAY_SHOW_COUNT_PREFIX + resName;
        }else{
            todayResKey = KEY_SG_TODAY_SHOW_COUNT_PREFIX + resName;
        }

        int allCount = 0;
        int resCount = 0;
        int todayAllCount = 0;
        int todayResCount = 0;

        long currentDay = getCurrentDay();
        // The window has expired, so the counts restart from 0 instead of reading the stored
        // values. The "guide_show_count" total is not removed by the clear; it is overwritten
        // below.
        if (currentDay - dayOffset - firstShowDay >= DURATION_FOR_SHOW_COUNT) {
            firstShowDay = currentDay;
            editor.putLong(KEY_FIRST_SHOW_DAY, firstShowDay);
            //清空之前打点记录
            clearGuideShowCounts(editor);
        } else {
            allCount = prefs.getInt(KEY_ALL_SHOW_COUNT, 0);
            resCount = prefs.getInt(resKey, 0);
        }

        // A new day clears the daily and per-id keys and starts the daily counts from 0.
        boolean newDay = currentDay != lastShowDay;
        if (newDay) {
            lastShowDay = currentDay;
            editor.putLong(KEY_LAST_SHOW_DAY, lastShowDay);
            //清空之前的的当日打点记录
            clearGuideTodayShowCounts(editor);
        } else {
            todayAllCount = prefs.getInt(KEY_TODAY_ALL_SHOW_COUNT, 0);
            todayResCount = prefs.getInt(todayResKey, 0);
        }

        // Total, today-total, resource and today-resource counters always move together by one.
        allCount++;
        editor.putInt(KEY_ALL_SHOW_COUNT, allCount);

        todayAllCount++;
        editor.putInt(KEY_TODAY_ALL_SHOW_COUNT, todayAllCount);

        resCount++;
        editor.putInt(resKey, resCount);

        todayResCount++;
        editor.putInt(todayResKey, todayResCount);
        if(!TextUtils.isEmpty(id)){
            increasePerIdCount(editor, resName, id, newDay);
        }
        editor.apply();
    }

    /**
     * Not tied to any window or day and never cleared here. Returns the new value.
     */
    public synchronized int increaseRecognizeCounts() {
        SharedPreferences.Editor editor = prefs.edit();
        int count = prefs.getInt(KEY_ALREADY_RECOGNIZE_COUNT, 0);
        count++;
        editor.putInt(KEY_ALREADY_RECOGNIZE_COUNT, count);
        editor.apply();
        LogUtils.d(TAG, "increaseRecognizeCounts ", count);
        return count;
    }

    public synchronized int getRecognizeCounts() {
        int count = prefs.getInt(KEY_ALREADY_RECOGNIZE_COUNT, 0);

        return count;
    }

    public synchronized String getPrefString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    /**
     * Shares the counters' file, so a key starting with one of the guide prefixes is removed by
     * the next reset.
     */
    public synchronized void setPrefString(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Removals apply only when the caller applies the editor.
     */
    private void clearGuideShowCounts(SharedPreferences.Editor editor) {
        Map<String, ?> items = prefs.getAll();
        if (items != null) {
            Set<String> keys = items.keySet();
            for (String key : keys) {
                // The prefixes do not overlap ("sg_…" and "guide_today_…" do not start with
                // "guide_show_count_"), so each family needs its own check and daily keys survive
                // this clear.
                if (key.startsWith(KEY_SHOW_COUNT_PREFIX) || key.startsWith(KEY_SG_SHOW_COUNT_PREFIX)) {
                    editor.remove(key);
                }
            }
        }
    }

    private void clearGuideTodayShowCounts(SharedPreferences.Editor editor) {
        Map<String, ?> items = prefs.getAll();
        if (items != null) {
            Set<String> keys = items.keySet();
            for (String key : keys) {
                if (key.startsWith(KEY_TODAY_SHOW_COUNT_PREFIX)
                        || key.startsWith(KEY_SG_TODAY_SHOW_COUNT_PREFIX)
                        || key.startsWith(KEY_SG_PER_ID_SHOW_COUNT_PREFIX)) {
                    editor.remove(key);
                }
            }
        }
    }

    /**
     * On a JSON error the stored value is left unchanged and only logged.
     */
    private void increasePerIdCount(SharedPreferences.Editor editor, String name, String id, boolean newDay){
        String key = KEY_SG_PER_ID_SHOW_COUNT_PREFIX + name;
        String defVal = "{}";
        // On a new day the stored entries are yesterday's; their removal is still pending in editor.
        String json = newDay ? defVal : prefs.getString(key, defVal);
        try{
            JSONObject obj = new JSONObject(json);
            int count = obj.optInt(id, 0);
            obj.put(id, count+1);
            editor.putString(key, obj.toString());
        }catch (JSONException e){
            LogUtils.e(TAG, "increaseBusiness value=[", json, "] ", e);
        }
    }

    /**
     * Floor division. For example, 90,000,000 ms gives day 1, so days roll over at UTC midnight of
     * server time.
     */
    private long getCurrentDay() {
        return AIRecognizeTimeUtils.getServerTimeMillis() / MILLIS_DAY;
    }
}
