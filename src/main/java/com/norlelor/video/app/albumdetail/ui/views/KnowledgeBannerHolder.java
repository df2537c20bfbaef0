package com.norlelor.video.app.albumdetail.ui.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.norlelor.video.app.albumdetail.DetailViewModelProvider;
import com.norlelor.video.app.albumdetail.data.model.PriceInfo;
import com.norlelor.video.app.albumdetail.data.viewmodel.AlbumDetailViewModel;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

/**
 * Fills the knowledge pay banner from the episode price data. findViews must run before
 * updateBanner, otherwise the view fields are still null.
 */
public class KnowledgeBannerHolder {

    private View rootView;

    private View line1View;

    private View line2View;

    private View line3View;

    private TextView promotionView1;

    private TextView promotionView2;

    private TextView originalPriceView;

    private TextView priceView;

    private TextView promoInfoView;

    private TextView alreadyBuyView;

    private View hitView;

    public KnowledgeBannerHolder(View rootView) {
        this.rootView = rootView;
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * Looks up every banner view once. The price view gets the bundled digit font, and
     * Typeface.createFromAsset throws if that asset is missing.
     */
    public void findViews(Context context) {
        line1View = rootView.findViewById(R.id.player_detail_knowledge_pay_line_1);
        line2View = rootView.findViewById(R.id.player_detail_knowledge_pay_line_2);
        line3View = rootView.findViewById(R.id.player_detail_knowledge_pay_line_3);
        promotionView1 = (TextView) rootView.findViewById(R.id.player_detail_knowledge_promotion_1);
        promotionView2 = (TextView) rootView.findViewById(R.id.player_detail_knowledge_promotion_2);
        originalPriceView = (TextView) rootView.findViewById(R.id.plyer_detail_knowledge_orginal_price);
        priceView = (TextView) rootView.findViewById(R.id.plyer_detail_knowledge_price);
        // 数字字体
        Typeface typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Aurora_BdCn_BT_Bold.ttf");
        priceView.setTypeface(typeFace);
        promoInfoView = (TextView) rootView.findViewById(R.id.player_detail_promotion_info);
        alreadyBuyView = (TextView) rootView.findViewById(R.id.player_detail_knowledge_already_buy_text);
        hitView = rootView.findViewById(R.id.player_detail_knowledge_promotion_hit);
    }

    private void setBannerBackground(int startColor, int endColor) {
        GradientDrawable bgDrawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR,
                new int[] {
                        startColor,
                        endColor
                });
        // View.setBackground exists only from API 16, so older versions fall back to
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            rootView.setBackgroundDrawable(bgDrawable);
        } else {
            rootView.setBackground(bgDrawable);
        }
    }

    /**
     * Turns an amount in hundredths into text without a trailing ".00": 1200 gives "12", 1205
     * gives "12.05", 1250 gives "12.50". Zero or negative gives "0".
     */
    private String formatPrice(int origin) {
        String price = "0";
        if (origin > 0) {
            if (origin % 100 == 0)
                price = String.valueOf(origin / 100);
            else
                price = (origin / 100) + "." + (origin % 100 < 10 ? "0" : "") + (origin % 100);
        }
        return price;
    }

    public void updateBanner(Activity activity, boolean changeBackground) {
        AlbumDetailViewModel viewModel = DetailViewModelProvider.getBasicInfoViewModel(activity);
        // Without episode data the banner keeps whatever it showed before.
        if (null == viewModel.getEpisodeData())
            return;
        // Owned content and the "A00004" result both hide the price lines, clear the background
        // and show a single message in line 3.
        if (viewModel.getEpisodeData().hasRight()) {
            line1View.setVisibility(View.GONE);
            line2View.setVisibility(View.GONE);
            rootView.setBackgroundColor(ResourceUtil.getColor(R.color.transparent));
            line3View.setVisibility(View.VISIBLE);
            String txt = ResourceUtil.getStr(R.string.player_detail_alradey_buy_knowledge_banner_txt);
            alreadyBuyView.setText(txt + "");
        } else if ("A00004".equals(viewModel.getEpisodeData().resultCode)) {
            line1View.setVisibility(View.GONE);
            line2View.setVisibility(View.GONE);
            rootView.setBackgroundColor(ResourceUtil.getColor(R.color.transparent));
            line3View.setVisibility(View.VISIBLE);
            String txt = ResourceUtil.getStr(R.string.player_detail_course_has_been_removed_txt);
            alreadyBuyView.setText(txt + "");
        } else {
            // changeBackground selects the focused colour set, here and for the text colours
            // below.
            if (changeBackground)
                setBannerBackground(ResourceUtil.getColor(R.color.knowledge_banner_bg_focused_start_color),
                        ResourceUtil.getColor(R.color.knowledge_banner_bg_focused_end_color));
            else
                setBannerBackground(ResourceUtil.getColor(R.color.knowledge_banner_bg_start_color),
                        ResourceUtil.getColor(R.color.knowledge_banner_bg_end_color));
            line3View.setVisibility(View.GONE);
            line1View.setVisibility(View.VISIBLE);
            PriceInfo priceInfo = viewModel.getEpisodeData();
            int price = priceInfo.realPrice;
            int originPrice = priceInfo.originPrice;
            // Equal prices show a fixed text in place of a struck-through original price.
            if (price == originPrice) {
                if (changeBackground) {
                    originalPriceView.setTextColor(ResourceUtil.getColor(R.color.knowledge_more_promotion_info_color));
                } else {
                    originalPriceView.setTextColor(ResourceUtil.getColor(R.color.detail_text_color_default));
                }

                originalPriceView.setText(ResourceUtil.getStr(R.string.player_detail_knowledge_no_origin_price_banner_txt));
                priceView.setText(formatPrice(price));
            } else {
                priceView.setText(formatPrice(price));
                originalPriceView.setText(ResourceUtil.getStr(R.string.plyer_detail_knowledge_origin_price,
                        formatPrice(originPrice)));
                // setFlags replaces every paint flag, so anti-aliasing has to be turned on again
                // afterwards.
                originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                originalPriceView.getPaint().setAntiAlias(true);
                if (changeBackground) {
                    originalPriceView.setTextColor(ResourceUtil.getColor(R.color.knowledge_more_promotion_info_color));
                } else {
                    originalPriceView.setTextColor(ResourceUtil.getColor(R.color.detail_text_color_default));
                }
            }
            String[] names = priceInfo.names;
            if (priceInfo.hasNames()) {
                // At most two promotion names are shown; entries after the second are ignored.
                if (names.length == 1) {
                    if (promotionView1.getVisibility() != View.VISIBLE)
                        promotionView1.setVisibility(View.VISIBLE);
                    promotionView1.setText(truncatePromotion(names[0]));
                    promotionView1.setBackgroundResource(R.drawable.player_detail_knowledge_banner_hitrule_bg);
                    promotionView2.setVisibility(View.GONE);
                }else{
                    if (promotionView1.getVisibility() != View.VISIBLE)
                        promotionView1.setVisibility(View.VISIBLE);
                    promotionView1.setText(truncatePromotion(names[0]));
                    promotionView1.setBackgroundResource(R.drawable.player_detail_knowledge_banner_hitrule_bg);
                    if (promotionView2.getVisibility() != View.VISIBLE)
                        promotionView2.setVisibility(View.VISIBLE);
                    promotionView2.setText(truncatePromotion(names[1]));
                    promotionView2.setBackgroundResource(R.drawable.player_detail_knowledge_banner_hitrule_bg);
                }
            } else {
                // With no names, a placeholder text still fills the first promotion slot and the
                // second is hidden.
                if (promotionView1.getVisibility() != View.VISIBLE)
                    promotionView1.setVisibility(View.VISIBLE);
                promotionView1.setText(R.string.player_detail_knowledge_no_hitrule_txt);
                promotionView1.setBackgroundResource(R.drawable.player_detail_knowledge_banner_hitrule_bg);
                promotionView2.setVisibility(View.GONE);
            }
            
            String[] urls = priceInfo.urls;
            StringBuilder promoInfoStr = new StringBuilder();
            if (priceInfo.hasUrls()) {
                line2View.setVisibility(View.VISIBLE);
                line2View.setBackgroundColor(ResourceUtil.getColor(R.color.knowledge_banner_line2_bg_color));
                
                String txt = "";
                
                // Only the first four entries are used, each cut to 10 characters and joined with
                // ".": ["ab","cd"] gives "ab.cd".
                for (int i = 0; i < urls.length; i++) {
                    if (i < 4) {
                        txt = truncateInfo(urls[i]);
                        promoInfoStr.append(txt);
                        if (i < urls.length - 1) {
                            promoInfoStr.append(".");
                        }
                    }
                }
                
                promoInfoView.setText(promoInfoStr.toString());
                
                if (changeBackground) {
                    promoInfoView.setSelected(true);
                    promoInfoView.setTextColor(ResourceUtil.getColor(R.color.knowledge_more_promotion_info_color));
                } else {
                    promoInfoView.setSelected(false);
                    promoInfoView.setTextColor(ResourceUtil.getColor(R.color.detail_text_color_default));
                }
            } else {
                line2View.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * Null becomes empty; longer text is cut to its first 7 characters to fit the promotion tag.
     */
    private String truncatePromotion(String originString){
        String promotion = originString == null ? "" : originString;
        if(promotion.length() > 7){
            promotion = promotion.substring(0, 7);
        }
        
        return promotion;
    }
    
    /**
     * Null becomes empty; longer text is cut to its first 10 characters before joining.
     */
    private String truncateInfo(String originString){
        String info = originString == null ? "" : originString;
        if(info.length() > 10){
            info = info.substring(0, 10);
        }
        
        return info;
    }
}
