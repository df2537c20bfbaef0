package com.norlelor.video.app.player.ui.overlay.contents;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.alibaba.android.arouter.utils.MapUtils;
import com.norlelor.sdk.player.BitStream;
import com.norlelor.sdk.player.IStarValuePoint;
import com.norlelor.video.albumlist4.widget.LayoutManager;
import com.norlelor.video.albumlist4.widget.RecyclerView;
import com.norlelor.video.app.player.prefs.PlayerSettings;
import com.norlelor.video.app.player.ui.config.popup.BadgeStyle;
import com.norlelor.video.app.player.ui.overlay.contents.common.CommonSettingAdapter;
import com.norlelor.video.app.player.ui.overlay.contents.common.CommonSettingListener;
import com.norlelor.video.app.player.ui.overlay.contents.common.ComSettingDataModel;
import com.norlelor.video.lib.framework.core.cache.DynamicCache;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.utils.AnimationUtil;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.norlelor.video.player.feature.ui.PlayerHorizontalGridView;
import com.norlelor.video.share.player.datamodel.VideoDataModel;
import com.norlelor.video.share.player.framework.FunctionKey;
import com.norlelor.video.share.player.framework.IFunctionSwitch;
import com.norlelor.video.share.player.framework.OverlayContext;
import com.norlelor.video.share.player.ui.popup.PopupWindowHelper;
import com.norlelor.video.widget.JustLookView;
import com.norlelor.video.widget.MyImageView;
import com.norlelor.video.widget.episode.MenuItemView;
import com.norlelor.video.widget.waterfall.mode.WaterFallItemMode;
import com.gitvfoxconn.video.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Settings tab of the player overlay. Its rows come from contentMap in insertion order, and a key
 * of 20 with a null holder becomes the built-in just-look row.
 */
public class CommonSettingContent extends AbsTabContent implements ContentCallback,
    IFunctionSwitch.IFunctionUpdateListener {
    public static String defaultValue = "";
    private PopupWindowHelper helper = PopupWindowHelper.create();
    private int justLookPosition = -1;
    /**
     * The hash suffix tells apart the logs of several instances alive at once.
     */
    private String tag = "Player/Ui/CommonSettingContent@" + Integer.toHexString(this
        .hashCode());
    private int guidePopHeight = 0;
    private LinkedHashMap<Integer, ContentHolder2> contentMap = new LinkedHashMap<>();
    private ComSettingDataModel justLookDataModel;
    private PlayerHorizontalGridView gridView;
    private CommonSettingAdapter comSettingAdapter;
    private PopupWindow popupWindow;
    private ViewGroup container;
    private Context context;
    protected final IVideo video;
    private final OverlayContext overlayContext;
    private final VideoDataModel videoDataModel;
    /**
     * Set by setContentMap and by the INTERACT_RECOMMEND switch, and cleared only by
     * updateDataList. It is volatile so that a write from another thread is seen by show().
     */
    private volatile boolean needRefreshUI = false;
    private ContentSelectListener contentParams;
    private IStarValuePoint starValuePoint;
    private int iLayoutID;
    private ContentType contentType;
    private WaterFallItemMode waterFallItemMode;
    private String sTitle;
    private View guideView;
    private ItemListener<BitStream> itemListener;

    private CountDownTimer countDownTimer;

    @Override
    public Object getContentData() {
        return getContentMap();
    }

    @Override
    public void setData(Object data) {
        setContentMap((LinkedHashMap<Integer, ContentHolder2>) data);
    }

    @Override
    public void setSelection(Object data) {
        setBitStreamSelection((BitStream) data);
    }

    /**
     * Returns one reused instance whose fields are refreshed on every call. getView() here may
     * inflate the content view as a side effect.
     */
    @Override
    public WaterFallItemMode getWaterFallItemMode() {
        if (waterFallItemMode == null) {
            waterFallItemMode = new WaterFallItemMode();
        }
        waterFallItemMode.titleString = getTitle();
        waterFallItemMode.contentView = getView();
        waterFallItemMode.enableEdgeShakeAnimation = true;

        int itemheight = getItemPaddedHeight();
        // getItemPaddedHeight returns the 54dp dimension, so the 220dp fallback applies only if
        // that dimension resolves to 0.
        if (itemheight != 0) {
            LogUtils.d(tag, waterFallItemMode.titleString, " height == ", itemheight);
            waterFallItemMode.contentHeight = itemheight;
        } else {
            LogUtils.e(tag, waterFallItemMode.titleString, "contentHeight default");
            waterFallItemMode.contentHeight = ResourceUtil.getDimensionPixelSize(R.dimen
                .dimen_220dp);
        }

        // The title icons are set only while the cached flag is on. Otherwise they keep whatever
        // an earlier call left on the reused mode object.
        boolean enable = DynamicCache.get().getBoolean("logo_status_enable_menu", false);
        if (enable) {
            waterFallItemMode.selectTitleIvWidth = ResourceUtil.getDimensionPixelSize(R.dimen
                .dimen_30dp);
            waterFallItemMode.selectTitleIvHeight = ResourceUtil.getDimensionPixelSize(R.dimen
                .dimen_30dp);
            waterFallItemMode.defaultTitleIvWidth = ResourceUtil.getDimensionPixelSize(R.dimen
                .dimen_22dp);
            waterFallItemMode.defaultTitleIvHeight = ResourceUtil.getDimensionPixelSize(R.dimen
                .dimen_22dp);
            waterFallItemMode.selectIvTitleDrawable = ResourceUtil.getDrawable(R.drawable
                .waterfall_select_title);
            waterFallItemMode.defaultIvTitleDrawable = ResourceUtil.getDrawable(R.drawable
                .waterfall_default_title);
        }
        return waterFallItemMode;
    }

    @Override
    public ItemListener<BitStream> getItemListener() {
        return itemListener;
    }

    public enum ContentType {
        COMSETTING,
        COMSETTING_INSEEKBAR
    }

    /**
     * Rows are keyed by holder id, which doubles as the contentMap key. A click goes to that
     * content first, then id 20 is reported to the select listener.
     */
    private RecyclerView.OnItemClickListener itemClickListener = new RecyclerView.OnItemClickListener() {
        @Override
        public void onItemClick(ViewGroup parent, RecyclerView.ViewHolder holder) {
            LogUtils.d(tag, "onItemClick ");
            if (comSettingAdapter == null) {
                LogUtils.d(tag, "mComSettingAdapter ==null ");
                return;
            }

            List<ComSettingDataModel> mDataList = comSettingAdapter.dataModels;
            if (ListUtils.isEmpty(mDataList)) {
                LogUtils.d(tag, "mDataList is empty ");
                return;
            }

            CommonSettingAdapter.JustLookViewHolder comViewHolder =
                (CommonSettingAdapter.JustLookViewHolder) holder;
            int position = comViewHolder.position;
            // The holder position may outlive a rebuild that shortened the list, so positions past
            // the end are dropped.
            if (position >= mDataList.size()) {
                LogUtils.d(tag, "comViewHolder.position=", comViewHolder.position, " size=",
                    mDataList.size());
                return;
            }

            ComSettingDataModel comSettingDataModel = mDataList.get(position);
            ContentHolder2 menuContentHolder = contentMap.get(comViewHolder.id);
            LogUtils.d(tag, "comViewHolder.viewType=", comViewHolder.id, " MenuContentHolder:",
                menuContentHolder);
            boolean needUpdate = false;
            // The just-look row has no holder, so needUpdate stays false for it and only
            // onSelected(20) fires.
            if (menuContentHolder != null) {
                CommonSettingListener content = (CommonSettingListener) menuContentHolder
                    .getContent();
                needUpdate = content.handleItemClick(comSettingDataModel);
            }

            switch (comViewHolder.id) {
                case 20: // just-look item
                    if(contentParams != null) {
                        contentParams.onSelected(20);
                    }
                    break;
                default:
                    break;
            }

            // handleItemClick returns true when the row's model changed and only this row needs
            // redrawing.
            if (needUpdate) {
                gridView.updateItem(holder, position);
            }
        }
    };

    private RecyclerView.OnItemFocusChangedListener itemFocusListener = new RecyclerView
        .OnItemFocusChangedListener() {
        @Override
        public void onItemFocusChanged(ViewGroup parent, RecyclerView.ViewHolder viewHolder, boolean
            hasFocus) {
            boolean isSelected = false;

            CommonSettingAdapter.JustLookViewHolder comViewHolder =
                (CommonSettingAdapter.JustLookViewHolder) viewHolder;
            // When the position is out of range, isSelected stays false and the row is styled as
            // unselected.
            if (comViewHolder.position < comSettingAdapter.dataModels.size()) {
                isSelected = comSettingAdapter.dataModels.get(comViewHolder.position)
                    .isSelected;
            }

            LogUtils.d(tag, "onItemFocusChanged comViewHolder.position:", comViewHolder.position,
                " comViewHolder.contentType:", comViewHolder.id,
                " hasFocus:", hasFocus,
                " isSelected:", isSelected);

            // Just-look rows swap icon and circle image as well as text colour. Other rows are
            // MenuItemView and only change colour. Every row zooms to 1.1x over 300 ms on focus
            // and back on blur.
            if (comViewHolder.id == 20) {
                int colorint = ResourceUtil.getColor(R.color.menu_content_text_unselect);
                View itemview = viewHolder.itemView;
                Drawable drawable = comViewHolder.position < comSettingAdapter.dataModels.size()
                    ? comSettingAdapter.dataModels.get(comViewHolder.position).unCheckDrawable
                    : null;
                int defRes = 0;
                // Focus colour wins over selection. A selected row shows the select colour only
                // while unfocused.
                if (hasFocus) {
                    colorint = ResourceUtil.getColor(R.color.player_ui_text_color_focused);
                    AnimationUtil.zoomAnimation(itemview, hasFocus, 1.1f, 300, true);
                    if (isSelected) {
                        drawable = comSettingAdapter.dataModels.get(comViewHolder.position)
                            .checkFocusDrawable;
                        defRes = R.drawable.player_justlook_circlefocus;
                    } else {
                        defRes = R.drawable.player_justlook_circlefocus;
                    }
                } else {
                    if (isSelected) {
                        drawable = comSettingAdapter.dataModels.get(comViewHolder.position)
                            .checkDrawable;
                        colorint = ResourceUtil.getColor(R.color.local_common_select_text_color);
                        defRes = R.drawable.player_justlook_circleselected;
                    } else {
                        defRes = R.drawable.player_justlook_circledefalut;
                    }
                    AnimationUtil.zoomAnimation(itemview, hasFocus, 1.1f, 300, true);
                }
                comViewHolder.justLookView.setTextColor(colorint);
                comViewHolder.justLookView.setSelectedIcon(drawable);
                comViewHolder.justLookView.updateCircleImage(defRes);
            } else {
                MenuItemView view = (MenuItemView) viewHolder.itemView;
                if (hasFocus) {
                    view.setTextColor(ResourceUtil.getColor(R.color.player_ui_text_color_focused));
                    AnimationUtil.zoomAnimation(view, hasFocus, 1.1f, 300, true);
                } else {
                    AnimationUtil.zoomAnimation(view, hasFocus, 1.1f, 300, true);
                    if (isSelected) {
                        view.setTextColor(ResourceUtil.getColor(R.color.local_common_select_text_color));
                    } else {
                        view.setTextColor(ResourceUtil.getColor(R.color
                            .menu_content_text_unselect));
                    }
                }
            }
        }
    };

    public CommonSettingContent(Context context, BadgeStyle badgeStyle, String title, IVideo
        video, ContentType contentType, ContentSelectListener contentParams, OverlayContext
                                    overlayContext){
        super(context, badgeStyle);
        LogUtils.d(tag, "init");

        this.sTitle = title;
        this.context = context;

        this.contentType = contentType;
        // The seekbar variant uses its own layout and, in setupHorizontalGridView, gets no click
        // or focus listeners.
        if (this.contentType == ContentType.COMSETTING_INSEEKBAR) {
            iLayoutID = R.layout.player_tabpanel_common_seekbar;
        } else {
            iLayoutID = R.layout.player_tabpanel_common;
        }

        this.video = video;
        this.overlayContext = overlayContext;
        videoDataModel = overlayContext.getDataModel(VideoDataModel.class);
        this.contentParams = contentParams;
        // Registered for the life of the object so INTERACT_RECOMMEND changes mark the list for
        // rebuilding on the next show().
        overlayContext.getFunctionSwitch().registerListener(this);
    }

    @Override
    public void onFunctionUpdate(FunctionKey key, boolean value){
        if(key == FunctionKey.INTERACT_RECOMMEND){
            LogUtils.d(tag, "FunctionSwitch.onDataUpdate INTERACT_RECOMMEND " + value);
            needRefreshUI = true;
        }

    }


    /**
     * Returns null when the map is empty or holds no holder for the type. This includes id 20,
     * whose holder is null.
     */
    public Content getContent(int type){
        if(MapUtils.isEmpty(contentMap))
            return null;

        if(contentMap.get(type) == null)
            return null;

        return contentMap.get(type).getContent();
    }

    /**
     * Order matters here. The adapter must exist before updateDataList fills its dataModels.
     * starValuePoint must be read first so the just-look model sees it. The grid is configured
     * only after the list is filled, because an empty list makes it unfocusable.
     */
    private void initContentView(){
        LogUtils.d(tag, "initContentView => inflate");
        if (iLayoutID > 0) {
            comSettingAdapter = new CommonSettingAdapter(context, contentType);
            if (starValuePoint == null && video != null) {
                starValuePoint = video.getCurrentStar();
            }

            contentView = LayoutInflater.from(context).inflate(iLayoutID, null);
            gridView = (PlayerHorizontalGridView) contentView.findViewById(R.id.comset_gridview);
            container = (ViewGroup) contentView.findViewById(R.id.ll_common_container);
            updateDataList();
            setupHorizontalGridView();

            gridView.setAdapter(comSettingAdapter);
            contentView.requestLayout();

            if (justLookPosition != -1) {
            }
            LogUtils.d(tag, "initContentView <= inflate: result=", contentView);
        }
    }

    /**
     * Rebuilds the adapter rows from contentMap in map order and clears the refresh flag. Entries
     * with a null holder and any key other than 20 add no row.
     */
    private void updateDataList(){
        if (contentMap == null) {
            LogUtils.d(tag, "updateDataList mContentmap is empty");
            return;
        }
        
        LogUtils.d(tag, "updateDataList mContentmap:", contentMap.toString());
        needRefreshUI = false;
        comSettingAdapter.dataModels.clear();
        for (Map.Entry<Integer, ContentHolder2> entry: contentMap.entrySet()) {
            if(entry.getValue() == null){
                LogUtils.d(tag, "updateDataList entry.getValue() ==null");
                int id = entry.getKey();
                // the just-look item has no content holder and is built here
                if (id == 20) {
                    comSettingAdapter.dataModels.add(createJustLookModel());
                    // Index of the just-look row in dataModels, later used as a child index into
                    // the grid.
                    justLookPosition = comSettingAdapter.dataModels.size()-1;
                }
            }else{
                LogUtils.d(tag, "updateDataList content", entry.getKey());
                Content content = entry.getValue().getContent();
                CommonSettingListener setting = (CommonSettingListener)content;
                // Each setting is rebound to the current select listener on every rebuild, so a
                // replaced listener reaches it.
                if(setting != null){
                    setting.bindContentCallback(contentParams);
                    comSettingAdapter.dataModels.add(setting.getSettingModel(contentType));
                }else{
                    LogUtils.e(tag, "updateDataList content==null");
                }
            }
        }
    }

    private void setupHorizontalGridView() {
        LogUtils.d(tag, ">> setupHorizontalGridView");
        setLayoutProperties();

        gridView.setFocusLeaveForbidden(211);
        gridView.setShakeForbidden(163);
        // Only the seekbar variant skips listeners, which leaves its rows without click or focus
        // handling.
        if (contentType != ContentType.COMSETTING_INSEEKBAR) {
            setupListeners();
        }
    }

    private void setLayoutProperties() {
        LogUtils.d(tag, ">> setLayoutProperties");
        gridView.setOrientation(LayoutManager.Orientation.HORIZONTAL);
        gridView.setNumRows(1);
        gridView.setCentreItemFocus(ResourceUtil.getDimen(R.dimen.dimen_16dp));
        gridView.setFocusMode(1);
        gridView.setScrollRoteScale(1.7f, 1.5f, 2.8f);
        if (contentType != ContentType.COMSETTING_INSEEKBAR) {
            gridView.setHorizontalMargin(ResourceUtil.getDimen(R.dimen.dimen_16dp));
        }

        // With no rows the grid cannot take focus, so focus skips this tab.
        if (ListUtils.isEmpty(comSettingAdapter.dataModels)) {
            gridView.setFocusable(false);
        }
        gridView.setQuickFocusLeaveForbidden(false);
    }

    private void setupListeners() {
        LogUtils.d(tag, ">> setupListeners");
        gridView.setOnItemClickListener(itemClickListener);
        gridView.setOnItemFocusChangedListener(itemFocusListener);
    }

    /**
     * Returns the row index plus one, or -1 when no row has that id. For example, an id at index 0
     * returns 1.
     */
    public int getViewPositionByType(int contentType){
        int currentPostion = -1;
        for(int i=0; i< comSettingAdapter.dataModels.size(); i++){
            if(comSettingAdapter.dataModels.get(i).id == contentType) {
                // reported one past the item's index
                currentPostion = i + 1;
                break;
            }
        }
        LogUtils.d(tag, "getViewPostionByType type:", contentType, ",currentPosition=",
            currentPostion);
        return currentPostion;
    }

    @Override
    public String getTitle(){
        return sTitle;
    }

    @Override
    public View getView(){
        if(contentView == null)
            initContentView();
        return contentView;
    }

    /**
     * Falls back to the whole content view until the grid has a first child.
     */
    @Override
    public View getFocusableView(){
        return gridView != null && gridView.getViewByPosition(0) != null ? gridView.getViewByPosition(0) : contentView;
    }

    @Override
    public int getItemPaddedHeight() {
        return ResourceUtil.getDimen(R.dimen.dimen_54dp);
    }

    public LinkedHashMap<Integer, ContentHolder2> getContentMap(){
        return contentMap;
    }

    /**
     * A null map is ignored and the old rows stay. A new map is only flagged here and applied on
     * the next show().
     */
    public void setContentMap(LinkedHashMap<Integer, ContentHolder2> data){
        if (data == null) {
            LogUtils.d(tag, "setData  data is empty");
            return;
        }
        LogUtils.d(tag, "setData=", data.toString());
        needRefreshUI = true;
        contentMap = data;
    }

    /**
     * The bit stream argument is not read. The call only moves focus back to the first row
     * (non-seekbar only) and redraws. Focus is taken only if the grid is on screen.
     */
    public void setBitStreamSelection(BitStream data){

        LogUtils.d(tag, "setSelection");
        if (contentType != ContentType.COMSETTING_INSEEKBAR) {
            if (gridView != null) {
                gridView.setFocusPosition(0);
                comSettingAdapter.notifyDataSetChangedSync();
                if(gridView.isShown()){
                    gridView.requestFocus();
                }
            }
        }
    }

    @Override
    public void show() {
        LogUtils.d(tag, "show() contentView:", contentView, " mNeedRefreshUI:",
            needRefreshUI);
        // A first show builds the list while inflating. Later shows rebuild only when flagged, but
        // always redraw.
        if (contentView == null) {
            initContentView();
        } else {
            contentView.setVisibility(View.VISIBLE);
            if (needRefreshUI) {
                updateDataList();
            }
            comSettingAdapter.notifyDataSetChangedSync();
        }
    }

    /**
     * Hiding resets focus to the first row so the next show starts there. It also dismisses the
     * popup, cancels the timer and releases the grid.
     */
    @Override
    public void hide(boolean animation) {
        LogUtils.d(tag, "hide()");
        if (contentView != null) {
            contentView.setVisibility(View.INVISIBLE);
        }
        if (contentType != ContentType.COMSETTING_INSEEKBAR) {
            if (gridView != null) {
                LogUtils.d(tag, "hide set focus 0");
                gridView.setFocusPosition(0);
                comSettingAdapter.notifyDataSetChangedSync();
                gridView.requestFocus();
            }
        }

        if (popupWindow != null) {
            popupWindow.dismiss();
        }

        if(countDownTimer != null){
            countDownTimer.cancel();
        }

        if(gridView != null){
            gridView.release();
        }
    }

    @Override
    public void setItemListener(ItemListener listener) {
        LogUtils.d(tag, "setItemListener listener:", listener);
        itemListener = listener;
    }

    /**
     * Inflates lazily so a refresh before the first show still has an adapter.
     */
    @Override
    public void onAction() {
        LogUtils.d(tag, "commonSettingRefresh()");
        if (contentView == null) {
            initContentView();
        }
        comSettingAdapter.notifyDataSetChangedSync();
    }

    /**
     * Key 26 must hold an AudioTrackBtnContent, or the cast throws. Redraw is skipped before
     * inflation, because inflation builds fresh rows.
     */
    public void refreshAudioTrackBtn(){
        LogUtils.d(tag, "refreshAudioTrackBtn()");
        if (getContent(26) != null) {
            ((AudioTrackBtnContent)getContent(26)).updateTitle(videoDataModel
                .getCurrentBitStream());
            if (comSettingAdapter != null)
                comSettingAdapter.notifyDataSetUpdate();
        }

    }

    /**
     * Key 8 must hold a DetailContent.
     */
    public void refreshHdrBtn(){
        LogUtils.d(tag, "refreshHdrBtn()");
        if (getContent(8) != null) {
            ((DetailContent) getContent(8)).refresh();

            if (comSettingAdapter != null)
                comSettingAdapter.notifyDataSetUpdate();
        }
    }

    /**
     * Key 17 must hold a SpeedContent.
     */
    public void refreshRate(boolean check, int id){
        LogUtils.d(tag, "refreshRate() enable=", check, " rate=", id);
        if (getContent(17) != null) {
            ((SpeedContent) getContent(17)).refreshRate(check, id);

            if (comSettingAdapter != null) {
                comSettingAdapter.notifyDataSetUpdate();
            }
        }

    }

    /**
     * Scales every icon of the just-look row from fromvalue to endvalue in 200 ms, then always
     * settles from 1.1 to 1.0 in 100 ms. For example, start(1.0f, 1.1f) gives a pulse that ends at
     * normal size.
     */
    public void startJustLookImageAnim(float fromvalue, float endvalue) {
        LogUtils.d(tag, "startJustLookImageAnim()");
        JustLookView mJustLookView;
        if (justLookPosition == -1) {
            LogUtils.e(tag, "mJustLookView == null");
            return;
        }
        // getChildAt returns null when the row is not attached, and the call then does nothing.
        final View view = gridView.getChildAt(justLookPosition);
        if(view != null){
            mJustLookView = (JustLookView) view.findViewById(R.id.justlookview);
            if(mJustLookView == null){
                LogUtils.e(tag, "mJustLookView not find");
                return;
            }
        }else{
            return;
        }
        ArrayList<MyImageView> imageViews = mJustLookView.getImageViews();
        if (ListUtils.isEmpty(imageViews)) {
            return;
        }
        AnimatorSet composerSet = new AnimatorSet();
        for (View imgView : imageViews) {
            final ObjectAnimator mAnimatorX =
                    ObjectAnimator.ofFloat(imgView, "scaleX", fromvalue, endvalue);
            final ObjectAnimator mAnimatorY =
                    ObjectAnimator.ofFloat(imgView, "scaleY", fromvalue, endvalue);

            // The set has no ordering links, so every X and Y animator of every icon runs at the
            // same time.
            composerSet.playTogether(mAnimatorX);
            composerSet.playTogether(mAnimatorY);
        }

        composerSet.setDuration(200);
        composerSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                endJustLookImageAnim(1.1f, 1.0f);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        composerSet.start();
    }

    public void endJustLookImageAnim(float fromvalue, float endvalue) {
        JustLookView mJustLookView;
        LogUtils.d(tag, "endJustLookImageAnim()");
        if (justLookPosition == -1) {
            LogUtils.e(tag, "mJustLookView == null");
            return;
        }
        final View view = gridView.getChildAt(justLookPosition);
        if(view != null){
            mJustLookView = (JustLookView) view.findViewById(R.id.justlookview);
        }else{
            return;
        }

        ArrayList<MyImageView> imageViews = mJustLookView.getImageViews();
        if (ListUtils.isEmpty(imageViews)) {
            return;
        }
        AnimatorSet composerSet = new AnimatorSet();
        for (View imgView : imageViews) {
            final ObjectAnimator mAnimatorX =
                    ObjectAnimator.ofFloat(imgView, "scaleX", fromvalue, endvalue);
            final ObjectAnimator mAnimatorY =
                    ObjectAnimator.ofFloat(imgView, "scaleY", fromvalue, endvalue);

            composerSet.playTogether(mAnimatorX);
            composerSet.playTogether(mAnimatorY);
        }
        composerSet.setDuration(100);
        composerSet.start();
    }

    /**
     * Creates the just-look data model.
     */
    private ComSettingDataModel createJustLookModel() {
        if (justLookDataModel == null) {
            justLookDataModel = new ComSettingDataModel();
        }
        justLookDataModel.id = 20;
        justLookDataModel.name = "只看TA";
        justLookDataModel.currentValuePoint = starValuePoint;
        justLookDataModel.isJustlookChecked = justLookDataModel;
        if (starValuePoint != null && !ListUtils.isEmpty(starValuePoint.getSvpStarInfoList())) {
            justLookDataModel.isSelected = true;
        } else {
            justLookDataModel.isSelected = false;
        }
        if (PlayerSettings.isJustLookNew()) {
            justLookDataModel.cornerType = ComSettingDataModel.CornerType.NEW;
        } else {
            justLookDataModel.cornerType = ComSettingDataModel.CornerType.NULL;
        }
        return justLookDataModel;
    }

    /**
     * Only the corner badge is refreshed here. The selection and currentValuePoint follow the new
     * value only on the next list rebuild.
     */
    public void setStarValuePoint(IStarValuePoint starValuePoint) {
        this.starValuePoint = starValuePoint;
        if (justLookDataModel != null) {
            if (PlayerSettings.isJustLookNew()) {
                justLookDataModel.cornerType = ComSettingDataModel.CornerType.NEW;
            } else {
                justLookDataModel.cornerType = ComSettingDataModel.CornerType.NULL;
            }
        }
    }

    private void initJustLookGuidePop(View anchor) {
        LogUtils.d(tag, "initJustLookGuidePop()");
        if (guideView == null) {
            // The guide view is inflated once and reused for every popup.
            guideView = LayoutInflater.from(context).inflate(R.layout.layout_justlook_guide, null);
            guideView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        int weight = context.getResources().getDimensionPixelSize(R.dimen.dimen_360dp);
        int height = context.getResources().getDimensionPixelSize(R.dimen.dimen_110dp);
        PopupWindow popupWindow = helper.createPopupWindow(context, guideView, weight, height);

        // Measures the anchor with no constraints so its measured width and height are set before
        // showJustLookGuidePop reads them.
        anchor.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // This is the popup height passed in above, the 110dp dimension.
        guidePopHeight = popupWindow.getHeight();
        LogUtils.d(tag, "initJustLookGuidePop() height=", guidePopHeight);
    }

    public void showJustLookGuidePop() {
        LogUtils.d(tag, "showJustLookGuidePop");
        if (justLookPosition == -1) {
            LogUtils.e(tag, "mJustLookView == null");
            return;
        }
        final View view = gridView.getChildAt(justLookPosition);
        if (view == null) {
            LogUtils.e(tag, "just-look row not attached");
            return;
        }
        initJustLookGuidePop(view);

        int mJustLookViewWidth = view.getMeasuredWidth();
        // At density 1 with a 200 px row this gives 200 - 20 - 105 = 75.
        int offsetX =
            (mJustLookViewWidth - context.getResources().getDimensionPixelSize(R.dimen.dimen_20dp) -
                context.getResources().getDimensionPixelSize(R.dimen.dimen_105dp));
        LogUtils.e(tag, "mJustLookViewWidth = ", mJustLookViewWidth, "；offsetX =", offsetX);

        int mJustLookViewHeight = view.getMeasuredHeight();
        // At density 1 with a 110 px popup and 100 px row this gives -(3 + 110 + 100 - 14) = -199,
        // so the popup is shifted up by about its own height plus the row height.
        int offsetY =
            -(context.getResources().getDimensionPixelSize(R.dimen.dimen_3dp) +
                (guidePopHeight + mJustLookViewHeight) -
                context.getResources().getDimensionPixelSize(R.dimen.dimen_14dp));
        LogUtils.e(tag, "mJustLookViewHeight = ", mJustLookViewHeight, "；offsetY =", offsetY);

        helper.bindAnchor(context, guideView, view, offsetX, offsetY);
    }

    /**
     * Dismisses through the helper that bound the guide, not through the popupWindow field.
     */
    public void hideJustLookGuidePop() {
        LogUtils.d(tag, "hideJustLookGuidePop()");
        helper.dismiss(context);
    }
}
