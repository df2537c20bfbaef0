package com.norlelor.video.widget.episode;

import android.graphics.Bitmap;
import android.support.annotation.DrawableRes;

import java.util.Arrays;

/**
 * 用于表示每个集数电影项的样式参数。 <br>
 * 
 */
public class ItemStyleParam {
	/**
	 * Package-private so code in the same package can read the default parent text color; both
	 * builder and instance fall back to it.
	 */
	static final int COLOR_PARENT_TEXT_NORMAL_DEFAULT = 0xffffffff;
	private static final int COLOR_TXT_NORMAL_DEFAULT = 0xffffffff; // 正常文字默认色值
	private static final int COLOR_TXT_SELECTED_DEFAULT = 0xff8ac911; // 被选中文字默认色值
	private static final int COLOR_TXT_FOCUSED_DEFAULT = 0xffffffff; // 获得焦点时文字默认色值
	
	@DrawableRes
	private int mPlayingIconDrawableId;
	@DrawableRes
	private int mPlayingIconFocusDrawableId;
	private int mColorTextNormal; // 正常文字色值
	private int mColorTextSelected; // 被选中文字色值
	private int mColorTextFocused; // 获得焦点时文字色值
	private int mColorParentTextNormal; // 父电影正常文字色值
	private IItemStyleParamRefreshListener
			mItemStyleParamRefreshListener;

	// margin 表示相对于左上右下的边界间距。如 mCornerImgMargins[0]表示左方向的边界间距
	private int[] mCornerImgMargins = {
	0, 0, 0, 0 };
	// 付费角标相对于左、上边界的间距
	private int[] mVipImgMargins = {
	0, 0 };
	private int mTopLeftHeight;
	private int mTopLeftWidth;
	private Bitmap mTopLeftBitmap;

	/**
	 * Decides which color getParentTextNormalColor() returns; it is set to true by either
	 * setParentTextNormalColor().
	 */
	private boolean mParentNormalOverride;

	EpisodeBitmapList mEpisodeBitmapList;

	/**
	 * Fields keep Java defaults here: all colors are 0 rather than the *_DEFAULT values, and the
	 * bitmap list is null.
	 */
	public ItemStyleParam() {
	}

	/**
	 * The margin arrays are shared with the builder, not copied, so later setVipImgMargins() calls
	 * on the same builder also change this object's vip margins.
	 */
	public ItemStyleParam(ParamBuilder builder) {
		this.mColorTextNormal = builder.mColorTextNormal;
		this.mColorTextSelected = builder.mColorTextSelected;
		this.mColorTextFocused = builder.mColorTextFocused;
		this.mColorParentTextNormal = builder.mColorParentTextNormal;
		this.mCornerImgMargins = builder.mCornerImgMargins;
		this.mVipImgMargins = builder.mVipImgMargins;
		this.mTopLeftBitmap = builder.mTopLeftBitmap;
		this.mParentNormalOverride = builder.mParentNormalOverride;
		this.mPlayingIconDrawableId = builder.mPlayingIconDrawableId;
		this.mPlayingIconFocusDrawableId = builder.mPlayingIconFocusDrawableId;
		this.mTopLeftHeight = builder.mTopLeftHeight;
		this.mTopLeftWidth = builder.mTopLeftWidth;

		// No refresh listener exists yet; setItemStyleParamRefreshListener() attaches it to this
		// list later.
		mEpisodeBitmapList = builder.mEpisodeBitmapList;
	}

	public static class ParamBuilder {
		@DrawableRes
		private int mPlayingIconDrawableId;
		@DrawableRes
		private int mPlayingIconFocusDrawableId;
		private int mColorTextNormal = ItemStyleParam.COLOR_TXT_NORMAL_DEFAULT;
		private int mColorTextSelected = ItemStyleParam.COLOR_TXT_SELECTED_DEFAULT;
		private int mColorTextFocused = ItemStyleParam.COLOR_TXT_FOCUSED_DEFAULT;
		private int mColorParentTextNormal = ItemStyleParam.COLOR_PARENT_TEXT_NORMAL_DEFAULT;
		private int[] mCornerImgMargins = {
		0, 0, 0, 0 };
		private int[] mVipImgMargins = {
		0, 0 };
		private boolean mParentNormalOverride;
		// 角标参数
		private int mTopLeftHeight;
		private int mTopLeftWidth;
		private Bitmap mTopLeftBitmap;

		/**
		 * Non-null by default, so build() yields a non-null list unless setEpisodeBitmapList(null)
		 * was called.
		 */
		private EpisodeBitmapList mEpisodeBitmapList = new EpisodeBitmapList();

		public ParamBuilder setPlayingIconDrawableId(@DrawableRes int mPlayingIconDrawableId) {
			this.mPlayingIconDrawableId = mPlayingIconDrawableId;
			return this;
		}

		public ParamBuilder setPlayingIconFocusDrawableId(@DrawableRes int mPlayingIconFocusDrawableId) {
			this.mPlayingIconFocusDrawableId = mPlayingIconFocusDrawableId;
			return this;
		}

		/**
		 * 设置正常文字色值
		 * 
		 */
		public ParamBuilder setTextNormalColor(int colorTextNormal) {
			mColorTextNormal = colorTextNormal;
			return this;
		}

		/**
		 * 设置被选中后文字色值
		 * 
		 */
		public ParamBuilder setTextSelectedColor(int colorTextSelected) {
			mColorTextSelected = colorTextSelected;
			return this;
		}

		/**
		 * 设置获取焦点时的文字色值
		 * 
		 */
		public ParamBuilder setTextFocusedColor(int colorTextFocused) {
			mColorTextFocused = colorTextFocused;
			return this;
		}

		/**
		 * 设置父电影正常文字色值。父电影其他颜色设置项有些与普通电影项相同，如焦点颜色， 有些与普通电影项不同，如正常文字颜色，因此有了这个专门的设置项。
		 * 
		 */
		public ParamBuilder setParentTextNormalColor(int colorParentTextNormal) {
			// Setting the parent color also turns on the override; without it the parent item
			// would keep using the normal text color.
			mColorParentTextNormal = colorParentTextNormal;
			mParentNormalOverride = true;
			return this;
		}

		/**
		 * 设置角标图相对于左上右下的边界间距
		 * 
		 * @param margins 左上右下间距顺序对应的整型数组。
		 */
		public ParamBuilder setCornerImgMargins(int[] margins) {

			// Rejects null and any length other than 4, since indices 0 to 3 are read as left,
			// top, right and bottom.
			if (margins == null
					|| margins.length != 4) {
				throw new IllegalArgumentException(
						"Please provide exactly 4 parameters for setCornerImgMargins()!");
			}
			// Copied so that later changes to the caller's array do not change the built margins.
			mCornerImgMargins = Arrays.copyOf(margins, margins.length);
			return this;
		}

		/**
		 * 设置付费角标图
		 * 
		 * @param left 付费图片距离左边
		 * @param top 付费图片距离上边
		 * @param right 角标图相对于右边界间距
		 * @param bottom 角标图相对于底边界间距
		 */
		public ParamBuilder setVipImgMargins(int left, int top, int right, int bottom) {
			// Only left and top are stored in the two-element array.
			mVipImgMargins[0] = left;
			mVipImgMargins[1] = top;
			return this;
		}

		/**
		 * 设置左上角角标图的位图引用。可以用于更换角标图。
		 * 
		 */
		public ParamBuilder setTopLeftBitmap(Bitmap bitmap) {
			mTopLeftBitmap = bitmap;
			return this;
		}

		/**
		 * 构造初始化完成的ItemStyleParam对象
		 * 
		 */
		public ItemStyleParam build() {
			return new ItemStyleParam(this);
		}

		public int getTopLeftHeight() {
			return mTopLeftHeight;
		}

		public ParamBuilder setTopLeftHeight(int topLeftHeight) {
			this.mTopLeftHeight = topLeftHeight;
			return this;
		}

		public int getTopLeftWidth() {
			return mTopLeftWidth;
		}

		public ParamBuilder setTopLeftWidth(int topLeftWidth) {
			this.mTopLeftWidth = topLeftWidth;
			return this;
		}

        public EpisodeBitmapList getEpisodeBitmapList() {
            return mEpisodeBitmapList;
        }

        public ParamBuilder setEpisodeBitmapList(EpisodeBitmapList mEpisodeBitmapList) {
            this.mEpisodeBitmapList = mEpisodeBitmapList;
            return this;
        }
	}

	public int getPlayingIconDrawableId() {
		return mPlayingIconDrawableId;
	}

	public int getPlayingIconFocusDrawableId() {
		return mPlayingIconFocusDrawableId;
	}

	public int getColorTextNormal() {
		return mColorTextNormal;
	}

	public void setColorTextNormal(int mColorTextNormal) {
		this.mColorTextNormal = mColorTextNormal;
	}

	public int getColorTextSelected() {
		return mColorTextSelected;
	}

	public void setColorTextSelected(int colorTextSelected) {
		this.mColorTextSelected = colorTextSelected;
	}

	public int getColorTextFocused() {
		return mColorTextFocused;
	}

	public void setColorTextFocused(int colorTextFocused) {
		this.mColorTextFocused = colorTextFocused;
	}

	public int getColorParentTextNormal() {
		return mColorParentTextNormal;
	}

	public void setColorParentTextNormal(int colorParentTextNormal) {
		this.mColorParentTextNormal = colorParentTextNormal;
	}

	public int[] getCornerImgMargins() {
		return mCornerImgMargins;
	}

	/**
	 * Stores the array as given, without the length check or copy the builder applies.
	 */
	public void setCornerImgMargins(int[] cornerImgMargins) {
		this.mCornerImgMargins = cornerImgMargins;
	}

	public int[] getVipImgMargins() {
		return mVipImgMargins;
	}

	public void setVipImgMargins(int[] vipImgMargins) {
		this.mVipImgMargins = vipImgMargins;
	}

	public Bitmap getTopLeftBitmap() {
		return mTopLeftBitmap;
	}

	public void setTopLeftBitmap(Bitmap topLeftBitmap) {
		this.mTopLeftBitmap = topLeftBitmap;
	}

	public boolean isParentNormalOverride() {
		return mParentNormalOverride;
	}

	public void setParentNormalOverride(boolean parentNormalOverride) {
		this.mParentNormalOverride = parentNormalOverride;
	}

	public EpisodeBitmapList getEpisodeBitmapList() {
		return mEpisodeBitmapList;
	}

	/**
	 * The current listener is passed on to the new list, so the list and the listener can be set
	 * in either order.
	 */
	public void setEpisodeBitmapList(EpisodeBitmapList mEpisodeBitmapList) {
		this.mEpisodeBitmapList = mEpisodeBitmapList;
		ensureItemStyleParamRefreshListener(mItemStyleParamRefreshListener);
	}

	protected void setItemStyleParamRefreshListener(
			IItemStyleParamRefreshListener listener) {
		this.mItemStyleParamRefreshListener = listener;
		ensureItemStyleParamRefreshListener(mItemStyleParamRefreshListener);
	}

	/**
	 * With a null list nothing happens; the listener is kept in the field and applied when a list
	 * is set.
	 */
	private void ensureItemStyleParamRefreshListener(
			IItemStyleParamRefreshListener listener) {
		if (mEpisodeBitmapList != null) {
			mEpisodeBitmapList.setItemStyleParamRefreshListener(listener);
		}
	}

	/**
	 * Falls back to the normal text color unless a parent color was explicitly set. For example,
	 * with normal 0xffffffff and no override, the parent gets 0xffffffff.
	 */
	int getParentTextNormalColor() {
		return mParentNormalOverride ? mColorParentTextNormal : mColorTextNormal;
	}

	int getTextNormalColor() {
		return mColorTextNormal;
	}

	int getTextSelectedColor() {
		return mColorTextSelected;
	}

	int getTextFocusedColor() {
		return mColorTextFocused;
	}

	/**
	 * Like the builder setter, this also enables the override.
	 */
	public void setParentTextNormalColor(int mColorParentTextNormal) {
		this.mColorParentTextNormal = mColorParentTextNormal;
		mParentNormalOverride = true;
	}

	public int getTopLeftHeight() {
		return mTopLeftHeight;
	}

	public void setTopLeftHeight(int mTopLeftHeight) {
		this.mTopLeftHeight = mTopLeftHeight;
	}

	public int getTopLeftWidth() {
		return mTopLeftWidth;
	}

	public void setTopLeftWidth(int mTopLeftWidth) {
		this.mTopLeftWidth = mTopLeftWidth;
	}
}
