package com.norlelor.video.lib.share.uikit2.data.data.processor.Item;

import android.text.TextUtils;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.vrs.model.ChannelLabel;
import com.norlelor.uikit.model.ItemInfoModel;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.carousel.CarouselHistoryInfo;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.history.HistoryInfo;
import com.norlelor.video.lib.share.uikit2.action.ActionFactory;
import com.norlelor.video.lib.share.uikit2.data.data.Model.SettingModel;
import com.norlelor.video.lib.share.uikit2.data.data.processor.AlbumChannelLabeler;

import java.util.HashMap;
import java.util.List;

public class ItemInfoFiller
{
  /**
   * Adds two cute-show entries in order, title then channel number, and marks the model as type
   * 201.
   */
  private static void fillChannel(ItemInfoModel model, String channelName, String channelNo)
  {
    if (model == null)
      return;
    model.setType(201);
    AlbumTextFiller.addTitle(channelName, model);
    // Channel numbers are shown with a leading zero
    String text = channelNo;
    // Null or empty numbers skip the prefix: "7" shows as "07", an empty number stays empty.
    if (!TextUtils.isEmpty(channelNo))
      text = StringUtils.append("0", channelNo);
    HashMap<String, String> map = new HashMap<String, String>();
    map.put("id", "ID_CHANNEL_ID");
    map.put("text", text);
    model.addCuteShow(map);
  }

  public static void fillFromCarouselHistory(ItemInfoModel model, CarouselHistoryInfo carouselHistoryInfo)
  {
    if ((carouselHistoryInfo == null) || (model == null))
      return;
    fillChannel(model, carouselHistoryInfo.getCarouselChannelName(), carouselHistoryInfo.getCarouselChannelNo());
    model.setAction(ActionFactory.createCarouseHistoryAction(carouselHistoryInfo));
    model.setData(ActionFactory.createCarouselHistoryJumpData(carouselHistoryInfo));
  }

  public static void fillFromHistory(ItemInfoModel model, HistoryInfo historyInfo)
  {
    if ((model == null) || (historyInfo == null))
      return;
    // Cleared first so a reused model keeps no stale entries; with a null album the show stays
    // empty and nothing else is set.
    List<HashMap<String, String>> show = model.getShow();
    if (!ListUtils.isEmpty(show))
      show.clear();
    Album album = historyInfo.getAlbum();
    if (album != null)
    {
      ChannelLabel label = AlbumChannelLabeler.getChannelLabel(album);
      ImageItemFiller.fillAlbumImage(album, model);
      AlbumTextFiller.fillSubtitle(album, model);
      CornerBuildTool.buildCorner(label, model);
      model.setAction(ActionFactory.createHistoryToPlayAction(album));
      model.setData(ActionFactory.createHistoryJumpData(album));
      model.setType(201);
      model.setData_type("record");
      HashMap<String, String> map = new HashMap<String, String>();
      map.put("key_source", "history");
      map.put("id", "special_data");
      model.addCuteShow(map);
    }
  }

  public static void fillFromSetting(ItemInfoModel model, SettingModel settingModel)
  {
    if ((model == null) || (settingModel == null))
      return;
    model.setType(settingModel.type);
    model.setAction(ActionFactory.createSettingAction(settingModel));
    AlbumTextFiller.addTitle(settingModel.name, model);
    ImageItemFiller.fillImage(settingModel.img, model);
  }

  public static void fillHistoryAllEntry(List<ItemInfoModel> list, ItemInfoModel model)
  {
    // An empty list leaves nothing to size the entry from, so the model is not changed.
    if ((model == null) || (ListUtils.isEmpty(list)))
      return;
    // The entry takes the size of the first item in the list
    ItemInfoModel first = list.get(0);
    // A null first item also leaves the model untouched, type included.
    if (first != null)
    {
      model.setType(2009);
      // Width and height are copied from the first item's style, so that style must be non-null.
      model.getStyle().setH(first.getStyle().getH());
      model.getStyle().setW(first.getStyle().getW());
      model.getStyle().setName("history_all_entry");
    }
  }
}
