package com.norlelor.video.albumlist4.widget;

public class HorizontalGridView extends RecyclerView {
}
