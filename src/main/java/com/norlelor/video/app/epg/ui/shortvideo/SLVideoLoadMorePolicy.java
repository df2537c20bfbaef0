package com.norlelor.video.app.epg.ui.shortvideo;

import android.view.ViewGroup;

import com.norlelor.uikit.UIKitEngine;
import com.norlelor.uikit.actionpolicy.UserActionPolicy;
import com.norlelor.uikit.card.Card;
import com.norlelor.uikit.page.Page;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

import java.util.List;

/**
 * 焦点卡片距最后一张卡片不超过4张时通知加载更多
 */

public class SLVideoLoadMorePolicy extends UserActionPolicy {

	private UIKitEngine engine;
	private static String logTag = "SLVideoLoadMoreActionPolicy";

	public SLVideoLoadMorePolicy(UIKitEngine engine) {
		this.engine = engine;
	}

	@Override
	public void onFirstLayout(ViewGroup parent) {
		engine.start();
	}

	@Override
	public void onScroll(ViewGroup parent, int deltaX) {
		loadMoreIfNeeded();
	}

	@Override
	public void onLayoutFinished(ViewGroup parent) {
		// Content that cannot scroll sends no scroll events, so the check also runs after layout.
		if (cast(parent).getLayoutManager().isCanScroll(true) == false) {
			loadMoreIfNeeded();
		}
	}

	private void loadMoreIfNeeded() {
		Page page = engine.getPage();
		int engineId = engine.getId();

		// The item at the focus position is assumed non-null here.
		Card focusItemCard = page.getItem(page.getRoot().getFocusPosition()).getParent();
		final int cardIndexLimit = 4;
		if (focusItemCard != null && page.shouldLoadMore()) {
			// The card list is read while holding the page lock.
			synchronized (page) {
				List<Card> cards = page.getCards();
				Card lastCard = cards.get(cards.size() - 1);
				LogUtils.d(logTag, "loadMore: ", cards.indexOf(focusItemCard), " ", cards.size());
				// For example, with 10 cards, focus at index 6 gives 4 and loads more, while index
				// 5 gives 5 and does not.
				if (lastCard != null && cards.size() - cards.indexOf(focusItemCard) <= cardIndexLimit) {
					SLVideoUtils.sendAddCardsEvent(engineId, page.getPageInfoModel(lastCard.getModel()));
				}
			}
		}
	}

}
