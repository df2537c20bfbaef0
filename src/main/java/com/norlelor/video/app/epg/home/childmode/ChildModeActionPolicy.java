package com.norlelor.video.app.epg.home.childmode;

import android.util.Log;
import android.view.ViewGroup;

import com.norlelor.uikit.UIKitEngine;
import com.norlelor.uikit.actionpolicy.UserActionPolicy;
import com.norlelor.uikit.card.Card;
import com.norlelor.uikit.page.Page;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.lib.share.uikit2.UikitEventDispatcher;
import com.norlelor.video.lib.share.uikit2.loader.LoadTask;

import java.util.List;

/**
 * Child mode page policy. It requests more cards when focus nears the end, posts a top event when
 * scrolling stops at the top, and takes focus on first layout until focus has been lost once.
 */
public class ChildModeActionPolicy extends UserActionPolicy {

    private UIKitEngine engine;
    private boolean autoFocus = true;

    public ChildModeActionPolicy(UIKitEngine engine) {
        this.engine = engine;
    }

    @Override
    public void onScroll(ViewGroup viewGroup, int dy) {
        final Page page = engine.getPage();
        Card card = page.getItem(cast(viewGroup).getFocusPosition()).getParent();

        if (card != null) {
            if (!page.shouldLoadMore()) {
                return;
            }

            // Request more cards once the focused card is among the last four
            synchronized (page) {
                List<Card> cards = page.getCards();
                Card lastCard = cards.get(cards.size() - 1);
                // With 10 cards, focus at index 6 gives 10-6=4 and loads, while index 5 gives 5
                // and returns. A card missing from the list gives indexOf -1, so the difference
                // exceeds 4 and nothing loads.
                if (lastCard == null ||
                        cards.size() - cards.indexOf(card) > 4) {
                    return;
                }
                LoadTask task = new LoadTask();
                task.eventType = 17;
                task.engineId = engine.getId();
                task.pageInfo = page.getPageInfoModel(lastCard.getModel());
                UikitEventDispatcher.getInstance().postEvent(task, true);
                Log.d("ChildModeActionPolicy", "UIKIT_ADD_CARDS index = " + task.pageInfo.getBase().getPage_index());
            }

        }
    }

    @Override
    public void onScrollStop(ViewGroup viewGroup) {
        super.onScrollStop(viewGroup);
        scrollToTopIfOnTop(viewGroup);
    }

    public void scrollToTopIfOnTop(ViewGroup viewGroup) {
        final Page page = engine.getPage();
        boolean result = page.isOnTop();
        sendScrollTopEvent(viewGroup, result);
    }

    public void sendScrollTopEvent(ViewGroup viewGroup, boolean onTop) {
        // The event is posted only when the page reports it is on top; otherwise nothing is sent.
        if (onTop) {
            LoadTask task = new LoadTask();
            task.eventType = 16;
            task.engineId = engine.getId();
            UikitEventDispatcher.getInstance().postEvent(task, true);
            Log.d("ChildModeActionPolicy", "UITKI_SCROLL_TOP");
        }
    }

    @Override
    public void onFirstLayout(ViewGroup viewGroup) {
        super.onFirstLayout(viewGroup);
        // The engine is started on first layout, before focus is requested.
        engine.start();
        requestFocusIfNeeded(viewGroup);
    }

    @Override
    public void onFocusLost(ViewGroup viewGroup, BlocksView.ViewHolder viewHolder) {
        // Never set back to true, so after the first focus loss later first layouts no longer take
        // focus.
        autoFocus = false;
    }

    private void requestFocusIfNeeded(ViewGroup viewGroup) {
        if (autoFocus) {
            viewGroup.requestFocus();
        }
    }
}
