package com.norlelor.video.app.player.ui.overlay;

import android.view.KeyEvent;

import com.norlelor.video.app.player.data.util.DataUtils;
import com.norlelor.video.app.player.ui.pingback.PlayerOverlayPingbackUtils;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.IEventInput;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.norlelor.video.player.feature.airecognize.data.AIRecognizeController;
import com.norlelor.video.player.feature.pingback.PingbackUtils;
import com.norlelor.video.player.feature.ui.overlay.KeyEventInterceptor;
import com.norlelor.video.player.feature.ui.overlay.OverlayKeyManager;
import com.norlelor.video.share.player.framework.OverlayContext;
import com.gitvfoxconn.video.R;

public class OpenViewController
  implements KeyEventInterceptor
{
  private String logTag;
  private final OverlayContext overlayContext;
  private IEventInput eventInput;
  private SourceType sourceType;
  int pendingOverlayType;

  public OpenViewController(OverlayContext context)
  {
    this.overlayContext = context;
    this.sourceType = this.overlayContext.getVideoProvider().getSourceType();
    this.logTag = ("Player/Ui/OpenViewController@" + Integer.toHexString(hashCode()));

    OverlayKeyManager.getInstance().registerKeyController("KEY_OPEN_VIEW", this);
  }

  public boolean onInterceptKeyEvent(KeyEvent event)
  {
    boolean result = false;
    // Only ACTION_DOWN (0) is considered; up events are never intercepted here.
    if (event.getAction() == KeyEvent.ACTION_DOWN) {
      int keyCode = event.getKeyCode();

      // While the bubble plays, only DPAD_CENTER and ENTER are taken; every other key passes
      // through.
      if (this.overlayContext.getPlayerManager().isQiBubblePlaying()) {
        if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER) || (keyCode == KeyEvent.KEYCODE_ENTER)) {
          result = true;
        }
      } else
        switch (keyCode) {
        case KeyEvent.KEYCODE_DPAD_UP:
          // For Ad5s content, up shows a toast and is not intercepted, so dispatch never runs for
          // it.
          if (Ad5sUtils.isAd5s(this.overlayContext)) {
            ToastManager.getInstance().showUnqueuedToast2(AppRuntimeEnv.get().getApplicationContext(), "奇观暂时不可用", 3000);
          }else
        	  result = true;
          break;
        case KeyEvent.KEYCODE_MENU:
          if (Ad5sUtils.isAd5s(this.overlayContext)) {
            if (!Ad5sUtils.isDetailSupported()) {
              ToastManager.getInstance().showUnqueuedToast2(AppRuntimeEnv.get().getApplicationContext(), "清晰度暂时不可用", 3000);
            } else {
              result = true;
              break;
            }
          }else
        	  result = true;
          break;
        case KeyEvent.KEYCODE_DPAD_LEFT:
        case KeyEvent.KEYCODE_DPAD_RIGHT:
            
            LogUtils.d(logTag, new Object[] { " mSourceType=", this.sourceType, " mPlayerStatus=", this.overlayContext.getPlayerManager().getStatus() });
            if (Ad5sUtils.isAd5s(this.overlayContext)) {
              result = true;
            }else if((!DataUtils.isSeekUnsupported(this.sourceType)) && (this.sourceType != SourceType.CAROUSEL))
            	result = true;
          
          break;
        case KeyEvent.KEYCODE_DPAD_DOWN:
          if (Ad5sUtils.isAd5s(this.overlayContext)) {
            if (!Ad5sUtils.isDetailSupported()) {
              ToastManager.getInstance().showUnqueuedToast2(AppRuntimeEnv.get().getApplicationContext(), "选集暂时不可用", 3000);
            }else
            	result = true;
          }else
        	  result = true;
          break;
          
        case KeyEvent.KEYCODE_DPAD_CENTER:
        case KeyEvent.KEYCODE_ENTER:
       
          result = true;
          break;
        }
    }
    return result;
  }

  public void showOpenView()
  {
    this.overlayContext.showOverlay(5, this.pendingOverlayType, null);
  }

  public boolean dispatchKeyEvent(KeyEvent event)
  {
    boolean result = true;
    // Auto-repeated events are consumed without any action, so holding a key does not fire it
    // again.
    boolean isLongKeyEvent = event.getRepeatCount() != 0;
    if (isLongKeyEvent) {
      LogUtils.e(this.logTag, "dispatchKeyEvent isLongKeyEvent");
      return result;
    }
    switch (event.getKeyCode()) {
    case KeyEvent.KEYCODE_DPAD_CENTER:
    case KeyEvent.KEYCODE_ENTER:
    	
      result = this.eventInput.handleKeyEvent(event);
      break;
    case KeyEvent.KEYCODE_DPAD_LEFT:
    case KeyEvent.KEYCODE_DPAD_RIGHT:
    	
        this.overlayContext.showOverlay(3, 1012, null);
        break;
      
    case KeyEvent.KEYCODE_MENU:
      // The pending type must be set before showOpenView, which passes it to overlay 5.
      this.pendingOverlayType = 11;
      showOpenView();
      break;
      
    case KeyEvent.KEYCODE_DPAD_DOWN:
      // When overlay 3 is showing, down always opens view 10, even on up/down-switch sources.
      if (this.overlayContext.isShowing(3))
        this.pendingOverlayType = 10;
      else if (DataUtils.isUpDownSwitchSource(this.sourceType)) {
        if (this.overlayContext.getVideoProvider().hasNext()) {
          PlayerOverlayPingbackUtils.sendSimplePingback(PingbackUtils.getSourceLabel(this.sourceType), "st_button", "down", PingbackUtils.getChannelId(this.overlayContext.getVideoProvider().getCurrent(), this.sourceType), "");
          this.overlayContext.getPlayerManager().playNext();
        } else {
          ToastManager.getInstance().showUnqueuedToast2(AppRuntimeEnv.get().getApplicationContext(), ResourceUtil.getStr(R.string.player_toast_play_next), 1);
        }
        // Switching sources play the next item or show a toast; they never open a view.
        break;
      }else {
        this.pendingOverlayType = 12;
      }

      showOpenView();
      break;
      
    case KeyEvent.KEYCODE_DPAD_UP:
      if (DataUtils.isUpDownSwitchSource(this.sourceType)) {
        // The else below belongs to the hasPrevious check. When overlay 3 is showing, up does
        // nothing on switching sources.
        if (!this.overlayContext.isShowing(3))
          if (this.overlayContext.getVideoProvider().hasPrevious()) {
            PlayerOverlayPingbackUtils.sendSimplePingback(PingbackUtils.getSourceLabel(this.sourceType), "st_button", "up", PingbackUtils.getChannelId(this.overlayContext.getVideoProvider().getCurrent(), this.sourceType), "");
            this.overlayContext.getPlayerManager().playPrevious();
          } else {
            ToastManager.getInstance().showUnqueuedToast2(AppRuntimeEnv.get().getApplicationContext(), ResourceUtil.getStr(R.string.player_toast_play_pre), 1);
          }
      }else if (AIRecognizeController.getInstance().shouldShowGuide()) {
        AIRecognizeController.getInstance().setAnimEnabled(false);
        this.overlayContext.showOverlay(7, 1000, null);
      }
      break;

    default:
      // Unhandled keys return false so the caller can pass them on.
      result = false;
    }

    return result;
  }

  public void setEventInput(IEventInput eventInput) {
    this.eventInput = eventInput;
  }
}
