package com.norlelor.video.app.epg.uikit.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Space;

import com.norlelor.uikit.utils.Constants;
import com.norlelor.uikit.view.IViewLifecycle;
import com.norlelor.video.app.epg.uikit.contract.SportUserInfoContract;
import com.norlelor.video.app.epg.uikit.view.widget.SportFunctionView;
import com.norlelor.video.app.epg.uikit.view.widget.SportMainInfoView;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.ViewUtils;
import com.norlelor.video.lib.share.common.widget.CardFocusHelper;
import com.norlelor.video.lib.share.common.widget.compat.GalaCompatLinearLayout;
import com.norlelor.video.lib.share.utils.AnimationUtil;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

/**
 * Horizontal row of three focusable panels (main info, left function, right function) separated by
 * 1px spacers. Each panel zooms on focus and reports its tag to the presenter on click.
 */
public class SportUserInfoItemView extends GalaCompatLinearLayout implements IViewLifecycle<SportUserInfoContract.SportUserInfoPresenter>
{
    protected static final int DEFAULT_DURATION = 300;
    protected static final float DEFAULT_SCALE = 1.1F;
    private Context context;
    private String logTag = "SportUserInfoItemView";

    private SportFunctionView leftFunctionView;
    private SportMainInfoView mainInfoView;
    private SportFunctionView rightFunctionView;
    private SportUserInfoContract.SportUserInfoPresenter presenter;
    private int itemHeight = ResourceUtil.getPx(224);
    private int mainInfoWidth = ResourceUtil.getPx(910);
    private int leftFunctionWidth = ResourceUtil.getPx(419);
    private int rightFunctionWidth = ResourceUtil.getPx(420);
    private int spaceWidth = ResourceUtil.getPx(1);

    private OnFocusChangeListener focusChangeListener = new OnFocusChangeListener()
    {
        public void onFocusChange(View view, boolean hasFocus)
        {
            if (view == null) {
                LogUtils.e("mItemFocusChangeListener---view== null.return", new Object[0]);
            } else {
                LogUtils.d(logTag, new Object[] { "mItemFocusChangeListener >view.getTag() = ", view.getTag(), "hasFocus = ", Boolean.valueOf(hasFocus) });
                // The zoom lasts 300 ms, the same as TAG_FOCUS_ANIMATION_TIME below, so the focus
                // frame and the scaled view move together.
                AnimationUtil.zoomAnimation(view, hasFocus, DEFAULT_SCALE, 300, false);

                // Start and end scales let CardFocusHelper size its frame along the zoom. Losing
                // focus mirrors them, from 1.1 back to 1.0.
                if (hasFocus) {
                    view.setTag(R.id.focus_start_scale, Float.valueOf(1.0F));
                    view.setTag(R.id.focus_end_scale, Float.valueOf(DEFAULT_SCALE));
                } else {
                    view.setTag(R.id.focus_start_scale, Float.valueOf(DEFAULT_SCALE));
                    view.setTag(R.id.focus_end_scale, Float.valueOf(1.0F));
                }
                view.setTag(CardFocusHelper.TAG_FOCUS_RES, CardFocusHelper.FOCUS_HOME_V2);
                // This needs a bound presenter, so focus arriving before onBind would fail here.
                view.setTag(CardFocusHelper.TAG_FOCUS_RES_ENDS_WITH, presenter.getTheme());

                view.setTag(CardFocusHelper.TAG_FOCUS_ANIMATION_TIME, Integer.valueOf(300));
                CardFocusHelper focusHelper = CardFocusHelper.getMgr(getContext());
                if (hasFocus) {
                    if (focusHelper != null)
                        focusHelper.viewGotFocus(view);
                } else if (focusHelper != null)
                    focusHelper.viewLostFocus(view);
            }
        }
    };

    private OnClickListener clickListener = new OnClickListener() {
        public void onClick(View view) {
            // Tags are the Integers set in setViewTags (0 main, 1 left, 2 right). A tag of any
            // other type would throw here.
            int index = ((Integer)view.getTag()).intValue();
            presenter.setFocusIndex(index);
        }
    };

    public SportUserInfoItemView(Context context)
    {
        super(context);
        // The hex hash code is appended so that logs from several instances can be told apart.
        this.logTag += Integer.toHexString(hashCode());
        init(context);
    }

    public void onBind(SportUserInfoContract.SportUserInfoPresenter presenter) {
        LogUtils.i(this.logTag, "onBind");
        this.presenter = presenter;
        this.presenter.bindItemView(this);
    }

    public void onUnbind(SportUserInfoContract.SportUserInfoPresenter presenter)
    {
    }

    public void onShow(SportUserInfoContract.SportUserInfoPresenter presenter) {
        LogUtils.i(this.logTag, "onShow");
        this.presenter = presenter;
        this.presenter.unbindItemView(this);
    }

    public void onHide(SportUserInfoContract.SportUserInfoPresenter presenter)
    {
    }

    /**
     * With five children and the focused one at index 2, drawing positions 0,1,2,3,4 draw children
     * 0,1,3,4,2. This applies only when focus is in a child, not on the row itself.
     */
    protected int getChildDrawingOrder(int childCount, int drawingPosition)
    {
        // draw the focused child last so it stays on top of its neighbours
        if (hasFocus() && !isFocused()) {
            int focusedIndex = indexOfChild(getFocusedChild());
            if (drawingPosition == childCount - 1) {
                return focusedIndex;
            } else if (drawingPosition >= focusedIndex) {
                return drawingPosition + 1;
            }
        }
        return drawingPosition;
    }

    private void init(Context context) {
        setId(ViewUtils.generateViewId());
        // Without this, getChildDrawingOrder is never consulted.
        setChildrenDrawingOrderEnabled(true);
        // Lets the 1.1x zoom draw past the row's bounds.
        setClipChildren(false);
        setFocusable(true);
        // A child takes focus first, and the row itself only when no child can.
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        this.context = context;
        setOrientation(LinearLayout.HORIZONTAL);
        createViews();
        setViewTags();
        bindFocusListeners();
        setTag(Constants.TAG_FOCUS_SHAKE, Boolean.valueOf(true));
    }

    private void createViews() {
        this.mainInfoView = createMainInfoView();
        this.leftFunctionView = createLeftFunctionView();
        this.rightFunctionView = createRightFunctionView();
    }

    private View createSpace() {
        Space space = new Space(this.context);
        space.setId(ViewUtils.generateViewId());
        space.setLayoutParams(new LinearLayout.LayoutParams(this.spaceWidth, this.itemHeight));
        space.setFocusable(false);
        return space;
    }

    private SportFunctionView createRightFunctionView() {
        SportFunctionView view = new SportFunctionView(this.context, 2);
        view.setId(ViewUtils.generateViewId());
        view.setLayoutParams(new LinearLayout.LayoutParams(this.rightFunctionWidth, this.itemHeight));
        return view;
    }

    private SportFunctionView createLeftFunctionView() {
        SportFunctionView view = new SportFunctionView(this.context, 1);
        view.setId(ViewUtils.generateViewId());
        view.setLayoutParams(new LinearLayout.LayoutParams(this.leftFunctionWidth, this.itemHeight));
        return view;
    }

    private SportMainInfoView createMainInfoView() {
        SportMainInfoView view = new SportMainInfoView(this.context);
        view.setId(ViewUtils.generateViewId());
        view.setLayoutParams(new LinearLayout.LayoutParams(this.mainInfoWidth, this.itemHeight));
        return view;
    }

    private void setViewTags() {
        this.mainInfoView.setTag(Integer.valueOf(0));
        this.leftFunctionView.setTag(Integer.valueOf(1));
        this.rightFunctionView.setTag(Integer.valueOf(2));
    }

    private void bindFocusListeners()
    {
        attachListeners(this.mainInfoView);
        attachListeners(this.leftFunctionView);
        attachListeners(this.rightFunctionView);
    }

    private void attachListeners(View view) {
        if (view != null) {
            view.setOnFocusChangeListener(this.focusChangeListener);
            view.setOnClickListener(this.clickListener);
        }
    }

    public void addViews() {
        // The guard makes repeated calls add nothing, so the panels are never added twice.
        if (getChildCount() == 0) {
            removeAllViews();
            addView(this.mainInfoView);
            // Spacers are 1px wide and not focusable, so focus moves straight from panel to panel.
            addView(createSpace());
            addView(this.leftFunctionView);
            addView(createSpace());
            addView(this.rightFunctionView);
        }
    }

    public void updateUI() {
        if (this.mainInfoView != null)
            this.mainInfoView.initUI();
    }

    /**
     * Maps a panel tag (0, 1, 2) to its child index. After addViews the indexes are 0, 2 and 4
     * because of the spacers; before it, indexOfChild gives -1.
     */
    public int getSubviewIndex(int subviewTag)
    {
        int index;
        switch (subviewTag) {
        case 0:
            index = indexOfChild(this.mainInfoView);
            return index;
        case 1:
            index = indexOfChild(this.leftFunctionView);
            return index;
        case 2:
            index = indexOfChild(this.rightFunctionView);
            return index;
        }
        LogUtils.e(this.logTag, "Unknown viweTag, return default value -1" );
        return -1;
    }
}
