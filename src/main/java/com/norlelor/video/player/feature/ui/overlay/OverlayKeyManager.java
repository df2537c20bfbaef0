package com.norlelor.video.player.feature.ui.overlay;

import android.view.KeyEvent;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Routes key events to registered overlay controllers, trying them in the fixed priority order set
 * by initKeyOrder.
 */
public class OverlayKeyManager {

    private static final String LOG_TAG = "Player/UI/PlayerKeyController";
    /**
     * Controllers are held weakly, so this map never keeps an overlay alive. One that has been
     * collected is skipped during dispatch.
     */
    private HashMap<String, WeakReference<KeyEventInterceptor>> keyControllers = new HashMap();
    private ArrayList<String> keyOrder = new ArrayList();
    /**
     * Volatile, so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile OverlayKeyManager instance = null;

    // Keys in dispatch priority order: the first controller that intercepts gets the event
    public void initKeyOrder() {
        // Existing registrations are dropped too, so controllers must register after this call.
        // Ids missing from keyOrder are stored but never dispatched to.
        keyControllers.clear();
        keyOrder.clear();
        keyOrder.add("KEY_ERROR");
        keyOrder.add("KEY_INTERCEPT");
        keyOrder.add("KEY_INTERACT_STORY_SELECTION_VIEW");
        keyOrder.add("FULL_SCREEN_HINT");
        keyOrder.add("KEY_RECOM_VIEW");
        keyOrder.add("KEY_SHORT2FEATUR_VIEW");
        keyOrder.add("KEY_RECOM_TIP_VIEW");
        keyOrder.add("KEY_AD_PAUSE_PINGBACK");
        keyOrder.add("KEY_AD");
        keyOrder.add("AIRECOGNIZE_VOICE_VISITOR");
        keyOrder.add("RECOGNITSTION_VIEW");
        keyOrder.add("MENU_VIEW");
        keyOrder.add("KEY_INTERACTIVE_VIEW");
        keyOrder.add("TIP_VIEW");
        keyOrder.add("SEEKBAR_TITLE_VIEW");
        keyOrder.add("KEY_RETAINING_VIEW");
        keyOrder.add("KEY_AD_COMMONOVERLAY");
        keyOrder.add("KEY_POKEMON_VIEW");
        keyOrder.add("KEY_CAROUSEL_VIEW");
        keyOrder.add("KEY_LIVE_OVERLAY");
        keyOrder.add("KEY_AIWATCH_LOADING");
        keyOrder.add("KEY_AIWATCH_STATION");
        keyOrder.add("KEY_AIWATCH_MENU");
        keyOrder.add("KEY_OPEN_VIEW");
        keyOrder.add("KEY_BACK");
    }

    public static OverlayKeyManager getInstance() {
        if (instance == null) {
            synchronized (OverlayKeyManager.class) {
                if (instance == null) {
                    instance = new OverlayKeyManager();
                }
            }
        }
        return instance;
    }

    public void registerKeyController(String id, KeyEventInterceptor keyController) {
        LogUtils.i(LOG_TAG, (Object) "registerKeyEvent key=", id, " keyController=", keyController);
        // Registering an id again replaces the earlier controller for that id.
        keyControllers.put(id, new WeakReference(keyController));
    }

    public boolean dispatchToInterceptor(KeyEvent event) {
        boolean consumed = false;
        LogUtils.i(LOG_TAG, (Object) "KeyCode=", Integer.valueOf(event.getKeyCode()), " Action=", Integer.valueOf(event.getAction()), " RepeatCount=", Integer.valueOf(event.getRepeatCount()));
        for (String key : keyOrder) {
            WeakReference<KeyEventInterceptor> viewRef = keyControllers.get(key);
            if (viewRef != null) {
                KeyEventInterceptor view = viewRef.get();
                // The first live controller that intercepts owns the event. Its dispatch result is
                // returned, and later controllers are not tried even when it returns false.
                if (view != null && view.onInterceptKeyEvent(event)) {
                    LogUtils.i(LOG_TAG, (Object) "intercept key=", key);
                    consumed = view.dispatchKeyEvent(event);
                    break;
                }
            }
        }
        return consumed;
    }
}
