package com.norlelor.video.player.feature.airecognize.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.norlelor.video.albumlist4.widget.RecyclerView;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.common.configs.ViewConstant;
import com.norlelor.video.lib.share.utils.TagKeyUtil;
import com.norlelor.video.player.feature.airecognize.ui.views.AIRecognizeAlbumView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base adapter for the recognition video row; subclasses create, set up and fill each
 * AIRecognizeAlbumView.
 */
public abstract class RecognizeVideoScrollAdapter<T>
  extends RecyclerView.Adapter
{
  private static final int TAG_KEY = TagKeyUtil.generateTagKey();
  protected List<T> dataList = new ArrayList();
  protected ViewConstant.AlbumViewType albumViewType = ViewConstant.AlbumViewType.AI_RECOGNIZE_RECOMMEND_VIEW;
  protected Context context;
  
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
  {
    bindItemHolder((RecognizeVideoScrollAdapter.ItemHolder)holder, position);
  }
  
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position)
  {
    return createItemHolder(viewGroup, position);
  }
  
  public RecognizeVideoScrollAdapter(Context context)
  {
    this.context = context;
  }
  
  /**
   * Appends to the current list rather than replacing it; datas must be non-null because its size
   * is logged first.
   */
  public void addData(List<T> datas)
  {
    LogUtils.d("Player/ui/RecognizeVideoScrollAdapter", new Object[] { ">> updateDataSet, datas.size=", Integer.valueOf(datas.size()) });
    int insertedAt = this.dataList.size();
    this.dataList.addAll(datas);
    notifyDataSetAdd(insertedAt);
  }
  
  /**
   * Clears before adding, so passing an empty list leaves the adapter showing placeholders.
   */
  public void replaceData(List<T> datas)
  {
    LogUtils.d("Player/ui/RecognizeVideoScrollAdapter", new Object[] { ">> changeDataSet, datas.size=", Integer.valueOf(datas.size()) });
    this.dataList.clear();
    this.dataList.addAll(datas);
    notifyDataSetChanged();
  }
  

  /**
   * setupItemView runs on every bind, but configureItemView runs only when data exists.
   * Placeholders are never focusable, so configureItemView only sees real positions.
   */
  public void bindItemHolder(ItemHolder holder, int position)
  {
    LogUtils.d("Player/ui/RecognizeVideoScrollAdapter", new Object[] { ">> onBindViewHolder, positioin=", Integer.valueOf(position) });
    
    setupItemView(holder.itemView);
    // Holders always come from createItemHolder, so itemView is the AIRecognizeAlbumView from
    // createItemView.
    AIRecognizeAlbumView albumView = (AIRecognizeAlbumView)holder.itemView;
    if (ListUtils.isEmpty(this.dataList))
    {
      albumView.setFocusable(false);
    }
    else
    {
      albumView.setFocusable(true);
      configureItemView(position, albumView);
    }
  }
  
  public ItemHolder createItemHolder(ViewGroup viewGroup, int position)
  {
    AIRecognizeAlbumView view = createItemView();
    LogUtils.d("Player/ui/RecognizeVideoScrollAdapter", new Object[] { "parseViewType, viewType=", Integer.valueOf(position) });
    
    return new ItemHolder(view);
  }
  

  public static class ItemHolder
    extends RecyclerView.ViewHolder
  {
    public ItemHolder(View itemView)
    {
      super(itemView);
    }
  }
  
  @Override
  public int getItemViewType(int position)
  {
    // Every item shares one view type, so holders are interchangeable.
    return 1;
  }
  
  /**
   * Empty data yields a placeholder count by view type. The default AI_RECOGNIZE_RECOMMEND_VIEW
   * gives 5, and any unlisted type also gives 5.
   */
  @Override
  public int getCount()
  {
    // With no data, show a fixed number of placeholder items depending on the view type
    if (ListUtils.isEmpty(this.dataList))
    {
      if (this.albumViewType == ViewConstant.AlbumViewType.DETAIL_VERTICAL) {
        return 8;
      }
      if (this.albumViewType == ViewConstant.AlbumViewType.DETAIL_HORIZONAL) {
        return 5;
      }
      if (this.albumViewType == ViewConstant.AlbumViewType.PLAYER_HORIZONAL) {
        return 6;
      }
      if (this.albumViewType == ViewConstant.AlbumViewType.EXITDIALOG_VERTICAL) {
        return 6;
      }
      if (this.albumViewType == ViewConstant.AlbumViewType.AI_RECOGNIZE_RECOMMEND_VIEW) {
        return 5;
      }
    }
    else {
      return ListUtils.getCount(this.dataList);
    }
    return 5;
  }
  
  protected abstract AIRecognizeAlbumView createItemView();
  
  protected abstract void setupItemView(View view);
  
  protected abstract void configureItemView(int position, AIRecognizeAlbumView albumView);
}
