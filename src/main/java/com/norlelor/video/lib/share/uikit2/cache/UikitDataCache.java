package com.norlelor.video.lib.share.uikit2.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.norlelor.uikit.model.CardInfoModel;
import com.norlelor.uikit.model.PageInfoModel;
import com.norlelor.video.lib.framework.core.cache2.ext.CacheHelper;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Data Cache for Uikit
 * 
 */
public class UikitDataCache
{

    private static final UikitDataCache instance = new UikitDataCache();
    private static final String TAG = "UikitDataCache";

    private String cacheRoot = AppRuntimeEnv.get().getApplicationContext().getFilesDir() + "/";

    public static UikitDataCache getInstance()
    {
        return instance;
    }

    /**
     * When true, putPage stores null for the page, so a later non-strict getPage returns null.
     */
    public static boolean cacheDisabled = false;

    private UikitDataCache()
    {

    }

    /** The page urls whose pages this cache put in the memory cache. */
    private final java.util.Set<String> memoryKeys =
            java.util.Collections.synchronizedSet(new java.util.HashSet<String>());

    /** Drops the pages kept in memory (the copies on disk stay). */
    public void reset()
    {
        String[] keys;
        synchronized (memoryKeys) {
            keys = memoryKeys.toArray(new String[0]);
            memoryKeys.clear();
        }
        for (String key : keys) {
            CacheHelper.getMemoryCache().remove(key);
        }
    }

    public PageInfoModel getPage(int dataSrc, String pageUrl, int dataPage, int dataPageSize, boolean strictMode)
    {
        PageInfoModel pageInfo = null;
        // Strict mode tries disk first and copies a disk hit into the memory holder under
        // dataPage. On a disk miss it falls back to memory. Non-strict mode reads memory only.
        if (strictMode) {
            // 优先读disk
            pageInfo = readPageFromDisk(dataSrc, pageUrl);
            if (pageInfo == null) {
                SortedPageCache holder = CacheHelper.getMemoryCache().get(pageUrl, SortedPageCache.class);
                if (holder != null) {
                    pageInfo = holder.getPage(dataPage);
                }
            } else {
                SortedPageCache holder = CacheHelper.getMemoryCache().get(pageUrl, SortedPageCache.class);
                if (holder == null) {
                    holder = new SortedPageCache();
                    holder.putPage(dataPage, pageInfo);
                    CacheHelper.getMemoryCache().put(pageUrl, holder);
                    memoryKeys.add(pageUrl);
                } else {
                    holder.putPage(dataPage, pageInfo);
                    CacheHelper.getMemoryCache().put(pageUrl, holder);
                    memoryKeys.add(pageUrl);
                }
            }
        } else {
            SortedPageCache holder = CacheHelper.getMemoryCache().get(pageUrl, SortedPageCache.class);
            if (holder == null) {
                return null;
            }
            pageInfo = holder.getPage(dataPage);
            if (pageInfo == null) {
                return null;
            }
        }
        return pageInfo;
    }

    public void putPage(int dataSrc, String pageUrl, int dataPage, int dataPageSize, PageInfoModel pageInfo)
    {
        if (cacheDisabled) {
            pageInfo = null;
        }
        // The first page stored for a URL creates and registers the holder; later pages for that
        // URL go into the same holder.
        SortedPageCache holder = getPageHolder(pageUrl);
        if (holder != null) {
            holder.putPage(dataPage, pageInfo);
        } else {
            holder = new SortedPageCache();
            holder.putPage(dataPage, pageInfo);
            CacheHelper.getMemoryCache().put(pageUrl, holder);
            memoryKeys.add(pageUrl);
        }
    }

    private static SortedPageCache getPageHolder(String pageUrl)
    {
        return CacheHelper.getMemoryCache().get(pageUrl, SortedPageCache.class);
    }

    /**
     * Returns true whenever the page is in memory, even if no card had cardId. A null or empty
     * list gets the card added. Otherwise every card with a matching id is replaced, and the card
     * is not appended when none matches.
     */
    public boolean updateCard(int dataSrc, String pageUrl, int dataPage, long cardId, int dataPageSize,
                              CardInfoModel card)
    {
        SortedPageCache holder = getPageHolder(pageUrl);
        if (holder != null) {
            PageInfoModel pageInfo = holder.getPage(dataPage);
            if (pageInfo != null) {

                List<CardInfoModel> cards = pageInfo.getCards();
                if (cards == null) {
                    cards = new ArrayList<CardInfoModel>(8);
                    cards.add(card);
                    pageInfo.setCards(cards);
                } else {
                    if (cards.size() == 0) {
                        cards.add(card);
                    } else {
                        for (int index = 0; index < cards.size(); index++) {
                            CardInfoModel mcard = cards.get(index);
                            if (mcard.getId() == cardId) {
                                cards.set(index, card);
                            }
                        }
                    }
                }

                return true;
            }
        }
        return false;
    }

    public void removePagesFrom(int dataSrc, String pageUrl, int page, int dataPageSize)
    {
        SortedPageCache holder = getPageHolder(pageUrl);
        if (holder != null) {
            // Locks the holder so finding the last index and removing pages happen together for
            // callers that also lock it. Example: pages 0, 1 and 3 with page = 1 removes 1, 2
            // (absent, no effect) and 3, and leaves 0. If the last index is below page, nothing is
            // removed.
            synchronized (holder) {
                int lastPage = holder.lastPageIndex();
                if (lastPage >= page) {
                    for (int p = page; p <= lastPage; p++) {
                        holder.removePage(p);
                    }
                } else {
                    return;
                }
            }
        }
    }

    /**
     * Read page info from disk
     */
    public PageInfoModel readPageFromDisk(int dataSrc, String pageUrl)
    {
        PageInfoModel pageInfo = null;
        // Any exception thrown inside this block, including one from the logging line, results in
        // null.
        try {
            long startTime = System.currentTimeMillis();

            pageInfo = CacheHelper.getDiskCache().get(diskKey(pageUrl), PageInfoModel.class);
            
            LogUtils.d(TAG, "readDisk size: ", pageInfo == null ? "null" : pageInfo.getCards().size());
            
            startTime = System.currentTimeMillis() - startTime;
            Log.d(TAG, "read disk cost = " + startTime);
        } catch (Exception ex) {
            ex.printStackTrace();
            pageInfo = null;
        }
        return pageInfo;
    }

    public void writePageToDisk(PageInfoModel pageInfo, int dataSrc, String pageUrl)
    {
        try {
            if (cacheDisabled) {
                pageInfo = null;
            }
            long startTime = System.currentTimeMillis();
            LogUtils.d(TAG, "writeDisk of sourceID: ", pageUrl,",size: ",
                    pageInfo == null || pageInfo.getCards() == null ? "null" : pageInfo.getCards().size());
            if (pageInfo == null) {
                // Nothing to write: the stale copy is removed, so later reads find no page.
                CacheHelper.getDiskCache().remove(diskKey(pageUrl));
            } else {
                CacheHelper.getDiskCache().put(diskKey(pageUrl), pageInfo);
            }
            LogUtils.d(TAG, "writeDisk cost: ", System.currentTimeMillis() - startTime);
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }
    }

    /**
     * Example: "abc" becomes "home/home_cache/uikit2_abc.dem".
     */
    private static String diskKey(String pageUrl)
    {
        return "home/home_cache/" + "uikit2_" + pageUrl + ".dem";
    }

    public int getCardCount(int dataSrc, String pageUrl)
    {
        SortedPageCache holder = getPageHolder(pageUrl);
        if (holder != null) {
            return holder.countCards();
        }
        return 0;
    }

    public boolean isPageCached(String pageUrl)
    {

        boolean pageChed = CacheHelper.getDiskCache().isCached(diskKey(pageUrl));
        LogUtils.d("UikitDataCache", "pageChed:", pageUrl,",", pageChed);
        return pageChed;
    }

    /**
     * The width is kept in private preferences "uikitcache" under "uikitwidth". loadWidth returns
     * 0 when nothing is stored or there is no context.
     */
    public void saveWidth(int width)
    {
        Context context = AppRuntimeEnv.get().getApplicationContext();
        if (context != null) {
            SharedPreferences settings = context.getSharedPreferences("uikitcache", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt("uikitwidth", width);
            editor.apply();
        }

    }

    public int loadWidth()
    {
        Context context = AppRuntimeEnv.get().getApplicationContext();
        if (context != null) {
            SharedPreferences settings = context.getSharedPreferences("uikitcache", Context.MODE_PRIVATE);
            return settings.getInt("uikitwidth", 0);
        }
        return 0;
    }
}
