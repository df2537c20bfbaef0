package com.norlelor.video.lib.share.uikit2.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.norlelor.uikit.contract.HeaderContract;
import com.norlelor.uikit.view.IViewLifecycle;
import com.norlelor.uikit.widget.ViewLayout;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.uikit2.utils.IntegerUtils;
import com.norlelor.video.lib.share.utils.ResourceUtil;

import java.util.List;

/**
 * Draws a row of time labels, each centred over an item, joined by a thin line that breaks around
 * every label.
 */
@Deprecated
public class HeaderView extends AbsHeaderView implements HeaderContract.View, IViewLifecycle<HeaderContract.Presenter> {
    private static final String TAG = HeaderView.class.getSimpleName();
    /**
     * Gap between the label bottom and the line's top edge.
     */
    private static final int labelOffset = ResourceUtil.getPx(16);
    private static final int[] FOCUSED_STATE = {android.R.attr.state_focused};
    private static final int LINE_COLOR = Color.parseColor("#4EF8F8F8");
    private static final int LINE_HEIGHT = ResourceUtil.getPx(2);

    private ColorStateList textColors;
    private int timeTextSize = ResourceUtil.getPx(30);

    public HeaderView(Context context) {
        this(context, null);
    }

    public HeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onBind(HeaderContract.Presenter presenter) {
        super.onBind(presenter);

        // The colour list is picked by the skin suffix. When it is null, the paint keeps whatever
        // colour it already holds.
        textColors = ResourceUtil.getColorStateListFromResidStr(
                StringUtils.append("share_normal_item_text_color", presenter.getSkinEndsWith()));
    }

    @Override
    public void onUnbind(HeaderContract.Presenter presenter) {
        super.onUnbind(presenter);
    }

    @Override
    public void setViewSelected(int position) {
    }

    @Override
    public void onShow(HeaderContract.Presenter presenter) {
        super.onShow(presenter);
    }

    @Override
    public void onHide(HeaderContract.Presenter presenter) {
        super.onHide(presenter);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mPresenter != null) {
            drawLabel(canvas);
        }
    }

    @Override
    public ViewLayout getViewLayout() {
        return null;
    }

    private void drawLabel(Canvas canvas) {
        if (mPresenter.getTimeLine() != null) {
            drawTimeLine(canvas);
        }
    }

    private void drawTimeLine(Canvas canvas) {
        List<String> timeLineList = mPresenter.getTimeLine();
        List<Integer> viewLeftList = mPresenter.getViewLeftList();
        List<Integer> viewRightList = mPresenter.getViewRightList();
        List<Integer> viewCenterList = mPresenter.getViewCenterList();
        int timeLineListSize = ListUtils.getCount(timeLineList);
        int viewLeftListSize = ListUtils.getCount(viewLeftList);
        int viewRightListSize = ListUtils.getCount(viewRightList);
        int viewCenterListSize = ListUtils.getCount(viewCenterList);

        // All four lists must have the same size; otherwise only a log is written and nothing is
        // drawn.
        if (!(timeLineListSize == viewLeftListSize
                && viewRightListSize == viewCenterListSize
                && timeLineListSize == viewRightListSize)) {
            LogUtils.i(TAG, "headerview time line size is not matching, timeLineListSize = ", timeLineListSize, " viewLeftListSize = ", viewLeftListSize, " viewRightListSize = ", viewRightListSize, " viewCenterListSize = ", viewCenterListSize);
        } else {
            for (int i = 0; i < timeLineListSize; i++) {
                String text = timeLineList.get(i);

                // A null label is drawn as an empty string, so only the line segments show for it.
                if (text == null) {
                    text = "";
                }

                int textColor;
                if (textColors != null) {
                    textColor = textColors.getDefaultColor();
                    // The focused index takes the focused-state colour, and getColorForState
                    // returns 0 when the list has no focused entry.
                    if (mPresenter.getFocusPosition() == i) {
                        textColor = textColors.getColorForState(FOCUSED_STATE, 0);
                    }
                    mPaint.setColor(textColor);
                }

                // The paint is shared and drawSegment sets it to the line colour, so typeface and
                // size are set again on every label.
                mPaint.setTypeface(null);
                mPaint.setTextSize(timeTextSize);
                int timeDrawWidth = (int) mPaint.measureText(text);
                int offsetXCenter = IntegerUtils.toInt(viewCenterList.get(i));
                // Centring uses the width capped to the maximum: centre 300, measured 180, cap 120
                // give width 120 and left edge 240.
                int realDrawWidth = Math.min(timeDrawWidth, mPresenter.getTimeTextMaxWidth());
                int offsetXLeft = (offsetXCenter - realDrawWidth / 2);
                Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
                // Half the font box height minus its bottom: top -28 and bottom 8 give 10, which
                // puts the text box centre on the line's top edge.
                int textH = (int) ((fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom);
                int labelBottom = getLabelBottom();
                LogUtils.d(TAG, "drawTime labelBottom = ", labelBottom, " textH = ", textH);
                int offsetTextY = labelBottom + labelOffset + textH;
                canvas.save();
                canvas.drawText(text, offsetXLeft, offsetTextY, mPaint);
                canvas.restore();

                int viewLeft = IntegerUtils.toInt(viewLeftList.get(i));
                int viewRight = IntegerUtils.toInt(viewRightList.get(i));
                // Line from the item's left edge up to the blank space before the label, then from
                // after the label to the item's right edge.
                drawSegment(canvas, viewLeft, offsetXLeft - mPresenter.getBlankSpace());
                drawSegment(canvas, offsetXLeft + realDrawWidth + mPresenter.getBlankSpace(), viewRight);
                // The last item has no next item to bridge to.
                if (i != timeLineListSize - 1) {
                    int viewLeftNext = IntegerUtils.toInt(viewLeftList.get(i + 1));
                    drawSegment(canvas, viewRight, viewLeftNext);
                }
            }
        }
    }

    /**
     * Leaves mPaint set to LINE_COLOR after drawing.
     */
    private void drawSegment(Canvas canvas, int start, int end) {
        int top = getLabelBottom() + labelOffset;
        int bottom = top + LINE_HEIGHT;
        canvas.save();
        mPaint.setColor(LINE_COLOR);
        canvas.drawRect(start, top, end, bottom, mPaint);
        canvas.restore();
    }
}
