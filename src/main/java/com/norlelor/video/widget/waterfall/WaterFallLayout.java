package com.norlelor.video.widget.waterfall;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlelor.video.widget.util.AnimationUtils;
import com.norlelor.video.widget.util.ListUtils;
import com.norlelor.video.widget.util.LogUtils;
import com.norlelor.video.widget.util.StringUtils;
import com.norlelor.video.widget.waterfall.mode.WaterFallItemMode;
import com.norlelor.video.widget.waterfall.utils.AnimHelper;
import com.norlelor.video.widget.waterfall.utils.AnimUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WaterFallLayout extends LinearLayout {
	private static final String TAG = "Player/widget/WaterFallLayout";
	private static final int HIDE_CONTENTVIEW_COUNT = 2;
    public static final int CONTENT_VIEW_TAG = 1;
    public static final int IV_TITLE_VIEW_TAG = 2;
    public static final int TITLE_VIEW_TAG = 3;
    public static final int TITLE_LAYOUT_VIEW_TAG = 4;
    
    private Context context;
    private int mDefaultBottomHeight = 84;
    private int mItemBottomHeight = 47;
    private int mTitlePaddingHeight = 26;
    private int mMarginBottom = 72;
    private int mDefaultTitleSize = 21;
    private int mSelectTitleSize = 44;
    private int mDefaultTitleColor = Color.parseColor("#FFFFFF");
    private int mSelectTitleColor = Color.parseColor("#B3F8F8F8");

    private AnimHelper mAnimHelper;
    private Drawable mDividerDrawable;//title divider
    /**
     * Index among the children of the selected row. It is read by key handling and can be set from
     * outside with setSelectPos.
     */
    private volatile int selectPos = 0;//select layout  position
    /**
     * Distance in pixels the top row moves when it leaves or comes back.
     */
    private float scrollLength = 30;//top scroll length
    private View mBottomView;//bottom filler view
    private ISelectChangeListener mSelectChangeListener;
    private IKeyEventListener IKeyEventListener;
    @SuppressLint("UseSparseArrays")
	private Map mContentMap = new HashMap();
    /**
     * Number of title rows kept visible above the selected row.
     */
    private int mSelectTopShowNum = 2;
    private int mAttachTag = -1;
    
    public static final int ATTACH_TAG_AI_RECOGNIZE = 1001;
    private List<WaterFallItemMode> mWaterFallItemModes;
    public WaterFallLayout(Context context) {
		this(context, null);
	}

	public WaterFallLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WaterFallLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	
	public int getSelectPos() {
		return selectPos;
	}
	
	/**
	 * init view
	 * @param context
	 */
	public void initView(Context context) {
		this.context = context;
        mAnimHelper = new AnimHelper();
	}

	/**
	 * set Anim Listener
	 * @param listener
	 */
	public void setAnimListener(IWaterFallAnimListener listener) {
		mAnimHelper.setAnimListener(listener);
	}
	
	/**
	 * set default bottom height
	 * @param defaultBottomHeight
	 */
	public void setDefaultBottomHeight(int defaultBottomHeight) {
		this.mDefaultBottomHeight = defaultBottomHeight;
	}
	
	/**
	 * set item bottom height
	 * @param itemBottomHeight
	 */
	public void setItemBottomHeight(int itemBottomHeight) {
		this.mItemBottomHeight = itemBottomHeight;
	}
	/**
	 * set item padding top height
	 * @param titlePaddingHeight
	 */
	public void setTitlePaddingHeight(int titlePaddingHeight) {
		this.mTitlePaddingHeight = titlePaddingHeight;
	}
	/**
	 * set margin bottom
	 * @param marginBottom
	 */
	public void setMarginBottom(int marginBottom) {
		this.mMarginBottom = marginBottom;
	}
	
	/**
	 * set defaultTitle size
	 * @param defaultTitleSize
	 */
	public void setDefaultTitleSize(int defaultTitleSize) {
		this.mDefaultTitleSize = defaultTitleSize;
	}
	
	/**
	 * set selectTitle size
	 * @param selectTitleSize
	 */
	public void setSelectTitleSize(int selectTitleSize) {
		this.mSelectTitleSize = selectTitleSize;
	}
	

	/**
	 * set defaultTitleColor
	 * @param defaultColor
	 */
	public void setDefaultTitleColor(int defaultColor) {
		this.mDefaultTitleColor = defaultColor;
	}
	/**
	 * set selectTitleColor
	 * @param selectColor
	 */
	public void setSelectTitleColor(int selectColor) {
		this.mSelectTitleColor = selectColor;
	}
	

	/**
	 * set divider Drawable
	 * @param dividerDrawable
	 */
	@Override
	public void setDividerDrawable(Drawable dividerDrawable) {
		mDividerDrawable = dividerDrawable;
	}
	
	/**
	 * add content view
	 * @param waterFallItemMode
	 */
	synchronized public void addContentView(WaterFallItemMode waterFallItemMode) {
        LogUtils.d(TAG, " addContentView start waterFallItemMode.titleString="
                + waterFallItemMode.titleString + " waterFallItemMode=" + waterFallItemMode);
		int bottomHeight = 0;
		//child layout
		if (waterFallItemMode.titleHeight == 0) {
			waterFallItemMode.titleHeight = mDefaultTitleSize + mItemBottomHeight;
		}
        LinearLayout llMainLayout = new LinearLayout(context);
        llMainLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        llMainLayout.setClickable(false);
        llMainLayout.setClipChildren(false);
        llMainLayout.setClipToPadding(false);      
        // With FOCUS_AFTER_DESCENDANTS, a container takes focus only when none of its descendants
        // does.
        llMainLayout.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        llMainLayout.setFocusable(false);
        llMainLayout.setFocusableInTouchMode(false);  
		llMainLayout.setOrientation(LinearLayout.VERTICAL);
		
		//2.add title layout
        LinearLayout llTitle = new LinearLayout(context);
        LinearLayout.LayoutParams llTitleLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        llTitle.setLayoutParams(llTitleLp);
        llTitle.setOrientation(LinearLayout.HORIZONTAL);
        if (mDividerDrawable != null) {
        	llTitle.setDividerDrawable(mDividerDrawable);
        	llTitle.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        }
        
        View IvTitle = new View(context);
        LinearLayout.LayoutParams IvLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        IvTitle.setLayoutParams(IvLp);
        IvTitle.setVisibility(View.GONE);
        IvTitle.setTag(IV_TITLE_VIEW_TAG);
        llTitle.addView(IvTitle);
        
        TextView tvTitle = new TextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        tvTitle.setLayoutParams(params);
        tvTitle.setClickable(false);
        tvTitle.setFocusable(false);
        tvTitle.setFocusableInTouchMode(false);
        tvTitle.setIncludeFontPadding(false);
        // Title sizes are in pixels so the same values can be added directly into row heights.
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mDefaultTitleSize);
        tvTitle.setTag(TITLE_VIEW_TAG);
        llTitle.addView(tvTitle);
        llMainLayout.addView(llTitle);
        
        //3. add content layout
        FrameLayout llContent = new FrameLayout(context);
        llContent.setClickable(true);
        llContent.setClipChildren(false);
        llContent.setClipToPadding(false);      
        llContent.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        llContent.setFocusable(true);
        llContent.setFocusableInTouchMode(true);
        llContent.setTag(CONTENT_VIEW_TAG);
        llMainLayout.addView(llContent);
        //add text view
        tvTitle.setPadding(waterFallItemMode.titleLeftPadding, 0, 0, 0);
		tvTitle.setText(waterFallItemMode.titleString);
		// The mode keeps a reference to the title view it was last bound to.
		waterFallItemMode.titleView =  tvTitle;
		//4.add content view
        llContent.setPadding(0, mTitlePaddingHeight, 0, 0);
        llContent.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                waterFallItemMode.contentHeight + mItemBottomHeight + mTitlePaddingHeight));
	    
	    llContent.addView(waterFallItemMode.contentView);
    	//need to hide the content view count
        if (getChildCount() < selectPos - mSelectTopShowNum) {
        	llMainLayout.setLayoutParams(new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    waterFallItemMode.titleHeight));
        	llMainLayout.setAlpha(0f);
        	llMainLayout.setVisibility(View.INVISIBLE);
        	tvTitle.setTextColor(mDefaultTitleColor);
        	tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mDefaultTitleSize);
        	llContent.setVisibility(View.INVISIBLE);
        } else if (getChildCount() < selectPos) {//displays the above element count
        	llContent.setVisibility(View.INVISIBLE);
        	tvTitle.setTextColor(mDefaultTitleColor);
        	tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mDefaultTitleSize);
        	llMainLayout.setAlpha(1f);
        	llMainLayout.setLayoutParams(new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    waterFallItemMode.titleHeight));
        	//set up the title above ImageView
        	if (waterFallItemMode.defaultIvTitleDrawable != null) {
        		IvTitle.setVisibility(View.VISIBLE);
        		IvTitle.setBackgroundDrawable(waterFallItemMode.defaultIvTitleDrawable);
        		IvTitle.setLayoutParams(new LinearLayout.LayoutParams(
        				waterFallItemMode.defaultTitleIvWidth,
        				waterFallItemMode.defaultTitleIvHeight));
        	}
        } else if (getChildCount() == selectPos) {                  //display select element count
        	tvTitle.setTextColor(mSelectTitleColor);
        	tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mSelectTitleSize);
        	llContent.setVisibility(View.VISIBLE);
        	llMainLayout.setLayoutParams(new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    mSelectTitleSize + waterFallItemMode.contentHeight + mItemBottomHeight + mTitlePaddingHeight));
        	//Set select layout views
        	if (waterFallItemMode.selectIvTitleDrawable != null) {
        		IvTitle.setVisibility(View.VISIBLE);
        		IvTitle.setBackgroundDrawable(waterFallItemMode.selectIvTitleDrawable);
        		IvTitle.setLayoutParams(new LinearLayout.LayoutParams(
        				waterFallItemMode.selectTitleIvWidth,
        				waterFallItemMode.selectTitleIvWidth));
        	}
        } else if (getChildCount() == selectPos + 1) {              //display under the element count
        	View layout = getChildAt(selectPos);
        	bottomHeight = 0;
        	//The highest content set
            if (layout != null && layout.getTag() != null) {
            	WaterFallItemMode mode = (WaterFallItemMode)layout.getTag();
            	bottomHeight = mode.contentBottomHeight;
                LogUtils.d(TAG, " addContentView contentBottomHeight=" + bottomHeight);
            }
            if (bottomHeight > 0) {
    			llMainLayout.setLayoutParams(new LinearLayout.LayoutParams(
    	                   LayoutParams.MATCH_PARENT, bottomHeight));
            } else {
    			llMainLayout.setLayoutParams(new LinearLayout.LayoutParams(
    	                    LayoutParams.MATCH_PARENT, mDefaultBottomHeight));
            }
        	tvTitle.setTextColor(mDefaultTitleColor);
        	tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mDefaultTitleSize);
            if (waterFallItemMode.contentHeight != 0) {
            	llContent.setVisibility(View.VISIBLE);
            }
        	//set up the title above ImageView
        	if (waterFallItemMode.defaultIvTitleDrawable != null) {
        		IvTitle.setVisibility(View.VISIBLE);
        		IvTitle.setBackgroundDrawable(waterFallItemMode.defaultIvTitleDrawable);
        		IvTitle.setLayoutParams(new LinearLayout.LayoutParams(
        				waterFallItemMode.defaultTitleIvWidth,
        				waterFallItemMode.defaultTitleIvHeight));
        	}
        } else if (getChildCount() > selectPos + 1) {               //display under the above element count
            llMainLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        	tvTitle.setTextColor(mDefaultTitleColor);
        	tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mDefaultTitleSize);
        	llContent.setVisibility(View.INVISIBLE);        	
		}
        llContent.requestLayout();
        LogUtils.d(TAG, " addContentView end waterFallItemMode.titleString=" +
                waterFallItemMode.titleString + " waterFallItemMode=" + waterFallItemMode);
		// Scroll and key code cast each row's tag to WaterFallItemMode, so every row must carry
		// its mode.
		llMainLayout.setTag(waterFallItemMode);
        addView(llMainLayout);
	}
	

    /**
     * Builds only the bare row, with part ids and the mode as tag, and inserts it at index.
     * refreshView must follow to set layout params, text and the visibility state.
     */
    private void addContentView(WaterFallItemMode mode, int index) {
        LogUtils.d(TAG, " addContentView position = " + index + "; waterFallItemMode = " + mode);
        LinearLayout llMainLayout = new LinearLayout(context);
        llMainLayout.setTag(mode);
        
        LinearLayout llTitle = new LinearLayout(context);
        llTitle.setId(TITLE_LAYOUT_VIEW_TAG);
        View IvTitle = new View(context);
        IvTitle.setId(IV_TITLE_VIEW_TAG);
        llTitle.addView(IvTitle);
        
        TextView tvTitle = new TextView(context);
        tvTitle.setId(TITLE_VIEW_TAG);
        llTitle.addView(tvTitle);
        llMainLayout.addView(llTitle);
        
        FrameLayout llContent = new FrameLayout(context);
        llContent.setId(CONTENT_VIEW_TAG);
        llContent.addView(mode.contentView);
        llMainLayout.addView(llContent);
        addView(llMainLayout, index);
    }
    
    public void refreshView(WaterFallItemMode mode, int index) {
        LogUtils.d(TAG, " refreshView position = " + index + "; waterFallItemMode = " + mode);
    	LinearLayout llMainLayout = (LinearLayout)getChildAt(index);
    	if (llMainLayout == null) {
    	    LogUtils.e(TAG, " refreshView view is null");
    	    return;
    	}
    	// Parts are found by id. Only the private addContentView assigns these ids, so rows
    	// refreshed here must come from it.
    	TextView tvTitle = (TextView) llMainLayout
                .findViewById(TITLE_VIEW_TAG);
    	FrameLayout llContent = (FrameLayout) llMainLayout
                .findViewById(CONTENT_VIEW_TAG);
    	View IvTitle = llMainLayout
                .findViewById(IV_TITLE_VIEW_TAG);
    	LinearLayout llTitle = (LinearLayout) llMainLayout
                .findViewById(TITLE_LAYOUT_VIEW_TAG);
    	if (llContent == null) {
    	    LogUtils.e(TAG, " refreshView llContent is null");
    	    return;
    	}
    	//1.add main layout
		if (mode.titleHeight == 0) {
			mode.titleHeight = mDefaultTitleSize + mItemBottomHeight;
		}
        llMainLayout.setLayoutParams(new LinearLayout.LayoutParams(
        		LayoutParams.MATCH_PARENT,
        		LayoutParams.WRAP_CONTENT));
        llMainLayout.setClickable(false);
        llMainLayout.setClipChildren(false);
        llMainLayout.setClipToPadding(false);
        llMainLayout.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        llMainLayout.setFocusable(false);
        llMainLayout.setFocusableInTouchMode(false);
        llMainLayout.setOrientation(LinearLayout.VERTICAL);
        
        //2.add title layout
        llTitle.setLayoutParams(new LinearLayout.LayoutParams(
        		LayoutParams.WRAP_CONTENT,
        		LayoutParams.WRAP_CONTENT));
        llTitle.setOrientation(LinearLayout.HORIZONTAL);
        if (mDividerDrawable != null) {
            llTitle.setDividerDrawable(mDividerDrawable);
            llTitle.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        }
        IvTitle.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));
        IvTitle.setVisibility(View.GONE);
    
        tvTitle.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));
        tvTitle.setClickable(false);
        tvTitle.setFocusable(false);
        tvTitle.setFocusableInTouchMode(false);
        tvTitle.setIncludeFontPadding(false);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mDefaultTitleSize);
    
        //3. add content layout
        llContent.setClickable(true);
        llContent.setClipChildren(false);
        llContent.setClipToPadding(false);      
        llContent.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        llContent.setFocusable(true);
        llContent.setFocusableInTouchMode(true);

        //add text view
        tvTitle.setPadding(mode.titleLeftPadding, 0, 0, 0);
        tvTitle.setText(mode.titleString);
        mode.titleView =  tvTitle;
        llContent.setPadding(0, mTitlePaddingHeight, 0, 0);
        // The content frame reserves mTitlePaddingHeight as top padding plus mItemBottomHeight
        // below the content. With defaults and contentHeight 300 this gives 300 + 47 + 26 = 373.
        llContent.setLayoutParams(new LinearLayout.LayoutParams(
        		LayoutParams.MATCH_PARENT,
        		mode.contentHeight + mItemBottomHeight + mTitlePaddingHeight));

        // Same states as when building, keyed by index. With selectPos 3 and mSelectTopShowNum 2:
        // index 0 is hidden, 1 and 2 show titles, 3 is selected, 4 peeks, and 5 and later have
        // height 0.
        if (index < selectPos - mSelectTopShowNum) {
        	llMainLayout.setLayoutParams(new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    mode.titleHeight));
        	llMainLayout.setAlpha(0f);
        	llMainLayout.setVisibility(View.INVISIBLE);
        	tvTitle.setTextColor(mDefaultTitleColor);
        	tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mDefaultTitleSize);
        	llContent.setVisibility(View.INVISIBLE);
        } else if (index < selectPos) {//displays the above element count
        	llContent.setVisibility(View.INVISIBLE);
        	tvTitle.setTextColor(mDefaultTitleColor);
        	tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mDefaultTitleSize);
        	llMainLayout.setAlpha(1f);
        	llMainLayout.setVisibility(View.VISIBLE);
        	llMainLayout.setLayoutParams(new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    mode.titleHeight));
        	//set up the title above ImageView
        	if (mode.defaultIvTitleDrawable != null) {
        		IvTitle.setVisibility(View.VISIBLE);
        		IvTitle.setBackgroundDrawable(mode.defaultIvTitleDrawable);
        		IvTitle.setLayoutParams(new LinearLayout.LayoutParams(
        				mode.defaultTitleIvWidth,
        				mode.defaultTitleIvHeight));
        	}
        } else if (index == selectPos) {                  //display select element count
        	tvTitle.setTextColor(mSelectTitleColor);
        	tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mSelectTitleSize);
        	llContent.setVisibility(View.VISIBLE);
        	// Text sizes are pixels, so the selected title size adds straight into the height.
        	// With defaults and contentHeight 300 this gives 44 + 300 + 47 + 26 = 417.
        	llMainLayout.setLayoutParams(new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    mSelectTitleSize + mode.contentHeight + mItemBottomHeight + mTitlePaddingHeight));
        	//Set select layout views
        	if (mode.selectIvTitleDrawable != null) {
        		IvTitle.setVisibility(View.VISIBLE);
        		IvTitle.setBackgroundDrawable(mode.selectIvTitleDrawable);
        		IvTitle.setLayoutParams(new LinearLayout.LayoutParams(
        				mode.selectTitleIvWidth,
        				mode.selectTitleIvWidth));
        	}
        } else if (index == selectPos + 1) {              //display under the element count
        	// The peek row's height comes from the selected row's contentBottomHeight, so the
        	// selected content decides how much of the next row shows. A value of 0 or less falls
        	// back to mDefaultBottomHeight, 84 by default. The row at selectPos must already be a
        	// child, since its tag is read.
        	View layout = getChildAt(selectPos);
        	int bottomHeight = 0;
        	//The highest content set
            if (layout != null && layout.getTag() != null) {
            	WaterFallItemMode waterFallItemMode = (WaterFallItemMode)layout.getTag();
            	bottomHeight = waterFallItemMode.contentBottomHeight;
                LogUtils.d(TAG, " refreshView contentBottomHeight=" + bottomHeight);
            }
            if (bottomHeight > 0) {
    			llMainLayout.setLayoutParams(new LinearLayout.LayoutParams(
    	                   LayoutParams.MATCH_PARENT, bottomHeight));
            } else {
    			llMainLayout.setLayoutParams(new LinearLayout.LayoutParams(
    	                    LayoutParams.MATCH_PARENT, mDefaultBottomHeight));
            }
        	tvTitle.setTextColor(mDefaultTitleColor);
        	tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mDefaultTitleSize);
            // The peek row shows its content only when the mode has a nonzero contentHeight.
            if (mode.contentHeight != 0) {
            	llContent.setVisibility(View.VISIBLE);
            }
        	//set up the title above ImageView
        	if (mode.defaultIvTitleDrawable != null) {
        	    IvTitle.setVisibility(View.VISIBLE);
        		IvTitle.setBackgroundDrawable(mode.defaultIvTitleDrawable);
        		IvTitle.setLayoutParams(new LinearLayout.LayoutParams(
        				mode.defaultTitleIvWidth,
        				mode.defaultTitleIvHeight));
        	}
        } else if (index > selectPos + 1) {               //display under the above element count
            llMainLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        	tvTitle.setTextColor(mDefaultTitleColor);
        	tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mDefaultTitleSize);
        	llContent.setVisibility(View.INVISIBLE);
        }
        llContent.requestLayout();
        llMainLayout.setTag(mode);
    }
    
	/**
	 * Add data source, and the control is refresh
	 * @param waterFallItemModes
	 */
	@SuppressLint("UseSparseArrays")
	synchronized public void refreshData(List<WaterFallItemMode> waterFallItemModes) {
		mWaterFallItemModes = waterFallItemModes;
		LogUtils.d(TAG, "water fall " + " refreshData " + " waterFallItemModes size=" + waterFallItemModes.size());
	    mAnimHelper.reset();
	    // Content views are detached from their frames before the rows are dropped, so the same
	    // content views can be put into new frames. Android refuses to add a view that still has a
	    // parent.
	    for (int index = 0; index < getChildCount(); index++) {
	        View view = getChildAt(index);
	        if (view != null) {
	        	FrameLayout llContent = (FrameLayout) view.findViewById(CONTENT_VIEW_TAG);
	    		if (llContent != null) {
	    		    llContent.removeAllViews();
	    		}
	        }
        }
		removeAllViews();
		for (int index = 0; index < waterFallItemModes.size(); index++) {
			
			WaterFallItemMode waterFallItemMode = waterFallItemModes.get(index);
			if (waterFallItemMode == null) {
			    LogUtils.e(TAG, " WaterFallItemMode = null");
			    continue;
			}
			addContentView(waterFallItemMode, index);
			refreshView(waterFallItemMode, index);
		}
	    // The filler goes after all rows, which is what makes getChildCount() - 2 the last data
	    // row during key handling.
	    addBottomHeight(mDefaultBottomHeight);
        // When the selected row is the last one, the child after it is the filler. It gets the
        // default bottom height so the space below the selection keeps the usual peek height.
        if (waterFallItemModes.size() == selectPos + 1) {
            View view = getChildAt(selectPos + 1);
            if (view != null) {
            	ViewGroup.LayoutParams lp = view.getLayoutParams();
            	lp.height = mDefaultBottomHeight;
            }
        }
    	// Called without a null check, so the select change listener must be set before
    	// refreshData. Mode 0 marks a full refresh.
    	mSelectChangeListener.selectChange(selectPos, 0);
	    if (mAnimHelper.isFinish()) {
	        mAnimHelper.prepareAnim();;
	        mAnimHelper.startAnimation();
	    }
	}

	
	/**
	 * Add an invisible filler view at the bottom
	 * @param bottomHeight
	 */
	public void addBottomHeight(int bottomHeight) {
		mBottomView = new View(context);
        LogUtils.d(TAG, "addBottomHeight height = " + bottomHeight);
        // && binds tighter than ||, and the filler is not yet counted. It gets bottomHeight for a
        // single row, or for two rows with the second selected; otherwise its height is 0.
        if (getChildCount() == 2 && selectPos > 0 || getChildCount() == 1) {//If at the top, or if only one, then set a default height
			mBottomView.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, bottomHeight));
        } else {
			mBottomView.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, 0));
        }
		mBottomView.setVisibility(View.INVISIBLE);
        addView(mBottomView);
	}
	    
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
	    return dispatchKeyEvent(event, false);
	}
	
	public boolean dispatchKeyEvent(KeyEvent event, boolean skipKey) {
	    LogUtils.d(TAG, "water fall dispatchKeyEvent eventAction = " +
	            event.getAction() + "/" + (selectPos < (this.getChildCount() - 2)) + "; selectPos = " + selectPos);
		// Only non-UP actions drive the waterfall. ACTION_UP skips all of this and goes straight
		// to the default dispatch.
		if (event.getAction() != KeyEvent.ACTION_UP) {
        View findFocus = findFocus();
		// This listener only observes the event, and its result is ignored. The select change
		// listener below can consume the event before the waterfall acts on it.
		if (IKeyEventListener != null) {
			IKeyEventListener.dispatchKeyEvent(event);
		}
		//the select change listener may consume the event
		if (mSelectChangeListener != null) {
			if (mSelectChangeListener.dispatchKeyEvent(selectPos, event)) {
				return true;
			}
		}
	    switch(event.getKeyCode()) {
        case KeyEvent.KEYCODE_DPAD_UP:	
			// A press that arrives while an animation is still running is consumed without moving,
			// so a new scroll never starts over an unfinished one.
			if (mAnimHelper.isFinish()) {
				if (selectPos > 0) {
					mAnimHelper.prepareAnim();;
					scrollToDown();	
					// selectPos changes only after scrollToDown has queued its animations, because
					// that method picks its rows by the old selectPos. The listener then gets the
					// new position, with 2 meaning an upward move.
					selectPos -= 1;
					mAnimHelper.startAnimation();
					this.mSelectChangeListener.selectChange(selectPos, 2);
				}
			}
			// UP and DOWN are always consumed, even when nothing moves, so the framework never
			// moves focus between rows by itself. LEFT and RIGHT fall through to the normal
			// dispatch.
			return true;
        case KeyEvent.KEYCODE_DPAD_DOWN:
			// After refreshData the last child is the filler view, so getChildCount() - 2 is the
			// last data row. Moving down is allowed only while a data row exists below the
			// selected one.
			if (selectPos < (this.getChildCount() - 2)) {
				boolean canScrollToUp = true;   
				View nextView = this.getChildAt(selectPos + 1);//selectPos unchanged here
				WaterFallItemMode waterFallItemMode;
				// A row with an empty title cannot become selected: the move is refused and the
				// focused view shakes instead. The title check is skipped when nothing has focus.
				if (nextView != null && findFocus != null) {
					waterFallItemMode = (WaterFallItemMode)nextView.getTag();
	                if (waterFallItemMode != null) {
	                    if (StringUtils.isEmpty(waterFallItemMode.titleString)) {
	                        canScrollToUp = false;
	                    }
                    }
				}
        		LogUtils.d(TAG, "water fall " + "canScrollToUp = " + canScrollToUp);
				if (canScrollToUp) {
					if (mAnimHelper.isFinish()) {
						mAnimHelper.prepareAnim();
						scrollToUp();
						// selectPos is raised only after scrollToUp has picked its rows by the old
						// value. The listener then gets the new position, with 1 meaning a
						// downward move.
						selectPos += 1;
						mAnimHelper.startAnimation();
						this.mSelectChangeListener.selectChange(selectPos, 1);
					}
				} else {
					AnimationUtils.shakeAnimation(context, findFocus, View.FOCUS_DOWN, 500, 3, 4);
				}
			} else {
				if (findFocus != null) {
					AnimationUtils.shakeAnimation(context, findFocus, View.FOCUS_DOWN, 500, 3, 4);
				}
			}
			return true;
        case KeyEvent.KEYCODE_DPAD_LEFT:
            if (needEdgeAnimation(View.FOCUS_LEFT, findFocus)) {
                AnimationUtils.shakeAnimation(context, findFocus, View.FOCUS_LEFT, 500, 3, 4);
            }
            break;
        case KeyEvent.KEYCODE_DPAD_RIGHT:
            if (needEdgeAnimation(View.FOCUS_RIGHT, findFocus)) {
                AnimationUtils.shakeAnimation(context, findFocus, View.FOCUS_RIGHT, 500, 3, 4);
            }
            break;
        }
		}
	    // With skipKey true, keys not handled above are reported as unhandled instead of being
	    // passed to the children.
	    return skipKey ? false : super.dispatchKeyEvent(event);
	}
	
	private boolean needEdgeAnimation(int direction, View currentFocus) {
        if (currentFocus == null) {
            return false;
        }
        if (isEdgeAnimationContent()) {
            // The focused view's parent is taken as the row. The edge is its first or last child
            // that is shown, so hidden cells are passed over.
            ViewGroup row = (ViewGroup) currentFocus.getParent();
            switch (direction) {
            case View.FOCUS_RIGHT:
                if (getLastVisibleView(row) == currentFocus) {
                    return true;
                }
                break;
            case View.FOCUS_LEFT:
                if (getFirstVisibleView(row) == currentFocus) {
                    return true;
                }
                break;
            }
        }
        return false;
	}
	
	//Whether the selected item allows the edge shake animation
	private boolean isEdgeAnimationContent() {
	    View view = getChildAt(selectPos);
	    if (view == null) {
	        // With no child at selectPos the shake is allowed. Otherwise the selected mode's flag
	        // decides, so every row's tag must be a WaterFallItemMode.
	        return true;
	    } else {
	        WaterFallItemMode mode = (WaterFallItemMode)view.getTag();
	        return mode.enableEdgeShakeAnimation;
	    }
	}
	
    private View getFirstVisibleView(ViewGroup row) {
        for (int i = 0; i < row.getChildCount(); i++) {
            View child = row.getChildAt(i); 
            if (child.isShown()) {
                return child;
            }
        }
        return null;
    }
    
    private View getLastVisibleView(ViewGroup row) {
        // Walks backwards from the last child so the first shown view found is the rightmost.
        for (int i = row.getChildCount(); i > 0; i--) {
            View child = row.getChildAt(i - 1);
            if (child.isShown()) {
                return child;
            }
        }
        return null;
    }

    /**
     * Direction key UP to
     */
    synchronized public void scrollToUp() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "scrollToUp water fall scrollToUp selectPos=" + selectPos);
        }
        AnimUtils animUtils = new AnimUtils();
        animUtils.setAnimHelper(mAnimHelper);
        int contentBottomHeight = 0;
        // Runs before selectPos is raised. Row selectPos + 2 enters as the peek row, selectPos + 1
        // expands to selected, selectPos shrinks to a title row, and selectPos - 2 leaves the top.
        View selectView = getChildAt(selectPos + 1);
        if (selectView != null) {
        	WaterFallItemMode mode;
        	mode = (WaterFallItemMode)selectView.getTag();
        	contentBottomHeight = mode.contentBottomHeight;
            LogUtils.d(TAG, "scrollToUp() contentBottomHeight=" + contentBottomHeight);
        }
        View nextView = getChildAt(selectPos + 2);
        if (nextView != null) {
            WaterFallItemMode waterFallItemModeThree = (WaterFallItemMode)nextView.getTag();
            if (waterFallItemModeThree == null) {
                LogUtils.d(TAG, "waterFallItemModeThree = null selectPos=" + selectPos);
            }
            // When attached with ATTACH_TAG_AI_RECOGNIZE, the entering peek row gets height 0.
            // Otherwise it takes the peek height chosen by the row that becomes selected, or
            // mDefaultBottomHeight when that is 0 or less.
            if (mAttachTag == ATTACH_TAG_AI_RECOGNIZE) {
            	animUtils.none2BottomView(nextView, 0, waterFallItemModeThree);
            } else {
		        animUtils.none2BottomView(nextView, 
		                contentBottomHeight > 0 ? contentBottomHeight : mDefaultBottomHeight,
		                waterFallItemModeThree);
            }
		}
        //The view below becomes the selected one
        View secondView = getChildAt(selectPos + 1);
        if (secondView != null) {
        	WaterFallItemMode waterFallItemModeTwo = (WaterFallItemMode)secondView.getTag();
        	animUtils.bottomView2Select(secondView,
			mSelectTitleSize + waterFallItemModeTwo.contentHeight + mTitlePaddingHeight + mItemBottomHeight,
			mSelectTitleSize,
			mSelectTitleColor,  waterFallItemModeTwo);
		}
        // The selected view shrinks to the top
        View firstView = getChildAt(selectPos);
        if (firstView != null) {
	        WaterFallItemMode waterFallItemModeOne = (WaterFallItemMode)firstView.getTag();
	        animUtils.selectView2Top(firstView,
	        		waterFallItemModeOne.titleHeight,
	                mDefaultTitleSize,
	                mDefaultTitleColor, 
	                waterFallItemModeOne
	                );
		}
        // Hide the topmost shown view
        if (selectPos > 0) {
            // Keeps mSelectTopShowNum title rows above the new selection. With selectPos 1 the
            // index is -1, getChildAt returns null, and nothing is hidden.
            View minuxTwoView = getChildAt(selectPos - mSelectTopShowNum);
            LogUtils.d(TAG, "firstView=" + minuxTwoView);
            if (minuxTwoView != null) {
            	animUtils.topView2None(minuxTwoView, 0, scrollLength);
            }
        }
    }
    
    /**
     * Direction key DOWN to
     */
	public void scrollToDown() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "scrollToDown water fall " + " scrollToDown selectPos=" + selectPos);
        }
        AnimUtils animUtils = new AnimUtils();
        animUtils.setAnimHelper(mAnimHelper);
        //Show the hidden view above again
        if (selectPos - 2 >= 0) {
    		View minuxThreeView = getChildAt(selectPos - 1 - mSelectTopShowNum);
    		if (minuxThreeView != null) {
    			WaterFallItemMode waterFallItemModeThree = (WaterFallItemMode)minuxThreeView.getTag();
    			animUtils.none2TopView(minuxThreeView, scrollLength,
    					waterFallItemModeThree);
    		}
        }
        
        //The view above the selected one
        View firstView = getChildAt(selectPos -1);
        // With no row above the selection nothing is animated. The key handler calls this only
        // when selectPos > 0.
        if (firstView == null) {
            LogUtils.e(TAG, "firstView==null count =", Integer.valueOf(getChildCount()),
                    " selectpos=", Integer.valueOf(selectPos));
            return;
        }
        WaterFallItemMode waterFallItemModeOne = (WaterFallItemMode)firstView.getTag();
        
        int contentBottomHeight = waterFallItemModeOne.contentBottomHeight;
        LogUtils.d(TAG, "scrollToDown() contentBottomHeight=" + contentBottomHeight);
        //The selected view shrinks to the bottom
        View secondView = getChildAt(selectPos);
        if (secondView != null) {
			WaterFallItemMode mode = (WaterFallItemMode)secondView.getTag();
			// The old selected row becomes the peek row, sized by the contentBottomHeight of the
			// row becoming selected, or by the default when that is 0 or less.
			int secondHeightPercent2 = (contentBottomHeight > 0) ? contentBottomHeight : mDefaultBottomHeight;
			animUtils.selectView2Bottom(secondView,
					secondHeightPercent2, 
					mDefaultTitleSize,
					mDefaultTitleColor, 
					mode);
        }
        //The view above becomes the selected one
        int marginTop = mMarginBottom + mSelectTitleSize + waterFallItemModeOne.contentHeight;
		animUtils.topView2Select(firstView, 
				marginTop, 
				mSelectTitleSize,
				mSelectTitleColor, waterFallItemModeOne);
		
		// Hide the view below
        View nextView = getChildAt(selectPos + 1);
        // The former peek row collapses to height 0.
        animUtils.bottomView2None(nextView, 0);
			
	}
	
    @Override
    public void setClipChildren(boolean clipChildren) {
        super.setClipChildren(clipChildren);
    }

	@Override
	public ViewParent invalidateChildInParent(int[] location, Rect rect) {
		// Every child invalidation is widened to this layout's full bounds. The rect is moved into
		// this view's coordinates, joined with 0,0 to width,height, and moved back before normal
		// propagation. Rows animate height, alpha and position with clipping turned off, so the
		// whole area is redrawn instead of only the child's own rect.
		rect.offset(location[0] - getScrollX(), location[1] - getScrollY());
		rect.union(0, 0, getWidth(), getHeight());
		rect.offset(getScrollX() - location[0], getScrollY() - location[1]);
		return super.invalidateChildInParent(location, rect);
	}
	
	/**
	 * @param view focus to the view
	 * @param focusable if true, the view requests focus
	 */
	public void setFocus(View view, boolean focusable) {
		if (focusable) {
			view.setFocusable(true);
			view.setFocusableInTouchMode(true);
			view.requestFocus();
		}
	}

	/**
	 * @param selectPos select position
	 */
	public void setSelectPos(int selectPos) {
		this.selectPos = selectPos;
	}

	/**
	 * @param selectChangeListener select change listener
	 */
	public void setSelectChangeListener(ISelectChangeListener selectChangeListener) {
		this.mSelectChangeListener = selectChangeListener;
	}


	/**
	 * @param keyEventListener key event listener
	 */
	public void setIKeyEventListener(IKeyEventListener keyEventListener) {
		this.IKeyEventListener = keyEventListener;
	}
	
	public void setAttachTag(int attachTag) {
		mAttachTag = attachTag;
	}

    public void removeContent(WaterFallItemMode itemMode) {
        LogUtils.d(TAG, "removeContent() itemMode=" + itemMode);
        if (itemMode == null || ListUtils.isEmpty(mWaterFallItemModes)) {
            return;
        }
        int index = mWaterFallItemModes.indexOf(itemMode);
        LogUtils.d(TAG, "removeContent() index=" + index);
        if (index < 0) {
            LogUtils.e(TAG, "removeContent() mWaterFallItemModes has not contains itemMode");
            return;
        }
        // The list index is used as the child index, so the list and the children must line up.
        // The removed row is kept in mContentMap under its mode so addContent can put back the
        // same view.
        LinearLayout view = (LinearLayout) getChildAt(index);
        LogUtils.d(TAG, "removeContent() view = " + view);
        if (view != null) {
            mContentMap.put(itemMode, view);
            removeView(view);
        }
        mWaterFallItemModes.remove(itemMode);
        
        // refresh the views from index onward
        for (int i = index; i < mWaterFallItemModes.size(); i++) {
            WaterFallItemMode waterFallItemMode = mWaterFallItemModes.get(i);
            if (waterFallItemMode == null) {
                LogUtils.e(TAG, " WaterFallItemMode = null");
                continue;
            }
            refreshView(waterFallItemMode, i);
        }
    }

    public void addContent(WaterFallItemMode itemMode, int index) {
        LogUtils.d(TAG, " mWaterFallItemModes index = " + index + "; itemMode = " + itemMode);
        // index must lie inside the current list, so inserting at the end is rejected. A mode
        // already in the list is ignored.
        if (itemMode == null || mWaterFallItemModes == null || index >= mWaterFallItemModes.size()) {
            return;
        }
        if (mWaterFallItemModes.contains(itemMode)) {
            LogUtils.d(TAG, " mWaterFallItemModes has contains itemMode");
            return;
        }
        mWaterFallItemModes.add(index, itemMode);
        View view = (View) mContentMap.get(itemMode);
        LogUtils.d(TAG, " addContent view = " + view);
        // A row cached by removeContent is reinserted as it is; otherwise a bare row is built and
        // styled by the loop below. The cache entry is kept.
        if (view != null) {
            addView(view, index);
        } else {
            addContentView(itemMode, index);
        }
        
        // Rows from index onward moved down by one, so each is restyled for its new position.
        for (int i = index; i < mWaterFallItemModes.size(); i++) {
            WaterFallItemMode waterFallItemMode = mWaterFallItemModes.get(i);
            if (waterFallItemMode == null) {
                LogUtils.e(TAG, " WaterFallItemMode = null");
                continue;
            }
            refreshView(waterFallItemMode, i);
        }
    }
    
    /**
     * Only rows cached by removeContent are touched. Each one loses its content views and its
     * parts, and then the cache is emptied.
     */
    public void clearData() {
    	if (mContentMap != null) {
    		Set<WaterFallItemMode> itemModes = mContentMap.keySet();
    		for (WaterFallItemMode itemMode : itemModes) {
    	        View view = (View) mContentMap.get(itemMode);
    	        LogUtils.d(TAG, " clearData view = " + view);
    	        if (view != null) {
    	        	FrameLayout llContent = (FrameLayout) view.findViewById(CONTENT_VIEW_TAG);
    	    		llContent.removeAllViews();
    	    		((ViewGroup) view).removeAllViews();
    	        }
    		}
    		mContentMap.clear();
    	}
    }
}
