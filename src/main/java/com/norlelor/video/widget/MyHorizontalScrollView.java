package com.norlelor.video.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;

import com.norlelor.video.widget.util.AnimationUtils;
import com.norlelor.video.widget.util.DebugOptions;
import com.norlelor.video.widget.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class MyHorizontalScrollView extends HorizontalScrollView{

	private static final String TAG = "player/widget/MyHorizontalScrollView";
	private static final boolean DEBUGMODE = DebugOptions.isInDebugMode();

    protected Context mContext;
    
	// focus as created/set in xml layouts
	private int mNextFocusUpId = View.NO_ID;
	private int mNextFocusDownId = View.NO_ID;
	private int mNextFocusLeftId = View.NO_ID;
	private int mNextFocusRightId = View.NO_ID;
	
    
    private RelativeLayout mRlChildren; // the content of this scroll view
    private ArrayList<View> mChildList = new ArrayList<View>(); // all the child views
    private int mFocusIndex = 0; // index of current focused child view
	private float mAnimRatio = 1.1f; // zooming ratio of view focus change animation
	private int mAnimDuration = 300;
    private boolean mZoomEnabled = true;
    private int DEFAULT_CENTER_INDEX = 3; // focused index from which the content starts to scroll
    private int centerIndex = DEFAULT_CENTER_INDEX; // stays relatively at this index
    private static final AtomicInteger ITEM_BASE_ID = new AtomicInteger(0x123456);
    private HashMap<Integer, ItemPopupWindow.ItemHint> mItemHints = new HashMap<Integer, ItemPopupWindow.ItemHint>();

    private int mRawItemWidth;
    private int mRawItemHeight;

    private int mContentSpacing; // horizontal space between items, leaving room for the zoom-in
    
    protected int mSelection = -1;
    private boolean mKeepFocus = false; // decide whether the focus should be kept
    
    private OnItemClickListener mItemClickListener;
    private OnCheckedChangeListener mCheckListener;
    private OnItemFocusChangedListener mItemFocusChangedListener;

    private ItemPopupWindow mItemHintWindow; // hint over focused item
    
    private enum FocusState{ // focus state of the whole ScrollView
        LOST, GAIN
    };
    
    private FocusState mFocusState = FocusState.LOST;
    
    //----------------------- interfaces ----------------------------
    
	public interface OnItemClickListener {
		void onItemClick(View itemView, int position);
	}
	
	public interface OnCheckedChangeListener {
		void onItemChecked(int position);

		void onCheckedChanged(int position);
	}
	
	public interface OnItemFocusChangedListener {
		void onFocusChange(View v, boolean hasFocus);
	}
	
    //--------------------- end of interfaces -----------------------

    /*------------------------- public methods ---------------------*/
    
	public MyHorizontalScrollView(Context context) {
		this(context, null);
	}
	
    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads the next-focus ids set in XML after the super constructor has applied them, so
     * addChildViews can pass them on to each item.
     */
    public MyHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
    	super(context, attrs, defStyle);
        init(context);
    }
	
    /**
     * Ratio of view's zooming animation 
     * @param ratio
     */
    public void setAnimRatio(float ratio){
    	mAnimRatio = ratio;
    }

    /**
     * Duration of view zooming animation
     * @param duration
     */
    public void setAnimDuration(int duration){
    	mAnimDuration = duration;
    }
    
    /**
     * Set zooming on/off
     * @param enabled
     */
	public void setZoomEnabled(boolean enabled){
    	mZoomEnabled = enabled;
    }
	
    /**
     * Set child views' original dimens, before they get zoomed-in
     * @param rawDimen
     */
    public void setDimens(int[] rawDimen){
    	if(null != rawDimen && rawDimen.length==2){
    		mRawItemWidth = rawDimen[0];
    		mRawItemHeight = rawDimen[1];
    		
    		mContentSpacing = getContentSpacingForZoom(mRawItemWidth);
    	}else{
    		throw new IllegalArgumentException("Please provide exactly 2" +
    				" parameters for setDimens()!");
    	}
    }
    
    /**
     * Set center index (above the specified position the screen will scroll forward)
     * @param centerIndex
     */
    public void setCenterIndex(int centerIndex){
    	if(centerIndex >= 0){
    		this.centerIndex = centerIndex;
    	}
    }
    
    /**
     * Set whether focus entering this view should move to the selected item
     * @param keepFocus
     */
    public void setKeepFocus(boolean keepFocus){
        mKeepFocus = keepFocus;
    }
    
    /**
     * Set child views for this scroll view
     * @param dataSrc
     * @param selection
     */
    public void setDataSource(List<View> dataSrc, int selection){
      
    	if(dataSrc != null){
			// Hints are keyed by item index, so they are cleared when the items change.
			mItemHints.clear();
    		mSelection = selection;
			LogUtils.d(TAG, "setDataSource: initial selection=" + mSelection);
    		
    		addChildViews(dataSrc);
    		
    		// Zoomed items grow past their bounds. Without this they would be clipped by the
    		// container.
    		if(mZoomEnabled && mRlChildren instanceof ViewGroup){
        		mRlChildren.setClipChildren(false);
        		mRlChildren.setClipToPadding(false);
    		}
    	}
    }

    /*-------------------- end of public methods -------------------*/
    
    /*------------------------- override methods ---------------------*/
    
	@Override
	public boolean executeKeyEvent(KeyEvent event) {
		// Horizontal scroll view does not need to support scroll by arrow keys
		return false;
	}
	
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
    	
    	// Only the first DOWN of center or enter clicks, so holding the key does not repeat
    	// clicks. A handled click is consumed and never reaches super.
    	if ((KeyEvent.KEYCODE_DPAD_CENTER == event.getKeyCode() || 
    	     KeyEvent.KEYCODE_ENTER == event.getKeyCode()) && 
    	     event.getAction() == KeyEvent.ACTION_DOWN && 
    	     event.getRepeatCount() == 0){

    		if(isShown() && hasFocus()){

	    		View currentFocus = findFocus();
	    		if (null != currentFocus) {
	    			int position = mChildList.indexOf(currentFocus);
	    			if(checkFocusIndexValid(position)){
						if(LogUtils.mIsDebug)
							LogUtils.d(TAG, "dispatchKeyEvent, perform click event=" + event);
	    			    
	    				scrollViewItemClicked(currentFocus, position);
	    				
	    			    return true;
	    			}
	    		}
    		}
		}

        return super.dispatchKeyEvent(event);
    }
    
    @Override
    public void setNextFocusDownId(int nextFocusDownId) {
		mNextFocusDownId = nextFocusDownId;
		for (View v : mChildList) {
		    	// Passing this view's own id keeps focus on the current item instead of leaving.
		    	// The value is stored so addChildViews applies it to items added later.
		    	v.setNextFocusDownId((nextFocusDownId == getId())?v.getId():nextFocusDownId);
		}
    }

	@Override
	public void setNextFocusUpId(int nextFocusUpId) {
		mNextFocusUpId = nextFocusUpId;
		for (View v : mChildList) {
		    	v.setNextFocusUpId((nextFocusUpId == getId())?v.getId():nextFocusUpId);
		}
	}

	@Override
	public void setNextFocusLeftId(int nextFocusLeftId) {
		// Only the first item gets the left target, because inner items move left to their
		// neighbours.
		mNextFocusLeftId = nextFocusLeftId;
		if(!mChildList.isEmpty()){
			View v = mChildList.get(0);
			v.setNextFocusLeftId((nextFocusLeftId == getId())?v.getId():nextFocusLeftId);
		}
	}

	@Override
	public void setNextFocusRightId(int nextFocusRightId) {
		// Only the last item gets the right target.
		mNextFocusRightId = nextFocusRightId;
		if(!mChildList.isEmpty()){
			View v = mChildList.get(mChildList.size()-1);
			v.setNextFocusRightId((nextFocusRightId == getId())?v.getId():nextFocusRightId);
		}
	}
	
    /*---------------- end of override methods -----------------------*/

    /*------------------------- private methods ------------------------*/
    
    private void init(Context context) {
        
        mContext = context;
        
        mNextFocusLeftId = getNextFocusLeftId();
        mNextFocusUpId = getNextFocusUpId();
        mNextFocusRightId = getNextFocusRightId();
        mNextFocusDownId = getNextFocusDownId();
        
        if (DEBUGMODE) {
        	setBackgroundColor(DebugOptions.DEBUG_BG_COLOR);
		}
        
        // The scroll view itself takes no focus. Focus goes to the items, and their listener
        // drives scrolling and zoom.
        setFocusable(false);
        
        mRlChildren = new RelativeLayout(mContext);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        addView(mRlChildren, lp);

        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
    }

    private void addChildViews(List<View> dataSrc) {
        mRlChildren.removeAllViews();
        mChildList.clear();

        View lastChild = null;
        int dataSize = dataSrc.size();
        for (int i = 0; i < dataSize; i++) {
            
            View child = dataSrc.get(i);
        	// Ids come from a static counter, so every item in every instance gets a unique id.
        	// Any id the view already had is replaced. The RIGHT_OF rules below depend on these
        	// ids.
        	child.setId(ITEM_BASE_ID.getAndIncrement());
            child.setOnFocusChangeListener(mChildFocusListener);
            child.setFocusable(true);
            
        	if(mNextFocusDownId != View.NO_ID){
        		child.setNextFocusDownId(mNextFocusDownId == getId()?
        				child.getId():mNextFocusDownId);
        	}
        	
        	if(mNextFocusUpId != View.NO_ID){
        		child.setNextFocusUpId(mNextFocusUpId == getId()?
        				child.getId():mNextFocusUpId);
        	}
        	
        	if(mNextFocusLeftId != View.NO_ID && i == 0){
        		child.setNextFocusLeftId(mNextFocusLeftId == getId()?
        				child.getId():mNextFocusLeftId);
        	}
        	
        	if(mNextFocusRightId != View.NO_ID && i == dataSize-1){
        		child.setNextFocusRightId(mNextFocusRightId == getId()?
        				child.getId():mNextFocusRightId);
        	}
            
            // Items use the raw size from setDimens. Call setDimens before setDataSource, or items
            // get a size of 0x0.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(mRawItemWidth, mRawItemHeight);
            
			if (i == 0) {
				lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
						RelativeLayout.TRUE);
			} else if (i==(dataSize-1)) {				
				// Each item after the first sits one spacing right of its predecessor. The last
				// item also gets a right margin of one item width plus spacing, so the content
				// extends one empty slot past it.
				lp.leftMargin = getZoomInSpace();
				lp.rightMargin = mRawItemWidth+getZoomInSpace();
				lp.addRule(RelativeLayout.RIGHT_OF, lastChild.getId());
			}else {
				lp.leftMargin = getZoomInSpace();
				lp.addRule(RelativeLayout.RIGHT_OF, lastChild.getId());
			}

			if(DebugOptions.LOG)
				LogUtils.d(TAG, "addChild: child[" + i + "]: id=" + child.getId());
            mRlChildren.addView(child, lp);

            lastChild = child;
            mChildList.add(child);
        }
        
        requestLayout();
    }

    private OnFocusChangeListener mChildFocusListener = new OnFocusChangeListener(){

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if(DebugOptions.LOG)
			LogUtils.d(TAG, "onFocusChange: " + v.getId() + ", " + hasFocus);
			
			// Capture the state before checkFocusState, because by now the newly focused item
			// already reports hasFocus and the state would read GAIN.
			FocusState curFocusState = mFocusState;
			checkFocusState();
			// Focus arriving from outside the scroll view on a non-selected item is redirected to
			// the selected item. That requestFocus fires this listener again for the selected
			// item, which then takes the else branch.
			if (hasFocus
					&& mKeepFocus
					&& curFocusState == FocusState.LOST
					&& isValidSelection()
					&& mChildList.indexOf(v) != mSelection) {

				mChildList.get(mSelection).requestFocus();
				
			} else {
				
				int position = mChildList.indexOf(v);
				if(checkFocusIndexValid(position)){ // index is valid
				    if(hasFocus){
						mFocusIndex = position;

				    	// calculate scroll length
						calculateScrollBy(position);
						
				    	// animation
				    	if (mZoomEnabled)
				    		AnimationUtils.zoomAnimation(v, hasFocus, mAnimRatio,
				    				mAnimDuration, true, null);
						
				    	// item hint
				    	showItemHint(mChildList.indexOf(v));
				    }else{
				    	
				    	if (mZoomEnabled)
				    		AnimationUtils.zoomAnimation(v, hasFocus, mAnimRatio,
				    				mAnimDuration, true, null);
				    	
				    	hideItemHint();
				    }
				    
					if(null != mItemFocusChangedListener){
						mItemFocusChangedListener.onFocusChange(v, hasFocus);
					}
				}
			}
		}
    	
    };
    
    private void scrollViewItemClicked(View itemView, int position){

    	if(null != mItemClickListener){
    		mItemClickListener.onItemClick(itemView, position);
    	}
    	
    	if(null != mCheckListener){
    		
    		// when current item gets clicked
    		mCheckListener.onItemChecked(position);
    		
    		// when selection changed
    		if (mSelection != position) {
    		    mCheckListener.onCheckedChanged(position);
    		}
    	}
    	
    	mSelection = position;
    }
    
    private int getZoomInSpace(){
    	return mContentSpacing;
    }
    
    private void checkFocusState(){
        mFocusState = FocusState.LOST;
       for(View v:mChildList){
            if(v.hasFocus()){
                mFocusState = FocusState.GAIN;
                break;
            }
        }
        if(DebugOptions.LOG)
        LogUtils.i(TAG, "checkFocusPos: " + mFocusState);
    }
    
    private void calculateScrollBy(int position) {

		int scrollViewWidth = getWidth();
		// Example: width 1280, item 200, spacing 10 gives a step of 210 and restLength 1280 % 210
		// = 20. With 10 items the total is 2100, so maxScrollLength = 2100 - 1280 + 20 = 840,
		// which is exactly 4 steps.
		int restLength = scrollViewWidth
				% (mRawItemWidth + getZoomInSpace());
		int size = mChildList.size();
		int itemTotalLength = (size) * (mRawItemWidth + getZoomInSpace());
		int maxScrollLength = itemTotalLength - scrollViewWidth + restLength;
		
		if(DebugOptions.LOG)
		LogUtils.d(TAG, "itemTotalLength: " + itemTotalLength
				+ " ScrollViewWidth: " + scrollViewWidth + " restLength: "
				+ restLength + " maxScrollLength: " + maxScrollLength);
		
		// No scroll happens while the content fits or focus is left of centerIndex. With
		// centerIndex 3, position 5 scrolls to 2 * 210 = 420. Position 9 would give 1260, so it is
		// clamped to 840.
		if (itemTotalLength > scrollViewWidth && position >= centerIndex) {
			int toX = (position - centerIndex)
					* (mRawItemWidth + getZoomInSpace());
			smoothScrollTo(toX <= maxScrollLength ? toX : maxScrollLength
					, 0);
		}
    }
    
    private boolean checkFocusIndexValid(int focusIndex){
        return focusIndex >= 0 && focusIndex < mChildList.size();
    }
    
    //
    // Tools
    //
    
    private int getContentSpacingForZoom(int itemWidth){
    	// This is the growth of one side of a zoomed item. For example, 200 wide at ratio 1.1
    	// gives round(100 * 0.1) = 10. The spacing is computed only here. A later setAnimRatio has
    	// no effect on spacing until setDimens or setContentSpacing(Integer.MIN_VALUE) runs again.
    	return Math.round(itemWidth/2f * (mAnimRatio-1));
    }
    
    /**
     * Integer.MIN_VALUE restores the spacing derived from the zoom ratio
     * @param contentSpacing
     */
    public void setContentSpacing(int contentSpacing){
    	// Integer.MIN_VALUE acts as a reset marker, so it cannot be used as an explicit spacing.
    	mContentSpacing = contentSpacing == Integer.MIN_VALUE? 
    			getContentSpacingForZoom(mRawItemWidth) : contentSpacing;
    }
    
    /*------------------------- end of private methods ---------------------*/

    /*------------------------- getters and setters ---------------------*/
    
	public void setOnItemClickListener(OnItemClickListener listener) {
		mItemClickListener = listener;
	}

	public void setOnCheckedChangedListener(OnCheckedChangeListener listener) {
		mCheckListener = listener;
	}
	
	public void setItemFocusChangedListener(OnItemFocusChangedListener listener) {
		mItemFocusChangedListener = listener;
	}

	public int getFocusIndex() {
		return mFocusIndex;
	}

    public void requestFocusOnChild(int childIndex){
    	if(checkFocusIndexValid(childIndex)){
    		mFocusIndex = childIndex;
    		View child = mChildList.get(mFocusIndex);
    		if(null != child)
    			child.requestFocus();
    	}
    }
    
    public void resetScrollView(){
    	scrollTo(0, 0);

    	checkFocusState();

    	// Focus moves back to the first item only if an item held focus. Otherwise focus stays
    	// where it is.
    	if(mFocusState == FocusState.GAIN && mChildList.size() > 0){
			mFocusIndex = 0;
			mChildList.get(mFocusIndex).requestFocus();
    	}
    }
    
    public void setItemHints(HashMap<Integer, ItemPopupWindow.ItemHint> mItemHints,
							 ItemPopupWindow.HintWindowStyle style){

    	if(null != mItemHints && null != style){

    		int textSize = mContext.getResources().getDimensionPixelSize(style.getTextSizeResId());
    		
    		mItemHintWindow = new ItemPopupWindow(mContext,
												  textSize,
												  style.getTextBgResId());
			this.mItemHints = mItemHints;
    	}
    }

	private void showItemHint(final int index){
		
		if(index >= 0 && index <= mChildList.size()){
			
			if(null == mItemHintWindow){
				if(DebugOptions.LOG)
				LogUtils.w(TAG, "hint window not created yet!");
				return;
			}
			
			final View childView = mChildList.get(index);
			
			final ItemPopupWindow.ItemHint hint = mItemHints.get(index);
			if(null == hint){
				if(DebugOptions.LOG)
				LogUtils.w(TAG, "no hint for current item (#" + index + ")");
				return;
			}
			
			final String hintContent = hint.getHintContent();
			// The popup is shown on the next UI pass through the item's message queue rather than
			// inside the focus callback.
			childView.post(new Runnable(){

				@Override
				public void run() {
					mItemHintWindow.show(childView, hintContent,
							ItemPopupWindow.VerticalPosition.DROPDOWN);
				}
				
			});
		}else{
			if(DebugOptions.LOG)
			LogUtils.w(TAG, "showItemHint(" + index + "): index out of range!");
		}
	}
	
	private void hideItemHint(){
		if(null != mItemHintWindow){
			mItemHintWindow.dismiss();
		}
	}
	
	private boolean isValidSelection(){
		return mSelection >= 0 && mSelection < mChildList.size();
	}
	
	/**
	 * Returns the selected item, else the first item, else this view when there are no items.
	 */
	public View getFirstFocusableChild(){
		return isValidSelection()?
				mChildList.get(mSelection):
				(!mChildList.isEmpty()?
						mChildList.get(0):
							this);
	}

	public void setSelection(int position){
		mSelection = position;
	}
	
	public int getCheckedIndex(){
		return mSelection;
	}
	
    /*---------------- end of getters and setters --------------------*/
}
