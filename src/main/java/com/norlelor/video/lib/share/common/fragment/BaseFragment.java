/*
 * A fragment with a back flag that the hosting screen sets and subclasses read.
 */
package com.norlelor.video.lib.share.common.fragment;

import android.support.v4.app.Fragment;

/**
 * A page of a screen that pages through fragments; it knows whether it is being left by back.
 */
public class BaseFragment extends Fragment {

    /**
     * False until setBack is called.
     */
    protected boolean mIsBack;

    public void setBack(boolean isBack) {
        mIsBack = isBack;
    }
}
