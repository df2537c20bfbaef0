package com.norlelor.report.sdk.core.upload.feedback;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.norlelor.report.sdk.config2.FileHelper;
import com.norlelor.report.sdk.config2.LogConfig;
import com.norlelor.report.sdk.config2.StringUtils2;
import com.norlelor.report.sdk.config.Constants;
import com.norlelor.report.sdk.core.upload.ResponseEntity;
import com.norlelor.report.sdk.core.upload.config.UploadExtraInfo;
import com.norlelor.report.sdk.core.upload.config.UploadExtraInfoImpl;
import com.norlelor.report.sdk.core.upload.config.UploadOption;
import com.norlelor.report.sdk.core.upload.config.UploadOptionImpl;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 反馈上传通道，创建反馈信息post请求到服务器
 *
 */
public final class FeedbackSender2 {

    private final String TAG = "NewFeedbackSender";

    private static FeedbackSender2 instance = new FeedbackSender2();

    public FeedbackSender2() {

    }

    /**
     * get the instance of FeedbackSender2
     */
    public static synchronized FeedbackSender2 getInstance() {
        if (instance == null) {
            instance = new FeedbackSender2();
        }

        return instance;
    }

    /**
     * 进行表单提交
     */
    public static ResponseEntity sendFeedback(FeedbackRequest form) {
        // Looks up the CDN IP only when the form has none and writes it back onto the caller's
        // form. This also refreshes FeedbackHttpUtil.getCDNInfo.
        if (form != null && StringUtils2.isEmpty(form.ip)) {
            form.ip = FeedbackHttpUtil.getCdnIp();
        }
        ResponseEntity response = new ResponseEntity();
        if (form != null && !StringUtils2.isEmpty(form.ip)) {
            response.detail = form.ip;
            Log.v("NewFeedbackSender", "form.getIP() = " + form.ip);
        }
        if (form == null) {
            Log.v("NewFeedbackSender", "report form is null");
            response.failCode  = Constants.MSG_UPLOAD_RESPONSE_INTERNAL_EXCEPTION_CODE;
            response.message = "report form is null";
        } else {
            Map<String, String> params = FeedbackFormUtil.getKeyValues(form);
            // httpPost returns error JSON instead of null, so an empty result here means an empty
            // response body.
            String result = FeedbackHttpUtil.httpPost(FeedbackApiUrls.getFeedbacksUrl(), params);
            if (TextUtils.isEmpty(result)) {
                Log.v("NewFeedbackSender", "report response is null");
                response.failCode  = Constants.MSG_UPLOAD_RESPONSE_INTERNAL_EXCEPTION_CODE;
                response.message = "report response is null";
                Log.v("NewFeedbackSender", "report response is null");
            } else {
                JSONObject json;
                try {
                    json = new JSONObject(result);
                    // getString and getJSONObject throw when a field is missing. Such a response
                    // lands in the "-300" json exception branch rather than leaving fields empty.
                    String code = json.getString("code");
                    //反馈返回成功
                    if (TextUtils.equals(code, Constants.NEW_FEEDBACK_RESPONSE_SUCCESS_CODE)) {
                        String id = "";
                        String shortCode = "";
                        JSONObject data = json.getJSONObject("data");
                        if (data != null) {
                            //这个ID用于给反馈上传log文件时服务端用于配对
                            shortCode = data.getString("shortCode");
                            id  = data.getString("feedbackId");
                        }
                        // On success, message carries the feedbackId, which uploadLogFile sends as
                        // the id part.
                        response.failCode  = code;
                        response.message = id  ;
                        response.extra  = shortCode ;
                    } else {
                        // For httpPost's own error JSON, code is the HTTP status or the network
                        // error code.
                        String msg = json.getString("msg");
                        response.failCode  = code;
                        response.message = msg ;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    response.failCode  = Constants.MSG_UPLOAD_RESPONSE_INTERNAL_EXCEPTION_CODE;
                    response.message = "report json exception";
                    Log.v("NewFeedbackSender", "report json exception");
                }
            }
        }
        return response;
    }

    /**
     * 向反馈服务器传输log文件
     * @param type
     */
    public static void uploadLogFile(Context ctx, String type, ResponseEntity formEntity, UploadExtraInfo extraInfo, UploadOption options) {

        // These casts run outside the try, so an argument of another type throws
        // ClassCastException to the caller. A null argument fails inside the try and is only
        // logged.
        UploadExtraInfoImpl info = (UploadExtraInfoImpl) extraInfo;
        UploadOptionImpl opt = (UploadOptionImpl) options;

        try {
            if (TextUtils.isEmpty(info.getCDNInfo())) {
                // Reuses the response from the last getCdnIp call. It is empty if no lookup has
                // run in this process.
                info.setCDNInfo(FeedbackHttpUtil.getCDNInfo());
            }
            if (!TextUtils.isEmpty(info.getAdsLog())) {
                // The ads log is cut with FileHelper.tailString and a limit of 200 before it goes
                // out in extraInfo.toString().
                info.setAdsLog(FileHelper.tailString(info.getAdsLog(), 200L));
            }

            /**1、 新建一个ZIP文件**/
            String uploadFilePath = LogConfig.uploadFilePath;
            File file = new File(uploadFilePath);
            FileOutputStream fileOutput = new FileOutputStream(file);
            BufferedOutputStream outputBuffer = new BufferedOutputStream(fileOutput);
            ZipOutputStream zipOutputStream = new ZipOutputStream(outputBuffer);


            /**2、写入txt**/
            ZipEntry zipEntry = new ZipEntry("log.txt");
            // Everything goes into the single entry log.txt, in this order: the extra info text,
            // the log file, then the trace if enabled.
            zipOutputStream.putNextEntry(zipEntry);
            /**写入extra info文档**/
            FileHelper.writeString(extraInfo.toString(), zipOutputStream);
            // Additional feedback uploads the previous temp log rather than the current one.
            String logFilePathName = TextUtils.equals(type, NewFeedbackEntry.ADDTIONAL_FEEDBACK.toString()) ?
                    LogConfig.lastTempFilePath : LogConfig.logFilePath;
            FileHelper.writeLogFile(ctx, zipOutputStream, logFilePathName);


            /**3、添加trace日志**/
            if (opt.isUploadTrace()) {
                Log.i("NewFeedbackSender", "writeTraceFileToOutputStream ");
                FileHelper.writeTrace(zipOutputStream);
            }

            // The archive is complete only when zipOutputStream.close writes its central
            // directory, so the close must come before the upload.
            zipOutputStream.flush();
            zipOutputStream.closeEntry();

            /**4、关闭流**/
            zipOutputStream.close();
            outputBuffer.close();
            fileOutput.close();

            //上传
            FeedbackHttpUtil.uploadFile(FeedbackApiUrls.getUploadFileUrl(),
                    formEntity.message, uploadFilePath);
            // The upload result is not checked, and the zip is deleted whatever the server
            // returned. If an exception is thrown earlier, this line is skipped and the file stays
            // on disk.
            file.delete();
        } catch (Exception e) {
            Log.e("NewFeedbackSender","uploadLogFile exception");
            e.printStackTrace();
        }
    }
}
