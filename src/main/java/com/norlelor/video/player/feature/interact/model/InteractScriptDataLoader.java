package com.norlelor.video.player.feature.interact.model;

import android.content.Context;
import android.text.TextUtils;

import com.norlelor.sdk.util.StringUtil;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.framework.core.utils.ThreadUtils;
import com.norlelor.video.player.feature.interact.util.ErrorLogger;
import com.norlelor.video.player.feature.interact.util.FeatureFlags;
import com.norlelor.video.player.feature.interact.util.StreamUtils2;
import com.norlelor.video.player.feature.interact.model.bean.InteractGlobleVar;
import com.norlelor.video.player.feature.interact.model.bean.InteractOtherInfo;
import com.norlelor.video.player.feature.interact.model.bean.InteractVideoJsonData;
import com.norlelor.video.player.feature.interact.model.bean.interactiveblock.InteractBaseInfoData;
import com.norlelor.video.player.feature.interact.model.bean.interactiveblock.InteractInteractiveBlockData;
import com.norlelor.video.player.feature.interact.model.bean.playerblock.InteractPlayBlockData;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class InteractScriptDataLoader {
    private static final String FILE_SPLIT = "/";
    private static final String IMAGE_FILE = ".png";
    private static final String JSON_FILE = ".json";
    private static final String TAG = "interact/model/PlayerInteractVideoDataLoader@";
    private static final int _BUFFER_SIZE = 8192;

    public static void loadZip(Context context, ZipParam zipParam, final String targetDirPath, final IZipFileLoader fileLoader, final String wholeFileName) {
        // All loader callbacks run on this worker thread, not on the caller's thread.
        ThreadUtils.execute(new Runnable() {
            public void run() {
                ZipInputStream zipInputStream = null;
                if (TextUtils.isEmpty(wholeFileName)) {
                    LogUtils.d(InteractScriptDataLoader.TAG, "loadZip:zip file load error, file path null !");
                    if (fileLoader != null) {
                        fileLoader.onLoadFailed("loadZip:zip file load error , file path null !");
                        return;
                    }
                    return;
                }
                ArrayList<String> files = InteractScriptDataLoader.findJsonFile(wholeFileName);
                try {
                    // findIndexFileName gives "" when no index is listed. No file entry's last
                    // segment can match it then, so the loop reads the whole archive without
                    // calling onLoadSuccess.
                    String jsonFileName = InteractScriptDataLoader.findIndexFileName(files);
                    if (StringUtil.isAllEmpty(jsonFileName)) {
                        fileLoader.onLoadFailed("loadZip:zip file load error , can't find indexFile!");
                    }
                    zipInputStream = new ZipInputStream(new BufferedInputStream(new FileInputStream(wholeFileName)));
                    while (true) {
                        ZipEntry ze = zipInputStream.getNextEntry();
                        if (ze == null) {
                            break;
                        } else if (!ze.isDirectory()) {
                            String interactVideoDirPath = "";
                            String fileName = ze.getName();
                            LogUtils.d(InteractScriptDataLoader.TAG, "loadZip:zip file fileName_1=" + fileName);
                            int last = fileName.lastIndexOf(InteractScriptDataLoader.FILE_SPLIT);
                            if (last >= 0) {
                                // directory part of the entry, taken before the name is cut to its last segment
                                interactVideoDirPath = fileName.substring(0, last);
                                fileName = fileName.substring(last + 1, fileName.length());
                            }
                            // The match is by last path segment only, so the first entry with that
                            // name in any folder wins. Its folder is passed on as the base for
                            // relative paths.
                            if (fileName.equals(jsonFileName)) {
                                InteractVideoJsonData interactVideoJsonData = InteractScriptDataLoader.parserInteractVideoFile(zipInputStream);
                                if (fileLoader != null) {
                                    fileLoader.onLoadSuccess(interactVideoJsonData, interactVideoDirPath, wholeFileName);
                                }
                                break;
                            }
                        }
                    }
                    // Unpacking runs whether or not an index entry was found. onPackSuccess
                    // follows only if no exception escapes first.
                    InteractFileUtils.unpack(wholeFileName, "");
                    if (fileLoader != null) {
                        fileLoader.onPackSuccess();
                    }
                } catch (Exception e) {
                    LogUtils.d(InteractScriptDataLoader.TAG, "loadZip:error=" + e.getMessage());
                    if (fileLoader != null) {
                        fileLoader.onLoadFailed("loadZip:error=" + e.getMessage());
                    }
                } finally {
                    StreamUtils2.closeQuietly(zipInputStream);
                }
            }
        });
    }

    /**
     * Newest name first: "index_1.2.json", then "index_1.1.json", then "index.json". Returns ""
     * for an empty list or none of these.
     */
    static String findIndexFileName(ArrayList<String> jsonFiles) {
        String jsonFileName = "";
        if (jsonFiles.size() > 0) {
            if (jsonFiles.contains("index_1.2.json")) {
                jsonFileName = "index_1.2.json";
            } else if (jsonFiles.contains("index_1.1.json")) {
                jsonFileName = "index_1.1.json";
            } else if (jsonFiles.contains("index.json")) {
                jsonFileName = "index.json";
            }
        }
        return jsonFileName;
    }

    /**
     * The archive is read twice, once here for names and once in loadZip for content. Names are
     * reduced to their last segment. An open or read error is logged and leaves the list empty or
     * partial.
     */
    private static ArrayList<String> findJsonFile(String zipFilePath) {
        ArrayList<String> names = new ArrayList<>();
        ZipInputStream zipInputStream = null;
        try {
            zipInputStream = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFilePath)));
            while (true) {
                ZipEntry ze = zipInputStream.getNextEntry();
                if (ze == null) {
                    break;
                } else if (!ze.isDirectory()) {
                    String entryName = ze.getName();
                    int last_most = entryName.lastIndexOf(FILE_SPLIT);
                    if (last_most >= 0) {
                        entryName = entryName.substring(last_most + 1, entryName.length());
                    }
                    if (isJsonFile(entryName)) {
                        names.add(entryName);
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.d(TAG, "loadZip:error=" + e.getMessage());
        } finally {
            StreamUtils2.closeQuietly(zipInputStream);
        }
        return names;
    }

    private static boolean isImageFile(String fileName) {
        return (TextUtils.isEmpty(fileName) || fileName.startsWith(".") || !fileName.endsWith(".png")) ? false : true;
    }

    private static boolean isJsonFile(String fileName) {
        // Names starting with "." or "_" are never treated as JSON, even with a ".json" suffix.
        return (TextUtils.isEmpty(fileName) || fileName.startsWith(".") || fileName.startsWith("_") || !fileName.endsWith(".json")) ? false : true;
    }

    /**
     * Reads the current zip entry through the decrypting wrapper. Returns null when the text is
     * empty. JSON errors are logged, then rethrown as RuntimeException when FeatureFlags is on,
     * otherwise null is returned.
     */
    private static InteractVideoJsonData parserInteractVideoFile(InputStream in) {
        String json = null;
        InteractVideoJsonData interactVideoJsonData = new InteractVideoJsonData();
        InputStream inputStream = null;
        try {
            inputStream = InteractFileUtils.decypt(in);
            json = InteractFileUtils.covertStreamToString(inputStream);
            LogUtils.d(TAG, "parserInteractVideoFile json >>> ", json);
        } finally {
            try {
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject == null) {
                return null;
            }
            InteractBaseInfoData interactBaseInfoData;
            if (jsonObject.optJSONObject("base") != null) {
                JSONObject base = jsonObject.optJSONObject("base");
                HashMap<String, String> hashMap = new HashMap();
                interactBaseInfoData = new InteractBaseInfoData();
                interactBaseInfoData.setFileName(base.optString("filename", ""));
                interactBaseInfoData.setFileVersion(base.optString("fileVersion", ""));
                interactBaseInfoData.setProtocalVersion(base.optString("protocolVersion", ""));
                interactBaseInfoData.setInteractMode(base.optString("interactMode", ""));
                interactBaseInfoData.setPlayerType(base.optString("playerType", ""));
                interactVideoJsonData.setBases(interactBaseInfoData);
            }
            // The key strings must match the file format exactly, including "globle". A missing
            // section leaves the matching field unset.
            if (jsonObject.optJSONObject("globle") != null) {
                JSONArray varList = jsonObject.optJSONObject("globle").optJSONArray("varList");
                List<InteractGlobleVar> interactGlobleVars = new ArrayList();
                if (!(varList == null || varList.length() <= 0)) {
                    int i = 0;
                    while (true) {
                        if (i >= varList.length()) {
                            break;
                        }
                        JSONObject varObj = (JSONObject) varList.get(i);
                        InteractGlobleVar interactGlobleVar = new InteractGlobleVar();
                        interactGlobleVar.setName(varObj.optString("name"));
                        interactGlobleVar.setInitValue(varObj.optString("initValue"));
                        interactGlobleVars.add(interactGlobleVar);
                        i++;
                    }
                }
                interactVideoJsonData.setGlobles(interactGlobleVars);
            }
            if (jsonObject.optJSONArray("interactBlockList") != null) {
                JSONArray interactBlockList = jsonObject.optJSONArray("interactBlockList");
                ArrayList<InteractInteractiveBlockData> blocks = new ArrayList();
                for (int i = 0; i < interactBlockList.length(); i++) {
                    // Null elements are dropped here, so block indexes can differ from positions
                    // in the file.
                    if (!interactBlockList.isNull(i)) {
                        JSONObject block = (JSONObject) interactBlockList.get(i);
                        InteractInteractiveBlockData interactBlockData = new InteractInteractiveBlockData();
                        interactBlockData.parser(block);
                        blocks.add(interactBlockData);
                    }
                }
                interactVideoJsonData.setInteractBlocks(blocks);
            }
            if (jsonObject.optJSONArray("playBlockList") != null) {
                JSONArray playBlockList = jsonObject.optJSONArray("playBlockList");
                ArrayList<InteractPlayBlockData> playBlocks = new ArrayList();
                if (playBlockList != null) {
                    for (int i = 0; i < playBlockList.length(); i++) {
                        JSONObject playBlock = (JSONObject) playBlockList.get(i);
                        InteractPlayBlockData playData = new InteractPlayBlockData();
                        playData.parser(playBlock);
                        playBlocks.add(playData);
                    }
                    interactVideoJsonData.setPlayBlocks(playBlocks);
                }
            }
            if (jsonObject.optJSONObject("others") != null) {
                JSONObject others = jsonObject.optJSONObject("others");
                InteractOtherInfo interactOtherInfo = new InteractOtherInfo();
                interactOtherInfo.setCutAniPathForInsert(others.optString("cutAniPathForInsert", ""));
                interactVideoJsonData.setInteractOtherInfo(interactOtherInfo);
            }
            return interactVideoJsonData;
        } catch (Exception e) {
            ErrorLogger.logError(TAG, e);
            if (FeatureFlags.isEnabled()) {
                throw new RuntimeException(e);
            }
            return null;
        }
    }

    public static void downloadZip(Context context, ZipParam zipParam, String callBackThread, IDownloadCallback mDownloadCallback) {
        InteractDataZipDownloader.downloadFile(context, zipParam, callBackThread, mDownloadCallback);
    }

    public static String getFileSavePath(Context context) {
        if (context == null) {
            return null;
        }
        String separator = File.separator;
        File file = context.getApplicationContext().getFilesDir();
        // This fallback is used only when getFilesDir() returns null.
        String dirPath = "/data/data/" + context.getPackageName() + "/files/app/player/interact/";
        if (file != null) {
            dirPath = file.getAbsolutePath();
        }
        // The result always ends with a separator. For files dir "/f" it is
        // "/f/app/player/interact/".
        return dirPath + separator + "app/player/interact/";
    }

    /**
     * Returns true only when the archive opened and no entry returned -2. Empty arguments, a
     * missing file, or an IOException with FeatureFlags off all give false. With the flag on, the
     * IOException is rethrown.
     */
    public static boolean unzip(String zipFile, String saveRealPath, boolean isOverWrite) {
        boolean isException = false;
        if (!StringUtils.isEmpty(zipFile) && !StringUtils.isEmpty(saveRealPath)) {
            File file = new File(zipFile);
            if (!file.exists()) {
                LogUtils.d(TAG, "uzip : zip file is not exist !");
            } else {
                ZipFile zip = null;
                try {
                    zip = new ZipFile(file);
                    boolean result = true;
                    Enumeration<? extends ZipEntry> entries = zip.entries();
                    while (entries.hasMoreElements()) {
                        // Only -2 clears the result, so ignored entries (-1) and skipped existing
                        // files (0) still count as success.
                        if (unZipReally(zip, entries.nextElement(), saveRealPath, isOverWrite) < -1) {
                            result = false;
                        }
                    }
                    isException = result;
                } catch (IOException e) {
                    ErrorLogger.logError(TAG, e);
                    if (FeatureFlags.isEnabled()) {
                        throw new RuntimeException(e);
                    }
                } finally {
                    if (zip != null) {
                        try {
                            zip.close();
                        } catch (IOException e) {
                            ErrorLogger.logError(TAG, e);
                            if (FeatureFlags.isEnabled()) {
                                throw new RuntimeException(e);
                            }
                        }
                    }
                }
            }
        }
        return isException;
    }

    // Returns 0 when the entry was written or skipped, -1 for ignored entries and -2 on failure.
    private static int unZipReally(ZipFile zipFile, ZipEntry entry, String savePath, boolean isOverWrite) {
        if (entry == null) {
            return -2;
        }
        String name = entry.getName();
        // Entry names containing "DS_Store" are ignored and leave the save path untouched.
        if (StringUtils.isEmpty(name) || name.contains("DS_Store")) {
            return -1;
        }
        BufferedInputStream bin = null;
        OutputStream outs = null;
        BufferedOutputStream bos = null;
        try {
            // savePath is joined to the entry name with no separator, so it must end with one, as
            // getFileSavePath's result does.
            String finalFilePath = savePath + name;
            File mainFile = new File(finalFilePath);
            if (!isInsideDir(mainFile, savePath)) {
                LogUtils.d(TAG, "unZipReally : entry outside save path, name=" + name);
                return -2;
            }
            if (entry.isDirectory()) {
                mainFile.mkdirs();
                return 0;
            }
            File parentDir = mainFile.getParentFile();
            if (parentDir != null && !parentDir.exists()) {
                parentDir.mkdirs();
            }
            // An existing file is left as is unless isOverWrite is set, and that case still
            // returns 0.
            if (isOverWrite || !mainFile.exists()) {
                byte[] buffer = new byte[8192];
                bin = new BufferedInputStream(zipFile.getInputStream(entry));
                outs = new FileOutputStream(mainFile);
                bos = new BufferedOutputStream(outs, 8192);
                while (true) {
                    int count = bin.read(buffer, 0, 8192);
                    if (count == -1) {
                        break;
                    }
                    bos.write(buffer, 0, count);
                }
                bos.flush();
            }
            return 0;
        } catch (Exception e) {
            ErrorLogger.logError(TAG, e);
            return -2;
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    ErrorLogger.logError(TAG, e);
                }
            }
            if (outs != null) {
                try {
                    outs.close();
                } catch (IOException e) {
                    ErrorLogger.logError(TAG, e);
                }
            }
            if (bin != null) {
                try {
                    bin.close();
                } catch (IOException e) {
                    ErrorLogger.logError(TAG, e);
                }
            }
        }
    }

    /**
     * Guards against entries such as "../x" escaping the target. With dirPath "/d/interact/" and
     * entry "../a.json", the canonical path "/d/a.json" lacks the prefix "/d/interact/", so the
     * entry is refused.
     */
    private static boolean isInsideDir(File file, String dirPath) throws IOException {
        File dir = new File(dirPath);
        // Without a trailing separator, unZipReally's plain concatenation puts "/d/pre" + "a.json"
        // at "/d/prea.json", so the parent "/d" is the real base.
        if (!dirPath.endsWith(FILE_SPLIT) && !dirPath.endsWith(File.separator)) {
            dir = dir.getAbsoluteFile().getParentFile();
            if (dir == null) {
                return false;
            }
        }
        String base = dir.getCanonicalPath();
        // The appended separator keeps "/d/interact2/..." from passing as inside "/d/interact".
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }

    private static String getFromLastIndexToEnd(String string, String splitString, boolean isContainSplitString) {
        return cutStringOfLastIndex(string, splitString, isContainSplitString, false);
    }

    private static String getFromStartToLastIndex(String string, String splitString, boolean isContainSplitString) {
        return cutStringOfLastIndex(string, splitString, isContainSplitString, true);
    }

    static String cutStringOfLastIndex(String string, String splitString, boolean isContainSplitString, boolean isCutFromStart) {
        if (StringUtils.isEmpty(string)) {
            return null;
        }
        int lastIndex = string.lastIndexOf(splitString);
        // Returns null when the separator is absent and also when it is at index 0. For example,
        // "/a" gives null.
        if (lastIndex < 1) {
            return null;
        }
        // For "a/b/c.json" with "/", cutting from the start gives "a/b/" with the separator kept
        // or "a/b" without it. Cutting to the end gives "/c.json" or "c.json".
        if (isCutFromStart) {
            return string.substring(0, isContainSplitString ? lastIndex + 1 : lastIndex);
        } else {
            return string.substring(isContainSplitString ? lastIndex : lastIndex + 1);
        }
    }
}
