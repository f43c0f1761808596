/*
 * Holds an image string and three integers, all set by the constructor.
 */
package com.quanenor.chesspgn;

public class MyItem {
	String image;
	int	keyId;
	int type;
	int idx;
	
	public MyItem(String img, int id, int tp, int ix) {
		image = img;
		keyId = id;
		type = tp;
		idx = ix;
	}
	
	
}
