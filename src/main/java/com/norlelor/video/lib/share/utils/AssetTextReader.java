package com.norlelor.video.lib.share.utils;

/* shell */
public class AssetTextReader {
}
