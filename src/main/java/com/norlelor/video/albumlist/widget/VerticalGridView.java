package com.norlelor.video.albumlist.widget;

public class VerticalGridView extends BlocksView {
}
