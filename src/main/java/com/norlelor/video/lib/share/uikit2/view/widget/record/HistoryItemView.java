package com.norlelor.video.lib.share.uikit2.view.widget.record;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.norlelor.uikit.model.ItemInfoModel;
import com.norlelor.uikit.utils.Constants;
import com.norlelor.uikit.view.IViewLifecycle;
import com.norlelor.video.lib.framework.core.bus.ExtendDataBus;
import com.norlelor.video.lib.framework.core.bus.IDataBus;
import com.norlelor.video.lib.framework.core.bus.SubscribeOnType;
import com.norlelor.video.lib.framework.core.bus.ThreadMode;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.ViewUtils;
import com.norlelor.video.lib.share.common.widget.CardFocusHelper;
import com.norlelor.video.lib.share.uikit2.contract.HistoryContract.HistoryPresenter;
import com.norlelor.video.lib.share.utils.AnimationUtil;
import com.gitvfoxconn.video.R;

public class HistoryItemView extends LinearLayout implements IViewLifecycle<HistoryPresenter> {
    private Context context;
    private int itemHeight;
    private int itemWidth;
    private int contentWidth;
    private int entranceWidth;

    private HistoryEntranceView entranceView;
    private HistoryContentView contentView;
    private String logTag = "HistoryItemView";
    /**
     * Share of the item width given to the content view. The entrance view takes the rest.
     */
    private double contentRatio = 0.5282;

    private HistoryPresenter presenter;
    private boolean stylesApplied = false;
    protected static final float DEFAULT_SCALE = 1.22f;
    protected static final int DEFAULT_DURATION = 300;

    private HistoryChangeListener dataChangeListener = new HistoryChangeListener();

    @SubscribeOnType(sticky = true, threadMode = ThreadMode.MAIN)
    private class HistoryChangeListener implements IDataBus.DataChangeListener<String> {
        @Override
        public void onChanged(String historyItem) {
            LogUtils.d(logTag, "on receive history change event, event = ", historyItem);
            notifyPresenter();
        }
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // Draws the focused child last so its zoomed-in image overlaps its sibling. With two
        // children and index 0 focused, the drawing order is 1, then 0. When there is no focus, or
        // the row itself holds focus, the natural order is kept.
        if (!hasFocus() || isFocused()) {
            return i;
        }
        int focused = indexOfChild(getFocusedChild());
        if (i == childCount - 1) {
            return focused;
        } else {
            return i < focused ? i : i + 1;
        }
    }

    private void init(Context context) {
        setId(ViewUtils.generateViewId());
        // Needed for getChildDrawingOrder to be called at all. Turning off child clipping lets a
        // scaled child draw outside this row.
        setChildrenDrawingOrderEnabled(true);
        setClipChildren(false);
        setFocusable(true);
        // Children take focus first. The row itself is focused only when neither child can be.
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        this.context = context;
        setOrientation(HORIZONTAL);
        initViews();
        setViewTags();
        bindFocusListeners();
        setTag(Constants.TAG_FOCUS_SHAKE, Boolean.valueOf(true));
    }

    private void initViews() {
        // The widths and height are still 0 here. The real sizes are written in setViewType.
        contentView = createContentView();
        entranceView = createEntranceView();
    }

    private HistoryContentView createContentView() {
        HistoryContentView contentView = new HistoryContentView(context);
        contentView.setId(ViewUtils.generateViewId());
        LayoutParams contentLp = new LayoutParams(contentWidth, itemHeight);
        contentView.setLayoutParams(contentLp);
        return contentView;
    }

    private HistoryEntranceView createEntranceView() {
        HistoryEntranceView entranceView = new HistoryEntranceView(context);
        entranceView.setId(ViewUtils.generateViewId());
        LayoutParams entranceLp = new LayoutParams(entranceWidth, itemHeight);
        entranceView.setLayoutParams(entranceLp);
        return entranceView;
    }

    private void setViewTags() {
        // The click listener casts these tags to Integer and passes them to setHistoryPosition, so
        // they must stay Integers.
        contentView.setTag(10);
        entranceView.setTag(12);
    }

    private void bindFocusListeners() {
        attachFocusAndClick(contentView);
        attachFocusAndClick(entranceView);
    }

    private void attachFocusAndClick(View view) {
        if (view != null) {
            view.setOnFocusChangeListener(focusChangeListener);
            view.setOnClickListener(clickListener);
        }
    }

    private void notifyPresenter() {
        // Change events that arrive before the first onBind or onShow are dropped.
        if (presenter != null) {
            presenter.bindHistoryItem(this);
        }
    }

    @Override
    public void onBind(HistoryPresenter presenter) {
        LogUtils.i(logTag, "onBind");
        this.presenter = presenter;
        presenter.bindHistoryItem(this);
        // Unregistering first keeps repeated binds from registering the same listener twice for an
        // event.
        ExtendDataBus.getInstance().unRegister("history_cloud_sync_finished", dataChangeListener);
        ExtendDataBus.getInstance().unRegister("history_delete", dataChangeListener);
        ExtendDataBus.getInstance().unRegister("history_db_reload_finished", dataChangeListener);
        ExtendDataBus.getInstance().register("history_cloud_sync_finished", dataChangeListener);
        ExtendDataBus.getInstance().register("history_delete", dataChangeListener);
        ExtendDataBus.getInstance().register("history_db_reload_finished", dataChangeListener);
    }

    @Override
    public void onUnbind(HistoryPresenter presenter) {
        ExtendDataBus.getInstance().unRegister("history_cloud_sync_finished", dataChangeListener);
        ExtendDataBus.getInstance().unRegister("history_delete", dataChangeListener);
        ExtendDataBus.getInstance().unRegister("history_db_reload_finished", dataChangeListener);
    }

    @Override
    public void onShow(HistoryPresenter presenter) {
        LogUtils.i(logTag, "onShow");
        this.presenter = presenter;
        presenter.bindHistoryItem(this);
    }

    @Override
    public void onHide(HistoryPresenter presenter) {

    }

    public void setEmptyUI() {
        contentView.setEmptyUI();
    }

    public void setData(HistoryContentView.LongHistoryItemModel data) {
        contentView.setData(data);
    }

    /**
     * size, style and add the child views on the first call
     */
    public void setViewType(ItemInfoModel itemModel) {
        int count = getChildCount();
        LogUtils.i(logTag, "setViewType getChildCount() =  ", getChildCount());
        // Sizing, styling and adding happen only on the first call. Later style sizes are ignored.
        // For example, a width of 500 gives content 264 (500 × 0.5282 = 264.1) and entrance 236.
        if (count == 0) {
            itemHeight = itemModel.getStyle().getH();
            itemWidth = itemModel.getStyle().getW();
            contentWidth = (int) (itemWidth * contentRatio);
            entranceWidth = itemWidth - contentWidth;
            applyLayoutParams();
            setStylesAndTags(itemModel);
            addChildViews();
        }
    }

    private void applyLayoutParams() {
        LayoutParams contentLp = (LayoutParams) contentView.getLayoutParams();
        LayoutParams entranceLp = (LayoutParams) entranceView.getLayoutParams();

        // These params are edited in place before the children are added, so addView picks up the
        // new sizes.
        contentLp.height = itemHeight;
        contentLp.width = contentWidth;
        entranceLp.height = itemHeight;
        entranceLp.width = entranceWidth;
    }

    private void setStylesAndTags(ItemInfoModel itemModel) {
        if (!stylesApplied) {
            stylesApplied = true;
            // Requires presenter to be set, through onBind or onShow, before the first
            // setViewType.
            String skinEndsWith = presenter.getSkinEndsWith();
            contentView.setStyleWithTheme(skinEndsWith);
            entranceView.setStyleWithTheme(skinEndsWith);
            contentView.setTag(R.id.focus_res_ends_with, skinEndsWith);
            entranceView.setTag(R.id.focus_res_ends_with, skinEndsWith);
        }
    }

    private void addChildViews() {
        addView(contentView);
        addView(entranceView);
    }

    // ===================================================================================
    // Focus Listener
    // ===================================================================================
    private OnFocusChangeListener focusChangeListener = new OnFocusChangeListener() {
        public void onFocusChange(View view, boolean hasFocus) {
            if (hasFocus) {
                // Raises this row above its siblings in the parent so its zoomed child is not
                // covered.
                bringToFront();
            }

            if (view == null) {
                LogUtils.e("mItemFocusChangeListener---view== null.return.");
                return;
            }
            LogUtils.d(logTag, "mItemFocusChangeListener >view.getTag() =  ", view.getTag(), "hasFocus = ",
                    Boolean.valueOf(hasFocus));
            float scale = DEFAULT_SCALE;

            view.setTag(CardFocusHelper.TAG_FOCUS_RES, CardFocusHelper.FOCUS_HOME_V2);
            // Dereferences presenter, so focus must not arrive before a bind.
            view.setTag(CardFocusHelper.TAG_FOCUS_RES_ENDS_WITH, presenter.getTheme());

            int time = DEFAULT_DURATION;
            if (hasFocus) {
                time = DEFAULT_DURATION;
            } else {
                // Zoom-out runs at 200 ms, faster than the 300 ms zoom-in.
                time = 200;
            }

            AnimationUtil.zoomAnimation(view, hasFocus, scale, time, false);
            if (hasFocus) {
                // These scale tags mirror the animation just started, for CardFocusHelper to read.
                view.setTag(R.id.focus_start_scale, Float.valueOf(1.0F));
                view.setTag(R.id.focus_end_scale, Float.valueOf(DEFAULT_SCALE));
            } else {
                view.setTag(R.id.focus_start_scale, Float.valueOf(DEFAULT_SCALE));
                view.setTag(R.id.focus_end_scale, Float.valueOf(1.0F));
            }
            view.setTag(CardFocusHelper.TAG_FOCUS_ANIMATION_TIME, Integer.valueOf(time));

            CardFocusHelper resourceLoader = CardFocusHelper.getMgr(getContext());
            if (hasFocus) {
                if (resourceLoader != null) resourceLoader.viewGotFocus(view);
            } else {
                if (resourceLoader != null) resourceLoader.viewLostFocus(view);
            }
        }
    };

    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The view's default tag is 10 for content and 12 for entrance, set in setViewTags.
            int rawPosition = (Integer) v.getTag();
            presenter.setHistoryPosition(rawPosition);
        }
    };

    public HistoryItemView(Context context) {
        super(context);
        // The hash suffix tells instances apart in the logs. It must be set before init, which
        // logs.
        logTag += Integer.toHexString(this.hashCode());
        init(context);
    }
}
