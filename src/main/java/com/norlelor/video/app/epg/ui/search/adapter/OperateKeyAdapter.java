package com.norlelor.video.app.epg.ui.search.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlelor.video.lib.share.constants.TagKeys;
import com.gitvfoxconn.video.R;

import java.lang.reflect.Field;

/**
 * Fixed two-item adapter: position 0 is the clear key, position 1 the remove key.
 */
public class OperateKeyAdapter extends BaseAdapter {

	private Context context = null;
	private LayoutInflater inflater;

	public OperateKeyAdapter(Activity activity) {
		// Holds the application context rather than the activity; the inflater is built from it.
		this.context = activity.getApplicationContext();
		this.inflater = LayoutInflater.from(this.context);

		// Clear the inflater's "factory set" flag so a factory can be set on it again
		try {
			// LayoutInflater.setFactory throws once a factory is set. Resetting this private field
			// allows another call. If the field is missing or inaccessible, the error is only
			// printed and the flag stays set.
			Field field = LayoutInflater.class.getDeclaredField("mFactorySet");

			field.setAccessible(true);

			field.setBoolean(this.inflater, false);
		} catch (NoSuchFieldException e1) {
			e1.printStackTrace();
		} catch (IllegalArgumentException e1) {
			e1.printStackTrace();
		} catch (IllegalAccessException e1) {
			e1.printStackTrace();
		}
	}

	@Override
	public int getCount() {
		return 2;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new view is inflated on every call and convertView is ignored.
		convertView = this.inflater
				.inflate(R.layout.epg_search_keyboard_operate_item, null);

		ImageView imageName = (ImageView) convertView
				.findViewById(R.id.epg_operate_image);
		TextView textName = (TextView) convertView
				.findViewById(R.id.epg_operate_text);

		switch (position) {
		case 0:
			// The tag value equals the position and tells listeners which key was picked.
			convertView.setTag(TagKeys.tagKey2, 0);
			imageName.setImageResource(R.drawable.epg_keyboard_clear_icon);
			textName.setText(context.getResources().getString(
					R.string.search_keyboard_clear));
			break;
		case 1:
			convertView.setTag(TagKeys.tagKey2, 1);
			imageName.setImageResource(R.drawable.epg_keyboard_remove_icon);
			textName.setText(context.getResources().getString(
					R.string.search_keyboard_remove));
			break;
		}
		convertView.setBackgroundResource(R.drawable.share_keyboard_operkey_bg);

		return convertView;
	}
}
