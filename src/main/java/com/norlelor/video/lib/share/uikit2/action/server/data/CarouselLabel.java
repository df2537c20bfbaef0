package com.norlelor.video.lib.share.uikit2.action.server.data;

/**
 * Used for carousel label.
 */
public class CarouselLabel {
  /**
   * Filled by buildCarouselLabel; qipuId is stored as text.
   */
  public String qipuId;
  public String description;
}
