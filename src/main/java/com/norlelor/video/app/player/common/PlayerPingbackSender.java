package com.norlelor.video.app.player.common;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.sdk.player.Parameter;
import com.norlelor.sdk.player.PlayerSdk;
import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv2.model.TVChannelCarousel;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.video.app.player.aiwatch.data.tree.AIWatchPlaylistManager;
import com.norlelor.video.app.player.hotVideo.HotVideoDataList;
import com.norlelor.video.app.player.inspectcap.InspectCapPingProvider;
import com.norlelor.video.app.player.utils.AbTestUtils;
import com.norlelor.video.app.player.utils.PlayerPingbackUtils;
import com.norlelor.video.app.player.utils.StringUtils2;
import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.IEventInput;
import com.norlelor.video.lib.share.sdk.player.PingbackBizType;
import com.norlelor.video.lib.share.sdk.player.PlayParams;
import com.norlelor.video.lib.share.sdk.player.PlayerConfig;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.share.player.module.aiwatch.OnAIProgramChangeListener;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * This collects pingback fields across playback events and passes them to PlayerSdk under the
 * "m_pingback_map" group. Full player-create maps go with code 43, single fields through invokeSdk
 * with 44, and seeks with 45.
 */
public class PlayerPingbackSender implements PlayerEventListener {
    private final String TAG;
    private Map<String, String> ext1Map;
    private Bundle bundle;
    /**主要用于区分 homebg字段*/
    private PingbackBizType bizType;
    private Context context;
    /**当前播放的playListId*/
    private String playListId;
    /**当前播放源头的resourceId*/
    private String resourceId;
    /**当前播放源头的resourceGroupId*/
    private String resGroupId;
    /**当前窗口，4全屏等*/
    private String windowType;
    /**当前播放源头的源头*/
    private String currentFrom;
    /**与当前播放源头前一个源头，当前来源为节目连播/预告 沿用前者参数时使用*/
    private String lastFrom;
    /**
     * Stays null until the first player-create, then holds "1" or "0".
     */
    private String isFirstPlay;
    /**当前是否是连播(含上一个，下一个)*/
    private String continueId;
    /**当前playmode*/
    private String playMode;
    /**pbbase的播放源头*/
    private String startPlayt;
    /**
     * Previous startPlayt values, newest first. It is created on the first push.
     */
    private LinkedList<String> startPlayStack;
    /**当前播放的源头的c1*/
    private String sourcePsc1;
    /**bundle中的plywint*/
    private String playWint;
    /**数据的类型*/
    private SourceType sourceType;
    /**AiPingback参数*/
    private String aiArea;
    /**AiPingback参数*/
    private String aiEventId;
    /**AiPingback参数*/
    private String aiBucket;
    /**AiPingback参数*/
    private String aiSessionId;
    /**AiPingback参数*/
    private String resourceList;
    /**AiPingback参数*/
    private String cardRank;
    /**AiPingback参数*/
    private String cardId;
    /**AiPingback参数*/
    private String cardId1;
    /**AiPingback参数*/
    private String cardRank1;

    /**映射bundle中的ext1*/
    private String ext1;
    /**
     * ext1 as received at init, used as the base for mergeExt1 and restoreExt1.
     */
    private String ext1Origin;
    /**业务线的播放参数*/
    private PlayerConfig playerInfo;
    /**
     * Only MODE_AISEEK reports "aiseek". Every other mode reports "normal".
     */
    private IEventInput.SeekMode seekMode;
    /**拖动时的起点*/
    private int seekStartPosition;

    public PlayerPingbackSender(Context context, PlayerConfig playerInfo, Bundle bundle, SourceType sourceType) {
        // The hex hash code in the tag tells apart log lines from several senders alive at once.
        TAG = "Player/Lib/Pingback/BabelPingbackSenderHandler@" + Integer.toHexString(hashCode());

        ext1Map = new ConcurrentHashMap<>();
        playMode = "0";
        startPlayt = "other";
        sourcePsc1 = "";
        aiArea = "";
        aiEventId = "";
        aiBucket = "";
        aiSessionId = "";
        resourceList = "";
        cardRank = "";
        cardId = "";
        cardId1 = "";
        cardRank1 = "";
        ext1 = "";
        ext1Origin = "";
        resourceId = "";
        resGroupId = "";
        seekMode = IEventInput.SeekMode.MODE_NORMAL;

        this.playerInfo = playerInfo;
        this.bundle = bundle;
        this.context = context;
        this.sourceType = sourceType;
        // With no pingbackBizType in the bundle, bizType is NORMAL and ext1Map starts empty.
        Object value =  bundle.getSerializable("pingbackBizType");
        if (value != null) {
            this.bizType = (PingbackBizType) value;
        } else {
            this.bizType = PingbackBizType.NORMAL;
        }

        // Only these two bizTypes map tvId to ext1, so each video in the list can report its own
        // ext1.
        if (bizType.equals(PingbackBizType.HOMEACTIVITY_BACKGROUND_PLAY) || bizType.equals(PingbackBizType.SHORT_TO_FEATURE_PLAY)) {  //横竖切，横屏全屏，竖屏小窗 根据vid给ext1赋值
            value = bundle.getSerializable("itemplay_video_ext1_list");
            LogUtils.d(TAG, "ext1Map = ", value);
            if (value != null) {
                Map<String, String> mapTemp = (Map<String, String>) value;
                ext1Map.putAll(mapTemp);
            }
        }
    }

    @Override
    public void sendPlayerCreate(HashMap<String, String> map, IVideo video) {
        PingBack.GlobalParams global = PingBack.getInstance().getQYMirrorGlobalParams();
        map.put("pu", global.pu);
        map.put("hu", global.hu);

        // Keeps a playmode the caller has already put in the map. fillPreparingParams writes one,
        // and it must not be replaced by the stored field.
        if (!map.containsKey("playmode")) {
            map.put("playmode", playMode);
        }
        map.put("stype", "0");
        map.put("start_plyert", startPlayt);
        map.put("pe", continueId);
        map.put("ntwk", global.ntwk);
        map.put("wifimac", global.wifimac);
        map.put("abtest", global.abtest);
        map.put("de", global.de);
        map.put("spcmode", global.spcmode);
        map.put("wxbound", global.wxbound);
        map.put("utype", global.utype);
        // isFirstPlay starts null, so only the first player-create sent by this instance reports
        // "1". Every later one reports "0", because the field is no longer empty.
        if (StringUtils2.isAllEmpty(this.isFirstPlay)) {
            this.isFirstPlay = "1";
        } else {
            this.isFirstPlay = "0";
        }
        map.put("isfirstplay", this.isFirstPlay);
        map.put("ext1", ext1);
        map.put("wint", windowType);
        map.put("swistat", InspectCapPingProvider.getInstance().getSwistatValue());
        map.put("ishotvideo", HotVideoDataList.INSTANCE.isHotVideo(video == null ? "" : video.getTvId()));
        map.put("plywint", playWint);

        Parameter parameter = Parameter.createInstance();
        parameter.setGroupParams("m_pingback_map", map);
        LogUtils.i(this.TAG, "sendPlayerCreate maps:{" + map + "}");
        // Only this method sends with code 43. Every event that reports a new video ends here.
        PlayerSdk.getInstance().invokeParams(43, parameter);
    }

    @Override
    public void onVideoStart(IVideo video, String playElement) {
        // The order here matters. playMode goes back to "0" until an auto-next or single-cycle
        // path sets it again. sourcePsc1 is kept only while the source is player_recom. The AI
        // fields are cleared so the next video's values do not mix with the last one's.
        resetPlayMode();
        resetRecommendParams();
        setContinueId(playElement);
        resetBIRecParams(video);
    }

    private void resetPlayMode() {
        this.playMode = "0";
    }

    private void resetRecommendParams() {
        if (!StringUtils2.equalsNullSafe(this.currentFrom, "player_recom")) {
            this.sourcePsc1 = "";
        }
    }

    private void setContinueId(String playElement) {
        this.continueId = playElement;
    }

    private void resetBIRecParams(IVideo video) {
        LogUtils.d(this.TAG, "resetBIRecParams");
        aiArea = "";
        aiEventId = "";
        aiBucket = "";
        aiSessionId = "";
        resourceList = "";
        cardRank = "";
        cardId = "";
        cardId1 = "";
        cardRank1 = "";
    }

    @Override
    public void onFromChanged(@NonNull String from, boolean isRecommend) {
        // Only "becontinue" is remembered. It saves the current source into lastFrom and switches
        // to player_recom. Any other value restores lastFrom and is itself never stored.
        if (StringUtils2.equalsNullSafe(from, "becontinue")) {
            lastFrom = currentFrom;
            currentFrom = "player_recom";
        } else {
            currentFrom = lastFrom;
        }

        // The resolved source is sent, not the argument, so a non-"becontinue" call reports
        // lastFrom.
        sendPair("tvs2", currentFrom);
    }

    @Override
    public void sendVideoPingback(IVideo video) {
        HashMap<String, String> map = new HashMap<>();
        map.put("r", video.getAlbum().tvQid);
        map.put("ht", video.isVip() ? "1" : "0");
        this.sendPlayerCreate(map, video);
    }

    @Override
    public void onVideoChange(IVideo previous, IVideo current) {
        sendPair("diy_cause", "videoChange");
        HashMap<String, String> map = new HashMap<>();

        updatePlayListId(previous, current);
        map.put("plid", playListId);
        map.put("r", current.getTvId());
        map.put("ht", current.isVip() ? "1" : "0");

        updateExt1(current);

        this.sendPlayerCreate(map, current);
    }

    private void updatePlayListId(IVideo previous, IVideo current) {
        // The playlist id is cleared only for VOD when the two videos come from different albums.
        // Otherwise the previous id is reported again.
        if (SourceType.VOD == this.sourceType && !PlayerPingbackUtils.isFromSameAlbum(previous, current)) {
            playListId = "";
        }
    }

    private void updateExt1(IVideo video) {
        // Only the two bizTypes that filled ext1Map look up ext1 by tvId. Others keep the ext1
        // from init or from mergeExt1.
        if (bizType.equals(PingbackBizType.HOMEACTIVITY_BACKGROUND_PLAY)
                || bizType.equals(PingbackBizType.SHORT_TO_FEATURE_PLAY)) {
            if (video != null && ext1Map != null) {
                ext1 = ext1Map.get(video.getTvId());
            }
        }
    }

    @Override
    public void onQuit() {
        sendPair("diy_cause", "quit");
    }

    @Override
    public void onAutoPlayNext(IVideo last, IVideo next) {
        // Auto-next reports playmode "6" until the next onVideoStart resets it.
        playMode = "6";
        HashMap<String, String> map = new HashMap<>();
        updatePlayListId(last, next);
        map.put("plid", playListId);
        map.put("r", next.getTvId());
        map.put("ht", next.isVip() ? "1" : "0");
        updateExt1(next);
        this.sendPlayerCreate(map, next);
    }

    @Override
    public void onVideoChangeWithPrepare(IVideo previous, IVideo current) {
        playMode = "6";
        HashMap<String, String> map = new HashMap<>();
        updatePlayListId(previous, current);
        map.put("plid", playListId);
        map.put("r", current.getTvId());
        map.put("ht", current.isVip() ? "1" : "0");

        fillPreparingParams(map, current);

        updateExt1(current);
        this.sendPlayerCreate(map, current);
    }

    private void fillPreparingParams(HashMap<String, String> map, IVideo current) {
        LogUtils.d(this.TAG, ">> onIVPlayblockChangeFillPreparingParams");
        String pingbackChannelId = PlayerPingbackUtils.getChannelId(current, sourceType);
        // sourcePsc1 is filled only while empty. The first channel id sticks until onVideoStart
        // clears it or the bundle's fromc1 sets it.
        if (StringUtils2.isAllEmpty(sourcePsc1)) {
            this.sourcePsc1 = pingbackChannelId;
        }

        map.put("psc1", sourcePsc1);

        String cycleMode = PlayerPingbackUtils.getCycleMode(current);
        // A single-cycle video always reports playmode "1", replacing the "6" set by the auto-next
        // callers just before.
        if (StringUtils2.equalsNullSafe(cycleMode, "single")) {
            playMode = "1";
        }

        map.put("playmode", playMode);

        //处理推送startPlay点过来时的化，多传几个参数
        if (StringUtils2.equalsNullSafe(this.currentFrom, "phone")) {
            String mobile_hu = PlayerPingbackUtils.getPushHuField(playerInfo);
            String mobile_pu = playerInfo.getUid();

            // Push extras come from the launch bundle and default to "" when absent.
            String sedv = bundle.getString("push_mb_version", "");
            String sep1 = bundle.getString("push_auth_platform", "");
            map.put("sedv", sedv);
            map.put("sep1", sep1); // sep1为平台
            map.put("mobile_hu", mobile_hu);
            map.put("mobile_pu", mobile_pu);
        }

        // Here only aiplayfather fills ext2, while sendAiPlayChange also accepts aiplay. Any other
        // source sends an empty ext2, clearing the value left by an earlier AI video.
        if (StringUtils2.equalsNullSafe(this.currentFrom, "aiplayfather")) {

            aiArea = current == null ? "" : (current.getAIWatchBIRecommendParams() == null ? "" : current.getAIWatchBIRecommendParams().getArea());
            aiEventId = current == null ? "" : (current.getAIWatchBIRecommendParams() == null ? "" : current.getAIWatchBIRecommendParams().getEventId());
            aiBucket = current == null ? "" : (current.getAIWatchBIRecommendParams() == null ? "" : current.getAIWatchBIRecommendParams().getBucket());
            resourceList = "1";
            aiSessionId = AIWatchPlaylistManager.getInstance().getStationKey();
            cardRank = current == null ? "" : (current.getAIWatchBIRecommendParams() == null ? "" : current.getAIWatchBIRecommendParams().getCardRank());
            cardRank1 = current == null ? "" : (current.getAIWatchBIRecommendParams() == null ? "" : current.getAIWatchBIRecommendParams().getCardRank1());

            cardId = current == null ? "" : (current.getAIWatchBIRecommendParams() == null ? "" : current.getAIWatchBIRecommendParams().getCardId());
            cardId1 = current == null ? "" : (current.getAIWatchBIRecommendParams() == null ? "" : current.getAIWatchBIRecommendParams().getCardId1());

            map.put("ext2", buildExt2Json());
        } else {
            map.put("ext2", "");
        }
    }

    /**
     * This reads the AI fields as they stand, so callers must assign all of them first.
     */
    private String buildExt2Json() {
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("area", aiArea);
        jsonObj.put("bucket", aiBucket);
        jsonObj.put("event_id", aiEventId);
        jsonObj.put("session_id", aiSessionId);
        jsonObj.put("resourcelist", resourceList);
        jsonObj.put("cardrank", cardRank);
        jsonObj.put("cardrank1", cardRank1);
        jsonObj.put("cardid", cardId);
        jsonObj.put("cardid1", cardId1);
        return jsonObj.toJSONString();
    }

    @Override
    public void onVideoChangeFill(IVideo previous, IVideo current) {
        sendPair("diy_cause", "videoChange");
        HashMap<String, String> map = new HashMap<>();
        updatePlayListId(previous, current);
        map.put("plid", playListId);
        map.put("r", current.getTvId());
        map.put("ht", current.isVip() ? "1" : "0");

        fillPreparingParams(map, current);

        updateExt1(current);
        this.sendPlayerCreate(map, current);
    }

    @Override
    public void onVideoChangeWithParams(IVideo previous, IVideo current, PlayParams playParams) {
        // The playlist and resource ids come from the new PlayParams, or are empty without them.
        // ext1 is not updated on this path.
        playListId = PlayerPingbackUtils.getPlayListId(playParams);
        this.resourceId = playParams != null ? playParams.resId : "";
        resGroupId = playParams != null ? playParams.resGroupId : "";

        sendPair("diy_cause", "videoChange");
        HashMap<String, String> map = new HashMap<>();
        map.put("r", current.getTvId());
        map.put("plid", playListId);
        map.put("resourceid", this.resourceId);
        map.put("rsclistid", resGroupId);
        map.put("ht", current.isVip() ? "1" : "0");

        this.sendPlayerCreate(map, current);
    }

    @Override
    public void onChannelCarousel(TVChannelCarousel carousel, IVideo current) {
        sendPair("diy_cause", "videoChange");
        HashMap<String, String> map = new HashMap<>();
        map.put("second_cate", String.valueOf(carousel.id));
        this.sendPlayerCreate(map, current);
    }

    @Override
    public void onLiveChannel(IVideo current) {
        HashMap<String, String> map = new HashMap<>();

        map.put("second_cate", current.getLiveChannelId());
        map.put("r", current.getTvId());
        map.put("ht", current.isVip() ? "1" : "0");

        this.sendPlayerCreate(map, current);
    }

    @Override
    public void onAiProgramChange(OnAIProgramChangeListener.Type type) {
        sendPair("diy_cause", "videoChange");
    }

    @Override
    public void onAiProgramChangeWithVideo(OnAIProgramChangeListener.Type type, IVideo video) {
        sendPair("diy_cause", "videoChange");

        // User actions report "0" and automatic advances report "6". Other types keep the current
        // playMode.
        switch (type) {
            case USER_SWITCH_CHANNEL:
            case USER_PLAY_NEXT:
            case USER_PLAY_PREV:
            case DIS_LIKE:
                playMode = "0";
                break;
            case AUTO_PLAY_NEXT:
            case ALBUM_AUTO_PLAY_NEXT:
                playMode = "6";
                break;
            default:
                break;
        }

        if (video == null) {
            LogUtils.e(this.TAG, "OnAIProgramChangeEnd null Video");
        } else {
            HashMap<String, String> map = new HashMap<>();
            map.put("r", video.getTvId());
            map.put("ht", video.isVip() ? "1" : "0");
            this.sendPlayerCreate(map, video);
        }
    }

    @Override
    public void onScreenModeChanged(ScreenMode screenMode, ViewGroup.LayoutParams params, float scaleMode) {
        // wint is "4" for fullscreen, "3" for windowed, "2" for scroll windowed and "0" otherwise.
        // Only wint is sent here.
        switch (screenMode) {
            case FULLSCREEN:
                windowType = "4";
                break;
            case WINDOWED:
                windowType = "3";
                break;
            case SCROLL_WINDOWED:
                windowType = "2";
                break;
            default:
                windowType = "0";
                break;
        }

        Parameter parameter = Parameter.createInstance();
        Map<String, String> maps = new HashMap<>();
        maps.put("wint", windowType);
        parameter.setGroupParams("m_pingback_map", maps);
        this.invokeSdk(parameter);
    }

    @Override
    public void sendAiPlayChange(IVideo previousVideo, IVideo currentVideo) {

        // c1 is always the current video's channel. psc1 keeps the first channel until it is
        // cleared.
        String pingbackChannelId = PlayerPingbackUtils.getChannelId(currentVideo, sourceType);
        if (StringUtils2.isAllEmpty(sourcePsc1)) {
            this.sourcePsc1 = pingbackChannelId;
        }
        Parameter parameter = Parameter.createInstance();
        Map<String, String> maps = new HashMap<>();
        maps.put("c1", pingbackChannelId);
        maps.put("psc1", sourcePsc1);

        String cycleMode = PlayerPingbackUtils.getCycleMode(currentVideo);
        if (StringUtils2.equalsNullSafe(cycleMode, "single")) {
            playMode = "1";
        }
        maps.put("playmode", playMode);

        if (StringUtils2.equalsNullSafe(this.currentFrom, "phone")) {
            String mobile_hu = PlayerPingbackUtils.getPushHuField(playerInfo);
            String mobile_pu = playerInfo.getUid();

            String sedv = bundle.getString("push_mb_version", "");
            String sep1 = bundle.getString("push_auth_platform", "");
            maps.put("sedv", sedv);
            maps.put("sep1", sep1); // sep1为平台
            maps.put("mobile_hu", mobile_hu);
            maps.put("mobile_pu", mobile_pu);
        }

        // Here both aiplay and aiplayfather refresh the AI fields and ext2.
        if (StringUtils2.equalsNullSafe(this.currentFrom, "aiplay") || StringUtils2.equalsNullSafe(this.currentFrom, "aiplayfather")) {
            //aiwatch参数
            aiArea = currentVideo == null ? "" : (currentVideo.getAIWatchBIRecommendParams() == null ? "" : currentVideo.getAIWatchBIRecommendParams().getArea());
            aiEventId = currentVideo == null ? "" : (currentVideo.getAIWatchBIRecommendParams() == null ? "" : currentVideo.getAIWatchBIRecommendParams().getEventId());
            aiBucket = currentVideo == null ? "" : (currentVideo.getAIWatchBIRecommendParams() == null ? "" : currentVideo.getAIWatchBIRecommendParams().getBucket());
            resourceList = "1";
            aiSessionId = AIWatchPlaylistManager.getInstance().getStationKey();
            cardRank = currentVideo == null ? "" : (currentVideo.getAIWatchBIRecommendParams() == null ? "" : currentVideo.getAIWatchBIRecommendParams().getCardRank());
            cardRank1 = currentVideo == null ? "" : (currentVideo.getAIWatchBIRecommendParams() == null ? "" : currentVideo.getAIWatchBIRecommendParams().getCardRank1());
            cardId = currentVideo == null ? "" : (currentVideo.getAIWatchBIRecommendParams() == null ? "" : currentVideo.getAIWatchBIRecommendParams().getCardId());
            cardId1 = currentVideo == null ? "" : (currentVideo.getAIWatchBIRecommendParams() == null ? "" : currentVideo.getAIWatchBIRecommendParams().getCardId1());
            maps.put("ext2", buildExt2Json());
        } else {
            maps.put("ext2", "");
        }

        parameter.setGroupParams("m_pingback_map", maps);
        this.invokeSdk(parameter);
    }

    /**
     * 设置播放的来源，推送，aiplay，点击，续播等
     * @param from 来源的具体值
     */
    @Override
    public void setFrom(@NonNull String from) {
        // Leaving aiplayfather sends an empty ext2 first, so its AI parameters do not carry over
        // to the new source. lastFrom is also set so that a later onFromChanged restores this
        // source.
        if (StringUtils2.equalsNullSafe(this.currentFrom, "aiplayfather")) {
            sendPair("ext2", "");
        }

        this.currentFrom = from;
        lastFrom = from;
        sendPair("tvs2", this.currentFrom);
    }

    private void sendPair(String key, String value) {
        Parameter parameter = Parameter.createInstance();
        Map<String, String> maps = new HashMap<>();
        maps.put(key, value);
        parameter.setGroupParams("m_pingback_map", maps);
        invokeSdk(parameter);
    }

    /**
     * 调用sdk接口 走到后台上报
     * @param parameter
     */
    private void invokeSdk(Parameter parameter) {
        PlayerSdk.getInstance().invokeParams(44, parameter);
    }

    @Override
    public void setDiyCause(@NonNull String diyCause) {
        sendPair("diy_cause", diyCause);
    }

    @Override
    public HashMap<String, String> buildInitParams(IVideo current) {
        HashMap<String, String> pingbackParams = new HashMap<>();

        // This sets currentFrom, lastFrom, playListId, playWint, ext1 and ext1Origin, which later
        // events read. Until it runs, those fields are null or empty.
        Serializable obj = bundle.getSerializable("play_list_info");
        PlayParams playParams = (PlayParams) obj;

        playListId = PlayerPingbackUtils.getPlayListId(playParams);
        this.currentFrom = bundle.getString("from");
        lastFrom = this.currentFrom;
        resourceId = playParams != null ? playParams.resId : "";
        resGroupId = playParams != null ? playParams.resGroupId : "";

        playWint = bundle.getString("plywint");

        if (StringUtils2.equalsNullSafe(this.currentFrom, "aiplay") || StringUtils2.equalsNullSafe(this.currentFrom, "aiplayfather")) {
            initBIRecommendParams(pingbackParams, true, bundle, current);
        } else {
            initBIRecommendParams(pingbackParams, false, bundle, current);
        }

        String s2 = bundle.getString("tab_source");
        String vvfrom = bundle.getString("vvfrom");

        String cycleMode = PlayerPingbackUtils.getCycleMode(current);

        // Single cycle takes priority over vvfrom. If neither matches, playMode keeps its current
        // value, which is "0" on a new instance.
        if (StringUtils2.equalsNullSafe(cycleMode, "single")) {
            playMode = "1";
        } else if (StringUtils2.equalsNullSafe(vvfrom, "click")) {
            playMode = "0";
        } else if (StringUtils2.equalsNullSafe(vvfrom, "continue")) {
            playMode = "6";
        }

        String fromc1 = bundle.getString("fromc1");
        String continueid = bundle.getString("continueid");
        String playLocation = bundle.getString("playlocation");

        //传入的参数为空则用默认值
        if (!StringUtils2.isAllEmpty(fromc1)) {
            this.sourcePsc1 = fromc1;
        }
        if (!StringUtils2.isAllEmpty(continueid)) {
            this.continueId = continueid;
        }
        if (!StringUtils2.isAllEmpty(playLocation)) {
            this.startPlayt = playLocation;
        }

        pingbackParams.put("tvs2", this.currentFrom);
        pingbackParams.put("s2", s2);
        pingbackParams.put("plid", playListId);
        pingbackParams.put("resourceid", resourceId);
        pingbackParams.put("rsclistid", resGroupId);

        Album album = PlayerPingbackUtils.getAlbumFromBundle(bundle);
        pingbackParams.put("r", album.tvQid);
        // At init the ht flag comes from the album's pay flags (single pay, VIP for account or
        // coupon). Later events use IVideo.isVip().
        pingbackParams.put("ht", (album.isSinglePay() || album.isVipForAccount() || album.isCoupon()) ? "1" : "0");
        ScreenMode screenMode = (ScreenMode) bundle.getSerializable("init_screenmode");
        // This uses the same screen-mode to wint mapping as onScreenModeChanged. Both must change
        // together.
        switch (screenMode) {
            case FULLSCREEN:
                windowType = "4";
                break;
            case WINDOWED:
                windowType = "3";
                break;
            case SCROLL_WINDOWED:
                windowType = "2";
                break;
            default:
                windowType = "0";
                break;
        }
        pingbackParams.put("wint", windowType);
        pingbackParams.put("second_cate", "");
        pingbackParams.put("launcher", AbTestUtils.getLauncherParam(this.context));
        pingbackParams.put("is_skip_front_ad", bundle.getBoolean("is_skip_front_ad") ? "1" : "0");
        return pingbackParams;
    }

    private void initBIRecommendParams(HashMap<String, String> pingbackParams, boolean isAIPlay, Bundle bundle, IVideo current) {
        // ext1Origin is kept as the base that mergeExt1 and restoreExt1 work from.
        ext1 = bundle.getString("ext1", "");
        this.ext1Origin = this.ext1;

        LogUtils.d(this.TAG, " initBIRecommendParamsFromBundle: isAiPlay = ", isAIPlay, ", ext1=", ext1);

        if (!isAIPlay) {
            if (bizType.equals(PingbackBizType.HOMEACTIVITY_BACKGROUND_PLAY)
                    || bizType.equals(PingbackBizType.SHORT_TO_FEATURE_PLAY)) { //横竖切，横屏全屏，竖屏小窗 根据vid给ext1赋值
                if (current != null) {
                    ext1 = ext1Map.get(current.getTvId());
                    ext1Origin = ext1;
                }
            }
        } else {
            //aiplay
            if (isAIPlay && !StringUtils2.isAllEmpty(ext1)) {
                // For AI play, ext1 is dropped when there is no aiwatch_qpid, when s3 is
                // "fatherback", or when the source is aiplayfather.
                EPGData qpid = (EPGData) bundle.getSerializable("aiwatch_qpid");
                if (qpid == null
                    || StringUtils2.equalsNullSafe(bundle.getString("s3", ""), "fatherback")
                    || StringUtils2.equalsNullSafe(this.currentFrom, "aiplayfather")) {
                    ext1 = "";
                }
            }
        }

        pingbackParams.put("ext1", ext1);
    }

    @Override
    public void setSeekMode(IEventInput.SeekMode mode) {
        this.seekMode = mode;
    }

    @Override
    public void setSeekStart(int start) {
        this.seekStartPosition = start;
    }

    @Override
    public void sendSeekPingback(int progress) {
        HashMap<String, String> pingbackParams = new HashMap<>();
        // Positions are divided by 1000 and truncated, so 125900 is reported as "125".
        pingbackParams.put("drgfr", String.valueOf(seekStartPosition / 1000));
        pingbackParams.put("drgto", String.valueOf(progress / 1000));
        pingbackParams.put("seekmode", seekMode == IEventInput.SeekMode.MODE_AISEEK ? "aiseek" : "normal");
        Parameter parameter = Parameter.createInstance();
        parameter.setGroupParams("m_pingback_map", pingbackParams);
        PlayerSdk.getInstance().invokeParams(45, parameter);
    }

    /**
     * 压入播放来源
     * @param startplayt 真正的来源
     */
    @Override
    public void pushStartPlayt(@NonNull String startplayt) {
        // The stack is created on first push. Each push saves the current startPlayt so that the
        // matching pop can restore it.
        if (startPlayStack == null) {
            startPlayStack = new LinkedList<>();
        }

        startPlayStack.push(this.startPlayt);
        this.startPlayt = startplayt;
    }

    /**
     * 弹出播放来源
     */
    @Override
    public void popStartPlayt() {
        // A pop without a matching push only logs, so startPlayt stays as it is.
        if (startPlayStack == null || startPlayStack.size() == 0) {
            LogUtils.i(this.TAG, "illegal operation null startPlayt stack");
            return;
        }

        this.startPlayt = startPlayStack.pop();
    }

    @Override
    public void mergeExt1(String ext1Str) {
        if (StringUtils2.isAllEmpty(ext1Str)) {
            return;
        }

        JSONObject target = JSON.parseObject(this.ext1Origin);
        JSONObject source = JSON.parseObject(ext1Str);

        if (target == null) {
            target = new JSONObject();
        }

        if (source == null) {
            source = new JSONObject();
        }

        Set<String> keySet = source.keySet();

        for (String key : keySet) {
            String value = source.getString(key);
            PlayerPingbackUtils.appendJsonValue(target, key, value);
        }

        this.ext1 = target.toJSONString();
    }

    @Override
    public void restoreExt1() {
        this.ext1 = this.ext1Origin;
    }

    @Override
    public void setExtMap(Map<String, String> extMap) {
        // This replaces the map. The old entries are removed even when the new map is null or
        // empty.
        ext1Map.clear();
        if (extMap == null || extMap.isEmpty()) {
            return;
        }

        // ConcurrentHashMap rejects null keys and values, so an entry with either makes putAll
        // throw.
        ext1Map.putAll(extMap);
    }

    @Override
    public void addExtMap(Map<String, String> extMap) {
        if (extMap == null || extMap.isEmpty()) {
            return;
        }

        // This merges into the current map, and a tvId already present takes the new value.
        ext1Map.putAll(extMap);
    }
}
