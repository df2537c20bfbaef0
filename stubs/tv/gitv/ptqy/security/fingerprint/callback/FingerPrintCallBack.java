// Stand-in for the device fingerprint SDK's callback (outside code, not in this project).
package tv.gitv.ptqy.security.fingerprint.callback;

/**
 * Hears the fingerprint the SDK computed, or why it could not.
 */
public interface FingerPrintCallBack {
    void onSuccess(String fingerPrint);

    void onFailed(String failedDesc);
}
