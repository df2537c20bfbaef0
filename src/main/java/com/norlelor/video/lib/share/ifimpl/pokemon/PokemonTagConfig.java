package com.norlelor.video.lib.share.ifimpl.pokemon;

/**
 * Unset long fields read as 0 and unset strings as null.
 */
public class PokemonTagConfig
{
	// 预约二维码配置信息
	public long bookQR_appear_item_1day_times;
	public long bookQR_appear_item_all_times;
	public long bookQR_appear_day_all_times;
	public long bookQR_appear_times;
	public long player_bookQR_appear_length;
	public long detail_bookQR_appear_length;
	public String player_bookQR_appear_info;
	public String detail_bookQR_appear_info;

	@Override
	public String toString()
	{
		// A field left out here will not appear in logs, so add each new field.
		StringBuilder sb = new StringBuilder();
		sb.append("bookQR_appear_item_1day_times=").append(bookQR_appear_item_1day_times);
		sb.append(", bookQR_appear_item_all_times=").append(bookQR_appear_item_all_times);
		sb.append(", bookQR_appear_day_all_times=").append(bookQR_appear_day_all_times);
		sb.append(", bookQR_appear_times=").append(bookQR_appear_times);
		sb.append(", player_bookQR_appear_length=").append(player_bookQR_appear_length);
		sb.append(", detail_bookQR_appear_length=").append(detail_bookQR_appear_length);
		sb.append(", player_bookQR_appear_info=").append(player_bookQR_appear_info);
		sb.append(", detail_bookQR_appear_info=").append(detail_bookQR_appear_info);
		return sb.toString();
	}
}
