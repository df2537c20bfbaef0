package com.norlelor.video.lib.share.uikit2.action.model;

/* shell */
public class BaseActionModel<T> {
}
