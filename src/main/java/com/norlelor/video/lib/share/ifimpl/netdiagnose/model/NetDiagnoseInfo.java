package com.norlelor.video.lib.share.ifimpl.netdiagnose.model;

/* shell */
public interface NetDiagnoseInfo {
}
