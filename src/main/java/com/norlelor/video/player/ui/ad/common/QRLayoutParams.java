package com.norlelor.video.player.ui.ad.common;

/**
 * Chainable holder of pixel sizes, margins, padding, text size and colors for the QR panels. Each
 * setter returns this.
 */
public class QRLayoutParams {
    /**
     * -1 marks a size, margin or padding as unset. The panels skip any negative value and leave
     * the view's own value in place.
     */
    private int width = -1;
    private int height = -1;
    private int topMargin = -1;
    private int leftMargin = -1;
    private int rightMargin = -1;
    /**
     * Text size is applied only when positive, so 0 also leaves the view's text size unchanged.
     */
    private int textSize = -1;
    private int paddingTop = -1;
    private int paddingBottom = -1;
    private int paddingLeft = -1;
    private int paddingRight = -1;
    private int bottomMargin = -1;
    /**
     * The colors also start at -1, which as an ARGB int is opaque white. The panels apply colors
     * without a check, so an unset text or background color still paints white.
     */
    private int textColor = -1;
    private int backgroundColor = -1;

    public QRLayoutParams setWidth(int width) {
        this.width = width;
        return this;
    }

    public QRLayoutParams setHeight(int height) {
        this.height = height;
        return this;
    }

    public QRLayoutParams setTopMargin(int topMargin) {
        this.topMargin = topMargin;
        return this;
    }

    public QRLayoutParams setLeftMargin(int leftMargin) {
        this.leftMargin = leftMargin;
        return this;
    }

    public QRLayoutParams setRightMargin(int rightMargin) {
        this.rightMargin = rightMargin;
        return this;
    }

    public QRLayoutParams setTextSize(int textSize) {
        this.textSize = textSize;
        return this;
    }

    public QRLayoutParams setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
        return this;
    }

    public QRLayoutParams setPaddingBottom(int paddingBottom) {
        this.paddingBottom = paddingBottom;
        return this;
    }

    public QRLayoutParams setPaddingLeft(int paddingLeft) {
        this.paddingLeft = paddingLeft;
        return this;
    }

    public QRLayoutParams setPaddingRight(int paddingRight) {
        this.paddingRight = paddingRight;
        return this;
    }

    public QRLayoutParams setBottomMargin(int bottomMargin) {
        this.bottomMargin = bottomMargin;
        return this;
    }

    public QRLayoutParams setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public QRLayoutParams setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getTopMargin() {
        return topMargin;
    }

    public int getLeftMargin() {
        return leftMargin;
    }

    public int getRightMargin() {
        return rightMargin;
    }

    public int getTextSize() {
        return textSize;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    public int getPaddingBottom() {
        return paddingBottom;
    }

    public int getPaddingLeft() {
        return paddingLeft;
    }

    public int getPaddingRight() {
        return paddingRight;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getBottomMargin() {
        return bottomMargin;
    }
}
