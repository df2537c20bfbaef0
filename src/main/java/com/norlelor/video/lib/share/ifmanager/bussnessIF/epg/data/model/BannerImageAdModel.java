package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model;

/* shell */
public class BannerImageAdModel {
}
