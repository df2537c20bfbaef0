package com.norlelor.tileui.group;

import android.view.View;

import com.norlelor.tileui.tile.Tile;

public class FrameLayout2 extends BaseLayout {

    public FrameLayout2(IGroup group) {
        super(group);
    }

    @Override
    public void measure(int widthMeasureSpec, int heightMeasureSpec) {
        IGroup grouped = this.group;
        // The group takes the spec sizes whatever their mode, so AT_MOST still yields the full
        // available size.
        int measuredWidth = getSize(widthMeasureSpec);
        int measuredHeight = getSize(heightMeasureSpec);

        grouped.setMeasuredSize(measuredWidth, measuredHeight);

        for (int j = 0; j < grouped.getTileCount(); j++) {
            Tile childTile = grouped.getTileAt(j);
            final int childVisibility = childTile.getVisibility();
            // Tiles with visibility -2 or reported invalid are neither measured nor laid out.
            if (childVisibility == Tile.GONE || !childTile.isValid()) {
                continue;
            }

            TileGroup.measureChildWithMargins(childTile, grouped, measuredWidth, 0, measuredHeight, 0);
        }
    }

    @Override
    public void layout(int l, int t, int r, int b) {
        layoutChildren(l, t, r, b);
    }

    private int getSize(int measureSpec) {
        return View.MeasureSpec.getSize(measureSpec);
    }

    private void layoutChildren(int left, int top, int right, int bottom) {
        final IGroup grouped = this.group;

        // 父布局左右Padding
        final int parentLeft = grouped.getPaddingLeft();
        // Right and bottom limits are in group-local coordinates, since layoutContent passes left
        // and top as 0.
        final int parentRight = right - left - grouped.getPaddingRight();

        // 父布局上下Padding
        final int parentTop = grouped.getPaddingTop();
        final int parentBottom = bottom - top - grouped.getPaddingBottom();

        contentBounds.setEmpty();

        for (int i = 0; i < grouped.getTileCount(); i++) {
            Tile child = grouped.getTileAt(i);
            final int childVisibility = child.getVisibility();
            if (childVisibility == Tile.GONE || !child.isValid()) {
                continue;  // 不展示或视为无效都不布局
            }

            FrameLayoutParams contentLP = (FrameLayoutParams) child.getLayoutParams();

            int widthSizeOfChild = child.getMeasuredWidth();
            int heightSizeOfChild = child.getMeasuredHeight();

            // 未匹配的gravity按左上布局
            int childLeft;
            int childTop;
            // With the default gravity -1, the masks give 31 and 0x1f00. Neither matches a case,
            // so the child goes top-left.
            int horizontalGravity = contentLP.gravity & 0x1f;
            int verticalGravity = contentLP.gravity & 0x1f00;

            switch (horizontalGravity) {
                case 1:
                    // For example, inner bounds 10..290 and a 100-wide child give (280-100)/2+10 =
                    // 100, shifted by leftMargin minus rightMargin.
                    childLeft = ((parentRight - parentLeft - widthSizeOfChild) / 2) + parentLeft
                            + contentLP.leftMargin - contentLP.rightMargin;
                    break;
                case 5:
                    childLeft = parentRight - widthSizeOfChild - contentLP.rightMargin;
                    break;
                case 9:
                    // The child's right edge lands on the left padding edge, so it sits outside to
                    // the left.
                    childLeft = parentLeft - widthSizeOfChild + contentLP.leftMargin - contentLP.rightMargin;
                    break;
                case 17:
                    // The child starts at the right padding edge, so it sits outside to the right.
                    childLeft = contentLP.leftMargin + parentRight - contentLP.rightMargin;
                    break;
                default:
                    childLeft = parentLeft + contentLP.leftMargin;
            }

            switch (verticalGravity) {
                case 256:
                    childTop = ((parentBottom - parentTop - heightSizeOfChild) / 2) + parentTop
                            + contentLP.topMargin - contentLP.bottomMargin;
                    break;
                case 1280:
                    childTop = parentBottom - heightSizeOfChild - contentLP.bottomMargin;
                    break;
                case 2304:
                    childTop = parentTop - heightSizeOfChild + contentLP.topMargin - contentLP.bottomMargin;
                    break;
                case 4352:
                    childTop = parentBottom + contentLP.topMargin - contentLP.bottomMargin;
                    break;
                default:
                    childTop = parentTop + contentLP.topMargin;
            }

            int childRight = childLeft + widthSizeOfChild;
            int childBottom = childTop + heightSizeOfChild;

            // 子节点设置Layout属性
            child.layout(childLeft, childTop, childRight, childBottom);

            //算出内容实际占据的区域
            if (contentBounds.isEmpty()) {
                contentBounds.set(childLeft, childTop, childRight, childBottom);
            } else {
                contentBounds.left = Math.min(contentBounds.left, childLeft);
                contentBounds.top = Math.min(contentBounds.top, childTop);
                contentBounds.right = Math.max(contentBounds.right, childRight);
                contentBounds.bottom = Math.max(contentBounds.bottom, childBottom);
            }
        }

    }

    @Override
    public String getName() {
        return "frame";
    }

    public static class FrameLayoutParams extends TileGroup.LayoutParams {
        /**
         * -1 matches no gravity case and lays out top-left.
         */
        public int gravity = -1;

        @Override
        public void clone(Object src) {
            copyFrom((TileGroup.LayoutParams) src);
        }

        public FrameLayoutParams(int width, int height) {
            super(width, height);
        }

        @Override
        public void copyFrom(TileGroup.LayoutParams src) {
            super.copyFrom(src);
            // Gravity is copied only from a FrameLayoutParams source; otherwise the current value
            // is kept.
            if (src instanceof FrameLayoutParams) {
                this.gravity = ((FrameLayoutParams) src).gravity;
            }
        }
    }
}
