/*
 * Process-wide singleton with one boolean flag that starts true; getInstance creates it lazily
 * under the class lock.
 */
package com.quanenor.chesspgn;

public class Globals {
	private static Globals instance;
	private boolean islaunched;

	private Globals() {
		islaunched = true;
	}
	
	public void setData(boolean d) {
		this.islaunched=d;
	}
	
	public boolean getData() {
		return this.islaunched;
	}
	
	public static synchronized Globals getInstance() {
		if (instance==null)
			instance=new Globals();
		return instance;
	}
}
