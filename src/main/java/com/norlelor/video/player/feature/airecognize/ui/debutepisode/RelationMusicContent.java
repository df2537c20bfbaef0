package com.norlelor.video.player.feature.airecognize.ui.debutepisode;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import com.norlelor.sdk.player.IMedia;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.albumlist4.widget.LayoutManager;
import com.norlelor.video.albumlist4.widget.RecyclerView;
import com.norlelor.video.lib.framework.core.utils.DisplayUtils;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.common.widget.ProgressBarGlobal;
import com.norlelor.video.lib.share.data.albumprovider.model.QLayoutKind;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.ui.TabContent;
import com.norlelor.video.lib.share.uikit2.globallayer.waveanim.WaveAnimHelper;
import com.norlelor.video.lib.share.utils.AnimationUtil;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.norlelor.video.player.feature.airecognize.bean.AIRecognizeAlbumInfo;
import com.norlelor.video.player.feature.airecognize.data.AIRecognizeResult;
import com.norlelor.video.player.feature.airecognize.data.ListResult;
import com.norlelor.video.player.feature.airecognize.ui.AIRecognizeVideoData;
import com.norlelor.video.player.feature.airecognize.ui.AlbumConverter;
import com.norlelor.video.player.feature.airecognize.ui.RecognizeRelationScrollAdapter2;
import com.norlelor.video.player.feature.airecognize.ui.views.AIRecognizeAlbumView;
import com.norlelor.video.player.feature.airecognize.ui.views.HorizontalGridViewWrap;
import com.gitvfoxconn.video.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Music tab content showing related items in a one-row horizontal grid. The list is reloaded from
 * scratch on every show() and is cleared on hide().
 */
public class RelationMusicContent extends RelationMusicBase implements TabContent<List<AIRecognizeVideoData>, AIRecognizeVideoData> {
    private Context context;
    private ContentListener<AIRecognizeVideoData> itemListener;
    private List<AIRecognizeVideoData> dataList = new ArrayList<AIRecognizeVideoData>();
    private List<View> visibleViews = new ArrayList<View>();
    private View rootView;
    private ImageView scrollLeftBg;
    private HorizontalGridViewWrap gridView;
    private ProgressBarGlobal loadingView;
    private RecognizeRelationScrollAdapter2 adapter;
    public final String logTag;
    private String tag;
    private int itemCount;
    /**
     * Read once when the class loads and shared by all instances. Used for item gaps, the left
     * padding, and in the focus-place and right-padding sums.
     */
    private static final int spacing;
    private View focusedView;
    private boolean firstSetData = false;

    static {
        spacing = ResourceUtil.getDimen(R.dimen.dimen_16dp);
    }

    public RelationMusicContent(Context context, String tag) {
        this.context = context;
        // A null tag becomes empty, so getTitle() never returns null.
        this.tag = tag == null ? "" : tag;
        // The hash code keeps log lines from several instances with the same tag apart.
        this.logTag = "Player/ui/layout/AIRecognizeRelationMusicContent[" + this.tag + "][@" + this.hashCode() + "]";
    }


    /**
     * Copies the new items into the owned list, replacing what was there. An empty list leaves the
     * grid's focus and selection as they were.
     */
    private void handleDataRefreshed(List<AIRecognizeVideoData> videoList) {
        LogUtils.d(this.logTag, new Object[]{">> handleDataRefreshed, list size = ", Integer.valueOf(videoList.size())});
        this.dataList.clear();
        this.dataList.addAll(videoList);

        if (!ListUtils.isEmpty(this.dataList)) {
            // Focuses the item matching the playing media, or the first item when none matches.
            int sIndex = this.updatePlayingSelection(this.playingMedia);
            this.updateSelection(sIndex);
        }
        
        // Resets to the look onScrollStop gives when nothing is scrolled off the left: no left
        // shade and no left padding clipping.
        if (this.scrollLeftBg != null) {
            this.scrollLeftBg.setVisibility(View.INVISIBLE);
        }
        if (this.gridView != null) {
            this.gridView.clipPaddingLeft(false);
        }
    }

    private void initViews() {
        LogUtils.d(this.logTag, ">> initViews");
        this.initGalleryPager();
        if (this.rootView.getVisibility() != View.VISIBLE) {
            this.rootView.setVisibility(View.VISIBLE);
        }
    }

    private void initGalleryPager() {
        // Inflated with no parent; the caller attaches the view returned by getContentView().
        this.rootView = LayoutInflater.from(this.context).inflate(R.layout.player_airecognize_relation_music, null);
        LogUtils.d(this.logTag, ">> initGalleryPager ");
        this.gridView = this.rootView.findViewById(R.id.ai_recognize_horizontalgirdview);
        this.loadingView = this.rootView.findViewById(R.id.ai_recognize_txt_loading);
        this.loadingView.init(1);
        this.scrollLeftBg = this.rootView.findViewById(R.id.scroll_left_bg);
        this.setupHorizontalGridView();
        if (this.adapter == null) {
            this.initAdapter();
            this.gridView.setAdapter(this.adapter);
            // Focus place is one and a half items plus two gaps, the same value on both sides.
            // With item width 230 and spacing 16 that is 345 + 32 = 377 px. Only set when this
            // method creates the adapter.
            this.gridView.setFocusPlace((int) (this.adapter.getItemWidth() * 1.5F) + RelationMusicContent.spacing * 2,
                    (int) (this.adapter.getItemWidth() * 1.5F) + RelationMusicContent.spacing * 2);
        }
    }

    /**
     * 构建GridView
     */
    private void setupHorizontalGridView() {
        LogUtils.d(this.logTag, ">> setupHorizontalGridView");
        this.setLayoutProperties();  /** 设置布局相关的属性.*/
        this.setFocusLeaveForbidden(); /**  设置控件内焦点禁止离开功能.*/
        this.setupPlaceholder();
        this.setupListeners();  /** 设置各种listener.*/
    }

    private void setLayoutProperties() {
        LogUtils.d(this.logTag, ">> setLayoutProperties");
        this.gridView.setOrientation(LayoutManager.Orientation.HORIZONTAL);
        this.gridView.setNumRows(1);
        this.gridView.setFocusMode(1);

        this.gridView.setScrollRoteScale(1.7F, 1.5F, 2.8F);
        this.gridView.setHorizontalMargin(RelationMusicContent.spacing);
        // With no data yet the grid cannot take focus; updateSelection makes it focusable once
        // items arrive.
        if (ListUtils.isEmpty(this.dataList)) {
            this.gridView.setFocusable(false);
        }

        this.gridView.setQuickFocusLeaveForbidden(false);
        // Right padding is one gap plus the width left over after fitting whole slots of 230dp
        // plus a gap into the screen minus 480dp. With 1920, 480, 230 and 16 px: (1440 % 246) =
        // 210, so the padding is 226.
        int rightPadding = RelationMusicContent.spacing + (DisplayUtils.getScreenWidth() - ResourceUtil.getDimen(R.dimen.dimen_480dp))%(ResourceUtil.getDimen(R.dimen.dimen_230dp) + RelationMusicContent.spacing);
        this.gridView.setPadding(RelationMusicContent.spacing, 0, rightPadding, 0);
    }

    private void setFocusLeaveForbidden() {
        this.gridView.setFocusLeaveForbidden(83);
    }

    /** 不设置占位提示.*/
    private void setupPlaceholder() {

    }

    private void setupListeners() {
        LogUtils.d(this.logTag, ">> setupListeners");
        this.gridView.setOnItemClickListener(this.onItemClickListener);
        this.gridView.setOnItemFocusChangedListener(this.onItemFocusChangedListener);
        this.gridView.setOnScrollListener(this.onScrollListener);
        this.gridView.setOnItemRecycledListener(this.onItemRecycledListener);
    }

    private RecyclerView.OnItemClickListener onItemClickListener = new RecyclerView.OnItemClickListener() {
        
        @Override
        public void onItemClick(ViewGroup parent, RecyclerView.ViewHolder viewHolder) {
            int position = viewHolder.getLayoutPosition();
            LogUtils.d(RelationMusicContent.this.logTag, "onItemClick, clicked position = " + position);
            AIRecognizeVideoData clickVideo = null;
            // A click on an empty list reports nothing to the listener.
            if (RelationMusicContent.this.dataList != null && !ListUtils.isEmpty(RelationMusicContent.this.dataList)) {
                clickVideo = RelationMusicContent.this.dataList.get(position);
            }

            LogUtils.d(RelationMusicContent.this.logTag, "onItemClick clickVideo = " + clickVideo);
            if (clickVideo != null && RelationMusicContent.this.itemListener != null) {
                RelationMusicContent.this.itemListener.onContentSelected(clickVideo, position);
            }
        }
    };

    private RecyclerView.OnItemFocusChangedListener onItemFocusChangedListener = new RecyclerView.OnItemFocusChangedListener() {

        @Override
        public void onItemFocusChanged(ViewGroup parent,
                                       RecyclerView.ViewHolder viewHolder, boolean hasFocus) {
            AIRecognizeAlbumView view = (AIRecognizeAlbumView) viewHolder.itemView;
            LogUtils.d(RelationMusicContent.this.logTag, new Object[]{"onItemFocusChanged, hasFocus=", Boolean.valueOf(hasFocus)});
            // With no data the item still zooms, and the listener is told there is no content
            // (null, -1).
            if (ListUtils.isEmpty(RelationMusicContent.this.dataList)) {
                LogUtils.d(RelationMusicContent.this.logTag, "onItemFocusChanged, mDataList is empty.");
                AnimationUtil.zoomAnimation(viewHolder.itemView, hasFocus, 1.1F, 300, false);
                if (RelationMusicContent.this.itemListener != null) {
                    RelationMusicContent.this.itemListener.onContentChanged(null, -1, false);
                }
            } else {
                view.setSelectedWithNoFocus(hasFocus);
                if (hasFocus) {
                    int index = ((RecyclerView) parent).getFocusPosition();
                    // An out-of-range focus position returns early, so no zoom, wave or listener
                    // call happens for it.
                    if (index < 0 || index > RelationMusicContent.this.dataList.size() - 1) {
                        LogUtils.e(RelationMusicContent.this.logTag, new Object[]{"onItemFocusChanged, invalid index, index=", Integer.valueOf(index), ", mDataList.size()=", Integer.valueOf(RelationMusicContent.this.dataList.size())});
                        return;
                    }

                    AIRecognizeVideoData focusedVideo = RelationMusicContent.this.dataList.get(index);
                    // Raises the focused item in drawing order so its 1.1x zoom draws over its
                    // neighbours. The parent relayout applies the new order.
                    viewHolder.itemView.bringToFront();
                    viewHolder.itemView.getParent().requestLayout();
                    if (RelationMusicContent.this.itemListener != null) {
                        RelationMusicContent.this.itemListener.onContentChanged(focusedVideo, index, false);
                    }

                    LogUtils.d(RelationMusicContent.this.logTag, new Object[]{"onItemFocusChanged, index=", Integer.valueOf(index), ", focusedVideo=", focusedVideo});
                }

                AnimationUtil.zoomAnimation(viewHolder.itemView, hasFocus, 1.1F, 300, false);
                // Kept only on focus gain, so it still points at the last focused item after focus
                // leaves. stopFocusWave relies on this.
                if (hasFocus) {
                    RelationMusicContent.this.focusedView = viewHolder.itemView;
                }

                view.setItemScale(1.1F);
                WaveAnimHelper.getInstance().onContextFocusChanged(parent.getContext(), view, hasFocus);
            }
        }
    };

    private RecyclerView.OnItemRecycledListener onItemRecycledListener = new RecyclerView.OnItemRecycledListener() {

        @Override
        public void onItemRecycled(ViewGroup parent, RecyclerView.ViewHolder viewHolder) {
            LogUtils.d(RelationMusicContent.this.logTag, ">> onItemRecycled");
            View v = viewHolder.itemView;
            int index = viewHolder.getLayoutPosition();
            LogUtils.d(RelationMusicContent.this.logTag, "onItemRecycled, index="
                    + index + ", v=" + v);
            // Puts back the default picture and clears the view tags, so a reused view does not
            // show the previous item's image.
            if (v instanceof AIRecognizeAlbumView && RelationMusicContent.this.adapter != null) {
                RelationMusicContent.this.adapter.showDefaultBitmap(v);
                RelationMusicContent.this.adapter.clearViewTags((AIRecognizeAlbumView) v);
            }
        }
    };

    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollBefore(int state) {
            
        }

        @Override
        public void onScroll(ViewParent parent, int distance1, int distance2, int state) {

        }

        @Override
        public void onScrollStart() {
            LogUtils.d(RelationMusicContent.this.logTag, ">> onScrollStart");
            // Pending image loads are dropped while scrolling. onScrollStop reloads them for the
            // items then attached.
            if (RelationMusicContent.this.adapter != null) {
                RelationMusicContent.this.adapter.cancelAllTasks();
            }

            // Left padding is clipped during scrolling so items sliding past the left edge are cut
            // there.
            RelationMusicContent.this.gridView.clipPaddingLeft(true);
            if (RelationMusicContent.this.scrollLeftBg != null) {
                AnimationUtil.alphaAnimation(RelationMusicContent.this.scrollLeftBg, RelationMusicContent.this.scrollLeftBg.getAlpha(), 0.0F, 200L);
            }
        }

        @Override
        public void onScrollStop() {
            LogUtils.d(RelationMusicContent.this.logTag, ">> onScrollStop");
            int curFirst = RelationMusicContent.this.gridView.getFirstAttachedPosition();
            int curLast = RelationMusicContent.this.gridView.getLastAttachedPosition();
            // Must run before reloadTasks, which reads the visibleViews list this rebuilds.
            RelationMusicContent.this.resetVisibleViewWithCache(curFirst, curLast);
            if (RelationMusicContent.this.adapter != null) {
                RelationMusicContent.this.adapter.reloadTasks(RelationMusicContent.this.visibleViews);
            }
            List<Integer> mCurShownItems = RelationMusicContent.this.checkVisibleItems(curFirst, curLast);
            if (RelationMusicContent.this.scrollLeftBg != null) {
                // The left shade appears only when the first on-screen item is not item 0, that
                // is, when something is scrolled off to the left.
                if (!ListUtils.isEmpty(mCurShownItems) && mCurShownItems.get(0) > 0) {
                    RelationMusicContent.this.scrollLeftBg.setVisibility(View.VISIBLE);
                    AnimationUtil.alphaAnimation(RelationMusicContent.this.scrollLeftBg, RelationMusicContent.this.scrollLeftBg.getAlpha(), 1.0F, 200L);
                } else {
                    AnimationUtil.alphaAnimation(RelationMusicContent.this.scrollLeftBg, RelationMusicContent.this.scrollLeftBg.getAlpha(), 0.0F, 200L);
                }
            }

            // When the layout manager reports it cannot scroll, the left padding is unclipped
            // again.
            if (!RelationMusicContent.this.gridView.getLayoutManager().isCanScroll(false)) {
                RelationMusicContent.this.gridView.clipPaddingLeft(false);
            }

            LogUtils.d(RelationMusicContent.this.logTag, " onScrollStop current" + curFirst + "|" + curLast);
        }
    };

    /**
     * Returns attached positions whose views are at least partly between the grid's left edge and
     * the screen width. A negative first or last gives an empty list.
     */
    private List<Integer> checkVisibleItems(int first, int last) {
        List<Integer> mCurShownItems = new ArrayList<Integer>();
        LogUtils.d(this.logTag, new Object[]{">> checkVisibleItems, first=", Integer.valueOf(first), ", last=", Integer.valueOf(last)});
        if (first >= 0 && last >= 0) {
            int screenWidth = DisplayUtils.getScreenWidth();
            List<Integer> list = new ArrayList<Integer>();

            for (int i = first; i <= last; ++i) {
                list.add(i);
            }

            int[] rvLoc = new int[2];
            this.gridView.getLocationOnScreen(rvLoc);
            LogUtils.d(this.logTag, new Object[]{"checkVisibleItems,  x1=", Integer.valueOf(rvLoc[0]), ", y1=", Integer.valueOf(rvLoc[1])});
            int[] itemLoc = new int[2];
            int ix = 0;

            for (int size = list.size(); ix < size; ++ix) {
                int index = list.get(ix).intValue();
                View v = this.gridView.getViewByPosition(index);
                v.getLocationOnScreen(itemLoc);
                LogUtils.d(this.logTag, new Object[]{"checkVisibleItems, index=", Integer.valueOf(index), ", x=", Integer.valueOf(itemLoc[0]), ", y=", Integer.valueOf(itemLoc[1]), ", view.measuredWidth=", Integer.valueOf(v.getMeasuredWidth())});
                // An item whose right edge is at or left of the grid's left edge is hidden. For
                // example, x = -230 with width 230 ends at 0, which is <= a grid at x = 16.
                if (itemLoc[0] + v.getMeasuredWidth() <= rvLoc[0]) {
                    list.set(ix, -1);
                }

                if (itemLoc[0] > screenWidth) {
                    list.set(ix, -1);
                }
            }

            LogUtils.d(this.logTag, "checkVisibleItems, list=" + list);

            // Removes from the end so earlier indices stay valid while removing.
            for (int i = list.size() - 1; i >= 0; --i) {
                if (list.get(i).intValue() == -1) {
                    list.remove(i);
                }
            }

            if (!ListUtils.isEmpty(mCurShownItems)) {
                mCurShownItems.clear();
            }

            mCurShownItems.addAll(list);
            LogUtils.d(this.logTag, new Object[]{"checkVisibleItems, mCurShownItems=", mCurShownItems});
        } else {
            LogUtils.d(this.logTag, new Object[]{"checkVisibleItems, invalid index, return default list, mCurShownItems=", mCurShownItems});
        }

        return mCurShownItems;
    }

    /**
     * Always returns the visibleViews field itself, cleared first. A negative range leaves it
     * empty.
     */
    private List<View> resetVisibleViewWithCache(int first, int last) {
        List<View> result = null;
        LogUtils.d(this.logTag, new Object[]{">> resetVisibleViewWithCache, first=", Integer.valueOf(first), ", last=", Integer.valueOf(last)});
        this.visibleViews.clear();
        if (first >= 0 && last >= 0) {
            for (int i = first; i <= last; ++i) {
                View v = this.gridView.getViewByPosition(i);
                this.visibleViews.add(v);
            }

            result = this.visibleViews;
        } else {
            LogUtils.d(this.logTag, new Object[]{"resetVisibleViewWithCache, invalid index, first=", Integer.valueOf(first), ", last=", Integer.valueOf(last)});
            result = this.visibleViews;
        }

        return result;
    }

    public void setItemListener(ContentListener<AIRecognizeVideoData> listener) {
        LogUtils.d(this.logTag, ">> setItemListener[@" + listener + "]");
        this.itemListener = listener;
    }

    public void show() {
        LogUtils.i(this.logTag, ">> show()");
        if (this.rootView == null) {
            this.initViews();
        }

        // Each show starts with an empty list and a new adapter, then requests data again.
        this.dataList.clear();
        this.scrollLeftBg.setVisibility(View.GONE);
        this.rootView.setVisibility(View.VISIBLE);
        this.initAdapter();
        this.gridView.setAdapter(this.adapter);
        // Any earlier fetch is cancelled before the new one is sent, so results of an older
        // request are not expected.
        this.cancelFetchRelationMusic();
        this.fetchRelationMusic(this.relationData);
    }

    private void initAdapter() {
        LogUtils.d(this.logTag, "initAdapter");
        this.adapter = new RecognizeRelationScrollAdapter2(this.context);
    }

    private void cancelFetchRelationMusic() {
        LogUtils.d(this.logTag, "cancelFetchRelationMusic");
        if (this.fetcher != null) {
            this.fetcher.check(4112, 0, null);
        }
    }

    public void hide(boolean animate) {
        LogUtils.d(this.logTag, ">> hide() ");
        if (this.rootView != null) {
            // Data is dropped too, so the next show() begins empty.
            this.rootView.setVisibility(View.GONE);
        }

        this.dataList.clear();
    }

    public void stopFocusWave() {
        if (this.focusedView != null) {
            WaveAnimHelper.getInstance().onContextFocusChanged(this.getContentView().getContext(), this.focusedView, false);
        }
    }

    @Override
    public View getContentView() {
        LogUtils.d(this.logTag, ">> getView");
        if (this.rootView == null) {
            this.initViews();
        }

        return this.rootView;
    }

    @Override
    public View getTabView() {
        return this.gridView;
    }

    public List<AIRecognizeVideoData> getDataList() {
        return this.dataList;
    }

    @Override
    public int getContentType() {
        // The adapter value is read lazily and kept once nonzero. A value of zero is asked for
        // again on the next call.
        if (this.itemCount == 0 && this.adapter != null) {
            this.itemCount = this.adapter.getConsultHeight();
        }

        return this.itemCount;
    }

    public void setData(ListResult data) {
        // Null data is ignored and the current list stays.
        if (data != null) {
            List<AIRecognizeVideoData> resultList = this.convertToItems(data.getItems());
            LogUtils.d(this.logTag, ">> setData, list.size=" + resultList.size());
            this.handleDataRefreshed(resultList);
        }
    }

    public int updatePlayingSelection(IMedia media) {
        LogUtils.d(this.logTag, ">> updatePlayingSelection, media=" + media);
        int index = this.findPosition(this.dataList, media);
        LogUtils.d(this.logTag, new Object[]{"updatePlayingSelection, position=", Integer.valueOf(index)});
        int i = 0;

        for (int size = this.dataList.size(); i < size; ++i) {
            this.dataList.get(i).setCornerVisible(true);
        }

        // No match, including a null media, selects position 0.
        return index < 0 ? 0 : index;
    }

    private void updateSelection(int position) {
        LogUtils.d(this.logTag, ">> updateSelection, position=" + position);
        if (this.gridView != null) {
            LogUtils.d(this.logTag, new Object[]{"updateSelection, mHorizontalGridView.hasFocus()=", this.gridView.hasFocus()});
            if (ListUtils.isEmpty(this.dataList)) {
                this.gridView.setFocusable(false);
            } else {
                if (this.gridView.getVisibility() != View.VISIBLE) {
                    this.gridView.setVisibility(View.VISIBLE);
                }

                this.loadingView.setVisibility(View.GONE);
                this.loadingView.stop();
                this.gridView.setFocusable(true);
                // Focus is requested only when the grid already holds it, so a data refresh never
                // pulls focus in from elsewhere.
                if (this.gridView.hasFocus()) {
                    this.gridView.requestFocus();
                }

                this.gridView.setFocusPosition(position, true);
                if (this.adapter != null) {
                    this.adapter.replaceData(this.dataList);
                    LogUtils.d(this.logTag, new Object[]{"updateSelection, mFirstSetData=", this.firstSetData});
                    // onContentClear fires only on the first non-empty data set, and only when an
                    // adapter exists. Nothing shown resets the flag.
                    if (!this.firstSetData) {
                        this.firstSetData = true;
                        if (this.itemListener != null) {
                            this.itemListener.onContentClear();
                        }
                    }
                }

            }
        }
    }

    /**
     * Matches on the album record's tvQid equal to the media's tvId. The first match wins; -1 when
     * the media is null or the list is empty.
     */
    private int findPosition(List<AIRecognizeVideoData> targetList, IMedia mediaToMatch) {
        int find = -1;
        if (mediaToMatch != null && !ListUtils.isEmpty(targetList)) {
            int i = 0;

            for (int size = targetList.size(); i < size; ++i) {
                if (targetList.get(i).getAlbumRecord().tvQid.equals(mediaToMatch.getTvId())) {
                    find = i;
                    break;
                }
            }
        }

        LogUtils.d(this.logTag, "findPosition() find=" + find);
        return find;
    }

    @Override
    public String getTitle() {
        return this.tag;
    }

    /**
     * Keeps input order. Every entry becomes a VOD item with landscape layout.
     */
    private List<AIRecognizeVideoData> convertToItems(List<AIRecognizeAlbumInfo> infoList) {
        List<AIRecognizeVideoData> itemList = new ArrayList<AIRecognizeVideoData>();
        Iterator<AIRecognizeAlbumInfo> data = infoList.iterator();

        while (data.hasNext()) {
            AIRecognizeAlbumInfo info = data.next();
            Album album = AlbumConverter.toAlbum(info);
            AIRecognizeVideoData item = new AIRecognizeVideoData(album, SourceType.VOD, QLayoutKind.LANDSCAPE);
            itemList.add(item);
        }

        return itemList;
    }

    private void fetchRelationMusic(AIRecognizeResult data) {
        LogUtils.d(this.logTag, new Object[]{"fetchRelationMusic ", " data=", data});
        // No request is sent unless a fetcher, a recognition result and a playing media are all
        // set. The result itself is not passed on; only the log tag is sent under "key_tag".
        if (this.fetcher != null && data != null && this.playingMedia != null) {
            Map<String, Object> attachInfo = new HashMap<String, Object>();
            attachInfo.put("key_tag", this.logTag);
            this.fetcher.check(4111, 0, attachInfo);
        }
    }
}
