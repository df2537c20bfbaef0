package com.norlelor.video.app.player.data;

import com.norlelor.video.app.player.utils.AbTestUtils;
import com.norlelor.video.app.player.utils.StringUtils2;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

public class VideoChecker {
    public static boolean isValidAlbumId(String id) {
        boolean result = true;
        // Fails when isAllEmpty holds or the parsed value is not positive; -1L is the fallback
        // passed in, so unparsable text counts as invalid.
        if (StringUtils2.isAllEmpty(id) || AbTestUtils.parseLong(id, -1L) <= 0L) {
            result = false;
        }
        LogUtils.d("Player/Lib/Data/VideoChecker", "isValidAlbumId(" + id + ") return " + result);
        return result;
    }

    public static boolean isValidTvId(String id) {
        boolean result = true;
        if (StringUtils2.isAllEmpty(id) || AbTestUtils.parseLong(id, -1L) <= 0L) {
            result = false;
        }
        LogUtils.d("Player/Lib/Data/VideoChecker", "isValidTvId(" + id + ") return " + result);
        return result;
    }

    public static boolean isValidVid(String id) {
        boolean result = true;
        // Only the length is checked, so any 32-character string passes, whatever its characters.
        if (StringUtils2.isAllEmpty(id) || id.length() != 32) {
            result = false;
        }
        LogUtils.d("Player/Lib/Data/VideoChecker", "isValidVid(" + id + ") return " + result);
        return result;
    }
}
