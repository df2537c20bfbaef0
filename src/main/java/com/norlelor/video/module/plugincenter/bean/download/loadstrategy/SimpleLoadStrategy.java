package com.norlelor.video.module.plugincenter.bean.download.loadstrategy;

import com.norlelor.basecore.utils.PluginDebugLog;
import com.norlelor.video.module.plugincenter.bean.download.stat.SysStat;

/**
 * 插件下载限速策略
 *
 */
public class SimpleLoadStrategy implements ILoadStrategy {
    /**
     * Adaptive download speed limit in KB, driven by the system iowait value; the step comes from
     * the configured min and max.
     */
    private static final String TAG = "SimpleLoadStrategy";
    //KB（单位是KB）
    private static final int MAX_SPEED = 2000;
    //KB (单位是KB)
    private static final int MIN_SPEED = 100;
    //将最小网速到最大网速，分为五档
    private static final int SPEED_CAT_NUM = 5;
    private static final float IOW_THRESHOLD_AVG_SPEED_HIGH = 3.25f;
    private static final float IOW_THRESHOLD_AVG_SPEED_LOW = 2.75f;
    /**
     * iowait between 2.75 and 3.25 inclusive keeps the speed. Above 3.25 it drops one step, below
     * 2.75 it rises one step, and at 5.0 or more it falls straight to the minimum.
     */
    private static final float IOW_THRESHOLD_MIN_SPEED = 5.0f;
    //自适应的速度步长
    private int mSpeedStep;
    private int mMinSpeed;
    private int mMaxSpeed;
    public SimpleLoadStrategy() {
        this(MIN_SPEED, MAX_SPEED);
    }

    public SimpleLoadStrategy(int minSpeed, int maxSpeed) {
        // Both bounds are capped at the defaults (100 and 2000), so an argument can lower a bound
        // but never raise it.
        mMinSpeed = Math.min(MIN_SPEED, minSpeed);
        mMaxSpeed = Math.min(MAX_SPEED, maxSpeed);
        if (mMinSpeed > mMaxSpeed) {
            //交换两个数的值
            mMinSpeed = mMinSpeed^ mMaxSpeed;
            mMaxSpeed = mMinSpeed^ mMaxSpeed;
            mMinSpeed = mMinSpeed^ mMaxSpeed;
        }
        generateSpeedList();
    }


    @Override
    public long getDownloadLimitSpeed(SysStat sysStat, long curSpeed) {
        long sugSpeed = curSpeed;
        if (sysStat != null && !(sysStat.iowait < 0)) {
            // When min equals max the step is 0, so the limit is pinned to the minimum instead of
            // stepping.
            if (!(sysStat.iowait >= IOW_THRESHOLD_MIN_SPEED) && mMinSpeed != mMaxSpeed) {
                if (sysStat.iowait > IOW_THRESHOLD_AVG_SPEED_HIGH) {
                    sugSpeed = curSpeed - mSpeedStep;
                } else if (sysStat.iowait < IOW_THRESHOLD_AVG_SPEED_LOW) {
                    sugSpeed = curSpeed + mSpeedStep;
                }
            } else {
                sugSpeed = mMinSpeed;
            }
            // Only a negative result is reset to the minimum. With the default step of 380, a
            // current speed of 300 at iowait 4 gives -80, which becomes 100.
            if (sugSpeed < 0) {
                sugSpeed = mMinSpeed;
            } else if (sugSpeed > mMaxSpeed) {
                sugSpeed = mMaxSpeed;
            }
            PluginDebugLog.runtimeLog(TAG, "iowait = " + sysStat.iowait + ", " +
                    "curSpeed = " + curSpeed + ", sugSpeed = " + sugSpeed);
        }
        return sugSpeed;
    }

    private void generateSpeedList() {
        // Integer division: the defaults give (2000-100)/5 = 380. A range narrower than 5 KB gives
        // a step of 0.
        mSpeedStep = (mMaxSpeed - mMinSpeed) / SPEED_CAT_NUM;
        PluginDebugLog.runtimeLog(TAG, "maxSpeed = " + mMaxSpeed + ", " +
                "minSpeed = " + mMinSpeed + ",step =" + mSpeedStep);
    }
}
