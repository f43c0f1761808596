package com.quanenor.chesspgn;

import java.util.ArrayList;
import java.util.List;

/**
 * The games parsed from one chunk of PGN text.
 */
public class ParsedGames {
	protected List<Game> game;

	/**
	 * The list is created on first access, so it is never null.
	 */
	public List<Game> getGame() {
		if (game == null) game = new ArrayList<Game>();
		return game;
	}
}
