/*
 * Stateless static checks in three groups. Source-type checks mostly forward to one SourceTypes
 * test (push, live-like, carousel or a push sub-kind) or compare with fixed SourceType constants.
 * Video and album checks give false for null input, with one exception noted below. Last come the
 * strings used in logs and vrs requests. Many differently named methods return exactly the same
 * test, so changing one rule can mean changing the method every alias forwards to.
 */
package com.norlelor.video.app.player.data.util;

import com.norlelor.sdk.player.AudioStream;
import com.norlelor.sdk.player.VideoStream;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.type.ContentType;
import com.norlelor.video.app.player.controller.PlayerController;
import com.norlelor.video.app.player.utils.PlayerFeatureUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.albumlist.AlbumListHandler;
import com.norlelor.video.lib.share.functionoptim.FunctionModeTool;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.album.IAlbumInfoHelper;
import com.norlelor.video.lib.share.sdk.player.IEventInput;
import com.norlelor.video.lib.share.sdk.player.PlayerConfig;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.VideoSource;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.data.SourceTypes;
import com.norlelor.video.lib.share.sdk.player.data.VideoKind;
import com.norlelor.video.share.player.framework.OverlayContext;

import java.util.ArrayList;
import java.util.List;

/**
 * The player's checks on source types, videos and albums, and the short forms they are logged in.
 * Channel 1 is film (one episode), channel 6 variety (source albums with trailer lists).
 */
public class DataUtils {
    /**
     * These are the channel ids that isSingleEpisodeChannel and isTrailerChannel compare against.
     */
    private static final int CHANNEL_FILM = 1;
    private static final int CHANNEL_VARIETY = 6;

    // ---- source types

    /** Pushed plays do not come from a BI recommendation, so the stored one is dropped. */
    public static boolean needClearBiPreference(SourceType type) {
        // This is the same test as isPushScene, isPushSource, isSkipPurchaseSource,
        // isMaxProgressLimited and isRestrictedSourceType, so their answers always agree.
        return SourceTypes.isPush(type);
    }

    public static boolean isPushScene(SourceType type) {
        return SourceTypes.isPush(type);
    }

    public static boolean isPushSource(SourceType type) {
        return SourceTypes.isPush(type);
    }

    public static boolean isQrCodePush(SourceType type) {
        // isOutsideSource makes the same QR-code push test.
        return SourceTypes.isPushQrcode(type);
    }

    public static boolean isVodSource(SourceType type) {
        return SourceTypes.isVod(type);
    }

    /** Live, pushed live and sports live. */
    public static boolean isLiveSource(SourceType type) {
        // isLiveSource, isLiveSourceType, isLiveLikeSource and isNonSeekableSource all return this
        // one test.
        return SourceTypes.isLiveLike(type);
    }

    public static boolean isLiveSourceType(SourceType type) {
        return SourceTypes.isLiveLike(type);
    }

    public static boolean isLiveLikeSource(SourceType type) {
        return SourceTypes.isLiveLike(type);
    }

    /** Live sources have no seek bar. */
    public static boolean isNonSeekableSource(SourceType type) {
        return SourceTypes.isLiveLike(type);
    }

    /** Left/right do not seek on live and carousel. */
    public static boolean isSeekUnsupported(SourceType type) {
        // This is wider than isNonSeekableSource: a carousel source gives false there and true
        // here.
        return SourceTypes.isLiveLike(type) || SourceTypes.isCarousel(type);
    }

    /** Pushed VOD (the push of a phone), as opposed to pushed live. */
    public static boolean isVodType(SourceType type) {
        // This answers for pushed VOD only; plain VOD goes through isVodSource. isVipPushSource
        // makes the same test.
        return SourceTypes.isPushVod(type);
    }

    public static boolean isLiveType(SourceType type) {
        // This answers for pushed live only; live in general goes through isLiveSource.
        return SourceTypes.isPushLive(type);
    }

    /** Pushed sources: their streams and menus are those the phone pushed. */
    public static boolean isRestrictedSourceType(SourceType type) {
        return SourceTypes.isPush(type);
    }

    public static boolean usesPlayStreams(SourceType type) {
        // usesPlayStreams and usesModelStreams both follow isRestrictedSourceType, so they are
        // true for exactly the same push sources.
        return isRestrictedSourceType(type);
    }

    public static boolean usesModelStreams(SourceType type) {
        return isRestrictedSourceType(type);
    }

    public static boolean isSkipPurchaseSource(SourceType type) {
        return SourceTypes.isPush(type);
    }

    /** A pushed source may come without a known duration. */
    public static boolean isMaxProgressLimited(SourceType type) {
        return SourceTypes.isPush(type);
    }

    /** DLNA and pushed live are driven from the phone: no menu, no settings, no up/down. */
    public static boolean isFeatureRestricted(SourceType type) {
        // This is narrower than isPush: only these two push kinds count. isSettingDisabled and
        // isSettingDisabledSourceType return this same answer.
        return SourceTypes.isPushDlna(type) || SourceTypes.isPushLive(type);
    }

    public static boolean isSettingDisabled(SourceType type) {
        return isFeatureRestricted(type);
    }

    public static boolean isSettingDisabledSourceType(SourceType type) {
        return isFeatureRestricted(type);
    }

    public static boolean isQimoSource(SourceType type) {
        return SourceTypes.isPushStream(type);
    }

    /** Pushed from outside the app by scanning its QR code. */
    public static boolean isOutsideSource(SourceType type) {
        return SourceTypes.isPushQrcode(type);
    }

    public static boolean isDlnaSource(SourceType type) {
        // Only the DLNA push kind counts here; isFeatureRestricted also includes it.
        return SourceTypes.isPushDlna(type);
    }

    public static boolean isVipPushSource(SourceType type) {
        return SourceTypes.isPushVod(type);
    }

    /** Previews on the home page and the startup ad show no tips. */
    public static boolean isUnsupportedSourceType(SourceType type) {
        // isMarketingExcluded and isSkipRecordSourceType forward here, so the startup ad and home
        // previews are kept out of those as well.
        return type == SourceType.STARTUP_AD || PlayerFeatureUtils.isPersonalizeOrFocusedPreview(type);
    }

    public static boolean isMarketingExcluded(SourceType type) {
        return isUnsupportedSourceType(type);
    }

    public static boolean isSkipRecordSourceType(SourceType type) {
        return isUnsupportedSourceType(type);
    }

    public static boolean isPreviewSource(SourceType type) {
        // This is the same preview test as isUnsupportedSourceType, but without the startup ad.
        return PlayerFeatureUtils.isPersonalizeOrFocusedPreview(type);
    }

    /** The small windows of the home page hide the ad's jump hint. */
    public static boolean isAdTipHidden(SourceType type) {
        // This adds the multi-dim card to the previews that isPreviewSource accepts.
        return PlayerFeatureUtils.isPersonalizeOrFocusedPreview(type) || type == SourceType.MULTI_DIM_CARD;
    }

    public static boolean isSuikeSource(SourceType type) {
        return type == SourceType.SUI_KE;
    }

    public static boolean isSuikeSourceType(SourceType type) {
        // isSuikeSource and isSuikeSourceType are the same comparison.
        return type == SourceType.SUI_KE;
    }

    public static boolean isShort2FeatureSource(SourceType type) {
        return type == SourceType.SHORT_TO_FEATURE;
    }

    /** Short videos that lead to their feature film. */
    public static boolean isFeatureVideoSource(SourceType type) {
        // This is the union of isSuikeSource and isShort2FeatureSource.
        return type == SourceType.SUI_KE || type == SourceType.SHORT_TO_FEATURE;
    }

    /** Feeds where up/down play the next or previous video. */
    public static boolean isUpDownSwitchSource(SourceType type) {
        return type == SourceType.SUI_KE || type == SourceType.OPR_AI_NEWS;
    }

    /** Feeds go on to the next video after a preview ends. */
    public static boolean isAutoPlayNextWhenPreview(SourceType type) {
        // This builds on isUpDownSwitchSource, so changing that method also changes which feeds
        // continue after a preview; AI watch is added only here.
        return isUpDownSwitchSource(type) || type == SourceType.AIWATCH;
    }

    public static IEventInput.EventMode getEventModeBySourceType(SourceType type) {
        // Every type, null included, gets normal mode.
        return IEventInput.EventMode.MODE_NORMAL;
    }

    public static PlayerController.Config getControllerConfig(SourceType type) {
        // The Config argument is the negation of isSeekUnsupported; for example, a carousel source
        // gives false.
        return new PlayerController.Config(!isSeekUnsupported(type));
    }

    // ---- videos

    public static boolean isPlayableVideo(IVideo video) {
        // A video with a null or empty tvId is never playable, whatever else it carries.
        return video != null && !StringUtils.isEmpty(video.getTvId());
    }

    /** A short video that has a feature film (its long video). */
    public static boolean isFeaturedShort(IVideo video) {
        // The test goes through the album's longVideoEpg, so a video with no album gives false.
        return video != null && video.getAlbum() != null && video.getAlbum().longVideoEpg != null;
    }

    public static boolean isEpisodeVideo(IVideo video) {
        // Any other kind, and a null video, gives false.
        return video != null && (video.getKind() == VideoKind.VIDEO_EPISODE || video.getKind() == VideoKind.ALBUM_EPISODE);
    }

    /** Interactive type 1 is an interactive video (as detail and search read it). */
    public static boolean isInteractVideo(IVideo video) {
        // This is stricter than isInteractiveVideo: interactType 0 passes there but not here.
        return video != null && video.getAlbum() != null && video.getAlbum().interactType == 1;
    }

    /** Either kind of interactive film: 0 source film, 1 series film. */
    public static boolean isInteractiveVideo(IVideo video) {
        // Both 0 and 1 pass here, while -1, which isInsertBlockVideo requires, fails.
        return video != null && video.getAlbum() != null && video.getAlbum().interactType >= 0;
    }

    /** A branch inserted into an interactive film. */
    public static boolean isInteractiveBranchVideo(IVideo video) {
        // The test uses where the video came from (INSERT), not its album.
        return video != null && video.getVideoSource() == VideoSource.INSERT;
    }

    public static boolean isInsertBlockVideo(IVideo video) {
        // A block needs both: it must be inserted as a branch, and its album's interactType must
        // be -1, a value that isInteractiveVideo rejects.
        return isInteractiveBranchVideo(video) && video.getAlbum() != null && video.getAlbum().interactType == -1;
    }

    public static boolean isHeadVideo(IVideo video) {
        // This is true only for a positive header time; zero or a negative value gives false.
        return video != null && video.getHeaderTime() > 0;
    }

    public static boolean isTailVideo(IVideo video) {
        // The same rule applies to the tail time: only a positive value counts.
        return video != null && video.getTailTime() > 0;
    }

    /** Trailers, titbits and clips: no seek preview is fetched for them. */
    public static boolean isFastPlay(IVideo video) {
        // The test works by exclusion: every content type except FEATURE_FILM counts, so new
        // content types count too. isExcludedContentType makes the same test.
        return video != null && video.getContentType() != ContentType.FEATURE_FILM;
    }

    /** Variety shows (source albums) and non-feature videos get no AI recommendation tips. */
    public static boolean isExcludedSourceType(IVideo video) {
        // The video's own source-type flag decides this; content type is judged separately by
        // isExcludedContentType.
        return video != null && video.isSourceType();
    }

    public static boolean isExcludedContentType(IVideo video) {
        return video != null && video.getContentType() != ContentType.FEATURE_FILM;
    }

    public static int getPayType(IVideo video) {
        // A null video gives 0; otherwise the video's vip type is returned unchanged.
        return video != null ? video.getVipType() : 0;
    }

    /** The video the play list is built around. */
    public static IVideo getPlaylistVideo(IVideo video) {
        // The same video is returned, null included; no other video is looked up.
        return video;
    }

    /** A video started from a page starts as a full play, not as a preview. */
    public static void initVideo(IVideo video) {
        if (video != null) {
            // Both the preview flag and the preview time are reset; a null video is left as it is.
            video.setIsPreview(false);
            video.setPreviewTime(0);
        }
    }

    /**
     * This returns a new list with the non-null streams in their original order. A null list gives
     * an empty list, never null, and the video and type do not change the result.
     */
    public static List<VideoStream> filterVideoStreams(List<VideoStream> streams, IVideo video, SourceType type) {
        List<VideoStream> result = new ArrayList<VideoStream>();
        if (streams != null) {
            for (VideoStream stream : streams) {
                if (stream != null) {
                    result.add(stream);
                }
            }
        }
        return result;
    }

    /**
     * The same copying rule as filterVideoStreams applies here, for audio streams.
     */
    public static List<AudioStream> filterAudioStreams(List<AudioStream> streams, IVideo video, SourceType type) {
        List<AudioStream> result = new ArrayList<AudioStream>();
        if (streams != null) {
            for (AudioStream stream : streams) {
                if (stream != null) {
                    result.add(stream);
                }
            }
        }
        return result;
    }

    // ---- albums and channels

    public static boolean isTrailerChannel(int channelId) {
        // Only CHANNEL_VARIETY matches; isTrailerSourceChannel gives the same answer.
        return channelId == CHANNEL_VARIETY;
    }

    public static boolean isTrailerSourceChannel(int channelId) {
        return isTrailerChannel(channelId);
    }

    public static boolean isSingleEpisodeChannel(int channelId) {
        // Only CHANNEL_FILM matches; every other id, 0 included, gives false.
        return channelId == CHANNEL_FILM;
    }

    public static boolean isTrailer(Album album) {
        // This is narrower than isTrailerAlbum, which also accepts PREVUE.
        return album != null && album.getContentType() == ContentType.TRAILER;
    }

    public static boolean isTrailerAlbum(Album album) {
        return album != null && (album.getContentType() == ContentType.TRAILER || album.getContentType() == ContentType.PREVUE);
    }

    public static boolean hasTrailerList(Album album) {
        // A null or empty prevues string means there is no trailer list.
        return album != null && !StringUtils.isEmpty(album.prevues);
    }

    public static boolean isTrailerSourceAlbum(Album album) {
        // Both conditions are needed: a source album and a non-empty prevues string.
        return album != null && album.isSourceType() && hasTrailerList(album);
    }

    public static boolean isSeriesAlbum(Album album) {
        // isSeriesAlbum and isSourceAlbum only add a null check to the album's own flags.
        return album != null && album.isSeries();
    }

    public static boolean isSourceAlbum(Album album) {
        return album != null && album.isSourceType();
    }

    public static boolean isSourceSeriesAlbum(Album album) {
        // isSeriesAlbum rejects null first, so the album is known to be non-null when isSourceType
        // is called.
        return isSeriesAlbum(album) && album.isSourceType();
    }

    /** A series numbered by episode (not a source album dated by issue). */
    public static boolean isEpisodeAlbum(Album album) {
        // Among series albums, this and isSourceSeriesAlbum split them exactly: every series album
        // is one or the other.
        return isSeriesAlbum(album) && !album.isSourceType();
    }

    public static boolean isEpisodeListAlbum(Album album) {
        // A positive tvCount is also needed, so an episode album with tvCount 0 gives false.
        return isEpisodeAlbum(album) && album.tvCount > 0;
    }

    public static boolean isEpisodeGroupAlbum(Album album) {
        // At least two tvsets are needed; an album with tvsets of 1 gives false.
        return isEpisodeAlbum(album) && album.tvsets > 1;
    }

    public static boolean isSourceEpisodeAlbum(Album album) {
        // A source album with a positive tvCount passes, whether or not it is a series.
        return isSourceAlbum(album) && album.tvCount > 0;
    }

    public static boolean isShortFilm(Album album) {
        // Only clips count; trailers are not treated as short films here.
        return album != null && album.getContentType() == ContentType.CLIP;
    }

    public static boolean isExcludedFromPlaylist(Album album) {
        // Unlike the other album checks, a null album gives true here and so counts as excluded.
        return album == null || album.getContentType() != ContentType.FEATURE_FILM;
    }

    /** Trailers of an album are asked by the album id when it differs from the video id. */
    public static boolean shouldQueryByAlbumId(Album album) {
        // This is false when qpId is null, empty or equal to tvQid. For example, qpId "100" with
        // tvQid "200" gives true, and equal ids give false.
        return album != null && !StringUtils.isEmpty(album.qpId) && !album.qpId.equals(album.tvQid);
    }

    public static IAlbumInfoHelper.JumpKind getJumpKind(Album album) {
        // There is no null check here; the album goes as given to the album info helper.
        return AlbumListHandler.getAlbumInfoHelper().getJumpType(album);
    }

    // ---- overlay context and profile

    public static boolean isAutoPlayAllowed(OverlayContext context) {
        // The context must not be null. Both conditions are needed, so with single-movie loop on,
        // the answer is false even when a next video exists.
        return !context.getConfigProvider().isSingleMovieLoop() && context.getVideoProvider().hasNext();
    }

    public static boolean isSeekEndPreviewEnabled(OverlayContext context) {
        // Only the function mode setting decides this; the context does not change the answer.
        return FunctionModeTool.get().isSupportSeekPreview();
    }

    /** The vrs request parameters the player adds for a dash (vod) play. */
    public static String getDashVrsParams(PlayerConfig config) {
        // The string is built as src=<platform code>&uuid=<vrs uuid>, so code P and uuid U give
        // "src=P&uuid=U". The values are joined exactly as the config returns them.
        return "src=" + config.getPlatformCode() + "&uuid=" + config.getVrsUuid();
    }

    public static String getDashVrsParam(PlayerConfig config) {
        return getDashVrsParams(config);
    }

    /** The same parameters for a live play. */
    public static String getLiveVrsParams(PlayerConfig config) {
        // getDashVrsParam, getLiveVrsParams and getLiveVrsParam all return this same string, so
        // live and dash requests carry identical parameters.
        return getDashVrsParams(config);
    }

    public static String getLiveVrsParam(PlayerConfig config) {
        return getDashVrsParams(config);
    }

    // ---- log forms

    public static String albumToString(Album album) {
        // This uses the album's own hashCode, unlike objectHash, which uses the identity hash.
        // albumInfoToString and toLogString forward here.
        return album == null ? "null" : "Album@" + Integer.toHexString(album.hashCode()) + "{qpId=" + album.qpId
                + ", tvQid=" + album.tvQid + ", name=" + album.name + ", chnId=" + album.chnId + ", type=" + album.type
                + ", contentType=" + album.contentType + ", isSeries=" + album.isSeries + ", sourceCode=" + album.sourceCode + "}";
    }

    public static String albumInfoToString(Album album) {
        return albumToString(album);
    }

    public static String toLogString(Album album) {
        return albumToString(album);
    }

    public static String videoToString(IVideo video) {
        // A null video gives the text "null"; otherwise the video's own brief form is used.
        return video == null ? "null" : video.toStringBrief();
    }

    public static String objectHash(Object object) {
        // The identity hash is written in hex after @, so an identity hash of 255 prints "@ff" and
        // two equal objects can still print differently. objectToString, toIdentityString,
        // toHashString, loaderIdentity and loaderToString all forward here.
        return object == null ? "@null" : "@" + Integer.toHexString(System.identityHashCode(object));
    }

    public static String objectToString(Object object) {
        return objectHash(object);
    }

    public static String toIdentityString(Object object) {
        return objectHash(object);
    }

    public static String toHashString(Object object) {
        return objectHash(object);
    }

    public static String loaderIdentity(Object loader) {
        return objectHash(loader);
    }

    public static String loaderToString(Object loader) {
        return objectHash(loader);
    }
}
