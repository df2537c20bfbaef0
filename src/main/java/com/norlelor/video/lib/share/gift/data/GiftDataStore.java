package com.norlelor.video.lib.share.gift.data;

/* shell */
public class GiftDataStore {
}
