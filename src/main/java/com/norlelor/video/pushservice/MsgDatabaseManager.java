package com.norlelor.video.pushservice;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.atomic.AtomicInteger;

public class MsgDatabaseManager {
 private static MsgDatabaseManager instance;
 
 private static SQLiteOpenHelper openHelper;
 private AtomicInteger openCount = new AtomicInteger();
 private SQLiteDatabase database;
 
 private static synchronized void initialize(SQLiteOpenHelper openHelper){
   instance = new MsgDatabaseManager();
   MsgDatabaseManager.openHelper = openHelper;
 }

 public static synchronized MsgDatabaseManager getInstance(Context context){
   if(instance == null){
      initialize(new IMsgDBOpenHelper(context));
   }
   return instance;
 }

 /**
  * Reference-counted: only the first open creates the database, and later callers share it. Every
  * openDatabase call needs a matching closeDatabase.
  */
 public synchronized SQLiteDatabase openDatabase() {
   if(openCount.incrementAndGet() == 1) {
     database = openHelper.getWritableDatabase();
   }
   return database;
 }

 /**
  * The database is closed only when the last holder releases it.
  */
 public synchronized void closeDatabase() {
   if(openCount.get() > 0 && openCount.decrementAndGet() == 0) {
      database.close();
   }
 }
}
