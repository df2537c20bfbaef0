package com.norlelor.video.player.feature.airecognize.data;

/**
 * Fetches content related to a soundtrack id. The result has type 12 and carries obj in its data.
 */
public class BgmRelatedRequest extends AIRecognizeVideoRequest {
    private final String tag = "AIRecognizeController_BGMRelativeRequest@" + Integer.toHexString(hashCode());
    private String ostId;
    private ListResult result;

    @Override
    public BaseResult getResult() {
        return getVideoResult();
    }

    public BgmRelatedRequest(String ostId, Object obj) {
        super();
        result = new ListResult(12, ostId);
        result.setData(obj);
        this.ostId = ostId;
    }

    @Override
    public ListResult getVideoResult() {
        return result;
    }

    @Override
    public int getType() {
        return result.getType();
    }

    @Override
    protected void execute() {
        // ostId is placed into the path as given, and the response is cached under that path.
        String path = "/api/ost/" + ostId;
        request("itv_ost", path, "", null, true);

    }
}
