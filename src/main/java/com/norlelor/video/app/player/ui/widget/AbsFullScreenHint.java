/*
 * Abstract contract for a hint covering the whole player, keyed by type; subclasses decide how the
 * hint is drawn and removed.
 */
package com.norlelor.video.app.player.ui.widget;

import com.norlelor.video.lib.share.sdk.player.FullScreenHintType;

/**
 * A hint shown over the whole player (FullScreenHintOverlay): shown by type, dismissed by type or,
 * given null, whichever is showing.
 */
public abstract class AbsFullScreenHint {
    public abstract void show(FullScreenHintType hintType);

    public abstract void dismissHint(FullScreenHintType hintType);
}
