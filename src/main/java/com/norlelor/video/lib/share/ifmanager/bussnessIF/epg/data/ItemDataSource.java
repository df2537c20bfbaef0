package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data;

/* shell */
public class ItemDataSource {
}
