package com.norlelor.video.lib.share.ifimpl.ucenter.history.cache;

import android.database.Cursor;

import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.history.HistoryInfo;

public class HistoryInfoMapper
{
  public static final String[] columns = { "albumid", "tvid", "playorder", "playtime", "addtime", "uploadtime", "token", "vid", "name", "duration", "pic", "tvpic", "tvsets", "is3d", "isseries", "exclusive", "ispurchase", "channelid", "is1080p", "soucecode", "time", "tvname", "type", "individemand", "committed", "isvip", "iscoupon", "istvod", "ispackage", "episvip", "episcoupon", "epistvod", "epispackage", "eppaymark", "tvcount", "reserved1", "reserved2", "reserved3", "hdr", "eppaymarkurl", "epviptype" };

  /**
   * Reads by position, not by name, so the cursor's columns must come in exactly the order of
   * `columns`. A query with a null projection relies on the table's own column order matching this
   * array.
   */
  public static HistoryInfo fromCursor(Cursor paramCursor)
  {
    String str1 = paramCursor.getString(0);
    String str2 = paramCursor.getString(1);
    int i = paramCursor.getInt(2);
    // playtime is read as a long and narrowed to int. Values above Integer.MAX_VALUE wrap around.
    int j = (int)paramCursor.getLong(3);
    long l1 = paramCursor.getLong(4);
    long l2 = paramCursor.getLong(5);
    String str3 = paramCursor.getString(6);
    String str4 = paramCursor.getString(7);
    String str5 = paramCursor.getString(8);
    String str6 = paramCursor.getString(9);
    String str7 = paramCursor.getString(10);
    String str8 = paramCursor.getString(11);
    int k = paramCursor.getInt(12);
    int m = paramCursor.getInt(13);
    int n = paramCursor.getInt(14);
    int i1 = paramCursor.getInt(15);
    int i2 = paramCursor.getInt(16);
    int i3 = paramCursor.getInt(17);
    // The column named is1080p feeds stream(). reserved1 and reserved2 feed drm() and shortName().
    String str9 = paramCursor.getString(18);
    String str10 = paramCursor.getString(19);
    String str11 = paramCursor.getString(20);
    String str12 = paramCursor.getString(21);
    int i4 = paramCursor.getInt(22);
    int i5 = paramCursor.getInt(23);
    int i6 = paramCursor.getInt(24);
    int i7 = paramCursor.getInt(25);
    int i8 = paramCursor.getInt(26);
    int i9 = paramCursor.getInt(27);
    int i10 = paramCursor.getInt(28);
    int i11 = paramCursor.getInt(29);
    int i12 = paramCursor.getInt(30);
    int i13 = paramCursor.getInt(31);
    int i14 = paramCursor.getInt(32);
    int i15 = paramCursor.getInt(33);
    int i16 = paramCursor.getInt(34);
    String str13 = paramCursor.getString(35);
    String str14 = paramCursor.getString(36);
    // reserved3 holds contentType as text. An empty value gives -1, and so does unparsable text
    // via the parse default, e.g. "abc" -> -1.
    int i17;
    if (!StringUtils.isEmpty(paramCursor.getString(37)))
      i17 = StringUtils.parse(paramCursor.getString(37), -1);
    else
      i17 = -1;
    String str15 = paramCursor.getString(38);
    String str16 = paramCursor.getString(39);
    String str17 = paramCursor.getString(40);
    HistoryInfo.Builder localBuilder1 = new HistoryInfo.Builder(str3).albumId(str1).tvId(str2).playOrder(i).playTime(j).addedTime(l1).uploadTime(l2).vid(str4).name(str5).duration(str6).pic(str7).tvPic(str8).tvSets(k).is3D(m).isSeries(n).exclusive(i1).isPurchase(i2).channelId(i3).stream(str9).sourceCode(str10).time(str11).tvName(str12).type(i4).indivDemand(i5).isCommitted(i6).isVip(i7).isCoupon(i8).isTvod(i9).isPackage(i10).epIsVip(i11).epIsCoupon(i12).epIsTvod(i13).epIsPackage(i14).payMark(i15).tvCount(i16).drm(str13).shortName(str14).contentType(i17);
    return localBuilder1.hdr(str15).payMarkUrl(str16).vipType(str17).build();
  }
}
