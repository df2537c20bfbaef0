package com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.card;

/* shell */
public class CardServiceBase {
}
