package com.norlelor.video.lib.share.uikit2.data.data.Model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.uikit.model.Action;
import com.norlelor.uikit.model.ItemInfoModel;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.multisubject.IMultiSubjectInfoModel;

public class SearchPageVipItemModel
{
  private Action action;
  private EPGData epgData;
  private IMultiSubjectInfoModel iMultiSubjectInfoModel;
  private JSONObject epgJsonObject;
  
  /**
   * itemInfoModel and its getMyTags() result are dereferenced without checks. When data is null or
   * serializes to empty, epgData stays null and the getters below return "", null or 0.
   */
  public SearchPageVipItemModel(ItemInfoModel itemInfoModel)
  {
    this.action = itemInfoModel.getAction();
    JSONObject obj = itemInfoModel.getData();
    if ((obj != null) && (!TextUtils.isEmpty(obj.toJSONString()))) {
      // Serializing to a string and parsing it back turns the loose JSON object into a typed
      // EPGData. The raw object is kept separately in epgJsonObject.
      this.epgData = ((EPGData)JSON.parseObject(obj.toJSONString(), EPGData.class));
    }
    this.iMultiSubjectInfoModel = ((IMultiSubjectInfoModel)itemInfoModel.getMyTags().getTag("MultiSubjectInfoModel", IMultiSubjectInfoModel.class));
    this.epgJsonObject = obj;
  }
  
  public Action getAction()
  {
    return this.action;
  }
  
  public void setAction(Action action)
  {
    this.action = action;
  }
  
  public EPGData getEpgData()
  {
    return this.epgData;
  }
  
  public JSONObject getEpgJsonObject()
  {
    return this.epgJsonObject;
  }
  
  public IMultiSubjectInfoModel getiMultiSubjectInfoModel()
  {
    return this.iMultiSubjectInfoModel;
  }
  
  public EPGData.ResourceType getType()
  {
    return this.epgData == null ? null : this.epgData.getType();
  }
  
  @Override
  public String toString()
  {
    return JSON.toJSONString(this);
  }
  
  public String getAlbumPic()
  {
    return this.epgData != null ? this.epgData.albumPic : "";
  }
  
  public String getPayMarkUrl()
  {
    return (this.epgData != null) && (this.epgData.vipInfo != null) ? this.epgData.vipInfo.payMarkUrl : "";
  }
  
  public Album getAlbum()
  {
    // A new Album is built from epgData on every call.
    return this.epgData != null ? this.epgData.toAlbum() : null;
  }
  
  public long getQipuId()
  {
    return this.epgData != null ? this.epgData.qipuId : 0L;
  }
}
