package com.norlelor.video.app.epg.home.component.sports.newlive.customview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.norlelor.uikit.utils.LogUtils;
import com.norlelor.video.app.epg.home.component.sports.utils.SportsUtils;
import com.norlelor.video.app.epg.home.component.sports.beans.ScheduleModel;
import com.norlelor.video.app.epg.home.pingback2.TabBlockPingBack;
import com.norlelor.video.lib.share.common.widget.QToast;
import com.gitvfoxconn.video.R;

import java.util.ArrayList;

public class MatchItem extends FrameLayout implements View.OnClickListener {
    public FrameLayout subView = null;
    public ArrayList<ScheduleModel> list = new ArrayList<>();
    public int curInd = 0;
    public ValueAnimator anim = null;

    private int dataType = 0;
    private int itemWidth = 689;
    private int itemHeight = 180;
    private ArrayList<View> itemViews = new ArrayList<>();
    private Context context = null;

    public MatchItem(Context context) {
        super(context);
        this.context = context;
        setClipChildren(true);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setOnClickListener(this);
    }

    public void addModel(ScheduleModel model, int position) {
        LogUtils.d(SportsUtils.moduleTag, "addModel position=" + position);
        list.add(model);
        // Each call overwrites dataType, so the position from the last added model applies to the
        // whole list.
        dataType = position;
    }

    public void setupList() {
        LogUtils.i(SportsUtils.moduleTag, "setupList list");
        if (list.size() > 0) {
            LogUtils.i(SportsUtils.moduleTag, "setupList list" + list.size());
            removeAllViews();
            setVisibility(View.VISIBLE);
            curInd = 0;
            itemViews.clear();
            for (int i = 0; i < list.size(); i++) {
                ScheduleModel model = list.get(i);
                if(model.leagueType == 1){
                    ScheduleFootballView scheduleView = new ScheduleFootballView(context);
                    // Item i gets an offset of itemWidth*i before toPx (i = 2 gives 1378). With
                    // clipping, only the first item sits in view at first.
                    scheduleView.setLayoutParams(SportsUtils.createFrameParams(SportsUtils.toPx(itemWidth), SportsUtils.toPx(itemHeight), SportsUtils.toPx(itemWidth*i), 0, 0, 0, 0));
                    scheduleView.setData(model);
                    scheduleView.setId(getViewId(dataType, i));
                    scheduleView.setTag(getViewId(dataType, i));
                    addView(scheduleView);
                    itemViews.add(scheduleView);
                }else{
                    ScheduleView scheduleView = new ScheduleView(context);
                    scheduleView.setLayoutParams(SportsUtils.createFrameParams(SportsUtils.toPx(itemWidth), SportsUtils.toPx(itemHeight), SportsUtils.toPx(itemWidth*i), 0, 0, 0, 0));
                    scheduleView.setData(model);
                    scheduleView.setId(getViewId(dataType, i));
                    scheduleView.setTag(getViewId(dataType, i));
                    addView(scheduleView);
                    itemViews.add(scheduleView);
                }
            }
        } else {
            LogUtils.i(SportsUtils.moduleTag, "setupList list null");
            clearView();
            setVisibility(View.GONE);
        }
    }

    /**
     * Only dataType 0–3 with index 0–3 map to distinct ids; any other pair returns -1. Items are
     * later found by this value used as a tag.
     */
    public int getViewId(int dataType, int index){
        switch(dataType){
            case 0:
                switch(index){
                    case 0: return R.id.xassports_newlive_item_card_veiw_0_0;
                    case 1: return R.id.xassports_newlive_item_card_veiw_0_1;
                    case 2: return R.id.xassports_newlive_item_card_veiw_0_2;
                    case 3: return R.id.xassports_newlive_item_card_veiw_0_3;
                }
                break;
            case 1:
                switch(index){
                    case 0: return R.id.xassports_newlive_item_card_veiw_1_0;
                    case 1: return R.id.xassports_newlive_item_card_veiw_1_1;
                    case 2: return R.id.xassports_newlive_item_card_veiw_1_2;
                    case 3: return R.id.xassports_newlive_item_card_veiw_1_3;
                }
                break;
            case 2:
                switch(index){
                    case 0: return R.id.xassports_newlive_item_card_veiw_2_0;
                    case 1: return R.id.xassports_newlive_item_card_veiw_2_1;
                    case 2: return R.id.xassports_newlive_item_card_veiw_2_2;
                    case 3: return R.id.xassports_newlive_item_card_veiw_2_3;
                }
                break;
            case 3:
                switch(index){
                    case 0: return R.id.xassports_newlive_item_card_veiw_3_0;
                    case 1: return R.id.xassports_newlive_item_card_veiw_3_1;
                    case 2: return R.id.xassports_newlive_item_card_veiw_3_2;
                    case 3: return R.id.xassports_newlive_item_card_veiw_3_3;
                }
                break;

        }
        return -1;
    }

    public void cleanImgView(){
        LogUtils.d(SportsUtils.moduleTag,"cleanImgView =");
        for(int i=0;i<itemViews.size();i++){
            View view = itemViews.get(i);
            if(view instanceof ScheduleFootballView) {
                ((ScheduleFootballView) view).cleanImgView();
            }
        }
    }

    public void loadImgView(){
        LogUtils.d(SportsUtils.moduleTag,"loadImgView =");
        for(int i=0;i<itemViews.size();i++){
            View view = itemViews.get(i);
            if(view instanceof ScheduleFootballView) {
                // View i pairs with model i because setupList adds one view per model, in order.
                // The size check covers list being changed afterwards, since it is public.
                if(list.size()>i) {

                    ScheduleModel sm = list.get(i);
                    if(sm!=null){
                        ((ScheduleFootballView) view).loadImgView(sm);
                    }
                }
            }
        }
    }


    public void clearView() {
        LogUtils.d(SportsUtils.moduleTag,"clearView ");
        for(int i=0;i<itemViews.size();i++){
            View view = itemViews.get(i);
            if(view instanceof ScheduleView) {
                ((ScheduleView) view).cleanView();
            }else if(view instanceof ScheduleFootballView) {
                ((ScheduleFootballView) view).cleanView();
            }
        }
        // Clearing list too means a later setupList without new addModel calls hides this view.
        itemViews.clear();
        list.clear();
        removeAllViews();
    }

    public void endAnimator() {
        if (anim != null) {
            if (anim.isRunning()) {
                // end() jumps to the final value, leaving the incoming item fully in place rather
                // than mid-slide.
                anim.end();
            }
        }
    }

    public void moveToNext() {
        // With fewer than two models nothing moves; after the last item curInd wraps back to 0.
        if (list.size() > 1) {
            final FrameLayout outgoingView = (FrameLayout) findViewWithTag(getViewId(dataType, curInd));
            if (curInd >= (list.size() - 1)) {
                curInd = 0;
            } else {
                curInd++;
            }
            final FrameLayout incomingView = (FrameLayout) findViewWithTag(getViewId(dataType, curInd));
            subView = incomingView;
            if (outgoingView != null) {
                // The outgoing view is reset to the resting position, undoing any offset left by
                // setupList or an earlier slide.
                outgoingView.setLayoutParams(SportsUtils.createFrameParams(SportsUtils.toPx(itemWidth), SportsUtils.toPx(itemHeight), 0, 0, 0, 0, 0));
            }
            if (incomingView != null) {
                incomingView.setLayoutParams(SportsUtils.createFrameParams(SportsUtils.toPx(itemWidth), SportsUtils.toPx(itemHeight), 0, SportsUtils.toPx(itemHeight), 0, 0, 0));
            }
            // The previous animator is cancelled and its listeners removed first. Otherwise its
            // callback would keep moving the margins of views that are no longer current.
            if (anim != null) {
                anim.cancel();
                anim.removeAllUpdateListeners();
                anim = null;
            }
            // The incoming item starts one item height below and both slide up together over 1000
            // ms. At value v, outgoingView's top margin is -v and incomingView's is toPx(180) - v. Halfway
            // through (v = toPx(90)), each shows half.
            anim = ValueAnimator.ofInt(0, SportsUtils.toPx(itemHeight));
            anim.setDuration(1000);
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    try {
                        int value = (Integer) animation.getAnimatedValue();
                        if (outgoingView != null) {
                            ((FrameLayout.LayoutParams) outgoingView.getLayoutParams()).topMargin = 0 - value;
                            outgoingView.requestLayout();
                        }
                        if (incomingView != null) {
                            ((FrameLayout.LayoutParams) incomingView.getLayoutParams()).topMargin = SportsUtils.toPx(itemHeight) - value;
                            incomingView.requestLayout();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            anim.start();
        }
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction,
                                  Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        LogUtils.d(SportsUtils.moduleTag,"onFocusChanged: gaiFocus=",gainFocus," direction=",direction);
        SportsUtils.applyFocusStyle(this, gainFocus);
        // Focus is forwarded to the item currently shown. Children come only from setupList, so
        // any non-football child is a ScheduleView.
        FrameLayout view = (FrameLayout) findViewWithTag(getViewId(dataType, curInd));
        if(view!=null) {
            if(view instanceof ScheduleFootballView){
                ((ScheduleFootballView) view).onFocusChanged(gainFocus);
            }else {
                ((ScheduleView) view).onFocusChanged(gainFocus);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if(list!=null) {
            ScheduleModel ui = list.get(curInd);
            if(ui!=null) {
                try {
                    // Finished (2) without dbQPID, postponed (3), and not finished without
                    // liveQPID and not buyable each show a toast and stop. An exception thrown
                    // here is swallowed, and navigation below still proceeds.
                    if (ui.matchSate == 2 && "".equals(ui.dbQPID)) {
                        QToast.makeTextAndShow(this.getContext(), "集锦视频处理中", 1);
                        return;
                    } else if (ui.matchSate == 3) {
                        QToast.makeTextAndShow(this.getContext(), "直播延期, 请关注赛程变化", 1);
                        return;
                    } else if (ui.matchSate < 2 && "".equals(ui.liveQPID)) {
                        if (!ui.canBuy) {
                            QToast.makeTextAndShow(this.getContext(), "直播视频准备中", 1);
                            return;
                        } else {
                            if(this.context!=null) {

                                return;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Finished matches open the play page with isHF set; every other state opens the
                // live page.
                if (ui.matchSate == 2) {
                    navigateTo("/xassports/play", ui.dbQPID, true);
                } else {
                    navigateTo("/xassports/live", ui.liveQPID, false);
                }
            }
        }
    }

    private void navigateTo(String path, String qipuid, boolean isHf) {
        // dataType 0 and 1 report under the all-schedules label; 2 and above report under the
        // match-data label.
        if(this.dataType < 2){
            TabBlockPingBack.postTabBlockPingBack("card_最新直播（所有赛程）","所有赛程","17",qipuid);
        }else{
            TabBlockPingBack.postTabBlockPingBack("card_最新直播（比赛数据）","比赛数据","17",qipuid);
        }
        Postcard postcard = ARouter.getInstance().build(path).withString("qipuId", qipuid);
        // The isHF extra is attached only for the play path.
        if(path.equals("/xassports/play")) {
            postcard.withBoolean("isHF", isHf);
        }
        postcard.navigation(this.getContext());

    }

}
