package com.norlelor.video.app.player.ui.overlay.contents;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlelor.imageprovider.ImageProviderApi;
import com.norlelor.imageprovider.base.IImageCallbackV2;
import com.norlelor.imageprovider.base.IImageProvider;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.imageprovider.util.ImageUtils;
import com.norlelor.video.app.player.data.PlayInfo;
import com.norlelor.video.app.player.prefs.PlayerSettings;
import com.norlelor.video.app.player.ui.config.popup.BadgeStyle;
import com.norlelor.video.app.player.ui.overlay.panels.ContentVisibilityChecker;
import com.norlelor.video.lib.framework.core.cache.DynamicCache;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.functionoptim.FunctionModeTool;
import com.norlelor.video.lib.share.helper.GalaContextCompatHelper;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.project.Project;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.norlelor.video.player.feature.pingback.PingbackRegistry;
import com.norlelor.video.widget.MyHorizontalScrollView;
import com.norlelor.video.widget.waterfall.mode.WaterFallItemMode;
import com.gitvfoxconn.video.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tab panel that lays out the player's "more" actions as a horizontal row. Each action is keyed by
 * PlayInfo.getDescription(), and that string is also stored as the tag of the wrapper view so
 * clicks can be mapped back to their item.
 */
public class MoreContentPanel implements Content
{
    protected int textColorFocused;
    protected int textColorSelected;

    private WaterFallItemMode waterFallItemMode;
    View contentView;
    protected Map<String, Bitmap> bitmapCache;
    protected List<View> itemViews;
    private Context context;
    protected int textColorUnselect;
    private final BadgeStyle config;
    private String title;
    private ItemListener<PlayInfo> itemListener;
    private MyHorizontalScrollView scrollView;
    private TextView skipCheckView;
    private TextView fullscreenCheckView;
    protected List<PlayInfo> mItems;
    private String logTag;
    private PingbackRegistry pingback;

    protected Map<TextView, String> iconUrls;
    private IVideo video;
    private Handler mH;
    private SourceType sourceType;
    private int itemWidth;
    private int itemHeight;
    private IImageProvider imageProvider;

    @Override
    public Object getContentData() {
        return getItems();
    }

    @Override
    public void setData(Object data) {
        updateItems((List) data);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setSelection(Object data) {
        onSelectionChanged((PlayInfo) data);
    }

    /**
     * The context must also implement PingbackRegistry, or the cast below throws
     * ClassCastException. The handler is bound to the main looper so that image callbacks touch
     * bitmapCache only on the UI thread.
     */
    public MoreContentPanel(Context context, BadgeStyle config, String title, IVideo video, SourceType playSource) {
        this.mItems = new CopyOnWriteArrayList();

        this.itemViews = new CopyOnWriteArrayList();

        this.iconUrls = new HashMap();

        this.bitmapCache = new HashMap();

        this.mH = new Handler(Looper.getMainLooper());

        this.imageProvider = ImageProviderApi.getImageProvider();

        this.logTag = ("Player/Ui/MoreContent@" + Integer.toHexString(hashCode()));

        this.title = title;
        this.context = context;
        this.pingback = ((PingbackRegistry) this.context);
        this.video = video;
        this.config = config;
        this.sourceType = playSource;
        initResources();
    }

    private void initResources() {
        this.itemWidth = ResourceUtil.getDimen(R.dimen.dimen_170dp);
        this.itemHeight = ResourceUtil.getDimen(R.dimen.dimen_53dp);
        this.textColorUnselect = ResourceUtil.getColor(R.color.menu_content_text_unselect);
        this.textColorSelected = ResourceUtil.getColor(R.color.local_common_select_text_color);
        this.textColorFocused = ResourceUtil.getColor(R.color.player_ui_text_color_focused);
    }

    @Override
    public String getTitle() {
        return this.title;
    }

    @Override
    public View getView() {
        if (this.contentView == null)
            inflateContentView();
        return this.contentView;
    }

    @Override
    public View getFocusableView() {
        return this.contentView;
    }

    public List<PlayInfo> getItems() {
        return null;
    }

    public int getContentHeight() {
        return ResourceUtil.getDimen(R.dimen.dimen_54dp);
    }

    /**
     * Rebuilds the items from scratch. Old loads are stopped and the old bitmap map is detached
     * before building, but its bitmaps are released only after the new views exist. Items must not
     * be null, because size() is read first.
     */
    public void updateItems(List<PlayInfo> items)
    {
        LogUtils.d(this.logTag, "setData = " + items.size());

        this.mItems.clear();
        this.itemViews.clear();
        this.skipCheckView = null;
        this.fullscreenCheckView = null;



        // Cancels pending loads so results meant for the previous list are less likely to land in
        // the new cache.
        this.imageProvider.stopAllTasks();
        this.iconUrls.clear();
        Map imageUrlBitmapMap = this.bitmapCache;
        this.bitmapCache = new HashMap();


        // the tiny play menu only offers a reduced set of functions
        if (FunctionModeTool.get().isTinyPlayMenu()) {
            boolean isOk = (items != null) && (!items.isEmpty());
            if (isOk) {
                for (PlayInfo  playInfo : items) {
                String func = playInfo.getDescription();
                    boolean isSpecFunc = ("buyvip".equals(func)) || ("inform".equals(func)) || ("skipfront_end".equals(func)) || ("fullscreen".equals(func));
                    if (isSpecFunc) {
                        this.mItems.add(playInfo);
                    }
                }
            }
        }
        else {
            // Outside tiny mode the list is copied unfiltered, and buildMoreItems decides
            // visibility.
            this.mItems.addAll(items);
        }

        buildMoreItems();
        releaseBitmaps(imageUrlBitmapMap);
    }

    

    /**
     * Hands each cached bitmap back to the image library's reference tracking. Null maps and null
     * values are skipped.
     */
    private void releaseBitmaps(Map<String, Bitmap> bitmaps)
    {
        if (bitmaps != null) {
            Collection bitmapCollection = bitmaps.values();
            if (bitmapCollection != null) {
                Iterator bitmapIt = bitmapCollection.iterator();
                if (bitmapIt != null)
                    while (bitmapIt.hasNext()) {
                        Bitmap bitmap = (Bitmap)bitmapIt.next();
                        if (bitmap != null)
                            releaseBitmap(bitmap);
                    }
            }
        }
    }

    private void releaseBitmap(Bitmap bitmap)
    {
        ImageUtils.releaseBitmapReference(bitmap);
    }

    public void onSelectionChanged(PlayInfo item) {
    }

    @Override
    public void show() {
        LogUtils.d(this.logTag, "show");
        resetScrollView();
        LogUtils.d(this.logTag, "refreshView size = " + this.iconUrls.size() + "refreshBitmap size = " + this.bitmapCache.size());
        refreshViews();
    }

    @Override
    public void hide(boolean immediate) {
    }

    public void notifyAnimEnd() {
        LogUtils.d(this.logTag, "notifyAnimEnd()");
        resetScrollView();
    }

    private void resetScrollView() {
        if (this.scrollView != null)
            this.scrollView.resetScrollView();
    }

    @Override
    public void setItemListener(ItemListener listener)
    {
        this.itemListener = listener;
    }

    /**
     * Inflated once, lazily from getView(). The row centres on index 3, zooms the focused item by
     * the badge scale and animates over 300 ms.
     */
    private void inflateContentView() {
        LogUtils.d(this.logTag, "initContentView => inflate");
        this.contentView = LayoutInflater.from(this.context).inflate(R.layout.player_tabpanel_more, null);
        LogUtils.d(this.logTag, "initContentView <= inflate: result=" + this.contentView);

        this.scrollView = ((MyHorizontalScrollView)this.contentView.findViewById(R.id.player_more_view));
        this.scrollView.setDimens(new int[] { this.itemWidth, this.itemHeight });
        this.scrollView.setZoomEnabled(true);
        this.scrollView.setContentSpacing(ResourceUtil.getDimen(R.dimen.dimen_16dp));
        this.scrollView.setAnimRatio(this.config.getBadgeScale());
        this.scrollView.setAnimDuration(300);
        this.scrollView.setCenterIndex(3);
        this.scrollView.setKeepFocus(false);

        setupScrollViewListeners();
    }

    /**
     * Turns mItems into itemViews and queues remote icon loads. Disabled items are skipped. An
     * unknown description creates no view, so it also gets no icon request.
     */
    private void buildMoreItems()
    {
        ContentVisibilityChecker checker = new ContentVisibilityChecker();

        if (!ListUtils.isEmpty(this.mItems)) {
            List<ImageRequest> bitmapRequests = new ArrayList();
            for (PlayInfo playInfo : this.mItems) {
                boolean isOk = playInfo.getEnabled();
                if (isOk)
                {
                    LogUtils.d(this.logTag, "moreCard item name = " + playInfo.getTitle() + "; func = " + playInfo.getDescription());
                    TextView itemView = null;
                    
                    // The VIP tile appears only when renewal is supported and VIP purchase is not
                    // shielded. It is an ImageView, so `continue` keeps it out of the icon
                    // request.
                    if (playInfo.getDescription().equals("buyvip")) {
                        boolean isOk2 = Project.getInstance().getBuild().isSupportRenew() && (!Project.getInstance().getBuild().isOpenApkMixShieldVipBuy());
                        if (isOk2) {
                            View vipView = createVipView();
                            vipView.setTag(playInfo.getDescription());
                            this.itemViews.add(vipView);
                        }
                        continue;
                    }
                    else if (playInfo.getDescription().equals("skipfront_end")) {
                        isOk = checker.isSkipVisible(this.video);
                        if (isOk) {
                            itemView = createActionText(playInfo.getTitle(), R.drawable.player_ic_uncheck, this.config.getBadgeWidth(), this.config.getBadgeWidth());
                            RelativeLayout layout = (RelativeLayout)wrapInLayout(itemView);
                            layout.setTag(playInfo.getDescription());
                            this.itemViews.add(layout);
                            this.skipCheckView = itemView;
                            updateCheckViewState(this.skipCheckView, PlayerSettings.getSkipVideoHeaderAndTail(), false);
                            LogUtils.d(this.logTag, new Object[] { "PlayerAppConfig.shouldSkipVideoHeaderAndTail()=", Boolean.valueOf(PlayerSettings.getSkipVideoHeaderAndTail()) });
                        }
                        continue;
                    }
                    else if (playInfo.getDescription().equals("fullscreen")) {
                        boolean isShowFullScreen = checker.isFullscreenVisible(this.video, this.sourceType);
                        isOk = isShowFullScreen;
                        if (isShowFullScreen) {
                            itemView = createActionText(playInfo.getTitle(), R.drawable.player_ic_uncheck, this.config.getBadgeWidth(), this.config.getBadgeWidth());
                            RelativeLayout layout = (RelativeLayout)wrapInLayout(itemView);
                            layout.setTag(playInfo.getDescription());
                            this.itemViews.add(layout);
                            this.fullscreenCheckView = itemView;
                            updateCheckViewState(this.fullscreenCheckView, PlayerSettings.getStretchPlaybackToFullScreen(), false);
                        }
                        continue;
                    }
                    else if (playInfo.getDescription().equals("homepage")) {
                        itemView = createActionText(playInfo.getTitle(), R.drawable.share_action_bar_home_default, ResourceUtil.getDimen(R.dimen.dimen_22dp), ResourceUtil.getDimen(R.dimen.dimen_20dp));
                        RelativeLayout layout = (RelativeLayout)wrapInLayout(itemView);
                        layout.setTag(playInfo.getDescription());
                        this.itemViews.add(layout);
                    }
                    else if (playInfo.getDescription().equals("search")) {
                        itemView = createActionText(playInfo.getTitle(), R.drawable.share_action_bar_search_default, ResourceUtil.getDimen(R.dimen.dimen_23dp), ResourceUtil.getDimen(R.dimen.dimen_21dp));
                        RelativeLayout layout = (RelativeLayout)wrapInLayout(itemView);
                        layout.setTag(playInfo.getDescription());
                        this.itemViews.add(layout);
                    }
                    else if (playInfo.getDescription().equals("record")) {
                        itemView = createActionText(playInfo.getTitle(), R.drawable.share_action_bar_record_default, ResourceUtil.getDimen(R.dimen.dimen_21dp), ResourceUtil.getDimen(R.dimen.dimen_21dp));
                        RelativeLayout layout = (RelativeLayout)wrapInLayout(itemView);
                        layout.setTag(playInfo.getDescription());
                        this.itemViews.add(layout);
                    }
                    else if (playInfo.getDescription().equals("mycenter")) {
                        itemView = createActionText(playInfo.getTitle(), R.drawable.share_action_bar_my_default, ResourceUtil.getDimen(R.dimen.dimen_25dp), ResourceUtil.getDimen(R.dimen.dimen_21dp));
                        RelativeLayout layout = (RelativeLayout)wrapInLayout(itemView);
                        layout.setTag(playInfo.getDescription());
                        this.itemViews.add(layout);
                    }
                    else if (playInfo.getDescription().equals("inform")) {
                        boolean enableContentShieldInformReport = GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel().getPlayerContentReport();
                        boolean notFlexibleSrc = this.sourceType != SourceType.LIVE ? true : false;
                        isOk = (enableContentShieldInformReport) && (notFlexibleSrc);
                        if (isOk) {
                            itemView = createActionText(playInfo.getTitle(), R.drawable.player_ic_report, ResourceUtil.getDimen(R.dimen.dimen_24dp), ResourceUtil.getDimen(R.dimen.dimen_21dp));
                            RelativeLayout layout = (RelativeLayout)wrapInLayout(itemView);
                            layout.setTag(playInfo.getDescription());
                            this.itemViews.add(layout);
                        }
                    }

                    // items with an icon url get their icon loaded remotely
                    isOk = (itemView != null) && (!playInfo.getSubtitle().equals(""));
                    if (isOk) {
                        this.iconUrls.put(itemView, playInfo.getSubtitle());

                        ImageRequest imageRequest = new ImageRequest(playInfo.getSubtitle());
                        imageRequest.setSavePath("");
                        // RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888, at the
                        // cost of alpha.
                        imageRequest.setDecodeConfig(Bitmap.Config.RGB_565);
                        bitmapRequests.add(imageRequest);
                    }
                }
            }

            boolean hasRequests = bitmapRequests.isEmpty() == false;
            if (hasRequests) {
                this.imageProvider.stopAllTasks();
                Activity act = GalaContextCompatHelper.toActivity(this.context);
                this.imageProvider.loadImages(bitmapRequests, act, new IImageCallbackV2()
                {
                    @Override
                    public void onSuccess(ImageRequest request, Bitmap bitmap) {
                        Runnable r = new Runnable() {
                            @Override
                            public void run() {
                                if (!MoreContentPanel.this.bitmapCache.containsKey(request.getUrl())) {
                                    MoreContentPanel.this.bitmapCache.put(request.getUrl(), bitmap);
                                    return;
                                }
                                MoreContentPanel.this.releaseBitmap(bitmap);
                            }
                        };
                        MoreContentPanel.this.mH.post(r);
                    }

                    // A failed load is ignored. The item keeps the drawable set in
                    // createActionText.
                    @Override
                    public void onFailure(ImageRequest request, Exception exception) {
                    }
                });
            }
        }
        // scrollView exists only after inflation. Before that, inflateContentView binds the new
        // itemViews itself.
        if (this.scrollView != null)
            setupScrollViewListeners();
    }

    /**
     * Applies cached bitmaps to the TextViews whose URL has loaded. The remote icon takes the
     * bounds of the existing left drawable so it matches the local icon's size. If there is no
     * left drawable, it falls back to a 25dp square.
     */
    private void refreshViews()
    {
        boolean isOk = (!this.iconUrls.isEmpty()) && (!this.bitmapCache.isEmpty());
        if (isOk) {
            Iterator iterator = this.iconUrls.entrySet().iterator();
            do {
                if (!iterator.hasNext())
                    break;
                Map.Entry entry = (Map.Entry)iterator.next();
                TextView imageView = (TextView)entry.getKey();
                String url = (String)entry.getValue();
                isOk = this.bitmapCache.containsKey(url);
                if (isOk) {
                    LogUtils.d(this.logTag, "refreshViews " + url);
                    Drawable drawable = new BitmapDrawable((Bitmap)this.bitmapCache.get(url));
                    int width = ResourceUtil.getDimen(R.dimen.dimen_25dp);
                    int height = ResourceUtil.getDimen(R.dimen.dimen_25dp);
                    if (imageView.getCompoundDrawables()[0] != null) {
                        width = imageView.getCompoundDrawables()[0].getBounds().right;
                        height = imageView.getCompoundDrawables()[0].getBounds().bottom;
                    }
                    drawable.setBounds(0, 0, width, height);
                    imageView.setCompoundDrawables(drawable, null, null, null);
                }
            }while (true);
        }
    }

    /**
     * Binds itemViews to the row with position 0 and installs click and focus handlers. This must
     * run again after every rebuild, because itemViews is replaced in place.
     */
    private void setupScrollViewListeners() {
        this.scrollView.setDataSource(this.itemViews, 0);
        this.scrollView.setOnItemClickListener(new MyHorizontalScrollView.OnItemClickListener()
        {
            @Override
            public void onItemClick(View view, int position)
            {
                // Views without a tag are ignored. Every view built here gets its description as
                // the tag.
                boolean isOk = view.getTag() != null;
                if (isOk) {
                    TextView targetCheckView = null;

                    isOk = view.getTag().equals("skipfront_end");
                    boolean boolean_newState;

                    if (isOk) {
                        // The skip setting is inverted and persisted, then redrawn as focused,
                        // since the click came from the focused item.
                        boolean_newState = PlayerSettings.getSkipVideoHeaderAndTail() == false;
                        PlayerSettings.setSkipVideoHeaderAndTail(boolean_newState);
                        targetCheckView = MoreContentPanel.this.skipCheckView;
                        if (targetCheckView != null)
                            MoreContentPanel.this.updateCheckViewState(targetCheckView, boolean_newState, true);
                    }
                    else {
                        isOk = view.getTag().equals("fullscreen");
                        if (isOk) {
                            boolean_newState = PlayerSettings.getStretchPlaybackToFullScreen() == false;
                            targetCheckView = MoreContentPanel.this.fullscreenCheckView;
                            if (targetCheckView != null) {
                                MoreContentPanel.this.updateCheckViewState(targetCheckView, boolean_newState, true);
                            }
                        }
                    }

                    PlayInfo currItem = MoreContentPanel.this.findItemByFunc((String)view.getTag());
                    isOk = (MoreContentPanel.this.itemListener != null) && (currItem != null);
                    if (isOk) {
                        // The listener always receives index 0. The click is followed by a
                        // non-final focus notification for the same item.
                        MoreContentPanel.this.itemListener.onItemClicked(currItem, 0);
                        MoreContentPanel.this.itemListener.onItemFocused(currItem, 0, false);
                    }
                }
            }
        });
        this.scrollView.setItemFocusChangedListener(new MyHorizontalScrollView.OnItemFocusChangedListener()
        {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                LogUtils.d(MoreContentPanel.this.logTag, "checkViewOnFocusChange");
                boolean isForSkip = (view.getTag() != null) && (view.getTag().equals("skipfront_end")) ? true : false;
                if (isForSkip) {
                    if (MoreContentPanel.this.skipCheckView != null)
                        MoreContentPanel.this.updateCheckViewState(MoreContentPanel.this.skipCheckView, PlayerSettings.getSkipVideoHeaderAndTail(), hasFocus);
                }
                else {
                    boolean isForFullScreen = (view.getTag() != null) && (view.getTag().equals("fullscreen")) ? true : false;
                    if (isForFullScreen)
                        if (MoreContentPanel.this.fullscreenCheckView != null)
                            MoreContentPanel.this.updateCheckViewState(MoreContentPanel.this.fullscreenCheckView, PlayerSettings.getStretchPlaybackToFullScreen(), hasFocus);
                }
            }
        });
    }

    /**
     * State matrix. When focused: focused text color, with the focused check if checked, else the
     * plain uncheck icon. When not focused: the selected color and check if checked, otherwise the
     * unselect color and uncheck icon. The icon is a badge-width square.
     */
    private void updateCheckViewState(TextView target, boolean checked, boolean isViewHasfocus) {
        LogUtils.d(this.logTag, "updateCheckViewState = " + target + "|" + checked + "|" + isViewHasfocus);
        int textColor = this.textColorUnselect;
        Drawable drawable = this.context.getResources().getDrawable(R.drawable.player_ic_uncheck);
        if (isViewHasfocus) {
            textColor = this.textColorFocused;
            if (checked)
                drawable = this.context.getResources().getDrawable(R.drawable.player_ic_check_focus);
        }
        else {
            if (checked) {
                textColor = this.textColorSelected;
                drawable = this.context.getResources().getDrawable(R.drawable.player_ic_check);
            }
        }
        target.setTextColor(textColor);
        drawable.setBounds(0, 0, this.config.getBadgeWidth(), this.config.getBadgeWidth());
        target.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * Gravity 17 is CENTER and -2 is WRAP_CONTENT. Clipping is turned off so the zoom animation
     * can draw outside the container.
     */
    private View wrapInLayout(View view) {
        RelativeLayout container = new RelativeLayout(this.context);
        container.setBackgroundResource(R.drawable.player_content_btn_bg);
        container.setGravity(Gravity.CENTER);
        container.setClipChildren(false);
        container.setClipToPadding(false);
        container.addView(view, new RelativeLayout.LayoutParams(-2, -2));

        return container;
    }

    /**
     * Unit 0 is COMPLEX_UNIT_PX, so the badge height is used as pixels. The text view is not
     * focusable, and focus lands on its wrapper instead.
     */
    private TextView createActionText(String text, int iconId, int imgWidth, int imgHeight) {
        TextView textView = new TextView(this.context);
        textView.setGravity(Gravity.CENTER);
        textView.setFocusable(false);
        textView.setFocusableInTouchMode(false);
        textView.setText(text);
        textView.setTextSize(0, this.config.getBadgeHeight());

        ColorStateList colorStateList;
        // The theme-taking overload of getColorStateList exists only from API 23, so older devices
        // use the single-argument call.
        if (Build.VERSION.SDK_INT >= 23) {
            colorStateList = this.context.getResources().getColorStateList(R.drawable.player_morecontent_text_color, null);
            textView.setTextColor(colorStateList);
        }
        else {
            colorStateList = this.context.getResources().getColorStateList(R.drawable.player_morecontent_text_color);
            textView.setTextColor(colorStateList);
        }

        Drawable drawable = ResourceUtil.getDrawable(iconId);
        drawable.setBounds(0, 0, imgWidth, imgHeight);
        textView.setCompoundDrawables(drawable, null, null, null);
        textView.setCompoundDrawablePadding(ResourceUtil.getDimen(R.dimen.dimen_8dp));

        textView.setIncludeFontPadding(false);
        return textView;
    }

    /**
     * Background choice: diamond VIP, regular logged-in VIP (continue style), or the plain buy
     * tile for everyone else.
     */
    private View createVipView() {
        ImageView imageView = new ImageView(this.context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        if (isVipUser()) {
            boolean isDiamondVip = GetInterfaceTools.getIGalaAccountManager().isTvDiamondVip();

            if (isDiamondVip)
                imageView.setBackgroundResource(R.drawable.player_morecontent_diamond_vip_continue_bg);
            else
                imageView.setBackgroundResource(R.drawable.player_morecontent_vip_continue_bg);
        }
        else {
            imageView.setBackgroundResource(R.drawable.player_morecontent_vip_bg);
        }
        return imageView;
    }

    private boolean isVipUser() {
        return GetInterfaceTools.getIGalaAccountManager().isLogin(this.context) && GetInterfaceTools.getIGalaAccountManager().isVip();
    }

    /**
     * Returns the first item whose description matches. An empty func or an empty list gives null.
     */
    private PlayInfo findItemByFunc(String func)
    {
        boolean isOk = (this.mItems.isEmpty() == false) && (!func.equals(""));
        if (isOk) {
            for (PlayInfo playInfo : this.mItems) {
                isOk = func.equals(playInfo.getDescription());
                if (isOk) {
                    return playInfo;
                }
            }
        }
        return null;
    }

    /**
     * Focus is read from the wrapper parent, because the text view itself never takes focus.
     */
    public void updateSkipCheckState(boolean checked)
    {
        if (this.skipCheckView != null) {
            View skipView = (View)this.skipCheckView.getParent();
            boolean skipViewHasfocus = (skipView != null) && (skipView.hasFocus());
            updateCheckViewState(this.skipCheckView, checked, skipViewHasfocus);
        }
    }

    /**
     * A single mode object is reused, and its fields are refreshed on every call. getView()
     * inflates the panel if needed. A content height of 0 falls back to 220dp.
     */
    @Override
    public WaterFallItemMode getWaterFallItemMode()
    {
        if (this.waterFallItemMode == null) {
            this.waterFallItemMode = new WaterFallItemMode();
        }
        this.waterFallItemMode.titleString = getTitle();
        this.waterFallItemMode.contentView = getView();
        this.waterFallItemMode.enableEdgeShakeAnimation = true;

        int height = getContentHeight();
        if (height != 0) {
            LogUtils.d(this.logTag, new Object[] { this.waterFallItemMode.titleString, " height == ", Integer.valueOf(height) });
            this.waterFallItemMode.contentHeight = height;
        } else {
            LogUtils.e(this.logTag, new Object[] { this.waterFallItemMode.titleString, "contentHeight default" });
            this.waterFallItemMode.contentHeight = ResourceUtil.getDimensionPixelSize(R.dimen.dimen_220dp);
        }

        // Title indicator drawables and sizes are set only when the dynamic flag is on. Otherwise
        // fields from an earlier call stay as they were.
        boolean isOkShowDiff = DynamicCache.get().getBoolean("logo_status_enable_menu", false);
        if(isOkShowDiff) {
            this.waterFallItemMode.selectTitleIvWidth = ResourceUtil.getDimensionPixelSize(R.dimen.dimen_30dp);
            this.waterFallItemMode.selectTitleIvHeight = ResourceUtil.getDimensionPixelSize(R.dimen.dimen_30dp);
            this.waterFallItemMode.defaultTitleIvWidth = ResourceUtil.getDimensionPixelSize(R.dimen.dimen_22dp);
            this.waterFallItemMode.defaultTitleIvHeight = ResourceUtil.getDimensionPixelSize(R.dimen.dimen_22dp);
            this.waterFallItemMode.selectIvTitleDrawable = ResourceUtil.getDrawable(R.drawable.waterfall_select_title);
            this.waterFallItemMode.defaultIvTitleDrawable = ResourceUtil.getDrawable(R.drawable.waterfall_default_title);
        }
        return this.waterFallItemMode;
    }

    @Override
    public ItemListener<PlayInfo> getItemListener()
    {
        return this.itemListener;
    }
}
