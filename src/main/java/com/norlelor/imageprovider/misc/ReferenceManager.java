package com.norlelor.imageprovider.misc;

import static com.norlelor.imageprovider.util.ImageLog.debugEnabled;
import static com.norlelor.imageprovider.util.ImageLog.info;
import static com.norlelor.imageprovider.util.ImageLog.warn;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.norlelor.imageprovider.bean.BitmapModelBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Tracks which BitmapModelBeans reference each bitmap, and which bitmaps each context used.
 * References are dropped when a bitmap is released or its context is cleared. All three maps are
 * read and written only by tasks posted to the worker thread, so they take no locks.
 */
public class ReferenceManager {
    private static final String LOG_TAG = "ImageProvider/Holder";

    private static final ReferenceManager INSTANCE = new ReferenceManager();

    // bitmapHashCode -> beans
    private final Map<Integer, List<BitmapModelBean>> beansByBitmap;

    // contextHashCode -> 图片的hashCode的集合
    private Map<Integer, HashSet<Integer>> bitmapHashesByContext;
    
    /**
     * contextHashCode -> context.toString(), kept only for logState output.
     */
    private Map<Integer, String> contextInfoByHash;
    
    private Handler mainHandler;

    private HandlerThread workerThread;
    private Handler workerHandler;

    private ReferenceManager() {
        beansByBitmap = new HashMap<Integer, List<BitmapModelBean>>();
        
        bitmapHashesByContext = new HashMap<Integer, HashSet<Integer>>();
        
        contextInfoByHash = new HashMap<Integer, String>();

        mainHandler = new Handler(Looper.getMainLooper());

        // One worker thread runs all map updates in the order they were posted.
        workerThread = new HandlerThread(LOG_TAG);
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
    }

    public static ReferenceManager getInstance() {
        return INSTANCE;
    }

    /**
     * 记录图片和关联的BitmapModelBean
     */
    public void addBitmap(Context context, final Bitmap bitmap, final BitmapModelBean bitmapHolderBean) {
        if (bitmap != null && bitmapHolderBean != null) {
            // -1 marks a null or Application context. Such bitmaps are tracked by bean but never
            // tied to a context, so clearContext never releases them.
            int hashcode = -1;
            String contextInfo = "null";
            if (context != null && !(context instanceof Application)) {
                hashcode = context.hashCode();
                contextInfo = context.toString();
            }
            final int contextHashCode = hashcode;
            final String context_info = contextInfo;
            final Bitmap bm = bitmap;
            final BitmapModelBean bean = bitmapHolderBean;
            // Both updates run together on the worker thread, after any release or clear posted
            // earlier.
            workerHandler.post(new Runnable() {
                @Override
                public void run() {
                    addBeanToBitmap(contextHashCode, bm, bean);
                    recordContextBitmap(contextHashCode, context_info, bm);
                }
            });
        }
    }
            
    private void recordContextBitmap(int contextHashCode, String contextInfo, Bitmap bitmap) {
        if (contextHashCode != -1 && contextInfo != null) {
            HashSet<Integer> bitmapHashes = bitmapHashesByContext.get(contextHashCode);
            // The first bitmap seen for a context creates its set and stores its description.
            if (bitmapHashes == null) {
                bitmapHashes = new HashSet<Integer>();
                bitmapHashesByContext.put(contextHashCode, bitmapHashes);
                contextInfoByHash.put(contextHashCode, contextInfo);
            }
            // Keyed by hashCode, so each bitmap appears once per context however many beans share
            // it.
            bitmapHashes.add(bitmap.hashCode());
        }
    }
    
    private void addBeanToBitmap(int contextHashCode, Bitmap bitmap, BitmapModelBean bean) {
        // Beans are appended in add order, so index 0 is the oldest bean for this bitmap.
        List<BitmapModelBean> beans = beansByBitmap.get(bitmap.hashCode());
        if (beans == null) {
            beans = new ArrayList<BitmapModelBean>();
            beansByBitmap.put(bitmap.hashCode(), beans);
        }
        beans.add(bean);
        if (debugEnabled) {
            info(
                    LOG_TAG,
                    String.format(
                            "add: [%s] [bitmapHashCode=%d] [%s] [%s] [mMap size=%d] "
                            + "[beans size=%d] [url=%s] [contextHashCode=%d]",
                            bitmap,
                            bitmap.hashCode(),
                            bean,
                            bean.getBitmapModel(),
                            beansByBitmap.size(),
                            beans.size(),
                            bean.getBitmapModel() != null ? bean.getBitmapModel().getKey() : "",
                            contextHashCode));
        }
    }
    
    /**
     * Runs asynchronously on the worker thread. A null bitmap is only logged.
     */
    public void releaseBitmap(Bitmap bitmap, boolean allowRemoveVisibleBitmap) {
        if (bitmap == null) {
            if (debugEnabled) {
                info(LOG_TAG, "rmv: bitmap is null");
            }
        } else {
            final Bitmap bm = bitmap;
            final boolean force = allowRemoveVisibleBitmap;
            workerHandler.post(new Runnable() {
                @Override
                public void run() {
                    removeBeanForBitmap(bm, force);
                }
            });
        }
    }
    
    /**
     * Releases at most one bean per call, scanning from newest to oldest. When forced, it picks
     * the newest bean that holds a reference, or else the oldest bean. When not forced, it picks
     * the newest bean that holds none, and releases nothing if every bean holds one.
     */
    private void removeBeanForBitmap(Bitmap bitmap, boolean allowRemoveVisibleBitmap) {
        List<BitmapModelBean> beans = beansByBitmap.get(bitmap.hashCode());
        if (beans != null) {
            BitmapModelBean bean = null;
            int size = beans.size();
            // An empty list is dropped up front, and the loop below then does nothing.
            if (size <= 0) {
                beansByBitmap.remove(bitmap.hashCode());
            }
            for (int index = size - 1; index >= 0; index--) {
                BitmapModelBean candidate = beans.get(index);
                if (candidate != null
                        && ((allowRemoveVisibleBitmap && (candidate.isHoldReference()))
                        || (allowRemoveVisibleBitmap && (index == 0))
                        || (!allowRemoveVisibleBitmap && (!candidate.isHoldReference())))) {
                    // 强制释放时释放持有引用的bean，没有则释放第一个bean；
                    // 非强制释放时只释放不持有引用的bean
                    beans.remove(index);
                    //引用计数减一
                    candidate.removeReference();
                    bean = candidate;
                    break;
                }
            }
            // The entry goes once its last bean is removed, so the map holds no empty lists.
            if (beans.size() <= 0) {
                beansByBitmap.remove(bitmap.hashCode());
            }
            if (debugEnabled && bean != null) {
                info(
                        LOG_TAG,
                        String.format(
                                "rmv: [%s] [%b] [bitmapHashCode=%d] [%s] [%s] [mMap size=%d] "
                                + "[beans size=%d] [url=%s]",
                                bitmap,
                                allowRemoveVisibleBitmap,
                                bitmap.hashCode(),
                                bean,
                                bean.getBitmapModel(),
                                beansByBitmap.size(),
                                beans.size(),
                                bean.getBitmapModel() != null ? bean.getBitmapModel().getKey() : ""));
            }
        } else {
            if (debugEnabled) {
                info(
                        LOG_TAG,
                        "rmv: beans is empty, bitmapHashCode= " + bitmap.hashCode()
                        + " bitmap=" + bitmap
                        + " force=" + allowRemoveVisibleBitmap);
            }
        }
    }

    /**
     * The hash is read on the main thread after 500 ms, then the clear is posted to the worker.
     * Any add posted within those 500 ms is applied before the clear.
     */
    public void removeByContext(final Context context) {
        if (context != null) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    final int hashCode = context.hashCode();
                    if (debugEnabled) {
                        info(LOG_TAG,
                                String.format("removeByContext: [context=%s] [contextHashCode=%d]",
                                        context != null ? context.toString() : "", hashCode));
                    }
                    workerHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            clearContext(hashCode);
                        }
                    });
                }

            }, 500L);
        }
    }
    
    private void clearContext(int contextHashCode) {
        // The context's set is removed first, so a repeated clear for the same context finds
        // nothing.
        HashSet<Integer> bitmapHashes = bitmapHashesByContext.remove(contextHashCode);
        if (bitmapHashes != null) {
            for (Integer bitmapHash : bitmapHashes) {
                if (bitmapHash != null) {
                    clearBeansForBitmap(contextHashCode, bitmapHash.intValue());
                }
            }
        }
        contextInfoByHash.remove(contextHashCode);
    }
    
    private void clearBeansForBitmap(int contextHashCode, int bitmapHashCode) {
        boolean hasReferenceRemoved = false;
        // The list is taken out and put back only if beans remain, so a bitmap with no beans left
        // loses its entry.
        List<BitmapModelBean> beans = beansByBitmap.remove(bitmapHashCode);
        if (beans != null && beans.size() > 0) {
            for (Iterator<BitmapModelBean> iterator = beans.iterator(); iterator.hasNext();) {
                BitmapModelBean bitmapHolderBean = iterator.next();
                if (bitmapHolderBean != null) {
                    int beanContextHashCode = bitmapHolderBean.getContextHashCode();
                    // Releases only beans of this context that hold no reference. For example, a
                    // bitmap shared by contexts A and B keeps B's beans when A is cleared.
                    if (beanContextHashCode == contextHashCode
                            && !bitmapHolderBean.isHoldReference()) {
                        if (debugEnabled) {
                            warn(
                                    LOG_TAG,
                                    String.format(
                                            "clear: [contextHashCode=%d] [hashcode=%d] [%s] [url=%s]",
                                            contextHashCode,
                                            bitmapHashCode,
                                            bitmapHolderBean,
                                            bitmapHolderBean.getBitmapModel() != null ? 
                                                    bitmapHolderBean.getBitmapModel().getKey() : ""));
                        } else {
                            // Without debug, a shorter line is still logged for each cleared bean.
                            warn(
                                    LOG_TAG,
                                    String.format(
                                            "clear: [url=%s]",
                                            bitmapHolderBean.getBitmapModel() != null ? 
                                                    bitmapHolderBean.getBitmapModel().getKey() : ""));
                        }
                        bitmapHolderBean.removeReference();
                        iterator.remove();
                        hasReferenceRemoved = true;
                    }
                }
            }
        }
        if (beans != null && beans.size() > 0) {
            beansByBitmap.put(bitmapHashCode, beans);
        }
        if (debugEnabled) {
            warn(
                    LOG_TAG,
                    String.format(
                            "clear end: [contextHashCode=%d] [bitmapHashCode=%d] [mMap size=%d] "
                            + "[hasReferenceRemoved=%b]",
                            contextHashCode,
                            bitmapHashCode,
                            beansByBitmap.size(),
                            hasReferenceRemoved));
        }
    }

    public void postDelayed(Runnable runnable, long delay) {
        // Ignored when runnable is null or the delay is not positive. Otherwise the task runs on
        // the worker thread.
        if (workerHandler != null && runnable != null && delay > 0) {
            workerHandler.postDelayed(runnable, delay);
        }
    }
    
    public void dumpState() {
        if (workerHandler != null) {
            // Logging runs on the worker thread, so the maps are read on the same thread that
            // changes them.
            workerHandler.post(new Runnable() {
                @Override
                public void run() {
                    logState();
                }
                
            });
        }
    }
    
    private void logState() {
        Set<Map.Entry<Integer, String>> contextInfoSet = contextInfoByHash.entrySet();
        if (contextInfoSet != null) {
            for (Map.Entry<Integer, String> entry : contextInfoSet) {
                if (entry != null) {
                    info(LOG_TAG, "mContextInfoMap: "
                            + "context hashCode=" + entry.getKey() 
                            + " context=" + entry.getValue());
                }
            }
        }
        Set<Map.Entry<Integer, HashSet<Integer>>> contextMapSet = 
                bitmapHashesByContext.entrySet();
        if (contextMapSet != null) {
            for (Map.Entry<Integer, HashSet<Integer>> entry : contextMapSet) {
                if (entry != null) {
                    info(LOG_TAG, "mContextMap: "
                            + "context hashCode=" + entry.getKey() 
                            + " value=" + entry.getValue());
                }
            }
        }
        Set<Map.Entry<Integer, List<BitmapModelBean>>> entrySet = beansByBitmap.entrySet();
        if (entrySet != null) {
            for (Map.Entry<Integer, List<BitmapModelBean>> entry : entrySet) {
                if (entry != null) {
                    info(LOG_TAG, "mBitmapMap: "
                            + "bitmap hashcode=" + entry.getKey() 
                            + " value=" + entry.getValue());
                }
            }
        }
    }
}
