package com.norlelor.video.app.epg.uikit.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norlelor.uikit.model.CardInfoModel;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.app.epg.uikit.card.FullScreenPlayCard;
import com.norlelor.video.app.epg.uikit.item.BaseHScrollItem;
import com.norlelor.video.app.epg.uikit.item.FullScreenPlayItem;
import com.norlelor.video.app.epg.uikit.utils.FullScreenPlayDataUtils;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.uikit2.data.data.Model.TransshapeItemData;
import com.norlelor.video.lib.share.uikit2.view.widget.fullscreen.TransshapeView;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.norlelor.video.lib.share.utils.VipCornerProvider;
import com.norlelor.video.lib.share.utils.VipCornerProviderImpl;
import com.gitvfoxconn.video.R;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Adapter for the full-screen play row of TransshapeView cells. Each cell shows in one of three
 * styles: normal (1), playing without focus (2) or focused (3).
 */
public class FullScreenPlayAdapter extends BaseHScrollAdapter {
    private static String logTag2 = "FullScreenPlayAdapter";

    public static class FullScreenViewHolder extends BlocksView.ViewHolder {
        ImageView horizontalImage;
        ImageView verticalImage;
        ImageView cornerImage;
        TransshapeItemData boundData;

        public FullScreenViewHolder(View itemView) {
            super(itemView);
            // The cast holds because onCreateViewHolder only ever creates TransshapeView
            // instances.
            TransshapeView transshapeView = (TransshapeView) itemView;
            horizontalImage = transshapeView.getHorizontalImageView();
            cornerImage = transshapeView.getHorizontalRightTopCornerView();
            verticalImage = transshapeView.getVerticalImageView();
        }
    }

    public FullScreenPlayAdapter(BaseHScrollItem itemRef) {
        super(itemRef);
    }

    /**
     * Filled only by bindModel; adapter positions index straight into this list.
     */
    private List<TransshapeItemData> items = new ArrayList<>(10);

    @Override
    public BlocksView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseHScrollItem baseHScrollItem = itemRef.get();
        if (baseHScrollItem != null) {
            TransshapeView v = new TransshapeView(baseHScrollItem.getContext());
            return new FullScreenViewHolder(v);
        }
        // Returns no holder once the owning item has been collected.
        return null;
    }

    @Override
    public void onBindViewHolder(BlocksView.ViewHolder holder, int position) {
        // Guards items.get below against a null holder or a stale position.
        if (holder == null || !ListUtils.isLegal(items, position)) {
            return;
        }

        // Defaults to 0 when the item or its card is gone, so the first cell is then drawn
        // enlarged.
        int playingIndex = 0;
        FullScreenPlayItem playItem = (FullScreenPlayItem) itemRef.get();
        if (playItem != null) {
            FullScreenPlayCard playCard = (FullScreenPlayCard) playItem.getParent();
            if (playCard != null) {
                playingIndex = playCard.getPlayingIndex();
            }
        }

        LogUtils.i(logTag2, "onBindViewHolder playingIndex = ", playingIndex);

        TransshapeItemData data = items.get(position);
        ((FullScreenViewHolder) holder).boundData = data;
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        boolean hasFocus = holder.itemView.hasFocus();
        params.width = data.mWidth;
        params.height = data.mHeight;

        // Focus takes precedence over playing. Both are widened to 550 and scaled by data.mScale.
        // Scale is reset to 1 otherwise, because views are reused.
        int styleType = 1;
        if (hasFocus) {
            params.width = ResourceUtil.getPx(550);
            holder.itemView.setScaleY(data.mScale);
            holder.itemView.setScaleX(data.mScale);
            styleType = 3;
        } else if (playingIndex == position) {
            //未获取焦点时选中放大
            params.width = ResourceUtil.getPx(550);
            holder.itemView.setScaleY(data.mScale);
            holder.itemView.setScaleX(data.mScale);
            styleType = 2;
        } else {
            holder.itemView.setScaleY(1);
            holder.itemView.setScaleX(1);
        }
        ((TransshapeView) holder.itemView).setData(data);
        setItemStyle((FullScreenViewHolder) holder, styleType);
        // Runs on every bind so a reused view shows default images, not the previous item's, until
        // bindData loads the real ones.
        clearHolderImages((FullScreenViewHolder) holder);
    }

    private void clearHolderImages(FullScreenViewHolder holder) {
        if (holder != null) {
            setDefaultImage(holder.horizontalImage);
            setDefaultImage(holder.verticalImage);
            clearImage(holder.cornerImage);
        }
    }

    private void clearImage(ImageView imageView) {
        if (imageView != null) {
            imageView.setImageDrawable(null);
        }
    }

    @Override
    public void bindModel(CardInfoModel model) {
        // Clear first so a new model replaces the list instead of appending to it.
        items.clear();
        FullScreenPlayDataUtils.buildTransshapeItems(model, items);
    }

    @Override
    public int getCount() {
        return ListUtils.getCount(items);
    }

    @Override
    public void bindData(BlocksView.ViewHolder holder, int position) {
        // No bounds check here; the caller must pass a position that exists in items.
        TransshapeItemData data = items.get(position);
        bindHorizontal((FullScreenViewHolder) holder, data, position);
        bindVertical((FullScreenViewHolder) holder, data);
    }

    private void bindHorizontal(final FullScreenViewHolder holder, final TransshapeItemData data, final int position) {
        final ImageView horizontalImage = holder.horizontalImage;
        final ImageView cornerImage = holder.cornerImage;
        holder.boundData = data;
        loadImage(data.mHorizontalImage, new ImageLoadCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                if (holder.boundData != data) {
                    return;
                }
                horizontalImage.setImageBitmap(bitmap);
                // The corner is bound only after the main image arrives. On failure it is cleared
                // instead.
                bindCorner(data, cornerImage, position);
            }

            @Override
            public void onGifLoaded(GifDrawable drawable) {
                if (holder.boundData != data) {
                    return;
                }
                horizontalImage.setImageDrawable(drawable);
                bindCorner(data, cornerImage, position);
            }

            @Override
            public void onLoadFailed(String url) {
                setDefaultImage(horizontalImage);
                if (holder != null) {
                    clearImage(holder.cornerImage);
                }
            }
        });
    }

    private void bindCorner(final TransshapeItemData data, final ImageView cornerImage, final int lastPosition) {
        final String cornerUrl = data.mHorizontalTopRightCornerUrl;
        // Corner values starting with "http:" are fetched asynchronously. Any other non-empty
        // value is read as a resource id string.
        if (!TextUtils.isEmpty(cornerUrl)) {
            if (cornerUrl.startsWith("http:")) {
                VipCornerProviderImpl.get().getDrawable(data.mData, cornerUrl, new VipCornerProvider.ICallBack() {
                    @Override
                    public void onSuccess(Drawable drawable) {
                        // The fetch can complete after the view was reused or items were rebuilt.
                        // The drawable is applied only if the item at that position still has the
                        // same corner URL.
                        if (lastPosition >= 0 && items != null && lastPosition < items.size()) {
                            String postCornerUrl = items.get(lastPosition).mHorizontalTopRightCornerUrl;
                            if (TextUtils.equals(cornerUrl, postCornerUrl)) {  //防止复用
                                setCornerDrawable(drawable, cornerImage);
                            } //end equals
                        } //end legal
                    }  //end success
                });
            } else {
                setCornerDrawable(ResourceUtil.getDrawableFromResidStr(cornerUrl), cornerImage);
            }

        } else {
            clearImage(cornerImage);
        }
    }

    /**
     * 按角标图片的原始尺寸显示，尺寸无效时清空
     */
    private void setCornerDrawable(Drawable drawable, ImageView cornerImage) {
        // The view takes the drawable's intrinsic size, e.g. a 60x30 drawable sets 60x30 layout
        // params. Drawables reporting no size (e.g. -1 for a plain colour) clear the corner
        // instead.
        if (drawable != null) {
            int drawableWidth = drawable.getIntrinsicWidth();
            int drawableHeight = drawable.getIntrinsicHeight();
            if (drawableWidth > 0 && drawableHeight > 0) {
                ViewGroup.LayoutParams params = cornerImage.getLayoutParams();
                params.width = drawableWidth;
                params.height = drawableHeight;
                cornerImage.setImageDrawable(drawable);
            } else {
                clearImage(cornerImage);
            }

        } else {
            clearImage(cornerImage);
        }
    }


    private void bindVertical(final FullScreenViewHolder holder, TransshapeItemData data) {
        final ImageView verticalImage = holder.verticalImage;
        loadImage(data.mVerticalImage, new ImageLoadCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                verticalImage.setImageBitmap(bitmap);
            }

            @Override
            public void onGifLoaded(GifDrawable drawable) {
                verticalImage.setImageDrawable(drawable);
            }

            @Override
            public void onLoadFailed(String url) {
                setDefaultImage(verticalImage);
            }
        });
    }

    @Override
    public void recycleViewHolder(BlocksView.ViewHolder holder, int position) {
        clearHolderImages((FullScreenViewHolder) holder);
    }

    public void setItemStyle(FullScreenViewHolder holder, int styleType) {
        if (holder != null) {
            ((TransshapeView) holder.itemView).setStyleType(styleType);
        }
    }

    @Override
    protected void setDefaultImage(ImageView imageView) {
        if (imageView != null) {
            // The default is chosen by the view's current shape. Wider than tall gets the default
            // image; otherwise the vertical background colour is used. This includes the 0x0 size
            // before layout.
            int currentWidth = imageView.getWidth();
            int currentHeight = imageView.getHeight();
            if (currentWidth > currentHeight) {
                imageView.setImageDrawable(ResourceUtil.getDrawable(R.drawable.share_default_image));
            } else {
                imageView.setImageDrawable(ResourceUtil.getDrawable(R.color.share_transshape_vertical_default_bg_cor));
            }
        }
    }

}
