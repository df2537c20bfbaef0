/*
 * Album-list entry that carries only an id and a name, for tag or category items. It answers
 * IData's queries from these two values alone: field FIELD_ID gives the id, text TEXT_NAME gives
 * the name, and every other query returns null, false or nothing. The only state that changes is
 * the showing-card flag, which the list sets and reads back.
 */
package com.norlelor.video.lib.share.data.albumprovider.logic.album;

import android.content.Context;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.album.IData;

/**
 * A list entry that is only a text (a tag or category name, no album): field 1 is its id, text 3
 * its name. It has no album, image or corners, and a click does nothing.
 */
public class TextAlbumData implements IData<String> {
    /**
     * The field index at which getField returns the id.
     */
    public static final int FIELD_ID = 1;
    /**
     * The text index at which getText returns the name.
     */
    public static final int TEXT_NAME = 3;

    private final String id;
    private final String name;
    /**
     * The one mutable value; it starts false and changes only through setShowingCard.
     */
    private boolean showingCard;

    public TextAlbumData(String id, String name) {
        this.id = id;
        this.name = name;
    }

    /** The name. */
    @Override
    public String getData() {
        return name;
    }

    @Override
    public EPGData.ResourceType getResourceType() {
        // There is no resource type, so callers must handle null here.
        return null;
    }

    @Override
    public EPGData.ResourceType getEpgDataResourceType() {
        return null;
    }

    /**
     * A click is ignored, since there is no album to open.
     */
    @Override
    public void click(Context context, Object uiKitData) {
    }

    /** The id for field 1, null for others. */
    @Override
    public String getField(int fieldIndex) {
        return fieldIndex == FIELD_ID ? id : null;
    }

    @Override
    public String getImageUrl(int imageIndex) {
        return null;
    }

    /** The name for text 3, null for others. */
    @Override
    public String getText(int indexOfText) {
        return indexOfText == TEXT_NAME ? name : null;
    }

    @Override
    public boolean getCornerStatus(int cornerIndex) {
        return false;
    }

    /**
     * The page index is not stored.
     */
    @Override
    public void setIndexOfCurPage(int indexOfCurPage) {
    }

    @Override
    public Album getAlbum() {
        // Callers that need an album get null from this entry.
        return null;
    }

    @Override
    public void setShowingCard(boolean isShowing) {
        showingCard = isShowing;
    }

    @Override
    public boolean isShowingCard() {
        return showingCard;
    }

    @Override
    public String toString() {
        // Gives the id and name for logs.
        return "TextAlbumData{" + id + ", " + name + "}";
    }
}
