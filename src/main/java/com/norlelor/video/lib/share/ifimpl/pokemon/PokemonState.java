package com.norlelor.video.lib.share.ifimpl.pokemon;

public class PokemonState
{
	public String name;
	public int priority;
	public PokemonCallback callback;
	public boolean enabled;

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		// Prints name/priority/enabled/callback; a null name or callback shows as "null".
		sb.append(name).append("/").append(priority).append("/").append(enabled).append("/").append(callback);
		return sb.toString();
	}
}
