package com.norlelor.report.sdk.config;

public class Constants
{
    public static final String KEY_AGENTTYPE = "agentType";
    public static final String KEY_FEEDBACK_ID = "feedbackId";
    public static final String KEY_DATA = "data";
    /**
     * Not final, unlike its neighbours, so it can be reassigned at runtime and every reader sees
     * the new key.
     */
    public static String KEY_ID = "id";
    public static final String
            KEY_PROBLEMS = "problems", KEY_FEEDBACKLOG = "feedbackLog", KEY_AUTHCOOKIE = "authCookie", KEY_DEVICEINFO = "deviceInfo",
            KEY_NETSTATE = "netState", KEY_IMAGEURLS = "imageURLs", KEY_CONTENT = "content", KEY_PRODECTVERSION = "productVersion";

    public static final String KEY_REFERER = "referer";
    public static final String KEY_ENTRANCEID = "entranceId";
    public static final String KEY_EMAIL = "email";
    public static final String KEY_PHONE = "phone";
    public static final String KEY_PTID = "ptid", KEY_QYID = "qyid";

    public static final String KEY_MSG = "msg";
    public static final String KEY_CODE = "code";
    public static final String KEY_SHORT_FEEDBACK_ID = "shortCode";
    public static final String KEY_ATTACHEDINFO = "attachedInfo";
    public static final String KEY_ATTACHEDINFO_FILED_ERROR_CODE = "errorCode";
    public static final String KEY_ATTACHEDINFO_FILED_ERROR_MSG = "errorMsg";
    /**
     * Repeats KEY_ATTACHEDINFO_FILED_ERROR_CODE and KEY_ATTACHEDINFO_FILED_ERROR_MSG as literals,
     * so renaming either key means editing this array too. The array itself stays writable despite
     * final.
     */
    public static final String[] KEY_ARRAY_ATTACHEDINFO_FILED = new String[] { "errorCode", "errorMsg" };
    public static final String KEY_IP = "ip";

    //LogCat相关参数
    public static final int LOGFILE_FRONT = 0;
    public static final int LOGFILE_END = 1;
    // logcat_process_exist_unusual error
    public static final String LOGCAT_PROCESS_EXIST_UNUSUAL = ">>>>>>>>>>>>>>>>>>logcat_process_exist_unusual>>>>>>>>>>>>>>>>>>>> \n";
    /*
     * logcat 错误相关参数
     */
    // logcat error date
    public static final String KEY_LOGCAT_ERROR_DATE = "key_logcat_error_date";
    // logcat error pre time
    public static final String KEY_LOGCAT_ERROR_PRETIME = "key_logcat_error_pretime";
    // logcat error report num
    public static final String KEY_LOGCAT_ERROR_SENDNUM = "key_logcat_error_sendnum";
    // logcat exist reader thread
    public static final String KEY_LOGCAT_READER_EXIST = "key_logcat_reader_exist";
    // logcat数据起始标志
    public static final String SEPARATOR_LOGCAT_START = "*************************Logcat Begin*************************\n";
    /**
     * Begins with a newline so the closing marker starts its own line even when the logcat text
     * has no trailing newline.
     */
    public static final String SEPARATOR_LOGCAT_END = "\n*************************Logcat End*************************\n\n";
    // trace数据起始标志
    public static final String SEPARATOR_TRACE_START = "*************************Trace Begin*************************\n";
    public static final String SEPARATOR_TRACE_END = "\n*************************Trace End*************************\n";
    /**
     * 默认的日志文件名
     */
    public static final String DEFAULT_LOG_FILE_NAME = "galalog.txt";

    // 日志输入文件上传时的文件名
    public static final String MMAP_UPLOAD_FILE_NAME = "log.txt";
    // 日志输入文件存放路径
    public static final String MMAP_UPLOAD_ZIP_FILT_PATH_SUFFIX = "/uploadlog.zip";
    // 默认logcat文件写入的最大为4M
    public static final int DEFAULT_UPLOAD_LOGCATFILE_SIZE = 4 * 1024 * 1024;
    // 最大logcat抓取的文件文件大小为100M
    public static final int MAX_UPLOAD_LOGCATFILE_SIZE = 100 * 1024 * 1024;
    // logcat 单个文件检查
    public static final int WRITE_LOGCATFILE_CHECK = 500 * 1024;
    /** 默认的trace文件大小 */
    public static final int DEFAULT_UPLOAD_TRACE_SIZE = 100 * 1024;
    // logcat 全局配置
    // 重启logcat进程的次数
    public static final int LOGCAT_RETRY_TIMES = 5;
    // 重启logcat进程的间隔
    public static final int LOGCAT_READER_RESTART_TIME = 60 * 60 * 1000;
    
    /**
     * No unit is given here.
     */
    public static final int Interval_Time = 60;
    public static final String MSG_HTTP_RESPONSE_ERROR = "http response code error";

    // 通信失败时自定义errorCode
    public static String CUSTOM_NET_ERROR_CODE = "-100";
    public static final String
            MSG_INIT_SUCCESS = "LOG模块初始化成功", MSG_INIT_FAIL = "LOG模块初始化失败", MSG_RELEASE_SUCCESS = "LOG模块释放成功",
            MSG_RELEASE_FAIL = "LOG模块释放失败", MSG_STARTRECORD_SUCCESS = "日志记录启动成功", MSG_STARTRECORD_FAIL = "日志记录启动失败",
            MSG_STOPRECORD_SUCCESS = "日志记录停止成功", MSG_STOPRECORD_FAIL = "日志记录停止失败", MSG_SENDREPORT_SUCCESS = "日志发送成功",
            MSG_SENDREPORT_FAIL = "日志发送失败", MSG_LASTSEND_NOTCOMPLETE = "请等待本次反馈信息上传后，再开始记录，谢谢",
            MSG_SENDREPORT_SENDING = "日志发送中", MSG_NET_ERROR = "net error", MSG_UPLOAD_RESPONSE_ERROR_INFO = "response error info",
            MSG_FEEDBACK = "logRecored 上传", MSG_UPLOAD_FROM_NULL = "report form is null", MSG_UPLOAD_RESPONSE_NULL = "report response is null",
            MSG_UPLOAD_RESPONSE_JSONEXCEPTION = "report json exception";
    public static final String MSG_NETDINOSE_PUSH = "网络诊断推送";
    /**
     * A separate success code from NEW_FEEDBACK_RESPONSE_SUCCESS_CODE, and it cannot be
     * reassigned.
     */
    public static final String MSG_UPLOAD_RESPONSE_SUCCESS_CODE = "A00000";
    /**
     * Not final, so this success code can be overridden at runtime.
     */
    public static String NEW_FEEDBACK_RESPONSE_SUCCESS_CODE = "20001";
    public static final String MSG_UPLOAD_RESPONSE_INTERNAL_EXCEPTION_CODE = "-300";
    public static final String MSG_UPLOAD_RESPONSE_SUCCESS_WITHOUT_ID = "response success but id is not exist";

    public static final int DEFAULT_TRACKER_MAX_TIMES = 10;

    public static final int UPLOAD_FEEDBACK = 1;
    public static final int UPLOAD_TRACKER = 2;

}
