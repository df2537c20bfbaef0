/*
 * Singleton that implements IPlayerCapabilityManager, mostly by forwarding capability queries and
 * user configuration to JNI methods. Two methods are worked out in Java. getInspectCapMethod reads
 * a JSON list of method ids for a vid from the PlayerSdk config provider. getInspectCapBitStreams
 * builds a Parameter from the vid plus the native hybrid capability for "vodH211".
 */
package com.norlelor.video.player;

import android.text.TextUtils;

import com.norlelor.sdk.player.IConfigProvider;
import com.norlelor.sdk.player.IPlayerCapabilityManager;
import com.norlelor.sdk.player.Parameter;
import com.norlelor.sdk.player.PlayerSdk;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlayerCapabilityManager implements IPlayerCapabilityManager {
    private static final String TAG = "PlayerCapabilityManagerImpl";
    /**
     * Created lazily by getInstance under the class lock.
     */
    private static PlayerCapabilityManager sInstance;

    private PlayerCapabilityManager() {

    }

    public static synchronized PlayerCapabilityManager getInstance() {
        if (sInstance == null) {
            sInstance = new PlayerCapabilityManager();
        }
        return sInstance;
    }

    @Override
    public void setUserConfig(String playUrl, int type, int val) {
        // The Java argument order differs from the native one: playUrl moves to the last position.
        native_setUserConfig(type, val, playUrl);
    }


    @Override
    public void resetUserConfig() {
        native_resetUserConfig();
    }

    @Override
    public int getDefaultCapability(String playUrl) {
        return native_getDefaultCapability(playUrl);
    }

    @Override
    public int getHybridCapability(String playUrl) {
        return native_getHybridCapability(playUrl);
    }

    @Override
    public int getDefaultCapability(int type, String playUrl) {
        return native_getDefaultCapabilityWithType(type, playUrl);
    }

    @Override
    public int getHybridCapability(int type, String playUrl) {
        return native_getHybridCapabilityWithType(type, playUrl);
    }

    @Override
    public int getHybridIntValue(int type, String playUrl) {
        return native_getHybridIntValueWithType(type, playUrl);
    }

    @Override
    public LinkedList<Integer> getInspectCapMethod(String vid) {
        IConfigProvider configProvider = PlayerSdk.getInstance().getConfigProvider();
        LinkedList<Integer> methods = new LinkedList<Integer>();

        if (configProvider != null) {
            // Expected to be a JSON object keyed by vid. For example, {"vodDolby":[1,2]} with vid
            // "vodDolby" yields [1,2].
            String config = configProvider.getString("play_inspect_methods");
            if (!TextUtils.isEmpty(config)) {
                try {
                    JSONObject json = new JSONObject(config);
                    // A missing vid makes getJSONArray throw; the exception is swallowed and the
                    // default below applies.
                    JSONArray jsonArray = json.getJSONArray(vid);
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // If an element is not an int, for example [1,"x"], the exception
                            // stops the loop, and the ints already added, here [1], are kept.
                            methods.add(jsonArray.getInt(i));
                        }
                    }
                } catch (Exception e) {
                }
            }
        }

        // Callers always get at least one element: when nothing was read, the list is [0].
        if (methods.isEmpty()) {
            methods.add(0);
        }

        return methods;
    }

    /**
     * 返回用于能力检测的码流参数（清晰度、编码类型、音频类型、动态范围类型）
     */
    @Override
    public Parameter getInspectCapBitStreams(String vid) {
        // Defaults are 0, 5 and 0. A known vid overrides one field; any other vid keeps all the
        // defaults.
        int drType = 0;
        int bitStream = 5;
        int audioType = 0;
        if (TextUtils.equals(vid, "vod4KH211")) {
            bitStream = 10;
        } else if (TextUtils.equals(vid, "vodDolby")) {
            audioType = 1;
        } else if (TextUtils.equals(vid, "vodHdr10")) {
            drType = 2;
        } else if (TextUtils.equals(vid, "vodDolbyVision")) {
            drType = 1;
        }
        Parameter bitStreamParams = Parameter.createInstance();
        // Every call makes a native query, whatever the vid. The codec type is 1 when the result
        // is positive and 0 otherwise.
        boolean H211Code = getHybridCapability("vodH211") > 0;

        LogUtils.d(TAG, "createDefaultBitStreamParams: H211=", H211Code);
        bitStreamParams.setInt32("i_customer_bitstream_definition", bitStream);
        bitStreamParams.setInt32("i_customer_bitstream_codectype",
                H211Code ? 1 : 0);
        bitStreamParams.setInt32("i_customer_bitstream_audiotype", audioType);
        bitStreamParams.setInt32("i_customer_bitstream_drtype", drType);
        return bitStreamParams;
    }


    /**
     * JNI-bound; calling any of these before their library is loaded throws UnsatisfiedLinkError.
     */
    private native void native_setUserConfig(int type, int config, String playUrl);

    private native void native_resetUserConfig();

    private native int native_getDefaultCapability(String playUrl);

    private native int native_getHybridCapability(String playUrl);

    private native int native_getDefaultCapabilityWithType(int type, String playUrl);

    private native int native_getHybridCapabilityWithType(int type, String playUrl);

    private native int native_getHybridIntValueWithType(int type, String playUrl);
}
