/*
 * A confirmation dialog that hands both of its button clicks to a presenter. The presenter is
 * wired in through setButtonListener, and the texts come from string resources. Closing the dialog
 * is left to the presenter.
 */
package com.norlelor.video.player.feature.interact.ui;

import android.content.Context;
import android.view.View;

import com.gitvfoxconn.video.R;
import com.norlelor.video.lib.share.common.widget.GlobalDialog;

/**
 * The dialog that asks before the story goes back to a chosen node: the right button goes back,
 * the left one cancels. Each button calls the presenter; the caller dismisses the dialog.
 */
public class TimeSharingContract extends GlobalDialog {
    /**
     * Implemented by whoever owns the dialog; each method is called once for each click on its
     * button.
     */
    public interface TimeSharingPresenter {
        void onLeftClick();

        void onRightClick();
    }

    public TimeSharingContract(Context context) {
        super(context);
    }

    /**
     * The presenter is captured by both listeners, so it must be non-null by the time a button is
     * clicked. Calling this again replaces both listeners.
     */
    public void setButtonListener(final TimeSharingPresenter presenter) {
        Context context = getContext();
        // The ok text is paired with onRightClick and the cancel text with onLeftClick; the order
        // of arguments to setParams fixes which button gets which.
        setParams(context.getString(R.string.interact_story_back_tip),
                context.getString(R.string.interact_story_back_ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.onRightClick();
                    }
                }, context.getString(R.string.interact_story_back_cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.onLeftClick();
                    }
                });
    }
}
