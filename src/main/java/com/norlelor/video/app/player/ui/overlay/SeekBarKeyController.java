package com.norlelor.video.app.player.ui.overlay;

import android.view.KeyEvent;

import com.norlelor.video.app.player.data.util.DataUtils;
import com.norlelor.video.app.player.ui.widget.views.SeekBarView;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.PlayerStatus;
import com.norlelor.video.lib.share.sdk.player.IEventInput;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.player.feature.ui.overlay.IShowController;
import com.norlelor.video.player.feature.ui.overlay.KeyEventInterceptor;
import com.norlelor.video.player.feature.ui.overlay.OverlayKeyManager;
import com.norlelor.video.player.feature.ui.overlay.PlayerViewController;
import com.norlelor.video.share.player.framework.OverlayContext;

public class SeekBarKeyController
  implements KeyEventInterceptor
{
  private final String logTag = "SeekBarKeyController@" + Integer.toHexString(hashCode());

  private IEventInput eventInput;
  private SeekBarView seekBar;
  private SourceType sourceType;
  private int seekPosition;
  private boolean keyDown;
  private OverlayContext overlayContext;

  public SeekBarKeyController(OverlayContext overlayContext)
  {
    this.overlayContext = overlayContext;
    OverlayKeyManager.getInstance().registerKeyController("SEEKBAR_TITLE_VIEW", this);
  }

  public boolean onInterceptKeyEvent(KeyEvent event) {
    boolean result = false;
    // True only for the first ACTION_DOWN. Repeats and up events are false.
    this.keyDown = ((event.getAction() == KeyEvent.ACTION_DOWN) && (event.getRepeatCount() == 0));

    int keyCode = event.getKeyCode();
    if ((this.seekBar != null) && (this.keyDown))
    {
      this.seekBar.showAiSeekResult(keyCode, overlayContext.getVideoProvider().getSourceType());
    }
    // Left/right pass this gate on any action, including repeats and key-up, so a held key keeps
    // seeking.
    if ((this.keyDown) || (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) || (keyCode == KeyEvent.KEYCODE_DPAD_LEFT))
    {
      if (DataUtils.isSeekUnsupported(this.sourceType)) {
        return result;
      }
      // Keys are taken only while view 3 is showing.
      if (PlayerViewController.getInstance().getViewStatus(3) == IShowController.ViewStatus.STATUS_SHOW)
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
          result = true;
          break;
        case KeyEvent.KEYCODE_DPAD_UP:
          if (this.seekBar != null)
            result = this.seekBar.interceptKeyEvent(event);
          break;
        case KeyEvent.KEYCODE_DPAD_LEFT:
        case KeyEvent.KEYCODE_DPAD_RIGHT:
          if (!overlayContext.getPlayerManager().isQiBubblePlaying()) {
            // Restricted sources latch the flag once the position is at or below 0, or at or above
            // 1073741823. After that, left/right fall through.
            if (!seekBoundaryHit && DataUtils.isFeatureRestricted(this.sourceType)
                && (this.seekPosition <= 0 || this.seekPosition >= 1073741823)) {
              seekBoundaryHit = true;
            }
            if (!seekBoundaryHit && this.eventInput != null) {
              result = true;
            }
          }
          break;
        case KeyEvent.KEYCODE_DPAD_CENTER:
        case KeyEvent.KEYCODE_ENTER:
          result = this.eventInput != null;
          break;
        default:
          break;
        }
    }return result;
  }

  // Once set, left/right keys are no longer intercepted for seeking.
  boolean seekBoundaryHit = false;
  public boolean dispatchKeyEvent(KeyEvent event) {
    boolean result = true;
    // ACTION_UP (1) is consumed without handling.
    if (event.getAction() != KeyEvent.ACTION_UP) {
      switch (event.getKeyCode()) {
      case KeyEvent.KEYCODE_DPAD_CENTER:
      case KeyEvent.KEYCODE_ENTER:
        // Center/enter report consumed whatever the handler returns.
        this.eventInput.handleKeyEvent(event);
        break;
      
      case KeyEvent.KEYCODE_DPAD_LEFT:
      case KeyEvent.KEYCODE_DPAD_RIGHT:
        result = this.eventInput.handleKeyEvent(event);
        break;
      
      case KeyEvent.KEYCODE_BACK:
        // Back unwinds one layer per press: it leaves AI seek first, then the seek preview, and
        // only then hides view 3.
        if ((this.seekBar != null) && (this.seekBar.exitAiSeek()))
          break;
        if ((this.seekBar != null) && (this.seekBar.isSeekPreviewShowing()))
        {
          this.seekBar.hideAll();
          // While paused, the preview closes and view 3 stays on screen. The next Back resumes
          // play and hides it.
          if (this.overlayContext.getPlayerManager().isPlaying()) {
            PlayerViewController.getInstance().hide(3, 1109);
          }
          break;
        }
        if ((this.overlayContext.getPlayerManager().getStatus() == PlayerStatus.PAUSE) || (this.overlayContext.getPlayerManager().getStatus() == PlayerStatus.AD_PAUSE))
          this.overlayContext.getPlayerManager().start();
        PlayerViewController.getInstance().hide(3, 1110);
        break;
      case KeyEvent.KEYCODE_DPAD_UP:
        if (this.seekBar != null)
          result = this.seekBar.enterAiSeek();
        break;
      default:
        break;
      }
    }

    return result;
  }

  public void setSourceType(SourceType sourceType) {
    this.sourceType = sourceType;
  }

  public void setSeekPosition(int position) {
    this.seekPosition = position;
  }

  public void setEventInput(IEventInput eventInput) {
    this.eventInput = eventInput;
  }

  public void setSeekBar(SeekBarView seekBar) {
    this.seekBar = seekBar;
  }
}
