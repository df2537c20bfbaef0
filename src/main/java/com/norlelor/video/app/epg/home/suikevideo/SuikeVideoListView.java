package com.norlelor.video.app.epg.home.suikevideo;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.norlelor.imageprovider.ImageProviderApi;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.uikit.view.IViewLifecycle;
import com.norlelor.video.albumlist.layout.ListLayout;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.albumlist.widget.LayoutManager;
import com.norlelor.video.albumlist.widget.ListView;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.common.widget.ProgressBarGlobal;
import com.norlelor.video.lib.share.ifimpl.logrecord.utils.LogRecordUtils;
import com.norlelor.video.lib.share.utils.AnimationUtil;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Hosts the suike short-video list. The presenter supplies albums, and this view tracks the
 * playing row and fades the partly visible edge rows.
 */
public class SuikeVideoListView extends FrameLayout implements SuikeVideoContract.SuikeListHost,
        IViewLifecycle<SuikeVideoContract.SuikeItemPresenter>, BlocksView.OnItemClickListener,
        BlocksView.OnItemFocusChangedListener, BlocksView.OnMoveToTheBorderListener {

    private ListView listView;
    private SuikeVideoAdapter adapter;
    private ProgressBarGlobal progressBar;
    private SuikeVideoContract.SuikeItemPresenter presenter;
    /**
     * Mirrors the adapter data. Layout positions index into it for clicks and covers.
     */
    private List<Album> albumList = new ArrayList<Album>();

    private final int selectShadeColor;
    private final int selectShadeTransparentColor;
    private final int normalShadeColor;
    private final int normalShadeTransparentColor;

    private final String logTag = LogRecordUtils.buildLogTag(this, "suike/listView");

    public SuikeVideoListView(Context context) {
        this(context, null);
    }

    public SuikeVideoListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuikeVideoListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);

        // Each shade has an opaque and a transparent variant, for normal and playing rows. The top
        // edge row fades transparent to opaque, the bottom edge row the reverse.
        Resources res = getContext().getResources();
        normalShadeColor = res.getColor(R.color.suike_list_shade_normal);
        normalShadeTransparentColor = res.getColor(R.color.suike_list_shade_normal_transparent);
        selectShadeColor = res.getColor(R.color.suike_list_shade_select);
        selectShadeTransparentColor = res.getColor(R.color.suike_list_shade_select_transparent);
    }

    private void initView(Context context) {
        LogUtils.i(logTag, "initView");

        inflate(context, R.layout.epg_suike_shortvideo_list, this);
        setBackgroundColor(Color.parseColor("#0DFFFFFF"));

        listView = (ListView) this.findViewById(R.id.listview);
        progressBar = (ProgressBarGlobal) findViewById(R.id.suike_progress);
        progressBar.init(1);

        ListLayout mlistLayout = new ListLayout();
        adapter = new SuikeVideoAdapter(context, mlistLayout);
        listView.getLayoutManager().setLayouts(Collections.singletonList(mlistLayout));

        listView.setContentHeight(ResourceUtil.getDimen(R.dimen.dimen_107dp));
        listView.setContentWidth(ResourceUtil.getDimen(R.dimen.dimen_384dp));
        listView.setVerticalScrollBarEnabled(false);
        listView.setOverScrollMode(BlocksView.OVER_SCROLL_NEVER);
        listView.setFocusPlace(LayoutManager.FocusPlace.FOCUS_CENTER);
        listView.setFocusMode(1);
        listView.setScrollRoteScale(1.7f, 1.5f, 1.8f);
        // The down key cannot move focus out of the list.
        listView.setFocusLeaveForbidden(View.FOCUS_DOWN);
        listView.setOnItemFocusChangedListener(this);
        listView.setOnMoveToTheBorderListener(this);
        listView.setOnItemClickListener(this);
        listView.setRecycleOffset(0);
        listView.setOnScrollListener(new BlocksView.OnScrollListener() {
            @Override
            public void onScrollStart(ViewGroup parent) {
                LogUtils.i(logTag, "onScrollStart");
                //清除渐变效果
                ImageProviderApi.getImageProvider().stopAllTasks();
                clearItemGradients();
            }

            @Override
            public void onScrollStop(ViewGroup parent) {
                LogUtils.i(logTag, "onScrollStop");
                //设置渐变效果
                updateItemGradients();
            }

            @Override
            public void onScroll(ViewGroup parent, int dx) {
                int curPosition = listView.getFocusPosition();
                // Fires when focus is within 10 rows of the end; with 30 items this is position 20
                // or later. It repeats on every scroll event in that range, so requestData must
                // tolerate duplicate calls.
                if (curPosition >= adapter.getCount() - LAST_NUMBER_TO_LOAD_DATA - LOADING_ITEM_NUM) {
                    LogUtils.i(logTag, "onScroll, position=", curPosition);
                    presenter.requestData();
                }
            }
        });

        listView.setAdapter(adapter);

        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        this.setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
    }

    @Override
    public void onBind(SuikeVideoContract.SuikeItemPresenter itemPresenter) {
        LogUtils.i(logTag, "onBind");

        // Focus returns to the first row on every bind, before the presenter syncs the list.
        listView.getLayoutManager().setFocusPosition(0);

        if (itemPresenter != null) {
            this.presenter = itemPresenter;
            // The host must be attached before syncVideoList, so the presenter can call
            // setVideoList back on this view.
            itemPresenter.attachHost(this.getContext(), this);
            itemPresenter.syncVideoList();
        }
    }

    @Override
    public void onShow(SuikeVideoContract.SuikeItemPresenter itemPresenter) {
        LogUtils.i(logTag, "onShow");
        if (itemPresenter != null) {
            itemPresenter.onShow();
        }
    }

    @Override
    public void onUnbind(SuikeVideoContract.SuikeItemPresenter itemPresenter) {
        LogUtils.i(logTag, "onUnbind");
        if (itemPresenter != null) {
            itemPresenter.onUnbind();
        }
    }

    @Override
    public void onHide(SuikeVideoContract.SuikeItemPresenter itemPresenter) {
        LogUtils.i(logTag, "onHide");
        if (itemPresenter != null) {
            itemPresenter.onHide();
        }
    }

    @Override
    public void onItemClick(ViewGroup parent, BlocksView.ViewHolder itemHolder) {
        LogUtils.i(logTag, "onItemClick");
        if (itemHolder != null) {
            int nPosition = itemHolder.getLayoutPosition();
            // Clicks outside albumList are ignored, for example while the list is empty.
            if (!ListUtils.isLegal(albumList, nPosition)) {
                LogUtils.i(logTag, "list or position is not legal");
            } else {
                boolean bPlaying = adapter.getPlayingIndex() == nPosition;
                presenter.onAlbumClick(albumList.get(nPosition), nPosition, bPlaying);
            }
        }
    }

    @Override
    public void onItemFocusChanged(ViewGroup parent, BlocksView.ViewHolder itemHolder, boolean hasFocus) {
        if (itemHolder != null) {
            SuikeVideoListOne view = (SuikeVideoListOne) itemHolder.itemView;
            if (view != null) {

                int itemPos = itemHolder.getLayoutPosition();
                if (hasFocus) {
                    view.setFocusStyle();
                } else {
                    // A row losing focus gets the playing highlight back if it is the playing row.
                    boolean bPlaying = adapter.getPlayingIndex() == itemPos;
                    view.setNormalStyle(bPlaying);
                }
            }
        }
    }

    @Override
    public void onMoveToTheBorder(ViewGroup parent, BlocksView.ViewHolder itemHolder, View focus, int direction) {
        LogUtils.i(logTag, "direction=", direction);
        // Shakes the focused row when it cannot move any further in that direction.
        AnimationUtil.shakeAnimation(parent.getContext(), focus, direction, 500, 3, 4);
    }

    @Override
    public void setVideoList(List<Album> list) {
        // A null or empty list clears the albums and shows the progress bar instead of the list.
        // The adapter is not updated in that case.
        albumList.clear();

        if (ListUtils.isEmpty(list)) {
            progressBar.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);

            albumList.addAll(list);
            adapter.setVideoList(albumList);
            // Posted so that gradients run after the new rows are laid out; the attached positions
            // are stale before that.
            listView.post(new Runnable() {
                @Override
                public void run() {
                    updateItemGradients();
                }
            });
        }

    }

    @Override
    public void setPlayingIndex(int index) {
        adapter.setPlayingIndex(index);
        // Focus moves to the playing row, and all rows are rebound so the old and new playing rows
        // restyle.
        listView.getLayoutManager().setFocusPosition(index);
        adapter.notifyDataSetChanged();
        listView.post(new Runnable() {
            @Override
            public void run() {
                updateItemGradients();
            }
        });
    }

    @Override
    public int getPlayingIndex() {
        return adapter.getPlayingIndex();
    }

    //设置当前可见条目的渐变效果并加载图片
    private void updateItemGradients() {
        // Only attached rows get gradients and covers. Rows attached later get them on the next
        // scroll stop.
        int firstItemPosition = listView.getFirstAttachedPosition();
        int lastItemPosition = listView.getLastAttachedPosition();
        int playingItemPosition = adapter.getPlayingIndex();

        LogUtils.i(logTag, "updateItemShadeAndImage, firstItemPosition=", firstItemPosition,
                ", lastItemPosition=", lastItemPosition);

        for (int position = firstItemPosition; position <= lastItemPosition; position++) {
            View view = listView.getViewByPosition(position);
            if (view instanceof SuikeVideoListOne) {
                SuikeVideoListOne itemView = (SuikeVideoListOne) view;

                //可见的第一条且不是列表首条时设置渐变
                if (position == firstItemPosition && position != 0) {
                    if (position == playingItemPosition) {
                        itemView.setTextViewGradient(selectShadeTransparentColor, selectShadeColor);
                    } else {
                        itemView.setTextViewGradient(normalShadeTransparentColor, normalShadeColor);
                    }
                }
                //可见的最后一条且不是列表末条时设置渐变
                else if (position == lastItemPosition && position < albumList.size() - 1) {
                    if (position == playingItemPosition) {
                        itemView.setTextViewGradient(selectShadeColor, selectShadeTransparentColor);
                    } else {
                        itemView.setTextViewGradient(normalShadeColor, normalShadeTransparentColor);
                    }
                }
                //中间元素清除渐变
                else {
                    itemView.clearTextViewGradient();
                }

                if (ListUtils.isLegal(albumList, position)) {
                    Album albumItem = albumList.get(position);
                    // A null album passes an empty URL to loadImage.
                    String pic = (albumItem == null) ? "" : albumItem.pic;
                    itemView.loadImage(pic);
                }
            }
        }
    }

    //清除渐变效果
    private void clearItemGradients() {
        LogUtils.i(logTag, "clearItemGradient");
        int firstItemPosition = listView.getFirstAttachedPosition();
        int lastItemPosition = listView.getLastAttachedPosition();
        for (int i = firstItemPosition; i <= lastItemPosition; i++) {
            View view = listView.getViewByPosition(i);
            if (view instanceof SuikeVideoListOne) {
                ((SuikeVideoListOne) view).clearTextViewGradient();
            }
        }
    }

    /**
     * Together with LAST_NUMBER_TO_LOAD_DATA, this sets the load-more threshold at 10 rows before
     * the adapter's end.
     */
    public static final int LOADING_ITEM_NUM = 2;
    public static final int LAST_NUMBER_TO_LOAD_DATA = 8;
}
