package com.norlelor.video.app.epg.home.eldermode;

import android.view.ViewGroup;

import com.norlelor.uikit.UIKitEngine;
import com.norlelor.uikit.actionpolicy.UserActionPolicy;
import com.norlelor.uikit.card.Card;
import com.norlelor.uikit.page.Page;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.uikit2.UikitEventDispatcher;
import com.norlelor.video.lib.share.uikit2.globallayer.offlight.OffLightListener;
import com.norlelor.video.lib.share.uikit2.globallayer.waveanim.WaveAnimHelper;
import com.norlelor.video.lib.share.uikit2.loader.UikitEvent;

import java.util.List;

/**
 * Scroll, focus and item-animation policy for the elder-mode page. Every callback reads the page
 * from the engine passed in.
 */
public class ElderModeActionPolicy extends UserActionPolicy {

    private boolean focusEnabled = true;
    private UIKitEngine uikitEngine;

    public ElderModeActionPolicy(UIKitEngine uikitEngine) {
        this.uikitEngine = uikitEngine;
    }

    @Override
    public void onScroll(ViewGroup group, int direction) {
        Page page = uikitEngine.getPage();
        final Card focusCard = page.getItem(cast(group).getFocusPosition()).getParent();
        if (focusCard != null && page.shouldLoadMore()) {
            // Holds the page lock so that size, last card and focus index all come from one card
            // list, at least for writers that lock the same page.
            synchronized (page) {
                List<Card> cards = page.getCards();
                Card lastCard = cards.get(cards.size() - 1);
                if (lastCard != null) {
                    // indexOf gives -1 if the focused card is not in the list, which still passes
                    // the check below when there are three cards or fewer. Worked example: with 10
                    // cards, focus on index 6 gives 10 - 6 = 4 and posts the request; focus on
                    // index 5 does not.
                    int focusCardIndex = cards.indexOf(focusCard);
                    // 焦点接近末尾时请求加载更多卡片
                    if (cards.size() - focusCardIndex <= 4) {
                        UikitEvent addCardsEvent = new UikitEvent();
                        addCardsEvent.eventType = 17;
                        addCardsEvent.engineId = uikitEngine.getId();
                        // The request's page info is taken from the last card's model, so it
                        // follows whatever card currently ends the list.
                        addCardsEvent.pageInfo = page.getPageInfoModel(lastCard.getModel());
                        UikitEventDispatcher.getInstance().postEvent(addCardsEvent, true);
                        LogUtils.d("ElderModeActionPolicy", "UIKIT_ADD_CARDS index = ", addCardsEvent.pageInfo.getBase().getPage_index());
                    }
                }
            }
        }

    }

    @Override
    public void onScrollStop(ViewGroup group) {
        super.onScrollStop(group);
        checkScrollTop(group);
    }

    /**
     * Posts event type 16 only while the page reports being on top; otherwise nothing is sent.
     */
    public void checkScrollTop(ViewGroup group) {
        boolean isFirstPage = uikitEngine.getPage().isOnTop();
        sendScrollTop(group, isFirstPage);
    }

    public void sendScrollTop(ViewGroup group, boolean isFirstPage) {
        if (isFirstPage) {
            UikitEvent addCardsEvent = new UikitEvent();
            addCardsEvent.eventType = 16;
            addCardsEvent.engineId = uikitEngine.getId();
            UikitEventDispatcher.getInstance().postEvent(addCardsEvent, true);
            LogUtils.d("ElderModeActionPolicy", "UITKI_SCROLL_TOP");
        }
    }

    /**
     * The engine is started only after the first layout, and focus is taken then unless it was
     * already lost.
     */
    @Override
    public void onFirstLayout(ViewGroup group) {
        super.onFirstLayout(group);
        uikitEngine.start();
        requestFocusIfEnabled(group);
    }

    /**
     * Nothing in this class sets the flag back to true, so any later first layout will not grab
     * focus.
     */
    @Override
    public void onFocusLost(ViewGroup group, BlocksView.ViewHolder lastFocused) {
        // 失去焦点后不再主动请求焦点
        focusEnabled = false;
    }

    private void requestFocusIfEnabled(ViewGroup group) {
        if (focusEnabled) {
            group.requestFocus();
        }
    }

    @Override
    public void onItemFocusChanged(ViewGroup group, BlocksView.ViewHolder holder, boolean hasFocus) {
        /**
         * 波光动画以及高光
         */
        WaveAnimHelper.getInstance().onFocusChanged(group, holder.itemView, hasFocus);
        OffLightListener.getInstance().toggleView(holder.itemView, hasFocus);
    }

    /**
     * Clears the wave and highlight before the click goes on; returns false for every click.
     */
    @Override
    public boolean onItemClick(ViewGroup group, BlocksView.ViewHolder holder) {
        /**
         * 波光动画以及高光释放
         */
        WaveAnimHelper.getInstance().hideWaveAnim(group.getContext());
        OffLightListener.getInstance().dismiss();
        return false;
    }

    @Override
    public void onItemAnimatorStart(ViewGroup group) {
        /**
         * 波光动画
         */
        WaveAnimHelper.getInstance().onItemAnimatorStart(group.getContext());
    }

    @Override
    public void onItemAnimatorFinished(ViewGroup group) {
        /**
         * 波光动画
         */
        WaveAnimHelper.getInstance().onItemAnimatorFinished(group);
    }
}
