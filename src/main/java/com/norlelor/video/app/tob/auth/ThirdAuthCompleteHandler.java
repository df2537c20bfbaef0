/*
 * Listens for String events on the framework data bus and, on any event, shows a non-cancelable
 * auth-failure dialog on the activity's UI thread. Pressing the dialog's button dismisses it,
 * stops log recording, finishes the activity, and kills the player process and then the app's own
 * process. The activity is held through a WeakReference, and every step returns quietly once it
 * has been collected.
 */
package com.norlelor.video.app.tob.auth;

import android.app.Activity;
import android.view.View;

import com.norlelor.video.lib.framework.core.bus.IDataBus;
import com.norlelor.video.lib.framework.core.bus.SubscribeOnType;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.ProcessHelper;
import com.norlelor.video.lib.share.common.widget.GlobalDialog;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.gitvfoxconn.video.R;

import java.lang.ref.WeakReference;

@SubscribeOnType(sticky = true)
public class ThirdAuthCompleteHandler implements IDataBus.DataChangeListener<String> {

    /**
     * Null means no dialog is showing. It is cleared in dismissListener after the dialog closes.
     */
    private GlobalDialog authFailDialog;
    private WeakReference<Activity> activityRef;

    public ThirdAuthCompleteHandler(Activity activity) {
        this.activityRef = new WeakReference<Activity>(activity);
    }

    @Override
    public void onChanged(String data) {
        final Activity activity = this.activityRef.get();
        if(activity == null) {
            LogUtils.d("ThirdAuthComplete", "update, activity is null");
            return ;
        }
        // onChanged may be called off the main thread, so the dialog is created and shown through
        // runOnUiThread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showAuthFailDialog();
            }
        });
    }

    private void showAuthFailDialog() {
        // Repeated events while a dialog is up are ignored, so only one dialog appears.
        if(authFailDialog == null) {
            final Activity activity = this.activityRef.get();
            if(activity == null) {
                LogUtils.d("ThirdAuthComplete", "showThirdAuthFailDialog, activity is null");
                return ;
            }
            String title = activity.getResources().getString(R.string.device_auth_fail);
            authFailDialog = new GlobalDialog(activity);
            authFailDialog.setParams(title,
                    activity.getResources().getString(R.string.exit_login_ok),
                    this.dismissListener);
            // Back cannot dismiss the dialog, so its button, which exits the app, is the only way
            // out.
            authFailDialog.setCancelable(false);
            authFailDialog.show();
        }
    }

    /**
     * Field initializers run before the constructor body, so this listener is set before
     * showAuthFailDialog can pass it to setParams.
     */
    private View.OnClickListener dismissListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            authFailDialog.dismiss();
            authFailDialog = null;
            exitApp();
        }
    };


    public void exitApp() {
        final Activity activity = this.activityRef.get();
        if(activity == null) {
            LogUtils.d("ThirdAuthComplete", "appCompleteExit, activity is null");
            return ;
        }
        LogUtils.d("ThirdAuthComplete", "appCompleteExit()");
        // A failure in stopping the log record is caught so the exit still proceeds.
        try {
            GetInterfaceTools.getILogRecordProvider().stopRecord();
        } catch (Exception e) {
            e.printStackTrace();
        }

        activity.finish();

        killAppProcesses(activity);

    }

    private void killAppProcesses(Activity activity) {
        LogUtils.d("ThirdAuthComplete", "killProcess()");
        // Looks up the pid of the ":player" process by name. Only a positive pid is killed. The
        // app's own process is killed last, because nothing after that call runs.
        int playerPid = ProcessHelper.getInstance().getProcessPid(activity.getPackageName() + ":player");
        if (playerPid > 0) {
            android.os.Process.killProcess(playerPid);
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }

}
