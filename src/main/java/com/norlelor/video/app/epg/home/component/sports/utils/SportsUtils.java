package com.norlelor.video.app.epg.home.component.sports.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.uikit.utils.ResourceUtil;
import com.norlelor.video.app.epg.home.component.sports.newlive.NewLiveContract;
import com.norlelor.video.lib.share.common.widget.CardFocusHelper;
import com.norlelor.video.lib.share.utils.AnimationUtil;
import com.gitvfoxconn.video.R;

import java.util.HashMap;

public class SportsUtils {
	public static String moduleTag = "xassports";

	/**
	 * Null params and typeface, px <= 0 and color 0 keep the TextView defaults. Null or empty text
	 * becomes "". Exceptions are swallowed, so a partly configured view can come back.
	 */
	public static TextView createTextView(Context context, ViewGroup.LayoutParams params, String text, Typeface typeface, int px, int color) {
		TextView tv = new TextView(context);
		try {
			if (params != null)
				tv.setLayoutParams(params);

			if (text != null && !text.equals(""))
				tv.setText(text);
			else
				tv.setText("");

			if (px > 0) {
				// px is in design units and scaled by toPx, so the size is applied as real pixels.
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX , toPx(px));

			}
			if (color != 0)
				tv.setTextColor(color);
			if (typeface != null)
				tv.setTypeface(typeface);
		} catch (Exception e) {
		}

		return tv;
	}

	public static FrameLayout.LayoutParams createFrameParams(int w, int h, int l, int t, int r, int b, int g) {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h);
		params.leftMargin = l;
		params.topMargin = t;
		params.rightMargin = r;
		params.bottomMargin = b;
		params.gravity = g;
		return params;
	}

	public static RelativeLayout.LayoutParams createRelativeParams(int w, int h, int l, int t, int r, int b, int g) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
		params.leftMargin = l;
		params.topMargin = t;
		params.rightMargin = r;
		params.bottomMargin = b;
		return params;
	}


	/**
	 * Never throws. A null jo, a missing key, an unknown type or an unparsable string gives 0.
	 * Double and Float truncate toward zero, e.g. 2.9 gives 2, and "2.9" as a string gives 0. Long
	 * narrows via intValue, and Boolean maps to 1 or 0.
	 */
	public static int getInt(JSONObject jo, String name) {
		int res = 0;
		try {
			Object ob = jo.get(name);

			if (ob instanceof Integer) {
				res = (Integer)ob;
			} else if (ob instanceof String) {
				res = Integer.valueOf((String)ob);
			} else if (ob instanceof Double) {
				res = ((Double)ob).intValue();
			} else if (ob instanceof Float) {
				res = ((Float)ob).intValue();
			} else if (ob instanceof Long) {
				res = ((Long)ob).intValue();
			} else if (ob instanceof Boolean) {
				res = ((Boolean) ob) ? 1 : 0;
			}

		} catch (Exception ex) {
		}
		return res;
	}

	/**
	 * Never returns null; any failure or unknown type gives "". Numbers go through String.valueOf,
	 * e.g. 3.0 gives "3.0". Boolean gives "1" or "0", which ScheduleModel's checks for "1" depend
	 * on.
	 */
	public static String getString(JSONObject jo, String name) {
		String res = "";
		try {
			Object ob = jo.get(name);
			if (ob instanceof Integer) {
				res = String.valueOf((Integer)ob);
			} else if (ob instanceof String) {
				res = (String)ob;
			} else if (ob instanceof Double) {
				res = String.valueOf((Double)ob);
			} else if (ob instanceof Float) {
				res = String.valueOf((Float)ob);
			} else if (ob instanceof Long) {
				res = String.valueOf((Long)ob);
			} else if (ob instanceof Boolean) {
				res = ((Boolean)ob) ? "1" : "0";
			}

		} catch (Exception ex) {
		}
		return res;
	}

	/**
	 * Returns null, not an empty array, when jo is null, the key is missing or the value is not a
	 * JSONArray.
	 */
	public static JSONArray getJsonArray(JSONObject jo, String name) {
		JSONArray ja = null;
		try {
			if (jo.containsKey(name)) {
				Object ob = jo.get(name);
				if (ob instanceof JSONArray) {
					ja = (JSONArray) ob;
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ja;
	}

	private static HashMap<String,String> colorMap = null;
	/**
	 * Returns null for a null or empty name. Two fixed name sets get fixed top-to-bottom gradients
	 * and ignore color. Other names get a solid fill: the given color first, then the map entry,
	 * then "#00BA11". A malformed color string makes Color.parseColor throw.
	 */
	public static GradientDrawable createBadgeDrawable(String name, String color) {
		// The map is filled once, on the first call.
		if (colorMap == null) {
			colorMap = new HashMap<String, String>();

			colorMap.put("体育自制","#00BA11");
			colorMap.put("体育付费","#FFAE00");
			colorMap.put("体育集锦","#0E9B5F");
			colorMap.put("体育会员","#D5B25F");
			colorMap.put("体育独家","#00BA11");
		}

		GradientDrawable bd = null;
		if (name == null || name.equals("")) {
			bd = null;
		} else if (name.equals("体育付费")) {
			bd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
					new int[]{Color.parseColor("#FD9720"), Color.parseColor("#FF6600")});
		} else if (name.equals("体育VIP") || name.equals("免费")) {
			bd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
					new int[]{Color.parseColor("#67BD2E"), Color.parseColor("#36A108")});
		} else {
			if (color == null || color.equals(""))
				if (colorMap.containsKey(name))
					color = colorMap.get(name);
				else
					color = "#00BA11";

			bd = new GradientDrawable();
			bd.setColor(Color.parseColor(color));
		}

		return bd;
	}

	public static int toPx(int p) {
		return ResourceUtil.getPx(p);
	}

	public static void applyFocusStyle(View card, boolean hasFocus) {
		if (hasFocus) {
			// Brought to front so the card scaled up to 1.1 draws over its neighbours.
			card.bringToFront();
		}

		// Stays "" when no NewLiveContractView ancestor is found. Otherwise the nearest ancestor's
		// theme is used as the focus resource suffix.
		String bundle = "";
		ViewParent viewParent = card.getParent();
		while (viewParent != null) {
			if (viewParent instanceof NewLiveContract.NewLiveContractView) {
				NewLiveContract.NewLiveContractView view = (NewLiveContract.NewLiveContractView)viewParent;
				bundle = view.getTheme();
				break;
			}

			viewParent = viewParent.getParent();
		}


		if(hasFocus){
			card.setTag(R.id.focus_start_scale,1.0f);
			card.setTag(R.id.focus_end_scale,1.1f);
		} else{
			card.setTag(R.id.focus_start_scale,1.1f);
			card.setTag(R.id.focus_end_scale,1.0f);
		}

		card.setTag(CardFocusHelper.TAG_FOCUS_RES,CardFocusHelper.FOCUS_HOME_V2);
		card.setTag(CardFocusHelper.TAG_FOCUS_RES_ENDS_WITH, bundle);
		// Zooms between 1.0 and 1.1 over 300 ms. The focus tags above are all set before
		// triggerFocus runs.
		AnimationUtil.zoomAnimation(card, hasFocus, 1.1f, 300, false);
		card.setTag(CardFocusHelper.TAG_FOCUS_ANIMATION_TIME, 300);
		CardFocusHelper.triggerFocus(card, hasFocus);

	}
}
