package com.norlelor.video.lib.share.uikit2.data;

/* shell */
public class BenefitModel {
}
