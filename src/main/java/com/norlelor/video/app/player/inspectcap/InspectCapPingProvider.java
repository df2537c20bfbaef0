package com.norlelor.video.app.player.inspectcap;

import android.content.Context;

import com.norlelor.video.app.player.utils.PlayerLabCache;
import com.norlelor.video.app.player.utils.StringUtils2;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.ThreadUtils;

public class InspectCapPingProvider {
    /**
     * Volatile so that the double-checked creation in getInstance publishes a fully built
     * instance.
     */
    private static volatile InspectCapPingProvider instance;
    /**
     * Holds "" until the first build finishes on a worker thread.
     */
    private volatile String swistatValue = "";
    private final Object lockObject = new Object();

    private InspectCapPingProvider() {
    }

    public static InspectCapPingProvider getInstance() {
        if (instance == null) {
            synchronized (InspectCapPingProvider.class) {
                if (instance == null) {
                    instance = new InspectCapPingProvider();
                }
            }
        }
        return instance;
    }

    /**
     * 异步更新swistat值
     */
    public void updateSwistatValue(final Context context) {

        // The value is built off the calling thread and swapped in under the lock. getSwistatValue
        // may return the older value until this runs.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                String newValue = buildSwistatValue(context);
                synchronized (lockObject) {
                    swistatValue = newValue;
                    if (LogUtils.mIsDebug) {
                        LogUtils.d("InspectCapPingProvider", "updateSwistatValue success value = " + newValue);
                    }
                }
            }
        });
    }

    /**
     * 异步获取swistat
     */
    public void getSwistatValueAsync(final Context context, final ResultCallback<String> callback) {
        // The callback runs on a worker thread while lockObject is held. A slow callback delays
        // getSwistatValue and other updates.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                // 每次都重新获取最新值
                String newValue = buildSwistatValue(context);
                synchronized (lockObject) {
                    swistatValue = newValue;
                    // 回调通知结果
                    callback.onResult(swistatValue);
                    if (LogUtils.mIsDebug) {
                        LogUtils.d("InspectCapPingProvider", "getSwistatValueAsync success value = " + newValue);
                    }
                }
            }
        });
    }

    /**
     * 同步获取缓存中的swistat值
     */
    public String getSwistatValue() {
        synchronized (lockObject) {
            if (LogUtils.mIsDebug) {
                LogUtils.d("InspectCapPingProvider", "getSwistatValueImmediately success value = " + swistatValue);
            }
            return swistatValue;
        }
    }

    /**
     * Each feature adds four codes, for example "puma:PY,PS,PA,P1/". Here a result of 1 gives Y, a
     * capability state of 1 gives S, a lab status that is not overridden gives A, and an enabled
     * lab status gives 1.
     */
    private String buildSwistatValue(Context context) {
        StringBuilder builder = new StringBuilder();
        String[] features = new String[]{
                "PumaPlayer",
                "SpeedPlayback",
                "vodHdr10",
                "vodH211",
                "vodDolbyVision",
                "vodDolby",
                "vod4KH211"
        };
        for (String feature : features) {
            // Feature 标识
            builder.append(getPrefix(feature));
            // 检测结果
            builder.append(getShortCode(feature));
            // Only a stored 0 gives N. Both 1 and -1 give Y.
            if (InspectCapPreference.getInspectResult(context, feature) == 0) {
                builder.append(toYesNo(false));
            } else {
                builder.append(toYesNo(true));
            }
            builder.append(",");
            // capability state
            builder.append(getShortCode(feature));
            if (InspectCapUtils.getCapabilityState(context, feature) == 1) {
                builder.append(toSuccessFlag(true));
            } else {
                builder.append(toSuccessFlag(false));
            }
            builder.append(",");
            // lab status
            builder.append(getShortCode(feature));
            if (PlayerLabCache.getInstance().isCapabilityOverridden(feature)) {
                builder.append(toAvailableFlag(true));
            } else {
                builder.append(toAvailableFlag(false));
            }
            builder.append(",");
            // lab status2
            builder.append(getShortCode(feature));
            if (PlayerLabCache.getInstance().isCapabilityEnabled(feature)) {
                builder.append(toBitFlag(true));
            } else {
                builder.append(toBitFlag(false));
            }
            builder.append("/");
        }
        return builder.toString();
    }

    /**
     * Only the seven features above have a prefix. Any other feature gets "".
     */
    private String getPrefix(String feature) {
        if (StringUtils2.equalsNullSafe(feature, "PumaPlayer")) {
            return "puma:";
        } else if (StringUtils2.equalsNullSafe(feature, "SpeedPlayback")) {
            return "speed:";
        } else if (StringUtils2.equalsNullSafe(feature, "vodHdr10")) {
            return "hdr10:";
        } else if (StringUtils2.equalsNullSafe(feature, "vodH211")) {
            return "h265:";
        } else if (StringUtils2.equalsNullSafe(feature, "vodDolbyVision")) {
            return "dv:";
        } else if (StringUtils2.equalsNullSafe(feature, "vodDolby")) {
            return "dolby:";
        } else if (StringUtils2.equalsNullSafe(feature, "vod4KH211")) {
            return "4k:";
        }
        return "";
    }

    private String getShortCode(String feature) {
        if (StringUtils2.equalsNullSafe(feature, "PumaPlayer")) {
            return "P";
        } else if (StringUtils2.equalsNullSafe(feature, "SpeedPlayback")) {
            return "S";
        } else if (StringUtils2.equalsNullSafe(feature, "vodHdr10")) {
            return "H";
        } else if (StringUtils2.equalsNullSafe(feature, "vodH211")) {
            return "2";
        } else if (StringUtils2.equalsNullSafe(feature, "vodDolbyVision")) {
            return "V";
        } else if (StringUtils2.equalsNullSafe(feature, "vodDolby")) {
            return "D";
        } else if (StringUtils2.equalsNullSafe(feature, "vod4KH211")) {
            return "K";
        }
        return "";
    }

    private String toYesNo(boolean isYes) {
        return isYes ? "Y" : "N";
    }

    private String toSuccessFlag(boolean success) {
        return success ? "S" : "U";
    }

    private String toAvailableFlag(boolean available) {
        return available ? "H" : "A";
    }

    private String toBitFlag(boolean b) {
        return b ? "1" : "0";
    }

    /**
     * 回调接口，用于异步获取结果
     */
    interface ResultCallback<T> {
        void onResult(T result);
    }
}
