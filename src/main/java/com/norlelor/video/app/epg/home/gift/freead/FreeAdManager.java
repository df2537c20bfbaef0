package com.norlelor.video.app.epg.home.gift.freead;

import android.content.Context;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.app.epg.home.data.pingback.HomePingbackSender;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.share.common.widget.QToast;
import com.norlelor.video.lib.share.gift.LocalTimeStore;
import com.norlelor.video.lib.share.gift.GiftUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.newuser.NewUserService;
import com.norlelor.video.lib.share.pingback.PingBackDetailState;
import com.norlelor.video.lib.share.pingback.PingBackParams;
import com.norlelor.video.lib.share.project.Project;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.norlelor.video.lib.share.utils.TimeUtils;
import com.norlelor.video.widget.util.LogUtils;
import com.gitvfoxconn.video.R;

/**
 * Process-wide singleton. Free-ad totals and the start time are read once on a background thread,
 * and until that finishes the day getters return 0.
 */
public class FreeAdManager extends NewUserService.NewUserServiceStub
{
  private static FreeAdManager instance = new FreeAdManager();
  private final Runnable initRunnable = new Runnable()
  {
    @Override
    public void run()
    {
      Context context = AppRuntimeEnv.get().getApplicationContext();
      FreeAdManager.this.totalFreeAdDays = LocalTimeStore.getInstance().getFreeAdDays(context);
      FreeAdManager.this.startTimeMillis = LocalTimeStore.getInstance().getNewUserTimestamp(context);
      FreeAdManager.this.initialized = true;
    }
  };
  /**
   * Volatile and written last in initRunnable, so a reader that sees true also sees the total and
   * start time.
   */
  private volatile boolean initialized = false;
  private long lastToastTimeMillis = -1L;
  private long startTimeMillis = 0L;
  private int toastCount = 0;
  private int totalFreeAdDays = 0;
  
  private FreeAdManager()
  {
    startInitThread();
  }
  
  public static FreeAdManager getInstance()
  {
    return instance;
  }
  
  private static void sendExitDetailPingback(Album album)
  {
    if (album == null)
    {
      LogUtils.d("freeAd/FreeAdManager", "sendExitDetailPingback: album is null.");
      return;
    }
    PingBackParams params = new PingBackParams();
    params.add("t", "21");
    params.add("qtcurl", "detail");
    params.add("block", "remain_encourage");
    params.add("c1", String.valueOf(album.chnId));
    params.add("qpid", String.valueOf(album.qpId));
    params.add("count", HomePingbackSender.getInstance().getTabPosition()).add("ptype", PingBackDetailState.getInstance().getPageType());
    PingBack.getInstance().postPingBackToLongYuan(params.build());
  }
  
  private void startInitThread()
  {
    new Thread(this.initRunnable, "FreeAdManager-Init").start();
  }
  
  @Override
  public int daysBeNewUser()
  {
    return -1;
  }
  
  public int getActivityType()
  {
    return LocalTimeStore.getInstance().getActivityType(AppRuntimeEnv.get().getApplicationContext());
  }
  
  @Override
  public int getFreeAdDays()
  {
    if (!this.initialized) {
      return 0;
    }
    // A negative day count (now before the start) or a nonpositive total gives 0. For example, a
    // total of 7 with 2 days passed gives 5, and 9 days passed clamps to 0.
    int passedDays = TimeUtils.getPeriodIndex(this.startTimeMillis, DeviceUtils.getServerTimeMillis());
    int remainingDays;
    if ((this.totalFreeAdDays > 0) && (passedDays >= 0)) {
      remainingDays = this.totalFreeAdDays - passedDays;
    } else {
      remainingDays = 0;
    }
    return remainingDays < 0 ? 0 : remainingDays;
  }
  
  public String getNewUserPageId()
  {
    return "";
  }
  
  public int getTotalFreeAdDays()
  {
    if (!this.initialized) {
      return 0;
    }
    return this.totalFreeAdDays;
  }
  
  public String getTopBarText()
  {
    return "";
  }
  
  @Override
  public boolean isFreeAd()
  {
    return (getActivityType() == 2) && (Project.getInstance().getControl().isNewUser());
  }
  
  @Override
  public void showTomorrowToast(Context context, Album album)
  {
    // Only new users who have received the first-day gift and are not VIP get the toast.
    if ((!Project.getInstance().getControl().isNewUser()) || (!GiftUtils.isFirstDayGiftReceived()) || (GetInterfaceTools.getIGalaAccountManager().isVip())) {
      return;
    }
    long serverTimeMillis = DeviceUtils.getServerTimeMillis();
    // At most 3 toasts per process, at least 30 s apart by server time. The -1 start lets the
    // first one through.
    if ((this.toastCount < 3) && (serverTimeMillis - this.lastToastTimeMillis > 30000L))
    {
      QToast.makeTextAndShow(context, ResourceUtil.getStr(R.string.epg_new_user_first_exit_album_detail), 3000);
      this.lastToastTimeMillis = serverTimeMillis;
      this.toastCount += 1;
      // A null album skips the pingback, but the toast still counts toward the limit.
      sendExitDetailPingback(album);
    }
  }
  
  @Override
  public void takeGift(NewUserService.GiftCallback giftCallback, long time) {}
}
