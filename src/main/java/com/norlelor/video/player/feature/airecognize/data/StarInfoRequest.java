package com.norlelor.video.player.feature.airecognize.data;

import com.norlelor.video.player.feature.airecognize.bean.AIRecognizeStarInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Adapts loader callbacks to BaseRequest2. Result type 1 means success, 2 means error 255, and 3
 * means any other error.
 */
public class StarInfoRequest extends BaseRequest2 implements StarInfoLoader.Callback2 {

    private List<String> ids = new ArrayList<>();
    private boolean starLoadCancelled = false;
    private AIRecognizeStarResult result = new AIRecognizeStarResult();
    private StarInfoLoader loader;
    private ResultCallback listener;

    public StarInfoRequest(StarInfoLoader loader, List<String> ids){
        this.loader = loader;
        // Copies the ids so later changes to the caller's list do not affect this request.
        this.ids.addAll(ids);
    }

    @Override
    public void setCallback(ResultCallback listener) {
        this.listener = listener;
    }

    @Override
    public BaseResult getResult() {
        return result;
    }

    @Override
    public boolean parseResponse(JSONObject response) {
        return false;
    }

    @Override
    public void execute(){
        loader.loadStarInfos(ids, this);
    }

    @Override
    public synchronized void onCancel(){
        starLoadCancelled = true;
    }

    @Override
    protected void onAllFinished(List<CompositeRequest> finished) {
        if(listener!=null){
            List<BaseRequest2> requests = new ArrayList<>();
            for (CompositeRequest request : finished) {
                if (request instanceof BaseRequest2) {
                    requests.add((BaseRequest2) request);
                }
            }
            listener.onResult(requests);
        }
    }

    @Override
    public int getType() {
        return result.getType();
    }

    @Override
    public void onSuccess(List<AIRecognizeStarInfo> infoList) {
        // Checked under the same lock as onCancel, so a cancel that lands first suppresses the
        // result. notifyFinish runs outside the lock.
        synchronized (this){
            if(starLoadCancelled){
                return;
            }
            result.setStatus(1);
            result.setStarInfos(infoList);
        }
        notifyFinish();
    }

    @Override
    public void onError(int errorType, String errorCurlCode, String errorMsg) {
        synchronized (this){
            if(starLoadCancelled){
                return;
            }
            // 255 is a server error, anything else a network error
            if(errorType == 255){
                result.setStatus(2);
            }else{
                result.setStatus(3);
            }
            result.setResponse(errorCurlCode);
            result.setMsg(errorMsg);
        }
        notifyFinish();
    }

    @Override
    public boolean isCancelled2() {
        // Polled by the loader to drop this request from its queue.
        return starLoadCancelled;
    }
}
