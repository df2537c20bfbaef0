package com.norlelor.video.lib.share.pingback;

import com.norlelor.video.lib.share.sdk.player.AIWatchBIRecommendParams;

/**
 * One shared instance holds the detail page's pingback context: block, seat, source page, channel,
 * source tag, page type and recommend params. Fields keep their values until overwritten.
 */
public class PingBackDetailState {


    private String pageBlock;

    private String seatName;

    private String fromPage;

    /**
     * Defaults to "", while the other string fields start null.
     */
    private String channelName="";

    private String sourceTag;

    /**
     * Until setPageType runs, this reads "detail_general".
     */
    private String pageType = "detail_general";

    private static PingBackDetailState instance;

    private AIWatchBIRecommendParams recommendParams;

    public String getSeatName() {
        return seatName;
    }

    public void setSeatName(String seatName) {
        this.seatName = seatName;
    }

    public String getFromPage() {
        return fromPage;
    }

    public void setFromPage(String fromPage) {
        this.fromPage = fromPage;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelName() {
        return channelName;
    }

    public static PingBackDetailState getInstance() {
        if (instance == null) {
            instance = new PingBackDetailState();
        }
        return instance;
    }

    public void setSourceTag(String sourceTag ) {
        this.sourceTag = sourceTag;
    }

    public String getPageBlock() {
        return pageBlock;
    }

    public void setPageBlock(String block) {
        this.pageBlock = block;
    }

    public void setRecommendParams(AIWatchBIRecommendParams recommendParams) {
        this.recommendParams = recommendParams;
    }

    public AIWatchBIRecommendParams getRecommendParams() {
        return recommendParams;
    }

    public String getSourceTag() {
        return this.sourceTag;
    }

    /**
     * The external-tab flag takes precedence. (true, true) gives "detail_external_tab", (true,
     * false) gives "detail_external", and (false, false) gives "detail_general".
     */
    public void setPageType(boolean mIsFromExternal, boolean mIsUseExternalTabPage) {
        if (mIsUseExternalTabPage) {
            this.pageType = "detail_external_tab";
        } else if (mIsFromExternal) {
            this.pageType = "detail_external";
        } else {
            this.pageType = "detail_general";
        }
    }

    public String getPageType() {
        return pageType;
    }

    private PingBackDetailState() {
    }
}
