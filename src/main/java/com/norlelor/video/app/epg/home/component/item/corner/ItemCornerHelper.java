package com.norlelor.video.app.epg.home.component.item.corner;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.norlelor.tileui.tile.ImageTile;
import com.norlelor.tileui.tile.TextTile;
import com.norlelor.video.app.epg.home.component.item.widget.ComplexItemCloudView;
import com.norlelor.video.app.iptv.IPTVInterface_share;
import com.norlelor.video.lib.share.home.data.ItemData;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.tob.wrapper.QualiControlWrapper;
import com.norlelor.video.lib.share.project.Project;
import com.norlelor.video.lib.share.uikit2.globallayer.waveanim.WaveAnimHelper;
import com.norlelor.video.lib.share.utils.CornerImageManager;
import com.norlelor.video.lib.share.utils.ImageCacheUtil;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.norlelor.video.lib.share.utils.VipCornerProvider;
import com.norlelor.video.lib.share.utils.VipCornerProviderImpl;
import com.gitvfoxconn.video.R;

/**
 * Draws the corner badges of one item from its ItemData. Tiles are fetched from the item view on
 * first use and then cached.
 */
public class ItemCornerHelper
{
  protected ComplexItemCloudView itemView;
  protected TextTile rbDescText;
  protected TextTile scoreText;
  protected boolean scoreVisible;
  protected ImageTile cornerImage;
  protected ItemData itemData;
  protected ImageTile cornerRtImage;
  private ImageTile playingGifImage;
  /**
   * True only when the control disables GIFs for the detail page and quality control does not
   * support GIF.
   */
  private boolean gifDisabled = ((Project.getInstance().getControl().disableGifAnimForDetailPage()) && (!QualiControlWrapper.isSupportGif()));
  private boolean smallWindowPlay = Project.getInstance().getBuild().isSupportSmallWindowPlay();

  public ItemCornerHelper(ComplexItemCloudView itemView) {
    this.itemView = itemView;
  }

  public void setItemData(ItemData itemData) {
    this.itemData = itemData;
  }

  public void updateCorners() {
    // With no data or channel label this returns before clearCorners, so the previous corners stay
    // on screen.
    if ((this.itemData == null) || (this.itemData.channelLabel == null)) {
      return;
    }

    clearCorners();

    // The right-top corner has a priority order: HD first, then prevue, then dubo, then the VIP
    // image loaded asynchronously.
    String vipUrl = this.itemData.vipUrl;
    if (this.itemData.isHdCorner) {
      showHdCorner();
    } else { if (this.itemData.isPrevue) {
        showPrevue();
      }else if(this.itemData.isDuBo) {
        showDubo();
      }else if ((!this.itemData.isDuBo) && (!TextUtils.isEmpty(vipUrl))){
        final ItemData requestData = this.itemData;
        VipCornerProviderImpl.get().getDrawable(this.itemData.channelLabel, vipUrl, new VipCornerProvider.ICallBack()
        {
          @Override
          public void onSuccess(Drawable drawable) {
            if (ItemCornerHelper.this.itemData == requestData) {
              ItemCornerHelper.this.showCornerDrawable(drawable);
            }
          }
        });
      }
    }

    // Writes the same right-top tile as the corners above, so whichever is written last wins. That
    // includes a VIP callback that completes after this.
    if ((IPTVInterface_share.custom_getFreeToPay()) && (this.itemData.isFreeCorner)) {
      showFreeCorner();
    }

    if (this.itemData.isPlaying) {
      showPlayingGif(this.itemData.isPlaying, true);
    }

    // Score and RB description are exclusive, and score wins when both flags are set.
    if (this.itemData.isShowScore)
      showScore();
    else if (this.itemData.isShowRBDes1)
      showRbDesc();
  }

  /**
   * Like updateCorners but without the prevue corner. The playing indicator is not treated as the
   * first paint.
   */
  public void refreshCorners()
  {
    if ((this.itemData == null) || (this.itemData.channelLabel == null)) {
      return;
    }

    clearCorners();

    if (this.itemData.isHdCorner) {
      showHdCorner();
    } else if(this.itemData.isDuBo) {
      showDubo();
    }else if (!TextUtils.isEmpty(this.itemData.vipUrl)) {
      String vipUrl = this.itemData.vipUrl;
      if (!TextUtils.isEmpty(vipUrl)) {
        final ItemData requestData = this.itemData;
        VipCornerProviderImpl.get().getDrawable(this.itemData.channelLabel, vipUrl, new VipCornerProvider.ICallBack()
        {
          @Override
          public void onSuccess(Drawable drawable) {
            if (ItemCornerHelper.this.itemData == requestData) {
              ItemCornerHelper.this.showCornerDrawable(drawable);
            }
          }
        });
      }
    }

    if ((IPTVInterface_share.custom_getFreeToPay()) && (this.itemData.isFreeCorner)) {
      showFreeCorner();
    }

    if (this.itemData.isPlaying) {
      showPlayingGif(this.itemData.isPlaying, false);
    }

    if (this.itemData.isShowScore)
      showScore();
    else if (this.itemData.isShowRBDes1)
      showRbDesc();
  }

  void showRbDesc()
  {
    if ((getRbDescText() != null) && (!TextUtils.isEmpty(this.itemData.desL1RBString))) {
      this.rbDescText.setText(this.itemData.desL1RBString);
      this.rbDescText.setBackground(ImageCacheUtil.getCornerBgLeft());
      onRbDescShown();
    }
  }

  /**
   * Hook for subclasses. It runs only after non-empty text was set.
   */
  void onRbDescShown() {
  }

  /**
   * Only tiles already fetched are cleared. Tiles never fetched are left untouched.
   */
  private void clearCorners() {
    this.scoreVisible = false;

    if (this.cornerImage != null) {
      this.cornerImage.setImage((Drawable) null);
    }

    if (this.cornerRtImage != null) {
      this.cornerRtImage.setImage((Drawable) null);
    }

    if (this.playingGifImage != null) {
      this.playingGifImage.setImage((Drawable) null);
    }

    if (this.scoreText != null) {
      this.scoreText.setText(null);
    }

    if (this.rbDescText != null)
      this.rbDescText.setText(null);
  }

  /**
   * Returns null while no item view is attached, so callers check for null before use.
   */
  ImageTile getCornerRtImage()
  {
    if ((this.cornerRtImage == null) && (this.itemView != null)) {
      this.cornerRtImage = this.itemView.getCornerRTView();
    }
    return this.cornerRtImage;
  }

  TextTile getScoreText() {
    if ((this.scoreText == null) && (this.itemView != null)) {
      this.scoreText = this.itemView.getScoreView();
    }
    return this.scoreText;
  }

  ImageTile getPlayingGifImage() {
    if ((this.playingGifImage == null) && (this.itemView != null)) {
      this.playingGifImage = this.itemView.getPlayingGif();
    }
    return this.playingGifImage;
  }

  TextTile getRbDescText() {
    if ((this.rbDescText == null) && (this.itemView != null)) {
      this.rbDescText = this.itemView.getRBDescView();
    }
    return this.rbDescText;
  }

  private void showPlayingGif(boolean isPlaying, boolean bFirstPaint) {
    getPlayingGifImage();
    AnimationDrawable anim;
    if (isPlaying) {
      // Animated only on first paint with GIFs enabled and small-window play supported. On later
      // paints small-window support no longer matters.
      if ((bFirstPaint) && (!this.gifDisabled) && (this.smallWindowPlay)) {
        this.playingGifImage.setImage(ResourceUtil.getDrawable(R.drawable.share_playing_gif));
        Drawable drawable = this.playingGifImage.getImage();
        // start() is needed only when the resource inflates to an AnimationDrawable. Any other
        // drawable is shown as is.
        if ((drawable != null) && ((drawable instanceof AnimationDrawable))) {
          anim = (AnimationDrawable)drawable;
          anim.start();
        }
      } else if ((bFirstPaint) && (!this.smallWindowPlay)) {
        this.playingGifImage.setImage(ResourceUtil.getDrawable(R.drawable.share_playing_gif_6));
      } else if (!this.gifDisabled) {
        this.playingGifImage.setImage(ResourceUtil.getDrawable(R.drawable.share_playing_gif));
        Drawable drawable = this.playingGifImage.getImage();
        if ((drawable != null) && ((drawable instanceof AnimationDrawable))) {
          anim = (AnimationDrawable)drawable;
          anim.start();
        }
      } else {
        this.playingGifImage.setImage(ResourceUtil.getDrawable(R.drawable.share_playing_gif_6));
      }
      onGifShown();
      // The wave animation is hidden whenever the playing indicator is drawn.
      if (this.itemView != null)
        WaveAnimHelper.getInstance().hideForPlayingGif(this.itemView.getContext(), this.itemView);
    }
    else
    {
      this.playingGifImage.setImage((Drawable) null);
    }
  }

  void onGifShown()
  {
  }

  void showScore() {
    getScoreText();
    if ((this.scoreText != null) && (!TextUtils.isEmpty(this.itemData.score))) {
      this.scoreText.setText(this.itemData.score);
      this.scoreText.setBackground(ImageCacheUtil.getCornerBgLeft());

      // Set only when a non-empty score was shown. clearCorners resets it.
      this.scoreVisible = true;
      onScoreShown();
    }
  }

  void onScoreShown() {
  }
  
  void showPrevue(){
	    getCornerRtImage();
	    if (this.cornerRtImage != null) {
	    	this.cornerRtImage.setImage(ResourceUtil.getDrawable(R.drawable.share_corner_prevue));
	      onImageCornerShown();
	    }
  }
  void showDubo(){
	    getCornerRtImage();
	    if (this.cornerRtImage != null) {
	    	this.cornerRtImage.setImage(ImageCacheUtil.getCornerDuboDrawable());
	      onImageCornerShown();
	    }
  }
  void showHdCorner() {
    getCornerRtImage();
    // The corner appears only when the async load succeeds, through showCornerDrawable.
    if (this.cornerRtImage != null)
      CornerImageManager.getInstance().load(CornerImageManager.CORNER_HD, new CornerImageManager.DefaultCornerCallback()
      {
        @Override
        public void onSuccess(Drawable drawable) {
          ItemCornerHelper.this.showCornerDrawable(drawable);
        }
      });
  }

  void showFreeCorner()
  {
    getCornerRtImage();
    if (this.cornerRtImage != null) {
      this.cornerRtImage.setImage(ResourceUtil.getDrawable(IPTVInterface_share.getFreeCornerResourceId()));
      onImageCornerShown();
    }
  }

  void showCornerDrawable(Drawable drawable) {
    getCornerRtImage();
    if (this.cornerRtImage != null) {
      this.cornerRtImage.setImage(drawable);
      onImageCornerShown();
    }
  }

  void onImageCornerShown()
  {
  }
}
