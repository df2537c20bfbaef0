package com.norlelor.video.app.albumlist.message;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.ParamsType;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.norlelor.video.app.albumlist.message.mvpd.MsgDetailFragment;
import com.norlelor.video.app.albumlist.message.mvpd.MsgDetailPresenter;
import com.norlelor.video.lib.share.common.activity.QMultiScreenActivity;
import com.norlelor.video.lib.share.utils.ActivityUtils;
import com.gitvfoxconn.video.R;

/**
 * Registered under this route path; the content parameter is typed as Object for the routing
 * layer.
 */
@Route(path = "/msg/msgCenterDetail")
public class MsgCenterDetailActivity extends QMultiScreenActivity {
    private static String TAG = "imsg" + "/MsgCenterDetailActivity";
    @ParamsType(Object = "content")
    MsgDetailFragment detailFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Put the saved extras back on the intent before the layout and fragment are set up, so
        // they read the same extras as on first launch.
        if (savedInstanceState != null) {
            restoreIntent(savedInstanceState);
        }
        setContentView(R.layout.a_message_activity_msg_detail);
        // After recreation the fragment may already be attached; reuse it instead of creating a
        // second one.
        detailFragment = (MsgDetailFragment) getFragmentManager().findFragmentById(R.id.a_albumlist_layout_msg_detail);
        if (detailFragment == null) {
            detailFragment = MsgDetailFragment.newInstance();
        }
        // The presenter instance is not kept here.
        new MsgDetailPresenter(detailFragment);
        ActivityUtils.replaceFragment(getFragmentManager(), detailFragment, R.id.a_albumlist_layout_msg_detail);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBundle("KEY_BUNDLE", getIntent().getExtras());
    }

    private void restoreIntent(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            Intent intent = getIntent();
            Bundle bundle = savedInstanceState.getBundle("KEY_BUNDLE");
            if (bundle == null) {
                Log.e(TAG, "restoreIntent: bundle is null, can't restore activity");
            } else {
                intent.putExtras(bundle);
            }
        }
    }

    @Override
    public View getBackgroundContainer() {
        return findViewById(R.id.a_albumlist_layout_msg_detail);
    }

    @Override
    public boolean handleKeyEvent(KeyEvent event) {
        // Only ACTION_DOWN of BACK or ESCAPE counts, so the pingback is
        // sent once per press, not again on release.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK || event.getKeyCode() == KeyEvent.KEYCODE_ESCAPE) && event.getAction() == KeyEvent.ACTION_DOWN && this.detailFragment != null) {
            this.detailFragment.sendClickPingBack(false);
        }
        return super.handleKeyEvent(event);
    }
}
