package com.norlelor.video.lib.share.uikit2.contract;

import android.content.Context;
import android.view.View;

public interface ButtonContract {

    interface ButtonView {

        void updateBtn(int state);
    }

    /**
     * Builds on StandardItemContract.StandardItemPresenter; button state is an int, the same type
     * ButtonView.updateBtn takes.
     */
    interface ButtonPresenter extends StandardItemContract.StandardItemPresenter {

        int getButtonState();

        void updateButton();

        void bindButton(View view);

        void bindButtonView(ButtonView view);

        void refreshButton();

        void setButtonText(CharSequence text, Context context);
    }
}
