package com.norlelor.video.app.epg.home.widget.tabmanager.sorted;

import android.content.Context;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlelor.video.app.epg.home.data.pingback.HomePingbackSender;
import com.norlelor.video.app.epg.home.data.provider.TabProvider;
import com.norlelor.video.app.epg.home.data.tool.TabModelTool.TabModelEditor;
import com.norlelor.video.app.epg.home.widget.tabmanager.base.LayoutFocusChangeListener;
import com.norlelor.video.app.epg.home.widget.tabmanager.visibility.TabVisibilityItemView;
import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.common.widget.QToast;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.HomeTabConstants;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.TabModel;
import com.norlelor.video.lib.share.pingback.PingBackParams;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Layout for Sorted Tabs
 *
 */
public class SortLayout extends LinearLayout implements LayoutFocusChangeListener, TabFocusTransferListener, TabSortedEventListener {

    private static final String TAG = "TabManager/SortLayout";

    private View contentView;

    private TextView promoteTextView;
    private TextView visibilitySubTitleView;

    private View emptyView;
    private TabSortedLayout sortedLayout;

    private TabModelEditor modelEditor;

    /**
     * These change flags build up until resetState is called, and callers read them through the
     * isTabHas getters.
     */
    private boolean tabActivated = false;
    private boolean tabAddedOrRemoved = false;
    private boolean tabMoved = false;
    // whether a tab moved during the current activation
    private boolean activationMoved = false;

    // the start time after a tab activated (ms)
    private long activationStartTime = 0;

    /**
     * Sent as s1 in every pingback. "other" is sent instead when this is null or empty.
     */
    private String pingbackFromPage;

    /**
     * Holds tabs added in this session that were not in originalTabList. It is copy-on-write, so
     * removeFromBufferPool can remove entries while iterating.
     */
    private List<TabModel> tabBufferPool = new CopyOnWriteArrayList<TabModel>();
    // the original tab list
    private List<TabModel> originalTabList = new ArrayList<TabModel>();

    private OnEmptyFocusTransferListener emptyFocusListener;

    public interface OnEmptyFocusTransferListener {
        void onEmptyFocusRequested(int direction);
    }

    public SortLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public SortLayout(Context context) {
        this(context, null);
    }

    public SortLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        contentView = LayoutInflater.from(getContext())
                .inflate(R.layout.epg_layout_tab_manager_sort, this, true);
        promoteTextView = (TextView) contentView.findViewById(R.id.epg_tv_tab_manage_promote);
        visibilitySubTitleView = (TextView) contentView.findViewById(R.id.epg_tab_manager_txt_visibility_promote);
        emptyView = contentView.findViewById(R.id.epg_tab_manager_layout_tab_moving_empty);
        sortedLayout = (TabSortedLayout) contentView.findViewById(R.id.epg_tab_manager_layout_tab_moving);
        sortedLayout.setOnLayoutFocusChangeListener(this);
        sortedLayout.setActivatedListener(this);
        sortedLayout.setMovingListener(this);
    }

    @Override
    public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
        // While nothing inside has focus, this layout stands in as a single focus target for
        // directional search.
        if (hasFocus()) {
            super.addFocusables(views, direction, focusableMode);
        } else {
            views.add(this);
        }
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        // When the empty view is showing, the listener gets the direction first so it can move
        // focus elsewhere. The default descendant search still runs afterwards.
        if (isEmpty() && emptyFocusListener != null) {
            emptyFocusListener.onEmptyFocusRequested(direction);
        }
        return super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
    }

    public boolean isEmpty() {
        // Emptiness is read from the empty view's visibility, not the adapter count. It therefore
        // relies on setAdapter, addTab, removeTab and show/hideEmptyView keeping that view in
        // step.
        return emptyView != null && emptyView.getVisibility() == View.VISIBLE;
    }

    /**
     * Set adapter
     *
     */
    public void setAdapter(TabSortedAdapter adapter) {
        // The adapter must be non-null. The empty view is shown exactly when the adapter has no
        // tabs.
        sortedLayout.setAdapter(adapter);
        if (adapter.getCount() == 0) {
            LogUtils.w(TAG, "#setAdapter count == 0");
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Set a TabModelEditor instance
     *
     */
    public void setTabModelManagerEditor(TabModelEditor editor) {
        modelEditor = editor;
    }

    /**
     * Get a TabModelEditor instance
     *
     */
    public TabModelEditor getTabModelManagerEditor() {
        return modelEditor;
    }

    /**
     * Set pingback page
     *
     */
    public void setPingbackFromPage(String fromPage) {
        pingbackFromPage = fromPage;
    }

    /**
     * Get pool of added tabs that are not in the original tab list
     *
     */
    public List<TabModel> getTabBufferPool() {
        // Returns the live list, not a copy, so changes made by callers show up here.
        return tabBufferPool;
    }

    /**
     * Set the original tab list
     *
     */
    public void setOriginalTabList(List<TabModel> tabs) {
        // Stores the given reference. addToBufferPool checks against whatever this list holds at
        // the time a tab is added.
        originalTabList = tabs;
    }

    /**
     * Get the sorted result of child tabs
     *
     */
    public String getChildSortedResult() {
        return sortedLayout.getChildSortedResult();
    }

    /**
     * Get the old sorted result of child tabs
     *
     */
    public String getOldChildSortedResult() {
        return sortedLayout.getOldChildSortedResult();
    }

    /**
     * Commit changes to data source
     *
     */
    public void commitChange() {
        // Nothing is saved when no editor has been set.
        if (modelEditor != null) {
            modelEditor.saveChanges();
        }
    }

    public boolean isTabHasActivated() {
        return tabActivated;
    }

    public boolean isTabHasAddedOrRemoved() {
        return tabAddedOrRemoved;
    }

    /**
     * Has a tab moved
     *
     */
    public boolean isTabHasMoved() {
        return tabMoved;
    }

    /**
     * Reset states
     *
     */
    public void resetState() {
        // Clears only the three flags. The activation time and the buffer pool are left as they
        // are.
        tabActivated = false;
        tabAddedOrRemoved = false;
        tabMoved = false;
    }

    /* --------------------
    Callback to Activate Tabs
    -------------------- */

    @Override
    public void onLayoutFocusChange(View moveLayout, boolean newestStatus) {
        // The promote text follows the sorted layout's focus: the coloured hint when focused, the
        // plain default when not.
        setNonActivatedPromoteText(newestStatus);
    }

    @Override
    public void moveForward(TabModel model) {
        // The move, add and remove paths call modelEditor without a null check, so
        // setTabModelManagerEditor must be called first.
        modelEditor.moveTabForward(model);
        tabMoved = true;
        activationMoved = true;
    }

    @Override
    public void moveBackward(TabModel model) {
        modelEditor.moveTabBackward(model);
        tabMoved = true;
        activationMoved = true;
    }

    @Override
    public void startActivation(TabSortedItemView view) {
        // elapsedRealtime is monotonic, so the duration reported on cancel is not affected by
        // wall-clock changes.
        activationStartTime = SystemClock.elapsedRealtime();
        setActivatedPromoteText();
        tabActivated = true;
        // activationMoved is cleared here so that the cancel pingback reports whether this activation
        // moved the tab, not an earlier one.
        activationMoved = false;
        postActivePingback(view);
    }

    @Override
    public void cancelActivation(TabSortedItemView view) {
        setNonActivatedPromoteText(true);
        // td is the time in milliseconds since startActivation, e.g. started at 10000 and
        // cancelled at 12500 gives "2500". rseat is "deactmove" if a move happened in between,
        // else "deactstay".
        PingBack.getInstance().postPingBackToLongYuan(new PingBackParams()
                .add("t", "20")
                .add("rt", "i")
                .add("rpage", "desk_manage")
                .add("block", "move")
                .add("rseat", activationMoved ? "deactmove" : "deactstay")
                .add("e", HomePingbackSender.getInstance().getChannelName())
                .add("r", "tab_" + view.getData().getTitle())
                .add("td", "" + (SystemClock.elapsedRealtime() - activationStartTime))
                .add("s1", !StringUtils.isEmpty(pingbackFromPage) ? pingbackFromPage : "other")
                .build());
    }

    /* --------------------
    Callback to Visibility Tabs
    -------------------- */

    /**
     * Add a tab to the sorted layout
     *
     */
    public boolean addTab(TabModel tabModel, TabVisibilityItemView tabVisibilityItemView) {
        LogUtils.d(TAG, "#addTab, tabModel:", tabModel);
        boolean hasAdd = false;
        // The full check comes first, so a full list shows the 5-second toast even when canAddTab
        // would accept the tab.
        if (modelEditor.isTabsFull()) {
            QToast.makeText(getContext(), R.string.album_tip_above,
                    5000).show();
            LogUtils.w(TAG, "the current tabs are full, must not add some tab");
        } else if (modelEditor.canAddTab(tabModel)) {
            tabVisibilityItemView.updateState();
            sortedLayout.addItemView(tabModel);
            tabAddedOrRemoved = true;
            hasAdd = true;
            // Only tabs whose id is absent from originalTabList go into the buffer pool.
            addToBufferPool(tabModel);
            emptyView.setVisibility(View.GONE);
            // Tabs whose fun type passes isBiTab are reported with a "tab_ai_" prefix, and all
            // others with "tab_".
            String tabContent = HomeTabConstants.isBiTab(tabModel.getTabFunType()) ?
                    "tab_ai_" + tabModel.getTitle() : "tab_" + tabModel.getTitle();
            LogUtils.d(TAG, "#addTab, pingback R = ", tabContent);
            PingBack.getInstance().postPingBackToLongYuan(new PingBackParams()
                    .add("t", "20")
                    .add("rt", "i")
                    .add("rpage", "desk_manage")
                    .add("block", "addremove")
                    .add("rseat", "add")
                    .add("r", tabContent)
                    .add("e", HomePingbackSender.getInstance().getChannelName())
                    .add("s1", !StringUtils.isEmpty(pingbackFromPage) ? pingbackFromPage : "other")
                    .build());
        } else {
            LogUtils.w(TAG, "add tab failed, tab data:", tabModel);
        }
        return hasAdd;
    }

    /**
     * Remove a tab from the sorted layout
     *
     */
    public boolean removeTab(TabModel tabModel, TabVisibilityItemView tabVisibilityItemView) {
        LogUtils.d(TAG, "#removeTab, tabModel:", tabModel);
        boolean hasRemove = false;
        // The count is read before removing, so a value of 1 means this removal would leave the
        // sorted list empty.
        int spareTabCount = sortedLayout.getAdapter().getCount();
        // Removing the last sorted tab is refused only when there are no leading tabs. If leading
        // tabs exist, the removal goes ahead and the empty view is shown below.
        if (spareTabCount == 1 && ListUtils.isEmpty(TabProvider.getInstance().getLeadingTabs())) {
            QToast.makeText(
                    getContext(),
                    R.string.tab_manage_min,
                    3000
            ).show();
        } else if (modelEditor.canRemoveTab(tabModel)) {
            tabVisibilityItemView.updateState();
            sortedLayout.removeItemView(tabModel);
            tabAddedOrRemoved = true;
            hasRemove = true;
            removeFromBufferPool(tabModel);
            if (spareTabCount == 1) {
                emptyView.setVisibility(View.VISIBLE);
            }
            String tabContent = HomeTabConstants.isBiTab(tabModel.getTabFunType()) ?
                    "tab_ai_" + tabModel.getTitle() : "tab_" + tabModel.getTitle();
            LogUtils.d(TAG, "#removeTab, pingback R = ", tabContent);
            PingBack.getInstance().postPingBackToLongYuan(new PingBackParams()
                    .add("t", "20")
                    .add("rt", "i")
                    .add("rpage", "desk_manage")
                    .add("block", "addremove")
                    .add("rseat", "remove")
                    .add("r", tabContent)
                    .add("e", HomePingbackSender.getInstance().getChannelName())
                    .add("s1", !StringUtils.isEmpty(pingbackFromPage) ? pingbackFromPage : "other")
                    .build());
        } else {
            LogUtils.w(TAG, "add tab failed, tab data:", tabModel);
        }
        return hasRemove;
    }

    private void addToBufferPool(TabModel tabModel) {
        // Matches by id, so a tab from the original list is never pooled, even after it was
        // removed and added again.
        for (TabModel tab : originalTabList) {
            if (tab.getId() == tabModel.getId()) {
                return;
            }
        }
        tabBufferPool.add(tabModel);
    }

    private void removeFromBufferPool(TabModel tabModel) {
        // Removes every pooled entry with a matching id. The copy-on-write iterator walks a
        // snapshot, so remove() inside the loop does not throw ConcurrentModificationException.
        for (TabModel tab : tabBufferPool) {
            if (tab.getId() == tabModel.getId()) {
                tabBufferPool.remove(tab);
            }
        }
    }

    /**
     * Show EmptyView
     *
     */
    public void showEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hide EmptyView
     *
     */
    public void hideEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    /* --------------------
    SpannableStringBuilder for Promotion Text
    -------------------- */

    private void setNonActivatedPromoteText(boolean isFocused) {
        if (promoteTextView != null) {
            if (isFocused) {
                SpannableStringBuilder ssb = new SpannableStringBuilder(
                        ResourceUtil.getStr(R.string.tab_manage_ok_and_adjust));
                ForegroundColorSpan foregroundColorSpan0 = new ForegroundColorSpan(
                        getResources().getColor(R.color.albumview_normal_color));
                ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(
                        getResources().getColor(R.color.yellow));
                ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(
                        getResources().getColor(R.color.yellow));
                ForegroundColorSpan foregroundColorSpan3 = new ForegroundColorSpan(
                        getResources().getColor(R.color.albumview_normal_color));
                ForegroundColorSpan foregroundColorSpan4 = new ForegroundColorSpan(
                        getResources().getColor(R.color.albumview_normal_color));
                // Offsets are character indexes into the string resource: index 0 is normal
                // colour, 1 to 5 yellow, 6 to the end normal. The string must have at least 6
                // characters, or setSpan throws IndexOutOfBoundsException.
                ssb.setSpan(foregroundColorSpan0, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.setSpan(foregroundColorSpan1, 1, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.setSpan(foregroundColorSpan3, 6, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                promoteTextView.setText(ssb);
            } else {
                // The unfocused state shows the plain default string with no colour spans.
                promoteTextView.setText(ResourceUtil.getStr(R.string.tab_manage_ok_and_adjust_default));
            }
        }
    }

    private void setActivatedPromoteText() {
        if (promoteTextView != null) {
            SpannableStringBuilder ssb = new SpannableStringBuilder(
                    ResourceUtil.getStr(R.string.tab_manage_move));
            ForegroundColorSpan foregroundColorSpan0 = new ForegroundColorSpan(
                    getResources().getColor(R.color.albumview_normal_color));
            ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(
                    getResources().getColor(R.color.albumview_normal_color));
            ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(
                    getResources().getColor(R.color.albumview_normal_color));
            ForegroundColorSpan foregroundColorSpan3 = new ForegroundColorSpan(
                    getResources().getColor(R.color.yellow));
            ForegroundColorSpan foregroundColorSpan4 = new ForegroundColorSpan(
                    getResources().getColor(R.color.yellow));
            // Colour runs are 0 normal, 1 to 5 yellow, 6 to 11 normal, 12 to 16 yellow, and 17
            // onward normal. The string must have at least 17 characters for these offsets.
            ssb.setSpan(foregroundColorSpan0, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(foregroundColorSpan3, 1, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(foregroundColorSpan1, 6, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(foregroundColorSpan4, 12, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(foregroundColorSpan2, 17, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            promoteTextView.setText(ssb);
        }
    }

    private void postActivePingback(TabSortedItemView view) {
        PingBack.getInstance().postPingBackToLongYuan(new PingBackParams()
                .add("t", "20")
                .add("rpage", "desk_manage")
                .add("block", "move")
                .add("rseat", "active")
                .add("r", "tab_" + view.getData().getTitle())
                .add("e", HomePingbackSender.getInstance().getChannelName())
                .add("s1", !StringUtils.isEmpty(pingbackFromPage) ? pingbackFromPage : "other")
                .add("rt", "i")
                .build());
    }

    public void setOnItemChangedListener(TabSortedLayout.OnItemChangedListener listener) {
        sortedLayout.setOnItemChangedListener(listener);
    }

    public void notifyItemRangeChanged() {
        sortedLayout.startUpdate();
    }

    public void setOnEmptyFocusTransferListener(OnEmptyFocusTransferListener listener) {
        emptyFocusListener = listener;
    }

    public void setPreLineFocus(View preLine) {
        sortedLayout.setPreLineFocus(preLine);
    }

    public void setNextLineFocus(View nextLine) {
        sortedLayout.setNextLineFocus(nextLine);
    }

    public void setVisibilitySubTitle(boolean isFocused) {
        if (visibilitySubTitleView != null) {
            if (isFocused) {
                SpannableStringBuilder ssb = new SpannableStringBuilder(
                        ResourceUtil.getStr(R.string.tab_manage_add_or_show));
                ForegroundColorSpan foregroundColorSpan0 = new ForegroundColorSpan(
                        getResources().getColor(R.color.albumview_normal_color));
                ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(
                        getResources().getColor(R.color.yellow));
                ForegroundColorSpan foregroundColorSpan3 = new ForegroundColorSpan(
                        getResources().getColor(R.color.albumview_normal_color));
                // Uses the same split as the non-activated promote text: index 0 normal, 1 to 5
                // yellow, the rest normal.
                ssb.setSpan(foregroundColorSpan0, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.setSpan(foregroundColorSpan1, 1, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.setSpan(foregroundColorSpan3, 6, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                visibilitySubTitleView.setText(ssb);
            } else {
                visibilitySubTitleView.setText(ResourceUtil.getStr(R.string.tab_manage_add_or_show_default));
            }
        }
    }

    /**
     * Reset the last focused view of the sorted layout
     */
    public void resetLastFocusView() {
        sortedLayout.resetLastFocusView();
    }

}
