package com.norlelor.video.lib.share.uikit2.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.norlelor.uikit.model.ItemInfoModel;
import com.norlelor.uikit.view.IViewLifecycle;
import com.norlelor.video.lib.share.project.Project;
import com.norlelor.video.lib.share.uikit2.contract.ButtonContract;
import com.norlelor.video.lib.share.uikit2.globallayer.offlight.OffLightListener;
import com.norlelor.video.lib.share.uikit2.globallayer.waveanim.WaveAnimHelper;
import com.norlelor.video.lib.share.uikit2.view.standard.StandardItemView;
import com.norlelor.video.lib.share.uikit2.view.widget.SubscribeItemLayout;
import com.norlelor.video.lib.share.utils.ResourceUtil;

/**
 * Standard item with a subscribe button below it. Every lifecycle call is forwarded to both
 * children in the same order.
 */
public class SubscribeItemView extends SubscribeItemLayout implements
        IViewLifecycle<ButtonContract.ButtonPresenter>, ButtonContract.ButtonView {
    private ButtonContract.ButtonPresenter presenter;

    private StandardItemView standardItemView;

    private SubscribeBtnItemView subscribeBtnView;

    public SubscribeItemView(Context context) {
        super(context);
        standardItemView = new StandardItemView(context);
        subscribeBtnView = new SubscribeBtnItemView(context);
        // Operator builds hide the button, and onBind then gives the standard item the full style
        // height.
        if(Project.getInstance().getBuild().isOprProject() || Project.getInstance().getBuild().isOperatorVersion()){
            subscribeBtnView.setVisibility(View.GONE);
        }

        addView(standardItemView);
        addView(subscribeBtnView);

        setupFocusListener(standardItemView);
        setupFocusListener(subscribeBtnView);

        setupItemClick(standardItemView);
        setupBtnClick(subscribeBtnView);
    }

    private void setupFocusListener(View view) {
        view.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View v, final boolean hasFocus) {
                // A focus listener must already be set on this layout. Each child's focus change
                // is forwarded to it before the light and wave effects run.
                getOnFocusChangeListener().onFocusChange(v, hasFocus);
                OffLightListener.getInstance().toggleView(v, hasFocus);
                WaveAnimHelper.getInstance().onFocusChanged((ViewGroup) null, v, hasFocus);
            }
        });
    }

    @Override
    public void onBind(ButtonContract.ButtonPresenter presenter) {
        ItemInfoModel itemInfoModel = presenter.getModel();

        this.presenter = presenter;

        standardItemView.onBind(presenter);
        subscribeBtnView.onBind(presenter);

        // Registers this view so the presenter can push button state through updateBtn.
        presenter.bindButtonView(this);

        // Both casts rely on the children having LinearLayout params inside this layout.
        LinearLayout.LayoutParams linLp = (LinearLayout.LayoutParams) standardItemView.getLayoutParams();

        if (Project.getInstance().getBuild().isOprProject() || Project.getInstance().getBuild().isOperatorVersion()) {
            linLp.height = itemInfoModel.getStyle().getH();
        } else {
            // Reserves 96 px, the button's 36 px top margin plus its 60 px height. For example, a
            // style height of 400 leaves 304 for the item.
            linLp.height = itemInfoModel.getStyle().getH() - ResourceUtil.getPx(96);
        }

        linLp.width = itemInfoModel.getStyle().getW();

        LinearLayout.LayoutParams btnLinLp = (LinearLayout.LayoutParams) subscribeBtnView.getLayoutParams();

        btnLinLp.topMargin = ResourceUtil.getPx(36);
        btnLinLp.height = ResourceUtil.getPx(60);
        btnLinLp.width = itemInfoModel.getStyle().getW();
    }

    @Override
    public void onUnbind(ButtonContract.ButtonPresenter presenter) {
        standardItemView.onUnbind(presenter);
        subscribeBtnView.onUnbind(presenter);
    }

    @Override
    public void onShow(ButtonContract.ButtonPresenter presenter) {
        standardItemView.onShow(presenter);
        subscribeBtnView.onShow(presenter);
    }

    @Override
    public void onHide(ButtonContract.ButtonPresenter presenter) {
        standardItemView.onHide(presenter);
        subscribeBtnView.onHide(presenter);
    }

    @Override
    public void updateBtn(int state) {
        subscribeBtnView.updateState(state);
    }

    private void setupItemClick(View view) {
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks use the presenter from the last bind, so the item must be bound before it
                // can be clicked.
                presenter.bindButton(v);
            }
        });
    }

    private void setupBtnClick(View view) {
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.setButtonText(standardItemView.getContentDescription(), getContext());
            }
        });
    }

}
