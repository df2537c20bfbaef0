package com.norlelor.video.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal row of tabs that scrolls its content so the focused tab moves toward the row's
 * center. When a cut-line drawable is set, a cut-line child sits between each pair of neighbouring
 * tabs.
 */
public class TabGroupCenterLayout extends LinearLayout {

    private static String TAG;

    public interface IGradientView {
        void setLastGradient();

        void setFirstGradient();

        void setTransparent();

        void reset();
    }

    public interface OnTabListener {
        void onTabClicked(int position);

        void onTabSelected(int position);
    }

    private List<View> mTabViews;
    /**
     * Cut line i sits between tab i and tab i + 1, so a focused tab at index n borders cut lines n
     * - 1 and n.
     */
    private List<View> mCutLineViews;
    private int mSelectedIndex;
    private int mCenterX;
    private int mLayoutWidth;
    private Scroller mScroller;
    private Context mContext;

    private static final int DEFAULT_SCROLL_DURATION = 60;
    private OnTabListener myOnTabListener;
    private IAnimationCallBack mAnimationCallBack;
    private OnScrollEndListener mOnScrollChangeListener;
    private int mCutLineWidth;
    private int mCutLineHeight;
    private int mCutLineBg = 0;

    /**
     * Must run before tabs are added. While res is 0, generateCutLine returns null and no cut
     * lines are created.
     */
    public void initCutLine(int width, int height, int res) {
        mCutLineWidth = width;
        mCutLineHeight = height;
        mCutLineBg = res;
    }


    public TabGroupCenterLayout(Context context) {
        this(context, null);
    }

    public TabGroupCenterLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabGroupCenterLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        TAG = "TabGroupCenterLayout@" + this.hashCode();
        mContext = context;
        mTabViews = new ArrayList<>();
        mCutLineViews = new ArrayList<>();
        mScroller = new Scroller(mContext, new LinearInterpolator());
        initView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Held left/right keys (repeat count > 0) are consumed here. Each repeat moves focus one
        // tab, or shakes at the ends, instead of using the default focus search.
        if (interceptLeftOrRightLongPress(event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }


    @Override
    public View focusSearch(View focused, int direction) {
        // At either end of the tab row, shake instead of moving focus out
        if ((direction == View.FOCUS_LEFT && indexOfTab(focused) == 0) || (direction == View.FOCUS_RIGHT && indexOfTab(focused) == mTabViews.size() - 1)) {
            startShakeAnimation(focused, direction);
            return focused;
        }
        return super.focusSearch(focused, direction);
    }

    @Override
    public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
        if (this.hasFocus()) {
            super.addFocusables(views, direction, focusableMode);
        } else {
            views.add(this);
        }
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
        // Passes incoming focus on to the last selected tab, so returning to the row restores the
        // previous choice.
        if (gainFocus && mSelectedIndex >= 0 && mSelectedIndex < mTabViews.size()) {
            if (getSelectedView() != null) {
                getSelectedView().requestFocus();
            }
        }
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }


    public void addTabView(View tabView, int width, int height) {
        if (mTabViews == null) {
            mTabViews = new ArrayList<>();
        }
        if (!mTabViews.isEmpty()) {
            addCutLineView();
        }
        setListener(tabView);
        mTabViews.add(tabView);
        this.addView(tabView, new LayoutParams(width, height));
    }

    public void addTabView(View tabView, int position, int width, int height) {
        if (mTabViews == null) {
            mTabViews = new ArrayList<>();
        }
        if (position > mTabViews.size()) {
            position = mTabViews.size();
        }
        if (!mTabViews.isEmpty()) {
            if (position == mTabViews.size()) {
                addCutLineView();
            } else {
                addCutLineView(position);
            }
        }
        setListener(tabView);
        mTabViews.add(position, tabView);
        // Child index position * 2 assumes a cut line sits between every pair of tabs before this
        // point.
        this.addView(tabView, position * 2, new LayoutParams(width, height));
    }

    public void addTabViews(List<View> tabViews, int width, int height) {
        if (mTabViews == null) {
            mTabViews = new ArrayList<>();
        }
        if (tabViews == null || tabViews.isEmpty()) {
            return;
        }

        for (int i = 0; i < tabViews.size(); i++) {
            if (!mTabViews.isEmpty()) {
                addCutLineView();
            }
            setListener(tabViews.get(i));
            mTabViews.add(tabViews.get(i));
            this.addView(tabViews.get(i), new LayoutParams(width, height));
        }
    }

    public void addTabViews(List<View> tabViews, int position, int width, int height) {
        if (mTabViews == null) {
            mTabViews = new ArrayList<>();
        }
        if (position > mTabViews.size()) {
            position = mTabViews.size();
        }
        for (int i = 0; i < tabViews.size(); i++) {
            if (!mTabViews.isEmpty()) {
                if (position + i == mTabViews.size()) {
                    addCutLineView();
                } else {
                    addCutLineView(position + i);
                }
            }
            setListener(tabViews.get(i));
            mTabViews.add(position + i, tabViews.get(i));
            this.addView(tabViews.get(i), (position + i) * 2, new LayoutParams(width, height));
        }
    }

    public void removeChild(View view) {
        int index = indexOfTab(view);
        if (index != -1) {
            this.removeView(view);
            mTabViews.remove(index);
            if (index != mTabViews.size()) {
                removeCutLineView(index);
            } else {
                removeCutLineView(mCutLineViews.size() - 1);
            }
        }
    }

    public void removeChild(int position) {
        if (position >= 0 && position < mTabViews.size()) {
            this.removeView(mTabViews.get(position));
            mTabViews.remove(position);
            if (position != mTabViews.size()) {
                removeCutLineView(position);
            } else {
                removeCutLineView(mCutLineViews.size() - 1);
            }
        }
    }


    private void addCutLineView() {
        View cutLine = generateCutLine();
        if (cutLine != null) {
            mCutLineViews.add(cutLine);
            this.addView(cutLine, new LayoutParams(mCutLineWidth, mCutLineHeight));
        }
    }

    private void addCutLineView(int position) {
        View cutLine = generateCutLine();
        if (cutLine != null) {
            mCutLineViews.add(position, cutLine);
            this.addView(cutLine, position * 2, new LayoutParams(mCutLineWidth, mCutLineHeight));
        }
    }

    private void removeCutLineView(int index) {
        if (mCutLineViews == null || index < 0 || index >= mCutLineViews.size())
            return;
        View cutLine = mCutLineViews.remove(index);
        if (cutLine != null) {
            this.removeView(cutLine);
        }
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    public View getSelectedView() {
        if (mTabViews != null && mTabViews.size() > mSelectedIndex) {
            return mTabViews.get(mSelectedIndex);
        }
        return null;
    }

    public void setTabSelected(int index) {
        if (mTabViews == null || mTabViews.size() == 0 || index < 0 || index >= mTabViews.size()) {
            return;
        }
        // When called from the focus listener, the tab already holds focus, so requestFocus below
        // does not fire the listener again.
        mSelectedIndex = index;
        mTabViews.get(index).setSelected(true);
        mTabViews.get(index).setFocusable(true);
        mTabViews.get(index).requestFocus();
        // Only one tab carries the selected state at a time.
        for (int i = 0; i < mTabViews.size(); i++) {
            if (i != index) {
                mTabViews.get(i).setSelected(false);
            }
        }
    }

    private void initView() {
        this.setOrientation(LinearLayout.HORIZONTAL);
        this.setGravity(Gravity.CENTER_VERTICAL);
        this.setFocusable(true);
        // The container takes focus before its children, which lets onFocusChanged redirect it.
        setDescendantFocusability(FOCUS_BEFORE_DESCENDANTS);
    }

    private boolean interceptLeftOrRightLongPress(KeyEvent event) {
        int repeat = event.getRepeatCount();
        if (repeat > 0) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (mSelectedIndex > 0 && !mTabViews.isEmpty()) {
                        mTabViews.get(mSelectedIndex - 1).requestFocus();
                    }
                    if (mSelectedIndex == 0 && !mTabViews.isEmpty()) {
                        startShakeAnimation(mTabViews.get(mSelectedIndex), View.FOCUS_LEFT);
                    }
                    return true;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (mSelectedIndex < mTabViews.size() - 1) {
                        mTabViews.get(mSelectedIndex + 1).requestFocus();
                    }
                    if (mSelectedIndex == mTabViews.size() - 1) {
                        startShakeAnimation(mTabViews.get(mSelectedIndex), View.FOCUS_RIGHT);
                    }
                    return true;
                default:
                    return false;
            }
        }
        return false;
    }

    private OnFocusChangeListener mOnFocusChangeListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            int index = indexOfTab(v);
            if (index >= 0) {
                if (hasFocus) {
                    // The scroll is started before the selection and callbacks, so listeners see a
                    // scroll already in progress.
                    scroll(v);
                    setTabSelected(index);
                    // Both cut lines touching the focused tab are hidden; they are shown again
                    // when it loses focus.
                    hideCutLine(index - 1);
                    hideCutLine(index);
                    if (mAnimationCallBack != null) {
                        // Scales the tab from 1.0 to 1.1 on focus, and back on blur.
                        mAnimationCallBack.startAnimation(v, 1, 1.0f, 1.1f, 0);
                    }
                    if (myOnTabListener != null) {
                        myOnTabListener.onTabSelected(index);
                    }
                } else {
                    showCutLine(index - 1);
                    showCutLine(index);
                    if (mAnimationCallBack != null) {
                        mAnimationCallBack.startAnimation(v, 1, 1.1f, 1.0f, 0);
                    }
                }
            }
        }
    };

    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int index = indexOfTab(v);
            if (index >= 0) {
                if (myOnTabListener != null) {
                    myOnTabListener.onTabClicked(index);
                }
            }
        }
    };

    private int indexOfTab(View v) {
        return mTabViews.indexOf(v);
    }

    private void hideCutLine(int lineIndex) {
        if (lineIndex >= 0 && lineIndex < mCutLineViews.size()) {
            mCutLineViews.get(lineIndex).setVisibility(INVISIBLE);
        }

    }

    private void showCutLine(int lineIndex) {
        if (lineIndex >= 0 && lineIndex < mCutLineViews.size()) {
            mCutLineViews.get(lineIndex).setVisibility(VISIBLE);
        }
    }

    private View generateCutLine() {
        View cutLine = null;
        if (mCutLineBg != 0) {
            cutLine = new View(mContext);
            Drawable drawable = getContext().getResources().getDrawable(mCutLineBg);
            setBackground(cutLine, drawable);
        }
        return cutLine;
    }

    private void setBackground(View cutLine, Drawable drawable) {
        if (drawable != null) {
            // View.setBackground exists from API 16. Lower levels use setBackgroundDrawable.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                cutLine.setBackground(drawable);
            } else {
                cutLine.setBackgroundDrawable(drawable);
            }
        }
    }


    private void startShakeAnimation(View view, int direction) {
        if (mAnimationCallBack != null) {
            mAnimationCallBack.startAnimation(view, 0, direction);
        }
    }

    public void clear() {
        removeAllViews();
        if (mTabViews != null) {
            mTabViews.clear();
        }
        if (mCutLineViews != null) {
            mCutLineViews.clear();
        }
    }

    public void setFocusLose(boolean focusloss) {
        if (getSelectedView() != null) {
            getSelectedView().setSelected(focusloss);
        }
    }

    /**
     * Returns how far to scroll so the view's center lands on mCenterX. The result is clamped so
     * scrollX stays between 0 and the right edge of the last child minus the width. Example: width
     * 1000, mCenterX 500, scrollX 0, view center 800, last child right 1200 gives dx 300, clamped
     * to 200.
     */
    private int computeScrollDelta(View selectedView) {
        if (this.getChildCount() == 0 || selectedView == null) {
            return 0;
        }
        int scrollDelta = 0;
        int centerX = getCenterXOfView(selectedView);
        int dx = centerX - mCenterX;
        int minDeltaX = -getScrollX();
        int maxDeltaX = getChildAt(getChildCount() - 1).getRight() - getScrollX() - getWidth();
        scrollDelta = Math.max(Math.min(dx, maxDeltaX), minDeltaX);
        return scrollDelta;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // mCenterX stays 0 until the first layout with a size change, so scrolls requested earlier
        // aim at the left edge.
        if (changed) {
            mLayoutWidth = getWidth();
            mCenterX = getCenterX();
        }
    }

    private int getCenterX() {
        // Center of the padded content area. Example: width 1000, padding left 40, right 20 gives
        // 940 / 2 + 40 = 510.
        return (mLayoutWidth - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();
    }

    private int getCenterXOfView(View view) {
        // Subtracting scrollX converts the child's content position into a visible position,
        // comparable with mCenterX.
        return view.getLeft() + view.getWidth() / 2 - getScrollX();
    }

    private void scroll(View view) {
        int scrollX = computeScrollDelta(view);
        doScrollX(scrollX);
    }

    private void doScrollX(int scrollX) {
        if (scrollX != 0) {
            smoothScrollBy(scrollX, 0);
        }
    }

    /**
     * Overrides the View method with a plain invalidate, so it must be called on the UI thread.
     */
    public void postInvalidateOnAnimation() {
        this.invalidate();
    }

    private void smoothScrollBy(int dx, int dy) {
        // Starts from the current scrollX and keeps Y at the previous final Y. It runs over 60 ms
        // with a linear interpolator.
        mScroller.startScroll(getScrollX(), mScroller.getFinalY(), dx, dy, DEFAULT_SCROLL_DURATION);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        // Called from draw. Each step invalidates again until the scroller finishes.
        if (mScroller.computeScrollOffset()) {
            int oldX = getScrollX();
            int oldY = getScrollY();
            int x = mScroller.getCurrX();
            int y = mScroller.getCurrY();

            if (oldX != x || oldY != y) {
                scrollTo(x, y);
            }

            postInvalidateOnAnimation();
        } else if (findFocus() != null) {
            if (null != mOnScrollChangeListener) {
                mOnScrollChangeListener.onScrollEnd();
            }
            // Gradients are recomputed only when the last scroll actually moved horizontally.
            if (Math.abs(mScroller.getStartX() - mScroller.getFinalX()) != 0) {
                shadowFirstAndLast();
            }
        }
    }


    public interface OnScrollEndListener {
        void onScrollEnd();
    }

    public void setOnTabListener(OnTabListener listener) {
        myOnTabListener = listener;
    }

    /**
     * Marks edge tabs with gradients. A tab clipped on its left is the first candidate, and one
     * clipped on its right is the last candidate. For a tab that is fully hidden, the neighbour
     * toward the visible area is used instead. Only tabs implementing IGradientView are examined.
     */
    public void shadowFirstAndLast() {
        int totalTabCount = mTabViews.size();
        if (totalTabCount == 0) {
            return;
        }

        int firstIndex = -1;
        int lastIndex = -1;

        for (int i = 0; i < totalTabCount; i++) {
            View v = mTabViews.get(i);
            if (v instanceof IGradientView) {
                Rect bounds = new Rect();
                if (((v.getLocalVisibleRect(bounds)))) {
                    if (bounds.left > 0) {
                        firstIndex = i;
                    } else {
                        ((IGradientView) v).reset();
                    }

                    if (bounds.right < v.getWidth()) {
                        lastIndex = i;
                    } else {
                        ((IGradientView) v).reset();
                    }
                } else {
                    int[] location = new int[2];
                    v.getLocationOnScreen(location);

                    int[] locationGs = new int[2];
                    this.getLocationOnScreen(locationGs);

                    if (location[0] < locationGs[0]) {
                        firstIndex = i == (totalTabCount - 1) ? -1 : (i + 1);
                    } else {
                        lastIndex = lastIndex == -1 ? (i == 0 ? -1 : i - 1) : lastIndex;
                    }
                }
            }
        }
        // No first-gradient is applied while unscrolled, and the selected tab never receives a
        // gradient.
        if (firstIndex != -1 && getScrollX() != 0 && firstIndex != mSelectedIndex) {
            ((IGradientView) mTabViews.get(firstIndex)).setFirstGradient();
        }
        if (lastIndex != -1 && lastIndex != 0 && lastIndex != mSelectedIndex) {
            ((IGradientView) mTabViews.get(lastIndex)).setLastGradient();
        }
    }

    public void setmOnScrollChangeListener(OnScrollEndListener listener) {
        mOnScrollChangeListener = listener;
    }

    public void setAnimationCallBack(IAnimationCallBack animationCallBack) {
        this.mAnimationCallBack = animationCallBack;
    }

    private void setListener(View view) {
        view.setOnFocusChangeListener(mOnFocusChangeListener);
        view.setOnClickListener(mOnClickListener);
    }
}
