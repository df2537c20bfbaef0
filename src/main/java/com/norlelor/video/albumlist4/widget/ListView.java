package com.norlelor.video.albumlist4.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class ListView extends VerticalGridView
{
  private Drawable divider;
  private int dividerWidth;
  private int backgroundWidth;
  private ItemDivider itemDivider;
  
  public ListView(Context context)
  {
    super(context);
    init();
  }
  
  public ListView(Context context, AttributeSet attrs)
  {
    this(context, attrs, 0);
  }
  
  public ListView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    init();
  }
  
  /**
   * Without setWillNotDraw(false) the group skips onDraw, so no dividers would be painted.
   */
  private void init()
  {
    setNumRows(1);
	setWillNotDraw(false);
  }
  
  /**
   * The argument is ignored; a list is always vertical.
   */
  public void setOrientation(LayoutManager.Orientation orientation)
  {
    super.setOrientation(LayoutManager.Orientation.VERTICAL);
  }
  
  /**
   * Always one row, whatever is passed.
   */
  public void setNumRows(int numRows)
  {
    super.setNumRows(1);
  }
  
  public void setDividerHeight(int dividerHeight)
  {
    // The divider height is the vertical margin, i.e. the gap the divider is drawn into.
    setVerticalMargin(dividerHeight);
  }
  
  public void setDividerWidth(int dividerWidth)
  {
    this.dividerWidth = dividerWidth;
  }
  
  public void setBackgroundWidth(int backgroundWidth)
  {
    this.backgroundWidth = backgroundWidth;
  }
  
  public void setDivider(int resId)
  {
    this.divider = getContext().getResources().getDrawable(resId);
	setWillNotDraw(false);
    invalidate();
  }
  
  public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs)
  {
    return new RecyclerView.LayoutParams(getContext(), attrs);
  }
  
  protected RecyclerView.LayoutParams generateDefaultLayoutParams()
  {
    // Width MATCH_PARENT, height WRAP_CONTENT.
    return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
  }
  
  public void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);
	
	int tmpDividerWidth = 0;
	
	// Zero means the divider spans the full view width.
	if (backgroundWidth != 0)
	{
		tmpDividerWidth = backgroundWidth;
	}
	else
	{
		tmpDividerWidth = getWidth();
	}
	
    // The bound is exclusive, so no divider is drawn below the last attached item.
    for (int i = getFirstAttachedPosition(); i < getLastAttachedPosition(); i++)
    {
      Drawable drawable;
	  // A per-position divider replaces the shared one; a null drawable skips that position.
	  if (itemDivider != null){
		drawable = itemDivider .getItemDivider(i, this);
	  }else{
		drawable = divider;
	  }
	  if (drawable != null){
	      View itemView = getViewByPosition(i);
	      int gap = getVerticalMargin();
	      int drawableHeight = drawable.getIntrinsicHeight();
		  if (decoration != null)
		  {
			// A decoration's offset replaces the margin as the gap size.
			gap = decoration.getItemOffsets(i, this);
		  }
	      // center the divider vertically inside the gap below the item
	      int offset = 0;
	      // If the gap is 10 and the drawable is 4 high, offset = 3. A gap smaller than the drawable
	      // gives offset = 0, and the divider spills past the gap.
	      if (gap > drawableHeight) {
	        offset = (gap - drawableHeight) / 2;
	      }
		  
		  // center the divider horizontally when a divider width is set
		  int inset = 0;
		  // If the span is 400 and dividerWidth is 300, inset = 50 and the bounds are 50..350. Zero
		  // or less fills the span.
		  if (dividerWidth > 0){
		  inset = (tmpDividerWidth - dividerWidth)/2;
		  }
	      drawable.setBounds(inset, itemView.getBottom() + offset, tmpDividerWidth - inset, itemView.getBottom() + offset + drawableHeight);
	      drawable.draw(canvas);
		}
    }
  }
  
  public View focusSearch(View focused, int direction)
  {
    // Scrollbars are woken on every focus move so they show while navigating.
    if (isVerticalScrollBarEnabled()) {
      awakenScrollBars();
    }
    return super.focusSearch(focused, direction);
  }

  public abstract static class ItemDivider {
     public abstract Drawable getItemDivider(int position, RecyclerView parent);
}
  
  public void setItemDivider(ItemDivider id){
     itemDivider = id;
  }
}
