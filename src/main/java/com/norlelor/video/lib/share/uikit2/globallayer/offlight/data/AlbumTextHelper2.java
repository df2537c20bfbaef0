package com.norlelor.video.lib.share.uikit2.globallayer.offlight.data;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.data.detail.AlbumInfo2;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

import java.util.ArrayList;
import java.util.List;

public class AlbumTextHelper2
{
  /**
   * Adds the text in the highlight colour. Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text appended
   * later does not pick up the colour. Empty text or a null builder returns the builder unchanged.
   */
  public static SpannableStringBuilder appendHighlighted(SpannableStringBuilder paramSpannableStringBuilder, String paramString)
  {
    if (!StringUtils.isEmpty(paramString))
    {
      ForegroundColorSpan localForegroundColorSpan = new ForegroundColorSpan(ResourceUtil.getColor(R.color.detail_album_info_first_color));
      if (paramSpannableStringBuilder != null)
      {
        int i = paramSpannableStringBuilder.length();
        paramSpannableStringBuilder.append(paramString);
        paramSpannableStringBuilder.setSpan(localForegroundColorSpan, i, paramSpannableStringBuilder.length(), 33);
      }
    }
    return paramSpannableStringBuilder;
  }

  /**
   * The divider goes in only when the builder already has content, so there is never a leading
   * divider. Empty pieces are skipped, so dividers never double up. The builder must be non-null
   * whenever the text is non-empty.
   */
  public static SpannableStringBuilder appendWithDivider(Context paramContext, SpannableStringBuilder paramSpannableStringBuilder, String paramString)
  {
    if (!StringUtils.isEmpty(paramString))
    {
      if (!StringUtils.isEmpty(paramSpannableStringBuilder)) {
        paramSpannableStringBuilder.append(paramContext.getString(R.string.offlight_album_info_division));
      }
      paramSpannableStringBuilder.append(paramString);
    }
    return paramSpannableStringBuilder;
  }

  /**
   * Order: highlighted score, play or hot count, year, update count, total sets. hotSwitch 0 picks
   * the play count, 1 or 2 the hot count, and any other value nothing.
   */
  public static SpannableStringBuilder buildAlbumInfo(AlbumInfo2 paramAlbumInfo2, Context paramContext)
  {
    Album localAlbum = paramAlbumInfo2.getAlbum();
    SpannableStringBuilder localSpannableStringBuilder = new SpannableStringBuilder();
    if (localAlbum != null)
    {
      if (!StringUtils.isEmpty(getScoreText(localAlbum, paramContext))) {
        localSpannableStringBuilder = appendHighlighted(localSpannableStringBuilder, getScoreText(localAlbum, paramContext));
      }
      String str;
      if (paramAlbumInfo2.hotSwitch == 0)
        str = getPlayCountText(paramAlbumInfo2, paramContext);
      else if (paramAlbumInfo2.hotSwitch == 1)
        str = getHotCountText(paramAlbumInfo2, paramContext);
      else if (paramAlbumInfo2.hotSwitch == 2)
        str = getHotCountText(paramAlbumInfo2, paramContext);
      else
        str = "";
      SpannableStringBuilder localSpannableStringBuilder2 = appendWithDivider(paramContext, appendWithDivider(paramContext, localSpannableStringBuilder, str), getYear(localAlbum));
      int i = localAlbum.tvsets;
      // Shows the update count only while the total episode count is above the episodes so far, or
      // when the total is 0. For example, tvsets 40 and tvCount 12 shows both counts, while 40 and
      // 40 shows only the total.
      if ((i > localAlbum.tvCount) || (i == 0))
        localSpannableStringBuilder2 = appendWithDivider(paramContext, localSpannableStringBuilder2, getUpdateCountText(localAlbum, paramContext));
      localSpannableStringBuilder = appendWithDivider(paramContext, localSpannableStringBuilder2, getSetCountText(localAlbum, paramContext));
    }
    return localSpannableStringBuilder;
  }

  /**
   * Only the count and the year. getAlbum() must not be null, because getYear reads its time
   * field.
   */
  public static SpannableStringBuilder buildBasicInfo(AlbumInfo2 paramAlbumInfo2, Context paramContext)
  {
    SpannableStringBuilder localSpannableStringBuilder = new SpannableStringBuilder();
    Album localAlbum = paramAlbumInfo2.getAlbum();
    Object localObject;
    if (paramAlbumInfo2.hotSwitch == 0)
      localObject = getPlayCountText(paramAlbumInfo2, paramContext);
    else if (paramAlbumInfo2.hotSwitch == 1)
      localObject = getHotCountText(paramAlbumInfo2, paramContext);
    else if (paramAlbumInfo2.hotSwitch == 2)
      localObject = getHotCountText(paramAlbumInfo2, paramContext);
    else
      localObject = "";
    if (!StringUtils.isEmpty((CharSequence)localObject))
      localSpannableStringBuilder = appendWithDivider(paramContext, localSpannableStringBuilder, (String)localObject);
    String str = getYear(localAlbum);
    localSpannableStringBuilder = appendWithDivider(paramContext, localSpannableStringBuilder, str);
    return localSpannableStringBuilder;
  }

  /**
   * Score, count, year, duration, then only the first tag. getAlbum() must not be null.
   */
  public static SpannableStringBuilder buildExtendedInfo(AlbumInfo2 paramAlbumInfo2, Context paramContext)
  {
    Album localAlbum = paramAlbumInfo2.getAlbum();
    SpannableStringBuilder localSpannableStringBuilder = new SpannableStringBuilder();
    if (!StringUtils.isEmpty(getScoreText(localAlbum, paramContext))) {
      localSpannableStringBuilder = appendHighlighted(localSpannableStringBuilder, getScoreText(localAlbum, paramContext));
    }
    Object localObject;
    if (paramAlbumInfo2.hotSwitch == 0)
      localObject = getPlayCountText(paramAlbumInfo2, paramContext);
    else if (paramAlbumInfo2.hotSwitch == 1)
      localObject = getHotCountText(paramAlbumInfo2, paramContext);
    else if (paramAlbumInfo2.hotSwitch == 2)
      localObject = getHotCountText(paramAlbumInfo2, paramContext);
    else
      localObject = "";
    localSpannableStringBuilder = appendWithDivider(paramContext, localSpannableStringBuilder, (String)localObject);
    String str = getYear(localAlbum);
    localSpannableStringBuilder = appendWithDivider(paramContext, localSpannableStringBuilder, str);
    localSpannableStringBuilder = appendWithDivider(paramContext, localSpannableStringBuilder, getDurationText(localAlbum, paramContext));
    localSpannableStringBuilder = appendWithDivider(paramContext, localSpannableStringBuilder, getTagText(localAlbum));
    return localSpannableStringBuilder;
  }

  /**
   * Unlike the other builders, the score here is not highlighted, and the date of the latest
   * update comes last.
   */
  public static SpannableStringBuilder buildFullInfo(AlbumInfo2 paramAlbumInfo2, Context paramContext)
  {
    SpannableStringBuilder localSpannableStringBuilder = new SpannableStringBuilder();
    String str;
    if (paramAlbumInfo2.hotSwitch == 0)
      str = getPlayCountText(paramAlbumInfo2, paramContext);
    else if (paramAlbumInfo2.hotSwitch == 1)
      str = getHotCountText(paramAlbumInfo2, paramContext);
    else if (paramAlbumInfo2.hotSwitch == 2)
      str = getHotCountText(paramAlbumInfo2, paramContext);
    else
      str = "";
    localSpannableStringBuilder = appendWithDivider(paramContext, localSpannableStringBuilder, str);
    Album localAlbum = paramAlbumInfo2.getAlbum();
    return appendWithDivider(paramContext, appendWithDivider(paramContext, localSpannableStringBuilder, getScoreText(localAlbum, paramContext)), getUpdateStageText(paramAlbumInfo2, paramContext));
  }

  /**
   * The year goes last here, after the update count and the total sets.
   */
  public static SpannableStringBuilder buildSimpleInfo(AlbumInfo2 paramAlbumInfo2, Context paramContext)
  {
    SpannableStringBuilder localSpannableStringBuilder = new SpannableStringBuilder();
    Album localAlbum = paramAlbumInfo2.getAlbum();
    Object localObject;
    if (paramAlbumInfo2.hotSwitch == 0)
      localObject = getPlayCountText(paramAlbumInfo2, paramContext);
    else if (paramAlbumInfo2.hotSwitch == 1)
      localObject = getHotCountText(paramAlbumInfo2, paramContext);
    else if (paramAlbumInfo2.hotSwitch == 2)
      localObject = getHotCountText(paramAlbumInfo2, paramContext);
    else
      localObject = "";
    if (!StringUtils.isEmpty((CharSequence)localObject))
      localSpannableStringBuilder = appendWithDivider(paramContext, localSpannableStringBuilder, (String)localObject);
    int i = localAlbum.tvsets;
    if ((i > localAlbum.tvCount) || (i == 0))
      localSpannableStringBuilder = appendWithDivider(paramContext, localSpannableStringBuilder, getUpdateCountText(localAlbum, paramContext));
    localSpannableStringBuilder = appendWithDivider(paramContext, localSpannableStringBuilder, getSetCountText(localAlbum, paramContext));
    localSpannableStringBuilder = appendWithDivider(paramContext, localSpannableStringBuilder, getYear(localAlbum));
    return localSpannableStringBuilder;
  }

  /**
   * Reads the first eight characters as year, month and day with no digit check. For example,
   * "12345678abc" becomes "1234-56-78". Anything under eight characters gives "".
   */
  public static String formatDate(String paramString)
  {
    String str;
    if (StringUtils.isEmpty(paramString))
      str = "";
    else if (paramString.length() < 8)
      str = "";
    else
    {
      StringBuffer localStringBuffer = new StringBuffer();
      try
      {
        String year = paramString.substring(0, 4);
        String month = paramString.substring(4, 6);
        String day = paramString.substring(6, 8);
        localStringBuffer.append(year);
        localStringBuffer.append("-");
        localStringBuffer.append(month);
        localStringBuffer.append("-");
        localStringBuffer.append(day);
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
      str = localStringBuffer.toString();
    }
    return str;
  }

  // 每三位数字插入一个逗号
  public static String formatWithCommas(String paramString)
  {
    String str;
    if (StringUtils.isEmpty(paramString))
      str = "";
    else
    {
      List<String> localList = new ArrayList<>();
      // Cuts three-character groups from the right. For example, "1234567" collects "567", "234",
      // "1" and is joined in reverse as "1,234,567". Three characters or fewer get no comma.
      for (; paramString.length() > 3; paramString = paramString.substring(0, paramString.length() - 3))
        localList.add(paramString.substring(paramString.length() - 3));
      localList.add(paramString);
      StringBuilder localStringBuilder = new StringBuilder();
      for (int i = localList.size() - 1; i > 0; i--)
        localStringBuilder.append(localList.get(i)).append(",");
      str = localStringBuilder.append(localList.get(0)).toString();
    }
    return str;
  }

  public static String getDurationText(Album paramAlbum, Context paramContext)
  {
    StringBuilder localStringBuilder = new StringBuilder();
    if (!StringUtils.isEmpty(paramAlbum.len))
    {
      // len is in seconds. Under 60 shows seconds, otherwise whole minutes rounded down, so 150
      // shows 2 minutes. A negative value gives "".
      int i = StringUtils.parse(paramAlbum.len, 0);
      if (i >= 0)
      {
        if (i < 60)
          localStringBuilder.append(i + paramContext.getString(R.string.offlight_play_second));
        else
          localStringBuilder.append(StringUtils.parse(paramAlbum.len, 0) / 60 + paramContext.getString(R.string.offlight_play_minite));
      }
    }
    return localStringBuilder.toString();
  }

  public static String getDescription(AlbumInfo2 paramAlbumInfo2)
  {
    // Trims the text and removes every CR and LF, so the result has no line breaks. A null
    // description is returned as is.
    String str = DataHelper.getDescription(paramAlbumInfo2.getAlbum());
    if (!TextUtils.isEmpty(str))
      str = str.trim().replaceAll("\r|\n", "");
    return str;
  }

  public static String getDetailTagText(AlbumInfo2 paramAlbumInfo2)
  {
    String str;
    // Null info gives null, but no main actor gives "". The comma separators become spaces.
    if (paramAlbumInfo2 == null)
      str = null;
    else
    {
      String str1 = DataHelper.getMainActor(paramAlbumInfo2.getAlbum());
      str = TextUtils.isEmpty(str1) ? "" : str1.replaceAll(",", " ");
    }
    return str;
  }

  // 拼接两组以逗号分隔的人员名单: the hosts, then the guests
  public static String getCreditsText(Album paramAlbum)
  {
    StringBuilder localStringBuilder = new StringBuilder();
    String str1 = DataHelper.getHost(paramAlbum);
    if (!TextUtils.isEmpty(str1))
      localStringBuilder.append(str1.replaceAll(",", " "));
    String str2 = DataHelper.getGuest(paramAlbum);
    if (!TextUtils.isEmpty(str2)) {
      if (localStringBuilder.length() > 0)
        localStringBuilder.append(' ');
      localStringBuilder.append(str2.replaceAll(",", " "));
    }
    return localStringBuilder.toString();
  }

  public static String getHotCountText(AlbumInfo2 paramAlbumInfo2, Context paramContext)
  {
    StringBuilder localStringBuilder = new StringBuilder();
    if (paramAlbumInfo2 != null)
    {
      String str = paramAlbumInfo2.hot;
      if (!StringUtils.isEmpty(str))
      {
        int i = str.length();
        localStringBuilder.append(paramContext.getString(R.string.offlight_album_info_hot_count));
        // Up to four characters are shown as is. Longer values show units of ten thousand with one
        // decimal, truncated rather than rounded. For example, "123456" becomes "12.3".
        if (i < 5)
        {
          localStringBuilder.append(str);
        }
        else
        {
          localStringBuilder.append(str.substring(0, -4 + i));
          localStringBuilder.append(".");
          localStringBuilder.append(str.substring(i - 4, i - 3));
          localStringBuilder.append(paramContext.getString(R.string.offlight_utils_wan));
        }
      }
    }
    return localStringBuilder.toString();
  }

  public static String getPlayCountText(AlbumInfo2 paramAlbumInfo2, Context paramContext)
  {
    StringBuilder localStringBuilder = new StringBuilder();
    String str = paramAlbumInfo2.getAlbum().pCount;
    // An empty count or "0" gives "". getAlbum() must not be null.
    if ((!StringUtils.isEmpty(str)) && (!str.equals("0")))
    {
      int i = str.length();
      localStringBuilder.append(paramContext.getString(R.string.offlight_album_info_play_count));
      // Under six characters gets commas ("12345" becomes "12,345"). Six characters gives "12.3"
      // from "123456". Seven or eight drops the last four digits ("12345678" becomes "1234"). Nine
      // or more gives two decimals in the larger unit ("1234567890" becomes "12.34").
      if (i < 6)
      {
        localStringBuilder.append(formatWithCommas(str));
      }
      else if (i < 7)
      {
        localStringBuilder.append(str.substring(0, 2));
        localStringBuilder.append(".");
        localStringBuilder.append(str.charAt(2));
        localStringBuilder.append(paramContext.getString(R.string.offlight_utils_wan));
      }
      else if (i < 9)
      {
        localStringBuilder.append(str.substring(0, i - 4));
        localStringBuilder.append(paramContext.getString(R.string.offlight_utils_wan));
      }
      else
      {
        localStringBuilder.append(str.substring(0, i - 8));
        localStringBuilder.append(".");
        localStringBuilder.append(str.substring(i - 8, i - 6));
        localStringBuilder.append(paramContext.getString(R.string.offlight_utils_yi));
      }
    }
    return localStringBuilder.toString();
  }

  public static String getScoreText(Album paramAlbum, Context paramContext)
  {
    StringBuilder localStringBuilder = new StringBuilder();
    String str = paramAlbum.getScore();
    // Only the exact string "0.0" counts as no score. "0" or "0.00" would still be shown.
    if ((!StringUtils.isEmpty(str)) && (!str.equals("0.0")))
      localStringBuilder.append(paramContext.getString(R.string.offlight_album_info_score)).append(str);
    return localStringBuilder.toString();
  }

  public static String getTagText(Album paramAlbum)
  {
    String str;
    if (StringUtils.isEmpty(paramAlbum.tag))
      str = "";
    else
      str = getTypeStr(paramAlbum.tag, new int[] { 1 });
    return str;
  }

  public static String getTypeStr(String paramString, int... paramArrayOfInt)
  {
    String str;
    if (StringUtils.isEmpty(paramString))
      str = "";
    else
    {
      String[] arrayOfString = paramString.split(",");
      int i = arrayOfString.length;
      // The first vararg caps how many items are kept. With no vararg, every item is kept. A limit
      // of 0 or below gives "". For example, "a,b,c" with 2 gives "a b".
      if ((paramArrayOfInt != null) && (paramArrayOfInt.length > 0) && (i > paramArrayOfInt[0]))
        i = paramArrayOfInt[0];
      StringBuilder localStringBuilder = new StringBuilder();
      for (int j = 0; j < i; j++)
      {
        localStringBuilder.append(arrayOfString[j]);
        if (j < -1 + i)
          localStringBuilder.append(" ");
      }
      if (LogUtils.mIsDebug)
        LogUtils.d("AlbumDetail/Utils/AlbumTextHelper", "<< getTypeStr, ret=" + localStringBuilder.toString());
      str = localStringBuilder.toString();
    }
    return str;
  }

  public static String getUpdateCountText(Album paramAlbum, Context paramContext)
  {
    StringBuilder localStringBuilder = new StringBuilder();
    int i = paramAlbum.tvCount;
    // Only for a series that is not source type and has a positive tvCount.
    if ((paramAlbum.isSeries()) && (!paramAlbum.isSourceType()) && (i > 0))
      localStringBuilder.append(paramContext.getString(R.string.offlight_tv_update)).append(i).append(paramContext.getString(R.string.offlight_set));
    return localStringBuilder.toString();
  }

  public static String getUpdateStageText(AlbumInfo2 paramAlbumInfo2, Context paramContext)
  {
    StringBuilder localStringBuilder = new StringBuilder();
    String str1 = paramAlbumInfo2.getAlbum().time;
    if (!StringUtils.isEmpty(str1))
    {
      // formatDate returns "" for times under eight characters, and then nothing is appended.
      String str2 = formatDate(str1);
      if (!StringUtils.isEmpty(str2))
        localStringBuilder.append(paramContext.getString(R.string.offlight_tv_update)).append(str2).append(paramContext.getString(R.string.offlight_stage));
    }
    return localStringBuilder.toString();
  }

  public static String getYear(Album paramAlbum)
  {
    String str = paramAlbum.time;
    // The length check uses the trimmed text, but the cut is taken from the untrimmed text. A
    // value of exactly four characters is returned unchanged.
    if ((!TextUtils.isEmpty(str)) && (str.trim().length() >= 4))
    {
      if (str.length() > 4)
        str = str.substring(0, 4);
    }
    else
      str = "";
    return str;
  }

  public static String getSetCountText(Album paramAlbum, Context paramContext)
  {
    StringBuilder localStringBuilder = new StringBuilder();
    int i = paramAlbum.tvsets;
    // Only for a series that is not source type and has a positive tvsets.
    if ((paramAlbum.isSeries()) && (!paramAlbum.isSourceType()) && (i > 0))
      localStringBuilder.append(paramContext.getString(R.string.offlight_tv_sum)).append(i).append(paramContext.getString(R.string.offlight_set));
    return localStringBuilder.toString();
  }
}
