/*
 * Holds one game record, made of plain text fields for the game id, moves, shots and description
 * plus fixed-size slot arrays read and written by index. There are ten slots each for images,
 * thumbnails, coordinates, zoom and dates, and thirty each for links and shots. Every setter and
 * getter reads or writes its field directly with no validation. The three counters are stored
 * separately from the arrays and are never derived from how many slots are filled.
 */
package com.quanenor.chesspgn;

// this class is a data container for a chess game
public class Card {

	/**
	 * Defaults to 0 until setKeyId is called.
	 */
	private int keyId = 0;
	/**
	 * mDate and the four game fields further down have no initializer, so their getters return
	 * null until a setter has run.
	 */
	private String mDate;
	private String Card = "";
	private String note = "";
	private String gameschesspgndbid;
	private String gameshots;
	private String gamemoves;
	private String gamedescription;
	/**
	 * The constructor fills each ten-slot array with empty strings, so an unset index in 0 to 9
	 * reads as "" rather than null.
	 */
	private String[] image = new String[10];
	private String[] image_thumbnail = new String[10];
	private String[] latitude = new String[10];
	private String[] longitude = new String[10];
	private String[] zoomLevel = new String[10];
	private String[] date = new String[10];
	private String[] sortDate = new String[10];
	/**
	 * The thirty-slot arrays are also filled with empty strings; their valid indexes are 0 to 29.
	 */
	private String[] variouslink = new String[30];
	private String[] variousshot = new String[30];
	private String placeName = "";
	/**
	 * Callers set these counters explicitly; nothing checks them against the arrays.
	 */
	private int nbCard = 0;
	private int nbImageThumb = 0;
	private int nbWikiNb = 0;
	
	/**
	 * Fills every array slot with "" so that an in-range string getter never returns null.
	 */
	public Card() {
		for (int i = 0; i < 10 ; i++) {
			image[i] = "";
			image_thumbnail[i] = "";
			latitude[i] = "";
			longitude[i] = "";
			zoomLevel[i] = "";
			date[i] = "";
			sortDate[i] = "";	
		}
		for (int i = 0; i < 30 ; i++) {
			variouslink[i] = "";
			variousshot[i] = "";
		}
	}
	
	public void setChessPgnDBId(String chesspgnDBId) {
    	this.gameschesspgndbid = chesspgnDBId;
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
    
    public String getChessPgnDBId() {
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

    public void setPlaceName(String name) {
    	this.placeName = name;
    }

    public String getPlaceName() {
    	return this.placeName;
    }
    
    public void setKeyId(int id) {
    	this.keyId = id;
    }

    public void setBkmDate(String timeStamp) {
    	this.mDate = timeStamp;
    }
    
    public String getBkmDate() {
    	return this.mDate;
    }
    
    public void setCardNb(int cardNb) {
    	this.nbCard = cardNb;
    }

    public int getWikiNb() {
    	return this.nbWikiNb;
    }
    
    public void setWikiNb(int wikiNb) {
    	this.nbWikiNb = wikiNb;
    }
    
    public int getCardNb() {
    	return this.nbCard;
    }
    
    public void setImageThumbNb(int imageThumbNb) {
    	this.nbImageThumb = imageThumbNb;
    }
    
    public int getImageThumbNb() {
    	return this.nbImageThumb;
    }
    
    /**
     * The index setters write straight into the slot, so an index outside 0 to 9 (or 0 to 29 for
     * the link and shot arrays) throws ArrayIndexOutOfBoundsException.
     */
    public void setZoomLevel(String zmLvl, int index) {
    	this.zoomLevel[index] = zmLvl;
    }
    
    public void setVariousUrl(String various, int index) {
    	this.variouslink[index] = various;
    }
    
    public void setVariousShot(String various, int index) {
    	this.variousshot[index] = various;
    }
    
    public void setImage(String img, int index) {
    	this.image[index] = img;
    }

    public void setImageThumbnail(String thmb, int index) {
    	this.image_thumbnail[index] = thmb;
    }

    public void setSortDate(String dte, int index) {
    	this.sortDate[index] = dte;
    }

    public void setDate(String dte, int index) {
    	this.date[index] = dte;
    }
    
    public void setLatitude(String lat, int index) {
    	this.latitude[index] = lat;
    }

    public void setLongitude(String lg, int index) {
    	this.longitude[index] = lg;
    }
    
    public String getStringLatitude(int index) {
    	return this.latitude[index];
    }
    
    public String getStringLongitude(int index) {
    	return this.longitude[index];
    }
    
    /**
     * Parses the stored text with Integer.parseInt: "48" gives 48, but an unset slot ("") or a
     * decimal such as "48.85" throws NumberFormatException. getStringLatitude returns the raw text
     * instead.
     */
    public int getLatitude(int index) {
    	return Integer.parseInt(this.latitude[index]);
    }
    
    public int getLongitude(int index) {
    	return Integer.parseInt(this.longitude[index]);
    }
    
    /**
     * Formats the card count as text, e.g. nbCard 3 gives "3"; a fresh card gives "0".
     */
    public String getStringBkNb() {
    	return String.valueOf(this.nbCard);
    }

    
    
    public String getStringWikiNb() {
    	return String.valueOf(this.nbWikiNb);
    }
    
    
    public String getStringImageNb() {
    	return String.valueOf(this.nbImageThumb);
    }
    
    public String getSortDate(int index) {
    	return this.sortDate[index];
    }
    
    public String getStringZoomLevel(int index) {
    	return this.zoomLevel[index];
    }
    
    /**
     * Follows the same parsing rule as getLatitude: "12" returns 12, while the default "" throws
     * NumberFormatException.
     */
    public int getZoomLevel(int index) {
    	return Integer.parseInt(this.zoomLevel[index]);
    }
    
    public String getDate(int index) {
    	return this.date[index];
    }
    
    public String getVariousUrl(int index) {
    	return this.variouslink[index];
    }

    public String getVariousShot(int index) {
    	return this.variousshot[index];
    }
    
    public void setCard(String bkm) {
    	this.Card = bkm;
    }

    public void setNote(String nte) {
    	this.note = nte;
    }
    
    public int getKeyId() {
    	return this.keyId;
    }
    
    public String getCard() {
    	return this.Card ;
    }
    
    public String getNote() {
    	return this.note;
    }
    
    public String getImage(int index) {
    	return image[index];
    }
    
    public String getImageThumbnail(int index) {
    	return  image_thumbnail[index];
    }
}
