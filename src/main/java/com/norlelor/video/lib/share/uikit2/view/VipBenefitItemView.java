package com.norlelor.video.lib.share.uikit2.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.norlelor.imageprovider.util.ImageUtils;
import com.norlelor.tileui.style.StyleFile;
import com.norlelor.tileui.tile.ImageTile;
import com.norlelor.tileui.tile.TextTile;
import com.norlelor.tileui.utils.ResUtils;
import com.norlelor.uikit.item.Item;
import com.norlelor.uikit.utils.Constants;
import com.norlelor.uikit.view.IViewLifecycle;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.common.widget.CardFocusHelper;
import com.norlelor.video.lib.share.common.widget.DefaultDrawableClearListener;
import com.norlelor.video.lib.share.tileui.TileFinder;
import com.norlelor.video.lib.share.uikit2.contract.ListContract.ListDataSource;
import com.norlelor.video.lib.share.uikit2.contract.ListContract.ListPresenter;
import com.norlelor.video.lib.share.uikit2.item.VipBenefitItem.BenefitData;
import com.norlelor.video.lib.share.uikit2.item.image.ImageLoaderPresenter;
import com.norlelor.video.lib.share.uikit2.item.image.ImageLoaderPresenter.ImageLoadCallback;
import com.norlelor.video.lib.share.uikit2.globallayer.waveanim.WaveAnimView;
import com.norlelor.video.lib.share.uikit2.utils.StyleResolver;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

public class VipBenefitItemView extends BaseItemView implements IViewLifecycle<ListPresenter>,
        ListDataSource, WaveAnimView.IWaveAnim
{
    /**
     * The hash suffix tells recycled instances apart in the logs.
     */
    private final String logTag = "VipBenefitItem@" + Integer.toHexString(this.hashCode());

    private ListPresenter presenter;
    private ImageLoaderPresenter bgLoader;
    private ImageLoaderPresenter imageLoader;
    private ImageLoaderPresenter nextImageLoader;
    private ImageLoadCallback bgCallback;
    private ImageLoadCallback imageCallback;
    private ImageLoadCallback nextImageCallback;

    /**
     * Counts the transitions completed since bind. It only grows and is reset to 0 in onUnbind;
     * its parity picks which tile pair shows the current item.
     */
    private int index = 0;
    /**
     * How far each transition slides tiles upward: 20, converted by ResourceUtil.getPx.
     */
    private final int slideDistance = ResourceUtil.getPx(20);
    private Handler loopHandler;
    /**
     * True while the loop is stopped, and startAnimations returns early while it is set. It starts
     * true, so nothing animates before init.
     */
    private volatile boolean loopPaused = true;
    /**
     * True from init until stopLoopPlay; it keeps the loop from being started twice.
     */
    private boolean loopRequested = false;
    private ValueAnimator disappearAnimator;
    private ValueAnimator appearAnimator;

    /**
     * The layout info of animations.
     */
    private static class AnimLayoutInfo
    {
        int titleTopMargin;
        int subTitleTopMargin;
        int imageTopMargin;
        int nextTitleTopMargin;
        int nextSubTitleTopMargin;
        int nextImageTopMargin;
        int itemPaintAlpha;
        int nextItemPaintAlpha;
    }

    /**
     * Holds the resting margins and item-title alpha captured at bind. It stays unset for a
     * single-item card and is read only on carousel paths.
     */
    private AnimLayoutInfo layoutInfo;
    private PlayButtonWaveAnim waveItem = new PlayButtonWaveAnim(this);

    public VipBenefitItemView(Context context)
    {
        super(context);
        // Creates the loaders, callbacks and loop handler. They are made in the constructor so
        // they exist before the first onBind or onUnbind, which use them without null checks.
        this.dispatchFocusIfFocused();
    }

    @Override
    public void onBind(ListPresenter presenter)
    {
        LogUtils.d(this.logTag, "onBind: presenter=", presenter);

        this.presenter = presenter;

        // With no model nothing is bound, but presenter is kept, so isDataEmpty still stops later
        // callbacks.
        if (this.isDataEmpty())
        {
            return;
        }

        this.presenter.bindData(this);

        this.resetFocusTags();
        this.setItemStyle(presenter);
        this.layoutContent();
        this.setTag(R.id.focus_res_ends_with, presenter.getTheme());
        // Drops images from a previous binding so they do not show while the new loads are
        // running.
        this.clearImages();
        // Captured before any animation has moved the tiles; after an earlier onUnbind, index is 0
        // again here.
        this.captureLayoutInfo();
        this.bindTexts();
        this.bindWaveItem();
    }

    @Override
    public void onUnbind(ListPresenter presenter)
    {
        LogUtils.d(this.logTag, "onUnbind: presenter=", presenter);

        this.bgLoader.release();
        this.imageLoader.release();
        this.nextImageLoader.release();
        // Must run while presenter is still set. Once remeasure sees no presenter, stopLoopPlay
        // does nothing, and message 100 and the animators would be left in place.
        this.stopLoopPlay(true);
        this.removeAllTile();
        // The next binding restarts from the primary tile pair and item 0.
        this.index = 0;
        this.presenter = null;
    }

    @Override
    public void onShow(ListPresenter presenter)
    {
        boolean focused = this.hasFocus();
        LogUtils.d(this.logTag, "onShow: focused=", focused, " presenter=", presenter);
        this.bgLoader.load(this.getBgUrl(), this.getBgTileWidth(), this.getBgTileHeight(), this,
                this.bgCallback);
        this.showCurrentElement();
        this.loadNextIfMultiple();

        // The loop starts here only if the view already has focus; otherwise gaining focus starts
        // it.
        if (focused)
        {
            this.init();
        }
    }

    @Override
    public void onHide(ListPresenter presenter)
    {
        boolean focused = this.hasFocus();
        LogUtils.d(this.logTag, "onHide: focused=", focused, " presenter=", presenter);
        // Passes false so running animators jump to their end values; onUnbind passes true and
        // cancels instead.
        this.stopLoopPlay(false);
        this.clearImages();
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect)
    {
        LogUtils.d(this.logTag, "onFocusChanged: focused=", gainFocus);
        // On gaining focus the base handling runs before the focus tags are rebuilt. On losing
        // focus it runs only after the loop has been stopped, below.
        if (gainFocus) 
        {
            super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        }

        this.updateFocusTags();

        if (gainFocus)
        {
            this.init();
        }
        else
        {
            this.stopLoopPlay(false);
        }

        // Both item titles' paint alpha is read before the base focus handling runs. Any title at
        // 0 is set back to 0 afterwards, so a title the carousel hid stays hidden whatever the
        // base class does to the paint. A value of -1 means the tile is absent and is left alone.
        if (!gainFocus) {
            int oldAlpha = -1;
            int oldNextAlpha = -1;
            TextTile tile, tile2;
            if ((tile = this.getItemTitleTile()) != null)
            {
                oldAlpha = tile.getPaint().getAlpha();
            }
            if ((tile2 = this.getNextItemTitleTile()) != null)
            {
                oldNextAlpha = tile2.getPaint().getAlpha();
            }
            LogUtils.d(this.logTag, "oldAlpha=", oldAlpha, " oldNextAlpha=", oldNextAlpha);
            super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
            if (oldAlpha == 0)
            {
                tile.getPaint().setAlpha(oldAlpha);
                tile.invalidate();
            }
            if (oldNextAlpha == 0)
            {
                tile2.getPaint().setAlpha(oldNextAlpha);
                tile2.invalidate();
            }
        }
    }

    private void init()
    {
        // The loop only runs for more than one item. loopRequested keeps a repeated focus or show
        // from posting again and from calling showPlayButton twice, which would store the playing
        // drawable as the one to restore.
        if (this.remeasure())
        {
            if (this.loopRequested)
            {
                LogUtils.d(this.logTag, "start loop play: has already requested");
            }
            else
            {
                this.loopRequested = true;
                this.loopPaused = false;

                Message msg = Message.obtain();
                msg.what = 100;

                // Clears any pending tick so only one is ever queued; the first transition follows
                // 1500 ms later.
                this.loopHandler.removeMessages(100);
                this.loopHandler.sendMessageDelayed(msg, 1500);

                this.hideItemTitle(false);
                this.showPlayButton();
            }
        }
    }

    private void stopLoopPlay(boolean cancel)
    {
        // Only a multi-item card has a loop to stop. loopPaused is set before the animators are
        // stopped. Ending the appear animator runs onAppearEnd, which advances index and re-posts
        // message 100, and startAnimations then ignores that message.
        if (this.remeasure())
        {
            this.loopRequested = false;
            this.loopPaused = true;
            this.loopHandler.removeMessages(100);
            this.stopAnimations(cancel);

            this.hideItemTitle(false);
            this.hidePlayButton();
        }
    }

    /**
     * True only when bound to a model with more than one item. It gates the whole carousel, and
     * getItemView offers the wave item only when it is false.
     */
    private boolean remeasure()
    {
        return !this.isDataEmpty() && this.presenter.getItemCount() > 1;
    }

    private String getBgUrl()
    {
        return this.isDataEmpty() ? null : this.presenter.getTitle();
    }

    private void layoutContent()
    {
        ImageTile bgImageTile = TileFinder.get_ID_BG(this);
        if (bgImageTile != null)
        {
            bgImageTile.setOnDrawableClearListener(DefaultDrawableClearListener.getInstance());
        }
        
        ImageTile imageTile = this.getImageTile();
        if ( imageTile != null)
        {
            imageTile.setOnDrawableClearListener(DefaultDrawableClearListener.getInstance());
        }
        
        ImageTile nextImageTile = this.getNextImageTile();
        if ( nextImageTile != null)
        {
            nextImageTile.setOnDrawableClearListener(DefaultDrawableClearListener.getInstance());
        }
    }

    private int getBgTileWidth()
    {
        ImageTile tile = this.getBgImageTile();
        // Falls back to the view size while the tile is missing or not yet measured. The image
        // getters below do the same and log a warning.
        return tile != null && tile.getWidth() > 0 ? tile.getWidth() : this.getWidth();
    }

    private int getBgTileHeight()
    {
        ImageTile tile = this.getBgImageTile();
        return tile != null && tile.getHeight() > 0 ? tile.getHeight() : this.getHeight();
    }

    private int getImageTileWidth()
    {
        ImageTile tile = this.getImageTile();
        int width = this.getWidth();
        if (tile == null || tile.getWidth() <= 0) 
        {
            LogUtils.w(this.logTag, "image tile's width <= 0");
        }
        else 
        {
            width = tile.getWidth();
        }
        return width;
    }

    private int getImageTileHeight()
    {
        ImageTile tile = this.getImageTile();
        int height = this.getHeight();
        if (tile == null || tile.getHeight() <= 0) 
        {
            LogUtils.w(this.logTag, "image tile's height <= 0");
        } else
        {
            height = tile.getHeight();
        }
        return height;
    }

    private int getNextImageTileWidth()
    {
        ImageTile tile = this.getNextImageTile();
        int width = this.getWidth();
        if (tile == null || tile.getWidth() <= 0) 
        {
            LogUtils.w(this.logTag, "next image tile's width <= 0");
        } else 
        {
            width = tile.getWidth();
        }
        return width;
    }

    private int getNextImageTileHeight()
    {
        ImageTile tile = this.getNextImageTile();
        int height = this.getHeight();
        if (tile == null || tile.getHeight() <= 0) 
        {
            LogUtils.w(this.logTag, "next image tile's height <= 0");
        } else 
        {
            height = tile.getHeight();
        }
        return height;
    }

    private void dispatchFocusIfFocused()
    {
        this.setTag(Constants.TAG_FOCUS_SHAKE, Boolean.valueOf(true));

        this.bgLoader = new ImageLoaderPresenter();
        this.bgCallback = new ImageLoadCallback()
        {
            @Override
            public void onSuccess(Bitmap image)
            {
                // Loads finish asynchronously. If the view was unbound in the meantime, the bitmap
                // is released instead of shown. The other two callbacks follow the same rule.
                if (VipBenefitItemView.this.isDataEmpty()) 
                {
                    ImageUtils.releaseBitmapReference(image);
                }
                else 
                {
                    VipBenefitItemView.this.setBgImage(image);
                }
            }

            @Override
            public void onFailure()
            {
                if (!VipBenefitItemView.this.isDataEmpty()) 
                {
                    VipBenefitItemView.this.clearBgImage();
                }
            }
        };

        this.imageLoader = new ImageLoaderPresenter();
        this.imageCallback = new ImageLoadCallback()
        {
            @Override
            public void onSuccess(Bitmap image)
            {
                if (VipBenefitItemView.this.isDataEmpty()) 
                {
                    ImageUtils.releaseBitmapReference(image);
                } 
                else 
                {
                    VipBenefitItemView.this.setImage(image);
                }
            }

            @Override
            public void onFailure()
            {
                if (!VipBenefitItemView.this.isDataEmpty()) 
                {
                    VipBenefitItemView.this.clearImage();
                }
            }
        };

        this.nextImageLoader = new ImageLoaderPresenter();
        this.nextImageCallback = new ImageLoadCallback()
        {
            @Override
            public void onSuccess(Bitmap image)
            {
                if (VipBenefitItemView.this.isDataEmpty()) 
                {
                    ImageUtils.releaseBitmapReference(image);
                }
                else 
                {
                    VipBenefitItemView.this.setNextImage(image);
                }
            }

            @Override
            public void onFailure()
            {
                if (!VipBenefitItemView.this.isDataEmpty()) 
                {
                    VipBenefitItemView.this.clearNextImage();
                }
            }
        };

        // Tied to the main looper so animations and tile changes run on the UI thread. Message 100
        // starts one transition.
        this.loopHandler = new Handler(Looper.getMainLooper())
        {
            @Override
            public void handleMessage(Message msg)
            {
                LogUtils.d(VipBenefitItemView.this.logTag,
                        "handle message: what=", msg.what);

                switch (msg.what)
                {
                    case 100:
                        VipBenefitItemView.this.startAnimations();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    private void startAnimations()
    {
        // A message posted before stopLoopPlay or onUnbind can still arrive; loopPaused or missing
        // data turns it into a no-op.
        if (this.isDataEmpty() || this.loopPaused)
        {
            return;
        }

        // The incoming tiles are filled and placed at alpha 0 on their start margins before any
        // frame runs, so they never flash at full opacity.
        this.showNextElement();
        this.updateFocusTags();

        // Drops animators left from a previous cycle so that two sets never drive the same tiles.
        this.stopAnimations(true);

        this.disappearAnimator = ValueAnimator.ofFloat(0, 1f);
        this.disappearAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                float fraction = (Float) animation.getAnimatedValue();

                // At fraction 0.5 with a slide of 20 px, the tile rises 10 px and its alpha is
                // 0.5.
                int marginDiff = (int) (VipBenefitItemView.this.slideDistance * fraction);
                float alpha = 1f - fraction;

                TextTile titleTile = VipBenefitItemView.this.getCurrentTitleTile(true);
                if (titleTile != null)
                {
                    // Each frame is computed from the margins captured at bind, not from the
                    // current params, so frames never accumulate. Disappear starts from
                    // titleTopMargin whichever pair is outgoing, while an incoming pair comes to
                    // rest at nextTitleTopMargin minus slideDistance. The two positions agree only
                    // when the next margins sit slideDistance below the current ones, e.g. 40 and
                    // 60 with a 20 px slide.
                    titleTile.getLayoutParams().topMargin = VipBenefitItemView.this.layoutInfo.titleTopMargin
                            - marginDiff;
                    VipBenefitItemView.this.setTileAlpha(titleTile, alpha);
                    titleTile.requestLayout();
                }

                TextTile subTitleTile = VipBenefitItemView.this.getCurrentSubTitleTile(true);
                if (subTitleTile != null)
                {
                    subTitleTile.getLayoutParams().topMargin = VipBenefitItemView.this.layoutInfo.subTitleTopMargin
                            - marginDiff;
                    VipBenefitItemView.this.setTileAlpha(subTitleTile, alpha);
                    subTitleTile.requestLayout();
                }

                ImageTile imageTile = VipBenefitItemView.this.getCurrentImageTile(true);
                if (imageTile != null)
                {
                    imageTile.getLayoutParams().topMargin = VipBenefitItemView.this.layoutInfo.imageTopMargin
                            - marginDiff;
                    imageTile.setAlpha(alpha);
                    imageTile.requestLayout();
                }

                TextTile itemTitleTile = VipBenefitItemView.this.getCurrentItemTitleTile(true);
                if (itemTitleTile != null)
                {
                    // This scales the alpha captured at bind rather than a full 255. A tile alpha
                    // of 0.8 gives 204, and at fraction 0.25 the paint gets 153. The clamp keeps
                    // the value inside the paint's 0..255 range.
                    int targetAlpha = (int) (alpha * VipBenefitItemView.this.layoutInfo.itemPaintAlpha);
                    targetAlpha = Math.max(0, Math.min(targetAlpha, 255));
                    itemTitleTile.getPaint().setAlpha(targetAlpha);
                    itemTitleTile.invalidate();
                }
            }
        });

        this.disappearAnimator.addListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {
                LogUtils.d(VipBenefitItemView.this.logTag, "disappear anim: onAnimationStart");
            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                LogUtils.d(VipBenefitItemView.this.logTag, "disappear anim: onAnimationEnd");
            }

            @Override
            public void onAnimationCancel(Animator animation)
            {
                LogUtils.d(VipBenefitItemView.this.logTag, "disappear anim: onAnimationCancel");
            }

            @Override
            public void onAnimationRepeat(Animator animation)
            {
                LogUtils.d(VipBenefitItemView.this.logTag, "disappear anim: onAnimationRepeat");
            }
        });

        this.disappearAnimator.setDuration(250);

        this.appearAnimator = ValueAnimator.ofFloat(0, 1f);
        this.appearAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                float fraction = (Float) animation.getAnimatedValue();
                float alpha = fraction;

                int marginDiff = (int) (VipBenefitItemView.this.slideDistance * fraction);
                TextTile tile = VipBenefitItemView.this.getCurrentTitleTile(false);
                if (tile != null)
                {
                    tile.getLayoutParams().topMargin = VipBenefitItemView.this.layoutInfo.nextTitleTopMargin
                            - marginDiff;
                    VipBenefitItemView.this.setTileAlpha(tile, alpha);
                    tile.requestLayout();
                }

                tile = VipBenefitItemView.this.getCurrentSubTitleTile(false);
                if (tile != null)
                {
                    tile.getLayoutParams().topMargin = VipBenefitItemView.this.layoutInfo.nextSubTitleTopMargin
                            - marginDiff;
                    VipBenefitItemView.this.setTileAlpha(tile, alpha);
                    tile.requestLayout();
                }

                ImageTile imageTile = VipBenefitItemView.this.getCurrentImageTile(false);
                if (imageTile != null)
                {
                    imageTile.getLayoutParams().topMargin = VipBenefitItemView.this.layoutInfo.nextImageTopMargin
                            - marginDiff;
                    imageTile.setAlpha(alpha);
                    imageTile.requestLayout();
                }

                TextTile itemTitleTile = VipBenefitItemView.this.getCurrentItemTitleTile(false);
                if (itemTitleTile != null)
                {
                    int targetAlpha = (int) (alpha * VipBenefitItemView.this.layoutInfo.nextItemPaintAlpha);
                    targetAlpha = Math.max(0, Math.min(targetAlpha, 255));
                    itemTitleTile.getPaint().setAlpha(targetAlpha);
                    itemTitleTile.invalidate();
                }
            }
        });
        this.appearAnimator.addListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {
                LogUtils.d(VipBenefitItemView.this.logTag, "appear anim: onAnimationStart");
            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                LogUtils.d(VipBenefitItemView.this.logTag, "appear anim: onAnimationEnd");
                VipBenefitItemView.this.onAppearEnd();
            }

            @Override
            public void onAnimationCancel(Animator animation)
            {
                LogUtils.d(VipBenefitItemView.this.logTag, "appear anim: onAnimationCancel");
            }

            @Override
            public void onAnimationRepeat(Animator animation)
            {
                LogUtils.d(VipBenefitItemView.this.logTag, "appear anim: onAnimationRepeat");
            }
        });
        this.appearAnimator.setDuration(250);
        // Appear begins 125 ms in, halfway through the 250 ms disappear, so the two overlap for
        // 125 ms.
        this.appearAnimator.setStartDelay(125);

        this.disappearAnimator.start();
        this.appearAnimator.start();
    }

    private void setTileAlpha(TextTile tile, float alpha)
    {
        tile.setAlpha(alpha);
    }

    private void resetNextTileMargins()
    {
        TextTile tile = this.getCurrentTitleTile(true);
        if (tile != null)
        {
            tile.getLayoutParams().topMargin = this.layoutInfo.nextTitleTopMargin;
            tile.requestLayout();
        }

        tile = this.getCurrentSubTitleTile(true);
        if (tile != null)
        {
            tile.getLayoutParams().topMargin = this.layoutInfo.nextSubTitleTopMargin;
            tile.requestLayout();
        }

        ImageTile imageTile = this.getCurrentImageTile(true);
        if (imageTile != null)
        {
            imageTile.getLayoutParams().topMargin = this.layoutInfo.nextImageTopMargin;
            imageTile.requestLayout();
        }
    }

    private void showNextElement()
    {
        if (this.presenter == null)
        {
            return;
        }

        BenefitData nextElement = this.presenter.getItem(this.index + 1);
        if (nextElement != null)
        {
            TextTile tile = this.getCurrentTitleTile(false);
            if (tile != null)
            {
                tile.getLayoutParams().topMargin = this.layoutInfo.nextTitleTopMargin;
                tile.setText(nextElement.getTitle());
                tile.setVisibility(View.VISIBLE);
                this.setTileAlpha(tile, 0);
                tile.requestLayout();
            }

            tile = this.getCurrentSubTitleTile(false);
            if (tile != null)
            {
                tile.getLayoutParams().topMargin = this.layoutInfo.nextSubTitleTopMargin;
                tile.setText(nextElement.getSubTitle());
                tile.setVisibility(View.VISIBLE);
                this.setTileAlpha(tile, 0);
                tile.requestLayout();
            }

            ImageTile imageTile = this.getCurrentImageTile(false);
            if (imageTile != null)
            {
                imageTile.getLayoutParams().topMargin = this.layoutInfo.nextImageTopMargin;
                imageTile.setVisibility(View.VISIBLE);
                imageTile.setAlpha(0f);
                imageTile.requestLayout();
            }
            
            tile = this.getCurrentItemTitleTile(false);
            if (tile != null)
            {
                tile.setVisibility(View.VISIBLE);
                tile.setText(nextElement.getItemTitle());
                // The item title is hidden through its paint alpha, not the tile alpha; the appear
                // animator raises it toward nextItemPaintAlpha.
                tile.getPaint().setAlpha(0);
            }
        }
    }

    /**
     * How far the incoming image reaches below the view. For example, a top margin of 100,
     * measured height of 300 and bottom margin of 0 make 400; against a view height of 350 that
     * gives 50. It is 0 when the tile is absent, hidden or fits.
     */
    private int calcExtraDistance()
    {
        int extraDistance = 0;

        ImageTile nextImageTile = this.getCurrentImageTile(false);
        if (nextImageTile != null && nextImageTile.isVisible())
        {
            int imageTileHeight = nextImageTile.getLayoutParams().topMargin
                    + nextImageTile.getMeasuredHeight()
                    + nextImageTile.getLayoutParams().bottomMargin;
            extraDistance = Math.max(0, imageTileHeight - this.getHeight());
            LogUtils.d(this.logTag, "extra distance=", extraDistance,
                    " imageTile's height=", imageTileHeight, " height=", this.getHeight());
        }

        return extraDistance;
    }

    /**
     * Runs when the appear animator ends, which can also happen through end() or cancel() in
     * stopAnimations. The presenter check drops a callback that arrives after unbind.
     */
    private void onAppearEnd()
    {
        if (this.presenter == null)
        {
            return;
        }

        this.disappearAnimator = null;
        this.appearAnimator = null;
        // Must run before index++. With the old parity it picks the tiles that just faded out and
        // parks them at the next-pair margins, ready to fade in on the following cycle.
        this.resetNextTileMargins();
        this.index++;

        this.loopHandler.removeMessages(100);

        Message msg = Message.obtain();
        msg.what = 100;

        // The next transition starts 1500 ms after this one ends. A transition lasts 375 ms (a 250
        // ms disappear, and an appear delayed 125 ms that runs 250 ms), so starts are about 1875
        // ms apart.
        this.loopHandler.sendMessageDelayed(msg, 1500);
        // After the increment this loads item index + 1 into the pair that just went hidden. For
        // example, when index becomes 1, item 2 loads through imageLoader into ID_BENEFIT_IMAGE.
        this.loadNextIfMultiple();
    }

    private void stopAnimations(boolean reset)
    {
        LogUtils.d(this.logTag, "stopLoopPlayAnim: isCancel=", reset);

        if (this.disappearAnimator != null)
        {
            if (!reset)
            {
                this.disappearAnimator.end();
            }
            else
            {
                this.disappearAnimator.cancel();
            }
            this.disappearAnimator = null;
        }

        if (this.appearAnimator != null)
        {
            if (!reset)
            {
                this.appearAnimator.end();
            }
            else
            {
                this.appearAnimator.cancel();
            }
            this.appearAnimator = null;
        }
    }

    private void setItemStyle(ListPresenter presenter)
    {
        String style = presenter.getModel().getStyle().getName();
        String themeStyle = presenter.getTheme();
        // Local styles load directly; others are resolved against the theme.
        if (StyleFile.isLocalStyle(style))
        {
            this.setLocalStyle(new StyleFile(style));
        }
        else
        {
            this.setStyle(StyleResolver.getInstance().resolveStyleName(style, themeStyle));
        }
    }

    private void clearImages()
    {
        this.clearBgImage();
        this.clearImage();
        this.clearNextImage();
    }

    private void clearBgImage()
    {
        this.bgLoader.resumeLoading();
        this.resetBgImageToDefault();
    }

    private void clearImage()
    {
        this.imageLoader.resumeLoading();
        this.resetImageToDefault();
    }

    private void clearNextImage()
    {
        nextImageLoader.resumeLoading();
        this.resetNextImageToDefault();
    }

    private void setBgImage(Bitmap image)
    {
        ImageTile tile = this.getBgImageTile();
        if (tile == null)
        {
            // There is no tile to hold the bitmap, so its reference is released.
            ImageUtils.releaseBitmapReference(image);
        }
        else
        {
            tile.setImage(image);
        }
    }

    private void setImage(Bitmap image)
    {
        ImageTile tile = this.getImageTile();
        if (tile == null)
        {
            ImageUtils.releaseBitmapReference(image);
        }
        else
        {
            tile.setImage(image);
        }
    }

    private void setNextImage(Bitmap image)
    {
        ImageTile tile = this.getNextImageTile();
        if (tile == null)
        {
            ImageUtils.releaseBitmapReference(image);
        }
        else
        {
            tile.setImage(image);
        }
    }

    private void resetBgImageToDefault()
    {
        ImageTile tile = this.getBgImageTile();
        if (tile != null)
        {
            tile.setImage(tile.getDefaultImage());
        }
    }

    private void resetImageToDefault()
    {
        ImageTile tile = this.getImageTile();
        if (tile != null)
        {
            tile.setImage(tile.getDefaultImage());
        }
    }

    private void resetNextImageToDefault()
    {
        ImageTile tile = this.getNextImageTile();
        if (tile != null)
        {
            tile.setImage(tile.getDefaultImage());
        }
    }

    private ImageTile getBgImageTile()
    {
        return TileFinder.get_ID_BG(this);
    }

    private void bindTexts()
    {
        if (this.isDataEmpty())
        {
            return;
        }

        BenefitData data = this.presenter.getCurrentItem();
        if (data == null)
        {
            return;
        }

        TextTile tile = this.getTitleTile();
        if (tile != null)
        {
            tile.setText(data.getTitle());
        }

        tile = this.getSubTitleTile();
        if (tile != null)
        {
            tile.setText(data.getSubTitle());
        }

        tile = this.getItemTitleTile();
        if (tile != null)
        {
            tile.setText(data.getItemTitle());
        }
    }

    private void bindWaveItem()
    {
        // Only an Item presenter supplies a theme and scale; for anything else the wave item is
        // reset.
        if (this.presenter instanceof Item)
        {
            Item item = (Item) this.presenter;
            this.waveItem.setThemeAndScale(PlayButtonWaveAnim.getItemTheme(item),
                    PlayButtonWaveAnim.resolveItemScale(item));
        }
        else
        {
            this.waveItem.reset();
        }
    }

    private TextTile getCurrentTitleTile(boolean needInvisibleTile)
    {
        // Parity of index picks the tile pair. With needInvisibleTile true it returns the pair now
        // on screen, which fades out; with false it returns the hidden pair, which fades in. At
        // index 0 the ID_BENEFIT_* tiles show and the NEXT tiles come in; index 1 swaps the roles.
        // loadElement uses the same parity, so item i's image always lands in the tile that shows
        // it.
        return this.index % 2 == 0 ? (needInvisibleTile ? this.getTitleTile() : this
                .getNextTitleTile()) : (needInvisibleTile ? this.getNextTitleTile() : this
                .getTitleTile());
    }

    private TextTile getTitleTile()
    {
        return this.getTextTile("ID_BENEFIT_TITLE");
    }

    private TextTile getNextTitleTile()
    {
        return this.getTextTile("ID_BENEFIT_NEXT_TITLE");
    }

    private TextTile getCurrentSubTitleTile(boolean needInvisibleTile)
    {
        return this.index % 2 == 0 ? (needInvisibleTile ? this.getSubTitleTile() : this
                .getNextSubTitleTile()) : (needInvisibleTile ? this.getNextSubTitleTile() : this
                .getSubTitleTile());
    }

    private TextTile getSubTitleTile()
    {
        return this.getTextTile("ID_BENEFIT_SUB_TITLE");
    }

    private TextTile getNextSubTitleTile()
    {
        return this.getTextTile("ID_BENEFIT_NEXT_SUB_TITLE");
    }

    private ImageTile getCurrentImageTile(boolean needInvisibleTile)
    {
        return this.index % 2 == 0 ? (needInvisibleTile ? this.getImageTile() : this
                .getNextImageTile()) : (needInvisibleTile ? this.getNextImageTile() : this
                .getImageTile());
    }

    public ImageTile getImageTile()
    {
        return this.getImageTile("ID_BENEFIT_IMAGE");
    }

    public ImageTile getNextImageTile()
    {
        return this.getImageTile("ID_BENEFIT_NEXT_IMAGE");
    }

    private TextTile getCurrentItemTitleTile(boolean needInvisibleTile)
    {
        return this.index % 2 == 0 ? (needInvisibleTile ? this.getItemTitleTile() : this
                .getNextItemTitleTile()) : (needInvisibleTile ? this.getNextItemTitleTile() : this
                .getItemTitleTile());
    }

    private TextTile getItemTitleTile()
    {
        return this.getTextTile("ID_TITLE");
    }

    private TextTile getNextItemTitleTile()
    {
        return this.getTextTile("ID_NEXT_TITLE");
    }

    private ImageTile getPlayBtnTile()
    {
        return this.getImageTile("ID_PLAY_BTN");
    }

    private void hideItemTitle(boolean needInvisibleTile)
    {
        // Callers pass false, which picks the hidden pair's item title, so that title does not
        // draw while the other one shows.
        TextTile tile = this.getCurrentItemTitleTile(needInvisibleTile);

        if (tile != null)
        {
            tile.getPaint().setAlpha(0);
            tile.invalidate();
        }
    }

    private Drawable noPlayDrawable;

    private void showPlayButton()
    {
        final ImageTile tile = this.getPlayBtnTile();
        if (tile != null)
        {
            // Keeps the static drawable so hidePlayButton can put it back.
            this.noPlayDrawable = tile.getImage();
            Drawable playDrawable = this.getPlayingGifResource();
            LogUtils.d(this.logTag, "show mNoPlayDrawable=", this.noPlayDrawable,
                    " playDrawable=", playDrawable);
            tile.setImage(playDrawable);
            // An AnimationDrawable does not play until it is started.
            if (playDrawable instanceof AnimationDrawable)
            {
                ((AnimationDrawable)playDrawable).start();
            }
        }
    }

    private void hidePlayButton()
    {
        final ImageTile tile = this.getPlayBtnTile();
        // Restores only if showPlayButton saved a drawable, and clears it so a second hide does
        // nothing.
        if (tile != null && this.noPlayDrawable != null)
        {
            LogUtils.d(this.logTag, "hide mNoPlayDrawable=", this.noPlayDrawable);
            tile.setImage(this.noPlayDrawable);
            this.noPlayDrawable = null;
        }
    }

    private Drawable getPlayingGifResource()
    {
        // A "_vip" subtitle selects the VIP variant of the playing animation.
        return this.presenter != null && "_vip".equals(this.presenter.getSubTitle()) ? ResUtils
                .getResDrawableUncached("share_playing_gif_vip") : ResUtils
                .getResDrawableUncached("share_playing_gif");
    }

    private void showCurrentElement()
    {
        this.loadElement(this.index);
    }

    private void loadNextIfMultiple()
    {
        if (this.remeasure())
        {
            this.loadElement(this.index + 1);
        }
    }

    private void loadElement(int index)
    {
        // Even indices load through imageLoader into ID_BENEFIT_IMAGE and odd ones through
        // nextImageLoader into ID_BENEFIT_NEXT_IMAGE, matching getCurrentImageTile. A null item is
        // logged and skipped.
        if (this.isDataEmpty())
        {
            return;
        }

        BenefitData data = this.presenter.getItem(index);
        if (data == null)
        {
            LogUtils.d(this.logTag, "element is null: index=", index);
            return;
        }

        String imageUrl = data.getPic();
        if (index % 2 == 0)
        {
            this.imageLoader.load(imageUrl, this.getImageTileWidth(), this.getImageTileHeight(),
                    this, this.imageCallback);
        }
        else
        {
            this.nextImageLoader.load(imageUrl, this.getNextImageTileWidth(),
                    this.getNextImageTileHeight(), this, this.nextImageCallback);
        }
    }

    private boolean isDataEmpty()
    {
        return this.presenter == null || this.presenter.getModel() == null;
    }

    private void captureLayoutInfo()
    {
        // Skipped for a single item, since such a card never animates.
        if (this.remeasure())
        {
            this.layoutInfo = new AnimLayoutInfo();
            TextTile tile = this.getTitleTile();
            if (tile != null)
            {
                // A tile without layout params counts as margin 0.
                this.layoutInfo.titleTopMargin = tile.getLayoutParams() != null
                        ? tile.getLayoutParams().topMargin : 0;
            }

            tile = this.getSubTitleTile();
            if (tile != null)
            {
                this.layoutInfo.subTitleTopMargin = tile.getLayoutParams() != null
                        ? tile.getLayoutParams().topMargin : 0;
            }

            ImageTile imageTile = this.getImageTile();
            if (imageTile != null)
            {
                this.layoutInfo.imageTopMargin = imageTile.getLayoutParams() != null
                        ? imageTile.getLayoutParams().topMargin : 0;
            }

            tile = this.getItemTitleTile();
            if (tile != null)
            {
                // Maps the tile alpha in 0..1 to a paint alpha in 0..255: 1.0 gives 255 and 0.5
                // gives 127.
                this.layoutInfo.itemPaintAlpha = (int) (tile.getAlpha() * 255);
            }

            tile = this.getNextTitleTile();
            if (tile != null)
            {
                this.layoutInfo.nextTitleTopMargin = tile.getLayoutParams() != null
                        ? tile.getLayoutParams().topMargin : 0;
            }

            tile = this.getNextSubTitleTile();
            if (tile != null)
            {
                this.layoutInfo.nextSubTitleTopMargin = tile.getLayoutParams() != null
                        ? tile.getLayoutParams().topMargin : 0;
            }

            imageTile = this.getNextImageTile();
            if (imageTile != null)
            {
                this.layoutInfo.nextImageTopMargin = imageTile.getLayoutParams() != null
                        ? imageTile.getLayoutParams().topMargin : 0;
            }

            tile = this.getNextItemTitleTile();
            if (tile != null)
            {
                this.layoutInfo.nextItemPaintAlpha = (int) (tile.getAlpha() * 255);
            }
        }
    }

    private void resetFocusTags()
    {
        // At bind, the focus resource and size tags are cleared; updateFocusTags fills them on
        // focus and on every transition.
        this.setTag(CardFocusHelper.TAG_FOCUS_RES_ENDS_WITH, this.presenter.getTheme());
        this.setTag(CardFocusHelper.TAG_FOCUS_RES, null);
        this.setTag(CardFocusHelper.TAG_RESOURCE_PADDING, null);
        this.setTag(CardFocusHelper.TAG_SIZE_DIFF, null);
        this.setTag(CardFocusHelper.TAG_ITEM_DELTA_HIGH, null);
    }

    private void updateFocusTags()
    {
        if (this.isDataEmpty())
        {
            return;
        }

        // Measures first so the content bounds reflect the text just set.
        this.measureChildrenNow();
        this.setTag(CardFocusHelper.TAG_FOCUS_RES_ENDS_WITH, this.presenter.getTheme());
        this.setTag(CardFocusHelper.TAG_FOCUS_RES, CardFocusHelper.FOCUS_HOME_V2);
        this.setTag(CardFocusHelper.TAG_RESOURCE_PADDING, null);
        this.setTag(CardFocusHelper.TAG_SIZE_DIFF, Integer.valueOf(0));

        Rect rect = this.getContentBounds();
        LogUtils.d(this.logTag, "contentBounds.bottom=", rect.bottom,
                " getHeight()=", this.getHeight());
        if (rect != null && rect.bottom > this.getHeight())
        {
            int extraDistance = this.calcExtraDistance();
            // The content's overshoot below the view, less the part caused by the incoming image,
            // never negative, and stored negated. With a bottom of 420, a height of 350 and an
            // extra of 50, yDiff is 20 and the tag is -20.
            int yDiff = Math.max(0, rect.bottom - this.getHeight() - extraDistance);
            this.setTag(CardFocusHelper.TAG_ITEM_DELTA_HIGH, Integer.valueOf(-yDiff));
        }
        else
        {
            this.setTag(CardFocusHelper.TAG_ITEM_DELTA_HIGH, Integer.valueOf(0));
        }

        CardFocusHelper.updateFocusDraw(this.getContext());
    }

    @Override
    public WaveAnimView.WaveItem getItemView()
    {
        // Single-item cards take part in the wave animation; carousel cards return null.
        return this.remeasure() ? null : this.waveItem;
    }
}
