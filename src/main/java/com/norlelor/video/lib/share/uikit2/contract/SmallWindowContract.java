package com.norlelor.video.lib.share.uikit2.contract;

/* shell */
public interface SmallWindowContract {
}
