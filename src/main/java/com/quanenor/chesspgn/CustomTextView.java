/*
 * A View that draws a single string rotated by a set angle, 90 degrees unless setRotate changes
 * it; each setter requests a redraw.
 */
package com.quanenor.chesspgn;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CustomTextView extends View {
	String text;
	float rotate = 90.0f;
	public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setText(String str) {
		text = str;
		invalidate();
	}
	
	public void setRotate(float rot) {
		rotate = rot;
		invalidate();
	}

    @Override
    protected void onDraw(Canvas canvas) {
    	Paint pt = new Paint();
    	pt.setStyle(Paint.Style.FILL);
    	// Rotation is about the canvas origin, where the text baseline also starts, drawn with a
    	// default Paint.
    	canvas.rotate(rotate);
    	canvas.drawText(text, 0, 0, pt);
    	super.onDraw(canvas);
    }

}
