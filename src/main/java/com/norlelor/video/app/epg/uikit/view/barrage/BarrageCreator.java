package com.norlelor.video.app.epg.uikit.view.barrage;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.norlelor.video.app.epg.R;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 创建、摆放、管理弹幕子项
 */
public class BarrageCreator<T> {
    /**
     * The identity hash tells instances apart in the log.
     */
    private final String tag = "BarrageTextItemManager"
            + "@"
            + Integer.toHexString(hashCode());

    // 弹幕子项构造接口
    public static interface Creator<T> {
        /**
         * 根据数据返回要显示的文本
         * 
         * @param position 位置
         * @param data 数据
         * @return 要显示的文字
         */
        public String createText(int position, T data);
    }

    public static interface ItemScrollListener {
        /**
         * 当第一个内容显示后执行
         */
        public void onShown();

        /**
         * 当动画结束后执行
         */
        public void onFinished();
    }

    // 子项回收对象池
    private ConcurrentLinkedQueue<WeakReference<TextBarrageItem>> recycledItems;
    // 构造子项文本接口
    private Creator<T> textCreator;
    // 默认文本
    private String[] defaultTexts;
    // 使用默认文本
    private boolean useDefaultTexts;
    // 是否复用弹幕子项
    private boolean reuseEnabled;
    // 最大可见数目
    private int maxItemCount = -1;
    // 弹幕是否停止
    private boolean stopped = true;
    // 当前显示数据
    private LinkedList<TextBarrageItem> showList = new LinkedList<>();
    // 全部数据
    private List<T> dataList;
    private int visibleCount = 2;

    // 弹幕移动动画
    private ValueAnimator animator;

    public BarrageCreator(Context context) {
        recycledItems = new ConcurrentLinkedQueue<>();
        // 默认文本列表从资源文件加载
        defaultTexts = context.getResources().getStringArray(R.array.barrage_default);
        // An empty resource array falls back to built-in texts, so the modulo in getText never
        // divides by zero.
        if (defaultTexts.length == 0) {
            defaultTexts = new String[] { "爆款内容来袭，大家都在看", "我有剧，你来追呀", "剧荒不愁，为你精选" };
        }

        // 复用开启
        reuseEnabled = true;

        // 不使用默认文本
        useDefaultTexts = false;
    }

    public void setTextCreator(Creator<T> creator) {
        this.textCreator = creator;
    }

    /**
     * 设置最大显示数目，小于0无效
     * 
     * @param count 最大要显示的数目
     */
    public void setMaxItemCount(int count) {
        // Any negative count becomes -1, which appendItems treats as no limit.
        maxItemCount = count < 0 ? -1 : count;
    }

    /**
     * 创建或取出复用的子项
     * 
     * @return 弹幕子项
     */
    private TextBarrageItem obtainItem(BarrageItemFactory factory, String text) {
        TextBarrageItem view;
        if (!reuseEnabled) {
            view = factory.createItem(text);
        } else {
            // The pool holds weak references, so a polled entry may already be cleared. A new item
            // is created in that case.
            WeakReference<TextBarrageItem> bitmap = recycledItems.poll();
            view = bitmap == null ? null : bitmap.get();
            if (view == null) {
                view = factory.createItem(text);
            } else {
                view.update(factory, text);
            }
        }
        return view;
    }

    /**
     * 回收弹幕子项
     * 
     * @param item 要回收的子项
     */
    public void recycleItem(TextBarrageItem item) {
        // recycle() always runs, but the item goes back into the pool only while reuse is enabled.
        item.recycle();
        if (reuseEnabled) {
            recycledItems.offer(new WeakReference<TextBarrageItem>(item));
        }
    }

    /**
     * 预加入子项
     * 
     * @param parent 要加入的目标parent
     * @param factory 子项工厂
     * @return true：无错误 false：发生错误
     */
    public boolean preShow(BarrageItemLayout parent, BarrageItemFactory factory,
            final ItemScrollListener listener) {
        // A text creator is required even with default texts, although getText does not call it
        // then.
        if (!useDefaultTexts && (dataList == null || dataList.size() == 0)) {
            LogUtils.e(tag, "preShow  data list is empty");
            return false;
        }
        if (parent == null || parent.getMeasuredHeight() == 0 || parent.getMeasuredWidth() == 0) {
            LogUtils.e(tag, "not set parent width or height");
            return false;
        }
        if (textCreator == null) {
            LogUtils.e(tag, "not set creator , please call ScrollLayout.setCreator()");
            return false;
        }
        if (showList == null) {
            showList = new LinkedList<TextBarrageItem>();
        } else {
            showList.clear();
        }
        // Old views are removed without requesting a layout, and the new views are added below.
        parent.removeAllViewsInLayout();

        if (maxItemCount != -1 && visibleCount > maxItemCount) {
            visibleCount = maxItemCount;
        }
        // 最后一项在循环后单独创建
        visibleCount--;
        // The loop always creates at least one item, so showList.getLast() below has an element.
        // Example: visibleCount 3 and maxItemCount 5 give 2 items here plus the last one.
        if (visibleCount <= 0) {
            visibleCount = 1;
        }
        for (int i = 0; i < visibleCount; i++) {
            String text =
                    useDefaultTexts ? getText(i % defaultTexts.length) : getText(i
                            % dataList.size());
            TextBarrageItem newItem = factory.createItem(text);
            setDataIndex(newItem, i);
            newItem.setLeft(factory.getStyle().marginLeft);
            newItem.setBottomLimit(factory.getStyle().marginLeft);
            showList.add(newItem);
        }
        // 最后显示的item
        int index = nextDataIndex(showList.getLast());
        TextBarrageItem lastItem = factory.createItem(getText(index));
        setDataIndex(lastItem, index);
        lastItem.setLeft(factory.getStyle().marginLeft);
        lastItem.setBottomLimit(factory.getStyle().marginLeft);
        // factory.getWidth() is used as the vertical gap between items throughout this class.
        lastItem.setTop(parent.getAvailableHeight() - factory.getItemSpacing());
        lastItem.setEndTop(lastItem.getTop() - lastItem.getHeight()
                - lastItem.getStyle().marginBottom
                - factory.getWidth());
        parent.addView(lastItem.textView, 0, lastItem.getLayoutParams());
        // 为每项指定位置，确保先后顺序
        for (int i = showList.size() - 1; i >= 0; i--) {
            TextBarrageItem item = showList.get(i);
            if (i == showList.size() - 1) {
                item.setTop(lastItem.getTop()
                        - factory.getWidth()
                        - item.getStyle().marginBottom
                        - item.getHeight());
            } else {
                item.setTop(showList.get(i + 1).getTop()
                        - factory.getWidth()
                        - item.getStyle().marginBottom
                        - item.getHeight());
            }
            // Every item gets the last item's travel distance, so they all move in step.
            item.setEndTop(item.getTop()
                    + lastItem.getTravelDistance());
            parent.addView(item.textView, 0, item.getLayoutParams());
        }
        // The last item is added only after the loop, so showList.size() - 1 inside the loop is
        // the last pre-created item.
        showList.add(lastItem);
        if (listener != null) {
            listener.onShown();
        }
        return true;
    }

    /**
     * 开始滚动
     * 
     * @param parent 关联ScrollLayout
     * @param factory 子项工厂
     * @param duration 动画时长
     * @param listener 接口
     */
    public void startScroll(final BarrageItemLayout parent, final BarrageItemFactory factory,
            long duration,
            final ItemScrollListener listener) {
        // Nothing runs until resumeAnimation or setStopped(false) clears the flag, which starts as
        // true.
        if (stopped) {
            return;
        }
        // The animator is built only once, so its listeners keep the parent, factory and listener
        // from the first call. Later calls only change the duration.
        if (animator == null) {
            animator = ValueAnimator.ofFloat(0.0f, 1.0f);
            animator.setRepeatCount(0);
            animator.setRepeatMode(ValueAnimator.REVERSE);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // ValueAnimator also calls onAnimationEnd after cancel(), so a cancel advances
                    // the items too. listener is used here without a null check, so startScroll
                    // needs a non-null listener.
                    if (advanceItems(parent, factory)) {
                        listener.onFinished();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float fraction = (Float) animation.getAnimatedValue();
                    updatePositions(parent, showList, factory, fraction);
                }
            });
        } else if (animator.isRunning()) {
            // Cancelling runs advanceItems through the end callback, which commits the current
            // targets before new items are appended.
            animator.cancel();
        }
        animator.setDuration(duration);
        appendItems(parent, factory);
        // This is checked again because advanceItems, run by the cancel above, sets stopped when
        // the show list is empty.
        if (!stopped) {
            animator.start();
        }
    }

    /**
     * 加载并预放置文字框
     */
    public void appendItems(BarrageItemLayout parent, BarrageItemFactory factory) {
        // 如果当前队列为空或添加下一框后会超过parent可用高度则退出
        while (showList != null && showList.size() != 0) {
            TextBarrageItem last = showList.getLast();
            int height = last.getEndTop() + last.getHeight();
            // Appending stops once the last item's bottom after the move, plus its bottom margin
            // and the gap, passes the available height. It may add no item at all.
            if (height + last.getStyle().marginBottom + factory.getWidth() > parent
                    .getAvailableHeight()) {
                break;
            }
            appendNewItem(parent, factory);
            // Items over maxItemCount are only marked, starting from the front, and advanceItems
            // removes them. Example: maxItemCount 3 with 5 items marks the first 2.
            if (maxItemCount != -1) {
                if (showList.size() > maxItemCount) {
                    for (int i = 0; i < showList.size() - maxItemCount; i++) {
                        showList.get(i).setFading(true);
                    }
                }
            }
        }
    }

    /**
     * 每次动画结束后的处理，如：移除上屏的文字框
     * 
     * @param parent 绑定窗口
     * @param factory 弹幕子项工厂
     */
    public boolean advanceItems(ViewGroup parent, BarrageItemFactory factory) {
        // This is the only false result, and it also stops scrolling. The end callback then skips
        // onFinished.
        if (showList == null || showList.size() == 0) {
            LogUtils.e(tag, "animationEnd error showlist is null or showList size is 0");
            stopped = true;
            return false;
        }
        Iterator<TextBarrageItem> it = showList.iterator();
        TextBarrageItem last = showList.getLast();
        while (it.hasNext()) {
            TextBarrageItem item = it.next();
            if (item.isFading()) {
                parent.removeView(item.textView);
                recycleItem(item);
                it.remove();
                continue;
            }
            // Items whose bottom is still at or below the top edge after the move keep going.
            // Items fully above it are removed and recycled.
            if (item.getEndTop() + item.textView.getMeasuredHeight() >= 0) {
                int space = last.getTop() - last.getHeight()
                        - last.getStyle().marginBottom - factory.getWidth();
                item.setTop(item.getEndTop());
                item.setEndTop(item.getTop() - space);
            } else {
                parent.removeView(item.textView);
                recycleItem(item);
                it.remove();
            }
        }
        return true;
    }

    /**
     * 更新各子项位置
     */
    public void updatePositions(BarrageItemLayout parent, LinkedList<TextBarrageItem> list,
            BarrageItemFactory factory, float fraction) {
        for (TextBarrageItem item : list) {
            item.applyProgress(fraction, parent);
        }
        // A layout is requested on every frame so the parent places its children at the new tops.
        parent.requestLayout();
    }

    /**
     * 在尾部添加新的弹幕框
     * 
     * @param parent 父view
     * @param factory 弹幕子项工厂
     */
    private void appendNewItem(ViewGroup parent, BarrageItemFactory factory) {
        TextBarrageItem last = showList.getLast();
        int nextDataIdx = nextDataIndex(last);
        // One slot is the last item's height plus its bottom margin plus the gap. Example: 40 +
        // 10 + 20 moves every item 70 px up.
        int space = last.getHeight() + last.getStyle().marginBottom + factory.getWidth();
        TextBarrageItem newItem = obtainItem(factory, getText(nextDataIdx));
        setDataIndex(newItem, nextDataIdx);
        newItem.setLeft(factory.getStyle().marginLeft);

        int last_text0height = last.getTop() + last.getHeight();
        newItem.setTop(last_text0height + last.getStyle().marginBottom
                + newItem.getStyle().marginTop + factory.getWidth());
        newItem.setBottomLimit(factory.getStyle().marginLeft);
        newItem.setEndTop(newItem.getTop() - space);
        parent.addView(newItem.textView, 0, newItem.getLayoutParams());
        showList.add(newItem);
        // All targets are reset from the same slot, including the new item's.
        for (TextBarrageItem item : showList) {
            item.setEndTop(item.getTop() - space);
        }
    }

    /**
     * @return 动画是否进行中
     */
    public boolean isAnimating() {
        return animator != null && animator.isRunning();
    }

    /**
     * 停止动画
     */
    public void stopAnimation() {
        // stopped is set first, so a later startScroll returns at once even though cancel() still
        // fires the end callback.
        stopped = true;
        if (isAnimating()) {
            animator.cancel();
        }
    }

    public void resumeAnimation() {
        stopped = false;
    }

    public boolean isStopped() {
        return stopped;
    }

    /**
     * 设置可以显示的弹幕条数
     * 
     * @param count 弹幕数量
     */
    public void setVisibleCount(int count) {
        this.visibleCount = count;
    }

    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    public boolean isUseDefaultTexts() {
        return useDefaultTexts;
    }

    /**
     * 是否显示默认弹幕数据
     * 
     * @param useDefaultTexts 是否显示默认弹幕数据
     */
    public void setUseDefaultTexts(boolean useDefaultTexts) {
        this.useDefaultTexts = useDefaultTexts;
    }

    public List<T> getDataList() {
        return dataList;
    }

    /**
     * 设置要显示的文字框
     * 
     * @param dataList 动态弹幕数据
     */
    public void setDataList(List<T> dataList) {
        this.dataList = dataList;
        if (dataList == null || dataList.size() <= 0) {
            stopAnimation();
            clearShowList();
        } else if (useDefaultTexts){
            useDefaultTexts = false;
        } else {
            clearShowList();
        }
    }

    /**
     * 从后往前找到第一个完全处于可用高度内的子项，返回其绑定数据
     * 
     * @param parent 弹幕子项所在布局
     * @return 该子项的绑定数据
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public T getVisibleData(BarrageItemLayout parent) {
        if (useDefaultTexts) {
            return null;
        }
        if (showList != null && showList.size() > 0) {
            for (int i = showList.size() - 1; i >= 0; i--) {
                final TextBarrageItem item = showList.get(i);
                // A position of -1 returns null at once instead of looking further up.
                if (item.getPosition() == -1) {
                    return null;
                }
                // The scan runs from the bottom, and the first item whose bottom fits in the
                // available height is chosen.
                if (item.getTop() + item.getHeight() <= parent.getAvailableHeight()) {
                    return dataList.get(item.getPosition());
                }
            }
        }
        return null;
    }

    /**
     * Views already added to a parent are left in place.
     */
    public void reset() {
        stopped = true;
        if (animator != null) {
            animator.cancel();
        }
        if (recycledItems != null) {
            recycledItems.clear();
        }
        if (showList != null) {
            showList.clear();
        }
    }

    // --------------------------------------------
    // none public
    // --------------------------------------------
    private String getText(int i) {
        String text = null;
        if (useDefaultTexts) {
            text = defaultTexts[i % defaultTexts.length];
        } else {
            // Data mode does not wrap, so callers must keep i below dataList.size(), as
            // nextDataIndex does.
            text = textCreator.createText(i, dataList.get(i));
        }
        return text;
    }

    private int nextDataIndex(TextBarrageItem item) {
        int itemDataIndex = useDefaultTexts ? item.getIndex() : item.getPosition();
        itemDataIndex++;
        // The index wraps to 0 after the end. Example: with 3 default texts, index 2 is followed
        // by 0.
        final boolean reachedEnd = (useDefaultTexts && itemDataIndex >= defaultTexts.length)
                || (!useDefaultTexts && itemDataIndex >= dataList.size());
        return reachedEnd ? 0 : itemDataIndex;
    }

    /**
     * Default and data indices are kept in separate fields, chosen by the current mode.
     */
    private void setDataIndex(TextBarrageItem item, int dataIndex) {
        if (useDefaultTexts) {
            item.setIndex(dataIndex);
        } else {
            item.setPosition(dataIndex);
        }
    }

    private void clearShowList() {
        if (showList != null && showList.size() > 0) {
            showList.clear();
        }
    }
}
