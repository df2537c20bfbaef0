package com.norlelor.video.app.aiwatch.player.utils;

import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.IPlayerProvider;
import com.norlelor.video.lib.share.sdk.player.data.aiwatch.IAIWatchVideo;
import com.norlelor.video.player.feature.pingback.PingbackManagerImpl;
import com.norlelor.video.player.feature.pingback.PingbackParams;
import com.norlelor.video.player.feature.pingback.PingbackSpec;
import com.norlelor.video.share.player.module.aiwatch.ABTestMode;

import java.util.List;

/**
 * Static senders for the AI-watch pingbacks. Each one fetches a spec from PingbackManagerImpl by
 * its numeric type, fills the alias slots and posts it at once; nothing is queued or kept here.
 * Every sender except sendShowDurationPingback also attaches the uniplayer SDK info as the E slot.
 */
public class AIWatchPingbackUtils {
    /**
     * Maps the jump type to the block value "jumprelation" or "jumpfather". Both enum constants
     * are handled, so a non-null argument never leaves type empty; a null argument throws
     * NullPointerException from the switch.
     */
    public static void sendJumpPingback(String pageType, AIWatchJumpType aiWatchJumpType, String c1, String qpid, String cardId1, String cardId) {
        String type = "";
        switch (aiWatchJumpType) {
            case JUMP_RELATION:
                type = "jumprelation";
                break;
            case JUMP_FATHER:
                type = "jumpfather";
                break;
        }
        // Slots follow the layout of pingback 81, not the parameter names: pageType goes into the
        // session id slot, and cardId and cardId1 fill the two card id slots. Qtcurl always
        // carries the preset item, never a caller value.
        PingbackManagerImpl.getInstance().getPingback(81)
                .addItem(PingbackParams.AliasGroupC.QtcurlAlias.PRESET_ITEM)
                .addItem(PingbackParams.AliasGroupC.BlockAlias.create(type))
                .addItem(PingbackParams.AliasGroupC.C1Alias.create(c1))
                .addItem(PingbackParams.AliasGroupC.QpidAlias.create(qpid))
                .addItem(PingbackParams.AliasGroupC.EAlias.create(getUniplayerSdkInfo()))
                .addItem(PingbackParams.AliasGroupC.SessionIdAlias.create(pageType))
                .addItem(PingbackParams.AliasGroupC.CardIdAlias.create(cardId))
                .addItem(PingbackParams.AliasGroupC.CardId1Alias.create(cardId1))
                .post();
    }

    /**
     * Pingback 79 for the AI play panel, with Qtcurl fixed to "aiplay_panel". ruleId lands in the
     * NowC1 slot, recommendId in session id and rpage in CardId1, so callers must pass them in
     * this order.
     */
    public static void sendAIPlayPanelPingback(String pageType, String ruleId, String recommendId, String rpage, String cardId) {
        PingbackManagerImpl.getInstance().getPingback(79)
                .addItem(PingbackParams.AliasGroupC.QtcurlAlias.create("aiplay_panel"))
                .addItem(PingbackParams.AliasGroupC.EAlias.create(getUniplayerSdkInfo()))
                .addItem(PingbackParams.AliasGroupC.BlockAlias.create(pageType))
                .addItem(PingbackParams.AliasGroupC.NowC1Alias.create(ruleId))
                .addItem(PingbackParams.AliasGroupC.SessionIdAlias.create(recommendId))
                .addItem(PingbackParams.AliasGroupC.CardIdAlias.create(cardId))
                .addItem(PingbackParams.AliasGroupC.CardId1Alias.create(rpage))
                .post();
    }

    /**
     * Pingback 80 uses the group D aliases for the play fields, but E, CardId and CardId1 come
     * from group C. All PingbackData fields start as "", so anything the caller leaves unset is
     * still sent, as an empty value.
     */
    public static void sendAIPlayerPingback(PingbackData data) {
        PingbackSpec spec = PingbackManagerImpl.getInstance().getPingback(80)
                                        .addItem(PingbackParams.AliasGroupD.RParamAlias.create(data.pageType))
                                        .addItem(PingbackParams.AliasGroupD.C1Alias.create(data.sourceName))
                                        .addItem(PingbackParams.AliasGroupC.EAlias.create(getUniplayerSdkInfo()))
                                        .addItem(PingbackParams.AliasGroupD.BlockAlias.create(data.tvId))
                                        .addItem(PingbackParams.AliasGroupD.RseatAlias.create(data.albumId))
                                        .addItem(PingbackParams.AliasGroupD.NowC1Alias.create(data.title))
                                        .addItem(PingbackParams.AliasGroupD.PtAlias.create(data.rank))
                                        .addItem(PingbackParams.AliasGroupD.AllTimeAlias.create(data.videoType))
                                        .addItem(PingbackParams.AliasGroupD.AreaAlias.create(data.albumTitle))
                                        .addItem(PingbackParams.AliasGroupD.EventIdAlias.create(data.duration))
                                        .addItem(PingbackParams.AliasGroupD.BucketAlias.create(data.playTime))
                                        .addItem(PingbackParams.AliasGroupD.SessionIdAlias.create(data.source))
                                        .addItem(PingbackParams.AliasGroupD.RpageAlias.create("aiplay_panel"));
        // Rule id and recommend id are optional: when empty, the CardId or CardId1 item is left
        // out entirely rather than sent blank.
        if (!StringUtils.isEmpty(data.ruleId)) {
            spec.addItem(PingbackParams.AliasGroupC.CardIdAlias.create(data.ruleId));
        }
        if (!StringUtils.isEmpty(data.recommendId)) {
            spec.addItem(PingbackParams.AliasGroupC.CardId1Alias.create(data.recommendId));
        }
        // Post only after the optional items are added, or they would be missing from this
        // pingback.
        spec.post();
    }

    /**
     * Pingback 83 for the AI channel, with Qtcurl fixed to "aichannel". ruleId goes to C1,
     * recommendId to Qpid and rpage to session id.
     */
    public static void sendChannelPingback(String pageType, String ruleId, String recommendId, String rpage) {
        PingbackManagerImpl.getInstance().getPingback(83)
                .addItem(PingbackParams.AliasGroupC.QtcurlAlias.create("aichannel"))
                .addItem(PingbackParams.AliasGroupC.EAlias.create(getUniplayerSdkInfo()))
                .addItem(PingbackParams.AliasGroupC.BlockAlias.create(pageType))
                .addItem(PingbackParams.AliasGroupC.C1Alias.create(ruleId))
                .addItem(PingbackParams.AliasGroupC.QpidAlias.create(recommendId))
                .addItem(PingbackParams.AliasGroupC.SessionIdAlias.create(rpage))
                .post();
    }

    /**
     * Overwrites any page name already on the builder. It is "tab_AI随心看" only in AB test mode B
     * when the current page is not the video detail page, and "aichannel" in every other case,
     * including a null mode. Then it sends the click pingback (84) or the show pingback (85).
     */
    public static void reportChannelTab(DetailPingbackBuilder builder, ABTestMode mode, boolean isCurrentIsVideoDetail, boolean isClick) {
        builder.setPageName(mode == ABTestMode.B && !isCurrentIsVideoDetail ? "tab_AI随心看" : "aichannel");
        if (isClick) {
            sendChannelClickPingback(builder);
        } else {
            sendChannelShowPingback(builder);
        }
    }

    /**
     * Click pingback 84. Qpid and CardPostList are always sent empty. The builder's page title,
     * source url and rule id are not sent; the show pingback 85 carries those three.
     */
    private static void sendChannelClickPingback(DetailPingbackBuilder builder) {
        PingbackManagerImpl.getInstance().getPingback(84)
                .addItem(PingbackParams.AliasGroupC.EAlias.create(getUniplayerSdkInfo()))
                .addItem(PingbackParams.AliasGroupC.QtcurlAlias.create(builder.getPageName()))
                .addItem(PingbackParams.AliasGroupC.BlockAlias.create(builder.getPageId()))
                .addItem(PingbackParams.AliasGroupC.C1Alias.create(builder.getPageSource()))
                .addItem(PingbackParams.AliasGroupC.QpidAlias.create(""))
                .addItem(PingbackParams.AliasGroupC.SessionIdAlias.create(builder.getPlayTitle()))
                .addItem(PingbackParams.AliasGroupC.CardRankAlias.create(builder.getChannelName()))
                .addItem(PingbackParams.AliasGroupC.CardIdAlias.create(builder.getPageType()))
                .addItem(PingbackParams.AliasGroupC.CardRank1Alias.create(builder.getReferrer()))
                .addItem(PingbackParams.AliasGroupC.CardId1Alias.create(builder.getSortOrder()))
                .addItem(PingbackParams.AliasGroupC.CardPostListAlias.create(""))
                .addItem(PingbackParams.AliasGroupC.ShowListAlias.create(builder.getExtraInfo()))
                .addItem(PingbackParams.AliasGroupC.AreaAlias.create(builder.getAlbumId()))
                .addItem(PingbackParams.AliasGroupC.BucketAlias.create(builder.getAlbumName()))
                .addItem(PingbackParams.AliasGroupC.EventIdAlias.create(builder.getTvId()))
                .post();
    }

    /**
     * Show pingback 85. Same slot layout as click pingback 84, except that Qpid holds the page
     * title, CardPostList the source url and RParam the rule id.
     */
    private static void sendChannelShowPingback(DetailPingbackBuilder builder) {
        PingbackManagerImpl.getInstance().getPingback(85)
                .addItem(PingbackParams.AliasGroupC.EAlias.create(getUniplayerSdkInfo()))
                .addItem(PingbackParams.AliasGroupC.QtcurlAlias.create(builder.getPageName()))
                .addItem(PingbackParams.AliasGroupC.BlockAlias.create(builder.getPageId()))
                .addItem(PingbackParams.AliasGroupC.C1Alias.create(builder.getPageSource()))
                .addItem(PingbackParams.AliasGroupC.QpidAlias.create(builder.getPageTitle()))
                .addItem(PingbackParams.AliasGroupC.SessionIdAlias.create(builder.getPlayTitle()))
                .addItem(PingbackParams.AliasGroupC.CardRankAlias.create(builder.getChannelName()))
                .addItem(PingbackParams.AliasGroupC.CardIdAlias.create(builder.getPageType()))
                .addItem(PingbackParams.AliasGroupC.CardRank1Alias.create(builder.getReferrer()))
                .addItem(PingbackParams.AliasGroupC.CardId1Alias.create(builder.getSortOrder()))
                .addItem(PingbackParams.AliasGroupC.RParamAlias.create(builder.getRuleId()))
                .addItem(PingbackParams.AliasGroupC.CardPostListAlias.create(builder.getSourceUrl()))
                .addItem(PingbackParams.AliasGroupC.ShowListAlias.create(builder.getExtraInfo()))
                .addItem(PingbackParams.AliasGroupC.AreaAlias.create(builder.getAlbumId()))
                .addItem(PingbackParams.AliasGroupC.BucketAlias.create(builder.getAlbumName()))
                .addItem(PingbackParams.AliasGroupC.EventIdAlias.create(builder.getTvId()))
                .post();
    }

    /**
     * Same page-name rule as reportChannelTab, written to the tab name: "tab_AI随心看" only for mode
     * B outside the video detail page. Click goes to pingback 86, show to 87.
     */
    public static void reportTabChannel(TabPingbackBuilder builder, ABTestMode mode, boolean isCurrentIsVideoDetail, boolean isClick) {
        builder.setTabName(mode == ABTestMode.B && !isCurrentIsVideoDetail ? "tab_AI随心看" : "aichannel");
        if (isClick) {
            sendTabClickPingback(builder);
        } else {
            sendTabShowPingback(builder);
        }
    }

    /**
     * Returns "" when no player provider is available, so the E slot then carries an empty value
     * instead of a null.
     */
    private static String getUniplayerSdkInfo() {
        IPlayerProvider playerProvider = GetInterfaceTools.getPlayerProvider();
        return playerProvider != null ? playerProvider.getUniplayerSdkHelper().getName() : "";
    }

    /**
     * Tab click pingback 86 uses the group D aliases, except E from group C. Tab name, id, type,
     * source and page name all come from the builder. Extra info and rule id are not part of
     * TabPingbackBuilder and are not sent.
     */
    private static void sendTabClickPingback(TabPingbackBuilder builder) {
        PingbackManagerImpl.getInstance().getPingback(86)
                .addItem(PingbackParams.AliasGroupD.RpageAlias.create(builder.getTabName()))
                .addItem(PingbackParams.AliasGroupD.BlockAlias.create(builder.getTabId()))
                .addItem(PingbackParams.AliasGroupD.RseatAlias.create(builder.getTabType()))
                .addItem(PingbackParams.AliasGroupD.C1Alias.create(builder.getTabSource()))
                .addItem(PingbackParams.AliasGroupD.RParamAlias.create(builder.getTabPageName()))
                .addItem(PingbackParams.AliasGroupC.EAlias.create(getUniplayerSdkInfo()))
                .addItem(PingbackParams.AliasGroupD.SessionIdAlias.create(builder.getPlayTitle()))
                .addItem(PingbackParams.AliasGroupD.CardRankAlias.create(builder.getChannelName()))
                .addItem(PingbackParams.AliasGroupD.CardIdAlias.create(builder.getPageType()))
                .addItem(PingbackParams.AliasGroupD.CardRank1Alias.create(builder.getReferrer()))
                .addItem(PingbackParams.AliasGroupD.CardId1Alias.create(builder.getSortOrder()))
                .addItem(PingbackParams.AliasGroupD.CardPostListAlias.create(builder.getSourceUrl()))
                .addItem(PingbackParams.AliasGroupD.AreaAlias.create(builder.getAlbumId()))
                .addItem(PingbackParams.AliasGroupD.EventIdAlias.create(builder.getTvId()))
                .addItem(PingbackParams.AliasGroupD.BucketAlias.create(builder.getAlbumName()))
                .post();
    }

    /**
     * Tab show pingback 87 ignores the builder's tab name, id and type: rpage is fixed to
     * "tab_AI随心看", block to "player" and rseat to the default item. Referrer and sort order are
     * not sent on show, unlike click pingback 86.
     */
    private static void sendTabShowPingback(TabPingbackBuilder builder) {
        PingbackManagerImpl.getInstance().getPingback(87)
                .addItem(PingbackParams.AliasGroupD.RpageAlias.create("tab_AI随心看"))
                .addItem(PingbackParams.AliasGroupD.BlockAlias.create("player"))
                .addItem(PingbackParams.AliasGroupD.RseatAlias.DEFAULT_ITEM)
                .addItem(PingbackParams.AliasGroupD.C1Alias.create(builder.getTabSource()))
                .addItem(PingbackParams.AliasGroupD.RParamAlias.create(builder.getTabPageName()))
                .addItem(PingbackParams.AliasGroupC.EAlias.create(getUniplayerSdkInfo()))
                .addItem(PingbackParams.AliasGroupD.SessionIdAlias.create(builder.getPlayTitle()))
                .addItem(PingbackParams.AliasGroupD.CardRankAlias.create(builder.getChannelName()))
                .addItem(PingbackParams.AliasGroupD.CardIdAlias.create(builder.getPageType()))
                .addItem(PingbackParams.AliasGroupD.CardPostListAlias.create(builder.getSourceUrl()))
                .addItem(PingbackParams.AliasGroupD.AreaAlias.create(builder.getAlbumId()))
                .addItem(PingbackParams.AliasGroupD.EventIdAlias.create(builder.getTvId()))
                .addItem(PingbackParams.AliasGroupD.BucketAlias.create(builder.getAlbumName()))
                .post();
    }

    /**
     * Pingback 91 sends only the duration, as its decimal text, with Qtcurl and block both fixed
     * to "tab_AI随心看". For example, a duration of 12345 is sent as "12345".
     */
    public static void sendShowDurationPingback(long duration) {
        PingbackManagerImpl.getInstance().getPingback(91)
                .addItem(PingbackParams.AliasGroupC.QtcurlAlias.create("tab_AI随心看"))
                .addItem(PingbackParams.AliasGroupC.BlockAlias.create("tab_AI随心看"))
                .addItem(PingbackParams.AliasGroupC.TdAlias2.create(String.valueOf(duration)))
                .post();
    }

    /**
     * Joins the videos' tv ids, each preceded by a comma, so the result starts with a comma: ids
     * "11" and "22" give ",11,22". An empty list returns "" after an error log. A null tv id is
     * appended as the text "null".
     */
    public static String buildShowListString(List<IAIWatchVideo> videos) {
        if (ListUtils.isEmpty(videos)) {
            LogUtils.e("AIWatchPingbackUtils", "getAIWatchChannelItemShowListStr videos is empty");
            return "";
        }
        LogUtils.d("AIWatchPingbackUtils", "getAIWatchChannelItemShowListStr show_list= size:", Integer.valueOf(videos.size()));
        StringBuilder showList = new StringBuilder();
        for (IAIWatchVideo video : videos) {
            showList.append(",").append(video.getTvId());
        }
        return showList.toString();
    }

    public enum AIWatchJumpType {
        JUMP_FATHER,
        JUMP_RELATION
    }

    /**
     * Plain public holder for sendAIPlayerPingback. Every field defaults to "", so unset values
     * are sent empty. ruleId and recommendId are the only ones skipped when empty.
     */
    public static class PingbackData {
        public String tvId = "";
        public String albumId = "";
        public String albumTitle = "";
        public String duration = "";
        public String playTime = "";
        public String sourceName = "";
        public String rank = "";
        public String videoType = "";
        public String recommendId = "";
        public String ruleId = "";
        public String title = "";
        public String pageType = "";
        public String source = "";
    }

    /**
     * Fields shared by TabPingbackBuilder and DetailPingbackBuilder. Each builder creates and owns
     * its own instance, so two builders never share values. All fields default to "", and setters
     * store whatever they get, null included.
     */
    public static class PingbackFields {
        private String albumId = "";
        private String albumName = "";
        private String playTitle = "";
        private String channelName = "";
        private String pageType = "";
        private String referrer = "";
        private String sortOrder = "";
        private String extraInfo = "";
        private String tvId = "";
        private String sourceUrl = "";
        private String ruleId = "";

        public String getAlbumId() {
            return albumId;
        }

        public void setAlbumId(String albumId) {
            this.albumId = albumId;
        }

        public String getAlbumName() {
            return albumName;
        }

        public void setAlbumName(String albumName) {
            this.albumName = albumName;
        }

        public String getPlayTitle() {
            return playTitle;
        }

        public void setPlayTitle(String playTitle) {
            this.playTitle = playTitle;
        }

        public String getChannelName() {
            return channelName;
        }

        public void setChannelName(String channelName) {
            this.channelName = channelName;
        }

        public String getPageType() {
            return pageType;
        }

        public void setPageType(String pageType) {
            this.pageType = pageType;
        }

        public String getReferrer() {
            return referrer;
        }

        public void setReferrer(String referrer) {
            this.referrer = referrer;
        }

        public String getSortOrder() {
            return sortOrder;
        }

        public void setSortOrder(String sortOrder) {
            this.sortOrder = sortOrder;
        }

        public String getExtraInfo() {
            return extraInfo;
        }

        public void setExtraInfo(String extraInfo) {
            this.extraInfo = extraInfo;
        }

        public String getTvId() {
            return tvId;
        }

        public void setTvId(String tvId) {
            this.tvId = tvId;
        }

        public String getSourceUrl() {
            return sourceUrl;
        }

        public void setSourceUrl(String sourceUrl) {
            this.sourceUrl = sourceUrl;
        }

        public String getRuleId() {
            return ruleId;
        }

        public void setRuleId(String ruleId) {
            this.ruleId = ruleId;
        }
    }

    /**
     * Chained builder for tab pingbacks 86 and 87. Tab-specific values are held directly; shared
     * values go to its own PingbackFields. Extra info and rule id have no setter here.
     * reportTabChannel overwrites the tab name before sending.
     */
    public static class TabPingbackBuilder {
        private String tabName = "";
        private String tabId = "";
        private String tabType = "";
        private String tabSource = "";
        private String tabPageName = "";
        private PingbackFields pingbackFields = new PingbackFields();

        public TabPingbackBuilder setTabName(String tabName) {
            this.tabName = tabName;
            return this;
        }

        public TabPingbackBuilder setTabId(String tabId) {
            this.tabId = tabId;
            return this;
        }

        public TabPingbackBuilder setTabType(String tabType) {
            this.tabType = tabType;
            return this;
        }

        public TabPingbackBuilder setTabSource(String tabSource) {
            this.tabSource = tabSource;
            return this;
        }

        public TabPingbackBuilder setTabPageName(String tabPageName) {
            this.tabPageName = tabPageName;
            return this;
        }

        public TabPingbackBuilder setPlayTitle(String playTitle) {
            pingbackFields.setPlayTitle(playTitle);
            return this;
        }

        public TabPingbackBuilder setChannelName(String channelName) {
            pingbackFields.setChannelName(channelName);
            return this;
        }

        public TabPingbackBuilder setPageType(String pageType) {
            pingbackFields.setPageType(pageType);
            return this;
        }

        public TabPingbackBuilder setReferrer(String referrer) {
            pingbackFields.setReferrer(referrer);
            return this;
        }

        public TabPingbackBuilder setSortOrder(String sortOrder) {
            pingbackFields.setSortOrder(sortOrder);
            return this;
        }

        public TabPingbackBuilder setSourceUrl(String sourceUrl) {
            pingbackFields.setSourceUrl(sourceUrl);
            return this;
        }

        public TabPingbackBuilder setAlbumId(String albumId) {
            pingbackFields.setAlbumId(albumId);
            return this;
        }

        public TabPingbackBuilder setAlbumName(String albumName) {
            pingbackFields.setAlbumName(albumName);
            return this;
        }

        public TabPingbackBuilder setTvId(String tvId) {
            pingbackFields.setTvId(tvId);
            return this;
        }

        public String getTabName() {
            return tabName;
        }

        public String getTabId() {
            return tabId;
        }

        public String getTabType() {
            return tabType;
        }

        public String getTabSource() {
            return tabSource;
        }

        public String getTabPageName() {
            return tabPageName;
        }

        public String getPlayTitle() {
            return pingbackFields.getPlayTitle();
        }

        public String getChannelName() {
            return pingbackFields.getChannelName();
        }

        public String getPageType() {
            return pingbackFields.getPageType();
        }

        public String getReferrer() {
            return pingbackFields.getReferrer();
        }

        public String getSortOrder() {
            return pingbackFields.getSortOrder();
        }

        public String getSourceUrl() {
            return pingbackFields.getSourceUrl();
        }

        public String getAlbumId() {
            return pingbackFields.getAlbumId();
        }

        public String getAlbumName() {
            return pingbackFields.getAlbumName();
        }

        public String getTvId() {
            return pingbackFields.getTvId();
        }
    }

    /**
     * Chained builder for channel pingbacks 84 and 85. reportChannelTab overwrites the page name
     * before sending, so a page name set here does not reach the pingback through that path.
     */
    public static class DetailPingbackBuilder {
        private String pageName = "";
        private String pageId = "";
        private String pageSource = "";
        private String pageTitle = "";
        private PingbackFields pingbackFields = new PingbackFields();

        public DetailPingbackBuilder setPageName(String pageName) {
            this.pageName = pageName;
            return this;
        }

        public DetailPingbackBuilder setPageId(String pageId) {
            this.pageId = pageId;
            return this;
        }

        public DetailPingbackBuilder setPageSource(String pageSource) {
            this.pageSource = pageSource;
            return this;
        }

        public DetailPingbackBuilder setPageTitle(String pageTitle) {
            this.pageTitle = pageTitle;
            return this;
        }

        public DetailPingbackBuilder setPlayTitle(String playTitle) {
            pingbackFields.setPlayTitle(playTitle);
            return this;
        }

        public DetailPingbackBuilder setChannelName(String channelName) {
            pingbackFields.setChannelName(channelName);
            return this;
        }

        public DetailPingbackBuilder setPageType(String pageType) {
            pingbackFields.setPageType(pageType);
            return this;
        }

        public DetailPingbackBuilder setReferrer(String referrer) {
            pingbackFields.setReferrer(referrer);
            return this;
        }

        public DetailPingbackBuilder setSortOrder(String sortOrder) {
            pingbackFields.setSortOrder(sortOrder);
            return this;
        }

        public DetailPingbackBuilder setSourceUrl(String sourceUrl) {
            pingbackFields.setSourceUrl(sourceUrl);
            return this;
        }

        public DetailPingbackBuilder setAlbumId(String albumId) {
            pingbackFields.setAlbumId(albumId);
            return this;
        }

        public DetailPingbackBuilder setAlbumName(String albumName) {
            pingbackFields.setAlbumName(albumName);
            return this;
        }

        public DetailPingbackBuilder setTvId(String tvId) {
            pingbackFields.setTvId(tvId);
            return this;
        }

        public DetailPingbackBuilder setExtraInfo(String extraInfo) {
            pingbackFields.setExtraInfo(extraInfo);
            return this;
        }

        public DetailPingbackBuilder setRuleId(String ruleId) {
            pingbackFields.setRuleId(ruleId);
            return this;
        }

        public String getPageName() {
            return pageName;
        }

        public String getPageId() {
            return pageId;
        }

        public String getPageSource() {
            return pageSource;
        }

        public String getPageTitle() {
            return pageTitle;
        }

        public String getPlayTitle() {
            return pingbackFields.getPlayTitle();
        }

        public String getChannelName() {
            return pingbackFields.getChannelName();
        }

        public String getPageType() {
            return pingbackFields.getPageType();
        }

        public String getReferrer() {
            return pingbackFields.getReferrer();
        }

        public String getSortOrder() {
            return pingbackFields.getSortOrder();
        }

        public String getSourceUrl() {
            return pingbackFields.getSourceUrl();
        }

        public String getAlbumId() {
            return pingbackFields.getAlbumId();
        }

        public String getAlbumName() {
            return pingbackFields.getAlbumName();
        }

        public String getTvId() {
            return pingbackFields.getTvId();
        }

        public String getExtraInfo() {
            return pingbackFields.getExtraInfo();
        }

        public String getRuleId() {
            return pingbackFields.getRuleId();
        }
    }
}
