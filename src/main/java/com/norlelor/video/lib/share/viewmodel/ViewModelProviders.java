package com.norlelor.video.lib.share.viewmodel;

/* shell */
public class ViewModelProviders {
}
