package com.norlelor.video.player.feature.interact.model;

import android.content.Context;
import android.text.TextUtils;

import com.norlelor.sdk.player.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.player.feature.interact.model.bean.InteractVideoJsonData;
import com.norlelor.video.player.feature.interact.model.bean.interactiveblock.InteractInteractiveBlockData;
import com.norlelor.video.player.feature.interact.model.bean.interactiveblock.InteractUIInfoParam;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Holds the script package for one video url. It downloads the package, keeps the parsed JSON and
 * serves script files, from the zip until unpacking finishes and from the unpacked directory
 * afterwards.
 */
public class InteractScriptModel implements IInteractScriptModel {
    private String TAG = "interact/model/InteractScriptModel@";
    private String mUrl; //本身播放视频的url
    private InteractVideoJsonData mPlayerInteractVideoJsonData; //存放解析后的数据
    private static String SCRIPT_VERSON = "1";
    private ScriptStatus mScriptStatus; //缓存解包的url当前状态
    private Context mContext;
    private String mRelativeDir;//脚本所在的相对目录
    private ZipFile mZipFile;
    private String mFileNameNoExt;//去掉后缀的脚本文件名

    private String mPath;
    private String mZipWholeName; //脚本解压之前，压缩包全路径
    private List<InputStream> mAllOpenedInputStream = new ArrayList<>();

    /**
     * An empty path falls back to the loader's save path. Otherwise a trailing "/" is ensured so
     * that mPath + mRelativeDir joins cleanly, e.g. "/data/s" becomes "/data/s/". The status
     * starts at NotRequest.
     */
    public InteractScriptModel(String url, String path, Context context) {
        this.mContext = context;
        if (StringUtils.isEmpty(path)) {
            this.mPath = InteractScriptDataLoader.getFileSavePath(this.mContext);
        } else {
            if (!path.endsWith("/")) {
                this.mPath = path + "/";
            } else {
                this.mPath = path;
            }
        }
        this.mUrl = url;
        String zipName = InteractFileUtils.generateFileName(this.mUrl);
        mFileNameNoExt = InteractFileUtils.getFileNameWithNoExt(zipName);// 去掉后缀

        mScriptStatus = ScriptStatus.NotRequest;
        this.mContext = context;
    }

    /**
     * After unpacking, the cached data is handed back at once. While requesting, the call fails
     * instead of starting a second download. Any other status starts a new download. It always
     * returns false; results arrive only through the listener.
     */
    @Override
    public boolean requestScript(final IInteractScriptJsonDataListener listener) {
        LogUtils.d(TAG, "requestScript listener=" + listener + ",url=" + mUrl);
        if (listener == null) {
            LogUtils.e(TAG, "requestScript listener null");
        } else if (mScriptStatus == ScriptStatus.UnPackFinished) {
            listener.onJsonReady(mUrl, this.mPlayerInteractVideoJsonData);
        } else if (mScriptStatus == ScriptStatus.Requsting) {
            listener.onFailed(mUrl, "invalid, is requesting");
        } else {
            final ZipParam param = new ZipParam(mUrl, SCRIPT_VERSON, "");
            mScriptStatus = ScriptStatus.Requsting;
            // Cleared before each download so file reads go to the zip until onPackSuccess sets it
            // again.
            mUnpackSuccess.set(false);
            InteractScriptDataLoader.downloadZip(mContext, param, this.mPath, new DownloadCallbackImpl(this.mContext, listener, param
                    , this.mPath, new IZipFileLoader() {
                private InteractVideoJsonData mJsonData;

                @Override
                public void onLoadSuccess(final InteractVideoJsonData playerInteractVideoJsonData
                        , String relativeDir, String zipWholeName) {
                    mJsonData = playerInteractVideoJsonData;
                    mPlayerInteractVideoJsonData = mJsonData;
                    mRelativeDir = relativeDir;
                    mZipWholeName = zipWholeName;
                    // The zip is opened as soon as the JSON is ready so entries can be read before
                    // unpacking completes. If opening fails, getFileInputStreamFromZip tries again
                    // lazily.
                    try {
                        mZipFile = new ZipFile(mZipWholeName);
                    } catch (Exception e) {
                    }

                    // The JSON is usable from here, but files may exist only inside the zip until
                    // onPackSuccess.
                    mScriptStatus = ScriptStatus.JsonFinished;
                    if(listener != null) {
                        listener.onJsonReady(mUrl, mJsonData);
                    }
                }

                @Override
                public void onLoadFailed(String msg) {
                    mScriptStatus = ScriptStatus.Error;
                    if(listener != null) {
                        listener.onFailed(mUrl, msg);
                    }
                    mUnpackSuccess.set(false);
                }

                @Override
                public void onPackSuccess() {
                    // From here on, getFileInputStream and para files read from the unpacked
                    // directory rather than the zip.
                    mScriptStatus = ScriptStatus.UnPackFinished;
                    mUnpackSuccess.set(true);
                }
            }));
        }

        return false;
    }

    @Override
    public InteractUIInfoParam getInteractUIInfoParam(String videoBlockId) {
        if (this.mPlayerInteractVideoJsonData == null) {
            return null;
        } else {
            return getInteractUIInfoParam(this.mPlayerInteractVideoJsonData, videoBlockId);
        }
    }

    /**
     * 关闭所有已打开的InputStream和压缩包
     */
    public void release() {
        LogUtils.i(TAG, "in release opened stream size:" + mAllOpenedInputStream.size());
        for(InputStream inputStream : mAllOpenedInputStream) {
            try {
                inputStream.close();
            } catch (Exception e) {
            }
        }
        // Streams read from the zip are closed above, before the zip itself.
        if(mZipFile != null) {
            try {
                mZipFile.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * 从压缩包里，通过文件名找到文件，返回对应的inputstream
     * @param filename 不包含文件路径，只有解压后的脚本相对目录
     */
    private InputStream getFileInputStreamFromZip(String filename) {
        if(mZipFile == null) {
            try {
                mZipFile = new ZipFile(mZipWholeName);
            } catch (Exception e) {
            }
        }
        if(mZipFile != null) {
            Enumeration<? extends ZipEntry> entries = mZipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String name = entry.getName();
                // Backslash separators are turned into "/" so an entry stored as "dir\a.json"
                // matches "dir/a.json".
                name = name.replaceAll("\\\\", "/");
                if(name.equals(filename) || name.endsWith("/" + filename)) { //找到压缩包里的对应文件
                    LogUtils.i(TAG, "found zipEntry");
                    InputStream inputStream = null;
                    try {
                        inputStream = mZipFile.getInputStream(entry);
                        // Tracked so release() can close it.
                        mAllOpenedInputStream.add(inputStream);
                        return inputStream;
                    } catch (IOException e) {
                    }
                    return inputStream;
                }
            }
        }
        return null;
    }

    /**
     * 从压缩包里读取paraJson文本
     */
    private String getParaJsonFromZip(String filename) {
        LogUtils.i(TAG, "parse:" + filename + " from zip");
        String json = null;
        InputStream inputStream = getFileInputStreamFromZip(filename);
        if(inputStream != null) {
            json = InteractFileUtils.loadFromInputStream(inputStream);
            try {
                inputStream.close();
            } catch (Exception e) {
            }
        }
        return json;
    }

    /**
     * 获取解包后的脚本根目录
     */
    public String getRootPath() {
        return StringUtils.isEmpty(mRelativeDir) ? mPath : (mPath + mRelativeDir);
    }

    /**
     * 根据文件名信息，找到解包目录下对应文件，返回InputStream
     * 注意，使用完毕后，应该关闭该InputStream
     * @param filename 相对于脚本目录的文件路径
     */
    public InputStream getFileInputStream(String filename) {
        LogUtils.i(TAG, "get FileInputStream:" + filename);
        InputStream inputStream = null;

        if(mUnpackSuccess.get()) {
            String rootPath = StringUtils.isEmpty(mRelativeDir) ? mPath : (mPath + mRelativeDir);
            String fullPath = rootPath + "/" + filename;
            LogUtils.i(TAG, "full path:" +fullPath);
            // Names that resolve outside the script root, such as "../x", are refused.
            if (isInsideDir(rootPath, fullPath)) {
                try {
                    inputStream = new FileInputStream(fullPath);
                    mAllOpenedInputStream.add(inputStream);
                } catch (Exception e) {
                }
            } else {
                LogUtils.e(TAG, "file outside script dir:" + fullPath);
            }
        } else {
            inputStream = getFileInputStreamFromZip(filename);
        }

        LogUtils.i(TAG, "return inputstream:" + inputStream);
        return inputStream;
    }


    /**
     * Chooses the source of every file read: true reads the unpacked directory, false reads the
     * zip.
     */
    final AtomicBoolean mUnpackSuccess = new AtomicBoolean(false);

    /**
     * Compares canonical paths, so ".." and links are resolved first. A separator is appended so
     * base "/s/abc" does not accept "/s/abcd/x". The base itself counts as inside. An IOException
     * counts as outside.
     */
    private static boolean isInsideDir(String baseDir, String fullPath) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(fullPath).getCanonicalPath();
            return target.equals(base) || target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Finds the block by id and returns its cached UI param if one exists. Otherwise it loads
     * paraFile from the directory or the zip, depending on unpack state, and caches the parsed
     * result on the block. Returns null for null data or when no block matches.
     */
    public InteractUIInfoParam getInteractUIInfoParam(InteractVideoJsonData playerInteractVideoJsonData, String videoBlockId) {
        com.norlelor.video.lib.framework.core.utils.LogUtils.i(TAG, "getInteractUIInfoParam ,interactBlockId=" + videoBlockId);
        if (playerInteractVideoJsonData != null) {
            List<InteractInteractiveBlockData> interactInteractiveBlockDataList = playerInteractVideoJsonData
                    .getInteractBlocks();
            if (!ListUtils.isEmpty(interactInteractiveBlockDataList)) {
                Iterator<InteractInteractiveBlockData> iterator = interactInteractiveBlockDataList.iterator();

                while (iterator.hasNext()) {
                    InteractInteractiveBlockData interactiveBlockData = iterator.next();
                    if (TextUtils.equals(interactiveBlockData.getBlockid(), videoBlockId)) {
                        InteractUIInfoParam uiInfoParam = interactiveBlockData.getUIInfo().getInteractUIInfoParam();
                        if (uiInfoParam != null) {
                            return uiInfoParam;
                        }

                        String paraFile = interactiveBlockData.getUIInfo().getParaFile();
                        String paraFilePath = "";
                        String json = null;
                        if(mUnpackSuccess.get()) {
                            String rootPath = StringUtils.isEmpty(mRelativeDir) ? mPath : (mPath + mRelativeDir);
                            paraFilePath = rootPath + "/" + paraFile;
                            com.norlelor.video.lib.framework.core.utils.LogUtils.d(TAG, "parserInteractUIInfoParam filename=" + paraFilePath);
                            if (isInsideDir(rootPath, paraFilePath)) {
                                json = InteractFileUtils.loadFromLocalDesFile(paraFilePath);
                            } else {
                                LogUtils.e(TAG, "paraFile outside script dir:" + paraFilePath);
                            }
                        } else {
                            json = getParaJsonFromZip(paraFile);
                        }

                        if(json == null) {
                            LogUtils.i(TAG, "json is null");
                        }
                        // A null json is still handed to the parser, and whatever it returns is
                        // cached below.
                        uiInfoParam = InteractJsonObjectParser.parserInteractUIInfoParam(json);

                        // 解析结果缓存到UIInfo中
                        interactiveBlockData.getUIInfo().setInteractUIInfoParam(uiInfoParam);
                        return uiInfoParam;
                    }
                }
            }
        }

        return null;
    }

}
