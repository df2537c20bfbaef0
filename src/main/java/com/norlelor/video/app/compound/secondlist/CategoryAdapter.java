package com.norlelor.video.app.compound.secondlist;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlelor.imageprovider.ImageProviderApi;
import com.norlelor.imageprovider.base.IImageCallbackV2;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.imageprovider.util.ImageUtils;
import com.norlelor.imageprovider.view.GalaImageView;
import com.norlelor.imageprovider.view.GalaLifecycleLinearLayout;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.app.compound.data.GradientPicker;
import com.norlelor.video.app.compound.f.Trigger;
import com.norlelor.video.app.compound.model.Category;
import com.norlelor.video.app.compound.widget.CompoundDataSource;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.functionoptim.FunctionModeTool;
import com.norlelor.video.lib.share.utils.FontManager;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the category column. Each item shows either a cover image or a text title, and this
 * adapter also coordinates the selected background through the Trigger listener.
 */
public class CategoryAdapter extends BlocksView.Adapter {
    private List<Category> categories = new ArrayList<>();
    private int selectedPosition = 0;
    private GradientPicker colorPalette = new GradientPicker();
    private Context context;
    private Trigger listener;
    private CompoundDataSource dataSource;
    /**
     * Set by setLoadingCover. Cleared only when the cover load for the item at the data source's
     * current category position ends, whether by success, failure or an empty URL.
     */
    private boolean loadingCover;

    private Drawable defaultDrawable;
    private Drawable coverDrawable;
    private Drawable focusDrawable;
    private boolean selectable = true;
    private Drawable defaultBackground;
    private Drawable selectedBackground;

    public CategoryAdapter(Context context) {
        this.context = context;
        // createDefaultDrawable also fills defaultBackground, so setSelectedBackground(null)
        // always has a fallback. The palette field is initialised before this body runs.
        defaultDrawable = createDefaultDrawable();
    }

    public void setDataSource(CompoundDataSource dataSource) {
        this.dataSource = dataSource;
    }

    public CompoundDataSource getDataSource() {
        return dataSource;
    }

    public void updateCategories(List<Category> categoryList) {
        setCategories(categoryList);
    }

    /**
     * As in the album list, a null or empty list is ignored and no refresh happens.
     */
    public void setCategories(List<Category> categoryList) {
        if (!ListUtils.isEmpty(categoryList)) {
            categories.clear();
            categories.addAll(categoryList);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return categoryCount();
    }

    public int categoryCount() {
        return categories.size();
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public Category getSelectedCategory() {
        return !ListUtils.isEmpty(categories) ? categories.get(selectedPosition) : null;
    }

    public CategoryViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).
                inflate(R.layout.a_compound_list_item_first, parent, false);
        return view != null ? new CategoryViewHolder(view) : null;
    }

    /**
     * Both the data source and the listener must be set before binding. The listener is fired on
     * every bind.
     */
    public void bindHolder(final CategoryViewHolder holder, final int position) {
        if (!ListUtils.isLegal(categories, position)) {
            return;
        }

        Category category = categories.get(position);

        boolean useCover = category.useCover;

        // A cover load starts on every bind. Its result arrives later and is matched to the
        // awaited category by the holder's position at that time.
        loadCover(holder, category.kvPairs.compound_background);

        // An explicitly set cover drawable wins over the generated default gradient.
        Drawable background = resolveDrawable();

        holder.itemView.setFocusable(selectable);
        holder.itemView.setSelected(position == selectedPosition);

        ImageView icon;

        if (useCover) {
            icon = holder.imagePlayingIcon;
            holder.imageLayout.setVisibility(View.VISIBLE);
            holder.textLayout.setVisibility(View.GONE);
        } else {
            icon = holder.playingIcon;
            holder.imageLayout.setVisibility(View.GONE);
            holder.textLayout.setVisibility(View.VISIBLE);
        }

        // Reference equality, as in the album list.
        boolean isPlaying = categories.get(position) == dataSource.getPlayingCategory();
        icon.setVisibility(isPlaying ? View.VISIBLE : View.GONE);

        // resTitle overrides the plain title when it is non-empty.
        String textTitle = !TextUtils.isEmpty(category.kvPairs.resTitle) ?
                category.kvPairs.resTitle : category.title;

        if (useCover) {
            setImageRequest(holder.coverImage, category.kvPairs.cover);
        } else {
            holder.titleText.setText(textTitle);
        }

        // There are three states: focused, selected and unfocused, and other. In text mode the
        // focused state clears the text layout background, and the focused icon is always the
        // "normal" variant.
        if (holder.itemView.isFocused()) {

            if (!useCover) {
                setBackground(holder.textLayout, null);
                holder.titleText.setTextColor(ResourceUtil.getColor(R.color.a_compound_text_unfocus));
                holder.itemView.setBackgroundColor(ResourceUtil.getColor(R.color.local_common_focus_background_start_color));
            } else {
                holder.itemView.setBackgroundColor(ResourceUtil.getColor(R.color.a_compound_left_first_focus));
            }

            if (FunctionModeTool.get().isSupportEpisodeListAnimation()){
                icon.setImageResource(R.drawable.a_compound_episode_playing_normal);
            } else {
                icon.setImageResource(R.drawable.share_detail_gif_playing_6);
            }

        } else if (selectedPosition == position) {

            holder.itemView.setBackgroundColor(Color.TRANSPARENT);
            if (!useCover) {
                setBackground(holder.textLayout, background);
                holder.titleText.setTextColor(ResourceUtil.getColor(R.color.local_common_select_text_color));
            }
            if (isPlaying) {
                if (FunctionModeTool.get().isSupportEpisodeListAnimation()){
                    icon.setImageResource(R.drawable.a_compound_episode_playing_selected);
                } else {
                    icon.setImageResource(R.drawable.share_detail_gif_playing_selected_6);
                }
            } else {
                if (FunctionModeTool.get().isSupportEpisodeListAnimation()){
                    icon.setImageResource(R.drawable.a_compound_episode_playing_normal);
                } else {
                    icon.setImageResource(R.drawable.share_detail_gif_playing_6);
                }
            }

        } else {

            holder.itemView.setBackgroundColor(Color.TRANSPARENT);
            if (!useCover) {
                setBackground(holder.textLayout, background);
                holder.titleText.setTextColor(ResourceUtil.getColor(R.color.a_compound_text_unfocus));
            }
            if (FunctionModeTool.get().isSupportEpisodeListAnimation()){
                icon.setImageResource(R.drawable.a_compound_episode_playing_normal);
            } else {
                icon.setImageResource(R.drawable.share_detail_gif_playing_6);
            }
        }

        listener.fire();

        // Only animated drawables are started or stopped. Non-playing items are stopped so a
        // recycled icon does not keep animating.
        if (icon.getDrawable() instanceof AnimationDrawable) {
            AnimationDrawable animDrawable = (AnimationDrawable) icon.getDrawable();
            if (isPlaying) {
                animDrawable.start();
            } else {
                if (animDrawable.isRunning()) {
                    animDrawable.stop();
                }
            }
        }
    }

    private void setImageRequest(GalaImageView image, String url) {
        image.setImageRequest(new ImageRequest(url, image));
    }

    // Loads the category background; when the awaited category's load ends, the selected background is updated
    private void loadCover(final CategoryViewHolder holder, String cover) {
        // An empty URL counts as a finished load with no image. The selected background then falls
        // back to the focus drawable or the default gradient.
        if (StringUtils.isEmpty(cover)) {
            // The position is read when the load ends, so a holder rebound to another category in
            // the meantime fails this check.
            if (loadingCover && holder.getLayoutPosition() == dataSource.getCurrentCategoryPosition()) {
                setSelectedBackground(null);
                loadingCover = false;

                listener.fire();
            }
            return;
        }

        ImageRequest imageRequest =  new ImageRequest(cover);
        Activity act = context instanceof Activity ?(Activity) context : null;

        ImageProviderApi.getImageProvider().loadImage(imageRequest, act, new IImageCallbackV2() {
            @Override
            public void onSuccess(ImageRequest imageRequest, Bitmap bitmap) {
                // A null bitmap returns without clearing loadingCover, so the adapter keeps
                // waiting.
                if (bitmap == null) {
                    ImageUtils.releaseBitmapReference(bitmap);
                    return;
                }

                // Cached on the holder for every successful load, whether or not this category is
                // the awaited one.
                holder.cachedDrawable = new BitmapDrawable(bitmap);

                if (loadingCover && holder.getLayoutPosition() == dataSource.getCurrentCategoryPosition()) {
                    selectedBackground = holder.cachedDrawable;
                    loadingCover = false;

                    listener.fire();
                }
            }

            @Override
            public void onFailure(ImageRequest imageRequest, Exception e) {
                // A failure is handled like an empty URL: fall back, stop waiting, and notify the
                // listener.
                e.printStackTrace();

                if (loadingCover && holder.getLayoutPosition() == dataSource.getCurrentCategoryPosition()) {
                    setSelectedBackground(null);
                    loadingCover = false;

                    listener.fire();
                }
            }
        });
    }

    public void setBackground(View view, Drawable drawable) {
        applyBackground(view, drawable);
    }

    @SuppressWarnings("deprecation")
    private void applyBackground(View view, Drawable drawable) {
        // View.setBackground exists only from API 16. Older platforms need the deprecated setter.
        if (android.os.Build.VERSION.SDK_INT < 16) {
            view.setBackgroundDrawable(drawable);
        } else {
            view.setBackground(drawable);
        }
    }

    /**
     * Each call takes the next palette, so resetDefaultDrawable changes colours. Two separate
     * instances are built so the item background and the selected background do not share one
     * drawable object. Both entries must be valid colour strings, or parseColor throws.
     */
    private Drawable createDefaultDrawable() {
        final String[] colors = colorPalette.nextPalette();
        int startColor = Color.parseColor(colors[0]);
        int endColor = Color.parseColor(colors[1]);
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TR_BL,
                new int[]{startColor, endColor});
        defaultBackground = new GradientDrawable(GradientDrawable.Orientation.TR_BL,
                new int[]{startColor, endColor});
        return drawable;
    }
    public void setListener(Trigger listener) {
        this.listener = listener;
    }
    public void setCoverDrawable(Drawable drawable) {
        this.coverDrawable = drawable;
    }

    /**
     * Replaces the default and fallback gradients, but neither the current selected background nor
     * already bound items change until they are rebound or reset.
     */
    public void resetDefaultDrawable() {
        this.defaultDrawable = createDefaultDrawable();
    }
    public Drawable getDefaultDrawable() {
        return defaultDrawable;
    }
    private Drawable resolveDrawable() {
        return coverDrawable == null ? defaultDrawable : coverDrawable;
    }
    public Drawable getPlaceholder() {
        return ResourceUtil.getDrawable(R.color.a_compound_left_first_label_item_background_color);
    }
    public void setFocusDrawable(Drawable focusDrawable) {
        this.focusDrawable = focusDrawable;
    }
    public Drawable getFocusDrawable() {
        return focusDrawable;
    }
    // Falls back to the focus drawable, then to the default gradient
    public void setSelectedBackground(Drawable drawable) {
        if (drawable != null) {
            selectedBackground = drawable;
        } else if (focusDrawable != null) {
            selectedBackground = focusDrawable;
        } else {
            selectedBackground = defaultBackground;
        }
    }
    public Drawable getSelectedBackground() {
        return selectedBackground;
    }
    /**
     * Must be set to true before binding for a pending cover load to update the selected
     * background and fire the listener.
     */
    public void setLoadingCover(boolean loading) {
        loadingCover = loading;
    }

    /**
     * Whether the category items take focus; bound items follow at once.
     */
    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
        notifyDataSetUpdate();
    }

    @Override
    public void onBindViewHolder(BlocksView.ViewHolder holder, int position) {
        bindHolder((CategoryViewHolder) holder, position);
    }

    @Override
    public BlocksView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public static class CategoryViewHolder extends BlocksView.ViewHolder {
        public GalaLifecycleLinearLayout textLayout;
        public FrameLayout imageLayout;
        public TextView titleText;
        public Drawable cachedDrawable;
        public GalaImageView coverImage;
        public ImageView playingIcon;
        public ImageView imagePlayingIcon;

        CategoryViewHolder(View itemView) {
            super(itemView);
            itemView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            textLayout = (GalaLifecycleLinearLayout) itemView.findViewById(R.id.a_compound_text_layout);
            imageLayout = (FrameLayout) itemView.findViewById(R.id.a_compound_image_layout);
            titleText = (TextView) itemView.findViewById(R.id.a_compound_list_item_first_text);
            // The serif typeface is applied once when the holder is created and is kept across
            // rebinds.
            titleText.setTypeface(FontManager.getInstance().getSerifTypeface());
            coverImage = (GalaImageView) itemView.findViewById(R.id.a_compound_cover);
            playingIcon = (ImageView) itemView.findViewById(R.id.a_compound_playing_icon);
            imagePlayingIcon = (ImageView) itemView.findViewById(R.id.a_compound_image_playing_icon);
        }
    }
}
