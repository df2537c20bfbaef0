package com.norlelor.video.albumlist.widget;

public class HorizontalGridView extends BlocksView {
}
