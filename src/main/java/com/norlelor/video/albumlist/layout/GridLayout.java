package com.norlelor.video.albumlist.layout;

public class GridLayout extends BlockLayout {
}
