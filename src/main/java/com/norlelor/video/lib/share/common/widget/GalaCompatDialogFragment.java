package com.norlelor.video.lib.share.common.widget;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.os.Bundle;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

import java.lang.reflect.Field;

public class GalaCompatDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The theme comes from getTheme(), so a style set through setStyle applies to this dialog.
        return new GalaCompatDialog(getActivity(), getTheme());
    }

    /**
     * Does nothing when there is no fragment manager. State loss is allowed, and errors are logged
     * rather than thrown.
     */
    public void dismissCompat() {
        try {
            if (getFragmentManager() != null) {
                dismissAllowingStateLoss();
            }
        } catch (Exception e) {
            LogUtils.e("GalaCompatDialogFragment", "dismissCompat error:", e);
        }
    }

    /**
     * Sets the same private state that show() sets, but commits with commitAllowingStateLoss, so
     * it can run after state has been saved.
     */
    public void showAllowingStateLoss(FragmentTransaction transaction, String tag) {
        try {
            // These fields are private to DialogFragment. If reflection fails, the error is logged
            // and the transaction is still committed.
            Field mDismissedField = DialogFragment.class.getDeclaredField("mDismissed");
            mDismissedField.setAccessible(true);
            mDismissedField.set(this, false);
            Field mShownByMeField = DialogFragment.class.getDeclaredField("mShownByMe");
            mShownByMeField.setAccessible(true);
            mShownByMeField.set(this, true);
        } catch (Exception e) {
            LogUtils.e("GalaCompatDialogFragment",
                    new Object[]{"showAllowingStateLoss error, Exception == ", e != null ? e.toString() : ""});
        }
        transaction.add(this, tag);
        // commitAllowingStateLoss returns the back stack id, or a negative value when the
        // transaction is not on the back stack. It is stored below for dismissal.
        int mBackStackId = transaction.commitAllowingStateLoss();
        try {
            Field bID = DialogFragment.class.getDeclaredField("mBackStackId");
            bID.setAccessible(true);
            bID.set(this, mBackStackId);
        } catch (Exception e) {
            LogUtils.e("GalaCompatDialogFragment",
                    new Object[]{"showAllowingStateLoss error, Exception == ", e.getMessage()});
        }
    }

    @Override
    public void dismiss() {
        // Dismisses only when a fragment manager is present; a NullPointerException from
        // dismissing is ignored.
        try {
            if (getFragmentManager() != null) {
                super.dismiss();
            }
        } catch (NullPointerException e) {
        }
    }

}
