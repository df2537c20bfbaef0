/*
 * Sends feedback to the server over HttpURLConnection and turns the answers into ResponseEntity
 * values or FeedbackCallback calls. sendFeedback serializes a FeedbackRequestForm's params to JSON
 * through toJson, then postForm gzips the JSON and posts it to suggestUrl. uploadFile posts
 * already gzipped bytes to uploadUrl through postGzipBytes. Every network helper makes at most two
 * attempts and reports a failure as a string, not an exception: an HTTP status such as "500", or
 * "-100" when any exception was thrown. All URLs pass through DomainProvider.getReplacedDomain
 * before use.
 */
package com.norlelor.report.sdk.core.upload.feedback;

import android.annotation.SuppressLint;
import android.util.Log;

import com.norlelor.report.sdk.config.Constants;
import com.norlelor.report.sdk.core.upload.ResponseEntity;
import com.norlelor.report.sdk.domain.DomainProvider;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public final class FeedbackSender extends FeedbackUrls
{
	private static FeedbackSender instance = new FeedbackSender();

	public ResultParser parser;

	public UploadResult result;

	public String ip;

	/** The last speed-test server answer (raw). */
	public String cdnInfo;
	
	private final String TAG = "FeedbackSender";

	/**
	 * Shared parsers for the v.ts and v.f4v addresses; mp4Parser is the F4vResultParser.
	 */
	public static ResultParser tsParser = new TsResultParser();

	public static ResultParser mp4Parser = new F4vResultParser();
	
	/**
	 * Gets the single instance of FeedbackSender.
	 *
	 * @return single instance of FeedbackSender
	 */
	public static synchronized FeedbackSender getInstance()
	{
		// The instance is created eagerly when the class loads, so this branch runs only if the
		// field was set to null. synchronized keeps two threads from each building one at that
		// point.
		if (instance == null)
			instance = new FeedbackSender();

		return instance;
	}

	public FeedbackSender()
	{
		parser = null;
		result = null;
	}

	/**
	 * 提交反馈信息;
	 * 提交反馈信息到服务器;
	 *
	 * @param form FeedbackRequestForm对象
	 * @return ResponseEntity对象
	 */
	public static ResponseEntity sendFeedback(FeedbackRequestForm form)
	{
		// The ip is copied into detail before sending, so it is reported even when the post later
		// fails.
		ResponseEntity responseEntity = new ResponseEntity();
		if (form != null && form.getIp() != null && !form.getIp().equals("")) {
			responseEntity.detail = form.getIp();
			Log.v("FeedbackSender", "form.getIP() = " + form.getIp());
		}
		if (form != null) {
			Map<String, String> map = null;
			String jsonStr = null;
			
			// Without entry_class and fb_class the map stays null, and toJson then sends an empty
			// object "{}" in place of the params.
			if ((!form.params.isEmpty()) && (form.params.containsKey("entry_class")) && (form.params.containsKey("fb_class"))) {
				map = form.params;
			}
			if (map != null) {
				
				Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
				Map.Entry<String, String> entry;
				while (iterator.hasNext()) {
					entry = iterator.next();
					Log.d("FeedbackSender", entry.getKey() + " " + entry.getValue() + "\n");
				}
			}
			
			jsonStr = postForm(DomainProvider.getInstance().getReplacedDomain(suggestUrl), map);
			JSONObject json = null;
			String code = "";

			if (jsonStr != null) {
				try {
					
					// "-100" is postForm's marker for an exception and is not JSON, so it is taken
					// as the code itself.
					if (jsonStr.equals("-100")) {
						code = jsonStr;
					} else {
						json = new JSONObject(jsonStr);
						code = json.getString("code");
					}
					// Any code other than the success constant is stored as both failCode and
					// message.
					if (!code.equals(Constants.MSG_UPLOAD_RESPONSE_SUCCESS_CODE)) {
						responseEntity.failCode = code;
						responseEntity.message = code;
					} else {
						// On success the response must also carry an id, which becomes the
						// message; a missing id throws and falls into the catch below.
						String id = json.getString("id");
						responseEntity.failCode = code;
						responseEntity.message = id;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// A status string such as "500" from postForm is not a JSON object, so it
					// lands here and is reported as the internal exception code.
					responseEntity.failCode = Constants.MSG_UPLOAD_RESPONSE_INTERNAL_EXCEPTION_CODE;
					responseEntity.message = "report json exception";
					Log.v("FeedbackSender", "report json exception");
				}
			}else {
				Log.v("FeedbackSender", "report response is null");
				responseEntity.failCode = Constants.MSG_UPLOAD_RESPONSE_INTERNAL_EXCEPTION_CODE;
				responseEntity.message = "report response is null";
				Log.v("FeedbackSender", "report response is null");
			}
		} else {
			Log.v("FeedbackSender", "report form is null");
			responseEntity.failCode = Constants.MSG_UPLOAD_RESPONSE_INTERNAL_EXCEPTION_CODE;
			responseEntity.message = "report form is null";
		}
		return responseEntity;
	}


/**
 * 解析用户IP地址;
 *
 * @param ipStr String
 * @return String
 */
public static String extractIp(String ipStr)

{
	String ip = "";
	if (ipStr != null && !ipStr.equals("")) { 
		String regex = "(?:(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.){3}(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(ipStr);
		if (matcher.find()) {
			ip = matcher.group();
		}
	} else {
		ip = "";
	}
	return ip;
}




/**
 * Upload file.
 *
 * @param strGzippedBytes the str gzipped bytes
 * @param fooGzippedBytes the foo gzipped bytes
 * @param cb              the cb
 */
@SuppressLint({"DefaultLocale"})
public static void uploadFile(OutputStream strGzippedBytes, OutputStream fooGzippedBytes, FeedbackCallback cb)
{
	final String response = postGzipBytes(DomainProvider.getInstance().getReplacedDomain(uploadUrl), strGzippedBytes, fooGzippedBytes);
	if (response != null) {
		try {
			
			// Both code and data are required; if either is missing getString throws and the whole
			// response text is passed to onFail.
			final JSONObject json = new JSONObject(response);
			String code = json.getString("code");
			String data = json.getString("data");
			if (code.equals(Constants.MSG_UPLOAD_RESPONSE_SUCCESS_CODE)) {
				String id = null;
				if (data != null) {
					try {
						// data is itself parsed as a JSON object to read id; if that fails,
						// onSuccess still runs, with a null id.
						JSONObject jsonObject = new JSONObject(data);
						id = jsonObject.getString("id");
					} catch (JSONException e) {
						id = null;
					}
				}else
					id = "success but id is not exist";
				cb.onSuccess(id);
			} else {
				cb.onFail(code);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Answers that are not JSON, such as "-100" or "500" from postGzipBytes, fail to parse
			// and reach onFail as the raw string.
			cb.onFail(response);
		}
	} else {
		cb.onFail("failed");
	}
}




/**
 * Http get.
 *
 * @param urlstr the urlstr
 * @return the string
 */
public static String httpGet(String urlstr) {
	
	String recv = null;
	// loop counts failed attempts, and a non-200 status or any exception counts as one. So the URL
	// is tried at most twice, and null comes back if both tries fail.
	int loop = 0;
	do {    
	       try {
	           URL url = new URL(urlstr.trim());
	           HttpURLConnection uc = (HttpURLConnection) url.openConnection();
	           int code = uc.getResponseCode();
	           if (200 == code) {
	               InputStream instr = uc.getInputStream();
	               ByteArrayOutputStream buffer = new ByteArrayOutputStream();
	               byte[] bytes = new byte[1024];
	               int len = 0;      
	               while (-1 != (len = instr.read(bytes))) {
	                 buffer.write(bytes, 0, len);
	                 buffer.flush();
	              }
	               recv = buffer.toString("utf-8");
	               Log.d("FeedbackSender", "Http Get Response: " + recv);
	               break;
	           }else { 
	               loop++;
	           }
	           
	       } catch (IOException e) {            
	           loop++;
	           e.printStackTrace();          
	       } catch (Exception e) {
	           loop++;
	           e.printStackTrace();
	       }
   } while (loop < 2); 
	return recv;
}




/**
 * Post form.
 *
 * @param urlstr the urlstr
 * @param params the params
 * @return the string
 */
private static String postForm(String urlstr, Map<String, String> params) {
   Log.d("FeedbackSender", "HTTP Post url: " + urlstr);
   // recv ends as the body on a 2xx answer. Otherwise it is the last status code, or "-100" after
   // an exception; after two failed tries the second try's value is returned.
   String recv = "";
   int loop = 0;
   do {
       try {          
           URL url = new URL(urlstr.trim());           
           HttpURLConnection uc = (HttpURLConnection) url.openConnection();
           // The headers declare a gzipped body, so the JSON goes through GZIPOutputStream. finish
           // must run before getResponseCode so the gzip trailer is sent.
           uc.setRequestProperty("Content-Encoding", "gzip");
           uc.setRequestProperty("Content-Type","application/octet-stream");
           uc.setRequestMethod("POST");
           uc.setDoOutput(true);
           uc.setDoInput(true);
           uc.setUseCaches(false);
           // If toJson returns null, getBytes throws and the attempt counts as a "-100" failure.
           String body = toJson(params);
           OutputStream os = uc.getOutputStream();
           GZIPOutputStream gzo = new GZIPOutputStream(os);
           gzo.write(body.getBytes("UTF-8"));
           gzo.finish();
           gzo.close();
           int code = uc.getResponseCode();
           // Any 2xx status counts as success here, while httpGet needs exactly 200.
           if (200 <= code && code < 300) {
        	   BufferedInputStream in = new BufferedInputStream(uc.getInputStream());
               ByteArrayOutputStream out = new ByteArrayOutputStream();
               byte[] data = new byte[1024];
               int i = 0;
               
               while ((i = in.read(data)) != -1) {
                   out.write(data, 0, i);
                   out.flush();
               }
               
               out.close();
               recv = out.toString("utf-8");
               return recv;
            
           } else {            
        	   loop++;
        	   recv = String.valueOf(code);     
        	}
               
          } catch (UnsupportedEncodingException e) {        	  
             loop++;
             recv = "-100";
             e.printStackTrace();
          } catch (IOException e) {           
             loop++;
             recv = "-100";
              e.printStackTrace(); 
         }catch (Exception e) {
             loop++;
             recv = "-100";
             e.printStackTrace();
         }
        
   }while(loop < 2);
   Log.d("Feedback", "return "+ recv);
   return recv;
}




/**
 * Post gzip bytes.
 *
 * @param urlstr     the urlstr
 * @param gzippedStr the gzipped str
 * @param gzippedBa  the gzipped ba
 * @return the string
 */
private static String postGzipBytes(String urlstr, OutputStream gzippedStr, OutputStream gzippedBa) { 
	
	Log.d("FeedbackSender", "HTTP Post url: " + urlstr);	

	int loop = 0;
	String recv = "";

	do{
		try{
            URL url = new URL(urlstr.trim());
            HttpURLConnection uc = (HttpURLConnection) url.openConnection();
            uc.setRequestProperty("Content-Encoding", "gzip");
            uc.setRequestProperty("Content-Type", "application/octet-stream");
            uc.setRequestMethod("POST");
            uc.setDoOutput(true);
            uc.setDoInput(true);
            uc.setUseCaches(false);
            
            // The first stream must be a GZIPOutputStream or null. Finishing and closing it writes
            // its gzip trailer into whatever it wraps before any bytes are read.
            GZIPOutputStream out = (GZIPOutputStream)gzippedStr;
            if (out != null) {
                out.finish();
                out.close();
            }
            // Only the bytes collected in the second stream are posted, and it must be a
            // ByteArrayOutputStream. A wrong type throws ClassCastException and counts as a "-100"
            // attempt.
            ByteArrayOutputStream byOut = (ByteArrayOutputStream)gzippedBa;
            byte[] fooGzippedBytes = byOut.toByteArray();
            Log.v("FeedbackSender", "fooGzippedBytes.length = " + fooGzippedBytes.length);
            gzippedBa.close();
            OutputStream os = uc.getOutputStream();
            os.write(fooGzippedBytes);
            
            int code = uc.getResponseCode();
            Log.d("FeedbackSender", "code: " + code);
            if (200 <= code && code < 300) {
            	BufferedInputStream in = new BufferedInputStream(uc.getInputStream());
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] data = new byte[1024];
                int i = 0;
                
                while ((i = in.read(data)) != -1) {
                    body.write(data, 0, i);
                    body.flush();
                }

                body.close();
                recv = body.toString("utf-8");
                return recv;
            } else {
                // Failure handling matches postForm: two attempts, ending with the status code or
                // "-100".
                loop++;
                recv = String.valueOf(code);
            }
           
            
		}catch (UnsupportedEncodingException e) {
            recv = "-100";
            loop++;
            e.printStackTrace();
			
		} catch (IOException e) {
            recv = "-100";
			loop++;
			e.printStackTrace();
			
		} catch(Exception e) {
            recv = "-100";
			loop++;
			e.printStackTrace();
		}
	} while(loop < 2);
	Log.d("Feedback", "return " + recv);
	return recv;
}




/**
 * To json.
 *
 * @param params the params
 * @return the string
 */
private static String toJson(Map<String, String> params) {
	// Copies each entry as a string value. A null map gives "{}", and null comes back only if
	// JSONObject rejects a put.
	JSONObject jobj = null;
	try {
		jobj = new JSONObject();
		if(params!=null){
			for(Map.Entry<String, String> p: params.entrySet()){
				// category_id is sent as a number; non-numeric values are skipped
				if(p.getKey().equals("category_id")){
					try{
						// For example, "7" becomes the number 7, while "x7" throws and the key is
						// dropped.
						Integer.valueOf(p.getValue());
						jobj.put(p.getKey(),  Integer.valueOf(p.getValue()));
					} catch(Exception e){
						continue;
					}
				} else {
					jobj.put(p.getKey(),  p.getValue());
				}
			}
		}
		Log.d("Feedback", "json " + jobj.toString());
	} catch (JSONException e) {
		e.printStackTrace();
		return null;
	}
	return jobj.toString();
}}
