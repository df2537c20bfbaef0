package com.norlelor.report.sdk.config;

public class LogCoreConfig
{
    /**
     * Defaults to 4 * 1024 * 1024 = 4194304.
     */
    public int logSize = Constants.DEFAULT_UPLOAD_LOGCATFILE_SIZE;
    public boolean isMemoryOnly = false; // 默认从磁盘获取日志
    public boolean isDirectWriteLog = false; // 写日志文件的线程模式｜ 默认为异步写入
    public String logFileName = Constants.DEFAULT_LOG_FILE_NAME;// 默认的日志文件名
}
