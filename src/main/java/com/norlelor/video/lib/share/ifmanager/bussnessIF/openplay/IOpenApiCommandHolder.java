package com.norlelor.video.lib.share.ifmanager.bussnessIF.openplay;

/* shell */
public class IOpenApiCommandHolder {
}
