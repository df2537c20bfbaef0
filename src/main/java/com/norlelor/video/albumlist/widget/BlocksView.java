package com.norlelor.video.albumlist.widget;

public class BlocksView extends android.view.ViewGroup {
}
