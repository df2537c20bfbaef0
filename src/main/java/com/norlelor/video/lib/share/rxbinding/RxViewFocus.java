package com.norlelor.video.lib.share.rxbinding;

import android.view.View;

import io.reactivex.Observable;

public final class RxViewFocus {

    /**
     * 对View 的 OnFocusChangeListener进行封装，处理成可观察的focusChanges事件
     */
    public static Observable<Boolean> focusChanges(View view) {
        // Each subscription installs its own focus listener, replacing the one set by an earlier
        // subscription.
        return new ViewFocusObservable(view);
    }
}
