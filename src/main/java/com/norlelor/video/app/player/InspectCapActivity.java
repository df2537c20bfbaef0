package com.norlelor.video.app.player;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.norlelor.video.app.player.inspectcap.InspectCapController;
import com.norlelor.video.app.player.inspectcap.InspectCapGuideView;
import com.norlelor.video.app.player.inspectcap.InspectCapItem;
import com.norlelor.video.app.player.inspectcap.InspectCapPingback;
import com.norlelor.video.app.player.inspectcap.InspectCapPreference;
import com.norlelor.video.app.player.inspectcap.InspectCapReporter;
import com.norlelor.video.app.player.inspectcap.InspectCapUtils;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.common.activity.QBaseActivity;
import com.norlelor.video.lib.share.common.widget.ProgressBarGlobal;
import com.norlelor.video.lib.share.pingback2.PageShowPingback;
import com.norlelor.video.player.PlayerCapabilityManager;
import com.gitvfoxconn.video.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

@Route(path = "/player/inspection")
public class InspectCapActivity extends QBaseActivity implements InspectCapReporter {

    private final String LOG_TAG = "player/InspectCapActivity";
    private ViewGroup parentView;
    private LinkedList<InspectCapItem> itemList;
    private InspectCapController controller;

    private final int REQUEST_INIT = 1;
    private final int DELAY_MS = 1000;
    private boolean inspectStarted;

    // Modes for buildModuleString: all items, inspected items, inspected or pending items
    private final int MODE_ALL = 0;
    private final int MODE_DEFAULT = 1;
    private final int MODE_ATTEMPTED = 2;

    private InspectCapGuideView guideView;
    private String sourceRpage;
    private String sourceBlock;
    private String sourceRseat;
    private Map<String, String> capabilityCodes = new HashMap<>();
    private String sourceFeature;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.player_activity_inspect_cap);
        parentView = findViewById(R.id.inspect_cap_parent);
        loadingBar = findViewById(R.id.inspect_cap_loading);
        loadingBar.init(0);
        readIntentExtras();
        LogUtils.d(LOG_TAG,"mS2 = ",sourceRpage,"mS3 = ",sourceBlock,"mS4 = ",sourceRseat,"mSourceFeature = ", sourceFeature);
        // Default result until onResult replaces it with a feature-specific code.
        setResult(5010);
        PageShowPingback.with(this)
                .rpage("play_test")
                .register();
        // Inspection needs the player SDK to be initialized and its capability and white lists
        // updated. Until then the loading bar shows and readiness is polled.
        if(isPlayerReady()){
            startInspection();
        }else {
            showLoading();
            pollHandler.sendEmptyMessageDelayed(REQUEST_INIT, DELAY_MS);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears pending readiness polls so startInspection cannot run after the activity leaves
        // the foreground.
        pollHandler.removeCallbacksAndMessages(null);
        // controller exists only once startInspection has run, so it may be null here.
        if(controller != null) controller.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(controller == null && !pollHandler.hasMessages(REQUEST_INIT)){
            pollHandler.sendEmptyMessageDelayed(REQUEST_INIT, DELAY_MS);
        }
    }

    @Override
    public void onResult(final InspectCapItem item, boolean success, int errorCode) {
        LogUtils.d(LOG_TAG,"onInspectResult",item.toString());
        InspectCapItem iItem = findItem(sourceFeature);
        // findItem resolves the caller's feature to one item, so only that item's successful report
        // changes the result code; other reports leave the code set in onCreate.
        if(item == iItem && success){
            if (TextUtils.equals(item.getFeature(), "vod4KH211")) {
                LogUtils.d(LOG_TAG, "onInspectResult", "RESULT_CODE_4K_SUCCESS");
                setResult(5041);
            } else if (TextUtils.equals(item.getFeature(), "SpeedPlayback")) {
                // One SpeedPlayback item serves all three rates, so the rate is taken from
                // sourceFeature (e.g. "SpeedPlayback1.5" gives 5012), not from the item.
                if (TextUtils.equals(sourceFeature, "SpeedPlayback1.25")) {
                    setResult(5011);
                    LogUtils.d(LOG_TAG, "onInspectResult", "RESULT_CODE_SPEED_PLAYBACK_1_25_SUCCESS");
                } else if (TextUtils.equals(sourceFeature, "SpeedPlayback1.5")) {
                    setResult(5012);
                    LogUtils.d(LOG_TAG, "onInspectResult", "RESULT_CODE_SPEED_PLAYBACK_1_5_SUCCESS");
                } else if (TextUtils.equals(sourceFeature, "SpeedPlayback2.0")) {
                    setResult(5013);
                    LogUtils.d(LOG_TAG, "onInspectResult", "RESULT_CODE_SPEED_PLAYBACK_2_0_SUCCESS");
                }
            } else if (TextUtils.equals(item.getFeature(), "vodDolby")) {
                setResult(5021);
                LogUtils.d(LOG_TAG, "onInspectResult", "RESULT_CODE_DOLBY_SUCCESS");
            } else if(TextUtils.equals(item.getFeature(), "vodDolbyVision")){
                // Dolby Vision and HDR10 both report 5031, since either can stand for an "Hdr"
                // request.
                setResult(5031);
                LogUtils.d(LOG_TAG, "onInspectResult", "RESULT_CODE_HDR_SUCCESS");
            } else if(TextUtils.equals(item.getFeature(), "vodHdr10")) {
                setResult(5031);
                LogUtils.d(LOG_TAG, "onInspectResult", "RESULT_CODE_HDR_SUCCESS");
            }
        }
    }

    @Override
    public void onAction(int action) {
        switch (action) {
            // Action 0 shows the exit guide and reports only items already inspected.
            case 0:
                guideView.show(InspectCapGuideView.ShowType.SHOW_EXIT);
                InspectCapPingback.sendInspectResultPingback("play_test","finish",buildModuleString(MODE_DEFAULT),sourceRpage,sourceBlock,sourceRseat);
                break;
            case 1:
                // Action 1 releases the controller before finishing. Its pingback also counts
                // items still pending.
                controller.release();
                InspectCapPingback.sendInspectDetailPingback("play_test","exit","退出",buildModuleString(MODE_ATTEMPTED),sourceRpage,sourceBlock,sourceRseat);
                finish();
                break;
            case 2:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDismiss() {
        InspectCapPingback.sendInspectResultPingback("play_test","exit","",sourceRpage,sourceBlock,sourceRseat);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // While the guide is visible it receives every key, whether or not it handles it, and the
        // controller gets none.
        if(guideView != null && guideView.getVisibility() == View.VISIBLE){
            return guideView.dispatchKeyEvent(event);
        }
        // Keys the controller does not consume fall through to the default handling.
        if (controller != null && controller.dispatchKeyEvent(event))
            return true;
        return super.dispatchKeyEvent(event);
    }

    // Items whose status is still pending (0)
    private LinkedList<InspectCapItem> filterPending(LinkedList<InspectCapItem> list){
        LinkedList<InspectCapItem> result = new LinkedList<>();
        for(int i = 0; i < list.size(); i++){
            List<InspectCapItem> aList = list;
            InspectCapItem r = aList.get(i);
            int status = r.getStatus();
            if(status == 0){
                result.add(list.get(i));
            }
        }
        return result;
    }

    /**
     * Builds items in INSPECT_METHODS order, with any requested feature moved to the front.
     */
    private LinkedList<InspectCapItem> buildItemList(String sourceItem){
        LinkedList<InspectCapItem> list = new LinkedList<>();
        List<String> features = new ArrayList<>();
        InspectCapItem speed = null;
        InspectCapItem puma = null;
        for(int i = 0; i < InspectCapUtils.INSPECT_METHODS.length; i++){
            features.add(InspectCapUtils.INSPECT_METHODS[i]);
        }

        // A requested feature goes to the front of the list and is removed from the remaining
        // features, so it appears once.
        if (!TextUtils.isEmpty(sourceItem)) {
            if(TextUtils.equals(sourceItem, "SpeedPlayback")){
                // PumaPlayer is put ahead of SpeedPlayback only when its hybrid capability is 0.
                if(PlayerCapabilityManager.getInstance().getHybridCapability("PumaPlayer") == 0){
                    list.add(createItem("PumaPlayer"));
                    features.remove("PumaPlayer");
                }
                list.add(createItem("SpeedPlayback"));
                features.remove("SpeedPlayback");
            }else if(TextUtils.equals(sourceItem, "Hdr")){
                list.add(createItem("vodHdr10"));
                features.remove("vodHdr10");
                list.add(createItem("vodDolbyVision"));
                features.remove("vodDolbyVision");
            }else {
                list.add(createItem(sourceItem));
                features.remove(sourceItem);
            }
        }
        for(int i = 0; i < features.size(); i++){
            list.add(createItem(features.get(i)));
        }
        for(int i = 0; i < list.size(); i++){
            List<InspectCapItem> aList = list;
            InspectCapItem r = aList.get(i);
            String f = r.getFeature();
            if(TextUtils.equals(f, "SpeedPlayback")){
                speed = list.get(i);
            }
            List<InspectCapItem> aList1 = list;
            InspectCapItem r1 = aList1.get(i);
            String f1 = r1.getFeature();
            if(TextUtils.equals(f1, "PumaPlayer")){
                puma = list.get(i);
            }
        }
        // When PumaPlayer is unsupported (-1), SpeedPlayback is forced to -1 too. This runs after
        // all items exist, so it works whichever order they were added in.
        if( puma != null && speed != null && puma.getStatus() == -1 )   speed.setStatus(-1);
        return list;
    }

    private InspectCapItem createItem(String feature){
        InspectCapItem item = new InspectCapItem(feature, PlayerCapabilityManager.getInstance().getInspectCapMethod(feature));
        int status = PlayerCapabilityManager.getInstance().getDefaultCapability(feature);
        // A fixed default capability of 1 or -1 wins. Any other value falls back to the result
        // stored by an earlier inspection.
        if(status == 1 || status == -1){
            item.setStatus(status);
        }else{
            item.setStatus(InspectCapPreference.getInspectResult(this,feature));
        }
        item.setParameter(PlayerCapabilityManager.getInstance().getInspectCapBitStreams(feature));
        item.setName(InspectCapUtils.getCapabilityTitle(this, feature));
        item.setTvId(InspectCapUtils.getInspectCapConfig(feature));
        LogUtils.d(LOG_TAG,"generateInspectCapItem",item.toString());
        return item;
    }

    private InspectCapItem findItem(String feature){
        InspectCapItem item = null;
        String ifeature = feature;
        if(!TextUtils.isEmpty(ifeature)){
            // "Hdr" is resolved to the first HDR feature whose hybrid capability is 0, HDR10 ahead
            // of Dolby Vision. If neither is 0 the lookup keeps "Hdr".
            if(TextUtils.equals(feature, "Hdr")){
                if(PlayerCapabilityManager.getInstance().getHybridCapability("vodHdr10") == 0){
                    ifeature = "vodHdr10";
                }else if(PlayerCapabilityManager.getInstance().getHybridCapability("vodDolbyVision") == 0){
                    ifeature = "vodDolbyVision";
                }
            }
            // Rate-specific speed features collapse onto the single SpeedPlayback item.
            if (TextUtils.equals(ifeature, "SpeedPlayback1.25")
                    || TextUtils.equals(ifeature, "SpeedPlayback1.5")
                    || TextUtils.equals(ifeature, "SpeedPlayback2.0")) {
                ifeature = "SpeedPlayback";
            }

            // No break, so when features repeat the last matching item wins.
            for(int i = 0; i < itemList.size(); i++){
                if(TextUtils.equals(itemList.get(i).getFeature(), ifeature)) item = itemList.get(i);
            }
        }
        return item;
    }

    private String buildModuleString(int mode){
        StringBuilder sb = new StringBuilder();
        for(int i = 0; i < itemList.size(); i++){
            InspectCapItem item = itemList.get(i);
            if(mode == MODE_ALL){
                appendItemCode(sb, item);
            }else if(mode == MODE_DEFAULT){
                if(item.isInspected()){
                    appendItemCode(sb, item);
                }
            }else if(mode == MODE_ATTEMPTED){
                if(item.isInspected() || item.getStatus() == 0){
                    appendItemCode(sb, item);
                }
            }
        }
        // Drops the trailing "_" left by appendItemCode. For example, K inspected as 1 and P still
        // 0 gives "KS_PW_", which becomes "KS_PW". No matching items gives "".
        if(sb.length()  > 0){
            sb.deleteCharAt(sb.length() - 1);
        }
        LogUtils.d(LOG_TAG,"generatePMoudleStr",sb.toString());
        return sb.toString();
    }

    private void appendItemCode(StringBuilder sb, InspectCapItem item){
        // Codes come from capabilityCodes, filled in readIntentExtras, which onCreate runs before
        // any inspection starts. A status other than 0, -1 or 1 appends the code with no letter.
        sb.append(capabilityCodes.get(item.getFeature()));
        switch (item.getStatus()){
            case 0:{
                sb.append("W");
                break;
            }
            case -1:{
                sb.append("U");
                break;
            }
            case 1:{
                sb.append("S");
                break;
            }
        }
        sb.append("_");
    }

    private void readIntentExtras(){
        sourceRpage = getIntent().getStringExtra("inspect_source_rpage");
        sourceBlock = getIntent().getStringExtra("inspect_source_block");
        sourceRseat = getIntent().getStringExtra("inspect_source_rseat");
        capabilityCodes.put("vod4KH211", "K");
        capabilityCodes.put("PumaPlayer", "P");
        capabilityCodes.put("SpeedPlayback", "S");
        capabilityCodes.put("vodHdr10", "H");
        capabilityCodes.put("vodDolbyVision", "V");
        capabilityCodes.put("vodDolby", "D");
    }

    private void startInspection(){
        itemList = buildItemList(null);
        // The controller gets only pending items, while the guide view gets the full list.
        controller = new InspectCapController(filterPending(itemList), this, parentView, this);
        guideView = new InspectCapGuideView(this, parentView);
        guideView.setInspectCapGuideListener(new InspectCapGuideView.Listener() {
            @Override
            public void onStart(List<InspectCapItem> list) {
                InspectCapPingback.sendInspectDetailPingback("play_test","begin","ok",buildModuleString(MODE_ALL),sourceRpage,sourceBlock,sourceRseat);
                guideView.setVisibility(View.GONE);
                controller.start();
                // Set after controller.start(), so onBack no longer sends the begin/back pingback.
                inspectStarted = true;
            }
            @Override
            public void onExit(List<InspectCapItem> list) {
                finish();
            }
            @Override
            public void onBack(List<InspectCapItem> list) {
                // The "back" pingback is sent only if the user leaves before starting inspection.
                if(!inspectStarted)   InspectCapPingback.sendInspectDetailPingback("play_test","begin","back",buildModuleString(MODE_ALL),sourceRpage,sourceBlock,sourceRseat);
                finish();
            }
        });
        sourceFeature = getIntent().getStringExtra("inspect_source_feature");
        guideView.setData(itemList, findItem(sourceFeature));
        // With nothing pending the guide goes straight to the done screen. Otherwise it shows one
        // feature when the caller named one, or all of them.
        if(ListUtils.isEmpty(filterPending(itemList)))   guideView.show(InspectCapGuideView.ShowType.SHOW_DONE);
        else if(TextUtils.isEmpty(sourceFeature)) guideView.show(InspectCapGuideView.ShowType.SHOW_ALL);
        else guideView.show(InspectCapGuideView.ShowType.SHOW_SINGLE);
        InspectCapPingback.sendInspectResultPingback("play_test","begin",buildModuleString(MODE_ALL),sourceRpage,sourceBlock,sourceRseat);
    }

    private Handler pollHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                case REQUEST_INIT:{
                    if(isPlayerReady()){
                        hideLoading();
                        startInspection();
                    }else {
                        // Re-polls every DELAY_MS (1000 ms) with no limit until the player is
                        // ready or onPause clears the queue.
                        sendEmptyMessageDelayed(REQUEST_INIT, DELAY_MS);
                    }
                    break;
                }
            }
        }
    };

    private ProgressBarGlobal loadingBar;
    private void showLoading(){
        loadingBar.setVisibility(View.VISIBLE);
        loadingBar.start();
    }

    private void hideLoading(){
        loadingBar.setVisibility(View.GONE);
        loadingBar.stop();
    }

    private boolean isPlayerReady() {
        return PlayerSdkManager.getInstance().isPlayerSdkInitializeSuccess() && PlayerSdkManager.getInstance().isPlayerCapabilityUpdated() && PlayerSdkManager.getInstance().isPlayerWhiteListUpdated();
    }

}
