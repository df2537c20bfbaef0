package com.norlelor.video.app.player.utils;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.ThreadUtils;
import com.norlelor.video.lib.share.gift.LocalTimeStore;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.data.PreviewInfo;
import com.norlelor.video.lib.share.system.preference.AppPreference;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.norlelor.video.share.player.framework.IPlayerManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Helper for the diamond-VIP unlock page and toast. Results come through the callback, either
 * synchronously when an argument check fails or from the Runnable handed to ThreadUtils.execute.
 */
public class DiamondVipUnlockHelper
{
    private static final String KEY_DIAMOND_UNLOCK_TIME = "diamond_unlock_time_key";
    private static final String TAG = "DiamondVipUnlockHelper";

    public static interface ResultCallback<T>
    {
        public abstract void onResult(T pResult);
    }

    /**
     * Reports true only when the user is logged in, is a TV diamond VIP, the preview tip type is
     * 5, and the album id is not in the locally stored unlocked list. Null arguments report false
     * at once. The callback itself must not be null.
     */
    public static void needShowDiamondH5Page(final IVideo video, final Context context, final IPlayerManager playerManager, final ResultCallback<Boolean> callback)
    {
        if (video == null || video.getAlbum() == null || context == null || playerManager == null)
        {
            callback.onResult(false);
            return;
        }

        ThreadUtils.execute(new Runnable()
        {

            @Override
            public void run()
            {
                PreviewInfo pre = playerManager.getPreviewInfo();
                if (pre == null)
                {
                    callback.onResult(false);
                    return;
                }

                boolean isLogined = GetInterfaceTools.getIGalaAccountManager().isLogin(context);
                boolean isDiamondVip = GetInterfaceTools.getIGalaAccountManager().isTvDiamondVip();
                boolean unLocked = pre.getTipType() == 5;
                LogUtils.d(TAG, "needShowDiamondH5Page isLogined = ", isLogined, "unLocked = ",
                        unLocked, "isDiamondVip = ", isDiamondVip);
                if (!isLogined || !isDiamondVip || !unLocked)
                {
                    LogUtils.d(TAG, "needShowDiamondH5Page no right");
                    callback.onResult(false);
                    return;
                }
                // A null or empty stored list means nothing is recorded as unlocked, so the page
                // is still shown.
                List<String> unLockedAlbumIds = LocalTimeStore.getInstance().fetchEpisodeInterceptUnlockAlbum(context);
                if (unLockedAlbumIds != null && !ListUtils2.isEmpty(unLockedAlbumIds)
                        && unLockedAlbumIds.contains(video.getAlbumId()))
                {
                    // the album is already unlocked.
                    callback.onResult(false);
                    return;
                }
                callback.onResult(true);
            }
        });
    }

    /**
     * Appends albumId to the stored list without checking for it first, so saving the same id
     * twice stores it twice. A null or empty id is ignored.
     */
    public static void saveUnlockAlbum(final Context context, final String albumId)
    {
        if (StringUtils2.isAllEmpty(albumId))
        {
            // invalid data.
            return;
        }
        LogUtils.d(TAG, "saveUnlockAlbumList save data = ", albumId);
        ThreadUtils.execute(new Runnable()
        {

            @Override
            public void run()
            {
                List<String> unLockedAlbums = LocalTimeStore.getInstance().fetchEpisodeInterceptUnlockAlbum(context);
                if (unLockedAlbums != null)
                {
                    unLockedAlbums.add(albumId);
                } else
                {
                    unLockedAlbums = new ArrayList<String>();
                    unLockedAlbums.add(albumId);
                }
                // If serialization throws, data stays "" and is still passed to saveUnlockAlbums.
                String data = "";
                try
                {
                    data = JSON.toJSONString(unLockedAlbums);
                } catch (Exception e)
                {
                    LogUtils.e(TAG, "saveUnlockAlbumList get json failed", e);
                }
                LogUtils.d(TAG, "saveUnlockAlbumList > ： data -> ", data);
                LocalTimeStore.getInstance().saveEpisodeInterceptUnlockAlbum(context, data);
            }
        });
    }

    /**
     * Result is -1 for no toast, 356 for a diamond VIP and 355 for another VIP. Both VIP results
     * also need a logged-in user and an unlockable album. This method never records the day
     * itself, so callers must call markUnlockToday after showing the toast.
     */
    public static void checkNeedShowToast(final IVideo video, final List<IVideo> rightVideoList, final Context context, final ResultCallback<Integer> callback)
    {
        if (video == null || video.getAlbum() == null || context == null)
        {
            callback.onResult(-1);
            return;
        }

        ThreadUtils.execute(new Runnable()
        {

            @Override
            public void run()
            {
                int type = -1;// -1 means not need show.
                // Once markUnlockToday has stored today's date, every call returns -1 until the
                // formatted server date changes.
                if (isEqualDayTime())
                {
                    // we only tip the user once a day.
                    callback.onResult(-1);
                    return;
                }
                boolean isLogined = GetInterfaceTools.getIGalaAccountManager().isLogin(context);
                boolean unLocked = isAlbumUnlockable(video, rightVideoList);
                if (isLogined && unLocked)
                {
                    boolean isDiamondVip = GetInterfaceTools.getIGalaAccountManager().isTvDiamondVip();
                    // Diamond is checked first, so a diamond VIP gets 356 even when isVip is also
                    // true.
                    if(isDiamondVip)
                    {
                        type = 356;
                    } else if(GetInterfaceTools.getIGalaAccountManager().isVip())
                    {
                        type = 355;
                    }
                }
                LogUtils.d(TAG, "needShowToast isLogined = ", isLogined, "unLocked = ", unLocked, "toastType = ", type);
                callback.onResult(type);
            }
        });
    }

    public static void markUnlockToday()
    {
        String current = getCurrentDayString();
        saveUnlockTime(current);
    }

    /**
     * current is never null, so equals works whatever the stored value is, including nothing
     * stored yet.
     */
    private static boolean isEqualDayTime()
    {
        String current = getCurrentDayString();
        String pref = getSavedUnlockTime();
        Log.d(TAG, "isEqualDayTime local: " + current + ",pfefDay:" + pref);
        return current.equals(pref);
    }

    private static String getSavedUnlockTime()
    {
        AppPreference loginPreference = new AppPreference(ResourceUtil.getContext(),
                "diamond_unlock_pref");
        return loginPreference.get(KEY_DIAMOND_UNLOCK_TIME);
    }

    private static void saveUnlockTime(String time)
    {
        AppPreference loginPreference = new AppPreference(ResourceUtil.getContext(),
                "diamond_unlock_pref");
        loginPreference.save(KEY_DIAMOND_UNLOCK_TIME, time);
    }

    /**
     * Server time rather than device time, so a wrong device clock does not change the day.
     */
    private static String getCurrentDayString()
    {
        long currentServerTime = DeviceUtils.getServerTimeMillis();
        return formatTime(currentServerTime);
    }

    private static String formatTime(long clock)
    {
        // A new SimpleDateFormat per call because SimpleDateFormat is not thread-safe and this
        // runs from worker runnables. It uses the default time zone, so the day boundary follows
        // the device locale settings.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String result = format.format(new Date(clock));
        Log.d(TAG, "formatTime result: " + result);
        return result;
    }

    /**
     * Uses the album of the rightVideoList entry with the same tv id, falling back to video's own
     * album when the list is empty or has no match. rightVideoList must not be null, and the
     * chosen album must not be null.
     */
    private static boolean isAlbumUnlockable(IVideo video, List<IVideo> rightVideoList)
    {
        if (!rightVideoList.isEmpty())
        {
            final String albumId = video.getTvId();
            for (IVideo r : rightVideoList)
            {
                if (StringUtils2.equalsNullSafe(r.getTvId(), albumId))
                {
                    video = r;
                    break;
                }
            }
        }
        return (video.getAlbum().unlockable == 1);
    }

}
