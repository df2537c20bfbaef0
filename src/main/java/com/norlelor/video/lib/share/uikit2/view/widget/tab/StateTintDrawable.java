package com.norlelor.video.lib.share.uikit2.view.widget.tab;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.StateSet;

public class StateTintDrawable extends StateListDrawable{
	
	final private int[][] stateSets;
	final private int[] colors;
	
	/**
	 * The same drawable serves every state set, and only the color filter differs per state.
	 */
	public StateTintDrawable(Drawable d, int[][] stateSets, int[] colors) {
		super();
		// Mutated so the filter does not spread to other users of the drawable's shared state.
		d.mutate();
		this.stateSets = stateSets;
		this.colors = colors;
		for(int[] set : stateSets) {
			addState(set, d);
		}
	}
	
	@Override
	protected boolean onStateChange(int[] states) {
		if(stateSets != null) {
			// The first matching set wins, so list specific sets first. colors[i] pairs with
			// stateSets[i]. When no set matches, the filter is cleared.
			for(int i = 0; i < stateSets.length; i++) {
				if(StateSet.stateSetMatches(stateSets[i], states)) {
					super.setColorFilter(colors[i], PorterDuff.Mode.SRC_IN);
					return super.onStateChange(states);
				}
			}
			super.clearColorFilter();
		}
		return super.onStateChange(states);
	}
	
	@Override
	public boolean isStateful() {
		return true;
	}

}
