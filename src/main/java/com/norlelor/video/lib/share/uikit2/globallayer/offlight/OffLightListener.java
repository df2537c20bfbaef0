package com.norlelor.video.lib.share.uikit2.globallayer.offlight;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.norlelor.video.lib.share.uikit2.globallayer.offlight.data.LightsOutPingBack;

/**
 * Static facade; every call goes to the OffLightController singleton.
 */
public class OffLightListener {

    private static final OffLightListener INSTANCE = new OffLightListener();

    public static OffLightListener getInstance() {
        return INSTANCE;
    }

    /**
     * Disabling stores false and hides at once. Enabling removes the entry, which isContextEnabled
     * treats the same as true.
     */
    public void setContextEnabled(Context context, boolean enabled) {
        if (!enabled) {
            OffLightController.getInstance().getContextEnabled().put(context, false);
            OffLightController.getInstance().hide();
        } else {
            OffLightController.getInstance().getContextEnabled().remove(context);
        }
        Log.d("OffLightListener", "toggleInThisContext: context = " + context + " enable = " + enabled);
    }

    /**
     * true restarts the countdown for this view; false only cancels and hides.
     */
    public void toggleView(View view, boolean check) {
        if (check) {
            OffLightController.getInstance().scheduleShow(view);
        } else {
            OffLightController.getInstance().hide();
        }
    }

    public void dismiss() {
        LightsOutPingBack.refreshPendingFlag();
        OffLightController.getInstance().hide();
    }

    public void hide() {
        OffLightController.getInstance().hide();
    }

    /**
     * Returns true only when a layer was showing and has now been hidden.
     */
    public boolean dismissIfShowing() {
        if (OffLightController.getInstance().isShowing()) {
            OffLightController.getInstance().hide();
            OffLightController.getInstance().setShowing(false);
            return true;
        }
        return false;
    }

    public void hideOverlay() {
        OffLightController.getInstance().hide();
    }
}
