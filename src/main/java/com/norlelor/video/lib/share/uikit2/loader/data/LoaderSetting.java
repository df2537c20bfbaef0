package com.norlelor.video.lib.share.uikit2.loader.data;

import com.alibaba.fastjson.JSONObject;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;

import java.util.Map;

/**
 * Mutable request settings for a loader. Most setters return this so calls can be chained; the
 * setters for sort order, custom header, tag, cookie, language, region and open-detail-page return
 * void and end a chain.
 */
public class LoaderSetting
{
    private boolean homeEnabled;

    private boolean homeLaunch;

    private boolean fromCache;

    private boolean cacheEnabled;

    private boolean smallWindow;

    private boolean needVip;

    private boolean vipOnly;

    private boolean showMore;

    private boolean autoPlay;

    private boolean autoContinue;

    private boolean supportFloatWindow;

    private boolean hasDetail;

    private boolean showHistory;

    private boolean firstPage;

    private boolean showLoading;

    private boolean openDetailPage;

    private int pageSize;

    private String tvId;

    private String albumId;

    private long timestamp;

    private int retryCount;

    private boolean autoRetry;

    private int channelId;

    private int cardType;

    private String pageType;

    private int priority;

    private String pageId;

    private String pageKey;

    private String sourceId;

    private String cardId;

    private String recBeeVideoId;

    private String episodeVideoId;

    private String recZebraVideoId;

    private String platform;

    private String collectionQipuId;

    private String channelName;

    private String pageParams;

    private String requestTag;

    private String sessionId;

    private String sortOrder;

    private String cookie;

    private String language;

    private String region;

    private String extraInfo;

    private String customHeader;

    private String tag;

    private Map<String, String> extraParams;

    /**
     * Every string field except tvId, albumId and pageType starts as "", so those getters return
     * null only if a caller sets null. Retry is on by default with 3 attempts, and priority starts
     * at -1.
     */
    public LoaderSetting()
    {
        autoRetry = true;
        supportFloatWindow = false;
        openDetailPage = false;
        retryCount = 3;
        pageId = "";
        pageKey = "";
        sourceId = "";
        cardId = "";
        recBeeVideoId = "";
        episodeVideoId = "";
        recZebraVideoId = "";
        platform = "TV_IQIYI";
        title = "";
        subtitle = "";
        collectionQipuId = "";
        channelName = "";
        pageParams = "";
        requestTag = "";
        sessionId = "";
        sortOrder = "";
        language = "";
        region = "";
        cookie = "";
        extraInfo = "";
        priority = -1;
        customHeader = "";
        tag = "";
    }

    public boolean isHomeLaunch()
    {
        return homeLaunch;
    }

    public LoaderSetting setHomeLaunch(boolean homeLaunch)
    {
        this.homeLaunch = homeLaunch;
        return this;
    }

    public boolean isFromCache()
    {
        return fromCache;
    }

    public LoaderSetting setFromCache(boolean fromCache)
    {
        this.fromCache = fromCache;
        return this;
    }

    public boolean isSmallWindow()
    {
        return smallWindow;
    }

    public LoaderSetting setSmallWindow(boolean smallWindow)
    {
        this.smallWindow = smallWindow;
        return this;
    }

    public boolean isNeedVip()
    {
        return needVip;
    }

    public LoaderSetting setNeedVip(boolean needVip)
    {
        this.needVip = needVip;
        return this;
    }

    public boolean isShowMore()
    {
        return showMore;
    }

    public LoaderSetting setShowMore(boolean showMore)
    {
        this.showMore = showMore;
        return this;
    }

    public boolean isAutoPlay()
    {
        return autoPlay;
    }

    public LoaderSetting setAutoPlay(boolean autoPlay)
    {
        this.autoPlay = autoPlay;
        return this;
    }

    public LoaderSetting setSupportFloatWindow(boolean supportFloatWindow)
    {
        this.supportFloatWindow = supportFloatWindow;
        return this;
    }

    public boolean isSupportFloatWindow()
    {
        return this.supportFloatWindow;
    }

    public String getAlbumId()
    {
        return albumId;
    }

    public LoaderSetting setAlbumId(String albumId)
    {
        this.albumId = albumId;
        return this;
    }

    public String getTvId()
    {
        return tvId;
    }

    public LoaderSetting setTvId(String tvId)
    {
        this.tvId = tvId;
        return this;
    }

    public long getTimestamp()
    {
        return timestamp;
    }

    public LoaderSetting setTimestamp(long timestamp)
    {
        this.timestamp = timestamp;
        return this;
    }

    public int getPageSize()
    {
        return pageSize;
    }

    public LoaderSetting setPageSize(int pageSize)
    {
        this.pageSize = pageSize;
        return this;
    }

    public int getRetryCount()
    {
        return retryCount;
    }

    public LoaderSetting setRetryCount(int retryCount)
    {
        this.retryCount = retryCount;
        return this;
    }

    public int getChannelId()
    {
        return channelId;
    }

    public LoaderSetting setChannelId(int channelId)
    {
        this.channelId = channelId;
        return this;
    }

    public String getPageId()
    {
        return pageId;
    }

    public LoaderSetting setPageId(String pageId)
    {
        this.pageId = pageId;
        return this;
    }

    public String getSourceId()
    {
        return sourceId;
    }

    public LoaderSetting setSourceId(String sourceId)
    {
        this.sourceId = sourceId;
        return this;
    }

    public String getCardId()
    {
        return cardId;
    }

    public LoaderSetting setCardId(String cardId)
    {
        this.cardId = cardId;
        return this;
    }

    public String getRecBeeVideoId()
    {
        return recBeeVideoId;
    }

    public LoaderSetting setRecBeeVideoId(String recBeeVideoId)
    {
        this.recBeeVideoId = recBeeVideoId;
        return this;
    }

    public String getEpisodeVideoId()
    {
        return episodeVideoId;
    }

    public LoaderSetting setEpisodeVideoId(String episodeVideoId)
    {
        this.episodeVideoId = episodeVideoId;
        return this;
    }

    public String getRecZebraVideoId()
    {
        return recZebraVideoId;
    }

    public LoaderSetting setRecZebraVideoId(String recZebraVideoId)
    {
        this.recZebraVideoId = recZebraVideoId;
        return this;
    }

    private String title;

    private String subtitle;

    public String getTitle()
    {
        return title;
    }

    public String getSubtitle()
    {
        return subtitle;
    }

    public String getCollectionQipuId()
    {
        return collectionQipuId;
    }

    public LoaderSetting setCollectionQipuId(String collectionQipuId)
    {
        this.collectionQipuId = collectionQipuId;
        return this;
    }

    public boolean isAutoContinue()
    {
        return autoContinue;
    }

    public LoaderSetting setAutoContinue(boolean autoContinue)
    {
        this.autoContinue = autoContinue;
        return this;
    }

    /**
     * Same as the constructor; it gives a chain a starting point, as in
     * create().setPageId(id).setCacheEnabled(true).
     */
    public static LoaderSetting create()
    {
        return new LoaderSetting();
    }

    /**
     * A non-launch request follows homeEnabled alone. A launch request returns true only if
     * homeEnabled is set and both dynamic home-request flags are false. For example,
     * homeLaunch=true, homeEnabled=true and getIsHomeRequestOnlyForLaunch()=true gives false.
     */
    public boolean shouldRequestHome()
    {
        // homeLaunch and homeEnabled are tested first, so the dynamic data provider is queried
        // only when both are true.
        if (homeLaunch && homeEnabled
                && !GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel()
                        .getIsHomeRequestForLaunchAndEvent()
                && !GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel()
                        .getIsHomeRequestOnlyForLaunch())
        {
            return true;
        }
        // Reached on a launch when a dynamic flag is set or homeEnabled is false; a launch then
        // never requests home here.
        return homeLaunch ? false : homeEnabled;
    }

    public LoaderSetting setHomeEnabled(boolean homeEnabled)
    {
        this.homeEnabled = homeEnabled;
        return this;
    }

    public LoaderSetting setVipOnly(boolean vipOnly)
    {
        this.vipOnly = vipOnly;
        return this;
    }

    @Override
    public String toString()
    {
        String print = "pageId=" + pageId;
        print += ", recBeeVideoId=" + recBeeVideoId;
        print += ", episodeVideoId=" + episodeVideoId;
        print += ", recZebraVideoId=" + recZebraVideoId;
        print += ", collectionQipuId" + collectionQipuId;
        return print;
    }

    public boolean isCacheEnabled()
    {
        return cacheEnabled;
    }

    public LoaderSetting setCacheEnabled(boolean cacheEnabled)
    {
        this.cacheEnabled = cacheEnabled;
        return this;
    }

    public boolean isHasDetail()
    {
        return hasDetail;
    }

    public LoaderSetting setHasDetail(boolean hasDetail)
    {
        this.hasDetail = hasDetail;
        return this;
    }

    /**
     * True only when cardType is exactly 100. The field defaults to 0, so this is false until
     * setCardType(100) is called.
     */
    public boolean isTopCard()
    {
        return this.cardType == 100;
    }

    public boolean isShowHistory()
    {
        return showHistory;
    }

    public LoaderSetting setShowHistory(boolean showHistory)
    {
        this.showHistory = showHistory;
        return this;
    }

    public LoaderSetting setFirstPage(boolean firstPage)
    {
        this.firstPage = firstPage;
        return this;
    }

    public LoaderSetting setShowLoading(boolean showLoading)
    {
        this.showLoading = showLoading;
        return this;
    }

    public String getChannelName()
    {
        return channelName;
    }

    public LoaderSetting setChannelName(String channelName)
    {
        this.channelName = channelName;
        return this;
    }

    /**
     * If the params are empty, a default JSON string with cid 1 and len 33 is built and stored.
     * Later calls return that stored string until setPageParams replaces it.
     */
    public String getPageParams()
    {
        if (StringUtils.isEmpty(pageParams))
        {
            pageParams = buildDefaultParams();
        }
        return pageParams;
    }

    public LoaderSetting setPageParams(String pageParams)
    {
        this.pageParams = pageParams;
        return this;
    }

    public String getRequestTag()
    {
        return requestTag;
    }

    public LoaderSetting setRequestTag(String requestTag)
    {
        this.requestTag = requestTag;
        return this;
    }

    /**
     * A new JSONObject is built on each call; only getPageParams uses the result, and only when no
     * params were set.
     */
    private String buildDefaultParams()
    {
        JSONObject params = new JSONObject();
        params.put("cid", 1);
        params.put("len", 33);
        return params.toJSONString();
    }

    public String getSessionId()
    {
        return sessionId;
    }

    public LoaderSetting setSessionId(String sessionId)
    {
        this.sessionId = sessionId;
        return this;
    }

    public LoaderSetting setAutoRetry(boolean autoRetry)
    {
        this.autoRetry = autoRetry;
        return this;
    }

    public boolean isAutoRetry()
    {
        return autoRetry;
    }

    public String getSortOrder()
    {
        return sortOrder;
    }

    public void setSortOrder(String sortOrder)
    {
        this.sortOrder = sortOrder;
    }

    public void setCustomHeader(String headerString)
    {
        this.customHeader = headerString;
    }

    /**
     * A null header set through setCustomHeader is replaced by "" and stored, so this getter never
     * returns null.
     */
    public String getCustomHeader()
    {
        if (this.customHeader == null)
        {
            customHeader = "";
        }
        return customHeader;
    }

    public void setTag(String tag)
    {
        this.tag = tag;
    }

    /**
     * Like getCustomHeader, a null tag becomes "" and is stored, so callers never get null.
     */
    public String getTag()
    {
        if (this.tag == null)
        {
            tag = "";
        }
        return tag;
    }

    public String getCookie()
    {
        return cookie;
    }

    public void setCookie(String cookie)
    {
        this.cookie = cookie;
    }

    public String getLanguage()
    {
        return language;
    }

    public void setLanguage(String language)
    {
        this.language = language;
    }

    public String getRegion()
    {
        return region;
    }

    public void setRegion(String region)
    {
        this.region = region;
    }

    public LoaderSetting setPriority(int priority)
    {
        this.priority = priority;
        return this;
    }

    public LoaderSetting setPageType(String type)
    {
        this.pageType = type;
        return this;
    }

    public int getCardType()
    {
        return cardType;
    }

    public LoaderSetting setCardType(int cardType)
    {
        this.cardType = cardType;
        return this;
    }

    public String getExtraInfo()
    {
        return extraInfo;
    }

    public LoaderSetting setExtraInfo(String extraInfo)
    {
        this.extraInfo = extraInfo;
        return this;
    }

    public LoaderSetting setExtraParams(Map<String, String> params)
    {
        this.extraParams = params;
        return this;
    }

    /**
     * Returns the map reference given to setExtraParams, or null if none was set; changes to it
     * show up in later reads.
     */
    public Map<String, String> getExtraParams()
    {
        return extraParams;
    }

    public boolean isOpenDetailPage()
    {
        return openDetailPage;
    }

    public void setOpenDetailPage(boolean openDetailPage)
    {
        this.openDetailPage = openDetailPage;
    }
}
