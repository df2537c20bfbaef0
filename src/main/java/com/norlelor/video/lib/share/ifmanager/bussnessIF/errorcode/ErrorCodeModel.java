package com.norlelor.video.lib.share.ifmanager.bussnessIF.errorcode;

/* shell */
public class ErrorCodeModel {
}
