package com.norlelor.video.lib.share.ifimpl.imsg.utils;

/* shell */
public class MsgContentUtils {
}
