package com.norlelor.video.lib.share.module.api.base;

/* shell */
public interface IComponentCallback {
}
