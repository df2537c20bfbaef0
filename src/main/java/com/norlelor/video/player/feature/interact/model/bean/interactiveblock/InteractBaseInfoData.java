package com.norlelor.video.player.feature.interact.model.bean.interactiveblock;

/**
 * Plain holder for a script's header fields. Nothing is parsed or checked here, and each field
 * stays null until its setter is called.
 */
public class InteractBaseInfoData {
    private String mFileName; //文件名
    private String mFileVersion; //文件版本
    private String mProtocalVersion; //协议版本
    private String mInteractMode; //互动模式
    private String mPlayerType;

    public String getFileName() {
        return this.mFileName;
    }

    public void setFileName(String fileName) {
        this.mFileName = fileName;
    }

    public String getFileVersion() {
        return this.mFileVersion;
    }

    public void setFileVersion(String fileVersion) {
        this.mFileVersion = fileVersion;
    }

    public String getProtocalVersion() {
        return this.mProtocalVersion;
    }

    public void setProtocalVersion(String protocalVersion) {
        this.mProtocalVersion = protocalVersion;
    }

    public String getInteractMode() {
        return this.mInteractMode;
    }

    public void setInteractMode(String interactMode) {
        this.mInteractMode = interactMode;
    }

    public String getPlayerType() {
        return this.mPlayerType;
    }

    public void setPlayerType(String playerType) {
        this.mPlayerType = playerType;
    }
}
