package com.norlelor.tv.voice.core;

public class NumTransfer {
    private static final String[] pinyinNumbers = {"yi", "er", "san", "si", "wu", "liu", "qi", "ba", "jiu", "shi", "shiyi", "shier"};//取值1-12
    private static final String[] hanziDigits = {"\u4e00", "\u4e8c", "\u4e09", "\u56db", "\u4e94", "\u516d", "\u4e03", "\u516b", "\u4e5d"};//取值1-9

    /**
     * Pinyin words give 1-12. Otherwise the input is read as an optional hundreds part, tens part
     * and unit digit. Null, empty or unmatched input returns -1.
     */
    public static int transferHanzi2Num(String hanzi) {
      int invalidNum = -1;
      int totalNum = 0;
      int ten = -1;
      int hundred = -1;
      if (VoiceUtils.isEmpty(hanzi)) {
        return invalidNum;
      }
      // Pinyin is checked first and returns at once. For example, "shier" is index 11, so it
      // returns 12.
      for (int i = 0; i < pinyinNumbers.length; i++) {
        if (pinyinNumbers[i].equals(hanzi)) {
          return i + 1;
        }
      }
      if (hanzi.contains("\u767e")) {
        String remain = StringUtils.substringBefore(hanzi, "\u767e"); //百之前的部分
        if (!VoiceUtils.isEmpty(remain)) {
          for (int i=0; i < hanziDigits.length; i++) {
            if (hanziDigits[i].equals(remain)) {
              hundred = i;
              break;
            }
          }
        }
        remain = StringUtils.substringAfter(hanzi, "\u767e\u96f6"); //百零之后的部分
        String afterHundred = StringUtils.substringAfter(hanzi, "\u767e"); //百之后的部分
        // Text after the hundreds marker plus the next character is preferred. If nothing follows
        // the marker, the string is kept whole, the digit lookup fails, and only the hundreds
        // count.
        if (VoiceUtils.isEmpty(remain)) {
          if (!VoiceUtils.isEmpty(afterHundred)) {
            hanzi = afterHundred;
          }
        } else {
          hanzi = remain;
        }
      }


      if (hanzi.contains("\u5341")) {
        String remain = StringUtils.substringBefore(hanzi, "\u5341"); //十之前的部分
        if (!VoiceUtils.isEmpty(remain)) {
          for (int i=0; i < hanziDigits.length; i++) {
            if (hanziDigits[i].equals(remain)) {
              ten = i;
              break;
            }
          }
        }
        // A tens marker with no digit before it counts as one ten, so it alone gives 10.
        if (ten == -1) {
          ten = 0;
        }
        remain = StringUtils.substringAfter(hanzi, "\u5341"); //十之后的部分
        if (!VoiceUtils.isEmpty(remain)) {
          hanzi = remain;
        }
      }



      // Indexes are zero-based and get +1 below. For example, tens index 2 and digit index 4 give
      // 3*10 + 5 = 35.
      int digit = -1;
      if (!VoiceUtils.isEmpty(hanzi)) {
        for (int i = 0; i < hanziDigits.length; i++) {
          if (hanziDigits[i].equals(hanzi)) {
            digit = i;
            break;
          }
        }
      }


      if (hundred == -1 && ten == -1&& digit == -1) {
        return invalidNum;
      }
      if (hundred > -1) {
        totalNum = (hundred + 1) * 100;
      }
      if (ten > -1) {
        totalNum += (ten + 1) * 10;
      }
      if (digit > -1) {
        totalNum += digit + 1;
      }

      return totalNum;

    }

}
