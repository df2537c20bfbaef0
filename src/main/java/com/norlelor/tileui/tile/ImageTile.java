package com.norlelor.tileui.tile;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.norlelor.imageprovider.drawable.RoundedBitmapDrawable;
import com.norlelor.imageprovider.drawable.RoundedBitmapDrawableFactory;
import com.norlelor.tileui.style.DelegatingResourceProvider;
import com.norlelor.tileui.tile.a.AttributeKeys;
import com.norlelor.tileui.tile.a.PropertyParser;
import com.norlelor.tileui.utils.ContextHolder;
import com.norlelor.tileui.utils.DrawableUtils;
import com.norlelor.tileui.utils.ResUtils;

import java.util.HashMap;
import java.util.Map;

public class ImageTile extends Tile {

    public static final String TAG = "ImageTile";

    public static enum ScaleType {
        FIT_XY, MATRIX
    }

    public static enum Shape {
        RECT, CIRCLE
    }

    /**
     * Name-to-id table for image attributes, filled once when the class loads and shared by all
     * instances.
     */
    private static final Map<String, Integer> imagePropertyIds = new HashMap<String, Integer>();
    static {
        AttributeKeys.putImageAttrs(imagePropertyIds);
    }

    private Shape shape = Shape.RECT;

    private ScaleType scaleType = ScaleType.FIT_XY;

    private Drawable image;

    private Drawable defaultImage;

    private int imageWidth;

    private int imageHeight;

    /**
     * Only another ImageTile is copied; any other tile type is ignored, base state included. The
     * current image is cleared before the source's drawable instance is shared by reference.
     */
    @Override
    public void clone(Tile tile) {
        if (tile instanceof ImageTile) {
            ImageTile imageTile = (ImageTile) tile;

            clearDrawable(this.image);
            this.image = imageTile.image;

            scaleType = imageTile.scaleType;
            defaultImage = imageTile.defaultImage;
            shape = imageTile.shape;

            this.imageWidth = imageTile.imageWidth;
            this.imageHeight = imageTile.imageHeight;
            super.clone(tile);
        }
    }

    public ImageTile() {
    }

    public void setShape(Shape shape) {
        this.shape = shape;
    }

    public Shape getShape() {
        return this.shape;
    }

    /**
     * Returns null for a null bitmap; otherwise wraps it in a circular rounded drawable.
     */
    public static RoundedBitmapDrawable getCircleDrawable(Bitmap image) {
        RoundedBitmapDrawable drawable = null;
        if (image == null) {
            drawable = null;
        } else {
            drawable = RoundedBitmapDrawableFactory.create(ResUtils.getResources(), image);
            drawable.setCircular(true);
        }
        return drawable;
    }

    public void setScaleType(ScaleType type) {
        // Re-layout only when the type actually changes.
        if (this.scaleType != type) {
            this.scaleType = type;
            requestLayout();
        }
    }

    public Drawable getImage() {
        return image;
    }

    public void setImage(Drawable image) {
        // The same instance is a no-op; otherwise layout is requested after the swap so measuring
        // sees the new size.
        if (this.image != image) {
            setImageInternal(image);
            requestLayout(false);
        }
    }

    public void setImage(Bitmap bitmap) {
        Drawable drawable = null;
        if (bitmap != null) {
            drawable = new BitmapDrawable(ContextHolder.getResources(), bitmap);
        }
        setImage(drawable);
    }

    public void setDefaultImage(Drawable image) {
        defaultImage = image;
    }

    public Drawable getDefaultImage() {
        return defaultImage;
    }

    /**
     * Only animatable drawables get this tile as callback; verifyDrawable below accepts the
     * current image so its invalidations are honoured.
     */
    private void attachCallback(Drawable d) {
        if (null != d && d instanceof Animatable) {
            d.setCallback(this);
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        if (image == who) {
            return true;
        }
        return super.verifyDrawable(who);
    }

    /**
     * FIT_XY, or a non-positive intrinsic size, stretches the image over the padded content area;
     * otherwise it keeps its intrinsic px size at the origin. E.g. a 200x100 tile with padding 10
     * on every side gives bounds 180x80.
     */
    private void updateBounds() {
        if (image != null) {
            int dw = imageWidth;
            int dh = imageHeight;
            int w = getWidth() - mPaddingLeft - mPaddingRight;
            int h = getHeight() - mPaddingTop - mPaddingBottom;

            if (dw > 0 && dh > 0 && ScaleType.FIT_XY != scaleType) {
                image.setBounds(0, 0, dw, dh);
            } else {
                image.setBounds(0, 0, w, h);
            }
        }
    }

    /**
     * Intrinsic sizes are treated as dp and converted to px. A null image records -1 for both
     * sizes.
     */
    private void setImageInternal(Drawable image) {
        if (this.image != null) {
            clearDrawable(this.image);
        }
        this.image = image;

        if (image != null) {
            attachCallback(this.image);
            imageWidth = ResUtils.dpToPx(image.getIntrinsicWidth());
            imageHeight = ResUtils.dpToPx(image.getIntrinsicHeight());
        } else {
            imageHeight = -1;
            imageWidth = -1;
        }
    }

    /**
     * No image measures as zero plus padding. An image with a non-positive size still asks for at
     * least 1x1. E.g. a 30x20 px image with padding 5 all round wants 40x30 before the specs are
     * applied.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w;
        int h;

        if (image == null) {
            imageWidth = -1;
            imageHeight = -1;
            w = 0;
            h = 0;
        } else {
            w = imageWidth;
            h = imageHeight;
            if (w <= 0) w = 1;
            if (h <= 0) h = 1;
        }

        w += mPaddingLeft + mPaddingRight;
        h += mPaddingTop + mPaddingBottom;
        setMeasuredDimension(resolveSizeAndState(w, widthMeasureSpec),
                resolveSizeAndState(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn without an image or with a zero dimension.
        if (image == null || imageWidth == 0 || imageHeight == 0) {
            return;
        }

        updateBounds();

        // Bounds start at 0,0, so shifting by the left/top padding places the image inside the
        // content area.
        if (mPaddingTop != 0 || mPaddingLeft != 0) {
            canvas.translate(mPaddingLeft, mPaddingTop);
        }

        drawDrawableWithAlpha(canvas, image, mAlpha);
    }

    /**
     * Returns true when the id is handled here or by the base class. An empty or URL image string
     * is ignored here; only other strings are resolved through the theme.
     */
    @Override
    protected boolean setPropertyById(int id, Object value) {
        boolean resposedProperty = true;
        switch (id) {
            case 11001: // scale type
                if (value instanceof String) {
                    setScaleType(PropertyParser.parseScaleType((String)value));
                }
                break;
            case 11002: // image
                if (value instanceof String) {
                    String source = (String) value;
                    if (!TextUtils.isEmpty(source) && !ResUtils.isUrl(source)) {
                        Drawable valueDrawable = DelegatingResourceProvider.getInstance().resolveDrawable((String)value, mTheme);
                        setImage(valueDrawable);
                    }
                } else if(value instanceof Drawable) {
                    setImage((Drawable)value);
                }
                break;
            case 11003: // default image
                if (value instanceof String) {
                    if (!TextUtils.isEmpty((String)value)) {
                        setDefaultImage(DelegatingResourceProvider.getInstance().resolveDrawable((String)value, mTheme));
                    }
                } else if (value instanceof Drawable) {
                    setDefaultImage((Drawable)value);
                }
                break;
            case 11004: // shape
                if (value instanceof String) {
                    setShape(PropertyParser.parseShape((String)value));
                }
                break;
            default:
                resposedProperty = super.setPropertyById(id, value);
        }
        return resposedProperty;
    }

    /**
     * Looks up image properties first, then falls back to the base class.
     *
     * @param name the name string
     * @return int the id
     */
    @Override
    protected int getPropertyIdByName(String name){
        int imageId = getImagePropertyIdByName(name);
        // 0 means the name is not an image attribute.
        if (imageId == 0) {
            return super.getPropertyIdByName(name);
        }

        return imageId;
    }

    /**
     * get the image relative property id
     *
     * @param name the image property name
     * @return int image propertyId
     */
    protected int getImagePropertyIdByName(String name) {
        Integer propertyId;

        // Empty and unknown names both map to 0.
        if (TextUtils.isEmpty(name))
            return 0;
        propertyId = imagePropertyIds.get(name);
        return (propertyId != null) ? propertyId : 0;
    }

  @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
        // Forward state only to an image that reacts to it.
        if (image != null && image.isStateful()) {
            setDrawableState(image);
        }
    }

    /**
     * With EMPTY, the tile is invalid only when it has neither image nor background; every other
     * case is valid.
     */
    @Override
    public boolean isValid() {
        if (mInvalidType == InvalidType.EMPTY) {
            if (image == null && getBackground() == null) {
                return false;
            }
        } else if (mInvalidType == InvalidType.NEVER) {
            return true;
        }
        return true;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(TAG).append("-").append(getId()).append("-")
        .append(DrawableUtils.describeDrawable(image));
        return builder.toString();
    }

}
