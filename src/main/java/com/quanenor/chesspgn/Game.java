/*
 * Holds one chess game's header values as strings, one field per tag such as Event, Site, Round,
 * WhiteElo, ECO, SetUp or FEN, with a getter and setter for each and no checking of values. Every
 * string field starts as an empty string, so a getter returns null only after its setter was given
 * null. The one non-string member is hits, which getHits creates on first use and setHits can
 * replace or clear.
 */
package com.quanenor.chesspgn;

public class Game 
{
      /**
       * All fields are protected, so subclasses and classes in this package can read and write
       * them directly, bypassing the setters.
       */
      protected String event = "";
      protected String site = "";
      protected String date = "";
      protected String round = "";
      //player info
      protected String white = "";
      /**
       * Each side has a name plus title, Elo, USCF, NA and Type fields kept as free text; a rating
       * such as "2450" is stored as the text given, not parsed.
       */
      protected String black = "";
      /**
       * Result is free text too; nothing here ties it to the other tags.
       */
      protected String result = "";
      protected String whiteTitle = "";
      protected String whiteElo = "";
      protected String whiteUSCF = "";
      protected String whiteNA = "";
      protected String whiteType = "";
      protected String blackTitle = "";
      protected String blackElo = "";
      protected String blackUSCF = "";
      protected String blackNA = "";
      protected String blackType = "";
      /**
       * eventDate is kept apart from date, and utcDate and utcTime apart from date and time; no
       * value is derived from another.
       */
      protected String eventDate = "";
      protected String eventSponsor = "";
      protected String section = "";
      protected String stage = "";
      protected String board = "";
      protected String opening = "";
      protected String variation = "";
      protected String subVariation = "";
      protected String eco = "";
      protected String nic = "";
      protected String time = "";
      protected String utcTime = "";
      protected String utcDate = "";
      protected String timeControl = "";
      /**
       * setUp and fen are stored independently; setting one does not change or require the other.
       */
      protected String setUp = "";
      protected String fen = "";
      protected String termination = "";
      //Hits information, created lazily
      protected Hits hits;
      
      /**
       * Creates a Hits object on the first call when none is set, so the result is never null;
       * later calls return that same object until setHits replaces it, and after setHits(null) the
       * next call creates a fresh one.
       */
      public Hits getHits() {
    	  if (hits == null) hits = new Hits();
    	  return hits;
      }
      
      public void setHits(Hits h) {
    	  hits=h;
      }
      
      public String getEvent() {
    	  return event;
      }

      public void setEvent(String value) {
    	  this.event = value;
      }

      public String getSite() {
    	  return site;
      }

      public void setSite(String value) {
    	  this.site = value;
      }

      public String getDate() {
    	  return date;
      }

      public void setDate(String value) {
    	  this.date = value;
      }

      public String getRound() {
    	  return round;
      }

      public void setRound(String value) {
    	  this.round = value;
      }

      public String getWhite() {
    	  return white;
      }

      public void setWhite(String value) {
    	  this.white = value;
      }

      public String getBlack() {
    	  return black;
      }

      public void setBlack(String value) {
    	  this.black = value;
      }

      public String getResult() {
    	  return result;
      }

      public void setResult(String value) {
    	  this.result = value;
      }

      public String getWhiteTitle() {
    	  return whiteTitle;
      }

      public void setWhiteTitle(String value) {
    	  this.whiteTitle = value;
      }
      
	  public String getWhiteElo() {
	      return whiteElo;
	  }

	  public void setWhiteElo(String value) {
	      this.whiteElo = value;
	  }

	  public String getWhiteUSCF() {
	      return whiteUSCF;
	  }

	  public void setWhiteUSCF(String value) {
		  this.whiteUSCF = value;
	  }

	  public String getWhiteNA() {
	      return whiteNA;
	  }

	  public void setWhiteNA(String value) {
		  this.whiteNA = value;
	  }

	  public String getWhiteType() {
	      return whiteType;
	  }

	  public void setWhiteType(String value) {
		  this.whiteType = value;
	  }

	  public String getBlackTitle() {
	      return blackTitle;
	  }

	  public void setBlackTitle(String value) {
		  this.blackTitle = value;
	  }

	  public String getBlackElo() {
	      return blackElo;
	  }

	  public void setBlackElo(String value) {
		  this.blackElo = value;
	  }

	  public String getBlackUSCF() {
		  return blackUSCF;
	  }

	  public void setBlackUSCF(String value) {
		  this.blackUSCF = value;
	  }

	  public String getBlackNA() {
		  return blackNA;
	  }

	  public void setBlackNA(String value) {
		  this.blackNA = value;
	  }

	  public String getBlackType() {
		  return blackType;
	  }

	  public void setBlackType(String value) {
		  this.blackType = value;
	  }
	  
	  public String getEventDate() {
	      return eventDate;
	  }

	  public void setEventDate(String value) {
		  this.eventDate = value;
	  }

	  public String getEventSponsor() {
	      return eventSponsor;
	  }

	  public void setEventSponsor(String value) {
		  this.eventSponsor = value;
	  }
	  
	  public String getSection() {
	      return section;
	  }

	  public void setSection(String value) {
		  this.section = value;
	  }

	  public String getStage() {
	      return stage;
	  }

	  public void setStage(String value) {
		  this.stage = value;
	  }

	  public String getBoard() {
	      return board;
	  }

	  public void setBoard(String value) {
		  this.board = value;
	  }

	  public String getOpening() {
	      return opening;
	  }

	  public void setOpening(String value) {
		  this.opening = value;
	  }

	  public String getVariation() {
	      return variation;
	  }

	  public void setVariation(String value) {
		  this.variation = value;
	  }

	  public String getSubVariation() {
	      return subVariation;
	  }

	  public void setSubVariation(String value) {
		  this.subVariation = value;
	  }

	  public String getEco() {
	      return eco;
	  }

	  public void setEco(String value) {
		  this.eco = value;
	  }

	  public String getNic() {
		  return nic;
	  }

	  public void setNic(String value) {
		  this.nic = value;
	  }
	  
	  public String getTime() {
	      return time;
	  }

	  public void setTime(String value) {
		  this.time = value;
	  }

	  /**
	   * The accessors spell UTCTime, UTCDate and FEN in capitals while the fields are utcTime,
	   * utcDate and fen.
	   */
	  public String getUTCTime() {
	      return utcTime;
	  }

	  public void setUTCTime(String value) {
		  this.utcTime = value;
	  }

	  public String getUTCDate() {
	      return utcDate;
	  }

	  public void setUTCDate(String value) {
		  this.utcDate = value;
	  }

	  public String getTimeControl() {
	      return timeControl;
	  }

	  public void setTimeControl(String value) {
		  this.timeControl = value;
	  }

	  public String getSetUp() {
	      return setUp;
	  }

	  public void setSetUp(String value) {
		  this.setUp = value;
	  }

	  public String getFEN() {
	      return fen;
	  }

	  public void setFEN(String value) {
		  this.fen = value;
	  }

	  public String getTermination() {
	      return termination;
	  }

	  public void setTermination(String value) {
		  this.termination = value;
	  }

}
