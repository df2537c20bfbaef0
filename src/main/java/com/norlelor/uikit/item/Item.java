/*
 * An item holds one cell's data and also acts as the presenter for the cell's view. It keeps an
 * ItemInfoModel and a link to its parent Card, and answers the view's questions through that
 * chain. Size comes from the setters if they were called, otherwise from the model's style.
 * Context, theme and skin come from the card's service manager or the card's page; an item not yet
 * in a card or on a page gets null for the context and "" for theme and skin. The lifecycle hooks
 * are empty for subclasses to fill.
 */
package com.norlelor.uikit.item;

import android.content.Context;

import com.norlelor.uikit.Component;
import com.norlelor.uikit.actionpolicy.ActionPolicy;
import com.norlelor.uikit.card.Card;
import com.norlelor.uikit.contract.ItemContract;
import com.norlelor.uikit.model.ItemInfoModel;
import com.norlelor.uikit.model.ItemStyle;
import com.norlelor.uikit.page.Page;
import com.norlelor.uikit.protocol.ServiceManager;

/**
 * <p>
 *     One cell of a card: it holds the cell's data ({@link ItemInfoModel}) and is the presenter
 *     its view is bound to. Items are made by the page's ItemResolver from the type in their
 *     data, so every subclass needs a no-argument constructor.
 * </p>
 * The card starts, pauses, stops and destroys its items with itself.
 */
public class Item extends Component implements ItemContract.Presenter {
    protected ItemInfoModel mItemInfoModel;
    /**
     * Set by assignParent and null until then, which makes getPage, getContext and isVisible
     * return their fallbacks.
     */
    private Card mParent;
    /** Sizes set through setWidth/setHeight; unset ones come from the model's style. */
    private int mWidth;
    private int mHeight;
    /**
     * The flags tell an explicit size of 0 apart from an unset one, so setWidth(0) still overrides
     * the style.
     */
    private boolean mWidthSet;
    private boolean mHeightSet;
    private int mImageFocusColor;
    private String mFocusRes;

    /**
     * Replacing the model also changes getType and, while no size was set, getWidth and getHeight.
     */
    public void setModel(ItemInfoModel model) {
        mItemInfoModel = model;
    }

    @Override
    public ItemInfoModel getModel() {
        return mItemInfoModel;
    }

    /** Called by the card when the item is put into it. */
    public void assignParent(Card parent) {
        mParent = parent;
    }

    public Card getParent() {
        return mParent;
    }

    /** The page the item's card is on, or null. */
    protected Page getPage() {
        // The page is reached through the card, so an item with no card has no page.
        return mParent != null ? mParent.getParent() : null;
    }

    public ServiceManager getServiceManager() {
        return mParent != null ? mParent.getServiceManager() : null;
    }

    @Override
    public Context getContext() {
        ServiceManager sm = getServiceManager();
        // The Context is fetched as a service keyed by its class; without a card or a service
        // manager the result is null.
        return sm != null ? sm.getService(Context.class) : null;
    }

    /** The type of the item's data, -1 without data. */
    @Override
    public int getType() {
        return mItemInfoModel != null ? mItemInfoModel.getType() : -1;
    }

    /** The width set with setWidth, else the width in the data's style (0 without one). */
    @Override
    public int getWidth() {
        if (mWidthSet) {
            return mWidth;
        }
        ItemStyle style = mItemInfoModel != null ? mItemInfoModel.getStyle() : null;
        // Example: with no setWidth call and a style whose w is 260, the width is 260; after
        // setWidth(300) it is 300 whatever the style says.
        return style != null ? style.getW() : 0;
    }

    public void setWidth(int width) {
        mWidth = width;
        mWidthSet = true;
    }

    @Override
    public int getHeight() {
        if (mHeightSet) {
            return mHeight;
        }
        ItemStyle style = mItemInfoModel != null ? mItemInfoModel.getStyle() : null;
        return style != null ? style.getH() : 0;
    }

    public void setHeight(int height) {
        mHeight = height;
        mHeightSet = true;
    }

    /**
     * True when the item cannot be shown (for example its data lacks what the view needs); the
     * card then leaves it out.
     */
    public boolean invalid() {
        return false;
    }

    /** A policy for the item's own inner list, if it has one. */
    public ActionPolicy getActionPolicy() {
        return null;
    }

    @Override
    public String getTheme() {
        Page page = getPage();
        String theme = page != null ? page.getTheme() : null;
        // A null theme becomes "", so callers never receive null.
        return theme != null ? theme : "";
    }

    @Override
    public String getSkinEndsWith() {
        Page page = getPage();
        String skin = page != null ? page.getSkinEndsWith() : null;
        return skin != null ? skin : "";
    }

    /** Whether any part of the item's view is on screen. */
    public boolean isVisible() {
        return isVisible(false);
    }

    /** Whether the item's view is on screen, wholly when complete is set. */
    public boolean isVisible(boolean complete) {
        // Both links are checked before the card is asked, so an item that isn't on a page is
        // reported as not visible.
        return mParent != null && mParent.getParent() != null && mParent.isChildVisible(this, complete);
    }

    public int getImageFocusColor() {
        return mImageFocusColor;
    }

    public void setImageFocusColor(int color) {
        mImageFocusColor = color;
    }

    public String getFocusRes() {
        return mFocusRes;
    }

    public void setFocusRes(String focusRes) {
        mFocusRes = focusRes;
    }

    @Override
    protected void onStart() {
    }

    @Override
    protected void onPause() {
    }

    @Override
    protected void onStop() {
    }

    @Override
    protected void onDestroy() {
    }

    @Override
    public String toString() {
        // The id is printed as 0 when there is no model.
        return getClass().getSimpleName() + "{type=" + getType() + ", id=" + (mItemInfoModel != null ? mItemInfoModel.getId() : 0) + "}";
    }
}
