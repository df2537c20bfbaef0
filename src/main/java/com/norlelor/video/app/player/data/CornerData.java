/*
 * Wraps one IVideo as an IData list item. Text, field and image requests all read the video's
 * album and return null when there is none, while corner-mark queries go to the shared corner
 * provider unless corners are turned off. The other fields are plain state the list sets and reads
 * back: the playing flag, whether the card is showing, and the item's index on the current page.
 * The layout kind, fixed at construction, picks the poster cut and the corner description variant.
 */
package com.norlelor.video.app.player.data;

import android.content.Context;
import android.text.TextUtils;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.tvapi.tv3.result.model.EPGData.ResourceType;
import com.norlelor.video.lib.share.albumlist.AlbumListHandler;
import com.norlelor.video.lib.share.data.albumprovider.model.QLayoutKind;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.album.IData;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.albumlist.provider.EPGImageUrlProvider;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

/**
 * A player video shown as a poster item in the player's lists (recommendations on exit,
 * courses): its texts, poster and corner marks come from the video's album. The item also keeps
 * whether it is the one now playing.
 *
 * Text indexes: 1 and 2 the album name; 3 the title (episode name, else album name); 4 the
 * update/episode-count text; 5 the issue (album.time); 6 the length; 7 the one-line focus (else
 * the description); 9 the score; 10 the focus; 11 the update text. Others give null.
 * Corner marks show unless setCornerVisible(false).
 */
public class CornerData implements IData<IVideo> {

    /**
     * May be null; getAlbum() then gives null, and getText, getField and getImageUrl return null.
     */
    private final IVideo video;
    private final QLayoutKind layoutKind;
    private boolean playing;
    private boolean cornerVisible = true;
    private boolean showingCard;
    private int indexOfCurPage;

    public CornerData(IVideo video, QLayoutKind layoutKind) {
        this.video = video;
        // A null kind becomes PORTRAIT, so getImageUrl and the corner texts always get a layout.
        this.layoutKind = layoutKind == null ? QLayoutKind.PORTRAIT : layoutKind;
    }

    public IVideo getVideo() {
        return video;
    }

    @Override
    public IVideo getData() {
        return video;
    }

    @Override
    public Album getAlbum() {
        return video == null ? null : video.getAlbum();
    }

    public QLayoutKind getLayoutKind() {
        return layoutKind;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public boolean isCornerVisible() {
        return cornerVisible;
    }

    public void setCornerVisible(boolean visible) {
        this.cornerVisible = visible;
    }

    @Override
    public ResourceType getResourceType() {
        return null;
    }

    @Override
    public EPGData.ResourceType getEpgDataResourceType() {
        return null;
    }

    /** The lists play the video themselves, so a click here does nothing. */
    @Override
    public void click(Context context, Object uiKitData) {
    }

    @Override
    public String getField(int fieldIndex) {
        // Fields differ from the texts: 1 and 3 both give tvQid, 2 the channel id as a string, 4
        // the album's eventId and 5 its name; any other index, or a missing album, gives null.
        Album album = getAlbum();
        if (album == null) {
            return null;
        }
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
        // imageIndex is ignored: every index gives the same URL, or null without an album.
        return getAlbum() == null ? null : EPGImageUrlProvider.getAlbumImageUrl(this, layoutKind);
    }

    @Override
    public String getText(int indexOfText) {
        Album album = getAlbum();
        if (album == null) {
            return null;
        }
        switch (indexOfText) {
            case 1:
            case 2:
                return album.name;
            case 3:
                // An empty tvName falls back to the name; for example, tvName "" with name "A"
                // gives "A".
                return !TextUtils.isEmpty(album.tvName) ? album.tvName : album.name;
            case 4:
            case 11:
                return AlbumListHandler.getCornerProvider().getDescRB(album, layoutKind);
            case 5:
                // Trimmed, and a missing time gives "" rather than the null an unknown index
                // gives.
                return album.time == null ? "" : album.time.trim();
            case 6:
                return AlbumListHandler.getCornerProvider().getLength(album);
            case 7:
                // An empty focus falls back to desc, and a null desc gives "".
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

    @Override
    public boolean getCornerStatus(int cornerIndex) {
        // With cornerVisible false it returns false without asking the provider; otherwise the
        // provider gets the album even when that is null.
        return cornerVisible && AlbumListHandler.getCornerProvider().getCornerInfo(getAlbum(), cornerIndex);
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
        // Prints only tvQid, name and playing; with no album, both tvQid and name show as null.
        Album album = getAlbum();
        return "CornerData{tvQid=" + (album == null ? null : album.tvQid) + ", name="
                + (album == null ? null : album.name) + ", playing=" + playing + "}";
    }
}
