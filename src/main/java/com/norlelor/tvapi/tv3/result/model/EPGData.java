package com.norlelor.tvapi.tv3.result.model;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.norlelor.tvapi.crypto.StringUtils2;
import com.norlelor.tvapi.tools.DateLocalThread;
import com.norlelor.tvapi.tools.TVApiTool;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.vrs.model.TVTags;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Serializable record that nests itself: album, video, longVideoEpg and the epg lists hold further
 * EPGData objects. Fields missing from parsed input keep the defaults set here and below.
 */
public class EPGData
  implements Serializable
{
  private static final long serialVersionUID = 1L;
  public EPGData album;
  public long albumId;
  public String albumName;
  public String albumPic2;
  public String birthPlace;
  public String birthday;
  public int c1;
  public Cast cast;
  public int chnId;
  public String chnName;
  public int contentType;
  public int count;
  public String customAction;
  public String dance;
  public String desc;
  public String docId;
  public String dolby;
  public String drm;
  public EPGData.DefaultEpi defaultEpi;
  public List<EPGData> epg;
  public List<EPGData> epgs;
  public String fstFrmCov;
  public List<EPGData.GraphCategories> graphCategories;
  public int height;
  public String himg;
  public String hot;
  public String hdr;
  public int hotSwitch;
  public String intentResultNum;
  public int interactType;
  public int is1080;
  public int is3D;
  public int isDolby;
  public int isExclusive;
  public String isIntent;
  public int isFinished;
  public int isSeries;
  public EPGData.KvPairs kv;
  public EPGData.KvPairs kvPairs;
  public long len;
  public long liveChnId;
  public int liveChnType;
  public int liveType;
  public int lockAlbum;
  public String logo;
  public EPGData longVideoEpg;
  public String mode;
  public String name;
  public Object obj1;
  public Object obj2;
  public String occupation;
  public int order;
  public String pic;
  public String plsDesc;
  public int plsOrder;
  public int pos;
  public long positiveId;
  public int programType;
  public String provider;
  public long qipuId;
  public RecAttrs recAttrs;
  public JSONObject recItemV2;
  public List<Recom> recoms;
  public int resOrder;
  public long sourceCode;
  public String score = "";
  public String shortName;
  public String site;
  public String startTime;
  public String endTime;
  public String strategy;
  public int style;
  public String subTitle;
  public long superId;
  public String tag;
  public int tableNo;
  public List<EPGData.TermQuery> termQuery;
  public String title;
  public int total;
  public int tvsets;
  public int type;
  public String type4k;
  public Map<String, Integer> types;
  public int unlockable;
  public int unlocked;
  public String vimg;
  public EPGData video;
  public VipInfo vipInfo;
  public String watermark;
  public long pCount;

  public String publishTime = "";
  public String vipType = "";
  public String resPageUrl = "";
  public String coverPic = "";
  public String albumPic = "";
  public String resName = "";
  public String resDesc = "";

  public String livePic = "";
  public String posterPic = "";

  public String focus = "";
  public String initIssueTime = "";
  public String liveNumber;
  public String resFocus = "";
  public String businessTypes = "";
  public String resPic = "";

  /**
   * Strings start empty rather than null. isFinished and interactType start at -1, so an unset
   * value differs from 0.
   */
  public EPGData()
  {
    this.contentType = 1;
    this.drm = "";
    this.hdr = "";
    this.startTime = "";
    this.endTime = "";
    this.logo = "";
    this.chnName = "";
    this.name = "";
    this.shortName = "";
    this.isFinished = -1;
    this.interactType = -1;
    this.provider = "";
    this.customAction = "";
  }

  /**
   * Excluded from JSON output because this getter would write a derived "type" property over the
   * int field of the same name.
   */
  @JSONField(serialize=false)
  public EPGData.ResourceType getType() {
    ResourceType resourceType;
    // isIntent "true" wins over any qipuId. A negative id is caught before the modulo, because
    // Java's remainder keeps the sign and would give a negative code.
    if ((this.isIntent != null) && ("true".equals(this.isIntent)))
    {
      resourceType = ResourceType.INTENT;
    }
    else if (this.qipuId < 0L)
    {
      resourceType = ResourceType.DIY;
    }
    else
    {
      // the last two digits of the qipu id encode the resource type
      int typeCode = (int)(this.qipuId % 100L);
      // Example: qipuId 202201 gives 1, so ALBUM; 202223 gives 23, so LIVE. Unlisted codes fall to
      // DEFAULT.
      switch (typeCode)
      {
      case 0:
      case 7:
        resourceType = ResourceType.VIDEO;
        break;
      case 1:
      case 8:
        resourceType = ResourceType.ALBUM;
        break;
      case 2:
        resourceType = ResourceType.COLLECTION;
        break;
      case 5:
        resourceType = ResourceType.PERSON;
        break;
      case 12:
        resourceType = ResourceType.RESOURCE_GROUP;
        break;
      case 22:
        resourceType = ResourceType.LIVE_CHANNEL;
        break;
      case 23:
        resourceType = ResourceType.LIVE;
        break;
      default:
        resourceType = ResourceType.DEFAULT;
        break;
      }
    }
    return resourceType;
  }

  /**
   * Acts only on LIVE items whose kvPairs hold both times. It overwrites startTime and endTime
   * with epoch milliseconds as decimal strings, and an unparseable time becomes "0".
   */
  public void chooseLiveTime()
  {
    if ((getType().equals(ResourceType.LIVE)) && (this.kvPairs != null))
    {
      if ((!StringUtils2.isAllEmpty(this.kvPairs.LiveEpisode_StartTime)) && (!StringUtils2.isAllEmpty(this.kvPairs.LiveEpisode_EndTime)))
      {
        long startMillis = parseLiveTime(this.kvPairs.LiveEpisode_StartTime);
        long endMillis = parseLiveTime(this.kvPairs.LiveEpisode_EndTime);
        this.startTime = String.valueOf(startMillis);
        this.endTime = String.valueOf(endMillis);
      }
    }
  }

  /**
   * Any exception from parsing is printed and turned into 0, so callers never see a parse failure.
   */
  private static long parseLiveTime(String time)
  {
    long millis;
    try
    {
      millis = DateLocalThread.parseYH(time).getTime();
    }
    catch (Exception e)
    {
      System.out.print("Channellabelplease check itemKvs.LiveEpisode_StartTime&&itemKvs.LiveEpisode_EndTime, e = " + e);
      millis = 0L;
    }
    return millis;
  }

  /**
   * For an ALBUM, qipuId is the album's own id. For other types, albumId is used, falling back to
   * qipuId when albumId is 0.
   */
  public long getAlbumId()
  {
    return getType() == ResourceType.ALBUM ? this.qipuId : (this.albumId != 0L ? this.albumId : this.qipuId);
  }

  /**
   * Same three ALBUM getters: the default episode's value is used when present, otherwise this
   * object's own field.
   */
  public long getTvQid()
  {
    return (getType() == ResourceType.ALBUM) && (this.defaultEpi != null) ? this.defaultEpi.qipuId : this.qipuId;
  }

  public int getContentType()
  {
    return (getType() == ResourceType.ALBUM) && (this.defaultEpi != null) ? this.defaultEpi.contentType : this.contentType;
  }

  public String getPublishTime()
  {
    return (getType() == ResourceType.ALBUM) && (this.defaultEpi != null) ? this.defaultEpi.publishTime : this.publishTime;
  }

  /**
   * Builds a new Album but also changes this object: LIVE items get their times rewritten, and a
   * non-empty pic replaces albumPic.
   */
  public Album toAlbum()
  {
    Album localAlbum = new Album();
    localAlbum.businessTypes = this.businessTypes;
    localAlbum.order = this.order;
    ResourceType localResourceType = getType();
    // ALBUM: the album id goes in qpId and episode fields come from defaultEpi. If defaultEpi is
    // null, those episode fields stay unset.
    if (localResourceType == ResourceType.ALBUM)
    {
      localAlbum.name = this.name;
      localAlbum.qpId = String.valueOf(this.qipuId);
      if (this.defaultEpi != null)
      {
        localAlbum.tvQid = String.valueOf(this.defaultEpi.qipuId);
        localAlbum.len = String.valueOf(this.defaultEpi.len);
        localAlbum.time = this.defaultEpi.publishTime;
        localAlbum.tvName = this.defaultEpi.name;
      }
    }
    else
    {
      if (localResourceType == ResourceType.LIVE)
      {
        // Must run before anything reads startTime or endTime, so LIVE items carry epoch values.
        chooseLiveTime();
        localAlbum.desc = this.desc;
        localAlbum.liveNumber = this.liveNumber;
        localAlbum.watermark = this.watermark;
        localAlbum.isLive = 1;
      }
      localAlbum.tvQid = String.valueOf(this.qipuId);
      // Other types: this item is the episode, qpId falls back to its own id when albumId is 0,
      // and albumName falls back to name when empty.
      localAlbum.qpId = (this.albumId == 0L ? String.valueOf(this.qipuId) : String.valueOf(this.albumId));
      localAlbum.len = String.valueOf(this.len);
      localAlbum.time = this.publishTime;
      localAlbum.name = (StringUtils2.isAllEmpty(new String[] { this.albumName }) ? this.name : this.albumName);
      localAlbum.tvName = this.name;
      if (!StringUtils2.isAllEmpty(new String[] { this.pic }))
        this.albumPic = this.pic;
    }
    localAlbum.exclusive = this.isExclusive;
    localAlbum.strategy = this.strategy;
    // Builds a comma-separated stream list. When stream starts empty and both flags are 1, the
    // result is "1080P,720p_dolby".
    if (this.is1080 == 1)
    {
      if (localAlbum.stream.length() == 0)
        localAlbum.stream = (localAlbum.stream + "1080P");
      else
        localAlbum.stream = (localAlbum.stream + ",1080P");
    }
    if (this.isDolby == 1)
    {
      if (localAlbum.stream.length() == 0)
        localAlbum.stream = (localAlbum.stream + "720p_dolby");
      else
        localAlbum.stream = (localAlbum.stream + ",720p_dolby");
    }
    localAlbum.chnId = this.chnId;
    localAlbum.tvPic = this.posterPic;
    localAlbum.pic = this.albumPic;
    localAlbum.sourceCode = String.valueOf(this.sourceCode);
    // A type of 0 is treated as unset and derived: VIDEO gives 0, any other resource type gives 1.
    localAlbum.type = (this.type == 0 ? (getType() == ResourceType.VIDEO ? 0 : 1) : this.type);
    localAlbum.isSeries = this.isSeries;
    localAlbum.score = this.score;
    localAlbum.tvsets = this.total;
    localAlbum.is3D = this.is3D;
    localAlbum.tvCount = this.count;
    localAlbum.initIssueTime = this.initIssueTime;
    localAlbum.chnName = this.chnName;
    localAlbum.shortName = this.shortName;
    if (this.vipInfo != null)
    {
      com.norlelor.tvapi.tv2.model.VipInfo localVipInfo = new com.norlelor.tvapi.tv2.model.VipInfo();
      // A type of 1 fills the album-level vip fields; any other type fills the episode-level ep*
      // fields.
      if (localAlbum.type == 1)
      {
        localVipInfo.isVip = this.vipInfo.isVip;
        localVipInfo.isTvod = this.vipInfo.isTvod;
        localVipInfo.isCoupon = this.vipInfo.isCoupon;
        localVipInfo.payMarkUrl = this.vipInfo.payMarkUrl;
        localVipInfo.payMark = this.vipInfo.payMark;
        // 1 when any of isVip, isTvod or isCoupon equals 1, else 0.
        localAlbum.isPurchase = ((localVipInfo.isVip != 1) && (localVipInfo.isTvod != 1) && (localVipInfo.isCoupon != 1) ? 0 : 1);
      }
      else
      {
        localVipInfo.epIsVip = this.vipInfo.isVip;
        localVipInfo.epIsTvod = this.vipInfo.isTvod;
        localVipInfo.epIsCoupon = this.vipInfo.isCoupon;
        localVipInfo.epPayMarkUrl = this.vipInfo.payMarkUrl;
        localVipInfo.epPayMark = this.vipInfo.payMark;
        localAlbum.tvIsPurchase = ((localVipInfo.isVip != 1) && (localVipInfo.isTvod != 1) && (localVipInfo.isCoupon != 1) ? 0 : 1);
      }
      localAlbum.vipInfo = localVipInfo;
    }
    localAlbum.epVipType = this.vipType;
    localAlbum.vipType = this.vipType;
    localAlbum.dynamicRanges = this.hdr;
    localAlbum.drm = this.drm;
    // The raw content type goes through getContentType(), so an ALBUM with defaultEpi uses the
    // episode's value, then TVApiTool maps it together with chnId.
    localAlbum.contentType = TVApiTool.getContentType(getContentType(), this.chnId).getValue();
    // isFlower is 1 only when the mapped content type is 4.
    localAlbum.isFlower = (localAlbum.contentType != 4 ? 0 : 1);
    localAlbum.superId = this.superId;
    localAlbum.isFinish = this.isFinished;
    localAlbum.subTitle = this.subTitle;
    localAlbum.focus = this.focus;
    localAlbum.tag = this.tag;
    localAlbum.positiveId = this.positiveId;
    localAlbum.interactType = this.interactType;
    localAlbum.hot = this.hot;
    localAlbum.dance = this.dance;
    localAlbum.hotSwitch = this.hotSwitch;
    localAlbum.unlockable = this.unlockable;
    localAlbum.unlocked = this.unlocked;
    localAlbum.lockAlbum = this.lockAlbum;
    localAlbum.c1 = this.c1;
    localAlbum.doc_id = this.docId;
    localAlbum.albumPic2 = this.albumPic2;
    localAlbum.recItemV2 = this.recItemV2;
    return localAlbum;
  }

  /**
   * Derived on every call and excluded from JSON output. It returns null when kvPairs or tvtag is
   * missing or empty, or when parsing fails.
   */
  @JSONField(serialize=false)
  public TVTags getTVTag()
  {
    if ((this.kvPairs != null) && (!StringUtils2.isAllEmpty(this.kvPairs.tvtag)))
    {
      try
      {
        return JSONObject.parseObject(this.kvPairs.tvtag, TVTags.class);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    return null;
  }

  public static class CategoryValue
    implements Serializable
  {
    public String id;
    public String name;
  }

  public static class DefaultEpi
    implements Serializable
  {
    public long albumId;
    public String albumPic;
    public int chnId;
    public String chnName;
    public int contentType;
    public String desc;
    public String dolby;
    public String drm;
    public String focus;
    public String hdr;
    public String initIssueTime;
    public int is1080;
    public int is3D;
    public int isDolby;
    public int isExclusive;
    public int isSeries;
    public long len;
    public String name;
    public int order;
    public String plsDesc;
    public String plsOrder;
    public String posterPic;
    public String publishTime;
    public long qipuId;
    public String score;
    public String shortName;
    public long sourceCode;
    public long superId;
    public String type4k;
    public EPGData.VipInfo vipInfo;
    public String vipType;

    /**
     * Same defaults as EPGData: contentType 1, with name and publishTime empty rather than null.
     */
    public DefaultEpi()
    {
      this.contentType = 1;
      this.name = "";
      this.publishTime = "";
    }
  }

  public static class GraphCategories
    implements Serializable
  {
    public List<EPGData.CategoryValue> categoryValue;
    public String desc;
    public String field;
    public String fieldName;
    public String hit;
  }

  /**
   * Key/value extras. LiveEpisode times start null, so chooseLiveTime skips them when absent.
   * isDisableInNoLogin defaults to "1" and is_Channel defaults to "0".
   */
  public static class KvPairs
    implements Serializable
  {
    public String card_visible;
    public String morecard;
    public String LiveEpisode_EndTime = null;
    public String LiveEpisode_StartTime = null;
    public String androidTVRec = "";
    public String androidTVRec_size = "";
    public String androidTV_bg = "";
    public String appkey;
    public String available;
    public String compound_background;
    public String cover;
    public String dataid;
    public String defImg_size;
    public String defaultpic;
    public String defimg_pure;
    public String extraImage;
    public String extraImage_size;
    public String finfo;
    public String funcs;
    public String homepageTitle = "";
    public String id_Channel;
    public String imageGif;
    public String imageGif_size;
    public int isFirst;
    public String isDisableInNoLogin = "1";
    public String is_Channel = "0";
    public String isdvbshow;
    public String item_icon;
    public String item_name;
    public String item_visible;
    public int jump;
    public String minversion;
    public String pageUrl;
    public String platform = "";
    public int goto_resource = 0;
    public int jump_over = 0;
    public String rCornerImg = "";
    public String relation_qpid;
    public String resTitle;
    public String showTime;
    public String tvIcon;
    public String tvPic;
    public String tvPic_size;
    public String tvShowName;
    public String tv_img_1140_1140_4K = "";
    public String tv_img_495_495 = "";
    public String tv_img_950_470 = "";
    public String tv_img_570_570 = "";
    public String tv_livebackground = "";
    public String tv_livecollection = "";
    public String tv_livedesc = "";
    public String tv_livefollower;
    public String tv_still_tags = "";
    public String tv_suggest_pid = "";
    public String tv_topic_pic_pid = "";
    public String tv_ver_type = "";
    public String tvfunction;
    public String tvtag;
    public String vip_chnId = "";
    public String vip_dataId = "";
    public String vip_dataType = "";
    public String vip_listStyle = "";
    public String vip_tagClass = "";
    public String vip_tagIcon = "";
    public String vip_tagIconFocus = "";
    public int useCover;
  }

  public static class TermQuery
    implements Serializable
  {
    public String disappear;
    public String field;
    public String fieldName;
    public String isFilter;
    public String occur;
    public String term;
    public String weight;
  }

  /**
   * Result of getType(). DEFAULT covers any unmapped qipuId code, and INTENT and DIY are decided
   * before the code is read.
   */
  public static enum ResourceType
  {
    INTENT,
    VIDEO,
    ALBUM,
    COLLECTION,
    LIVE,
    DIY,
    PERSON,
    LIVE_CHANNEL,
    RESOURCE_GROUP,
    DEFAULT
  }

  /**
   * payMark defaults to "NONE_MARK" rather than empty; the integer flags default to 0, which
   * toAlbum reads as not set.
   */
  public static class VipInfo
    implements Serializable
  {
    public int isCoupon;
    public int isPkg;
    public int isTvod;
    public int isVip;
    public int orgPrc;
    public String payMark = "NONE_MARK";
    public String payMarkUrl = "";
    public int sttlPrc;
    public String validTime = "";
    public String vipType = "";
  }
}
