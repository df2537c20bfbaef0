/*
 * build fills a fresh EpisodeListViewCache in two passes. The first walks the episodes in steps of
 * PAGE, storing each slice with its label and looking for the album's tvQid. The second walks the
 * labels in steps of PARENT_PAGE and picks the parent page that holds the selected page.
 */
package com.norlelor.video.app.albumdetail.data;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.widget.episode.EpisodeData;
import com.norlelor.video.widget.episode.EpisodeListViewCache;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages the episodes for the episode list view the way its worker does: pages of 10 episodes,
 * titled "first-last" by play order, and parent pages of 5 titles, with the album's episode
 * selected.
 */
public class EpisodeListViewBuilder {
    private static final int PAGE = 10;
    private static final int PARENT_PAGE = 5;

    public EpisodeListViewCache build(List<EpisodeData> episodes, Album album) {
        EpisodeListViewCache cache = new EpisodeListViewCache();
        cache.mCurAlbum = album;
        cache.mList = episodes;
        // With no episodes the cache carries only the album and the given list, which may be null;
        // no pages, labels or selection are set.
        if (episodes == null || episodes.isEmpty()) {
            return cache;
        }
        // Without an album, or with a null tvQid, no episode is selected.
        String tvId = album == null ? null : album.tvQid;
        // Example: 23 episodes give page 0 (items 0-9), page 1 (items 10-19) and page 2 (items
        // 20-22); Math.min keeps the last slice at 3 items.
        for (int index = 0, page = 0; index < episodes.size(); index += PAGE, page++) {
            // Copied into a new list, so the stored page is not a view backed by the caller's
            // list.
            List<EpisodeData> list = new ArrayList<EpisodeData>(
                    episodes.subList(index, Math.min(index + PAGE, episodes.size())));
            // Only the first page that contains tvQid sets the selection. The scan of that page
            // continues after a match, so a later equal tvId on the same page wins.
            if (!cache.mAlreadySelected && tvId != null) {
                for (int i = 0; i < list.size(); i++) {
                    if (tvId.equals(list.get(i).getTvId())) {
                        cache.mAlreadySelected = true;
                        cache.mCurrentPage = page;
                        cache.mSelected = i;
                    }
                }
            }
            cache.mDataMap.put(page, list);
            // Every slice has at least one item because index stays below the size, so get(0) is
            // always valid.
            EpisodeData first = list.get(0);
            EpisodeData last = list.get(list.size() - 1);
            // A one-item page is labelled by its single play order; otherwise play orders 21 and
            // 23, for example, give "21-23".
            cache.mParentlist.add(first == last ? String.valueOf(first.getPlayOrder())
                    : first.getPlayOrder() + "-" + last.getPlayOrder());
        }
        // Example: 60 episodes give 6 labels, so parent page 0 holds labels 0-4 and parent page 1
        // holds label 5.
        for (int index = 0, page = 0; index < cache.mParentlist.size(); index += PARENT_PAGE, page++) {
            cache.mParentDataMap.put(page, new ArrayList<String>(
                    cache.mParentlist.subList(index, Math.min(index + PARENT_PAGE, cache.mParentlist.size()))));
            // Parent page p covers pages 5p to 5p+4, so a selected page 5 falls in parent page 1.
            // With no selection, the test runs against whatever mCurrentPage the cache started
            // with.
            if (cache.mCurrentPage >= page * PARENT_PAGE && cache.mCurrentPage < (page + 1) * PARENT_PAGE) {
                cache.mCurrentParentPage = page;
            }
        }
        return cache;
    }
}
