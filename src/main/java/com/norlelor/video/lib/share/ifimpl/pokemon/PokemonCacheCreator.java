package com.norlelor.video.lib.share.ifimpl.pokemon;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.pokemon.IPokemonCache;

public class PokemonCacheCreator
{

	/**
	 * Each call builds a new manager; nothing is shared between calls.
	 */
	public static IPokemonCache create()
	{
		return new PokemonCacheManager();
	}
}
