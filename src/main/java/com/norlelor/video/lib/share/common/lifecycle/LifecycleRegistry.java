package com.norlelor.video.lib.share.common.lifecycle;

import android.app.FragmentManager;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.livedata.LifecycleFragment;

public class LifecycleRegistry implements LifecycleHost {
    private FragmentManager fragmentManager;

    public LifecycleRegistry(FragmentManager fm) {
        this.fragmentManager = fm;
    }

    @Override
    public void addObserver(com.norlelor.video.lib.share.livedata.LifecycleObserver lifecycle) {
        // A missing manager or observer is logged and the call returns; nothing is thrown.
        if (this.fragmentManager == null) {
            LogUtils.e("LifecycleRegistry", "addObserver error, mFragmentManager is null");
        } else if (lifecycle == null) {
            LogUtils.e("LifecycleRegistry", "addObserver error, lifecycle is null");
        } else {
            // Reuse a retained headless fragment to forward lifecycle events.
            LifecycleFragment lifecycleFragment = (LifecycleFragment) this.fragmentManager.findFragmentByTag("LifecycleRegistry");
            if (lifecycleFragment == null) {
                lifecycleFragment = new LifecycleFragment();
                // The add is committed asynchronously and may run after state is saved, so the
                // fragment is found by tag only once the commit executes.
                this.fragmentManager.beginTransaction().add(lifecycleFragment, "LifecycleRegistry").commitAllowingStateLoss();
                lifecycleFragment.setRetainInstance(true);
            }
            lifecycleFragment.addObserver(lifecycle);
        }
    }
}
