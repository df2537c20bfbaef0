/*
 * Builds a one-row horizontal grid of text cells from the programs in an EpisodeEntity and reports
 * clicks and focus on them to the item listener. setData copies the entity's videos into the
 * programs list, which the adapter, the click and focus handlers and the selection all index into,
 * then gives the grid a layout sized to that count. selectAlbum records the index of the playing
 * program; the binder and the focus handler use it to keep that cell selected, and
 * requestListFocus moves focus onto it.
 */
package com.norlelor.video.app.albumdetail.ui.overlay.episode;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.albumlist.layout.ListLayout;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.albumlist.widget.HorizontalGridView;
import com.norlelor.video.app.albumdetail.data.model.EpisodeEntity;
import com.norlelor.video.app.albumdetail.utils.AlbumDescUtils;
import com.norlelor.video.app.player.ui.overlay.contents.OverlayContent;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The program list of the detail page: one row with a cell per program of the tab data. A click
 * reports the program and its index; the playing program is shown selected.
 */
public class ProgramListView implements OverlayContent<EpisodeEntity, Album> {
    private final Context context;
    private final LinearLayout rootView;
    private final HorizontalGridView listView;
    private final ProgramAdapter adapter = new ProgramAdapter();
    /**
     * A copy of the current entity's videos that setData replaces whole, so positions from the
     * grid map straight onto it.
     */
    private final List<Album> programs = new ArrayList<>();
    private EpisodeEntity data;
    private ItemListener<Album> itemListener;
    /**
     * -1 means no program is marked; any other value is a position in programs.
     */
    private int selectedIndex = -1;

    public ProgramListView(Context context) {
        this.context = context;
        rootView = new LinearLayout(context);
        rootView.setOrientation(LinearLayout.VERTICAL);
        // Clipping is off on both the root and the grid, so cells drawn past their bounds are not
        // cut.
        rootView.setClipChildren(false);
        listView = new HorizontalGridView(context);
        listView.setClipChildren(false);
        listView.setHorizontalMargin(ResourceUtil.getDimen(R.dimen.dimen_16dp));
        listView.setFocusable(true);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new BlocksView.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, BlocksView.ViewHolder holder) {
                int index = holder.getLayoutPosition();
                // Positions outside the list, such as -1, are dropped, as are clicks while no
                // listener is set.
                if (itemListener != null && index >= 0 && index < programs.size()) {
                    itemListener.onItemClicked(programs.get(index), index);
                }
            }
        });
        listView.setOnItemFocusChangedListener(new BlocksView.OnItemFocusChangedListener() {
            @Override
            public void onItemFocusChanged(ViewGroup parent, BlocksView.ViewHolder holder, boolean hasFocus) {
                int index = holder.getLayoutPosition();
                // When focus leaves a cell it stays selected only if it is the marked program; any
                // other cell is selected only while it has focus.
                holder.itemView.setSelected(hasFocus || index == selectedIndex);
                if (hasFocus && itemListener != null && index >= 0 && index < programs.size()) {
                    itemListener.onItemFocused(programs.get(index), index, false);
                }
            }
        });
        rootView.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                ResourceUtil.getDimen(R.dimen.dimen_60dp)));
    }

    @Override
    public void show() {
        rootView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hide(boolean animation) {
        rootView.setVisibility(View.GONE);
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public void setItemListener(ItemListener<Album> listener) {
        itemListener = listener;
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public View getFocusableView() {
        return listView;
    }

    @Override
    public EpisodeEntity getContentData() {
        return data;
    }

    @Override
    public void setData(EpisodeEntity data) {
        this.data = data;
        programs.clear();
        // A null entity or a null video list leaves the list empty, and the grid still gets a
        // layout with zero items.
        List<Album> videos = data == null ? null : data.getEpisodeVideos();
        if (videos != null) {
            programs.addAll(videos);
        }
        // A new single layout carries the new item count; the grid's layouts are replaced, not
        // added to.
        ListLayout layout = new ListLayout();
        layout.setItemCount(programs.size());
        listView.getLayoutManager().setLayouts(Collections.singletonList(layout));
        adapter.notifyDataSetChanged();
        // onListReady comes only after the grid has its new layout and the adapter has been
        // notified, so the listener can select or focus cells at once.
        if (itemListener != null) {
            itemListener.onListReady();
        }
    }

    @Override
    public void setSelection(Album item) {
        selectAlbum(item);
    }

    /**
     * Marks the program that is the same video as album, where the focus enters the list; one not
     * in the list clears the mark.
     */
    public void selectAlbum(Album album) {
        // The index is reset first, so an album matching no program, or a null album, leaves
        // nothing marked; only the first match counts.
        selectedIndex = -1;
        for (int i = 0; i < programs.size(); i++) {
            if (AlbumDescUtils.isSameVideo(programs.get(i), album)) {
                selectedIndex = i;
                listView.setFocusPosition(i);
                break;
            }
        }
        // The adapter is told after the index changes because onBindViewHolder is where a cell's
        // selected state is set.
        adapter.notifyDataSetUpdate();
    }

    public void requestListFocus() {
        // With no marked program, focus goes to the grid at whatever position it already has.
        if (selectedIndex >= 0) {
            listView.setFocusPosition(selectedIndex, true);
        }
        listView.requestFocus();
    }

    private class ProgramAdapter extends BlocksView.Adapter<ProgramHolder> {
        @Override
        public int getCount() {
            return programs.size();
        }

        @Override
        public ProgramHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Cells are 240dp wide and as tall as the 60dp row, spaced by the grid's 16dp margin.
            TextView textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            textView.setSingleLine(true);
            textView.setFocusable(true);
            textView.setBackgroundResource(R.drawable.a_message_item_bg);
            textView.setLayoutParams(new BlocksView.LayoutParams(ResourceUtil.getDimen(R.dimen.dimen_240dp),
                    ResourceUtil.getDimen(R.dimen.dimen_60dp)));
            return new ProgramHolder(textView);
        }

        @Override
        public void onBindViewHolder(ProgramHolder holder, int position) {
            Album album = programs.get(position);
            ((TextView) holder.itemView).setText(album.tvName != null ? album.tvName : album.name);
            holder.itemView.setSelected(position == selectedIndex);
        }
    }

    private static class ProgramHolder extends BlocksView.ViewHolder {
        ProgramHolder(View itemView) {
            super(itemView);
        }
    }
}
