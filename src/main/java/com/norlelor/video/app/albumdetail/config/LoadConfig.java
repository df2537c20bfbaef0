package com.norlelor.video.app.albumdetail.config;

/**
 * Options the detail page hands its data loader along with the launching intent; the loader
 * keeps them for the whole page.
 */
public class LoadConfig {
}
