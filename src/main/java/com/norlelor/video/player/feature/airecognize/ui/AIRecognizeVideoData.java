/*
 * Adapts an Album to the IData item interface of the result rows: the album is fixed at
 * construction, while focus, corner visibility, page index, card flag and role text are mutable
 * view state that the rows set. Texts, corners and the image URL are computed on each call, mostly
 * through AlbumListHandler's corner provider and EPGImageUrlProvider, so a changed album field
 * shows on the next read. Every text, field and image getter answers a null album with null;
 * getVideoKind falls back to a single video instead, and getCornerStatus passes the album to the
 * provider as it is.
 */
package com.norlelor.video.player.feature.airecognize.ui;

import android.content.Context;
import android.text.TextUtils;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.tvapi.type.AlbumType;
import com.norlelor.tvapi.tv3.result.model.EPGData.ResourceType;
import com.norlelor.video.lib.share.albumlist.AlbumListHandler;
import com.norlelor.video.lib.share.data.albumprovider.model.QLayoutKind;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.album.IData;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.albumlist.provider.EPGImageUrlProvider;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.data.VideoKind;

/**
 * One video shown in the AI-recognize result rows (a star's works, related music, debut
 * episodes, recommendations): the album it stands for, how it is played (source type), the
 * layout its poster is cut for, and the row's view state (focused, corner mark shown, the role
 * the star plays in it).
 *
 * Text indexes read by the rows: 1 and 2 the album name; 3 the title shown under the poster
 * (episode name, else album name); 4 the update/episode-count text ("updated to 12-05",
 * "36 episodes"); 5 the issue (album.time, for "第 X 期"); 6 the length; 7 the one-line focus
 * (falls back to the description); 9 the score; 10 the focus; 11 the update text. Others give
 * null.
 */
public class AIRecognizeVideoData implements IData<Album> {

    /**
     * Never replaced after construction; it may be null.
     */
    private final Album album;
    private final SourceType sourceType;
    private final QLayoutKind layoutKind;
    private boolean focused;
    private boolean cornerVisible;
    /**
     * Only stored and reported back through the IData card methods.
     */
    private boolean showingCard;
    /**
     * Only stored by setIndexOfCurPage and read back by getIndexOfCurPage.
     */
    private int indexOfCurPage;
    /** The role the recognized star plays in this video; empty when unknown. */
    private String extraText = "";

    public AIRecognizeVideoData(Album album, SourceType sourceType, QLayoutKind layoutKind) {
        this.album = album;
        this.sourceType = sourceType;
        // A null layout becomes PORTRAIT, so the image and text lookups always get a layout.
        this.layoutKind = layoutKind == null ? QLayoutKind.PORTRAIT : layoutKind;
    }

    /** The album this item stands for (the same object getAlbum returns). */
    public Album getAlbumRecord() {
        return album;
    }

    @Override
    public Album getAlbum() {
        return album;
    }

    @Override
    public Album getData() {
        return album;
    }

    public SourceType getSourceType() {
        return sourceType;
    }

    public QLayoutKind getLayoutKind() {
        return layoutKind;
    }

    /** Episode / source / single kind of the album; VIDEO_SINGLE for a null album. */
    public VideoKind getVideoKind() {
        if (album == null) {
            return VideoKind.VIDEO_SINGLE;
        }
        // A VIDEO that is a series and not a source gives VIDEO_EPISODE, a source VIDEO gives
        // VIDEO_SOURCE, and any other VIDEO gives VIDEO_SINGLE.
        if (album.type == AlbumType.VIDEO.getValue()) {
            if (album.isSeries() && !album.isSourceType()) {
                return VideoKind.VIDEO_EPISODE;
            }
            return album.isSourceType() ? VideoKind.VIDEO_SOURCE : VideoKind.VIDEO_SINGLE;
        }
        // An ALBUM gives ALBUM_SOURCE when it is a source and ALBUM_EPISODE otherwise; any other
        // type falls through to VIDEO_SINGLE.
        if (album.type == AlbumType.ALBUM.getValue()) {
            return album.isSourceType() ? VideoKind.ALBUM_SOURCE : VideoKind.ALBUM_EPISODE;
        }
        return VideoKind.VIDEO_SINGLE;
    }

    public boolean isFocused() {
        return focused;
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    public boolean isCornerVisible() {
        return cornerVisible;
    }

    public void setCornerVisible(boolean visible) {
        this.cornerVisible = visible;
    }

    public String getExtraText() {
        return extraText;
    }

    /** Null is kept as empty. */
    public void setExtraText(String text) {
        this.extraText = text == null ? "" : text;
    }

    /** The role name the star plays here: the extra text. */
    public String getRoleName() {
        // Returns the same string as getExtraText, so it is never null.
        return extraText;
    }

    @Override
    public ResourceType getResourceType() {
        // These items carry no resource type: both resource type getters return null.
        return null;
    }

    @Override
    public EPGData.ResourceType getEpgDataResourceType() {
        return null;
    }

    /** Rows open their videos themselves (through the player), so a click here does nothing. */
    @Override
    public void click(Context context, Object uiKitData) {
    }

    @Override
    public String getField(int fieldIndex) {
        if (album == null) {
            return null;
        }
        // Field indexes, unlike text indexes: 1 and 3 give the tvQid, 2 the channel id as text, 4
        // the event id and 5 the album name; any other index gives null.
        switch (fieldIndex) {
            case 1:
            case 3:
                return album.tvQid;
            case 2:
                return String.valueOf(album.chnId);
            case 4:
                return album.eventId;
            case 5:
                return album.name;
            default:
                return null;
        }
    }

    /** The poster cut for this item's layout; the index is not used. */
    @Override
    public String getImageUrl(int imageIndex) {
        if (album == null) {
            return null;
        }
        // Passes this item rather than the bare album, so the provider reads it through IData with
        // this item's layout.
        return EPGImageUrlProvider.getAlbumImageUrl(this, layoutKind);
    }

    @Override
    public String getText(int indexOfText) {
        if (album == null) {
            return null;
        }
        switch (indexOfText) {
            case 1:
            case 2:
                return album.name;
            case 3:
                // Index 3 prefers the episode name and falls back to the album name when that is
                // null or empty.
                return !TextUtils.isEmpty(album.tvName) ? album.tvName : album.name;
            case 4:
            case 11:
                return AlbumListHandler.getCornerProvider().getDescRB(album, layoutKind);
            case 5:
                // A null time gives an empty string rather than null, and spaces around the time
                // are trimmed.
                return album.time == null ? "" : album.time.trim();
            case 6:
                return AlbumListHandler.getCornerProvider().getLength(album);
            case 7:
                // Falls back to the description, and to an empty string when both are missing.
                return !TextUtils.isEmpty(album.focus) ? album.focus
                        : (album.desc == null ? "" : album.desc);
            case 9:
                return AlbumListHandler.getCornerProvider().getScoreRB(album);
            case 10:
                return AlbumListHandler.getCornerProvider().getDescLB(album, layoutKind);
            default:
                return null;
        }
    }

    /** Corner marks (exclusive, pay, ...) are shown only after setCornerVisible(true). */
    @Override
    public boolean getCornerStatus(int cornerIndex) {
        // Short-circuits: while corners are hidden the provider is never asked.
        return cornerVisible && AlbumListHandler.getCornerProvider().getCornerInfo(album, cornerIndex);
    }

    @Override
    public void setIndexOfCurPage(int indexOfCurPage) {
        this.indexOfCurPage = indexOfCurPage;
    }

    public int getIndexOfCurPage() {
        return indexOfCurPage;
    }

    @Override
    public void setShowingCard(boolean isShowing) {
        this.showingCard = isShowing;
    }

    @Override
    public boolean isShowingCard() {
        return showingCard;
    }

    @Override
    public String toString() {
        // Works with a missing album too; used for logs.
        return "AIRecognizeVideoData{tvQid=" + (album == null ? null : album.tvQid)
                + ", name=" + (album == null ? null : album.name) + ", sourceType=" + sourceType
                + ", focused=" + focused + ", role=" + extraText + "}";
    }
}
