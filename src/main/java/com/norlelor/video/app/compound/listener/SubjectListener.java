package com.norlelor.video.app.compound.listener;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.app.compound.f.PositionCallback;
import com.norlelor.video.app.compound.model.Category;
import com.norlelor.video.app.compound.model.Subject;
import com.norlelor.video.app.compound.secondlist.SecondAdapter;
import com.norlelor.video.app.compound.utils.PingBackUtils2;
import com.norlelor.video.lib.share.utils.AnimationUtil;

/**
 * Handles focus and clicks in the subject list. It reports position changes with the code 2 and
 * fills the compound view's panel with the focused subject.
 */
public class SubjectListener extends DefaultBlocksListener {

    private PositionCallback listener;
    private Handler handler = new Handler();
    private String pageName;

    @Override
    public void onFocusLost(ViewGroup mBlocksView, BlocksView.ViewHolder viewHolder) {
        super.onFocusLost(mBlocksView, viewHolder);
        SecondAdapter adapter = (SecondAdapter) ((BlocksView) mBlocksView).getAdapter();
        // Leaving the list turns dark mode off. Focusing an item turns it back on.
        adapter.setDarkMode(false);
    }

    @Override
    public void onItemClick(final ViewGroup mBlocksView, BlocksView.ViewHolder viewHolder) {
        final SecondAdapter adapter = (SecondAdapter) ((BlocksView) mBlocksView).getAdapter();
        if (adapter != null) {
            // A click moves focus to the nearest view on the right, if there is one. The click
            // pingback is sent either way.
            View view = viewHolder.itemView.focusSearch(View.FOCUS_RIGHT);
            if (view != null) {
                view.requestFocus();
            }

            report(adapter);
        }
    }

    @Override
    public void onItemFocusChanged(ViewGroup mBlocksView, BlocksView.ViewHolder viewHolder, boolean hasFocus) {
        super.onItemFocusChanged(mBlocksView, viewHolder, hasFocus);
        SecondAdapter adapter = (SecondAdapter) ((BlocksView) mBlocksView).getAdapter();
        final SecondAdapter.SecondViewHolder holder = (SecondAdapter.SecondViewHolder) viewHolder;
        // Read before setSelectedPosition below, so the callback fires only on a real change of
        // item.
        final int oldPosition = adapter.getSelectedPosition();
        adapter.getCompoundView().onFocusMoved();
        if (adapter != null) {
            // The first subject's flag picks the zoom target for every item, so this needs at
            // least one subject.
            boolean useCover = adapter.getSubjects().get(0).useCover;
            if (useCover) {
                AnimationUtil.zoomAnimation(((SecondAdapter.SecondViewHolder) viewHolder).imageLayout, hasFocus, 1.2f, 300);
            } else {
                AnimationUtil.zoomAnimation(((SecondAdapter.SecondViewHolder) viewHolder).titleText, hasFocus, 1.05f, 300);
            }
            if (hasFocus) {
                if (listener != null) {
                    if (oldPosition != holder.getLayoutPosition()) {
                        listener.onPositionChanged(2, holder.getLayoutPosition());
                    }
                }
                adapter.setSelectedPosition(holder.getLayoutPosition());
                // The selection is updated first, so getSelectedSubject returns the subject that
                // just gained focus.
                adapter.getCompoundView().setPanel(adapter.getSelectedSubject());

                reportDelayed(adapter);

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

    private void reportDelayed(final SecondAdapter adapter) {
        // Cancels the pending report, so quick focus moves send one pingback, 500 ms after focus
        // settles.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String p = pageName;
                String c = "";
                String s = "";
                String a = "";

                // Read when the runnable runs. A null category or subject leaves its fields as
                // empty strings.
                Category category = adapter.getSelectedCategory();
                Subject subject = adapter.getCurrentSubject();

                if (category != null) {
                    c = category.title;
                }
                if (subject != null) {
                    s = subject.getTitle();
                    a = subject.getId() + "";
                }
                PingBackUtils2.sendTopicPlayPingBack(p, c, s, a);
            }
        }, 500);
    }

    private void report(SecondAdapter adapter) {
        String p = pageName;
        String c = "";
        String s = "";
        String a = "";

        // Same null handling as the delayed report. The subject id is sent as a string.
        Category category = adapter.getSelectedCategory();
        Subject subject = adapter.getCurrentSubject();

        if (category != null) {
            c = category.title;
        }
        if (subject != null) {
            s = subject.getTitle();
            a = subject.getId() + "";
        }
        PingBackUtils2.sendTopicClickPingBack(p, c, s, a, adapter.getSelectedPosition());
    }

    /**
     * Sets pageName, which is sent as the first field of every pingback from this listener.
     */
    public void setSubjectName(String name) {
        pageName = name;
    }

    public PositionCallback getListener() {
        return listener;
    }
}
