package com.norlelor.video.binder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.norlelor.basecore.utils.reflect.Reflector;
import com.norlelor.video.plugincenter.binder.IActivityBinder;

/**
 * Forwards each lifecycle call by reflection to an instance of the class named in the constructor.
 * That class needs a no-arg constructor and public methods whose names and parameter types match
 * the calls.
 */
public class ActivityBinder extends IActivityBinder.Wrapper {

    private Object target;

    public ActivityBinder(@NonNull String target) {
        super();
        // The target is built once here, and every forwarded call goes to this single instance.
        this.target = Reflector.QuietReflector.on(target).constructor().newInstance();
    }

    @Override
    public void attach(Activity context, FrameLayout container) {
        // Methods are found by name and exact parameter types at each call. Renaming or re-typing
        // a target method silently breaks forwarding.
        Reflector.QuietReflector.with(target)
                .method("attach", Activity.class, FrameLayout.class)
                .call(context, container);
    }

    @Override
    public void onStart() {
        Reflector.QuietReflector.with(target)
                .method("onStart")
                .call();
    }

    @Override
    public void onResume() {
        Reflector.QuietReflector.with(target)
                .method("onResume")
                .call();
    }

    @Override
    public void onPause() {
        Reflector.QuietReflector.with(target)
                .method("onPause")
                .call();
    }

    @Override
    public void onStop() {
        Reflector.QuietReflector.with(target)
                .method("onStop")
                .call();
    }

    @Override
    public void onDestroy() {
        Reflector.QuietReflector.with(target)
                .method("onDestroy")
                .call();
    }

    @Override
    public void onBackPressed() {
        Reflector.QuietReflector.with(target)
                .method("onBackPressed")
                .call();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Object result = Reflector.QuietReflector.with(target)
                .method("dispatchKeyEvent", KeyEvent.class)
                .call(event);
        // A null or non-Boolean result counts as "not handled".
        if (result instanceof Boolean) {
            return (boolean) result;
        } else {
            return false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Reflector.QuietReflector.with(target)
                .method("onCreate", Bundle.class)
                .call(savedInstanceState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        Reflector.QuietReflector.with(target)
                .method("onWindowFocusChanged", boolean.class)
                .call(hasFocus);
    }

    @Override
    public void onRestart() {
        Reflector.QuietReflector.with(target)
                .method("onRestart")
                .call();
    }

    @Override
    public void onNewIntent(Intent intent) {
        Reflector.QuietReflector.with(target)
                .method("onNewIntent", Intent.class)
                .call(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

    }

    @Override
    public void finish() {
        Reflector.QuietReflector.with(target)
                .method("finish")
                .call();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Reflector.QuietReflector.with(target)
                .method(
                        "onActivityResult",
                        int.class,
                        int.class,
                        Intent.class
                )
                .call(requestCode, resultCode, data);
    }
}
