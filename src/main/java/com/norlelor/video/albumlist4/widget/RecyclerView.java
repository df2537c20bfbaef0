package com.norlelor.video.albumlist4.widget;

public class RecyclerView extends android.view.ViewGroup {
}
