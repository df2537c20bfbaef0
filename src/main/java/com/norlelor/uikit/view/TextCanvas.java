/*
 * Plain holder of a text with its size and colour; nothing here draws it, and size and colour stay
 * 0 until set.
 */
package com.norlelor.uikit.view;

/**
 * A piece of text an item draws itself (for example a header's tip): the text with its size and
 * colour.
 */
public class TextCanvas {
    private String mText;
    private int mTextSize;
    private int mTextColor;

    public TextCanvas() {
    }

    public TextCanvas(String text) {
        mText = text;
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
    }

    public int getTextSize() {
        return mTextSize;
    }

    public void setTextSize(int textSize) {
        mTextSize = textSize;
    }

    public int getTextColor() {
        return mTextColor;
    }

    public void setTextColor(int textColor) {
        mTextColor = textColor;
    }

    @Override
    public String toString() {
        // Shows only the text, not its size or colour.
        return "TextCanvas{" + mText + "}";
    }
}
