package com.norlelor.video.app.tob.voice.duer.model;

import android.content.Context;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.app.tob.voice.duer.helper.CustomUserInteractionsHelper;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.albumlist.AlbumListHandler;
import com.norlelor.video.lib.share.data.albumprovider.logic.album.TextAlbumData;
import com.norlelor.video.lib.share.data.albumprovider.model.Tag;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.album.ICornerProvider;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.album.IData;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.tob.IDuerModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Singleton holding the album list screen's voice state. mFragmentType, set by the latest
 * right-side setter, decides which list is sent and searched.
 */
public class AlbumActivityDuerModel extends DuerModel
  implements IDuerModel.IAlbumActivityDuerModel
{
  private static final String TAG = "AlbumActivityDuerModel";
  private static AlbumActivityDuerModel sInstance;
  private List<Tag> mLeftFragmentLabelTagList = new LinkedList<>();
  private FragmentType mFragmentType = FragmentType.DEFAULT;
  private ArrayList<IData> mRightGridViewFragmentData = new ArrayList<>(1);
  private IData mRightRecommendFragmentBigViewData;
  private ArrayList<IData> mRightRecommendFragmentData = new ArrayList<>(1);

  private AlbumActivityDuerModel()
  {
  }

  public static synchronized AlbumActivityDuerModel getInstance()
  {
    if (sInstance == null)
      sInstance = new AlbumActivityDuerModel();
    return sInstance;
  }

  /**
   * Builds key to spoken-name pairs. Text items use field 1 as the key and text 3 as the name.
   * Album items use qpId and the corner subtitle. Items with neither are skipped. A repeated key
   * keeps the last item.
   */
  private Map<String, String> getAlbumVoiceMap(ArrayList<IData> dataList)
  {
    HashMap<String, String> map = new HashMap<>();
    ICornerProvider cornerProvider = AlbumListHandler.getCornerProvider();
    Iterator<IData> iterator = dataList.iterator();
    while (iterator.hasNext())
    {
      IData data = iterator.next();
      Album album = data.getAlbum();
      if (album == null)
      {
        if ((data instanceof TextAlbumData))
        {
          String id = data.getField(1);
          String name = data.getText(3);
          LogUtils.w("AlbumActivityDuerModel", "getAlbumVoiceMap()-> id=" + id + " ,name=" + name);
          map.put(id, name);
        }
      }
      else
      {
        String subTitle = cornerProvider.getSubTitle(album);
        // Subtitles longer than 16 characters are cut. A 20-character subtitle keeps characters 0
        // to 15.
        if ((!subTitle.isEmpty()) && (subTitle.length() > 16))
        {
          LogUtils.w("AlbumActivityDuerModel", "getAlbumVoiceMap()->subTitle.length()>16:" + "subTitle =  " + subTitle);
          subTitle = subTitle.substring(0, 16);
          LogUtils.w("AlbumActivityDuerModel", "getAlbumVoiceMap()->:subTitle.substring(0,16) =  " + subTitle);
        }
        LogUtils.w("AlbumActivityDuerModel", "getAlbumVoiceMap()-> album.qpId = " + album.qpId + " ,subTitle = " + subTitle);
        map.put("" + album.qpId, subTitle);
      }
    }
    return map;
  }

  /**
   * Returns the first tag whose id equals key, or "" when none matches.
   */
  private String searchTag(String key)
  {
    Iterator<Tag> iterator = this.mLeftFragmentLabelTagList.iterator();
    while (iterator.hasNext())
    {
      Tag tag = iterator.next();
      if (key.equals(tag.getID()))
        return tag.getName();
    }
    return "";
  }

  /**
   * Tags with the same id keep the last name.
   */
  private Map<String, String> getTagVoiceMap()
  {
    HashMap<String, String> map = new HashMap<>();
    Iterator<Tag> iterator = this.mLeftFragmentLabelTagList.iterator();
    while (iterator.hasNext())
    {
      Tag tag = iterator.next();
      LogUtils.d("AlbumActivityDuerModel", "getTagVoiceMap-> tag.Id = " + tag.getID() + " ,name =" + tag.getName());
      map.put(tag.getID(), tag.getName());
    }
    return map;
  }

  /**
   * putAll order sets precedence on equal keys: album entries override tags, and tags override
   * action-bar entries. In DEFAULT only action bar and tags are sent.
   */
  @Override
  public void buildAndSendCustomUserInteractions(Context context)
  {
    LogUtils.d("AlbumActivityDuerModel", "buildAndSendCustomUserInteractions mFragmentType = " + this.mFragmentType + " ," + "mIsPaused = " + this.mIsPaused);
    HashMap<String, String> map = new HashMap<>();
    map.putAll(getActionBarVoiceMap());
    map.putAll(getTagVoiceMap());
    switch (this.mFragmentType)
    {
    case CHANNEL_RECOMMEND_BASE_FRAGMENT:
      map.putAll(getAlbumVoiceMap(this.mRightRecommendFragmentData));
      break;
    case CHANNEL_GRIDVIEW_FRAGMENT:
      map.putAll(getAlbumVoiceMap(this.mRightGridViewFragmentData));
      break;
    default:
      break;
    }
    CustomUserInteractionsHelper.sendInteractions(context, this.mModelName, map);
  }

  /**
   * Search order is the current right-side list, then tags, then the action-bar list, where the
   * key is its own name. In DEFAULT the result is always "". The first matching item wins. Album
   * items return the full subtitle, not the 16-character form that was sent.
   */
  @Override
  public String getNameByKey(String key)
  {
    String name = "";
    ICornerProvider cornerProvider = AlbumListHandler.getCornerProvider();
    switch (this.mFragmentType)
    {
    case CHANNEL_RECOMMEND_BASE_FRAGMENT:
      for (IData data : this.mRightRecommendFragmentData)
      {
        Album album = data.getAlbum();
        if (album == null)
        {
          if ((!(data instanceof TextAlbumData)) || (!key.equals(data.getField(1))))
            continue;
          name = data.getText(3);
        }
        else
        {
          if (!key.equals(album.qpId))
            continue;
          name = cornerProvider.getSubTitle(album);
        }
        break;
      }
      if (isEmpty(name))
      {
        name = searchTag(key);
        if (isEmpty(name) && this.mActionBarList.contains(key))
          name = key;
      }
      break;
    case CHANNEL_GRIDVIEW_FRAGMENT:
      for (IData data : this.mRightGridViewFragmentData)
      {
        Album album = data.getAlbum();
        if (album == null)
        {
          if ((!(data instanceof TextAlbumData)) || (!key.equals(data.getField(1))))
            continue;
          name = data.getText(3);
        }
        else
        {
          if (!key.equals(album.qpId))
            continue;
          name = cornerProvider.getSubTitle(album);
        }
        break;
      }
      if (isEmpty(name))
      {
        name = searchTag(key);
        if (isEmpty(name) && this.mActionBarList.contains(key))
          name = key;
      }
      break;
    default:
      break;
    }
    LogUtils.d("AlbumActivityDuerModel", "getNameByKey ,mFragmentType = " + this.mFragmentType + " ," + "query key = " + key + " ,result = " + name);
    return name;
  }

  @Override
  public void initial()
  {
    // This name is the prefix CustomInteractionHandler compares against the payload url.
    this.mModelName = "AlbumDuerModel";
  }

  /**
   * Drops all list data but leaves mFragmentType unchanged.
   */
  @Override
  public void onActivityDestroy(Context context)
  {
    LogUtils.d("AlbumActivityDuerModel", "onActivityDestroy");
    this.mLeftFragmentLabelTagList.clear();
    this.mRightGridViewFragmentData.clear();
    this.mRightRecommendFragmentData.clear();
    this.mRightRecommendFragmentBigViewData = null;
  }

  @Override
  public void onActivityPause(Context context)
  {
    LogUtils.d("AlbumActivityDuerModel", "onActivityPause");
    super.onActivityPause(context);
  }

  @Override
  public void onActivityResume(Context context)
  {
    LogUtils.d("AlbumActivityDuerModel", "onActivityResume, mFragmentType = " + this.mFragmentType);
    super.onActivityResume(context);
  }

  /**
   * Copies the tags, so later changes to the caller's list are not seen.
   */
  @Override
  public void setLeftFragmentLabelTagList(List<Tag> tags)
  {
    LogUtils.d("AlbumActivityDuerModel", "setLeftFragmentLabelTagList , tags = " + tags);
    this.mLeftFragmentLabelTagList.clear();
    this.mLeftFragmentLabelTagList.addAll(tags);
  }

  /**
   * Replaces the grid data, switches the type to grid, and sends the interactions at once.
   */
  @Override
  public void setRightGridViewFragmentData(Context context, List<IData> dataList)
  {
    LogUtils.d("AlbumActivityDuerModel", "setRightGridViewFragmentData , dataList = " + dataList);
    this.mRightGridViewFragmentData.clear();
    this.mRightGridViewFragmentData.addAll(dataList);
    this.mFragmentType = FragmentType.CHANNEL_GRIDVIEW_FRAGMENT;
    buildAndSendCustomUserInteractions(context);
  }

  /**
   * The big-view item is appended last, so it is sent and looked up like the other items.
   */
  @Override
  public void setRightRecommendFragmentData(Context context, IData bigViewData, List<IData> dataList)
  {
    LogUtils.d("AlbumActivityDuerModel", "setRightRecommendFragmentData , dataList = " + dataList);
    this.mRightRecommendFragmentBigViewData = bigViewData;
    this.mRightRecommendFragmentData.clear();
    this.mRightRecommendFragmentData.addAll(dataList);
    this.mRightRecommendFragmentData.add(this.mRightRecommendFragmentBigViewData);
    this.mFragmentType = FragmentType.CHANNEL_RECOMMEND_BASE_FRAGMENT;
    buildAndSendCustomUserInteractions(context);
  }

  static enum FragmentType
  {
    DEFAULT,
    CHANNEL_GRIDVIEW_FRAGMENT,
    CHANNEL_RECOMMEND_BASE_FRAGMENT
  }
}
