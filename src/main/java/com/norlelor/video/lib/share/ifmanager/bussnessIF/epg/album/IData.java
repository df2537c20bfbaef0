/*
 * Declares one item of an album list. The item wraps a typed payload (T), gives the list its
 * texts, image URLs and corner states by index, and carries a resource type. It also tracks its
 * page index and whether it is showing as a card, and handles its own click.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.album;

import android.content.Context;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.tvapi.tv3.result.model.EPGData.ResourceType;

/**
 * One item of an album list or grid: its data, texts, images and corner marks, and what a click
 * on it does.
 */
public interface IData<T> {

    /**
     * Returns the typed payload; getAlbum separately returns an Album view of the item.
     */
    T getData();

    ResourceType getResourceType();

    EPGData.ResourceType getEpgDataResourceType();

    /**
     * Takes the Android context and the UI-kit data of the clicked item, the latter untyped.
     */
    void click(Context context, Object uiKitData);

    /**
     * Returns the field, image URL or text at an integer index.
     */
    String getField(int fieldIndex);

    String getImageUrl(int imageIndex);

    String getText(int indexOfText);

    boolean getCornerStatus(int cornerIndex);

    /**
     * Stores the item's position within the current page.
     */
    void setIndexOfCurPage(int indexOfCurPage);

    Album getAlbum();

    /**
     * Paired with isShowingCard; the flag is set from outside the item.
     */
    void setShowingCard(boolean isShowing);

    boolean isShowingCard();
}
