package com.norlelor.video.app.epg.home.tabbuild;

import com.norlelor.video.app.epg.home.component.HomeTabPage;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class PageListCache {
    private List<HomeTabPage> pages = new ArrayList<>();
    private final Object lock = new Object();

    public PageListCache() {
    }

    /**
     * Stores a copy made under the lock, so later changes to the caller's list do not reach the
     * cache. A null argument stores an empty list.
     */
    public void setPages(List<HomeTabPage> pages) {
        synchronized (this.lock) {
            List<HomeTabPage> list = new ArrayList();
            int i;
            if (pages != null) {
                for (i = 0; i < pages.size(); i++) {
                    list.add(pages.get(i));
                }
            }
            this.pages = list;
            LogUtils.i("HomeBuildCache", Integer.valueOf(hashCode()), "set pagelist, size = " + this.pages.size());
        }
    }

    /**
     * Returns a fresh copy on every call, so callers can change or iterate it while another thread
     * calls setPages.
     */
    public List<HomeTabPage> getPages() {
        synchronized (this.lock) {
            List<HomeTabPage> list = new ArrayList();
            int i;
            if (this.pages != null) {
                for (i = 0; i < this.pages.size(); i++) {
                    list.add(this.pages.get(i));
                }
            }
            LogUtils.i("HomeBuildCache", Integer.valueOf(hashCode()), "get pagelist, size = " + list.size());
            return list;
        }
    }

    public HomeTabPage getPage(int position) {
        return ListUtils.isLegal(this.pages, position) ? this.pages.get(position) : null;
    }
}
