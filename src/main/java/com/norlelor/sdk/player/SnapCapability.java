package com.norlelor.sdk.player;

import java.util.HashMap;
import java.util.Map;

/**
 * Values are kept as decimal strings in three maps and parsed back to int on read.
 */
public class SnapCapability implements ISnapCapability {
    private Map<String, String> mSnapFeaturePlaybackMethodMap = new HashMap();
    private Map<String, String> mSnapPumaPlayerMap = new HashMap();
    private Map<String, String> mSnapSystemPlayerMap = new HashMap();

    @Override
    public void setEnablePlaybackMethod(String feature, int res) {
        // A null or empty feature is not stored.
        if (feature != null && !feature.isEmpty()) {
            this.mSnapFeaturePlaybackMethodMap.put(feature, String.valueOf(res));
        }
    }

    @Override
    public int getEnablePlaybackMethod(String feature) {
        // An empty key, an unknown key and a stored 0 all return 0.
        if (feature == null || feature.isEmpty()) {
            return 0;
        }
        if (this.mSnapFeaturePlaybackMethodMap.containsKey(feature)) {
            return Integer.parseInt(this.mSnapFeaturePlaybackMethodMap.get(feature));
        }
        return 0;
    }

    @Override
    public Map<String, String> getCapabilityMap() {
        // Returns the backing map itself, so changes made by the caller change this object.
        return this.mSnapFeaturePlaybackMethodMap;
    }

    @Override
    public void setCapability(int playerType, String capability, int res) {
        if (capability != null && !capability.isEmpty()) {
            // Type 1 writes the system-player map and type 2 the puma-player map. Any other type
            // is discarded.
            switch (playerType) {
                case 1:
                    this.mSnapSystemPlayerMap.put(capability, String.valueOf(res));
                    return;
                case 2:
                    this.mSnapPumaPlayerMap.put(capability, String.valueOf(res));
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public int getCapability(int playerType, String capability) {
        // -2 stands for an empty capability, an unknown player type or an unset key.
        int result = -2;
        if (capability == null || capability.isEmpty()) {
            return -2;
        }
        switch (playerType) {
            case 1:
                result = this.mSnapSystemPlayerMap.containsKey(capability) ? Integer.parseInt(this.mSnapSystemPlayerMap.get(capability)) : -2;
                return result;
            case 2:
                result = this.mSnapPumaPlayerMap.containsKey(capability) ? Integer.parseInt(this.mSnapPumaPlayerMap.get(capability)) : -2;
                return result;
            default:
                return -2;
        }
    }

    @Override
    public Map<String, String> getSystemPlayerCapabilityMap() {
        return this.mSnapSystemPlayerMap;
    }

    @Override
    public Map<String, String> getPumaPlayerCapabilityMap() {
        return this.mSnapPumaPlayerMap;
    }
}
