/*
 * Holds one stored game record: players, Elo ratings, ECO code, opening, result, description,
 * shots, moves and two identifiers, each with a plain getter and setter. keyId starts at 0 and
 * every string field at null until set. EditPgnActivity fills moves, description, players,
 * ratings, ECO and result before passing the object to createGames, leaving opening, shots and the
 * string id null.
 */
package com.quanenor.chesspgn;

public class Games {
	
	private int keyId = 0;
	private String gameschesspgndbid;
	private String whiteplayer;
	private String whiteelo;
	private String blackplayer;
	private String blackelo;
	private String eco;
	private String opening;
	private String result;
	private String gamedescription;
	private String gameshots;
	/**
	 * Holds the move text as given, e.g. e4;e5; when built by EditPgnActivity.
	 */
	private String gamemoves;
	
	public String getBlackPlayer() {
		return this.blackplayer;
	}
	
	public String getWhitePlayer() {
		return this.whiteplayer;
	}
	
	public String getWhiteElo() {
		return this.whiteelo;
	}
	
	public String getBlackElo() {
		return this.blackelo;
	}
	
	public String getEco() {
		return this.eco;
	}
	
	public String getResult() {
		return this.result;
	}
	
	public void setBlackPlayer(String value) {
		this.blackplayer = value;
	}
	
	public void setWhitePlayer(String value) {
		this.whiteplayer = value;
	}
	
	public void setWhiteElo(String value) {
		this.whiteelo = value;
	}
	
	public void setBlackElo(String value) {
		this.blackelo = value;
	}
	
	public void setOpening(String value) {
		this.opening = value;
	}
	
	public String getOpening() {
		return this.opening;
	}
	
	public void setEco(String value) {
		this.eco = value;
	}
	
	public void setResult(String value) {
		this.result = value;
	}

	public int getKeyId() {
		return keyId;
	}

	public void setKeyId(int keyid) {
		this.keyId = keyid;
	}
	
	public void setGamesDBId(String chesspgnId) {
		this.gameschesspgndbid = chesspgnId;
	}

	public void setGameShots(String gmshots) {
		this.gameshots = gmshots;
	}

	public void setGameMoves(String gmmoves) {
		this.gamemoves = gmmoves;
	}
	
	public void setGameDescription(String gmdescription) {
		this.gamedescription = gmdescription;
	}
	
	public String getGamesDBId() {
		return this.gameschesspgndbid;
	}
	
	public String getGameShots() {
		return this.gameshots;
	}
	
	public String getGameMoves() {
		return this.gamemoves;
	}
	
	public String getGameDescription() {
		return this.gamedescription;
	}	
}
