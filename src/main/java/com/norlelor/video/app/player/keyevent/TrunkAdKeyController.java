/*
 * Decides which remote-control keys the ad layer takes while an ad is playing or paused, and which
 * ad events those keys send to the bound AdController. The ad controller pushes the list of
 * currently allowed event codes through its listener, and each action is gated by
 * canExecuteAdEvent against the latest list. The shown ad type codes are read from the controller
 * fresh on every check. onInterceptKeyEvent and dispatchKeyEvent both read player state through
 * the PlayerStatusProvider and share the filterKeyEvents flag. dispatchKeyEvent reads playerStatus
 * without a null check, so setPlayerStatusProvider has to run before keys arrive, as
 * AdKeyOverlayHolder does.
 */
package com.norlelor.video.app.player.keyevent;

import android.view.KeyEvent;

import com.norlelor.sdk.ext.ad.AdController;
import com.norlelor.sdk.player.IAdController;
import com.norlelor.video.app.player.utils.ClickRecorder;
import com.norlelor.video.app.player.utils.ListUtils2;
import com.norlelor.video.player.feature.ui.overlay.OverlayKeyManager;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class TrunkAdKeyController implements TrunkKeyHandler {

    private static final String TAG = "Player/Ui/TrunkAdKeyController";
    private PlayerStatusProvider playerStatus;
    private AdController adController;
    /**
     * Holds the latest allowed ad event codes pushed by the controller. It stays null until the
     * first onAdEvent, and while it is null canExecuteAdEvent fails for every code.
     */
    private List<Integer>   adEventList;
    /**
     * Set by a first DPAD_RIGHT down while the shown types include 1001, and cleared by any
     * ACTION_UP. While it is set, both key methods swallow every key except DPAD_RIGHT.
     */
    private boolean  filterKeyEvents;
    /**
     * Separates long presses of DPAD_LEFT and DPAD_RIGHT from short ones during ads of type 1001
     * or 10.
     */
    private ClickRecorder keyTracker;

    public TrunkAdKeyController(){
        // Each instance registers itself with the OverlayKeyManager singleton under "KEY_AD" as
        // soon as it is built, before any provider or ad controller is attached.
        OverlayKeyManager.getInstance().registerKeyController("KEY_AD",this);
        keyTracker = new ClickRecorder();
    }

    public void bindAdController(AdController controller) {
        adController = controller;
        // Replaces the controller's listener. Each callback overwrites adEventList, so a later
        // null list turns off every gated event.
        adController.setAdEventListener(new IAdController.AdEventListener() {
            @Override
            public void onAdEvent(List<Integer> pAdEventList) {
                if(pAdEventList != null){
                    for(int i = 0 ;i < pAdEventList.size(); i++){
                        LogUtils.d(TAG,">> onAdEvent event = " + pAdEventList.get(i));
                    }
                }
                LogUtils.d(TAG, ">> onAdEvent list.size() = ", ListUtils2.size(pAdEventList));
                // The list is stored as given, not copied, so canExecuteAdEvent reads whatever it
                // holds at key time.
                adEventList = pAdEventList;
            }
        });
    }

    public void setPlayerStatusProvider(PlayerStatusProvider playerStatus) {
        this.playerStatus = playerStatus;
    }



    /**
     * Tries event 3303 when neither a 1001 nor a 10 ad is showing. Then, if type 6 is shown, it
     * dispatches 3304 and returns true. The return value depends only on that second check, so a
     * 3303 dispatch on its own yields false.
     */
    public boolean handleDpadDown() {
        if (adController != null) {
            if (!isBriefAdPlaying2() && !isOriginalPasterPlaying2()) {
                if (canExecuteAdEvent(3303) && adController.dispatchAdEvent(3303)) {
                    LogUtils.d(TAG, "dispatchKeyEvent KEYCODE_DPAD_DOWN skip return true");
                }
            }

        }
        if (isAdPausing()) {
            adController.dispatchAdEvent(3304);
            LogUtils.d(TAG, "dispatchKeyEvent KEYCODE_DPAD_DOWN hide pause return true");
            return true;
        }
        return false;
    }
    /**
     * Runs its stages in order: the filter flag, long-press left and right for 1001 or 10 ads,
     * forwarding keys under event 3305, per-key handling of first presses, and a final default.
     * While an ad is playing or pausing, that default swallows every key except back, escape and
     * volume. Example: a DPAD_UP down during an ad with allowed list [3301] is not forwarded
     * because 3305 is missing, matches no case, and returns true at the end.
     */
    @Override
    public boolean dispatchKeyEvent(final KeyEvent event) {
        LogUtils.d(TAG, ">> dispatchKeyEvent event = ", event, ",shouldFilterKeyEvent = ",shouldFilterKeyEvent(event));

        boolean ret = true;
        // Only the first down counts here; auto-repeat downs (repeat count > 0) skip the filter
        // setup and the per-key switch below.
        boolean isKeyDown = event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0;
        if (isKeyDown && shouldFilterKeyEvent(event)) {
            // The result is ignored here; keyTracker sees this first down before the long-press
            // checks in the DPAD_RIGHT branch.
            keyTracker.isLongClick(event);
            filterKeyEvents = true;
        }
        // Any key's ACTION_UP clears the flag, not only DPAD_RIGHT's.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            filterKeyEvents = false;
        }
        // DPAD_RIGHT passes through so its repeats reach the long-press branch. Example: with
        // right held during a 1001 ad, a DPAD_CENTER down returns true here and dispatches
        // nothing.
        if (filterKeyEvents && event.getKeyCode() != KeyEvent.KEYCODE_DPAD_RIGHT) {
            LogUtils.d(TAG, ">> dispatchKeyEvent isFilterEvent return true");
            return true;
        }

        final int keyCode = event.getKeyCode();
        // During 1001 or 10 ads, left and right are always consumed. A long press also dispatches
        // 3303 for right or 3306 for left when that code is allowed. Other keys fall through.
        if (isOriginalPasterPlaying2() || isBriefAdPlaying2()) {
            LogUtils.d(TAG, "dispatchKeyEvent isOriginalAdPlaying");
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (keyTracker.isLongClick(event) && this.canExecuteAdEvent(3303)) {
                        LogUtils.d(TAG, "dispatchKeyEvent(KeyEvent.KEYCODE_DPAD_RIGHT) isOriginal seek skip");
                        this.adController.dispatchAdEvent(3303);
                    }

                    LogUtils.d(TAG, "dispatchKeyEvent(KeyEvent.KEYCODE_DPAD_RIGHT)  return true");
                    return ret;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (keyTracker.isLongClick(event) && this.canExecuteAdEvent(3306)) {
                        LogUtils.d(TAG, "dispatchKeyEvent(KeyEvent.KEYCODE_DPAD_LEFT) isOriginal seek skip");
                        this.adController.dispatchAdEvent(3306);
                    }

                    LogUtils.d(TAG, "dispatchKeyEvent(KeyEvent.KEYCODE_DPAD_LEFT)  return true");
                    return ret;
            }
        }
        // Takes any ACTION_DOWN, repeats included, unlike the switch below.
        if (event.getAction() == KeyEvent.ACTION_DOWN  && this.playerStatus.isAdPlayingOrPausing()) {
            if (this.handleAdKeyEvent(event)) {
                LogUtils.d(TAG, " dispatchKeyEvent: handleJsKeyEvent  return true");
                return ret;
            }
        }
        if (isKeyDown) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                case KeyEvent.KEYCODE_ESCAPE:
                    LogUtils.d(TAG, "dispatchKeyEvent KEYCODE_BACK adplaying = " , this.playerStatus.isAdPlayingOrPausing());
                    // Back dispatches 3304 only when that code is allowed. Otherwise the switch
                    // breaks and the final block returns false for this key.
                    if (this.playerStatus.isAdPlayingOrPausing() && canExecuteAdEvent(3304)) {
                        LogUtils.d(TAG, "dispatchKeyEvent KEYCODE_BACK return true");
                        this.adController.dispatchAdEvent(3304);
                        return ret;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    LogUtils.d(TAG, "dispatchKeyEvent KEYCODE_DPAD_RIGHT");
                    // 3301 is checked again inside dispatchAdEventIfAllowed, and the key is
                    // consumed even if the controller rejects the event.
                    if (this.canExecuteAdEvent(3301) && this.playerStatus.isAdPlayingOrPausing()) {
                        {
                            LogUtils.d(TAG, "dispatchKeyEvent handle KEYCODE_DPAD_RIGHT");
                            this.dispatchAdEventIfAllowed(3301);
                            return ret;
                        }

                    }
                    LogUtils.d(TAG, "dispatchKeyEvent not handled  KEYCODE_DPAD_RIGHT");
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // handleDpadDown returns true only when a type 6 ad is shown.
                    if (handleDpadDown()) {
                        return ret;
                    }
                    break;

                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    // During 1001 or 10 ads, Enter and Center are consumed whether or not 3301 is
                    // allowed.
                    if (isOriginalPasterPlaying2() || isBriefAdPlaying2()) {
                        if (canExecuteAdEvent(3301)) {
                            this.dispatchAdEventIfAllowed(3301);
                        }

                        LogUtils.d(TAG, "dispatchKeyEvent  originalpasterplaying KEYCODE_ENTER return true");
                        return ret;
                    }
                    else if (this.playerStatus.isAdPlayingOrPausing()) {
                        // Outside those ad types, any playing or paused ad turns Enter into
                        // command 8 with null data.
                        this.sendAdCommand(8, null);
                        LogUtils.d(TAG, "dispatchKeyEvent start purchasepage KEYCODE_ENTER return true");
                        return ret;
                    }
                    break;
            }
        }
        if (this.playerStatus.isAdPlayingOrPausing()) {
            // back and volume keys are passed on while an ad is shown
            if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK || event.getKeyCode() == KeyEvent.KEYCODE_ESCAPE || event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP || event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN)|| event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_MUTE ) {
                ret = false;
            }
        }
        else {
            // With no ad playing or pausing, every key not handled above is passed on.
            LogUtils.d(TAG, "dispatchKeyEvent return false");
            ret = false;
        }

        return ret;
    }
    /**
     * True only for DPAD_RIGHT while the shown types contain 1001. getShownAdTypes never returns
     * null, so contains is always safe to call.
     */
    private boolean shouldFilterKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();

        if (keyCode != KeyEvent.KEYCODE_DPAD_RIGHT || !this.getShownAdTypes().contains(1001)) {
            return false;
        }

        return true;
    }

    private List<Integer> getShownAdTypes() {
         // Falls back to a new empty list when there is no controller or the controller reports no
         // types.
         if(this.adController == null||this.adController.getShownAdType() == null){
             return  new ArrayList<Integer>();
         }else{
             return this.adController.getShownAdType();
         }

    }

    private boolean isOriginalPasterPlaying2() {
        boolean  isOriginalPasterPlaying = false;
        if(this.adController != null){
            // Needs type 1001 among the shown types and the provider reporting an ad playing or
            // pausing; a shown 1001 on its own is not enough.
            if (this.adController.getShownAdType() != null && this.adController.getShownAdType().contains(1001) && this.playerStatus.isAdPlayingOrPausing()) {
                isOriginalPasterPlaying = true;
            }
        }

        LogUtils.d(TAG, "isOriginalPasterPlaying() isOriginalPasterPlaying=", isOriginalPasterPlaying);
        return isOriginalPasterPlaying;
    }
    private boolean isBriefAdPlaying2() {
        boolean  isBriefAdPlaying = false;
        if (this.adController != null) {
            if (this.adController.getShownAdType() != null) {
                // Follows the same rule as isOriginalPasterPlaying2, but for type 10.
                if (this.adController.getShownAdType().contains(10) && this.playerStatus.isAdPlayingOrPausing()) {
                    isBriefAdPlaying = true;
                }
                LogUtils.d(TAG, "isBriefAdPlaying() getShownAdType=", this.adController.getShownAdType(), " isAdPlaying=", this.playerStatus.isAdPlayingOrPausing());
            }
        }
        LogUtils.d(TAG, "isBriefAdPlaying() isBriefAdPlaying=", isBriefAdPlaying);
        return isBriefAdPlaying;
     }
    /**
     * Example: with adEventList [3301, 3304], code 3304 passes and 3303 fails. A null list or a
     * missing controller fails every code.
     */
    private boolean canExecuteAdEvent(int event){
        LogUtils.d(TAG, "canExcuteAdEvent mAdController = " + adController + ", mControllList = " + adEventList);
        return adController != null && adEventList != null  && adEventList.contains(event);
    }

    /**
     * Checks only for type 6 among the shown types; it never consults the player status.
     */
    public boolean isAdPausing() {
        if(adController != null){
            List<Integer> list = adController.getShownAdType();
            if(list != null && list.contains(6)){
                return true;
            }
        }

        return false;
    }

    private boolean dispatchAdEventIfAllowed(final int event) {
        // Short-circuits, so the controller is never asked to dispatch a code that is absent from
        // the allowed list.
        return this.canExecuteAdEvent(event) && this.adController.dispatchAdEvent(event);
   }
    private void sendAdCommand(int command, Object data) {
        // Does nothing when no controller is bound.
        if (this.adController != null) {
            this.adController.sendCommand(command, data);
        }

    }
    private boolean handleAdKeyEvent(final KeyEvent event) {
        // Repeat downs of these keys reach here too. The controller's own dispatchKeyEvent decides
        // the result, and every other key gets false.
        if (canExecuteAdEvent(3305) &&
                (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP ||
                 event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN ||
                 event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT ||
                 event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT ||
                 event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER ||
                 event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            return this.adController.dispatchKeyEvent(event);
        }
        return false;
    }

    /**
     * HOME is never intercepted. While an ad is playing or pausing, every other key is intercepted
     * unless 3304 is not allowed and either the key is a first back or escape press or a 1001 or
     * 10 ad is shown. Example: an ad is playing, the allowed list is [3301], type 10 is shown, and
     * DPAD_UP arrives, so handled becomes false.
     */
    @Override
    public boolean onInterceptKeyEvent(KeyEvent event) {
        boolean handled = true;
        if (event.getKeyCode() == KeyEvent.KEYCODE_HOME) {
            handled = false;
        }else{
            final boolean isKeyDown = event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0;
            if ((this.playerStatus != null && this.playerStatus.isAdPlayingOrPausing())) {
                //播放广告
                if (isKeyDown && (event.getKeyCode() == KeyEvent.KEYCODE_BACK || event.getKeyCode() ==  KeyEvent.KEYCODE_ESCAPE)&& !this.canExecuteAdEvent(3304)) {
                    LogUtils.d(TAG, ">> onInterceptKeyEvent isAdPlayingOrPausing return false");
                    handled = false;
                }
                else {
                    if (this.canExecuteAdEvent(3304)) {
                        LogUtils.d(TAG, ">> onInterceptKeyEvent isAdPlayingOrPausing return true");
                    }
                    else {
                        if (isBriefAdPlaying2() || isOriginalPasterPlaying2()) {
                            LogUtils.d(TAG, ">> onInterceptKeyEvent isBriefAdPlaying return false");
                            handled = false;
                        }
                    }
                }
            }
            else {
                LogUtils.d(TAG, ">> onInterceptKeyEvent mPlayerStatus = ", this.playerStatus.getPlayerState(), ", mPlayerStatus.isAdPlayingOrPausing() = ", this.playerStatus.isAdPlayingOrPausing());
                // Follows the same flag rules as dispatchKeyEvent and shares the same field, so
                // either method can set or clear filterKeyEvents for the other.
                if (isKeyDown && shouldFilterKeyEvent(event)) {
                    filterKeyEvents = true;
                }
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    filterKeyEvents = false;
                }
                if (filterKeyEvents && event.getKeyCode() != KeyEvent.KEYCODE_DPAD_RIGHT) {
                    LogUtils.d(TAG, ">> onInterceptKeyEvent isFilterEvent return true");
                    return true;
                }
                final int keyCode = event.getKeyCode();
                if (isOriginalPasterPlaying2()) {
                    LogUtils.d(TAG, "onInterceptKeyEvent isOriginalAdPlaying");
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                        case KeyEvent.KEYCODE_ENTER:
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                            LogUtils.d(TAG, "onInterceptKeyEvent  return true");
                            return handled;
                    }
                }
                if (isKeyDown) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                        case KeyEvent.KEYCODE_ESCAPE:
                            LogUtils.d(TAG, "onInterceptKeyEvent KEYCODE_BACK adplaying = " , this.playerStatus.isAdPlayingOrPausing());
                            if ( canExecuteAdEvent(3304)&& this.playerStatus.isAdPlayingOrPausing()) {
                                LogUtils.d(TAG, "onInterceptKeyEvent KEYCODE_BACK return true");
                                return handled;
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            LogUtils.d(TAG, "onInterceptKeyEvent KEYCODE_DPAD_RIGHT");
                            if (this.canExecuteAdEvent(3301) && this.playerStatus.isAdPlayingOrPausing()) {
                                LogUtils.d(TAG, "onInterceptKeyEvent handle KEYCODE_DPAD_RIGHT");
                                return handled;

                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            // isAdPausing ignores the player status, so a first DPAD_DOWN is
                            // intercepted whenever type 6 is shown.
                            if(isAdPausing()){
                                LogUtils.d(TAG, "onInterceptKeyEvent KEYCODE_DPAD_DOWN return true");
                                return handled;
                            }
                            break;
                    }
                }
                LogUtils.d(TAG, "onInterceptKeyEvent return false");
                // Any key that reaches this point in the no-ad branch is not intercepted.
                handled = false;
            }
        }
        return handled;
    }
}
