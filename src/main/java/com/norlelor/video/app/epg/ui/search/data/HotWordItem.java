package com.norlelor.video.app.epg.ui.search.data;

/**
 * Hot search word entry that carries only its keyword; qipu id and type2 are always null.
 */
public class HotWordItem implements SearchDataItem{
    private String keyword;

    public HotWordItem(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public String getKeyword() {
        return keyword;
    }

    @Override
    public int getItemType() {
        return 2;
    }

    @Override
    public String getType2() {
        return null;
    }

    @Override
    public String getQipuId() {
        return null;
    }

    @Override
    public int getDisplayType() {
        return 0;
    }

    /**
     * Equal only to another HotWordItem with the same non-null keyword, so an item whose keyword
     * is null equals nothing, not even itself.
     */
    @Override
    public boolean equals(Object object) {
        if (object instanceof HotWordItem) {
            SearchDataItem item = (SearchDataItem) object;
            if (item.getKeyword() != null) {
                if (item.getKeyword().equals(getKeyword())) {
                    return true;
                }
            }
        }
        return false;
    }

}
