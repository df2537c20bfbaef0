/*
 * Decides, guide by guide, whether a normal guide may show, and records each one that is shown.
 * The caller asks onResultCode with the play position and, after showing the guide, calls
 * onResult, which bumps both this instance's playback count and the stored show count; without
 * onResult the same guide keeps passing the limits. Limits are read from the dynamic config on
 * every call, so a new config applies at once.
 */
package com.norlelor.video.player.feature.airecognize.data;

import com.norlelor.video.player.feature.airecognize.bean.config.DynamicConfig;
import com.norlelor.video.player.feature.airecognize.bean.config.GuideConfig;

/**
 * Whether a normal guide of one resource type may show: it must start after the play position and
 * stay within its type's limits (GuideConfig; -1 or less is no limit): shows today, shows in the
 * 30-day window, shows in this playback, and recognitions the user already made.
 */
class RecognizeGuideStrategy implements ResultFilter {
    protected final AIRecognizeController data;
    protected final String resType;
    /**
     * Lives as long as this instance, so a new instance starts the per-playback count at zero.
     */
    protected int playOnceCount;

    RecognizeGuideStrategy(AIRecognizeController data, String resType) {
        this.data = data;
        this.resType = resType;
    }

    @Override
    public boolean onResultCode(GuideBean guide, int position) {
        if (guide.getBeginMilli() <= position) {
            return false;
        }
        DynamicConfig dynamicConfig = data.getDynamicConfig();
        GuideConfig config = dynamicConfig != null ? dynamicConfig.getGuideConfig(resType) : null;
        // With no dynamic config, or none for this type, every guide that starts later passes.
        if (config == null) {
            return true;
        }
        AIRecognizePersistData counts = data.getPersistData();
        // Passes false here where SgFrequencyGuideStrategy passes true. With a daily limit of 3,
        // two shows today pass and a third blocks; the recognition limit treats 0 as no limit,
        // unlike withinLimit, where a limit of 0 blocks every guide.
        return withinLimit(counts.getGuideTodayShowCount(resType, false), config.getGuideCountsOneDay())
                && withinLimit(counts.getGuideShowCount(resType, false), config.getGuideTotal())
                && withinLimit(playOnceCount, config.getGuideCountsPlayOnce())
                && (config.getGuideRecogLimit() <= 0 || counts.getRecognizeCounts() < config.getGuideRecogLimit());
    }

    @Override
    public void onResult(GuideBean guide) {
        playOnceCount++;
        // Stored without a resource id, so normal shows are counted per type only.
        data.getPersistData().increaseGuideShowCount(resType, null);
    }

    /**
     * A negative limit means unlimited; otherwise the count must stay below it, e.g. limit 2
     * passes counts 0 and 1 and stops at 2.
     */
    static boolean withinLimit(int count, int limit) {
        return limit < 0 || count < limit;
    }
}
