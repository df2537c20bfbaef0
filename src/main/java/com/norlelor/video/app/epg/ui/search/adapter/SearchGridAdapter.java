package com.norlelor.video.app.epg.ui.search.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.norlelor.video.albumlist.layout.BlockLayout;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.app.epg.ui.search.grid.PagedGridModel;
import com.norlelor.video.app.epg.ui.search.widget.SearchResultCardView;
import com.norlelor.video.app.epg.ui.search.widget.SearchVipMixView;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.common.widget.AlbumView;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.album.IData;

/**
 * Grid adapter for search results showing album and card views.
 * 
 * @param <DT>
 */
public abstract class SearchGridAdapter<DT extends IData> extends SearchItemAdapter<DT> {
    public SearchGridAdapter(Context context) {
        super(context);
        logTag = "EPG/album4/SearchGridAdapter";
    }

    public float getScale(int type) {
        return 1f;
    }

    protected void bindAlbumView(final IData info, final AlbumView albumView) {
        if (info == null) {
            return;
        }

        final String imageUrl = getCoverUrl(info);
        // The item is stored on the view before any image work. The image callbacks read it back
        // to check the loaded url still belongs to this item.
        albumView.setTag(titleTagKey, info);

        // Old data is released before refreshing, so a recycled view does not show the previous
        // item.
        albumView.releaseData();
        
        refreshImage(albumView);

        // With no url no image callback is expected, so the info is filled now. Otherwise the url
        // is kept on the view and the info is filled when the image arrives.
        if (TextUtils.isEmpty(imageUrl)) {
            fillAlbumInfo(albumView);
        } else {
            albumView.setTag(imageUrlTagKey, imageUrl);
        }
    }

    protected void bindCardView(final IData info, final SearchResultCardView cardView) {
        if (info == null) {
            return;
        }

        final String imageUrl = getCoverUrl(info);
        cardView.setTag(titleTagKey, info);

        cardView.setTextData(info);
        if (TextUtils.isEmpty(imageUrl)) {
            cardView.setImageData(info);
        } else {
            cardView.setTag(imageUrlTagKey, imageUrl);
        }
    }

    /**
     * Returns the cover image url of the item.
     * 
     * @param data
     * @return
     */
    protected String getCoverUrl(IData data) {
        // Index 2 must match the index the image callbacks compare against, or every result is
        // dropped as stale.
        return data == null ? null : data.getImageUrl(2);
    }

    /**
     * Fills score, badge and corner of the album view.
     * 
     * @param albumView
     */
    protected void fillAlbumInfo(final AlbumView albumView) {
        if (albumView == null) {
            return;
        }

        final IData info = (IData) albumView.getTag(titleTagKey);

        if (info == null) {
            return;
        }
        
        albumView.setFilmScore(info.getText(9));
        albumView.setDescLine1Right(info.getText(11));
        albumView.setCorner(info);
    }

    /**
     * @brief image load callback for album views
     */
    protected void onAlbumImageLoaded(String url, Bitmap bitmap, Object cookie) {
        if (cookie == null) {
            LogUtils.e("cookie is null");
            releaseBitmap(bitmap);
            return;
        }

        AlbumView albumView = (AlbumView) cookie;

        IData info = (IData) albumView.getTag(titleTagKey);
        if (info == null) {
            LogUtils.e("info is null");
            releaseBitmap(bitmap);
            return;
        }

        String right = info.getImageUrl(2);
        // Drops results for a url the view no longer shows, after it was rebound. A null url is
        // not checked.
        if (url != null && !url.equals(right)) {
            LogUtils.e("--return---current.url=" + url + "---right.url=" + right);
            releaseBitmap(bitmap);
            return;
        }

        // Runs on failure too (null bitmap), so the info appears even when no image loads.
        fillAlbumInfo(albumView);

        if (bitmap != null) {
            albumView.setImageBitmap(bitmap);
            // false marks the view as holding a real image; resetImage sets true for the
            // placeholder.
            albumView.setTag(extraTagKey, false);
        }
    }

    protected void onCardImageLoaded(String url, Bitmap bitmap, Object cookie) {
        if (cookie == null) {
            LogUtils.e("cookie is null");
            releaseBitmap(bitmap);
            return;
        }

        SearchResultCardView cardView = (SearchResultCardView) cookie;

        IData info = (IData) cardView.getTag(titleTagKey);
        if (info == null) {
            LogUtils.e("info is null");
            releaseBitmap(bitmap);
            return;
        }

        String right = info.getImageUrl(2);
        if (url != null && !url.equals(right)) {
            LogUtils.e("--return---current.url=" + url + "---right.url=" + right);
            releaseBitmap(bitmap);
            return;
        }
        cardView.setImageData(info);
        if (bitmap != null) {
            cardView.setImageBitmap(bitmap);
            cardView.setTag(extraTagKey, false);
            return;
        }
    }

    @Override
    protected void onImageLoaded(String url, Bitmap bitmap, Object cookie) {
        if (cookie instanceof SearchResultCardView) {
            onCardImageLoaded(url, bitmap, cookie);
        } else {
            onAlbumImageLoaded(url, bitmap, cookie);
        }
    }

    @Override
    protected void onImageLoadFailed(String url, Object cookie, Exception exception) {
        if (cookie instanceof SearchResultCardView) {
            // A failure reuses the success path with a null bitmap: the info is filled and the
            // placeholder stays.
            onCardImageLoaded(url, null, cookie);
        } else {
            onAlbumImageLoaded(url, null, cookie);
        }
    }

    private boolean isCardPlaceholder(View view) {
        // Unboxing a null tag would throw; shouldForceLoad checks for null before calling this.
        return (Boolean) view.getTag(extraTagKey);
    }

    private boolean isAlbumPlaceholder(View view) {
        return (Boolean) view.getTag(extraTagKey);
    }

    @Override
    protected boolean shouldForceLoad(View view) {
        // With no placeholder flag a load is always forced. Otherwise it is forced only while the
        // placeholder is showing.
        boolean force = true;

        if (view != null && view.getTag(extraTagKey) != null) {
            if (view instanceof SearchResultCardView) {
                force = isCardPlaceholder(view);
            } else if (view instanceof AlbumView) {
                force = isAlbumPlaceholder(view);
            }
        }
        return force;
    }

    @Override
    protected void resetImage(View view) {
        if (view == null) {
            return;
        }

        if (view instanceof SearchResultCardView) {
            final SearchResultCardView cardView = (SearchResultCardView) view;
            // Marking the placeholder makes the next shouldForceLoad return true.
            cardView.setTag(extraTagKey, true);
            cardView.setImageDrawable(getDefaultDrawable());
            return;
        }

        if (view instanceof AlbumView) {
            final AlbumView albumView = (AlbumView) view;
            albumView.setTag(extraTagKey, true);
            albumView.setImageDrawable(getDefaultDrawable());
        }
    }

    /**
     * Releases data only for the three known view classes; any other view is left alone.
     */
    public void isInVisibleArea(View view) {
        if (view == null) {
            return;
        }

        if (view instanceof SearchResultCardView) {
            final SearchResultCardView cardView = (SearchResultCardView) view;
            cardView.releaseData();
        } else if (view instanceof AlbumView) {
            final AlbumView albumView = (AlbumView) view;
            albumView.releaseData();
        } else if (view instanceof SearchVipMixView) {
            ((SearchVipMixView) view).releaseData();
        }
    }

    @Override
    public void applyLayoutParams(final BlocksView.ViewHolder viewHolder, final ViewGroup.LayoutParams lp) {
        // getItemSize is passed the view type, not a position. The layout params change only when
        // at least two values come back.
        int[] size = getItemSize(viewHolder.getItemViewType());
        if (size != null && size.length > 1) {
            lp.width = size[0];
            lp.height = size[1];
        }
    }

    /**
     * Returns {width, height} of items of the given view type, or null.
     * 
     * @return
     */
    public int[] getItemSize(int position) {
        return null;
    }

    // Maps an adapter position to a position counted with each section's offset
    @Override
    public int mapPosition(int pos) {
        // Sections are walked in ascending key order, taking each full section's item count off
        // pos and adding its offset. With the default offset and sections of 3 and 5 items, pos 4
        // maps to 3 + 1 = 4. Past the end, or for a negative pos, the result is -1.
        int offset = 0;
        for (int i = 0; i < sections.size(); ++i) {
            if (pos < 0) {
                break;
            }
            int sectionKey = sections.keyAt(i);

            PagedGridModel<DT, ? extends BlockLayout> model = sections.get(sectionKey);
            // Null models are skipped; empty models leave pos and offset unchanged.
            if (model == null) {
                continue;
            }

            final int itemCount = model.getItemCount();
            if (pos < itemCount) {
                return offset + getSectionOffset(model, pos);
            } else {
                if (itemCount > 0) {
                    pos -= itemCount;
                    offset += getSectionOffset(model, itemCount);
                }
            }
        }
        return -1;
    }

    public int getSectionOffset(PagedGridModel<DT, ? extends BlockLayout> model, int pos) {
        // Negative positions clamp to 0.
        return Math.max(0, pos);
    }
}
