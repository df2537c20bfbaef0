package com.norlelor.video.app.tob.voice.duer.model;

import android.content.Context;

import com.norlelor.uikit.item.Item;
import com.norlelor.uikit.model.ItemInfoModel;
import com.norlelor.video.app.tob.voice.duer.RecDuerService;
import com.norlelor.video.app.tob.voice.duer.helper.CustomUserInteractionsHelper;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.tob.IDuerModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Singleton for the detail screen. Append-content items are kept per Context, so several detail
 * activities can coexist. A Context's entry is created on resume and removed on destroy.
 */
public class AlbumDetailActivityDuerModel extends DuerModel
  implements IDuerModel.IAlbumDetailActivityDuerModel
{
  private static final String ITEM_TITLE_KEY = "text";
  private static final String ITEM_TITLE_MAP_KEY = "id";
  private static final String ITEM_TITLE_MAP_VALUE = "ID_TITLE";
  private static final String TAG = "AlbumDetailActivityDuerModel";
  private static AlbumDetailActivityDuerModel sInstance;
  private HashMap<Context, ArrayList<Item>> mAppendContentItemsMap;
  private ArrayList<String> mCtrlButtonList;

  private AlbumDetailActivityDuerModel()
  {
  }

  public static synchronized AlbumDetailActivityDuerModel getInstance()
  {
    if (sInstance == null)
    {
      LogUtils.d("AlbumDetailActivityDuerModel", "getInstance new obj");
      sInstance = new AlbumDetailActivityDuerModel();
    }
    return sInstance;
  }

  /**
   * Maps the raw title text to a stripped form. "《Foo》 Bar" gives "FooBar". Only the first
   * ID_TITLE entry of each item counts. A title repeated across contexts keeps the last value.
   */
  private Map<String, String> getAppendContentVoice()
  {
    HashMap<String, String> map = new HashMap<>();
    Iterator<Map.Entry<Context, ArrayList<Item>>> entryIterator = this.mAppendContentItemsMap.entrySet().iterator();
    while (entryIterator.hasNext())
    {
      Map.Entry<Context, ArrayList<Item>> entry = entryIterator.next();
      LogUtils.d("AlbumDetailActivityDuerModel", "getAppendContentVoice, context: " + entry.getKey());
      Iterator<Item> itemIterator = entry.getValue().iterator();
      while (itemIterator.hasNext())
      {
        ItemInfoModel model = itemIterator.next().getModel();
        if ((model != null) && (model.getShow() != null))
        {
          for (HashMap<String, String> show : model.getShow())
          {
            if (("ID_TITLE".equals(show.get("id"))) && (show.get("text") != null))
            {
              LogUtils.d("AlbumDetailActivityDuerModel", "getAppendContentVoice, --> key = " + show.get("text"));
              // strip spaces, title brackets, colons and quotes for voice matching
              String value = show.get("text").replace(" ", "").replace("《", "").replace("》", "").replace("：", "").replace("“", "").replace("”", "");
              LogUtils.d("AlbumDetailActivityDuerModel", "getAppendContentVoice, --> key = " + show.get("text") + " ," + "value = " + value);
              map.put(show.get("text"), value);
              break;
            }
          }
        }
      }
    }
    return map;
  }

  private Map<String, String> getCtrlButtonVoice()
  {
    HashMap<String, String> map = new HashMap<>();
    Iterator<String> iterator = this.mCtrlButtonList.iterator();
    while (iterator.hasNext())
    {
      String ctrlName = iterator.next();
      LogUtils.d("AlbumDetailActivityDuerModel", "getCtrlButtonVoice, --> CtrlName = " + ctrlName);
      map.put(ctrlName, ctrlName);
    }
    // Put after the loop, so it replaces the plain self-mapping for "退出".
    map.put("退出", "退出;退出全屏");
    return map;
  }

  /**
   * Precedence on equal keys: append-content titles, then control buttons, then the action bar.
   */
  @Override
  public void buildAndSendCustomUserInteractions(Context context)
  {
    LogUtils.d("AlbumDetailActivityDuerModel", "buildAndSendCustomUserInteractions, mIsPaused = " + this.mIsPaused);
    HashMap<String, String> map = new HashMap<>();
    map.putAll(getActionBarVoiceMap());
    map.putAll(getCtrlButtonVoice());
    map.putAll(getAppendContentVoice());
    CustomUserInteractionsHelper.sendInteractions(context, this.mModelName, map);
  }

  /**
   * Matches the raw title text, which is the key sent, not the stripped value. The break only
   * leaves the inner loop, and any later match yields the same key. Control buttons are checked
   * next, then the action bar.
   */
  @Override
  public String getNameByKey(String key)
  {
    String name = "";
    Iterator<Map.Entry<Context, ArrayList<Item>>> entryIterator = this.mAppendContentItemsMap.entrySet().iterator();
    while (entryIterator.hasNext())
    {
      Map.Entry<Context, ArrayList<Item>> entry = entryIterator.next();
      LogUtils.d("AlbumDetailActivityDuerModel", "getNameByKey, context: " + entry.getKey());
      for (Item item : entry.getValue())
      {
        ItemInfoModel model = item.getModel();
        if ((model != null) && (model.getShow() != null))
        {
          for (HashMap<String, String> show : model.getShow())
          {
            if ("ID_TITLE".equals(show.get("id")) && key.equals(show.get("text")))
            {
              name = key;
              break;
            }
          }
        }
      }
    }
    if (isEmpty(name))
    {
      if (this.mCtrlButtonList.contains(key))
        name = key;
      else if (this.mActionBarList.contains(key))
        name = key;
    }
    LogUtils.d("AlbumDetailActivityDuerModel", "getNameByKey ,query key = " + key + " ,result = " + name);
    return name;
  }

  @Override
  public void initial()
  {
    // mCtrlButtonList and mAppendContentItemsMap stay null until this runs, and every other method
    // reads them.
    this.mModelName = "DetailDuerModel";
    this.mCtrlButtonList = new ArrayList<>();
    this.mAppendContentItemsMap = new HashMap<>();
    initialCtrlButtonVoice();
  }

  private void initialCtrlButtonVoice()
  {
    this.mCtrlButtonList.add("全屏");
    this.mCtrlButtonList.add("退出");
    this.mCtrlButtonList.add("收藏");
    this.mCtrlButtonList.add("取消收藏");
    this.mCtrlButtonList.add("更多");
    this.mCtrlButtonList.add("续费VIP");
    this.mCtrlButtonList.add("开通VIP");
    this.mCtrlButtonList.add("订阅");
    this.mCtrlButtonList.add("已订阅");
  }

  @Override
  public void onActivityDestroy(Context context)
  {
    LogUtils.d("AlbumDetailActivityDuerModel", "onActivityDestroy ,mAppendContentItemsMap.size() = " + this.mAppendContentItemsMap.size());
    // The list is emptied before removal, so anyone still holding it sees it empty.
    ArrayList<Item> items = this.mAppendContentItemsMap.get(context);
    if (items != null)
      items.clear();
    this.mAppendContentItemsMap.remove(context);
  }

  @Override
  public void onActivityPause(Context context)
  {
    LogUtils.d("AlbumDetailActivityDuerModel", "onActivityPause");
    super.onActivityPause(context);
  }

  @Override
  public void onActivityResume(Context context)
  {
    LogUtils.d("AlbumDetailActivityDuerModel", "onActivityResume, context: " + context);
    // Playback state is reported before this Context's list is ensured.
    RecDuerService.reportPlaybackState(context);
    if (this.mAppendContentItemsMap.get(context) == null)
      this.mAppendContentItemsMap.put(context, new ArrayList<Item>());
    super.onActivityResume(context);
  }

  @Override
  public void setAppendContentItems(Context context, List<Item> itemList)
  {
    // Requires onActivityResume to have run for this Context first; otherwise items is null.
    ArrayList<Item> items = this.mAppendContentItemsMap.get(context);
    items.clear();
    items.addAll(itemList);
    // Stores the same list object again; the map entry is unchanged.
    this.mAppendContentItemsMap.put(context, items);
    buildAndSendCustomUserInteractions(context);
  }
}
