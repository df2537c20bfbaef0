package com.norlelor.video.app.player.action;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.broadcast.IPlayerBroadcastHolder;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.l.ActionHolder;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.l.ActionProvider;

public class OpenPlayActionRegistry extends ActionProvider.ActionProviderStub implements IPlayerBroadcastHolder {
    @Override
    public ActionHolder[] getActionHolder() {
        // Each call creates new handler instances, so no action object is shared between returned
        // arrays. Each string key is the action name for its handler.
        return new ActionHolder[]{new ActionHolder("ACTION_DETAIL", new DetailAction()), new ActionHolder("ACTION_DETAIL_SMALLAPK", new DetailSmallApkAction()), new ActionHolder("ACTION_DETAIL_MESSAGE", new DetailMessageAction()), new ActionHolder("ACTION_PLAYVIDEO", new OpenPlayAction()), new ActionHolder("ACTION_XASPORTS", new OpenXASportsAction()), new ActionHolder("ACTION_LIVE_PLAYER", new LivePlayerAction())};
    }
}
