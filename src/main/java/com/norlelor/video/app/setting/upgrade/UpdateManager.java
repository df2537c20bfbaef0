/*
 * Holds the latest AppVersion in a lazily created singleton and drives the upgrade flow on the
 * main thread. showDialogAndStartDownload checks that an update exists and that no dialog is up,
 * applies the notify limit, then either starts the download at once or shows the text dialog.
 * startDownload shows the progress dialog and runs the download; its listener posts every result
 * back through mMainHandler. mDownloadUrl marks a started or finished download, and finishDownload
 * clears it only on failure or cancel, which is what isNeedShowExitUpdateDialog reads.
 */
package com.norlelor.video.app.setting.upgrade;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.norlelor.video.app.setting.upgrade.dialog.UpdateDialogFactory;
import com.norlelor.video.app.setting.upgrade.dialog.UpdateTextDialog;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.appdownload.SharedAppDownloadManager;
import com.norlelor.video.lib.share.common.widget.DownloadProgressDialog;
import com.norlelor.video.lib.share.common.widget.QToast;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.upgrade.AppVersion;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.upgrade.UpgradeCallback;
import com.norlelor.video.lib.share.plugincentor.DownloadHelper;
import com.norlelor.video.module.plugincenter.bean.download.DownloadItem;
import com.norlelor.video.module.plugincenter.bean.download.exception.DownloadException;
import com.norlelor.video.module.plugincenter.bean.download.listener.IDownloadListener;
import com.gitvfoxconn.video.R;

import java.io.File;

/**
 * The "HomeUpgrade" module: keeps the version the device check reported, asks the user through
 * UpdateTextDialog, downloads the apk through the Download module with a progress dialog and hands
 * the file to the installer. Cancelling a force upgrade, or the exit dialog, calls onCancel so the
 * caller can leave; a finished download calls onConfirm.
 */
public class UpdateManager extends BaseHomeUpgradeModule {
    /**
     * volatile so that the double-checked locking in getInstance never hands out a half-built
     * instance.
     */
    private static volatile UpdateManager sInstance;

    /**
     * The download listener's calls are posted through this handler, so the dialogs and callbacks
     * are only touched on the main thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by setAppVersion; while it is null, hasUpdate is false and every dialog method returns
     * early.
     */
    private AppVersion mAppVersion;
    /**
     * True only when setLimitNotifyCount got Boolean.TRUE; null or FALSE turn the limit off.
     */
    private boolean mLimitNotify;
    /**
     * Set on every pass of showDialogAndStartDownload that is not refused; only reset clears it.
     */
    private boolean mNotified;
    /**
     * The text dialog now shown; its dismiss listener clears the field only while it still holds
     * that same dialog, so an older dialog cannot clear a newer one.
     */
    private UpdateTextDialog mTextDialog;
    /**
     * Cleared by finishDownload only while it still holds the dialog being finished.
     */
    private DownloadProgressDialog mProgressDialog;
    /**
     * Url of the download started last; null when none has started or the last one failed or was
     * cancelled.
     */
    private String mDownloadUrl;

    public static UpdateManager getInstance() {
        if (sInstance == null) {
            synchronized (UpdateManager.class) {
                if (sInstance == null) {
                    sInstance = new UpdateManager();
                }
            }
        }
        return sInstance;
    }

    @Override
    public boolean isShowingDialog() {
        return (mTextDialog != null && mTextDialog.isShowing())
                || (mProgressDialog != null && mProgressDialog.isShowing());
    }

    @Override
    public boolean isNeedShowNewIcon() {
        return hasUpdate();
    }

    // A force upgrade is asked at start, so only a normal one is offered again on exit
    @Override
    public boolean isNeedShowExitUpdateDialog() {
        // hasUpdate is checked first, so mAppVersion is non-null when isNormalUpgrade is called.
        return hasUpdate() && mAppVersion.isNormalUpgrade() && mDownloadUrl == null;
    }

    @Override
    public boolean hasUpdate() {
        // Read into a local so the null check and the calls after it use the same object, even if
        // setAppVersion runs in between.
        AppVersion version = mAppVersion;
        // An update needs a non-empty url and one of the three upgrade kinds; a version with none
        // of them counts as no update.
        return version != null && !StringUtils.isEmpty(version.getUrl())
                && (version.isForceUpgrade() || version.isNormalUpgrade() || version.isManualUpgrade());
    }

    @Override
    public void setLimitNotifyCount(Boolean shouldNotifyByOneTime) {
        mLimitNotify = Boolean.TRUE.equals(shouldNotifyByOneTime);
    }

    @Override
    public void showExitUpdateDialog(Context context, UpgradeCallback callback) {
        // Arguments go in the other overload's order: startRightNow FALSE, then isExitDialog TRUE.
        showDialogAndStartDownload(Boolean.FALSE, context, Boolean.TRUE, callback);
    }

    @Override
    public void setAppVersion(AppVersion appVersion) {
        LogUtils.d(TAG, "setAppVersion ", appVersion);
        mAppVersion = appVersion;
    }

    @Override
    public void reset() {
        mNotified = false;
    }

    @Override
    public void showDialogAndStartDownload(Context context, Boolean startRightNow, UpgradeCallback callback) {
        // Passes startRightNow through and marks this as not the exit dialog.
        showDialogAndStartDownload(startRightNow, context, Boolean.FALSE, callback);
    }

    /**
     * startRightNow skips the question and starts the download at once. With the notify limit on,
     * a normal upgrade is offered once until reset; a force upgrade is offered every time.
     */
    @Override
    public void showDialogAndStartDownload(Boolean startRightNow, final Context context, Boolean isExitDialog,
                                           final UpgradeCallback callback) {
        // No context, no update, or a dialog already up: nothing happens and callback is never
        // called.
        if (context == null || !hasUpdate() || isShowingDialog()) {
            return;
        }
        // The click listeners keep this version even if setAppVersion replaces mAppVersion later.
        final AppVersion version = mAppVersion;
        final boolean exit = Boolean.TRUE.equals(isExitDialog);
        // Example: with the limit on and a normal upgrade already offered, this returns. The exit
        // dialog and a force upgrade skip the check.
        if (!exit && !version.isForceUpgrade() && mLimitNotify && mNotified) {
            return;
        }
        // Set before either branch, so a direct start also uses up the one allowed offer.
        mNotified = true;
        // The exit dialog always asks, even when startRightNow is TRUE.
        if (Boolean.TRUE.equals(startRightNow) && !exit) {
            startDownload(context, version, callback);
            return;
        }
        final UpdateTextDialog dialog = new UpdateTextDialog(context);
        // Cancelling calls onCancel only for the exit dialog or a force upgrade; for a normal
        // upgrade "later" just closes the dialog.
        final boolean leaveOnCancel = exit || version.isForceUpgrade();
        dialog.setParams(version.getTip(),
                context.getString(R.string.a_setting_upgrade_ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        startDownload(context, version, callback);
                    }
                },
                context.getString(exit ? R.string.a_setting_upgrade_exit : R.string.a_setting_upgrade_later),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (leaveOnCancel && callback != null) {
                            callback.onCancel();
                        }
                    }
                }, !leaveOnCancel);
        // setParams got the same value, so the dialog's cancel behaviour follows whether
        // cancelling must make the caller leave.
        dialog.setCancelableFlag(!leaveOnCancel);
        dialog.setOnDismissListener(new android.content.DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(android.content.DialogInterface d) {
                UpdateDlgPingBackHelper.postDialogDismissPingBack();
                if (mTextDialog == dialog) {
                    mTextDialog = null;
                }
            }
        });
        // Kept so that isShowingDialog refuses a second dialog while this one is up.
        mTextDialog = dialog;
        dialog.show();
        // The note is shown after show(), and only when it is not empty.
        if (!StringUtils.isEmpty(version.getNote())) {
            dialog.showMessage(version.getNote());
        }
        UpdateDlgPingBackHelper.postDialogShowPingBack();
    }

    private void startDownload(final Context context, final AppVersion version, final UpgradeCallback callback) {
        final String url = version.getUrl();
        // A download of this url is already running: nothing new starts, and no progress dialog or
        // callback follows.
        if (DownloadHelper.isDownloading(url)) {
            return;
        }
        // Set before the download begins; from now on isNeedShowExitUpdateDialog is false.
        mDownloadUrl = url;
        final DownloadProgressDialog progressDialog;
        // A force upgrade gets a progress dialog without a cancel listener. Otherwise cancelling
        // deletes the download and ends it through finishDownload as a failure.
        if (version.isForceUpgrade()) {
            progressDialog = UpdateDialogFactory.createDialog(context);
        } else {
            progressDialog = UpdateDialogFactory.createDialog(context, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DownloadHelper.deleteDownload(url);
                    // mProgressDialog is read at click time; it is this dialog unless another
                    // download has replaced it.
                    finishDownload(mProgressDialog, true);
                }
            });
        }
        mProgressDialog = progressDialog;
        progressDialog.setMessage(context.getString(R.string.a_setting_upgrade_downloading, version.getVersion()));
        progressDialog.setProgress(0);
        progressDialog.show();
        // Files go to an "upgrade" folder in the app's files dir, named by version; for version
        // 5.1 the file is upgrade_5.1.apk.
        File dir = new File(context.getFilesDir(), "upgrade");
        dir.mkdirs();
        final String savePath = new File(dir, "upgrade_" + version.getVersion() + ".apk").getAbsolutePath();
        DownloadHelper.startDownload(new DownloadItem(url, savePath), new IDownloadListener() {
            @Override
            public void onPrepared(DownloadItem downloadItem) {
            }

            @Override
            public void onProgress(DownloadItem downloadItem, final long downloadBytes, final long totalBytes,
                                   long rate, boolean extraFlag) {
                // With a zero or unknown total nothing is posted, so the division below never
                // divides by zero.
                if (totalBytes <= 0) {
                    return;
                }
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Example: 3 MB of 12 MB gives 3*100/12 = 25; the long product is divided
                        // before the cast to int.
                        progressDialog.setProgress((int) (downloadBytes * 100 / totalBytes));
                    }
                });
            }

            @Override
            public void onExisted(DownloadItem downloadItem) {
                // A file that already exists goes the same way as a finished download.
                onSuccess(downloadItem);
            }

            @Override
            public void onSuccess(DownloadItem downloadItem) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Success passes false, so mDownloadUrl stays set and the exit dialog does
                        // not offer the upgrade again.
                        finishDownload(progressDialog, false);
                        // Hands the saved apk to SharedAppDownloadManager with the url, the
                        // package name and the version; onConfirm then tells the caller.
                        SharedAppDownloadManager.scheduleInstall(url, context.getPackageName(),
                                version.getVersion(), 0, savePath);
                        if (callback != null) {
                            callback.onConfirm();
                        }
                    }
                });
            }

            @Override
            public void onError(int errorType, DownloadItem downloadItem, DownloadException exception) {
                LogUtils.e(TAG, "upgrade download failed ", exception);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Failure clears mDownloadUrl so the upgrade can be offered again; only a
                        // force upgrade also makes the caller leave.
                        finishDownload(progressDialog, true);
                        // The toast stays up for 3000 ms.
                        QToast.makeTextAndShow(context, context.getString(R.string.a_setting_upgrade_failed), 3000);
                        if (version.isForceUpgrade() && callback != null) {
                            callback.onCancel();
                        }
                    }
                });
            }

            @Override
            public void onCanceled(DownloadItem downloadItem) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A cancel is treated like a failure for mDownloadUrl, with no toast and
                        // no callback.
                        finishDownload(progressDialog, true);
                    }
                });
            }

            @Override
            public void onComplete(DownloadItem downloadItem) {
            }
        });
    }

    // A finished download keeps its url, so the exit dialog does not offer it again
    private void finishDownload(DownloadProgressDialog dialog, boolean failed) {
        // Dismisses the dialog it was given, then clears mProgressDialog only if the field still
        // points to that dialog.
        if (dialog != null) {
            dialog.dismiss();
        }
        if (mProgressDialog == dialog) {
            mProgressDialog = null;
        }
        if (failed) {
            mDownloadUrl = null;
        }
    }
}
