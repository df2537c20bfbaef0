/*
 * Maps open broadcast action names to the action objects that handle them. getActionHolder builds
 * a new array, with new action instances, on every call. A broadcast is matched only if its name
 * equals one of these strings exactly.
 */
package com.norlelor.video.app.epg.openBroadcast;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.l.ActionHolder;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.l.ActionProvider;

/**
 * The open broadcast actions the home side serves, by the action names the build's broadcast
 * list uses.
 */
public class OpenBroadcastEpgActionHolder extends ActionProvider.ActionProviderStub {
    @Override
    public ActionHolder[] getActionHolder() {
        // One holder per name, each with its own action instance; callers see them in this order.
        return new ActionHolder[]{new ActionHolder("ACTION_ENTER", new OpenEnterAction()),
                new ActionHolder("ACTION_HOME_TAB", new OpenHomeTabAction()),
                new ActionHolder("ACTION_WEB_PAGE", new OpenWebPageAction()),
                new ActionHolder("ACTION_MULTI_SUBJECT", new OpenMultiSubjectAction()),
                new ActionHolder("ACTION_SOLO_TAB", new OpenSoloTabAction())};
    }
}
