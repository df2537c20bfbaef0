package com.norlelor.video.app.epg.home.component.item;

import com.norlelor.video.lib.framework.core.utils.PicSizeUtils;
import com.norlelor.video.lib.share.ifimpl.logrecord.utils.LogRecordUtils;

/**
 * Video item whose data comes from an ItemData built through create().
 */
public class SLVideoItem extends VideoBaseItem implements VideoItemSource.DataProvider {
    /**
     * Null until setData is called, so getItemData may return null.
     */
    private ItemData data;

    public static class ItemData {
        String imageUrl;
        int index;
        String title;

        /**
         * Private, so instances come from create(). The stored URL is already converted to the 480
         * x 270 size.
         */
        private ItemData(String title, String imageUrl, int index) {
            this.title = title;
            this.imageUrl = PicSizeUtils.getUrlWithSize(PicSizeUtils.PhotoSize._480_270, imageUrl);
            this.index = index;
        }

        public String getTitle() {
            return this.title;
        }

        public String getImageUrl() {
            // Returns the resized URL, not the one passed to create().
            return this.imageUrl;
        }

        public int getIndex() {
            return this.index;
        }
    }

    public SLVideoItem() {
        this.tag = LogRecordUtils.buildLogTag(this, "SLVideoItem");
    }

    @Override
    public ItemData getItemData() {
        return this.data;
    }

    public void setData(ItemData data) {
        this.data = data;
    }

    public static ItemData create(String title, String imageUrl, int index) {
        return new ItemData(title, imageUrl, index);
    }
}
