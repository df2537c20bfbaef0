package com.norlelor.video.app.albumdetail.ui.overlay.panels;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.app.albumdetail.view.PosterPanel;
import com.norlelor.video.app.player.ui.pokemon.QrCodeLoader;
import com.norlelor.video.app.player.ui.seekimage.BitmapLoadCallback;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifimpl.pokemon.PokemonTagConfig;
import com.norlelor.video.lib.share.overlay.base.host.OverlayHost;
import com.norlelor.video.lib.share.system.preference.PreferenceHelper;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

import java.lang.ref.WeakReference;

public class DetailPopWindowPanel implements PosterPanel
{
    private final String logTag = "DetailPopWindowPanel";
    private Context appContext;
    private PokemonTagConfig tagConfig;
    private View anchorView;
    private ImageView qrImage;
    private ImageView qrCodeView;
    private TextView qrText;
    private View extraView;
    private View defaultView;
    public Bitmap loadedBitmap;
    private FrameLayout popContainer;
    private int childIndex;

    public DetailPopWindowPanel(OverlayHost overlayHost, View containView)
    {
        anchorView = containView;
        appContext = overlayHost.getContext();
        popContainer =(FrameLayout) anchorView.findViewById(R.id.detail_pop_show);
    }

    private View createQrView(Bitmap bitmap)
    {
        LayoutInflater mInflater = (LayoutInflater)appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View qrCodeView = mInflater.inflate(R.layout.player_detail_pop_qrcode_guide,null);
        this.qrCodeView = (ImageView)qrCodeView.findViewById(R.id.player_detail_qrcode_view);
        this.qrCodeView.setImageBitmap(bitmap);
        this.qrImage = (ImageView)qrCodeView.findViewById(R.id.player_detail_pop_qrcode_img);
        this.qrText = ((TextView)qrCodeView.findViewById(R.id.player_detail_pop_qrcode_txt));
        // Runs only when the QR view is first built, because selectView caches defaultView.
        loadTagConfig();
        return qrCodeView;
    }

    private void loadTagConfig()
    {
        String configStr = PreferenceHelper.getPokemonTagConfigJson(AppRuntimeEnv.get().getApplicationContext());

        try {
            // If parsing throws, tagConfig keeps its earlier value, and getQrText falls back to
            // the default string while it is null.
            tagConfig = JSON.parseObject(configStr, PokemonTagConfig.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private String getQrText()
    {
        String tip;

        if (tagConfig != null)
        {
            tip = tagConfig.detail_bookQR_appear_info;
        }
        else
        {
            tip = ResourceUtil.getStr(R.string.player_detail_pop_qrcode_default_txt);
        }

        return tip;
    }

    // Positions the popup below the anchor view, horizontally centered on it, once laid out.
    private static class PopWindowLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
    {
        private final String logTag = "PopWindowGlobalLayoutListener";
        private WeakReference<DetailPopWindowPanel> panelRef;
        private View anchorView;
        private View contentView;
        private Album album;
        private int childIndex;

        private PopWindowLayoutListener(DetailPopWindowPanel parent,int childIndex,View anchorView,View contentView,Album album)
        {
            this.panelRef = new WeakReference<>(parent);
            this.anchorView = anchorView;
            this.contentView = contentView;
            this.childIndex = childIndex;
            this.album = album;
        }

        @Override
        public void onGlobalLayout()
        {
            // Detach first so this runs once per show; the SDK 16 split is needed because
            // removeOnGlobalLayoutListener only exists from API 16.
            if (Build.VERSION.SDK_INT >= 16)
                contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            else
                contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

            int[] location = new int[2];
            anchorView.getLocationOnScreen(location);

            int x = location[0];
            int y = location[1];

            FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams(contentView.getLayoutParams());

            // The top edge sits directly under the anchor, in screen coordinates.
            int marginTop  = y+anchorView.getMeasuredHeight();
            // Centers the popup on the anchor: anchor x 100, width 200, popup width 80 gives 100 +
            // 100 - 40 = 160.
            int marginLeft = x + anchorView.getMeasuredWidth()/2 - contentView.getMeasuredWidth()/2;

            if (LogUtils.mIsDebug) {
                LogUtils.d(logTag, new Object[] { "marginTop :", Integer.valueOf(marginTop), " ,marginTop:", marginTop + "x :", Integer.valueOf(x), " ,y :", Integer.valueOf(y), " child height : ", Integer.valueOf(contentView.getMeasuredHeight()), " , child width :", Integer.valueOf(contentView.getMeasuredWidth()) });
            }
            mLayoutParams.setMargins(marginLeft,marginTop,0,0);
            contentView.setLayoutParams(mLayoutParams);
            // The QR view (index 0) stays at alpha 0 here; only the bitmap success callback makes
            // the container opaque.
            if (this.childIndex == 0 && panelRef !=null) {
                this.panelRef.get().showText(this.panelRef.get().getQrText());
                this.panelRef.get().requestQrCode(this.album);
            } else {
                contentView.setAlpha(1.0f);
            }

        }
    }

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout()
        {
            // One-shot, like PopWindowLayoutListener.
            if (Build.VERSION.SDK_INT >= 16)
                qrText.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            else
                qrText.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
            String txt = wrapTextToWidth(qrText);
            if (!StringUtils.isEmpty(txt))
                qrText.setText(txt);
        }
    };

    private void requestQrCode(Album album)
    {
        if (album != null){
            // Does nothing without an album. The callback is passed weakly; the bitmapCallback
            // field is what keeps it reachable.
            new QrCodeLoader().loadQrBitmap(appContext,"2",album.qpId,new WeakReference<>(bitmapCallback));
        }
    }

    /**
     * Stores the bitmap and shows the container. A failed load leaves everything unchanged.
     */
    private BitmapLoadCallback bitmapCallback = new BitmapLoadCallback()
    {
        @Override
        public void onLoadBitmapSuccess(String Url, Bitmap bitmap)
        {
            if (LogUtils.mIsDebug) {
                LogUtils.d("DetailPopWindowPanel", "onLoadBitmapSuccess bitmap :" + bitmap);
            }
            loadedBitmap = bitmap;
            qrImage.setImageBitmap(bitmap);
            popContainer.setAlpha(1.0F);
        }

        @Override
        public void onLoadBitmapFailed(String Url, Exception e) {}
    };


    // Inserts line breaks so that every line fits the text view's inner width.
    private String wrapTextToWidth(TextView tv)
    {
        String str = tv.getText().toString();
        Paint paint = tv.getPaint();

        // Only the inner width counts. It is 0 before layout, which is why this runs from a layout
        // listener.
        float width = tv.getWidth() - tv.getPaddingLeft() - tv.getPaddingRight();

        // Carriage returns are dropped so CRLF text splits into the same lines as LF text.
        String[] strArray = str.replaceAll("\r", "").split("\n");
        StringBuilder multiLineStrb = new StringBuilder();
        for (String s : strArray)
        {
            if (paint.measureText(s) <= width)
            {
                multiLineStrb.append(s);
            }
            else
            {
                float strWidth = 0.0F;
                for (int j = 0; j != s.length(); j++)
                {
                    char c = s.charAt(j);
                    strWidth += paint.measureText(String.valueOf(c));
                    if (strWidth <= width)
                    {
                        multiLineStrb.append(c);
                    }
                    else
                    {
                        multiLineStrb.append("\n");
                        strWidth = 0.0F;
                        // Step back so the character that overflowed starts the next line. With
                        // width 100 and 30-px characters, three fit (90) and the fourth (120)
                        // breaks.
                        j--;
                    }
                }
            }
            // Every source line, wrapped or not, ends with a newline, so the result always has a
            // trailing one.
            multiLineStrb.append("\n");
        }
        return multiLineStrb.toString();
    }

    private void showText(String text) {

        qrText.setText(text);
        // Wrapping waits for the next layout so qrText has a real width.
        qrText.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    public boolean isShowing()
    {
        return popContainer.getVisibility() == View.VISIBLE;
    }


    @Override
    public void showPoster(View lastFocusView, int index, Album album,Bitmap bitmap)
    {
        if (lastFocusView.getVisibility() == View.VISIBLE && album != null)
        {

            this.childIndex = index;
            // Clears the container, but only if it is visible, before the new child is added.
            hide();
            View child = selectView(index,bitmap);

            if (child == null)
            {
                if (LogUtils.mIsDebug) {
                    LogUtils.d(logTag, "child is null !");
                }
            }
            else
            {

                // A view can have only one parent, and addView throws if it already has one, so
                // the cached child is detached first.
                if (child.getParent() != null)
                {
                    ((ViewGroup)child.getParent()).removeView(child);
                }

                popContainer.addView(child);
                popContainer.setVisibility(View.VISIBLE);
                // Kept transparent until PopWindowLayoutListener has measured and positioned it,
                // so it never flashes at the wrong place.
                popContainer.setAlpha(0.0f);
                popContainer.getViewTreeObserver().addOnGlobalLayoutListener(new PopWindowLayoutListener(this,index,lastFocusView,popContainer,album));
            }
        }
        else
        {
            if (LogUtils.mIsDebug) {
                LogUtils.d(logTag, "view is gone !");
            }
        }

    }


    private View selectView(int index,Bitmap bitmap)
    {
        View child = null;

        // Index 10 uses extraView only when it has been set. Index 0 builds the QR view once and
        // reuses it. Any other index gives null and nothing is shown.
        if (index == 10 && extraView != null)
        {
            child = extraView;
        }
        else if(index == 0)
        {
            if (this.defaultView == null)
                defaultView = createQrView(bitmap);

            child = defaultView;
        }

        return child;
    }

    @Override
    public void hide()
    {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "dismissWindow isShowing() " + isShowing());
        }
        if (isShowing())
        {
            // The cached child views are removed here so a later showPoster can add them again.
            this.popContainer.removeAllViews();
            this.popContainer.setVisibility(View.GONE);
        }

    }
}
