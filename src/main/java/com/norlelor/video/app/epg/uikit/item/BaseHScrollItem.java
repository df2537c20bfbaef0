package com.norlelor.video.app.epg.uikit.item;

import android.content.Context;
import android.view.View;

import com.norlelor.uikit.actionpolicy.ActionPolicy;
import com.norlelor.uikit.item.Item;
import com.norlelor.uikit.model.CardInfoModel;
import com.norlelor.uikit.protocol.ServiceManager;
import com.norlelor.video.app.epg.uikit.contract.CardContract2;

/**
 * Shared base for horizontally scrolling card items. It holds the context, services, action policy
 * and card model that subclasses read.
 */
public abstract class BaseHScrollItem extends Item implements CardContract2.CardPresenter {

    protected static String TAG = "BaseHScrollItem";
    protected Context context;
    protected ServiceManager serviceManager;
    protected ActionPolicy actionPolicy;
    protected CardInfoModel cardInfo;
    protected CardContract2.FocusListener callback;

    @Override
    public CardInfoModel getCardModel() {
        return cardInfo;
    }

    /**
     * context is only set here, so it stays null until a service manager is supplied, and the
     * manager must be non-null.
     */
    public void setServiceManager(ServiceManager serviceManager) {
        this.serviceManager = serviceManager;
        context = this.serviceManager.getService(Context.class);
    }

    @Override
    public ActionPolicy getActionPolicy() {
        return actionPolicy;
    }

    @Override
    public void setFocusListener(CardContract2.FocusListener callback) {
        this.callback = callback;
    }

    public CardContract2.FocusListener getCallback() {
        return callback;
    }

    /** The view bound to this item: the one that set itself as its focus listener on bind. */
    public View getView() {
        return callback instanceof View ? (View) callback : null;
    }

    /**
     * Always returns -1 here; subclasses override it to report another width.
     */
    @Override
    public int getWidth() {
        return -1;
    }
}
