package com.norlelor.video.albumlist4.widget;

public class VerticalGridView extends RecyclerView {
}
