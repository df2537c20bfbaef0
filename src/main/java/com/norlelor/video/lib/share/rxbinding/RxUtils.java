package com.norlelor.video.lib.share.rxbinding;

import android.support.annotation.NonNull;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class RxUtils {
    /**
     * Null or already disposed handles are ignored, so this can be called more than once during
     * teardown.
     */
    public static void disposeQuietly(Disposable disposable) {
        if (disposable == null || disposable.isDisposed()) {
            return;
        }

        disposable.dispose();
    }

    public static ErrorLogConsumer errorConsumer(@NonNull String tag) {
        return new ErrorLogConsumer(tag);
    }

    /**
     * Error consumer that only logs the throwable under the given tag.
     */
    public static final class ErrorLogConsumer implements Consumer<Throwable> {
        private String tag;
        private String prefix;

        ErrorLogConsumer(String tag) {
            this.tag = tag;
        }

        @Override
        public void accept(Throwable throwable) {
            LogUtils.e(tag, prefix, " Throwable: ", throwable);
        }
    }
}
