package com.norlelor.tvapi.tv3.api2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.norlelor.tvapi.crypto.CertFiles;
import com.norlelor.tvapi.crypto.StringUtils2;
import com.norlelor.tvapi.log.ApiLog;
import com.norlelor.tvapi.tv3.TVApiConfig;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroupConfig;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIInitializeDataType;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIItemCallback;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIItemConfig;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIStrategyPassport;

import java.util.Vector;

/**
 * Passport API group: one JAPIGroup holding every passport item, built on the first initGroup call
 * and reused afterwards.
 */
public final class PassportApi
  extends BaseUniversalApi
{
  /**
   * Stays null until initGroup runs, and getGroup returns it as is.
   */
  private JAPIGroup group;
  
  /**
   * These are the item names passed to createAPIItem in initGroup; a name changed on one side must
   * change on the other.
   */
  public static final class ApiItemNames
  {
    private static String accesstokenLogin = "accesstoken_login";
    private static String checkAccount = "check_account";
    private static String checkAccountApi = "check_account_api";
    private static String genLoginToken = "gen_login_token";
    private static String generateOpt = "generate_opt";
    private static String isTokenLogin = "is_token_login";
    private static String logout = "logout";
    private static String openidLogin = "openid_login";
    private static String renewCookie = "renew_cookie";
    private static String sendPhoneCodeVcode = "send_phone_code_vcode";
    private static String setPwd = "set_pwd";
    private static String tvCellphoneReg;
    private static String tvLogin = "tv_login";
    private static String userInfo = "user_info";
    private static String thirdpartyLogin = "thirdparty_login";
    
    static
    {
      tvCellphoneReg = "tv_cellphone_reg";
    }
  }
  
  /**
   * Returns null before initGroup has run.
   */
  @Override
  public final JAPIGroup getGroup()
  {
    return group;
  }
  
  /**
   * Synchronized and guarded by the null check, so only the first call builds and registers items;
   * later calls return at once.
   */
  @Override
  public final synchronized void initGroup()
  {
    if (group == null)
    {
      // The same host feeds both the group config and the strategy's host list.
      String host = replaceDomain("auth.service.example");
      JAPIGroupConfig groupConfig;
      // With a cached cert, its path is passed and the flag is true; without one, an empty path
      // and false. The other arguments match in both branches, so change them together.
      if (CertFiles.isCertCached())
      {
        groupConfig = new JAPIGroupConfig(host, "https", true, CertFiles.getCertPath(), 2, 10000L, 15000L);
        ApiLog.log("PassportUniversalApi", "cert file exists");
      }
      else
      {
        groupConfig = new JAPIGroupConfig(host, "https", false, "", 2, 10000L, 15000L);
      }
      // The passport strategy gets exactly one host, the one the group config uses.
      Vector<String> hosts = new Vector<String>(1);
      hosts.add(host);
      JAPIStrategyPassport strategy = new JAPIStrategyPassport(hosts);
      group = new JAPIGroup(groupConfig, null, strategy);
      // An empty HA config skips this block; otherwise its "passport" boolean switches the
      // strategy on or off for this group.
      String haJson = TVApiConfig.get().getHAJson();
      if (!StringUtils2.isAllEmpty(new String[] { haJson }))
      {
        try
        {
          Boolean useStrategy = JSON.parseObject(haJson).getBoolean("passport");
          if (useStrategy != null)
          {
            group.setUseStrategy(useStrategy);
          }
          ApiLog.log("PassportUniversalApi", "open ha = " + useStrategy);
        }
        catch (JSONException e)
        {
          // malformed HA config leaves the strategy setting untouched
        }
      }
      // Each %s below is filled by position from the vector the item's callback returns, so a
      // callback that reshapes parameters must keep that order. The item name is the value listed
      // in ApiItemNames.
      JAPIItemConfig itemConfig = new JAPIItemConfig("apis/qrcode/gen_login_token.action?agenttype=%s&device_name=%s&device_id=%s", JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, false, false);
      JAPIItemCallback callback = new GenLoginTokenCallback();
      group.createAPIItem("gen_login_token", itemConfig, callback);
      // fields=userinfo,vip_info is fixed in the template, as in is_token_login and tv_login.
      itemConfig = new JAPIItemConfig("apis/user/info.action?agenttype=%s&authcookie=%s&device_id=%s&fields=userinfo,vip_info&ptid=%s", JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, false, false);
      callback = new UserInfoCallback();
      group.createAPIItem("user_info", itemConfig, callback);
      itemConfig = new JAPIItemConfig("apis/qrcode/is_token_login.action?agenttype=%s&token=%s&device_id=%s&fields=userinfo,vip_info", JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, false, false);
      callback = new IsTokenLoginCallback();
      group.createAPIItem("is_token_login", itemConfig, callback);
      // port= is sent with an empty value and has no %s, so it consumes no parameter.
      itemConfig = new JAPIItemConfig("apis/reglogin/tv_login.action?email=%s&passwd=%s&vcode=%s&agenttype=%s&QC005=%s&device_id=%s&device_name=%s&port=&mac=%s&imei=%s&hid=%s&fields=userinfo,vip_info&ptid=%s&dfp=%s", JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, false, false);
      callback = new TvLoginCallback();
      group.createAPIItem("tv_login", itemConfig, callback);
      // The item name and the action path differ here; ApiItemNames uses the name,
      // tv_cellphone_reg.
      itemConfig = new JAPIItemConfig("apis/reglogin/cellphone_authcode_login.action?cellphoneNumber=%s&area_code=%s&requestType=%s&serviceId=%s&authCode=%s&ptid=%s&agenttype=%s&device_id=%s&dfp=%s&qd_sc=%s", JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, false, false);
      callback = new TvCellphoneRegCallback();
      group.createAPIItem("tv_cellphone_reg", itemConfig, callback);
      itemConfig = new JAPIItemConfig("apis/phone/secure_send_cellphone_authcode.action?requestType=%s&cellphoneNumber=%s&serviceId=%s&area_code=%s&agenttype=%s&QC005=%s&ptid=%s&vcode=%s&dfp=%s&qd_sc=%s", JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, false, false);
      callback = new SendPhoneCodeCallback();
      group.createAPIItem("send_phone_code_vcode", itemConfig, callback);
      itemConfig = new JAPIItemConfig("apis/reglogin/renew_authcookie.action?authcookie=%s&dfp=%s&envinfo=%s&device_id=%s&agenttype=%s&ptid=%s", JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, false, false);
      callback = new RenewCookieCallback();
      group.createAPIItem("renew_cookie", itemConfig, callback);
      itemConfig = new JAPIItemConfig("apis/user/logout.action?authcookie=%s&agenttype=%s&device_id=%s", JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, false, false);
      callback = new LogoutCallback();
      group.createAPIItem("logout", itemConfig, callback);
      // source=22 is fixed in the template and consumes no parameter.
      itemConfig = new JAPIItemConfig("apis/thirdparty/save_auth_token.action?source=22&agenttype=%s&ouid=%s&atoken=%s&atoken_secret=%s&expire=%s&ouname=%s&refresh_token=%s&gender=%s&icon=%s&device_id=%s", JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, false, false);
      callback = new ThirdpartyLoginCallback();
      group.createAPIItem("thirdparty_login", itemConfig, callback);
      itemConfig = new JAPIItemConfig("apis/user/check_account.action?account=%s&agenttype=%s&device_id=%s&ptid=%s&dfp=%s&qd_sc=%s", JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, false, false);
      callback = new CheckAccountCallback();
      group.createAPIItem("check_account", itemConfig, callback);
      // This path begins at pages/ instead of apis/, on the same host.
      itemConfig = new JAPIItemConfig("pages/secure/password/set_pwd.action?authcookie=%s&password=%s&token=%s&ptid=%s&agenttype=%s&qd_sc=%s", JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, false, false);
      callback = new SetPwdCallback();
      group.createAPIItem("set_pwd", itemConfig, callback);
      itemConfig = new JAPIItemConfig("apis/user/secure_check_vip.action?authcookie=%s&agenttype=%s&sign=%s&device_id=%s&ptid=%s", JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, false, false);
      callback = new CheckAccountApiCallback();
      group.createAPIItem("check_account_api", itemConfig, callback);
      // Shares its action with openid_login. The fixed need_unlogin_uid=0, type=1 and fromPtgy=1
      // are also written by AccessTokenLoginCallback into its encoded map, so keep both in step.
      // Its nine %s slots match the callback's nine outputs.
      itemConfig = new JAPIItemConfig("apis/partner/login.action?access_token=%s&need_unlogin_uid=0&agenttype=%s&type=1&account_type=%s&ott_version=%s&device_id=%s&qd_sc=%s&ptid=%s&sn=%s&fromPtgy=1&dfp=%s", JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, false, false);
      callback = new AccessTokenLoginCallback();
      group.createAPIItem("accesstoken_login", itemConfig, callback);
      itemConfig = new JAPIItemConfig("apis/user/generate_opt.action?authcookie=%s&agenttype=%s&device_id=%s&ptid=%s&dfp=%s&to_device_id=%s", JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, false, false);
      callback = new GenerateOptCallback();
      group.createAPIItem("generate_opt", itemConfig, callback);
      // Eight %s slots match the eight values OpenidLoginCallback returns; there is no fromPtgy or
      // dfp here, unlike accesstoken_login.
      itemConfig = new JAPIItemConfig("apis/partner/login.action?openid=%s&need_unlogin_uid=0&agenttype=%s&type=1&account_type=%s&ott_version=%s&device_id=%s&qd_sc=%s&ptid=%s&sn=%s", JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, false, false);
      callback = new OpenidLoginCallback();
      group.createAPIItem("openid_login", itemConfig, callback);
    }
  }
  
  // Single-item registrations; initGroup registers all items inline.
  private void registerGenLoginToken()
  {
    // group must already be set by initGroup. The template and name match the inline
    // gen_login_token registration and must stay identical.
    JAPIItemConfig itemConfig = new JAPIItemConfig("apis/qrcode/gen_login_token.action?agenttype=%s&device_name=%s&device_id=%s", JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, false, false);
    GenLoginTokenCallback callback = new GenLoginTokenCallback();
    group.createAPIItem("gen_login_token", itemConfig, callback);
  }
  
  private void registerUserInfo()
  {
    // Mirrors the user_info item in initGroup; edit both together.
    JAPIItemConfig itemConfig = new JAPIItemConfig("apis/user/info.action?agenttype=%s&authcookie=%s&device_id=%s&fields=userinfo,vip_info&ptid=%s", JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, false, false);
    UserInfoCallback callback = new UserInfoCallback();
    group.createAPIItem("user_info", itemConfig, callback);
  }
  
  private void registerIsTokenLogin()
  {
    JAPIItemConfig itemConfig = new JAPIItemConfig("apis/qrcode/is_token_login.action?agenttype=%s&token=%s&device_id=%s&fields=userinfo,vip_info", JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, false, false);
    IsTokenLoginCallback callback = new IsTokenLoginCallback();
    group.createAPIItem("is_token_login", itemConfig, callback);
  }
  
  private void registerTvLogin()
  {
    // Mirrors tv_login in initGroup, including the empty port= value.
    JAPIItemConfig itemConfig = new JAPIItemConfig("apis/reglogin/tv_login.action?email=%s&passwd=%s&vcode=%s&agenttype=%s&QC005=%s&device_id=%s&device_name=%s&port=&mac=%s&imei=%s&hid=%s&fields=userinfo,vip_info&ptid=%s&dfp=%s", JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, false, false);
    TvLoginCallback callback = new TvLoginCallback();
    group.createAPIItem("tv_login", itemConfig, callback);
  }
  
  private void registerTvCellphoneReg()
  {
    JAPIItemConfig itemConfig = new JAPIItemConfig("apis/reglogin/cellphone_authcode_login.action?cellphoneNumber=%s&area_code=%s&requestType=%s&serviceId=%s&authCode=%s&ptid=%s&agenttype=%s&device_id=%s&dfp=%s&qd_sc=%s", JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, false, false);
    TvCellphoneRegCallback callback = new TvCellphoneRegCallback();
    group.createAPIItem("tv_cellphone_reg", itemConfig, callback);
  }
  
  private void registerSendPhoneCode()
  {
    JAPIItemConfig itemConfig = new JAPIItemConfig("apis/phone/secure_send_cellphone_authcode.action?requestType=%s&cellphoneNumber=%s&serviceId=%s&area_code=%s&agenttype=%s&QC005=%s&ptid=%s&vcode=%s&dfp=%s&qd_sc=%s", JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, false, false);
    SendPhoneCodeCallback callback = new SendPhoneCodeCallback();
    group.createAPIItem("send_phone_code_vcode", itemConfig, callback);
  }
  
  private void registerRenewCookie()
  {
    JAPIItemConfig itemConfig = new JAPIItemConfig("apis/reglogin/renew_authcookie.action?authcookie=%s&dfp=%s&envinfo=%s&device_id=%s&agenttype=%s&ptid=%s", JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, false, false);
    RenewCookieCallback callback = new RenewCookieCallback();
    group.createAPIItem("renew_cookie", itemConfig, callback);
  }
  
  private void registerLogout()
  {
    JAPIItemConfig itemConfig = new JAPIItemConfig("apis/user/logout.action?authcookie=%s&agenttype=%s&device_id=%s", JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, false, false);
    LogoutCallback callback = new LogoutCallback();
    group.createAPIItem("logout", itemConfig, callback);
  }
  
  private void registerThirdpartyLogin()
  {
    JAPIItemConfig itemConfig = new JAPIItemConfig("apis/thirdparty/save_auth_token.action?source=22&agenttype=%s&ouid=%s&atoken=%s&atoken_secret=%s&expire=%s&ouname=%s&refresh_token=%s&gender=%s&icon=%s&device_id=%s", JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, false, false);
    ThirdpartyLoginCallback callback = new ThirdpartyLoginCallback();
    group.createAPIItem("thirdparty_login", itemConfig, callback);
  }
  
  private void registerCheckAccount()
  {
    JAPIItemConfig itemConfig = new JAPIItemConfig("apis/user/check_account.action?account=%s&agenttype=%s&device_id=%s&ptid=%s&dfp=%s&qd_sc=%s", JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, false, false);
    CheckAccountCallback callback = new CheckAccountCallback();
    group.createAPIItem("check_account", itemConfig, callback);
  }
  
  private void registerSetPwd()
  {
    JAPIItemConfig itemConfig = new JAPIItemConfig("pages/secure/password/set_pwd.action?authcookie=%s&password=%s&token=%s&ptid=%s&agenttype=%s&qd_sc=%s", JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, false, false);
    SetPwdCallback callback = new SetPwdCallback();
    group.createAPIItem("set_pwd", itemConfig, callback);
  }
  
  private void registerCheckAccountApi()
  {
    JAPIItemConfig itemConfig = new JAPIItemConfig("apis/user/secure_check_vip.action?authcookie=%s&agenttype=%s&sign=%s&device_id=%s&ptid=%s", JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, false, false);
    CheckAccountApiCallback callback = new CheckAccountApiCallback();
    group.createAPIItem("check_account_api", itemConfig, callback);
  }
  
  private void registerAccessTokenLogin()
  {
    // Mirrors accesstoken_login in initGroup and relies on the same nine-slot order produced by
    // AccessTokenLoginCallback.
    JAPIItemConfig itemConfig = new JAPIItemConfig("apis/partner/login.action?access_token=%s&need_unlogin_uid=0&agenttype=%s&type=1&account_type=%s&ott_version=%s&device_id=%s&qd_sc=%s&ptid=%s&sn=%s&fromPtgy=1&dfp=%s", JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, false, false);
    AccessTokenLoginCallback callback = new AccessTokenLoginCallback();
    group.createAPIItem("accesstoken_login", itemConfig, callback);
  }
  
  private void registerGenerateOpt()
  {
    JAPIItemConfig itemConfig = new JAPIItemConfig("apis/user/generate_opt.action?authcookie=%s&agenttype=%s&device_id=%s&ptid=%s&dfp=%s&to_device_id=%s", JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, false, false);
    GenerateOptCallback callback = new GenerateOptCallback();
    group.createAPIItem("generate_opt", itemConfig, callback);
  }
  
  private void registerOpenidLogin()
  {
    // Mirrors openid_login in initGroup and relies on the eight-slot order produced by
    // OpenidLoginCallback.
    JAPIItemConfig itemConfig = new JAPIItemConfig("apis/partner/login.action?openid=%s&need_unlogin_uid=0&agenttype=%s&type=1&account_type=%s&ott_version=%s&device_id=%s&qd_sc=%s&ptid=%s&sn=%s", JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, false, false);
    OpenidLoginCallback callback = new OpenidLoginCallback();
    group.createAPIItem("openid_login", itemConfig, callback);
  }
}
