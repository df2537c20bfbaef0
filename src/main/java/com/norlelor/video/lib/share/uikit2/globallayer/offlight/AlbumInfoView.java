package com.norlelor.video.lib.share.uikit2.globallayer.offlight;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.lib.share.data.detail.AlbumInfo2;
import com.norlelor.video.lib.share.uikit2.globallayer.offlight.data.AlbumTextHelper2;
import com.norlelor.video.lib.share.uikit2.globallayer.offlight.data.DataHelper;
import com.norlelor.video.lib.share.utils.FontManager;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

/**
 * Info panel with title, detail line, actors and description, placed by an absolute rect inside a
 * FrameLayout parent.
 */
public class AlbumInfoView extends LinearLayout
{
    public static final String TAG = "AlbumInfoView";
    private Rect bounds = new Rect();
    private TextView titleView;
    private TextView albumInfoView;
    private TextView actorsView;
    private TextView descView;
    private AlbumInfo2 albumData;
    private Typeface typeface;

    public AlbumInfoView(Context context) {
        super(context);
        initViews();
    }

    public AlbumInfoView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.share_offlight_album_info_view, this);

        titleView = (TextView) findViewById(R.id.txtTitle);
        albumInfoView = (TextView)findViewById(R.id.txtAlbumInfo);
        actorsView = (TextView)findViewById(R.id.txtActors);
        descView = (TextView)findViewById(R.id.txtDes);
    }

    /**
     * A null album or a null or empty rect hides the panel. An exception while filling it also
     * hides the panel rather than propagating.
     */
    public void show(AlbumInfo2 album, Rect bounds)
    {
        if (album == null || bounds == null || bounds.isEmpty()) {
            hide();
            return;
        }
        albumData = album;
        // Copied into the own field, so the caller may reuse its Rect.
        this.bounds.set(bounds);
        try {
            updateUi();
        } catch (Exception e) {
            Log.e("offLight", "AlbumInfoView|show: updateUi exception", e);
            setVisibility(View.GONE);
        }
    }

    public void hide() {
        if (getVisibility() != View.GONE)
            setVisibility(View.GONE);
    }

    private void updateUi()
    {
        updateLayoutParams();
        updateTypeface();
        updateInfo();
    }

    private void updateLayoutParams()
    {
        // Assumes a FrameLayout parent. Any other parent throws here, and show catches that and
        // hides the panel.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)getLayoutParams();
        if (lp == null || bounds == null) {
            return;
        }
        lp.width = bounds.width();
        lp.height = bounds.height();
        lp.leftMargin = bounds.left;
        lp.topMargin = bounds.top;
        setLayoutParams(lp);
    }

    private void updateTypeface()
    {
        Typeface type = FontManager.getInstance().getSerifTypeface();
        // Only the serif face is applied, and only when it differs from the default and from the
        // face already set.
        if (type != FontManager.getInstance().getDefaultTypeface() && typeface != type) {
            typeface = type;
            titleView.setTypeface(typeface);
        }
    }

    private void updateInfo() {
        Context context = getContext();
        Album album = albumData.getAlbum();
        if (album == null) {
            return;
        }

        String detailText;
        String actorsText;
        String descText;


        setAlbumName(album);
        // Which detail, actors and description texts are used depends on the video kind and on
        // isBusinessType3.
        DataHelper.VideoKind kind = DataHelper.getVideoKind(album);
        if ((kind == DataHelper.VideoKind.ALBUM_EPISODE) || (kind == DataHelper.VideoKind.VIDEO_EPISODE)) {
            if (DataHelper.isBusinessType3(album)) {
                detailText = AlbumTextHelper2.buildSimpleInfo(albumData, context).toString();
            }
            else {
                detailText = AlbumTextHelper2.buildAlbumInfo(albumData, context).toString();
            }

            actorsText = AlbumTextHelper2.getDetailTagText(albumData);
            descText = AlbumTextHelper2.getDescription(albumData);
        }
        else if ((kind == DataHelper.VideoKind.ALBUM_SOURCE) || (kind == DataHelper.VideoKind.VIDEO_SOURCE)) {
            if (DataHelper.isBusinessType3(album)) {
                detailText = AlbumTextHelper2.buildBasicInfo(albumData, context).toString();

                actorsText = AlbumTextHelper2.getDetailTagText(albumData);
            }
            else {
                detailText = AlbumTextHelper2.buildFullInfo(albumData, context).toString();

                actorsText = AlbumTextHelper2.getCreditsText(album);
            }
            descText = AlbumTextHelper2.getDescription(albumData);
        }
        else {
            detailText = AlbumTextHelper2.buildExtendedInfo(albumData, context).toString();

            actorsText = AlbumTextHelper2.getDetailTagText(albumData);
            descText = AlbumTextHelper2.getDescription(albumData);
        }


        // The panel is shown only when actors or description text exist. A detail line alone hides
        // it. A missing description gets a fixed placeholder.
        if ((!TextUtils.isEmpty(actorsText)) || (!TextUtils.isEmpty(descText)))
        {
            setTextOrHide(albumInfoView, null, detailText);
            setTextOrHide(actorsView, ResourceUtil.getStr(R.string.offlight_actor),
                    actorsText);
            setDescText(ResourceUtil.getStr(R.string.offlight_album_info_desc),
                    TextUtils.isEmpty(descText) ? "暂无相关信息。" : descText);

            setVisibility(View.VISIBLE);
        }
        else {
            setVisibility(View.GONE);
        }
    }

    private void setAlbumName(Album album) {
        String name = album.getAlbumSubName();
        String subTvName = album.getAlbumSubTvName();
        // Falls back to the sub TV name when the sub name is null or empty.
        titleView.setText((name == null) || (name.equals("")) ? subTvName : name);
    }

    private void setTextOrHide(TextView view, String title, String content)
    {
        if (TextUtils.isEmpty(content)) {
            view.setVisibility(GONE);
        }
        else
        {
            view.setText(TextUtils.isEmpty(title) ? content : title + content);
            view.setVisibility(VISIBLE);
        }
    }

    private void setDescText(String title, String desc)
    {
        TextView desView = descView;
        if (TextUtils.isEmpty(desc)) {
            desView.setVisibility(GONE);
        }
        else
        {
            desView.setText(TextUtils.isEmpty(title) ? desc : title + desc);
            desView.setVisibility(VISIBLE);
            // Posted so descView has been laid out and getHeight reflects the new text area before
            // lines are counted.
            post(new Runnable() {
                public void run() {
                    adjustMaxLines();
                }
            });
        }
    }

    /**
     * Limits the description to the lines that fully fit. Spacing is added once to the height
     * because the last line has none after it. Example: height 200, spacing 6, line 30+6=36 gives
     * (6+200)/36 = 5 lines.
     */
    private void adjustMaxLines()
    {
        Paint paint = descView.getPaint();
        float lineSpacing = getLineSpacingExtra();
        float lineHeight = paint.descent() - paint.ascent() + lineSpacing;
        int lines = (int)((lineSpacing + descView.getHeight()) / lineHeight);
        descView.setMaxLines(lines);
    }

    private float getLineSpacingExtra()
    {
        float lineSpace = 0.0F;
        try {
            // getLineSpacingExtra exists only from API 16. Older versions, and any failure, use
            // the 6dp dimension.
            lineSpace = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ? descView.getLineSpacingExtra() : getResources().getDimension(R.dimen.dimen_6dp);
        }
        catch (Exception e) {
            Log.e("AlbumInfoView", "getLineSpacingExtra: ", e);
            lineSpace = getResources().getDimension(R.dimen.dimen_6dp);
        }

        return lineSpace;
    }
}
