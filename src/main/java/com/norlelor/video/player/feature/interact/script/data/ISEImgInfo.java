package com.norlelor.video.player.feature.interact.script.data;

import android.text.TextUtils;

import com.norlelor.sdk.player.interact.InteractImgInfo;
import com.norlelor.video.player.feature.interact.model.InteractScriptModel;
import com.norlelor.video.player.feature.interact.model.bean.interactiveblock.uiinfoparam.InteractUIParamImgs;

import java.io.InputStream;

/**
 * 对应于交互脚本语言中的ImgList中的Img标签
 *
 */

public class ISEImgInfo implements InteractImgInfo {


    public ISEImgInfo(InteractUIParamImgs uiParamImgs, InteractScriptModel mInteractScriptModel) {
        mInteractUIParamImgs = uiParamImgs;
        this.mInteractScriptModel = mInteractScriptModel;
    }

    @Override
    public String getId() {
        if (mInteractUIParamImgs != null) {
            return mInteractUIParamImgs.getId();
        }
        return "";
    }

    /**
     * http and https urls pass through unchanged. A relative name is prefixed with the model's
     * root path and "/", e.g. "a.png" becomes rootPath + "/a.png". Without a model the name is
     * returned as is, and a null or empty url gives null.
     */
    @Override
    public String getUrl() {
        if (mInteractUIParamImgs != null) {
            String url = mInteractUIParamImgs.getUrl();
            if (!TextUtils.isEmpty(url)) {
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    if (mInteractScriptModel != null) {
                        url = mInteractScriptModel.getRootPath() + "/" + url;
                    }
                }
                return url;
            }
        }

        return null;
    }

    /**
     * Only relative names are opened through the model. Remote urls, empty names, or a missing
     * model or params give null.
     */
    @Override
    public InputStream getLocalInputStream() {
        if (mInteractScriptModel != null && mInteractUIParamImgs != null) {
            String fileName = mInteractUIParamImgs.getUrl();

            if (!TextUtils.isEmpty(fileName) && !fileName.startsWith("http://") && !fileName.startsWith("https://")) {
                return mInteractScriptModel.getFileInputStream(fileName);
            }
        }

        return null;
    }

    @Override
    public String getType() {
        return "NORMAL";
    }

    private InteractUIParamImgs mInteractUIParamImgs;
    private InteractScriptModel mInteractScriptModel;
}
