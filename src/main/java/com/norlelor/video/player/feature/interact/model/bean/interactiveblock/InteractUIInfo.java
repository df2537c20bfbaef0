/*
 * A mutable holder for a block's UI references. The three file and parameter names are kept as raw
 * strings. The parsed parameters arrive later through setInteractUIInfoParam, once the parameter
 * file has been read.
 */
package com.norlelor.video.player.feature.interact.model.bean.interactiveblock;

/**
 * The UI of an interactive block as its script names it: its id, UI file, parameter file and
 * parameters, and the parameters once read from the parameter file.
 */
public class InteractUIInfo {
    private String luaid;
    /**
     * luaFile and luaPara have setters but no getters here; they are read only by toString.
     */
    private String luaFile;
    private String paraFile;
    private String luaPara;
    /**
     * Stays null until setInteractUIInfoParam is called, so getInteractUIInfoParam must be checked
     * before use.
     */
    private InteractUIInfoParam interactUIInfoParam;

    public String getLuaid() {
        return luaid;
    }

    public void setLuaid(String luaid) {
        this.luaid = luaid;
    }

    public void setLuaFile(String luaFile) {
        this.luaFile = luaFile;
    }

    public String getParaFile() {
        return paraFile;
    }

    public void setParaFile(String paraFile) {
        this.paraFile = paraFile;
    }

    public void setLuaPara(String luaPara) {
        this.luaPara = luaPara;
    }

    public InteractUIInfoParam getInteractUIInfoParam() {
        return interactUIInfoParam;
    }

    public void setInteractUIInfoParam(InteractUIInfoParam interactUIInfoParam) {
        this.interactUIInfoParam = interactUIInfoParam;
    }

    @Override
    public String toString() {
        // The parsed parameters are left out of this string; only the names as the script gives
        // them are printed.
        return "InteractUIInfo{luaid=" + luaid + ", luaFile=" + luaFile + ", paraFile=" + paraFile + ", luaPara=" + luaPara + '}';
    }
}
