package com.norlelor.video.lib.share.uikit2.card;

/* shell */
public class SubscribeCard {
}
