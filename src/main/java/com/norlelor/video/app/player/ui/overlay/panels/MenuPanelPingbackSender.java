package com.norlelor.video.app.player.ui.overlay.panels;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.norlelor.sdk.player.AudioStream;
import com.norlelor.sdk.player.BitStream;
import com.norlelor.sdk.player.VideoStream;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.type.ContentType;
import com.norlelor.video.app.albumdetail.data.AlbumDetailConstants;
import com.norlelor.video.app.albumdetail.utils.AlbumDescUtils;
import com.norlelor.video.app.player.data.ContentsCreatorParams;
import com.norlelor.video.app.player.data.util.DataUtils;
import com.norlelor.video.app.player.ui.overlay.contents.ContentHolder2;
import com.norlelor.video.app.player.ui.overlay.contents.DetailContent;
import com.norlelor.video.app.player.ui.pingback.PlayerOverlayPingbackUtils;
import com.norlelor.video.app.player.utils.AbTestUtils;
import com.norlelor.video.app.player.utils.VipTypeHelper;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.player.feature.airecognize.utils.AIRecognizePingbackUtils;
import com.norlelor.video.player.feature.settingsort.CommonSettingSortHelper;
import com.norlelor.video.player.feature.interact.util.PingbackSender;
import com.norlelor.video.player.feature.pingback.PingbackFields;
import com.norlelor.video.player.feature.pingback.PingbackManagerImpl;
import com.norlelor.video.player.feature.pingback.PingbackRegistry;
import com.norlelor.video.player.feature.pingback.PingbackSpec;
import com.norlelor.video.player.feature.pingback.PingbackUtils;
import com.norlelor.video.share.player.datamodel.VideoDataModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Builds and sends the show and click pingbacks for the player menu panel. The page reported comes
 * from pageSource and the source type given at construction.
 */
public class MenuPanelPingbackSender {
    /**
     * The hash suffix keeps log lines from different instances apart.
     */
    private String logTag = "Player/Ui/MenuPanelPingbackSender@" + Integer.toHexString(this.hashCode());
    private String pageSource;
    private SourceType sourceType;
    private Context context;
    
    public MenuPanelPingbackSender(Context context, SourceType sourceType) {
        this.context = context;
        this.sourceType = sourceType;
    }
    
    public final void notifyRecommendShow(
	    IVideo currentVideo, int rseatStart, int rseatEnd, List<IVideo> list) {
	LogUtils.d(logTag, ">> notifyRecommendShow() :" + rseatStart + "/" + rseatEnd);
	if(currentVideo == null) {
	    LogUtils.e(logTag, "notifyRecommendShow: current video is null!");
	    return ;
	}
	if(ListUtils.isEmpty(list)) {
	    LogUtils.w(logTag, "notifyRecommendShow: list is empty!");
	    return ;
	}
	StringBuilder qpids = new StringBuilder();
	StringBuilder sourceids = new StringBuilder();
	final String split = ",";
	int realEndIndex = Math.min(rseatEnd, list.size() - 1);
	for(int i = rseatStart; i <= realEndIndex; i++) {
	    final IVideo item = list.get(i);
	    if(i==realEndIndex) {
		qpids.append(item.getAlbum().qpId);
		sourceids.append(item.getAlbum().getSource());
	    } else {
		qpids.append(item.getAlbum().qpId);
		qpids.append(split);
		sourceids.append(item.getAlbum().getSource());
		sourceids.append(split);
	    }
	    
	}
	currentVideo.getAlbum();
	list.get(0).getAlbum();
	qpids.toString();
	sourceids.toString();
    }
    
    public String buildRecommendRSource(
	    IVideo currentVideo, int rseatStart, int rseatEnd, List<IVideo> list) {
	LogUtils.d(logTag, ">> getR_Source() :" + rseatStart + "/" + rseatEnd);
	String retStr = "";
	if(currentVideo == null) {
	    LogUtils.e(logTag, "getR_Source(): current video is null!");
	    return retStr;
	}
	if(ListUtils.isEmpty(list)) {
	    LogUtils.e(logTag, "getR_Source(): list is empty!");
	    return retStr;
	}
	StringBuilder rSources = new StringBuilder();
	final String split = ",";
	// Clamps the end to the last list index, so a window past the end is cut short. For example,
	// start 2, end 10 and 6 items reads items 2..5. The start must already be a valid index. If it
	// is above the clamped end, nothing is appended and "" is returned.
	int realEndIndex = Math.min(rseatEnd, list.size() - 1);
	for(int i = rseatStart; i <= realEndIndex; i++) {
	    String rSource = getRSource(list.get(i));
	    // Joins with commas but no trailing comma. An item with no r_source still takes a slot, so
	    // positions in the string line up with list positions, e.g. "a,,c".
	    if(i==realEndIndex) {
		rSources.append(rSource);
	    } else {
		rSources.append(rSource);
		rSources.append(split);
	    }
	    
	}
	retStr = rSources.toString();
	LogUtils.d(logTag, "<<getR_Source(): r_source:", retStr);
	return retStr;
    }
    
    /**
     * Reads recItemV2.pingback.r_source from the item's album. A missing recItemV2 or a missing
     * pingback object leaves "". A null item also gives "". Any exception from the JSON lookup is
     * logged and "" is kept.
     */
    private String getRSource(final IVideo item) {
	String rSource = "";
	if(item != null) {
	    JSONObject recItem = item.getAlbum().recItemV2;
	    LogUtils.d(logTag, "getRSource(): recItem:", recItem);
	    if(recItem != null) {
		try {
		    JSONObject recPingback = recItem.getJSONObject("pingback");
		    if(recPingback != null) {
			rSource = recPingback.getString("r_source");
		    }
		} catch(Exception e) {
		    LogUtils.w(logTag, "getRSource(): cast to json exception");
		}
	    }
	    LogUtils.d(logTag, "getRSource(): r_source:", rSource);
	}
	
	return rSource;
    }
    
    /**
     * Sends nothing if either video is null. The block comes from the list type through
     * getListSource, and the channel id is the clicked album's own.
     */
    public void sendRecommendClickPingback(
	    IVideo currentVideo, IVideo clickedVideo, int listType, List<IVideo> list) {
	if(null == clickedVideo || null == currentVideo ) {
	    return ;
	}
	
	final Album clickedAlbum = clickedVideo.getAlbum();
	// rseat is 1-based. A clicked video that is not in the list gives -1 + 1 = 0.
	int rseat = findIndexByTvId(clickedVideo.getTvId(), list) + 1 ;
	LogUtils.d(logTag, "sendRecommendClickPingback rseat=" + rseat);
	PingbackManagerImpl.getInstance().getPingback(7)
	.addItem(PingbackFields.Click.TV_ID.param(clickedVideo.getTvId()))
	.addItem(PingbackFields.Click.BLOCK.param(getListSource(listType)))
	.addItem(PingbackFields.Click.CLICK_TYPE.defaultParam)
	.addItem(PingbackFields.Click.RSEAT.param(String.valueOf(rseat)))
	.addItem(PingbackFields.Click.PAGE.param(getPingbackPageSource()))
	.addItem(PingbackFields.Click.CHANNEL_ID.param(String.valueOf(clickedAlbum.chnId)))
	.addItem(PingbackFields.Click.CURRENT_CHANNEL_ID.param(PingbackUtils.getChannelId(currentVideo, sourceType)))
	.addItem(PingbackFields.Click.QP_ID.param(getQpId(currentVideo)))
	.addItem(PingbackFields.Click.LIVE_CHANNEL_ID.param(getLiveChannelId(currentVideo)))
	.addItem(PingbackFields.Click.CURRENT_LIVE_CHANNEL_ID.param(getLiveChannelId(currentVideo)))
	.addItem(PingbackFields.Click.PLAY_SOURCE.param(getPlaySource(currentVideo)))
	.addItem(PingbackFields.Click.AB_TEST.param(AbTestUtils.getAbTest(currentVideo)))
	.post();
    }
    
    public void sendGuessYouLikeClickedPingback(IVideo currentVideo, IVideo clickedVideo) {
	if(clickedVideo == null){
	    LogUtils.e(logTag, "sendGuessYouLikeClickedPingback clickvideo is null");
	    return;
	}
	if(currentVideo == null) {
	    LogUtils.e(logTag, "sendGuessYouLikeClickedPingback: current video is null!");
	    return ;
	}
	final Album clickedAlbum = clickedVideo.getAlbum();
	currentVideo.getAlbum();
	if(null == clickedAlbum) {
	    LogUtils.e(logTag, "sendGuessYouLikeClickedPingback: null == clickedAlbum!");
	    return ;
	}
    }

    /**
     * Returns the index of the first item whose tv id equals tvId. Returns -1 for an empty tvId,
     * an empty list or no match.
     */
    private int findIndexByTvId(String tvId, List<IVideo> list) {
	LogUtils.d(logTag, "findIndexByTvIdFromVideoList() tvId:", tvId);
	int ret = -1;
	if(StringUtils.isEmpty(tvId) || ListUtils.isEmpty(list)) {
	    return ret;
	}
	int size = list.size();
	for (int i = 0; i < size; i++) {
	    if (tvId.equals(list.get(i).getTvId())) {
		ret = i;
		break;
	    }
	}
	LogUtils.d(logTag, "<<findIndexByTvId ret=", ret);
	return ret;
    }
    
    /**
     * rseat is "ra_" followed by the selected stream's bid. For example, a bid of 600 gives
     * "ra_600".
     */
    public void sendRaShowPingback(IVideo video, BitStream selectedBitStream) {
	if (video == null ) {
	    LogUtils.e(logTag, "mCurrentVideo is null");
	    return ;
	}
	PingbackManagerImpl.getInstance().getPingback(31).addItem(PingbackFields.Click.TV_ID.param(getVideoTvId(video)))
	.addItem(PingbackFields.Click.BLOCK.param(MenuPanelOverlay.qualityTag))
	.addItem(PingbackFields.Click.CLICK_TYPE.defaultParam)
	.addItem(PingbackFields.Click.RSEAT.param("ra_" + String.valueOf(BitStream.getBid(selectedBitStream)))).addItem(PingbackFields.Click.PAGE.param(getPingbackPageSource()))
	.addItem(PingbackFields.Click.CHANNEL_ID.param(PingbackUtils.getChannelId(video, sourceType)))
	.addItem(PingbackFields.Click.CURRENT_LIVE_CHANNEL_ID.param(getLiveChannelId(video)))
	.addItem(PingbackFields.Click.CURRENT_CHANNEL_ID.param(PingbackUtils.getChannelId(video, sourceType)))
	.addItem(PingbackFields.Click.QP_ID.param(getQpId(video)))
	.addItem(PingbackFields.Click.LIVE_CHANNEL_ID.param(getLiveChannelId(video)))
	.addItem(PingbackFields.Click.VIP_TYPE.param(VipTypeHelper.getVipType(video, sourceType)))
	.addItem(PingbackFields.Click.PLAY_SOURCE.param(getPlaySource(video)))
	.post();
    }
    
    /**
     * Uses the same block and fields as sendRaShowPingback but with the fixed rseat "abs" and no
     * play source.
     */
    public void sendAbsPingback(IVideo video) {
	if (video == null ) {
	    LogUtils.e(logTag, "mCurrentVideo is null");
	    return ;
	}
	PingbackManagerImpl.getInstance().getPingback(31).addItem(PingbackFields.Click.TV_ID.param(getVideoTvId(video)))
	.addItem(PingbackFields.Click.BLOCK.param(MenuPanelOverlay.qualityTag))
	.addItem(PingbackFields.Click.CLICK_TYPE.defaultParam)
	.addItem(PingbackFields.Click.RSEAT.param("abs")).addItem(PingbackFields.Click.PAGE.param(getPingbackPageSource()))
	.addItem(PingbackFields.Click.CHANNEL_ID.param(PingbackUtils.getChannelId(video, sourceType)))
	.addItem(PingbackFields.Click.CURRENT_LIVE_CHANNEL_ID.param(getLiveChannelId(video)))
	.addItem(PingbackFields.Click.CURRENT_CHANNEL_ID.param(PingbackUtils.getChannelId(video, sourceType)))
	.addItem(PingbackFields.Click.QP_ID.param(getQpId(video)))
	.addItem(PingbackFields.Click.LIVE_CHANNEL_ID.param(getLiveChannelId(video)))
	.addItem(PingbackFields.Click.VIP_TYPE.param(VipTypeHelper.getVipType(video, sourceType)))
	.post();
    }
    
    public String getPlaySource(IVideo video) {
	return PlayerOverlayPingbackUtils.getSourceTypeTag(sourceType);
    }
    
    /**
     * Returns "" for a null video. A non-null video must have an album.
     */
    protected String getQpId(IVideo video) {
	return null != video ? video.getAlbum().qpId : "";
    }
    
    protected String getAlbumId(IVideo video) {
	return null != video ? video.getAlbumId() : "";
    }
    
    protected String getVideoTvId(IVideo video) {
	return null != video ? video.getTvId() : "";
    }
    
    /**
     * Show pingbacks take their page from here and click pingbacks from getPingbackPageSource. The
     * two apply the same rule. SUI_KE and SHORT_TO_FEATURE always report a fixed page name, and
     * every other source type reports pageSource, which stays null until setPageSource is called.
     */
    protected String getPingbackPage() {
	String page = pageSource;
	if (sourceType == SourceType.SUI_KE) {
	    page = "st_player";
	} else if (sourceType == SourceType.SHORT_TO_FEATURE) {
	    page = "slcon_player";
	}
	return page;
    }
    protected String getPingbackPageSource() {
	String page = this.pageSource;
	if (sourceType == SourceType.SUI_KE) {
	    page = "st_player";
	} else if (sourceType == SourceType.SHORT_TO_FEATURE) {
	    page = "slcon_player";
	}
	return page;
    }
    
    /**
     * Speed is sent as its string form from PingbackUtils.speedToString.
     */
    public void handleSpeedClicked(IVideo video, int speed, int rseat) {
	LogUtils.d(logTag, "handlSpeedClicked");
	PlayerOverlayPingbackUtils.sendSpeedDetailPingback(getPingbackPageSource(), PingbackUtils.getSpeedLabel(speed), PingbackUtils.getChannelId(video, sourceType), PingbackUtils.getTvId(video), getPlaySource(video), rseat);
    }
    
    /**
     * The audio stream must be non-null. The rseat sent is "dub_" followed by its language name.
     */
    public void handleLanguageClicked(IVideo video, AudioStream ai, int rseat) {
	LogUtils.d(logTag, "handlLanguageClicked");
	PlayerOverlayPingbackUtils.sendLanguageCardClickPingback(getPingbackPageSource(), "dub", "dub_" + ai.getLanguageName(), PingbackUtils.getChannelId(video, sourceType), PingbackUtils.getTvId(video), getPlaySource(video));
    }

    public void sendEpisodeClickPingback(IVideo currentVideo, List<IVideo> list,
	    IVideo clickedVideo, int rseat, int contentType, Map<String, String> report) {
	LogUtils.d(logTag, "sendEpisodeClickPingback()");
	if (null == clickedVideo || null == currentVideo) {
	    LogUtils.d(logTag, "sendEpisodeClickPingback video is null");
	    return ;
	}
	String isPreview = "";
	String curPlayIndex = "";
	// Each content type fills the fields differently. Type 1 reports the current video's play
	// order and whether the clicked item is a prevue ("1" or "0"). Types 2, 7, 15 and 33 report
	// the current video's 1-based position in the list, which is "0" when it is not found, and
	// shift rseat to 1-based. Types 14 and 28 only shift rseat. Any other type forces rseat to 0.
	switch (contentType) {
	case 1:
	    curPlayIndex = Integer.toString(currentVideo.getPlayOrder());
	    if(clickedVideo.getContentType() == ContentType.PREVUE) {
		isPreview = "1";
	    }
	    else {
		isPreview = "0";
	    }
	    break;
	case 2:
	case 7:
	case 15:
	case 33:
	    curPlayIndex = Integer.toString(findIndexByTvId(currentVideo.getTvId(),
		    list)+1);
	    rseat += 1;
	    break;
	case 14:
	case 28:
	    rseat += 1;
	    break;
	default:
	    rseat = 0;
	}

	LogUtils.d(logTag, "sendEpisodeClickPingback, contentType=", contentType, ", rseat=", rseat, ", isPrevue=", isPreview, ", clickedc2=", "", ", curPlayIndex=", curPlayIndex);
	
	PingbackSpec pingbackSpec = PingbackManagerImpl.getInstance().getPingback(3)
	.addItem(PingbackFields.Click.TV_ID.param(clickedVideo.getTvId()))
	.addItem(PingbackFields.Click.BLOCK.param(getListSource(contentType)));
	pingbackSpec.addItem(PingbackFields.Click.CLICK_TYPE.defaultParam)
	.addItem(PingbackFields.Click.RSEAT.param(String.valueOf(rseat))).addItem(PingbackFields.Click.PAGE.param(getPingbackPageSource()))
	.addItem(PingbackFields.IS_PREVUE.param(isPreview))
	.addItem(PingbackFields.Click.CHANNEL_ID.param(String.valueOf(clickedVideo.getChannelId())))
	.addItem(PingbackFields.Click.CURRENT_LIVE_CHANNEL_ID.param(getLiveChannelId(currentVideo)))
	.addItem(PingbackFields.Click.CURRENT_CHANNEL_ID.param(String.valueOf(currentVideo.getChannelId())))
	.addItem(PingbackFields.Click.QP_ID.param(getQpId(currentVideo)))
	.addItem(PingbackFields.Click.LIVE_CHANNEL_ID.param(getLiveChannelId(currentVideo)))
	.addItem(PingbackFields.Click.PLAY_INDEX.param(curPlayIndex))
	.addItem(PingbackFields.Click.PLAY_SOURCE.param(getPlaySource(currentVideo)))
	.addItem(PingbackFields.Click.AB_TEST.param(AbTestUtils.getAbTest(currentVideo)));
	// Only related-content clicks (type 33) carry the clicked item's r_source.
	if(contentType == 33) {
	    pingbackSpec.addItem(PingbackFields.Click.R_SOURCE.param(getRSource(clickedVideo)));
	}
	// Caller-supplied extra fields are added after all fixed fields, just before sending.
	if(report != null && !report.isEmpty()) {
	    pingbackSpec.addItems(report);
	}
	pingbackSpec.post();
    }
    /**
     * rseat is passed through unchanged under the fixed block "more".
     */
    public void sendMoreTabClickPingback(IVideo video, String rseat) {
	LogUtils.d(logTag, "sendMoreTabClickPingback(rseat=", rseat, "), mCurrentVideo:", video);
	if(video == null) {
	    return ;
	}
	PingbackManagerImpl.getInstance().getPingback(68)
	.addItem(PingbackFields.Click.TV_ID.param(getVideoTvId(video)))
	.addItem(PingbackFields.Click.BLOCK.param("more"))
	.addItem(PingbackFields.Click.CLICK_TYPE.defaultParam)
	.addItem(PingbackFields.Click.RSEAT.param(rseat))
	.addItem(PingbackFields.Click.PAGE.param(getPingbackPageSource()))
	.addItem(PingbackFields.Click.CHANNEL_ID.param(PingbackUtils.getChannelId(video, sourceType)))
	.addItem(PingbackFields.Click.CURRENT_CHANNEL_ID.param(PingbackUtils.getChannelId(video, sourceType)))
	.addItem(PingbackFields.Click.QP_ID.param(getQpId(video)))
	.addItem(PingbackFields.Click.LIVE_CHANNEL_ID.param(getLiveChannelId(video)))
	.addItem(PingbackFields.Click.CURRENT_LIVE_CHANNEL_ID.param(getLiveChannelId(video)))
	.addItem(PingbackFields.Click.PLAY_SOURCE.param(getPlaySource(video)))
	.post();
    }
    
    public void sendRecommendCommonClickPingback(IVideo video, int rseat) {
	if(video == null) {
	    return ;
	}
	// This method, sendAIRecognizeItemClickPingback and sendInteractStoryLineClickPingback pass
	// pageSource directly. The SUI_KE and SHORT_TO_FEATURE page override does not apply to them.
	PingbackManagerImpl.getInstance().getPingback(130)
	.addItem(PingbackFields.Click.PAGE.param(pageSource))
	.addItem(PingbackFields.Click.BLOCK.param("common_function"))
	.addItem(PingbackFields.Click.RSEAT.param("recommend"))
	.addItem(PingbackFields.Click.CHANNEL_ID.param(String.valueOf(video.getChannelId())))
	.addItem(PingbackFields.Click.TV_ID.param(getVideoTvId(video)))
	.addItem(PingbackFields.Click.QP_ID.param(video.getAlbum().qpId))
	.addItem(PingbackFields.Click.CURRENT_CHANNEL_ID.param(String.valueOf(video.getChannelId())))
	.addItem(PingbackFields.Click.SORT_VALUE.param(CommonSettingSortHelper.getInstance().getMenuValue(video.getChannelId(), "recommend")))
	.addItem(PingbackFields.Click.BUCKET.param(CommonSettingSortHelper.getInstance().getBucket()))
	.addItem(PingbackFields.Click.EVENT_ID.param(CommonSettingSortHelper.getInstance().getEventId()))
	.addItem(PingbackFields.SEAT.param(String.valueOf(rseat)))
	.post();
    }
    
    /**
     * The registry must be non-null because its "e" value is read. rseat records the new state,
     * "dolby_open" or "dolby_close".
     */
    public void sendDolbyClickPingback(IVideo video, boolean isDolbyOn, PingbackRegistry pingbackRegistry, String bitstream, int seat) {
	if(video == null){
	    return ;
	}
	final String rseat = isDolbyOn ? "dolby_open" : "dolby_close";
	PingbackManagerImpl.getInstance().getPingback(57)
	.addItem(PingbackFields.Click.PAGE.param(getPingbackPageSource()))
	.addItem(PingbackFields.Click.BLOCK.param("common_function"))
	.addItem(PingbackFields.Click.RSEAT.param(rseat))
	.addItem(PingbackFields.Click.CLICK_TYPE.defaultParam)
	.addItem(PingbackFields.Click.QP_ID.param(video.getAlbum().qpId))
	.addItem(PingbackFields.Click.LIVE_CHANNEL_ID.param(getLiveChannelId(video)))
	.addItem(PingbackFields.Click.CURRENT_LIVE_CHANNEL_ID.param(getLiveChannelId(video)))
	.addItem(PingbackFields.Click.CHANNEL_ID.param(String.valueOf(video.getChannelId())))
	.addItem(PingbackFields.Click.CURRENT_CHANNEL_ID.param(String.valueOf(video.getChannelId())))
	.addItem(PingbackFields.Click.TV_ID.param(getVideoTvId(video)))
	.addItem(pingbackRegistry.getRecord("e"))
	.addItem(PingbackFields.Click.BITSTREAM.param(bitstream))
	.addItem(PingbackFields.Click.VIP_TYPE.param(VipTypeHelper.getVipType(video, sourceType)))
	.addItem(PingbackFields.Click.PLAY_SOURCE.param(getPlaySource(video)))
	.addItem(PingbackFields.Click.SORT_VALUE.param(CommonSettingSortHelper.getInstance().getMenuValue(video.getChannelId(), "dolby")))
	.addItem(PingbackFields.Click.BUCKET.param(CommonSettingSortHelper.getInstance().getBucket()))
	.addItem(PingbackFields.Click.EVENT_ID.param(CommonSettingSortHelper.getInstance().getEventId()))
	.addItem(PingbackFields.SEAT.param(String.valueOf(seat)))
	.post();
    }
    
    /**
     * rseat records the new loop state, "single_open" or "single_close". rSeat is the item's
     * position, sent as the seat field.
     */
    public void sendSingleMovieLoopItemClickPingback(IVideo video, boolean isRoundPlay, int rSeat) {
	LogUtils.d(logTag, "sendSingleMovieLoopItemClickPingback() mCurrentVideo:", video);
	
	if(video == null) {
	    return ;
	}
	final String rseat = isRoundPlay ? "single_open" : "single_close";
	PingbackManagerImpl.getInstance().getPingback(72)
	.addItem(PingbackFields.Click.TV_ID.param(getVideoTvId(video)))
	.addItem(PingbackFields.Click.BLOCK.param("common_function"))
	.addItem(PingbackFields.Click.CLICK_TYPE.defaultParam)
	.addItem(PingbackFields.Click.RSEAT.param(rseat))
	.addItem(PingbackFields.Click.PAGE.param(getPingbackPageSource()))
	.addItem(PingbackFields.Click.CHANNEL_ID.param(PingbackUtils.getChannelId(video, sourceType)))
	.addItem(PingbackFields.Click.CURRENT_CHANNEL_ID.param(PingbackUtils.getChannelId(video, sourceType)))
	.addItem(PingbackFields.Click.QP_ID.param(getQpId(video)))
	.addItem(PingbackFields.Click.LIVE_CHANNEL_ID.param(getLiveChannelId(video)))
	.addItem(PingbackFields.Click.CURRENT_LIVE_CHANNEL_ID.param(getLiveChannelId(video)))
	.addItem(PingbackFields.Click.PLAY_SOURCE.param(getPlaySource(video)))
	.addItem(PingbackFields.Click.SORT_VALUE.param(CommonSettingSortHelper.getInstance().getMenuValue(video.getChannelId(), "single")))
	.addItem(PingbackFields.Click.BUCKET.param(CommonSettingSortHelper.getInstance().getBucket()))
	.addItem(PingbackFields.Click.EVENT_ID.param(CommonSettingSortHelper.getInstance().getEventId()))
	.addItem(PingbackFields.SEAT.param(String.valueOf(rSeat)))
	.post();
    }
    
    /**
     * Unlike sendIsOnlyTACommonClickPingback, this sends empty sort value, bucket and event id,
     * and takes the block from the caller.
     */
    public void sendIsOnlyTAClickPingback(IVideo video, String rseat, String block) {
	LogUtils.d(logTag, "sendIsOnlyTAClickPingback() rseat:", rseat, "; blockType:", block);
	
	if(video == null) {
	    return ;
	}
	PingbackManagerImpl.getInstance().getPingback(73)
	.addItem(PingbackFields.Click.TV_ID.param(getVideoTvId(video)))
	.addItem(PingbackFields.Click.BLOCK.param(block))
	.addItem(PingbackFields.Click.CLICK_TYPE.defaultParam)
	.addItem(PingbackFields.Click.RSEAT.param(rseat))
	.addItem(PingbackFields.Click.PAGE.param(getPingbackPageSource()))
	.addItem(PingbackFields.Click.CHANNEL_ID.param(PingbackUtils.getChannelId(video, sourceType)))
	.addItem(PingbackFields.Click.CURRENT_CHANNEL_ID.param(PingbackUtils.getChannelId(video, sourceType)))
	.addItem(PingbackFields.Click.QP_ID.param(getQpId(video)))
	.addItem(PingbackFields.Click.LIVE_CHANNEL_ID.param(getLiveChannelId(video)))
	.addItem(PingbackFields.Click.CURRENT_LIVE_CHANNEL_ID.param(getLiveChannelId(video)))
	.addItem(PingbackFields.Click.PLAY_SOURCE.param(getPlaySource(video)))
	.addItem(PingbackFields.Click.SORT_VALUE.param(""))
	.addItem(PingbackFields.Click.BUCKET.param(""))
	.addItem(PingbackFields.Click.EVENT_ID.param(""))
	.post();
    }
    
    protected void sendAIRecognizeItemClickPingback(IVideo video, int seat) {
	LogUtils.d(logTag, "sendAIRecognizeItemClickPingback() mCurrentVideo:", video);
	
	if(video == null) {
	    return ;
	}
	AIRecognizePingbackUtils.sendTipDetailPingback(pageSource, PingbackUtils.getChannelId(video, sourceType), getVideoTvId(video), getPlaySource(video), getAlbumId(video), seat);
    }
    
    public void sendInteractStoryLineClickPingback(IVideo video, int seat) {
	LogUtils.d(logTag, "sendInteractStoryLineClickPingback() mCurrentVideo:", video);
	
	if(video == null) {
	    return ;
	}
	PingbackSender.sendCommonFunctionEvent127(pageSource, PingbackUtils.getTvId(video), PingbackUtils.getChannelId(video, sourceType), PingbackUtils.getChannelId(video, sourceType), getAlbumId(video), seat);
    }
    
    /**
     * Returns a live channel id only when the source is LIVE and the video is not a live trailer,
     * or when the source is CAROUSEL. Every other case returns "". The video must be non-null,
     * since isLiveTrailer is called before the source type is checked.
     */
    protected String getLiveChannelId(IVideo video) {
	boolean isLiveTrailer = video.isLiveTrailer();
	final String liveChannelId = (sourceType == SourceType.LIVE && isLiveTrailer == false)
		|| sourceType == SourceType.CAROUSEL ? video.getLiveChannelId() : "";
	return liveChannelId;
    }
    
    /**
     * Returns a comma-separated list of tags for the selected menu ids, in the Set's iteration
     * order. Dolby (13) and HDR (8) report on or off from the current bit stream. For example, ids
     * {13, 8} with audio type 1 and dynamic range type 0 give "dolby_on,hdr_off". Returns "" when
     * the video, the current bit stream or the selected ids are missing.
     */
    protected String buildAudioHdrTags(IVideo video, ContentsCreatorParams params) {
	String audioAndHdrTags = "";
	
	VideoDataModel dataModel =  params.getDataModel();
	BitStream curStream = null;
	if (dataModel != null){
	    curStream = dataModel.getCurrentBitStream();
	}
	
	if(video == null || curStream == null) {
	    return audioAndHdrTags;
	}
	
	Set<Integer> list= params.getSelectedIds();
	
	if(list == null || list.size() == 0){
	    return audioAndHdrTags;
	}
	
	StringBuilder sb = new StringBuilder();
	
	for ( int id: list){
	    if(sb.length() != 0){
		 sb.append(",");
	    }
	    if(13 == id){
		if(curStream.getAudioType() == 1){
		    sb.append("dolby_on");
		}else{
		    sb.append("dolby_off");
		}
	    }else if(8 == id){
		if(curStream.getDynamicRangeType() == 0){
		    sb.append("hdr_off");
		}else {
		    sb.append("hdr_on");
		}
	    }else if(20 == id){
		sb.append("isOnlyTA");
	    }else if(19 == id){
		sb.append("single");
	    }else if(30 == id){
		sb.append("recommend");
	    }else if(25 == id) {
		sb.append("nextepi");
	    }else if(26 == id) {
		sb.append("dub");
	    }else if(17 == id) {
		sb.append("speed");
	    }else if(29 == id) {
		sb.append("hdmap");
	    }else if(23 == id) {
		sb.append("airecog_tip");
	    }
	}
	
	audioAndHdrTags = sb.toString();
	return audioAndHdrTags;
    }
    
    /**
     * Maps a content type to the pingback block name. Types 7 and 33 report "playlist" only for
     * playlist source types and "videolist" otherwise. Unlisted types return "".
     */
    protected String getListSource(int contentType) {
	String source = "";
	switch(contentType) {
	case 1:
	case 2:
	case 15:
	case 28:
	    source = "videolist";
	    break;
	case 3:
	    source = "rec";
	    break;
	case 7:
	case 33:
	    source = AlbumDescUtils.isPlaylistSource(sourceType) ? "playlist" : "videolist";
	    break;
	case 14:
	    source = "previous";
	    break;
	default:
	    break;
	}
	return source;
    }
    
    /**
     * Returns "" for a null or non-VIP video. Otherwise returns "1" for a preview and "0" for a
     * full play.
     */
    protected String getVipPreviewFlag(IVideo video) {
	if(video == null || !video.isVip()) {
	    return "";
	}
	boolean isPreview = video.isPreview();
	return isPreview ? "1" : "0";
    }
    
    /**
     * Returns a two-element [start, end] window of playlist indices centred on the current video,
     * at most three items either side. If the current index is 3 or less, or the video is not
     * found (-1), the window is [0, min(5, size - 1)]. For example, index 10 in 20 items gives [7,
     * 13], and index 10 in 12 items gives [7, 11]. Returns null for an empty playlist. The video
     * must be non-null because its tv id is read.
     */
    public List<Integer> getVisibleRange(IVideo video, List<IVideo> playlist) {
    	List<Integer> result = null;
    	int listcount = -1;
    	int currentIndex = -1;
    	if(ListUtils.isEmpty(playlist)){
    	    return result;
    	}
    	currentIndex = findIndexByTvId(video.getTvId(), playlist);
    	
    	if(!ListUtils.isEmpty(playlist)){
    	    listcount = playlist.size();
    	}

    	if(currentIndex <= 3) {
    	    int end = listcount <= 5 ? listcount - 1 : 5;
    	    result = new ArrayList<Integer>();
    	    result.add(0);
    	    result.add(end);
    	} else {
    	    int start = currentIndex - 3;
    	    int end = listcount <= currentIndex + 3 ? listcount - 1 : currentIndex + 3;
    	    result = new ArrayList<Integer>();
    	    result.add(start);
    	    result.add(end);
    	}

    	return result;
    }
    /**
     * Sends nothing unless both the registry and the current album are present. The registry's "e"
     * value is attached to the pingback.
     */
    private void sendMenuProgramShowPingback(IVideo currentVideo, int contentType, PingbackRegistry pingbackRegistry, List<IVideo> currentPlaylist, Map<String, String> report) {
	if (currentVideo == null ) {
	    LogUtils.e(logTag, "sendMenuProgramShowPingback mCurrentVideo is null");
	    return ;
	}

	if(pingbackRegistry != null) {
	    Album currentAlbum = currentVideo.getAlbum();
	    if(currentAlbum != null) {
		PingbackSpec spec = PingbackManagerImpl.getInstance().getPingback(52)
		.addItem(PingbackFields.Show.SHOW_TYPE.defaultParam)
		.addItem(PingbackFields.Show.CHANNEL_ID.param(PingbackUtils.getChannelId(currentVideo, sourceType)))
		.addItem(PingbackFields.Show.PAGE.param(getPingbackPage()))
		.addItem(PingbackFields.Show.TV_QID.param(currentAlbum.tvQid))
		.addItem(pingbackRegistry.getRecord("e"))
		.addItem(PingbackFields.Show.BLOCK.param(getListSource(contentType)))
		.addItem(PingbackFields.Show.LIVE_CHANNEL_ID.param(getLiveChannelId(currentVideo)))
		.addItem(PingbackFields.Show.VIP_PREVIEW.param(getVipPreviewFlag(currentVideo)))
		.addItem(PingbackFields.Show.CURRENT_CHANNEL_ID.param(PingbackUtils.getChannelId(currentVideo, sourceType)))
		.addItem(PingbackFields.Show.PLAY_SOURCE.param(getPlaySource(currentVideo)))
		.addItem(PingbackFields.Show.AB_TEST.param(AbTestUtils.getAbTest(currentVideo)));
		// The window is the same one getVisibleRange computes, so r_source lists the related items
		// around the current one in playlist order.
		if(contentType == 33) {// attach the r_source of the visible related items
		    List<Integer> visibleRange = getVisibleRange(currentVideo, currentPlaylist);
		    String r_source = "";
		    if(!ListUtils.isEmpty(visibleRange)){
			LogUtils.e(logTag, "sendMenuProgramShowPingback() related visibleList:",visibleRange.toString());
			r_source = buildRecommendRSource(currentVideo,visibleRange.get(0),visibleRange.get(visibleRange.size()-1),currentPlaylist);
		    }
		    spec.addItem(PingbackFields.Show.R_SOURCE.param(r_source));
		    spec.addItem(PingbackFields.Show.QP_ID.param(getQpId(currentVideo)));
		}
		if(report != null && !report.isEmpty()) {
		    spec.addItems(report);
		}
		spec.post();
	    }
	}
    }
    /**
     * type is an index into holderList, not a content type. The content type is read from the
     * holder at that index. Content types not listed in the switch send nothing.
     */
    public void dispatchShowPingback (IVideo currentVideo, int type, CopyOnWriteArrayList<ContentHolder2> holderList, PingbackRegistry pingbackRegistry, ContentsCreatorParams params, Map<String, String> report) {
	if (currentVideo == null) {
	    return;
	}
	int contentType = holderList.get(type).getPosition();
	LogUtils.w(logTag, "sendShowPingback:" + contentType);
	Album currentAlbum = currentVideo.getAlbum();
	switch (contentType) {
	case 1:
	case 2:
	case 7:
	case 15:
	case 28:
	case 33:
	    sendMenuProgramShowPingback(currentVideo, contentType, pingbackRegistry, params.getDataModel().getCurrentPlaylist(), report);
	    break;
	case 3:
	    sendMenuProgramShowPingback(currentVideo, 3, pingbackRegistry, params.getDataModel().getCurrentPlaylist(), report);
	    break;
	case 8:
	    DetailContent detailContent = (DetailContent) holderList.get(type).getContent();
	    if (detailContent.isShowing()) {
		sendBitStreamContentShowPingback(
			currentVideo, pingbackRegistry, holderList, params.getDataModel());
	    } else if (detailContent.isSelected()) {
		sendBitStreamContentShowPingback(currentVideo, pingbackRegistry, holderList, params.getDataModel());
	    } else {
		sendBitStreamContentShowPingback(currentVideo, pingbackRegistry, holderList, params.getDataModel());
	    }
	    break;
	case 14:
	    sendMenuProgramShowPingback(currentVideo, 14, pingbackRegistry, params.getDataModel().getCurrentPlaylist(), report);
	    break;
	// The common-function panel reports which settings are selected, through buildAudioHdrTags,
	// together with the sort values for the current channel.
	case 16:
	    String audioAndHdrTags = buildAudioHdrTags(currentVideo, params);
	    PingbackSpec spec = PingbackManagerImpl.getInstance().getPingback(63)
	    .addItem(PingbackFields.Show.SHOW_TYPE.defaultParam)
	    .addItem(PingbackFields.Show.CHANNEL_ID.param(PingbackUtils.getChannelId(currentVideo, sourceType)))
	    .addItem(PingbackFields.Show.PAGE.param(getPingbackPage()))
	    .addItem(PingbackFields.Show.TV_QID.param(currentAlbum.tvQid))
	    .addItem(pingbackRegistry.getRecord("e"))
	    .addItem(PingbackFields.Show.BLOCK.param("common_function"))
	    .addItem(PingbackFields.Show.VIP_PREVIEW.param(getVipPreviewFlag(currentVideo)))
	    .addItem(PingbackFields.Show.CURRENT_CHANNEL_ID.param(PingbackUtils.getChannelId(currentVideo, sourceType)))
	    .addItem(PingbackFields.Show.LIVE_CHANNEL_ID.param(getLiveChannelId(currentVideo)))
	    .addItem(PingbackFields.Click.VIP_TYPE.param(VipTypeHelper.getVipType(currentVideo, sourceType)))
	    .addItem(PingbackFields.SELECTED_TAGS.param(audioAndHdrTags))
	    .addItem(PingbackFields.Show.PLAY_SOURCE.param(getPlaySource(currentVideo)))
	    .addItem(PingbackFields.Show.SORT_VALUE.param(CommonSettingSortHelper.getInstance().getSettingValue(currentVideo.getChannelId())))
	    .addItem(PingbackFields.Show.BUCKET.param(CommonSettingSortHelper.getInstance().getBucket()))
	    .addItem(PingbackFields.Show.EVENT_ID.param(CommonSettingSortHelper.getInstance().getEventId()));
	    if(report != null && !report.isEmpty()) {
		spec.addItems(report);
	    }
	    spec.post();
	    break;
	case 18:
	    sendMoreTabShowPingback(currentVideo, pingbackRegistry);
	    break;
	case 20:
	    sendIsOnlyTATabShowPingback(currentVideo, pingbackRegistry);
	    break;
	case 21:
	    sendSpeedPingback(currentVideo, getPingbackPage());
	    break;
	case 27:
	    sendLanguageShowPingback(currentVideo);
	    break;
	default:
	    break;
	}
    }

    /**
     * Returns the first holder with the given type, or null when none matches or the list is
     * empty.
     */
    protected ContentHolder2 findItemByType(int type, CopyOnWriteArrayList<ContentHolder2> holderList) {
	ContentHolder2 holder = null;
	if (!ListUtils.isEmpty(holderList)) {
	    for (ContentHolder2 item : holderList) {
		if (item.getPosition() == type) {
		    holder = item;
		    break;
		}
	    }
	}
	return holder;
    }

    /**
     * Returns the video streams only when the first type-8 holder carries the bit stream content
     * tag. Otherwise returns null.
     */
    private List<VideoStream> findVideoStreams(CopyOnWriteArrayList<ContentHolder2> holderList) {
	ContentHolder2 bitstreamholder = findItemByType(8, holderList);
	List<VideoStream> videostreamlist = null;
	if (bitstreamholder != null && AlbumDetailConstants.BITSTREAM_CONTENT_TAG.equals(bitstreamholder.getTag())) {
	    videostreamlist = ((DetailContent) bitstreamholder.getContent()).getVideoStreams();
	}
	return videostreamlist;
    }

    private void sendBitStreamContentShowPingback(IVideo currentVideo, PingbackRegistry pingbackRegistry, CopyOnWriteArrayList<ContentHolder2> holderList, VideoDataModel dataModel) {
	LogUtils.d(logTag, ">> sendBitStreamContentShowPingback.");
	if(pingbackRegistry == null || dataModel == null) {
	    return ;
	}
	String defi_10 = "NA";
	String defi_5 = "NA";
	
	List<VideoStream> allList  = null;
	// Source types that use model streams take the full stream list from the data model. Other
	// source types read it from the bit stream panel's content.
	if(DataUtils.usesModelStreams(sourceType)) {
	    allList = dataModel.getPlayVideoStreams();
	} else {
	    allList = findVideoStreams(holderList);
	}
	
	List<VideoStream> vipList = dataModel.getVipVideoStreams();
	LogUtils.d(logTag, "sendBitStreamContentShowPingback allList=", allList, ", vipList=", vipList);
	// Each flag stays "NA" when no stream has that definition. It becomes "1" when such a stream
	// is in the VIP list and "0" otherwise. If several streams share a definition, the last one
	// decides.
	if(!ListUtils.isEmpty(allList)) {
	    for(final VideoStream stream : allList) {
		if(stream.getDefinition() == 10) {
		    if(!ListUtils.isEmpty(vipList) && vipList.contains(stream)) {
			defi_10 = "1";
		    } else {
			defi_10 = "0";
		    }
		}
		if(stream.getDefinition() == 5) {
		    if(!ListUtils.isEmpty(vipList) && vipList.contains(stream)) {
			defi_5 = "1";
		    } else {
			defi_5 = "0";
		    }
		}
	    }
	}
	
	Album currentAlbum = currentVideo.getAlbum();
	PingbackManagerImpl.getInstance().getPingback(45)
	.addItem(PingbackFields.Show.SHOW_TYPE.defaultParam)
	.addItem(PingbackFields.Show.CHANNEL_ID.param(PingbackUtils.getChannelId(currentVideo, sourceType)))
	.addItem(PingbackFields.Show.PAGE.param(getPingbackPage()))
	.addItem(PingbackFields.Show.TV_QID.param(currentAlbum.tvQid))
	.addItem(pingbackRegistry.getRecord("e"))
	.addItem(PingbackFields.Show.BLOCK.param(MenuPanelOverlay.qualityTag))
	.addItem(PingbackFields.Show.VIP_PREVIEW.param(getVipPreviewFlag(currentVideo)))
	.addItem(PingbackFields.Show.DEFINITION_10_VIP.param(defi_10))
	.addItem(PingbackFields.Show.DEFINITION_5_VIP.param(defi_5))
	.addItem(PingbackFields.Show.CURRENT_CHANNEL_ID.param(PingbackUtils.getChannelId(currentVideo, sourceType)))
	.addItem(PingbackFields.Show.LIVE_CHANNEL_ID.param(getLiveChannelId(currentVideo)))
	.addItem(PingbackFields.Show.VIP_TYPE.param(VipTypeHelper.getVipType(currentVideo, sourceType)))
	.addItem(PingbackFields.Show.PLAY_SOURCE.param(getPlaySource(currentVideo)))
	.post();
    }
    
    /**
     * rseat records the new HDR state, "hdr_open" or "hdr_close".
     */
    public void sendHdrClickPingback(IVideo video, String bitstreamName, boolean isHdrOn, String bitstream, int seat) {
	final String rseat = isHdrOn ? "hdr_open" : "hdr_close";
	if(video == null) {
	    return ;
	}
	PingbackManagerImpl.getInstance().getPingback(47)
	.addItem(PingbackFields.Click.TV_ID.param(getVideoTvId(video)))
	.addItem(PingbackFields.Click.BLOCK.param("common_function"))
	.addItem(PingbackFields.Click.CLICK_TYPE.defaultParam)
	.addItem(PingbackFields.Click.RSEAT.param(rseat))
	.addItem(PingbackFields.Click.PAGE.param(getPingbackPageSource()))
	.addItem(PingbackFields.Click.CHANNEL_ID.param(PingbackUtils.getChannelId(video, sourceType)))
	.addItem(PingbackFields.Click.CURRENT_CHANNEL_ID.param(PingbackUtils.getChannelId(video, sourceType)))
	.addItem(PingbackFields.Click.QP_ID.param(getQpId(video)))
	.addItem(PingbackFields.Click.LIVE_CHANNEL_ID.param(getLiveChannelId(video)))
	.addItem(PingbackFields.Click.CURRENT_LIVE_CHANNEL_ID.param(getLiveChannelId(video)))
	.addItem(PingbackFields.Click.VIP_TYPE.param(VipTypeHelper.getVipType(video, sourceType)))
	.addItem(PingbackFields.Click.BITSTREAM.param(bitstream))
	.addItem(PingbackFields.Click.PLAY_SOURCE.param(getPlaySource(video)))
	.addItem(PingbackFields.Click.SORT_VALUE.param(CommonSettingSortHelper.getInstance().getMenuValue(video.getChannelId(), "hdr")))
	.addItem(PingbackFields.Click.BUCKET.param(CommonSettingSortHelper.getInstance().getBucket()))
	.addItem(PingbackFields.Click.EVENT_ID.param(CommonSettingSortHelper.getInstance().getEventId()))
	.addItem(PingbackFields.SEAT.param(String.valueOf(seat)))
	.post();
    }

    /**
     * Sends nothing when the video or its album is null. The registry must be non-null because its
     * "e" value is read.
     */
    private void sendIsOnlyTATabShowPingback(IVideo video, PingbackRegistry pingbackRegistry) {
	LogUtils.d(logTag, "sendIsOnlyTATabShowPingback() mCurrentVideo:", video);
    	if(video == null || video.getAlbum() == null ) {
    	    return ;
    	}
    	Album currentAlbum = video.getAlbum();
	PingbackManagerImpl.getInstance().getPingback(74)
	.addItem(PingbackFields.Show.SHOW_TYPE.defaultParam)
	.addItem(PingbackFields.Show.CHANNEL_ID.param(PingbackUtils.getChannelId(video, sourceType)))
	.addItem(PingbackFields.Show.PAGE.param(getPingbackPage()))
	.addItem(PingbackFields.Show.TV_QID.param(currentAlbum.tvQid))
	.addItem(pingbackRegistry.getRecord("e"))
	.addItem(PingbackFields.Show.BLOCK.param("isOnlyTA"))
	.addItem(PingbackFields.Show.VIP_PREVIEW.param(getVipPreviewFlag(video)))
	.addItem(PingbackFields.Show.CURRENT_CHANNEL_ID.param(PingbackUtils.getChannelId(video, sourceType)))
	.addItem(PingbackFields.Show.LIVE_CHANNEL_ID.param(getLiveChannelId(video)))
	.addItem(PingbackFields.Show.PLAY_SOURCE.param(getPlaySource(video)))
	.post();
    }
    /**
     * The sort value is looked up under the "isOnlyTA" key for the video's channel. The seat is
     * the item's position in the common-function panel.
     */
    public void sendIsOnlyTACommonClickPingback(IVideo video, int seat) {
	if(video == null) {
	    return ;
	}
	LogUtils.d(logTag, "sendIsOnlyTACommonClickPingback()");
	    PingbackManagerImpl.getInstance().getPingback(73)
	    .addItem(PingbackFields.Click.TV_ID.param(getVideoTvId(video)))
	    .addItem(PingbackFields.Click.BLOCK.param("common_function"))
	    .addItem(PingbackFields.Click.CLICK_TYPE.defaultParam)
	    .addItem(PingbackFields.Click.RSEAT.param("isOnlyTA"))
	    .addItem(PingbackFields.Click.PAGE.param(getPingbackPageSource()))
	    .addItem(PingbackFields.Click.CHANNEL_ID.param(PingbackUtils.getChannelId(video, sourceType)))
	    .addItem(PingbackFields.Click.CURRENT_CHANNEL_ID.param(PingbackUtils.getChannelId(video, sourceType)))
	    .addItem(PingbackFields.Click.QP_ID.param(getQpId(video)))
	    .addItem(PingbackFields.Click.LIVE_CHANNEL_ID.param(getLiveChannelId(video)))
	    .addItem(PingbackFields.Click.CURRENT_LIVE_CHANNEL_ID.param(getLiveChannelId(video)))
	    .addItem(PingbackFields.Click.PLAY_SOURCE.param(getPlaySource(video)))
	    .addItem(PingbackFields.Click.SORT_VALUE.param(CommonSettingSortHelper.getInstance().getMenuValue(video.getChannelId(), "isOnlyTA")))
	    .addItem(PingbackFields.Click.BUCKET.param(CommonSettingSortHelper.getInstance().getBucket()))
	    .addItem(PingbackFields.Click.EVENT_ID.param(CommonSettingSortHelper.getInstance().getEventId()))
	    .addItem(PingbackFields.SEAT.param(String.valueOf(seat)))
	    .post();
    }
    
    /**
     * Same fields as the other common-function clicks, with rseat and sort key "speed".
     */
    public void sendSpeedCommonClickPingback(IVideo video, int seat) {
	if(video == null) {
	    return ;
	}
	LogUtils.d(logTag, "sendIsOnlyTACommonClickPingback()");
	    PingbackManagerImpl.getInstance().getPingback(149)
	    .addItem(PingbackFields.Click.TV_ID.param(getVideoTvId(video)))
	    .addItem(PingbackFields.Click.BLOCK.param("common_function"))
	    .addItem(PingbackFields.Click.CLICK_TYPE.defaultParam)
	    .addItem(PingbackFields.Click.RSEAT.param("speed"))
	    .addItem(PingbackFields.Click.PAGE.param(getPingbackPageSource()))
	    .addItem(PingbackFields.Click.CHANNEL_ID.param(PingbackUtils.getChannelId(video, sourceType)))
	    .addItem(PingbackFields.Click.CURRENT_CHANNEL_ID.param(PingbackUtils.getChannelId(video, sourceType)))
	    .addItem(PingbackFields.Click.QP_ID.param(getQpId(video)))
	    .addItem(PingbackFields.Click.LIVE_CHANNEL_ID.param(getLiveChannelId(video)))
	    .addItem(PingbackFields.Click.CURRENT_LIVE_CHANNEL_ID.param(getLiveChannelId(video)))
	    .addItem(PingbackFields.Click.PLAY_SOURCE.param(getPlaySource(video)))
	    .addItem(PingbackFields.Click.SORT_VALUE.param(CommonSettingSortHelper.getInstance().getMenuValue(video.getChannelId(), "speed")))
	    .addItem(PingbackFields.Click.BUCKET.param(CommonSettingSortHelper.getInstance().getBucket()))
	    .addItem(PingbackFields.Click.EVENT_ID.param(CommonSettingSortHelper.getInstance().getEventId()))
	    .addItem(PingbackFields.SEAT.param(String.valueOf(seat)))
	    .post();
    }
    
    /**
     * The caller chooses the page. dispatchShowPingback passes getPingbackPage().
     */
    public void sendSpeedPingback(IVideo video, String pingbackPage) {
	PlayerOverlayPingbackUtils.sendSpeedPingback(pingbackPage, PingbackUtils.getChannelId(video, sourceType), PingbackUtils.getTvId(video), getPlaySource(video));
    }
    public void sendLanguageShowPingback(IVideo video) {
	PlayerOverlayPingbackUtils.sendLanguageCardShowPingback(getPingbackPage(), "dub", PingbackUtils.getChannelId(video, sourceType), PingbackUtils.getTvId(video), getPlaySource(video));
    }
    public void sendLanguageCommonClickPingback(IVideo video, int rSeat) {
	PlayerOverlayPingbackUtils.sendLanguageBtnClickPingback(getPingbackPageSource(), "common_function", "dub", PingbackUtils.getChannelId(video, sourceType), PingbackUtils.getTvId(video), getPlaySource(video), rSeat);
    }
    /**
     * Sends nothing when the video or its album is null. The registry must be non-null because its
     * "e" value is read.
     */
    private void sendMoreTabShowPingback(IVideo currentVideo, PingbackRegistry pingbackRegistry) {
	LogUtils.d(logTag, "sendMoreTabShowPingback() mCurrentVideo:", currentVideo);
    	if(currentVideo == null || currentVideo.getAlbum() == null ) {
    	    return ;
    	}
    	Album currentAlbum = currentVideo.getAlbum();
	PingbackManagerImpl.getInstance().getPingback(65)
	.addItem(PingbackFields.Show.SHOW_TYPE.defaultParam)
	.addItem(PingbackFields.Show.CHANNEL_ID.param(PingbackUtils.getChannelId(currentVideo, sourceType)))
	.addItem(PingbackFields.Show.PAGE.param(getPingbackPage()))
	.addItem(PingbackFields.Show.TV_QID.param(currentAlbum.tvQid))
	.addItem(pingbackRegistry.getRecord("e"))
	.addItem(PingbackFields.Show.BLOCK.param("more"))
	.addItem(PingbackFields.Show.VIP_PREVIEW.param(getVipPreviewFlag(currentVideo)))
	.addItem(PingbackFields.Show.CURRENT_CHANNEL_ID.param(PingbackUtils.getChannelId(currentVideo, sourceType)))
	.addItem(PingbackFields.Show.LIVE_CHANNEL_ID.param(getLiveChannelId(currentVideo)))
	.addItem(PingbackFields.Show.PLAY_SOURCE.param(getPlaySource(currentVideo)))
	.post();
    }
    
    
    /**
     * Must be called before any pingback is sent, or source types without a fixed page report a
     * null page.
     */
    public void setPageSource(String pageSource) {
        this.pageSource = pageSource;
    }
    
    public String getPageSource() {
	return pageSource;
    }
}
