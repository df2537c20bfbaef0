package com.norlelor.video.job;

/**
 * The executor and queues also compare against the raw values 10 and 5.
 */
public class JobPriority {
    public static int HIGH = 10;
    public static int NORMAL = 5;
    public static int LOW = 1;
    public static int MEDIUM = 7;
}
