package com.norlelor.video.lib.share.flatbuffers;

import com.norlelor.tileui.style.model.StyleProperty;
import com.norlelor.tileui.style.model.StyleModel;
import com.norlelor.video.lib.share.flatbuffers.Model.itemstyle.FlatElement;
import com.norlelor.video.lib.share.flatbuffers.Model.itemstyle.FlatItemStyle;
import com.norlelor.video.lib.share.flatbuffers.Model.itemstyle.FlatProperty;
import com.norlelor.video.lib.share.flatbuffers.Model.itemstyle.FlatStyleList;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public class StyleConverter {
  /**
   * Result index i matches list index i. Any slot may be null when that style is null or has no
   * elements.
   */
  public StyleModel[] toItemStyles(ByteBuffer byteBuffer) {
    StyleModel[] styleModels;
    FlatStyleList styleList = FlatStyleList.getRootAsFlatStyleList(byteBuffer);
    int length = styleList.itemStyleListLength();
    // An empty list gives null rather than an empty array.
    if (length <= 0) {
      styleModels = null;
    } else {
      styleModels = new StyleModel[length];
      for (int i = 0; i < length; i++) {
        styleModels[i] = convertItemStyle(styleList.itemStyleList(i));
      }
    }
    return styleModels;
  }

  // A style without elements yields null.
  private StyleModel convertItemStyle(FlatItemStyle itemStyle) {
    StyleModel styleModel = null;
    if (itemStyle != null) {
      StyleModel styleModel2 = new StyleModel();
      styleModel2.name = itemStyle.name();
      styleModel2.layout = itemStyle.layout();
      // Name and layout are dropped along with the model when the style has no elements.
      int length = itemStyle.elementsLength();
      if (length > 0) {
        styleModel2.elements = new StyleProperty[length];
        for (int i = 0; i < length; i++) {
          // A null element becomes a null slot, so users of elements must allow null entries.
          styleModel2.elements[i] = convertElement(itemStyle.elements(i));
        }
        styleModel = styleModel2;
      }
    }
    return styleModel;
  }

  /**
   * Every plain field is copied as is, with no test for unset values. Only focus and unfocus are
   * converted into maps.
   */
  private StyleProperty convertElement(FlatElement element) {
    StyleProperty styleEntry = null;
    if (element != null) {
      styleEntry = new StyleProperty();
      styleEntry.id = element.id();
      styleEntry.type = element.type();
      styleEntry.visibility = element.visibility();
      styleEntry.background = element.bg();
      styleEntry.invalid = element.invalid();
      styleEntry.minWidth = element.minW();
      styleEntry.minHeight = element.minH();
      styleEntry.padding = element.pd();
      styleEntry.paddingLeft = element.pdL();
      styleEntry.paddingTop = element.pdT();
      styleEntry.paddingRight = element.pdR();
      styleEntry.paddingBottom = element.pdB();
      styleEntry.scaleType = element.scaleType();
      styleEntry.image = element.image();
      styleEntry.defaultImage = element.defaultImage();
      styleEntry.shape = element.shape();
      styleEntry.text = element.text();
      styleEntry.fontColor = element.fontColor();
      styleEntry.fontSize = element.fontSize();
      styleEntry.fontStyle = element.fontStyle();
      styleEntry.textAlign = element.textAlign();
      styleEntry.fontFamily = element.fontFamily();
      styleEntry.marqueeSpace = element.marqueeSpace();
      styleEntry.marqueeRepeat = element.marqueeRepeat();
      styleEntry.marqueeDelay = element.marqueeDelay();
      styleEntry.ellipsis = element.ellipsis();
      styleEntry.maxLine = element.maxLine();
      styleEntry.lineSpace = element.lineSpace();
      styleEntry.prefixImage = element.prefixImg();
      styleEntry.prefixImagePadding = element.prefixImgPd();
      styleEntry.width = element.w();
      styleEntry.height = element.h();
      styleEntry.marginLeft = element.mgL();
      styleEntry.marginTop = element.mgT();
      styleEntry.marginRight = element.mgR();
      styleEntry.marginBottom = element.mgB();
      styleEntry.alignContainer = element.alignContainer();
      styleEntry.leftOf = element.leftOf();
      styleEntry.above = element.above();
      styleEntry.rightOf = element.rightOf();
      styleEntry.below = element.below();
      styleEntry.alignLeft = element.alignLeft();
      styleEntry.alignTop = element.alignTop();
      styleEntry.alignRight = element.alignRight();
      styleEntry.alignBottom = element.alignBottom();
      // An absent focus or unfocus state leaves that field as a new StyleProperty has it.
      FlatProperty focusProperty = element.focus();
      if (focusProperty != null) {
        styleEntry.focus = convertProperty(focusProperty);
      }
      FlatProperty unfocusProperty = element.unfocus();
      if (unfocusProperty != null) {
        styleEntry.unfocus = convertProperty(unfocusProperty);
      }
    }
    return styleEntry;
  }

  // -10000 marks an unset numeric value.
  private Map<String, Object> convertProperty(FlatProperty property) {
    // Only fields that are set become keys. Keys are the snake_case forms of the field names, so
    // pdL becomes "pd_l" and mgB becomes "mg_b". A property with only font size 24 and some text
    // set gives a two-entry map: "font_size" to 24 and "text" to that string. A real value of
    // -10000 cannot be passed on, because it reads as unset. The property must not be null, since
    // every accessor is called on it directly.
    Map<String, Object> properties = new HashMap<>();
    if (property.visibility() != null) {
      properties.put("visibility", property.visibility());
    }
    if (property.bg() != null) {
      properties.put("bg", property.bg());
    }
    if (property.invalid() != null) {
      properties.put("invalid", property.invalid());
    }
    if (property.minH() != -10000) {
      properties.put("min_h", Integer.valueOf(property.minH()));
    }
    if (property.minW() != -10000) {
      properties.put("min_w", Integer.valueOf(property.minW()));
    }
    if (property.pd() != -10000) {
      properties.put("pd", Integer.valueOf(property.pd()));
    }
    if (property.pdL() != -10000) {
      properties.put("pd_l", Integer.valueOf(property.pdL()));
    }
    if (property.pdT() != -10000) {
      properties.put("pd_t", Integer.valueOf(property.pdT()));
    }
    if (property.pdR() != -10000) {
      properties.put("pd_r", Integer.valueOf(property.pdR()));
    }
    if (property.pdB() != -10000) {
      properties.put("pd_b", Integer.valueOf(property.pdB()));
    }
    if (property.scaleType() != null) {
      properties.put("scale_type", property.scaleType());
    }
    if (property.image() != null) {
      properties.put("image", property.image());
    }
    if (property.defaultImage() != null) {
      properties.put("default_image", property.defaultImage());
    }
    if (property.shape() != null) {
      properties.put("shape", property.shape());
    }
    if (property.text() != null) {
      properties.put("text", property.text());
    }
    if (property.fontColor() != null) {
      properties.put("font_color", property.fontColor());
    }
    if (property.fontSize() != -10000) {
      properties.put("font_size", Integer.valueOf(property.fontSize()));
    }
    if (property.fontStyle() != null) {
      properties.put("font_style", property.fontStyle());
    }
    if (property.textAlign() != null) {
      properties.put("text_align", property.textAlign());
    }
    if (property.fontFamily() != null) {
      properties.put("font_family", property.fontFamily());
    }
    if (property.marqueeSpace() != -10000) {
      properties.put("marquee_space", Integer.valueOf(property.marqueeSpace()));
    }
    if (property.marqueeRepeat() != -10000) {
      properties.put("marquee_repeat", Integer.valueOf(property.marqueeRepeat()));
    }
    if (property.marqueeDelay() != -10000) {
      properties.put("marquee_delay", Integer.valueOf(property.marqueeDelay()));
    }
    if (property.ellipsis() != null) {
      properties.put("ellipsis", property.ellipsis());
    }
    if (property.maxLine() != -10000) {
      properties.put("max_line", Integer.valueOf(property.maxLine()));
    }
    if (property.lineSpace() != -10000) {
      properties.put("line_space", Integer.valueOf(property.lineSpace()));
    }
    if (property.prefixImg() != null) {
      properties.put("prefix_img", property.prefixImg());
    }
    if (property.prefixImgPd() != null) {
      properties.put("prefix_img_pd", property.prefixImgPd());
    }
    // w, h and prefixImgPd are tested against null like the strings, not against -10000 like the
    // other sizes.
    if (property.w() != null) {
      properties.put("w", property.w());
    }
    if (property.h() != null) {
      properties.put("h", property.h());
    }
    if (property.mgL() != -10000) {
      properties.put("mg_l", Integer.valueOf(property.mgL()));
    }
    if (property.mgT() != -10000) {
      properties.put("mg_t", Integer.valueOf(property.mgT()));
    }
    if (property.mgR() != -10000) {
      properties.put("mg_r", Integer.valueOf(property.mgR()));
    }
    if (property.mgB() != -10000) {
      properties.put("mg_b", Integer.valueOf(property.mgB()));
    }
    if (property.alignContainer() != null) {
      properties.put("align_container", property.alignContainer());
    }
    if (property.leftOf() != null) {
      properties.put("left_of", property.leftOf());
    }
    if (property.above() != null) {
      properties.put("above", property.above());
    }
    if (property.rightOf() != null) {
      properties.put("right_of", property.rightOf());
    }
    if (property.below() != null) {
      properties.put("below", property.below());
    }
    if (property.alignLeft() != null) {
      properties.put("align_left", property.alignLeft());
    }
    if (property.alignTop() != null) {
      properties.put("align_top", property.alignTop());
    }
    if (property.alignRight() != null) {
      properties.put("align_right", property.alignRight());
    }
    if (property.alignBottom() != null) {
      properties.put("align_bottom", property.alignBottom());
    }
    return properties;
  }
}
