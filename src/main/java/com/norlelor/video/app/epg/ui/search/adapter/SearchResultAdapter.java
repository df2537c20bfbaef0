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

import com.norlelor.tvapi.tv2.model.Star;
import com.norlelor.video.albumlist.layout.BlockLayout;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.app.epg.ui.search.builder.SearchDimens;
import com.norlelor.video.app.epg.ui.search.data.SearchCardData;
import com.norlelor.video.app.epg.ui.search.data.SearchVipData;
import com.norlelor.video.app.epg.ui.search.data.StarSearchItem;
import com.norlelor.video.app.epg.ui.search.grid.GridPageAdapter;
import com.norlelor.video.app.epg.ui.search.grid.PagedGridModel;
import com.norlelor.video.app.epg.ui.search.view.ResultView;
import com.norlelor.video.app.epg.ui.search.widget.IntentHeaderView;
import com.norlelor.video.app.epg.ui.search.widget.SearchResultCardView;
import com.norlelor.video.app.epg.ui.search.widget.SearchStarView;
import com.norlelor.video.app.epg.ui.search.widget.SearchVipMixView;
import com.norlelor.video.lib.share.common.configs.ViewConstant;
import com.norlelor.video.lib.share.common.widget.AlbumView;
import com.norlelor.video.lib.share.utils.FontManager;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

public class SearchResultAdapter extends SearchGridAdapter<SearchCardData> {
    private final int itemPadding;

    private final int itemWidthType1;
    private final int itemHeightType1;

    private final int itemWidthType3;
    private final int itemHeightType3;

    private final int itemWidthType32;
    private final int itemHeightType32;

    private final int itemWidthType33;
    private final int itemHeightType33;

    private final int itemWidthType49;
    private final int itemHeightType49;

    private final int itemWidthType18;
    private final int itemHeightType18;

    private final int itemWidthType16;
    private final int itemHeightType16;

    private ResultView resultCallback;

    public SearchResultAdapter(Context context, ResultView resultCallback) {
        super(context);
        this.resultCallback = resultCallback;

        itemWidthType1 = SearchDimens.getCardWidth();
        itemHeightType1 = -2;

        itemWidthType33 = SearchDimens.getCardWidth();
        itemHeightType33 = SearchDimens.getCardHeight();

        itemWidthType49 = SearchDimens.getWideWidth();
        itemHeightType49 = SearchDimens.getWideHeight();

        itemPadding = SearchDimens.getItemPadding();

        itemWidthType18 = ResourceUtil.getDimen(R.dimen.dimen_168dp);
        itemHeightType18 = ResourceUtil.getDimen(R.dimen.dimen_284dp);

        itemWidthType16 = ResourceUtil.getDimen(R.dimen.dimen_768dp);
        itemHeightType16 = ResourceUtil.getDimen(R.dimen.dimen_90dp);

        itemWidthType3 = ResourceUtil.getDimen(R.dimen.dimen_866dp);
        itemHeightType3 = ResourceUtil.getDimen(R.dimen.dimen_210dp);

        itemWidthType32 = ResourceUtil.getDimen(R.dimen.dimen_866dp);
        itemHeightType32 = ResourceUtil.getDimen(R.dimen.dimen_232dp);

        // Registers one layout per view type in the inherited sections map. This runs after the
        // size fields are set, though setSections reads only SearchDimens and resources.
        setSections(sections);
    }

    @Override
    protected void setSections(SparseArray<PagedGridModel<SearchCardData, ? extends BlockLayout>> sections) {
        Rect padding = new Rect();
        Rect margin = new Rect();

        int left = SearchDimens.getGridLeft();
        SearchDimens.getItemGap();
        int right = SearchDimens.getGridRight();
        SearchDimens.getSpacing();
        int itemPadding = SearchDimens.getItemPadding();

        int spacingHorizontal = SearchDimens.getHorizontalSpacing();
        int spacingVertical = SearchDimens.getVerticalSpacing();

        int intentLeft = ResourceUtil.getDimen(R.dimen.dimen_17dp);
        int intentRight = ResourceUtil.getDimen(R.dimen.dimen_50dp);
        int intentBottom = ResourceUtil.getDimen(R.dimen.dimen_40dp);
        int intentTop = ResourceUtil.getDimen(R.dimen.dimen_40dp);

        int topOffset = SearchDimens.getTopOffset();
        int bottomOffset = SearchDimens.getBottomOffset();

        padding.setEmpty();
        margin.setEmpty();
        // Every section takes spacingVertical / 2 above and below, so two neighbouring sections
        // add up to one full vertical spacing. The title section removes its half from the top
        // offset so its row still starts at topOffset. For example, with topOffset 60 and spacing
        // 40, the margin is 40, and 40 plus the 20 from the section before gives 60.
        margin.top = topOffset - (spacingVertical / 2);
        margin.bottom = bottomOffset - (spacingVertical / 2);
        margin.left = left;
        margin.right = right;
        PagedGridModel<SearchCardData, ? extends BlockLayout> title =
                new GridPageAdapter<SearchCardData>(1, 1);
        title.getLayout().setPadding(padding.left, padding.top, padding.right, padding.bottom);
        title.getLayout().setMargins(margin.left, margin.top, margin.right, margin.bottom);
        title.getLayout().setHorizontalMargin(0);
        title.getLayout().setVerticalMargin(0);
        sections.put(1, title);

        padding.setEmpty();
        margin.setEmpty();
        margin.top = spacingVertical / 2;
        margin.bottom = spacingVertical / 2;
        margin.left = left;
        margin.right = right;
        PagedGridModel<SearchCardData, ? extends BlockLayout> list =
                new GridPageAdapter<SearchCardData>(3, 1);
        list.getLayout().setPadding(padding.left, padding.top, padding.right, padding.bottom);
        list.getLayout().setMargins(margin.left, margin.top, margin.right, margin.bottom);
        list.getLayout().setHorizontalMargin(0);
        list.getLayout().setVerticalMargin(0);

        // Items of sections 17, 18, 33 and 49 carry itemPadding on every side, as getItemSize adds
        // itemPadding * 2. The gap between cells is therefore shrunk by two paddings. For example,
        // with spacing 30 and padding 10, the margin is 10, and 10 + 10 + 10 gives a visible gap
        // of 30.
        int spacingH = spacingHorizontal - itemPadding * 2;
        int spacingV = spacingVertical - itemPadding * 2;

        sections.put(3, list);

        padding.setEmpty();
        margin.setEmpty();
        // Padded items: margins are pulled in by itemPadding so the visible text lines up with
        // left and right of the unpadded sections.
        margin.top = spacingVertical / 2 - itemPadding;
        margin.bottom = spacingVertical / 2 - itemPadding;
        margin.left = left - itemPadding;
        margin.right = right - itemPadding;
        PagedGridModel<SearchCardData, ? extends BlockLayout> wTitle =
                new GridPageAdapter<SearchCardData>(2, 2);
        wTitle.getLayout().setPadding(padding.left, padding.top, padding.right, padding.bottom);
        wTitle.getLayout().setMargins(margin.left, margin.top, margin.right, margin.bottom);
        wTitle.getLayout().setHorizontalMargin(0);
        wTitle.getLayout().setVerticalMargin(0);
        sections.put(2, wTitle);

        padding.setEmpty();
        // Both sides use intentRight, not intentLeft. intentLeft is used only as a vertical trim
        // in sections 18 and 49.
        padding.left = intentRight;
        padding.right = intentRight;
        // The negative bottom margin of -spacingVertical / 2 cancels the +spacingVertical / 2 top
        // margin of the next section, so the next section starts with no gap. The bottom padding
        // keeps that half spacing inside this header's background, which has the same colour as
        // the intent sections 17 and 18.
        padding.bottom = spacingVertical / 2;
        margin.setEmpty();
        margin.top = spacingVertical / 2;
        margin.bottom = -spacingVertical / 2;
        margin.left = left;
        margin.right = right;
        PagedGridModel<SearchCardData, ? extends BlockLayout> intent =
                new GridPageAdapter<SearchCardData>(16, 1);
        intent.getLayout().setPadding(padding.left, padding.top, padding.right, padding.bottom);
        intent.getLayout().setMargins(margin.left, margin.top, margin.right, margin.bottom);
        intent.getLayout().setHorizontalMargin(0);
        intent.getLayout().setVerticalMargin(0);
        intent.getLayout().setBackgroundColor(ResourceUtil.getColor(R.color.color_search_result_intent_card_bg));
        sections.put(16, intent);

        padding.setEmpty();
        // Insets are reduced by itemPadding because each item already adds itemPadding on that
        // side. The total inset to the visible content stays intentRight, intentTop and
        // intentBottom.
        padding.left = intentRight - itemPadding;
        padding.right = intentRight - itemPadding;
        padding.top = intentTop - itemPadding;
        padding.bottom = intentBottom - itemPadding;
        margin.setEmpty();
        margin.top = spacingVertical / 2;
        margin.bottom = spacingVertical / 2;
        margin.left = left;
        margin.right = right;
        PagedGridModel<SearchCardData, ? extends BlockLayout> wIntent =
                new GridPageAdapter<SearchCardData>(17, 2);
        wIntent.getLayout().setPadding(padding.left, padding.top, padding.right, padding.bottom);
        wIntent.getLayout().setMargins(margin.left, margin.top, margin.right, margin.bottom);
        wIntent.getLayout().setHorizontalMargin(spacingH);
        wIntent.getLayout().setVerticalMargin(spacingV);
        wIntent.getLayout().setBackgroundColor(ResourceUtil.getColor(R.color.color_search_result_intent_card_bg));
        sections.put(17, wIntent);

        padding.setEmpty();
        padding.left = intentRight - itemPadding;
        padding.right = intentRight - itemPadding;
        padding.top = intentTop - itemPadding;
        // The bottom padding and the vertical margin (211) are both reduced by intentLeft, so rows
        // in this section sit closer together than in section 17.
        padding.bottom = intentBottom - itemPadding - intentLeft;
        margin.setEmpty();
        margin.top = spacingVertical / 2;
        margin.bottom = spacingVertical / 2;
        margin.left = left;
        margin.right = right;
        PagedGridModel<SearchCardData, ? extends BlockLayout> mIntent =
                new GridPageAdapter<SearchCardData>(18, 4);
        mIntent.getLayout().setPadding(padding.left, padding.top, padding.right, padding.bottom);
        mIntent.getLayout().setMargins(margin.left, margin.top, margin.right, margin.bottom);
        mIntent.getLayout().setHorizontalMargin(spacingH);
        mIntent.getLayout().setVerticalMargin(spacingV - intentLeft);
        mIntent.getLayout().setBackgroundColor(ResourceUtil.getColor(R.color.color_search_result_intent_card_bg));
        sections.put(18, mIntent);

        padding.setEmpty();
        margin.setEmpty();
        // Same padding compensation as section 2. Horizontal and vertical gaps both come out as
        // the full spacing values.
        margin.left = left - itemPadding;
        margin.right = right - itemPadding;
        margin.top = spacingVertical / 2 - itemPadding;
        margin.bottom = spacingVertical / 2 - itemPadding;
        int spacingH33 = spacingHorizontal - itemPadding * 2;
        int spacingV33 = spacingVertical - itemPadding * 2;
        PagedGridModel<SearchCardData, ? extends BlockLayout> searchResultIntent =
                new GridPageAdapter<SearchCardData>(33, 2);
        searchResultIntent.getLayout().setPadding(padding.left, padding.top, padding.right, padding.bottom);
        searchResultIntent.getLayout().setMargins(margin.left, margin.top, margin.right, margin.bottom);
        searchResultIntent.getLayout().setHorizontalMargin(spacingH33);
        searchResultIntent.getLayout().setVerticalMargin(spacingV33);
        sections.put(33, searchResultIntent);

        margin.setEmpty();
        padding.setEmpty();
        margin.left = left;
        margin.right = right;
        margin.top = spacingVertical / 2;
        margin.bottom = spacingVertical / 2;
        PagedGridModel<SearchCardData, ? extends BlockLayout> searchResultVip =
                new GridPageAdapter<SearchCardData>(32, 1);
        searchResultVip.getLayout().setPadding(padding.left, padding.top, padding.right, padding.bottom);
        searchResultVip.getLayout().setMargins(margin.left, margin.top, margin.right, margin.bottom);
        searchResultVip.getLayout().setHorizontalMargin(spacingH33);
        searchResultVip.getLayout().setVerticalMargin(spacingV33);
        sections.put(32, searchResultVip);

        padding.setEmpty();
        margin.setEmpty();
        margin.left = left - itemPadding;
        margin.right = right - itemPadding;
        margin.top = spacingVertical / 2 - itemPadding;
        // Unlike section 33, the bottom is trimmed by intentLeft instead of itemPadding, and the
        // row gap at 256 is also shortened by intentLeft.
        margin.bottom = spacingVertical / 2 - intentLeft;
        PagedGridModel<SearchCardData, ? extends BlockLayout> searchResultIntentHorizontal =
                new GridPageAdapter<SearchCardData>(49, 3);
        searchResultIntentHorizontal.getLayout().setPadding(padding.left, padding.top, padding.right, padding.bottom);
        searchResultIntentHorizontal.getLayout().setMargins(margin.left, margin.top, margin.right, margin.bottom);
        searchResultIntentHorizontal.getLayout().setHorizontalMargin(spacingHorizontal - itemPadding * 2);
        searchResultIntentHorizontal.getLayout().setVerticalMargin(spacingVertical - itemPadding * 2 - intentLeft);
        sections.put(49, searchResultIntentHorizontal);
    }

    @Override
    public float getScale(int itemViewType) {
        switch (itemViewType) {
            case 33:
            case 3:
                return 1.04f;
            case 49:
            case 18:
                return 1.09f;
        }
        return super.getScale(itemViewType);
    }

    @Override
    protected View createItemView(int viewType) {
        View view = null;
        switch (viewType) {
            case 1: {
                TextView textView = new TextView(context);
                view = textView;

                textView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);

                textView.setSelected(false);
                textView.setFocusable(false);
                textView.setSingleLine(true);
                textView.setLines(1);
                textView.setEllipsize(TextUtils.TruncateAt.END);

                // Font padding is turned off, and at 298 the remaining font metrics are cancelled
                // with negative padding. This keeps the glyphs flush with the cell edges so titles
                // align with the section margins.
                textView.setIncludeFontPadding(false);

                textView.setTextColor(ResourceUtil.getColor(R.color.search_title_text_color));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtil.getDimen(R.dimen.dimen_28sp));
                textView.setTypeface(FontManager.getInstance().getSerifTypeface());

                textView.setLineSpacing(0, 1);

                Rect font = SearchDimens.getFontPadding(textView);
                textView.setPadding(-font.left, -font.top, -font.right, -font.bottom);
                break;
            }
            case 3: {
                SearchStarView starView = new SearchStarView(context);
                view = starView;
                starView.setBackgroundColor(ResourceUtil.getColor(R.color.color_search_result_intent_card_bg));
                break;
            }
            case 2:
            case 17: {
                TextView textView = new TextView(context);
                view = textView;

                textView.setGravity(Gravity.START | Gravity.TOP);

                textView.setSelected(false);
                textView.setFocusable(false);
                textView.setTypeface(null, Typeface.NORMAL);
                textView.setIncludeFontPadding(false);
                textView.setTextColor(ResourceUtil.getColor(R.color.search_message_text_color));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtil.getDimen(R.dimen.dimen_20sp));
                textView.setPadding(itemPadding, itemPadding, itemPadding, itemPadding);
                break;
            }
            case 16: {
                IntentHeaderView headerView = new IntentHeaderView(context);
                view = headerView;
                headerView.setPadding(0, 0, 0, 0);
                break;
            }
            case 18: {
                // Built with the application context, as is type 33, while the other types use the
                // adapter's context.
                AlbumView albumView = new AlbumView(context.getApplicationContext(), ViewConstant.AlbumViewType.SEARCH_RESULT_VERTICAL);
                view = albumView;
                albumView.setFocusable(true);
                // A new view starts with extraTagKey true and the default image. Binding the "all"
                // entry in type 18 sets the tag to false.
                albumView.setTag(extraTagKey, true);
                albumView.setImageDrawable(getDefaultDrawable());
                break;
            }
            case 33: {
                SearchResultCardView cardView = new SearchResultCardView(context.getApplicationContext());
                view = cardView;
                cardView.setTag(extraTagKey, true);
                cardView.setImageDrawable(getDefaultDrawable());
                break;
            }
            case 32:{
                SearchVipMixView searchVipMixView = new SearchVipMixView(context);
                view = searchVipMixView;
                break;
            }
            case 49: {
                AlbumView albumView = new AlbumView(context.getApplicationContext(), ViewConstant.AlbumViewType.SEARCH_RESULT_VERTICAL);
                view = albumView;
                albumView.setTag(extraTagKey, true);
                albumView.setImageDrawable(getDefaultDrawable());
                break;
            }
        }
        return view;
    }

    @Override
    protected void bindItemView(BlocksView.ViewHolder holder, int position, ViewGroup.LayoutParams params) {
        SearchCardData item = getItemAt(position);
        // A null item keeps its cell but is hidden and taken out of focus, so the layout does not
        // shift.
        if (item == null) {
            holder.itemView.setVisibility(View.INVISIBLE);
            holder.itemView.setFocusable(false);
        } else {
            holder.itemView.setVisibility(View.VISIBLE);
            switch (holder.getItemViewType()) {
                case 1:
                    holder.itemView.setFocusable(false);
                    ((TextView) holder.itemView).setText(item.getText(0));
                    break;
                case 3: {
                    SearchStarView starView = (SearchStarView) holder.itemView;
                    // Items of type 3 that are not StarSearchItem are left with whatever the view
                    // showed before.
                    if (item instanceof StarSearchItem) {
                        StarSearchItem starItem = (StarSearchItem) item;
                        Star star = starItem.getStar();
                        // A missing star gives empty keyword and qpid strings, but setData is
                        // still called with null.
                        starView.setKeyword(star == null ? "" : star.name);
                        starView.setQpid(star == null ? "" : star.id);
                        starView.setData(star);
                        if (resultCallback != null) {
                            starView.setSearchResultView(resultCallback);
                        }
                    }
                    break;
                }
                case 2:
                case 17:
                    holder.itemView.setFocusable(false);
                    ((TextView) holder.itemView).setText(item.getText(0));
                    break;
                case 16:
                    holder.itemView.setFocusable(false);
                    ((IntentHeaderView) holder.itemView).updateData(item.getEpgData());
                    break;
                case 18: {
                    holder.itemView.setFocusable(true);
                    AlbumView view = (AlbumView) holder.itemView;
                    if (item.getEpgData() == null) {
                        // "all" entry without data
                        view.releaseData();
                        view.setTag(titleTagKey, null);
                        view.setTag(extraTagKey, false);
                        view.setTag(imageUrlTagKey, null);
                        view.setTitle(ResourceUtil.getStr(R.string.label_all));
                        view.setImageDrawable(ResourceUtil.getDrawable(R.drawable.epg_intent_card_all));
                    } else {
                        bindAlbumView(item, view);
                    }
                    break;
                }
                case 49: {
                    holder.itemView.setFocusable(true);
                    AlbumView view = (AlbumView) holder.itemView;
                    bindAlbumView(item, view);
                    break;
                }
                case 33: {
                    holder.itemView.setFocusable(true);
                    bindCardView(item, (SearchResultCardView) holder.itemView);
                    break;
                }
                case 32:{
                    SearchVipMixView searchVipMixView = (SearchVipMixView) holder.itemView;
                    searchVipMixView.setFocusable(false);
                    // The item must be a SearchVipData, or the cast throws ClassCastException.
                    searchVipMixView.setData((SearchVipData) item);
                    break;
                }
            }
        }
    }

    @Override
    public int[] getItemSize(int viewType) {
        switch (viewType) {
            case 1:
                // itemHeightType1 is -2, the value of ViewGroup.LayoutParams.WRAP_CONTENT, so
                // title rows take the height of their text.
                return new int[]{itemWidthType1 + itemPadding * 2, itemHeightType1};
            case 2:
            case 17:
                return new int[]{itemWidthType1 + itemPadding * 2, itemHeightType1};
            case 16:
                return new int[]{itemWidthType16, itemHeightType16};
            case 18:
                return new int[]{itemWidthType18 + itemPadding * 2, itemHeightType18 + itemPadding * 2};
            case 33:
                return new int[]{itemWidthType33 + itemPadding * 2, itemHeightType33 + itemPadding * 2};
            case 49:
                return new int[]{itemWidthType49 + itemPadding * 2, itemHeightType49 + itemPadding * 2};
            case 3:
                return new int[]{itemWidthType3, itemHeightType3};
            case 32:
                return new int[]{itemWidthType32, itemHeightType32};
        }
        return super.getItemSize(viewType);
    }

    @Override
    protected int getLoadingHeight() {
        // The loading row is as tall as one padded type 49 item.
        return itemHeightType49 + itemPadding * 2;
    }

    @Override
    public boolean isFocusable(final int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 1:
            case 2: {
                return false;
            }
            case 16:
            case 17: {
                return false;
            }
        }
        return super.isFocusable(position);
    }

    @Override
    public int mapPosition(int position) {
        return super.mapPosition(position);
    }

    @Override
    public int getSectionOffset(PagedGridModel<SearchCardData, ? extends BlockLayout> model, int x) {
        int model_columns = model.getColumns();
        int model_itemCount = model.getItemCount();

        // An empty model always gives 0.
        if (0 == model_itemCount) {
            return model_itemCount;
        }

        // If x is inside the item count, models 18, 33 and 49 return x unchanged, and every other
        // model returns 0.
        if (x < model_itemCount) {
            if (model_columns == 18
                    || model_columns == 33
                    || model_columns == 49) {
                return x;
            }
        } else if (x >= model_itemCount) {
            if (model_columns == 18
                    ||  model_columns == 17
                    || model_columns == 3) {
                return 1;
            }
            if (model_columns == 33
                    || model_columns == 49) {
                return model_itemCount;
            }
        }
        return 0;
    }
}
