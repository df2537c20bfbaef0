package com.norlelor.video.lib.share.uikit2.view.widget.record;

/* shell */
public class RecordItemView {
}
