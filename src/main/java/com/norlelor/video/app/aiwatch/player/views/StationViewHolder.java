package com.norlelor.video.app.aiwatch.player.views;

import android.view.View;

import com.norlelor.video.albumlist4.widget.RecyclerView;

/**
 * Keeps the item view so the adapter can cast it to the station item type.
 */
public class StationViewHolder extends RecyclerView.ViewHolder
{
	View view;
	public StationViewHolder(View itemView) {
		super(itemView);
		view = itemView;
	}
}
