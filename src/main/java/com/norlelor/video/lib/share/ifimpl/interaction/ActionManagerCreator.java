package com.norlelor.video.lib.share.ifimpl.interaction;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.interaction.IActionManager;

/**
 * Factory so callers receive the IActionManager interface and never name ActionManager itself.
 */
public class ActionManagerCreator {
    public static IActionManager create() {
        return new ActionManager();
    }
}
