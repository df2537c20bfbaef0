package com.norlelor.video.app.epg.home.component.sports.newlive.customview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.norlelor.imageprovider.view.GalaLifecycleImageView;
import com.norlelor.uikit.utils.LogUtils;
import com.norlelor.video.app.epg.home.component.sports.utils.SportsUtils;
import com.norlelor.video.app.epg.home.pingback2.TabBlockPingBack;

public class IconView extends FrameLayout implements View.OnClickListener {
    private Context context=null;

    private GalaLifecycleImageView imageView;
    private TextView titleView;
    private int dataType = 0;

    public IconView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public IconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public IconView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }


    /**
     * Every constructor ends here, so the image and title exist before any setter is called.
     */
    public void initView() {
        setFocusable(true);
        setFocusableInTouchMode(true);
        // The container takes focus and clicks itself and children never get focus, so the focus
        // style in onFocusChanged applies to the whole tile.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);

        imageView = new GalaLifecycleImageView(context);
        imageView.setLayoutParams(SportsUtils.createFrameParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, 0, 0, 0, 0, 0));
        addView(imageView);

        titleView = SportsUtils.createTextView(context, SportsUtils.createFrameParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0, Gravity.CENTER), "",null, 40, Color.parseColor("#FFFFFF"));
        addView(titleView);

        setOnClickListener(this);
    }

    public void setTitleName(int res) {
        titleView.setText(res);
    }

    public void setBackgroundColor(String color1, String color2) {
        // Both colors are required. If either is null or empty, the current background stays
        // unchanged.
        if(!TextUtils.isEmpty(color1) && !TextUtils.isEmpty(color2)) {
            // color1 is the top of the gradient and color2 the bottom. Color.parseColor throws
            // IllegalArgumentException on an unparsable string.
            GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { Color.parseColor(color1), Color.parseColor(color2) });
            // setBackground exists only from API 16; older devices fall back to
            // setBackgroundDrawable.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                this.setBackground(drawable);
            } else {
                this.setBackgroundDrawable(drawable);
            }
        }
    }

    public void setBackgroundImageView(int res) {
        imageView.setImageResource(res);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction,
                                  Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        LogUtils.d(SportsUtils.moduleTag,"onFocusChanged: gaiFocus=",gainFocus," direction=",direction);
        SportsUtils.applyFocusStyle(this, gainFocus);
    }

    @Override
    public void onClick(View v) {
        // Only dataType 1 and 2 react; the default 0 or any other value makes a click do nothing.
        // The pingback is posted before navigating.
        switch(this.dataType){
            case 1:
                TabBlockPingBack.postTabBlockPingBack("card_最新直播（所有赛程）","所有赛程","17","");
                navigateTo("/xassports/schedule");
                break;

            case 2:
                TabBlockPingBack.postTabBlockPingBack("card_最新直播（比赛数据）","比赛数据","17","");
                navigateTo("/xassports/dataRank");
                break;
        }
    }

    public void setDataType(int type){
        this.dataType = type;
    }

    private void navigateTo(String path){
        ARouter.getInstance().build(path).navigation(this.getContext());
    }

}
