package com.norlelor.video.app.epg.ui.search.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlelor.video.albumlist.layout.BlockLayout;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.app.epg.ui.search.builder.SearchDimens;
import com.norlelor.video.app.epg.ui.search.data.SearchSuggestData;
import com.norlelor.video.app.epg.ui.search.grid.GridPageAdapter;
import com.norlelor.video.app.epg.ui.search.grid.PagedGridModel;
import com.norlelor.video.app.epg.ui.search.widget.SearchResultCardView;
import com.norlelor.video.lib.share.data.search.SearchCardModel;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.album.IData;
import com.norlelor.video.lib.share.utils.FontManager;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

/**
 * Two sections keyed by view type: 1 is the title row, 65 the cards. The keys must match
 * createItemView, bindItemView, getItemSize and getScale.
 */
public class SearchCardAdapter extends SearchGridAdapter<SearchSuggestData> {
    private final int textWidth = SearchDimens.getItemWidth();
    private final int textHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private final int cardWidth = SearchDimens.getItemWidth();
    private final int cardHeight = SearchDimens.getItemHeight();
    private final int gap = SearchDimens.getCardPadding();

    public SearchCardAdapter(Context context) {
        super(context);
        // Fills the inherited sections map; the base class overrides setSections with an empty
        // body.
        setSections(sections);
    }

    @Override
    protected void setSections(
            SparseArray<PagedGridModel<SearchSuggestData, ? extends BlockLayout>> sections) {
        Rect padding = new Rect();
        Rect margin = new Rect();

        int leftMargin = SearchDimens.getLeftMargin();
        int topMarginNoPadding = SearchDimens.getTopMargin();
        int rightMargin = SearchDimens.getRightMargin();
        int bottomMargin = SearchDimens.getBottomMargin();
        int padding3 = SearchDimens.getCardPadding();

        int xGap = SearchDimens.getHorizontalGap();
        int yGap = SearchDimens.getVerticalGap();
        
        int topOffset = SearchDimens.getTitleTopOffset();
        int bottomOffset = SearchDimens.getTitleBottomOffset();

        padding.setEmpty();
        margin.setEmpty();
        // padding is empty here, so only half the vertical gap comes off the title offsets. E.g.
        // topOffset 30 and yGap 20 give a top margin of 20.
        margin.top = topOffset - (yGap / 2 + padding.top);
        margin.bottom = bottomOffset - (yGap / 2 + padding.bottom);
        margin.left = leftMargin;
        margin.right = rightMargin;
        // title
        PagedGridModel<SearchSuggestData, ? extends BlockLayout> textModel = new GridPageAdapter<>(
                1, 1);
        textModel.getLayout().setPadding(padding.left, padding.top, padding.right, padding.bottom);
        textModel.getLayout().setMargins(margin.left, margin.top, margin.right, margin.bottom);

        textModel.getLayout().setHorizontalMargin(0);
        textModel.getLayout().setVerticalMargin(0);

        sections.put(1, textModel);

        padding.setEmpty();
        margin.setEmpty();
        // Each card cell is widened by the card padding on every side (see getItemSize), so the
        // margins shrink by the same amount. E.g. leftMargin 50 and padding 6 give 44.
        margin.left = leftMargin - padding3;
        margin.right = rightMargin - padding3;
        margin.top = yGap / 2 - padding3;
        margin.bottom = yGap / 2 - padding3;
        // cards
        PagedGridModel<SearchSuggestData, ? extends BlockLayout> cardModel = new GridPageAdapter<>(
                65, 1);
        cardModel.getLayout().setPadding(padding.left, padding.top, padding.right, padding.bottom);
        cardModel.getLayout().setMargins(margin.left, margin.top, margin.right, margin.bottom);
        // Neighbouring cells each carry padding, so the gaps shrink by twice the padding. E.g.
        // xGap 20 and padding 6 give 8.
        cardModel.getLayout().setHorizontalMargin(xGap - padding3 * 2);
        cardModel.getLayout().setVerticalMargin(yGap - padding3 * 2);
        sections.put(65, cardModel);
    }

    @Override
    public float getScale(int type) {
        if (type == 65) {
            // Cards report a scale of 1.04; every other type keeps 1.
            return 1.04f;
        }
        return super.getScale(type);
    }

    @Override
    protected View createItemView(int viewType) {
        View itemView = null;
        switch (viewType) {
        case 1:
            TextView tv = new TextView(context);
            itemView = tv;
            tv.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            tv.setSelected(false);
            tv.setFocusable(false);
            tv.setTypeface(null, Typeface.BOLD);
            tv.setSingleLine(true);
            tv.setLines(1);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setIncludeFontPadding(false);
            tv.setTextColor(ResourceUtil.getColor(R.color.search_title_text_color));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtil.getDimen(R.dimen.dimen_28sp));
            tv.setTypeface(FontManager.getInstance().getSerifTypeface());
            tv.setLineSpacing(0f, 1f);
            Rect headerPadding = SearchDimens.getFontPadding(tv);
            // Negative padding cancels the font's built-in padding, so the title text lines up
            // with the layout edge.
            tv.setPadding(-headerPadding.left, -headerPadding.top, -headerPadding.right,
                    -headerPadding.bottom);
            break;
        case 65:
            SearchResultCardView cardView = new SearchResultCardView(context.getApplicationContext());
            itemView = cardView;
            // A new card starts flagged as a placeholder, so its first image load is forced.
            cardView.setTag(extraTagKey, true);
            cardView.setImageDrawable(getDefaultDrawable());
            break;
        default:
            break;
        }

        return itemView;
    }

    @Override
    protected void bindItemView(final BlocksView.ViewHolder viewHolder, int position, ViewGroup.LayoutParams lp) {
        @SuppressWarnings("unchecked")
        final IData<SearchCardModel> info = (IData<SearchCardModel>) getItemAt(position);
        // Missing data hides the cell and makes it unfocusable but keeps its layout space.
        if (info == null) {
            viewHolder.itemView.setVisibility(View.INVISIBLE);
            viewHolder.itemView.setFocusable(false);
            return;
        }

        viewHolder.itemView.setVisibility(View.VISIBLE);
        switch (viewHolder.getItemViewType()) {
        case 1:
            TextView tv = (TextView) viewHolder.itemView;
            tv.setText(info.getText(0));
            break;
        case 65:
            final SearchResultCardView cardView = (SearchResultCardView) viewHolder.itemView;
            cardView.setFocusable(true);
            bindCardView(info, cardView);
            break;
        default:
            break;
        }
    }

    @Override
    public int[] getItemSize(int position) {
        if (position == 1) {
            // The title width includes the card padding on both sides, so it lines up with the
            // card cells.
            return new int[] { textWidth + gap * 2, textHeight };
        } else if (position == 65) {
            return new int[] { cardWidth + gap * 2, cardHeight + gap * 2 };
        } else {
            return super.getItemSize(position);
        }
    }

    @Override
    public boolean isFocusable(int position) {
        final int viewType = getItemViewType(position);
        // Title rows (type 1) and type 2 never take focus.
        if (viewType == 1 || viewType == 2) {
            return false;
        }

        return super.isFocusable(position);
    }

    @Override
    public int mapPosition(int pos) {
        return super.mapPosition(pos);
    }

    @Override
    public int getSectionOffset(PagedGridModel<SearchSuggestData, ? extends BlockLayout> model, int pos) {
        int colunm = model.getColumns();
        // Only the card section, where getColumns() is 65, counts toward mapped positions; the
        // title gives 0. So the first card maps to 0.
        if (colunm != 65) {
            return 0;
        } else {
            return pos;
        }
    }
}
