package com.norlelor.video.lib.share.modulemanager.api;

/* shell */
public interface ITabModelApi {
}
