package com.norlelor.video.app.epg.ads.exit.operate;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlelor.imageprovider.view.GalaLifecycleImageView;
import com.norlelor.video.lib.share.utils.AnimationUtil;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

public class ExitOperateDetailView implements ExitOperateContract.ExitOperateView {

    private Context context;
    private View rootView;
    private ExitOperateContract.ExitOperatePresenter presenter;

    private View detailContent;
    private GalaLifecycleImageView albumImageView;
    private TextView titleView;
    private TextView scoreView;
    private TextView playCountView;
    private TextView recommendView;
    private Button playButton;
    private ImageView defaultImageView;

    public ExitOperateDetailView(Context context, View rootView) {
        this.context = context;
        this.rootView = rootView;
    }

    @Override
    public void initViews() {
        // The stub is replaced by its layout on inflate, so looking it up again on this root
        // returns null.
        ViewStub viewStub = rootView.findViewById(R.id.epg_global_dialog_exit_operate_detail_content);
        detailContent = viewStub.inflate();
        detailContent.setVisibility(View.GONE);
        albumImageView = rootView.findViewById(R.id.epg_exit_albuminfo_image);
        titleView = rootView.findViewById(R.id.epg_exit_albuminfo_title);
        scoreView = rootView.findViewById(R.id.epg_exit_albuminfo_score);
        playCountView = rootView.findViewById(R.id.epg_exit_albuminfo_play_count);
        recommendView = rootView.findViewById(R.id.epg_exit_albuminfo_recomnend);
        playButton = rootView.findViewById(R.id.epg_exit_albuminfo_play_btn);
        // The play icon is attached here. Click, focus and key listeners are attached only later
        // by bindListeners.
        Drawable playDrawable = ResourceUtil.getDrawable(R.drawable.epg_exit_albuminfo_play);
        setupPlayButtonIcon(playButton, playDrawable);
        defaultImageView = rootView.findViewById(R.id.epg_exit_app_default_imv_image);
    }

    private void setupPlayButtonIcon(Button button, Drawable playDrawable) {
        // setCompoundDrawables draws with the drawable's own bounds, so the bounds must be set
        // first or the icon has zero size.
        playDrawable.setBounds(0,
                ResourceUtil.getDimen(R.dimen.dimen_01dp),
                ResourceUtil.getDimen(R.dimen.dimen_28dp),
                ResourceUtil.getDimen(R.dimen.dimen_27dp));
        button.setCompoundDrawables(playDrawable, null, null, null);
        button.setCompoundDrawablePadding(ResourceUtil.getDimen(R.dimen.dimen_6dp));
    }

    @Override
    public void onResult(ExitOperateContract.ExitOperatePresenter presenter) {
        this.presenter = presenter;

    }

    @Override
    public void showDetail() {
        // INVISIBLE rather than GONE keeps the default image's space in the layout while the
        // detail content is shown.
        rootView.findViewById(R.id.epg_exit_app_default_imv_image).setVisibility(View.INVISIBLE);
        detailContent.setVisibility(View.VISIBLE);
    }

    @Override
    public void setAlbumImage(Bitmap bitmap) {
        albumImageView.setImageBitmap(bitmap);
    }

    @Override
    public void setTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public void setScore(String score) {
        scoreView.setText(score);
    }

    @Override
    public void setPlayCount(String text) {
        playCountView.setText(text);
    }

    @Override
    public void setRecommend(String recommend) {
        recommendView.setText(recommend);
    }

    @Override
    public void bindListeners() {
        // Bound only once the detail is shown. Before that the play button has no click handling.
        // All three listeners rely on presenter having been set through onResult.
        playButton.setOnFocusChangeListener(focusListener);
        playButton.setOnClickListener(playClickListener);
        playButton.setOnKeyListener(keyListener);
    }

    private View.OnClickListener playClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            presenter.onPlayClick();

        }
    };

    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Scales the focused button to 1.1 over 200 and back when it loses focus.
            AnimationUtil.zoomAnimation(v, hasFocus, 1.1f, 200);
        }
    };

    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // rootView must be a ViewGroup or this cast throws.
            presenter.onKeyEvent((ViewGroup) rootView, v, event);
            // Returning false leaves the event unconsumed, so the normal click and focus handling
            // still runs after the focus helper sees it.
            return false;
        }
    };
}
