package com.norlelor.video.app.player.common;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.sdk.player.IMedia;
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
import com.norlelor.video.share.player.module.aiwatch.AIWatchTrackRecord;
import com.norlelor.video.share.player.module.aiwatch.OnAIProgramChangeListener;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 日志创建监听器
 */
public class LongYuanPingbackSenderHandler implements PlayerEventListener {

    /**
     * The hex identity hash in the tag keeps log lines from several live handler instances apart.
     */
    private final String logTag = "Player/Lib/Pingback/LongYuanPingbackSenderHandler@"
            + Integer.toHexString(hashCode());
    /**
     * Keyed by tvId, holding that video's ext1; being a ConcurrentHashMap it rejects null keys and
     * values, so putAll throws if an incoming map holds either.
     */
    private Map<String, String> ext1Map = new ConcurrentHashMap<>();

    /**
     * The bundle must be non-null; a missing "pingbackBizType" falls back to NORMAL, and the
     * per-video ext1 list is loaded only for the two biz types below.
     */
    public LongYuanPingbackSenderHandler(
            Context context, /* bundle目前transfer，启动属性透传 */
            PlayerConfig playerInfo,
            Bundle bundle,
            SourceType sourceType) {
        this.playerInfo = playerInfo;
        this.bundle = bundle;
        this.context = context;
        this.sourceType = sourceType;

        pingbackBizType = (PingbackBizType)bundle.getSerializable("pingbackBizType");
        if (pingbackBizType == null)
            pingbackBizType = PingbackBizType.NORMAL;

        if (pingbackBizType.equals(PingbackBizType.HOMEACTIVITY_BACKGROUND_PLAY) || pingbackBizType.equals(PingbackBizType.SHORT_TO_FEATURE_PLAY)) {
            Map<String, String> ext1List = (Map<String, String>)bundle.getSerializable("itemplay_video_ext1_list");
            LogUtils.d(logTag, "ext1Map = ", ext1List);
            if (ext1List != null) ext1Map.putAll(ext1List);
        }
    }

    /**
     * Writes into the caller's map and sends it whole with code 16. A "vvfrom" the caller already
     * put is kept; otherwise the current vvFrom is used.
     */
    @Override
    public void sendPlayerCreate(HashMap<String, String> maps, IVideo video) {
        String centerStatus = PingBack.getInstance().getCommonParams();

        maps.put("pu", AbTestUtils.getCommonParam(centerStatus, "pu"));
        maps.put("hu", AbTestUtils.getCommonParam(centerStatus, "hu"));
        if (!maps.containsKey("vvfrom")) {
            maps.put("vvfrom", vvFrom);
        }
        maps.put("playlocation", playLocation);
        maps.put("continueid", continueId);
        maps.put("nu", AbTestUtils.getCommonParam(centerStatus, "nu"));
        maps.put("network", AbTestUtils.getCommonParam(centerStatus, "network"));
        maps.put("ap_mac", AbTestUtils.getCommonParam(centerStatus, "ap_mac"));
        maps.put("abtest", AbTestUtils.getCommonParam(centerStatus, "abtest"));
        maps.put("de", AbTestUtils.getCommonParam(centerStatus, "de"));
        maps.put("iskidmode", AbTestUtils.getCommonParam(centerStatus, "iskidmode"));
        maps.put("wxbound", AbTestUtils.getCommonParam(centerStatus, "wxbound"));
        maps.put("uidbound", AbTestUtils.getCommonParam(centerStatus, "uidbound"));
        // isFirstPlay flips itself: the first call sees it null and reports "1", after which it is
        // non-empty, so every later call reports "0".
        if (StringUtils2.isAllEmpty(isFirstPlay)) isFirstPlay = "1";
        else isFirstPlay = "0";
        maps.put("hd_type", PlayerPingbackUtils.getVideoHdtype(video).getHdtypeValue());
        maps.put("isfirstplay", isFirstPlay);
        // "1" only while from is "aiplay" and the AI watch track record is still empty.
        maps.put("ainew", (StringUtils2.equalsNullSafe(from, "aiplay") && AIWatchTrackRecord.getInstance().isEmpty()) ? "1" : "0");
        maps.put("ext1", ext1);
        maps.put("s3", s3Value);
        maps.put("is_window", isWindow);
        maps.put("windowmode", windowMode);
        maps.put("swistat", InspectCapPingProvider.getInstance().getSwistatValue());
        // A null video is looked up as "".
        maps.put("ishotvideo", HotVideoDataList.INSTANCE.isHotVideo(video == null ? "": video.getTvId()));
        maps.put("plywint", playWindow);

        fillWindowParams();

        Parameter pingbackParameters = Parameter.createInstance();
        pingbackParameters.setGroupParams("m_pingback_map", maps);
        LogUtils.i(logTag, "sendPlayerCreate maps:{" + maps + "}");
        PlayerSdk.getInstance().invokeParams(16, pingbackParameters);

    }

    /**
     * Sends nothing when the pingback init params are not available yet.
     */
    private void fillWindowParams() {
        Map<String, String> paramMap = new HashMap<>();
        PingBack.InitParams pingbackInitParams = PingBack.getInstance().getPingbackInitParams();
        if (pingbackInitParams != null) {
            paramMap.put("window_disable", pingbackInitParams.noSmallWindow ? "1" : "0");
            paramMap.put("rammode", String.valueOf(pingbackInitParams.memoryLevel));

            PlayerPingbackUtils.updateCommonParams(paramMap, logTag);
        }
    }

    /**
     * Uses isClick from the last onFromChanged. resetVvFrom must run before resetFromC1, which reads
     * vvFrom: after a click vvFrom becomes "click" and fromc1 is cleared; a non-click "becontinue"
     * keeps it.
     */
    @Override
    public void onVideoStart(IVideo video, String continueId) {
        resetVvFrom(isClick);
        resetFromC1();
        setContinueId(continueId);
        resetBiRecParams(video);
    }

    /**
     * "becontinue" stashes the current from and reports s2 as "player_recom"; any other vvFrom
     * restores the stash. Two "becontinue" starts in a row stash "player_recom" itself, so the
     * next restore yields "player_recom".
     */
    @Override
    public void onFromChanged(@NonNull String vvFrom, boolean isClick) {
        this.vvFrom = vvFrom;
        this.isClick = isClick;
        if(StringUtils2.equalsNullSafe(vvFrom, "becontinue")) {
            this.previousFrom = from;
            this.from = "player_recom";
        } else {
            this.from = this.previousFrom;
        }
        sendGroupParam("s2", this.from);
    }

    /**
     * Unlike the other handlers, r comes from the album's tvQid, not getTvId.
     */
    @Override
    public void onLiveChannel(IVideo video) {
        HashMap<String, String> maps = new HashMap<String, String>();
        maps.put("r", video.getAlbum().tvQid);
        maps.put("ht", (video.isVip() ? "1" : "0"));

        sendPlayerCreate(maps, video);
    }

    /**
     * resetPlayId must run before plid is read, and fillExt1 before sendPlayerCreate, which copies
     * ext1 into the map.
     */
    @Override
    public void onVideoChange(IVideo oldVideo, IVideo videoInfo) {
        sendGroupParam("cause", "videoChange");
        HashMap<String, String> maps = new HashMap<String, String>();
        resetPlayId(oldVideo, videoInfo);
        maps.put("plid", playId);
        maps.put("r", videoInfo.getTvId());
        maps.put("ht", (videoInfo.isVip() ? "1" : "0"));
        fillExt1(videoInfo);

        sendPlayerCreate(maps, videoInfo);
    }

    /**
     * For the two biz types ext1 is replaced by the map lookup, which gives null when the tvId has
     * no entry.
     */
    private void fillExt1(IVideo video) {
        if ((pingbackBizType.equals(PingbackBizType.HOMEACTIVITY_BACKGROUND_PLAY) || pingbackBizType.equals(PingbackBizType.SHORT_TO_FEATURE_PLAY))
                && video != null && ext1Map != null)
            ext1 = ext1Map.get(video.getTvId());
    }

    /**
     * Only VOD clears the play list id, and only when the two videos belong to different albums;
     * otherwise plid is kept.
     */
    private void resetPlayId(IVideo oldVideo, IVideo newVideo) {
        if (SourceType.VOD == sourceType && !PlayerPingbackUtils.isFromSameAlbum((IMedia)oldVideo, (IMedia)newVideo)) {
            playId = "";
        }
    }

    /**
     * Sends a single key as a partial update with code 17 rather than a full map.
     */
    private void sendGroupParam(String paramName, String paramValue) {
        Parameter params = Parameter.createInstance();
        Map<String, String> tempParams = new HashMap<String, String>();
        tempParams.put(paramName, paramValue);
        params.setGroupParams("m_pingback_map", tempParams);
        sendParameter(params);
    }

    private void sendParameter(Parameter params) {
        PlayerSdk.getInstance().invokeParams(17, params);
    }

    /**
     * Seeds from, previousFrom, playId, s3Value and the resource ids, which the later event
     * handlers read. Bundle values for vvfrom, fromc1, continueid and playlocation override the
     * current ones only when non-empty, so defaults such as "click" and "other" survive otherwise.
     */
    @Override
    public HashMap<String, String> buildInitParams(IVideo video) {
        HashMap<String, String> maps = new HashMap<String, String>();
        PlayParams playList = (PlayParams) bundle.getSerializable("play_list_info");
        playId = PlayerPingbackUtils.getPlayListId(playList);
        from = bundle.getString("from");
        previousFrom = from;
        s3Value = bundle.getString("s3");
        resourceId = playList != null ? playList.resId : "";
        resourceListId = playList != null ? playList.resGroupId : "";

        playWindow = bundle.getString("plywint");

        // Must follow the assignment of from, because fillPreparingParams checks it for
        // "aiplayfather".
        if (StringUtils2.equalsNullSafe(from, "aiplay") || StringUtils2.equalsNullSafe(from, "aiplayfather")) {
            fillPreparingParams(maps, true, bundle, video);
        } else {
            fillPreparingParams(maps, false, bundle, video);
        }

        String tabsrc = bundle.getString("tab_source");
        String vvfrom = bundle.getString("vvfrom");
        String fromc1 = bundle.getString("fromc1");
        String continueId = bundle.getString("continueid");
        String playLocation = bundle.getString("playlocation");
        if (!StringUtils2.isAllEmpty(vvfrom)) {
            this.vvFrom = vvfrom;
        }
        if (!StringUtils2.isAllEmpty(fromc1)) {
            this.fromC1 = fromc1;
        }

        if (!StringUtils2.isAllEmpty(continueId)) {
            this.continueId = continueId;
        }

        if (!StringUtils2.isAllEmpty(playLocation)) {
            this.playLocation= playLocation;
        }

        maps.put("s2", this.from);
        maps.put("tabsrc", tabsrc);

        maps.put("plid", playId);
        maps.put("resourceid", resourceId);
        maps.put("rsclistid", resourceListId);
        String c2 = "";
        Album album = PlayerPingbackUtils.getAlbumFromBundle(bundle);
        maps.put("r", album.tvQid);
        // At init ht comes from the album's pay flags; later events use IVideo.isVip.
        boolean ht = (album.isSinglePay() == true || album.isVipForAccount() == true || album.isCoupon() == true) ? true : false;
        maps.put("ht", (ht ? "1" : "0"));

        // c2 is filled only for CAROUSEL; every other source type reports "".
        if (SourceType.CAROUSEL == this.sourceType) {
            c2 = album.live_channelId;
        } else if (SourceType.LIVE == this.sourceType) {
        }
        screenMode = (ScreenMode) bundle.getSerializable("init_screenmode");
        // Here only WINDOWED counts as a window, while onScreenModeChanged treats every mode except
        // FULLSCREEN as one.
        isWindow =  screenMode == ScreenMode.WINDOWED ? "1" : "0";
        maps.put("is_window", isWindow);
        maps.put("c2", c2);
        maps.put("launcher", AbTestUtils.getLauncher(context));
        maps.put("is_skip_front_ad", bundle.getBoolean("is_skip_front_ad") ? "1" : "0");

        return maps;
    }

    @Override
    public void onQuit() {
        sendGroupParam("cause", "quit");
    }

    /**
     * vvFrom becomes "continue" only when the last start was a click; the c1/fromc1/ext2 params
     * are not refreshed here, unlike onAutoPlayNext.
     */
    @Override
    public void onVideoChangeWithPrepare(IVideo oldVideo, IVideo videoInfo) {
        if (isClick) {
            this.vvFrom = "continue";
        }

        HashMap<String, String> maps = new HashMap<String, String>();
        resetPlayId(oldVideo, videoInfo);
        maps.put("plid", playId);
        maps.put("r", videoInfo.getTvId());
        maps.put("ht", (videoInfo.isVip() ? "1" : "0"));
        fillExt1(videoInfo);

        sendPlayerCreate(maps, videoInfo);
    }

    @Override
    public void onAutoPlayNext(IVideo oldVideoInfo, IVideo videoInfo) {
        // Always "continue", regardless of isClick.
        this.vvFrom = "continue";

        HashMap<String, String> maps = new HashMap<String, String>();
        resetPlayId(oldVideoInfo, videoInfo);
        maps.put("plid", playId);
        maps.put("r", videoInfo.getTvId());
        maps.put("ht", (videoInfo.isVip() ? "1" : "0"));
        fillPreparingParams(maps, videoInfo);
        fillExt1(videoInfo);

        sendPlayerCreate(maps, videoInfo);
    }

    @Override
    public void onVideoChangeFill(IVideo oldVideoInfo, IVideo videoInfo) {
        sendGroupParam("cause", "videoChange");
        HashMap<String, String> maps = new HashMap<String, String>();
        resetPlayId(oldVideoInfo, videoInfo);
        maps.put("plid", playId);
        maps.put("r", videoInfo.getTvId());
        maps.put("ht", (videoInfo.isVip() ? "1" : "0"));
        fillPreparingParams(maps, videoInfo);
        fillExt1(videoInfo);

        sendPlayerCreate(maps, videoInfo);
    }

    /**
     * Replaces playId unconditionally from params, without the same-album check; null params give
     * empty resource ids. ext1 is left as it was.
     */
    @Override
    public void onVideoChangeWithParams(IVideo oldVideoInfo, IVideo videoInfo, PlayParams params) {
        playId = PlayerPingbackUtils.getPlayListId(params);
        resourceId = params != null ? params.resId : "";
        resourceListId = params != null ? params.resGroupId : "";
        sendGroupParam("cause", "videoChange");
        HashMap<String, String> maps = new HashMap<String, String>();
        maps.put("r", videoInfo.getTvId());
        maps.put("plid", playId);
        maps.put("resourceid", resourceId);
        maps.put("rsclistid", resourceListId);
        maps.put("ht", videoInfo.isVip() ? "1" : "0");

        sendPlayerCreate(maps, videoInfo);
    }

    /**
     * Carousel changes report c2 from the channel id and send no r or ht.
     */
    @Override
    public void onChannelCarousel(TVChannelCarousel tvChannelCarousel, IVideo videoInfo) {
        sendGroupParam("cause", "videoChange");
        HashMap<String, String> maps = new HashMap<String, String>();
        maps.put("c2", String.valueOf(tvChannelCarousel.id));
        sendPlayerCreate(maps, videoInfo);
    }

    @Override
    public void sendVideoPingback(IVideo videoInfo) {
        HashMap<String, String> maps = new HashMap<String, String>();
        maps.put("r", videoInfo.getTvId());
        maps.put("ht", (videoInfo.isVip() ? "1" : "0"));

        sendPlayerCreate(maps, videoInfo);
    }

    @Override
    public void onAiProgramChange(OnAIProgramChangeListener.Type type) {
        sendGroupParam("cause", "videoChange");
    }

    /**
     * DIS_LIKE shares "aidown" with USER_PLAY_NEXT; types not listed leave vvFrom unchanged. The
     * cause is sent even when the video is null, but the full map only when it is not.
     */
    @Override
    public void onAiProgramChangeWithVideo(OnAIProgramChangeListener.Type type, IVideo videoInfo) {
        sendGroupParam("cause", "videoChange");
        switch (type) {
            case USER_SWITCH_CHANNEL:
                this.vvFrom = "aichannel";
                break;
            case USER_PLAY_NEXT:
                this.vvFrom = "aidown";
                break;
            case USER_PLAY_PREV:
                this.vvFrom = "aiup";
                break;
            case DIS_LIKE:
                this.vvFrom = "aidown";
                break;
            case AUTO_PLAY_NEXT:
            case ALBUM_AUTO_PLAY_NEXT:
                this.vvFrom = "continue";
                break;
        }

        if (null == videoInfo) {
            LogUtils.e(logTag, "OnAIProgramChangeEnd null Video");
        } else {
            HashMap<String, String> maps = new HashMap<String, String>();
            maps.put("r", videoInfo.getTvId());
            maps.put("ht", (videoInfo.isVip() ? "1" : "0"));

            sendPlayerCreate(maps, videoInfo);
        }
    }

    /**
     * FULLSCREEN leaves windowMode at its last window value ("0" by default); only is_window
     * distinguishes it.
     */
    @Override
    public void onScreenModeChanged(ScreenMode screenModeCurrent, ViewGroup.LayoutParams videoViewLayoutParamsCurrent, float scale) {
        screenMode = screenModeCurrent;
        Parameter params = Parameter.createInstance();
        Map<String, String> tempParams = new HashMap<String, String>();
        isWindow = screenMode == ScreenMode.FULLSCREEN ? "0" : "1";
        switch (screenMode) {
            case FULLSCREEN:
                break;
            case WINDOWED:
                windowMode = "0";
                break;
            case SCROLL_WINDOWED:
                windowMode = "1";
                break;
        }
        tempParams.put("windowmode", windowMode);
        tempParams.put("is_window", isWindow);

        params.setGroupParams("m_pingback_map", tempParams);

        sendParameter(params);
    }

    /**
     * fromC1 latches the first channel id seen after it was cleared and then holds until the next
     * reset.
     */
    @Override
    public void sendAiPlayChange(IVideo lastPlayVideo, IVideo thisPlayVideo) {
        String thisPlayVideoChannelId = PlayerPingbackUtils.getChannelId(thisPlayVideo, this.sourceType);
        if (StringUtils2.isAllEmpty(fromC1))
            fromC1 = thisPlayVideoChannelId;

        Parameter params = Parameter.createInstance();
        Map<String, String> tempParams = new HashMap<String, String>();
        tempParams.put("c1", thisPlayVideoChannelId);
        tempParams.put("fromc1", fromC1);
        tempParams.put("cycle_mode", PlayerPingbackUtils.getCycleMode(thisPlayVideo));

        if (StringUtils2.equalsNullSafe(from, "phone")) {
            String pushHu = PlayerPingbackUtils.getPushHuField(playerInfo);
            String pushPu = playerInfo.getUid();
            String mbversion = bundle.getString("push_mb_version", "");
            String mbplatform = bundle.getString("push_auth_platform", "");
            tempParams.put("mbversion", mbversion);
            tempParams.put("mbplatform", mbplatform);
            tempParams.put("push_hu", pushHu);
            tempParams.put("push_pu", pushPu);
        }

        // BI fields are refreshed here for both "aiplay" and "aiplayfather", whereas
        // fillPreparingParams does so only for "aiplayfather". A missing video or missing
        // recommend params gives "" for each field, and the resource list is always "1".
        if (StringUtils2.equalsNullSafe(from, "aiplay") || StringUtils2.equalsNullSafe(from, "aiplayfather")) {

            biArea = thisPlayVideo == null ? "" : (thisPlayVideo.getAIWatchBIRecommendParams() == null ? "" : thisPlayVideo.getAIWatchBIRecommendParams().getArea());
            biEventId = thisPlayVideo == null ? "" : (thisPlayVideo.getAIWatchBIRecommendParams() == null ? "" : thisPlayVideo.getAIWatchBIRecommendParams().getEventId());
            biBucket = thisPlayVideo == null ? "" : (thisPlayVideo.getAIWatchBIRecommendParams() == null ? "" : thisPlayVideo.getAIWatchBIRecommendParams().getBucket());
            biResourceList = "1";
            biSessionId = AIWatchPlaylistManager.getInstance().getStationKey();
            biCardRank = thisPlayVideo == null ? "" : (thisPlayVideo.getAIWatchBIRecommendParams() == null ? "" : thisPlayVideo.getAIWatchBIRecommendParams().getCardRank());
            biCardRank1 = thisPlayVideo == null ? "" : (thisPlayVideo.getAIWatchBIRecommendParams() == null ? "" : thisPlayVideo.getAIWatchBIRecommendParams().getCardRank1());
            biCardId = thisPlayVideo == null ? "" : (thisPlayVideo.getAIWatchBIRecommendParams() == null ? "" : thisPlayVideo.getAIWatchBIRecommendParams().getCardId());
            biCardId1 = thisPlayVideo == null ? "" : (thisPlayVideo.getAIWatchBIRecommendParams() == null ? "" : thisPlayVideo.getAIWatchBIRecommendParams().getCardId1());

            tempParams.put("ext2", buildBiExt2());
        } else {
            tempParams.put("ext2", "");
        }

        params.setGroupParams("m_pingback_map", tempParams);
        sendParameter(params);
    }

    @Override
    public void setFrom(@NonNull String from) {
        // Checks the outgoing from before it is overwritten, so ext2 is cleared when leaving
        // "aiplayfather".
        if(StringUtils2.equalsNullSafe(this.from, "aiplayfather")) {
            sendGroupParam("ext2", "");
        }
        this.from = from;
        // Also reset previousFrom so a later non-"becontinue" start restores this value, not an
        // older one.
        this.previousFrom = from;
        sendGroupParam("s2", this.from);
    }

    @Override
    public void setDiyCause(@NonNull String cause) {
        sendGroupParam("cause", cause);
    }

    @Override
    public void setSeekMode(IEventInput.SeekMode seekMode) {
        this.seekMode = seekMode;
    }

    @Override
    public void setSeekStart(int position) {
        this.currentPosition = position;
    }

    /**
     * Both positions are divided by 1000 with truncation, for example 65500 becomes "65". The
     * "from" side is whatever setSeekStart last stored, 0 if never set.
     */
    @Override
    public void sendSeekPingback(int toPosition) {
        HashMap<String, String> maps = new HashMap<>();

        maps.put("from", String.valueOf(currentPosition / 1000));
        maps.put("to", String.valueOf(toPosition / 1000));
        String tempSeekMode = "normal";
        if (seekMode == IEventInput.SeekMode.MODE_AISEEK)
            tempSeekMode = "aiseek";
        maps.put("seekmode", tempSeekMode);

        Parameter params = Parameter.createInstance();
        params.setGroupParams("m_pingback_map", maps);
        PlayerSdk.getInstance().invokeParams(18, params);
    }

    @Override
    public void pushStartPlayt(@NonNull String playLocation) {
        // Pushes the current value even when it is null, so a later pop can restore null.
        if (playLocationStack == null) playLocationStack = new LinkedList<>();
        playLocationStack.push(this.playLocation);
        this.playLocation = playLocation;
    }

    @Override
    public void popStartPlayt() {
        // Popping an empty stack only logs and leaves playLocation unchanged.
        if (playLocationStack != null && playLocationStack.size() != 0) {
            this.playLocation = playLocationStack.pop();
        } else {
            LogUtils.i(logTag, "illegal operation null playlocation stack");
        }
    }

    /**
     * Each merge starts again from initialExt1, not the current ext1, so successive merges do not
     * pile up. Empty input is a no-op, and unparseable-to-null JSON is treated as an empty object.
     */
    @Override
    public void mergeExt1(String ext1) {
        if(!StringUtils2.isAllEmpty(ext1)) {
            JSONObject initialExt1JsonObj = JSON.parseObject(initialExt1);
            JSONObject mergeExt1JsonObj = JSON.parseObject(ext1);
            if (initialExt1JsonObj == null) initialExt1JsonObj = new JSONObject();
            if (mergeExt1JsonObj == null) mergeExt1JsonObj = new JSONObject();
            for (String key : mergeExt1JsonObj.keySet()) {
                String value = mergeExt1JsonObj.getString(key);
                PlayerPingbackUtils.appendJsonValue(initialExt1JsonObj, key, value);
            }

            this.ext1 = initialExt1JsonObj.toJSONString();
        }
    }

    @Override
    public void restoreExt1() {
        this.ext1 = initialExt1;
    }

    /**
     * Clears first, so a null or empty argument leaves the map empty; addExtMap instead keeps
     * existing entries and overwrites equal keys.
     */
    @Override
    public void setExtMap(Map<String, String> ext1Map) {
        this.ext1Map.clear();
        if (ext1Map == null || ext1Map.isEmpty()) return;
        this.ext1Map.putAll(ext1Map);
    }

    @Override
    public void addExtMap(Map<String, String> ext1Map) {
        if (ext1Map == null || ext1Map.isEmpty()) return;
        this.ext1Map.putAll(ext1Map);
    }

    private void fillPreparingParams(HashMap<String, String> maps, IVideo thisPlayVideo) {
        LogUtils.d(logTag, ">> onIVPlayblockChangeFillPreparingParams");
        String thisPlayVideoChannelId = PlayerPingbackUtils.getChannelId(thisPlayVideo, this.sourceType);

        if (StringUtils2.isAllEmpty(fromC1)) fromC1 = thisPlayVideoChannelId;

        maps.put("c1", thisPlayVideoChannelId);
        maps.put("fromc1", fromC1);
        maps.put("cycle_mode", PlayerPingbackUtils.getCycleMode(thisPlayVideo));

        if (StringUtils2.equalsNullSafe(from, "phone")) {
            String pushHu = PlayerPingbackUtils.getPushHuField(playerInfo);
            String pushPu = playerInfo.getUid();
            String mbversion = bundle.getString("push_mb_version", "");
            String mbplatform = bundle.getString("push_auth_platform", "");
            maps.put("mbversion", mbversion);
            maps.put("mbplatform", mbplatform);
            maps.put("push_hu", pushHu);
            maps.put("push_pu", pushPu);
        }

        if (StringUtils2.equalsNullSafe(from, "aiplayfather")) {
            biArea = thisPlayVideo == null ? "" : (thisPlayVideo.getAIWatchBIRecommendParams() == null ? "" : thisPlayVideo.getAIWatchBIRecommendParams().getArea());
            biEventId = thisPlayVideo == null ? "" : (thisPlayVideo.getAIWatchBIRecommendParams() == null ? "" : thisPlayVideo.getAIWatchBIRecommendParams().getEventId());
            biBucket = thisPlayVideo == null ? "" : (thisPlayVideo.getAIWatchBIRecommendParams() == null ? "" : thisPlayVideo.getAIWatchBIRecommendParams().getBucket());
            biResourceList = "1";
            biSessionId = AIWatchPlaylistManager.getInstance().getStationKey();
            biCardRank = thisPlayVideo == null ? "" : (thisPlayVideo.getAIWatchBIRecommendParams() == null ? "" : thisPlayVideo.getAIWatchBIRecommendParams().getCardRank());
            biCardRank1 = thisPlayVideo == null ? "" : (thisPlayVideo.getAIWatchBIRecommendParams() == null ? "" : thisPlayVideo.getAIWatchBIRecommendParams().getCardRank1());
            biCardId = thisPlayVideo == null ? "" : (thisPlayVideo.getAIWatchBIRecommendParams() == null ? "" : thisPlayVideo.getAIWatchBIRecommendParams().getCardId());
            biCardId1 = thisPlayVideo == null ? "" : (thisPlayVideo.getAIWatchBIRecommendParams() == null ? "" : thisPlayVideo.getAIWatchBIRecommendParams().getCardId1());

            maps.put("ext2", buildBiExt2());
        } else {
            maps.put("ext2", "");
        }
    }

    private String buildBiExt2() {
        JSONObject ext2Obj = new JSONObject();
        ext2Obj.put("area", biArea);
        ext2Obj.put("bucket", biBucket);
        ext2Obj.put("event_id", biEventId);
        ext2Obj.put("session_id", biSessionId);
        ext2Obj.put("resourcelist", biResourceList);
        ext2Obj.put("cardrank", biCardRank);
        ext2Obj.put("cardrank1", biCardRank1);
        ext2Obj.put("cardid", biCardId);
        ext2Obj.put("cardid1", biCardId1);

        return ext2Obj.toJSONString();
    }

    /**
     * Resets both ext1 and initialExt1 from the bundle, defaulting to "", so later restoreExt1
     * returns to this value.
     */
    private void fillPreparingParams(HashMap<String, String> maps, boolean fromBiRecommend, Bundle bs, IVideo video) {
        /* 设置精准推荐业务信息 */
        ext1 = bs.getString("ext1", "");
        initialExt1 = ext1;
        LogUtils.d(logTag, " initBIRecommendParamsFromBundle: isAiPlay = ",fromBiRecommend, ", ext1=", ext1);

        if (!fromBiRecommend) {
            // For the two biz types the map entry wins and also becomes initialExt1; it is null
            // when the tvId has no entry.
            if ((pingbackBizType.equals(PingbackBizType.HOMEACTIVITY_BACKGROUND_PLAY) || pingbackBizType.equals(PingbackBizType.SHORT_TO_FEATURE_PLAY))
                && video != null) {
                ext1 = ext1Map.get(video.getTvId());
                initialExt1 = ext1;
            }
        } else if (fromBiRecommend && !StringUtils2.isAllEmpty(ext1)) {
            EPGData qpid = (EPGData) bs.getSerializable("aiwatch_qpid");
            // For BI plays ext1 is dropped when there is no "aiwatch_qpid", when s3 is
            // "fatherback", or when from is "aiplayfather".
            if (qpid == null || StringUtils2.equalsNullSafe(bs.getString("s3", ""), "fatherback") || StringUtils2.equalsNullSafe(from, "aiplayfather"))
                ext1 = "";
        }
        maps.put("ext1", ext1);
    }

    /**
     * A non-click start keeps whatever vvFrom was set before.
     */
    private void resetVvFrom(boolean isClick) {
        if (isClick) {
            this.vvFrom = "click";
        }
    }

    /**
     * fromC1 survives only a "becontinue" play; otherwise it is cleared so the next channel id is
     * latched afresh.
     */
    private void resetFromC1() {
        if (!StringUtils2.equalsNullSafe(vvFrom, "becontinue")) {
            this.fromC1 = "";
        }
    }

    private void setContinueId(String continueId) {
        this.continueId = continueId;
    }

    /**
     * Clears the BI state before each play so ext2 from a previous video is not reused.
     */
    private void resetBiRecParams(IVideo video) {
        /* 重置精准推荐业务信息 */
        LogUtils.d(logTag, "resetBIRecParams");
        biArea = "";
        biEventId = "";
        biBucket = "";
        biSessionId = "";
        biResourceList = "";
        biCardRank = "";
        biCardId = "";
        biCardId1 = "";
        biCardRank1 = "";
    }

    private PlayerConfig playerInfo;
    private Bundle bundle;
    private Context context;
    private SourceType sourceType;
    private PingbackBizType pingbackBizType;

    /**
     * These defaults apply until buildInitParams or an event overrides them.
     */
    private String vvFrom = "click";
    private String fromC1 = "";
    private String biArea = "";
    private String biEventId = "";
    private String biBucket = "";
    private String biSessionId = "";
    private String biResourceList = "";
    private String biCardRank = "";
    private String biCardId = "";
    private String biCardRank1 = "";
    private String biCardId1 = "";
    private String from;
    private String previousFrom;
    private String ext1 = "";
    private String initialExt1 = "";
    private String resourceId = "";
    private String resourceListId = "";
    private String playLocation = "other";
    private String windowMode = "0";
    private boolean isClick = true;
    private ScreenMode screenMode;
    private String isWindow;
    private String isFirstPlay;

    private int  currentPosition;
    private String continueId;
    private IEventInput.SeekMode seekMode = IEventInput.SeekMode.MODE_NORMAL;
    private String s3Value;
    private String playId;
    private LinkedList<String> playLocationStack;

    private String playWindow;
}
