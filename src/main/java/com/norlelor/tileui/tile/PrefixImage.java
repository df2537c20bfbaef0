package com.norlelor.tileui.tile;

import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.norlelor.tileui.protocol.IClone;
import com.norlelor.tileui.utils.ResUtils;

/**
 * Image placed left of the text. It is measured and drawn only when the drawable is a
 * BitmapDrawable.
 */
public class PrefixImage implements IClone
{
    private Drawable drawable;

    private int boundLeft;
    private int boundTop;
    private int boundRight;
    private int boundBottom;

    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;

    private int measuredWidth;
    private int measuredHeight;

    private final TextTile owner;

    @Override
    public void clone(Object source)
    {
        // The source must be a PrefixImage, or this cast throws.
        copyFrom((PrefixImage)source);
    }

    public PrefixImage(TextTile owner)
    {
        this.owner = owner;
        resetState();
    }

    private void resetState()
    {
        boundLeft = boundTop = boundRight = boundBottom = 0;
        measuredWidth = measuredHeight = 0;
    }

    public int getMeasuredWidth()
    {
        // Reports 0 without a usable drawable, so measurements left from a previous drawable never
        // shift the text.
        if(!hasDrawable())
        {
            return 0;
        }
        return measuredWidth;
    }

    public int getMeasuredHeight()
    {
        if(!hasDrawable())
        {
            return 0;
        }
        return measuredHeight;
    }

    public Drawable getDrawable()
    {
        return drawable;
    }

    public void setDrawable(Drawable value)
    {
        if (drawable != value)
        {
            drawable = value;
            // A new drawable clears the old bounds and measurements before relayout.
            resetState();
            owner.requestLayout();
        }
    }

    public void setPadding(int left, int top, int right, int bottom)
    {
        boolean shouldLayout = false;
        if (paddingLeft != left)
        {
            paddingLeft = left;
            shouldLayout = true;
        }

        if (paddingTop != top)
        {
            paddingTop = top;
            shouldLayout = true;
        }

        if (paddingRight != right)
        {
            paddingRight = right;
            shouldLayout = true;
        }

        if (paddingBottom != bottom)
        {
            paddingBottom = bottom;
            shouldLayout = true;
        }

        // A relayout is requested only if at least one side actually changed.
        if (shouldLayout)
        {
            owner.requestLayout();
        }
    }

    public boolean hasDrawable()
    {
        // Any other drawable type is stored but never measured, laid out or drawn.
        return drawable != null && drawable instanceof BitmapDrawable;
    }

    public void measureWidth(int availableWidth)
    {
        if (!hasDrawable())
        {
            return;
        }
        // The intrinsic size is treated as dp, then padding is added and the result is capped at
        // the space offered. Example: 30px plus 4+4 padding is 38, and with 30 available the
        // result is 30. A negative space clamps to 0.
        measuredWidth = Math.min(ResUtils.dpToPx(drawable.getIntrinsicWidth()) + paddingLeft + paddingRight,
                availableWidth);
        if (measuredWidth < 0)
        {
            measuredWidth = 0;
        }
    }

    public void measureHeight(int availableHeight)
    {
        if (!hasDrawable())
        {
            return;
        }
        measuredHeight = Math.min(ResUtils.dpToPx(drawable.getIntrinsicHeight()) + paddingTop + paddingBottom,
                availableHeight);
        if (measuredHeight < 0)
        {
            measuredHeight = 0;
        }
    }

    public void layoutDrawable(int left, int top, int right, int bottom, int gravity)
    {
        if (!hasDrawable())
        {
            return;
        }

        boundLeft = left;
        boundRight = right;

        int availableHeight = bottom - top;
        // When the space is no taller than the image, the image fills the whole height.
        if(availableHeight <= measuredHeight)
        {
            boundTop = top;
            boundBottom = bottom;
        }
        else
        {
            // vertical part of the text alignment
            switch (gravity & 0x1f00)
            {
                case 1280:
                {
                    boundBottom = bottom;
                    boundTop = bottom - measuredHeight;
                    break;
                }
                case 768:
                {
                    boundTop = top;
                    boundBottom = top + measuredHeight;
                    break;
                }
                default:
                {
                    // Centering trims equal amounts from both ends. Example: 51 available and 40
                    // measured gives an offset of 5 and a box 41 high.
                    int offset = (availableHeight - measuredHeight) / 2;
                    boundTop = top + offset;
                    boundBottom = bottom - offset;
                    break;
                }
            }
        }

        // Padding insets the drawable inside its laid-out box.
        drawable.setBounds(boundLeft + paddingLeft, boundTop + paddingTop, boundRight - paddingRight,
                boundBottom - paddingBottom);
    }

    public void draw(Canvas canvas, float alpha)
    {
        if (hasDrawable())
        {
            Tile.drawDrawableWithAlpha(canvas, drawable, alpha);
        }
    }

    public void copyFrom(PrefixImage source)
    {
        // The drawable is shared, not copied, and measurements are cleared so the next measure
        // recomputes them. No relayout is requested here.
        drawable = source.drawable;

        paddingLeft = source.paddingLeft;
        paddingTop = source.paddingTop;
        paddingRight = source.paddingRight;
        paddingBottom = source.paddingBottom;

        resetState();
    }
}
