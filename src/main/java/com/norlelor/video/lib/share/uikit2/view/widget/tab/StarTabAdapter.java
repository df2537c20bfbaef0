package com.norlelor.video.lib.share.uikit2.view.widget.tab;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.common.widget.roundedimageview.RoundedImageView;
import com.norlelor.video.lib.share.data.callback.UiHandler;
import com.norlelor.video.lib.share.uikit2.data.data.Model.StarRecommendHeaderData;
import com.norlelor.video.lib.share.uikit2.theme.ThemeManager;
import com.norlelor.video.lib.share.uikit2.utils.ImageLoader;
import com.norlelor.video.lib.share.utils.AnimationUtil;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

import java.util.List;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Tab adapter for star headers; each item is a MultiTabItemView bound to a
 * StarRecommendHeaderData, and its position index is stored as the view's tag.
 */
public class StarTabAdapter extends TabAdapter<View, StarRecommendHeaderData> {
    /**
     * Replaced in the constructor with a tag that includes hashCode(), so log lines from different
     * adapters can be told apart.
     */
    private String mLogTag = "StarTabAdapter";
    private UiHandler mCallbackHelper = new UiHandler();
    // Set once the avatars and decorations have been applied to the tab views
    private boolean mDataBound = false;
    /**
     * Reads the index back from the tag set in bindTabItem. If the tag doesn't parse, the index
     * stays -1 and the range check below drops the click.
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int index = -1;
            try {
                index = Integer.parseInt(v.getTag().toString());
            } catch (NumberFormatException e) {
                LogUtils.e(StarTabAdapter.this.mLogTag, "get TabIndex fail!");
            }
            if (index < 0 || index >= StarTabAdapter.this.getCount()) {
                LogUtils.e(StarTabAdapter.this.mLogTag, "tabIndex isn't normal,more than dataList size or less than 0");
            } else if (StarTabAdapter.this.tabActionPolicy != null) {
                StarTabAdapter.this.tabActionPolicy.onTabClicked(index);
            }
        }
    };
    private View.OnFocusChangeListener tabFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            int tabIndex = -1;
            try {
                tabIndex = Integer.parseInt(v.getTag().toString());
            } catch (NumberFormatException e) {
                LogUtils.e(StarTabAdapter.this.mLogTag, "get TabIndex fail!");
            }
            // Selected state plus single line lets the MARQUEE ellipsize set in bindTabItem scroll
            // the focused title. Losing focus turns that off again.
            TextView textView = ((MultiTabItemView) v).getTitleView();
            // Out-of-range indices return before any styling or selection is applied.
            if (tabIndex < 0 || tabIndex >= StarTabAdapter.this.getCount()) {
                LogUtils.e(StarTabAdapter.this.mLogTag, "tabIndex isn't normal,more than dataList size or less than 0");
                return;
            }
            textView.setSelected(hasFocus);
            textView.setSingleLine(hasFocus);
            if (hasFocus) {
                // The order is: mark the tab selected, zoom it, then notify the policy and the
                // listener, so they see the new selection.
                StarTabAdapter.this.setSelectedIndex(tabIndex);
                AnimationUtil.zoomAnimation(v, true, 1.13f, 300, false, null);
                if (StarTabAdapter.this.tabActionPolicy != null) {
                    StarTabAdapter.this.tabActionPolicy.onTabSelected(tabIndex);
                }
                if (StarTabAdapter.this.tabSelectedListener != null) {
                    StarTabAdapter.this.tabSelectedListener.onTabSelected(tabIndex);
                }
                return;
            }
            textView.setSelected(false);
            textView.setSingleLine(false);
            textView.setMaxLines(1);
            AnimationUtil.zoomAnimation(v, false, 1.0f, 200, false, null);
        }
    };

    @Override
    public void bindView(View viewItem, int index) {
        bindTabItem((MultiTabItemView) viewItem, index);
    }

    @Override
    public View createView(int index) {
        return createTabItemView(index);
    }

    @Override
    public LinearLayout.LayoutParams getLayoutParams(View view, int index) {
        return createItemLayoutParams((MultiTabItemView) view, index);
    }

    public StarTabAdapter(Context context, String focusSound) {
        super(context, null, focusSound);
        this.mLogTag = "StarTabAdapter@" + hashCode();
    }

    public MultiTabItemView createTabItemView(int index) {
        return new MultiTabItemView(this.context);
    }

    @Override
    public Class getItemClass() {
        return StarTabAdapter.class;
    }

    public void bindTabItem(MultiTabItemView view, int index) {
        // With no data there is nothing to bind, and the view is left untouched.
        if (this.dataList == null || this.dataList.size() == 0) {
            return;
        }
        StarRecommendHeaderData data = this.dataList.get(index);
        int tabBackgroundColor = ThemeManager.getInstance().resolveColor("uk_md_tab_title_bg_cor", this.title);
        int tabTextColor = ThemeManager.getInstance().resolveColor("uk_md_tab_title_text_cor", this.title);
        int tabTextColorSelected = ThemeManager.getInstance().resolveColor("uk_md_tab_title_select_text_cor", this.title);
        view.getTitleView().setText(data.getStarName());
        view.getTitleView().setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 repeats the marquee indefinitely while the title is selected.
        view.getTitleView().setMarqueeRepeatLimit(-1);
        view.getTitleView().setTextColor(createTextColor(tabTextColor, tabTextColorSelected));
        view.inflateIconView(ImageView.ScaleType.CENTER_CROP);
        setBackground(view.getTitleView(), createTabBackground(tabBackgroundColor));
        // Stored tag is what both listeners parse to find this tab's index.
        view.setTag(Integer.valueOf(index));
        view.setOnClickListener(this.tabClickListener);
        view.setOnFocusChangeListener(this.tabFocusListener);
    }

    public LinearLayout.LayoutParams createItemLayoutParams(MultiTabItemView view, int index) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ResourceUtil.getDimen(R.dimen.dimen_131dp), ResourceUtil.getDimen(R.dimen.dimen_153dp));
        // Only tabs after the first get a left margin, so the gap falls between tabs and never
        // before the first.
        if (index > 0) {
            lp.leftMargin = ResourceUtil.getDimen(R.dimen.dimen_43dp);
        }
        return lp;
    }

    @Override
    public Rect getPadding() {
        return new Rect(ResourceUtil.getPx(60), ResourceUtil.getPx(10), ResourceUtil.getPx(60), ResourceUtil.getPx(10));
    }

    @Override
    public LinearLayout.LayoutParams getDefaultLayoutParams() {
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onShow(List viewList) {
        super.onTabShow();
        if (!this.mDataBound) {
            this.mDataBound = true;
            for (int index = 0; index < getCount(); index++) {
                final StarRecommendHeaderData data = this.dataList.get(index);
                // Stops at once when no views have been created yet. The flag is already set, so
                // the next call does nothing until onHide.
                if (viewList.size() == 0) {
                    break;
                }
                View viewItem = (View) viewList.get(index);
                if (viewItem instanceof MultiTabItemView) {
                    int tabBackgroundColor = ThemeManager.getInstance().resolveColor("uk_md_tab_title_bg_cor", this.title);
                    ((MultiTabItemView) viewItem).inflateTriangleView(createTriangleDrawable(tabBackgroundColor));
                    ((MultiTabItemView) viewItem).inflateFocusShader(R.drawable.share_multi_tab_shader_selector);
                    final RoundedImageView iconView = ((MultiTabItemView) viewItem).inflateIconView(ImageView.ScaleType.CENTER_CROP);
                    // An empty or null avatar URL leaves the icon as it is.
                    loadAvatar(data.getStarAvatar(), iconView);
                }
            }
        }
    }

    @Override
    public void onHide(List viewList) {
        super.onTabHide();
        this.mDataBound = false;
        for (int index = 0; index < getCount(); index++) {
            View viewItem = (View) viewList.get(index);
            if (viewItem instanceof MultiTabItemView) {
                ((MultiTabItemView) viewItem).setIconViewBg(R.drawable.share_multi_tab_default_icon);
            }
        }
    }

    private ColorStateList createTextColor(int tabTextColor, int tabTextColorSelected) {
        // State sets and colours match by position, and the first set that matches the view's
        // state wins. Order and length of both arrays must stay in step.
        return new ColorStateList(new int[][]{new int[]{16842908, tabTextColor}, new int[]{16842913}, new int[]{16842910}}, new int[]{tabTextColor, tabTextColorSelected, Color.parseColor("#FF3D3D3D")});
    }

    /**
     * The focused state uses a rounded shape in the theme colour. The other two states use fixed
     * resources. The first matching state wins.
     */
    private StateListDrawable createTabBackground(int tabBackgroundColor) {
        StateListDrawable drawable = new StateListDrawable();
        GradientDrawable state_focused = new GradientDrawable();
        state_focused.setCornerRadius((float) ResourceUtil.getDimen(R.dimen.dimen_20dp));
        state_focused.setColor(tabBackgroundColor);
        drawable.addState(new int[]{16842908}, state_focused);
        drawable.addState(new int[]{16842913}, ResourceUtil.getDrawable(R.drawable.share_multi_tab_bg_selected));
        drawable.addState(new int[]{16842910}, ResourceUtil.getDrawable(R.drawable.share_multi_tab_bg_normal));
        return drawable;
    }

    private Drawable createTriangleDrawable(int tabBackgroundColor) {
        // Colours line up with the state sets by position, so both arrays must keep the same
        // length and order.
        return new StateTintDrawable(ResourceUtil.getDrawable(R.drawable.icon_multi_tab_triangle), new int[][]{new int[]{16842908}, new int[]{16842913}, new int[]{16842910}}, new int[]{tabBackgroundColor, Color.parseColor("#FF494949"), 0});
    }

    private void loadAvatar(String url, final RoundedImageView avatarView) {
        try {
            // A null or empty URL is logged and skipped, not passed to the loader.
            if (url == null || url.equals("")) {
                LogUtils.i(this.mLogTag, "loadImage url is null!");
                return;
            }
            ImageLoader loader = new ImageLoader();
            // A ".gif" suffix goes to the GIF loader. Any other URL is loaded as a bitmap.
            if (url.endsWith(".gif")) {
                loader.loadGif(url, new ImageLoader.GifLoadCallback() {
                    @Override
                    public void onLoadGifSuccess(final GifDrawable drawable) {
                        LogUtils.d(StarTabAdapter.this.mLogTag, new Object[]{"onLoadGifSuccess: drawable = ", drawable});
                        if (StarTabAdapter.this.mCallbackHelper != null) {
                            // Results are applied through mCallbackHelper, not inside the loader
                            // callback. A null helper means the result is dropped.
                            StarTabAdapter.this.mCallbackHelper.post2(new Runnable() {
                                @Override
                                public void run() {
                                    if (drawable != null) {
                                        // The GIF is rounded here. Bitmaps rely on avatarView's
                                        // own rounding.
                                        drawable.setCornerRadius(94.0f);
                                        avatarView.setImageDrawable(drawable);
                                    }
                                }
                            });
                        }
                    }
                });
                return;
            }
            loader.setBitmapLoadCallback(new ImageLoader.BitmapLoadCallback() {
                @Override
                public void onLoadBitmapSuccess(final Bitmap bitmap) {
                    if (LogUtils.mIsDebug) {
                        LogUtils.d(StarTabAdapter.this.mLogTag, new Object[]{"onLoadBitmapSuccess: bitmap = ", bitmap});
                    }
                    if (StarTabAdapter.this.mCallbackHelper != null) {
                        StarTabAdapter.this.mCallbackHelper.post2(new Runnable() {
                            @Override
                            public void run() {
                                avatarView.setImageBitmapWrapper(bitmap);
                            }
                        });
                    }
                }

                @Override
                public void onLoadBitmapFailed(String url) {
                    LogUtils.i(StarTabAdapter.this.mLogTag, new Object[]{"onLoadBitmapFailed: url = ", url});
                }
            });
            // The context is passed only when it is an Activity; otherwise null is passed.
            loader.loadImage(url, null, this.context instanceof Activity ? (Activity) this.context : null);
        } catch (Exception exp) {
            LogUtils.e(this.mLogTag, "loadImage: exception ", exp);
        }
    }
}
