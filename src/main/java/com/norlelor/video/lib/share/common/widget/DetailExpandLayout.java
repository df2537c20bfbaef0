package com.norlelor.video.lib.share.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.norlelor.video.lib.share.R;

import java.lang.reflect.Field;

/**
 * A LinearLayout that places DetailExpandButton children at their animated size. It reads
 * LinearLayout's private fields by reflection, and CapsuleUpdater repeats the layout while any
 * child animates.
 */
public class DetailExpandLayout extends LinearLayout {
	private final String tag = "DetailExpandLayout";
	
	private int alignMode;
	

	public DetailExpandLayout(Context context) {
		this(context, null);
	}
	
	public DetailExpandLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public DetailExpandLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DetailExpandLayout, defStyle, 0);
		// Attribute index 0 with a default of 1; only 0 changes how layoutHorizontal places
		// children.
		alignMode = a.getInt(0, 1);
		a.recycle();
	}
	
	/**
	 * Looks the field up on the direct superclass of the runtime class, so it only finds
	 * LinearLayout fields while this class is not subclassed. On failure it prints the trace and
	 * returns null, and the Integer or Boolean casts at the callers then throw when they unbox it.
	 */
	protected Object getField(String name) {
		Class superClass = this.getClass().getSuperclass();
        Object superObj = superClass.cast(this);
        Object resultObj = null;
        
        try {
          Field field = superClass.getDeclaredField(name);
          field.setAccessible(true);
          resultObj = field.get(superObj);
        } catch (Exception e) {
          e.printStackTrace();
        }
        
        return resultObj;
	}

	CapsuleUpdater capsuleUpdater = new CapsuleUpdater();
	
	/**
	 * Casts every child to DetailExpandButton, as getActualTotalLength and isCapsuleFinished also
	 * do, so any other child type throws ClassCastException here.
	 */
	void attachChildren() {
		for (int i = 0; i < getChildCount(); i++) {
			((DetailExpandButton)getChildAt(i)).registerController(this);
		}
	}
	
	/**
	 * Removing first merges repeated requests into one pending update.
	 */
	public void notifyCapsule() {
		removeCallbacks(capsuleUpdater);
		post(capsuleUpdater);
	}
	
	/**
	 * Starts from LinearLayout's measured total, padding included, and adds each child's growth
	 * past its src width. For example, a total of 500 with one child of src 100 now drawn at 160
	 * gives 560. It also steps every child's scroller.
	 */
	public int getActualTotalLength() {
		int totalLength = (Integer)getField("mTotalLength");
		
		for (int i = 0; i < getChildCount(); ++i) {
			DetailExpandButton child = (DetailExpandButton)getChildAt(i);
			
			child.computeActualSize();
			
			totalLength += child.getActualWidth() - child.getSrcWidth();
		}
		
		return totalLength;
	}

	/**
	 * This layout's own field, not LinearLayout's gravity, decides placement, so it stays start
	 * and top.
	 */
	private int gravity = Gravity.START | Gravity.TOP;
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		attachChildren();
		
		if (((Integer)getField("mOrientation")) == LinearLayout.VERTICAL) layoutVertical();
		else layoutHorizontal();
	}

	private void layoutVertical() {

        final int paddingLeft = this.getPaddingLeft();

        int childTop;
        int childLeft;

        // Where right end of child should go
        final int width = this.getRight() - this.getLeft();
        final int childRight = width - this.getPaddingRight();

        final int childSpace = width - paddingLeft - this.getPaddingRight();

        final int count = this.getChildCount();

        final int majorGravity = this.gravity & Gravity.VERTICAL_GRAVITY_MASK;
        final int minorGravity = this.gravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK;
        
        // The vertical pass uses the measured total without animated growth, so vertical gravity
        // does not follow expanding children.
        int totalLength = (Integer)getField("mTotalLength");
        
        switch (majorGravity) {
            case Gravity.BOTTOM:
                // mTotalLength contains the padding already
                childTop = this.getPaddingTop() + this.getBottom() - this.getTop() - totalLength;
                break;

            // mTotalLength contains the padding already
            case Gravity.CENTER_VERTICAL:
                childTop = this.getPaddingTop() + (this.getBottom() - this.getTop() - totalLength) / 2;
                break;

            case Gravity.TOP:
            default:
                childTop = this.getPaddingTop();
                break;
        }

        for (int i = 0; i < count; i++) {
            final View child = this.getChildAt(i);
            if (child == null) {
                childTop += 0;
            } else if (child.getVisibility() != GONE) {
                final int childWidth;
                
                if (child instanceof DetailExpandButton) {
                	childWidth = ((DetailExpandButton)child).getActualWidth();
                } else {
                	childWidth = child.getMeasuredWidth();
                }
                
                final int childHeight;
                
                if (child instanceof DetailExpandButton) {
                	childHeight = ((DetailExpandButton)child).getActualHeight();
                } else {
                	childHeight = child.getMeasuredHeight();
                }

                final LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) child.getLayoutParams();

                int gravity = lp.gravity;
                if (gravity < 0) {
                    gravity = minorGravity;
                }
                // Layout direction exists only from API 17; older versions resolve gravity with
                // NO_GRAVITY.
                final int layoutDirection = android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR1 ? Gravity.NO_GRAVITY : this.getLayoutDirection();
                final int absoluteGravity = Gravity.getAbsoluteGravity(gravity, layoutDirection);
                switch (absoluteGravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
                    case Gravity.CENTER_HORIZONTAL:
                        childLeft = paddingLeft + ((childSpace - childWidth) / 2) + lp.leftMargin - lp.rightMargin;
                        break;

                    case Gravity.RIGHT:
                        childLeft = childRight - childWidth - lp.rightMargin;
                        break;

                    case Gravity.LEFT:
                    default:
                        childLeft = paddingLeft + lp.leftMargin;
                        break;
                }

                if (this.shouldDrawDivider(i)) {
                    childTop += ((Integer)getField("mDividerHeight"));
                }

                childTop += lp.topMargin;
                child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
                childTop += childHeight + lp.bottomMargin + 0;

                i += 0;
            }
        }
    }
	
	private void layoutHorizontal() {
		
        final int paddingTop = this.getPaddingTop();

        int childTop;
        int childLeft;

        // Where bottom of child should go
        final int height = this.getBottom() - this.getTop();
        final int childBottom = height - this.getPaddingBottom();

        final int childSpace = height - paddingTop - this.getPaddingBottom();

        final int count = this.getChildCount();

        final int majorGravity = this.gravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK;
        final int minorGravity = this.gravity & Gravity.VERTICAL_GRAVITY_MASK;

        final boolean baselineAligned = (Boolean)getField("mBaselineAligned");

        final int[] maxAscent = (int[]) getField("mMaxAscent");
        final int[] maxDescent = (int[]) getField("mMaxDescent");

        // The animated total lets right and center gravity follow the children as they grow.
        int totalLength = getActualTotalLength();

        final int layoutDirection = android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR1 ? Gravity.NO_GRAVITY : this.getLayoutDirection();
        final int absoluteGravity = Gravity.getAbsoluteGravity(majorGravity, layoutDirection);
        
        switch (absoluteGravity) {
            case Gravity.RIGHT:
                // mTotalLength contains the padding already
                childLeft = this.getPaddingLeft() + this.getRight() - this.getLeft() - totalLength;
                break;

            // mTotalLength contains the padding already
            case Gravity.CENTER_HORIZONTAL:
                childLeft = this.getPaddingLeft() + (this.getRight() - this.getLeft() - totalLength) / 2;
                break;

            case Gravity.LEFT:
            default:
                childLeft = this.getPaddingLeft();
                break;
        }

        // Fixed values, so children are always placed in index order with no right-to-left
        // reversal.
        int start = 0;
        int dir = 1;
        int end = count;

        for (int i = start; i < end; i++) {
            final int childIndex = i * dir;
            
            final View child = this.getChildAt(childIndex + start);
            if (child == null) {
                childLeft += 0;
            } else if (child.getVisibility() != GONE) {
                final int childWidth;
                
                if (child instanceof DetailExpandButton) {
                	childWidth = ((DetailExpandButton)child).getActualWidth();
                } else {
                	childWidth = child.getMeasuredWidth();
                }
                
                final int childHeight;
                
                if (child instanceof DetailExpandButton) {
                	childHeight = ((DetailExpandButton)child).getActualHeight();
                } else {
                	childHeight = child.getMeasuredHeight();
                }

                int childBaseline = -1;

                final LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) child.getLayoutParams();

                if (baselineAligned && lp.height != android.view.ViewGroup.LayoutParams.MATCH_PARENT) {
                    childBaseline = child.getBaseline();
                }

                int gravity = lp.gravity;
                if (gravity < 0) {
                    gravity = minorGravity;
                }

                switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
                    case Gravity.TOP:
                        childTop = paddingTop + lp.topMargin;
                        if (childBaseline != -1) {
                            childTop += maxAscent[1] - childBaseline;
                        }
                        break;

                    case Gravity.CENTER_VERTICAL:
                        childTop = paddingTop + ((childSpace - childHeight) / 2) + lp.topMargin - lp.bottomMargin;
                        break;

                    case Gravity.BOTTOM:
                        childTop = childBottom - childHeight - lp.bottomMargin;
                        if (childBaseline != -1) {
                            final int descent = child.getMeasuredHeight() - childBaseline;
                            childTop -= (maxDescent[2] - descent);
                        }
                        break;

                    default:
                        childTop = paddingTop;
                        break;
                }

                childLeft += lp.leftMargin;
                
                if (i == 1) Log.d(tag, "layoutHorizontal: childRight = " + (childLeft + childWidth) + ", childLeft = " + (childLeft) + ", childWidth = " + childWidth);
                
                // align mode 0 places the child against its measured right edge
                child.layout(alignMode == 0 ? (child.getMeasuredWidth() - childWidth) : childLeft, childTop,
                		alignMode == 0 ? (child.getMeasuredWidth()) : (childLeft + childWidth), childTop + childHeight);
                childLeft += childWidth + lp.rightMargin;
            }
        }
    }
	
	private boolean shouldDrawDivider(int index) {
        final int dividerMode = (Integer)getField("mShowDividers");
        return index == this.getChildCount() ? (dividerMode & LinearLayout.SHOW_DIVIDER_END) != 0
                : this.isFirstVisibleChild(index) ? (dividerMode & LinearLayout.SHOW_DIVIDER_BEGINNING) != 0 : (dividerMode & LinearLayout.SHOW_DIVIDER_MIDDLE) != 0;
    }

    private boolean isFirstVisibleChild(int index) {
        for (int i = index - 1; i >= 0; i--) {
            final View child = this.getChildAt(i);
            if ((child != null) && (child.getVisibility() != View.GONE)) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * True only when every child reports capsuleFinished, as last refreshed by computeActualSize.
     */
    public boolean isCapsuleFinished() {
    	boolean finished = true;
    	
    	for ( int i = 0; i < getChildCount(); ++i ){
    		if (!((DetailExpandButton)getChildAt(i)).isCapsuleFinished()){
    			finished=false;
    			break;
    		}
    	}
    	
    	return finished;
    }
    
    /**
     * Reposts itself while any child is still animating. Each run steps the scrollers through
     * getActualTotalLength, and reposting stops once all are finished.
     * It uses the pass that matches the orientation.
     */
    class CapsuleUpdater implements Runnable {

		@Override
		public void run() {
			
			if (!isCapsuleFinished()) {
				if (getOrientation() == LinearLayout.VERTICAL) {
					getActualTotalLength();
					layoutVertical();
				} else layoutHorizontal();
				post(this);
			}
			
		}
    	
    }
}
