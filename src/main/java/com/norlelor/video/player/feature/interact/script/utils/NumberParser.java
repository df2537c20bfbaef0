package com.norlelor.video.player.feature.interact.script.utils;

import android.text.TextUtils;

public class NumberParser {
   /**
    * Returns the default for null, empty or unparsable input; surrounding whitespace is ignored.
    */
   public static double parseDouble(String value, double defaultValue) {
      if(!TextUtils.isEmpty(value)) {
         try {
            defaultValue = Double.parseDouble(value.trim());
         } catch (Exception e) {
            // not a number: keep the default value
         }
      }

      return defaultValue;
   }
}
