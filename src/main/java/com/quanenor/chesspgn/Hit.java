package com.quanenor.chesspgn;

/**
 * Represent a hit.
 */
public class Hit {
	protected String content;
	protected String number;

	public String getContent() {
		return content;
	}

	public void setContent(String value) {
		this.content = value;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String value) {
		this.number = value;
	}

	/**
	 * Separate a string into words separated by space
	 */
	public String[] getHitSeparated() {
		String[] words = content.split(" ");

		return words;
	}
}
