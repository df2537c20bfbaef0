package com.norlelor.video.app.player.ui.seekimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.support.annotation.RequiresApi;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

/**
 * Wraps a SeekPreBitmapView. In select mode it adds a title above the frame and a tip bar at the
 * bottom.
 */
public class SeekPreView extends RelativeLayout {
    private static int bottomTipHeight = ResourceUtil.getDimen(R.dimen.dimen_47dp);
    private static int bottomTipTextSize = ResourceUtil.getDimen(R.dimen.dimen_20sp);
    private static int titleMarginGap = 10;
    private static int titlePaddingLeft = ResourceUtil.getDimen(R.dimen.dimen_5dp);
    private static int titlePaddingTop = ResourceUtil.getDimen(R.dimen.dimen_5dp);
    private static int titleTextSize = ResourceUtil.getDimen(R.dimen.dimen_19sp);
    private SeekPreBitmapView bitmapView;
    private int bitmapHeight = 124;
    private int bitmapWidth = 220;
    private TextView bottomTipView;
    private Context context;
    private int height = 124;
    private boolean isSelectView = false;
    private int position = -1;
    private int titleHeight = 86;
    private TextView titleView;
    private int width = 220;

    public SeekPreView(Context context) {
        this(context, null);
    }

    public SeekPreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeekPreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        createBitmapView();
    }

    @RequiresApi(api = 21)
    public SeekPreView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        createBitmapView();
    }

    private void createBitmapView() {
        this.bitmapView = new SeekPreBitmapView(this.context);
    }

    /**
     * setSelectView, setWidth, setHeight and setTitleHeight must run before this, since the layout
     * is sized from them.
     */
    public void initView() {
        if (!this.isSelectView) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(this.width, this.height);
            addView(this.bitmapView, lp);
            return;
        }
        // Selected frames get 47 px on each side: 220x124 becomes 314x218, pushed down by
        // titleHeight.
        int backIndent = Math.abs(-47);
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(this.width + backIndent * 2, this.height + backIndent * 2);
        lp2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lp2.topMargin = this.titleHeight;
        // A view can have only one parent; addView would throw if the bitmap view were still
        // attached elsewhere.
        if (this.bitmapView.getParent() != null) {
            ((ViewGroup) this.bitmapView.getParent()).removeView(this.bitmapView);
        }
        addView(this.bitmapView, lp2);
        // An empty spacer sized to the full selected area (314x304 with defaults) gives the layout
        // its size.
        addView(new View(this.context), new RelativeLayout.LayoutParams(this.width + backIndent * 2, this.height + backIndent * 2 + this.titleHeight));
    }

    /**
     * The title is created on first call only; later calls just replace the text. Outside select
     * mode nothing happens.
     */
    public void showTitleView(String title) {
        if (this.isSelectView) {
            if (this.titleView == null) {
                this.titleView = new TextView(this.context);
                this.titleView.setText(title);
                this.titleView.setMaxLines(2);
                this.titleView.setEllipsize(TextUtils.TruncateAt.END);
                this.titleView.setTextSize(0, (float) titleTextSize);
                this.titleView.setPadding(titlePaddingLeft, titlePaddingTop, 0, 0);
                this.titleView.setGravity(Gravity.LEFT);
                this.titleView.setTextColor(ResourceUtil.getColor(R.color.player_aiseek_preview_color));
                this.titleView.setBackgroundResource(R.drawable.player_aiseek_title_bg);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(this.width, -2);
                // Anchored to the bottom, clearing the 47 px indent, the frame and a 10 px gap.
                // With height 124 that is 181 px.
                lp.bottomMargin = 47 + this.height + titleMarginGap;
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                addView(this.titleView, lp);
            } else {
                this.titleView.setText(title);
            }
            this.titleView.setVisibility(View.VISIBLE);
        }
    }

    public void hideTitleView() {
        if (this.isSelectView && this.titleView != null) {
            this.titleView.setVisibility(View.GONE);
        }
    }

    private void createBottomTipView() {
        this.bottomTipView = new TextView(this.context);
        this.bottomTipView.setTextSize(0, (float) bottomTipTextSize);
        this.bottomTipView.setBackgroundDrawable(ResourceUtil.getDrawable(R.drawable.player_aiseek_bottom_tip_bg));
        this.bottomTipView.setTextColor(ResourceUtil.getColor(R.color.player_aiseek_preview_color));
        this.bottomTipView.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(this.width, bottomTipHeight);
        // The same 47 px as the frame indent, so the tip sits on the frame's lower edge.
        lp.bottomMargin = Math.abs(-47);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(this.bottomTipView, lp);
    }

    public void showBottomTipView() {
        if (this.isSelectView) {
            if (this.bottomTipView == null) {
                createBottomTipView();
            }
            this.bottomTipView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Created lazily like the title. Only in select mode.
     */
    public void showBottomTipView(Spanned text) {
        if (this.isSelectView) {
            if (this.bottomTipView == null) {
                createBottomTipView();
            }
            this.bottomTipView.setText(text);
            this.bottomTipView.setVisibility(View.VISIBLE);
        }
    }

    public void hideBottomTipView() {
        if (this.isSelectView && this.bottomTipView != null) {
            this.bottomTipView.setVisibility(View.GONE);
        }
    }

    public void setBitmapAndRect(Bitmap b, Rect rect) {
        if (this.bitmapView != null) {
            this.bitmapView.setBitmapAndRect(b, rect);
        }
    }

    public void setBitmap(Bitmap b) {
        if (this.bitmapView != null) {
            this.bitmapView.setBitmap(b);
        }
    }

    /**
     * Sends the resource to the inner bitmap view; this layout's own background is left unchanged.
     */
    @Override // android.view.View
    public void setBackgroundResource(int resId) {
        if (this.bitmapView != null) {
            this.bitmapView.setBackgroundResource(resId);
        }
    }

    /**
     * Forwarded only on change, so the inner view keeps its frame when the same position is set
     * again.
     */
    public void setPosition(int position2) {
        if (this.position != position2) {
            this.position = position2;
            if (this.bitmapView != null) {
                this.bitmapView.setPosition(position2);
            }
        }
    }

    public void setWidth(int mWidth) {
        this.width = mWidth;
        if (this.bitmapView != null) {
            this.bitmapView.setWidth(mWidth);
        }
    }

    public void setHeight(int mHeight) {
        this.height = mHeight;
        if (this.bitmapView != null) {
            this.bitmapView.setHeight(mHeight);
        }
    }

    public void setBitmapWidth(int mWidth) {
        this.bitmapWidth = mWidth;
    }

    public void setBitmapHeight(int mHeight) {
        this.bitmapHeight = mHeight;
    }

    public void setTitleHeight(int mHeight) {
        this.titleHeight = mHeight;
    }

    public void setSelectView(boolean isSelectView2) {
        this.isSelectView = isSelectView2;
        if (this.bitmapView != null) {
            this.bitmapView.setSelectView(isSelectView2);
        }
    }

    public long getPosition() {
        return (long) this.position;
    }

    public void setBgBitmap(Bitmap bgBitmap) {
        if (this.bitmapView != null) {
            this.bitmapView.setBgBitmap(bgBitmap);
        }
    }

    public Bitmap getBitmap() {
        if (this.bitmapView != null) {
            return this.bitmapView.getBitmap();
        }
        return null;
    }

    public View getmBitmapView() {
        return this.bitmapView;
    }

    public void ShowBg() {
        if (this.bitmapView != null) {
            this.bitmapView.ShowBg();
        }
    }

    public void release() {
        if (this.bitmapView != null) {
            this.bitmapView.release();
        }
    }
}
