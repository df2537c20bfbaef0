package com.norlelor.video.app.player.ui.overlay.contents;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.norlelor.video.app.player.prefs.PlayerSettings;
import com.norlelor.video.app.player.ui.config.popup.BadgeStyle;
import com.norlelor.video.lib.framework.core.cache.DynamicCache;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.norlelor.video.player.feature.pingback.PingbackRegistry;
import com.norlelor.video.widget.MyRadioGroup;
import com.norlelor.video.widget.waterfall.mode.WaterFallItemMode;
import com.gitvfoxconn.video.R;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Playback-speed card: a radio group of fixed rates, shown as a waterfall item.
 */
public class SpeedSettingCardContent extends AbsTabContent {
	private final String logTag = "Player/Ui/SpeedSettingCardContent@" + Integer.toHexString(hashCode()) ;
	
	private String title;
	private Context playerContext;
	/**
	 * Parallel lists: index i in speedValues belongs to index i in speedLabels. The radio index is
	 * used to look up both.
	 */
	private List<Integer> speedValues = new CopyOnWriteArrayList<Integer>();
	private List<String> speedLabels = new CopyOnWriteArrayList<String>();
	private ItemListener<Integer> itemListener;
	private WaterFallItemMode waterFallItem;
	/**
	 * Holds 100, the first entry, until a rate is set or a radio item is checked or focused.
	 */
	private int selectedSpeed = 100;
	private int selectedIndex = -1;
	private MyRadioGroup radioGroup;
	private PingbackRegistry pingback;
	private boolean initialized;
    private boolean viewInflated = false;

	public SpeedSettingCardContent(Context context, BadgeStyle badgeStyle, String title) {
		super(context, badgeStyle);
		this.title = title;
		this.playerContext = context;
        // The context must implement PingbackRegistry, or construction throws ClassCastException.
        pingback = (PingbackRegistry) context;
        initSpeedValues();
	}
	
	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public View getView() {
        // The view is inflated on first request and reused afterwards.
        if(contentView == null){
            inflateSpeedView();
        }
		return contentView;
	}

	@Override
	public View getFocusableView() {
        return radioGroup;
	}

	public List<Integer> getContentValue() {
		return null;
	}

	public void setContentValue(List<Integer> obj) {

	}

	public void setSelectionValue(Integer obj) {
        setSpeedRate(obj);
	}

	@Override
	public WaterFallItemMode getWaterFallItemMode() {
        if (waterFallItem == null) {
            waterFallItem = new WaterFallItemMode();
        }
        waterFallItem.titleString = getTitle();
        waterFallItem.contentView = getView();
        waterFallItem.enableEdgeShakeAnimation = true;
        // A padded height of zero falls back to 220dp.
        int height = this.getItemPaddedHeight();
        if (height != 0) {
            LogUtils.d(logTag, waterFallItem.titleString, " height == ", height);
            waterFallItem.contentHeight = height;
        } else {
            LogUtils.e(logTag, waterFallItem.titleString, "contentHeight default");
            waterFallItem.contentHeight = ResourceUtil.getDimensionPixelSize(R.dimen.dimen_220dp);
        }
        // Title icons are set only when the "logo_status_enable_menu" flag is on. The item object
        // is reused, so icons set by an earlier call stay when the flag is off.
        if (DynamicCache.get().getBoolean("logo_status_enable_menu", false)) {
            waterFallItem.selectTitleIvWidth = ResourceUtil.getDimensionPixelSize(R.dimen.dimen_30dp);
            waterFallItem.selectTitleIvHeight = ResourceUtil.getDimensionPixelSize(R.dimen.dimen_30dp);
            waterFallItem.defaultTitleIvWidth = ResourceUtil.getDimensionPixelSize(R.dimen.dimen_22dp);
            waterFallItem.defaultTitleIvHeight = ResourceUtil.getDimensionPixelSize(R.dimen.dimen_22dp);
            waterFallItem.selectIvTitleDrawable = ResourceUtil.getDrawable(R.drawable.waterfall_select_title);
            waterFallItem.defaultIvTitleDrawable = ResourceUtil.getDrawable(R.drawable.waterfall_default_title);
        }
        return waterFallItem;
	}

	@Override
	public void setItemListener(ItemListener obj) {
		this.itemListener = obj;
	}

	@Override
	public ItemListener<Integer> getItemListener() {
		return itemListener;
	}
	
	private void initSpeedValues(){
		// Order matters: it must match the label order below, and it fixes the radio index of each
		// rate.
		speedValues.add(100);
		speedValues.add(125);
		speedValues.add(150);
		speedValues.add(200);
		
		speedLabels.add(playerContext.getResources().getString(R.string.play_rate_100x));
		speedLabels.add(playerContext.getResources().getString(R.string.play_rate_125x));
		speedLabels.add(playerContext.getResources().getString(R.string.play_rate_150x));
		speedLabels.add(playerContext.getResources().getString(R.string.play_rate_200x));
		
	}

    public void inflateSpeedView() {
        LogUtils.d(logTag, "initSpeedSettingView => inflate");
        contentView = LayoutInflater.from(playerContext).inflate(
                R.layout.player_tabpanel_speedsetting, null);
        LogUtils.d(logTag, "initSpeedSettingView <= inflate: result=" + contentView);
        bindViews(contentView);
        contentView.setVisibility(View.VISIBLE);
        radioGroup.setVisibility(View.VISIBLE);
        // Set before updateDataSelection so that later setSpeedRate calls also move the radio
        // selection.
        viewInflated = true;
        updateDataSelection();
    }

    private void bindViews(View contentView) {
        HorizontalScrollView horizontalScrollView = (HorizontalScrollView)contentView.findViewById(R.id.rg);
        radioGroup = (MyRadioGroup) contentView.findViewById(R.id.rg_speedsetting);
        styleRadioGroup(radioGroup);
        radioGroup.setTopRightWidth(ResourceUtil.getDimen(R.dimen.dimen_31dp));
        radioGroup.setTopRightHeight(ResourceUtil.getDimen(R.dimen.dimen_16dp));
        radioGroup.setIconOnRight(true);
        radioGroup.setAutoFocusOnSelection(true);
        horizontalScrollView.setClipChildren(false);
        radioGroup.setOnCheckedChangedListener(checkedListener);
    }

    private MyRadioGroup.OnCheckedChangeListener checkedListener = new MyRadioGroup.OnCheckedChangeListener(){
        @Override
        public void onItemChecked(int index) {
            // A confirmed pick clears the rate "new" flag before the listener is told.
            PlayerSettings.setRateNew(false);
            if(itemListener!=null){
                itemListener.onItemClicked(speedValues.get(index), index);
            }
        }
        @Override
        public void onCheckedChanged(int index){
            if(itemListener!=null){
                itemListener.onItemFocused(speedValues.get(index), index, false);
            }
            // A focus change alone updates the stored rate, so a later show() reselects the last
            // focused item.
            selectedSpeed = speedValues.get(index);
            selectedIndex = index;
        }
    };

    private void updateDataSelection() {
        LogUtils.d(logTag, ">> updateDataSelection " + selectedSpeed);
        int selection = findSpeedIndex(speedValues, selectedSpeed);
        // A rate not in the list falls back to index 0, the 100 entry.
        selectedIndex = selection<0? 0 : selection;
        if (ListUtils.isEmpty(speedLabels)) {
            LogUtils.d(logTag, "list is empty");
            return;
        }

        // The first call hands the labels over with setDataSource; later calls use
        // updateDataSource.
        if (!initialized) {
            radioGroup.setDataSource(speedLabels, selectedIndex);
            initialized = true;
        } else {
            radioGroup.updateDataSource(speedLabels, selectedIndex);
        }
        radioGroup.setSelection(selectedIndex);
        LogUtils.d(logTag, ">> updateDataAndSelection mCheckedDefIndex " + selectedIndex);
    }

    @Override
    public void show() {
        LogUtils.d(logTag, ">> show");
        super.show();
        // Reapplies the stored rate on each show, so a rate set while the card was hidden is
        // reflected.
        updateDataSelection();
    }

    public void onRateChanged(boolean isVVip,int rate) {
        LogUtils.d(logTag, "refresh rate:" + rate);
        setSpeedRate((Integer)rate);
    }

    private int findSpeedIndex(List<Integer> values, Integer value) {
        // Returns -1 when the value is null, the list is empty, or nothing matches. For example,
        // 150 gives 2.
        int index = -1;
        if(!ListUtils.isEmpty(values) && value != null){
            for(int i=0; i<values.size(); i++){
                if(values.get(i).intValue()==value.intValue()){
                    index = i;
                    break;
                }
            }
        }
        LogUtils.d(logTag, "<< findSelectIndex, ret=" + index);
        return index;
    }

    private void setSpeedRate(Integer value) {
        LogUtils.d(logTag, "setSpeedRateRadio( " + value + " )");
        // Stored even before inflation, so updateDataSelection applies it once the view exists.
        selectedSpeed = value;

        if(viewInflated){
            int selection = findSpeedIndex(speedValues, value);
            selectedIndex = selection<0? 0 : selection;
            if(radioGroup!=null){
                radioGroup.setSelection(selection);
            }
        }
    }

    @Override
    public Object getContentData(){
        return getContentValue();
    }

    @Override
    public void setData(Object data){
        setContentValue((List<Integer>) data);
    }

    @Override
    public void setSelection(Object selection){
        setSelectionValue((Integer) selection);
    }

}
