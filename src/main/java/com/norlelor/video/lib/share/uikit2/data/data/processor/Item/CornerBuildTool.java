/*
 * Static helpers that keep an item's corner show entries in step with its data. The first
 * buildCorner converts the item's JSON to EPGData, drops the old corner entries and adds fresh
 * ones built by ItemDataBuilder. The second buildCorner sets only the top-right pay mark from a
 * channel label. In both, an entry is removed by its id before being added, so a rebuilt model
 * keeps one entry per corner.
 */
package com.norlelor.video.lib.share.uikit2.data.data.processor.Item;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.tclp.ItemDataBuilder;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.tvapi.vrs.model.ChannelLabel;
import com.norlelor.uikit.model.ItemInfoModel;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;

import java.util.HashMap;

/** Puts an item's corners (pay mark, score or episode label, live state) into its show entries. */
public class CornerBuildTool {
    /**
     * The corner entries cleared before the rebuild, so corners left over from the item's earlier
     * data don't survive.
     */
    private static final String[] CORNER_IDS = {"ID_CORNER_R_T", "ID_SCORE", "ID_DESC_L_B"};

    /** Rebuilds the corners from the item's content data; the live corner too when asked. */
    public static void buildCorner(ItemInfoModel model, boolean loadLiveInfo) {
        JSONObject data = model.getData();
        // If there is no data, or the conversion gives null, the model's corners are left exactly
        // as they were.
        EPGData epg = data == null ? null : JSON.toJavaObject(data, EPGData.class);
        if (epg == null) {
            return;
        }
        for (String id : CORNER_IDS) {
            model.removeCuteShow(id);
        }
        // ItemDataBuilder may return null, and add skips that.
        add(model, ItemDataBuilder.buildCornerMap(epg));
        HashMap<String, String> label = ItemDataBuilder.buildCornerLabelMap(epg);
        // The live corner is only rebuilt when asked, as its state changes while it shows.
        if (label != null && (loadLiveInfo || !"ID_LIVE".equals(label.get("id")))) {
            model.removeCuteShow(label.get("id"));
            model.addCuteShow(label);
        }
    }

    /** The pay mark of a channel label in the top right corner. */
    public static void buildCorner(ChannelLabel label, ItemInfoModel model) {
        // Without a label, or with an empty pay mark, any existing top-right corner stays in
        // place.
        if (label == null || StringUtils.isEmpty(label.payMarkUrl)) {
            return;
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("id", "ID_CORNER_R_T");
        map.put("value", label.payMarkUrl);
        model.removeCuteShow("ID_CORNER_R_T");
        model.addCuteShow(map);
    }

    private static void add(ItemInfoModel model, HashMap<String, String> map) {
        if (map != null) {
            model.addCuteShow(map);
        }
    }

    /** Whether opening the item needs a signed-in user (there is none). */
    public static boolean isLoginRequired(ItemInfoModel model) {
        // The account manager is asked with the application context.
        return !GetInterfaceTools.getIGalaAccountManager().isLogin(AppRuntimeEnv.get().getApplicationContext());
    }

    /** A show's latest episode as "MM-DD" from its date ("20190315" -> "03-15"); else as given. */
    public static String getLastSetName(String lastSet) {
        // Anything other than exactly eight digits comes back unchanged, with null returned as "".
        // For example, "12345678" gives "56-78", while "1234" stays "1234".
        if (lastSet == null || lastSet.length() != 8 || !lastSet.matches("\\d{8}")) {
            return lastSet == null ? "" : lastSet;
        }
        return lastSet.substring(4, 6) + "-" + lastSet.substring(6);
    }
}
