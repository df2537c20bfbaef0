/*
 * Provides one shared reporter that passes every record event on to its registered listeners.
 * create always returns the same static instance, so listeners added through Reporter.addListener
 * receive events from every caller of create. Each event method loops over the listeners in the
 * order they were added. A listener that throws stops delivery to the listeners after it.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.openplay;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Makes the open API's reporter (GetInterfaceTools.getOpenapiReporterManager()): it passes every
 * record event on to the listeners the open API registered ({@link Reporter#addListener}).
 */
public final class OpenapiReporterManagerCreator {
    private static final Reporter REPORTER = new Reporter();

    public OpenapiReporterManagerCreator() {
    }

    public static IOpenapiReporterManager create() {
        return REPORTER;
    }

    /** The reporter, forwarding to its listeners. */
    public static final class Reporter extends IOpenapiReporterManager.Stub {
        /**
         * CopyOnWriteArrayList lets a listener add or remove listeners during a dispatch without a
         * ConcurrentModificationException. The running loop keeps its snapshot, and the change
         * applies from the next event.
         */
        private final List<IOpenapiReporterManager> listeners = new CopyOnWriteArrayList<>();

        public void addListener(IOpenapiReporterManager listener) {
            // Rejects null and any listener already present, so each listener gets one call per
            // event. It also rejects the reporter itself, which would otherwise make each event
            // call itself without end.
            if (listener != null && listener != this && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }

        public void removeListener(IOpenapiReporterManager listener) {
            listeners.remove(listener);
        }

        @Override
        public void onAddPlayRecord(Album album) {
            for (IOpenapiReporterManager l : listeners) {
                l.onAddPlayRecord(album);
            }
        }

        @Override
        public void onAddFavRecord(Album album) {
            // Logs how many listeners the favourite event goes to, zero included.
            LogUtils.d("OpenapiReporter", "fav added, listeners=", listeners.size());
            for (IOpenapiReporterManager l : listeners) {
                l.onAddFavRecord(album);
            }
        }

        @Override
        public void onDeleteAllPlayRecord() {
            for (IOpenapiReporterManager l : listeners) {
                l.onDeleteAllPlayRecord();
            }
        }

        @Override
        public void onDeleteAllFavRecord() {
            for (IOpenapiReporterManager l : listeners) {
                l.onDeleteAllFavRecord();
            }
        }

        @Override
        public void onDeleteSingleFavRecord(Album album) {
            for (IOpenapiReporterManager l : listeners) {
                l.onDeleteSingleFavRecord(album);
            }
        }

        @Override
        public void onDeleteSinglePlayRecord(Album album) {
            for (IOpenapiReporterManager l : listeners) {
                l.onDeleteSinglePlayRecord(album);
            }
        }
    }
}
