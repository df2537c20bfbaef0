package com.norlelor.video.app.epg.ui.search.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.norlelor.tileui.group.TileGroup;
import com.norlelor.tileui.tile.ImageTile;
import com.norlelor.tileui.tile.TextTile;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.common.widget.DefaultDrawableClearListener;
import com.norlelor.video.lib.share.data.search.SearchCardModel;
import com.norlelor.video.lib.share.data.search.SearchCardModel.SearchCardType;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.album.IData;
import com.norlelor.video.lib.share.tileui.LocalStyles;
import com.norlelor.video.lib.share.utils.CornerImageManager;
import com.norlelor.video.lib.share.utils.ImageCacheUtil;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.norlelor.video.lib.share.utils.VipCornerProvider;
import com.norlelor.video.lib.share.utils.VipCornerProviderImpl;
import com.gitvfoxconn.video.R;

import java.util.List;

/**
 * Search result card with a poster on the left and title, divider and description lines to the
 * right, plus a corner badge and score over the poster. The tile IDs below must match tiles
 * defined in LocalStyles.CARDVIEW_SEARCH_RESULT.
 */
public class SearchResultCardView extends SearchResultBaseView {
    private static final String ID_CORNER_R_T = "ID_CORNER_R_T";
    private static final String ID_DIVIDE_LINE_1 = "ID_DIVIDE_LINE_1";
    private static final String ID_IMAGE = "ID_IMAGE";
    private static final String ID_RIGHT_DESC_1 = "ID_RIGHT_DESC_1";
    private static final String ID_RIGHT_DESC_2 = "ID_RIGHT_DESC_2";
    private static final String ID_RIGHT_DESC_3 = "ID_RIGHT_DESC_3";
    private static final String ID_RIGHT_DESC_4 = "ID_RIGHT_DESC_4";
    private static final String ID_RIGHT_FOCUS_BG = "ID_RIGHT_FOCUS_BG";
    private static final String ID_RIGHT_TITLE = "ID_RIGHT_TITLE";
    private static final String ID_SCORE = "ID_SCORE";
    private static final String ID_SIGN_R_T = "ID_SIGN_R_T";
    private static final String ID_SIGN_XIN = "ID_SIGN_XIN";
    private ImageTile cornerView;
    private ImageTile dividerView;
    private TextTile[] descViews;
    private Drawable dividerDrawable;
    private ImageTile favoriteSignView;
    private Drawable focusBgDrawable;
    private ImageTile focusBgView;
    private ImageTile imageView;
    private TextTile scoreView;
    private ImageTile signView;
    private TextTile titleView;
    private String cornerUrl;

    public SearchResultCardView(Context context) {
        super(context);
        initStyle();
    }

    public SearchResultCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initStyle();
    }

    public SearchResultCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initStyle();
    }

    /**
     * setLocalStyle must run before bindViews, because the tiles are looked up from that style.
     */
    private void initStyle() {
        setLocalStyle(LocalStyles.CARDVIEW_SEARCH_RESULT);
        bindViews();
    }

    private void bindViews() {
        this.focusBgView = getImageTile(ID_RIGHT_FOCUS_BG);
        this.imageView = getImageTile(ID_IMAGE);
        this.cornerView = getImageTile(ID_CORNER_R_T);
        this.dividerView = getImageTile(ID_DIVIDE_LINE_1);
        this.signView = getImageTile(ID_SIGN_R_T);
        this.favoriteSignView = getImageTile(ID_SIGN_XIN);
        this.scoreView = getTextTile(ID_SCORE);
        this.descViews = new TextTile[]{getTextTile(ID_RIGHT_DESC_1), getTextTile(ID_RIGHT_DESC_2), getTextTile(ID_RIGHT_DESC_3), getTextTile(ID_RIGHT_DESC_4)};
        this.titleView = getTextTile(ID_RIGHT_TITLE);
        this.focusBgDrawable = new ColorDrawable(ResourceUtil.getColor(R.color.color_F8F8F8));
        this.dividerDrawable = ResourceUtil.getDrawable(R.drawable.epg_search_result_divider);
        setBackgroundDrawable(ImageCacheUtil.getRectBgDrawable());
        this.imageView.setOnDrawableClearListener(DefaultDrawableClearListener.getInstance());
        // layoutViews sets the description font size, and adjustDescLineSpace reads the tiles'
        // paint, so this order matters.
        layoutViews();
        adjustDescLineSpace();
    }

    public void onBind() {
    }

    public void setImageBitmap(Bitmap bm) {
        this.imageView.setImage(bm);
    }

    public void setImageDrawable(Drawable drawable) {
        this.imageView.setImage(drawable);
    }

    /**
     * Acts only when the payload is a SearchCardModel; any other payload leaves the text tiles
     * untouched.
     */
    public void setTextData(IData data) {
        if (data != null) {
            Object object = data.getData();
            if (object instanceof SearchCardModel) {
                SearchCardModel cardModel = (SearchCardModel) object;
                if (cardModel != null) {
                    setTitleAndDivideLine(data.getText(3));
                    setDescViewText(cardModel.getInfo());
                }
            }
        }
    }

    /**
     * Expects the payload to be a SearchCardModel or null, since the cast is unchecked. Movie and
     * anime get both corner and score, album, source and single movie get only the corner, and the
     * remaining types get neither.
     */
    public void setImageData(IData data) {
        if (data != null) {
            SearchCardModel cardModel = (SearchCardModel) data.getData();
            if (cardModel != null) {
                SearchCardType type = cardModel.getType();
                Album album = data.getAlbum();
                if (type == SearchCardType.MOVIE) {
                    setTopCorner(data);
                    setScore(album);
                } else if (type == SearchCardType.ANIME) {
                    setTopCorner(data);
                    setScore(album);
                } else if (type == SearchCardType.ALBUM) {
                    setTopCorner(data);
                } else if (type == SearchCardType.SOURCE) {
                    setTopCorner(data);
                } else if (type == SearchCardType.MOVIE_SINGLE) {
                    setTopCorner(data);
                } else if (type == SearchCardType.PLAYLIST || type == SearchCardType.PERSON || type == SearchCardType.INTENT) {
                } else if (type == SearchCardType.DEFAULT) {
                }
            }
        }
    }

    protected void setTitleAndDivideLine(String title) {
        this.titleView.setText(title);
        setContentDescription(title);
        this.dividerView.setImage(this.dividerDrawable);
    }

    /**
     * Fills at most four tiles, in order of the non-empty texts. Tiles past the last non-empty
     * text keep their old text, and a null or empty list changes nothing, so onUnbind should run
     * before rebinding. Only the first two tiles are visible.
     */
    protected void setDescViewText(List<String> descStrings) {
        int i;
        if (!ListUtils.isEmpty(descStrings)) {
            TextTile previousView = null;
            TextTile descViews[] = this.descViews;
            int descNum = descViews.length;
            int size = ListUtils.getCount(descStrings);
            // empty texts are skipped, so the next tile takes the next non-empty text
            int viewIndex = 0;

            for (i = 0; i < size && viewIndex < descNum; i++) {
                if (!TextUtils.isEmpty(descStrings.get(i))) {
                    TextTile descTextView = descViews[viewIndex];
                    updateDescText(previousView, descTextView, descStrings.get(i));
                    previousView = descTextView;
                    viewIndex++;
                }
            }
        }
    }

    protected void updateDescText(TextTile previousTile, TextTile descTile, String text) {
        if (descTile != null) {
            descTile.setText(text);
        }
    }

    /**
     * The score is shown only for 0 < score <= 10. A missing, "0.0", unparsable or NaN value hides
     * it. For example, "8.5" shows "8.5", "8" shows "8.0", and "10.5" is hidden.
     */
    protected void setScore(Album album) {
        TextTile scoreView = this.scoreView;
        if (album == null) {
            // tiles use -2 for gone
            scoreView.setVisibility(-2);
            return;
        }
        float score = getScore(album);
        if (!(score > 0.0f && score <= 10.0f)) {
            scoreView.setVisibility(-2);
            return;
        }
        scoreView.setVisibility(View.VISIBLE);
        scoreView.setBackground(ImageCacheUtil.getCornerBgLeft());
        scoreView.setText(String.valueOf(score));
    }

    /**
     * Returns -1 for a missing, exactly "0.0" or unparsable value, so the caller's range check
     * hides it. "0" or "0.00" parse to 0 and are rejected there too.
     */
    private static float getScore(Album album) {
        float score = -1.0f;
        if (album != null) {
            String sScore = album.score;
            if (!TextUtils.isEmpty(sScore) && !"0.0".equals(sScore)) {
                try {
                    score = Float.parseFloat(sScore);
                } catch (Exception e) {
                }
            }
        }
        return score;
    }

    protected final void setTopCorner(IData data) {
        setRightTopCorner(data);
    }

    /**
     * Precedence is the interactive corner first, then the corner-status badge, then the named
     * corner from the field.
     */
    private void setRightTopCorner(IData data) {
        if (data != null) {
            Album album = data.getAlbum();
            if (album != null) {
                if (album.interactType == 1) {
                    setInteractCorner();
                } else if (data.getCornerStatus(2)) {
                    setDuboCorner();
                } else {
                    final String cornerName = data.getField(8);
                    // The requested name is recorded before the async load. The callback applies
                    // its drawable only if cornerUrl still equals that name, so a result arriving
                    // after a rebind or onUnbind (which nulls it) is dropped.
                    this.cornerUrl = cornerName;
                    if (!TextUtils.isEmpty(cornerName)) {
                        // Only values beginning with "http:" are fetched remotely. Anything else
                        // is looked up synchronously as a local drawable resource name.
                        if (cornerName.startsWith("http:")) {
                            VipCornerProviderImpl.get().getDrawable(album, cornerName, new VipCornerProvider.ICallBack() {
                                @Override
                                public void onSuccess(Drawable drawable) {
                                    if (StringUtils.equals(SearchResultCardView.this.cornerUrl, cornerName) && SearchResultCardView.this.cornerView != null) {
                                        SearchResultCardView.this.cornerView.setImage(drawable);
                                    }
                                }
                            });
                            return;
                        }
                        LogUtils.d("SearchResultCardView", new Object[]{"\u5c55\u793a\u672c\u5730\u8d44\u6e90\u56fe\u7247\uff0c\u8d44\u6e90\u540d\u4e3a\uff1a", cornerName});
                        this.cornerView.setImage(ResourceUtil.getDrawableFromResidStr(cornerName));
                    }
                }
            }
        }
    }

    private void setInteractCorner() {
        if (this.cornerView != null) {
            CornerImageManager.getInstance().load(CornerImageManager.CORNER_INTERACT, new CornerImageManager.DefaultCornerCallback() {
                @Override
                public void onSuccess(Drawable drawable) {
                    SearchResultCardView.this.cornerView.setImage(drawable);
                }
            });
        }
    }

    private void setDuboCorner() {
        if (this.cornerView != null) {
            this.cornerView.setImage(ImageCacheUtil.getCornerDuboDrawable());
        }
    }

    /**
     * The color background appears only while the card has focus and is removed when focus leaves.
     */
    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        this.focusBgView.setImage(gainFocus ? this.focusBgDrawable : null);
    }

    public void releaseData() {
        onUnbind();
    }

    /**
     * Clears text and badges but leaves the poster image and focus background, so callers clear
     * the poster themselves. Nulling cornerUrl makes any pending remote corner load discard its
     * result.
     */
    public void onUnbind() {
        this.cornerUrl = null;
        this.cornerView.setImage((Drawable) null);
        this.signView.setImage((Drawable) null);
        this.favoriteSignView.setImage((Drawable) null);
        this.titleView.setText(null);
        this.scoreView.setText(null);
        this.scoreView.setVisibility(-2);
        for (TextTile tile : this.descViews) {
            tile.setText(null);
        }
    }

    /**
     * Subtracts the font's top and bottom padding so the gaps between visible glyphs match the
     * dimens. For example, with padding of 3px top and 2px bottom, and 107dp and 16dp resolving to
     * 107px and 16px, the first topMargin is 104 and lineSpacing is 11.
     */
    private void adjustDescLineSpace() {
        TextTile[] tileArr = this.descViews;
        int length = tileArr.length;
        if (length != 0) {
            Rect outRect = new Rect();
            TextTile first = tileArr[0];
            getFontPadding(tileArr[0].getPaint(), outRect);
            first.getLayoutParams().topMargin = getDimenSize(R.dimen.dimen_107dp) - outRect.top;
            int lineSpacing = (getDimenSize(R.dimen.dimen_16dp) - outRect.top) - outRect.bottom;
            first.setLineSpace(lineSpacing);
            for (int i = 1; i < length; i++) {
                TextTile tile = this.descViews[i];
                tile.setLineSpace(lineSpacing);
                tile.getLayoutParams().topMargin = lineSpacing;
            }
        }
    }

    /**
     * The text column starts at 184dp, which is the 168dp poster width plus a 16dp gap. At 218dp
     * wide, it ends at 402dp.
     */
    private void layoutViews() {
        TileGroup.LayoutParams lps1 = this.imageView.getLayoutParams();
        lps1.width = getDimenSize(R.dimen.dimen_168dp);
        lps1.height = getDimenSize(R.dimen.dimen_232dp);
        this.scoreView.getLayoutParams().width = getDimenSize(R.dimen.dimen_168dp);
        TileGroup.LayoutParams lps2 = this.titleView.getLayoutParams();
        this.titleView.setFontSize(getDimenSize(R.dimen.dimen_24dp));
        lps2.width = getDimenSize(R.dimen.dimen_218dp);
        lps2.height = getDimenSize(R.dimen.dimen_76dp);
        lps2.leftMargin = getDimenSize(R.dimen.dimen_184dp);
        lps2.bottomMargin = getDimenSize(R.dimen.dimen_156dp);
        // The 10dp right padding is added only when the style gives no right margin, so a margin
        // set by the style is left to do the spacing.
        if (lps2.rightMargin == 0) {
            this.titleView.setPadding(this.titleView.getPaddingLeft(), this.titleView.getPaddingTop(), getDimenSize(R.dimen.dimen_10dp), this.titleView.getPaddingBottom());
        }
        TileGroup.LayoutParams lps3 = this.dividerView.getLayoutParams();
        lps3.width = getDimenSize(R.dimen.dimen_218dp);
        // A divider height given by the style is kept; 2dp is used only when it is unset.
        if (lps3.height == 0) {
            lps3.height = getDimenSize(R.dimen.dimen_2dp);
        }
        if (lps3.rightMargin == 0) {
            this.dividerView.setPadding(this.dividerView.getPaddingLeft(), this.dividerView.getPaddingTop(), getDimenSize(R.dimen.dimen_10dp), this.dividerView.getPaddingBottom());
        }
        lps3.leftMargin = getDimenSize(R.dimen.dimen_184dp);
        lps3.bottomMargin = getDimenSize(R.dimen.dimen_157dp);
        // The while loop below reuses i. The for-each does not touch it, so it still starts at 0.
        int i = 0;
        for (TextTile tile : this.descViews) {
            tile.setFontSize(getDimenSize(R.dimen.dimen_20dp));
            TileGroup.LayoutParams lps4 = tile.getLayoutParams();
            lps4.width = getDimenSize(R.dimen.dimen_218dp);
            lps4.leftMargin = getDimenSize(R.dimen.dimen_184dp);
        }
        this.imageView.setVisibility(View.VISIBLE);
        this.cornerView.setVisibility(View.VISIBLE);
        this.titleView.setVisibility(View.VISIBLE);
        this.dividerView.setVisibility(View.VISIBLE);
        TextTile[] tiles = this.descViews;
        int tileCount = tiles.length;
        // only the first two description lines are shown
        while (i < tileCount) {
            int visibility;
            TextTile descView = tiles[i];
            if (i < 2) {
                visibility = View.VISIBLE;
            } else {
                visibility = -2;
            }
            descView.setVisibility(visibility);
            i++;
        }
        // Score and signs start hidden; setScore shows the score only for a valid value.
        this.scoreView.setVisibility(-2);
        this.favoriteSignView.setVisibility(-2);
        this.signView.setVisibility(-2);
    }
}
