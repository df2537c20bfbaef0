/*
 * Records a video's pay-to-unlock status as three states, with None meaning unlocking does not
 * apply.
 */
package com.norlelor.video.lib.share.sdk.player.constants;

/**
 * Whether a video can be unlocked by payment (for single videos sold on their own), and if so
 * whether it is: None (not an unlockable video), Locked, UnLocked.
 */
public enum PaymentUnlockState {
    None,
    Locked,
    UnLocked
}
