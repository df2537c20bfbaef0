package com.norlelor.video.lib.share.uikit2.data.data.Model;

import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

public class OpenApkSettingConfig
{
  /**
   * The NAMES, TYPES and IMGS arrays are parallel: index i in each describes one entry. Edits must
   * keep their order and length in step. The names are looked up once, when the class loads.
   */
  public static String[] NAMES_HOME = { ResourceUtil.getStr(R.string.share_setting_my), ResourceUtil.getStr(R.string.share_setting_network), ResourceUtil.getStr(R.string.share_setting_play_show), ResourceUtil.getStr(R.string.share_setting_common), ResourceUtil.getStr(R.string.share_setting_tab_manage), ResourceUtil.getStr(R.string.share_setting_upgrade), ResourceUtil.getStr(R.string.share_setting_feedback), ResourceUtil.getStr(R.string.share_setting_wechat), ResourceUtil.getStr(R.string.share_setting_multiscreen), ResourceUtil.getStr(R.string.share_setting_about) };
  public static Integer[] TYPES_HOME = { Integer.valueOf(234), Integer.valueOf(223), Integer.valueOf(224), Integer.valueOf(225), Integer.valueOf(226), Integer.valueOf(227), Integer.valueOf(229), Integer.valueOf(230), Integer.valueOf(240), Integer.valueOf(231) };
  public static String[] IMGS_HOME = { "share_tab_setting_icon_account", "share_tab_setting_icon_net", "share_tab_setting_icon_play", "share_tab_setting_icon_common", "share_tab_setting_icon_tab_manage", "share_tab_setting_icon_update", "share_tab_setting_icon_feedback", "share_tab_setting_icon_weixin", "share_tab_setting_icon_multiscreen", "share_tab_setting_icon_about" };
  /**
   * The MINE arrays are the HOME arrays without their first entry (type 234 with the account
   * icon). This gives 9 entries against 10, so changes to shared entries must be made in both
   * sets.
   */
  public static String[] NAMES_MINE = { ResourceUtil.getStr(R.string.share_setting_network), ResourceUtil.getStr(R.string.share_setting_play_show), ResourceUtil.getStr(R.string.share_setting_common), ResourceUtil.getStr(R.string.share_setting_tab_manage), ResourceUtil.getStr(R.string.share_setting_upgrade), ResourceUtil.getStr(R.string.share_setting_feedback), ResourceUtil.getStr(R.string.share_setting_wechat), ResourceUtil.getStr(R.string.share_setting_multiscreen), ResourceUtil.getStr(R.string.share_setting_about) };
  public static Integer[] TYPES_MINE = { Integer.valueOf(223), Integer.valueOf(224), Integer.valueOf(225), Integer.valueOf(226), Integer.valueOf(227), Integer.valueOf(229), Integer.valueOf(230), Integer.valueOf(240), Integer.valueOf(231) };
  public static String[] IMGS_MINE = { "share_tab_setting_icon_net", "share_tab_setting_icon_play", "share_tab_setting_icon_common", "share_tab_setting_icon_tab_manage", "share_tab_setting_icon_update", "share_tab_setting_icon_feedback", "share_tab_setting_icon_weixin", "share_tab_setting_icon_multiscreen", "share_tab_setting_icon_about" };
}
