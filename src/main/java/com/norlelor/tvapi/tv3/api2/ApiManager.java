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
  private static final VipInfoApi vipInfoApi = new VipInfoApi();
  private static final CmonitorGroup cmonitorGroup = new CmonitorGroup();
  private static final ApiVipGroup apiVipGroup = new ApiVipGroup();
  private static final ApiGroupProvider apiGroupProvider = new ApiGroupProvider();
  private static final CommunityApi communityApi = new CommunityApi();
  private static final VipCouponApi vipCouponApi = new VipCouponApi();
  private static final SubscriptionUniversalApi subscriptionApi = new SubscriptionUniversalApi();
  private static final AuthUniversalApi authUniversalApi = new AuthUniversalApi();
  private static final VipUniversalApi vipUniversalApi = new VipUniversalApi();
  private static final DataVideoApi dataVideoApi = new DataVideoApi();
  private static final OemOtaApiGroup oemOtaApiGroup = new OemOtaApiGroup();
  private static final WechatUniversalApi wechatApi = new WechatUniversalApi();
  private static final UserHistoryApi userHistoryApi = new UserHistoryApi();
  private static final AnonymHistoryApi anonymHistoryApi = new AnonymHistoryApi();
  private static final ItvApiGroup itvApi = new ItvApiGroup();
  private static final VipUniversalApi2 vipUniversalApi2 = new VipUniversalApi2();
  private static final HostUpgradeApiGroup hostUpgradeApiGroup = new HostUpgradeApiGroup();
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
    vipInfoApi.initGroup();
    return vipInfoApi;
  }

  @Override
  public final GroupProvider getGroupProvider3()
  {
    cmonitorGroup.initGroup();
    return cmonitorGroup;
  }

  @Override
  public final GroupProvider getGroupProvider4()
  {
    apiVipGroup.initGroup();
    return apiVipGroup;
  }

  @Override
  public final GroupProvider getGroupProvider5()
  {
    apiGroupProvider.initGroup();
    return apiGroupProvider;
  }

  @Override
  public final GroupProvider getGroupProvider6()
  {
    communityApi.initGroup();
    return communityApi;
  }

  @Override
  public final GroupProvider getGroupProvider7()
  {
    vipCouponApi.initGroup();
    return vipCouponApi;
  }

  @Override
  public final GroupProvider getGroupProvider8()
  {
    subscriptionApi.initGroup();
    return subscriptionApi;
  }

  @Override
  public final GroupProvider getGroupProvider9()
  {
    authUniversalApi.initGroup();
    return authUniversalApi;
  }

  @Override
  public final GroupProvider getGroupProvider10()
  {
    vipUniversalApi.initGroup();
    return vipUniversalApi;
  }

  @Override
  public final GroupProvider getGroupProvider11()
  {
    dataVideoApi.initGroup();
    return dataVideoApi;
  }

  @Override
  public final GroupProvider getGroupProvider12()
  {
    oemOtaApiGroup.initGroup();
    return oemOtaApiGroup;
  }

  @Override
  public final GroupProvider getGroupProvider13()
  {
    wechatApi.initGroup();
    return wechatApi;
  }

  @Override
  public final GroupProvider getGroupProvider14()
  {
    userHistoryApi.initGroup();
    return userHistoryApi;
  }

  @Override
  public final GroupProvider getGroupProvider15()
  {
    anonymHistoryApi.initGroup();
    return anonymHistoryApi;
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
    vipUniversalApi2.initGroup();
    return vipUniversalApi2;
  }

  @Override
  public final GroupProvider getGroupProvider18()
  {
    hostUpgradeApiGroup.initGroup();
    return hostUpgradeApiGroup;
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
