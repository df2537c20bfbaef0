/*
 * A public-field record with no behaviour, whose fields the parsing code writes directly. Defaults
 * cover whatever is missing: the kind is NONE, both prices are "0", the zoom is 1, the attributes
 * are "{}" and the show pingback is still pending. Every other field stays null or 0 until
 * written.
 */
package com.norlelor.video.lib.share.uikit2.data.data.Model;

import com.norlelor.tvapi.tv2.model.Album;

/**
 * One entry of the detail page's IP recommendation card (goods, a game or a comic related to the
 * album), as IpRecommendUtils reads it from the card's "recommends": what is shown, and the
 * fields its pingbacks carry.
 */
public class IpRecommendData {

    /** The kinds of entries shown (the order gives the click pingback's rseat suffix). */
    public enum Type {
        SHOP, GAME, CARTOON, NONE
    }

    /**
     * Stays NONE if the parser never assigns a kind, which keeps it apart from the three kinds
     * that are shown.
     */
    public Type itemType = Type.NONE;
    public String title;
    public String itemPic;
    /** Prices in yuan as text ("19.99"); "0" when none. */
    public String price = "0";
    public String discountPrice = "0";
    public String qipuId;
    public String briefDescription;
    /** The focus zoom of the card's items. */
    public float scale = 1.0f;
    /** The album of the detail page the card is on. */
    public Album mDetailAlbum;

    // pingback fields
    /** The entry's JSON as the server gave it. */
    public String recItem;
    public String ip_id;
    public String sourceFrom;
    public String recId;
    /** The entry's kind for pingbacks ("commodity", "commodity_book", "game", "comicbook"). */
    public String type;
    public String area;
    public String bucket;
    public String event_id;
    public String aid;
    /** The recommendation's attributes as JSON text ({area, bucket, event_id, aid}). */
    public String recAttributes = "{}";
    /** {recItem, recAttributes} as JSON text, handed to the web page the entry opens. */
    public String ipRecommendInfo;
    /** The number of entries of the card. */
    public int count;
    /** Whether the entry's show pingback is still to be sent. */
    public boolean needShowPingback = true;

    @Override
    public String toString() {
        // Prints only the kind, texts, prices, id, pingback type and count. The album, the JSON
        // texts and the other pingback fields are left out.
        return "IpRecommendData{itemType=" + itemType + ", title='" + title + "', itemPic='" + itemPic
                + "', price='" + price + "', discountPrice='" + discountPrice + "', qipuId='" + qipuId
                + "', type='" + type + "', count=" + count + "}";
    }
}
