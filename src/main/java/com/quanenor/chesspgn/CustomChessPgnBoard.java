/*
 * A square Android view that draws a chess position held by BoardClass: a board image with piece
 * bitmaps laid over it. When touchable, it also lets the user drag pieces. Move and navigation
 * calls (updateWithMove, goForward, goBackward, setPreviousBoard, setPromotionPiece) change
 * BoardClass and then invalidate so that onDraw repaints. Touch handling shares movingPiece,
 * resetIndex and BoardPosition with drawPiecesOnBoard: during a drag the picked piece is drawn at
 * BoardPosition with a 3x3 highlight around it. On release the move goes to BoardClass and, if
 * accepted, to the NewPgnActivity given by setActivity, which must be set before a drag can end in
 * a move.
 */
package com.quanenor.chesspgn;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CustomChessPgnBoard extends View {
    private static final String STATE_PARENT = "parent";
    Context myContext;
    /**
     * Top-left pixel (x, y) of the cell where the dragged piece is drawn; the drop target is
     * computed from it.
     */
    int[] BoardPosition = new int[2];
    /**
     * Name of the board image chosen in preferences; onDraw and getBoardBitmap map "board1" to
     * "board7" to their drawables and anything else, including null, to the default board.
     */
    private String boardStr;
	/**
     * Size of the board as set by the user.
     */
    private int mPreferredBoardSize;
	
    /**
     * The size (square) of the chess board in pixels.
     */
    private int mBoardSize;	
	BoardClass myBoard;
	private int myId;
	/**
	 * Drawable for each piece code: a square holding code c (1 to 12) is drawn with
	 * PiecesBitmap[c-1]. It is filled from PiecesBitmap1 or PiecesBitmap2.
	 */
	private int[] PiecesBitmap = new int[12];
	private int[] PiecesBitmap1 = {
			R.drawable.br,R.drawable.bn,R.drawable.bb,R.drawable.bq,R.drawable.bk,R.drawable.bp, 
			R.drawable.wp,R.drawable.wr, R.drawable.wn, R.drawable.wb, R.drawable.wq, R.drawable.wk};
	/**
	 * Same twelve slots with the colours swapped, so the first six codes show white pieces instead
	 * of black.
	 */
	private int[] PiecesBitmap2 = {
			R.drawable.wr,R.drawable.wn,R.drawable.wb,R.drawable.wq,R.drawable.wk,R.drawable.wp, 
			R.drawable.bp, R.drawable.br, R.drawable.bn, R.drawable.bb, R.drawable.bq, R.drawable.bk
	};
	private boolean mIsMovingPointer;
	/**
	 * Square index (0 to 63) of the piece being dragged, or -1 when no drag is in progress.
	 */
	private int movingPiece = -1;
	public boolean mTouchable = false; // touchable
	public final int KING = 5;
	public final int QUEEN = 4;
	public final int ROOK = 1;
	public final int BISHOP = 3;
	public final int KNIGHT = 2;
	public final int PAWN = 6;
	private RectF mBoardRect = new RectF();
	Activity pActivity;

	private boolean bSizeOfTheBoard = false;
	private int iSizeOfTheBoard = 0;
	/**
	 * Square where the last drag started; ACTION_UP turns it back into BoardPosition.
	 */
	int resetIndex = 0;
	
	public CustomChessPgnBoard(Context context) {
		super(context);
		init(context, null, 0);
	}


	public CustomChessPgnBoard(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, 0);
	}


	public CustomChessPgnBoard(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs, defStyle);
	}
	

	/**
	 * Reads the preferred size from index 1 of the ColorBars styleable, falling back to the
	 * bar_length dimension, so onMeasure has a size when the parent leaves it free.
	 */
	private void init(Context ctx, AttributeSet attrs, int defStyle) {
		TypedArray a = getContext().obtainStyledAttributes(
				attrs, R.styleable.ColorBars, defStyle, 0);
		
		mBoardSize = a.getDimensionPixelSize(1,
		        getContext().getResources().getDimensionPixelSize(R.dimen.bar_length));
		a.recycle();
		
		mPreferredBoardSize = mBoardSize;
		myContext = ctx;
		myBoard = new BoardClass(ctx);
		for( int i=0;i<64;i++) {
			BoardPosition[0] = 0;
			BoardPosition[1] = 0;
		}
		// boardStr is still null at this point, so a missing preference leaves it null and the
		// default board image is drawn.
		boardStr = loadLastBoard();
		for(int i=0;i<12;i++) {
			PiecesBitmap[i] = PiecesBitmap1[i];
		}

	}
	
	public void setTwoPlayerMode() {
		bSizeOfTheBoard = true;
	}
	
	/**
	 * Resets BoardClass's position. For value 1 it then calls setBoardPositionMinus1 and swaps in
	 * the colour-swapped piece table; any other value restores the normal table. No invalidate is
	 * called here, so the change shows on the next redraw.
	 */
	public void setSizeOfTheBoard(int sizeOfTheBoard) {
		myBoard.resetBoardPosition();
		iSizeOfTheBoard = sizeOfTheBoard;
		if( iSizeOfTheBoard == 1) {
			myBoard.setBoardPositionMinus1();
			for(int i=0;i<12;i++) {
				PiecesBitmap[i] = PiecesBitmap2[i];
			}
		} else {
			for(int i=0;i<12;i++) {
				PiecesBitmap[i] = PiecesBitmap1[i];
			}
		}
	}
	
	private String loadLastBoard() {
        SharedPreferences settings = myContext.getSharedPreferences(myContext.getString(R.string.propertyFileName), 0);
        return settings.getString(myContext.getString(R.string.board),boardStr);
 	}

	
	void setActivity(Activity act, int id) {
  		myId = id;
  		pActivity = act;
  	}
	
	void setTouchable(boolean flag) {
		this.mTouchable = flag;
	}
		
	public void incMove() {
		myBoard.incBoardPosition();
	}
	
	/**
	 * Returns true only when BoardClass applies the move, and only then requests a redraw.
	 */
	public boolean updateWithMove(String str, int mCM) {
		boolean rc = false;
		if(	myBoard.updateWithMove(str,mCM) ) {
        	// redraw board
    		invalidate();			
			rc = true;
		} else if( myBoard.getFoundOnce() ) {
		}
		return rc;
	}
	
	public boolean isCheck(boolean whoseMove, int mCM) {
		return myBoard.doesCheck(whoseMove,mCM);
	}

	public boolean goBackward() {
		boolean ret = myBoard.goBackward();
		invalidate();
		return ret;
	}
	
	public boolean goForward() {
		boolean ret = myBoard.goForward();
		invalidate();
		return ret;
	}
	
	public boolean setPreviousBoard() {
		boolean rc = false;
		if( myBoard.setPreviousBoard() ) {
        	// redraw board
    		invalidate();			
    		rc = true;
		} else {
			rc = false;
		}
		return rc;
	}
	
	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int dWidth = mPreferredBoardSize;

        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int width;
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(dWidth, widthSize);
        } else {
            width = dWidth;
        }
		mBoardSize = width;
		setMeasuredDimension(mBoardSize, mBoardSize);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // We can assume w == h based on our preferred size.
        mBoardSize = w;
        // mBoardRect is the target rectangle into which onDraw scales the board image.
        mBoardRect.set(0, 0, mBoardSize, mBoardSize);
    }
   
    @Override
    protected void onDraw(Canvas canvas) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
        canvas.drawRect(mBoardRect, paint);
        Bitmap b;
        if( boardStr != null ) {
    		if(boardStr.compareTo("board1") == 0 ) {
    			b = BitmapFactory.decodeResource(getResources(), R.drawable.board1);
    		} else if(boardStr.compareTo("board2") == 0 ) {
    			b = BitmapFactory.decodeResource(getResources(), R.drawable.board2);
    		} else if(boardStr.compareTo("board3") == 0 ) {
    			b = BitmapFactory.decodeResource(getResources(), R.drawable.board3);
    		} else if(boardStr.compareTo("board4") == 0 ) {
    			b = BitmapFactory.decodeResource(getResources(), R.drawable.board4);
    		} else if(boardStr.compareTo("board5") == 0 ) {
    			b = BitmapFactory.decodeResource(getResources(), R.drawable.board5);
    		} else if(boardStr.compareTo("board6") == 0 ) {
    			b = BitmapFactory.decodeResource(getResources(), R.drawable.board6);
    		} else if(boardStr.compareTo("board7") == 0 ){
    			b = BitmapFactory.decodeResource(getResources(), R.drawable.board7);
    		} else  {
    			b = BitmapFactory.decodeResource(getResources(), R.drawable.board);
    		}
        } else {
			b = BitmapFactory.decodeResource(getResources(), R.drawable.board);
        }
	    // The whole image is scaled into mBoardRect, so a source of any size fills the view.
	    canvas.drawBitmap(b, new Rect(0, 0, b.getWidth(), b.getHeight()), mBoardRect, null);

        drawPiecesOnBoard(canvas);
    }
    
    public void resetBoard() {
    	// Also sets iSizeOfTheBoard back to 0, but leaves PiecesBitmap as it was.
    	myBoard.clear();
    	iSizeOfTheBoard = 0;
    	invalidate();
    }
    
    /**
     * Renders the current position off-screen at mBoardSize. The board image is scaled, then
     * copied as a mutable ARGB_8888 bitmap, because a Canvas can only draw into a mutable bitmap;
     * the pieces are drawn on that copy.
     */
    public Bitmap getBoardBitmap() {
		RectF mBoardRect = new RectF();
		mBoardRect.set(0, 0, mBoardSize, mBoardSize);

		Bitmap b;
        if( boardStr != null ) {
    		if(boardStr.compareTo("board1") == 0 ) {
    			b = BitmapFactory.decodeResource(getResources(), R.drawable.board1);
    		} else if(boardStr.compareTo("board2") == 0 ) {
    			b = BitmapFactory.decodeResource(getResources(), R.drawable.board2);
    		} else if(boardStr.compareTo("board3") == 0 ) {
    			b = BitmapFactory.decodeResource(getResources(), R.drawable.board3);
    		} else if(boardStr.compareTo("board4") == 0 ) {
    			b = BitmapFactory.decodeResource(getResources(), R.drawable.board4);
    		} else if(boardStr.compareTo("board5") == 0 ) {
    			b = BitmapFactory.decodeResource(getResources(), R.drawable.board5);
    		} else if(boardStr.compareTo("board6") == 0 ) {
    			b = BitmapFactory.decodeResource(getResources(), R.drawable.board6);
    		} else if(boardStr.compareTo("board7") == 0 ){
    			b = BitmapFactory.decodeResource(getResources(), R.drawable.board7);
    		} else  {
    			b = BitmapFactory.decodeResource(getResources(), R.drawable.board);
    		}
        } else {
			b = BitmapFactory.decodeResource(getResources(), R.drawable.board);
        }
        Bitmap myimg = Bitmap.createScaledBitmap(b, mBoardSize, mBoardSize, true);

        Bitmap result = myimg.copy(Bitmap.Config.ARGB_8888, true);
        Canvas mCanvas = new Canvas(result);
		Paint paint = new Paint();
		paint.setAntiAlias(true);

        drawPiecesOnBoard(mCanvas);
        return result;
    }
    
    protected void
    drawPiecesOnBoard(Canvas mCanvas)
    {
        Bitmap p;
        RectF mPieceRect;
		if(!mTouchable) {
			for(int i=0;i<64;i++) {
				if( myBoard.get(i) != 0) {
					int clm = i % 8 + 1;
					int row = i / 8 + 1;
					// Square i has column i%8+1 and row i/8+1, counted from 1, so its top-left is
					// size*clm/8 - size/8; e.g. size 800 and i=10 give column 3, row 2, x=200,
					// y=100.
					int x = mBoardSize * clm /8  - mBoardSize /8;
					int y = mBoardSize * row /8  - mBoardSize /8;
					p = BitmapFactory.decodeResource(getResources(), 
						PiecesBitmap[myBoard.get(i)-1]);
	
					// Fill the rectangle
					mPieceRect = new RectF();
					mPieceRect.set(x,y,x+(mBoardSize/8),y+(mBoardSize/8));
					// Draw bitmap.
					mCanvas.drawBitmap(p, new Rect(0, 0, p.getWidth(), 
						p.getHeight()), mPieceRect, null);				
				}
			}
		} else {
			for(int i=0;i<64;i++) {
				// While touchable, the dragged square is drawn at BoardPosition instead of its own
				// cell, so the piece follows the finger.
				if( i != movingPiece) {
					if(( myBoard.get(i) != 0 )){
							int clm = i % 8 + 1;
							int row = i / 8 + 1;
							int x = mBoardSize * clm /8  - mBoardSize /8;
							int y = mBoardSize * row /8  - mBoardSize /8;
							p = BitmapFactory.decodeResource(getResources(), 
								PiecesBitmap[myBoard.get(i)-1]);
			
							// Fill the rectangle
							mPieceRect = new RectF();
							mPieceRect.set(x,y,x+(mBoardSize/8),y+(mBoardSize/8));
							// Draw bitmap.
							mCanvas.drawBitmap(p, new Rect(0, 0, p.getWidth(), 
								p.getHeight()), mPieceRect, null);				
					}
				} else {
					// ACTION_DOWN sets movingPiece only on an occupied square, which keeps the
					// piece code below at least 1.
					int x = BoardPosition[0];
					int y = BoardPosition[1];
					p = BitmapFactory.decodeResource(getResources(), 
						PiecesBitmap[myBoard.get(i)-1]);
	
					// Fill the rectangle
					mPieceRect = new RectF();
					mPieceRect.set(x,y,x+(mBoardSize/8),y+(mBoardSize/8));
					// Draw bitmap.
					mCanvas.drawBitmap(p, new Rect(0, 0, p.getWidth(), 
						p.getHeight()), mPieceRect, null);
				}
			}
		}
	
		// Draw blue squares around current square. 
		if( movingPiece != -1 ) {
			int clm = BoardPosition[0];
			int row = BoardPosition[1];
			// Highlights the 3x3 block of cells around the drag position, skipping any whose
			// top-left falls outside the board, such as the row above the top rank.
			for( int k=-1;k<2;k++ ) {
				for( int l=-1; l<2; l++ ) {
					int xidx = clm + mBoardSize * k / 8;
					int yidx = row + mBoardSize * l / 8;
					// check they are within the board.
					if( (xidx>=0 && xidx<mBoardSize) && (yidx>=0 && yidx<mBoardSize)) {
						p = BitmapFactory.decodeResource(getResources(),R.drawable.blue_square);
						// Fill the rectangle
						mPieceRect = new RectF();
						mPieceRect.set(xidx,yidx,xidx+(mBoardSize/8),yidx+(mBoardSize/8));
						// Draw bitmap.
						mCanvas.drawBitmap(p, new Rect(0, 0, p.getWidth(), 
							p.getHeight()), mPieceRect, null);				
					}
				}
			}
		}
		
    }
    
  @Override
  public boolean onTouchEvent(MotionEvent event) {
		  // Keeps the parent from taking over the gesture, for example to scroll, while a piece is
		  // dragged.
		  this.getParent().requestDisallowInterceptTouchEvent(true);
          float x = event.getX();
          float y = event.getY();
           
          if(mTouchable) {
        	  switch (event.getAction()){
        	  	case MotionEvent.ACTION_DOWN:
        	  		mIsMovingPointer = true;
        	  		// Finds the cell under the touch. Edges are inclusive, so a touch on a shared
        	  		// border matches two cells and the later one in the loop wins. E.g. size 800
        	  		// and touch (250,130) give l=3, k=2, index 10 and BoardPosition (200,100). An
        	  		// empty cell leaves movingPiece unchanged.
        	  		if( (x >=0 && x<=mBoardSize) && (y>=0 && y<=mBoardSize)) {
        	  			for( int k=1; k<=8;k++ ) {
        	  				for( int l=1;l<=8;l++ ) {
        	  					if((x>=mBoardSize*l/8-mBoardSize/8 && x<=mBoardSize*l/8)
        	  					  &&(y>=mBoardSize*k/8-mBoardSize/8 && y<=mBoardSize*k/8) ) {
        	  						int idx = (k-1)*8 + (l-1);
        	  						if( myBoard.get((k-1)*8+(l-1)) != 0) {
            		  					int clm = l;
            		  					int row = k;
            		  					int xx = mBoardSize * clm /8  - mBoardSize /8;
            		  					int yy = mBoardSize * row /8  - mBoardSize /8;
            		  					resetIndex = idx;
            		  					movingPiece = idx;
            		  					BoardPosition[0] = xx;
            		  					BoardPosition[1] = yy;
        	  						}
        	  					}
        	  				}
        	  			}
    		   		   // request repaint
    		   		   invalidate();
        	  		}
        	  		break;
        	  	case MotionEvent.ACTION_MOVE:
        	  		// Snaps BoardPosition to the top-left of the cell under the finger, so the
        	  		// dragged piece moves cell by cell.
        	  		if(mIsMovingPointer && (x>=0 && x<=mBoardSize) && (y>=0 && y<=mBoardSize)) {
        	  			for( int k=1; k<=8;k++ ) {
        	  				for( int l=1;l<=8;l++ ) {
        	  					if((x>=mBoardSize*l/8-mBoardSize/8 && x<=mBoardSize*l/8)
        	  					  &&(y>=mBoardSize*k/8-mBoardSize/8 && y<=mBoardSize*k/8) ) {
        	  							int xx = mBoardSize * l /8  - mBoardSize /8;
        	  							int yy = mBoardSize * k /8  - mBoardSize /8;
 		  		  						BoardPosition[0] = xx;
		  		  						BoardPosition[1] = yy;
        	  					}
        	  				}
        	  			}
	        			// request repaint
		  		  		invalidate();
        	  		}
        	  		break;
        	  	case MotionEvent.ACTION_UP:
        	  		// The square under the dragged piece is the target. A move BoardClass accepts is
        	  		// counted and handed to the activity; a refused one ("") changes nothing.
        	  		if( movingPiece != -1 ) {
        	  			// Converts the snapped top-left back to a square index; e.g. (200,100) at
        	  			// size 800 gives 1*8+2 = 10.
        	  			int target = Math.round(BoardPosition[1] * 8f / mBoardSize) * 8
        	  					+ Math.round(BoardPosition[0] * 8f / mBoardSize);
        	  			String mve = myBoard.updateWithMove(movingPiece, target);
        	  			if( mve.compareTo("") != 0 ) {
        	  				incMove();
        	  				((NewPgnActivity) pActivity).updateMove(mve);
        	  			}
        	  		}
        	  		// restore the old board position.
        	  		mIsMovingPointer = false;
					// resetIndex is turned back into pixels for the next drag. Setting movingPiece
					// to -1 ends the drag, so each piece is drawn in its own cell again.
					int clm = resetIndex % 8;
					int row = resetIndex / 8;
					int xx = mBoardSize * clm /8  - mBoardSize /8;
					int yy = mBoardSize * row /8  - mBoardSize /8;
					BoardPosition[0] = xx;
					BoardPosition[1] = yy;
	  				movingPiece = -1;
	  				invalidate();
        	  		break;
         	  	}
        }        
        
          // Returns true even when not touchable, so this view consumes every gesture that starts
          // on it.
          return true;
    }                
    
	public void
	setPromotionPiece(int color, String c) {
		myBoard.setPromotionPiece(color, c);
		invalidate();
	}  


    @Override
    protected Parcelable onSaveInstanceState() {
        // Only the parent View's state is stored, under STATE_PARENT; the position held in
        // BoardClass is not written to the bundle.
        Parcelable superState = super.onSaveInstanceState();

        Bundle state = new Bundle();
        state.putParcelable(STATE_PARENT, superState);

        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast relies on onSaveInstanceState having stored a Bundle.
        Bundle savedState = (Bundle) state;

        Parcelable superState = savedState.getParcelable(STATE_PARENT);
        super.onRestoreInstanceState(superState);
    }

}
