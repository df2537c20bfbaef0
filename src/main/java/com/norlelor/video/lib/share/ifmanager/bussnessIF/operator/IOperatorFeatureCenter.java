package com.norlelor.video.lib.share.ifmanager.bussnessIF.operator;

import android.app.Activity;
import android.content.Context;

import com.norlelor.video.lib.share.common.widget.actionbar.data.ActionBarType;
import com.norlelor.video.lib.share.ifmanager.IInterfaceWrapper;

/**
 * Operator feature contract. FeatureCenterStub.asInterface() is how an untyped object is turned
 * into this interface.
 */
public interface IOperatorFeatureCenter extends IInterfaceWrapper {
    /**
     * Possible results of getPhoneCallSdkState(). NOT_LOAD is 0 and the other states run from 1 to
     * 3.
     */
    public static final int PHONE_CALL_SDK_STATE_LOADING = 1;
    public static final int PHONE_CALL_SDK_STATE_LOAD_SUCCESS = 2;
    public static final int PHONE_CALL_SDK_STATE_LOAD_FAILED = 3;
    public static final int PHONE_CALL_SDK_STATE_NOT_LOAD = 0;
    
    
    
    boolean checkActionBarLogin(ActionBarType type);
    
    
    boolean checkLogin();
    
    
    void checkThirdUpgrade(CheckCallback callback);
    
    
    boolean checkThirdAuth();
    
    
    String getAuthErrorMessage(int which);
    
    
    String getAuthToken();
    
    
    boolean getOperatorCustomSwitch(String key);

    
    String getOperatorCustomValue(String key);
    
    
    String getClientID();
    
    
    String getOpenID();
    
    
    int getPhoneCallSdkState();
    
    
    boolean hasVideoAntiPiracy();
    
    
    void init();
    
    
    boolean isLoginFinish();
    
    
    boolean isThirdAuthFinish();
    
    
    boolean isSupportRemoveCard();
    
    
    public boolean isThirdUpgrade();
    
    
    
    void registerAlertObserver(Activity activity);
    
    
    void registerAuthComplete(Activity activity);
    
    
    void registerCheckObserver(Activity activity);
    
    public void registerGetCardReceiver();
    
    void registerHomeKeyReceiver(Activity activity);
    
    void registerRemoveCardObserver(Activity activity);
    
    
    void sendBroadcast(Context context, String action);
    
    void setDemoTimeout(boolean timeout);
    
    
    void setLoginFinish(boolean loginOK);
    
    
    void setThirdAuthFinish(boolean sccuessfully);
    
    
    void startCheck(CheckCallback callback);
    
    
    void startForceAuth(AuthCallback callback);
    
    void startPay(Object info, Context context, int payId);
    
    
    
    void startThirdAuth(AuthCallback callback);
    
    
    void unRegisterAlertObserver(Activity activity);
    
    void unRegisterAuthComplete(Activity activity);
    
    void unRegisterCheckObserver(Activity activity);
    
    void unRegisterRemoveCardObserver(Activity activity);
    
    
    void unregister();

    
    void updateUserInfo();
    
    
    
    boolean needPassTokenToAuth();
    
    boolean shouldWaitForceAuth();
    
    void showWaitingForceAuthDialog();
    
    boolean forceAuthFirst();
    
    OperatorDataAnalitics getDataAnalitics();
    
    PlayRecordWatchTrack getPlayRecordWatchTrack();
    
    void sendGoldenVipClickPingBack();
    
    void sendGoldenVipShowPingBack();

    /**
     * Declares none of the interface methods, so a concrete subclass must implement all of them.
     */
    abstract class FeatureCenterStub implements IOperatorFeatureCenter {
        /**
         * Returns null instead of throwing when obj is null or is not an IOperatorFeatureCenter,
         * so callers must null-check the result.
         */
        public static IOperatorFeatureCenter asInterface(Object obj) {
            if ((obj == null) || !(obj instanceof IOperatorFeatureCenter)) {
                return null;
            }
            return (IOperatorFeatureCenter) obj;
        }
    }

    /**
     * CheckCallback and AuthCallback declare no methods. They only type the callbacks passed to
     * the check and auth methods.
     */
    public static interface CheckCallback {
    }

    public static interface AuthCallback {
    }

}
