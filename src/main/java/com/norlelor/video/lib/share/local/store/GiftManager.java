package com.norlelor.video.lib.share.local.store;

/* shell */
public class GiftManager {
}
