package com.norlelor.video.lib.share.sdk.player.params;

public class ExtraParams extends SparseParams {
	/**
	 * Private, so instances come only from ExtraParamsBuilder.build().
	 */
	private ExtraParams(ExtraParamsBuilder builder) {
		super(builder);
	}

	public static class ExtraParamsBuilder extends BaseBuilder<ExtraParamsBuilder> {
		public ExtraParams build() {
			return new ExtraParams(this);
		}
	}
}
