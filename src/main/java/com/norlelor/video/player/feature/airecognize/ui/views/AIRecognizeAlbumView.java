package com.norlelor.video.player.feature.airecognize.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.norlelor.video.lib.share.common.widget.AlbumView;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.album.IData;
import com.norlelor.video.lib.share.uikit2.globallayer.waveanim.WaveAnimView;

/**
 * A thin wrapper that forwards to its first AlbumView child. When there is no such child, setters
 * do nothing and getters return 0, false or null.
 */
public class AIRecognizeAlbumView extends FrameLayout implements  WaveAnimView.WaveItem{
  public AIRecognizeAlbumView(@NonNull Context context) {
    super(context);
    init();
  }

  public AIRecognizeAlbumView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public AIRecognizeAlbumView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void init() {
    // Children may draw outside this frame's bounds.
    setClipChildren(false);
  }

  /**
   * This frame is what takes focus, so the change is passed on for the AlbumView to update its own
   * focused look.
   */
  @Override
  protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
    super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    AlbumView albumView = getAlbumView();
    if (albumView != null) {
      albumView.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }
  }

  public void releaseData() {
    AlbumView albumView = getAlbumView();
    if (albumView != null) {
      albumView.releaseData();
    }
  }

  public void setFilmScore(String filmScore) {
    AlbumView albumView = getAlbumView();
    if (albumView != null) {
      albumView.setFilmScore(filmScore);
    }
  }

  public void setDescLine1Right(String descLine1Right) {
    AlbumView albumView = getAlbumView();
    if (albumView != null) {
      albumView.setDescLine1Right(descLine1Right);
    }
  }

  public void setPlaying(Boolean playing) {
    AlbumView albumView = getAlbumView();
    if (albumView != null) {
      albumView.setPlaying(playing);
    }
  }

  public boolean isPlaying() {
    AlbumView albumView = getAlbumView();
    return albumView != null ? albumView.isPlaying() : false;
  }

  public void setTitle(String title) {
    AlbumView albumView = getAlbumView();
    if (albumView != null) {
      albumView.setTitle(title);
    }
  }

  public void releaseCorner() {
    AlbumView albumView = getAlbumView();
    if (albumView != null) {
      albumView.releaseCorner();
    }
  }

  public void setImageDrawable(Drawable drawable) {
    AlbumView albumView = getAlbumView();
    if (albumView != null) {
      albumView.setImageDrawable(drawable);
    }
  }

  public void setImageBitmap(Bitmap bitmap) {
    AlbumView albumView = getAlbumView();
    if (albumView != null) {
      albumView.setImageBitmap(bitmap);
    }
  }

  public void setCorner(IData corner) {
    AlbumView albumView = getAlbumView();
    if (albumView != null) {
      albumView.setCorner(corner);
    }
  }

  public void setSelectedWithNoFocus(boolean selectedWithNoFocus) {
    AlbumView albumView = getAlbumView();
    if (albumView != null) {
      albumView.setSelectedWithNoFocus(selectedWithNoFocus);
    }
  }

  /**
   * The child is looked up on every call rather than cached, so a child added later is still
   * found. Only the first AlbumView counts; any later ones are ignored.
   */
  private AlbumView getAlbumView() {
    AlbumView albumView = null;
    for (int i = 0; i < getChildCount(); i++) {
      if (getChildAt(i) instanceof AlbumView) {
        albumView = (AlbumView)getChildAt(i);
        break;
      }
    }
    return albumView;
  }

  /**
   * The wave-item getters also rely on getItemView() returning non-null once an AlbumView child
   * exists.
   */
  @Override
  public float getPlayBtnCenterX() {
    AlbumView albumView = getAlbumView();
    return albumView != null ? albumView.getItemView().getPlayBtnCenterX() : 0;
  }

  @Override
  public float getPlayBtnCenterY() {
    AlbumView albumView = getAlbumView();
    return albumView != null ? albumView.getItemView().getPlayBtnCenterY() : 0;
  }

  @Override
  public  boolean enableWaveAnim() {
    AlbumView albumView = getAlbumView();
    return albumView != null ? albumView.getItemView().enableWaveAnim() : false;
  }

  @Override
  public void hidePlayCuteImage() {
    AlbumView albumView = getAlbumView();
    if (albumView != null) {
      albumView.getItemView().hidePlayCuteImage();
    }
  }

  @Override
  public void showPlayCuteImage() {
    AlbumView albumView = getAlbumView();
    if (albumView != null) {
      albumView.getItemView().showPlayCuteImage();
    }
  }

  @Override
  public float getItemScale() {
    AlbumView albumView = getAlbumView();
    return albumView != null ? albumView.getItemView().getItemScale() : 0;
  }

  @Override
  public int getWaveColor() {
    AlbumView albumView = getAlbumView();
    return albumView != null ? albumView.getItemView().getWaveColor() : 0;
  }

  @Override
  public Drawable getPlayBtn() {
    AlbumView albumView = getAlbumView();
    return albumView != null ? albumView.getItemView().getPlayBtn() : null;
  }

  public void setItemScale(float itemScale) {
    AlbumView albumView = getAlbumView();
    if (albumView != null) {
      albumView.setItemScale(itemScale);
    }
  }
}
