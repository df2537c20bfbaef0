package com.norlelor.video.app.player.ui.overlay.contents;

import android.content.Context;

import com.alibaba.android.arouter.utils.MapUtils;
import com.norlelor.sdk.player.BitStream;
import com.norlelor.video.app.albumdetail.data.AlbumDetailConstants;
import com.norlelor.video.app.albumdetail.utils.AlbumDescUtils;
import com.norlelor.video.app.player.data.ContentsCreatorParams;
import com.norlelor.video.app.player.data.util.DataUtils;
import com.norlelor.video.app.player.ui.config.popup.BadgeStyle;
import com.norlelor.video.app.player.ui.config.popup.style.PopupFlags;
import com.norlelor.video.app.player.ui.overlay.Ad5sUtils;
import com.norlelor.video.app.player.ui.overlay.panels.ContentVisibilityChecker;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.functionoptim.FunctionModeTool;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.norlelor.video.player.feature.settingsort.CommonSettingSortHelper;
import com.norlelor.video.player.feature.settingsort.data.MenuItem;
import com.norlelor.video.share.player.datamodel.VideoDataModel;
import com.norlelor.video.share.player.framework.FunctionKey;
import com.norlelor.video.share.player.framework.OverlayContext;
import com.gitvfoxconn.video.R;

import java.util.LinkedHashMap;
import java.util.List;

public class MenuPanelContentsCreator implements ContentLoader {
    private static volatile MenuPanelContentsCreator sInstance;
    private boolean mIsCreating = false;
    private boolean mIsRefreshing = false;

    /**
     * Double-checked locking. The volatile field ensures other threads never see a partly built
     * instance.
     */
    public static MenuPanelContentsCreator getInstance() {
        if (sInstance == null) {
            synchronized (MenuPanelContentsCreator.class) {
                if (sInstance == null) {
                    sInstance = new MenuPanelContentsCreator();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void loadContents(Context context, OverlayContext overlayContext, ContentsCreatorParams contentsParams,
                             List<ContentHolder2> contents) {
        LogUtils.d("Player/UI/MenuPanelContentsCreator", "createMajorContents, list=", contents);
        ContentHolder2 sourceHolder = null;
        // The source panel is never built in ad mode, so contents is left unchanged there.
        if (!Ad5sUtils.isAd5s(overlayContext)) {
            sourceHolder = createSourceContent(context, contentsParams,
                    overlayContext.getVideoProvider().getSourceType());
        }
        if (sourceHolder != null) {
            contents.add(sourceHolder);
        }
    }

    @Override
    public void fillContentMap(LinkedHashMap<Integer, ContentHolder2> contentsView, Context context,
                                 OverlayContext overlayContext, ContentsCreatorParams contentsParams,
                                 List<ContentHolder2> contents, ContentSelectListener listener) {
        LogUtils.d("Player/UI/MenuPanelContentsCreator", ">> createRestContents, list=", contents);
        IVideo video = contentsParams.getVideo();
        SourceType sourceType = overlayContext.getVideoProvider().getSourceType();
        BadgeStyle badgeStyle = contentsParams.getSceneConfig();
        VideoDataModel dataModel = contentsParams.getDataModel();
        boolean isFeaturedShort = DataUtils.isFeaturedShort(video);
        // The panel playlist is left out for featured shorts and in ad mode, even when the checker
        // reports it visible.
        if (ContentVisibilityChecker.isPanelPlaylistVisible(video, sourceType, overlayContext.getDataModel(VideoDataModel.class)) && !isFeaturedShort && !Ad5sUtils.isAd5s(overlayContext)) {
            contents.add(createPlaylistContent(context, contentsParams.getPanelConfig(), sourceType));
        }
        boolean isTrialWatching = ContentVisibilityChecker.isTrialWatching(video);
        ContentHolder2 settingHolder = null;
        // No detail holder exists for featured shorts or in ad mode. That also removes the hdr
        // slot from the common settings.
        if (!isFeaturedShort && !Ad5sUtils.isAd5s(overlayContext)) {
            settingHolder = createVideoContent(context, badgeStyle, contentsParams.getVideo(), "Menu", overlayContext.getVideoProvider().getSourceType(), dataModel);
        }
        // This must run after settingHolder is created, because that holder is passed in as the
        // associative item. contentsParams.getEnabled() also acts as isSpeedOpen for the speed
        // slot inside the common settings.
        ContentHolder2 commonHolder = createCommonSettingContent(contentsView, context, overlayContext, badgeStyle, contentsParams.getVideo(), settingHolder, CommonSettingContent.ContentType.COMSETTING, contentsParams.getEnabled(), listener);
        if (commonHolder != null) {
            // Inserting at index 0 puts the common-setting row ahead of everything already in the
            // list. Starting from an empty list with all rows visible, the order is: common
            // settings, panel playlist, detail, only-TA, speed card, audio track, settings.
            contents.add(0, commonHolder);
        }
        if (settingHolder != null) {
            contents.add(settingHolder);
        }
        // The only-TA row is appended here as its own holder of type 20, apart from the null slot
        // reserved under key 20 in the common-setting map.
        if (ContentVisibilityChecker.isOnlyTaVisible(video) && !isTrialWatching && !Ad5sUtils.isAd5s(overlayContext)) {
            contents.add(createOnlyTaContent(context, badgeStyle, video));
        }
        // The speed card of type 21 shares getEnabled() with the speed item of type 17 inside the
        // common settings, so both depend on the same flag.
        if (contentsParams.getEnabled() && ContentVisibilityChecker.isSpeedVisible(video, sourceType) && !Ad5sUtils.isAd5s(overlayContext)) {
            contents.add(createExtraContent(context, badgeStyle));
        }
        if (ContentVisibilityChecker.isAudioTrackVisible(sourceType, dataModel) && !isTrialWatching && !Ad5sUtils.isAd5s(overlayContext)) {
            contents.add(createDetailInfoContent(context, badgeStyle));
        }
        // This row has no ad-mode check, so it can still appear in ad mode. It is hidden only
        // during trial watching or when isSettingVisible fails; a missing dataModel passes a null
        // bit stream to that check.
        if (ContentVisibilityChecker.isSettingVisible(video, dataModel != null ? dataModel.getCurrentBitStream() : null) && !isTrialWatching) {
            contents.add(createSettingsContent(context, badgeStyle));
        }
        LogUtils.d("Player/UI/MenuPanelContentsCreator", "<< createRestContents, list=", contents);
    }

    @Override
    public void loadContentsByTag(Context context, OverlayContext overlayContext, ContentsCreatorParams contentsParams,
                                  List<ContentHolder2> contents, String tag) {
        IVideo video = contentsParams.getVideo();
        BadgeStyle badgeStyle = contentsParams.getSceneConfig();
        boolean isTrialWatching = ContentVisibilityChecker.isTrialWatching(video);
        // The tag is forwarded to the tagged-video content unchanged, and at most one holder is
        // appended per call.
        if (ContentVisibilityChecker.isTaggedVideoVisible(video, overlayContext.getVideoProvider().getSourceType()) && !isTrialWatching && !Ad5sUtils.isAd5s(overlayContext)) {
            contents.add(createTaggedVideoContent(context, badgeStyle, contentsParams.getVideo(), tag, overlayContext.getVideoProvider().getSourceType()));
        }
    }

    /**
     * fillContentMap passes "Menu" as jumpPageType. The holder type 8 is the same key the hdr
     * slot uses in the common-setting map.
     */
    public ContentHolder2 createVideoContent(Context context, BadgeStyle badgeStyle, IVideo video, String jumpPageType, SourceType sourceType, VideoDataModel dataModel) {
        DetailContent dContent = new DetailContent(context, badgeStyle, AlbumDetailConstants.TITLE_DETAIL, video, jumpPageType, sourceType, dataModel);
        return new ContentHolder2(AlbumDetailConstants.TAG_DETAIL, 8, dContent);
    }

    /**
     * Synchronized on the singleton, so two map builds do not run at the same time.
     */
    public synchronized LinkedHashMap<Integer, ContentHolder2> buildContentMap(LinkedHashMap<Integer, ContentHolder2> contentsView, Context context, OverlayContext overlayContext, BadgeStyle badgeStyle, IVideo mVideo, ContentHolder2 associativeHolderItem, boolean isSpeedOpen) {
        LinkedHashMap<Integer, ContentHolder2> contentMaps = new LinkedHashMap<>();
        // In ad mode the map holds at most the single jump-detail entry, and only when
        // Ad5sUtils.isDetailSupported(). Otherwise it stays empty, and createCommonSettingContent
        // returns null.
        if (Ad5sUtils.isAd5s(overlayContext)) {
            // In ad mode only the placeholder item may be shown
            if (Ad5sUtils.isDetailSupported()) {
                contentMaps = buildFallbackMap(contentsView, context, badgeStyle, contentMaps);
            }
        } else {
            contentMaps = buildItemMap(contentsView, context, badgeStyle, mVideo, associativeHolderItem, isSpeedOpen, contentMaps, overlayContext);
        }
        return contentMaps;
    }

    private LinkedHashMap<Integer, ContentHolder2> buildFallbackMap(LinkedHashMap<Integer, ContentHolder2> contentsView, Context context, BadgeStyle badgeStyle, LinkedHashMap<Integer, ContentHolder2> contentMaps) {
        // The result holds only the jump-detail entry of type 32: either a reused holder or a new
        // one.
        contentMaps.clear();
        if (!contentsView.containsValue(32)) {
            ContentHolder2 contentHolder = createPlaceholderContent(context, badgeStyle);
            contentMaps.put(contentHolder.getPosition(), contentHolder);
        } else {
            contentMaps.put(32, contentsView.get(32));
        }
        return contentMaps;
    }

    private LinkedHashMap<Integer, ContentHolder2> buildItemMap(LinkedHashMap<Integer, ContentHolder2> oldContentMap, Context context, BadgeStyle badgeStyle, IVideo mVideo, ContentHolder2 associativeHolderItem, boolean isSpeedOpen, LinkedHashMap<Integer, ContentHolder2> newContentMap, OverlayContext overlayContext) {
        boolean isTrialWatching = ContentVisibilityChecker.isTrialWatching(mVideo);
        // The order of this list sets the order of newContentMap, because it is a LinkedHashMap.
        // If a key appears twice, put replaces the holder but keeps the position of the first
        // insertion. A null or empty list yields an empty map.
        List<MenuItem> itemList = CommonSettingSortHelper.getInstance().getCommonSettingSortData(mVideo.getChannelId());
        if (!ListUtils.isEmpty(itemList)) {
            VideoDataModel dataModel = overlayContext.getDataModel(VideoDataModel.class);
            // In tiny-play menu mode only hdmap, nextepi, airecog_tip, dolby and hdr can appear.
            // Recommend, isOnlyTA, dub, single and speed are skipped.
            boolean isTinyPlaySetting = FunctionModeTool.get().isTinyPlayMenu();
            SourceType sourceType = overlayContext.getVideoProvider().getSourceType();
            for (MenuItem itemData : itemList) {
                LogUtils.d("Player/UI/MenuPanelContentsCreator", "itemData key:", itemData.getKey());
                if ("hdmap".equals(itemData.getKey()) && ContentVisibilityChecker.isHdmapVisible(mVideo)) {
                    // Each map key must equal the type that the matching create method gives its
                    // ContentHolder2, here 29. Otherwise the reuse branch and the fresh branch
                    // store the item under different keys.
                    if (!oldContentMap.containsValue(29)) {
                        ContentHolder2 contentHolder = createHdmapContent(context, badgeStyle);
                        newContentMap.put(contentHolder.getPosition(), contentHolder);
                    } else {
                        newContentMap.put(29, oldContentMap.get(29));
                    }
                }
                // Play-next visibility is decided from the overlay context, not the video, and the
                // item is also hidden during trial watching.
                if ("nextepi".equals(itemData.getKey()) && ContentVisibilityChecker.isPlayNextVisible(overlayContext) && !isTrialWatching) {
                    if (!oldContentMap.containsValue(25)) {
                        ContentHolder2 contentHolder = createNextEpisodeContent(context, badgeStyle);
                        newContentMap.put(contentHolder.getPosition(), contentHolder);
                    } else {
                        newContentMap.put(25, oldContentMap.get(25));
                    }
                }
                if ("airecog_tip".equals(itemData.getKey()) && ContentVisibilityChecker.isRecognizeVisible(mVideo, sourceType)) {
                    if (!oldContentMap.containsValue(23)) {
                        newContentMap.put(23, createAiRecogContent(context, badgeStyle));
                    } else {
                        newContentMap.put(23, oldContentMap.get(23));
                    }
                }
                // Recommend also depends on the INTERACT_RECOMMEND function switch being open on
                // this overlay.
                if (!isTinyPlaySetting && "recommend".equals(itemData.getKey()) && overlayContext.getFunctionSwitch().isOpen(FunctionKey.INTERACT_RECOMMEND)) {
                    if (!oldContentMap.containsValue(30)) {
                        newContentMap.put(30, createRecommendContent(context, badgeStyle));
                    } else {
                        newContentMap.put(30, oldContentMap.get(30));
                    }
                }
                if ("dolby".equals(itemData.getKey()) && ContentVisibilityChecker.isDolbyVisible(mVideo, sourceType, dataModel) && !isTrialWatching) {
                    if (!oldContentMap.containsValue(13)) {
                        ContentHolder2 contentHolder = createDolbyContent(context, badgeStyle, mVideo, dataModel);
                        newContentMap.put(contentHolder.getPosition(), contentHolder);
                    } else {
                        newContentMap.put(13, oldContentMap.get(13));
                    }
                }
                if ("hdr".equals(itemData.getKey()) && ContentVisibilityChecker.isHdrVisible(mVideo, sourceType, dataModel) && !isTrialWatching) {
                    if (!oldContentMap.containsValue(8)) {
                        // The hdr slot holds the caller's holder, which is the detail holder of
                        // type 8 built in fillContentMap. That same instance is also appended to
                        // the top-level list. When it is null, as for featured shorts or ad mode,
                        // nothing is added for hdr.
                        if (associativeHolderItem != null) {
                            newContentMap.put(associativeHolderItem.getPosition(), associativeHolderItem);
                        }
                    } else {
                        newContentMap.put(8, oldContentMap.get(8));
                    }
                }
                if (!isTinyPlaySetting && "isOnlyTA".equals(itemData.getKey()) && ContentVisibilityChecker.isOnlyTaVisible(mVideo) && !isTrialWatching) {
                    if (!oldContentMap.containsValue(20)) {
                        // The isOnlyTA slot is stored with a null holder, so anything reading this
                        // map must accept null values. toString and MapUtils.isEmpty count the
                        // entry, so this slot alone still makes the map non-empty.
                        newContentMap.put(20, null);
                    } else {
                        newContentMap.put(20, oldContentMap.get(20));
                    }
                }
                if (!isTinyPlaySetting && "dub".equals(itemData.getKey())) {
                    // dataModel is dereferenced here before any visibility check, so the dub item
                    // needs the overlay to supply a VideoDataModel.
                    BitStream bitStream = dataModel.getCurrentBitStream();
                    // A non-null bitStream is required because createDubContent reads its audio
                    // stream to build the label.
                    if (ContentVisibilityChecker.isAudioTrackVisible(sourceType, dataModel) && !isTrialWatching && bitStream != null) {
                        if (!oldContentMap.containsValue(26)) {
                            ContentHolder2 contentHolder = createDubContent(context, badgeStyle, bitStream);
                            newContentMap.put(contentHolder.getPosition(), contentHolder);
                        } else {
                            newContentMap.put(26, oldContentMap.get(26));
                        }
                    }
                }
                if (!isTinyPlaySetting && "single".equals(itemData.getKey()) && ContentVisibilityChecker.isSingleLoopVisible(mVideo, sourceType) && !isTrialWatching) {
                    if (!oldContentMap.containsValue(19)) {
                        // The loop flag is read from the config provider only when a new holder is
                        // created. A reused holder keeps the state it was built with.
                        ContentHolder2 contentHolder = createSingleLoopContent(context, badgeStyle, overlayContext.getConfigProvider().isSingleMovieLoop());
                        newContentMap.put(contentHolder.getPosition(), contentHolder);
                    } else {
                        newContentMap.put(19, oldContentMap.get(19));
                    }
                }
                if (!isTinyPlaySetting && "speed".equals(itemData.getKey()) && isSpeedOpen && ContentVisibilityChecker.isSpeedVisible(mVideo, sourceType)) {
                    if (!oldContentMap.containsValue(17)) {
                        ContentHolder2 contentHolder = createSpeedContent(context, badgeStyle);
                        newContentMap.put(contentHolder.getPosition(), contentHolder);
                    } else {
                        newContentMap.put(17, oldContentMap.get(17));
                    }
                }
            }
        }
        return newContentMap;
    }

    public ContentHolder2 createCommonSettingContent(LinkedHashMap<Integer, ContentHolder2> oldContentMap, Context context, OverlayContext overlayContext, BadgeStyle badgeStyle, IVideo mVideo, ContentHolder2 associativeHolderItem, CommonSettingContent.ContentType contentType, boolean isSpeedOpen, ContentSelectListener listener) {
        LinkedHashMap<Integer, ContentHolder2> contentMaps = buildContentMap(oldContentMap, context, overlayContext, badgeStyle, mVideo, associativeHolderItem, isSpeedOpen);
        LogUtils.d("Player/UI/MenuPanelContentsCreator", "createCommonSettingContent", contentMaps.toString());
        ContentHolder2 contentHolder = null;
        // An empty map means no common-setting holder is returned. contentsView is then left with
        // its previous entries, not cleared.
        if (!MapUtils.isEmpty(contentMaps)) {
            CommonSettingContent content = new CommonSettingContent(context, badgeStyle, AlbumDetailConstants.TITLE_COMMON_SETTING, mVideo, contentType, listener, overlayContext);
            // Clearing first cannot drop the new entries, because contentMaps is always a fresh
            // map made in buildContentMap and never contentsView itself. After this, contentsView
            // holds exactly the new entries, and the next rebuild reuses holders from it.
            oldContentMap.clear();
            oldContentMap.putAll(contentMaps);
            content.setData(contentMaps);
            // Type 16 marks the common-setting container itself; it is never a key inside its own
            // map.
            contentHolder = new ContentHolder2(AlbumDetailConstants.TAG_COMMON_SETTING, 16, content);
        }
        return contentHolder;
    }

    /**
     * Returns the first source panel whose visibility check passes, in this fixed priority order:
     * episode, course list, source trailer, program, bodan, trailers, related, recommend, suike.
     * Returns null when params is null, when the video is a featured short, or when no check
     * passes.
     */
    public ContentHolder2 createSourceContent(Context context, ContentsCreatorParams params, SourceType sourceType) {
        ContentHolder2 contentHolder = null;
        if (params == null) {
            LogUtils.d("Player/UI/MenuPanelContentsCreator", "createAssociativeContent, params is null.");
        } else {
            IVideo album = params.getVideo();
            if (!DataUtils.isFeaturedShort(album)) {
                if (ContentVisibilityChecker.isEpisodeVisible(album, sourceType, params.getDataModel())) {
                    // Channel 15 (isChannelKids) gets a playlist panel of type 2 instead of the
                    // episode panel of type 1.
                    boolean isChannelKids = album.getChannelId() == 15;
                    LogUtils.d("Player/UI/MenuPanelContentsCreator", "createContents, create episode content.isChannelKids=", Boolean.valueOf(isChannelKids));
                    if (isChannelKids) {
                        LogUtils.d("Player/UI/MenuPanelContentsCreator", "createContents, create episode content. playlist");
                        PlaylistContent panel = new PlaylistContent(context, params.getPanelConfig(), AlbumDetailConstants.TITLE_EPISODE, true, false, false, sourceType);
                        contentHolder = new ContentHolder2(AlbumDetailConstants.TAG_PLAYLIST, 2, panel);
                    } else {
                        LogUtils.d("Player/UI/MenuPanelContentsCreator", "createContents, create episode content.");
                        EpisodeContent episodePanel = new EpisodeContent(context, params.getTabConfig(), AlbumDetailConstants.TITLE_EPISODE);
                        contentHolder = new ContentHolder2(AlbumDetailConstants.TAG_EPISODE, 1, episodePanel);
                    }
                } else if (ContentVisibilityChecker.isCourseListVisible(album)) {
                    LogUtils.d("Player/UI/MenuPanelContentsCreator", "createContents, create courselist content.");
                    CourseListContent panel2 = new CourseListContent(context, AlbumDetailConstants.TITLE_COURSE_LIST, sourceType);
                    contentHolder = new ContentHolder2(AlbumDetailConstants.TAG_COURSE_LIST, 28, panel2);
                } else if (ContentVisibilityChecker.isSourceTrailerVisible(album, sourceType, params.getDataModel())) {
                    LogUtils.d("Player/UI/MenuPanelContentsCreator", "createContents, create SourceTrailer content.");
                    TrailerListContent panel3 = new TrailerListContent(context, AlbumDetailConstants.TITLE_ASSOCIATIVE, sourceType);
                    contentHolder = new ContentHolder2(AlbumDetailConstants.TAG_TRAILER_LIST, 15, panel3);
                } else if (ContentVisibilityChecker.isProgramVisible(album, sourceType)) {
                    // Episode videos keep the episode title; any other program uses the
                    // associative title.
                    String header = DataUtils.isEpisodeVideo(album) ? AlbumDetailConstants.TITLE_EPISODE : AlbumDetailConstants.TITLE_ASSOCIATIVE;
                    LogUtils.d("Player/UI/MenuPanelContentsCreator", "createContents, create program content.");
                    PlaylistContent panel4 = new PlaylistContent(context, params.getPanelConfig(), header, true, false, false, sourceType);
                    contentHolder = new ContentHolder2(AlbumDetailConstants.TAG_PLAYLIST, 2, panel4);
                } else if (ContentVisibilityChecker.isBodanVisible(album, sourceType)) {
                    LogUtils.d("Player/UI/MenuPanelContentsCreator", "createContents, create bodan content.");
                    AlbumDescUtils.handleSourceType(sourceType);
                    PlaylistContent panel5 = new PlaylistContent(context, params.getPanelConfig(), AlbumDetailConstants.TITLE_ASSOCIATIVE, true, false, false, sourceType);
                    contentHolder = new ContentHolder2(AlbumDetailConstants.TAG_ASSOCIATIVE, 7, panel5);
                } else if (ContentVisibilityChecker.isTrailersVisible(album)) {
                    LogUtils.d("Player/UI/MenuPanelContentsCreator", "createContents, create trailers content.");
                    PlaylistContent panel6 = new PlaylistContent(context, params.getPanelConfig(), AlbumDetailConstants.TITLE_ASSOCIATIVE, true, false, false, sourceType);
                    contentHolder = new ContentHolder2(AlbumDetailConstants.TAG_ASSOCIATIVE, 7, panel6);
                } else if (ContentVisibilityChecker.isRelatedVisible(album, params.getDataModel())) {
                    LogUtils.d("Player/UI/MenuPanelContentsCreator", "createContents, create related content.");
                    PlaylistContent panel7 = new PlaylistContent(context, params.getPanelConfig(), AlbumDetailConstants.TITLE_ASSOCIATIVE, true, false, false, sourceType);
                    contentHolder = new ContentHolder2(AlbumDetailConstants.TAG_RELATED, 33, panel7);
                } else if (ContentVisibilityChecker.isRecommendVisible(album, sourceType, params.getDataModel())) {
                    LogUtils.d("Player/UI/MenuPanelContentsCreator", "createContents, create recommend content.");
                    PlaylistContent panel8 = new PlaylistContent(context, params.getPanelConfig(), AlbumDetailConstants.TITLE_ASSOCIATIVE, true, false, false, sourceType);
                    contentHolder = new ContentHolder2(AlbumDetailConstants.TAG_RECOMMEND, 3, panel8);
                } else if (ContentVisibilityChecker.isSuikeVisible(album, sourceType)) {
                    LogUtils.d("Player/UI/MenuPanelContentsCreator", "createContents, create suike content.");
                    PlaylistContent panel9 = new PlaylistContent(context, params.getPanelConfig(), AlbumDetailConstants.TITLE_ASSOCIATIVE, true, false, false, sourceType);
                    contentHolder = new ContentHolder2(AlbumDetailConstants.TAG_ASSOCIATIVE, 7, panel9);
                } else {
                    LogUtils.d("Player/UI/MenuPanelContentsCreator", "createContents, NO associative content created!!!");
                }
            }
        }
        return contentHolder;
    }

    private ContentHolder2 createSettingsContent(Context context, BadgeStyle badgeStyle) {
        return new ContentHolder2(AlbumDetailConstants.TAG_SETTING, 11, new SettingContent(context, badgeStyle, AlbumDetailConstants.TITLE_SETTING));
    }

    private ContentHolder2 createDolbyContent(Context context, BadgeStyle badgeStyle, IVideo video, VideoDataModel dataModel) {
        return new ContentHolder2(AlbumDetailConstants.TAG_DOLBY, 13, new DolbySwitchContent(context, badgeStyle, AlbumDetailConstants.TITLE_DOLBY, video, dataModel));
    }

    private ContentHolder2 createHdmapContent(Context context, BadgeStyle badgeStyle) {
        return new ContentHolder2(AlbumDetailConstants.TAG_STORY_LINE, 29, new StoryLineContent(context, badgeStyle, AlbumDetailConstants.TITLE_STORY_LINE));
    }

    private ContentHolder2 createNextEpisodeContent(Context context, BadgeStyle badgeStyle) {
        return new ContentHolder2(AlbumDetailConstants.TAG_PLAY_NEXT, 25, new PlayNextContentPanel(context, badgeStyle, AlbumDetailConstants.TITLE_PLAY_NEXT));
    }

    private ContentHolder2 createPlaceholderContent(Context context, BadgeStyle badgeStyle) {
        return new ContentHolder2(AlbumDetailConstants.TAG_JUMP_DETAIL, 32, new JumpDetailContent(context, badgeStyle, AlbumDetailConstants.TITLE_JUMP_DETAIL));
    }

    private ContentHolder2 createAiRecogContent(Context context, BadgeStyle badgeStyle) {
        return new ContentHolder2(AlbumDetailConstants.TAG_RECOGNIZE, 23, new RecognizeContent(context, badgeStyle, AlbumDetailConstants.TITLE_RECOGNIZE));
    }

    private ContentHolder2 createRecommendContent(Context context, BadgeStyle badgeStyle) {
        return new ContentHolder2(AlbumDetailConstants.TAG_INTER_RECOM, 30, new InterRecomContent(context, badgeStyle, AlbumDetailConstants.TITLE_INTER_RECOM));
    }

    private ContentHolder2 createPlaylistContent(Context context, PopupFlags params, SourceType sourceType) {
        PlaylistContent panel = new PlaylistContent(context, params, AlbumDetailConstants.TITLE_PANEL_PLAYLIST, true, false, false, sourceType);
        return new ContentHolder2(AlbumDetailConstants.TAG_PANEL_PLAYLIST, 14, panel);
    }

    private ContentHolder2 createSpeedContent(Context context, BadgeStyle badgeStyle) {
        SpeedContent speedContent = new SpeedContent(context, badgeStyle, AlbumDetailConstants.TITLE_SPEED);
        return new ContentHolder2(AlbumDetailConstants.TAG_SPEED, 17, speedContent);
    }

    private ContentHolder2 createExtraContent(Context context, BadgeStyle badgeStyle) {
        SpeedSettingCardContent cardContent = new SpeedSettingCardContent(context, badgeStyle, AlbumDetailConstants.TITLE_SPEED);
        return new ContentHolder2(AlbumDetailConstants.TAG_SPEED_CARD, 21, cardContent);
    }

    private ContentHolder2 createDubContent(Context context, BadgeStyle badgeStyle, BitStream mBitStream) {
        // Label example: a language name followed by the audio-track suffix string from resources,
        // for example "<language>" + definition_postfix_audio_track.
        AudioTrackBtnContent audioTrackBtnContent = new AudioTrackBtnContent(context, badgeStyle, mBitStream.getAudioStream().getLanguageName() + ResourceUtil.getStr(R.string.definition_postfix_audio_track));
        return new ContentHolder2(AlbumDetailConstants.TAG_AUDIO_TRACK_BTN, 26, audioTrackBtnContent);
    }

    private ContentHolder2 createDetailInfoContent(Context context, BadgeStyle badgeStyle) {
        AudioTrackContent content = new AudioTrackContent(context, badgeStyle, AlbumDetailConstants.TITLE_AUDIO_TRACK);
        return new ContentHolder2(AlbumDetailConstants.TAG_AUDIO_TRACK, 27, content);
    }

    private ContentHolder2 createSingleLoopContent(Context context, BadgeStyle badgeStyle, boolean singleMovieLoop) {
        SingleMovieLoopContent content = new SingleMovieLoopContent(context, badgeStyle, AlbumDetailConstants.TITLE_SINGLE_LOOP, singleMovieLoop);
        return new ContentHolder2(AlbumDetailConstants.TAG_SINGLE_LOOP, 19, content);
    }

    private ContentHolder2 createTaggedVideoContent(Context context, BadgeStyle badgeStyle, IVideo video, String tag, SourceType sourceType) {
        MoreContentPanel taggedVideoContent = new MoreContentPanel(context, badgeStyle, tag, video, sourceType);
        return new ContentHolder2(AlbumDetailConstants.TAG_TAGGED_VIDEO, 18, taggedVideoContent);
    }

    private ContentHolder2 createOnlyTaContent(Context context, BadgeStyle badgeStyle, IVideo mCurrentVideo) {
        JustLookContent justLookContent = new JustLookContent(context, badgeStyle, AlbumDetailConstants.TITLE_JUST_LOOK, mCurrentVideo, 0);
        return new ContentHolder2(AlbumDetailConstants.TAG_JUST_LOOK, 20, justLookContent);
    }
}
