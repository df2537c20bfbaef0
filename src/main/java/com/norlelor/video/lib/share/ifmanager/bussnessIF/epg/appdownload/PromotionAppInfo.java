package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.appdownload;

/* shell */
public class PromotionAppInfo {
}
