package com.norlelor.tvapi.tv3.api2;

import com.norlelor.tvapi.crypto.CertFiles;
import com.norlelor.tvapi.log.ApiLog;

/**
 * Eager singleton that hands out the request groups. Each getter initializes its group before
 * returning it.
 */
public final class ApiManager
  implements ApiGroupRegistry
{
  /**
   * Static fields initialize in textual order, so this constructor runs before every field below
   * is assigned. It must not read any of them.
   */
  private static final ApiManager INSTANCE = new ApiManager();
  private static final PassportApi passportApi = new PassportApi();
  private static final VipInfoApi accountApi = new VipInfoApi();
  private static final CmonitorGroup feedbackApi = new CmonitorGroup();
  private static final ApiVipGroup channelApi = new ApiVipGroup();
  private static final ApiGroupProvider moduleApi = new ApiGroupProvider();
  private static final CommunityApi historyApi = new CommunityApi();
  private static final VipCouponApi playApi = new VipCouponApi();
  private static final SubscriptionUniversalApi webApi = new SubscriptionUniversalApi();
  private static final AuthUniversalApi albumApi = new AuthUniversalApi();
  private static final VipUniversalApi authApi = new VipUniversalApi();
  private static final DataVideoApi imageApi = new DataVideoApi();
  private static final OemOtaApiGroup tagApi = new OemOtaApiGroup();
  private static final WechatUniversalApi appApi = new WechatUniversalApi();
  private static final UserHistoryApi liveApi = new UserHistoryApi();
  private static final AnonymHistoryApi keyApi = new AnonymHistoryApi();
  private static final ItvApiGroup itvApi = new ItvApiGroup();
  private static final VipUniversalApi2 vipApi = new VipUniversalApi2();
  private static final HostUpgradeApiGroup searchApi = new HostUpgradeApiGroup();
  private static boolean certCopied = false;

  public static ApiManager getInstance()
  {
    return INSTANCE;
  }

  private ApiManager()
  {
    // The flag is set even when the copy fails or throws, so a failed copy is logged but not
    // retried by this instance.
    if (!certCopied)
    {
      try
      {
        if (!CertFiles.isCertCached())
        {
          // ensureCert runs only when no cached cert exists. A false result is only logged, and
          // construction continues.
          if (!CertFiles.ensureCert())
            ApiLog.error("UniversalApiManager", "copy cert file failed!");
        }
        else
          ApiLog.info("UniversalApiManager", "cert file exists.");
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      certCopied = true;
    }
  }

  /**
   * Every getter calls initGroup on each access. This relies on initGroup being a no-op once the
   * group exists, as ItvApiGroup's is.
   */
  @Override
  public final GroupProvider getGroupProvider1()
  {
    passportApi.initGroup();
    return passportApi;
  }

  @Override
  public final GroupProvider getGroupProvider2()
  {
    accountApi.initGroup();
    return accountApi;
  }

  @Override
  public final GroupProvider getGroupProvider3()
  {
    feedbackApi.initGroup();
    return feedbackApi;
  }

  @Override
  public final GroupProvider getGroupProvider4()
  {
    channelApi.initGroup();
    return channelApi;
  }

  @Override
  public final GroupProvider getGroupProvider5()
  {
    moduleApi.initGroup();
    return moduleApi;
  }

  @Override
  public final GroupProvider getGroupProvider6()
  {
    historyApi.initGroup();
    return historyApi;
  }

  @Override
  public final GroupProvider getGroupProvider7()
  {
    playApi.initGroup();
    return playApi;
  }

  @Override
  public final GroupProvider getGroupProvider8()
  {
    webApi.initGroup();
    return webApi;
  }

  @Override
  public final GroupProvider getGroupProvider9()
  {
    albumApi.initGroup();
    return albumApi;
  }

  @Override
  public final GroupProvider getGroupProvider10()
  {
    authApi.initGroup();
    return authApi;
  }

  @Override
  public final GroupProvider getGroupProvider11()
  {
    imageApi.initGroup();
    return imageApi;
  }

  @Override
  public final GroupProvider getGroupProvider12()
  {
    tagApi.initGroup();
    return tagApi;
  }

  @Override
  public final GroupProvider getGroupProvider13()
  {
    appApi.initGroup();
    return appApi;
  }

  @Override
  public final GroupProvider getGroupProvider14()
  {
    liveApi.initGroup();
    return liveApi;
  }

  @Override
  public final GroupProvider getGroupProvider15()
  {
    keyApi.initGroup();
    return keyApi;
  }

  @Override
  public final GroupProvider getGroupProvider16()
  {
    itvApi.initGroup();
    return itvApi;
  }

  @Override
  public final GroupProvider getGroupProvider17()
  {
    vipApi.initGroup();
    return vipApi;
  }

  @Override
  public final GroupProvider getGroupProvider18()
  {
    searchApi.initGroup();
    return searchApi;
  }

  /**
   * Named forms of the numbered getters, as the apis call them.
   */
  public final GroupProvider getPassportApi()
  {
    return getGroupProvider1();
  }

  public final GroupProvider getPassportGroupProvider()
  {
    return getGroupProvider1();
  }

  public final GroupProvider getCmonitorGroup()
  {
    return getGroupProvider3();
  }

  public final GroupProvider getApiGroupProvider()
  {
    return getGroupProvider5();
  }

  public final GroupProvider getPlayGroupProvider()
  {
    return getGroupProvider5();
  }

  public final GroupProvider getCommunityApi()
  {
    return getGroupProvider6();
  }

  public final GroupProvider getCommunityGroupProvider()
  {
    return getGroupProvider6();
  }

  public final GroupProvider getVipCouponApi()
  {
    return getGroupProvider7();
  }

  public final GroupProvider getVipCouponGroupProvider()
  {
    return getGroupProvider7();
  }

  public final GroupProvider getSubscriptionApi()
  {
    return getGroupProvider8();
  }

  public final GroupProvider getSubscriptionUniversalApi()
  {
    return getGroupProvider8();
  }

  public final GroupProvider getVipUniversalApi()
  {
    return getGroupProvider10();
  }

  public final GroupProvider getDataVideoApi()
  {
    return getGroupProvider11();
  }

  public final GroupProvider getWechatApi()
  {
    return getGroupProvider13();
  }

  public final GroupProvider getUserHistoryApi()
  {
    return getGroupProvider14();
  }

  public final GroupProvider getAnonymHistoryApi()
  {
    return getGroupProvider15();
  }

  public final GroupProvider getItvApiGroup()
  {
    return getGroupProvider16();
  }
}
