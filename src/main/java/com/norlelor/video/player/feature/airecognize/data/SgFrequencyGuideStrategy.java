/*
 * Applies the business-guide limits with the same call order as its parent: onResultCode before
 * showing, onResult after. It reuses the parent's per-playback counter and withinLimit, reads
 * SgGuideConfig instead of GuideConfig, and stores each show under the guide's resource id.
 */
package com.norlelor.video.player.feature.airecognize.data;

import com.norlelor.video.player.feature.airecognize.bean.config.DynamicConfig;
import com.norlelor.video.player.feature.airecognize.bean.config.SgGuideConfig;

/**
 * Whether a business guide of one resource type may show: it must start after the play position
 * and stay within its type's limits (SgGuideConfig; -1 or less is no limit): shows today, shows
 * in this playback and shows today of the same resource (person).
 */
class SgFrequencyGuideStrategy extends RecognizeGuideStrategy {
    SgFrequencyGuideStrategy(AIRecognizeController data, String resType) {
        super(data, resType);
    }

    @Override
    public boolean onResultCode(GuideBean guide, int position) {
        if (guide.getBeginMilli() <= position) {
            return false;
        }
        DynamicConfig dynamicConfig = data.getDynamicConfig();
        SgGuideConfig config = dynamicConfig != null ? dynamicConfig.getSgGuideConfig(resType) : null;
        // No config means every guide that starts later passes, as in the parent.
        if (config == null) {
            return true;
        }
        AIRecognizePersistData counts = data.getPersistData();
        // There is no total or recognition limit here; the per-person test counts shows of this
        // guide's resId, so a per-person limit of 1 blocks a second guide for the same resId.
        return withinLimit(counts.getGuideTodayShowCount(resType, true), config.getGuideCountsOneDay())
                && withinLimit(playOnceCount, config.getGuideCountsPlayOnce())
                && withinLimit(counts.getPerIdShowCount(resType, guide.getResId()), config.getGuidePerPerson());
    }

    @Override
    public void onResult(GuideBean guide) {
        playOnceCount++;
        // Recording with the resource id feeds the per-person count checked above.
        data.getPersistData().increaseGuideShowCount(resType, guide.getResId());
    }
}
