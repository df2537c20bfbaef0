/*
 * Process-wide singleton holding a single Parameter. getParameter returns null until setParameter
 * is called, and each set replaces the previous value.
 */
package com.norlelor.video.player;

import com.norlelor.sdk.player.Parameter;

public class PlayerParameterHolder {
    private static PlayerParameterHolder instance = null;
    private Parameter parameter;

    private PlayerParameterHolder() {

    }

    public static synchronized PlayerParameterHolder getInstance() {
        if (null == instance) {
            instance = new PlayerParameterHolder();
        }
        return instance;
    }

    public void setParameter(Parameter parameter) {
        this.parameter = parameter;
    }

    public Parameter getParameter() {
        return this.parameter;
    }

}
