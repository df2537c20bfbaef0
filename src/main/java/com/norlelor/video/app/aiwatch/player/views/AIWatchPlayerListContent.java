package com.norlelor.video.app.aiwatch.player.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norlelor.video.albumlist4.widget.LayoutManager;
import com.norlelor.video.albumlist4.widget.ListView;
import com.norlelor.video.albumlist4.widget.RecyclerView;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.common.widget.ProgressBarGlobal;
import com.gitvfoxconn.video.R;

/**
 * Stacks the list, an empty-message text and a loading indicator. showMode2 makes only one
 * visible. initView must run first: setAdapter, the show methods, getFocusedChild and hasListFocus
 * use the children without null checks.
 */
public class AIWatchPlayerListContent extends FrameLayout implements RecyclerView.OnItemClickListener, RecyclerView.OnItemFocusChangedListener, RecyclerView.OnItemRecycledListener {
    private static String TAG = "AIWatchPlayerListContent";
    private Context mContext;
    private ListView mListView;
    private TextView mEmptyTextView;
    private ProgressBarGlobal mLoadingView;
    private int mNormalTxtColor;
    private int mNormalTxtTransparentColor;
    private int mHighLightTxtColor;
    private int mHighLightTxtTransparentColor;
    private int mSelectTxtColor;
    private int mSelectTxtTransparentColor;
    private String mLogTag = TAG + hashCode();
    private AIWatchItemListener mListener;
    private boolean mIsFullScreen = false;

    protected static enum ProgrammeViewMode {
        MODE_NONE, 
        MODE_PROGRAMME, 
        MODE_PROGRAMME_NODATA, 
        MODE_LOADING
    }
    
    public AIWatchPlayerListContent(Context context) {
        super(context);
        mContext = context;
    }
    
    public AIWatchPlayerListContent(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public AIWatchPlayerListContent(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }
    
    /**
     * Call once. Each call adds another set of children.
     */
    public void initView(boolean isFullScreen) {
        mIsFullScreen = isFullScreen;
        mListView = new ListView(mContext);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        addView(mListView, params);

        mListView.setVerticalScrollBarEnabled(false);
        
        mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        
        // Children start hidden and the container itself is set GONE below. Nothing shows until a
        // show method is called.
        mListView.setVisibility(View.GONE);
        
        mListView.setFocusPlace(LayoutManager.FocusPlace.FOCUS_CENTER);
        mListView.setFocusMode(1);
        mListView.setScrollRoteScale(1.7f, 1.5f, 1.8f);
        mListView.setFocusLeaveForbidden(163);
        mListView.setOnItemFocusChangedListener(this);
        mListView.setOnItemRecycledListener(this);
        mListView.setOnItemClickListener(this);
        int ExtraPadding = 0;
        mListView.setExtraPadding(ExtraPadding);
        mEmptyTextView = new TextView(mContext);
        FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        textParams.gravity = Gravity.CENTER;
        mEmptyTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                mContext.getResources().getDimensionPixelSize(R.dimen.dimen_27dp));
        mEmptyTextView.setTextColor(Color.parseColor("#FFFFB400"));
        mEmptyTextView.setVisibility(View.GONE);
        addView(mEmptyTextView, textParams);
        
        mLoadingView = new ProgressBarGlobal(mContext, 1);
        FrameLayout.LayoutParams loadingParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        loadingParams.gravity = Gravity.CENTER;
        addView(mLoadingView, loadingParams);
        setVisibility(View.GONE);
        mNormalTxtColor = mContext.getResources().getColor(R.color.a_aiwatch_color_station_name_normal);
        mNormalTxtTransparentColor = mContext.getResources().getColor(R.color.a_aiwatch_color_station_name_normal_transparent);
        mHighLightTxtColor = mContext.getResources().getColor(R.color.a_aiwatch_color_station_name_high);
        mHighLightTxtTransparentColor = mContext.getResources().getColor(R.color.a_aiwatch_color_station_name_high_transparent);
        mSelectTxtColor = mContext.getResources().getColor(R.color.local_common_select_text_color);
        mSelectTxtTransparentColor = mContext.getResources().getColor(R.color.a_aiwatch_color_station_name_select_transparent);
    }

    public void setListParams(int listWidth, int contentHeight, int listLeft, int listHeight) {
        if (mListView != null) {
            mListView.setContentHeight(contentHeight);
            mListView.setContentWidth(listWidth);
            // Reuses the LayoutParams from addView in initView. The layout width stays
            // WRAP_CONTENT, and listWidth only sets the content width.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mListView
                    .getLayoutParams();
            params.height = listHeight;
            params.gravity = Gravity.CENTER_VERTICAL;
            mListView.setLayoutParams(params);
        }
    }

    public void setListDivider(int color, int heigth) {
        if (mListView != null) {
            mListView.setDivider(color);
            mListView.setDividerHeight(heigth);
        }
    }

    /**
     * Notified immediately so the list binds with the new adapter. A null adapter throws here.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        mListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    public void showList(boolean deaufltSelected) {
        Log.e(mLogTag, "showList()");
        showMode2(ProgrammeViewMode.MODE_PROGRAMME, deaufltSelected);
    }
    
    public void showLoading() {
        showMode2(ProgrammeViewMode.MODE_LOADING, false);
    }
    
    /**
     * Without initView the message is dropped and the mode is not changed.
     */
    public void showError(String errorMessage) {
        if (mEmptyTextView != null) {
            mEmptyTextView.setText(errorMessage);
            showMode2(ProgrammeViewMode.MODE_PROGRAMME_NODATA, false);
        }
    }
    
    public int getFocusPosition() {
        if (mListView != null) {
            return mListView.getFocusPosition();
        }else {
            return -1;
        }
    }
    
    public void setFocusPosition(int position) {
        Log.e(mLogTag, "setFocusPosition() position=" + position);
        if (mListView != null) {
            mListView.setFocusPosition(position);
        }
    }
    
    /**
     * The container is made visible for every mode. MODE_NONE then leaves all children as they
     * were.
     */
    private void showMode2(ProgrammeViewMode mode, boolean showList) {
        Log.e(mLogTag, "showMode() mode=" + mode);
        this.setVisibility(View.VISIBLE);
        switch (mode) {
        case MODE_PROGRAMME_NODATA:
            mListView.setVisibility(View.GONE);
            mLoadingView.setVisibility(View.GONE);
            mEmptyTextView.setVisibility(View.VISIBLE);
            break;
        case MODE_PROGRAMME:
            mListView.setVisibility(View.VISIBLE);
            mEmptyTextView.setVisibility(View.GONE);
            mLoadingView.setVisibility(View.GONE);
            break;
        case MODE_LOADING:
            mListView.setVisibility(View.GONE);
            mEmptyTextView.setVisibility(View.GONE);
            mLoadingView.setVisibility(View.VISIBLE);
            break;
        default:
            break;
        }
    }
    
    public void setAIWatchListener(AIWatchItemListener listener) {
        mListener = listener;
    }
    
    /**
     * Focus changes are forwarded as onItemAction, and clicks as onItemBind, both with null and -1
     * for the extra arguments.
     */
    @Override
    public void onItemFocusChanged(ViewGroup parent, RecyclerView.ViewHolder holder,
            boolean hasFocus) {
        if (mListener != null) {
            mListener.onItemAction(holder, hasFocus, null, -1);
        }
    }
    
    @Override
    public void onItemRecycled(ViewGroup parent, RecyclerView.ViewHolder holder) {
        
    }

    @Override
    public void onItemClick(ViewGroup parent, RecyclerView.ViewHolder holder) {
        if (mListener != null) {
            mListener.onItemBind(holder, null, -1);
        }
    }
    
    /**
     * Only acts while this view is shown. The list's own visibility is left alone, so the next
     * show call sets it again.
     */
    public void hide() {
        LogUtils.d(mLogTag, "hide()");
        if(this.isShown()) {
            if (mListView != null) {
                this.setVisibility(View.GONE);
                mLoadingView.setVisibility(View.GONE);
                mEmptyTextView.setVisibility(View.GONE);
            }
        }
    }
    
    public boolean isListShow() {
        if (mListView != null)
            return mListView.isShown();
        else
            return false;
    }
    
    /**
     * Returns 0 without a list, which cannot be told apart from a real position 0.
     */
    public int getLastPosition() {
        if (mListView != null)
            return mListView.getLastAttachedPosition();
        else
            return 0;
    }
    
    public int getFirstPosition() {
        if (mListView != null)
            return mListView.getFirstAttachedPosition();
        else
            return 0;
    }
    
    public void setListViewNextFocusUpId(int id) {
        if (mListView != null) {
            mListView.setNextFocusUpId(id);
        }
    }
    
    @Override
    public View getFocusedChild() {
        return mListView.getFocusedChild();
    }
    

    public void setOnScrollListener(RecyclerView.OnScrollListener listener) {
        if (mListView != null) {
            mListView.setOnScrollListener(listener);
        }
    }
    
    public View getViewByPosition(int pos) {
        if (mListView != null) {
            return mListView.getViewByPosition(pos);
        }
        return null;
    }
    
    public boolean hasListFocus() {
        return mListView.hasFocus();
    }
    
    /**
     * Casts every attached row to AIWatchStationListViewItem, so other row types throw here. All
     * attached rows get the highlight color. Then the first row fades in when rows exist above it,
     * and the last fades out when rows follow. Example: 20 items attached 3..9: rows 3..9
     * highlighted, row 3 transparent to opaque, row 9 opaque to transparent.
     */
    public void setHighLightTxtColor() {
        if (mListView == null || mListView.getAdapter() == null) {
            return;
        }

        int firstVisiblePos = getFirstPosition();
        int lastVisiblePos = getLastPosition();
        LogUtils.d(mLogTag, "setHighLightTxtColor lastVisiblePos=", lastVisiblePos, "; ", mListView.getAdapter().getCount());
        // A 0 last position with a non-empty adapter is treated as a full first page: rows 0..6 in
        // full screen, 0..4 otherwise.
        if (lastVisiblePos == 0 && mListView.getAdapter().getCount() != 0) {
            lastVisiblePos  = mIsFullScreen ? 6 : 4;
        }
        int index=firstVisiblePos;

        while (index <= lastVisiblePos) {
            AIWatchStationListViewItem item = (AIWatchStationListViewItem) getViewByPosition(index);
            if (item != null) {
                item.setHighLightTxtColor();
            }
            index++;
        }
        
        if (firstVisiblePos != 0) {
            AIWatchStationListViewItem item = (AIWatchStationListViewItem) getViewByPosition(firstVisiblePos);
            if (item != null) {
                item.setTextViewGradient(mHighLightTxtTransparentColor, mHighLightTxtColor);
            }
        }

        if (lastVisiblePos != mListView.getAdapter().getCount() - 1) {
            AIWatchStationListViewItem item = (AIWatchStationListViewItem) getViewByPosition(lastVisiblePos);
            if (item != null) {
                item.setTextViewGradient(mHighLightTxtColor, mHighLightTxtTransparentColor);
            }
        }
    }
    
    /**
     * Same row walk and edge fades as setHighLightTxtColor, but with the normal colors. The row at
     * mSelectedPosition gets the selected background instead of the normal text color, so its text
     * color is left as it was.
     */
    public void setNormalTxtColor(int mSelectedPosition) {
        if (mListView == null || mListView.getAdapter() == null) {
            return;
        }

        int firstVisiblePos = getFirstPosition();
        int lastVisiblePos = getLastPosition();
        LogUtils.d(mLogTag, "setNormalTxtColor mSelectedPosition=", mSelectedPosition);
        LogUtils.d(mLogTag, "setNormalTxtColor firstVisiblePos=", firstVisiblePos, "; lastVisiblePos=",lastVisiblePos);
        if (lastVisiblePos == 0 && mListView.getAdapter().getCount() != 0) {
            lastVisiblePos  = mIsFullScreen ? 6 : 4;
        }
        int index=firstVisiblePos;
        
        // Same inclusive bound as the loop in setHighLightTxtColor.
        while (index < lastVisiblePos + 1) {
            AIWatchStationListViewItem item = (AIWatchStationListViewItem) getViewByPosition(index);
            if (item != null) {
                if(mSelectedPosition == index) {
                    item.setSelectedBgColor();
                }else {
                    item.setNormalTxtColor();
                }
            }
            index++;
        }
        
        if (firstVisiblePos != 0) {
            AIWatchStationListViewItem item = (AIWatchStationListViewItem) getViewByPosition(firstVisiblePos);
            if (item != null) {
                item.setTextViewGradient(mNormalTxtTransparentColor, mNormalTxtColor);
            }
        }

        if (lastVisiblePos != mListView.getAdapter().getCount() - 1) {
            AIWatchStationListViewItem item = (AIWatchStationListViewItem) getViewByPosition(lastVisiblePos);
            if (item != null) {
                item.setTextViewGradient(mNormalTxtColor, mNormalTxtTransparentColor);
            }
        }
    }
}
