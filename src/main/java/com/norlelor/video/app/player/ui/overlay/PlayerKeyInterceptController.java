package com.norlelor.video.app.player.ui.overlay;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;

import com.norlelor.video.app.player.data.util.DataUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.player.annotation.OverlayTag;
import com.norlelor.video.player.feature.ui.overlay.KeyEventInterceptor;
import com.norlelor.video.player.feature.ui.overlay.OverlayKeyManager;
import com.norlelor.video.share.player.framework.EventReceiver;
import com.norlelor.video.share.player.framework.Overlay;
import com.norlelor.video.share.player.framework.OverlayContext;
import com.norlelor.video.share.player.framework.event.OnInteractGasketPlayEvent;
import com.norlelor.video.share.player.framework.event.state.NormalState;
import com.gitvfoxconn.video.R;

@OverlayTag(
        key = 0,
        priority = Integer.MAX_VALUE,
        regions = {91, 92, 93, 94, 95, 96, 97, 98, 99}
        )
public class PlayerKeyInterceptController extends Overlay implements KeyEventInterceptor {

    private String logTag = "Player/UI/PlayerKeyInterceptController";

    private SourceType sourceType;

    private boolean interactPlaying = false;

    private final Context androidContext;

    public PlayerKeyInterceptController(Context androidContext, OverlayContext overlayContext){
        super(overlayContext);
        this.androidContext = androidContext;

        // Key 0 is this overlay's own key, shown only to mark the interactive play.
        overlayContext.registerReceiver(OnInteractGasketPlayEvent.class, gasketReceiver);
        OverlayKeyManager.getInstance().registerKeyController("KEY_INTERCEPT", this);
        context.register(this);
    }

    @Override
    protected void doShow(int type, Bundle args) {
    }

    @Override
    public boolean isNeedShow2(int type, Bundle args) {
        return true;
    }

    @Override
    protected void doHide(int type) {
    }

    @Override
    public boolean isNeedClear() {
        // Returns true, so the clearShowingOverlay call made when interactive play ends applies to
        // this overlay.
        return true;
    }

    private final EventReceiver<OnInteractGasketPlayEvent> gasketReceiver = new EventReceiver<OnInteractGasketPlayEvent>(){
        @Override
        public void onReceive(OnInteractGasketPlayEvent event) {
            if(event.getState() == NormalState.BEGIN){
                context.showOverlay(0, 0, null);
                // While true, onInterceptKeyEvent takes every key and dispatchKeyEvent swallows
                // it.
                interactPlaying = true;
            }else{
                context.clearShowingOverlay();
                interactPlaying = false;
            }
        }
    };

    public boolean onInterceptKeyEvent(KeyEvent event) {
        // Short-circuit order matters. blockUnsupportedKey shows a toast, so it runs only when the
        // earlier checks let the key through.
        return interactPlaying || isKeyBlockedByLoading(event) || blockUnsupportedKey(event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Intercepted keys are always consumed and never reach later handlers.
        return true;
    }

    private boolean isKeyBlockedByLoading(KeyEvent event) {
        // While loading (31) shows, only back and volume keys pass. AIWATCH also lets DPAD up/down
        // through. A null sourceType, before setSourceType is called, gets the general list.
        if (context.isShowing(31)) {
            if (sourceType == SourceType.AIWATCH){
                if (!((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
                        || (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP)
                        || (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) || (event
                        .getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN)
                        || (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP))) {
                    LogUtils.d(logTag, "aiwatch loading view blocks keys return true");
                    return true;
                }
            } else if (!((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
                    || (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) || (event
                    .getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN))) {
                LogUtils.d(logTag, "loading view blocks keys return true");
                return true;
            }
        }
        return false;
    }

    private boolean blockUnsupportedKey(KeyEvent event) {
        // Up, down and MENU (82) are refused with a toast on restricted sources. This check does
        // not look at the key action.
        switch(event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_MENU:
                if(DataUtils.isFeatureRestricted(sourceType)) {
                    ToastManager.getInstance().showUnqueuedToast2(androidContext, androidContext.getString(R.string.toast_cannot_use_this_feature), 0);
                    return true;
                }
                break;

            default:
                break;
        }

        return false;
    }

    public void setSourceType(SourceType sourceType) {
        this.sourceType = sourceType;
    }
}
