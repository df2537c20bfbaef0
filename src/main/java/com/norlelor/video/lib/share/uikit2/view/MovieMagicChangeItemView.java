package com.norlelor.video.lib.share.uikit2.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import com.norlelor.tileui.style.model.StyleProperty;
import com.norlelor.tileui.style.DelegatingResourceProvider;
import com.norlelor.tileui.style.StylePool;
import com.norlelor.tileui.tile.ImageTile;
import com.norlelor.tileui.tile.TextTile;
import com.norlelor.tileui.utils.ResUtils;
import com.norlelor.uikit.model.ItemInfoModel;
import com.norlelor.uikit.view.IViewLifecycle;
import com.norlelor.video.lib.share.tileui.TileFinder;
import com.norlelor.video.lib.share.uikit2.contract.CardPresenterContract;
import com.norlelor.video.lib.share.uikit2.model.MagicChangeItemInfoModel;
import com.norlelor.video.lib.share.uikit2.utils.StyleResolver;
import com.gitvfoxconn.video.R;

/**
 * Item with a fixed label, whose background comes from the model's origin style.
 */
public class MovieMagicChangeItemView extends BaseItemView
  implements IViewLifecycle<CardPresenterContract.SimpleCardPresenter>
{
  public static final String STYLE = "magic_change";
  private Drawable bgDrawable;

  public MovieMagicChangeItemView(Context paramContext)
  {
    super(paramContext);
  }

  public void onBind(CardPresenterContract.SimpleCardPresenter paramSimpleCardPresenter) {
    // A null presenter or model leaves the view as it was.
    if (paramSimpleCardPresenter == null) {
      return;
    }
    ItemInfoModel localItemInfoModel = paramSimpleCardPresenter.getModel();
    if (localItemInfoModel == null) {
      return;
    }
    String str1 = paramSimpleCardPresenter.getModel().getStyle().getName();
    String str2 = paramSimpleCardPresenter.getTheme();
    setStyle(StyleResolver.getInstance().resolveStyleName(str1, str2));
    // Runs after setStyle because it looks up that style's ID_BG tile. If the tile is missing, no
    // image is set.
    bindBackground(localItemInfoModel, str2);
    setTag(R.id.focus_res_ends_with, str2);
    setContentDescription("换一换");
    updateUiByShow(paramSimpleCardPresenter.getModel());
  }

  private void bindBackground(ItemInfoModel paramItemInfoModel, String paramString) {
    resolveBgDrawable(paramItemInfoModel, paramString);
    ImageTile localImageTile = getImageTile("ID_BG");
    if (localImageTile != null) {
      localImageTile.setImage(this.bgDrawable);
      // Also stored as the unfocused value, so losing focus shows this drawable rather than the
      // style's.
      localImageTile.getStyleFocusChangeListener().setUnfocusProperty("image", this.bgDrawable);
    }
  }

  /**
   * Takes the unfocused image of the first image property with id ID_BG in the theme-resolved
   * origin style. Falls back to uk_magicy_bg_val when the model is not a MagicChangeItemInfoModel,
   * the origin style is empty, or no such property exists.
   */
  private void resolveBgDrawable(ItemInfoModel paramItemInfoModel, String paramString) {
    if ((paramItemInfoModel instanceof MagicChangeItemInfoModel)) {
      String str = ((MagicChangeItemInfoModel)paramItemInfoModel).getOriginStyle();
      if (!TextUtils.isEmpty(str)) {
        str = StyleResolver.getInstance().resolveStyleName(str, paramString);
        StyleProperty[] arrayOfStyleProperty = StylePool.getInstance().getStyle(str).properties;
        if (arrayOfStyleProperty != null) {
          for (StyleProperty localStyleProperty : arrayOfStyleProperty) {
            if (("image".equals(localStyleProperty.type)) && ("ID_BG".equals(localStyleProperty.id)) && (localStyleProperty.unfocus != null)) {
              String imagePath = (String)localStyleProperty.unfocus.get("image");
              this.bgDrawable = DelegatingResourceProvider.getInstance().resolveDrawable(imagePath, paramString);
              Log.d("MovieMagicItemView", "findBgValueDrawable: find bg drawable");
              return;
            }
          }
        }
      }
    }
    this.bgDrawable = ResUtils.getDrawableByResId(R.drawable.uk_magicy_bg_val);
  }

  public synchronized void onUnbind(CardPresenterContract.SimpleCardPresenter paramSimpleCardPresenter)
  {
    // Drops every tile. The next onBind applies the style again.
    removeAllTile();
  }

  public void onShow(CardPresenterContract.SimpleCardPresenter paramSimpleCardPresenter)
  {
    updateUiByShow(paramSimpleCardPresenter.getModel());
  }

  public void updateUiByShow(ItemInfoModel paramItemInfoModel)
  {
    super.updateUiByShow(paramItemInfoModel);
    // The title is set back to the fixed label after super.updateUiByShow on every show.
    TextTile localTextTile = TileFinder.get_ID_TITLE(this);
    if (localTextTile != null)
      localTextTile.setText("换一换");
  }

  public void onHide(CardPresenterContract.SimpleCardPresenter paramSimpleCardPresenter)
  {
  }
}
