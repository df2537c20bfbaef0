/*
 * A TextView whose label and selected state come from one int. Bind and show read the presenter's
 * button state through updateState; bind also calls presenter.updateButton, and unbind calls
 * refreshButton.
 */
package com.norlelor.video.lib.share.uikit2.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.gitvfoxconn.video.R;
import com.norlelor.uikit.view.IViewLifecycle;
import com.norlelor.video.lib.share.uikit2.contract.ButtonContract;

/**
 * The subscribe button under a coming album's picture: it says what a click does by the album's
 * state (0 subscribe, 1 subscribed, 3 play the released film) and follows that state while bound.
 */
public class SubscribeBtnItemView extends TextView implements IViewLifecycle<ButtonContract.ButtonPresenter> {

    public SubscribeBtnItemView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setFocusable(true);
        setSingleLine(true);
    }

    @Override
    public void onBind(ButtonContract.ButtonPresenter presenter) {
        // The presenter is used without a null check, so bind, unbind and show all need a non-null
        // presenter.
        updateState(presenter.getButtonState());
        presenter.updateButton();
    }

    @Override
    public void onUnbind(ButtonContract.ButtonPresenter presenter) {
        presenter.refreshButton();
    }

    @Override
    public void onShow(ButtonContract.ButtonPresenter presenter) {
        updateState(presenter.getButtonState());
    }

    @Override
    public void onHide(ButtonContract.ButtonPresenter presenter) {
    }

    public void updateState(int state) {
        // Any state other than 1 or 3, including 0 and 2, shows the subscribe text; for example, 3
        // gives the play text and leaves the button unselected.
        int text = state == 1 ? R.string.share_subscribe_btn_subscribed
                : state == 3 ? R.string.share_subscribe_btn_play : R.string.share_subscribe_btn_subscribe;
        setText(text);
        // Selected only for state 1, so the selected look always goes with the subscribed text.
        setSelected(state == 1);
    }
}
