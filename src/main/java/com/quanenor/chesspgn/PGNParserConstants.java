/*
 * Holds a fixed, read-only table mapping PGN tag names to the names of Game's setter methods,
 * built once when the class loads. Keys are case-sensitive tag names as written in PGN headers, so
 * a lookup of "event" or of a tag that is not listed returns null. The class only carries this
 * constant and cannot be instantiated.
 */
package com.quanenor.chesspgn;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Constants about the PGN schema.
 */
public final class PGNParserConstants {

	/**
	 * Each PGN tag name that Game holds, mapped to the name of Game's setter for it.
	 */
	public static final Map<String, String> ATTRIBUTES_MAP;

	static {
		// Most setters are "set" plus the tag name; ECO and NIC map to setEco and setNic instead.
		Map<String, String> map = new HashMap<String, String>();
		map.put("Event", "setEvent");
		map.put("Site", "setSite");
		map.put("Date", "setDate");
		map.put("Round", "setRound");
		map.put("White", "setWhite");
		map.put("Black", "setBlack");
		map.put("Result", "setResult");
		map.put("WhiteTitle", "setWhiteTitle");
		map.put("WhiteElo", "setWhiteElo");
		map.put("WhiteUSCF", "setWhiteUSCF");
		map.put("WhiteNA", "setWhiteNA");
		map.put("WhiteType", "setWhiteType");
		map.put("BlackTitle", "setBlackTitle");
		map.put("BlackElo", "setBlackElo");
		map.put("BlackUSCF", "setBlackUSCF");
		map.put("BlackNA", "setBlackNA");
		map.put("BlackType", "setBlackType");
		map.put("EventDate", "setEventDate");
		map.put("EventSponsor", "setEventSponsor");
		map.put("Section", "setSection");
		map.put("Stage", "setStage");
		map.put("Board", "setBoard");
		map.put("Opening", "setOpening");
		map.put("Variation", "setVariation");
		map.put("SubVariation", "setSubVariation");
		map.put("ECO", "setEco");
		map.put("NIC", "setNic");
		map.put("Time", "setTime");
		map.put("UTCTime", "setUTCTime");
		map.put("UTCDate", "setUTCDate");
		map.put("TimeControl", "setTimeControl");
		map.put("SetUp", "setSetUp");
		map.put("FEN", "setFEN");
		map.put("Termination", "setTermination");
		// Publishing the map through the unmodifiable view makes any put or remove by a caller
		// throw UnsupportedOperationException.
		ATTRIBUTES_MAP = Collections.unmodifiableMap(map);
	}

	private PGNParserConstants() {
		// Throwing here as well stops instances from being made even through reflection.
		throw new UnsupportedOperationException("Cannot be instantiate.");
	}
}
