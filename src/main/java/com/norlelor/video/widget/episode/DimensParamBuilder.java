/*
 * Collects the sizes of an episode list through chained setters, each storing one value and
 * returning the same builder, and isValid checks the required ones before the builder is handed
 * on. The fields are package-private, so code in the same package reads them directly without
 * getters.
 */
package com.norlelor.video.widget.episode;

/**
 * Sizes of an episode list (AbsEpisodeListView.setDimens): child item text size (a dimen
 * resource id), child width and height and item spacing in pixels are required; the parent
 * (range tab) row's height, text size resource and layout mode and the child icon size are
 * optional (0 falls back to the child values, the layout mode to SINGLE_CHILD_WIDTH).
 */
public class DimensParamBuilder {

    int mChildTextSizeResId;
    int mChildWidth;
    int mChildHeight;
    /**
     * Starts at -1 so that isValid stays false until a spacing is set; 0 is a real spacing and
     * passes.
     */
    int mItemSpacing = -1;
    int mParentHeight;
    int mParentTextSizeResId;
    ParentLayoutMode mParentLayoutMode = ParentLayoutMode.SINGLE_CHILD_WIDTH;
    int mChildIconSize;

    public DimensParamBuilder setChildTextSizeResId(int resId) {
        this.mChildTextSizeResId = resId;
        return this;
    }

    public DimensParamBuilder setChildWidth(int width) {
        this.mChildWidth = width;
        return this;
    }

    public DimensParamBuilder setChildHeight(int height) {
        this.mChildHeight = height;
        return this;
    }

    public DimensParamBuilder setItemSpacing(int spacing) {
        this.mItemSpacing = spacing;
        return this;
    }

    public DimensParamBuilder setParentHeight(int height) {
        this.mParentHeight = height;
        return this;
    }

    public DimensParamBuilder setParentTextSizeResId(int resId) {
        this.mParentTextSizeResId = resId;
        return this;
    }

    /** A null mode keeps SINGLE_CHILD_WIDTH. */
    public DimensParamBuilder setParentLayoutMode(ParentLayoutMode mode) {
        if (mode != null) {
            this.mParentLayoutMode = mode;
        }
        return this;
    }

    /** Width and height, in pixels, of the icon drawn in a child item. */
    public DimensParamBuilder setmChildIconSize(int size) {
        this.mChildIconSize = size;
        return this;
    }

    /** True when the four required sizes are set (spacing may be 0). */
    public boolean isValid() {
        // Only zero or negative values fail: width 120 with height 0 makes the builder invalid
        // whatever else is set. Parent sizes, layout mode and icon size are never checked.
        return mChildTextSizeResId != 0 && mChildWidth > 0 && mChildHeight > 0 && mItemSpacing >= 0;
    }
}
