package com.norlelor.video.lib.share.uikit2.action.server.data;

import java.io.Serializable;

/**
 * Filled by fastjson in parsePageId. KEY_PAGE_URL spells the key with the same capital P as the
 * PageUrl field. itemId and pageId are primitive longs and read as 0 when absent, while every
 * other value stays null.
 */
public class CMSModel implements Serializable {
  public static final String KEY_PAGE_URL = "PageUrl";
  
  private String tvShowName;

  private String threeCategory;
  private String chnId;
  private String appkey;
  private long itemId;
  private String itemName;
  /**
   * Kept as a String, not a boolean, so callers must compare the text themselves.
   */
  private String isDisableInNoLogin;
  private String PageUrl;
  private String showtype;
  private String jump;
  private String dataproperty;
  private long pageId;
  private String tagId;
  private String carousel_qipuId;
  private String carousel_tableNo;
  private String carousel_name;
  
  public String getTvShowName() {
    return tvShowName;
  }
  public void setTvShowName(String tvShowName) {
    this.tvShowName = tvShowName;
  }
  
  public String getThreeCategory() {
    return threeCategory;
  }
  public void setThreeCategory(String threeCategory) {
    this.threeCategory = threeCategory;
  }
  
  public String getChnId() {
      return chnId;
  }
  public void setChnId(String chnId) {
      this.chnId = chnId;
  }

  /**
   * @param tagId the tagId to set
   */
  public void setTagId(String tagId) {
    this.tagId = tagId;
  }
  /**
   * @return the tagId
   */
  public String getTagId() {
    return tagId;
  }
  /**
   * @return the carousel_qipuId
   */
  public String getCarousel_qipuId() {
    return carousel_qipuId;
  }
  /**
   * @param carousel_qipuId the carousel_qipuId to set
   */
  public void setCarousel_qipuId(String carousel_qipuId) {
    this.carousel_qipuId = carousel_qipuId;
  }
  /**
   * @return the carousel_tableNo
   */
  public String getCarousel_tableNo() {
    return carousel_tableNo;
  }
  /**
   * @param carousel_tableNo the carousel_tableNo to set
   */
  public void setCarousel_tableNo(String carousel_tableNo) {
    this.carousel_tableNo = carousel_tableNo;
  }
  /**
   * @return the carousel_name
   */
  public String getCarousel_name() {
    return carousel_name;
  }
  /**
   * @param carousel_name the carousel_name to set
   */
  public void setCarousel_name(String carousel_name) {
    this.carousel_name = carousel_name;
  }
  /**
   * @return the itemId
   */
  public long getItemId() {
    return itemId;
  }
  /**
   * @param itemId the itemId to set
   */
  public void setItemId(long itemId) {
    this.itemId = itemId;
  }
  /**
   * @return the pageId
   */
  public long getPageId() {
    return pageId;
  }
  public String getAppkey() {
    return appkey;
  }
  public String getItemName() {
    return itemName;
  }
  public String getIsDisableInNoLogin() {
    return isDisableInNoLogin;
  }
  public String getPageUrl() {
    return PageUrl;
  }
  public String getShowtype() {
    return showtype;
  }
  public String getJump() {
    return jump;
  }
  public String getDataproperty() {
    return dataproperty;
  }
  public void setAppkey(String appkey) {
    this.appkey = appkey;
  }
  public void setItemName(String itemName) {
    this.itemName = itemName;
  }
  public void setIsDisableInNoLogin(String isDisableInNoLogin) {
    this.isDisableInNoLogin = isDisableInNoLogin;
  }
  public void setPageUrl(String pageUrl) {
    PageUrl = pageUrl;
  }
  public void setShowtype(String showtype) {
    this.showtype = showtype;
  }
  public void setJump(String jump) {
    this.jump = jump;
  }
  public void setDataproperty(String dataproperty) {
    this.dataproperty = dataproperty;
  }
  public void setPageId(long pageId) {
    this.pageId = pageId;
  }
}
