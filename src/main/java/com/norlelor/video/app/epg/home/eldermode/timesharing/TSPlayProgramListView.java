package com.norlelor.video.app.epg.home.eldermode.timesharing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.norlelor.uikit.item.Item;
import com.norlelor.uikit.view.IViewLifecycle;
import com.norlelor.video.app.epg.home.eldermode.timesharing.model.TimeSharingPlayData;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.common.widget.CardFocusHelper;
import com.norlelor.video.lib.share.ifimpl.logrecord.utils.LogRecordUtils;
import com.norlelor.video.lib.share.uikit2.flag.ViewFlagHelper;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Time sharing program list view.
 */

public class TSPlayProgramListView extends LinearLayout implements IViewLifecycle<ProgramListContract.ProgramListView>, ProgramListContract.ProgramListListener {

    protected ProgramListContract.ProgramListView mPresenter;

    /**
     * Set in requestChildFocus and used by onRequestFocusInDescendants to return focus to the same
     * row.
     */
    private int lastFocusPosition = 0; //上次聚焦的position。
    /**
     * Child index of the playing row. It starts at 0, so row 0 counts as playing before any
     * update.
     */
    private int playingIndex = 0;  //当前正在播放的positon.

    private OnFocusChangeListener focusChangeListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            // Child index equals data index because rows are added in data order and never
            // reordered.
            int index = indexOfChild(view);
            LogUtils.d(logTag, "onFocusChange>index = ", index, ";hasFocus = ", hasFocus);
            if(view instanceof TSPlayProgramItemView){
                ((TSPlayProgramItemView)view).onFocusChange(hasFocus, index == playingIndex);
            }
            // Only focus gains are reported to the presenter.
            if(hasFocus){
                mPresenter.notifyItemChanged(index);
            }
        }
    };

    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            int index = indexOfChild(view);
            // Passes whether the clicked row is the one playing.
            mPresenter.updateItemStatus(index, index == playingIndex);
        }
    };

    private final String logTag = LogRecordUtils.buildLogTag(this, "Elder/TSPlayProgramListView");
    private final ViewFlagHelper itemStateTracker = new ViewFlagHelper();

    public TSPlayProgramListView(Context context) {
        this(context, null);
    }

    public TSPlayProgramListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TSPlayProgramListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    public void initView() {
        setOrientation(VERTICAL);
        setFocusable(true);
        setClipChildren(true);
        // The OR equals FOCUS_BLOCK_DESCENDANTS. Rows stay unfocusable until buildItemViews adds
        // them.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS | FOCUS_AFTER_DESCENDANTS);
    }


    @Override
    public void onBind(ProgramListContract.ProgramListView presenter) {
        LogUtils.d(logTag, "onBind");
        Item item = presenter == null ? null : presenter.getItem();
        // The tracker skips a repeated bind of the same item.
        if (itemStateTracker.checkSkipBind(item)) {
            return;
        }

        if (presenter != null) {
            mPresenter = presenter;
            mPresenter.setListener(this);
            LogUtils.d(logTag, "onBind");
        }

        setTag(CardFocusHelper.TAG_FOCUS_RES, CardFocusHelper.FOCUS_HOME_V2);
        setTag(CardFocusHelper.TAG_FOCUS_RES_ENDS_WITH, "");

        itemStateTracker.markBound(item);
    }

    @Override
    public void onUnbind(ProgramListContract.ProgramListView presenter) {
        LogUtils.d(logTag, "onUnbind");
        Item item = presenter == null ? null : presenter.getItem();
        if (itemStateTracker.checkSkipUnbind(item)) {
            return;
        }
        if (presenter != null) {
            presenter.setListener(null);
            LogUtils.d(logTag, "onUnBind");
        }
        // Cleared even when the presenter is null.
        mPresenter = null;

        itemStateTracker.resetFlags(item);
    }

    @Override
    public void onShow(ProgramListContract.ProgramListView presenter) {
        LogUtils.d(logTag, "onShow");
        Item item = presenter == null ? null : presenter.getItem();
        if (itemStateTracker.checkSkipShow(item)) {
            return;
        }
        if (presenter != null) {
            // Every show that is not skipped clears the presenter's items.
            presenter.clearItems();
        }


        itemStateTracker.updateShownState(item);
    }

    @Override
    public void onHide(ProgramListContract.ProgramListView presenter) {
        LogUtils.d(logTag, "onHide");
        Item item = presenter == null ? null : presenter.getItem();
        // The tracker's onHide runs only when resetItemState returns false.
        if (!itemStateTracker.resetItemState(item)) {
            itemStateTracker.onHide(item);
        }
    }


    @Override
    public void updatePlayingItemStatus(int newPlayingItemPosition) {
        LogUtils.i(logTag, "updatePlayingItemStatus newPlayingItemPosition= ", newPlayingItemPosition, " ;mPlayViewIndex = ", playingIndex);
        // Both positions must be existing children; getChildAt returns null otherwise. The old row
        // is repainted as not playing before the index moves.
        if (playingIndex != newPlayingItemPosition) {
            TSPlayProgramItemView playitemView = (TSPlayProgramItemView) getChildAt(playingIndex);
            LogUtils.i(logTag, "updatePlayingItemStatus>playitemView.hasFocus() ", playitemView.hasFocus());
            playitemView.updateItemUI(playitemView.hasFocus(), false, false);
            playingIndex = newPlayingItemPosition;
        }

        TSPlayProgramItemView newPlayingItemView = (TSPlayProgramItemView) getChildAt(newPlayingItemPosition);
        LogUtils.i(logTag, "updatePlayingItemStatus>newPlayingItemView.hasFocus() ", newPlayingItemView.hasFocus());
        // Runs even when the index is unchanged, so the playing row picks up its current focus
        // state.
        newPlayingItemView.updateItemUI(newPlayingItemView.hasFocus(), true, false);
    }

    @Override
    public void onStopPlay(int stopPlayIndex) {
        LogUtils.i(logTag, "onStopPlay: stopPlayIndex=", stopPlayIndex);
        // Out-of-range indices are ignored. The row keeps its playing colors but hides the icon.
        if (stopPlayIndex >= 0 && stopPlayIndex < getChildCount()) {
            ((TSPlayProgramItemView)getChildAt(stopPlayIndex)).updateItemUI(false, true, true);
        }
    }

    // Until the list has focus, only the list itself is offered as a focus target.
    @Override
    public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
        if (hasFocus()) {
            super.addFocusables(views, direction, focusableMode);
        } else if (views != null && isFocusable()) {
            views.add(this);
        }
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        // Remembers the row so focus re-entering the list returns to it.
        lastFocusPosition = indexOfChild(child);
        LogUtils.i(logTag, "requestChildFocus(), child=", child, ", focused=",
                focused, ", mLastFocusPosition=", lastFocusPosition);
    }

    @Override
    public boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        // hand focus straight back to the last focused child
        View view = getChildAt(lastFocusPosition);
        if (view != null) {
            view.requestFocus();
        }

        // Reports success even when no child exists at lastFocusPosition.
        return true;
    }

    @Override
    public void bringChildToFront(View child) {
        // Children are never reordered, so indexOfChild keeps matching data positions. Front
        // drawing is done by getChildDrawingOrder instead.
        invalidate();
    }

    /**
     * Convenience method to re-order the children. Override
     * {@link #getChildDrawingOrder(int, int)} to send the "focused" child to the front.
     */
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // Draws the focused child last. Example with 4 children and child 1 focused: i 0,1,2,3
        // maps to 0,2,3,1.
        if (hasFocus() && !isFocused()) {
            final int focusedIndex = indexOfChild(getFocusedChild());
            if (i == childCount - 1) {
                i = focusedIndex;
            } else if (i >= focusedIndex) {
                i++;
            }
        }
        return i;
    }

    @Override
    public void draw(Canvas canvas) {
        int clipToPaddingRestore = canvas.save();
        // Clips drawing to the list's bounds, so a zoomed row cannot paint outside it.
        canvas.clipRect(0, 0, getWidth(), getHeight());
        super.draw(canvas);
        canvas.restoreToCount(clipToPaddingRestore);
    }

    @Override
    public void buildItemViews(List<TimeSharingPlayData> dataList) {
        if (ListUtils.isEmpty(dataList)) {
            LogUtils.e(logTag, "buildItemViews dataList is empty");
            return;
        }
        // Rows are built once. Later lists only rebind existing rows; extra data is not added and
        // extra rows are not removed.
        if(getChildCount() == 0){
            for (int i = 0; i < dataList.size(); i++) {
                // The last row gets no bottom line.
                addItemView(i,i != dataList.size()-1, dataList.get(i));
            }
            if(getChildCount() > 0) {
                // Lifts the block from initView once rows exist.
                setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            }
        } else {
            refreshItemViews(dataList);
        }
    }

    private void addItemView(int index, boolean showLine, TimeSharingPlayData data){
        TSPlayProgramItemView playItemView = new TSPlayProgramItemView(getContext());
        LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ResourceUtil.getDimen(R.dimen.dimen_123dp));
        playItemView.setShowBottomLine(showLine);
        playItemView.setData(data);

        registerItemListeners(playItemView);
        addView(playItemView, index, params);
    }

    private void refreshItemViews(List<TimeSharingPlayData> dataList){
        LogUtils.i(logTag, "refreshViews： getChildCount=", getChildCount());
        if (ListUtils.isEmpty(dataList)) {
            LogUtils.e(logTag, "refreshViews dataList is empty");
            return;
        }
        if(getChildCount() > 0){
            // Bounded by both the child count and the list size.
            for(int i = 0;i < getChildCount() && i< dataList.size();i++){
                View childAt = getChildAt(i);
                if(childAt instanceof TSPlayProgramItemView && i < dataList.size()){
                    TimeSharingPlayData data = dataList.get(i);
                    ((TSPlayProgramItemView) childAt).setData(data);
                }
            }

        }
    }
    private void registerItemListeners(TSPlayProgramItemView view) {
        if (null == view) {
            LogUtils.w(logTag, "registerListenerForView： null == view.");
            return;
        }
        view.setOnFocusChangeListener(focusChangeListener);
        view.setOnClickListener(clickListener);
    }
}
