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

  public IconTextView(Context context)
  {
    this(context, null);
  }

  public IconTextView(Context context, AttributeSet attrs)
  {
    this(context, attrs, 0);
  }

  public IconTextView(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);

    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.icontext);
    if (typedArray != null)
    {
      this.context = context;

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
      this.maxLines = typedArray.getInteger(0, 3);

      this.lineSpacing = typedArray.getDimension(1, this.lineSpacing);

      this.justifyMode = typedArray.getInteger(2, (int)this.justifyMode);
      typedArray.recycle();
    }
  }

  public void setTypeface(Typeface typeface)
  {
    this.typeface = typeface;
    if (this.mPaint != null)
      this.mPaint.setTypeface(typeface);
  }

  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  protected void onDraw(Canvas canvas)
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

      drawLines(this.lines, this.text, canvas);
      this.lastText = this.text;
    }
  }

  public void setIconWidth(int iconWidth)
  {
    this.iconWidth = iconWidth;
  }

  public void setMaxLineIs(int maxLines)
  {
    this.maxLines = maxLines;
  }

  public void setLineSpaceIs(int lineSpacing)
  {
    this.lineSpacing = lineSpacing;
  }

  public void setIconEnable(boolean iconEnabled)
  {
    this.iconEnabled = iconEnabled;
  }

  private Rect getBackgroundPadding(Drawable background)
  {
    Rect padding = new Rect();
    if (background != null) {
      background.getPadding(padding);
    }
    return padding;
  }

  // Breaks the text into lines that fit the available width; each line keeps
  // the per-character spacing adjustment needed to justify it.
  private ArrayList<LineInfo> splitLines(String fullText)
  {
    // A null result makes drawLines return without drawing.
    if ((fullText == null) || (fullText.isEmpty())) {
      return null;
    }
    ArrayList<LineInfo> lineList = new ArrayList<LineInfo>();

    int lineNo = 0;
    int lineWidth = 0;
    int lineStart = 0;
    for (int index = 0; index < fullText.length(); index++)
    {
      char c = fullText.charAt(index);
      String charText = String.valueOf(c);
      float charWidth = 0.0F;
      if ((charText != null) && (!charText.isEmpty())) {
        charWidth = TextMeasureUtils.measureText(charText, this.mPaint);
      }
      // A newline ends the current line without being included in it; a newline at the very start
      // of a line is measured like an ordinary character.
      if ((c == '\n') && (lineStart != index))
      {
        lineNo++;
        addLine(lineStart, index, lineNo, 0.0F, lineList);
        if (index == fullText.length() - 1)
          break;
        lineStart = index + 1;
        lineWidth = 0;
        continue;
      }

      // Each character's width is rounded up before it is added, so the running width never falls
      // below the unrounded sum.
      lineWidth = (int)(lineWidth + Math.ceil(charWidth));
      if (lineWidth >= this.availableWidth)
      {
        lineNo++;
        if (TextMeasureUtils.isLineBreakBefore(c))
        {
          index--;
          // Stepping back moves the overflowing character to the start of the next line, and its
          // width is removed from the overflow. The stored value is overflow per character gap:
          // 310 px on a 300 px line from index 0 to 10 gives (310 - 300) / 10 = 1.0.
          addLine(lineStart, index, lineNo, (float)(lineWidth - Math.ceil(charWidth) - this.availableWidth) / (index - lineStart), lineList);
        }
        else if (TextMeasureUtils.isSpace(c))
        {
          if (index == fullText.length() - 1) {
            index--;
            addLine(lineStart, index, lineNo, 0.0F, lineList);
          } else {
            // If the next character is a word character or punctuation that may not begin a line,
            // it is pulled onto this line and its width is added to the overflow.
            char nextChar = fullText.charAt(index + 1);
            if (((!TextMeasureUtils.isWordChar(nextChar)) && (!TextMeasureUtils.isPunctuation(nextChar))) || (TextMeasureUtils.isLineBreakBefore(nextChar))) {
              addLine(lineStart, index, lineNo, (float)(lineWidth - this.availableWidth) / (index - lineStart), lineList);
            }
            else {
              String nextCharText = String.valueOf(nextChar);
              float nextCharWidth = 0.0F;
              if ((nextCharText != null) && (!nextCharText.isEmpty())) {
                nextCharWidth = TextMeasureUtils.measureText(nextCharText, this.mPaint);
              }
              index++;
              addLine(lineStart, index, lineNo, (float)(lineWidth + Math.ceil(nextCharWidth) - this.availableWidth) / (index - lineStart), lineList);
            }
          }
        }
        else if ((TextMeasureUtils.isWordChar(c)) || (TextMeasureUtils.isPunctuation(c)))
        {
          // A word character or punctuation that overflows stays as the last character of this
          // line.
          addLine(lineStart, index, lineNo, (float)(lineWidth - this.availableWidth) / (index - lineStart), lineList);
        }
        else if (index >= 1)
        {
          char prevChar = fullText.charAt(index - 1);
          if (TextMeasureUtils.isLineBreakBefore(prevChar))
          {
            String prevCharText = String.valueOf(prevChar);
            float prevCharWidth = 0.0F;
            if ((prevCharText != null) && (!prevCharText.isEmpty())) {
              prevCharWidth = TextMeasureUtils.measureText(prevCharText, this.mPaint);
            }

            // The previous character is moved down as well, so both widths are removed from the
            // overflow.
            index -= 2;
            addLine(lineStart, index, lineNo, (float)(lineWidth - Math.ceil(charWidth) - Math.ceil(prevCharWidth) - this.availableWidth) / (index - lineStart), lineList);
          }
          else
          {
            index--;
            addLine(lineStart, index, lineNo, (float)(lineWidth - Math.ceil(charWidth) - this.availableWidth) / (index - lineStart), lineList);
          }

        }

        // Stop when the break has consumed the last character; otherwise the next line starts
        // right after index.
        if (index == fullText.length() - 1)
          break;
        lineStart = index + 1;
        lineWidth = 0;
      }
      else if (index == fullText.length() - 1)
      {
        // The final partial line gets the next line number and no spacing adjustment.
        addLine(lineStart, index, lineNo + 1, 0.0F, lineList);
        break;
      }
    }

    return lineList;
  }

  /**
   * line is 1-based, start and end are inclusive indices, and width is the per-gap overflow
   * computed by splitLines.
   */
  private void addLine(int start, int end, int line, float width, ArrayList<LineInfo> lineList)
  {
    if (lineList != null)
    {
      LineInfo lineInfo = new LineInfo();
      lineInfo.setLine(line);
      lineInfo.setStart(start);
      lineInfo.setEnd(end);
      lineInfo.setWidth(width);

      lineList.add(lineInfo);
    }
  }

  private void drawLines(ArrayList<LineInfo> lineList, String fullText, Canvas canvas)
  {
    if ((lineList == null) || (canvas == null) || (fullText == null) || (fullText.equals("")))
      return;
    int lineCount = lineList.size();
    // Only the first maxLines lines are drawn; text beyond them is handled by ellipsizing the last
    // visible line.
    if (lineCount > this.maxLines) {
      lineCount = this.maxLines;
    }

    int lastStart = lineList.get(lineCount - 1).getStart();
    int lastEnd = lineList.get(lineCount - 1).getEnd();
    String lastLineText = fullText.substring(lastStart, lastEnd + 1);

    // Estimated width of the last visible line with the per-gap overflow removed; it decides
    // whether the icon needs a line of its own.
    float lastLineAdjust = -lineList.get(lineCount - 1).getWidth() * 1.0F;
    float lastLineWidth = TextMeasureUtils.measureText(lastLineText, this.mPaint) + lastLineAdjust;

    // Vertical centring of the block: height 120, text size 30, 2 lines, spacing 5 gives (120 - 60
    // - 10) / 2 = 25.
    float offsetY = (this.availableHeight - this.textSizePx * lineCount - lineCount * this.lineSpacing) / 2.0F;
    // When the icon will not fit after the last line and a further line is allowed, the block is
    // centred as if it had one more line.
    if ((this.iconEnabled) && (lastLineWidth + this.iconWidth > this.availableWidth) && (lineCount != this.maxLines))
    {
      offsetY = (this.availableHeight - (lineCount + 1) * this.textSizePx - (lineCount + 1) * this.lineSpacing) / 2.0F;
    }
    // Justify mode 1 always centres for maxLines lines, whatever the actual line count.
    if (this.justifyMode == 1.0F)
    {
      offsetY = (this.availableHeight - this.maxLines * this.textSizePx - this.maxLines * this.lineSpacing) / 2.0F;
    }

    for (int index = 0; index < lineCount; index++)
    {
      int start = lineList.get(index).getStart();
      int end = lineList.get(index).getEnd();
      float overflow = lineList.get(index).getWidth();
      int line = lineList.get(index).getLine();

      if ((start > end) || (end > fullText.length() - 1))
        continue;
      String lineText = fullText.substring(start, end + 1);

      // This adjusted width only places the icon; drawText below still draws the substring
      // unadjusted.
      float lineWidth = (end - start) * -overflow + TextMeasureUtils.measureText(lineText, this.mPaint);

      // Baseline of line n is n text heights plus (n - 1) spacings below the top offset and
      // centring shift.
      this.drawY = (this.textSizePx * line + (line - 1) * this.lineSpacing + this.topOffset + offsetY);
      this.drawX = (this.leftOffset + 0);

      // Only the last visible line handles icon placement and ellipsizing.
      if (line == lineCount)
      {
        // drawListener is called without a null check, so it must be set whenever the icon is
        // enabled.
        if (this.iconEnabled)
        {
          if (lineWidth + this.iconWidth > this.availableWidth)
          {
            if (line < this.maxLines)
            {
              // The icon goes at the left edge of the next line.
              float iconX = this.drawX;
              float iconY = this.textSizePx * line + (line + 1) * this.lineSpacing + this.topOffset + offsetY + (this.textSizePx - this.iconWidth);
              this.drawListener.onDrawComplete((int)iconX, (int)iconY);
            }
            else if (line == this.maxLines)
            {
              if (line < lineList.size())
              {
                // Only the single line after the last visible one is appended before ellipsizing,
                // with room left for the icon.
                lineText = lineText + fullText.substring(lineList.get(line).getStart(), lineList.get(line).getEnd() + 1);
              }
              lineText = (String)TextUtils.ellipsize(lineText, this.mPaint, Float.valueOf(this.availableWidth - this.iconWidth).floatValue(), TextUtils.TruncateAt.END);

              float iconX = TextMeasureUtils.measureText(lineText, this.mPaint) + this.leftOffset;
              float iconY = (line - 1) * this.textSizePx + line * this.lineSpacing + this.topOffset + offsetY + (this.textSizePx - this.iconWidth);

              this.drawListener.onDrawComplete((int)iconX, (int)iconY);
            }

          }
          else
          {
            float iconX = lineWidth + this.leftOffset;
            // Adding (textSizePx - iconWidth) aligns the icon's bottom with the bottom of the text
            // box: text 30 and icon 20 shift it down by 10.
            float iconY = (line - 1) * this.textSizePx + line * this.lineSpacing + this.topOffset + offsetY + (this.textSizePx - this.iconWidth);

            this.drawListener.onDrawComplete((int)iconX, (int)iconY);
          }
        }
        else if (line < lineList.size())
        {
          // Without an icon, the next hidden line's text is appended so the ellipsis shows that
          // text continues.
          String extendedText = lineText + fullText.substring(lineList.get(line).getStart(), lineList.get(line).getEnd() + 1);
          lineText = (String)TextUtils.ellipsize(extendedText, this.mPaint, Float.valueOf(this.availableWidth).floatValue(), TextUtils.TruncateAt.END);
        }

      }

      canvas.drawText(lineText, this.drawX, this.drawY, this.mPaint);
    }
  }

  public void setOnDrawComPleteListener(DrawCompleteListener listener)
  {
    this.drawListener = listener;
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

    public void setStart(int start)
    {
      this.start = start;
    }

    public void setEnd(int end)
    {
      this.end = end;
    }

    public void setLine(int line)
    {
      this.line = line;
    }

    public void setWidth(float width)
    {
      this.width = width;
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

    public float getWidth()
    {
      return this.width;
    }
  }
}
