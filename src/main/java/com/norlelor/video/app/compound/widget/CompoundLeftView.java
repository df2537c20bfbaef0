package com.norlelor.video.app.compound.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.albumlist.layout.ListLayout;
import com.norlelor.video.albumlist.widget.LayoutManager;
import com.norlelor.video.app.compound.f.DualActionCallback;
import com.norlelor.video.app.compound.f.PositionCallback;
import com.norlelor.video.app.compound.f.RefreshCallback;
import com.norlelor.video.app.compound.f.Trigger;
import com.norlelor.video.app.compound.model.Category;
import com.norlelor.video.app.compound.model.Subject;
import com.norlelor.video.app.compound.listener.CategoryListener;
import com.norlelor.video.app.compound.listener.CompoundPolicy;
import com.norlelor.video.app.compound.listener.SubjectListener;
import com.norlelor.video.app.compound.secondlist.CategoryAdapter;
import com.norlelor.video.app.compound.secondlist.SecondAdapter;
import com.norlelor.video.app.compound.utils.PingBackUtils2;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.common.widget.ProgressBarGlobal;
import com.norlelor.video.lib.share.common.widget.QToast;
import com.norlelor.video.lib.share.utils.FontManager;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

import java.util.ArrayList;
import java.util.List;

public class CompoundLeftView extends FrameLayout
{
    private CategoryAdapter labelFirstAdapter;
    private SecondAdapter labelSecondAdapter;
    private com.norlelor.video.app.compound.secondlist.AlbumAdapter albumAdapter;
    private CompoundBlocksView labelFirstListView;
    private CompoundBlocksView labelSecondListView;// 分组
    private CompoundBlocksView labelContentListView;// 视频

    private CompoundDataSource playingTracker;
    private Context context;

    private LinearLayout secondErrorView;
    private LinearLayout thirdErrorView;
    private LinearLayout secondLoadingView;
    private ProgressBarGlobal secondProgress;
    private LinearLayout thirdLoadingView;
    private ProgressBarGlobal thirdProgress;
    protected CategoryListener mFirstPolicy;
    protected SubjectListener mSecondPolicy;
    protected CompoundPolicy mThirdPolicy;
    private String topicName;
    private ImageView arrowView;
    private TextView titleFirst;
    private TextView titleSecond;
    private ImageView titleDivider;
    /**
     * Cleared after the first playing item; see setPlayingItem.
     */
    private boolean autoRefresh = true;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The second-level list has shown data or an error.
     */
    private boolean secondListShown = false; // 记录当前分组列表是否显示过数据
    private boolean thirdListShown = false; // 记录当前视频列表是否显示过数据
    private boolean hasThreeLevels; // 标志是否有三级结构data

    /**
     * Every constructor runs the same sequence. The views must be inflated before adapters are
     * attached to them, and configureLists needs the policies created in initAdapters.
     */
    public CompoundLeftView(Context context)
    {
        super(context);
        this.context = context;
        initView(context);
        initAdapters(context);
        configureLists();
    }

    public CompoundLeftView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        initView(context);
        initAdapters(context);
        configureLists();
    }

    public CompoundLeftView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
        initAdapters(context);
        configureLists();
    }

    private void initView(Context context)
    {
        View rootView = LayoutInflater.from(context).inflate(R.layout.a_compound_left_main, this);
        labelFirstListView = (CompoundBlocksView)rootView.findViewById(R.id.a_compound_left_label_first);
        labelSecondListView = (CompoundBlocksView)rootView.findViewById(R.id.a_compound_left_label_second);
        labelContentListView = (CompoundBlocksView)rootView.findViewById(R.id.a_compound_left_label_content);

        secondErrorView = (LinearLayout)rootView.findViewById(R.id.a_compound_left_second_error);
        thirdErrorView = (LinearLayout)rootView.findViewById(R.id.a_compound_left_third_error);
        secondLoadingView = (LinearLayout)rootView.findViewById(R.id.a_compound_left_second_loading);
        secondProgress = (ProgressBarGlobal)rootView.findViewById(R.id.a_compound_left_second_progress);
        secondProgress.init(0);
        thirdLoadingView = (LinearLayout)rootView.findViewById(R.id.a_compound_left_third_loading);
        thirdProgress = (ProgressBarGlobal)rootView.findViewById(R.id.a_compound_left_third_progress);
        thirdProgress.init(1);
        arrowView = (ImageView)rootView.findViewById(R.id.a_compound_left_arrow);
        titleFirst = (TextView)rootView.findViewById(R.id.a_compound_left_title_first);
        titleFirst.setTypeface(FontManager.getInstance().getSerifTypeface());
        titleSecond = (TextView)rootView.findViewById(R.id.a_compound_left_title_second);
        titleSecond.setTypeface(FontManager.getInstance().getSerifTypeface());
        titleDivider = (ImageView)rootView.findViewById(R.id.a_compound_left_title_divider);
        // The frame takes focus only when no child wants it.
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
    }

    private void initAdapters(Context cxt)
    {
        // All three adapters are registered with the tracker, in level order.
        playingTracker = new CompoundDataSource();
        labelFirstAdapter = new CategoryAdapter(cxt);
        labelSecondAdapter = new SecondAdapter(cxt);
        albumAdapter = new com.norlelor.video.app.compound.secondlist.AlbumAdapter(cxt);
        labelFirstListView.setAdapter(labelFirstAdapter);
        labelSecondListView.setAdapter(labelSecondAdapter);
        labelContentListView.setAdapter(albumAdapter);
        playingTracker.addAdapter(labelFirstAdapter);
        playingTracker.addAdapter(labelSecondAdapter);
        playingTracker.addAdapter(albumAdapter);

        mFirstPolicy = new CategoryListener();
        mSecondPolicy = new SubjectListener();
        mThirdPolicy = new CompoundPolicy();
    }

    /**
     * All three lists share the same vertical focus setup, each wired to its own policy. Only the
     * content list adds 1dp spacing and a divider.
     */
    private void configureLists()
    {
        labelFirstListView.setOrientation(LayoutManager.Orientation.VERTICAL);
        labelFirstListView.setFocusPlace(LayoutManager.FocusPlace.FOCUS_CENTER);
        labelFirstListView.setFocusPosition(0);
        labelFirstListView.setFocusMemorable(true);// 是否保存结点
        labelFirstListView.setFocusMode(1);
        labelFirstListView.setFocusLoop(View.FOCUS_UP | View.FOCUS_DOWN);
        labelFirstListView.setScrollRoteScale(1.7f, 1.5f, 2.8f);
        labelFirstListView.setOnItemFocusChangedListener(mFirstPolicy);
        labelFirstListView.setOnItemStateChangeListener(mFirstPolicy);
        labelFirstListView.setOnFocusSearchListener(mFirstPolicy);
        labelFirstListView.setOnMoveToTheBorderListener(mFirstPolicy);
        labelFirstListView.setOnItemClickListener(mFirstPolicy);
        labelFirstListView.setOnFocusLostListener(mFirstPolicy);
        labelFirstListView.setOnScrollListener(mFirstPolicy);
        labelFirstListView.setFocusLeaveForbidden(View.FOCUS_UP | View.FOCUS_DOWN);

        labelSecondListView.setOrientation(LayoutManager.Orientation.VERTICAL);
        labelSecondListView.setFocusPlace(LayoutManager.FocusPlace.FOCUS_CENTER);
        labelSecondListView.setFocusPosition(0);
        labelSecondListView.setFocusMemorable(true);// 是否保存结点
        labelSecondListView.setFocusMode(1);
        labelSecondListView.setFocusLoop(View.FOCUS_UP | View.FOCUS_DOWN);
        labelSecondListView.setScrollRoteScale(1.7f, 1.5f, 2.8f);
        labelSecondListView.setOnItemFocusChangedListener(mSecondPolicy);
        labelSecondListView.setOnItemStateChangeListener(mSecondPolicy);
        labelSecondListView.setOnFocusSearchListener(mSecondPolicy);
        labelSecondListView.setOnMoveToTheBorderListener(mSecondPolicy);
        labelSecondListView.setOnItemClickListener(mSecondPolicy);
        labelSecondListView.setOnScrollListener(mSecondPolicy);
        labelSecondListView.setOnFocusLostListener(mSecondPolicy);
        labelSecondListView.setFocusLeaveForbidden(View.FOCUS_UP | View.FOCUS_DOWN);

        labelContentListView.setOrientation(LayoutManager.Orientation.VERTICAL);
        labelContentListView.setFocusPlace(LayoutManager.FocusPlace.FOCUS_CENTER);
        labelContentListView.setFocusPosition(0);
        labelContentListView.setFocusMemorable(true);// 是否保存结点
        labelContentListView.setFocusMode(1);
        labelContentListView.setFocusLoop(View.FOCUS_UP | View.FOCUS_DOWN);
        labelContentListView.setScrollRoteScale(1.7f, 1.5f, 2.8f);
        labelContentListView.setOnItemFocusChangedListener(mThirdPolicy);
        labelContentListView.setOnItemStateChangeListener(mThirdPolicy);
        labelContentListView.setOnFocusSearchListener(mThirdPolicy);
        labelContentListView.setOnMoveToTheBorderListener(mThirdPolicy);
        labelContentListView.setOnItemClickListener(mThirdPolicy);
        labelContentListView.setOnScrollListener(mThirdPolicy);
        labelContentListView.setOnFocusLostListener(mThirdPolicy);
        labelContentListView.setVerticalMargin(ResourceUtil.getDimen(R.dimen.dimen_1dp));
        labelContentListView.setDivider(R.color.a_compound_left_content_divider);
        labelContentListView.setDividerPadding(ResourceUtil.getDimen(R.dimen.dimen_24dp), ResourceUtil.getDimen(R.dimen.dimen_24dp));
        labelContentListView.setDividerHeight(ResourceUtil.getDimen(R.dimen.dimen_1dp));
        labelContentListView.setFocusLeaveForbidden(View.FOCUS_UP | View.FOCUS_DOWN);

        // 展开/收起一级列表的回调
        mFirstPolicy.setPageListener(panelListener);
    }

    public CategoryAdapter getLabelFirstAdapter()
    {
        return labelFirstAdapter;
    }

    public SecondAdapter getLabelSecondAdapter()
    {
        return labelSecondAdapter;
    }

    public com.norlelor.video.app.compound.secondlist.AlbumAdapter getLabelContentAdapter()
    {
        return albumAdapter;
    }

    public CompoundBlocksView getLabelFirstListView()
    {
        return labelFirstListView;
    }

    public CompoundBlocksView getLabelSecondListView()
    {
        return labelSecondListView;
    }

    public CompoundBlocksView getLabelContentListView()
    {
        return labelContentListView;
    }

    /**
     * Each list uses a single ListLayout spanning every item, so the item count must be read after
     * the adapter has its new data.
     */
    public void setFirstList(List<Category> data)
    {
        labelFirstAdapter.updateCategories(data);
        ListLayout listLayout = new ListLayout();
        listLayout.setItemCount(labelFirstAdapter.getCount());
        listLayout.setMargins(0, 0, 0, 0);
        List<ListLayout> listLayouts = new ArrayList<ListLayout>();
        listLayouts.add(listLayout);

        labelFirstListView.getLayoutManager().setLayouts(listLayouts);
        // Only the first category with a non-empty subject list fills the second list. Within it,
        // only the first subject with albums fills the third list. The method returns after that
        // category even when none of its subjects has albums, so the third list keeps its previous
        // content.
        for (Category category : data) {
            List<Subject> subjectList = category.subjectList;
            if (!ListUtils.isEmpty(subjectList)) {
                setSecondList(subjectList);
                for (Subject subject : subjectList) {
                    List<Album> contentList = subject.getContentList();
                    if (!ListUtils.isEmpty(contentList)) {
                        // false: focus goes to the playing album, or to position 0.
                        setThirdList(contentList, false);
                        return;
                    }
                }
                return;
            }
        }
    }

    public void setSecondList(List<Subject> subjectList)
    {
        // Select the playing subject when it is in this list, otherwise the first item. Selection
        // and focus both fall back to 0.
        int index = subjectList.indexOf(playingTracker.getCurrentSubject());
        secondListShown = true;
        labelContentListView.setVisibility(View.VISIBLE);
        labelSecondAdapter.setSelectedPosition(index == -1 ? 0 : index);
        labelSecondAdapter.setSubjects(subjectList);
        ListLayout listLayout = new ListLayout();
        listLayout.setItemCount(labelSecondAdapter.getCount());
        listLayout.setMargins(0, 0, 0, 0);
        List<ListLayout> listLayouts = new ArrayList<ListLayout>();
        listLayouts.add(listLayout);
        labelSecondListView.getLayoutManager().setLayouts(listLayouts);
        // Hiding the error also makes the content list visible and focusable again.
        hideSecondListError();
        hideSecondListLoading();
        if (index != -1) {
            labelSecondListView.getLayoutManager().setFocusPosition(index);
            labelSecondListView.getAdapter().notifyDataSetChanged();
        } else {
            labelSecondListView.getLayoutManager().setFocusPosition(0);
            labelSecondListView.getAdapter().notifyDataSetChanged();
        }
    }

    public void setThirdList(final List<Album> albums, boolean scrollToFirst)
    {
        thirdListShown = true;
        labelContentListView.setVisibility(View.VISIBLE);
        albumAdapter.updateAlbums(albums);
        ListLayout listLayout = new ListLayout();
        listLayout.setItemCount(albumAdapter.getCount());
        listLayout.setMargins(0, 0, 0, 0);
        List<ListLayout> listLayouts = new ArrayList<ListLayout>();
        listLayouts.add(listLayout);
        labelContentListView.getLayoutManager().setLayouts(listLayouts);
        hideThirdListError();
        hideThirdListLoading();
        // When scrollToFirst is true the focus position is left as the layout had it. Only the
        // false path moves focus to the playing album or to 0.
        if (!scrollToFirst) {
            int index = albumAdapter.getAlbums().indexOf(playingTracker.getCurrentAlbum());
            if (index != -1) {
                labelContentListView.getLayoutManager().setFocusPosition(index);
                labelContentListView.getAdapter().notifyDataSetChanged();
            } else {
                labelContentListView.getLayoutManager().setFocusPosition(0);
                labelContentListView.getAdapter().notifyDataSetChanged();
            }
        }
    }

    // 滑动到正在播放的视频位置
    public void scrollToPlayingPosition()
    {
        // Does nothing when the playing album is not in the currently loaded list.
        int index = albumAdapter.getAlbums().indexOf(playingTracker.getCurrentAlbum());
        if (index != -1) {
            labelContentListView.getLayoutManager().setFocusPosition(index);
            labelContentListView.getAdapter().notifyDataSetUpdate();
        }
    }

    // 切换到窗口时定位到正在播放的一级、二级位置
    public void scrollToPlayingPositionOnSwitchToWindow()
    {
        Category category = playingTracker.getCurrentCategory();
        List<Category> categories = labelFirstAdapter.getCategories();
        int indexCategory = categories.indexOf(category);
        labelFirstAdapter.setSelectedPosition(indexCategory);
        labelFirstListView.setFocusPosition(indexCategory);
        labelFirstListView.getAdapter().notifyDataSetChanged();
        // Level 1 is reported here and level 2 below, so a callback shared by all three policies
        // can tell which list moved.
        mFirstPolicy.getListener().onPositionChanged(1, indexCategory);

        Subject subject = playingTracker.getCurrentSubject();
        // Subjects are looked up in the playing category's own list, not in what the second
        // adapter currently shows.
        List<Subject> subjects = category.subjectList;
        int indexSubject = subjects.indexOf(subject);
        // The selection falls back to the first subject when the playing one is not found.
        labelSecondAdapter.setSelectedPosition(indexSubject == -1 ? 0 : indexSubject);
        labelSecondListView.setFocusPosition(indexSubject);
        mSecondPolicy.getListener().onPositionChanged(2, indexSubject);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        // Any key press stops the arrow's view animation. A center press while either error panel
        // is visible also shows an error toast, with 2000 passed as its duration. The event is
        // dispatched to children in every case.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            arrowView.clearAnimation();
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER && (secondErrorView.isShown() || thirdErrorView
                    .isShown())) {
                QToast.makeTextAndShow(context, context.getString(R.string.a_compound_toast_error_text), 2000);
            }
            return super.dispatchKeyEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * The same callback is installed on all three levels.
     */
    public void setOnDataChangeListener(PositionCallback callback)
    {
        mFirstPolicy.setListener(callback);
        mSecondPolicy.setListener(callback);
        mThirdPolicy.setListener(callback);
    }

    public void setOnCompoundBackgroundChangeListener(Trigger listener)
    {
        labelFirstAdapter.setListener(listener);
    }

    public void setOnThirdLoadMoreListener(RefreshCallback listener)
    {
        mThirdPolicy.setLoadMoreListener(listener);
    }

    /**
     * Selects, in all three lists, the album, subject and category that the album adapter reports
     * through its Alt getters. This only happens while autoRefresh is still set.
     */
    public void setDefaultFocus()
    {
        if (autoRefresh) {
            Album album = albumAdapter.getDataAlbumAlt();
            int index = albumAdapter.getAlbums().indexOf(album);
            albumAdapter.setSelectedPosition(index);
            labelContentListView.setFocusPosition(index);

            Subject subject = albumAdapter.getDataSubjectAlt();
            index = labelSecondAdapter.getSubjects().indexOf(subject);
            labelSecondAdapter.setSelectedPosition(index);
            labelSecondListView.setFocusPosition(index);

            Category category = albumAdapter.getDataCategoryAlt();
            index = labelFirstAdapter.getCategories().indexOf(category);
            labelFirstAdapter.setSelectedPosition(index);
            labelFirstListView.setFocusPosition(index);
        }
        // Focus is pulled into the content list only when it has albums. Otherwise focus stays
        // where it is.
        if (albumAdapter.albumCount() != 0) {
            labelContentListView.requestFocus();
            labelFirstAdapter.notifyDataSetChanged();
            labelSecondAdapter.notifyDataSetChanged();
        }
    }

    public void setPlayingItem(Album item)
    {
        // Record the playing album first, so the tracker's current subject and category used by
        // setInitTitleOnPlaying describe this item.
        playingTracker.setPlayingAlbum(item);
        if (albumAdapter.getAlbums().contains(item)) {
            // 正在播放的item位置
            int index = albumAdapter.getAlbums().indexOf(item);
            // Focus moves to the playing album only when it is in the displayed list and the
            // tracker allows it.
            if (playingTracker.shouldFocusPlaying()) {
                labelContentListView.setFocusPosition(index, true);
                setInitTitleOnPlaying();
            }
        }
        // autoRefresh is one-shot. Only the first playing item aligns the default focus and sends
        // the play pingback. setDefaultFocus reads autoRefresh, so the flag must be cleared after
        // that call, not before.
        if (autoRefresh) {
            setDefaultFocus();
            postItemPlayingPingBack();
            autoRefresh = false;
        }
    }

    /**
     * Dereferences the current category and subject, so call it only once the tracker has a
     * playing item.
     */
    public void postItemPlayingPingBack()
    {
        PingBackUtils2.sendTopicPlayPingBack(topicName, playingTracker.getCurrentCategory().title,
                playingTracker.getCurrentSubject().getTitle(), "");
    }

    /**
     * The topic name reaches all three policies and is also used in the pingbacks sent from this
     * view.
     */
    public void setTopicName(String topicName)
    {
        this.topicName = topicName;
        mFirstPolicy.setPageName(this.topicName);
        mSecondPolicy.setSubjectName(this.topicName);
        mThirdPolicy.setPageName(this.topicName);
    }

    /**
     * 设置是否有三级结构data
     */
    public void setIsHaveThree(boolean isHaveThree)
    {
        this.hasThreeLevels = isHaveThree;
        if (!this.hasThreeLevels) {
            hideLabelFirst();
        } else {
            showLabelFirst();
        }
    }

    /**
     * The lists are made unfocusable as well as hidden, so focus cannot land on an invisible list.
     * Any loading indicator is cleared too.
     */
    public void showSecondListError()
    {
        secondListShown = true;
        secondErrorView.setVisibility(View.VISIBLE);
        thirdErrorView.setVisibility(View.GONE);
        labelSecondListView.setVisibility(View.GONE);
        labelSecondListView.setFocusable(false);
        labelContentListView.setVisibility(View.GONE);
        labelContentListView.setFocusable(false);
        hideSecondListLoading();
        hideThirdListLoading();
    }

    /**
     * Restores the content list as well, since showSecondListError hid both lists.
     */
    public void hideSecondListError()
    {
        secondErrorView.setVisibility(View.GONE);
        labelSecondListView.setVisibility(View.VISIBLE);
        labelSecondListView.setFocusable(true);
        labelContentListView.setVisibility(View.VISIBLE);
        labelContentListView.setFocusable(true);
    }

    /**
     * Leaves the second list untouched. Only the content column switches to its error panel.
     */
    public void showThirdListError()
    {
        // 记录当前列表显示过数据
        thirdListShown = true;
        thirdErrorView.setVisibility(View.VISIBLE);
        secondErrorView.setVisibility(View.GONE);
        labelContentListView.setVisibility(View.GONE);
        labelContentListView.setFocusable(false);
        hideThirdListLoading();
    }

    public void hideThirdListError()
    {
        thirdErrorView.setVisibility(View.GONE);
        labelContentListView.setVisibility(View.VISIBLE);
        labelContentListView.setFocusable(true);
    }

    /**
     * Loading for the second level covers both lists and both error panels.
     */
    public void showSecondListLoading()
    {
        // 记录当前分组列表未曾显示过数据
        secondListShown = false;
        if (secondListShown) {
            return;
        }
        secondLoadingView.setVisibility(View.VISIBLE);
        thirdLoadingView.setVisibility(View.GONE);
        secondErrorView.setVisibility(View.GONE);
        thirdErrorView.setVisibility(View.GONE);
        labelSecondListView.setVisibility(View.GONE);
        labelSecondListView.setFocusable(false);
        labelContentListView.setVisibility(View.GONE);
        labelContentListView.setFocusable(false);
    }

    /**
     * Hides the third-level loading panel too, because new second-level data replaces the content
     * column as well.
     */
    public void hideSecondListLoading()
    {
        secondLoadingView.setVisibility(View.GONE);
        thirdLoadingView.setVisibility(View.GONE);
    }

    /**
     * Shows the content-column loading panel and hides the other loading and error panels.
     */
    public void showThirdListLoading()
    {
        // 记录当前视频列表未曾显示过数据
        thirdListShown = false;
        if (thirdListShown) {
            return;
        }
        thirdLoadingView.setVisibility(View.VISIBLE);
        secondLoadingView.setVisibility(View.GONE);
        secondErrorView.setVisibility(View.GONE);
        thirdErrorView.setVisibility(View.GONE);
        labelContentListView.setVisibility(View.GONE);
        labelContentListView.setFocusable(false);
    }

    public void hideThirdListLoading()
    {
        thirdLoadingView.setVisibility(View.GONE);
    }

    private void hideLabelFirst()
    {
        arrowView.setVisibility(View.GONE);
        labelFirstListView.setVisibility(View.GONE);
        titleFirst.setVisibility(View.GONE);
        titleDivider.setVisibility(View.GONE);
    }

    private void showLabelFirst()
    {
        startArrowAnimation();
        labelFirstListView.setVisibility(View.VISIBLE);
    }

    /**
     * Primary action expands the first list. Secondary action collapses it by sliding it and the
     * second list by dimen_0172dp.
     */
    private DualActionCallback panelListener = new DualActionCallback()
    {
        @Override
        public void onPrimaryAction()
        {
            if (hasThreeLevels) {
                // 一级列表处于收起状态时展开
                if (labelFirstListView.getTranslationX() != 0) {
                    hideArrow();
                    labelFirstListView.animate().translationX(0).setInterpolator(new AccelerateDecelerateInterpolator()).start();
                    labelSecondListView.animate().translationX(0).setInterpolator(new AccelerateDecelerateInterpolator()).start();
                    // While expanded, album covers are hidden and the divider inset grows on the
                    // left to dimen_184dp. Collapsing restores covers and the 24dp inset.
                    albumAdapter.setCoverHidden(true);
                    labelSecondAdapter.setExpanded(true);
                    labelContentListView.setDividerPadding(ResourceUtil.getDimen(R.dimen.dimen_184dp),
                            ResourceUtil.getDimen(R.dimen.dimen_24dp));
                    animateLabelWidth(true, thirdErrorView);
                    animateLabelWidth(true, thirdLoadingView);
                    PingBackUtils2.sendRsclistPingBack("topic_" + topicName);
                }
            }
        }

        @Override
        public void onSecondaryAction()
        {
            // Collapse is skipped while the second-level error is shown.
            if (hasThreeLevels && !secondErrorView.isShown()) {
                labelFirstListView.animate().translationX(ResourceUtil.getDimen(R.dimen.dimen_0172dp)).setInterpolator(new AccelerateDecelerateInterpolator()).start();
                labelSecondListView.animate().translationX(ResourceUtil.getDimen(R.dimen.dimen_0172dp)).setInterpolator(new AccelerateDecelerateInterpolator()).start();
                albumAdapter.setCoverHidden(false);
                labelSecondAdapter.setExpanded(false);
                labelContentListView.setDividerPadding(ResourceUtil.getDimen(R.dimen.dimen_24dp),
                        ResourceUtil.getDimen(R.dimen.dimen_24dp));
                animateLabelWidth(false, thirdErrorView);
                animateLabelWidth(false, thirdLoadingView);
            }
        }
    };

    /**
     * 组件左侧所在div的宽度
     */
    private void animateLabelWidth(boolean isExpand, final View view)
    {
        if (isExpand) {
            final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (view.getVisibility() == View.VISIBLE) {
                ValueAnimator heightAnimator = ValueAnimator.ofInt(0, ResourceUtil.getDimen(R.dimen.dimen_172dp));
                heightAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                // Both directions animate an offset v from 0 to dimen_172dp over 300 ms. On
                // expand, the panel slides right by v and its width shrinks to dimen_428dp minus
                // v. With the dimensions at 172 and 428 px, at v = 86 the translation is 86 and
                // the width is 342. The layout params object is reassigned on every frame so that
                // each width change triggers a new layout.
                heightAnimator.setDuration(300);
                heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
                {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator)
                    {
                        view.setTranslationX(((Integer)valueAnimator.getAnimatedValue()).intValue());
                        layoutParams.width = ResourceUtil.getDimen(R.dimen.dimen_428dp) - ((Integer)valueAnimator.getAnimatedValue()).intValue();
                        view.setLayoutParams(layoutParams);
                    }
                });
                heightAnimator.start();
            } else {
                view.setTranslationX(ResourceUtil.getDimen(R.dimen.dimen_172dp));
                layoutParams.width = ResourceUtil.getDimen(R.dimen.dimen_255dp);
                view.setLayoutParams(layoutParams);
            }
        } else {
            final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (view.getVisibility() == View.VISIBLE) {
                ValueAnimator heightAnimator = ValueAnimator.ofInt(0, ResourceUtil.getDimen(R.dimen.dimen_172dp));
                heightAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                heightAnimator.setDuration(300);
                heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
                {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator)
                    {
                        // On collapse, the width grows from dimen_255dp by v while the translation
                        // falls from dimen_172dp to 0. At v = 0 the panel sits at 255 wide,
                        // shifted 172. At the end it is 427 wide with no shift.
                        layoutParams.width = ResourceUtil.getDimen(R.dimen.dimen_255dp) + ((Integer)valueAnimator.getAnimatedValue()).intValue();
                        view.setLayoutParams(layoutParams);
                        view.setTranslationX(ResourceUtil.getDimen(R.dimen.dimen_172dp) - ((Integer)valueAnimator.getAnimatedValue()).intValue());
                    }
                });
                heightAnimator.start();
            } else {
                view.setTranslationX(0);
                layoutParams.width = ResourceUtil.getDimen(R.dimen.dimen_428dp);
                view.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Alpha pulses from 1 to 0 and back, 1200 ms each way, with no end. One minute (60000 ms)
     * later the arrow is hidden and the pulse is cancelled on the main thread.
     */
    private void startArrowAnimation()
    {
        arrowView.setVisibility(View.VISIBLE);
        final ValueAnimator animator = ObjectAnimator.ofFloat(arrowView, "alpha", 1.0f, 0.0f);
        animator.setDuration(1200);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.start();
        mainHandler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                hideArrow();
                animator.cancel();
            }
        }, 60000);
    }

    private void hideArrow()
    {
        // Keeps the null check as written.
        if (arrowView != null) {
            arrowView.setVisibility(View.GONE);
        }
    }

    /**
     * A title view is overwritten only with non-empty text, so an empty value keeps the previous
     * title. The divider follows the new strings.
     */
    public void setInitTitleOnPlaying()
    {
        int categoryIndex = playingTracker.getCategoryIndex();
        Subject subject = playingTracker.getCurrentSubject();
        String titleFirst = getLabelTitle(categoryIndex);
        String titleSecond = "";
        if (subject != null) {
            titleSecond = subject.getTitle();
        }
        if (!StringUtils.isEmpty(titleFirst)) {
            this.titleFirst.setText(titleFirst);
        }
        if (!StringUtils.isEmpty(titleSecond)) {
            this.titleSecond.setText(titleSecond);
        }
        updateDividerVisibility(titleFirst, titleSecond);
    }

    public void setFirstLabelTitleName(int position)
    {
        String titleFirst = getLabelTitle(position);
        if (!StringUtils.isEmpty(titleFirst)) {
            this.titleFirst.setText(titleFirst);
        }
    }

    public void setSecondLabelTitleName(int position)
    {
        // Positions outside the subject list, or a missing list, are ignored.
        if (labelSecondAdapter == null || labelSecondAdapter.getSubjects() == null
                || (position < 0 || position >= labelSecondAdapter.getSubjects().size())) {
            return;
        }
        Subject subject = labelSecondAdapter.getSubjects().get(position);
        String titleSecond = subject.getTitle();
        if (!StringUtils.isEmpty(titleSecond)) {
            this.titleSecond.setText(titleSecond);
        }
    }

    /**
     * Prefers kvPairs.resTitle and falls back to title. Returns "" when ListUtils.isLegal rejects
     * the position.
     */
    private String getLabelTitle(int position)
    {
        List<Category> firstData = labelFirstAdapter.getCategories();
        if (!ListUtils.isLegal(firstData, position)) {
            return "";
        }
        String title = firstData.get(position).kvPairs.resTitle;
        if (TextUtils.isEmpty(title)) {
            title = firstData.get(position).title;
        }
        return title;
    }

    private void updateDividerVisibility(String titleFirst, String titleSecond)
    {
        // The divider is shown only with three levels and both titles non-empty.
        if (!hasThreeLevels || StringUtils.isEmpty(titleFirst) || StringUtils.isEmpty(titleSecond)) {
            titleDivider.setVisibility(View.GONE);
        } else {
            titleDivider.setVisibility(View.VISIBLE);
        }
    }

    public Drawable getLabelFirstBackground()
    {
        return labelFirstAdapter.getSelectedBackground();
    }

    public void setTopicBackgroundDrawable(Drawable topicBackgroundDrawable)
    {
        labelFirstAdapter.setFocusDrawable(topicBackgroundDrawable);
    }

    public Category getPlayingCategory()
    {
        return playingTracker.getCurrentCategory();
    }
}
