package com.norlelor.video.lib.share.helper;

import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.project.Project;

public class PromotionDataHelper {

    private static final String TAG = "PromotionDataHelper";

    /**
     * 根据宣推数据判断, 此数据是否以点的形式在UI上显示。
     * @param promotionData 被检查的宣推数据
     * @return true表示以点的形式显示在UI界面上, false表示不会以点的的形式显示
     */
    public static boolean isPointType(EPGData promotionData) {
        if (promotionData != null && promotionData.kvPairs != null) {
            // Only the exact lowercase value "point" matches.
            return "point".equals(promotionData.kvPairs.finfo);
        }
        return false;
    }

    /**
     * 检测当前宣推是否尚未结束。
     * @param promotionData 宣推数据
     * @return true表示结束时间还未到，false表示已经结束
     */
    public static boolean isLiveNotEnded(EPGData promotionData) {
        boolean result = false;
        if (promotionData != null) {
            // Uses server time, not the device clock.
            long now = DeviceUtils.getServerTimeMillis();
            // Called before endTime is parsed, so the comparison sees any value it sets.
            promotionData.chooseLiveTime();
            // An empty or unparseable endTime becomes 0 and counts as ended.
            long endTime = StringUtils.parse(promotionData.endTime, 0L);
            if (endTime > now) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 检查是否根据最小版本控制宣推的显示。
     * @param promotionData 要检查的宣推数据
     * @return true显示宣推，否则不显示
     */
    public static boolean isShownByMinVersion(EPGData promotionData) {
        // promotionData and its kvPairs must not be null here. An empty minversion always shows
        // the item.
        String minVerStr = promotionData.kvPairs.minversion;
        if (!StringUtils.isEmpty(minVerStr)) {
            // Only the first two numeric parts are compared. Local 5.3.1 against a minimum of 5.2
            // shows the item; local 5.1 against 5.2 hides it. A single part such as "5" hides it.
            String[] minVer = minVerStr.split("\\.");
            if (minVer.length < 2) {
                LogUtils.d(TAG, "checkShowByMinVersion, min version is too short, min version : ", minVerStr);
                return false;
            }
            int minMajorVer = 0;
            int minMinorVer = 0;
            // A non-numeric part hides the item instead of throwing.
            try {
                minMajorVer = Integer.parseInt(minVer[0]);
                minMinorVer = Integer.parseInt(minVer[1]);
            } catch (NumberFormatException e) {
                LogUtils.d(TAG, "checkShowByMinVersion, NumberFormatException, min version : " + minVerStr + ", e", e);
                return false;
            } catch (Exception e) {
                LogUtils.d(TAG, "checkShowByMinVersion, Exception, min version : " + minVerStr + ", e", e);
                return false;
            }

            String versionStr = Project.getInstance().getBuild().getVersionString();
            LogUtils.d(TAG, "checkShowByMinVersion, local version : ", versionStr);
            String[] ver = versionStr.split("\\.");
            // A local version with fewer than two parts also hides the item.
            if (ver.length < 2) {
                LogUtils.d(TAG, "checkShowByMinVersion, local version is too short, local version : ", versionStr);
                return false;
            }

            try {
                int majorVer = Integer.parseInt(ver[0]);
                int minorVer = Integer.parseInt(ver[1]);
                // Any parse failure of the local version also hides the item.
                if (majorVer > minMajorVer) {
                    // majorVer大于minMajorVer, 则大于最小版本
                    return true;
                } else if (majorVer == minMajorVer && minorVer >= minMinorVer) {
                    // majorVer与minMajorVer相等，且minorVer大于等于minMinorVer，则大于等于最小版本
                    return true;
                } else {
                    LogUtils.d(TAG, "checkShowByMinVersion, min version is greater than local version, ", "min version :", minVerStr, ", local version : ", versionStr);
                    return false;
                }
            } catch (NumberFormatException e) {
                LogUtils.d(TAG, "checkShowByMinVersion, NumberFormatException, local version : " + versionStr + ", e", e);
                return false;
            } catch (Exception e) {
                LogUtils.d(TAG, "checkShowByMinVersion,  Exception, local version : " + versionStr + ", e", e);
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the first non-empty of resDesc, resName, shortName and name. Returns null if all are
     * empty or the data is null.
     */
    public static String getDisplayName(EPGData promotionData) {
        String displayName = null;
        if (promotionData != null) {
            if (!StringUtils.isEmpty(promotionData.resDesc)) {
                displayName = promotionData.resDesc;
            } else if (!StringUtils.isEmpty(promotionData.resName)) {
                displayName = promotionData.resName;
            } else if (!StringUtils.isEmpty(promotionData.shortName)) {
                displayName = promotionData.shortName;
            } else if (!StringUtils.isEmpty(promotionData.name)) {
                displayName = promotionData.name;
            }
        }
        return displayName;
    }

    public static String getTvIcon(EPGData promotionData) {
        String tvIcon = null;
        if (promotionData != null && promotionData.kvPairs != null) {
            tvIcon = promotionData.kvPairs.tvIcon;
        }
        return tvIcon;
    }
}
