package com.norlelor.video.lib.share.uikit2.action.server.data;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.norlelor.tvapi.tools.DateLocalThread;
import com.norlelor.tvapi.tools.TVApiTool;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv2.model.Channel;
import com.norlelor.tvapi.tv2.model.VipInfo;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.tvapi.tv3.result.model.EPGData.ResourceType;
import com.norlelor.tvapi.type.LivePlayingType;
import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.uikit2.action.data.CarouselHistoryJumpData;

import java.util.ArrayList;

/**
 * The class used to convert data of uikit2 to the data of lib player.
 */
public class ActionRouterDataAdapter {
  public static Album toAlbum(EPGData epgData) {
    return buildAlbum(epgData);
  }

  /**
   * Starts from epgData.toAlbum() and then overwrites fields by resource type. ALBUM takes id,
   * length and time from defaultEpi, so defaultEpi must be set. Any other non-live type uses the
   * item's own values.
   */
  public static Album buildAlbum(com.norlelor.tvapi.tv3.result.model.EPGData epgData) {
    Album alb = epgData.toAlbum();
    alb.order = epgData.order;

    com.norlelor.tvapi.tv3.result.model.EPGData.ResourceType type = epgData.getType();
    if (type == ResourceType.ALBUM) {
      alb.tvQid = String.valueOf(epgData.defaultEpi.qipuId);
      alb.qpId = String.valueOf(epgData.qipuId);
      alb.len = String.valueOf(epgData.defaultEpi.len);
      alb.time = epgData.defaultEpi.publishTime;
    }
    else if (type == ResourceType.LIVE) {
      epgData.chooseLiveTime();
      alb.qpId = "" + epgData.qipuId;
      alb.tvQid = "" + epgData.getTvQid();
      alb.live_channelId = "" + epgData.liveChnId;
      alb.isLive = 1;
      alb.type = 0;
      alb.sliveTime = epgData.startTime;
      alb.eliveTime = epgData.endTime;
      
      if (epgData.kvPairs != null) {
        alb.tv_livecollection = epgData.kvPairs.tv_livecollection;
        alb.tv_livebackground = epgData.kvPairs.tv_livebackground;
        alb.desc = epgData.kvPairs.tv_livedesc;
        // Computed only when kvPairs is present; otherwise the value stays as toAlbum() left it.
        alb.mLivePlayingType = getLivePlayingType(epgData);
      }
      
      alb.liveType = epgData.liveType;
      // The parsed long is narrowed to int, keeping only its low 32 bits, so times must fit in an
      // int to survive unchanged.
      alb.startTime = (int) StringUtils.parseLong(epgData.startTime);
      alb.endTime = (int) StringUtils.parseLong(epgData.endTime);
      
    }
    else {
      alb.tvQid = String.valueOf(epgData.qipuId);
      // An albumId of 0 means no album, so qpId falls back to the item's own qipuId.
      alb.qpId = String.valueOf(epgData.albumId == 0 ? epgData.qipuId : epgData.albumId);
      alb.len = String.valueOf(epgData.len);
      alb.time = epgData.publishTime;
    }

    alb.exclusive = epgData.isExclusive;
    algDolbyAndStream(alb,epgData);
    alb.chnId = epgData.chnId;
    alb.name = epgData.name;
    if (type == ResourceType.LIVE) {
      alb.tvPic = epgData.resPic;
      alb.pic = epgData.livePic;
    }
    else {
      alb.tvPic = epgData.posterPic;
      // An albumPic that is null or "" falls back to pic.
      alb.pic = epgData.albumPic != null && !epgData.albumPic.equals("") ? epgData.albumPic : epgData.pic;
    }
    alb.sourceCode = String.valueOf(epgData.sourceCode);
    // Runs after the type branches, so it overrides the 0 set for LIVE: VIDEO gives 0 and every
    // other type gives 1. The vip block below reads this value.
    alb.type = epgData.getType() == ResourceType.VIDEO ? 0 : 1;
    alb.isSeries = epgData.isSeries;
    alb.tvName = epgData.name;
    alb.score = epgData.score;
    alb.tvsets = epgData.total;
    alb.is3D = epgData.is3D;
    alb.tvCount = epgData.count;
    alb.initIssueTime = epgData.initIssueTime;
    alb.chnName = epgData.chnName;
    alb.shortName = epgData.shortName;
    alb.score = epgData.score;
    if (null != epgData.vipInfo) {
      VipInfo vip = new VipInfo();
      // Type 1 fills the album-level vip fields and isPurchase. Otherwise the episode-level ep*
      // fields and tvIsPurchase are filled.
      if (alb.type == 1) {
        vip.isVip = epgData.vipInfo.isVip;
        vip.isTvod = epgData.vipInfo.isTvod;
        vip.isCoupon = epgData.vipInfo.isCoupon;
        vip.payMarkUrl = epgData.vipInfo.payMarkUrl;
        vip.payMark = epgData.vipInfo.payMark;
        // 1 if any of isVip, isTvod or isCoupon is 1, for example 0/1/0 gives 1.
        alb.isPurchase = (vip.isVip == 1 || vip.isTvod == 1 || vip.isCoupon == 1) ? 1 : 0;
      } else {
        vip.epIsVip = epgData.vipInfo.isVip;
        vip.epIsTvod = epgData.vipInfo.isTvod;
        vip.epIsCoupon = epgData.vipInfo.isCoupon;
        vip.epPayMarkUrl = epgData.vipInfo.payMarkUrl;
        vip.epPayMark = epgData.vipInfo.payMark;
        alb.tvIsPurchase = (vip.epIsVip == 1 || vip.epIsTvod == 1 || vip.epIsCoupon == 1) ? 1 : 0;
      }
      alb.vipInfo = vip;
    }
    alb.epVipType = epgData.vipType;
    alb.vipType = epgData.vipType;
    alb.dynamicRanges = epgData.hdr;
    alb.drm = epgData.drm;
    int contentType = epgData.getContentType();
    alb.contentType = TVApiTool.getContentType(contentType, epgData.chnId).getValue();
    // isFlower is 1 exactly when the mapped content type is 4.
    alb.isFlower = (alb.contentType == 4 ? 1 : 0);
    alb.businessTypes=epgData.businessTypes;
    return alb;
  }
  
  /**
   * Appends comma-separated tags to alb.stream, which must be non-null. On an empty stream with
   * both flags set, the result is "1080P,720p_dolby".
   */
  private static void algDolbyAndStream(Album alb, com.norlelor.tvapi.tv3.result.model.EPGData epgData) {
    if (epgData.is1080 == 1) {
      if (alb.stream.length() == 0)
        alb.stream += "1080P";
      else
        alb.stream += ",1080P";
    }

    if (epgData.isDolby == 1) {
      if (alb.stream.length() == 0)
        alb.stream += "720p_dolby";
      else
        alb.stream += ",720p_dolby";
    }
  }

  /**
   * Builds a ChannelCarousel from EPGData json when no jump type is given,
   * or from CarouselHistoryJumpData json when the jump type is "local".
   */
  public static com.norlelor.tvapi.vrs.model.ChannelCarousel buildChannelCarousel(String channelCarouselJson, String jumpDataType) {
    // Any jumpDataType other than empty or "local" returns a carousel that keeps its default field
    // values.
    com.norlelor.tvapi.vrs.model.ChannelCarousel carousel = new com.norlelor.tvapi.vrs.model.ChannelCarousel();
    if (TextUtils.isEmpty(jumpDataType)) {
      com.norlelor.tvapi.tv3.result.model.EPGData epgData = JSON.parseObject(channelCarouselJson, com.norlelor.tvapi.tv3.result.model.EPGData.class);
      carousel.tableNo = epgData.tableNo;
      carousel.id = epgData.qipuId;
      carousel.name = epgData.name;
    } else if (jumpDataType.equals("local")) {
      CarouselHistoryJumpData carouselHistoryJumpData = JSON.parseObject(channelCarouselJson, CarouselHistoryJumpData.class);
      // Missing or unparsable values become 0.
      carousel.tableNo = StringUtils.parse(carouselHistoryJumpData.getTableNo(), 0);
      carousel.id = StringUtils.parse(carouselHistoryJumpData.getId(), 0L);
      carousel.name = carouselHistoryJumpData.getName();
    }
    return carousel;
  }
  

  /**
   * Returns null, not an empty list, when tv_livefollower is empty; kvPairs must be non-null. Each
   * comma-separated id becomes an Album with the same tvQid and qpId. For example, "101,102" gives
   * two albums, and "1,,2" gives one with an empty id.
   */
  public static ArrayList<Album> buildFollowerAlbums(com.norlelor.tvapi.tv3.result.model.EPGData epgData) {
    ArrayList<Album> mLiveFollowerAlbumIds = null;
    String followers = epgData.kvPairs.tv_livefollower;
    if (!TextUtils.isEmpty(followers)) {
      String[] mIdStrings = followers.split(",");
      mLiveFollowerAlbumIds = new ArrayList<Album>(mIdStrings.length);
      for (int i = 0; i < mIdStrings.length; i++) {
        Album album = new Album();
        album.tvQid = mIdStrings[i];
        album.qpId = mIdStrings[i];
        mLiveFollowerAlbumIds.add(album);
      }
    }

    return mLiveFollowerAlbumIds;
  }

  /**
   * pageId is a primitive long, so JSON without it yields "0".
   */
  public static String parsePageId(String itemDataStr) {
    CMSModel cmsModel = JSON.parseObject(itemDataStr, CMSModel.class);
    return "" + cmsModel.getPageId();
  }

  /**
   * Non-live items stay DEFAULT. The kvPairs episode times win only when both are non-empty.
   * Server time before the start gives BEFORE, time in [start, end) gives PLAYING, and anything
   * else gives END.
   */
  public static LivePlayingType getLivePlayingType(EPGData epgData) {
    LivePlayingType type = LivePlayingType.DEFAULT;
    if (epgData.getType().equals(ResourceType.LIVE)) {
      long startTime, endTime;
      if(epgData.kvPairs != null && !StringUtils.isEmpty(epgData.kvPairs.LiveEpisode_StartTime)
          && !StringUtils.isEmpty(epgData.kvPairs.LiveEpisode_EndTime)) {
        // 从kv_pairs里取直播时间
        startTime = parseTimeMillis(epgData.kvPairs.LiveEpisode_StartTime);
        endTime = parseTimeMillis(epgData.kvPairs.LiveEpisode_EndTime);
      } else {
        startTime = StringUtils.parseLong(epgData.startTime);
        endTime = StringUtils.parseLong(epgData.endTime);
      }
      long now = DeviceUtils.getServerTimeMillis();
      if (now < startTime){
        type = LivePlayingType.BEFORE;
      } else if (now < endTime){
        type = LivePlayingType.PLAYING;
      } else {
        type = LivePlayingType.END;
      }
    }
    return type;
  }
  
  
  /**
   * Any parse failure returns 0. A 0 start counts as already started, and a 0 end counts as
   * already ended.
   */
  public static long parseTimeMillis(String lTimeYH){
      long startSec = 0;
      try{
          startSec = DateLocalThread.parseYH(lTimeYH).getTime();
      }catch(Exception e){
      }
      return startSec;
  }
  
  public static class TagActionModel {
    String tagName;
    String[] tagIds;
    int tagChannelId;
  }
  
  public static CarouselLabel buildCarouselLabel(String content) {
    com.norlelor.tvapi.tv3.result.model.EPGData epgData = JSON.parseObject(content, com.norlelor.tvapi.tv3.result.model.EPGData.class);
    CarouselLabel label = new CarouselLabel();
    // Uses the first non-empty of resDesc, resName, shortName; shortName is used even when it is
    // empty.
    label.description = !StringUtils.isEmpty(epgData.resDesc)?epgData.resDesc:!StringUtils.isEmpty(epgData.resName)?epgData.resName:epgData.shortName;
    label.qipuId = "" + epgData.qipuId ;
    return label;
  }
  /**
   * The numeric id is stored in its decimal string form.
   */
  public static Channel toChannel(com.norlelor.video.lib.share.uikit2.action.server.data.ChannelModel channelModel) {
    Channel channel = new com.norlelor.tvapi.tv2.model.Channel();
    channel.id = channelModel.getId() + "";
    channel.type = channelModel.getType();
    channel.name = channelModel.getName();
    return channel;
  }

}
