package com.norlelor.video.lib.share.uikit2.globallayer.offlight.data;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
   * Adds the text in the highlight colour. The flag is SPAN_EXCLUSIVE_EXCLUSIVE, so text appended
   * later does not pick up the colour. Empty text or a null builder returns the builder unchanged.
   */
  public static SpannableStringBuilder appendHighlighted(SpannableStringBuilder builder, String text)
  {
    if (!StringUtils.isEmpty(text))
    {
      ForegroundColorSpan colorSpan = new ForegroundColorSpan(ResourceUtil.getColor(R.color.detail_album_info_first_color));
      if (builder != null)
      {
        int start = builder.length();
        builder.append(text);
        builder.setSpan(colorSpan, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
    }
    return builder;
  }

  /**
   * The divider goes in only when the builder already has content, so there is never a leading
   * divider. Empty pieces are skipped, so dividers never double up. The builder must be non-null
   * whenever the text is non-empty.
   */
  public static SpannableStringBuilder appendWithDivider(Context context, SpannableStringBuilder builder, String text)
  {
    if (!StringUtils.isEmpty(text))
    {
      if (!StringUtils.isEmpty(builder)) {
        builder.append(context.getString(R.string.offlight_album_info_division));
      }
      builder.append(text);
    }
    return builder;
  }

  /**
   * Order: highlighted score, play or hot count, year, update count, total sets. hotSwitch 0 picks
   * the play count, 1 or 2 the hot count, and any other value nothing.
   */
  public static SpannableStringBuilder buildAlbumInfo(AlbumInfo2 albumInfo, Context context)
  {
    Album album = albumInfo.getAlbum();
    SpannableStringBuilder builder = new SpannableStringBuilder();
    if (album != null)
    {
      if (!StringUtils.isEmpty(getScoreText(album, context))) {
        builder = appendHighlighted(builder, getScoreText(album, context));
      }
      String countText;
      if (albumInfo.hotSwitch == 0)
        countText = getPlayCountText(albumInfo, context);
      else if (albumInfo.hotSwitch == 1)
        countText = getHotCountText(albumInfo, context);
      else if (albumInfo.hotSwitch == 2)
        countText = getHotCountText(albumInfo, context);
      else
        countText = "";
      SpannableStringBuilder builderWithYear = appendWithDivider(context, appendWithDivider(context, builder, countText), getYear(album));
      int totalSets = album.tvsets;
      // Shows the update count only while the total episode count is above the episodes so far, or
      // when the total is 0. For example, tvsets 40 and tvCount 12 shows both counts, while 40 and
      // 40 shows only the total.
      if ((totalSets > album.tvCount) || (totalSets == 0))
        builderWithYear = appendWithDivider(context, builderWithYear, getUpdateCountText(album, context));
      builder = appendWithDivider(context, builderWithYear, getSetCountText(album, context));
    }
    return builder;
  }

  /**
   * Only the count and the year. getAlbum() must not be null, because getYear reads its time
   * field.
   */
  public static SpannableStringBuilder buildBasicInfo(AlbumInfo2 albumInfo, Context context)
  {
    SpannableStringBuilder builder = new SpannableStringBuilder();
    Album album = albumInfo.getAlbum();
    String countText;
    if (albumInfo.hotSwitch == 0)
      countText = getPlayCountText(albumInfo, context);
    else if (albumInfo.hotSwitch == 1)
      countText = getHotCountText(albumInfo, context);
    else if (albumInfo.hotSwitch == 2)
      countText = getHotCountText(albumInfo, context);
    else
      countText = "";
    if (!StringUtils.isEmpty(countText))
      builder = appendWithDivider(context, builder, countText);
    String year = getYear(album);
    builder = appendWithDivider(context, builder, year);
    return builder;
  }

  /**
   * Score, count, year, duration, then only the first tag. getAlbum() must not be null.
   */
  public static SpannableStringBuilder buildExtendedInfo(AlbumInfo2 albumInfo, Context context)
  {
    Album album = albumInfo.getAlbum();
    SpannableStringBuilder builder = new SpannableStringBuilder();
    if (!StringUtils.isEmpty(getScoreText(album, context))) {
      builder = appendHighlighted(builder, getScoreText(album, context));
    }
    String countText;
    if (albumInfo.hotSwitch == 0)
      countText = getPlayCountText(albumInfo, context);
    else if (albumInfo.hotSwitch == 1)
      countText = getHotCountText(albumInfo, context);
    else if (albumInfo.hotSwitch == 2)
      countText = getHotCountText(albumInfo, context);
    else
      countText = "";
    builder = appendWithDivider(context, builder, countText);
    String year = getYear(album);
    builder = appendWithDivider(context, builder, year);
    builder = appendWithDivider(context, builder, getDurationText(album, context));
    builder = appendWithDivider(context, builder, getTagText(album));
    return builder;
  }

  /**
   * Unlike the other builders, the score here is not highlighted, and the date of the latest
   * update comes last.
   */
  public static SpannableStringBuilder buildFullInfo(AlbumInfo2 albumInfo, Context context)
  {
    SpannableStringBuilder builder = new SpannableStringBuilder();
    String countText;
    if (albumInfo.hotSwitch == 0)
      countText = getPlayCountText(albumInfo, context);
    else if (albumInfo.hotSwitch == 1)
      countText = getHotCountText(albumInfo, context);
    else if (albumInfo.hotSwitch == 2)
      countText = getHotCountText(albumInfo, context);
    else
      countText = "";
    builder = appendWithDivider(context, builder, countText);
    Album album = albumInfo.getAlbum();
    return appendWithDivider(context, appendWithDivider(context, builder, getScoreText(album, context)), getUpdateStageText(albumInfo, context));
  }

  /**
   * The year goes last here, after the update count and the total sets.
   */
  public static SpannableStringBuilder buildSimpleInfo(AlbumInfo2 albumInfo, Context context)
  {
    SpannableStringBuilder builder = new SpannableStringBuilder();
    Album album = albumInfo.getAlbum();
    String countText;
    if (albumInfo.hotSwitch == 0)
      countText = getPlayCountText(albumInfo, context);
    else if (albumInfo.hotSwitch == 1)
      countText = getHotCountText(albumInfo, context);
    else if (albumInfo.hotSwitch == 2)
      countText = getHotCountText(albumInfo, context);
    else
      countText = "";
    if (!StringUtils.isEmpty(countText))
      builder = appendWithDivider(context, builder, countText);
    int totalSets = album.tvsets;
    if ((totalSets > album.tvCount) || (totalSets == 0))
      builder = appendWithDivider(context, builder, getUpdateCountText(album, context));
    builder = appendWithDivider(context, builder, getSetCountText(album, context));
    builder = appendWithDivider(context, builder, getYear(album));
    return builder;
  }

  /**
   * Reads the first eight characters as year, month and day with no digit check. For example,
   * "12345678abc" becomes "1234-56-78". Anything under eight characters gives "".
   */
  public static String formatDate(String time)
  {
    String date;
    if (StringUtils.isEmpty(time))
      date = "";
    else if (time.length() < 8)
      date = "";
    else
    {
      StringBuffer buffer = new StringBuffer();
      try
      {
        String year = time.substring(0, 4);
        String month = time.substring(4, 6);
        String day = time.substring(6, 8);
        buffer.append(year);
        buffer.append("-");
        buffer.append(month);
        buffer.append("-");
        buffer.append(day);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      date = buffer.toString();
    }
    return date;
  }

  // 每三位数字插入一个逗号
  public static String formatWithCommas(String number)
  {
    String result;
    if (StringUtils.isEmpty(number))
      result = "";
    else
    {
      List<String> groups = new ArrayList<>();
      // Cuts three-character groups from the right. For example, "1234567" collects "567", "234",
      // "1" and is joined in reverse as "1,234,567". Three characters or fewer get no comma.
      for (; number.length() > 3; number = number.substring(0, number.length() - 3))
        groups.add(number.substring(number.length() - 3));
      groups.add(number);
      StringBuilder builder = new StringBuilder();
      for (int i = groups.size() - 1; i > 0; i--)
        builder.append(groups.get(i)).append(",");
      result = builder.append(groups.get(0)).toString();
    }
    return result;
  }

  public static String getDurationText(Album album, Context context)
  {
    StringBuilder builder = new StringBuilder();
    if (!StringUtils.isEmpty(album.len))
    {
      // len is in seconds. Under 60 shows seconds, otherwise whole minutes rounded down, so 150
      // shows 2 minutes. A negative value gives "".
      int seconds = StringUtils.parse(album.len, 0);
      if (seconds >= 0)
      {
        if (seconds < 60)
          builder.append(seconds + context.getString(R.string.offlight_play_second));
        else
          builder.append(StringUtils.parse(album.len, 0) / 60 + context.getString(R.string.offlight_play_minite));
      }
    }
    return builder.toString();
  }

  public static String getDescription(AlbumInfo2 albumInfo)
  {
    // Trims the text and removes every CR and LF, so the result has no line breaks. A null
    // description is returned as is.
    String description = DataHelper.getDescription(albumInfo.getAlbum());
    if (!TextUtils.isEmpty(description))
      description = description.trim().replaceAll("\r|\n", "");
    return description;
  }

  public static String getDetailTagText(AlbumInfo2 albumInfo)
  {
    String tagText;
    // Null info gives null, but no main actor gives "". The comma separators become spaces.
    if (albumInfo == null)
      tagText = null;
    else
    {
      String mainActor = DataHelper.getMainActor(albumInfo.getAlbum());
      tagText = TextUtils.isEmpty(mainActor) ? "" : mainActor.replaceAll(",", " ");
    }
    return tagText;
  }

  // 拼接两组以逗号分隔的人员名单: the hosts, then the guests
  public static String getCreditsText(Album album)
  {
    StringBuilder builder = new StringBuilder();
    String host = DataHelper.getHost(album);
    if (!TextUtils.isEmpty(host))
      builder.append(host.replaceAll(",", " "));
    String guest = DataHelper.getGuest(album);
    if (!TextUtils.isEmpty(guest)) {
      if (builder.length() > 0)
        builder.append(' ');
      builder.append(guest.replaceAll(",", " "));
    }
    return builder.toString();
  }

  public static String getHotCountText(AlbumInfo2 albumInfo, Context context)
  {
    StringBuilder builder = new StringBuilder();
    if (albumInfo != null)
    {
      String hot = albumInfo.hot;
      if (!StringUtils.isEmpty(hot))
      {
        int length = hot.length();
        builder.append(context.getString(R.string.offlight_album_info_hot_count));
        // Up to four characters are shown as is. Longer values show units of ten thousand with one
        // decimal, truncated rather than rounded. For example, "123456" becomes "12.3".
        if (length < 5)
        {
          builder.append(hot);
        }
        else
        {
          builder.append(hot.substring(0, -4 + length));
          builder.append(".");
          builder.append(hot.substring(length - 4, length - 3));
          builder.append(context.getString(R.string.offlight_utils_wan));
        }
      }
    }
    return builder.toString();
  }

  public static String getPlayCountText(AlbumInfo2 albumInfo, Context context)
  {
    StringBuilder builder = new StringBuilder();
    String playCount = albumInfo.getAlbum().pCount;
    // An empty count or "0" gives "". getAlbum() must not be null.
    if ((!StringUtils.isEmpty(playCount)) && (!playCount.equals("0")))
    {
      int length = playCount.length();
      builder.append(context.getString(R.string.offlight_album_info_play_count));
      // Under six characters gets commas ("12345" becomes "12,345"). Six characters gives "12.3"
      // from "123456". Seven or eight drops the last four digits ("12345678" becomes "1234"). Nine
      // or more gives two decimals in the larger unit ("1234567890" becomes "12.34").
      if (length < 6)
      {
        builder.append(formatWithCommas(playCount));
      }
      else if (length < 7)
      {
        builder.append(playCount.substring(0, 2));
        builder.append(".");
        builder.append(playCount.charAt(2));
        builder.append(context.getString(R.string.offlight_utils_wan));
      }
      else if (length < 9)
      {
        builder.append(playCount.substring(0, length - 4));
        builder.append(context.getString(R.string.offlight_utils_wan));
      }
      else
      {
        builder.append(playCount.substring(0, length - 8));
        builder.append(".");
        builder.append(playCount.substring(length - 8, length - 6));
        builder.append(context.getString(R.string.offlight_utils_yi));
      }
    }
    return builder.toString();
  }

  public static String getScoreText(Album album, Context context)
  {
    StringBuilder builder = new StringBuilder();
    String score = album.getScore();
    // Only the exact string "0.0" counts as no score. "0" or "0.00" would still be shown.
    if ((!StringUtils.isEmpty(score)) && (!score.equals("0.0")))
      builder.append(context.getString(R.string.offlight_album_info_score)).append(score);
    return builder.toString();
  }

  public static String getTagText(Album album)
  {
    String tagText;
    if (StringUtils.isEmpty(album.tag))
      tagText = "";
    else
      tagText = getTypeStr(album.tag, new int[] { 1 });
    return tagText;
  }

  public static String getTypeStr(String types, int... limits)
  {
    String result;
    if (StringUtils.isEmpty(types))
      result = "";
    else
    {
      String[] items = types.split(",");
      int count = items.length;
      // The first vararg caps how many items are kept. With no vararg, every item is kept. A limit
      // of 0 or below gives "". For example, "a,b,c" with 2 gives "a b".
      if ((limits != null) && (limits.length > 0) && (count > limits[0]))
        count = limits[0];
      StringBuilder builder = new StringBuilder();
      for (int j = 0; j < count; j++)
      {
        builder.append(items[j]);
        if (j < -1 + count)
          builder.append(" ");
      }
      if (LogUtils.mIsDebug)
        LogUtils.d("AlbumDetail/Utils/AlbumTextHelper", "<< getTypeStr, ret=" + builder.toString());
      result = builder.toString();
    }
    return result;
  }

  public static String getUpdateCountText(Album album, Context context)
  {
    StringBuilder builder = new StringBuilder();
    int tvCount = album.tvCount;
    // Only for a series that is not source type and has a positive tvCount.
    if ((album.isSeries()) && (!album.isSourceType()) && (tvCount > 0))
      builder.append(context.getString(R.string.offlight_tv_update)).append(tvCount).append(context.getString(R.string.offlight_set));
    return builder.toString();
  }

  public static String getUpdateStageText(AlbumInfo2 albumInfo, Context context)
  {
    StringBuilder builder = new StringBuilder();
    String time = albumInfo.getAlbum().time;
    if (!StringUtils.isEmpty(time))
    {
      // formatDate returns "" for times under eight characters, and then nothing is appended.
      String date = formatDate(time);
      if (!StringUtils.isEmpty(date))
        builder.append(context.getString(R.string.offlight_tv_update)).append(date).append(context.getString(R.string.offlight_stage));
    }
    return builder.toString();
  }

  public static String getYear(Album album)
  {
    String year = album.time;
    // The length check uses the trimmed text, but the cut is taken from the untrimmed text. A
    // value of exactly four characters is returned unchanged.
    if ((!TextUtils.isEmpty(year)) && (year.trim().length() >= 4))
    {
      if (year.length() > 4)
        year = year.substring(0, 4);
    }
    else
      year = "";
    return year;
  }

  public static String getSetCountText(Album album, Context context)
  {
    StringBuilder builder = new StringBuilder();
    int tvSets = album.tvsets;
    // Only for a series that is not source type and has a positive tvsets.
    if ((album.isSeries()) && (!album.isSourceType()) && (tvSets > 0))
      builder.append(context.getString(R.string.offlight_tv_sum)).append(tvSets).append(context.getString(R.string.offlight_set));
    return builder.toString();
  }
}
