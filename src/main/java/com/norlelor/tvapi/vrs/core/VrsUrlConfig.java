package com.norlelor.tvapi.vrs.core;

import com.norlelor.tvapi.TVApiConfig;

/**
 * Server prefixes are static fields of TVApiConfig, which initializes before this class, and each
 * constant copies its prefix once at load.
 */
public final class VrsUrlConfig extends TVApiConfig
{
  /**
   * cid is concatenated into contentBuyUrl and expCardVerifyUrl during class initialization, so
   * reassigning it later leaves those URLs unchanged.
   */
  private static String cid = "YOUR_CID";
  private static String appKey = "YOUR_APP_KEY";

  /**
   * Templates that carry src fix it in the query string; groupDetailUrl alone takes src as a
   * placeholder.
   */
  public static final String playlistUrl = tvServer + "itv/plst/%s/7/?isFree=%s&apkVersion=%s&m=%s&src=04022001010000000000";

  public static final String recommendUrl = VRS_RECOMMEND_SERVER + "recommend/videos?userId=%s&cookieId=%s&size=%s&channelId=%s&type=user&area=%s&isFree=%s&version=%s&deviceId=%s&entitySource=ppc&purchaseTypes=0,1,2&src=04022001010000000000&playPlatform=TV_GALA";

  public static final String pcCacheUrl = VRS_CACHE_SERVER + "pc/%s/?src=04022001010000000000";

  public static final String channelUrl = tvServer + "itv/ichannel/3/%s/?isFree=%s&apkVersion=%s&m=%s&src=04022001010000000000";

  public static final String channelDetailUrl = tvServer + "itv/ichannel/3/%s/%s/?isFree=%s&apkVersion=%s&m=%s&src=04022001010000000000";

  /**
   * Takes six values in order: channel, isFree, version, size, apkVersion and m.
   */
  public static final String channelListUrl = tvServer + "itv/ichannel/3/%s/?isFree=%s&version=%s&size=%s&apkVersion=%s&m=%s&src=04022001010000000000";

  public static final String pageListUrl = VRS_CACHE_SERVER + "pls/%s/%s/%s/4/?m=%s&src=04022001010000000000";

  public static final String contentBuyUrl = accountServer + "contentBuy.action?cid=" + cid + "&aid=%s&platform=YOUR_PLATFORM_ID&version=1.0&P00001=%s&lang=zh_CN";

  public static final String expCardVerifyUrl = expCardServer + "api/expcard/verify.action?expCard=%s&P00001=%s&app_lm=%s&platform=%s&cid=" + cid + "&version=%s";

  public static final String orderCaptchaUrl = orderServer + "order/gvc.action?width=%s&height=%s&P00001=%s";

  public static final String logoutUrl = userServer + "user/logout.action?authcookie=%s&agenttype=28&device_id=%s";

  public static final String sendSmsCodeUrl = userServer + "phone/send_cellphone_authcode_vcode.action?requestType=%s&cellphoneNumber=%s&serviceId=5&agenttype=28&vcode=%s&QC005=%s";

  public static final String registerCaptchaUrl = userServer + "register/vcode.action?height=%s&width=%s&static=0&agenttype=%s&QC005=%s&device_id=%s";

  public static final String saveAuthTokenUrl = userServer + "thirdparty/save_auth_token.action?source=22&agenttype=28&ouid=%s&atoken=%s&atoken_secret=%s&expire=%s&ouname=%s&refresh_token=%s&gender=%s&icon=%s&device_id=%s";

  public static final String videoInfoUrl = VRS_CACHE_SERVER + "vi/%s/%s/?vt=%s&src=04022001010000000000";

  /**
   * Takes eight values in order: the path id, tms, isFree, local, apkVersion, version, m and src.
   */
  public static final String groupDetailUrl = tvServer + "itv/groupdetail/%s/?tms=%s&isFree=%s&local=%s&apkVersion=%s&version=%s&m=%s&src=%s";
}
