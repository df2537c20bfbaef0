package com.norlelor.video.lib.share.ifmanager.bussnessIF.tob.wrapper;

import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.project.Project;

/**
 * Outside the device list every query returns a fixed default without reading the feature center.
 */
public class QualiControlWrapper {
    private static final String TAG = "QualiControlWrapper";

    /**
     * Non-ToB builds return false before the feature center is reached, so all the checks below
     * fall back to their defaults.
     */
    public static boolean isInDevList() {
        if (!Project.getInstance().getBuild().isOttToBVersion()) {
            return false;
        }
        return GetInterfaceTools.getToBFeatureCenter().getToBFeatures().isInDevList();
    }

    public static boolean isSupportHomepagePlay() {
        if (isInDevList()) {
            return GetInterfaceTools.getToBFeatureCenter().getToBFeatures().isSupportHomepagePlay();
        }
        return true;
    }

    public static boolean isSupportBackToHomepage() {
        if (isInDevList()) {
            return GetInterfaceTools.getToBFeatureCenter().getToBFeatures().isSupportBackToHomepage();
        }
        return true;
    }

    /**
     * This is the only default that is false, so crash filtering stays off unless the device list
     * enables it.
     */
    public static boolean isSupportfilterJavaAndNativeCrash() {
        if (isInDevList()) {
            return GetInterfaceTools.getToBFeatureCenter().getToBFeatures().isSupportfilterJavaAndNativeCrash();
        }
        return false;
    }

    public static boolean isSupportGaintAd() {
        if (isInDevList()) {
            return GetInterfaceTools.getToBFeatureCenter().getToBFeatures().isSupportGaintAd();
        }
        return true;
    }

    public static boolean isSupportGif() {
        if (isInDevList()) {
            return GetInterfaceTools.getToBFeatureCenter().getToBFeatures().isSupportGif();
        }
        return true;
    }

    /**
     * Unlike the queries, this skips the build and device-list checks and reaches the feature
     * center on every build.
     */
    public static void clear() {
        GetInterfaceTools.getToBFeatureCenter().getToBFeatures().clear();
    }
}
