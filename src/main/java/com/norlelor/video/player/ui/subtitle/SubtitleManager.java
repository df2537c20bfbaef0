package com.norlelor.video.player.ui.subtitle;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint.FontMetrics;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.util.Xml;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.sdk.player.ISdkError;
import com.norlelor.sdk.player.ISubtitle;
import com.norlelor.video.lib.framework.core.utils.DisplayUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.player.Tip.DimenUtils;
import com.norlelor.video.player.utils.ScreenUtils;
import com.gitvfoxconn.video.R;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Shows subtitles in a container placed just above the bottom edge of the displayed video. Text
 * size, line spacing, maximum width and bottom margin are all derived from the display height and
 * are scaled by ratioScale whenever the player is not full screen.
 */
public class SubtitleManager implements SubtitleController {

	private boolean enabled;
	private boolean fullScreen;
	private float ratioScale = 1F;
	private int videoRatioMode = 1;

	private boolean dualSubtitle;

	private TextView subtitleView1;
	private TextView subtitleView2;

	private SpannableStringBuilder subtitleText;

	private float textSize;
	private int videoWidth;
	private int videoHeight;

	private final View container;

	private AbsoluteSizeSpan largeTextSpan;
	private AbsoluteSizeSpan smallTextSpan;

	private FontMetrics fontMetrics;

	private int[] displaySize;

	public SubtitleManager(Context context, View container ,float textSize) {
		if (LogUtils.mIsDebug) {
			LogUtils.d("SubtitleManager", "SubtitleManager(" + textSize + ")");
		}

		this.container = container;

		// Both subtitle views must be StrokedTextView, or these casts throw.
		TextView tv1 = (TextView) container.findViewById(R.id.player_subtitle1);
		if(tv1 != null){
			((StrokedTextView )tv1).setStrokeWidth(ScreenUtils.dpToPx(context,1f));
			((StrokedTextView )tv1).setStrokeColor(Color.BLACK);
		}
		TextView tv2 = (TextView) container.findViewById(R.id.player_subtitle2);
		if(tv2 != null){
			((StrokedTextView )tv2).setStrokeWidth(ScreenUtils.dpToPx(context,1f));
			((StrokedTextView )tv2).setStrokeColor(Color.BLACK);
		}
		subtitleView1 = tv1;
		subtitleView2 = tv2;

		this.textSize = textSize;

		// Until onVideoSizeChanged reports the real size, the video is assumed to fill the screen.
		videoWidth = DisplayUtils.getScreenWidth();
		videoHeight = DisplayUtils.getScreenHeight();

		// Only negative sizes are replaced here; getSubtitleTextSize never goes below the default,
		// so smaller values have no visible effect.
		if (0F > this.textSize) {
			this.textSize = DimenUtils.getCachedDimensionPixelSize(R.dimen.dimen_24sp);
		}
	}

	@Override
	public void showSubtitle(int type, CharSequence subtitle) {
		if (LogUtils.mIsDebug) {
			LogUtils.d("SubtitleManager", "show(" + enabled + ", " + dualSubtitle + ", " + type + ", " + subtitle + ")");
		}

		// While disabled, nothing changes; setEnabled(false) has already hidden the container.
		if (enabled) {
			if (TextUtils.isEmpty(subtitle)) {
				hide();
			} else {
				CharSequence exSubtitle = extractSubtitle(type, subtitle);
				if (TextUtils.isEmpty(exSubtitle)) {
					hide();
				} else {
					if (dualSubtitle) {
						setMultiSubtitleText(exSubtitle);
					} else {
						setSingleSubtitleText(exSubtitle);
					}
				}
			}
		}
	}

	private CharSequence extractSubtitle(int type, CharSequence subtitle) {
		// XML subtitles without a <sub> text keep their original content
		CharSequence text = subtitle;
		if (TextUtils.isEmpty(subtitle)) {
			text = null;
		} else if (ISubtitle.SubtitleType.SubtitleType_XML.getValue() == type) {
			XmlPullParser parser = Xml.newPullParser();
			StringReader stringReader = null;
			try {
				stringReader = new StringReader(subtitle.toString());
				parser.setInput(stringReader);
				for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser
								.next()) {
					if (XmlPullParser.START_TAG == eventType && "sub".equalsIgnoreCase(parser.getName())) {
						// Only text that comes directly after <sub> is used; otherwise the search
						// moves on to the next <sub>.
						if (XmlPullParser.TEXT == parser.next()) {
							text = parser.getText();
							break;
						}
					}
				}
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (null != stringReader) {
					stringReader.close();
				}
			}

			if (LogUtils.mIsDebug) {
				LogUtils.d("SubtitleManager", "extractSubtitle, " + text);
			}
		} else {
			text = subtitle;
		}

		return text;
	}

	/**
	 * The first half of the lines gets the large span and the rest gets a span at 0.7 of that
	 * size. With 3 lines, 3 / 2 = 1, so line 0 is large and lines 1 and 2 are small. Both parts go
	 * into subtitleView1.
	 */
	private void setMultiSubtitleText(CharSequence text) {

		// split drops trailing empty strings, so "a\n" yields one element and falls back to the
		// single-line path.
		String[] subtitleArray = text.toString().split("\n");

		if (null == subtitleArray || 2 > subtitleArray.length) {
			setSingleSubtitleText(text);
			return;
		}

		if (null == subtitleText) {
			subtitleText = new SpannableStringBuilder();
		} else {
			subtitleText.clear();
			subtitleText.clearSpans();
		}
		
	     for (int i = 0; i < subtitleArray.length / 2; i++) {
	          subtitleText.append(subtitleArray[i]);
				if(i < (subtitleArray.length / 2 - 1) ){
		          subtitleText.append("\n");
				}             
	        }

	    if (LogUtils.mIsDebug) {
	        LogUtils.d("SubtitleManager", "setMultiSubtitleText, subtitle1(" + subtitleText + ")");
	    }

		subtitleText.append("\n");
		// This length includes the separator newline, so the large span ends just before the first
		// small line.
		int length = subtitleText.length();

	     for (int i = subtitleArray.length / 2; i < subtitleArray.length; i++) {
	          subtitleText.append(subtitleArray[i]);
				if(i < (subtitleArray.length -1) ){
		          subtitleText.append("\n");
				}
	        }

		// Spans are built once here and are rebuilt in updateLayoutAndTextStyle when the computed
		// sizes change.
		if (null == largeTextSpan) {
			final float realTextSize = getSubtitleTextSize();
			largeTextSpan = new AbsoluteSizeSpan((int) realTextSize);
		}
		subtitleText.setSpan(largeTextSpan, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		if (null == smallTextSpan) {
			final float realTextSize = getSubtitleTextSize() * 0.7F;
			smallTextSpan = new AbsoluteSizeSpan((int) realTextSize);
		}
		subtitleText.setSpan(smallTextSpan, length, subtitleText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		if (null != subtitleView1) {
			subtitleView1.setText(subtitleText);
			subtitleView1.setVisibility(View.VISIBLE);
		}

		if (null != container) {
			container.setVisibility(View.VISIBLE);
		}
	}
	
	private void setSingleSubtitleText(CharSequence text) {

		if (LogUtils.mIsDebug) {
			LogUtils.d("SubtitleManager", "setSingleSubtitleText, text(" + text + ")");
		}

		if (TextUtils.isEmpty(text)) {
			return;
		}
		String subtitle = text.toString().trim();
		if(TextUtils.isEmpty(subtitle)){
			return;
		}
		
		if (null == subtitleText) {
			subtitleText = new SpannableStringBuilder();
		} else {
			subtitleText.clear();
			subtitleText.clearSpans();
		}
		if('\n' == subtitle.charAt(subtitle.length() - 1)) {
			subtitleText.append(subtitle, 0, subtitle.length() - 1);
		}
		else {
			subtitleText.append(subtitle);
		}
		
		if (null != subtitleView1) {
			subtitleView1.setText(subtitleText);
			subtitleView1.setVisibility(View.VISIBLE);
		}

		if (null != subtitleView2) {
			subtitleView2.setVisibility(View.GONE);
		}

		if (null != container) {
			container.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void hide() {

		if (LogUtils.mIsDebug) {
			LogUtils.d("SubtitleManager", "hide");
		}

		if (null != container) {
			container.setVisibility(View.GONE);
		}

	}

	/**
	 * 字幕开关
	 * 
	 * @param enable {@code true} 打开 & {@code false} 关闭
	 */
	@Override
	public void setEnabled(boolean enable) {

		if (LogUtils.mIsDebug) {
			LogUtils.d("SubtitleManager", "setEnabled enable = " + enable);
		}

		this.enabled = enable;

		if (!this.enabled) {
			hide();
		}

	}

	@Override
	public void setTextSize(float size) {

		if (LogUtils.mIsDebug) {
			LogUtils.d("SubtitleManager", "setTextSize size = " + size);
		}

		this.textSize = size;

		updateLayoutAndTextStyle();

	}

	@Override
	public void setDualSubtitle(boolean dual) {

		this.dualSubtitle = dual;

		if (!dualSubtitle && null != subtitleView2) {
			subtitleView2.setVisibility(View.GONE);
		}

	}

	@Override
	public void switchScreen(boolean isFullScreen, float ratio) {
		if (LogUtils.mIsDebug) {
			LogUtils.d("SubtitleManager", "switchScreen isFullScreen = " + isFullScreen + ", ratio = " + ratio);
		}

		fullScreen = isFullScreen;

		ratioScale = ratio;

		updateLayoutAndTextStyle();
	}

	@Override
	public void setVideoRatio(int videoRatio) {

		// A value of 0 is ignored and keeps the previous mode.
		if (videoRatio != 0) {
			if (LogUtils.mIsDebug) {
				LogUtils.d("SubtitleManager", "setVideoRatio ratio = " + videoRatio);
			}

			videoRatioMode = videoRatio;

			updateLayoutAndTextStyle();
		}
	}

	@Override
	public void onPreparing(IMediaPlayer mp, IMedia media) {

	}

	@Override
	public void onPrepared(IMediaPlayer mp, IMedia media) {

	}

	@Override
	public void onStarted(IMediaPlayer mp, IMedia media, boolean fromStart) {

	}

	@Override
	public void onAdStarted(IMediaPlayer mp, IMedia media, int index, boolean isFirstFrame) {
		if (LogUtils.mIsDebug) {
			LogUtils.d("SubtitleManager", "onAdStarted");
		}
	}

	@Override
	public void onAdPaused(IMediaPlayer mp, IMedia media) {

	}

	@Override
	public void onAdResumed(IMediaPlayer mp, IMedia media) {

	}

	@Override
	public void onPaused(IMediaPlayer mp, IMedia media) {

	}

	@Override
	public void onSleeped(IMediaPlayer mp, IMedia media) {

	}

	@Override
	public void onWakeuped(IMediaPlayer mp, IMedia media) {

	}

	@Override
	public void onAdEnd(IMediaPlayer mp, IMedia media, int result) {
		if (LogUtils.mIsDebug) {
			LogUtils.d("SubtitleManager", "onAdEnd");
		}
	}

	@Override
	public void onCompleted(IMediaPlayer mp, IMedia media) {

	}

	@Override
	public void onStopping(IMediaPlayer mp, IMedia media) {
		if (LogUtils.mIsDebug) {
			LogUtils.d("SubtitleManager", "onStopping");
		}

		hide();
	}

	@Override
	public void onStopped(IMediaPlayer mp, IMedia media) {

	}

	@Override
	public boolean onError(IMediaPlayer mp, IMedia media, ISdkError error) {

		return false;
	}

	@Override
	public void onVideoSizeChanged(IMediaPlayer mp, IMedia media, int width, int height) {

		if (LogUtils.mIsDebug) {
			LogUtils.d("SubtitleManager", "onVideoSizeChanged, width : " + width + ", height : " + height);
		}

		videoWidth = width;
		videoHeight = height;

		updateLayoutAndTextStyle();
	}

	private void updateLayoutAndTextStyle() {

		if (LogUtils.mIsDebug) {
			LogUtils.d("SubtitleManager", "updateLayoutAndTextStyle origin video width = " + videoWidth + "/ origin video height = " + videoHeight);
		}

		// A zero size would break the fit calculation in getDisplaySize, so layout waits for a
		// real size.
		if ( (0 == videoWidth) || (0 == videoHeight) ) {
			return;
		}

		if (null == container) {
			return;
		}

		final ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
		if (null == layoutParams) {
			return;
		}

		// This local shadows the field and holds the displayed height, not the source video
		// height.
		final int videoHeight = getDisplayHeight();

		setTextViewStyle(subtitleView1, 1F);

		boolean updateTextSpan = false;
		final int largeTextSize = (int) getSubtitleTextSize();
		final int smallTextSize = (int) (getSubtitleTextSize() * 0.7F);

		if ( (null == largeTextSpan) || (largeTextSpan.getSize() != largeTextSize) ) {
			largeTextSpan = new AbsoluteSizeSpan(largeTextSize);
			updateTextSpan = true;
		}

		if ( (null == smallTextSpan) || (smallTextSpan.getSize() != smallTextSize) ) {
			smallTextSpan = new AbsoluteSizeSpan(smallTextSize);
			updateTextSpan = true;
		}

		// Re-showing applies the new spans. The NONE type skips XML parsing, and toString drops
		// the old spans, so the lines are split again from plain text. This only takes effect
		// while enabled.
		if (updateTextSpan && (null != subtitleView1) && !TextUtils.isEmpty(subtitleView1.getText()) && subtitleView1.isShown()) {
			showSubtitle(ISubtitle.SubtitleType.SubtitleType_NONE.getValue(), subtitleView1.getText().toString());
		}       

		final int screenHeight = DisplayUtils.getScreenHeight();
		// Integer division happens before the float conversion. Example: a 1080 screen and an 800
		// display give a padding of 140, and 140 + 0.036 * 800 = 168.8, so the margin is 168 px,
		// or 84 px at a half-screen ratio of 0.5.
		final float topVideoPadding = (screenHeight - videoHeight) / 2;
		float bottomMargin = topVideoPadding + 0.036F * videoHeight;
		bottomMargin *= fullScreen ? 1F : ratioScale;

		if (LogUtils.mIsDebug) {
			LogUtils.d("SubtitleManager", "updateLayoutAndTextStyle, screenHeight = " + screenHeight + ", videoHeight = " + videoHeight
					+ ", bottomMargin = " + (int) bottomMargin);
		}

		// The container must sit in a parent whose layout params are MarginLayoutParams.
		ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
		marginLayoutParams.bottomMargin = (int) bottomMargin;

		container.setLayoutParams(marginLayoutParams);
	}

	private void setTextViewStyle(TextView textView, float style) {

		if (null == textView) {
			return;
		}

		final int videoHeight = getDisplayHeight();
		final DisplayMetrics displayMetrics = textView.getContext().getResources().getDisplayMetrics();
		final int screenWidth = displayMetrics.widthPixels;

		float fSize = getSubtitleTextSize();
		fSize *= style;

		// Line spacing is 1.7% of the display height, and the width cap is 80% of the screen
		// width.
		float fSpacing = 0.017F * videoHeight;
		fSpacing *= style;

		float fMaxWidth = 0.8F * screenWidth;

		fSpacing = fullScreen ? fSpacing : (fSpacing * ratioScale);
		fMaxWidth = fullScreen ? fMaxWidth : (fMaxWidth * ratioScale);

		if (LogUtils.mIsDebug) {
			LogUtils.d("SubtitleManager", "setTextViewStyle, textSize = " + fSize + ", lineSpacing = " + fSpacing + ", maxWidth = " + fMaxWidth);
		}

		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fSize);

		setLineSpacing(textView, fSpacing);

		textView.setMaxWidth((int) fMaxWidth);
	}

	/**
	 * Sets the extra spacing so that the gap between lines is about lineSpacing. Spacing the font
	 * already adds beyond getFontSpacing is subtracted first, and the result is never negative.
	 */
	private void setLineSpacing(TextView textView, float lineSpacing) {
		if (null == textView) {
			return;
		}

		final TextPaint textPaint = textView.getPaint();

		if (null == textPaint) {
			return;
		}

		if (null == fontMetrics) {
			fontMetrics = new FontMetrics();
		}

		textPaint.getFontMetrics(fontMetrics);

		float actualLeading = fontMetrics.bottom - fontMetrics.top - textPaint.getFontSpacing();

		float actualSpacingAdd = lineSpacing - actualLeading;
		actualSpacingAdd = Math.max(0, actualSpacingAdd);

		if (LogUtils.mIsDebug) {
			LogUtils.d("SubtitleManager", "setLineSpacing, getFontSpacing = " + textPaint.getFontSpacing() + ", bottom = " + fontMetrics.bottom
					+ ", top = " + fontMetrics.top + ", leading  = " + fontMetrics.leading + ", spacing  = " + lineSpacing + ", actualLeading = "
					+ actualLeading + ", addSpacing = " + actualSpacingAdd);
		}

		textView.setLineSpacing(actualSpacingAdd, 1F);
	}

	/**
	 * The size is never below the default and is scaled by ratioScale outside full screen.
	 * Example: a 1080 display gives 0.0592 * 1080 ≈ 63.9 px, or about 32 px at a ratio of 0.5.
	 */
	private float getSubtitleTextSize() {
		final float defaultTextSize = getDefaultTextSize();
		float textSize = Math.max(this.textSize, defaultTextSize);

		textSize = fullScreen ? textSize : (textSize * ratioScale);

		return textSize;
	}

	private float getDefaultTextSize() {
		// This reads the videoHeight field. The 24sp fallback applies only before any positive
		// height is known.
		return videoHeight > 0 ? (0.0592F * getDisplayHeight()) : DimenUtils.getCachedDimensionPixelSize(R.dimen.dimen_24sp);
	}

	private int getDisplayHeight() {
		final int[] displaySize = getDisplaySize();
		return displaySize[1];
	}

	/**
	 * Mode 2 fits a 4:3 box and mode 3 a 16:9 box into the screen; mode 1 fits the video's own
	 * aspect ratio; any other mode uses the whole screen. On a 1920x1080 screen, mode 2 gives
	 * 1440x1080. The same array is reused and overwritten on every call.
	 */
	private int[] getDisplaySize() {
		final int screenWidth = DisplayUtils.getScreenWidth();
		final int screenHeight = DisplayUtils.getScreenHeight();

		int displayWidth = screenWidth;
		int displayHeight = screenHeight;
		switch (videoRatioMode) {
			case 2: // 4:3
				if (screenWidth * 3 >= screenHeight * 4) {
					displayWidth = Math.round(screenHeight * 4 / 3.0F);
					displayHeight = screenHeight;
				} else {
					displayHeight = Math.round(screenWidth / 4.0F * 3.0F);
					displayWidth = screenWidth;
				}
				break;
			case 3: // 16:9
				if (screenWidth * 9 >= screenHeight * 16) {
					displayWidth = Math.round(screenHeight * 16 / 9.0F);
					displayHeight = screenHeight;
				} else {
					displayHeight = Math.round(screenWidth / 16.0F * 9.0F);
					displayWidth = screenWidth;
				}
				break;
			case 1: // fit the original video size into the screen
				final float widthRatio = ((float) DisplayUtils.getScreenWidth()) / videoWidth;
				final float heightRatio = ((float) DisplayUtils.getScreenHeight()) / videoHeight;

				if (videoHeight * widthRatio > DisplayUtils.getScreenHeight()) {
					displayWidth = Math.round(videoWidth * heightRatio);
					displayHeight = DisplayUtils.getScreenHeight();
				} else {
					displayWidth = DisplayUtils.getScreenWidth();
					displayHeight = Math.round(videoHeight * widthRatio);
				}
				break;
			default:
				break;
		}

		if (displayWidth > DisplayUtils.getScreenWidth()) {
			displayWidth = DisplayUtils.getScreenWidth();
		}

		if (displayHeight > DisplayUtils.getScreenHeight()) {
			displayHeight = DisplayUtils.getScreenHeight();
		}

		if (null == displaySize) {
			displaySize = new int[2];
		}

		displaySize[0] = displayWidth;
		displaySize[1] = displayHeight;

		return displaySize;
	}

}
