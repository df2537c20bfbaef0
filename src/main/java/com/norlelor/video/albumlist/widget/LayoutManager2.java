package com.norlelor.video.albumlist.widget;

public class LayoutManager2 extends LayoutManager {
}
