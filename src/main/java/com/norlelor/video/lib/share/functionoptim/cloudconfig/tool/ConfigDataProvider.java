package com.norlelor.video.lib.share.functionoptim.cloudconfig.tool;

import android.util.Log;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.functionoptim.FunctionModeTool;
import com.norlelor.video.lib.share.functionoptim.cloudconfig.data.CloudConfigKeys;
import com.norlelor.video.lib.share.functionoptim.cloudconfig.data.OptimItemDefaultValue;
import com.norlelor.video.lib.share.functionoptim.cloudconfig.model.ConfigModel;
import com.norlelor.video.lib.share.functionoptim.cloudconfig.model.CustomizationModel;
import com.norlelor.video.lib.share.functionoptim.cloudconfig.model.OptimItemModel;
import com.norlelor.video.lib.share.project.Project;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Static holder of the built-in device tables and of the steps that fill OptimItemDefaultValue and
 * copy it into an OptimItemModel. All members are static and unsynchronized.
 */
public class ConfigDataProvider{
    public static Map<String, String> stringOverrides = new HashMap();
    /**
     * Keyed by the same key string that initOptimItem passes to initByLevel. Each list names model
     * fields whose existing non-empty value survives mergeDefaultValues for that key.
     */
    public static Map<String, List<String>> excludedFields = new HashMap();
    /**
     * Keyed by ID strings. Each ConfigModel holds zero or more model/CPU pairs and a description.
     * Initialised through an anonymous HashMap subclass, so entries exist as soon as the class
     * loads.
     */
    public static Map<String, ConfigModel> lowPerformanceConfigs = new HashMap<String, ConfigModel>() {
        {
            put("20190524080830429UBpgtIho12089", new ConfigModel.Builder().append(new CustomizationModel.Builder().setModel("HiDPTAndroid_Hi3751V530").setCpu("hi3751").build()).setDesc("VendorA tab合作").build());
            put("20171205120551897MPcznnCn11843", new ConfigModel.Builder().append(new CustomizationModel.Builder().setModel("C3000i").setCpu("mt5880").build()).setDesc("VendorB应用圈_6.1A").build());
            put("20170112181406652TpEmuhuC11612", new ConfigModel.Builder().append(new CustomizationModel.Builder().setModel("unknown").setCpu("mt5399").build()).append(new CustomizationModel.Builder().setModel("长虹智能电视").setCpu("mt5861").build()).append(new CustomizationModel.Builder().setModel("长虹智能电视").setCpu("mt5863").build()).append(new CustomizationModel.Builder().setModel("长虹智能电视").setCpu("mt5880").build()).append(new CustomizationModel.Builder().setModel("长虹智能电视").setCpu("mt5891").build()).append(new CustomizationModel.Builder().setModel("ChangHong Android TV").setCpu("monet").build()).append(new CustomizationModel.Builder().setModel("Changhong Android TV").setCpu("nike").build()).append(new CustomizationModel.Builder().setModel("ChangHong Android TV").setCpu("hi3751").build()).append(new CustomizationModel.Builder().setModel("Android TV on Tcl 901").setCpu("edison").build()).setDesc("VendorC应用商店6.4（非4K）").build());
            // This entry has a description but no model/CPU pairs.
            put("20180515193837920AxZifnCJ11926", new ConfigModel.Builder().setDesc("VendorC553/648预装").build());
            put("20191031151457874Tisscchlc101456", new ConfigModel.Builder().append(new CustomizationModel.Builder().setModel("B860AV2.1-A_3").setCpu("amlogic").build()).append(new CustomizationModel.Builder().setModel("B860AV2.1_3").setCpu("amlogic").build()).append(new CustomizationModel.Builder().setModel("JIUZHOU_PTV-8508-03").setCpu("clippers").build()).append(new CustomizationModel.Builder().setModel("M101_YST_3").setCpu("bigfish").build()).append(new CustomizationModel.Builder().setModel("B860AV1.1_3").setCpu("clippers").build()).append(new CustomizationModel.Builder().setModel("EC6108V93").setCpu("bigfish").build()).setDesc("OperatorD").build());
            put("20191120180008631nvIEIAFRT101463", new ConfigModel.Builder().append(new CustomizationModel.Builder().setModel("PTV-32V4").setCpu("monet").build()).setDesc("VendorF").build());
            put("20160705171340170aFlzPBgc11366", new ConfigModel.Builder().append(new CustomizationModel.Builder().setModel("VIDAA_TV").setCpu("mainz").build()).setDesc("VendorG CPA AppX").build());
            put("20170309092018653KjKffFHW11658", new ConfigModel.Builder().append(new CustomizationModel.Builder().setModel("Konka Android TV 2969").setCpu("rtd294x").build()).append(new CustomizationModel.Builder().setModel("Konka Android TV 648").setCpu("mooney").build()).setDesc("VendorH商店").build());
            put("20160510112556110NsQzSbrD11298", new ConfigModel.Builder().append(new CustomizationModel.Builder().setModel("Konka Android TV 2969").setCpu("rtd294x").build()).setDesc("VendorH3000").build());
            put("20170829145432142bBcpRMzu11780", new ConfigModel.Builder().append(new CustomizationModel.Builder().setModel("LCD_45FOC46A").setCpu("monet").build()).setDesc("VendorI应用商店 VendorJ机型合作 F项目").build());
            put("20190313141726706kIJmehKe12066", new ConfigModel.Builder().append(new CustomizationModel.Builder().setModel("CM101s-2").setCpu("bigfish").build()).append(new CustomizationModel.Builder().setModel("MGV2000").setCpu("amlogic").build()).setDesc("OperatorE").build());
            put("20160817191349629XsPSEhpK11431", new ConfigModel.Builder().append(new CustomizationModel.Builder().setModel("Skyworth 8A13 K1").setCpu("amlogicmeson6tvh25board").build()).append(new CustomizationModel.Builder().setModel("5S58_K5C").setCpu("mainz").build()).append(new CustomizationModel.Builder().setModel("n311").setCpu("amlogic").build()).append(new CustomizationModel.Builder().setModel("8S70 E6200").setCpu("muji").build()).setDesc("VendorB应用圈_6.1A").build());
            put("20190422165350098OFEPJuAY12076", new ConfigModel.Builder().append(new CustomizationModel.Builder().setModel("Generic Android on mt5880").setCpu("mt5880").build()).setDesc("VendorK整机").build());
            put("20161121155729924KVDxUZys11554", new ConfigModel.Builder().append(new CustomizationModel.Builder().setModel("Generic Android on mt5880").setCpu("mt5880").build()).append(new CustomizationModel.Builder().setModel("Generic Android on mt5882").setCpu("mt5882").build()).append(new CustomizationModel.Builder().setModel("TCL Android TV").setCpu("nike").build()).append(new CustomizationModel.Builder().setModel("Full AOSP on Tcl Amber3").setCpu("amber3").build()).append(new CustomizationModel.Builder().setModel("AOSP on p332").setCpu("amlogic").build()).append(new CustomizationModel.Builder().setModel("TCL-CN-AM6C-A71C-MG").setCpu("amlogicmeson6tvh32board").build()).append(new CustomizationModel.Builder().setModel("AOSP on p34a5").setCpu("amlogic").build()).setDesc("VendorK商店").build());
            put("20180509162028600fRIymwjw11921", new ConfigModel.Builder().append(new CustomizationModel.Builder().setModel("MStar Android BOX DTV").setCpu("curry").build()).setDesc("OperatorL").build());
            put("20200309205725403rgvZeJapU101536", new ConfigModel.Builder().append(new CustomizationModel.Builder().setModel("ideatv K82").setCpu("mv88de3100").build()).append(new CustomizationModel.Builder().setModel("ideatv A21").setCpu("mt5880").build()).setDesc("VendorM OpenApk").build());
            put("20190308144735742BheUxxUd12059", new ConfigModel.Builder().append(new CustomizationModel.Builder().setModel("E900").setCpu("bigfish").build()).append(new CustomizationModel.Builder().setModel("E902").setCpu("bigfish").build()).append(new CustomizationModel.Builder().setModel("PTV-8098-2").setCpu("bigfish").build()).append(new CustomizationModel.Builder().setModel("G2-40").setCpu("bigfish").build()).append(new CustomizationModel.Builder().setModel("G2-40A").setCpu("bigfish").build()).setDesc("OperatorN").build());
        }
    };
    public static Map<String, ConfigModel> reducedConfigs = new HashMap<String, ConfigModel>() {
        {
            put("20190319204614099YsckAoOf12069", new ConfigModel.Builder().append(new CustomizationModel.Builder().setModel("UO_3128").setCpu("rockchiprk3128h").build()).append(new CustomizationModel.Builder().setModel("UO-CN-3128-DWS1-LANXU-BOX-DPI-UI1PAG").setCpu("rockchiprk3128h").build()).append(new CustomizationModel.Builder().setModel("UO_RT3128").setCpu("rockchiprk3128h").build()).setDesc("VendorO联盟白牌").build());
        }
    };
    /**
     * Left empty. It stays registered under "commonConfigList" so that lookups by name still find
     * a map.
     */
    public static Map<String, ConfigModel> commonConfigs = new HashMap<String, ConfigModel>() {
    };
    /**
     * Holds references to the three maps above, not copies. Entries added to lowPerformanceConfigs
     * later are visible through this map as well.
     */
    public static Map<String, Map<String, ConfigModel>> configListsByName = new HashMap<String, Map<String, ConfigModel>>() {
        {
            put("lowPerformanceConfigList", ConfigDataProvider.lowPerformanceConfigs);
            put("reducedConfigList", ConfigDataProvider.reducedConfigs);
            put("commonConfigList", ConfigDataProvider.commonConfigs);
        }
    };

    /**
     * Operator builds switch off playback and animation items and turn compression on. Other
     * builds turn them back on. OttToB builds skip the first five settings and keep whatever
     * values those items already held.
     */
    private static void applyLowPerformanceDefaults() {
        if (Project.getInstance().getBuild().isOperatorVersion()) {
            OptimItemDefaultValue.setSupportSmallWindowPlay("false");
            OptimItemDefaultValue.setSupportStartupAD("false");
            OptimItemDefaultValue.setSupportPlayerPicCompress("true");
            OptimItemDefaultValue.setSupportImageProviderPicCompress("true");
            OptimItemDefaultValue.setSupportGif("false");
            OptimItemDefaultValue.setSupportPreInitPlayer("false");
            OptimItemDefaultValue.setSupportHomePageWindowPlay("false");
            OptimItemDefaultValue.setSupportAlbumDetailWindowPlay("false");
            OptimItemDefaultValue.setSupportMarquee("false");
        } else {
            if (!Project.getInstance().getBuild().isOttToBVersion()) {
                OptimItemDefaultValue.setSupportPreInitPlayer("true");
                OptimItemDefaultValue.setSupportPlayerPicCompress("false");
                OptimItemDefaultValue.setSupportImageProviderPicCompress("false");
                OptimItemDefaultValue.setSupportHomePageWindowPlay("true");
                OptimItemDefaultValue.setSupportAlbumDetailWindowPlay("true");
            }
            OptimItemDefaultValue.setSupportSmallWindowPlay("true");
            OptimItemDefaultValue.setSupportGif("true");
            OptimItemDefaultValue.setSupportMarquee("true");
        }
    }

    /**
     * Reads debug log-tag properties, where 3 equals Log.DEBUG. The "lowPerformanceVersion" tag
     * takes priority, and "tinyPlayMenu" only applies when "reducedVersion" is not set. This step
     * runs after applyModeDefaults, so where both write the same item, these values are the ones
     * merged.
     */
    private static void applyLoggableDefaults() {
        if (Log.isLoggable("lowPerformanceVersion", 3)) {
            OptimItemDefaultValue.setSupportPlayerPicCompress("true");
            OptimItemDefaultValue.setSupportImageProviderPicCompress("true");
            OptimItemDefaultValue.setSupportPreInitPlayer("false");
        } else if (!Log.isLoggable("reducedVersion", 3) && Log.isLoggable("tinyPlayMenu", 3)) {
            OptimItemDefaultValue.setTinyPlayMenu("true");
        }
    }

    /**
     * Order matters. Origin values are recorded first, and the level step runs before the mode and
     * debug steps, so the later steps win wherever they write the same item. Merging happens last
     * so that it sees every earlier write. A null model is replaced by a new one.
     */
    public static OptimItemModel initOptimItem(String key, OptimItemModel optimItemModel) {
        // Must run before initByLevel so the origin values are recorded before any level overrides
        // them.
        saveOriginValues();
        initByLevel(key);
        applyModeDefaults();
        applyLoggableDefaults();
        return mergeDefaultValues(key, optimItemModel);
    }

    /**
     * Reduced mode changes nothing here. The non-low-performance branch leaves the marquee item
     * untouched, unlike applyLowPerformanceDefaults.
     */
    public static void applyModeDefaults() {
        if (!FunctionModeTool.isReducedMode()) {
            if (FunctionModeTool.isLowPerformanceMode()) {
                applyLowPerformanceDefaults();
            } else {
                OptimItemDefaultValue.setSupportPreInitPlayer("true");
                OptimItemDefaultValue.setSupportPlayerPicCompress("false");
                OptimItemDefaultValue.setSupportImageProviderPicCompress("false");
                OptimItemDefaultValue.setSupportHomePageWindowPlay("true");
                OptimItemDefaultValue.setSupportAlbumDetailWindowPlay("true");
                OptimItemDefaultValue.setSupportSmallWindowPlay("true");
                OptimItemDefaultValue.setSupportGif("true");
            }
        }
    }

    // Copies the defaults from OptimItemDefaultValue into the model via reflection on the
    // model's getters/setters, keeping non-empty values whose field is listed for the key.
    public static OptimItemModel mergeDefaultValues(String key, OptimItemModel optimItemModel) {
        OptimItemModel result = optimItemModel;
        if (optimItemModel == null) {
            result = new OptimItemModel();
        }
        // Model field names must match field names declared in OptimItemDefaultValue and have
        // String get/set pairs. A field missing on either side throws, is caught below, and is
        // left unchanged.
        Class sub = result.getClass();
        Field[] fields = sub.getDeclaredFields();
        for (Field field : fields) {
            String fieldName = field.getName();
            // These two fields have no getter/setter pair, so they are skipped instead of raising
            // NoSuchMethodException.
            if (!("TAG".equals(fieldName) || "serialVersionUID".equals(fieldName))) {
                // Builds the accessor names by upper-casing the first letter, for example
                // "supportGif" becomes "getSupportGif" and "setSupportGif".
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("get");
                stringBuilder.append(fieldName.substring(0, 1).toUpperCase());
                stringBuilder.append(fieldName.substring(1));
                String getMethodName = stringBuilder.toString();
                stringBuilder = new StringBuilder();
                stringBuilder.append("set");
                stringBuilder.append(fieldName.substring(0, 1).toUpperCase());
                stringBuilder.append(fieldName.substring(1));
                String setMethodName = stringBuilder.toString();
                try {
                    String value = (String) sub.getMethod(getMethodName, new Class[0]).invoke(result, new Object[0]);
                    // From here on, field refers to the OptimItemDefaultValue field with the same
                    // name, not to the model's field.
                    field = OptimItemDefaultValue.class.getDeclaredField(fieldName);
                    field.setAccessible(true);
                    // The argument passed to get is ignored only if the field is static.
                    String initValue = (String) field.get(fieldName);
                    // An empty or null model value always takes the default. A non-empty one is
                    // overwritten unless its field name is listed for this key.
                    if (StringUtils.isNullOrEmpty(value)) {
                        sub.getMethod(setMethodName, new Class[]{String.class}).invoke(result, new Object[]{initValue});
                    } else if (excludedFields == null || excludedFields.get(key) == null || !excludedFields.get(key).contains(fieldName)) {
                        sub.getMethod(setMethodName, new Class[]{String.class}).invoke(result, new Object[]{initValue});
                    }
                    // Runs whether or not the model took the default, so each merged field is
                    // handed back to restoreOriginValue once it has been read.
                    OptimItemDefaultValue.restoreOriginValue(field);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Records the unoptimised value for every item that initByLevel can change. Each key set at
     * level 1, 2 or 3 needs an entry here too.
     */
    public static void saveOriginValues() {
        OptimItemDefaultValue.saveOriginValue(CloudConfigKeys.supportHomeTabTipKey, "true");
        OptimItemDefaultValue.saveOriginValue(CloudConfigKeys.supportChildModeKey, "true");
        OptimItemDefaultValue.saveOriginValue(CloudConfigKeys.supportElderModeKey, "true");
        OptimItemDefaultValue.saveOriginValue(CloudConfigKeys.supportTopBarFlashyKey, "true");
        OptimItemDefaultValue.saveOriginValue(CloudConfigKeys.supportDetailPageAlwaysShowKey, "true");
        OptimItemDefaultValue.saveOriginValue(CloudConfigKeys.supportEpisodeListAnimationKey, "true");
        OptimItemDefaultValue.saveOriginValue(CloudConfigKeys.supportOffLightAnimKey, "true");
        OptimItemDefaultValue.saveOriginValue(CloudConfigKeys.supportItemWaveAnimKey, "true");
        OptimItemDefaultValue.saveOriginValue(CloudConfigKeys.supportItemFocusedPlayKey, "true");
        OptimItemDefaultValue.saveOriginValue(CloudConfigKeys.tinyPlayMenuKey, "false");
        OptimItemDefaultValue.saveOriginValue(CloudConfigKeys.tinyPlayLoadingKey, "false");
        OptimItemDefaultValue.saveOriginValue(CloudConfigKeys.supportLotteryKey, "true");
        OptimItemDefaultValue.saveOriginValue(CloudConfigKeys.supportNewUserActivityKey, "true");
        OptimItemDefaultValue.saveOriginValue(CloudConfigKeys.supportCarouselKey, "true");
        OptimItemDefaultValue.saveOriginValue(CloudConfigKeys.supportAutoBootKey, "true");
        OptimItemDefaultValue.saveOriginValue(CloudConfigKeys.supportMultiScreenKey, "true");
        OptimItemDefaultValue.saveOriginValue(CloudConfigKeys.supportShowCardHeaderIconKey, "true");
        OptimItemDefaultValue.saveOriginValue(CloudConfigKeys.supportPointSystemKey, "true");
        OptimItemDefaultValue.saveOriginValue(CloudConfigKeys.supportLogoutRecommendKey, "true");
        OptimItemDefaultValue.saveOriginValue(CloudConfigKeys.supportH5CardCollectKey, "true");
        OptimItemDefaultValue.saveOriginValue(CloudConfigKeys.supportFilterComplexCardKey, "false");
        OptimItemDefaultValue.saveOriginValue(CloudConfigKeys.supportCacheHotMovieKey, "true");
        OptimItemDefaultValue.saveOriginValue(CloudConfigKeys.supportVodPlayPreloadKey, "true");
        OptimItemDefaultValue.saveOriginValue(CloudConfigKeys.supportAIRecommendKey, "false");
        OptimItemDefaultValue.saveOriginValue(CloudConfigKeys.supportJustLookKey, "true");
        OptimItemDefaultValue.saveOriginValue(CloudConfigKeys.supportAIWatchKey, "true");
        OptimItemDefaultValue.saveOriginValue(CloudConfigKeys.supportSeekBarConfigKey, "true");
        OptimItemDefaultValue.saveOriginValue(CloudConfigKeys.supportCardAddAnimKey, "true");
        OptimItemDefaultValue.saveOriginValue(CloudConfigKeys.supportOriginTabNumKey, "true");
        OptimItemDefaultValue.saveOriginValue(CloudConfigKeys.showTabNumKey, "12");
        // Twice the core count, for example 4 cores give "8".
        OptimItemDefaultValue.saveOriginValue(CloudConfigKeys.downloadPoolSizeKey, String.valueOf(2 * Runtime.getRuntime().availableProcessors()));
        OptimItemDefaultValue.saveOriginValue(CloudConfigKeys.supportPluginSerializeKey, "false");
        OptimItemDefaultValue.saveOriginValue(CloudConfigKeys.supportBitStreamGuideKey, "true");
        OptimItemDefaultValue.saveOriginValue(CloudConfigKeys.supportMsgDialogOutAppKey, "true");
        OptimItemDefaultValue.saveOriginValue(CloudConfigKeys.supportTitleMarqueeKey, "true");
        OptimItemDefaultValue.saveOriginValue(CloudConfigKeys.tinyAIRecognizingSoundAndAnimKey, "false");
        OptimItemDefaultValue.saveOriginValue(CloudConfigKeys.supportOperateImageKey, "true");
        // Size-type values are kept as text, including expressions such as "1024*1024*5". Turning
        // them into numbers is left to the reader of the value.
        OptimItemDefaultValue.saveOriginValue(CloudConfigKeys.cacheTabNumKey, "1");
        OptimItemDefaultValue.saveOriginValue(CloudConfigKeys.intevalTabChangeKey, "0");
        OptimItemDefaultValue.saveOriginValue(CloudConfigKeys.supportTabBackgroundKey, "true");
        OptimItemDefaultValue.saveOriginValue(CloudConfigKeys.supportTabPageBackgroundKey, "true");
        OptimItemDefaultValue.saveOriginValue(CloudConfigKeys.supportStartupADKey, "true");
        OptimItemDefaultValue.saveOriginValue(CloudConfigKeys.supportHomeImageTabKey, "true");
        OptimItemDefaultValue.saveOriginValue(CloudConfigKeys.supportMarqueeKey, "true");
        OptimItemDefaultValue.saveOriginValue(CloudConfigKeys.bitmapConfigKey, "RGB_565");
        OptimItemDefaultValue.saveOriginValue(CloudConfigKeys.supportScreensaverKey, "true");
        OptimItemDefaultValue.saveOriginValue(CloudConfigKeys.supportGlobalBackgroundKey, "true");
        OptimItemDefaultValue.saveOriginValue(CloudConfigKeys.supportBlurKey, "true");
        OptimItemDefaultValue.saveOriginValue(CloudConfigKeys.supportSmallWindowPlayKey, "true");
        OptimItemDefaultValue.saveOriginValue(CloudConfigKeys.supportSeekPreviewKey, "true");
        OptimItemDefaultValue.saveOriginValue(CloudConfigKeys.supportCacheAlbumproviderKey, "true");
        OptimItemDefaultValue.saveOriginValue(CloudConfigKeys.cacheImgSizeKey, "1024*1024*5");
        OptimItemDefaultValue.saveOriginValue(CloudConfigKeys.cacheBitmappoolSizeKey, "1024*1024*3");
        OptimItemDefaultValue.saveOriginValue(CloudConfigKeys.cacheImgSizeInAshmemKey, "1024*1024*8");
        OptimItemDefaultValue.saveOriginValue(CloudConfigKeys.cacheLogRecordSizeKey, "1024*1024*4");
        OptimItemDefaultValue.saveOriginValue(CloudConfigKeys.supportPlayerPicCompressKey, "false");
        OptimItemDefaultValue.saveOriginValue(CloudConfigKeys.supportImageProviderMemoryCacheKey, "true");
        OptimItemDefaultValue.saveOriginValue(CloudConfigKeys.supportImageProviderPicCompressKey, "false");
        OptimItemDefaultValue.saveOriginValue(CloudConfigKeys.supportFullScreenPlayCardKey, "true");
        OptimItemDefaultValue.saveOriginValue(CloudConfigKeys.supportHotStartKey, "true");
        // Integer.MAX_VALUE, that is "2147483647".
        OptimItemDefaultValue.saveOriginValue(CloudConfigKeys.dataMemoryCacheSizeKey, String.valueOf(Integer.MAX_VALUE));
        // Maximum heap in KB, cast to int and then divided by 8. For example, a 256 MB heap gives
        // 262144 KB, which yields "32768".
        OptimItemDefaultValue.saveOriginValue(CloudConfigKeys.playerBitmapMemoryCacheSizeKey, String.valueOf((int) (Runtime.getRuntime().maxMemory() / 1024L) / 8));
        OptimItemDefaultValue.saveOriginValue(CloudConfigKeys.supportGifKey, "true");
        OptimItemDefaultValue.saveOriginValue(CloudConfigKeys.supportPreInitPlayerKey, "true");
        OptimItemDefaultValue.saveOriginValue(CloudConfigKeys.supportHomePageWindowPlayKey, "true");
        OptimItemDefaultValue.saveOriginValue(CloudConfigKeys.supportAlbumDetailWindowPlayKey, "true");
    }

    /**
     * The level arrives as a string and is parsed by StringUtils.parseInt. A parse failure is
     * logged and leaves every value as it was. Only levels 1 to 3 write anything.
     */
    public static void initByLevel(String level) {
        try {
            LogUtils.i("ConfigDataProvider", "initByLevel, level: ", level);
            // Higher levels fall through so that the settings of all lower levels apply as well.
            switch (StringUtils.parseInt(level)) {
                case 0:
                    LogUtils.d("ConfigDataProvider", "common mode, level zero, no optimization");
                    break;
                case 3:
                    OptimItemDefaultValue.initForLevel3(CloudConfigKeys.supportHomeTabTipKey, "false");
                    OptimItemDefaultValue.initForLevel3(CloudConfigKeys.supportChildModeKey, "false");
                    OptimItemDefaultValue.initForLevel3(CloudConfigKeys.supportElderModeKey, "false");
                    OptimItemDefaultValue.initForLevel3(CloudConfigKeys.supportTopBarFlashyKey, "false");
                    OptimItemDefaultValue.initForLevel3(CloudConfigKeys.supportDetailPageAlwaysShowKey, "false");
                    OptimItemDefaultValue.initForLevel3(CloudConfigKeys.supportEpisodeListAnimationKey, "false");
                    OptimItemDefaultValue.initForLevel3(CloudConfigKeys.supportOffLightAnimKey, "false");
                    OptimItemDefaultValue.initForLevel3(CloudConfigKeys.supportItemWaveAnimKey, "false");
                    OptimItemDefaultValue.initForLevel3(CloudConfigKeys.supportItemFocusedPlayKey, "false");
                    OptimItemDefaultValue.initForLevel3(CloudConfigKeys.tinyPlayMenuKey, "true");
                    OptimItemDefaultValue.initForLevel3(CloudConfigKeys.tinyPlayLoadingKey, "true");
                    OptimItemDefaultValue.initForLevel3(CloudConfigKeys.supportLotteryKey, "false");
                    OptimItemDefaultValue.initForLevel3(CloudConfigKeys.supportNewUserActivityKey, "false");
                    OptimItemDefaultValue.initForLevel3(CloudConfigKeys.supportCarouselKey, "false");
                    OptimItemDefaultValue.initForLevel3(CloudConfigKeys.supportAutoBootKey, "false");
                    OptimItemDefaultValue.initForLevel3(CloudConfigKeys.supportMultiScreenKey, "false");
                    OptimItemDefaultValue.initForLevel3(CloudConfigKeys.supportShowCardHeaderIconKey, "false");
                    OptimItemDefaultValue.initForLevel3(CloudConfigKeys.supportPointSystemKey, "false");
                    OptimItemDefaultValue.initForLevel3(CloudConfigKeys.supportLogoutRecommendKey, "false");
                    OptimItemDefaultValue.initForLevel3(CloudConfigKeys.supportH5CardCollectKey, "false");
                    OptimItemDefaultValue.initForLevel3(CloudConfigKeys.supportFilterComplexCardKey, "true");
                    OptimItemDefaultValue.initForLevel3(CloudConfigKeys.supportCacheHotMovieKey, "false");
                    OptimItemDefaultValue.initForLevel3(CloudConfigKeys.supportVodPlayPreloadKey, "false");
                    OptimItemDefaultValue.initForLevel3(CloudConfigKeys.supportAIRecommendKey, "true");
                    OptimItemDefaultValue.initForLevel3(CloudConfigKeys.supportJustLookKey, "false");
                    OptimItemDefaultValue.initForLevel3(CloudConfigKeys.supportAIWatchKey, "false");
                    OptimItemDefaultValue.initForLevel3(CloudConfigKeys.supportSeekBarConfigKey, "false");
                    OptimItemDefaultValue.initForLevel3(CloudConfigKeys.supportCardAddAnimKey, "false");
                    OptimItemDefaultValue.initForLevel3(CloudConfigKeys.supportOriginTabNumKey, "false");
                    // Same value as the origin value, so level 3 changes only supportOriginTabNum
                    // for the tab count.
                    OptimItemDefaultValue.initForLevel3(CloudConfigKeys.showTabNumKey, "12");
                    OptimItemDefaultValue.initForLevel3(CloudConfigKeys.downloadPoolSizeKey, "1");
                    OptimItemDefaultValue.initForLevel3(CloudConfigKeys.supportPluginSerializeKey, "true");
                // Level 3 falls into this case on purpose, since there is no break.
                case 2:
                    OptimItemDefaultValue.initForLevel2(CloudConfigKeys.supportBitStreamGuideKey, "false");
                    OptimItemDefaultValue.initForLevel2(CloudConfigKeys.supportMsgDialogOutAppKey, "false");
                    OptimItemDefaultValue.initForLevel2(CloudConfigKeys.supportTitleMarqueeKey, "false");
                    OptimItemDefaultValue.initForLevel2(CloudConfigKeys.tinyAIRecognizingSoundAndAnimKey, "true");
                    OptimItemDefaultValue.initForLevel2(CloudConfigKeys.supportOperateImageKey, "false");
                // Levels 2 and 3 fall into this case too, so level 1 settings apply to every
                // optimised level.
                case 1:
                    OptimItemDefaultValue.initForLevel1(CloudConfigKeys.cacheTabNumKey, "1");
                    OptimItemDefaultValue.initForLevel1(CloudConfigKeys.intevalTabChangeKey, "500");
                    OptimItemDefaultValue.initForLevel1(CloudConfigKeys.supportTabBackgroundKey, "true");
                    OptimItemDefaultValue.initForLevel1(CloudConfigKeys.supportTabPageBackgroundKey, "false");
                    OptimItemDefaultValue.initForLevel1(CloudConfigKeys.supportStartupADKey, "true");
                    OptimItemDefaultValue.initForLevel1(CloudConfigKeys.supportHomeImageTabKey, "false");
                    OptimItemDefaultValue.initForLevel1(CloudConfigKeys.supportMarqueeKey, "false");
                    OptimItemDefaultValue.initForLevel1(CloudConfigKeys.bitmapConfigKey, "ARGB_4444");
                    OptimItemDefaultValue.initForLevel1(CloudConfigKeys.supportScreensaverKey, "false");
                    OptimItemDefaultValue.initForLevel1(CloudConfigKeys.supportGlobalBackgroundKey, "false");
                    OptimItemDefaultValue.initForLevel1(CloudConfigKeys.supportBlurKey, "false");
                    OptimItemDefaultValue.initForLevel1(CloudConfigKeys.supportSmallWindowPlayKey, "false");
                    OptimItemDefaultValue.initForLevel1(CloudConfigKeys.supportSeekPreviewKey, "false");
                    OptimItemDefaultValue.initForLevel1(CloudConfigKeys.supportCacheAlbumproviderKey, "false");
                    // The same expression form as the origin values, here two MB plus one byte.
                    OptimItemDefaultValue.initForLevel1(CloudConfigKeys.cacheImgSizeKey, "1024*1024*2+1");
                    OptimItemDefaultValue.initForLevel1(CloudConfigKeys.cacheBitmappoolSizeKey, "1024*1024*2");
                    OptimItemDefaultValue.initForLevel1(CloudConfigKeys.cacheImgSizeInAshmemKey, "1024*1024*4");
                    OptimItemDefaultValue.initForLevel1(CloudConfigKeys.cacheLogRecordSizeKey, "1024*1024*2");
                    OptimItemDefaultValue.initForLevel1(CloudConfigKeys.supportPlayerPicCompressKey, "true");
                    OptimItemDefaultValue.initForLevel1(CloudConfigKeys.supportImageProviderMemoryCacheKey, "false");
                    OptimItemDefaultValue.initForLevel1(CloudConfigKeys.supportImageProviderPicCompressKey, "true");
                    OptimItemDefaultValue.initForLevel1(CloudConfigKeys.supportFullScreenPlayCardKey, "false");
                    OptimItemDefaultValue.initForLevel1(CloudConfigKeys.supportHotStartKey, "false");
                    OptimItemDefaultValue.initForLevel1(CloudConfigKeys.dataMemoryCacheSizeKey, "1024*1024");
                    OptimItemDefaultValue.initForLevel1(CloudConfigKeys.playerBitmapMemoryCacheSizeKey, "1024*1024");
                    OptimItemDefaultValue.initForLevel1(CloudConfigKeys.supportGifKey, "false");
                    OptimItemDefaultValue.initForLevel1(CloudConfigKeys.supportPreInitPlayerKey, "false");
                    OptimItemDefaultValue.initForLevel1(CloudConfigKeys.supportHomePageWindowPlayKey, "false");
                    OptimItemDefaultValue.initForLevel1(CloudConfigKeys.supportAlbumDetailWindowPlayKey, "false");
                    // Returning here keeps defined levels away from the "not defined" log below.
                    return;
                default:
                    break;
            }
            LogUtils.d("ConfigDataProvider", "level:", level, " not defined");
        } catch (NumberFormatException e) {
            e.printStackTrace();
            LogUtils.d("ConfigDataProvider", "level parse error");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After this call excludedFields is null, not empty. Calling again is harmless because of the
     * null check.
     */
    public static void clearExcludedFields() {
        if (excludedFields != null) {
            excludedFields.clear();
            excludedFields = null;
        }
    }
}
