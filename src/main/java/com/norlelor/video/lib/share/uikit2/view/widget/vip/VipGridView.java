package com.norlelor.video.lib.share.uikit2.view.widget.vip;

import android.content.Context;
import android.view.ViewGroup;

import com.norlelor.uikit.UIKitEngine;
import com.norlelor.uikit.model.Base;
import com.norlelor.uikit.model.CardInfoModel;
import com.norlelor.uikit.model.PageInfoModel;
import com.norlelor.uikit.view.IViewLifecycle;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.albumlist.widget.LayoutManager;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.share.uikit2.actionpolicy.OffLightActionPolicy;
import com.norlelor.video.lib.share.uikit2.contract.CardInfoContract;
import com.norlelor.video.lib.share.uikit2.UikitEngineFactory;

import java.util.ArrayList;

/**
 * Shows a single card through its own UIKit engine page.
 */
public class VipGridView extends BlocksView implements IViewLifecycle<CardInfoContract.CardInfoPresenter> {

    private Context context;

    private UIKitEngine engine;

    private PageInfoModel pageInfo = new PageInfoModel();

    public VipGridView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Each instance creates its own engine bound to this view.
        engine = UikitEngineFactory.createEngine(context);
        engine.bindView(this);
        engine.getPage().registerActionPolicy(new OffLightActionPolicy());

        setFocusable(true);
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        setFocusPlace(LayoutManager.FocusPlace.FOCUS_EDGE);
        setShakeForbidden(49);
        setFocusLoop(0);
        setFocusMemorable(false);
        setFocusLeaveForbidden(0);
        setQuickFocusLeaveForbidden(false);
        setClipCanvas(false);
    }

    @Override
    public void onBind(CardInfoContract.CardInfoPresenter presenter) {
        // The card list and base are created once and reused on later binds.
        if (ListUtils.isEmpty(pageInfo.getCards())) {
            ArrayList<CardInfoModel> cardList = new ArrayList<>(1);
            pageInfo.setCards(cardList);
        }

        if (pageInfo.getBase() == null) {
            Base base = new Base();
            pageInfo.setBase(base);
        }
        // The presenter is used without a null check, so onBind needs a non-null presenter.
        pageInfo.getBase().setTheme(presenter.getTheme());

        // Clearing before adding keeps the page at exactly one card, the presenter's current one.
        pageInfo.getCards().clear();
        pageInfo.getCards().add(presenter.getCardInfo());

        // Page data is replaced synchronously before start() on every bind.
        engine.getPage().setDataSync(pageInfo);
        engine.start();
    }

    @Override
    public void onUnbind(CardInfoContract.CardInfoPresenter presenter) {

    }

    @Override
    public void onShow(CardInfoContract.CardInfoPresenter presenter) {
        // Showing only restarts the page and does not reload data.
        engine.getPage().start();
    }

    @Override
    public void onHide(CardInfoContract.CardInfoPresenter presenter) {

    }

}
