package com.norlelor.tileui.tile;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;

import com.norlelor.tileui.protocol.IClone;
import com.norlelor.tileui.tile.a.PropertyParser;
import com.norlelor.tileui.utils.DebugUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays out a text into at most six pooled lines, or into one scrolling marquee line, and draws
 * them with the shared paint. Throughout this class a line's height field holds its measured
 * width.
 */
public class TextLayout implements IClone {
	public int maxWidth = 1000;
    /** Vertical center, horizontal center, horizontal left, horizontal right */
    public int gravity;
    /** Ellipsis mode used when the text is truncated */
    public TextUtils.TruncateAt ellipsize = TextUtils.TruncateAt.END;
	/** The number of text lines to display */
	public int maxLines = 1;
	/** Spacing between lines */
	public float lineSpacing;

    /** Current horizontal scroll offset of the marquee */
    public float scrollOffset;
    /** Whether the marquee keeps repeating */
    public boolean marqueeRepeating;
    /** Number of completed marquee loops */
    public int loopCount;
    /** Gap between two consecutive copies of the marquee text, default DEFAULT_MARQUEE_SPACE */
    public int marqueeSpace = PropertyParser.DEFAULT_MARQUEE_SPACE;
    /** Number of marquee loops to run; -1 repeats forever */
    public int marqueeRepeat = -1;
    /** Milliseconds between startMarquee and the first scroll step */
    public int marqueeDelay;
    /** Listener notified on each completed marquee loop */
    public TextTile.MarqueeListener marqueeListener;

    public int lineCount;
	private float maxLineWidth;
	private float totalHeight;
	/**
	 * Six TextLine objects are created once and reused. Used lines are filled from index 0 upward,
	 * so loops over them stop at the first blank line.
	 */
	private List<TextLine> lines = new ArrayList<TextLine>(6);
	public final TextPaint paint;
	private TextTile tile;

    public static final float SCROLL_STEP = PropertyParser.SCROLL_STEP;

    /** {@inheritDoc} */
    @Override
    public void clone(Object object) {
        copyFrom((TextLayout) object);
    }

	public TextLayout(TextTile textTile, TextPaint textPaint) {
		this.tile = textTile;
		this.paint = textPaint;

		for (int i = 0; i < 6; ++i) {
			lines.add(new TextLine(this.paint, i));
		}
	}

	/**
	 * Copies settings and measured values only. Line contents are not copied; this layout's own
	 * lines are reset instead, and its paint and tile are kept.
	 */
	public void copyFrom(TextLayout textLayout) {
		this.lineSpacing = textLayout.lineSpacing;
		this.gravity = textLayout.gravity;
		this.ellipsize = textLayout.ellipsize;
		this.maxLines = textLayout.maxLines;
        this.marqueeRepeat = textLayout.marqueeRepeat;
        this.marqueeSpace = textLayout.marqueeSpace;
        this.marqueeDelay = textLayout.marqueeDelay;
        resetLines();
        this.lineCount = textLayout.lineCount;
        this.maxLineWidth = textLayout.maxLineWidth;
        this.totalHeight = textLayout.totalHeight;
        this.scrollOffset = textLayout.scrollOffset;
        this.marqueeRepeating = textLayout.marqueeRepeating;
        this.loopCount = textLayout.loopCount;
        this.maxWidth = textLayout.maxWidth;
        this.marqueeListener = textLayout.marqueeListener;
    }

    public TextLine getLine(int line) {
        // Returns null for any index at or past lineCount.
        return line < lineCount ? lines.get(line) : null;
    }

	public void setText(String text, int maxWidth) {
		// Marquee text wider than the available width takes a single line; otherwise the lines are wrapped
		if (!setMarqueeText(text, maxWidth)) {
			layoutLines(text, maxWidth, maxLines);
		}

		// Both branches above may change lineCount, so the width and height are recomputed after
		// either one.
		updateLineWidth(maxWidth);
		updateTotalHeight();
	}

    public void updateLineWidth(int maxWidth) {
        float maxLineWidth = 0;
        for (int line = 0; line < lineCount; line++) {
            TextLine lineInfo = lines.get(line);
            if (lineInfo.isBlank()) {
                break;
            }
            // A marquee line spans the whole available width
            if (lineInfo.ellipsize == TextUtils.TruncateAt.MARQUEE) {
                maxLineWidth = maxWidth;
                break;
            }
            // height holds the line's measured width here, not its vertical size.
            maxLineWidth = Math.max(maxLineWidth, lineInfo.height);
        }
        this.maxLineWidth = maxLineWidth;
    }

	public float getMaxLineWidth() {
		return maxLineWidth;
	}

	public float getTotalHeight() {
		return totalHeight;
	}

    public void updateTotalHeight() {
        float fontHeight = getFontHeight();
        float lineSpace = lineSpacing;
        // Spacing goes only between lines. A font height of 30, lineSpacing 4 and three lines give
        // 30*3 + 4*2 = 98; zero lines give 0.
        totalHeight = lineCount <= 1 ? fontHeight * lineCount : fontHeight * lineCount + lineSpace * (lineCount - 1);
    }

	/**
	 * Find how many leading characters of the text fit within the given width.
	 * 
	 * @param text  text content
	 * @param width available width
	 * @param paint paint
	 * @param tempMetrics receives the end index of the fitting part, its measured width
	 * 	and the number of measurements taken
	 */
	public static void fitText(String text, int width, Paint paint, TextLine.TempMetrics tempMetrics) {
        int start = 0;
		// Empty text or a width of zero or less leaves tempMetrics untouched.
		if (TextUtils.isEmpty(text) || width <= 0) {
			return;
		}

        // The first guess treats each character as one text size wide. Width 100 at size 20 starts
        // at 5 characters, capped to the text length.
        int end = (int)(width / paint.getTextSize());
        if (text.length() <= end) {
			end = text.length();
		}
		boolean tryAdd = false;
        boolean tryReduce = false;
        int count = 0;
        float measureWidth = 0;
        // Grows one character at a time while the text still fits. After the first overflow it
        // shrinks until the text fits, then stops. When both directions have been tried, end has
        // already stepped back to the last fitting count, and that count's width was saved.
        while (!tryAdd || !tryReduce) {
            float measured = paint.measureText(text, start, end);
            count++;
			if (measured <= width) {
                measureWidth = measured;
                if (!tryReduce && end + 1 <= text.length()) {
                    tryAdd = true;
                    end++;
                } else {
					break;
				}
			} else {
				tryReduce = true;
                // end can reach 0. There the measured width is 0 and the loop stops, meaning not
                // even one character fits.
                end--;
			}
		}

		// The field names differ from their contents: start receives the fitting end index and end
		// receives the measurement count.
		tempMetrics.start = end;
		tempMetrics.width = measureWidth;
		tempMetrics.end = count;
	}

	/**
	 * Set the scrolling caption
	 * 
	 * @param text   text content
	 * @param maxWidth   maximum width
	 * @return true if the text was set as a marquee line and layoutLines is not needed
	 */
	private boolean setMarqueeText(String text, int maxWidth) {
        if (ellipsize != TextUtils.TruncateAt.MARQUEE) {
            return false;
        }
        // Marquee applies only when the text overflows. Text that fits falls back to normal
        // wrapping.
        float textWidth = measureTextWidth(paint, text);
        if (textWidth <= maxWidth) {
            return false;
        }
		
		resetLines();

		TextLine line = lines.get(0);	
		line.text = text;
		// The full untruncated width is kept. drawMarquee uses it to place the second copy and to
		// detect a completed loop.
		line.height = textWidth;
        line.ellipsize = TextUtils.TruncateAt.MARQUEE;
		lineCount = 1;
		return true;
	}

	private void layoutLines(String text, int width, int maxLines) {
		resetLines();
		// Empty text, no width, or maxLines <= 0 leave zero lines.
		lineCount = 0;

		if (TextUtils.isEmpty(text) || width <= 0 || maxLines <= 0) {
			return;
		}

        int line = 0;
        boolean keepLayout;
        do {
            TextLine textLine = lines.get(line);
            TextLine.TempMetrics metrics = TextLine.TempMetrics.obtain();
            fitText(text, width, paint, metrics);
            if (metrics.start >= text.length()) {
				textLine.text = text;
                textLine.height = metrics.width;
                textLine.ellipsize = null;
                keepLayout = false;
            } else if (metrics.start <= 0) {
                break;
            } else {
                // On the last allowed line the whole remainder is ellipsized to the width, and the
                // line's width is recorded as the full width.
                if (line + 1 >= maxLines) {
                    textLine.ellipsize = ellipsize;
                    textLine.height = width;
                    textLine.text = (String) TextUtils.ellipsize(text, paint, width, textLine.ellipsize);
                    textLine.height = width;
                    keepLayout = false;
                } else {
                    keepLayout = true;
                    // Splits at the fitting index and carries the rest into the next line.
                    textLine.text = text.substring(0, metrics.start);
                    textLine.ellipsize = null;
                    textLine.height = metrics.width;
                    text = text.substring(metrics.start);
                }
            }
            line++;
        } while (keepLayout && line < lines.size() && line < maxLines);
        lineCount = line;
	}
	
	private void resetLines() {
        for (int line = 0; line < lines.size(); line++) {
			TextLine lineInfo = lines.get(line);
			if (lineInfo.isBlank()) {
				break;
			}

            lineInfo.reset();
        }
	}

	/**
	 * Get the line height (per line height, including descender and ascender)
	 * 
	 * @return line height (per line height, including descender and ascender)
	 */
	public float getFontHeight() {
		// Descent is descender line; ascent is ascender line
		return paint.descent() - paint.ascent();
	}

	/**
	 * Horizontal gravity sits in the low five bits (1 center, 5 right, anything else left).
	 * Vertical gravity sits in bits 0x1F00 (1280 bottom, 256 center, anything else top).
	 * right|bottom = 1285 gives right-aligned text at the bottom.
	 */
	public void computePositions(int left, int top, int right, int bottom) {
        int gravity = this.gravity;

        final int height = bottom - top;
        gravity &= 0x1F;
        final int vMask = this.gravity & 0x1F00;

        final float ascent = paint.ascent();
        final float lineHeight = paint.descent() - ascent;

        final float lineSpace = lineSpacing;
        final float totalHeight = this.totalHeight;

        for (int line = 0; line < lineCount; ++line) {
            TextLine lineInfo = lines.get(line);

            if (lineInfo.isBlank()) {
                break;
            }

            // Set the X coordinate and text alignment from the horizontal gravity
            switch (gravity) {
            case 1:
                lineInfo.textX = (left + right) / 2;
                // Alignment is set on the shared paint, so it also applies when the lines are
                // drawn.
                paint.setTextAlign(Paint.Align.CENTER);
                break;

            case 5:
                lineInfo.textX = right;
                paint.setTextAlign(Paint.Align.RIGHT);
                break;

            default:
                lineInfo.textX = left;
                paint.setTextAlign(Paint.Align.LEFT);
                break;
            }

            // Set the coordinates of the Y axis
            switch (vMask) {
            case 1280:
                lineInfo.textY = bottom - totalHeight
                        + (lineHeight + lineSpace) * line;
                break;

            case 256:
                lineInfo.textY = top + (height - totalHeight) / 2.0f
                        + (lineHeight + lineSpace) * line;
                break;

            default:
                lineInfo.textY = top + (lineHeight + lineSpace) * line;
                break;
            }

            // Ascent is negative, so subtracting it moves from the line top to the baseline. With
            // ascent -24 and top 0, the baseline is at 24.
            lineInfo.textY -= ascent;
        }
    }

	/**
	 * alpha is a 0..1 multiplier. At or below 0 nothing is drawn, and the paint's own alpha is
	 * restored afterward.
	 */
	public void draw(Canvas canvas, float alpha) {
        if (alpha <= 0) {
            return;
        }
		int alpha0 = paint.getAlpha();
		if (alpha < 1.0f) {
			paint.setAlpha((int) (alpha * 255));
		}

		for (int line = 0; line < lineCount; line++) {
			TextLine lineInfo = lines.get(line);
			if (lineInfo.isBlank()) {
				break;
			}

			if (lineInfo.ellipsize == TextUtils.TruncateAt.MARQUEE) {
                // A marquee line is the only line, so drawing ends here.
                drawMarquee(lineInfo, canvas);
                break;
            }

            lineInfo.draw(canvas, paint);

            DebugUtils.drawLines(canvas, paint, lineInfo.textX, lineInfo.textY, getMaxLineWidth());
        }

		if (alpha < 1.0f) {
			paint.setAlpha(alpha0);
		}
	}

	/**
	 * Each draw advances the marquee by SCROLL_STEP, so the scrolling speed follows the redraw
	 * rate.
	 */
	private void drawMarquee(TextLine line, Canvas canvas) {
        clipToTile(canvas);
        String text = line.text;
        float x = line.textX - scrollOffset;

        canvas.drawText(text, x, line.textY, paint);

        // The second copy starts one text width plus marqueeSpace later, so the start reappears as
        // the end scrolls out.
        canvas.drawText(text, x + line.height + marqueeSpace, line.textY, paint);

        scrollOffset = scrollOffset + SCROLL_STEP;

        // One loop is a text width plus the gap. Width 500 and space 60 give 560, and an offset of
        // 562 wraps to 2 and counts one loop.
        float dx = scrollOffset - (line.height + marqueeSpace);
        if (dx >= 0) {
            advanceMarquee(dx);
        }

        if (hasMoreLoops()) {
            // Redrawing continues only while repeating and still attached. Otherwise the marquee
            // rewinds to the start and the loop count is cleared.
            if (marqueeRepeating && tile.getParent() != null) {
                tile.forceInvalidate();
			} else {
                marqueeRepeating = false;
                scrollOffset = 0f;
                loopCount = 0;
            }
		} else {
            tile.stopMarquee();
        }
    }

    private void advanceMarquee(float dx) {
        scrollOffset = dx;
        loopCount++;
        if (marqueeListener != null) {
            marqueeListener.onMarqueeScroll(tile, loopCount);
        }
    }

    private void clipToTile(Canvas canvas) {
        canvas.clipRect(tile.mPaddingLeft,
                tile.mPaddingTop,
                tile.getWidth() - tile.mPaddingRight,
                tile.getHeight() - tile.mPaddingBottom);
    }

    private boolean hasMoreLoops() {
        // -1 repeats forever. Otherwise scrolling stops once loopCount reaches marqueeRepeat, so 0
        // stops after the first frame.
        return marqueeRepeat == -1 || loopCount < marqueeRepeat;
    }

    private static float measureTextWidth(Paint paint, String text) {
        return TextUtils.isEmpty(text) ? 0 : paint.measureText(text);
    }
}
