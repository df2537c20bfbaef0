/*
 * Holds the display names of the three fixed tags; each starts with a built-in default that a
 * setter can replace. The fields are volatile, so a name set on one thread is seen by later reads
 * on any thread.
 */
package com.norlelor.video.lib.share.data.albumprovider.logic;

/**
 * The names of the fixed tags of album lists ("all", "hottest", "best rated"); the build can
 * replace them.
 */
public class AlbumProviderLanguages {
    private volatile String tagAllName = "全部";
    private volatile String tagHotName = "最热";
    private volatile String tagPraiseName = "好评";

    public String getTagAllName() {
        return tagAllName;
    }

    /**
     * The name is stored exactly as given, including null.
     */
    public void setTagAllName(String name) {
        this.tagAllName = name;
    }

    public String getTagHotName() {
        return tagHotName;
    }

    public void setTagHotName(String name) {
        this.tagHotName = name;
    }

    public String getTagPraiseName() {
        return tagPraiseName;
    }

    public void setTagPraiseName(String name) {
        this.tagPraiseName = name;
    }
}
