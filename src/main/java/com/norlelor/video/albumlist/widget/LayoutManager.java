package com.norlelor.video.albumlist.widget;

public class LayoutManager  {
}
