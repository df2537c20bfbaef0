/*
 * Carries the arguments an album list page is opened with, as public fields set by AlbumUtils. It
 * is Serializable because it is passed on with the page launch, so every field type must serialize
 * too.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.albumlist.model;

import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.video.lib.share.uikit2.data.data.Model.FilterPingbackModel;

import java.io.Serializable;
import java.util.List;

/**
 * What an album list page is opened with (AlbumListRouter hands it on as "intent_model"): which
 * page (IAlbumConfig's page names), the channel, the tag or search it shows, and where the user
 * came from.
 */
public class AlbumIntentModel implements Serializable {
    /**
     * A fixed version id, so that changing the fields does not by itself change the serialized
     * form's computed id.
     */
    private static final long serialVersionUID = 1L;

    /** The page to show, one of IAlbumConfig's UNIQUE_* page names. */
    public String pageType;
    /**
     * The int fields default to 0; AlbumUtils passes 0 for pages with no channel.
     */
    public int channelId;
    public String channelName;
    public String from;
    public String buySource;
    /** The tag the channel page opens on. */
    public String tagId;
    /** The sub-tags of a multi-data channel page, and its poster. */
    public String[] threeCateds;
    public String posterPath;
    /** The searched keyword (or star name) and the searched content. */
    public String keyword;
    /**
     * Together with clickType, set for search result lists.
     */
    public String qpId;
    /**
     * Copied from the caller of startSearchResultPageForResult.
     */
    public int clickType;
    /** An intent (semantic) search: its mode, terms and categories. */
    public String mode;
    public List<EPGData.TermQuery> termQuery;
    public List<EPGData.GraphCategories> graphCategories;
    /** Whether back returns to the page that opened it, and whether a home tab opened it. */
    public boolean isBack;
    public boolean fromTab;
    /** A page flag (e.g. which record tab). */
    public int flag;
    /**
     * May be null; several AlbumUtils paths pass null.
     */
    public FilterPingbackModel pingbackModel;
}
