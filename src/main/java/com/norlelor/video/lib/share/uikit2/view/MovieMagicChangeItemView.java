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

  public MovieMagicChangeItemView(Context context)
  {
    super(context);
  }

  public void onBind(CardPresenterContract.SimpleCardPresenter presenter) {
    // A null presenter or model leaves the view as it was.
    if (presenter == null) {
      return;
    }
    ItemInfoModel model = presenter.getModel();
    if (model == null) {
      return;
    }
    String styleName = presenter.getModel().getStyle().getName();
    String theme = presenter.getTheme();
    setStyle(StyleResolver.getInstance().resolveStyleName(styleName, theme));
    // Runs after setStyle because it looks up that style's ID_BG tile. If the tile is missing, no
    // image is set.
    bindBackground(model, theme);
    setTag(R.id.focus_res_ends_with, theme);
    setContentDescription("换一换");
    updateUiByShow(presenter.getModel());
  }

  private void bindBackground(ItemInfoModel model, String theme) {
    resolveBgDrawable(model, theme);
    ImageTile bgTile = getImageTile("ID_BG");
    if (bgTile != null) {
      bgTile.setImage(this.bgDrawable);
      // Also stored as the unfocused value, so losing focus shows this drawable rather than the
      // style's.
      bgTile.getStyleFocusChangeListener().setUnfocusProperty("image", this.bgDrawable);
    }
  }

  /**
   * Takes the unfocused image of the first image property with id ID_BG in the theme-resolved
   * origin style. Falls back to uk_magicy_bg_val when the model is not a MagicChangeItemInfoModel,
   * the origin style is empty, or no such property exists.
   */
  private void resolveBgDrawable(ItemInfoModel model, String theme) {
    if ((model instanceof MagicChangeItemInfoModel)) {
      String styleName = ((MagicChangeItemInfoModel)model).getOriginStyle();
      if (!TextUtils.isEmpty(styleName)) {
        styleName = StyleResolver.getInstance().resolveStyleName(styleName, theme);
        StyleProperty[] properties = StylePool.getInstance().getStyle(styleName).properties;
        if (properties != null) {
          for (StyleProperty property : properties) {
            if (("image".equals(property.type)) && ("ID_BG".equals(property.id)) && (property.unfocus != null)) {
              String imagePath = (String)property.unfocus.get("image");
              this.bgDrawable = DelegatingResourceProvider.getInstance().resolveDrawable(imagePath, theme);
              Log.d("MovieMagicItemView", "findBgValueDrawable: find bg drawable");
              return;
            }
          }
        }
      }
    }
    this.bgDrawable = ResUtils.getDrawableByResId(R.drawable.uk_magicy_bg_val);
  }

  public synchronized void onUnbind(CardPresenterContract.SimpleCardPresenter presenter)
  {
    // Drops every tile. The next onBind applies the style again.
    removeAllTile();
  }

  public void onShow(CardPresenterContract.SimpleCardPresenter presenter)
  {
    updateUiByShow(presenter.getModel());
  }

  public void updateUiByShow(ItemInfoModel model)
  {
    super.updateUiByShow(model);
    // The title is set back to the fixed label after super.updateUiByShow on every show.
    TextTile titleTile = TileFinder.get_ID_TITLE(this);
    if (titleTile != null)
      titleTile.setText("换一换");
  }

  public void onHide(CardPresenterContract.SimpleCardPresenter presenter)
  {
  }
}
