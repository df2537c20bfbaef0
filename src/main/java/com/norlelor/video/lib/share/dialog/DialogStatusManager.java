/*
 * A second entry to the same single PriorityPopManager: getInstance only forwards, so both names
 * share one popup order.
 */
package com.norlelor.video.lib.share.dialog;

import com.norlelor.video.lib.share.priorpop.PriorityPopManager;

/** The home's popup order (PriorityPopManager), under the name the gift requests use. */
public class DialogStatusManager {

    public static PriorityPopManager getInstance() {
        return PriorityPopManager.getInstance();
    }
}
