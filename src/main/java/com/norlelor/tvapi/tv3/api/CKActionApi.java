package com.norlelor.tvapi.tv3.api;

import com.norlelor.tvapi.crypto.StringUtils2;
import com.norlelor.tvapi.log.ApiLog;
import com.norlelor.tvapi.tv3.Api;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.TVApiConfig;
import com.norlelor.tvapi.tv3.api2.ApiManager;
import com.norlelor.tvapi.tv3.api2.ApiVipGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIResult;

import java.util.Vector;

/**
 * 上传activity日志用的API实现类；
 */
public final class CKActionApi<T extends ApiResult> extends Api<T> {
    public CKActionApi(Class<T> cls) {
        super(cls);
    }
    private static final String apiName = "CKActionApi";



    @Override
    protected final void executeAsync(IApiCallback<T> callback, String... params) {

        // Four params: params[0] and params[1] go first and into the hash, and params[2] must
        // parse as an int or Integer.valueOf throws. params[3] is sent seventh.
        if(params == null || params.length != 4) {
            callback.onException(new ApiException(0,new Exception("params should not be null")));
            return;
        }

        int id = nextRequestId();
        final JAPIGroup group = ((ApiVipGroup) ApiManager.getInstance().getGroupProvider4()).getGroup();

        Vector<String> parameters=new Vector<String>(8);
        final String KEY="YOUR_CK_KEY";
        // The timestamp is read once because the same value goes into the parameter list, the
        // timestamp code and the hash.
        long timeStamp=System.currentTimeMillis();
        parameters.add(params[0]);
        parameters.add(params[1]);
        parameters.add(String.valueOf(timeStamp));
        String ck=buildTimestampCode(timeStamp,Integer.valueOf(params[2]));
        parameters.add(ck);
        parameters.add(TVApiConfig.get().getPlatform());//platform
        // The hash covers params[0], params[1], the timestamp and the derived code, so changing
        // any of them changes the hash.
        String hash = StringUtils2.md5(params[0] + "_" + KEY + "_" + params[1] + "_" + timeStamp + "_" + ck + "_YOUR_CK_SALT");
        parameters.add(hash);
        parameters.add(params[3]);
        parameters.add(TVApiConfig.get().getPassportId());
        parameters.add(TVApiConfig.get().getFingerPrintString());


        final JAPIResult heResult = new JAPIResult();
        group.callSync("ck_action", parameters, heResult);

        ApiLog.log(apiName + " id=" + id, "url-" + heResult.getUrl());
        ApiLog.log(apiName + " id=" + id, "response-" + heResult.getResponse());

        handleStrictResult(heResult, callback);
    }
    // 时间戳前两位数字乘以毫秒部分，再加100和偏移量
    private static String buildTimestampCode(long timestamp,int okid){
        long a=timestamp;
        long b=timestamp%1000;
        int c=String.valueOf(a).length()-2;

        double d= Math.pow(10,c);
        int e=(int)(a/d);
        int i=(int)(e * b);
        return String.valueOf(i+100+okid);
    }
}
