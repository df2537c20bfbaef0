package com.norlelor.video.app.aiwatch.player;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.share.player.ui.widget.AlternatelView;
import com.gitvfoxconn.video.R;

/**
 * Tip panel that fades and slides in on show. The alternating tips view runs only when both tip
 * texts are non-empty.
 */
public class AIWatchFeatureView extends RelativeLayout {
    TextView nameView;
    TextView tipView;
    TextView previewTipView;
    RelativeLayout rootView;
    LinearLayout contentLayout;
    Handler mainHandler = new Handler(Looper.getMainLooper());
    private AlternatelView giantTipsView;

    private AnimatorSet enterAnimator;
    String tipMiddleColor="#ffffb400";
    public AIWatchFeatureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public AIWatchFeatureView(Context context)
    {
        this(context, null);
    }

    public AIWatchFeatureView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }
    private int getLayoutId()
    {
        return R.layout.a_aiwatch_player_tip;
    }
    public void initView(Context context) {
        // Inflating with this as root returns this layout itself, which is what makes the cast to
        // RelativeLayout hold.
        View view = LayoutInflater.from(context).inflate(getLayoutId(), this);
        rootView = (RelativeLayout) view;
        nameView = (TextView) view.findViewById(R.id.a_aiwatch_tx_name);
        tipView = (TextView) view.findViewById(R.id.a_aiwatch_tx_tip);
        previewTipView = (TextView) view.findViewById(R.id.a_aiwatch_tx_preview);
        contentLayout = (LinearLayout) view.findViewById(R.id.a_aiwatch_ll_content);
        giantTipsView= (AlternatelView) findViewById(R.id.a_aiwatch_giant_tips);
        setBackgroundResource(R.drawable.a_aiwatch_player_to_videodetail_bg);
    }

    public void show() {
        setVisibility(View.VISIBLE);
        startEnterAnimation();
        // Mode 0 is used if either tip is empty. Otherwise mode 1 starts with duration 500 and
        // interval 5000.
        if(StringUtils.isEmpty(tipView.getText().toString())
                ||StringUtils.isEmpty(previewTipView.getText().toString())){
            giantTipsView.setMode(0);
        }else{
            giantTipsView.setMode(1);
            giantTipsView.setDuration(500);
            giantTipsView.setIntervalTime(5000);
            giantTipsView.start();
        }

    }

    /**
     * Clearing both tip texts means the next show() falls back to mode 0 unless the tips are set
     * again.
     */
    public void hide() {
        setVisibility(View.INVISIBLE);
        if(enterAnimator!=null){
            enterAnimator.cancel();
            enterAnimator=null;
        }
        giantTipsView.stop();
        giantTipsView.reset();
        tipView.setText("");
        previewTipView.setText("");
    }
    /**
     * Example: with a height of 100 px the panel starts 200 px lower at alpha 0 and decelerates
     * into place over 800 ms. Before the first layout the height is 0, so it only fades.
     */
    private void startEnterAnimation() {

        enterAnimator = new AnimatorSet();
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", new float[]{0.0f, 1.0f});

        ObjectAnimator tvAnimator = ObjectAnimator.ofFloat(this, "translationY", getHeight()*2+0.0f,0.0f);
        tvAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                requestLayout();
            }
        });
        enterAnimator.play(alphaAnimator).with(tvAnimator);
        enterAnimator.setDuration(800);

        DecelerateInterpolator interpolator = new DecelerateInterpolator(2.0f);
        enterAnimator.setInterpolator(interpolator);
        enterAnimator.start();
    }
    public void setNameString(String name)
    {
        nameView.setText(name);
    }
    /**
     * Tip and preview strings are parsed as HTML.
     */
    public void setTipString(String tip)
    {
        tipView.setText(Html.fromHtml(tip));
    }
    public void setPreviewTipString(String preview)
    {
        previewTipView.setText(Html.fromHtml(preview));
    }
    public void setTipMIddleColor(String color){tipMiddleColor=color;}
}
