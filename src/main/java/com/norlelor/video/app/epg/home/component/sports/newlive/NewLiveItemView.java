package com.norlelor.video.app.epg.home.component.sports.newlive;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.norlelor.uikit.utils.LogUtils;
import com.norlelor.uikit.view.IViewLifecycle;
import com.norlelor.video.app.epg.home.component.sports.beans.ScheduleModel;
import com.norlelor.video.app.epg.home.component.sports.newlive.NewLiveContract.NewLiveContractPresenter;
import com.norlelor.video.app.epg.home.component.sports.newlive.NewLiveContract.NewLiveContractView;
import com.norlelor.video.app.epg.home.component.sports.newlive.customview.IconView;
import com.norlelor.video.app.epg.home.component.sports.newlive.customview.MatchItem;
import com.norlelor.video.app.epg.home.component.sports.utils.SportsUtils;
import com.gitvfoxconn.video.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 新版直播 比赛列表、赛程频道、数据榜单
 */
public class NewLiveItemView extends RelativeLayout implements IViewLifecycle<NewLiveContractPresenter>, NewLiveContractView {

    /**
     * Four match cards fill a 2x2 grid on the left. The schedule and data-rank tiles form a column
     * to their right.
     */
    private IconView scheduleView, dataRankView;
    private NewLiveContractPresenter presenter;
    private List<MatchItem> matchItems;
    /**
     * The loop posts this message every TIME_INTERVAL_MESSAGE ms (5000, that is every 5 seconds)
     * to rotate the cards.
     */
    private static final int WHAT_MSG_LOOP = 10001;
    private static final int TIME_INTERVAL_MESSAGE = 5000;
    private Handler loopHandler ;
    private Runnable loopRunnable;
    /**
     * True from startLoopMatch until stopLoopMatch.
     */
    public boolean isRunningTask = false;

    @Override
    public void onBind(NewLiveContractPresenter presenter) {
        LogUtils.d(SportsUtils.moduleTag, " onBind");
        this.presenter = presenter;
        if (this.presenter != null) {
            this.presenter.setView(this);
            fetchData(this.presenter.getScheduleModels());
        }
    }

    @Override
    public void onUnbind(NewLiveContractPresenter presenter) {
        LogUtils.d(SportsUtils.moduleTag, " onUnbind");
        // Stop the loop first so a pending tick cannot rotate cards while they are being cleared.
        stopLoopMatch();
        cleanView();
    }

    @Override
    public void onShow(NewLiveContractPresenter presenter) {
        LogUtils.d(SportsUtils.moduleTag, " onShow");
        // Images load on show and are released on hide, paired with starting and stopping the
        // rotation.
        loadImgView();
        startLoopMatch();
    }

    @Override
    public void onHide(NewLiveContractPresenter presenter) {
        LogUtils.d(SportsUtils.moduleTag, " onHide");
        stopLoopMatch();
        cleanImgView();
    }

    public NewLiveItemView(Context context) {
        super(context);
        initView(context);
    }

    public NewLiveItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NewLiveItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private Context context;

    private void initView(Context context){
        this.context = context;

        setFocusable(true);
        setFocusableInTouchMode(true);
        // Children are offered focus before this layout takes it itself.
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        initLayoutParams();

        matchItems = new ArrayList<>();
        // One card per grid slot. Index i gets id and tag getId(i), which refMatchView later uses
        // to find it.
        for (int i = 0; i < itemLayoutParams.size(); i++) {
            MatchItem item = new MatchItem(context);
            LayoutParams params = itemLayoutParams.get(i);
            item.setLayoutParams(params);
            item.setId(getId(i));
            item.setTag(getId(i));
            item.setOnFocusChangeListener(focusListener);
            item.setVisibility(View.INVISIBLE);
            matchItems.add(item);
            addView(item);

        }

        scheduleView = new IconView(context);
        scheduleView.setId(R.id.xassports_newlive_item_schedule);
        scheduleView.setTitleName(R.string.uk_xassports_schedule_title);
        scheduleView.setDataType(1);
        scheduleView.setBackgroundImageView(R.drawable.xassports_iv_newlive_item_schedule_bg);
        scheduleView.setBackgroundColor("#00C7FF","#0088FF");
        // Placed at x 1510, just right of the grid's second column (797 + 689 width + 24 gap), in
        // the top row.
        LayoutParams params = SportsUtils.createRelativeParams(SportsUtils.toPx(326),SportsUtils.toPx(180),SportsUtils.toPx(1510),SportsUtils.toPx(0),SportsUtils.toPx(0),0,0);
        scheduleView.setLayoutParams(params);
        addView(scheduleView);

        dataRankView = new IconView(context);
        dataRankView.setId(R.id.xassports_newlive_item_dataRank);
        dataRankView.setTitleName(R.string.uk_xassports_dataRank_title);
        dataRankView.setDataType(2);
        dataRankView.setBackgroundImageView(R.drawable.xassports_iv_newlive_item_datarank_bg);
        dataRankView.setBackgroundColor("#FF724E","#D95F31");
        // Same column as the schedule tile, one row lower at y 204 (180 height + 24 gap).
        params = SportsUtils.createRelativeParams(SportsUtils.toPx(326),SportsUtils.toPx(180),SportsUtils.toPx(1510),SportsUtils.toPx(204),SportsUtils.toPx(0),0,0);
        dataRankView.setLayoutParams(params);
        addView(dataRankView);

    }

    private OnFocusChangeListener focusListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // When any card gains focus, every card's animation is ended, including the newly
            // focused one's.
            if (matchItems != null && hasFocus) {
                if (v instanceof MatchItem) {
                    for (int i = 0; i < matchItems.size(); i++) {
                        matchItems.get(i).endAnimator();
                    }
                }
            }
        }
    };


    private ArrayList<LayoutParams> itemLayoutParams;

    private void initLayoutParams(){
        // Order matters: index i is the slot for getId(i). Columns sit at x 84 and 797 (84 + 689
        // width + 24 gap), and rows at y 0 and 204 (0 + 180 + 24).
        itemLayoutParams = new ArrayList<>();
        LayoutParams params = SportsUtils.createRelativeParams(SportsUtils.toPx(689),SportsUtils.toPx(180),SportsUtils.toPx(84),SportsUtils.toPx(0),0,0,0);
        itemLayoutParams.add(params);

        params = SportsUtils.createRelativeParams(SportsUtils.toPx(689),SportsUtils.toPx(180),SportsUtils.toPx(797),SportsUtils.toPx(0),0,0,0);
        itemLayoutParams.add(params);

        params = SportsUtils.createRelativeParams(SportsUtils.toPx(689),SportsUtils.toPx(180),SportsUtils.toPx(84),SportsUtils.toPx(204),0,0,0);
        itemLayoutParams.add(params);

        params = SportsUtils.createRelativeParams(SportsUtils.toPx(689),SportsUtils.toPx(180),SportsUtils.toPx(797),SportsUtils.toPx(204),0,0,0);
        itemLayoutParams.add(params);

    }


    public void startLoopMatch() {
        // Handler and runnable are created lazily because stopLoopMatch discards both, so a
        // restart builds fresh ones.
        if (loopHandler == null) {
            loopHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == WHAT_MSG_LOOP) {
                        refMatchView();
                    }
                }
            };
        }
        if (loopRunnable == null) {
            loopRunnable = new Runnable() {
                @Override
                public void run() {
                    // Each run signals one rotation and re-posts itself, so ticks continue every
                    // 5000 ms until callbacks are removed.
                    loopHandler.sendEmptyMessage(WHAT_MSG_LOOP);
                    loopHandler.postDelayed(this, TIME_INTERVAL_MESSAGE);
                }
            };
        }
        isRunningTask = true;
        // Pending ticks are cleared first, so calling start twice (for example on repeated onShow)
        // keeps a single loop instead of two.
        loopHandler.removeCallbacksAndMessages(null);
        loopHandler.postDelayed(loopRunnable, TIME_INTERVAL_MESSAGE);
    }

    public void stopLoopMatch() {
        isRunningTask = false;
        try {
            if(loopHandler != null) {
                // Removing every callback and message stops both the self-posting runnable and any
                // queued rotation message.
                loopHandler.removeCallbacksAndMessages(null);
            }
            loopRunnable = null;
            loopHandler = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void cleanView(){
        if(itemLayoutParams == null || matchItems == null){
            return;
        }
        // Iterates by slot count. matchItems holds one card per entry of itemLayoutParams, four of
        // each.
        for (int i = 0; i < itemLayoutParams.size(); i++) {
            matchItems.get(i).clearView();
        }
    }

    public void cleanImgView(){
        if(itemLayoutParams == null || matchItems == null){
            return;
        }
        for (int i = 0; i < itemLayoutParams.size(); i++) {
            matchItems.get(i).cleanImgView();
        }

    }

    public void loadImgView(){
        if(itemLayoutParams == null || matchItems == null){
            return;
        }
        for (int i = 0; i < itemLayoutParams.size(); i++) {
            matchItems.get(i).loadImgView();
        }
    }

    @Override
    public String getTheme(){
        // Empty string when no presenter is bound.
        return presenter != null ? presenter.getTheme() : "";
    }

    public void refMatchView() {
        if(matchItems == null || matchItems.size() == 0){
            return;
        }
        // No rotation while a card has focus, so the card the user is on does not change under
        // them.
        for (int i = 0; i < matchItems.size(); i++) {
            if (matchItems.get(i).hasFocus()) {
                return;
            }
        }
        for (int i = 0; i < itemLayoutParams.size(); i++) {
            // Cards are looked up by the tag set in initView, and a card not found is skipped.
            MatchItem item = findViewWithTag(getId(i));
            if (item != null) {
                item.moveToNext();
            }
        }
    }


    private void fetchData(List<ScheduleModel> listScheduleModel){
        LogUtils.d(SportsUtils.moduleTag, " fetchData  listScheduleModel="+listScheduleModel);
        // A null or empty list is ignored here, leaving whatever the cards showed before.
        if (listScheduleModel != null && listScheduleModel.size() > 0) {
            setData(listScheduleModel);
        }
    }

    public void setData(List<ScheduleModel> listScheduleModel) {

        LogUtils.i(SportsUtils.moduleTag, "NewLiveItemView setData listScheduleModel =");
        // Tile backgrounds are reapplied on every data set, with the same values as initView.
        if(scheduleView != null){
            scheduleView.setBackgroundImageView(R.drawable.xassports_iv_newlive_item_schedule_bg);
            scheduleView.setBackgroundColor("#00C7FF","#0088FF");
        }

        if(dataRankView != null){
            dataRankView.setBackgroundImageView(R.drawable.xassports_iv_newlive_item_datarank_bg);
            dataRankView.setBackgroundColor("#FF724E","#D95F31");
        }

        if(listScheduleModel == null || listScheduleModel.size() <= 0){
            LogUtils.i(SportsUtils.moduleTag, "NewLiveItemView setData listScheduleModel = null");
            if(matchItems != null){
                for (int i = 0; i < matchItems.size(); i++) {
                    matchItems.get(i).clearView();
                }
            }
            return;
        }
        LogUtils.i(SportsUtils.moduleTag, "NewLiveItemView setData listScheduleModel ="+listScheduleModel.size());
        int num = 0 ;
        // Caps the count at the four slots: 3 schedules give 3, and 10 give 4.
        if (4 > listScheduleModel.size()) {
            //0～4
            num = listScheduleModel.size() ;
        } else {
            //4 fix
            num = 4;
        }
        if(itemLayoutParams == null || matchItems == null){
            return;
        }

        for (int i = 0; i < itemLayoutParams.size(); i++) {
            // Cards are emptied first so models from an earlier setData do not pile up with the
            // new ones.
            matchItems.get(i).clearView();
        }


        // With one or two schedules, right from the schedule tile goes to the data-rank tile and
        // left comes back. With three or more, right goes to the bottom-left card, and left from
        // that card returns to the schedule tile.
        if (num == 1 || num == 2) {
            scheduleView.setNextFocusRightId(R.id.xassports_newlive_item_dataRank);
            dataRankView.setNextFocusLeftId(R.id.xassports_newlive_item_schedule);
        } else {
            scheduleView.setNextFocusRightId(R.id.xassports_newlive_item_card_2_1);
            matchItems.get(2).setNextFocusLeftId(R.id.xassports_newlive_item_schedule);
        }

        for(int i = 0 ; i < listScheduleModel.size(); i++){
            ScheduleModel scheduleModel = listScheduleModel.get(i);

            // Round-robin over the four cards. With 10 schedules, card 0 gets indices 0, 4, 8,
            // card 1 gets 1, 5, 9, card 2 gets 2, 6 and card 3 gets 3, 7. Every model is kept, not
            // just the first four.
            if(i % 4 == 0){
                matchItems.get(0).addModel(scheduleModel,0);
            }else if(i % 4 == 1){
                matchItems.get(1).addModel(scheduleModel,1);
            }else if(i % 4 == 2){
                matchItems.get(2).addModel(scheduleModel,2);
            }else if(i % 4 == 3){
                matchItems.get(3).addModel(scheduleModel,3);
            }
        }

        for(int i = 0;i < itemLayoutParams.size(); i++){
            // Each card builds its list only after all of its models are added.
            matchItems.get(i).setupList();
        }
    }

    public int getId(int index) {
        switch (index) {
            case 0:
                return R.id.xassports_newlive_item_card_1_1;
            case 1:
                return R.id.xassports_newlive_item_card_1_2;
            case 2:
                return R.id.xassports_newlive_item_card_2_1;
            case 3:
                return R.id.xassports_newlive_item_card_2_2;

        }
        // Any index outside 0 to 3 yields -1.
        return -1;
    }
}
