package com.norlelor.video.lib.share.ifimpl.api;

import android.util.Log;

import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.ITVApi;
import com.norlelor.tvapi.tv3.result.ActivityDetailResult;
import com.norlelor.tvapi.tv3.result.SignResult;
import com.norlelor.tvapi.tv3.result.model.GiftInfo;
import com.norlelor.video.lib.framework.core.secret.SecretManager;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifimpl.api.model.Gift;
import com.norlelor.video.lib.share.ifimpl.gift.GiftState;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.loader.Loader;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicLong;

public class GiftApiProvider extends Loader.LoaderStub
  implements Loader
{
  /**
   * Seconds added to the sign timestamp. It stays 0 unless the GiftDebug timer runs.
   */
  public static AtomicLong timeOffset = new AtomicLong(0L);
  public static long dayLengthSeconds = 86400L;

  // In gift debug mode the sign timestamp moves one day ahead every two minutes
  static
  {
    if (SecretManager.getInstance().isEnabled("GiftDebug"))
    {
      // The first tick comes after 120000 ms (two minutes), and then one comes every two minutes.
      // Each tick adds dayLengthSeconds (86400).
      final Timer timer = new Timer();
      timer.schedule(new TimerTask()
      {
        @Override
        public void run()
        {
          long offset = GiftApiProvider.timeOffset.get();
          Log.i("QGift/TVApiProvider", "Timer:" + offset);
          // Stops the timer before getAndAdd could wrap past Long.MAX_VALUE. The margin is two
          // days' worth of seconds.
          if (offset > Long.MAX_VALUE - GiftApiProvider.dayLengthSeconds * 2L)
          {
            timer.cancel();
            return;
          }
          GiftApiProvider.timeOffset.getAndAdd(GiftApiProvider.dayLengthSeconds);
        }
      }
      , 120000L, 120000L);
    }
  }

  @Override
  public void load(String signParam, final String activityId, final String channel, final BaseGiftApi callback)
  {
    ITVApi.signApi().callAsync(new IApiCallback()
    {
      @Override
      public void onException(ApiException e)
      {
        LogUtils.w("QGift/TVApiProvider", "signApi fail, ", e.getException());
        GiftState.setSignSucceeded(false);
        callback.onCancel();
      }

      @Override
      public void onSuccess(Object result)
      {
        handleSignResult((SignResult) result);
      }

      public void handleSignResult(final SignResult signResult)
      {
        ITVApi.activityDetailApi().callAsync(new IApiCallback()
        {
          @Override
          public void onException(ApiException e)
          {
            LogUtils.w("QGift/TVApiProvider", "activityDetailApi fail, ", e.getException());
            GiftState.setSignSucceeded(false);
            callback.onCancel();
          }

          @Override
          public void onSuccess(Object result)
          {
            handleActivityDetail((ActivityDetailResult) result);
          }

          public void handleActivityDetail(ActivityDetailResult detailResult)
          {
            // Uses an exact class match, so subclasses of GiftActivityDetailResult are cancelled.
            if (callback.resultClass == GiftActivityDetailResult.class)
            {
              GiftActivityDetailResult giftResult = new GiftActivityDetailResult();
              giftResult.code = detailResult.code;
              giftResult.guideFocusPic = detailResult.guideFocusPic;
              giftResult.guideNonFocusPic = detailResult.guideNonFocusPic;
              // With a null signResult, status and currSignDays stay 0 and GiftState is left
              // unchanged.
              if (signResult != null)
              {
                synchronized (this)
                {
                  GiftState.setSignSucceeded(true);
                  GiftState.setCachedSignDays(signResult.currSignDays);
                }
                giftResult.status = signResult.status;
                giftResult.currSignDays = signResult.currSignDays;
                LogUtils.d("QGift/TVApiProvider", new Object[] { "currSignDays = ", Integer.valueOf(giftResult.currSignDays) });
              }
              // giftList is always non-null but may be empty. Gifts whose giftType is outside 1 to
              // 3 are dropped.
              List<Gift> gifts = new ArrayList<Gift>();
              if (!ListUtils.isEmpty(detailResult.giftList))
              {
                for (GiftInfo info : detailResult.giftList)
                {
                  Gift gift = GiftApiProvider.this.toGift(info);
                  if (gift.isGiftLegal())
                    gifts.add(gift);
                }
              }
              // giftList_1 is not checked with isGiftLegal.
              if (detailResult.giftList_1 != null)
                giftResult.giftList_1 = GiftApiProvider.this.toGift(detailResult.giftList_1);
              giftResult.giftList = gifts;
              callback.onResult(giftResult);
            }
            else
            {
              callback.onCancel();
            }
          }
        }
        , GetInterfaceTools.getIGalaAccountManager().getUID(), activityId, channel);
      }
    }
    , GetInterfaceTools.getIGalaAccountManager().getAuthCookie(), GetInterfaceTools.getIGalaAccountManager().getUID(), signParam, activityId, channel, String.valueOf(System.currentTimeMillis() / 1000L + timeOffset.get()));
  }

  /**
   * Copies field by field. giftTextInfo and the three boolean flags keep their defaults. info must
   * be non-null.
   */
  private Gift toGift(GiftInfo info)
  {
    Gift gift = new Gift();
    gift.giftId = info.giftId;
    gift.giftType = info.giftType;
    gift.signDays = info.signDays;
    gift.status = info.status;
    gift.copyWriting = info.copyWriting;
    gift.exitPic = info.exitPic;
    gift.promptPic = info.promptPic;
    gift.exitPicNew = info.exitPicNew;
    gift.tomorrowPic = info.tomorrowPic;
    gift.giftKind = info.giftKind;
    gift.giftRule = info.giftRule;
    gift.giftRuleMin = info.giftRuleMin;
    gift.giftRuleMax = info.giftRuleMax;
    gift.localGiftId = info.localGiftId;
    gift.raffleCode = info.raffleCode;
    gift.succPic = info.succPic;
    gift.showPic = info.showPic;
    gift.exitDialogPic = info.exitDialogPic;
    gift.giftTips = info.giftTips;
    gift.giftPropagatePic1 = info.giftPropagatePic1;
    gift.giftPropagatePic2 = info.giftPropagatePic2;
    gift.giftPropagateDesc = info.giftPropagateDesc;
    gift.giftPicPackage = info.giftPicPackage;
    gift.giftCopywriting = info.giftCopywriting;
    return gift;
  }
}
