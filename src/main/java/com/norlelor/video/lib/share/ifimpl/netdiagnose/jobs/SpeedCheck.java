package com.norlelor.video.lib.share.ifimpl.netdiagnose.jobs;

/* shell */
public class SpeedCheck {
}
