package com.norlelor.video.app.epg.ui.search.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils.TruncateAt;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlelor.video.albumlist.layout.BlockLayout;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.app.epg.ui.search.builder.SearchDimens;
import com.norlelor.video.app.epg.ui.search.data.SearchDataItem;
import com.norlelor.video.app.epg.ui.search.grid.GridPageAdapter;
import com.norlelor.video.app.epg.ui.search.grid.PagedGridModel;
import com.norlelor.video.app.epg.ui.search.widget.PinnedHeaderGridView;
import com.norlelor.video.lib.share.constants.TagKeys;
import com.norlelor.video.lib.share.utils.AnimationUtil;
import com.norlelor.video.lib.share.utils.FontManager;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

import java.util.List;

/**
 * Custom GridAdapter for Search.
 * Item types: 1 title, 2 keyword, 3 message, 4 title with a clear button.
 */
public class SearchBlockAdapter<DT extends SearchDataItem> extends BaseBlocksAdapter<DT>
        implements PinnedHeaderGridView.PinnedAdapter {
    /**
     * Flat position of the item drawn as selected; onBindViewHolder marks only the item at this
     * position as selected.
     */
    private int selectedPosition = 0;

    private OnItemSelectedListener itemSelectedListener;

    private OnClearListener clearListener;

    /**
     * The sections field comes from the base class; the one section under key 81 is registered
     * here, before any data is set.
     */
    public SearchBlockAdapter(Context context) {
        super(context);
        setSections(this.sections);
    }

    /**
     * Builds the only section, keyed 81. Each item's width includes its padding on both sides (see
     * onBindViewHolder), so edges and spacing are reduced by that padding to keep the visible
     * content where SearchDimens places it.
     */
    @Override
    protected void setSections(SparseArray<PagedGridModel<DT, ? extends BlockLayout>> sections) {
        //set property of the list
        Rect padding = new Rect();
        Rect margins = new Rect();
        int leftEdge = SearchDimens.getLeftEdge();
        SearchDimens.getRowGap();
        int rightEdge = SearchDimens.getRightEdge();
        SearchDimens.getColumnGap();
        int itemPadding = SearchDimens.getPadding();
        int horizontalSpacing = SearchDimens.getHorizontalSpacing();
        int verticalSpacing = SearchDimens.getVerticalSpacing();
        padding.setEmpty();
        margins.setEmpty();

        // For example, leftEdge 60 and itemPadding 10 give a margin of 50; the item's own 10px of
        // padding puts its content back at 60.
        margins.left = leftEdge - itemPadding;
        margins.right = rightEdge - itemPadding;
        margins.top = 0;
        margins.bottom = 0;

        // 81 is the key of the single text section
        PagedGridModel<DT,?> model = new GridPageAdapter<DT>(81, 1);
        model.getLayout().setPadding(padding.left, padding.top, padding.right, padding.bottom);
        model.getLayout().setMargins(margins.left, margins.top, margins.right, margins.bottom);

        // Two neighbouring items each bring their padding into the gap. For example, spacing 30
        // and padding 10 give a margin of 10, so the content stays 30 apart.
        model.getLayout().setHorizontalMargin(horizontalSpacing - itemPadding * 2);
        model.getLayout().setVerticalMargin(verticalSpacing - itemPadding * 2);
        // setDataAt stores its list under this same key 81.
        sections.put(81, model);
    }

    private final int wrapHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private final int itemWidth = SearchDimens.getItemWidth();
    private final int itemHeight = SearchDimens.getItemHeight();
    private final int titleWidth = SearchDimens.getItemWidth();
    private final int padding = SearchDimens.getPadding();

    /**
     * Builds the views in code, one set per item type. An unknown type gets a plain, unstyled
     * TextView.
     */
    @Override
    public BlocksView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewItemType) {
        final TextView textView = new TextView(context);
        if (viewItemType == 1) {
            // title
            textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
            textView.setSelected(false);
            textView.setFocusable(false);
            textView.setTypeface(null, Typeface.BOLD);
            textView.setSingleLine();
            textView.setLines(1);
            textView.setEllipsize(TruncateAt.END);
            textView.setIncludeFontPadding(false);
            textView.setTextColor(ResourceUtil.getColor(R.color.search_title_text_color));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtil.getDimen(R.dimen.dimen_28sp));
            textView.setTypeface(FontManager.getInstance().getSerifTypeface());
            textView.setLineSpacing(0, 1f);
            // Fix surface element's size within layout root.
            Rect textPadding = SearchDimens.getTextPadding(textView);
            textView.setPadding(padding - textPadding.left,
                    padding - textPadding.top + SearchDimens.getTitleTopOffset() - SearchDimens.getVerticalSpacing(),
                    padding - textPadding.right,
                    padding - textPadding.bottom + SearchDimens.getTitleBottomOffset()
                            - SearchDimens.getVerticalSpacing());
        } else if (viewItemType == 2) {
            // keyword
            textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
            textView.setSelected(false);
            // Only keywords and the clear button take focus, which matches isFocusable.
            textView.setFocusable(true);
            textView.setTypeface(null, Typeface.NORMAL);
            textView.setSingleLine();
            textView.setLines(1);
            textView.setEllipsize(TruncateAt.END);
            textView.setIncludeFontPadding(false);
            textView.setBackgroundResource(R.drawable.share_keyboard_key_bg);
            textView.setTextColor(ResourceUtil.getColorStateList(R.color.epg_textcolor_search_suggest_item));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtil.getDimen(R.dimen.dimen_24sp));
            // Vertical padding is zero because onBindViewHolder gives keywords a fixed height and
            // the gravity centers the text.
            textView.setPadding(padding + ResourceUtil.getDimen(R.dimen.dimen_15dp), 0, padding
                    + ResourceUtil.getDimen(R.dimen.dimen_15dp), 0);
        } else if (viewItemType == 3) {
            // message
            textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
            textView.setSelected(false);
            // Messages are not single-line, so they may wrap; onBindViewHolder uses a wrap_content
            // height for them.
            textView.setFocusable(false);
            textView.setTypeface(null, Typeface.NORMAL);
            textView.setIncludeFontPadding(false);
            textView.setTextColor(ResourceUtil.getColor(R.color.search_message_text_color));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtil.getDimen(R.dimen.dimen_20sp));
            textView.setLineSpacing(0, 1f);
            // Fix surface element's size within layout root.
            Rect textPadding = SearchDimens.getTextPadding(textView);
            textView.setPadding(-textPadding.left + padding,
                    -textPadding.top + padding,
                    -textPadding.right,
                    -textPadding.bottom + padding);
        } else if (viewItemType == 4) {
            // title with a clear button
            textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
            textView.setSelected(false);
            textView.setFocusable(false);
            textView.setTypeface(null, Typeface.BOLD);
            textView.setSingleLine();
            textView.setLines(1);
            textView.setEllipsize(TruncateAt.END);
            textView.setIncludeFontPadding(false);
            textView.setTextColor(ResourceUtil.getColor(R.color.search_title_text_color));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtil.getDimen(R.dimen.dimen_28sp));
            textView.setTypeface(FontManager.getInstance().getSerifTypeface());
            textView.setLineSpacing(0, 1f);
            // Fix surface element's size within layout root.
            Rect textPadding = SearchDimens.getTextPadding(textView);
            textView.setPadding(padding - textPadding.left,
                    padding - textPadding.top + SearchDimens.getTitleTopOffset() - SearchDimens.getVerticalSpacing(),
                    padding - textPadding.right,
                    padding - textPadding.bottom + SearchDimens.getTitleBottomOffset()
                            - SearchDimens.getVerticalSpacing());

            // The text view must be added before the button, because ItemViewHolder reads child 0
            // as the text.
            LinearLayout mClearLayout = new LinearLayout(context);
            mClearLayout.setFocusable(false);
            final Button button = new Button(context);
            mClearLayout.addView(textView);
            mClearLayout.setGravity(Gravity.CENTER_VERTICAL);
            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(ResourceUtil.getDimen(R.dimen.dimen_64dp),
                    ResourceUtil.getDimen(R.dimen.dimen_26dp));
            buttonParams.setMargins(ResourceUtil.getDimen(R.dimen.dimen_50dp),
                    ResourceUtil.getDimen(R.dimen.dimen_15dp),
                    0,
                    ResourceUtil.getDimen(R.dimen.dimen_5dp));
            button.setFocusable(true);
            button.setSelected(true);
            button.setIncludeFontPadding(false);
            button.setPadding(0, 0, 0, 0);
            button.setBackgroundResource(R.drawable.epg_search_history_clear);
            button.setText(ResourceUtil.getStr(R.string.search_keyboard_clear));
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtil.getPx(25));
            button.setTextColor(ResourceUtil.getColor(R.color.searchHistorytitle_normal_color));
            // One shared listener serves every clear button created here.
            button.setOnClickListener(clickListener);
            button.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        button.setTextColor(ResourceUtil.getColor(R.color.searchHistoryfocus_color));
                    } else {
                        button.setTextColor(ResourceUtil.getColor(R.color.searchHistorytitle_normal_color));
                    }
                    // On focus the button scales to 1.1x over 300 ms, the same factor
                    // getScaleFactor reports; on losing focus it scales back.
                    AnimationUtil.zoomAnimation(v, hasFocus, 1.1f, 300, false);
                }
            });
            mClearLayout.addView(button, buttonParams);
            return new ItemViewHolder(mClearLayout);
        }
        return new ItemViewHolder(textView);
    }

    /**
     * clearListener is looked up at click time, so a listener set after the views exist still
     * applies. A null listener makes the click do nothing.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (clearListener != null) {
                clearListener.onClear();
            }
        }
    };

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(BlocksView.ViewHolder holder, int position) {
        final DT data = getItemAt(position);
        // Skips positions without data and holders not created by this adapter.
        if (data == null || !(holder instanceof ItemViewHolder)) {
            return;
        }
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        LayoutParams lp = holder.itemView.getLayoutParams();
        // Sizes are changed only when the view already has layout params; otherwise it keeps its
        // default size.
        if (lp != null) {
            final int itemViewType = getItemViewType(position);
            if (itemViewType == 1) {
                // For example, a width of 200 with padding 10 gives 220.
                lp.width = titleWidth + padding * 2;
                lp.height = wrapHeight;
            } else if (itemViewType == 2) {
                lp.width = itemWidth + padding * 2;
                lp.height = itemHeight + padding * 2;
            } else if (itemViewType == 3) {
                // This works out to titleWidth + padding + the text width offset, one padding less
                // than a title.
                lp.width =
                        titleWidth + padding * 2 + SearchDimens.getTextWidthOffset() - padding;
                lp.height = wrapHeight;
            } else if (itemViewType == 4) {
                lp.width = titleWidth + padding * 2;
                lp.height = wrapHeight;
            }
        }


        // setSelectedPosition does not refresh views, so the selected state only changes when an
        // item is bound again.
        viewHolder.textView.setSelected(position == selectedPosition);
        viewHolder.textView.setText(data.getKeyword());
        viewHolder.textView.setTag(TagKeys.tagKey4, data.getQipuId());
        viewHolder.textView.setTag(TagKeys.tagKey5, data.getType2());
    }

    /**
     * The section key is the item type, or 0 when there is no data at the position.
     */
    @Override
    public int getSectionKey(int position) {
        final DT data = getItemAt(position);
        return data != null ? data.getItemType() : 0;
    }

    public void setData(List<DT> dList) {
        setDataAt(dList, 0);
    }

    /**
     * A negative index counts as 0. For example, with [title, keyword, keyword], index 0 selects 1
     * and index 2 selects 2. If no keyword is found, the first focusable position is used. A null
     * list is still stored.
     */
    public void setDataAt(List<DT> dList, int index) {
        // This local variable shadows the field; the field is set only through
        // setSelectedPosition.
        int selectedPosition = -1;
        if (dList != null) {
            // select the first keyword item from index on
            for (int i = Math.max(0, index); i < dList.size(); ++i) {
                final DT data = dList.get(i);
                if (data != null && data.getItemType() == 2) {
                    selectedPosition = i;
                    break;
                }
            }
        }

        SparseArray<List<DT>> dataList = new SparseArray<List<DT>>();
        dataList.put(81, dList);
        // The data must be set before the range check, because getCount reflects the new list.
        setData(dataList);
        setSelectedPosition(selectedPosition >= 0 && selectedPosition < getCount() ? selectedPosition
                : getFirstFocusablePosition());
    }

    @Override
    public boolean isFocusable(int position) {
        final int itemViewType = getItemViewType(position);
        // Type 4 counts as focusable even though only its clear button takes focus, not its
        // layout.
        return itemViewType == 2 || itemViewType == 4;
    }

    public float getScaleFactor(int position) {
        return 1.1f;
    }

    /**
     * The listener fires on every call, even when the position does not change.
     */
    public void setSelectedPosition(int selectedPos) {
        selectedPosition = selectedPos;
        if (itemSelectedListener != null) {
            itemSelectedListener.onItemSelected(selectedPosition, getItemAt(selectedPosition));
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public boolean isPinnedPosition(int position) {
        final DT data = getItemAt(position);
        return data != null
               && (data.getItemType() == 1 || data.getItemType() == 4);
    }

    /**
     * Walks backward from position, so a header returns its own position. Returns -1 if there is
     * no header at or before position.
     */
    public int findHeaderPosition(int position) {
        for (int i = position; i >= 0; --i) {
            if (isPinnedPosition(i)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Gives the offset after the nearest header. For example, header 3 and flat 7 give 3, and the
     * header itself gives -1.
     */
    @Override
    public int mapPosition(int flatPosition) {
        final int heanderPos = findHeaderPosition(flatPosition);
        return heanderPos >= 0 ? flatPosition - heanderPos - 1 : super.mapPosition(flatPosition);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        itemSelectedListener = listener;
    }

    public void setOnClearListener(OnClearListener listener) {
        clearListener = listener;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int position, SearchDataItem item);
    }

    /**
     * For type 4 the view is a LinearLayout whose child 0 is the text; for other types the view is
     * the TextView itself.
     */
    static class ItemViewHolder extends BaseViewHolder {
        TextView textView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            if (itemView instanceof LinearLayout) {
                textView = (TextView) ((LinearLayout) itemView).getChildAt(0);
            } else {
                textView = (TextView) itemView;
            }
        }
    }

    public interface OnClearListener {
        void onClear();
    }
}
