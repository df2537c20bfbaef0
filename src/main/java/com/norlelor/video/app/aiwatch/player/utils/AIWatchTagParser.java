package com.norlelor.video.app.aiwatch.player.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.system.preference.PreferenceHelper;
import com.gitvfoxconn.video.R;

/**
 * Builds the AI-watch tag config from the DynamicQ JSON stored in preferences, falling back to
 * built-in defaults.
 */
public class AIWatchTagParser {
    private static final String TAG = "AIWatch/AIWatchTagParser";

    public AIWatchTagParser() {
    }

    /**
     * Returns null when no JSON is stored or it cannot be parsed. Otherwise each key is read on
     * its own, so one bad value only resets that field.
     */
    private AIWatchTagConfig parseFromDynamicQ(Context context) {
        AIWatchTagConfig aiWatchTagConfig = null;
        String dynamicQAIWatchTag = PreferenceHelper.getDynamicQAIWatchTag(context);
        LogUtils.d(TAG, "parserFromDynamicQ: tag json=" + dynamicQAIWatchTag);
        if (dynamicQAIWatchTag != null) {
            JSONObject tagJSONObject = null;
            try {
                tagJSONObject = JSON.parseObject(dynamicQAIWatchTag);
            } catch (Exception e) {
                LogUtils.e(TAG, "parserFromDynamicQ: exception happend when parsing tag json", e);
            }
            if (tagJSONObject != null) {
                LogUtils.d(TAG, "aiWatchTag not null");
                aiWatchTagConfig = new AIWatchTagConfig();

                // Jump percent must lie in 0..100. A missing, out-of-range or unreadable value
                // becomes 0: for example, 150 gives 0 and 40 stays 40.
                Integer jumpPercent = 0;
                try {
                    jumpPercent = tagJSONObject.getInteger("JumpFeaturePercent");
                    if (jumpPercent == null || jumpPercent < 0 || jumpPercent > 100) {
                        jumpPercent = 0;
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, "parserFromDynamicQ: exception happend when jump_feature_percent", e);
                }
                aiWatchTagConfig.setJumpPercent(jumpPercent);
                LogUtils.d(TAG, "jumpPercent=" + jumpPercent);

                // Same range rule with 90 as the fallback: -5 gives 90, and 60 stays 60.
                Integer similarPercent = 90;
                try {
                    similarPercent = tagJSONObject.getInteger("SimilarPercent");
                    if (similarPercent == null || similarPercent < 0 || similarPercent > 100) {
                        similarPercent = 90;
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, "parserFromDynamicQ: exception happend when similar_percent", e);
                }
                aiWatchTagConfig.setSimilarPercent(similarPercent);
                LogUtils.d(TAG, "similarPercent=" + similarPercent);

                String albumTips = context.getResources().getString(R.string.a_aiwatch_feature_more);
                try {
                    albumTips = tagJSONObject.getString("AlbumTips");
                    if (albumTips == null) {
                        albumTips = context.getResources().getString(R.string.a_aiwatch_feature_more);
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, "parserFromDynamicQ: exception happend when albumTips", e);
                }
                aiWatchTagConfig.setAlbumTips(albumTips);
                LogUtils.d(TAG, "albumTips=" + albumTips);

                // Only a missing value falls back to 8000; any integer present is kept as is.
                Integer defaultTipsHide = 8000;
                try {
                    defaultTipsHide = tagJSONObject.getInteger("FeatureTipsHideTime");
                    if (defaultTipsHide == null) {
                        defaultTipsHide = 8000;
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, "parserFromDynamicQ: exception happend when defaultTipsHide", e);
                }
                aiWatchTagConfig.setFeatureTipsHideTime(defaultTipsHide);
                LogUtils.d(TAG, "setFeatureTipsHideTime=" + defaultTipsHide);
                aiWatchTagConfig.setConfigFrom(AIWatchTagConfig.ConfigFrom.DynamicQ);
            }
        }
        return aiWatchTagConfig;

    }

    /**
     * These defaults match the per-field fallbacks in parseFromDynamicQ, so change both together.
     */
    private AIWatchTagConfig createDefaultTagConfig(Context context) {
        LogUtils.d(TAG, "makeDefaultTagConfig");
        AIWatchTagConfig aiWatchTagConfig = new AIWatchTagConfig();
        aiWatchTagConfig.setJumpPercent(0);
        aiWatchTagConfig.setSimilarPercent(90);
        aiWatchTagConfig.setAlbumTips(context.getResources().getString(R.string.a_aiwatch_feature_more));
        aiWatchTagConfig.setConfigFrom(AIWatchTagConfig.ConfigFrom.Default);
        aiWatchTagConfig.setFeatureTipsHideTime(8000);
        return aiWatchTagConfig;
    }

    /**
     * Never returns null: it returns the parsed config when the DynamicQ data is usable, and the
     * defaults otherwise.
     */
    public AIWatchTagConfig parseTagConfig(Context context) {
        AIWatchTagConfig aiWatchTagConfig = parseFromDynamicQ(context);
        if (aiWatchTagConfig == null) {
            LogUtils.d(TAG, "aiWatchTagConfig is null,set default config");
            aiWatchTagConfig = createDefaultTagConfig(context);
        } else {
            LogUtils.d(TAG, "aiWatchTagConfig not null");
        }
        return aiWatchTagConfig;
    }

}
