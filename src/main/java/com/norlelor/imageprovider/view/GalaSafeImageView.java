package com.norlelor.imageprovider.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.norlelor.imageprovider.util.ImageLog;

/**
 * The four-argument ImageView constructor exists only from API 21; this suppresses the lint check
 * on it.
 */
@SuppressLint("NewApi")
public class GalaSafeImageView extends ImageView {

    private static final String TAG = "ImageProvider/GSIView";

    public GalaSafeImageView(Context context) {
        super(context);
    }

    public GalaSafeImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GalaSafeImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GalaSafeImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * The view id is logged before the exception is rethrown, so the crash itself is unchanged.
     * IllegalArgumentException must be caught before RuntimeException because it is a subclass.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (IllegalArgumentException e) {
            int errorId = getId();
            if (errorId != View.NO_ID) {
                ImageLog.info(TAG, "onDraw error: id=0x" + Integer.toHexString(errorId));
            } else {
                // View.NO_ID is -1, so there is no id to print in hex.
                ImageLog.info(TAG, "onDraw error: id=-1");
            }
            throw e;
        } catch (RuntimeException e) {
            int errorId = getId();
            if (errorId != View.NO_ID) {
                ImageLog.info(TAG, "onDraw error: id=0x" + Integer.toHexString(errorId));
            } else {
                ImageLog.info(TAG, "onDraw error: id=-1");
            }
            throw e;
        }
    }
}
