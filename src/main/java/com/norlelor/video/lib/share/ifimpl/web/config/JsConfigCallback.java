package com.norlelor.video.lib.share.ifimpl.web.config;

/* shell */
public class JsConfigCallback {
}
