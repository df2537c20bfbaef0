package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.multisubject.pingback;

/* shell */
public class MultiSubjectPingBackModel {
}
