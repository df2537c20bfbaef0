package com.norlelor.video.plugincenter.sdk.delegate;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.support.annotation.Nullable;

public class StubActivity extends Activity {
    public StubActivity() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Passing null drops any saved state. finish() ends the activity at once, so it never
        // shows content.
        super.onCreate(null);
        finish();
    }

    private String getHostPackageName() {
        Context applicationContext = getApplication();
        // Unwraps every ContextWrapper layer down to the innermost base context; falls back to
        // this activity's package if that context is null.
        while (applicationContext instanceof ContextWrapper) {
            applicationContext = ((ContextWrapper) applicationContext).getBaseContext();
        }

        return applicationContext != null ? applicationContext.getPackageName() : getPackageName();

    }
}
