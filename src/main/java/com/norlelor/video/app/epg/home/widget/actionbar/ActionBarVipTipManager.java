package com.norlelor.video.app.epg.home.widget.actionbar;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.norlelor.video.app.epg.home.data.hdata.HomeDataLoader;
import com.norlelor.video.app.epg.home.data.hdata.task.SportFloatingRequestTask;
import com.norlelor.video.app.epg.home.data.util.TaskFactory;
import com.norlelor.video.job.JobTask;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.actionbar.ActionBarEvents;
import com.norlelor.video.lib.share.utils.TimeUtils;

import java.util.Calendar;

/**
 * Singleton that tracks user and VIP info changes and decides whether refreshVipTip starts the tip
 * and sport-floating tasks. It also keeps a self-rescheduling refresh task on the main looper.
 */
public class ActionBarVipTipManager extends ActionBarEvents.ActionBarEventsStub
{
    private static ActionBarVipTipManager instance = new ActionBarVipTipManager();
    private boolean userInfoChanged = false;
    private boolean vipInfoChanged = false;
    private volatile boolean vipInfoNeedRefresh = false;
    private Object lock = new Object();
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Refreshes, then calls appLaunch to schedule the next run, so one run keeps the cycle going
     * until appExit cancels it.
     */
    private final Runnable midnightRefreshTask = new Runnable()
    {
        @Override
        public void run()
        {
            LogUtils.d("ActionBarVipTipManager", "midnight execute refreshVipTip Task");
            ActionBarVipTipManager.this.refreshVipTip();
            ActionBarVipTipManager.this.appLaunch();
        }
    };

    public static ActionBarVipTipManager getInstance()
    {
        return instance;
    }

    @Override
    public void appLaunch()
    {
        // Cancel first so that repeated appLaunch calls leave only one pending task instead of
        // stacking duplicates.
        this.handler.removeCallbacks(this.midnightRefreshTask);
        // The offset from getDelay is added to the time until the period ends. At 10:25:30 that
        // adds 1,530,000 ms.
        long delay = TimeUtils.getTimeUntilPeriodEnd() + getDelay();
        this.handler.postDelayed(this.midnightRefreshTask, delay);
    }

    @Override
    public void appExit()
    {
        this.handler.removeCallbacks(this.midnightRefreshTask);
    }

    /**
     * Compares vip_info fields and uid from the old and new user JSON. Empty input, missing
     * objects or a parse failure leave the affected fields as "". A parse failure after some
     * fields were read keeps the fields already read.
     */
    @Override
    public void checkUserInfoChange(String oldUserInfo, String newUserInfo)
    {
        LogUtils.d("ActionBarVipTipManager", new Object[] { "checkUserInfoChange newUserInfo: ", newUserInfo });
        LogUtils.d("ActionBarVipTipManager", new Object[] { "checkUserInfoChange oldUserInfo: ", oldUserInfo });
        String vipType = "";
        String autoRenew = "";
        String deadLineDateStr = "";
        String uid = "";
        if (!StringUtils.isEmpty(newUserInfo))
        {
            try
            {
                JSONObject userInfoObj = null;
                JSONObject vipInfoObj = null;
                JSONObject deadLineObj = null;
                JSONObject data = JSONObject.parseObject(newUserInfo).getJSONObject("data");
                if (data != null)
                {
                    vipInfoObj = data.getJSONObject("vip_info");
                    userInfoObj = data.getJSONObject("userinfo");
                }
                if (vipInfoObj != null)
                {
                    // fastjson getString returns null for an absent key, so a field can end up
                    // null rather than "".
                    vipType = vipInfoObj.getString("vipType");
                    autoRenew = vipInfoObj.getString("autoRenew");
                    deadLineObj = vipInfoObj.getJSONObject("deadline");
                }
                if (deadLineObj != null) {
                    deadLineDateStr = deadLineObj.getString("date");
                }
                if (userInfoObj != null) {
                    uid = userInfoObj.getString("uid");
                }
            }
            catch (Exception e)
            {
                LogUtils.d("ActionBarVipTipManager", new Object[] { "checkUserInfoChange exception: ", e != null ? e.toString() : "" });
            }
        }
        String vipTypeOld = "";
        String autoRenewOld = "";
        String deadLineDateStrOld = "";
        String uidOld = "";
        if (!StringUtils.isEmpty(oldUserInfo))
        {
            try
            {
                JSONObject userInfoObj = null;
                JSONObject vipInfoObj = null;
                JSONObject deadLineObj = null;
                JSONObject data = JSONObject.parseObject(oldUserInfo).getJSONObject("data");
                if (data != null)
                {
                    vipInfoObj = data.getJSONObject("vip_info");
                    userInfoObj = data.getJSONObject("userinfo");
                }
                if (vipInfoObj != null)
                {
                    vipTypeOld = vipInfoObj.getString("vipType");
                    autoRenewOld = vipInfoObj.getString("autoRenew");
                    deadLineObj = vipInfoObj.getJSONObject("deadline");
                }
                if (deadLineObj != null) {
                    deadLineDateStrOld = deadLineObj.getString("date");
                }
                if (userInfoObj != null) {
                    uidOld = userInfoObj.getString("uid");
                }
            }
            catch (Exception e)
            {
                LogUtils.d("ActionBarVipTipManager", new Object[] { "checkUserInfoChange exception: ", e != null ? e.toString() : "" });
            }
        }
        LogUtils.d("ActionBarVipTipManager", "userInfo taken success");
        LogUtils.d("ActionBarVipTipManager", new Object[] { "newUserInfo: ", "VipType: " + vipType + ",autoRenew: " + autoRenew + ",deadLine: " + deadLineDateStr + ",uid: " + uid });
        LogUtils.d("ActionBarVipTipManager", new Object[] { "oldUserInfo: ", "VipType: " + vipTypeOld + ",autoRenew: " + autoRenewOld + ",deadLine: " + deadLineDateStrOld + ",uid: " + uidOld });

        // Any differing field counts as a change. Because uid is included, switching accounts
        // triggers a refresh even when the VIP data is identical.
        boolean isChange = !StringUtils.equals(vipType, vipTypeOld) || !StringUtils.equals(autoRenew, autoRenewOld) || !StringUtils.equals(deadLineDateStr, deadLineDateStrOld) || !StringUtils.equals(uid, uidOld);

        // This overwrites rather than accumulates. A later call with unchanged info clears an
        // earlier change that refreshVipTip has not yet consumed.
        this.userInfoChanged = isChange;
        LogUtils.d("ActionBarVipTipManager", new Object[] { "checkUserInfoChange checkChange: ", Boolean.valueOf(isChange) });
    }

    /**
     * Same comparison as checkUserInfoChange, but it reads data.tv_vip_info and has no uid.
     */
    @Override
    public void checkVipInfoChange(String oldJsonStr, String newJsonStr)
    {
        LogUtils.d("ActionBarVipTipManager", new Object[] { "checkVipInfoChange oldVipJson: ", oldJsonStr });
        LogUtils.d("ActionBarVipTipManager", new Object[] { "checkVipInfoChange newVipJson: ", newJsonStr });
        String vipTypeOld = "";
        String autoRenewOld = "";
        String deadLineDateStrOld = "";
        String vipTypeNew = "";
        String autoRenewNew = "";
        String deadLineDateStrNew = "";
        if (!StringUtils.isEmpty(oldJsonStr)) {
            try
            {
                JSONObject oldObj = JSONObject.parseObject(oldJsonStr);
                if (oldObj != null)
                {
                    JSONObject data = oldObj.getJSONObject("data");
                    if (data != null)
                    {
                        LogUtils.d("ActionBarVipTipManager", "data != null");
                        JSONObject vipInfoObj = data.getJSONObject("tv_vip_info");
                        if (vipInfoObj != null)
                        {
                            LogUtils.d("ActionBarVipTipManager", "tv_vip_info != null");
                            autoRenewOld = vipInfoObj.getString("autoRenew");
                            vipTypeOld = vipInfoObj.getString("vipType");
                            JSONObject deadLineObj = vipInfoObj.getJSONObject("deadline");
                            if (deadLineObj != null)
                            {
                                LogUtils.d("ActionBarVipTipManager", "deadLineObject != null");
                                deadLineDateStrOld = deadLineObj.getString("date");
                            }
                        }
                    }
                }
            }
            catch (Exception e)
            {
                LogUtils.e("ActionBarVipTipManager", new Object[] { "parseOldVipJson exception: ", e != null ? e.toString() : "" });
            }
        }
        if (!StringUtils.isEmpty(newJsonStr)) {
            try
            {
                JSONObject newObj = JSONObject.parseObject(newJsonStr);
                if (newObj != null)
                {
                    JSONObject data = newObj.getJSONObject("data");
                    if (data != null)
                    {
                        LogUtils.d("ActionBarVipTipManager", "data != null");
                        JSONObject vipInfoObj = data.getJSONObject("tv_vip_info");
                        if (vipInfoObj != null)
                        {
                            LogUtils.d("ActionBarVipTipManager", "tv_vip_info != null");
                            autoRenewNew = vipInfoObj.getString("autoRenew");
                            vipTypeNew = vipInfoObj.getString("vipType");
                            JSONObject deadLineObj = vipInfoObj.getJSONObject("deadline");
                            if (deadLineObj != null)
                            {
                                LogUtils.d("ActionBarVipTipManager", "deadLineObject != null");
                                deadLineDateStrNew = deadLineObj.getString("date");
                            }
                        }
                    }
                }
            }
            catch (Exception e)
            {
                LogUtils.e("ActionBarVipTipManager", new Object[] { "parseNewVipJson exception: ", e != null ? e.toString() : "" });
            }
        }
        LogUtils.d("ActionBarVipTipManager", new Object[] { "oldVip: ", "VipTypeOld: " + vipTypeOld + ",autoRenewOld: " + autoRenewOld + ",deadLineOld: " + deadLineDateStrOld });
        LogUtils.d("ActionBarVipTipManager", new Object[] { "oldVip: ", "VipTypeNew: " + vipTypeNew + ",autoRenewNew: " + autoRenewNew + ",deadLineNew: " + deadLineDateStrNew });

        boolean isChange = !StringUtils.equals(vipTypeOld, vipTypeNew) || !StringUtils.equals(autoRenewOld, autoRenewNew) || !StringUtils.equals(deadLineDateStrOld, deadLineDateStrNew);

        // vipInfoChanged mirrors only the latest comparison. vipInfoNeedRefresh is sticky: it
        // becomes true on a change and only refreshVipTip clears it, so a change survives a later
        // no-change check.
        synchronized (this.lock)
        {
            this.vipInfoChanged = isChange;
            if ((this.vipInfoChanged) && (!this.vipInfoNeedRefresh)) {
                this.vipInfoNeedRefresh = true;
            }
        }
        LogUtils.d("ActionBarVipTipManager", new Object[] { "checkVipInfoChange checkChange: ", Boolean.valueOf(isChange), ", isVIPInfoNeedRefresh = ", Boolean.valueOf(this.vipInfoNeedRefresh) });
    }

    @Override
    public void refreshVipTip()
    {
        LogUtils.d("ActionBarVipTipManager", new Object[] { "refreshVipTip isUserInfoChange = ", Boolean.valueOf(this.userInfoChanged), " ; isVIPInfoChange = ", Boolean.valueOf(this.vipInfoChanged), ", isVIPInfoNeedRefresh = ", Boolean.valueOf(this.vipInfoNeedRefresh) });
        synchronized (this.lock)
        {
            // Either change flag or the pending flag starts both tasks.
            if ((this.userInfoChanged) || (this.vipInfoChanged) || (this.vipInfoNeedRefresh))
            {
                LogUtils.d("ActionBarVipTipManager", "refreshVipTip");
                HomeDataLoader.postTask(TaskFactory.createVipFloatingLayerTask());
                HomeDataLoader.postTask(JobTask.create(SportFloatingRequestTask.forNavigationOnly()));
            }
            // Only the pending flag is reset here. userInfoChanged and vipInfoChanged stay set, so
            // every later refresh re-runs the tasks until a check call clears them.
            this.vipInfoNeedRefresh = false;
        }
    }

    @Override
    public void loadElderVipTip()
    {
        // Runs the tip task unconditionally and neither reads nor resets any change flag.
        HomeDataLoader.postTask(TaskFactory.createVipFloatingLayerTask());
    }

    @Override
    public void setUserInfoChange(boolean isUserInfoChange)
    {
        this.userInfoChanged = isUserInfoChange;
    }

    // Milliseconds represented by the current minute and second of the hour.
    private static long getDelay()
    {
        Calendar calendar = Calendar.getInstance();
        // Calendar field 12 is MINUTE and 13 is SECOND.
        int currentMin = calendar.get(12);
        int currentSec = calendar.get(13);
        LogUtils.d("ActionBarVipTipManager", new Object[] { "getDelay of ", Integer.valueOf(currentMin), ":", Integer.valueOf(currentSec) });
        // For example, 7 minutes and 5 seconds gives 7*60000 + 5*1000 = 425,000 ms. The result is
        // always below 3,600,000.
        return currentMin * 60 * 1000 + currentSec * 1000;
    }
}
