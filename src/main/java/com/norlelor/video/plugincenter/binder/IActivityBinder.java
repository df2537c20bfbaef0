package com.norlelor.video.plugincenter.binder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.widget.FrameLayout;

/**
 * Hosts an activity's lifecycle, key, result and permission callbacks behind one interface, so
 * callers can forward each Activity event to it.
 */
public interface IActivityBinder extends IBinderWrapper {
    void attach(Activity activity, FrameLayout rootView);

    void onCreate(Bundle savedInstanceState);

    void onResume();

    void onPause();

    void onNewIntent(Intent intent);

    boolean dispatchKeyEvent(KeyEvent keyEvent);

    void onWindowFocusChanged(boolean hasFocus);

    void onDestroy();

    void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onStart();

    void onRestart();

    void onStop();

    void onBackPressed();

    void finish();

    abstract class Wrapper implements IActivityBinder {
        /**
         * Returns the wrapper itself, so asInterface on this result gets back the same object.
         */
        public Object getInterface() {
            return this;
        }

        /**
         * Yields null for null or any object not implementing IActivityBinder, so callers must
         * null-check instead of expecting a ClassCastException.
         */
        public static IActivityBinder asInterface(Object binder) {
            if (binder == null || !(binder instanceof IActivityBinder)) {
                return null;
            } else {
                return (IActivityBinder)binder;
            }
        }
    }
}
