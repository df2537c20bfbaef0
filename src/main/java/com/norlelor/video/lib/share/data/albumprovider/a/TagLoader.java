package com.norlelor.video.lib.share.data.albumprovider.a;

import com.norlelor.video.lib.share.data.albumprovider.AlbumProviderApi;

/**
 * 加载Tag
 */
public class TagLoader {

    public static class TagSlot {
        public String tagId;
        public String tagName;

        TagSlot() {
        }

        void set(String tagId, String tagName) {
            this.tagId = tagId;
            this.tagName = tagName;
        }
    }

    /**
     * Shared mutable slots; loadTags refills them in place, so held references see the new values.
     */
    static public TagSlot hotTags = new TagSlot();
    static public TagSlot praiseTags = new TagSlot();
    static public TagSlot allTags = new TagSlot();
    static public TagSlot allCategories = new TagSlot();


    /**
     * Until this runs, every slot has null tagId and tagName.
     */
    public static void loadTags() {
        allTags.set(toIdString(0), AlbumProviderApi.getLanguages().getTagAllName());
        hotTags.set(toIdString(-101), AlbumProviderApi.getLanguages().getTagHotName());
        praiseTags.set(toIdString(-102), AlbumProviderApi.getLanguages().getTagPraiseName());
        // Shares the "all" name with allTags but has its own id.
        allCategories.set(toIdString(-201), AlbumProviderApi.getLanguages().getTagAllName());
    }

    public static String toIdString(int tagId) {
        return String.valueOf(tagId);
    }
}
