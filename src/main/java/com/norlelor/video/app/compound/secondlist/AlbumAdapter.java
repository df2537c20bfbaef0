package com.norlelor.video.app.compound.secondlist;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.imageprovider.view.GalaImageView;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.type.ContentType;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.app.compound.model.Category;
import com.norlelor.video.app.compound.model.Subject;
import com.norlelor.video.app.compound.widget.CompoundDataSource;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.PicSizeUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ai.IconTextDrawable;
import com.norlelor.video.lib.share.ai.IconTextView;
import com.norlelor.video.lib.share.albumlist.AlbumListHandler;
import com.norlelor.video.lib.share.functionoptim.FunctionModeTool;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.album.IAlbumInfoHelper;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.album.ICornerProvider;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.norlelor.video.lib.share.utils.VipCornerProvider;
import com.norlelor.video.lib.share.utils.VipCornerProviderImpl;
import com.gitvfoxconn.video.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the album column of a BlocksView. The selection is an index kept here, while the
 * playing state comes from the data source and is matched by object identity.
 */
public class AlbumAdapter extends BlocksView.Adapter {
    private boolean darkMode;
    private boolean hideCover;

    private List<Album> albums = new ArrayList<>();
    private int selectedPosition = 0;
    private Context context;
    private CompoundDataSource dataSource;

    public AlbumAdapter(Context context) {
        this.context = context;
    }

    public void setDataSource(CompoundDataSource dataSource) {
        this.dataSource = dataSource;
    }

    public CompoundDataSource getDataSource() {
        return dataSource;
    }

    public void updateAlbums(List<Album> albumList) {
        setAlbums(albumList);
    }

    /**
     * A null or empty list is ignored, so the old items stay and no refresh happens. Items are
     * copied, so later changes to the caller's list are not shown.
     */
    public void setAlbums(List<Album> albumList) {
        if (!ListUtils.isEmpty(albumList)) {
            albums.clear();
            albums.addAll(albumList);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return albumCount();
    }

    public int albumCount() {
        return albums.size();
    }

    /**
     * Asks for a rebind so that every bound item picks up the new cover alpha.
     */
    public void setCoverHidden(boolean hide) {
        this.hideCover = hide;
        notifyDataSetUpdate();
    }

    /**
     * Only stores the index, with no range check and no refresh. The caller must rebind the
     * affected items so their selected state updates.
     */
    public void setSelectedPosition(int position) {
        Log.d("ThirdAdapter", "setSelectedPosition:" + position);
        selectedPosition = position;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public Album getSelectedAlbum() {
        // Returns null only when the list is empty. A stored index past the end throws
        // IndexOutOfBoundsException.
        return !ListUtils.isEmpty(albums) ? albums.get(selectedPosition) : null;
    }

    /**
     * Returns the live backing list. Changes made through it bypass any refresh.
     */
    public List<Album> getAlbums() {
        return albums;
    }

    /**
     * These delegates, and every bind, need setDataSource to have been called first.
     */
    public Category getDataCategory() {
        return dataSource.getCurrentCategory();
    }

    public Subject getDataSubject() {
        return dataSource.getCurrentSubject();
    }

    public Album getDataAlbum() {
        return dataSource.getCurrentAlbum();
    }

    public Category getDataCategoryAlt() {
        return dataSource.getPlayingCategory();
    }

    public Subject getDataSubjectAlt() {
        return dataSource.getPlayingSubject();
    }

    public Album getDataAlbumAlt() {
        return dataSource.getPlayingAlbum();
    }

    public AlbumViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).
                inflate(R.layout.a_compound_list_item_content, parent, false);
        return view != null ? new AlbumViewHolder(view) : null;
    }

    public void bindHolder(final AlbumViewHolder holder, final int position) {
        Log.d("ThirdAdapter", position + " of " + albums.size() + " count:" + getCount());

        // Out-of-range positions return early, leaving the holder with whatever it showed before.
        if (!ListUtils.isLegal(albums, position)) {
            return;
        }

        Album album = albums.get(position);
        holder.itemView.setSelected(position == selectedPosition);

        // Uses reference equality, so an equal album from a separate fetch is not marked as
        // playing.
        boolean isPlaying = albums.get(position) == dataSource.getPlayingAlbum();
        // The icon text drawable is created once per holder and reused across binds. Each branch
        // below must set or clear the icon, or a recycled item keeps a stale playing icon.
        if (holder.textDrawable == null) {
            holder.textDrawable = new IconTextDrawable(context, holder.textLayout, holder.titleText);
            holder.textDrawable.setIconSize(ResourceUtil.getDimen(R.dimen.dimen_25dp));
            holder.textDrawable.setMaxLines(2);
        }
        // A focused item shows the focus background and the "normal" playing icon. An unfocused
        // playing item shows the "selected" icon and the select text colour instead.
        if (holder.itemView.isFocused()) {
            holder.titleText.setTextColor(ResourceUtil.getColor(R.color.a_compound_text_unfocus));
            holder.itemView.setBackgroundColor(ResourceUtil.getColor(R.color.local_common_focus_background_start_color));
            if (isPlaying) {
                if (FunctionModeTool.get().isSupportEpisodeListAnimation()){
                    holder.textDrawable.setIcon(ResourceUtil.getDrawable(R.drawable.a_compound_episode_playing_normal));
                } else {
                    holder.textDrawable.setIcon(ResourceUtil.getDrawable(R.drawable.share_detail_gif_playing_6));
                }
            } else {
                holder.textDrawable.setIcon(null);
            }
        } else {
            holder.itemView.setBackgroundColor(Color.TRANSPARENT);
            if (isPlaying) {
                if (FunctionModeTool.get().isSupportEpisodeListAnimation()){
                    holder.textDrawable.setIcon(ResourceUtil.getDrawable(R.drawable.a_compound_episode_playing_selected));
                } else {
                    holder.textDrawable.setIcon(ResourceUtil.getDrawable(R.drawable.share_detail_gif_playing_selected_6));
                }
                holder.titleText.setTextColor(ResourceUtil.getColor(R.color.local_common_select_text_color));
            } else {
                holder.textDrawable.setIcon(null);
                if (!darkMode) {
                    holder.titleText.setTextColor(ResourceUtil.getColor(R.color.a_compound_text_unfocus_dark));
                } else {
                    holder.titleText.setTextColor(ResourceUtil.getColor(R.color.a_compound_text_unfocus));
                }
            }
        }

        // Requests the cover at the 480x270 size variant of the album picture.
        String coverUrl = PicSizeUtils.getUrlWithSize(PicSizeUtils.PhotoSize._480_270, album.pic);
        loadImage(holder.image, coverUrl);
        setLabelText(holder.bottomLeftLabel, album);
        setCornerImage(holder.topRightCorner, album);
        bindShortName(holder.textDrawable, album);

        // Alpha is used instead of visibility, so a hidden cover still keeps its layout space.
        if (hideCover) {
            holder.frame.setAlpha(0.f);
        } else {
            holder.frame.setAlpha(1.f);
        }
    }

    private void loadImage(GalaImageView image, String url) {
        setImageRequest(image, url);
    }

    private void setImageRequest(GalaImageView image, String url) {
        image.setImageRequest(new ImageRequest(url));
    }

    /**
     * Corner precedence: a corner-info match shows the fixed drawable. Otherwise a non-empty
     * pay-mark URL is loaded asynchronously. With neither, the corner is removed from layout.
     */
    private void setCornerImage(final ImageView imageView, Album album) {
        String payMarkUrl = getPayMarkUrl(album);

        if (hasCornerInfo(album)) {
            imageView.setImageResource(R.drawable.a_compound_corner_dubo);
            imageView.setVisibility(View.VISIBLE);
        } else if (!hasCornerInfo(album) && !TextUtils.isEmpty(payMarkUrl)) {
            VipCornerProviderImpl.get().getDrawableReuse(album, payMarkUrl, new VipCornerProvider.ICallBack() {
                @Override
                public void onSuccess(Drawable drawable) {
                    if (imageView == null) {
                        return;
                    }

                    imageView.setVisibility(View.VISIBLE);
                    // Bitmap drawables are unwrapped and set as a bitmap. Any other drawable type
                    // is set as is.
                    if (drawable instanceof BitmapDrawable) {
                        imageView.setImageBitmap(((BitmapDrawable) drawable).getBitmap());
                    } else {
                        imageView.setImageDrawable(drawable);
                    }
                }
            });
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    private void setLabelText(TextView label, Album album) {
        ICornerProvider cornerProvider = AlbumListHandler.getCornerProvider();
        IAlbumInfoHelper albumInfoHelper = AlbumListHandler.getAlbumInfoHelper();

        String score = cornerProvider.getScoreRB(album);
        String issueTime = album.getInitIssueTimeFormat();
        String playOrder = null;

        // The play-order text exists only when order is positive. Otherwise the label below
        // receives null, which a TextView shows as empty text.
        if (album.order > 0) {
            playOrder = ResourceUtil.getStr(R.string.a_compound_offline_album_play_order, album.order);
        }

        String length = cornerProvider.getLength(album);

        // Since && binds tighter than ||, this matches channel 1 only when isSingleType2 is true,
        // but matches channels 2, 4 and 15 regardless of type.
        if (albumInfoHelper.isSingleType2(album) && album.chnId == 1 ||
                album.chnId == 2 || album.chnId == 4 || album.chnId == 15) {
            label.setText(score);
            label.setTextColor(ResourceUtil.getColor(R.color.a_compound_albumview_score_color));
        } else if (albumInfoHelper.isSingleTypeSeries(album) &&
                album.getContentType() == ContentType.FEATURE_FILM) {
            label.setText(issueTime);
            label.setTextColor(ResourceUtil.getColor(R.color.a_compound_text_unfocus));
        } else if (albumInfoHelper.isSingleTypeUnit(album) &&
                album.getContentType() == ContentType.FEATURE_FILM) {
            label.setText(playOrder);
            label.setTextColor(ResourceUtil.getColor(R.color.a_compound_text_unfocus));
        } else {
            label.setText(length);
            label.setTextColor(ResourceUtil.getColor(R.color.a_compound_text_unfocus));
        }
    }

    /**
     * Title text prefers shortName, then name, and ends as an empty string when both are empty.
     */
    private void bindShortName(IconTextDrawable drawable, Album album) {
        String shortName = album.shortName;
        String name = album.name;

        if (StringUtils.isEmpty(shortName)) {
            shortName = !StringUtils.isEmpty(name) ? name : "";
        }

        drawable.setText(shortName);
    }


    /**
     * The album-level pay mark is preferred, and the episode-level one is used when it is empty.
     * Returns "" when there is no album or no vipInfo.
     */
    public String getPayMarkUrl(Album model) {
        if (model != null && model.vipInfo != null) {
            String albumUrl = model.vipInfo.payMarkUrl;
            return StringUtils.isEmpty(albumUrl) ? model.vipInfo.epPayMarkUrl : albumUrl;
        } else {
            return "";
        }
    }

    private boolean hasCornerInfo(Album model) {
        return AlbumListHandler.getCornerProvider().getCornerInfo(model, 2);
    }

    /**
     * Stored only. It takes effect when items are next bound.
     */
    public void setDarkMode(boolean darkMode) {
        this.darkMode = darkMode;
    }

    public static class AlbumViewHolder extends BlocksView.ViewHolder {
        public FrameLayout frame;
        public GalaImageView image;
        public TextView bottomLeftLabel;
        public ImageView topRightCorner;
        public RelativeLayout textLayout;
        public IconTextView titleText;
        public IconTextDrawable textDrawable;

        public AlbumViewHolder(View itemView) {
            super(itemView);

            // Each item is rendered into its own hardware layer, which suits alpha changes such as
            // hiding the cover frame.
            itemView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            frame = (FrameLayout) itemView.findViewById(R.id.a_compound_third_frame);
            image = (GalaImageView) itemView.findViewById(R.id.a_compound_third_img);
            bottomLeftLabel = (TextView) itemView.findViewById(R.id.a_compound_third_leftBottomImg);
            topRightCorner = (ImageView) itemView.findViewById(R.id.a_compound_third_rightTopImg);
            textLayout = (RelativeLayout) itemView.findViewById(R.id.a_compound_list_item_content_text_layout);
            titleText = (IconTextView) itemView.findViewById(R.id.a_compound_list_item_content_text);
        }
    }

    @Override
    public void onBindViewHolder(BlocksView.ViewHolder holder, int position) {
        bindHolder((AlbumViewHolder) holder, position);
    }

    @Override
    public BlocksView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
