package com.norlelor.tvapi;

import java.net.MalformedURLException;
import java.net.URL;

public final class UrlQueryParser {
   private URL url;
   private String rawUrl;
   private static String channelCode = "";
   private static String buildChannel = "release";
   private static String packageName = "com.norlelor.tvapi";
   private static int sdkVersion = 1;
   private static String versionName = "1.0";
   private static boolean debugEnabled;

   public UrlQueryParser() {
   }

   public UrlQueryParser(String url) {
      this.rawUrl = url;

      // A malformed url leaves url null, so getQueryParam then returns the raw string instead of a
      // pair.
      try {
         this.url = new URL(this.rawUrl);
      } catch (MalformedURLException e) {
         e.printStackTrace();
         this.url = null;
      }

   }

   /**
    * Returns the first "key=value" pair of the query that contains the given key,
    * "key=" if none does, or the raw url if it could not be parsed.
    */
   public final String getQueryParam(String keyValue) {
      if (this.url != null) {
         if (this.url.getQuery() == null) {
            return keyValue + "=";
         }

         String[] pairs;
         int count = (pairs = this.url.getQuery().split("&")).length;

         for(int i = 0; i < count; ++i) {
            String kv = pairs[i];
            // This is a substring match anywhere in the pair, so key "id" also matches "uid=3".
            // The first match in query order wins.
            if (kv.contains(keyValue)) {
               return kv;
            }
         }

         return keyValue + "=";
      } else {
         return this.rawUrl;
      }
   }
}
