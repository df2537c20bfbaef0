package com.norlelor.video.player.feature.airecognize.bean.config;

/**
 * 识别的全局配置，仅含黑白名单约束.
 */
public class RecognizeCommonConfig extends ConstraintConfig {
}
