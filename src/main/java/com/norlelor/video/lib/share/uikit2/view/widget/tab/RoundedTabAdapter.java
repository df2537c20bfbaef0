package com.norlelor.video.lib.share.uikit2.view.widget.tab;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.common.widget.roundedimageview.RoundedImageView;
import com.norlelor.video.lib.share.data.callback.UiHandler;
import com.norlelor.video.lib.share.project.Project;
import com.norlelor.video.lib.share.uikit2.data.data.Model.MultiDimensionSmallWindowData;
import com.norlelor.video.lib.share.uikit2.theme.ThemeManager;
import com.norlelor.video.lib.share.uikit2.utils.ImageLoader;
import com.norlelor.video.lib.share.utils.AnimationUtil;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Builds MultiTabItemView tabs. The small-window build flag decides whether tabs get a distinct
 * "selected" look and a triangle marker besides the focused look.
 */
public class RoundedTabAdapter extends TabAdapter<View, MultiDimensionSmallWindowData> {
    private UiHandler uiThreadExecutor = new UiHandler();
    /**
     * Read once per adapter, so bindTabItem and onTabShow always agree on the same value.
     */
    final boolean smallWindowSupported = Project.getInstance().getBuild().isSupportSmallWindowPlay();

    @Override
    public void bindView(View view, int position) {
        bindTabItem((MultiTabItemView) view, position);
    }

    @Override
    public View createView(int position) {
        return createTabItemView(position);
    }

    @Override
    public LinearLayout.LayoutParams getLayoutParams(View view, int position) {
        return createTabLayoutParams((MultiTabItemView) view, position);
    }

    public RoundedTabAdapter(Context context, TabGroupLayout tabGroup, String styleId) {
        super(context, tabGroup, styleId);
    }

    public MultiTabItemView createTabItemView(int position) {
        return new MultiTabItemView(context);
    }

    /**
     * Sets the title, state colors, background, icon scale type and listeners. Person sources get
     * a center-cropped icon, a default background and a first-letter view. All others get FIT_XY.
     */
    public void bindTabItem(MultiTabItemView itemView, int position) {
        MultiDimensionSmallWindowData data = dataList.get(position);
        //get color
        ThemeManager themeManager = ThemeManager.getInstance();
        final int itemFocusBgColor = themeManager.resolveColor("local_common_focus_background_start_color", title);
        final int itemTabTitleColor = themeManager.resolveColor("uk_md_tab_title_text_cor", title);
        final int itemTabTitleSelectColor = themeManager.resolveColor("local_common_select_text_color", title);

        String titleStr = data.tabTitle;
        itemView.getTitleView().setText(titleStr);
        itemView.getTitleView().setTextColor(createTextColorList(itemTabTitleColor, itemTabTitleSelectColor, smallWindowSupported));
        setBackground(itemView.getTitleView(), createBackgroundDrawable(itemFocusBgColor, smallWindowSupported));

        //person icon default
        if(data.dataSourceType == MultiDimensionSmallWindowData.OriDataSourceType.PERSON){
            itemView.inflateIconView(ImageView.ScaleType.CENTER_CROP);
            itemView.inflateDefaultBackground();
            // An empty or null title gets no first-letter view, so charAt(0) is never reached on
            // an empty string.
            if (!TextUtils.isEmpty(titleStr)) {
                itemView.inflateFirstLetterView().setText(String.valueOf(titleStr.charAt(0)));
            }
        }else{
            itemView.inflateIconView(ImageView.ScaleType.FIT_XY);
        }

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A negative index means the view is not a current tab, and the click is ignored.
                int index = tabGroupLayout.indexOfTab(v);
                if (index >= 0) {
                    if (tabGroupLayout != null && tabGroupLayout.getTabActionPolicy() != null) {
                        tabGroupLayout.getTabActionPolicy().onTabClicked(index);
                    }
                }
            }
        });
        itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                int index = tabGroupLayout.indexOfTab(v);
                if (index >= 0) {
                    // Gaining focus also selects the tab and zooms it to 1.13x over 300 ms. Losing
                    // focus only zooms back to 1.0x over 200 ms, so the selection stays on the
                    // last focused tab.
                    if (hasFocus) {
                        tabGroupLayout.setTabSelected(index);
                        AnimationUtil.zoomAnimation(v, true, 1.13f, 300, false, null);
                        if (tabGroupLayout != null && tabGroupLayout.getTabActionPolicy() != null) {
                            tabGroupLayout.getTabActionPolicy().onTabSelected(index);
                        }
                    } else {
                        AnimationUtil.zoomAnimation(v, false, 1.0f, 200, false, null);
                    }
                }
            }
        });
    }

    /**
     * Each tab is a fixed 131x153 dp tile, and every tab after the first gets a 43 dp left gap. n
     * tabs span n*131 + (n-1)*43 dp; for 3 tabs that is 393 + 86 = 479 dp.
     */
    public LinearLayout.LayoutParams createTabLayoutParams(MultiTabItemView itemView, int position){
        LinearLayout.LayoutParams itemLP = new LinearLayout.LayoutParams(
                ResourceUtil.getDimen(R.dimen.dimen_131dp),
                ResourceUtil.getDimen(R.dimen.dimen_153dp));
        if (position > 0) {
            itemLP.leftMargin = ResourceUtil.getDimen(R.dimen.dimen_43dp);
        }
        return itemLP;
    }

    @Override
    public void onTabsLoaded() {
        if (tabGroupLayout != null) {
            // Once tabs are loaded, the strip gets 60 px of horizontal padding and 10 px of
            // vertical padding.
            tabGroupLayout.setPadding(ResourceUtil.getPx(60), ResourceUtil.getPx(10), ResourceUtil.getPx(60), ResourceUtil.getPx(10));
        }
    }

    /**
     * Focus shaders, triangles and icons are attached only while tabs are shown. onTabHide puts
     * the default icon back.
     */
    @Override
    public void onTabShow() {
        super.onTabShow();
        for (int i = 0; i < getCount(); i++) {
            MultiDimensionSmallWindowData data = dataList.get(i);
            // Tab views are taken to be in the same order as dataList.
            View currentTab = tabGroupLayout.getTabViews().get(i);
            if (currentTab instanceof MultiTabItemView) {
                if(smallWindowSupported) {
                    //get triangle color
                    int colorGradientStart = ThemeManager.getInstance().resolveColor("local_common_focus_background_start_color", title);
                    ((MultiTabItemView)currentTab).inflateTriangleView(createTriangleDrawable(colorGradientStart, true));
                    ((MultiTabItemView)currentTab).inflateFocusShader(R.drawable.share_multi_tab_shader_selector);
                }else{
                    ((MultiTabItemView)currentTab).inflateFocusShader(R.drawable.share_multi_tab_shader_no_triangle_selector);
                }
                // Uses the same scale type as bindTabItem for this source type, so the view that
                // receives the image matches the bound layout.
                RoundedImageView icon = null;
                if(data.dataSourceType == MultiDimensionSmallWindowData.OriDataSourceType.PERSON) {
                    icon = ((MultiTabItemView)currentTab).inflateIconView(ImageView.ScaleType.CENTER_CROP);
                }else{
                    icon = ((MultiTabItemView)currentTab).inflateIconView(ImageView.ScaleType.FIT_XY);
                }
                loadIcon(data.tabIconUrl, icon);
            }
        }
    }

    @Override
    public void onTabHide() {
        super.onTabHide();
        for (int i = 0; i < getCount(); i++) {
            View currentTab = tabGroupLayout.getTabViews().get(i);
            if (currentTab instanceof MultiTabItemView) {
                ((MultiTabItemView)currentTab).setIconViewBg(R.drawable.share_multi_tab_default_icon);
            }
        }
    }

    /**
     * A null or empty path leaves the current icon unchanged. Paths ending in ".gif" go to the GIF
     * loader and all others to the bitmap loader. Results reach the view only through
     * uiThreadExecutor. An exception while starting a load is logged and dropped.
     */
    private void loadIcon(String path, final RoundedImageView icon) {
        try {
            ImageLoader loader = new ImageLoader();
            if (path != null && !path.equals("")) {
                if(path.endsWith(".gif")) {
                    loader.loadGif(path, new ImageLoader.GifLoadCallback() {
                        @Override
                        public void onLoadGifSuccess(final GifDrawable mGifDrawable) {
                            LogUtils.d("RoundedTabAdapter", "onLoadGifSuccess: drawable = ", mGifDrawable);
                            uiThreadExecutor.post2(new Runnable(){
                                    @Override
                                    public void run() {
                                        if(mGifDrawable != null) {
                                            // Only GIFs get an explicit 94 px corner radius here;
                                            // the bitmap path sets none.
                                            mGifDrawable.setCornerRadius(94f);
                                            icon.setImageDrawable(mGifDrawable);
                                        }
                                }
                            });
                        }
                    });
                }else{
                    loader.setBitmapLoadCallback(new ImageLoader.BitmapLoadCallback() {
                        @Override
                        public void onLoadBitmapSuccess(final Bitmap bm) {
                            LogUtils.d("RoundedTabAdapter", "onLoadBitmapSuccess: bitmap = ", bm);
                            uiThreadExecutor.post2(new Runnable(){
                                @Override
                                public void run() {
                                    icon.setImageBitmapWrapper(bm);
                                }
                            });
                        }

                        @Override
                        public void onLoadBitmapFailed(String url) {
                            LogUtils.e("RoundedTabAdapter", "onLoadBitmapFailed: url = ", url);
                        }
                    });
                    // The context is passed only when it is an Activity; otherwise null is passed.
                    loader.loadImage(path, null, context instanceof Activity ? (Activity)context : null);
                }
            }
        }catch (Exception e) {
            LogUtils.e("RoundedTabAdapter", "loadImage: exception ", e);
        }
    }

    /**
     * A StateListDrawable uses the first entry whose states match, so order matters. Focused beats
     * selected, and selected beats plain enabled. Without small-window support, a selected tab
     * looks like a normal one.
     */
    private StateListDrawable createBackgroundDrawable(int colorFocus, boolean smallWindowVisible) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        GradientDrawable gradientFocusDrawable = new GradientDrawable();
        gradientFocusDrawable.setCornerRadius(ResourceUtil.getDimen(R.dimen.dimen_20dp));
        gradientFocusDrawable.setColor(colorFocus);
        stateListDrawable.addState(new int[] { android.R.attr.state_focused }, gradientFocusDrawable);
        if(smallWindowVisible) {
            stateListDrawable.addState(new int[] { android.R.attr.state_selected }, ResourceUtil.getDrawable(R.drawable.share_multi_tab_bg_selected));
        }
        stateListDrawable.addState(new int[] { android.R.attr.state_enabled }, ResourceUtil.getDrawable(R.drawable.share_multi_tab_bg_normal));
        return stateListDrawable;
    }

    /**
     * Colors pair with the states by position and follow the same first-match order: focused, then
     * selected (small window only), then enabled with a fixed grey.
     */
    private ColorStateList createTextColorList(int colorFocus, int colorSelect, boolean smallWindowVisible) {
        int[] stateColors;
        int[][] states;
        if(smallWindowVisible){
            stateColors = new int[] { colorFocus, colorSelect, Color.parseColor("#FF3D3D3D") };
            states = new int[][] { new int[] { android.R.attr.state_focused, colorFocus }, new int[] { android.R.attr.state_selected }, new int[] {android.R.attr.state_enabled} };
        }else{
            stateColors = new int[] { colorFocus, Color.parseColor("#FF3D3D3D") };
            states = new int[][] { new int[] { android.R.attr.state_focused, colorFocus }, new int[] {android.R.attr.state_enabled} };
        }
        return new ColorStateList(states, stateColors);
    }

    /**
     * The triangle is tinted with the focus color when focused and a fixed grey when selected. In
     * every other state its color is 0, which is fully transparent, so the triangle only shows on
     * a focused or selected tab.
     */
    private Drawable createTriangleDrawable(int colorFocus, boolean smallWindowVisible) {
        int[][] states;
        int[] stateColors;
        if(smallWindowVisible) {
            states = new int[][]{
                    new int[]{android.R.attr.state_focused},
                    new int[]{android.R.attr.state_selected},
                    new int[]{android.R.attr.state_enabled}};
            stateColors = new int[]{
                    colorFocus,
                    Color.parseColor("#FF494949"),
                    0};
        }else{
            states = new int[][]{
                    new int[]{android.R.attr.state_focused},
                    new int[]{android.R.attr.state_enabled}};
            stateColors = new int[]{
                    colorFocus,
                    0};
        }
        Drawable normal = ResourceUtil.getDrawable(R.drawable.icon_multi_tab_triangle);
        return new StateTintDrawable(normal, states, stateColors);
    }

    @Override
    public void setTabFocusDownId(int id) {
        if(tabGroupLayout != null){
            tabGroupLayout.setTabFocusDownId(id);
        }
    }
}
