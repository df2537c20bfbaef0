package com.norlelor.video.lib.share.flatbuffers.javaModel.itemstyle;

/* shell */
public class Style {
}
