package com.norlelor.video.lib.share.sdk.player.listener;

import android.os.Bundle;

public interface FeatureFlags {
    public static class FeatureReader {
        /**
         * Gets boolean feature for key
         * @param config config bundle
         * @param key feature key
         * @param defValue default value when feature is invalid
         * @return the feature value if the feature exists or defValue
         */
        public static boolean getBooleanFeature(Bundle config, String key, boolean defValue) {
            // Features live in the nested "player_feature_config" bundle. A null config, a missing
            // bundle, a missing key or a non-boolean value all yield defValue.
            if (config != null) {
                Bundle feature = config.getBundle("player_feature_config");
                if (feature != null) {
                    return feature.getBoolean(key, defValue);
                }
            }
            return defValue;
        }
    }
}
