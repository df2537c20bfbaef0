/*
 * Holds, in one eagerly made instance, the AI-recognition state the player shares across threads:
 * the dynamic config and player adapter set from outside, two flags and a count, and a lazily
 * created AIRecognizePersistData that backs the stored counts and the lottery draw. The guide
 * checks read the dynamic config and test each constraint against the adapter's page key, album id
 * and channel id, so they answer false or an empty list until both are set. Every persisted read
 * and write goes through getPersistData, which creates the store on first use, so calling init
 * first is not required.
 */
package com.norlelor.video.player.feature.airecognize.data;

import android.content.Context;

import com.norlelor.video.player.feature.airecognize.bean.config.CampaignConfig;
import com.norlelor.video.player.feature.airecognize.bean.config.ConstraintConfig;
import com.norlelor.video.player.feature.airecognize.bean.config.DynamicConfig;
import com.norlelor.video.player.feature.airecognize.controller.RecognizeConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The AI recognition data of the process: the dynamic config, the player adapter in use, the
 * device's capabilities for recognition and the stored counts (guides shown, recognitions made)
 * and lottery config, kept in AIRecognizePersistData.
 */
public class AIRecognizeController {
    /**
     * Preference key under which the last lottery draw JSON is saved and read back.
     */
    private static final String KEY_LOTTERY_DRAW = "lottery_draw";
    /**
     * Created when the class loads, so getInstance never returns null and needs no locking.
     */
    private static final AIRecognizeController sInstance = new AIRecognizeController();

    /**
     * Guarded by this object's lock: init and getPersistData are both synchronized, so two threads
     * racing on first use still share one store.
     */
    private AIRecognizePersistData persistData;
    /**
     * The volatile fields are written by setters and read from other threads; each method copies
     * the field into a local once, so its null check and the use that follows see the same value.
     */
    private volatile DynamicConfig dynamicConfig;
    private volatile RecognizeConfig adapter;
    private volatile boolean forceShow;
    /**
     * Stays true until setAnimEnabled(false) is called.
     */
    private volatile boolean animEnabled = true;
    private volatile int recognizeCount;

    public static AIRecognizeController getInstance() {
        return sInstance;
    }

    /**
     * Opens the stored data; later calls keep it.
     */
    public synchronized void init(Context context) {
        if (persistData == null) {
            persistData = new AIRecognizePersistData();
        }
    }

    /**
     * Package-private so the guide strategies can read and bump the stored counts; it creates the
     * store itself if init was never called.
     */
    synchronized AIRecognizePersistData getPersistData() {
        if (persistData == null) {
            persistData = new AIRecognizePersistData();
        }
        return persistData;
    }

    public void setAdapter(RecognizeConfig adapter) {
        this.adapter = adapter;
    }

    /** Where the player view is on screen, or null without an adapter. */
    public int[] getAdapterAxis() {
        // Read once: if another thread clears the adapter between the null check and the call, the
        // local copy still holds the old adapter.
        RecognizeConfig config = adapter;
        return config != null ? config.getLocationOnScreen() : null;
    }

    /** The size of the player view, or null without an adapter. */
    public int[] getAdapterSize() {
        RecognizeConfig config = adapter;
        return config != null ? config.getViewSize() : null;
    }

    public void setDynamicConfig(DynamicConfig dynamicConfig) {
        this.dynamicConfig = dynamicConfig;
    }

    public DynamicConfig getDynamicConfig() {
        return dynamicConfig;
    }

    /** Whether any recognition or guide is switched on by the dynamic config. */
    public boolean shouldShowGuide() {
        DynamicConfig config = dynamicConfig;
        return config != null && config.isAnyControlEnabled();
    }

    public boolean isPersonGuideAllowed() {
        DynamicConfig config = dynamicConfig;
        return config != null && isAllowed(config.getFixPersonConfig());
    }

    public boolean isVcGuideAllowed() {
        DynamicConfig config = dynamicConfig;
        return config != null && isAllowed(config.getFixVcConfig());
    }

    public boolean isH5GuideAllowed() {
        DynamicConfig config = dynamicConfig;
        return config != null && isAllowed(config.getFixFromH5Config());
    }

    /** The white/black lists of a fixed guide against the video the adapter plays. */
    private boolean isAllowed(ConstraintConfig constraint) {
        RecognizeConfig config = adapter;
        // Without an adapter nothing is allowed, even a constraint the config enables; otherwise
        // the constraint is asked with the adapter's current page key, album id and channel id.
        return config != null && constraint.isEnabled(config.getPageKey(), config.getAlbumId(), config.getChannelId());
    }

    /** The campaigns of the dynamic config whose white/black lists let the playing video in. */
    public List<CampaignConfig> getAvailableGuides() {
        // A new list on each call, in the config's campaign order; it is empty when there is no
        // config or no adapter.
        List<CampaignConfig> result = new ArrayList<>();
        DynamicConfig config = dynamicConfig;
        if (config != null) {
            for (CampaignConfig campaign : config.getCampaigns()) {
                // Campaigns pass the same white/black list test as the fixed guides.
                if (isAllowed(campaign)) {
                    result.add(campaign);
                }
            }
        }
        return result;
    }

    /** Set when the device plays the recognition sound itself (no sound pool of the player). */
    public void setForceShow(boolean forceShow) {
        this.forceShow = forceShow;
    }

    public boolean canRecognize() {
        // Returns the flag exactly as setForceShow left it; false until then.
        return forceShow;
    }

    public void setAnimEnabled(boolean animEnabled) {
        this.animEnabled = animEnabled;
    }

    public boolean isAnimEnabled() {
        return animEnabled;
    }

    /** The correction (ms) the player's position needs on this device. */
    public void setRecognizeCount(int recognizeCount) {
        this.recognizeCount = recognizeCount;
    }

    public int getRecognizeCount() {
        return recognizeCount;
    }

    public void recordRecognize() {
        // Counts one recognition in the store; RecognizeGuideStrategy compares this count with its
        // recognition limit.
        getPersistData().increaseRecognizeCounts();
    }

    /** How many recognitions this device has made. */
    public int getDailyCount() {
        return getPersistData().getRecognizeCounts();
    }

    /** Guides shown in the current 30-day window. */
    public int getStoredCount() {
        return getPersistData().getGuideShowCount();
    }

    /** Guides shown today. */
    public int getTotalCount() {
        return getPersistData().getGuideTodayShowCount();
    }

    public String getLotteryDraw() {
        // Gives the empty default when no draw has been saved yet.
        return getPersistData().getPrefString(KEY_LOTTERY_DRAW, "");
    }

    public void saveLotteryDraw(String json) {
        // Overwrites the previous draw, so only the last one is kept.
        getPersistData().setPrefString(KEY_LOTTERY_DRAW, json);
    }
}
