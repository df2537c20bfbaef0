package com.norlelor.video.app.epg.home.widget.tabmanager.pinned;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlelor.video.app.epg.home.widget.tabmanager.base.HorFlowLayout;
import com.norlelor.video.app.epg.home.widget.tabmanager.base.ItemClickListener;
import com.norlelor.video.app.epg.home.widget.tabmanager.base.TabListAdapter;
import com.norlelor.video.app.iptv.IptvChannelHelper;
import com.gitvfoxconn.video.R;

import java.util.ArrayList;

/**
 * Layout for pinned tabs
 *
 */
public class PinnedLayout extends LinearLayout {

    /**
     * The inflated content is attached directly to this layout, so the lookups below search it
     * through findViewById on this view.
     */
    private View inflatedView;
    private HorFlowLayout flowLayout;
    private TextView titleView;

    public PinnedLayout(Context context) {
        this(context, null);
    }

    public PinnedLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PinnedLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        // Lets children draw outside their own bounds, so items that zoom on focus are not cut off
        // at the edges.
        setClipChildren(false);
        inflatedView =
                LayoutInflater.from(getContext()).inflate(R.layout.epg_layout_tab_manager_pinned, this, true);
        // The title must be looked up before applyIptvStyle runs, because that method styles it.
        titleView = (TextView) findViewById(R.id.epg_tv_tab_manage_pinned);
        applyIptvStyle();
        flowLayout = (HorFlowLayout) findViewById(R.id.epg_tab_manager_layout_tab_pinned);
    }

    private void applyIptvStyle() {
        // The title is restyled only when the helper reports search as enabled. Otherwise the
        // inflated style stays.
        if (IptvChannelHelper.isSearchEnabled()) {
            IptvChannelHelper.setTitleStyle(titleView);
        }
    }

    /**
     * Set list adapter
     *
     */
    public void setAdapter(TabListAdapter adapter) {
        if (flowLayout != null) {
            flowLayout.setAdapter(adapter);
        }
    }

    /**
     * Set item click listener
     *
     */
    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        if (flowLayout != null) {
            flowLayout.setOnItemClickListener(itemClickListener);
        }
    }

    /**
     * While nothing inside has focus, the whole layout reports itself as one focusable target.
     * Directional focus search then lands on the layout, and onRequestFocusInDescendants picks the
     * item.
     */
    @Override
    public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
        if (hasFocus()) {
            super.addFocusables(views, direction, focusableMode);
        } else {
            views.add(this);
        }
    }

    /**
     * Sends incoming focus straight to the flow layout. The default descendant search is used only
     * when the flow layout was not found.
     */
    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        return flowLayout != null
                ? flowLayout.requestFocus(direction, previouslyFocusedRect)
                : super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
    }

    public View getFirstItemView() {
        return flowLayout.getFirstItemView();
    }

    public View getLastItemView() {
        return flowLayout.getLastItemView();
    }

    /**
     * Link the first item's left focus with the given view
     *
     */
    public void setPreLineFocus(View preLine) {
        // Does nothing if either side is missing. Otherwise both directions are linked by view id,
        // so left from the first item and right from the previous line mirror each other.
        if (getFirstItemView() == null || preLine == null) {
            return;
        }
        getFirstItemView().setNextFocusLeftId(preLine.getId());
        preLine.setNextFocusRightId(getFirstItemView().getId());
    }

    /**
     * Link the last item's right focus with the given view
     *
     */
    public void setNextLineFocus(View nextLine) {
        // Works like setPreLineFocus, but for the last item and the following line.
        if (getLastItemView() == null || nextLine == null) {
            return;
        }
        getLastItemView().setNextFocusRightId(nextLine.getId());
        nextLine.setNextFocusLeftId(getLastItemView().getId());
    }

    /**
     * Enable border shake anim
     */
    public void enableBorderShakeAnim() {
        flowLayout.enableBorderShakeAnim();
    }

}
