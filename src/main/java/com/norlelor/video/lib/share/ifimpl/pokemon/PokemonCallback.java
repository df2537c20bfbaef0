package com.norlelor.video.lib.share.ifimpl.pokemon;

public interface PokemonCallback
{
	/**
	 * Called with a single on or off result.
	 */
	public void onResult(boolean isOn);
}
