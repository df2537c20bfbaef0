package com.norlelor.video.lib.share.apkchannel.test;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.norlelor.video.lib.framework.core.bus.ExtendDataBus;
import com.norlelor.video.lib.framework.core.cache.SharedDataStore;
import com.norlelor.video.lib.framework.core.cache2.ext.CacheHelper;
import com.norlelor.video.lib.framework.core.cache2.utils.TypeUtils;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.framework.core.utils.ThreadUtils;
import com.norlelor.video.lib.share.apkchannel.tob.ParamStore;
import com.norlelor.video.lib.share.apkchannel.tob.ToBCustomConfig;
import com.norlelor.video.lib.share.project.Project;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the parameter list read from assets (paramDataMap) and the user's edits (customParamMap),
 * and persists those edits in the disk cache under PARAM_COUNT_LIST.
 */
public class ParamDebugDataProvider {
    private static final String LOG_TAG = "ParamDebugDataProvider";
    private static final String PARAM_DEBUG_JSON_PATH = "param_debug_list.json";
    private static final String PARAM_COUNT_LIST = "param_debug_list";
    private static final String DEBUG_PARAM_HAS_MODIFIED = "DEBUG_PARAM_HAS_MODIFIED";
    private static final String UPDATE_PARAM_RESULT = "update_param_result";
    private static final String TOB_CUSTOM_MENU_KEY_CODE = "TOB_CUSTOM_MENU_KEY_CODE";
    private static final String TOB_ENABLE_ASHMEM = "TOB_ENABLE_ASHMEM";
    private static final String TOB_USE_CUSTOM_MENU_KEY = "TOB_USE_CUSTOM_MENU_KEY";
    private static final String APK_SUPPORT_ALBUM_DETAIL_WINDOW_PLAY = "APK_SUPPORT_ALBUM_DETAIL_WINDOW_PLAY";
    private static final String APK_ENABLE_VIP_ANIMATION = "APK_ENABLE_VIP_ANIMATION";

    private static ParamDebugDataProvider instance = null;
    /**
     * LinkedHashMap keeps the asset file's order for mapToList. A repeated name replaces the value
     * but keeps its first position.
     */
    private Map<String, ParamDebugModel> paramDataMap = new LinkedHashMap();
    private Map<String, ParamDebugModel> customParamMap = new LinkedHashMap();
    private static Context appContext = AppRuntimeEnv.get().getApplicationContext();
    
    public static ParamDebugDataProvider getInstance() {
        if (instance == null) {
            synchronized (ParamDebugDataProvider.class){
                if (instance == null) {
                    instance = new ParamDebugDataProvider();
                }
            }
        }
        return instance;
    }
    /**
     * @desc 从assets json文件读取数据，并将json解析存入到map当中
     */
    public void loadFromAssets() {
        LogUtils.d(LOG_TAG,"setAllData");
        if(paramDataMap != null){
            paramDataMap.clear();
        }
        InputStream inputStream = null;
        ByteArrayOutputStream bos = null;
        try {
            inputStream = appContext.getAssets().open(PARAM_DEBUG_JSON_PATH);
            // 1.内存流：缓存流的内存，存体
            bos = new ByteArrayOutputStream();
            // 2.每次读取一个字节数组
            byte[] flush = new byte[128];
            int len;
            // 3.读取括号里调用read()方法读一个字节数组，返回长度给len
            while (true) {
                // read returns -1 at end of stream, so the loop stops there. Every chunk before
                // that is appended whole.
                if ((len = inputStream.read(flush)) <= 0) break;
                bos.write(flush, 0, len);
            }
            String returnValue = new String(bos.toByteArray(), "utf-8");
            LogUtils.d(LOG_TAG,"returnValue:" + returnValue);

            JSONObject json= JSONObject.parseObject(returnValue);
            Object jsonResult = json.get(PARAM_COUNT_LIST);
            // Any parse or IO failure is only printed, so the map may be left empty or partly
            // filled. Later steps return early on an empty map.
            List<ParamDebugModel> results=JSON.parseObject(jsonResult.toString(), new TypeReference<ArrayList<ParamDebugModel>>() {});

            for (ParamDebugModel model : results) {
                paramDataMap.put(model.getParamName(), model);
            }

            LogUtils.d(LOG_TAG, "mData.size:" + paramDataMap.size());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // 关闭流
            try {
                if (bos != null) {
                    bos.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Order matters because each step overwrites the last: asset list, then stored or constant
     * defaults, then build flags, then cached user edits. Listeners get UPDATE_PARAM_RESULT only
     * after all four steps.
     */
    public void reloadAllAsync(){
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                loadFromAssets();
                resolveDefaultValues();
                applyBuildSettings();
                mergeModified();
                ExtendDataBus.getInstance().postName(UPDATE_PARAM_RESULT);
            }
        });
    }
    /**
     * Two keys go to ParamStore and every other parameter goes to SharedDataStore under its own
     * name. Entries with a null model are skipped.
     */
    public void applyCachedParams(){
        Class<HashMap<String, ParamDebugModel>> clazz = TypeUtils.newMapClass();
        Map<String, ParamDebugModel> cacheMap = CacheHelper.getDiskCache().get(PARAM_COUNT_LIST,clazz);
        if(!ListUtils.isEmpty(cacheMap)){
            Iterator<Map.Entry<String, ParamDebugModel>> iterator = cacheMap.entrySet().iterator();
            while (iterator.hasNext()){
                Map.Entry<String, ParamDebugModel> entry = iterator.next();
                ParamDebugModel model = entry.getValue();
                if(model != null){
                    if(TOB_CUSTOM_MENU_KEY_CODE.equals(model.getParamName())){
                        ParamStore.getInstance().put(TOB_CUSTOM_MENU_KEY_CODE, model.getParamResult());
                        continue;
                    }
                    if(TOB_ENABLE_ASHMEM.equals(model.getParamName())){
                        ParamStore.getInstance().put(TOB_ENABLE_ASHMEM, model.getParamResult());
                        continue;
                    }
                    String paramName = model.getParamName();
                    String result = model.getParamResult();
                    // Option parameters are stored as the part before ":" of the chosen option.
                    if(result != null && ("APK_BROADCAST_ACTIONS".equals(paramName) || "APK_FORCEOPEN_4K".equals(paramName)
                            || "APK_DOLBY_MODE".equals(paramName) || "APK_OPERATOR_TYPE".equals(paramName)
                            || "APK_CHANNEL".equals(paramName))) {
                        result = result.split(":")[0];
                    }
                    SharedDataStore.getInstance().put(paramName, result);
                }
            }
        }
    }
    public void saveModified(){
        if(!ListUtils.isEmpty( customParamMap)){
            CacheHelper.getDiskCache().put(PARAM_COUNT_LIST, customParamMap);
            // The flag is written together with the list so that hasModified and mergeModified see
            // the saved edits.
            CacheHelper.getDiskCache().put(DEBUG_PARAM_HAS_MODIFIED, Boolean.valueOf(true));
        }
    }
    public void clearModified(){
        // Nothing happens unless there are unsaved or loaded edits. Clearing them also switches
        // TOB_USE_CUSTOM_MENU_KEY back to "false".
        if(!ListUtils.isEmpty( customParamMap)){
            customParamMap.clear();
            CacheHelper.getDiskCache().remove(PARAM_COUNT_LIST);
            CacheHelper.getDiskCache().remove(DEBUG_PARAM_HAS_MODIFIED);
            ParamStore.getInstance().put(TOB_USE_CUSTOM_MENU_KEY, "false");
        }
    }
    public void putModified(ParamDebugModel param){
        if(customParamMap != null){
            customParamMap.put(param.getParamName(), param);
        }
    }

    public void updateItem(ParamDebugModel param){
        LogUtils.d(LOG_TAG, "updateItem");
        // Edits are dropped until loadFromAssets has filled the list.
        if(ListUtils.isEmpty(paramDataMap)){
            return;
        }
        if (param == null) {
            return;
        }
        paramDataMap.put(param.getParamName(), param);
        putModified(param);
    }
    /**
     * Returns null, not an empty list, for a null or empty map.
     */
    public List<ParamDebugModel> mapToList(Map<String, ParamDebugModel> map){
        List<ParamDebugModel> paramDebugModelList = null;
        if(!ListUtils.isEmpty(map)){
            paramDebugModelList= new ArrayList<>();
            for (Map.Entry<String, ParamDebugModel> entry : map.entrySet()) {
                paramDebugModelList.add(entry.getValue());
            }
        }
        return  paramDebugModelList;
    }
    /**
     * @desc 读取默认值并填充
     */
    private  void resolveDefaultValues(){
        if(ListUtils.isEmpty(paramDataMap)){
            return;
        }
        for (Map.Entry<String, ParamDebugModel> entry : paramDataMap.entrySet()) {
            ParamDebugModel model = entry.getValue();
            String paramName = model.getParamName();
            // If ParamDebugConstance has no static field named after the parameter, the default
            // stays the literal text "null".
            String defValue = "null";
            try {
                Class clazz = Class.forName("com.norlelor.video.lib.share.apkchannel.test.ParamDebugConstance");
                Field field = clazz.getDeclaredField(paramName);
                if(field != null) {
                    field.setAccessible(true);
                    Object object = field.get(null);
                    defValue = object.toString();
                    LogUtils.d(LOG_TAG,"defaultValue:" + defValue);
                }

            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            // A value in SharedDataStore wins over the constant default.
            String result = SharedDataStore.getInstance().get(paramName, defValue);
            // For these parameters the stored value is the part before ":" of an option. For
            // example, stored "1" with option "1:open" gives "1:open". With no match, the raw
            // value is kept.
            if(paramName.equals("APK_BROADCAST_ACTIONS") || paramName.equals("APK_FORCEOPEN_4K")
                    || paramName.equals("APK_DOLBY_MODE") || paramName.equals("APK_OPERATOR_TYPE")
                    || paramName.equals("APK_CHANNEL")) {
                String[] optionsValue = model.getParamOption();
                String match = result;
                for (String item : optionsValue) {
                    if (!match.equals(item.split(":")[0])) {
                        continue;
                    }
                    match = item;
                }
                model.setParamResult(match);
                continue;
            }
            // This parameter ignores SharedDataStore and is read from ToBCustomConfig.
            if(TOB_CUSTOM_MENU_KEY_CODE.equals(paramName)){
                String keyCode = ToBCustomConfig.getInstance().getToBCustomValue(TOB_CUSTOM_MENU_KEY_CODE);
                if(StringUtils.isEmpty(keyCode)){
                    // default to the menu key code
                    keyCode = "82";
                }
                model.setParamResult(keyCode);
                continue;
            }
            model.setParamResult(result);
        }
    }
    /**
     * Build flags override the defaults, but only for parameters present in the asset list.
     */
    public void applyBuildSettings(){
        if(ListUtils.isEmpty(paramDataMap)){
            return;
        }
        Map<String, String> newData = new LinkedHashMap<>();
        newData.put(APK_SUPPORT_ALBUM_DETAIL_WINDOW_PLAY, String.valueOf(Project.getInstance().getBuild().isSupportSmallWindowPlay()));
        newData.put(APK_ENABLE_VIP_ANIMATION, String.valueOf(Project.getInstance().getBuild().isEnabledVipAnimation()));
        String[] buildParams = new String[]{APK_SUPPORT_ALBUM_DETAIL_WINDOW_PLAY, APK_ENABLE_VIP_ANIMATION};
        for(String paramName : buildParams){
            ParamDebugModel model = paramDataMap.get(paramName);
            if(model != null){
                model.setParamResult(newData.get(paramName));
                paramDataMap.put(paramName, model);
            }
        }
    }
    /**
     * @desc 将用户本地缓存合并到paramDataMap
     */
    public void mergeModified(){
        // Edits are merged only when the cache flag exists. Cached entries replace same-named
        // parameters, and names not in the asset list are appended.
        if(hasModified()){
            loadModifiedFromCache();
            if(customParamMap != null){
                for (Map.Entry<String, ParamDebugModel> cacheEntry1 : customParamMap.entrySet()) {
                    paramDataMap.put(cacheEntry1.getKey(),cacheEntry1.getValue());
                }
            }
        }
    }
    /**
     * Returns the live map, not a copy.
     */
    public  Map<String, ParamDebugModel> getParamDataMap() {
        return paramDataMap;
    }
    public void loadModifiedFromCache(){
        Class<HashMap<String, ParamDebugModel>> clazz = TypeUtils.newMapClass();
        Map<String, ParamDebugModel> cache = null;
        try {
            cache = CacheHelper.getDiskCache().get(PARAM_COUNT_LIST,clazz);
            // An empty or missing cache leaves the in-memory edits as they are.
            if (!ListUtils.isEmpty(cache)) {
                customParamMap = cache;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Drops the singleton, so the next getInstance builds a fresh provider with empty maps.
     */
    public void reset(){
        if(customParamMap != null){
            customParamMap = null;
        }
        if(paramDataMap != null){
            paramDataMap = null;
        }
        if(instance != null){
            instance = null;
        }
    }
    /**
     * Only the presence of the flag counts. A stored false also returns true.
     */
    public boolean hasModified(){
        Boolean hasModified = CacheHelper.getDiskCache().get(DEBUG_PARAM_HAS_MODIFIED,Boolean.class);
        if(hasModified != null){
            return true;
        }
        return false;
    }
}
