/*
 * Builds the startup inputs for the auth, qualification and configuration tasks. Each input wraps
 * a new task instance, a dependency list and the value 101. The auth task lists dependencies 0 and
 * 1, while the other two list only 0. Each call creates a fresh task, so calling a method twice
 * yields two independent tasks.
 */
package com.norlelor.video.app.tob.init;

import com.norlelor.video.app.tob.auth.DeviceAuthTask;
import com.norlelor.video.app.tob.qualificationcontrol.QualiControlTask;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.startup.InitTaskInput;

import java.util.ArrayList;
import java.util.List;

public class InitTaskFactory {

    public static InitTaskInput createAuthInput() {
        List<Integer> dependList = new ArrayList<>();
        dependList.add(0);
        dependList.add(1);
        DeviceAuthTask authTask = new DeviceAuthTask();
        return new InitTaskInput(authTask, dependList, 101);
    }

    public static InitTaskInput createQualificationInput() {
        List<Integer> dependList = new ArrayList<>();
        dependList.add(0);
        QualiControlTask qualiTask = new QualiControlTask();
        return new InitTaskInput(qualiTask, dependList, 101);
    }

    public static InitTaskInput createCfgInput() {
        List<Integer> dependList = new ArrayList<>();
        dependList.add(0);
        FetchToBCfgsTask cfgTask = new FetchToBCfgsTask();
        return new InitTaskInput(cfgTask, dependList, 101);
    }

}
