package com.norlelor.video.lib.share.sdk.player.constants;

/* shell */
public class PaymentUnlockState {
}
