package com.norlelor.video.lib.share.utils;

import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.framework.core.utils.ThreadUtils;
import com.norlelor.video.lib.framework.core.utils.io.FileUtil;
import com.norlelor.video.lib.share.system.preference.AppPreference;

import java.io.File;
import java.lang.reflect.Field;

/**
 * Singleton that loads a downloaded font from a folder named by the MD5 of its download URL. The
 * URL itself is kept in the gala_font_config preference.
 */
public class FontManager {
    public static final String FONT_FILE_NAME = "galafont.ttf";
    public static final String MD5_FILE_NAME = "galafont.txt";
    /**
     * Resolved at class load from the application context, so the runtime environment must be set
     * up before this class is first used.
     */
    public static final String FILE_PATH_PARENT = AppRuntimeEnv.get().getApplicationContext().getFilesDir().getAbsolutePath() + File.separator;
    public static final String FILE_ZIP_PATH = FILE_PATH_PARENT + "galafont.zip";
    public static final String FILE_FONT_FOLDER_PATH = FILE_PATH_PARENT + "galafont";

    private static FontManager instance = null;

    private Typeface typeface;

    /**
     * Main-thread handler. Message 100 carries the font URL string to load.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    if (msg.obj instanceof String) {
                        applyTypeface((String)msg.obj);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Loads the font for the last saved URL, so a font fetched in an earlier run is usable right
     * after construction.
     */
    private FontManager() {
        String fontDownloadUrl = getFontDownloadUrlFromSp();
        LogUtils.d("font/FontManager", new Object[]{"init:fontDownloadUrl from sp is ", fontDownloadUrl});
        loadTypefaceFromFolder(fontDownloadUrl);
    }

    /**
     * Built lazily. After clear resets the instance, the next call builds a new one and reads the
     * saved URL again.
     */
    public static FontManager getInstance() {
        if (instance == null) {
            synchronized (FontManager.class) {
                if (instance == null) {
                    instance = new FontManager();
                }
            }
        }
        return instance;
    }

    public Typeface getDefaultTypeface() {
        return Typeface.DEFAULT;
    }

    public Typeface getSerifTypeface() {
        // Falls back to the system default until a font file has loaded.
        return typeface == null ? Typeface.DEFAULT : typeface;
    }

    public void replaceSystemDefaultFontFromAsset() {
        // Writes Typeface.DEFAULT into the static Typeface.MONOSPACE field through reflection. No
        // asset is read here.
        applyDefaultTypeface(getDefaultTypeface());
    }

    public static void saveFontDownloadUrlToSp(String fontDownloadUrl) {
        new AppPreference(AppRuntimeEnv.get().getApplicationContext(), "gala_font_config")
                .save("font_download_url", fontDownloadUrl);
    }

    public static String getFontDownloadUrlFromSp() {
        return new AppPreference(AppRuntimeEnv.get().getApplicationContext(), "gala_font_config")
                .get("font_download_url");
    }

    public void reloadTypeface(String fontDownloadUrl) {
        Log.d("font/FontManager", "reload typeface");
        // On the main thread the font loads at once. From other threads, pending messages are
        // dropped first, so only the latest URL is applied.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            applyTypeface(fontDownloadUrl);
        } else {
            handler.removeCallbacksAndMessages(null);
            handler.sendMessage(handler.obtainMessage(100, fontDownloadUrl));
        }
    }

    /**
     * Drops the singleton and the loaded typeface. A worker thread then deletes every font folder
     * except the one for the saved URL, or the whole font folder when no URL is saved.
     */
    public void clear() {
        instance = null;
        typeface = null;
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                String fontDownloadUrl = getFontDownloadUrlFromSp();
                if (StringUtils.isEmpty(fontDownloadUrl)) {
                    LogUtils.d("font/FontManager", new Object[]{"clear:delete dir, filePath=", FILE_FONT_FOLDER_PATH});
                    FileUtil.delFolder(FILE_FONT_FOLDER_PATH);
                } else {
                    // keep only the folder of the current font url, delete the others
                    String needKeepPath = FILE_FONT_FOLDER_PATH + File.separator
                            + StringUtils.md5(fontDownloadUrl);
                    File folderFile = new File(FILE_FONT_FOLDER_PATH);
                    if (folderFile.exists() && folderFile.isDirectory()) {
                        File[] childFiles = folderFile.listFiles();
                        if (childFiles != null && childFiles.length > 0) {
                            for (int i = childFiles.length - 1; i >= 0; i--) {
                                File childFile = childFiles[i];
                                if (childFile != null && childFile.exists()) {
                                    String childAbsolutePath = childFile.getAbsolutePath();
                                    // A child is kept when its absolute path contains the MD5
                                    // folder path of the current URL.
                                    if (childAbsolutePath != null && !childAbsolutePath.contains(needKeepPath)) {
                                        LogUtils.d("font/FontManager", new Object[]{"clear:delete dir, filePath=", childFile.getAbsolutePath()});
                                        FileUtil.delFolder(childFile.getAbsolutePath());
                                    }
                                }
                            }
                        }
                    }

                }
            }
        });
    }

    private void applyTypeface(String fontDownloadUrl) {
        loadTypefaceFromFolder(fontDownloadUrl);
    }


    private boolean loadTypefaceFromFolder(String fontDownloadUrl) {
        boolean loadSuccess = false;
        long startTime = SystemClock.elapsedRealtime();
        // An empty URL or a missing file leaves the current typeface as it was and returns false.
        if (!TextUtils.isEmpty(fontDownloadUrl)) {
            String fileName = StringUtils.md5(fontDownloadUrl);
            // For example, the font is read from <files dir>/galafont/<md5 of url>/galafont.ttf.
            String folderPath = FILE_FONT_FOLDER_PATH + File.separator + fileName;
            String filePath = folderPath + File.separator + FONT_FILE_NAME;
            File file = new File(filePath);
            if (file.exists() && file.isFile()) {
                try {
                    typeface = Typeface.createFromFile(filePath);

                    loadSuccess = true;
                } catch (Exception e) {
                    // A failed createFromFile is only logged, and the previous typeface stays in
                    // place.
                    LogUtils.e("font/FontManager", "load typeface error:fontFilePath=" + filePath, e);
                }
            }
        }

        LogUtils.d("font/FontManager", new Object[]{"load typeface cost time "
                , (SystemClock.elapsedRealtime() - startTime), "ms，loadSuccess=" , loadSuccess});
        return loadSuccess;
    }

    private void applyDefaultTypeface(Typeface typeface) {
        setStaticField(null, "MONOSPACE", typeface);
    }

    /**
     * obj is null because only static Typeface fields are set. A missing or inaccessible field is
     * only printed, never thrown.
     */
    private void setStaticField(Object obj, String fieldName, Object value) {
        try {
            Field field = Typeface.class.getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(obj, value);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

}
