package com.quanenor.chesspgn;

import java.util.ArrayList;
import java.util.List;

/**
 * The moves of one game, as hits of a white and a black move.
 */
public class Hits {
	protected List<Hit> hit;

	/**
	 * The list is created on first access, so it is never null.
	 */
	public List<Hit> getHit() {
		if (hit == null) hit = new ArrayList<Hit>();
		return hit;
	}
}
