package com.norlelor.video.app.compound.listener;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.app.compound.f.DismissCallback;
import com.norlelor.video.app.compound.f.PositionCallback;
import com.norlelor.video.app.compound.f.RefreshCallback;
import com.norlelor.video.app.compound.secondlist.AlbumAdapter;
import com.norlelor.video.app.compound.utils.PingBackUtils2;
import com.norlelor.video.lib.share.utils.AnimationUtil;

/**
 * Handles focus, clicks and scrolling in the album list. It reports clicks with the code 3 and
 * requests more data near the end of the list.
 */
public class CompoundPolicy extends DefaultBlocksListener {

    private Handler handler = new Handler();
    private PositionCallback listener;
    private DismissCallback pageListener;
    private String pageName;

    private RefreshCallback loadMoreListener;

    @Override
    public void onFocusLost(ViewGroup mBlocksView, BlocksView.ViewHolder viewHolder) {
        super.onFocusLost(mBlocksView, viewHolder);
        AlbumAdapter adapter = (AlbumAdapter) ((BlocksView) mBlocksView).getAdapter();
        // Leaving the list turns dark mode off. Focusing an item turns it back on.
        adapter.setDarkMode(false);
    }

    @Override
    public void onItemClick(ViewGroup mBlocksView, BlocksView.ViewHolder viewHolder) {
        AlbumAdapter adapter = (AlbumAdapter) ((BlocksView) mBlocksView).getAdapter();
        if (adapter != null) {
            if (listener != null) {
                // Sends the adapter's selected position, which was set on focus gain, not the
                // clicked holder's own position.
                listener.onPositionChanged(3, adapter.getSelectedPosition());
            }

            report(adapter);
        }
    }

    @Override
    public void onItemFocusChanged(ViewGroup mBlocksView, BlocksView.ViewHolder viewHolder, boolean hasFocus) {
        super.onItemFocusChanged(mBlocksView, viewHolder, hasFocus);
        AlbumAdapter adapter = (AlbumAdapter) ((BlocksView) mBlocksView).getAdapter();
        AlbumAdapter.AlbumViewHolder holder = (AlbumAdapter.AlbumViewHolder) viewHolder;
        adapter.getDataSource().onFocusMoved();
        int oldPosition = adapter.getSelectedPosition();
        if (adapter != null) {
            AnimationUtil.zoomAnimation(viewHolder.itemView, hasFocus, 1.05f, 300);
            if (hasFocus) {
                adapter.setSelectedPosition(holder.getLayoutPosition());
                // The selection is updated first, so getSelectedAlbum returns the item that just
                // gained focus.
                adapter.getDataSource().showAlbum(adapter.getSelectedAlbum());
                reportDelayed(adapter);

                if (pageListener != null) {
                    // The dismiss callback fires on every focus gain, not only on a change of
                    // position.
                    pageListener.onDismiss();
                }

                adapter.setDarkMode(true);
            }

            adapter.notifyDataSetUpdate();
        }
    }

    @Override
    public View onFocusSearch(ViewGroup mBlocksView, View focused, View current, int direction) {
        return super.onFocusSearch(mBlocksView, focused, current, direction);
    }

    @Override
    public void onMoveToTheBorder(final ViewGroup mBlocksView, BlocksView.ViewHolder viewHolder, final View view, int direction) {
        super.onMoveToTheBorder(mBlocksView, viewHolder, view, direction);
    }

    public void setListener(PositionCallback listener) {
        this.listener = listener;
    }

    public void setLoadMoreListener(RefreshCallback listener) {
        this.loadMoreListener = listener;
    }

    private void reportDelayed(final AlbumAdapter adapter) {
        // Cancels the pending report, so only the last focus within 500 ms is sent.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PingBackUtils2.sendTopicPlayPingBack(pageName, adapter.getDataCategory().title, adapter.getDataSubject().getTitle(), adapter.getDataAlbum().tvQid);
            }
        }, 500);
    }

    private void report(AlbumAdapter adapter) {
        if (adapter != null) {
            String p = pageName;
            // Each alt getter may return null. Missing parts are sent as empty strings, and the
            // pingback is still sent.
            String c = adapter.getDataCategoryAlt() != null ? adapter.getDataCategoryAlt().title : "";
            String s = adapter.getDataSubjectAlt() != null ? adapter.getDataSubjectAlt().getTitle() : "";
            int pos = adapter.getSelectedPosition();
            String a = adapter.getDataAlbumAlt() != null ? adapter.getDataAlbumAlt().tvQid : "";
            PingBackUtils2.sendTopicClickPingBack(p, c, s, a, pos);
        }
    }

    public void setPageName(String name) {
        pageName = name;
    }

    @Override
    public void onScroll(ViewGroup mBlocksView, int scrollState) {
        super.onScroll(mBlocksView, scrollState);

        BlocksView mBlocks = (BlocksView) mBlocksView;
        AlbumAdapter adapter = (AlbumAdapter) mBlocks.getAdapter();
        int position = mBlocks.getFocusPosition();

        // Requests more once focus is within 10 items of the end. For example, with 50 items and
        // focus at 40, 50 - 40 = 10 triggers it. Every scroll event in that range calls onRefresh
        // again.
        if ((adapter.getCount() - position) <= 10 && null != loadMoreListener) {
            Log.d("CompoundPolicy", "Load more");
            loadMoreListener.onRefresh();
        }
    }
}
