package com.norlelor.video.lib.share.ai;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.R;
import com.norlelor.video.lib.share.common.widget.alignmentview.TextMeasureUtils;

import java.util.ArrayList;

/**
 * Draws its trimmed text itself in at most maxLines lines instead of using TextView's own text
 * drawing, and reports through drawListener where an icon should follow the last drawn line.
 */
public class IconTextView extends TextView
{
  private final String tag = "IconTextView@" + Integer.toHexString(hashCode());
  private Context context = null;
  public TextPaint mPaint = null;
  private Typeface typeface;
  private int availableWidth = 0;
  private int availableHeight = 0;
  private String text = "";
  private float lineSpacing = 0.0F;
  private float textSize = 0.0F;
  private int textSizePx = 0;
  private int leftOffset = 0;
  private int rightOffset = 0;
  private int topOffset = 0;
  private int bottomOffset = 0;
  private ArrayList<LineInfo> lines = null;
  private String lastText = "";
  private int lastWidth = 0;
  private float lastTextSize = 0.0F;
  private int maxLines = 3;
  private Rect backgroundPadding = null;
  private float drawX = 0.0F;
  private float drawY = 0.0F;
  private int iconWidth = 0;
  private boolean iconEnabled = false;
  private float justifyMode = 0.0F;

  DrawCompleteListener drawListener = null;

  public IconTextView(Context paramContext)
  {
    this(paramContext, null);
  }

  public IconTextView(Context paramContext, AttributeSet paramAttributeSet)
  {
    this(paramContext, paramAttributeSet, 0);
  }

  public IconTextView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);

    TypedArray localTypedArray = paramContext.obtainStyledAttributes(paramAttributeSet, R.styleable.icontext);
    if (localTypedArray != null)
    {
      this.context = paramContext;

      this.mPaint = new TextPaint();
      // typeface has no field initializer, so a value stored by setTypeface while the TextView
      // constructor ran is still here; mPaint was null then, so it is applied now.
      if (this.typeface != null)
        this.mPaint.setTypeface(this.typeface);
      else {
        this.mPaint.setTypeface(Typeface.MONOSPACE);
      }
      this.mPaint.setAntiAlias(true);

      // Styleable indices: 0 is max lines (default 3), 1 is line spacing as a dimension, 2 is
      // justify mode as an integer.
      this.maxLines = localTypedArray.getInteger(0, 3);

      this.lineSpacing = localTypedArray.getDimension(1, this.lineSpacing);

      this.justifyMode = localTypedArray.getInteger(2, (int)this.justifyMode);
      localTypedArray.recycle();
    }
  }

  public void setTypeface(Typeface paramTypeface)
  {
    this.typeface = paramTypeface;
    if (this.mPaint != null)
      this.mPaint.setTypeface(paramTypeface);
  }

  protected void onMeasure(int paramInt1, int paramInt2)
  {
    super.onMeasure(paramInt1, paramInt2);
  }

  protected void onDraw(Canvas paramCanvas)
  {
    // Empty or all-whitespace text draws nothing, and the cached lines are left untouched.
    this.text = getText().toString().trim();
    this.backgroundPadding = getBackgroundPadding(getBackground());
    if (!StringUtils.isEmpty(this.text))
    {
      this.textSize = getTextSize();
      this.textSizePx = ((int)this.textSize);
      this.availableWidth = getWidth();
      this.availableHeight = getHeight();

      this.rightOffset = (getPaddingRight() + this.backgroundPadding.right);
      this.bottomOffset = (getPaddingBottom() + this.backgroundPadding.bottom);
      this.leftOffset = (getPaddingLeft() + this.backgroundPadding.left);
      this.topOffset = (getPaddingTop() + this.backgroundPadding.top);

      // Available size excludes both view padding and the background drawable's padding.
      this.availableWidth -= this.leftOffset + this.rightOffset;
      this.availableHeight -= this.topOffset + this.bottomOffset;

      this.mPaint.setTextSize(this.textSize);
      this.mPaint.setColor(getCurrentTextColor());

      // Lines are split again when the text differs ignoring case, or when the available width or
      // text size has changed.
      if (!this.lastText.equalsIgnoreCase(this.text) || (this.lastWidth != this.availableWidth) || (this.lastTextSize != this.textSize))
      {
        this.lines = splitLines(this.text);
        this.lastWidth = this.availableWidth;
        this.lastTextSize = this.textSize;
      }

      drawLines(this.lines, this.text, paramCanvas);
      this.lastText = this.text;
    }
  }

  public void setIconWidth(int paramInt)
  {
    this.iconWidth = paramInt;
  }

  public void setMaxLineIs(int paramInt)
  {
    this.maxLines = paramInt;
  }

  public void setLineSpaceIs(int paramInt)
  {
    this.lineSpacing = paramInt;
  }

  public void setIconEnable(boolean paramBoolean)
  {
    this.iconEnabled = paramBoolean;
  }

  private Rect getBackgroundPadding(Drawable paramDrawable)
  {
    Rect localRect = new Rect();
    if (paramDrawable != null) {
      paramDrawable.getPadding(localRect);
    }
    return localRect;
  }

  // Breaks the text into lines that fit the available width; each line keeps
  // the per-character spacing adjustment needed to justify it.
  private ArrayList<LineInfo> splitLines(String paramString)
  {
    // A null result makes drawLines return without drawing.
    if ((paramString == null) || (paramString.isEmpty())) {
      return null;
    }
    ArrayList<LineInfo> localArrayList = new ArrayList<LineInfo>();

    int i = 0;
    int lineWidth = 0;
    int lineStart = 0;
    for (int j = 0; j < paramString.length(); j++)
    {
      char c = paramString.charAt(j);
      String localObject = String.valueOf(c);
      float f2 = 0.0F;
      if ((localObject != null) && (!((String)localObject).isEmpty())) {
        f2 = TextMeasureUtils.measureText((String)localObject, this.mPaint);
      }
      // A newline ends the current line without being included in it; a newline at the very start
      // of a line is measured like an ordinary character.
      if ((c == '\n') && (lineStart != j))
      {
        i++;
        addLine(lineStart, j, i, 0.0F, localArrayList);
        if (j == paramString.length() - 1)
          break;
        lineStart = j + 1;
        lineWidth = 0;
        continue;
      }

      // Each character's width is rounded up before it is added, so the running width never falls
      // below the unrounded sum.
      lineWidth = (int)(lineWidth + Math.ceil(f2));
      if (lineWidth >= this.availableWidth)
      {
        i++;
        if (TextMeasureUtils.isLineBreakBefore(c))
        {
          j--;
          // Stepping back moves the overflowing character to the start of the next line, and its
          // width is removed from the overflow. The stored value is overflow per character gap:
          // 310 px on a 300 px line from index 0 to 10 gives (310 - 300) / 10 = 1.0.
          addLine(lineStart, j, i, (float)(lineWidth - Math.ceil(f2) - this.availableWidth) / (j - lineStart), localArrayList);
        }
        else if (TextMeasureUtils.isSpace(c))
        {
          if (j == paramString.length() - 1) {
            j--;
            addLine(lineStart, j, i, 0.0F, localArrayList);
          } else {
            // If the next character is a word character or punctuation that may not begin a line,
            // it is pulled onto this line and its width is added to the overflow.
            char c2 = paramString.charAt(j + 1);
            if (((!TextMeasureUtils.isWordChar(c2)) && (!TextMeasureUtils.isPunctuation(c2))) || (TextMeasureUtils.isLineBreakBefore(c2))) {
              addLine(lineStart, j, i, (float)(lineWidth - this.availableWidth) / (j - lineStart), localArrayList);
            }
            else {
              String str = String.valueOf(c2);
              float f5 = 0.0F;
              if ((str != null) && (!str.isEmpty())) {
                f5 = TextMeasureUtils.measureText(str, this.mPaint);
              }
              j++;
              addLine(lineStart, j, i, (float)(lineWidth + Math.ceil(f5) - this.availableWidth) / (j - lineStart), localArrayList);
            }
          }
        }
        else if ((TextMeasureUtils.isWordChar(c)) || (TextMeasureUtils.isPunctuation(c)))
        {
          // A word character or punctuation that overflows stays as the last character of this
          // line.
          addLine(lineStart, j, i, (float)(lineWidth - this.availableWidth) / (j - lineStart), localArrayList);
        }
        else if (j >= 1)
        {
          char c1 = paramString.charAt(j - 1);
          if (TextMeasureUtils.isLineBreakBefore(c1))
          {
            String str = String.valueOf(c1);
            float f4 = 0.0F;
            if ((str != null) && (!str.isEmpty())) {
              f4 = TextMeasureUtils.measureText(str, this.mPaint);
            }

            // The previous character is moved down as well, so both widths are removed from the
            // overflow.
            j -= 2;
            addLine(lineStart, j, i, (float)(lineWidth - Math.ceil(f2) - Math.ceil(f4) - this.availableWidth) / (j - lineStart), localArrayList);
          }
          else
          {
            j--;
            addLine(lineStart, j, i, (float)(lineWidth - Math.ceil(f2) - this.availableWidth) / (j - lineStart), localArrayList);
          }

        }

        // Stop when the break has consumed the last character; otherwise the next line starts
        // right after j.
        if (j == paramString.length() - 1)
          break;
        lineStart = j + 1;
        lineWidth = 0;
      }
      else if (j == paramString.length() - 1)
      {
        // The final partial line gets the next line number and no spacing adjustment.
        addLine(lineStart, j, i + 1, 0.0F, localArrayList);
        break;
      }
    }

    return localArrayList;
  }

  /**
   * line is 1-based, start and end are inclusive indices, and width is the per-gap overflow
   * computed by splitLines.
   */
  private void addLine(int paramInt1, int paramInt2, int paramInt3, float paramFloat, ArrayList<LineInfo> paramArrayList)
  {
    if (paramArrayList != null)
    {
      LineInfo localLineInfo = new LineInfo();
      localLineInfo.setLine(paramInt3);
      localLineInfo.setStart(paramInt1);
      localLineInfo.setEnd(paramInt2);
      localLineInfo.setWidth(paramFloat);

      paramArrayList.add(localLineInfo);
    }
  }

  private void drawLines(ArrayList<LineInfo> paramArrayList, String paramString, Canvas paramCanvas)
  {
    if ((paramArrayList == null) || (paramCanvas == null) || (paramString == null) || (paramString.equals("")))
      return;
    int i = paramArrayList.size();
    // Only the first maxLines lines are drawn; text beyond them is handled by ellipsizing the last
    // visible line.
    if (i > this.maxLines) {
      i = this.maxLines;
    }

    int j = ((LineInfo)paramArrayList.get(i - 1)).getStart();
    int k = ((LineInfo)paramArrayList.get(i - 1)).getEnd();
    String str = paramString.substring(j, k + 1);

    // Estimated width of the last visible line with the per-gap overflow removed; it decides
    // whether the icon needs a line of its own.
    float f1 = -((LineInfo)paramArrayList.get(i - 1)).getWidth2() * 1.0F;
    float f2 = TextMeasureUtils.measureText(str, this.mPaint) + f1;

    // Vertical centring of the block: height 120, text size 30, 2 lines, spacing 5 gives (120 - 60
    // - 10) / 2 = 25.
    float f3 = (this.availableHeight - this.textSizePx * i - i * this.lineSpacing) / 2.0F;
    // When the icon will not fit after the last line and a further line is allowed, the block is
    // centred as if it had one more line.
    if ((this.iconEnabled) && (f2 + this.iconWidth > this.availableWidth) && (i != this.maxLines))
    {
      f3 = (this.availableHeight - (i + 1) * this.textSizePx - (i + 1) * this.lineSpacing) / 2.0F;
    }
    // Justify mode 1 always centres for maxLines lines, whatever the actual line count.
    if (this.justifyMode == 1.0F)
    {
      f3 = (this.availableHeight - this.maxLines * this.textSizePx - this.maxLines * this.lineSpacing) / 2.0F;
    }

    for (int m = 0; m < i; m++)
    {
      int n = ((LineInfo)paramArrayList.get(m)).getStart();
      int i1 = ((LineInfo)paramArrayList.get(m)).getEnd();
      float f4 = ((LineInfo)paramArrayList.get(m)).getWidth2();
      int i2 = ((LineInfo)paramArrayList.get(m)).getLine();

      if ((n > i1) || (i1 > paramString.length() - 1))
        continue;
      String localObject = paramString.substring(n, i1 + 1);

      // This adjusted width only places the icon; drawText below still draws the substring
      // unadjusted.
      float f5 = (i1 - n) * -f4 + TextMeasureUtils.measureText(localObject, this.mPaint);

      // Baseline of line n is n text heights plus (n - 1) spacings below the top offset and
      // centring shift.
      this.drawY = (this.textSizePx * i2 + (i2 - 1) * this.lineSpacing + this.topOffset + f3);
      this.drawX = (this.leftOffset + 0);

      // Only the last visible line handles icon placement and ellipsizing.
      if (i2 == i)
      {
        // drawListener is called without a null check, so it must be set whenever the icon is
        // enabled.
        if (this.iconEnabled)
        {
          if (f5 + this.iconWidth > this.availableWidth)
          {
            if (i2 < this.maxLines)
            {
              // The icon goes at the left edge of the next line.
              float f6 = this.drawX;
              float f7 = this.textSizePx * i2 + (i2 + 1) * this.lineSpacing + this.topOffset + f3 + (this.textSizePx - this.iconWidth);
              this.drawListener.onDrawComplete((int)f6, (int)f7);
            }
            else if (i2 == this.maxLines)
            {
              if (i2 < paramArrayList.size())
              {
                // Only the single line after the last visible one is appended before ellipsizing,
                // with room left for the icon.
                localObject = (String)localObject + paramString.substring(((LineInfo)paramArrayList.get(i2)).getStart(), ((LineInfo)paramArrayList.get(i2)).getEnd() + 1);
              }
              localObject = (String)TextUtils.ellipsize((CharSequence)localObject, this.mPaint, Float.valueOf(this.availableWidth - this.iconWidth).floatValue(), TextUtils.TruncateAt.END);

              float f6 = TextMeasureUtils.measureText((String)localObject, this.mPaint) + this.leftOffset;
              float f7 = (i2 - 1) * this.textSizePx + i2 * this.lineSpacing + this.topOffset + f3 + (this.textSizePx - this.iconWidth);

              this.drawListener.onDrawComplete((int)f6, (int)f7);
            }

          }
          else
          {
            float f6 = f5 + this.leftOffset;
            // Adding (textSizePx - iconWidth) aligns the icon's bottom with the bottom of the text
            // box: text 30 and icon 20 shift it down by 10.
            float f7 = (i2 - 1) * this.textSizePx + i2 * this.lineSpacing + this.topOffset + f3 + (this.textSizePx - this.iconWidth);

            this.drawListener.onDrawComplete((int)f6, (int)f7);
          }
        }
        else if (i2 < paramArrayList.size())
        {
          // Without an icon, the next hidden line's text is appended so the ellipsis shows that
          // text continues.
          String temp = (String)localObject + paramString.substring(((LineInfo)paramArrayList.get(i2)).getStart(), ((LineInfo)paramArrayList.get(i2)).getEnd() + 1);
          localObject = (String)TextUtils.ellipsize(temp, this.mPaint, Float.valueOf(this.availableWidth).floatValue(), TextUtils.TruncateAt.END);
        }

      }

      paramCanvas.drawText((String)localObject, this.drawX, this.drawY, this.mPaint);
    }
  }

  public void setOnDrawComPleteListener(DrawCompleteListener paramDrawCompleteListener)
  {
    this.drawListener = paramDrawCompleteListener;
  }

  private class LineInfo
  {
    private int line;
    private int start;
    private int end;
    private float width;

    private LineInfo()
    {
    }

    public void setStart(int paramInt)
    {
      this.start = paramInt;
    }

    public void setEnd(int paramInt)
    {
      this.end = paramInt;
    }

    public void setLine(int paramInt)
    {
      this.line = paramInt;
    }

    public void setWidth(float paramFloat)
    {
      this.width = paramFloat;
    }

    public int getStart()
    {
      return this.start;
    }

    public int getEnd()
    {
      return this.end;
    }

    public int getLine()
    {
      return this.line;
    }

    public float getWidth2()
    {
      return this.width;
    }
  }
}
