package com.norlelor.report.sdk.core.upload.tracker;

import android.annotation.SuppressLint;
import android.util.Log;

import com.norlelor.report.sdk.config2.StreamUtil;
import com.norlelor.report.sdk.core.upload.ResponseEntity;
import com.norlelor.report.sdk.domain.DomainProvider;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds upload forms, looks up the device IP through a CDN tracker and posts logs. buildForm
 * keeps per-call state in the instance. The posting methods are static.
 */
public final class TrackerSender extends TrackerConfig {
	private final String TAG = "LogRecord/TrackerSender";
	private static TrackerSender instance = new TrackerSender();
	private static TrackerApi f4vApi = new F4vTrackerApi();
	private static TrackerApi tsApi = new TsTrackerApi();
	public static synchronized TrackerSender getInstance() {
		if (instance == null) {
			instance = new TrackerSender();
		}
		return instance;
	}

	public TrackerSender() {
	}

	/**
	 * 当前CDN请求及其解析结果
	 * */
	private TrackerApi currentApi = null;
	private TrackerResult currentResult = null;
	private String cdnInfo;
	/**
	 * Returns the raw CDN response read by the last buildForm call with a trailing newline, or
	 * null if nothing was read.
	 */
	public final String getCDNInfo() {
		return cdnInfo == null ? cdnInfo : cdnInfo + "\n";
	}

	/**
	 * Posts a log that is already gzipped. os is finished and closed here, so the caller must not
	 * write to it afterwards.
	 */
	public static void updateLog(final OutputStream os,final OutputStream logBytes, final UploadCallback callback)
	{
		String domainUpdateLogUrl = DomainProvider.getInstance().getReplacedDomain(updateLogUrl);
		
		// Gets the body on 2xx. Otherwise it gets the status code or -100, which is not a JSON
		// object, so it reaches onFail through the JSONException branch.
		String responseStr = httpPostGzip(domainUpdateLogUrl, os, logBytes);

		if (responseStr != null) {
			try {
				JSONObject jsonObj = new JSONObject(responseStr);
				String result = jsonObj.getString("code");
				String data = jsonObj.getString("data");
				if (result.equals("A00000")) {
					String id = null;
					if (data != null) {
						try {
                            id = new JSONObject(data).getString("id");
                        } catch (JSONException e) {
                            id = null;
                        }
					}else{
                        id = "response success but id is not exist";
                    }

					callback.onSuccess(id);
				} else {
					callback.onFail(result);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				callback.onFail(responseStr);
			}
		} else {
			callback.onFail("failed");
		}
	}

	@SuppressLint("DefaultLocale")
	public static ResponseEntity collectLog(TrackerForm form) {
		// failCode -300 marks local failures. Otherwise it carries the server code, and A00000
		// means success with the id in message.
		ResponseEntity report = new ResponseEntity();
		// detail is filled before the null check, so the device IP is reported whatever the upload
		// outcome.
		if(form != null && form.getDevIp()!=null && !form.getDevIp().equals("")) {
			report.detail = form.getDevIp();
			Log.v("LogRecord/TrackerSender", "form.getIP() = "
					+ form.getDevIp());
		}
		if (form == null) {
			Log.v("LogRecord/TrackerSender", "report form is null");
			report.failCode = "-300";
			report.message = "report form is null";
			return report;
		}
        Map<String, String> formMap = null;
        // A form lacking _bizType or log_type is sent as an empty JSON object, because toJson
        // turns a null map into {}.
        if (!form.params.isEmpty()) {
            formMap = form.params;
            if (!formMap.containsKey("_bizType") || !formMap.containsKey("log_type")) {
                formMap = null;
            }
        }
		if (formMap != null) {
			for (Map.Entry<String, String> entry : formMap
					.entrySet()) {
				Log.d("LogRecord/TrackerSender", entry.getKey() + " "
						+ entry.getValue() + "\n");
			}
		}

		/**
		 * 用域名配置中心对url进行替换
		 */
		String domainCollectLogUrl = DomainProvider.getInstance().getReplacedDomain(collectLogUrl);
		
		// A non-2xx answer comes back as the code string, e.g. "500". That is not a JSON object,
		// so it ends in the JSONException branch.
		String responseStr = httpPostJson(domainCollectLogUrl, formMap);
		Log.v("LogRecord/TrackerSender", "response = " + responseStr);

		if (responseStr != null) {
			try {
				JSONObject jsonObj = new JSONObject(responseStr);
				String result = jsonObj.getString("code");
				String data = jsonObj.getString("data");
				if (result.equals("A00000")) {
					String id = null;
					if (data != null) {

                        try {
                            id = new JSONObject(data).getString("id");
                            report.failCode = result;
                            report.message = id;
                        } catch (JSONException e) {
                            report.failCode = "-300";
                            report.message = "report json exception";
                        }
					}else{
                        report.failCode = "-300";
                        report.message = "response success but id is not exist";
                    }
				} else {
					report.failCode = result;
					report.message = result;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				
				report.failCode = "-300";
				report.message = "report json exception";
				Log.v("LogRecord/TrackerSender", "report json exception");
			}
		} else {
			Log.v("LogRecord/TrackerSender", "report response is null");
			report.failCode = "-300";
			report.message = "report response is null";
		}

	return report;
	}

	/**
	 * Returns null for a null track. Makes a blocking GET to the CDN tracker, so it must run off
	 * the main thread. Each call overwrites currentApi, cdnInfo and currentResult.
	 */
	public final TrackerForm buildForm(Tracker track) {
		TrackerForm form = null;
		if (track != null) {
			form = new TrackerForm();
            form.putParam("_bizType", track.bizType.toString());
            form.putParam("log_type", track.logType.toString());
			form.putParam("hardware_info", track.hardInfo);
			form.putParam("uuid", track.uuid);
			form.putParam("mac_address", track.macAddress);
            form.putParam("versionCode", track.versionCode);
			form.putParam("qyid", track.qyid);
			form.putParam("log_content", track.logContent);
            form.putParam("messagePushID", track.messagePushID);
            form.putParam("exceptionAll", track.exception);
            form.putParam("crashType", track.crashType);
            form.putParam("crashDetail", track.crashDetail);
            form.putParam("crashDetailAll", track.crashDetailAll);
            form.putParam("apiName", track.apiName);
            form.putParam("errorCode", track.errorCode);

			// Extra pairs are added last, so they override built-in keys of the same name. Keys
			// and values must be Strings or the casts throw.
			if(track.keyValueMaps!=null) {
				Iterator it = track.keyValueMaps.entrySet().iterator();
				while (it.hasNext()) {
					Map.Entry pairs = (Map.Entry)it.next();
					System.out.println("key= " + pairs.getKey() + " and value= " + pairs.getValue());
                    form.putParam((String) pairs.getKey(), (String) pairs.getValue());
				}
            }
			/**
			 * 按配置选择F4vTrackerApi或TsTrackerApi，请求CDN信息并用parseResponse解析
			 */
                currentApi = preferF4v ? f4vApi : tsApi;
                    cdnInfo = httpGet(currentApi.getUrl());
                    currentResult = currentApi.parseResponse(cdnInfo);
            /**
             * 从CDN返回结果中提取IP，放入form的devIp字段
             */
			if(currentResult!=null) {
				String cdnIp = "";
				String key ="(?:(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.){3}(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)";
				if(currentResult.ip!=null && !currentResult.ip.equals("")){
					cdnIp = currentResult.ip;
				}else {
					cdnIp = "";
				}

				Pattern p = Pattern.compile(key);
				String devIp="";
				Matcher m = p.matcher(cdnIp);
				if(m.find()) {
					devIp = m.group();
				}
				if (devIp != null && !devIp.equals("")) {
					Log.v("LogRecord/TrackerSender", "user ip = " + devIp);
					form.putParam("devIp", devIp);
				}
			}
		}
		return form;
	}

	/**
	 * Makes up to two attempts. Status 200-399 returns the UTF-8 body at once. Any other status or
	 * any exception counts as a failed try. Returns null when both tries fail.
	 */
	private static String httpGet(String strUrl){
		String result = null;
		int count = 0;
		do{
			HttpURLConnection conn = null;

			InputStream is = null;
			try {

				URL url = new URL(strUrl.trim());
				conn = (HttpURLConnection) url.openConnection();
				int code = conn.getResponseCode();
				if(code >= 200 && code < 400) {
					is = conn.getInputStream();
					ByteArrayOutputStream bout = new ByteArrayOutputStream();
					byte[] buffer = new byte[1024];
					while (true) {
						int bbre = is.read(buffer);
						if (-1 != bbre) {
							bout.write(buffer, 0, bbre);
							bout.flush();
						} else {
							break;
						}
					}
					result = bout.toString("utf-8");
					Log.d("LogRecord/TrackerSender", "Http Get Response: " + result);
					return result;
				}else
					count++;
			} catch (IOException e) {
				count++;
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
				count++;
			}
		}while(count<2);
    	return  result;
	}

    /**
     * Sends values as gzipped UTF-8 JSON in two attempts at most. Returns the body on 2xx,
     * otherwise the last status code as a string, or -100 if the last attempt threw.
     */
    private static String httpPostJson(String url, Map<String, String> values) {

		Log.d("LogRecord/TrackerSender", "HTTP Post url: " + url);

		String value = null;

		for (int i=0; i<2; i++) {
		    try {
                URL uri = new URL(url.trim());
                HttpURLConnection connection = (HttpURLConnection) uri.openConnection();
                connection.setRequestProperty("Content-Encoding", "gzip");
                connection.setRequestProperty("Content-Type", "application/octet-stream");
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setDoInput(true);
                connection.setUseCaches(false);
                String workLog = toJson(values);
                OutputStream out = connection.getOutputStream();
                GZIPOutputStream gout = new GZIPOutputStream(out);
                gout.write(workLog.getBytes("UTF-8"));
                // finish writes the gzip trailer before the response is read. Without it the
                // server receives an incomplete stream.
                gout.finish();
                gout.close();
                int code = connection.getResponseCode();
                if( code >= 200 && code < 300){
                    BufferedInputStream bis = new BufferedInputStream(connection.getInputStream());
                    ByteArrayOutputStream bout = new ByteArrayOutputStream();
                    byte[] buf = new byte[1024];
                    while (true){
                        int bbre = bis.read(buf);
                        if(bbre == -1)
                            break;
                        bout.write(buf, 0 , bbre);
                        bout.flush();
                    }
                    bout.close();
                    return  bout.toString("utf-8");
                }
                // 非2xx时记录状态码并重试
                value = String.valueOf(code);
                Log.d("LogRecord/TrackerSender", "code: " + code);

		    } catch (Exception e) {
			    e.printStackTrace();
			    value = "-100";
		    }
		}

		return value;
    }
	
	private static String httpPostGzip(String url, final OutputStream os, final OutputStream logBytes) {
		Log.d("LogRecord/TrackerSender", "HTTP Post url: " + url);

		String value = null;

		for (int i=0; i<2; i++) {
		    try {
			    URL uri = new URL(url.trim());
			    HttpURLConnection connection = (HttpURLConnection) uri.openConnection();
			    connection.setRequestProperty("Content-Encoding", "gzip");
			    connection.setRequestProperty("Content-Type", "application/octet-stream");
			    connection.setRequestMethod("POST");
			    connection.setDoOutput(true);
			    connection.setDoInput(true);
			    connection.setUseCaches(false);
			    // When os writes into logBytes, finishing it first puts the gzip trailer into the
			    // bytes read below.
			    GZIPOutputStream out = (GZIPOutputStream) os;
			    if (out != null) {
				    out.finish();
				    out.close();
			    }
			    
				// logBytes must be a ByteArrayOutputStream, and os a GZIPOutputStream or null, or
				// the casts throw and the attempt returns -100.
				ByteArrayOutputStream bos = (ByteArrayOutputStream)logBytes;
				byte []	fooGzippedBytes = bos.toByteArray();
				Log.v("LogRecord/TrackerSender", "fooGzippedBytes.length = "+fooGzippedBytes.length);
				logBytes.close();
			    OutputStream ops = connection.getOutputStream();
			    ops.write(fooGzippedBytes);

			    int code = connection.getResponseCode();
			    Log.d("LogRecord/TrackerSender", "code: " + code);
			    if (code >= 200 && code < 300) {
				    InputStream is = new BufferedInputStream(
						    connection.getInputStream());
				    ByteArrayOutputStream bout = new ByteArrayOutputStream();
				    byte[] buffer = new byte[1024];
				    int bbre = 0;
				    while (true) {
				    	bbre = is.read(buffer);
				        if (bbre == -1) {
				            break;
				        }
				        bout.write(buffer, 0, bbre);
				        bout.flush();
				    }
				    value = bout.toString("utf-8");
				    StreamUtil.close(is);
				    StreamUtil.close(bout);
				    return value;
			    }
			    // 非2xx时记录状态码并重试
			    value = String.valueOf(code);
		    } catch (Exception e) {
			    e.printStackTrace();
			    value = "-100";
			}
		}
		Log.d("Feedback", "return "+value);
		return value;
	}
	
	/**
	 * category_id is sent as a number, and a value that is not an integer drops the key. A null
	 * map gives {}. Null is returned only on JSONException.
	 */
	private static String toJson(Map<String, String> values) {
		String value = null;
		
		try {
			JSONObject json = new JSONObject();
			if (values != null) {
				for (Map.Entry<String, String> entry : values.entrySet()) {
					if(entry.getKey().equals("category_id"))
					{
						try {
							Integer.valueOf(entry.getValue());
							json.put(entry.getKey(), Integer.valueOf(entry.getValue()));
						}catch (Exception e) {
							e.printStackTrace();
						}
					}
					else
					{
						json.put(entry.getKey(), entry.getValue());
					}
				}
			}
			
			Log.d("LogRecord/TrackerSender", "json " + json.toString());
			return json.toString();
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return value;
	}
}
