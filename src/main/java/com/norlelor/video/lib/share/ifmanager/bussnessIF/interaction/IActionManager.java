/*
 * Receives lifecycle notices for screens, each naming the screen by its action name. register
 * announces a screen, and the other methods follow the Activity lifecycle steps from create to
 * destroy.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.interaction;

import com.norlelor.video.lib.share.ifmanager.IInterfaceWrapper;

/**
 * Follows which screen is where in its life, by the screen's action name.
 */
public interface IActionManager extends IInterfaceWrapper {

    void register(String actionName);

    void onActivityCreate(String actionName);

    void onActivityStart(String actionName);

    void onActivityResume(String actionName);

    void onActivityPause(String actionName);

    void onActivityStop(String actionName);

    void onActivityDestroy(String actionName);

    /**
     * Base for implementations: getInterface hands back the object itself, and asInterface gives
     * null for anything that is not an IActionManager.
     */
    abstract class Wrapper implements IActionManager {
        @Override
        public Object getInterface() {
            return this;
        }

        public static IActionManager asInterface(Object obj) {
            return obj instanceof IActionManager ? (IActionManager) obj : null;
        }
    }
}
