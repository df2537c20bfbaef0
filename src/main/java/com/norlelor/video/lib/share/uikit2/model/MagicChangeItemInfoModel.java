package com.norlelor.video.lib.share.uikit2.model;

/* shell */
public class MagicChangeItemInfoModel {
}
