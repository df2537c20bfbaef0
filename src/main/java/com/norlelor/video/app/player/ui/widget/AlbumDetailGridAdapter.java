package com.norlelor.video.app.player.ui.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.app.albumdetail.actor.LayerAdapter;
import com.norlelor.video.app.albumdetail.data.AlbumItemData;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

import java.util.List;

/**
 * Grid variant of LayerAdapter that resizes each item card after the base class has bound it.
 */
public class AlbumDetailGridAdapter extends LayerAdapter {
    public AlbumDetailGridAdapter(Context context, List<AlbumItemData> list) {
        super(context, list);
    }

    @Override
    public void onBindViewHolder(BlocksView.ViewHolder viewHolder, int position) {
        // Every holder goes through bindItemViewHolder, so every holder must be a
        // LayerAdapter.ItemViewHolder or the cast throws.
        bindItemViewHolder((LayerAdapter.ItemViewHolder) viewHolder, position);
    }

    @Override
    public void bindItemViewHolder(LayerAdapter.ItemViewHolder viewHolder, int position) {
        // The base bind runs first so the card and icon-text sizes set below replace whatever it
        // applied.
        super.bindItemViewHolder(viewHolder, position);
        ViewGroup.LayoutParams layoutParams = viewHolder.courseView.getLayoutParams();
        layoutParams.width = ResourceUtil.getDimen(R.dimen.dimen_232dp);
        layoutParams.height = ResourceUtil.getDimen(R.dimen.dimen_133dp);
        View iconTextView = viewHolder.courseView.getIconTextView();
        // Icon text is optional; when present only its width is narrowed.
        if (iconTextView != null) {
            ViewGroup.LayoutParams iconLayoutParams = iconTextView.getLayoutParams();
            iconLayoutParams.width = ResourceUtil.getDimen(R.dimen.dimen_200dp);
            iconTextView.setLayoutParams(iconLayoutParams);
        }
    }
}
