package com.norlelor.video.lib.share.uikit2.cache;

import com.norlelor.uikit.model.CardInfoModel;
import com.norlelor.uikit.model.PageInfoModel;

import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

public class SortedPageCache
{
    private boolean dirty = false;
    /**
     * TreeMap keeps page indexes sorted, so lastEntry is the highest page. Every access locks on
     * this map.
     */
    private TreeMap<Integer, PageInfoModel> pages = new TreeMap<Integer, PageInfoModel>();

    public PageInfoModel getPage(int page)
    {
        synchronized (pages) {
            return pages.get(page);
        }
    }

    public void putPage(int page, PageInfoModel pageInfoModel)
    {
        synchronized (pages) {
            pages.put(page, pageInfoModel);
        }

    }

    /**
     * Returns 0 when empty, which cannot be told apart from a cache holding only page 0.
     */
    public int lastPageIndex()
    {
        synchronized (pages) {
            if (pages.lastEntry() != null) {
                return pages.lastEntry().getKey();
            } else {
                return 0;
            }
        }
    }

    public void removePage(int page)
    {
        synchronized (pages) {
            pages.remove(page);
        }
    }

    /**
     * Null pages and null card lists count as zero. Example: pages with 3 and 5 cards give 8.
     */
    public int countCards()
    {
        int size = 0;
        synchronized (pages) {
            if (pages.size() > 0) {
                Iterator<Integer> iterator = pages.keySet().iterator();
                while (iterator.hasNext()) {
                    Integer pageIndex = iterator.next();
                    PageInfoModel pageInfoModel = pages.get(pageIndex);
                    if (pageInfoModel != null) {
                        List<CardInfoModel> cards = pageInfoModel.getCards();
                        if (cards != null) {
                            size += cards.size();
                        }
                    }
                }
            }
        }
        return size;
    }
}
