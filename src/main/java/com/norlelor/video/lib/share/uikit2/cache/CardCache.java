package com.norlelor.video.lib.share.uikit2.cache;

import com.norlelor.uikit.model.CardInfoModel;
import com.norlelor.uikit.model.PageInfoModel;
import com.norlelor.video.lib.framework.core.utils.ListUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CardCache
{
    /**
     * Shared by all callers and keyed by page. Every method locks on this map, so the per-page
     * lists are also only changed under that lock.
     */
    private static Map<Integer, List<CardInfoModel>> cardsByPage = new HashMap<Integer, List<CardInfoModel>>(2);
    
    /**
     * Replaces the cached card with the same id on the page, or appends it.
     */
    public static void putCard(int page, CardInfoModel newCard)
    {
        synchronized (cardsByPage) {
            List<CardInfoModel> cards = cardsByPage.get(page);
            boolean found = false;
            // An absent or empty list is replaced by a new registered list; found stays false, so
            // the card is appended to it.
            if (!ListUtils.isEmpty(cards)) {
                for (int i = 0; i < cards.size(); i++) {
                    CardInfoModel oldCard = cards.get(i);
                    // Ids are compared with ==, and only the first match is replaced.
                    if (oldCard.getId() == newCard.getId()) {
                        cards.set(i, newCard);
                        found = true;
                        break;
                    }
                }
            } else {
                cards = new ArrayList<CardInfoModel>(1);
                cardsByPage.put(page, cards);
            }
            if (!found) {
                cards.add(newCard);
            }
        }
    }
    
    /**
     * Keeps only the cached cards whose ids match a card of type 1007 in the given page.
     */
    public static void removeMatchingCards(int page, PageInfoModel pageInfo) {
        if (pageInfo == null) {
            return;
        }
        synchronized (cardsByPage) {
            List<CardInfoModel> cacheList = cardsByPage.get(page);
            // Nothing is removed when either the cached list or the page's card list is empty.
            if (!ListUtils.isEmpty(cacheList) && !ListUtils.isEmpty(pageInfo.getCards())) {
                List<Integer> idList = new ArrayList<Integer>(1);
                for (CardInfoModel cardInfo : pageInfo.getCards()) {
                    if (cardInfo.getType() == 1007) {
                        idList.add(cardInfo.getId());
                    }
                }
                // If the page has no card of type 1007, the cache is left as is rather than
                // emptied.
                if (!ListUtils.isEmpty(idList)) {
                    Iterator<CardInfoModel> cardIter = cacheList.iterator();
                    while (cardIter.hasNext()) {
                        CardInfoModel cardInfo = cardIter.next();
                        boolean removeCard = true;
                        for (int id : idList) {
                            if (cardInfo.getId() == id) {
                                removeCard = false;
                                break;
                            }
                        }
                        if (removeCard) {
                            cardIter.remove();
                        }
                    }
                }
            }
        }
    }
    
    /** Drops every page's cards. */
    public static void clearAll() {
        synchronized (cardsByPage) {
            cardsByPage.clear();
        }
    }

    public static void clearPage(int page) {
        synchronized (cardsByPage) {
            List<CardInfoModel> list = cardsByPage.get(page);
            // Only a non-empty list is unmapped; an empty list stays mapped until putCard replaces
            // it.
            if (!ListUtils.isEmpty(list)) {
                cardsByPage.remove(page);
            }
        }
    }
    
    public static CardInfoModel findCard(CardInfoModel cardInfo)
    {
        synchronized (cardsByPage) {
            if (cardsByPage.size() == 0) {
                return null;
            }
            // HashMap iteration order is not defined, so if one id is cached under several pages,
            // which copy is returned is not fixed.
            for (int page : cardsByPage.keySet()) {
                List<CardInfoModel> cards = cardsByPage.get(page);
                if (!ListUtils.isEmpty(cards)) {
                    for (CardInfoModel card : cards) {
                        if (card.getId() == cardInfo.getId()) {
                            return card;
                        }
                    }
                }
            }
            return null;
        }
    }
}
