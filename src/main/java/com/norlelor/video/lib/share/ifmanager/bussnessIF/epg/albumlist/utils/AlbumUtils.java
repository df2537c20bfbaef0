/*
 * Opens pages by filling an AlbumIntentModel and handing it to AlbumListRouter. Each entry point
 * starts from model(), which sets the page type, channel and source, then adds its own fields and
 * calls open(). The two search pages bypass the model and are opened by ARouter path with string
 * and int extras. Many overloads and aliases just fix defaults before delegating.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.albumlist.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.norlelor.tvapi.tv2.model.Channel;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.constants.IAlbumConfig;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.albumlist.model.AlbumIntentModel;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.albumlist.route.AlbumListRouter;
import com.norlelor.video.lib.share.uikit2.data.data.Model.FilterPingbackModel;

import java.util.List;

/**
 * Opens the album list pages (channels, filters, vip channel, intent and search result lists, the
 * user's records) through AlbumListRouter, the star search page ("/search/stars") and the search
 * page ("/search/main").
 */
public class AlbumUtils {
    /**
     * Passed as the last argument of every startAlbumList call made here.
     */
    private static final int NO_FLAGS = -1;

    /**
     * Sets only the page type, channel and source; every other field keeps its Java default until
     * the caller sets it.
     */
    private static AlbumIntentModel model(String pageType, int channelId, String from) {
        AlbumIntentModel model = new AlbumIntentModel();
        model.pageType = pageType;
        model.channelId = channelId;
        model.from = from;
        return model;
    }

    /**
     * The channel id goes both inside the model and as a separate argument.
     */
    private static void open(Context context, AlbumIntentModel model) {
        AlbumListRouter.startAlbumList(context, model, model.channelId, NO_FLAGS);
    }

    // -- channel pages

    public static void startChannelPage(Context context, int channelId, String name, String from, boolean isBack) {
        // Defaults to fromTab false and no pingback model.
        startChannelPage(context, channelId, name, from, isBack, false, null);
    }

    public static void startChannelPage(Context context, int channelId, String name, String from, boolean isBack,
                                        boolean fromTab, FilterPingbackModel pingbackModel) {
        // Always the left-hand channel page type; isBack comes from the caller.
        AlbumIntentModel model = model(IAlbumConfig.UNIQUE_CHANNEL_LEFT, channelId, from);
        model.channelName = name;
        model.isBack = isBack;
        model.fromTab = fromTab;
        model.pingbackModel = pingbackModel;
        open(context, model);
    }

    /**
     * A null channel opens nothing.
     */
    public static void startChannelPage(Context context, Channel channel, String from, FilterPingbackModel pingbackModel) {
        if (channel != null) {
            // The string id goes through StringUtils.parse with 0 as the other argument. isBack is
            // fixed to true and fromTab to false.
            startChannelPage(context, StringUtils.parse(channel.id, 0), channel.name, from, true, false, pingbackModel);
        }
    }

    /** The channel page opened on a tag. */
    public static void startChannelPage(Context context, String tagId, int channelId, String from, FilterPingbackModel pingbackModel) {
        // The tag page always sets isBack to true.
        AlbumIntentModel model = model(IAlbumConfig.UNIQUE_CHANNEL_GRIDVIEW_FILTER, channelId, from);
        model.tagId = tagId;
        model.isBack = true;
        model.pingbackModel = pingbackModel;
        open(context, model);
    }

    /** A channel page of several tags, with its poster. */
    public static void startChannelMultiDataPage(Context context, String[] threeCateds, int channelId, String from,
                                                 String posterPath, FilterPingbackModel pingbackModel) {
        // threeCateds is stored as given, with no check on its length.
        AlbumIntentModel model = model(IAlbumConfig.UNIQUE_CHANNEL_RECOMMEND2, channelId, from);
        model.threeCateds = threeCateds;
        model.posterPath = posterPath;
        model.pingbackModel = pingbackModel;
        open(context, model);
    }

    /** The vip channel. */
    public static void startChannelVipPage(Context context) {
        // Uses the fixed VIP source and buy-source values, with no pingback model.
        startChannelNewVipPage(context, IAlbumConfig.FROM_VIP, IAlbumConfig.BUY_SOURCE_VIP_BTN, null);
    }

    public static void startChannelNewVipPage(Context context, String from, String buySource, FilterPingbackModel pingbackModel) {
        // Uses channel 0; the VIP page is picked by page type, not by id.
        AlbumIntentModel model = model(IAlbumConfig.UNIQUE_CHANNEL_RECOMMEND1, 0, from);
        model.buySource = buySource;
        model.pingbackModel = pingbackModel;
        open(context, model);
    }

    /** The vip channel as an open-api call opens it; flag picks its tab. */
    public static void startChannelNewVipPageOpenApi(Context context, int flag) {
        // The same constant fills both from and buySource.
        AlbumIntentModel model = model(IAlbumConfig.UNIQUE_CHANNEL_RECOMMEND1, 0, IAlbumConfig.BUY_SOURCE_OPEN_API);
        model.buySource = IAlbumConfig.BUY_SOURCE_OPEN_API;
        model.flag = flag;
        open(context, model);
    }

    /** The list of an intent (semantic) search. */
    public static void startIntentPage(Context context, String mode, List<EPGData.TermQuery> termQuery,
                                       List<EPGData.GraphCategories> graphCategories) {
        // Uses channel 0 and the search source; the lists are stored as references.
        AlbumIntentModel model = model(IAlbumConfig.UNIQUE_INTENT_DETAIL_CARD, 0, IAlbumConfig.FROM_SEARCH);
        model.mode = mode;
        model.termQuery = termQuery;
        model.graphCategories = graphCategories;
        open(context, model);
    }

    /** The list of a search result in a channel (e.g. a person's works). */
    public static void startSearchResultPageForResult(Context context, int channelId, String keyword, int clickType,
                                                      String qpId, int flag, String channelName) {
        // The flag and the click type are copied from the caller unchanged.
        AlbumIntentModel model = model(IAlbumConfig.UNIQUE_CHANNEL_SEARCH_RESULT_CARD, channelId, IAlbumConfig.FROM_SEARCH);
        model.keyword = keyword;
        model.clickType = clickType;
        model.qpId = qpId;
        model.flag = flag;
        model.channelName = channelName;
        open(context, model);
    }

    // -- search

    /** The search page, searching the keyword at once; a scope makes it the open-api search. */
    public static void startSearchResultPage(Context context, int channelId, String keyword, int from, String scope,
                                             String channelName) {
        // An empty or null scope is sent as a null extra. For example, scope "" gives a null
        // openapi_scope, and scope "x" sends "x".
        ARouter.getInstance().build("/search/main")
                .withString("keyword", keyword)
                .withInt("from", from)
                .withString("openapi_scope", TextUtils.isEmpty(scope) ? null : scope)
                .navigation(context);
    }

    /** The page of the stars of that name. */
    public static void startSearchPeoplePage(Context context, String name, String qpId, String from) {
        // Carries the name as the keyword extra, plus qpId and from.
        ARouter.getInstance().build("/search/stars")
                .withString("keyword", name)
                .withString("qpId", qpId)
                .withString("from", from)
                .navigation(context);
    }

    // -- the user's records

    private static void startRecordPage(Context context, String pageType, int flag) {
        // All record pages use channel 0 and the history source; only the page type and the flag
        // differ.
        AlbumIntentModel model = model(pageType, 0, IAlbumConfig.FROM_HISTORY);
        model.flag = flag;
        open(context, model);
    }

    public static void startFootPlayhistoryPage(Context context) {
        // A flag of 0 opens the normal play history.
        startFootPlayhistoryPage(context, 0);
    }

    public static void startFootPlayhistoryPage(Context context, int flag) {
        startRecordPage(context, IAlbumConfig.UNIQUE_FOOT_PLAYHISTORY, flag);
    }

    /**
     * An alias that opens the play history with flag 0.
     */
    public static void startPlayhistoryActivity(Context context) {
        startFootPlayhistoryPage(context);
    }

    public static void startPlaybackHitoryActivity(Context context) {
        // A different page type from the play history, with flag 0.
        startRecordPage(context, IAlbumConfig.UNIQUE_FOOT_PLAYBACKHISTORY, 0);
    }

    /** The play history of the kids' mode. */
    public static void startFootPlayHistoryForKidsPage(Context context) {
        // The same page type as the play history, with flag 1 instead of 0.
        startRecordPage(context, IAlbumConfig.UNIQUE_FOOT_PLAYHISTORY, 1);
    }

    public static void startFootFavouritePage(Context context) {
        startRecordPage(context, IAlbumConfig.UNIQUE_FOOT_FAVOURITE, 0);
    }

    public static void startFavouriteActivity(Context context) {
        // An alias of startFootFavouritePage.
        startFootFavouritePage(context);
    }

    public static void startFootSubscribePage(Context context) {
        startRecordPage(context, IAlbumConfig.UNIQUE_FOOT_SUBSCRIBLE, 0);
    }

    public static void startFootFollowPage(Context context) {
        startRecordPage(context, IAlbumConfig.UNIQUE_FOOT_FOLLOW, 0);
    }
}
