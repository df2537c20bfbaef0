package com.norlelor.video.pushservice.hostprocessdb;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.norlelor.basecore.utils.PluginEnv;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shares one writable SQLiteDatabase across all DAOs and counts how many callers hold it open.
 */
public class ProcessDBManager {
    private SQLiteDatabase database;
    private static ProcessDBManager instance;
    private static SQLiteOpenHelper openHelper;

    private AtomicInteger openCount = new AtomicInteger();

    private static synchronized void initialize(SQLiteOpenHelper openHelper) {
        instance = new ProcessDBManager();
        ProcessDBManager.openHelper = openHelper;
    }

    public static synchronized ProcessDBManager getInstance() {
        if (instance == null) {
            // The helper is built once, from the application context. Helpers created elsewhere
            // only route calls here.
            initialize(new ProcessDBOpenHelper(PluginEnv.getApplicationContext()));
        }
        return instance;
    }

    /**
     * Only the first opener gets the handle from the helper. Later callers share it until the
     * count returns to zero.
     */
    public synchronized SQLiteDatabase openDatabase() {
        if (openCount.incrementAndGet() == 1) {
            database = openHelper.getWritableDatabase();
        }
        return database;
    }

    /**
     * Each call must pair with one openDatabase. The call that brings the count to zero closes the
     * shared handle.
     */
    public synchronized void closeDatabase() {
        if (openCount.get() > 0 && openCount.decrementAndGet() == 0) {
            database.close();

        }
    }
}
