package com.norlelor.video.app.player.ui.overlay.contents;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlelor.sdk.player.AudioStream;
import com.norlelor.video.app.player.prefs.PlayerSettings;
import com.norlelor.video.app.player.ui.config.popup.BadgeStyle;
import com.norlelor.video.lib.framework.core.cache.DynamicCache;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.norlelor.video.player.feature.pingback.PingbackRegistry;
import com.norlelor.video.widget.MyHorizontalScrollView;
import com.norlelor.video.widget.waterfall.mode.WaterFallItemMode;
import com.gitvfoxconn.video.R;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One horizontal row of audio tracks. Each item is matched back to its stream by language name, so
 * when two streams share a name, lookups resolve to the first one.
 */
public class AudioTrackContent implements Content {

    /**
     * Copy-on-write lists let loops here read a snapshot. During setStreams a reader may briefly
     * see them empty, because they are cleared before being refilled.
     */
    protected List<AudioStream> streams = new CopyOnWriteArrayList<>();

    protected List<View> itemViews = new CopyOnWriteArrayList<>();

    private int itemWidth;
    private int itemHeight;

    private int selectedIndex = -1;
    private boolean initialized = false;

    private String logTag = "Player/Ui/AudioTrackCardContent@" + Integer.toHexString(hashCode());

    protected int unselectedTextColor;
    protected int selectedTextColor;
    protected int focusedTextColor;

    private Context context;

    View contentView;
    private MyHorizontalScrollView scrollView;
    private AudioStream currentStream;
    private String title;
    private WaterFallItemMode waterFallItem;

    private OverlayContent.ItemListener<AudioStream> itemListener;
    private PingbackRegistry pingback;
    private final BadgeStyle config;

    @Override
    public Object getContentData() {
        return getAudioStreams();
    }

    @Override
    public void setData(Object data) {
        setStreams((List<AudioStream>) data);
    }

    @Override
    public void setSelection(Object selection) {
        setSelectedStream((AudioStream) selection);
    }

    public AudioTrackContent(Context context, BadgeStyle config, String title) {
        this.title = title;
        this.context = context;
        // The context must implement PingbackRegistry, or this cast throws ClassCastException
        // during construction.
        this.pingback = (PingbackRegistry) this.context;
        this.config = config;

        initDimens();
    }

    private void initDimens() {
        this.itemWidth = ResourceUtil.getDimen(R.dimen.dimen_170dp);
        this.itemHeight = ResourceUtil.getDimen(R.dimen.dimen_53dp);

        this.unselectedTextColor = ResourceUtil.getColor(R.color.menu_content_text_unselect);
        this.selectedTextColor = ResourceUtil.getColor(R.color.local_common_select_text_color);
        this.focusedTextColor = ResourceUtil.getColor(R.color.player_ui_text_color_focused);
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public View getView() {
        if (contentView == null) {
            initContentView();
        }
        return contentView;
    }

    @Override
    public View getFocusableView() {
        return contentView;
    }

    public List<AudioStream> getAudioStreams() {
        return null;
    }

    public int getItemHeight() {
        return ResourceUtil.getDimen(R.dimen.dimen_54dp);
    }

    /**
     * data must not be null, since the log call reads its size. Old views are dropped with the old
     * streams so the two lists stay index-aligned.
     */
    public void setStreams(List<AudioStream> data) {
        LogUtils.d(logTag, "setData = " + data.size());
        streams.clear();
        itemViews.clear();
        streams.addAll(data);
        buildItemViews();
    }

    /**
     * stream must not be null. Before the view exists the stream is only stored, and
     * refreshScrollView applies it once the view is built.
     */
    public void setSelectedStream(AudioStream stream) {
        LogUtils.d(logTag, "setSelection = ", stream.getLanguageName());
        boolean wasUnset = currentStream == null;
        currentStream = stream;
        if (initialized) {
            int index = findSelectIndex(stream.getLanguageName());
            // A language not in the list falls back to the first item.
            selectedIndex = index < 0 ? 0 : index;
            if (scrollView != null) {
                LogUtils.d(logTag, "setSelection myHorizontalScrollView.setSelection selectedDefIndex=", Integer.valueOf(index));
                scrollView.setSelection(index);
                if (wasUnset) {
                    refreshScrollView();
                }
            }
        }
    }

    @Override
    public void show() {
        LogUtils.d(logTag, "show");
        LogUtils.d(logTag, "show selectPosition=", Integer.valueOf(selectedIndex));
        scrollView.requestFocusOnChild(selectedIndex);
    }

    @Override
    public void hide(boolean isViewReused) {
    }

    @Override
    public void setItemListener(OverlayContent.ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    private void initContentView() {
        LogUtils.d(logTag, "initContentView => inflate");
        contentView = LayoutInflater.from(context).inflate(R.layout.player_tabpanel_more, null);
        LogUtils.d(logTag, "initContentView <= inflate: result=" + contentView);
        scrollView = (MyHorizontalScrollView) contentView.findViewById(R.id.player_more_view);
        scrollView.setDimens(new int[]{itemWidth, itemHeight});
        scrollView.setZoomEnabled(true);
        int margin = ResourceUtil.getDimen(R.dimen.dimen_16dp);
        scrollView.setContentSpacing(margin);
        scrollView.setAnimRatio(1.1f);
        scrollView.setAnimDuration(300);
        scrollView.setCenterIndex(3);

        scrollView.setKeepFocus(false);
        // Marked only after the scroll view is configured, because the selection code reaches
        // scrollView through this flag.
        initialized = true;

        refreshScrollView();
    }

    private void buildItemViews() {
        if (!ListUtils.isEmpty(streams)) {
            for (AudioStream item : streams) {
                View wrapped = wrapItem(createLabel(item.getLanguageName()));
                // The tag carries the language name. The click listener reads it to find the
                // stream again.
                wrapped.setTag(item.getLanguageName());
                itemViews.add(wrapped);
            }
        }
        if (scrollView != null) {
            refreshScrollView();
        }
    }

    private void refreshScrollView() {
        // With no current stream, the data source and listeners are not attached yet;
        // setSelectedStream attaches them when the first stream is set.
        if (currentStream == null) {
            LogUtils.d(logTag, "refreshHorizontalScrollView mCurLanguage is null return");
            return;
        }
        int index = findSelectIndex(currentStream.getLanguageName());
        selectedIndex = index < 0 ? 0 : index;
        scrollView.setSelection(selectedIndex);
        scrollView.setDataSource(itemViews, selectedIndex);
        scrollView.setOnItemClickListener(new MyHorizontalScrollView.OnItemClickListener() {
            @Override
            public void onItemClick(View parent, int position) {
                // Items built here always carry a tag, so a null tag means the view did not come
                // from this row.
                if (parent.getTag() != null) {
                    PlayerSettings.setAudioTrackNew(false);
                    AudioStream clickedStream = findStream((String) parent.getTag());
                    if (itemListener != null && clickedStream != null) {
                        // onItemClicked fires on every click. onItemFocused fires only when the
                        // language id differs from the current stream, so the comparison must run
                        // before currentStream is replaced below.
                        itemListener.onItemClicked(clickedStream, 0);
                        if (currentStream != null && !StringUtils.equals(currentStream.getLanguageId(), clickedStream.getLanguageId())) {
                            itemListener.onItemFocused(clickedStream, 0, false);
                        }
                    }
                    // If no stream matches the tag, currentStream becomes null here.
                    currentStream = clickedStream;
                    selectedIndex = findSelectIndex((String) parent.getTag());
                }
            }

        });

        scrollView.setItemFocusChangedListener(new MyHorizontalScrollView.OnItemFocusChangedListener() {
            @Override
            public void onFocusChange(View parent, boolean hasFocus) {
                LogUtils.d(logTag, "checkViewOnFocusChange hasFocus=" + hasFocus);
                // Any focus change recolours every item, not only the one that changed.
                updateItemColors();
            }

        });

        LogUtils.d(logTag, ">> refreshHorizontalScrollView mCheckedDefIndex " + selectedIndex);
    }

    private void updateItemColors() {
        final int size = this.itemViews.size();
        for (int i = 0; i < size; i++) {
            RelativeLayout view = (RelativeLayout) this.itemViews.get(i);
            TextView tv = (TextView) view.getChildAt(0);
            boolean isSelected = selectedIndex == i;
            int toColor;
            // Focus takes priority over selection when choosing the text colour.
            if (view.hasFocus()) {
                toColor = focusedTextColor;
                tv.setSelected(true);
            } else {
                if (isSelected) {
                    toColor = selectedTextColor;
                    tv.setSelected(true);
                } else {
                    tv.setSelected(false);
                    toColor = unselectedTextColor;
                }
                tv.setSelected(false);
            }

            tv.setTextColor(toColor);
        }
    }

    private View wrapItem(View tv) {
        RelativeLayout layout = new RelativeLayout(context);
        layout.setBackgroundResource(R.drawable.player_content_btn_bg);
        layout.setGravity(Gravity.CENTER);
        layout.setClipChildren(false);
        layout.setClipToPadding(false);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.addView(tv, lp);

        return layout;
    }


    private TextView createLabel(String text) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setFocusable(false);
        tv.setFocusableInTouchMode(false);
        tv.setText(text);
        // Text size is given in pixels and equals the badge height, so the label scales with the
        // badge style.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.getBadgeHeight());
        return tv;
    }

    /**
     * Returns the first stream whose language name equals text, or null for an empty list or empty
     * text.
     */
    private AudioStream findStream(String text) {
        if (!streams.isEmpty() && !StringUtils.isEmpty(text)) {
            for (AudioStream stream : streams) {
                if (text.equals(stream.getLanguageName())) {
                    return stream;
                }
            }
        }

        return null;
    }

    /**
     * Returns the index of the first matching language name, or -1 when nothing matches or text is
     * empty.
     */
    private int findSelectIndex(String text) {
        int index = -1;
        if (!streams.isEmpty() && !StringUtils.isEmpty(text)) {
            for (int i = 0; i < streams.size(); ++i) {
                if (text.equals(streams.get(i).getLanguageName())) {
                    index = i;
                    break;
                }
            }
        }
        LogUtils.d(logTag, "<< findSelectIndex, index=" + index);
        return index;
    }


    @Override
    public WaterFallItemMode getWaterFallItemMode() {
        // The mode object is reused across calls and its fields are overwritten each time. getView
        // inflates the content on first use.
        if (waterFallItem == null) {
            waterFallItem = new WaterFallItemMode();
        }
        waterFallItem.titleString = this.getTitle();
        waterFallItem.contentView = this.getView();
        waterFallItem.enableEdgeShakeAnimation = true;

        int itemHeight = getItemHeight();
        // A zero height falls back to the 220dp default.
        if (itemHeight != 0) {
            LogUtils.d(logTag, waterFallItem.titleString, " height == ", Integer.valueOf(itemHeight));
            waterFallItem.contentHeight = itemHeight;
        } else {
            LogUtils.e(logTag, waterFallItem.titleString, "contentHeight default");
            waterFallItem.contentHeight = ResourceUtil.getDimensionPixelSize(R.dimen.dimen_220dp);
        }

        final boolean MENU_TITLE_LOGO_ENABLE = DynamicCache.get().getBoolean("logo_status_enable_menu", false);
        // The logo sizes and drawables are set only while the flag is on. Because the object is
        // reused, values from an earlier call remain if the flag later turns off.
        if (MENU_TITLE_LOGO_ENABLE) {
            waterFallItem.selectTitleIvWidth = ResourceUtil.getDimensionPixelSize(R.dimen.dimen_30dp);
            waterFallItem.selectTitleIvHeight = ResourceUtil.getDimensionPixelSize(R.dimen.dimen_30dp);
            waterFallItem.defaultTitleIvWidth = ResourceUtil.getDimensionPixelSize(R.dimen.dimen_22dp);
            waterFallItem.defaultTitleIvHeight = ResourceUtil.getDimensionPixelSize(R.dimen.dimen_22dp);

            waterFallItem.selectIvTitleDrawable = ResourceUtil.getDrawable(R.drawable.waterfall_select_title);
            waterFallItem.defaultIvTitleDrawable = ResourceUtil.getDrawable(R.drawable.waterfall_default_title);
        }
        return waterFallItem;
    }

    @Override
    public OverlayContent.ItemListener<AudioStream> getItemListener() {
        return itemListener;
    }
}
