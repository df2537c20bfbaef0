package com.norlelor.video.app.player.utils;

import android.content.Context;

import com.norlelor.sdk.player.BitStream;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

public class PlayerDataUtils {

    /**
     * Returns an empty string for a null argument or an unknown definition.
     */
    public static String getBitStreamString(Context context, BitStream bitStream) {
        String title = "";
        if (context != null && bitStream != null) {
            switch (bitStream.getDefinition()) {
                case 2: // 高清
                    title = context.getResources().getString(R.string.definition_high);
                    break;
                case 1: // 标清
                    title = context.getResources().getString(R.string.definition_standard);
                    break;
                case 4: // 720P分辨率
                    title = context.getResources().getString(R.string.definition_720P);
                    break;
                case 5: // 1080P分辨率
                    title = context.getResources().getString(R.string.definition_1080P);
                    break;
                // This case reads the string through ResourceUtil rather than the given context.
                case 27:
                    title = ResourceUtil.getStr(R.string.definition_1080P50);
                    break;
                case 10:
                    // Definition 10 picks the 4K HD label when the codec type is 0 and the plain
                    // 4K label otherwise.
                    if (bitStream.getCodecType() == 0) {
                        title = context.getResources().getString(R.string.definition_4K_HD);
                    } else {
                        title = context.getResources().getString(R.string.definition_4K);
                    }
                    break;
                default:
                    if (LogUtils.mIsDebug) {
                        LogUtils.d("PlayerDataUtils", "invalid bitstream, definition=" + bitStream.getDefinition());
                    }
                    break;
            }
        } else {
            if (LogUtils.mIsDebug) {
                LogUtils.d("PlayerDataUtils", "<< getBitStreamString, error context=" + context + " bitStream=" + bitStream);
            }
        }
        return title;
    }

    /**
     * Maps a definition code to its rank, so 27 sorts between 5 and 10 despite its larger code. An
     * unknown code maps to 0.
     */
    public static int getDefinitionIndex(int definition) {
        int index = 0;
        switch (definition) {
        case 1:
            index = 1;
            break;
        case 2:
            index = 2;
            break;
        case 4:
            index = 3;
            break;
        case 5:
            index = 4;
            break;
        case 10:
            index = 6;
            break;
        case 27:
            index = 5;
            break;
        default:
            index = 0;
            break;
        }
        return index;
    }
}
