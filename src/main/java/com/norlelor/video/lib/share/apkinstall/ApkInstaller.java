package com.norlelor.video.lib.share.apkinstall;

/* shell */
public class ApkInstaller {
}
