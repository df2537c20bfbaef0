/*
 * Counts CPU cores by listing the kernel's cpu directory, with the VM's count as fallback.
 */
package com.norlelor.video.job;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

/**
 * Device facts that size the job pools.
 */
class DeviceInfo {
    private static final Pattern CPU = Pattern.compile("cpu[0-9]+");

    /**
     * The CPU cores the kernel lists (online or not), else the processors available to the VM.
     */
    static int getNumberOfCPUCores() {
        // Only names made wholly of cpu plus digits count, so cpu0 to cpu3 give 4, while cpufreq
        // or cpuidle are skipped.
        File[] cores = new File("/sys/devices/system/cpu/").listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                return CPU.matcher(file.getName()).matches();
            }
        });
        // listFiles gives null when the directory can't be read; in that case, or with no match,
        // the VM's processor count is used.
        return cores != null && cores.length > 0 ? cores.length : Runtime.getRuntime().availableProcessors();
    }
}
