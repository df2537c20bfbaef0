package com.norlelor.video.lib.share.gift.manager;

/* shell */
public class GiftPresenter {
}
