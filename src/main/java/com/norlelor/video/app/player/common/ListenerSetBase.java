package com.norlelor.video.app.player.common;

import com.norlelor.sdk.util.ListenerRegistry;

/**
 * The element type is Object, so callers must cast listeners before notifying them.
 */
class ListenerSetBase extends ListenerRegistry<Object> {
}
