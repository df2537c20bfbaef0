package com.norlelor.tileui.tile;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;

import com.norlelor.tileui.style.DelegatingResourceProvider;
import com.norlelor.tileui.tile.a.AttributeKeys;
import com.norlelor.tileui.tile.a.PropertyParser;
import com.norlelor.tileui.utils.DebugUtils;
import com.norlelor.tileui.utils.DrawableUtils;
import com.norlelor.tileui.utils.ResUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws text through a TextLayout, with an optional prefix image to the left of it. Both are
 * placed inside the tile padding.
 */
public class TextTile extends Tile
{
    public interface MarqueeListener
    {
        void onMarqueeTick(TextTile tile);
        void onMarqueeScroll(TextTile tile, int offset);
        void onMarqueeStop(TextTile tile);
    }

    public static final String TAG = "TextTile";

    /**
     * Maps property names to the ids that setPropertyById handles. The static block fills it once,
     * and every instance shares it.
     */
    private static final Map<String, Integer> textPropertyIds = new HashMap<String, Integer>();

    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private String text;

    private boolean bold;
    private boolean italic;
    private int fontColor;
    private float fontSize;
    private Typeface typeface;

    /**
     * The layout measures with this same paint, so every paint setter below also changes what the
     * next measure produces.
     */
    private final TextLayout layout = new TextLayout(this, paint);

    private PrefixImage prefixImage = new PrefixImage(this);

    public TextPaint getPaint()
    {
        return paint;
    }
    
    static
    {
        AttributeKeys.putTextAttrs(textPropertyIds);
    }

    @Override
    public void clone(Tile source)
    {
        // A source that is not a TextTile is ignored entirely, and super.clone is not called
        // either.
        if (source instanceof TextTile)
        {
            TextTile tile = (TextTile)source;

            text = tile.text;
            bold = tile.bold;
            italic = tile.italic;
            fontColor = tile.fontColor;
            fontSize = tile.fontSize;
            typeface = tile.typeface;

            // The paint object is not copied, so it is rebuilt from the fields just copied. This
            // must run after those fields are set.
            applyPaint();

            layout.copyFrom(tile.layout);
            prefixImage.copyFrom(tile.prefixImage);
            super.clone(source);
        }
    }

    private void applyPaint()
    {
        paint.setTextSize(fontSize);
        paint.setColor(fontColor);
        paint.setFakeBoldText(bold);
        // A negative skew slants glyphs to the right. Both this and setTextItalic use -0.25 for
        // italic and 0 for upright.
        paint.setTextSkewX(italic ? -0.25F : 0.0F);
        paint.setTypeface(typeface);
    }

    public int getLineCount()
    {
        return layout.lineCount;
    }

    public TextLine getLine(int index)
    {
        return layout.getLine(index);
    }

    /**
     * Only invalidates; no relayout is requested for the fake bold change.
     */
    public void setTextBlod(boolean blod)
    {
        if (bold != blod)
        {
            bold = blod;
            paint.setFakeBoldText(bold);
            invalidate();
        }
    }

    public void setTextItalic(boolean italic)
    {
        if (this.italic != italic)
        {
            this.italic = italic;
            paint.setTextSkewX(italic ? -0.25F : 0.0F);
            invalidate();
        }
    }

    public void setLineSpace(float lineSpace)
    {
        if (layout.lineSpacing != lineSpace)
        {
            layout.lineSpacing = lineSpace;
            invalidate();
        }
    }

    public void setMaxLines(int maxLines)
    {
        if (layout.maxLines != maxLines)
        {
            layout.maxLines = maxLines;
            requestLayout();
            invalidate();
        }
    }

    public String getText()
    {
        return text;
    }

    /**
     * TextUtils.equals treats two nulls, or equal contents, as unchanged, so repeated sets cost
     * nothing.
     */
    public void setText(String text)
    {
        if (!TextUtils.equals(this.text, text))
        {
            this.text = text;
            onTextChanged();
            requestLayout(false);
        }
    }

    public void setPrefixImage(Drawable drawable)
    {
        prefixImage.setDrawable(drawable);
    }

    public void setPrefixImagePadding(int left, int top, int right, int bottom)
    {
        prefixImage.setPadding(left, top, right, bottom);
    }

    /**
     * The padding Rect must not be null.
     */
    public void setPrefixImagePadding(Rect padding)
    {
        prefixImage.setPadding(padding.left, padding.top, padding.right, padding.bottom);
    }

    public void setEllipsis(TextUtils.TruncateAt ellipsis)
    {
        if (layout.ellipsize != ellipsis)
        {
            layout.ellipsize = ellipsis;
            onTextChanged();
            requestLayout();
            invalidate();
        }
    }

    public void setFontColor(int color)
    {
        if (fontColor != color)
        {
            fontColor = color;
            paint.setColor(fontColor);
            invalidate();
        }
    }

    /**
     * A null or empty string is ignored. An unparseable one is reported and the current color is
     * kept.
     */
    public void setFontColor(String colorString)
    {
        if (!TextUtils.isEmpty(colorString))
        {
            int color;
            try
            {
                color = Color.parseColor(colorString);
            }
            catch (Exception e)
            {
                DebugUtils.handleExceptionWithMessage(e, "setTextColor: colorString=" + colorString);
                return;
            }
            setFontColor(color);
        }
    }

    public void setFontSize(float size)
    {
        if (fontSize != size)
        {
            fontSize = size;
            paint.setTextSize(fontSize);
            onTextChanged();
            requestLayout();
            invalidate();
        }
    }

    public void setFontFamily(Typeface tf)
    {
        if (typeface != tf)
        {
            typeface = tf;
            paint.setTypeface(typeface);
            onTextChanged();
            requestLayout();
            invalidate();
        }
    }

    private void onTextChanged()
    {
    }

    public void setTextAlign(int gravity)
    {
        if (layout.gravity != gravity)
        {
            layout.gravity = gravity;
            requestLayout();
        }
    }

    /**
     * Kept as one instance so stopMarquee can cancel the pending post by identity.
     * marqueeRepeating becomes true only when the delay has elapsed.
     */
    private final Runnable marqueeRunnable = new Runnable() {

        @Override
        public void run()
        {
            layout.marqueeRepeating = true;
            forceInvalidate();

            if (layout.marqueeListener != null)
            {
                layout.marqueeListener.onMarqueeTick(TextTile.this);
            }
        }
    };

    /**
     * Without a parent nothing is posted and the marquee does not start. The counters are reset so
     * each start counts loops from zero.
     */
    public void startMarquee()
    {
        if (getParent() != null)
        {
            layout.loopCount = 0;
            layout.marqueeRepeating = false;
            getParent().postDelayed(marqueeRunnable, layout.marqueeDelay);
        }
    }

    /**
     * A negative delay is reported and the previous delay is kept. Zero is accepted.
     */
    public void setMarqueeDelay(int millisecond)
    {
        if (millisecond < 0)
        {
            DebugUtils.handleException(new IllegalArgumentException(
                "setMarqueeDelay: delayMillisecond should be positive"));
        }
        else
        {
            layout.marqueeDelay = millisecond;
        }
    }

    /**
     * Runs even when no marquee is pending. It always resets the scroll state and notifies the
     * listener's onMarqueeStop.
     */
    public void stopMarquee()
    {
        if (getParent() != null)
        {
            getParent().removeCallbacks(marqueeRunnable);
        }

        layout.marqueeRepeating = false;
        layout.scrollOffset = 0.0F;
        layout.loopCount = 0;

        if (layout.marqueeListener != null)
        {
            layout.marqueeListener.onMarqueeStop(this);
        }
    }

    /**
     * False while the start delay is still pending.
     */
    public boolean isMarqueeRunning()
    {
        return layout.marqueeRepeating;
    }

    public void setMarqueeSpace(int space)
    {
        if (layout.marqueeSpace != space)
        {
            layout.marqueeSpace = space;
        }
    }

    public void setMarqueeRepeat(int count)
    {
        if (layout.marqueeRepeat != count)
        {
            layout.marqueeRepeat = count;
        }
    }

    @Override
    public void onFocusChanged(boolean isFocused, int position)
    {
        super.onFocusChanged(isFocused, position);
        updateMarquee(isFocused);
    }

    /**
     * Also checks the running flag, so a marquee keeps being stopped on focus loss after ellipsize
     * has moved away from MARQUEE.
     */
    private void updateMarquee(boolean shouldRun)
    {
        if (layout.ellipsize == TextUtils.TruncateAt.MARQUEE || isMarqueeRunning())
        {
            if (shouldRun)
            {
                startMarquee();
            }
            else
            {
                stopMarquee();
            }
        }
    }

    /**
     * EMPTY counts a background as content. NO_TEXT needs text. NEVER and any other type are
     * always valid.
     */
    @Override
    public boolean isValid()
    {
        boolean ret = true;
        if(mInvalidType == InvalidType.EMPTY)
        {
            ret = !TextUtils.isEmpty(text) || getBackground() != null;
        }
        else if(mInvalidType == InvalidType.NEVER)
        {
            ret = true;
        }
        else if(mInvalidType == InvalidType.NO_TEXT)
        {
            ret = !TextUtils.isEmpty(text);
        }
        return ret;
    }

    /**
     * Width example: AT_MOST 300, padding 10+10, prefix image 40 gives 240 for text. With a widest
     * line of 100, contentWidth is 40+100+20=160, and the measured width is min(300, max(minimum,
     * 160)).
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);

        int availableWidth = 0;

        // padding
        int respectedWidth = mPaddingLeft + mPaddingRight;
        int respectedHeight = mPaddingTop + mPaddingBottom;

        // measure width
        if (widthMode == View.MeasureSpec.EXACTLY)
        {
            // The prefix image is measured first because its width is subtracted from the width
            // left for text.
            prefixImage.measureWidth(widthSize - respectedWidth);
            availableWidth = widthSize - prefixImage.getMeasuredWidth();
            availableWidth = availableWidth - respectedWidth;
            layout.setText(text, availableWidth);
        }
        else
        {
            if (getMaxWidth() > 0)
            {
                widthSize = Math.min(getMaxWidth(), widthSize);
            }

            prefixImage.measureWidth(widthSize - respectedWidth);
            availableWidth = widthSize - prefixImage.getMeasuredWidth();
            availableWidth = availableWidth - respectedWidth;
            layout.setText(text, availableWidth);

            // The line width is truncated to int here, so fractional pixels are dropped.
            int contentWidth = prefixImage.getMeasuredWidth() + (int)layout.getMaxLineWidth() + respectedWidth;
            // When the offered size is already below the suggested minimum, that minimum is not
            // applied and the content can only shrink the width.
            if (widthSize < getSuggestedMinimumWidth())
            {
                widthSize = Math.min(contentWidth, widthSize);
            }
            else
            {
                widthSize = Math.min(widthSize, Math.max(getSuggestedMinimumWidth(), contentWidth));
            }
        }

        // measure height
        if (heightMode == View.MeasureSpec.EXACTLY)
        {
            prefixImage.measureHeight(heightSize - respectedHeight);
        }
        else
        {
            prefixImage.measureHeight(heightSize - respectedHeight);
            // The image and the text sit side by side, so the taller of the two sets the content
            // height.
            int contentHeight = Math.max(prefixImage.getMeasuredHeight(), (int)layout.getTotalHeight()) + respectedHeight;
            if (heightSize < getSuggestedMinimumHeight())
            {
                heightSize = Math.min(heightSize, contentHeight);
            }
            else
            {
                heightSize = Math.min(heightSize, Math.max(getSuggestedMinimumHeight(), contentHeight));
            }
        }

        // layout children
        setMeasuredDimension(widthSize, heightSize);
        // Runs after the final height is known, so vertical alignment of the image uses the
        // resolved size.
        prefixImage.layoutDrawable(mPaddingLeft, mPaddingTop, mPaddingLeft + prefixImage.getMeasuredWidth(), heightSize -
            mPaddingBottom, layout.gravity);

        // The text box starts right after the prefix image and ends at the inner right and bottom
        // padding edges.
        layout.computePositions(mPaddingLeft + prefixImage.getMeasuredWidth(), mPaddingTop, widthSize - mPaddingRight,
            heightSize - mPaddingBottom);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // With empty text nothing is drawn, not even the prefix image.
        if (TextUtils.isEmpty(text))
        {
            return;
        }
        prefixImage.draw(canvas, mAlpha);
        layout.draw(canvas, mAlpha);
    }

    public void setOnMarqueeEventListener(MarqueeListener listener)
    {
        layout.marqueeListener = listener;
    }

    @Override
    protected boolean setPropertyById(int id, Object rawValue)
    {
        switch (id)
        {
            // A null value clears the text. A value that is not a String is ignored, yet the case
            // still reports it as handled.
            case 12001: // text
                if(rawValue == null)
                {
                    setText(null);
                    break;
                }

                if (rawValue instanceof String)
                {
                    String value = String.valueOf(rawValue);
                    setText(value);
                }
                break;

            case 12002: // font color
                if (rawValue instanceof String)
                {
                    String value = (String)rawValue;
                    // A color string is resolved against the current theme rather than parsed
                    // directly.
                    setFontColor(DelegatingResourceProvider.getInstance().resolveColor(value, mTheme));
                }
                else if(rawValue instanceof Integer)
                {
                    int value = (int)rawValue;
                    setFontColor(value);
                }
                break;

            case 12003: // font size
                // Sizes, line space and marquee space are given in dp and stored in px. Max lines,
                // repeat and delay are used as given.
                if (DrawableUtils.isIntegerOrDigits(rawValue))
                {
                    int dpValue = DrawableUtils.toInt(rawValue);
                    setFontSize(ResUtils.dpToPx(dpValue));
                }
                break;

            case 12004: // font style
                if (rawValue instanceof String)
                {
                    String value = (String)rawValue;
                    PropertyParser.parseFontStyle(this, value);
                }
                break;

            case 12005: // text align
                if (rawValue instanceof String)
                {
                    String value = (String)rawValue;
                    setTextAlign(PropertyParser.parseGravity(value));
                }
                break;

            case 12006: // ellipsis
                if (rawValue instanceof String)
                {
                    String value = (String)rawValue;
                    setEllipsis(PropertyParser.parseEllipsis(value));
                }
                break;

            case 12007: // max lines
                if (DrawableUtils.isIntegerOrDigits(rawValue))
                {
                    int value = DrawableUtils.toInt(rawValue);
                    setMaxLines(value);
                }
                break;

            case 12008: // line space
                if (DrawableUtils.isIntegerOrDigits(rawValue))
                {
                    int dpValue = DrawableUtils.toInt(rawValue);
                    setLineSpace(ResUtils.dpToPx(dpValue));
                }
                break;

            case 12009: // font family
                if (rawValue instanceof String)
                {
                    String value = (String)rawValue;
                    setFontFamily(PropertyParser.parseTypeface(value));
                }
                break;

            case 12010: // marquee space
                if (DrawableUtils.isIntegerOrDigits(rawValue))
                {
                    int dpValue = DrawableUtils.toInt(rawValue);
                    int value = ResUtils.dpToPx(dpValue);
                    setMarqueeSpace(value);
                }
                break;

            case 12011: // marquee repeat
                if (DrawableUtils.isIntegerOrDigits(rawValue))
                {
                    int value = DrawableUtils.toInt(rawValue);
                    setMarqueeRepeat(value);
                }
                break;

            case 12012: // marquee delay
                if (DrawableUtils.isIntegerOrDigits(rawValue))
                {
                    int value = DrawableUtils.toInt(rawValue);
                    setMarqueeDelay(value);
                }
                break;

            case 12013: // prefix image
                // Null is let through on purpose, so the image can be cleared.
                if (rawValue == null || rawValue instanceof String)
                {
                    Drawable value = ResUtils.getDrawable((String)rawValue);
                    setPrefixImage(value);
                }
                break;

            case 12014: // prefix image padding
                if (rawValue instanceof String)
                {
                    String value = rawValue.toString();
                    Rect rect = PropertyParser.parsePadding(value);
                    setPrefixImagePadding(rect);
                }
                break;

            default:
                // Only ids unknown to this class reach the base class. Every known id returns true
                // even when its value was ignored.
                return super.setPropertyById(id, rawValue);
        }
        return true;
    }

    @Override
    protected int getPropertyIdByName(String attrName)
    {
        // 0 means the name is not a text property.
        int id = getTextPropertyIdByName(attrName);
        if(id == 0)
        {
            id = super.getPropertyIdByName(attrName);
            return id;
        }
        return id;
    }

    protected int getTextPropertyIdByName(String name)
    {
        if(!TextUtils.isEmpty(name))
        {
            Integer id = textPropertyIds.get(name);
            if(id != null)
            {
                return id.intValue();
            }
        }
        return 0;
    }

    @Override
    protected boolean verifyDrawable(Drawable dr)
    {
        // Counting the prefix drawable here lets its own invalidation requests be accepted.
        return dr == prefixImage.getDrawable() || super.verifyDrawable(dr);
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append(TAG).append("-").append(getId()).append("-").append(text);
        return sb.toString();
    }
}
