package com.norlelor.video.app.player.common;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.norlelor.video.app.player.utils.AbTestUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.ThreadUtils;
import com.norlelor.video.lib.share.ifimpl.ads.AdsClientUtils;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.TipView;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * While a startup or spotlight ad is showing, polls the ad view once a second and reports nonzero
 * positions to the ads client off the main thread.
 */
public class AdProgressTracker {
  private final int DELAY_MILLIS = 1000;
  /**
   * Weak references keep the tracker from holding the view or bundle. Once either is gone, no next
   * tick is posted and polling stops.
   */
  private WeakReference<TipView> mAdPlayerRef = new WeakReference(null);
  private WeakReference<Bundle> mBundleRef = new WeakReference(null);


  // Reports the ad playback position once a second while the ad is showing
  private Handler mHandler = new Handler(Looper.getMainLooper()) {
    public void handleMessage(Message msg) {
      TipView adPlayer = (TipView) AdProgressTracker.this.mAdPlayerRef.get();
      if ((adPlayer == null) || (!adPlayer.isShowing())) {
        return;
      }
      if (AdProgressTracker.this.mBundleRef.get() == null) {
        return;
      }
      HashMap<String, Object> startupAdInfo = (HashMap) AdProgressTracker.this.mBundleRef.get().getSerializable("startup_ad_json");
      if (startupAdInfo != null && startupAdInfo.get("adId") != null) {
        int adId = AbTestUtils.getIntOrDefault(startupAdInfo.get("adId").toString(), 0);
        int position = adPlayer.getState();
        LogUtils.d("AdTrackSender", new Object[]{Integer.valueOf(adId), " getCurrentPosition = ", Integer.valueOf(position)});
        // Rescheduled before reporting, so ticks continue until the view hides, the bundle goes,
        // or adId is missing.
        sendEmptyMessageDelayed(0, 1000L);
        ThreadUtils.execute(new Runnable() {
          public void run() {
            // A position of 0 is never reported.
            if (position != 0) {
              AdsClientUtils.getInstance().updateAdProgress(adId, position);
              LogUtils.d("AdTrackSender", new Object[]{Integer.valueOf(adId), " updateAdProgress = ", Integer.valueOf(position)});
            }
          }
        });
      }
    }
  };

  public AdProgressTracker(Bundle bundle) {
    this.mBundleRef = new WeakReference(bundle);
  }

  public void start(TipView adPlayer) {
    if (shouldTrack()) {
      this.mAdPlayerRef = new WeakReference(adPlayer);
      scheduleProgress();
    }
  }

  /**
   * Tracks startup ads that carry both keys. Anything else falls back to the "ad_is_spotlight"
   * flag.
   */
  private boolean shouldTrack() {
    Bundle bundle = this.mBundleRef.get();
    if (bundle != null) {
      HashMap<String, Object> startupAdInfo = (HashMap) bundle.getSerializable("startup_ad_json");
      if ((startupAdInfo == null) || (AbTestUtils.getSourceType(bundle) != SourceType.STARTUP_AD) ||
          (!startupAdInfo.containsKey("adId")) || (!startupAdInfo.containsKey("imax_ad_is_imax"))) {
        return bundle.getBoolean("ad_is_spotlight");
      }
      return true;
    }
    return false;
  }

  public void scheduleProgress() {
    // Cancelling first keeps a single tick pending, so repeated starts don't speed up polling.
    cancelProgress();
    this.mHandler.sendEmptyMessageDelayed(0, 1000L);
  }

  public void cancelProgress() {
    // A null token removes every pending message and callback.
    this.mHandler.removeCallbacksAndMessages(null);
  }
}
