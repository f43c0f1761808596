/*
 * Holds a chess position as 64 piece codes plus a list of board snapshots, one appended for each
 * applied move, and moves an index through that list to step back and forth. Text moves from a
 * game record go through updateWithMove(String,int): the piece finders locate the source square,
 * and updateBoard or castleAndUpdate apply the move. Moves picked as a source and a target square
 * go through updateWithMove(int,int), which checks them with checkForValidMove and builds their
 * notation with capture, check, promotion and disambiguation marks. These methods share the live
 * Board, the BoardArray history, the mBoardPosition index (its parity is the side to move) and the
 * ambiguity data in alternateIndexes and mFoundeOnce. generateBitmapForGames draws the current
 * position into a small bitmap.
 */
package com.quanenor.chesspgn;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.ArrayList;

public class BoardClass {

	/**
	 * Pixel width and height of the rendered board. Only generateBitmapForGames sets it (to 100),
	 * and drawPiecesOnBoard divides it by 8 per square, so drawing needs that call first.
	 */
	int mBoardSize;

	/**
	 * Counts the ambiguous source pairs that findKnightIndex and findRookNumberAndIndex record in
	 * alternateIndexes; above zero means a search found more than one candidate.
	 * updateWithMove(int,int) zeroes it before validating.
	 */
	public int mFoundeOnce = 0;

	/**
	 * Index into BoardArray of the position Board shows, and also the ply count: even means white
	 * to move, odd means black. updateWithMove(int,int) does not advance it; incBoardPosition,
	 * goForward and goBackward do.
	 */
	public int mBoardPosition = 0;
	
	// Piece codes: 1..6 black (R,N,B,Q,K,P), 7 white pawn, 8..12 white (R,N,B,Q,K), 0 empty
	private int[] StartBoard =
		{	1,2,3,4,5,3,2,1,
			6,6,6,6,6,6,6,6,
			0,0,0,0,0,0,0,0,
			0,0,0,0,0,0,0,0,
			0,0,0,0,0,0,0,0,
			0,0,0,0,0,0,0,0,
			7,7,7,7,7,7,7,7,
			8,9,10,11,12,10,9,8
		};
	
	/**
	 * Live position, read and written by every move method. Row 0 is rank 8 and row 7 is rank 1,
	 * so a square's index is (8 - rank) * 8 + file column; e4 is (8-4)*8+4 = 36. At construction
	 * it equals StartBoard.
	 */
	private int[] Board=
		{	1,2,3,4,5,3,2,1,
			6,6,6,6,6,6,6,6,
			0,0,0,0,0,0,0,0,
			0,0,0,0,0,0,0,0,
			0,0,0,0,0,0,0,0,
			0,0,0,0,0,0,0,0,
			7,7,7,7,7,7,7,7,
			8,9,10,11,12,10,9,8
		};

	/**
	 * KING..PAWN are the black codes; a white rook, knight, bishop, queen or king is that code
	 * plus 7, and the white pawn is WHITE_PAWN. ROCK, BIGROCK and RESULT are move kinds from
	 * getPieceTypeFrom(String) and share values with board codes 7..9.
	 */
	private final int KING = 5;
	private final int QUEEN = 4;
	private final int ROOK = 1;
	private final int BISHOP = 3;
	private final int KNIGHT = 2;
	private final int PAWN = 6;
	private final int WHITE_PAWN = 7;
	private final int ROCK = 7;
	private final int BIGROCK = 8;
	private final int RESULT = 9;

	/**
	 * Drawable ids indexed by piece code minus one, so code 1 uses the first entry and code 12 the
	 * last; drawPiecesOnBoard relies on this order matching the code table.
	 */
	private int[] PiecesBitmap=
		{
			R.drawable.br,
			R.drawable.bn,
			R.drawable.bb,
			R.drawable.bq,
			R.drawable.bk,
			R.drawable.bp,
			R.drawable.wp,
			R.drawable.wr,
			R.drawable.wn,
			R.drawable.wb,
			R.drawable.wq,
			R.drawable.wk
		};

	/**
	 * Set by setBoardPositionMinus1 after it swaps columns 3 and 4 on both home rows. While true,
	 * the king starts on column 3, and castling detection, validation and the rook and king shifts
	 * all use the mirrored squares.
	 */
	public boolean bInversedRockFeature = false;
	
	/**
	 * Set by setUpdateWithSecondChoice; it tells updateWithMove(String,int) to take the second
	 * recorded candidate at the ambiguous move instead of searching again.
	 */
	public boolean mSetupSecondeChoice=false;
	
	/**
	 * File letters by column index 0..7; used to print squares and, in getIndexFrom, to parse them
	 * back.
	 */
	public String[] lt =
		{
			"a",
			"b",
			"c",
			"d",
			"e",
			"f",
			"g",
			"h"
		};


	/**
	 * Snapshots of Board, one per applied move, with index 0 the start. Each entry is a fresh
	 * copy, so later edits to Board leave history unchanged. goForward, goBackward and
	 * setPreviousBoard copy entries back into Board.
	 */
	ArrayList<int[]> BoardArray;
	
	/**
	 * Ambiguity scratch list. The knight and rook finders append source-square pairs.
	 * checkForValidMove then shrinks it to a single hint: a column 0..7, or a row plus 10.
	 * updateWithMove(String,int) appends the move number after the pair, so entry 2 marks where
	 * the second choice applies.
	 */
	ArrayList<Integer> alternateIndexes;
	
	/**
	 * Used only to load the board and piece drawables.
	 */
	Context ctx;

	/**
	 * Snapshot 0 is a copy of Board, so BoardArray starts with the opening position and
	 * mBoardPosition 0 points at it.
	 */
	public BoardClass(Context context){
		ctx = context;
		BoardArray = new ArrayList<int[]>();
		alternateIndexes = new ArrayList<Integer>();
		int[] newBrd = new int[64];

		for(int k=0; k<64; k++){
			newBrd[k] = Board[k];
		}
		BoardArray.add(newBrd);
	}
	
	/**
	 * Resets the live board and the history to the start setup from StartBoard, at position 0.
	 * alternateIndexes, mFoundeOnce, mSetupSecondeChoice and bInversedRockFeature are left alone.
	 */
	public void clear(){
		BoardArray.clear();
		int[] newBrd = new int[64];

		for(int k=0; k<64; k++){
			newBrd[k] = StartBoard[k];
			Board[k] = StartBoard[k];
		}
		BoardArray.add(newBrd);
		mBoardPosition = 0;
	}

	/**
	 * Applies castling straight to Board without searching for a source, then appends a snapshot;
	 * mBoardPosition is left unchanged. An even mCurrentMove picks white (row 7, codes plus 7), an
	 * odd one black (row 0). Without the inverted feature, BIGROCK puts the king on column 2 and
	 * the rook on 3, and any other type puts the king on 6 and the rook on 5. With it, the
	 * non-BIGROCK case gives king 1 and rook 2, and BIGROCK gives rook 4 and king 5.
	 */
	public void castleAndUpdate(int type, String move, int mCurrentMove){
		
		move = move.replace("+", "");
		move = move.replace("#", "");
		
		boolean isWhite = false;
		if(mCurrentMove%2 == 0){
			isWhite = true;
		}

		if(bInversedRockFeature){
			if(type != BIGROCK){
				if(isWhite){
					Board[56] = 0;
					Board[57] = KING+7;
					Board[58] = ROOK+7;
					Board[59] = 0;
				}else{
					Board[0] = 0;
					Board[1] = KING;
					Board[2] = ROOK;
					Board[3] = 0;
				}
			}else{
				if(isWhite){
					Board[59] = 0;
					Board[60] = ROOK+7;
					Board[61] = KING+7;
					Board[63] = 0;
				}else{
					Board[3] = 0;
					Board[4] = ROOK;
					Board[5] = KING;
					Board[7] = 0;
				}
			}
		}else{

			if(type == BIGROCK){
				if(isWhite){
					Board[56] = 0;
					Board[58] = KING+7;
					Board[59] = ROOK+7;
					Board[60] = 0;
				}else{
					Board[0] = 0;
					Board[2] = KING;
					Board[3] = ROOK;
					Board[4] = 0;
				}
			}else{
				if(isWhite){
					Board[60] = 0;
					Board[61] = ROOK+7;
					Board[62] = KING+7;
					Board[63] = 0;
				}else{
					Board[4] = 0;
					Board[5] = ROOK;
					Board[6] = KING;
					Board[7] = 0;
				}
			}
		}

		int[] newBrd = new int[64];

		for(int k=0; k<64; k++){
			newBrd[k] = Board[k];
		}

		BoardArray.add(newBrd);
	}

	/**
	 * Returns the first of Q, R, B, N found anywhere in the text, so "e8=Q" gives QUEEN. With none
	 * it returns PAWN, which matches no branch of updateBoard's promotion case.
	 */
	public int getPromoTypeFrom(String mov){
		int piecetype = PAWN;

		if(mov.contains("Q")){
			piecetype = QUEEN;
		}else if(mov.contains("R")){
			piecetype = ROOK;
		}else if(mov.contains("B")){
			piecetype = BISHOP;
		}else if(mov.contains("N")){
			piecetype = KNIGHT;
		}

		return piecetype;
	}
	
	/**
	 * Classifies a move text. Any "=" means a pawn promotion, so the letter after it is not read
	 * here. Otherwise piece letters are tried in the order K, Q, R, B, N; lowercase file letters
	 * such as the b in "bxc3" do not match, which leaves PAWN. Example: "Nf3" gives KNIGHT.
	 */
	public int getPieceTypeFrom(String mov){
		int piecetype = PAWN;

		if(!mov.contains("=")){
			if(mov.contains("K")){
				piecetype = KING;
			}else if(mov.contains("Q")){
				piecetype = QUEEN;
			}else if(mov.contains("R")){
				piecetype = ROOK;
			}else if(mov.contains("B")){
				piecetype = BISHOP;
			}else if(mov.contains("N")){
				piecetype = KNIGHT;
			}else if( mov.contains("0-0-0") || mov.contains("O-O-O")){
				piecetype = BIGROCK;
			}else if( mov.contains("0-0") || mov.contains("O-O")){
				piecetype = ROCK;
			}else{
				// Anything else with a dash, such as the result "1-0", becomes RESULT.
				// updateWithMove(String,int) treats it as a success with no change;
				// checkForValidMove rejects it.
				if(mov.contains("-")){
					piecetype = RESULT;
				}
			}
		}
		
		return piecetype;
	}

	/**
	 * Handles a move chosen as a source and a target square. It returns the move in algebraic
	 * notation, or an empty string when the piece does not belong to the side to move or the move
	 * fails validation. On success it updates Board, trims and extends BoardArray, and sets
	 * newPosition and newMve; it does not advance mBoardPosition. Example: on the start position
	 * with mBoardPosition 0, moving 57 to 42 shifts the white knight and returns "Nc3".
	 */
	public String updateWithMove(int piecePosition, int newPos){


		String tk = new String("");
		String ch = new String("");
		String eq = new String("");
		String db = new String("");

		newMve = new String("");

		if(piecePosition>63 || piecePosition<0){
			return newMve;
		}

		int piece = Board[piecePosition];
		int piecetype = 0;

		// On white's turn only codes above 6 are accepted; they become a piece type (white pawn to
		// PAWN, others minus 7). On black's turn the code is the type itself.
		if(mBoardPosition%2==0){
			if(piece<=PAWN){
				return new String("");
			}else{
				if(piece==WHITE_PAWN){
					piecetype=PAWN;
				}else{
					piecetype=piece-7;
				}
			}
		}else{
			if(piece>PAWN){
				return new String("");
			}else{
				piecetype=piece;
			}
		}

		// A two-square king move on its home row is treated as castling
		if(piecetype==KING || piecetype==KING+7){
			if(bInversedRockFeature){
				if((piecePosition % 8 == 3) && (newPos % 8 == 1)){
					if(mBoardPosition%2==1){
						if(piecePosition/8==0 && newPos/8==0){
							piecetype = ROCK;
						}
					}else{
						if(piecePosition/8==7 && newPos/8==7){
							piecetype = ROCK;
						}
					}
				}
				if((piecePosition % 8 == 3) && (newPos % 8 == 5) ){
					if(mBoardPosition%2==1){
						if(piecePosition/8==0 && newPos/8==0){
							piecetype = BIGROCK;
						}
					}else{
						if(piecePosition/8==7 && newPos/8==7){
							piecetype = BIGROCK;
						}
					}
				}				
			}else{
				if((piecePosition % 8 == 4) && (newPos % 8 == 6)){
					if(mBoardPosition%2==1){
						if(piecePosition/8==0 && newPos/8==0){
							piecetype = ROCK;
						}
					}else{
						if(piecePosition/8==7 && newPos/8==7){
							piecetype = ROCK;
						}
					}
				}
				if((piecePosition % 8 == 4) && (newPos % 8 == 2) ){
					if(mBoardPosition%2==1){
						if(piecePosition/8==0 && newPos/8==0){
							piecetype = BIGROCK;
						}
					}else{
						if(piecePosition/8==7 && newPos/8==7){
							piecetype = BIGROCK;
						}
					}
				}
			}
		}

		// The default text is the target square: 36 gives row 4 and column 4, so "e4".
		int row = newPos/8;
		int clm = newPos%8;
		String mve = lt[clm]+(8-row);

		if(piecetype==ROCK || piecetype==BIGROCK){
			if(piecetype==ROCK){
				mve = "O-O";
			}else if(piecetype==BIGROCK){
				mve = "O-O-O";
			}
		}else{
			// getPieceTypeFrom(int) gives the letter of the piece still on the source square, and
			// an empty string for a pawn.
			mve = getPieceTypeFrom(piecePosition)+mve;
		}
		
		boolean bPawnTake = false;

		// Pawn captures are worked out here from the board, because the text built so far has no
		// capture marker, and checkForValidMove would only look for a straight push onto the
		// target.
		if((piece==PAWN)||(piece==WHITE_PAWN)){
			int row1 = piecePosition/8;
			int row2 = newPos/8;
			int clm1 = piecePosition%8;
			int clm2 = newPos%8;

			// godeeper gates the capture tests. It is true when the pawn goes one row forward, or
			// when the target is on row 4 for white or row 3 for black, the double-step rows.
			boolean godeeper = true;

			if(piece==WHITE_PAWN){
				if( row2==(row1-1) || row2==4 ){
					godeeper = true;
				}else{
					godeeper = false;
				}
			}else{

				if( row2==(row1+1) || row2==3 ){
					godeeper = true;
				}else{
					godeeper = false;
				}
			}

			if(godeeper){
				// A capture takes one step forward onto a piece of the other side: codes 1..6 are
				// black and 7..12 white.
				if((Board[newPos]!=0) && (Math.abs(clm2-clm1)==1) && (row2-row1 == (piece==PAWN ? 1 : -1))
						&& ((Board[newPos]>PAWN) == (piece==PAWN))){
					tk = new String("x");
					mve = mve+"x";
					bPawnTake = true;
				}else if(piece==WHITE_PAWN){
					// en passant: the captured pawn sits behind the target square
					if((Math.abs(clm2-clm1)==1) && (row2 == 2) && (Board[newPos+8]==PAWN)){
						tk = new String("x");
						mve = mve+"x";
						bPawnTake = true;
						// Row 2 is rank 6. The captured pawn is removed right away, and bPawnTake
						// then lets the move skip checkForValidMove.
						Board[newPos+8] = 0;
					}
				}else{
					// Mirror case for black: the target is on row 5 (rank 3) and the white pawn is
					// at newPos-8.
					if((Math.abs(clm2-clm1)==1) && (row2 == 5) && (Board[newPos-8]==WHITE_PAWN)){
						tk = new String("x");
						mve = mve+"x";
						bPawnTake = true;
						Board[newPos-8] = 0;
					}
				}
			}
		}

		// Both are cleared so that only the ambiguity found by this validation feeds the
		// disambiguation text below.
		mFoundeOnce = 0;

		alternateIndexes.clear();
		
		// A recognised pawn capture is accepted without calling checkForValidMove; every other
		// move must pass it. For castling, mve here is "O-O" or "O-O-O", so checkForValidMove only
		// checks the rook and the empty squares.
		if(bPawnTake || checkForValidMove(mve,piecePosition,mBoardPosition )){

			// After checkForValidMove, alternateIndexes holds one hint. A column 0..7 prints as
			// its file letter. A value from 10 up is a row plus 10 and prints as 18 minus it, so
			// row 2, stored as 12, prints as rank "6".
			if(mFoundeOnce > 0){
				mve = new String("");
				if(alternateIndexes.get(0) < 0){
					db = String.format("%d",alternateIndexes.get(0)+9);

				}else{
					int clm1 = alternateIndexes.get(0);
					if(clm1<9){
						db = lt[clm1];
					}else{
						int row1 = alternateIndexes.get(0);
						db = String.format("%d",18-row1);
					}
				}
			}

			// A pawn reaching the far row (row 0 for white, row 7 for black) gets "=" with no
			// piece letter; setPromotionPiece later puts the chosen piece at newPosition.
			if(piecetype == PAWN){
				if(mBoardPosition%2==0){
					if(newPos/8==0){
						eq = new String("=");
					}
				}else{
					if(newPos/8==7){
						eq = new String("=");	
					}
				}
			}

			// For castling the source square is left alone; the king and rook move together in the
			// row shifts further down.
			if((piecetype != ROCK) && (piecetype != BIGROCK)){
				Board[piecePosition] = 0;
			}

			// Remembered for setPromotionPiece, which writes to this square.
			newPosition = newPos;

			// Board[newPos] still holds the captured piece here, because the moving piece is
			// placed only after the history trim below.
			if(Board[newPos] != 0){
				tk = new String("x");
			}

			// drop every stored board after the current position
			for(int k = BoardArray.size()-1; k > mBoardPosition; k--){
				BoardArray.remove(k);
			}

			if((piecetype != ROCK) && (piecetype != BIGROCK)){
				Board[newPos] = piece;
			}

			// Castling happens on the target's row. Normal short castling moves the king from
			// column 4 to 6 and the rook from 7 to 5; long castling moves the rook from 0 to 3 and
			// the king from 4 to 2. Inverted short moves the rook from 0 to 2 and the king from 3
			// to 1; inverted long moves the king from 3 to 5 and the rook from 7 to 4. Each source
			// is read before it is zeroed, so the order of assignments matters.
			row = newPos/8;
			if(!bInversedRockFeature){
				if(piecetype == ROCK){
					Board[row*8+6] = Board[row*8+4];
					Board[row*8+5] = Board[row*8+7];
					Board[row*8+7] = 0;
					Board[row*8+4] = 0;
				}
				if(piecetype == BIGROCK){
					Board[row*8+3] = Board[row*8+0];
					Board[row*8+2] = Board[row*8+4];
					Board[row*8+4] = 0;
					Board[row*8+0] = 0;
				}
			}else{
				if(piecetype == ROCK){
					Board[row*8+2] = Board[row*8+0];
					Board[row*8+1] = Board[row*8+3];
					Board[row*8+0] = 0;
					Board[row*8+3] = 0;
				}
				if(piecetype == BIGROCK){
					Board[row*8+5] = Board[row*8+3];
					Board[row*8+4] = Board[row*8+7];
					Board[row*8+3] = 0;
					Board[row*8+7] = 0;
				}
			}
			

			

			int[] newBrd = new int[64];

			for(int k=0; k<64; k++){
				newBrd[k] = Board[k];
			}

			BoardArray.add(newBrd);


			// The argument is true when white has just moved. doesCheck then looks for the black
			// king and asks whether a white piece, searched with the same ply parity, now reaches
			// it. The probe can add to alternateIndexes and mFoundeOnce.
			if(doesCheck( ((mBoardPosition%2)==0), mBoardPosition)){
				ch = new String("+");


			}


			// Assembles the text from the piece letter, the disambiguation db, the capture mark
			// tk, the target square, the promotion mark and the check mark. Pawn captures start
			// with the source file, as in "exd5"; the king never gets a disambiguation.
			switch(piecetype){
			case ROOK:
				newMve = new String("R")+db + tk+lt[newPos%8] + String.valueOf(8-newPos/8) + ch;
				break;
			case KNIGHT:
				newMve = new String("N") +db+ tk+lt[newPos%8] + String.valueOf(8-newPos/8) + ch;
				break;
			case PAWN:
				if(tk.compareTo("")!=0){
					newMve = lt[piecePosition%8] + tk + lt[newPos%8] + String.valueOf(8-newPos/8) + eq + ch;
				}else{
					newMve = lt[newPos%8] + String.valueOf(8-newPos/8) + eq + ch;	
				}
				break;
			case QUEEN:
				newMve = new String("Q") +db+tk+lt[newPos%8] + String.valueOf(8-newPos/8) + ch;
				break;
			case BISHOP:
				newMve = new String("B")+db + tk+lt[newPos%8] + String.valueOf(8-newPos/8) + ch;
				break;
			case KING:
				newMve = new String("K") + tk+lt[newPos%8] + String.valueOf(8-newPos/8) + ch;
				break;
			case ROCK:
				newMve = new String("O-O") + ch;
				break;
			case BIGROCK:
				newMve = new String("O-O-O") + ch;
				break;
			}
		}

		return newMve;
	}

	/**
	 * Moves the index back to the start without copying any snapshot into Board, so Board keeps
	 * showing whatever it held.
	 */
	public void resetBoardPosition(){
		mBoardPosition = 0;
	}

	/**
	 * Swaps columns 3 and 4 on row 0 and row 7 of the live Board, which on the start position
	 * swaps the king and queen of each side. It also turns on the inverted castling rules and
	 * steps mBoardPosition back by one. Stored snapshots are not changed.
	 */
	public void setBoardPositionMinus1(){
		mBoardPosition--;

		int temp = Board[4];
		Board[4] = Board[3];
		Board[3] = temp;

		temp = Board[60];
		Board[60] = Board[59];
		Board[59] = temp;

		bInversedRockFeature = true;
	}

	/**
	 * Gives the piece letter for the code on the given square, the same for both colours; pawns,
	 * empty squares and any other code give "". It reads Board, so it must run before the piece
	 * leaves the square.
	 */
	public String getPieceTypeFrom(int piecePos){
		int type = Board[piecePos];
		String str;
	
		if((type==PAWN) || (type==WHITE_PAWN)){
			str = new String("");
		}else{
			if(type == ROOK){
				str = new String("R");
			}else if(type == ROOK+7){
				str = new String("R");
			}else if(type == KNIGHT){
				str = new String("N");
			}else if(type == BISHOP){
				str = new String("B");
			}else if(type == QUEEN){
				str = new String("Q");

			}else if(type == KING){
				str = new String("K");
			}else if(type == KNIGHT+7){
				str = new String("N");
			}else if(type == BISHOP+7){
				str = new String("B");
			}else if(type == QUEEN+7){
				str = new String("Q");	
			}else if(type == KING+7){
				str = new String("K");	
			}else{
				str = new String("");
			}
		}

		return str; 
	}

	/**
	 * Returns true when some knight, bishop, rook, queen or pawn of the side given by curMve's
	 * parity could move onto the king's square. bWhite true selects the black king (code 5), false
	 * the white king. Each test builds a move such as "Ne8" and runs the normal source finders; no
	 * king attacker is searched for. If no such king is on the board, pos stays 0 and square a8 is
	 * tested.
	 */
	public boolean doesCheck(boolean bWhite, int curMve){

		boolean result=true;
		boolean goon = true;
		int row, clm ;
		String mve;
		int isking=KING;
		if(!bWhite){
			isking=KING+7;
		}else{
			isking=KING;
		}
		
		int pos = 0;
		
		for(int i=0; i<64 && goon; i++){
			if (Board[i]==isking){
				pos = i;
				goon = false;
			}
		}

		row = pos/8;
		clm = pos%8;
		mve = lt[clm]+(8-row);

		String buildMove = "N"+mve;

		if(getFromFromMoveTypeAndBoard(buildMove,KNIGHT, curMve) == -1){
			buildMove = "B"+mve;
			if(getFromFromMoveTypeAndBoard(buildMove,BISHOP, curMve) == -1){
				buildMove = "R"+mve;
				if(getFromFromMoveTypeAndBoard(buildMove,ROOK, curMve) == -1){
					buildMove = "Q"+mve;
					if(getFromFromMoveTypeAndBoard(buildMove,QUEEN, curMve) == -1){
						buildMove = mve;
						if(isPawnChecking(buildMove, curMve) == -1){
							result=false;
						}
					}
				}
			}
		}

		return result;
	}

	/**
	 * Returns the square of a pawn of curmve's side that attacks the square named by mve, or -1.
	 * White pawns attack upward, so they sit one row below the target (+8) and one column to
	 * either side; black pawns sit one row above (-8). Example: for target e5 (28), white checks
	 * 35 (d4) and then 37 (f4).
	 */
	public int isPawnChecking(String mve, int curmve){

		boolean isWhite=false;
		int p,inc;
		boolean goon=true;

		if(curmve%2==0){
			isWhite=true;
		}

		if(isWhite){
			p = WHITE_PAWN;
			inc = 8;
		}else{
			p = PAWN;
			inc = -8;
		}

		int idx = getIndexFrom(mve);
		int index = idx + inc - 1;
		// The column test keeps the left diagonal from wrapping to the previous row when the
		// target is on column 0; the right test below uses column < 7 the same way.
		if((index>=0)&&(index<=63)&&(idx%8>0)){
			if(Board[index]==p){
				// A left match leaves index on the pawn's square and skips the right test, so that
				// index is returned as is.
				goon=false;
			}
		}

		if(goon){
			index = idx + inc + 1;
			if((index>=0)&&(index<=63)&&(idx%8<7)){
				if(Board[index]==p){
					return index;
				}
			}
			index = -1;
		}
		return index;
	}

	public void incBoardPosition(){
		mBoardPosition++;
	}

	/**
	 * Steps back one snapshot and copies it into Board. At position 0 the decrement is undone and
	 * false is returned, leaving Board unchanged.
	 */
	public boolean goBackward(){
		boolean result = true;
		mBoardPosition--;
		if(mBoardPosition>=0){
			int[] newBrd = BoardArray.get(mBoardPosition);

			for(int k=0; k<64; k++){
				Board[k] = newBrd[k];
			}
		}else{
			mBoardPosition++;
			result = false;
		}
		
		return result;
	}

	/**
	 * 0 when white is to move, 1 when black is.
	 */
	public int getPlayingSide(){
		return mBoardPosition%2;
	}

	/**
	 * Steps forward while a later snapshot exists and copies it into Board. Past the last one it
	 * undoes the increment and returns false.
	 */
	public boolean goForward(){

		boolean result = true;
		mBoardPosition++;

		if(mBoardPosition<=BoardArray.size()-1){
			int[] newBrd = BoardArray.get(mBoardPosition);

			for(int k=0; k<64; k++){
				Board[k] = newBrd[k];
			}
		}else{
			mBoardPosition--;
			result = false;
		}
		
		return result;
	}

	/**
	 * Overwrites the square of the last accepted square-pick move with the chosen piece type. It
	 * adds 7 (white) only when mBoardPosition is odd, which is the parity once incBoardPosition
	 * has followed a white move.
	 */
	public void setPromotionPiece(int pieceType, String move){
		int pPiece = pieceType;
		if(mBoardPosition%2==1){
			pPiece = pieceType+7;
		}
		Board[newPosition] = pPiece;
	}
	
	/**
	 * True only when more than one ambiguous pair was recorded; a single pair (mFoundeOnce 1)
	 * gives false.
	 */
	public boolean getFoundOnce(){
		if (mFoundeOnce > 1){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Decides whether the move text can be played by the piece on piecePosition, and shapes
	 * alternateIndexes into the disambiguation hint that updateWithMove(int,int) prints. It
	 * rejects a target holding a piece of the mover's own colour, checks castling against the rook
	 * and the empty squares, and for other pieces compares the finder's result with piecePosition.
	 * Game results give false.
	 */
	public boolean checkForValidMove(String move, int piecePosition, int mCurrentMove){
		

		move = move.replace("+","");
		move = move.replace("#","");


		int type = getPieceTypeFrom(move);

		String mve = move.replace("x","");

		if(mCurrentMove%2==0){
			if(!mve.contains("O-O")){
				if(Board[getIndexFrom(mve)] >= 7){
					return false;
				}		
			}
		}else{
			if(!mve.contains("O-O")){
				// Black's own pieces are codes 1..6; 0, an empty target, must stay allowed.
				if( (Board[getIndexFrom(mve)] <= PAWN) && (Board[getIndexFrom(mve)] != 0) ){
					return false;
				}
			}
		}

		if(type != RESULT){

			// Castling is judged from board contents alone: the rook in its corner and empty
			// squares between. Inverted long castling falls through to the final false when the
			// corner holds no rook.
			if((type == ROCK) || (type == BIGROCK)){



					if(mCurrentMove%2 == 0){
						if(bInversedRockFeature){
							if(type==BIGROCK){

								if(!(Board[60]==0 && Board[61]==0 && Board[62]==0)){
									return false;
								}

								if(Board[63] == (ROOK+7)){
									return true;
								}

							}else if(type==ROCK){
								return Board[56]==(ROOK+7) && Board[57]==0 && Board[58]==0;
							}    
						}else{                  
							if(type==BIGROCK){
								return Board[56]==ROOK+7 && Board[57]==0 && Board[58]==0 && Board[59]==0;
							}else if(type==ROCK){
								return Board[61]==0 && Board[62]==0 && Board[63]==(ROOK+7);
							}
						}                   
					}else{
						if(bInversedRockFeature){
							if(type==BIGROCK){
								if(!(Board[6]==0 && Board[5]==0 && Board[4]==0)){
									return false;
								}
								if(Board[7] == ROOK){
									return true;
								}
							}else if(type==ROCK){
								return Board[0]==ROOK && Board[1]==0 && Board[2]==0;
							}    
						}else{                  
							if(type==ROCK){
								return Board[6]==0 && Board[5]==0 && Board[7]==ROOK;
							}else if(type==BIGROCK){
								return Board[0]==ROOK && Board[1]==0 && Board[2]==0 && Board[3]==0;
							}
						}
					}           
			}else{


				// The tapped piece is the first candidate. With a second one the list is cut to the
				// tapped piece's hint, as below, so the notation names it.
				if(getFromFromMoveTypeAndBoardForValidity(move,type, mCurrentMove) == piecePosition){
					if(alternateIndexes.size()>0){
						int first = alternateIndexes.get(0);
						int other = alternateIndexes.get(1);
						alternateIndexes.clear();
						// Example: white rooks on a1 (56) and h1 (63), the squares between empty
						// and no rook on the d-file, move "Rd1". The right scan finds 63 first,
						// and the left scan adds the pair [63, 56]. Tapping 63 keeps column 7
						// here, printed as "Rhd1". When the two columns match, first/8+10 stores
						// its row instead.
						alternateIndexes.add(first%8 != other%8 ? first%8 : first/8+10);
						return true;
					}
					mFoundeOnce = 0;
					return true;
				}

				// The tapped piece was found second. In the same example, tapping 56 keeps column
				// 0 and gives "Rad1"; for two candidates on one file, row2 plus 10 is kept.
				if(alternateIndexes.size()>0){
					if(alternateIndexes.get(1) == piecePosition){
						int clm1 = alternateIndexes.get(0)%8 ;
						int clm2 = alternateIndexes.get(1)%8 ;
						int row1 = alternateIndexes.get(0)/8 ;
						int row2 = alternateIndexes.get(1)/8 ;

						// keep only the disambiguation hint: a column, or a row offset by 10
						alternateIndexes.clear();
						if(clm1!=clm2){

							alternateIndexes.add(clm2);
						}else if(row1!=row2){
							alternateIndexes.add(row2+10);
						}
						return true;
					}else{
						return false;
					}
				}else{
					return false;
				}
			}			
		}
		
		return false;
	}


	/**
	 * Replays one move given as text, such as a game-record move, for the side given by
	 * mCurrentMove's parity. Results are accepted without changing the board, and castling goes to
	 * castleAndUpdate. For any other move the piece finders locate the source and updateBoard
	 * applies it, appending a snapshot. It returns false when the source or target cannot be
	 * determined.
	 */
	public boolean updateWithMove(String move,int mCurrentMove){

		boolean bSuccess = false;

		move = move.replace("+","");
		move = move.replace("#","");
		
		int type = getPieceTypeFrom(move);

		if(type != RESULT){
			if((type == ROCK) || (type == BIGROCK)){
				castleAndUpdate(type,move,mCurrentMove);
				bSuccess = true;
			}else{
				int from = -1;
				// Kept to see whether this call's search records a new ambiguity.
				int lastFoundOnce = mFoundeOnce;
				
				// In a second-choice replay, the move numbered alternateIndexes.get(2) takes the
				// second recorded candidate as its source instead of the finder's first pick.
				// Example: after a first pass stored [63, 56, 14], the next pass plays the rook
				// from 56 at move 14.
				if((mFoundeOnce >=1) && mSetupSecondeChoice && (mCurrentMove == alternateIndexes.get(2))){
					mFoundeOnce=0;
					from = alternateIndexes.get(1);
				}else{
					from = getFromFromMoveTypeAndBoard(move,type, mCurrentMove);
				}
				
				if(!mSetupSecondeChoice){
					// On a first pass, a new ambiguous pair gets the move number added after it,
					// giving the three entries the second-choice branch reads.
					if(mFoundeOnce > lastFoundOnce){
						alternateIndexes.add(mCurrentMove);
					}
					if((mFoundeOnce >= 1) && (from == -1)){
						return false;
					}
				}else{
					
					if(from == -1){
						return false;
					}
				}


				int to;
				// getIndexFrom throws on text shorter than two characters or with a non-digit
				// rank; either case makes the move fail.
				try{
					to = getIndexFrom(move);
				}catch(StringIndexOutOfBoundsException ex){
					ex.printStackTrace();
					return false;
				}catch(java.lang.NumberFormatException ex){
					ex.printStackTrace();
					return false;
				}
			
				bSuccess = updateBoard(from,to,type,move,mCurrentMove);
			}
		}else{
			bSuccess = true;
		}
		
		return bSuccess;
	}

	/**
	 * Renders Board onto the board drawable scaled to 100 by 100 pixels and returns the result.
	 * The scaled bitmap is copied as a mutable ARGB_8888 bitmap because a Canvas can only draw
	 * into a mutable one.
	 */
	public Bitmap generateBitmapForGames(){
		mBoardSize = 100;

		RectF mBoardRect = new RectF();
		mBoardRect.set(0, 0, mBoardSize, mBoardSize);

	
		Bitmap bmp = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.board);
		Bitmap bmp1 = Bitmap.createScaledBitmap(bmp, mBoardSize, mBoardSize, true);
		Bitmap bmp2 = bmp1.copy(Bitmap.Config.ARGB_8888, true);

		Canvas canvas = new Canvas(bmp2);

		Paint paint = new Paint();
		paint.setAntiAlias(true);

	
		drawPiecesOnBoard(canvas);

		return bmp2;
	}

	/**
	 * Draws each non-empty square's piece drawable into a cell of mBoardSize/8 pixels, with row 0
	 * (rank 8) at the top. With mBoardSize 100, square 9 (b7) has 1-based column and row 2, so x =
	 * y = 200/8 - 100/8 = 25 - 12 = 13 and the cell spans 13 to 25. The drawable is decoded again
	 * for each piece on every call.
	 */
	protected void drawPiecesOnBoard(Canvas canvas) {
		for(int i=0; i < 64; i++){
			if(Board[i] != 0){

				int clm = (i % 8) +1;
				int row = (i / 8) +1;

				int x = (mBoardSize * clm)/8 - ((mBoardSize)/8);
				int y = (mBoardSize * row)/8 - ((mBoardSize)/8);

				Bitmap bitmap = BitmapFactory.decodeResource(ctx.getResources(), PiecesBitmap[Board[i]-1]);
				RectF pieceRect = new RectF();

				pieceRect.set(
						x,
						y,
						x + mBoardSize / 8,
						y + mBoardSize / 8);

				canvas.drawBitmap(
						bitmap,
						new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
						pieceRect,
						null);
			}
		}
	}

	/**
	 * Picks the source finder for the piece type, searching for white when mCurrentMove is even;
	 * castling, results and any other type give -1. Through either this method or
	 * getFromFromMoveTypeAndBoard, the knight and rook finders can record ambiguity.
	 */
	public int getFromFromMoveTypeAndBoardForValidity(String move, int type, int mCurrentMove){
		boolean isWhite=false;

		if(mCurrentMove%2==0){
			isWhite=true;
		}

		int index;
		if( type == ROOK ){
			index = findRookNumberAndIndex(isWhite, move);
		}else if(type == KING){
			index = findKingIndex(isWhite, move);
		}else if(type == BISHOP){
			index = findBishopIndex(isWhite, move);
		}else if(type == KNIGHT){
			index = findKnightIndex(isWhite, move);
		}else if(type == QUEEN){
			index = findQueenIndex(isWhite, move);
		}else if(type == PAWN){
			index = findPawnIndex(isWhite, move);
		}else{
			return -1;
		}

		return index;
	}

	/**
	 * Same routing as getFromFromMoveTypeAndBoardForValidity; the replay path and doesCheck call
	 * this one.
	 */
	public int getFromFromMoveTypeAndBoard(String move, int type, int mCurrentMove){
		boolean isWhite=false;

		if(mCurrentMove%2==0){
			isWhite=true;
		}

		int index;
		if( type == ROOK ){
			index = findRookNumberAndIndex(isWhite, move);
		}else if(type == KING){
			index = findKingIndex(isWhite, move);
		}else if(type == BISHOP){
			index = findBishopIndex(isWhite, move);
		}else if(type == KNIGHT){
			index = findKnightIndex(isWhite, move);
		}else if(type == QUEEN){
			index = findQueenIndex(isWhite, move);
		}else if(type == PAWN){
			index = findPawnIndex(isWhite, move);
		}else{
			return -1;
		}

		return index;
	}

	/**
	 * Finds the pawn of the given side that can make the move, or -1. White pawns move up the
	 * board, so the search looks below the target (+8, +16); for black it looks above (-8, -16).
	 */
	public int findPawnIndex(boolean isWhite, String move){
		int p;
		int index;
		if(isWhite){
			p = WHITE_PAWN;
		}else{
			p = PAWN;
		}

		// For a capture like "exd5", the source is on the file named by the first letter, one row
		// behind the target. White example: target d5 is row 3 and file e is column 4, so 4 + 8 +
		// 3*8 = 36, square e4.
		if(move.contains("x")){
			move = move.replace("x","");
			int idx;
			try{
				idx = getIndexFrom(move);
			}catch(StringIndexOutOfBoundsException ex){
				ex.printStackTrace();
				return -1;
			}catch(java.lang.NumberFormatException ex){
				ex.printStackTrace();
				return -1;
			}
			int row = idx /8;
			
			idx = comlumnForPawn(move);
			

			if(!isWhite){
				index =  idx-8+row*8;
				if((index>=0)&&(index<=63)){
					if(Board[index]==p){
						return index;
					}
				}
			}else{
				index =  idx+8+row*8;
				if((index>=0)&&(index<=63)){
					if(Board[index]==p){
						return index;
					}
				}
			}
		}else{
			int idx;
			try{
				idx = getIndexFrom(move);
			}catch(StringIndexOutOfBoundsException ex){
				ex.printStackTrace();
				return -1;
			}catch(java.lang.NumberFormatException ex){
				ex.printStackTrace();
				return -1;
			}

			// Plain push. Example for white "e4": the target is row 4, column 4. The code tries
			// 4+8+32 = 44 (e3) first, then 4+16+32 = 52 (e2), the start square.
			int clm = idx%8;
			int row = idx/8;

			if(!isWhite){

				index =  clm-8+row*8;
				if((index>=0)&&(index<=63)){
					if(Board[index]==p){
						return index;
					}
				}

				index =  clm-16+row*8;
				if((index>=0)&&(index<=63)){
					if(Board[index]==p){
						return index;
					}
				}
			}else{
				index =  clm+8+row*8;
				if((index>=0)&&(index<=63)){
					if(Board[index]==p){
						return index;
					}
				}

				index =  clm+16+row*8;
				if((index>=0)&&(index<=63)){
					if(Board[index]==p){
						return index;
					}
				}
			}
		}

		return -1;
	}

	/**
	 * Finds a queen of the given side that reaches the target of the move, with "x" removed, or
	 * returns -1. With a three-character move such as "Qd4", it walks eight rays out from the
	 * target: four diagonals, then down and up the column, then right and left along the row. Each
	 * ray stops at the first occupied square, and the first queen met is returned. Unlike the rook
	 * and knight finders, it records no second candidate.
	 */
	public int findQueenIndex(boolean isWhite, String move){
		boolean goon;
		move = move.replace("x","");
		int bq, i, row, clm;

		if(isWhite){
			bq = QUEEN+7;
		}else{
			bq = QUEEN;
		}
		int idx;
		try{
			idx = getIndexFrom(move);
		}catch(StringIndexOutOfBoundsException ex){
			ex.printStackTrace();
			return -1;
		}catch(java.lang.NumberFormatException ex){
			ex.printStackTrace();
			return -1;
		}
		clm = idx%8;
		row = idx/8;
		if( move.length()==3 ){
			
			goon = true;
			for(int k=1; (k<8)&&(goon); k++){
				i = (row+k)*8+clm+k;
				if((row+k>=0)&&(row+k<8)&&(clm+k>=0)&&(clm+k<8)){
					if((i>=0)&&(i<=63)){
						if(Board[i]!=0){
							goon=false;
						}
						if(Board[i]==bq){
							return i;
						}
					}else{
						goon=false;
					}
				}else{
					goon=false;
				}
			}
			goon=true;
			for(int k=1; (k<8)&&(goon); k++){
				i = (row-k)*8+clm+k;
				if((row-k>=0)&&(row-k<8)&&(clm+k>=0)&&(clm+k<8)){
					if((i>=0)&&(i<=63)){
						if(Board[i]!=0){
							goon=false;
						}
						if(Board[i]==bq){
							return i;
						}
					}else{
						goon=false;
					}	
				}else{
					goon=false;
				}
			}
			goon=true;
			for(int k=1; (k<8)&&(goon); k++){
				i = (row-k)*8+clm-k;
				if((row-k>=0)&&(row-k<8)&&(clm-k>=0)&&(clm-k<8)){
					if((i>=0)&&(i<=63)){
						if(Board[i]!=0){
							goon=false;
						}
						if(Board[i]==bq){
							return i;
						}
					}else{
						goon=false;
					}	
				}else{
					goon=false;
				}
			}
			goon=true;
			for(int k=1; (k<8)&&(goon); k++){
				i = (row+k)*8+clm-k;
				if((row+k>=0)&&(row+k<8)&&(clm-k>=0)&&(clm-k<8)){
					if((i>=0)&&(i<=63)){
						if(Board[i]!=0){
							goon=false;
						}
						if(Board[i]==bq){
							return i;
						}
					}else{
						goon=false;
					}
				}else{
					goon=false;
				}
			}
			goon=true;
			// Straight rays need no extra bounds test: the column is fixed and k stays within
			// 0..7.
			for(int k=row+1; (k<8)&&(goon); k++){
				i = (k)*8 + clm;
				if(Board[i]!=0){
					goon=false;
				}
				if(Board[i]==bq){
					return i;
				}
			}
			goon=true;
			for(int k=row-1; (k>=0)&&(goon); k--){
				i = (k)*8 + clm;
				if(Board[i]!=0){
					goon=false;
				}
				if(Board[i]==bq){
					return i;
				}
			}
			goon=true;
			for(int k=clm+1; (k<8)&&(goon); k++){
				i = k+row*8;
				if(Board[i]!=0){
					goon=false;
				}
				if(Board[i]==bq){
					return i;
				}
			}
			goon=true;
			for(int k=clm-1; (k>=0)&&(goon); k--){
				i = k+row*8;
				if(Board[i]!=0){
					goon=false;
				}
				if(Board[i]==bq){
					return i;
				}
			}
		}else{
			// Longer text carries a hint after the Q, parsed by isColumnRookFrom; a non-digit hint
			// ends the search with -1.
			i=-1;
			int idx1 = 0;
			try {
				idx1 = isColumnRookFrom(move);
			} catch (java.lang.NumberFormatException e) {
				return i ;
			}
			// Rank hint: the value is rank plus 10, so 8 - (value - 10) is its row; "Q1d4" gives
			// 11 and row 7. Each ray then tests only the square where it crosses that row, and the
			// row rays are used only when the target itself lies on it.
			if(idx1>9){
				int indx = 8 - (idx1-10);

				goon = true;
				for(int k=1; (k<8)&&(goon); k++){
					i = (row+k)*8+clm+k;
					if(indx == row+k){
						if((row+k>=0)&&(row+k<8)&&(clm+k>=0)&&(clm+k<8)){
							if((i>=0)&&(i<=63)){
								if(Board[i]!=0){
									goon=false;
								}
								if(Board[i]==bq){
									return i;
								}
							}else{
								goon=false;
							}
						}else{
							goon=false;
						}
					}
				}
				goon=true;
				for(int k=1; (k<8)&&(goon); k++){
					i = (row-k)*8+clm+k;
					if(indx == row-k){
						if((row-k>=0)&&(row-k<8)&&(clm+k>=0)&&(clm+k<8)){
							if((i>=0)&&(i<=63)){
								if(Board[i]!=0){
									goon=false;
								}
								if(Board[i]==bq){
									return i;
								}
							}else{
								goon=false;
							}	
						}else{
							goon=false;
						}
					}
				}
				goon=true;
				for(int k=1; (k<8)&&(goon); k++){
					i = (row-k)*8+clm-k;
					if(indx == row-k){
						if((row-k>=0)&&(row-k<8)&&(clm-k>=0)&&(clm-k<8)){
							if((i>=0)&&(i<=63)){
								if(Board[i]!=0){
									goon=false;
								}
								if(Board[i]==bq){
									return i;
								}
							}else{
								goon=false;
							}	
						}else{
							goon=false;
						}
					}
				}
				goon=true;
				for(int k=1; (k<8)&&(goon); k++){
					i = (row+k)*8+clm-k;
					if(indx == row+k){
						if((row+k>=0)&&(row+k<8)&&(clm-k>=0)&&(clm-k<8)){
							if((i>=0)&&(i<=63)){
								if(Board[i]!=0){
									goon=false;
								}
								if(Board[i]==bq){
									return i;
								}
							}else{
								goon=false;
							}
						}else{
							goon=false;
						}
					}
				}
				goon=true;
				for(int k=row+1; (k<8)&&(goon); k++){
					i = (k)*8 + clm;
					if(indx == k){
						if(Board[i]!=0){
							goon=false;
						}
						if(Board[i]==bq){
							return i;
						}
					}
				}
				goon=true;
				for(int k=row-1; (k>=0)&&(goon); k--){
					i = (k)*8 + clm;
					if(indx == k){
						if(Board[i]!=0){
							goon=false;
						}
						if(Board[i]==bq){
							return i;
						}
					}
				}
				goon=true;
				for(int k=clm+1; (k<8)&&(goon); k++){
					i = k+row*8;
					if(indx == row){
						if(Board[i]!=0){
							goon=false;
						}
						if(Board[i]==bq){
							return i;
						}
					}
				}
				goon=true;
				for(int k=clm-1; (k>=0)&&(goon); k--){
					i = k+row*8;
					if(indx == row){
						if(Board[i]!=0){
							goon=false;
						}
						if(Board[i]==bq){
							return i;
						}
					}
				}
			}else{

				// File hint: only squares in column idx1 are tested, and the vertical rays are
				// used only when the target is in that column.
				goon = true;
				for(int k=1; (k<8)&&(goon); k++){
					i = (row+k)*8+clm+k;
					if((row+k>=0)&&(row+k<8)&&(clm+k>=0)&&(clm+k<8)){
						if(idx1 == clm+k){
							if((i>=0)&&(i<=63)){
								if(Board[i]!=0){
									goon=false;
								}
								if(Board[i]==bq){
									return i;
								}
							}else{
								goon=false;
							}
						}
					}else{
						goon=false;
					}
				}
				goon=true;
				for(int k=1; (k<8)&&(goon); k++){
					i = (row-k)*8+clm+k;
					if((row-k>=0)&&(row-k<8)&&(clm+k>=0)&&(clm+k<8)){
						if(idx1 == clm+k){
							if((i>=0)&&(i<=63)){
								if(Board[i]!=0){
									goon=false;
								}
								if(Board[i]==bq){
									return i;
								}
							}else{
								goon=false;
							}	
						}
					}else{
						goon=false;
					}
				}
				goon=true;
				for(int k=1; (k<8)&&(goon); k++){
					i = (row-k)*8+clm-k;
					if((row-k>=0)&&(row-k<8)&&(clm-k>=0)&&(clm-k<8)){
						if(idx1 == clm-k){
							if((i>=0)&&(i<=63)){
								if(Board[i]!=0){
									goon=false;
								}
								if(Board[i]==bq){
									return i;
								}
							}else{
								goon=false;
							}
						}
					}else{
						goon=false;
					}
				}
				goon=true;
				for(int k=1; (k<8)&&(goon); k++){
					i = (row+k)*8+clm-k;
					if((row+k>=0)&&(row+k<8)&&(clm-k>=0)&&(clm-k<8)){
						if(idx1 == clm-k){
							if((i>=0)&&(i<=63)){
								if(Board[i]!=0){
									goon=false;
								}
								if(Board[i]==bq){
									return i;
								}
							}else{
								goon=false;
							}
						}
					}else{
						goon=false;
					}
				}
				goon=true;
				for(int k=row+1; (k<8)&&(goon); k++){
					i = (k)*8 + clm;
					if(idx1 == clm){
						if(Board[i]!=0){
							goon=false;
						}
						if(Board[i]==bq){
							return i;
						}
					}
				}
				goon=true;
				for(int k=row-1; (k>=0)&&(goon); k--){
					i = (k)*8 + clm;
					if(idx1 == clm){
						if(Board[i]!=0){
							goon=false;
						}
						if(Board[i]==bq){
							return i;
						}
					}
				}
				goon=true;
				for(int k=clm+1; (k<8)&&(goon); k++){
					i = k+row*8;
					if(idx1 == k){
						if(Board[i]!=0){
							goon=false;
						}
						if(Board[i]==bq){
							return i;
						}
					}
				}
				goon=true;
				for(int k=clm-1; (k>=0)&&(goon); k--){
					i = k+row*8;
					if(idx1 == k){
						if(Board[i]!=0){
							goon=false;
						}
						if(Board[i]==bq){
							return i;
						}
					}
				}
			}
		}

		return -1;
	}

	/**
	 * Starts a second replay. clear() resets the board and history but keeps alternateIndexes and
	 * mFoundeOnce, so updateWithMove(String,int) can reuse the ambiguity recorded on the first
	 * pass; the flag makes it do so.
	 */
	public void setUpdateWithSecondChoice(){

		clear();
		
		mSetupSecondeChoice=true;		
	}

	/**
	 * Finds a knight of the given side a knight's jump from the target. With a three-character
	 * move it tries all eight jumps, returns the first knight found, and records each further
	 * knight as a pair with the first. With a hint it returns the first knight in that column or
	 * row.
	 */
	public int findKnightIndex(boolean isWhite, String move){

		int bk1;
		int clm, row;
		int returnindex=-1;
		int foundOnce=0;

		move = move.replace("x","");

		if(isWhite){
			bk1 = KNIGHT+7;
		}else{
			bk1 = KNIGHT;
		}
		int idx;
		try{
			idx = getIndexFrom(move);
		}catch(StringIndexOutOfBoundsException ex){
			ex.printStackTrace();
			return -1;
		}catch(java.lang.NumberFormatException ex){
			ex.printStackTrace();
			return -1;
		}
		clm = idx%8;
		row = idx/8;

		// knx holds the row offsets and kny the column offsets of the eight jumps, paired by
		// position.
		int[] knx={2,2,-2,-2,-1,-1,1,1};
		int[] kny={1,-1,1,-1,2,-2,-2,2};

		if(move.length()==3){
			for(int k=0; k<8; k++){	
				int index;
				// Row and column are bounds-tested separately, because a flat index alone would
				// let a jump from column 0 or 7 wrap into the next row.
				index = (knx[k]+row)*8+kny[k]+clm;
				if((knx[k]+row<8)&&(knx[k]+row>=0)&&(kny[k]+clm<8)&&(kny[k]+clm>=0) ){
					if( (index>=0)&&(index<=63) ){
						if( Board[index] == bk1 ){												
							// a second candidate makes the move ambiguous
							if(foundOnce==0){
								returnindex = index;
								foundOnce++;
							}else{
								alternateIndexes.add(returnindex);
								alternateIndexes.add(index);
								mFoundeOnce++;
							}
						}
					}
				}
			}
		}else{ 
			int i;
			i=-1;
			int idx1 = 0;
			try {
				idx1 = isColumnRookFrom(move);
			} catch (java.lang.NumberFormatException e) {
				return i ;
			}

			if(idx1<9){
				for(int k=0; k<8; k++){
					i = (knx[k]+row)*8+kny[k]+clm;
					if((knx[k]+row<8)&&(knx[k]+row>=0)&&(kny[k]+clm<8)&&(kny[k]+clm>=0) ){
						if(i%8 == idx1){
							if((i>=0)&&(i<=63)){
								if( Board[i] == bk1 ){					
									return i;
								}
							}
						}
					}
				}
			}else{
				// Rank hint: the value rank + 10 becomes row 8 - rank, so "N1d2" gives 11 and row
				// 7.
				idx1 = 8 - (idx1-10);
				for(int k=0; k<8; k++){
					i = (knx[k]+row)*8+kny[k]+clm;
					if((knx[k]+row<8)&&(knx[k]+row>=0)&&(kny[k]+clm<8)&&(kny[k]+clm>=0) ){
						if(i/8 == idx1){
							if((i>=0)&&(i<=63)){
								if( Board[i] == bk1 ){					
									return i;
								}
							}
						}
					}
				}
			}
		}

		return returnindex;
	}

	/**
	 * Finds a bishop of the given side on a diagonal through the target, or -1. It walks the four
	 * diagonals outward, stopping each at the first occupied square.
	 */
	public int findBishopIndex(boolean isWhite, String move){
		boolean goon;
		move = move.replace("x","");

		int bsh1;
		int idx, i;
		if(isWhite){
			bsh1 = BISHOP + 7;
		}else{
			bsh1 = BISHOP;
		}
		try{
			idx = getIndexFrom(move);
		}catch(StringIndexOutOfBoundsException ex){
			ex.printStackTrace();
			return -1;
		}catch(java.lang.NumberFormatException ex){
			ex.printStackTrace();
			return -1;
		}

		if( move.length()==3 ){

			int clm = idx%8;
			int row = idx/8;

			goon = true;
			for(int k=1; (k<8)&&(goon); k++){

				i = (row+k)*8+clm+k;
				if((row+k>=0)&&(row+k<8)&&(clm+k>=0)&&(clm+k<8)){
					if((i>=0)&&(i<=63)){
						if(Board[i]!=0){
							goon=false;
						}
						if(Board[i]==bsh1){
							return i;
						}
					}else{
						goon=false;
					}
				}else{
					goon=false;
				}
			}
			goon=true;
			for(int k=1; (k<8)&&(goon); k++){
				i = (row-k)*8+clm+k;
				if((row-k>=0)&&(row-k<8)&&(clm+k>=0)&&(clm+k<8)){
					if((i>=0)&&(i<=63)){
						if(Board[i]!=0){
							goon=false;
						}
						if(Board[i]==bsh1){
							return i;
						}
					}else{
						goon=false;
					}	
				}else{
					goon=false;
				}
			}
			goon=true;
			for(int k=1; (k<8)&&(goon); k++){
				i = (row-k)*8+clm-k;
				if((row-k>=0)&&(row-k<8)&&(clm-k>=0)&&(clm-k<8)){
					if((i>=0)&&(i<=63)){
						if(Board[i]!=0){
							goon=false;
						}
						if(Board[i]==bsh1){
							return i;
						}
					}else{
						goon=false;
					}	
				}else{
					goon=false;
				}
			}
			goon=true;
			for(int k=1; (k<8)&&(goon); k++){
				i = (row+k)*8+clm-k;
				if((row+k>=0)&&(row+k<8)&&(clm-k>=0)&&(clm-k<8)){
					if((i>=0)&&(i<=63)){
						if(Board[i]!=0){
							goon=false;
						}
						if(Board[i]==bsh1){
							return i;
						}
					}else{
						goon=false;
					}	
				}else{
					goon=false;
				}
			}	
		}else{

			int clm = idx%8;
			int row = idx/8;

			i=-1;
			try {
				// A hinted move walks the same four diagonals; a non-digit hint makes
				// isColumnRookFrom throw, and the catch below returns -1.
				isColumnRookFrom(move);

				goon = true;
				for(int k=1; (k<8)&&(goon); k++){

					i = (row+k)*8+clm+k;
					if((row+k>=0)&&(row+k<8)&&(clm+k>=0)&&(clm+k<8)){
						if((i>=0)&&(i<=63)){
							if(Board[i]!=0){
								goon=false;
							}
							if(Board[i]==bsh1){
								return i;
							}
						}else{
							goon=false;
						}
					}else{
						goon=false;
					}
				}
				goon=true;
				for(int k=1; (k<8)&&(goon); k++){
					i = (row-k)*8+clm+k;
					if((row-k>=0)&&(row-k<8)&&(clm+k>=0)&&(clm+k<8)){
						if((i>=0)&&(i<=63)){
							if(Board[i]!=0){
								goon=false;
							}
							if(Board[i]==bsh1){
								return i;
							}
						}else{
							goon=false;
						}	
					}else{
						goon=false;
					}
				}
				goon=true;
				for(int k=1; (k<8)&&(goon); k++){
					i = (row-k)*8+clm-k;
					if((row-k>=0)&&(row-k<8)&&(clm-k>=0)&&(clm-k<8)){
						if((i>=0)&&(i<=63)){
							if(Board[i]!=0){
								goon=false;
							}
							if(Board[i]==bsh1){
								return i;
							}
						}else{
							goon=false;
						}	
					}else{
						goon=false;
					}
				}
				goon=true;
				for(int k=1; (k<8)&&(goon); k++){
					i = (row+k)*8+clm-k;
					if((row+k>=0)&&(row+k<8)&&(clm-k>=0)&&(clm-k<8)){
						if((i>=0)&&(i<=63)){
							if(Board[i]!=0){
								goon=false;
							}
							if(Board[i]==bsh1){
								return i;
							}
						}else{
							goon=false;
						}	
					}else{
						goon=false;
					}
				}	
			} catch (java.lang.NumberFormatException e) {
				return i ;
			}
		}	

		return -1;
	}

	/**
	 * Finds a king of the given side on one of the eight squares around the target, or -1.
	 */
	public int findKingIndex(boolean isWhite, String move){

		int king;
		int idx,index,i;
		move = move.replace("x","");

		if(isWhite){
			king = KING+7;
		}else{
			king = KING;
		}
		try{
			idx = getIndexFrom(move);
		}catch(StringIndexOutOfBoundsException ex){
			ex.printStackTrace();
			return -1;
		}catch(java.lang.NumberFormatException ex){
			ex.printStackTrace();
			return -1;
		}

		int clm = idx%8;
		int row = idx/8;

		// knx holds the row offsets and kny the column offsets, paired by position.
		int[] knx={-1,-1,-1,0,1,0,1,1};
		int[] kny={1,-1,0,1,0,-1,-1,1};
		for(int k=0; k<knx.length; k++){

			index = (knx[k]+row)*8+kny[k]+clm;
			if((index>=0)&&(index<=63)){
				if(Board[index]==king){
					return index;
				}
			}
		}
		i=-1;
		return i;
	}

	/**
	 * Finds a rook of the given side in line with the target. A three-character move scans down,
	 * up, right and left from the target, stopping each ray at the first occupied square. The
	 * first rook found is returned, and each further one is recorded with it as an ambiguous pair.
	 * A longer move uses the hint from isColumnRookFrom.
	 */
	public int findRookNumberAndIndex(boolean isWhite, String move){

		int rk1;
		int idx;

		int returnindex=-1;
		int foundOnce=0;

		move = move.replace("x","");

		if(isWhite){
			rk1 = ROOK + 7;
		}else{
			rk1 = ROOK;
		}
		try{
			idx = getIndexFrom(move);
		}catch(StringIndexOutOfBoundsException ex){
			ex.printStackTrace();
			return -1;
		}catch(java.lang.NumberFormatException ex){
			ex.printStackTrace();
			return -1;
		}	

		if( move.length()==3 ){

			int clm = idx%8;
			int row = idx/8;

			boolean goon = true;
			for(int k=row+1; (k<8)&&(goon); k++){
				int index = (k)*8 + clm;
				if(Board[index]!=0){
					goon=false;
				}
				if( Board[index]==rk1 ){
					if(foundOnce==0){
						returnindex = index;
						foundOnce++;
					}else{
						alternateIndexes.add(returnindex);
						alternateIndexes.add(index);
						mFoundeOnce++;
					}

				}
			}
			goon=true;
			for(int k=row-1; (k>=0)&&(goon); k--){
				int index = (k)*8+clm;
				if(Board[index]!=0){
					goon=false;
				}
				if( Board[index]==rk1 ){
					if(foundOnce==0){
						returnindex = index;
						foundOnce++;
					}else{
						alternateIndexes.add(returnindex);
						alternateIndexes.add(index);
						mFoundeOnce++;
					}
				}
			}
			goon=true;
			for(int k=clm+1; (k<8)&&(goon); k++){
				int index = k+row*8;
				if(Board[index]!=0){
					goon=false;
				}
				if( Board[index]==rk1 ){
					if(foundOnce==0){
						returnindex = index;
						foundOnce++;
					}else{
						alternateIndexes.add(returnindex);
						alternateIndexes.add(index);
						mFoundeOnce++;
					}
				}
			}
			goon=true;
			for(int k=clm-1; (k>=0)&&(goon); k--){
				int index = k+row*8;
				if(Board[index]!=0){
					goon=false;
				}
				if( Board[index]==rk1 ){
					if(foundOnce==0){
						returnindex = index;
						foundOnce++;
					}else{
						alternateIndexes.add(returnindex);
						alternateIndexes.add(index);
						mFoundeOnce++;
					}
				}
			}
		}else{

			int clm = idx%8;
			int row = idx/8;

			int i=-1;
			try {
				idx = isColumnRookFrom(move);
			} catch (java.lang.NumberFormatException e) {
				return i ;
			}

			// Column hint: the rook must be on the target's row in that column. For example,
			// "Rad1" looks left and right along row 7 for a rook at column 0.
			if( (idx<=9 ) && (idx!=-1) ){
				boolean goon = true;
				for(int k=clm+1; (k<8)&&(goon); k++){
					i = k+row*8;
					if(Board[i]!=0){
						goon=false;
					}
					if( (idx==k) && (Board[i]==rk1) ){
						return i;
					}
				}
				goon=true;
				for(int k=clm-1; (k>=0)&&(goon); k--){
					i = k+row*8;
					if(Board[i]!=0){
						goon=false;
					}
					if( (idx==k) && (Board[i]==rk1) ){
						return i;
					}
				}
			}else{
				// Rank hint (rank plus 10) or -1: the rook must be in the target's column. 8 - idx
				// + 10 turns the hint back into a row, so "R1a3" gives 11 and row 7. With -1, any
				// rook met on the column counts.
				boolean goon = true;
				for(int k=row+1; (k<8)&&(goon); k++){
					i = (k)*8 + clm;
					if(Board[i]!=0){
						goon=false;
					}
					if(idx!=-1){
						if( ((8-idx+10)==k) && (Board[i]==rk1) ){
							return i;
						}
					}else{
						if( Board[i]==rk1 ){
							return i;
						}
					}
				}
				goon=true;
				for(int k=row-1; (k>=0)&&(goon); k--){
					i = (k)*8 + clm;
					if(Board[i]!=0){
						goon=false;
					}
					if(idx!=-1){
						if( ((8-idx+10)==k) && (Board[i]==rk1) ){
							return i;
						}
					}else{
						if( Board[i]==rk1 ){
							return i;
						}
					}
				}
			}
		}

		return returnindex;
	}

	/**
	 * Gives column 0..7 for the file letter at the start of the text, as in the "e" of "exd5", or
	 * -1 when the letter is not a..h.
	 */
	public int comlumnForPawn(String mve){
		if(mve.substring(0, 1).contains("a")){
			return 0;
		}else if(mve.substring(0, 1).contains("b")){
			return 1;
	    }else if(mve.substring(0, 1).contains("c")){
	        return 2;
	    }else if(mve.substring(0, 1).contains("d")){
	        return 3;
	    }else if(mve.substring(0, 1).contains("e")){
	        return 4;
	    }else if(mve.substring(0, 1).contains("f")){
	        return 5;
	    }else if(mve.substring(0, 1).contains("g")){
	        return 6;
	    }else if(mve.substring(0, 1).contains("h")){
	        return 7;
		}
		return -1;
	}

	// Returns the disambiguation column (0..7), a rank digit plus 10, or -1
	public int isColumnRookFrom(String mve) throws java.lang.NumberFormatException{
		// Reads the character after the piece letter. A file letter gives its column, unless the
		// next character is the same letter, which gives -1. Anything else is parsed as a rank
		// digit, and a non-digit throws NumberFormatException, which the finders catch. Examples:
		// "Nbd7" gives 1 and "R1a3" gives 11.
		int index=-1;
		if(mve.substring(1, 2).contains("a")){
			if(!mve.substring(2, 3).contains("a")){
				index=0;
			}
		}else if(mve.substring(1, 2).contains("b")){
			if(!mve.substring(2, 3).contains("b")){
				index = 1;
			}
		}else if(mve.substring(1, 2).contains("c")){
			if(!mve.substring(2, 3).contains("c")){
				index = 2;
			}
		}else if(mve.substring(1, 2).contains("d")){
			if(!mve.substring(2, 3).contains("d")){
				index = 3;
			}
		}else if(mve.substring(1, 2).contains("e")){
			if(!mve.substring(2, 3).contains("e")){
				index = 4;
			}
		}else if(mve.substring(1, 2).contains("f")){
			if(!mve.substring(2, 3).contains("f")){
				index = 5;
			}
		}else if(mve.substring(1, 2).contains("g")){
			if(!mve.substring(2, 3).contains("g")){
				index = 6;
			}
		}else if(mve.substring(1, 2).contains("h")){
			if(! mve.substring(2, 3).contains("h")){
				index = 7;
			}
		}else{
			index = Integer.parseInt(mve.substring(1, 2));
			index = index+10;
		}
		return index;
	}


	/**
	 * Raw piece code on square i, 0 for empty.
	 */
	public int get(int i){
		return Board[i];
	}

	/**
	 * Undoes the last appended snapshot: it copies the one before it into Board and removes the
	 * last, and needs at least two entries. mBoardPosition is not changed.
	 */
	public boolean setPreviousBoard(){
		boolean result=true;
		if(BoardArray.size()>=2){
			int[] newBrd = BoardArray.get(BoardArray.size()-2);	

			for(int k=0; k<64; k++){
				Board[k] = newBrd[k];
			}
			BoardArray.remove(BoardArray.size()-1);
		}else{
			result = false;	
		}

		return result;
	}

	/**
	 * Moves oldidx to newidx and appends a snapshot. There are three cases: promotion, with the
	 * piece taken from the letter after "="; a pawn capture onto an empty square, handled as en
	 * passant; and a plain move. A square off the board, such as the -1 of a source not found,
	 * gives false and leaves the board as it was.
	 */
	public boolean updateBoard(int oldidx,int newidx, int type, String move, int currentMove) throws ArrayIndexOutOfBoundsException {

		boolean result;

		if(oldidx > 63 || newidx > 63 || oldidx < 0 || newidx < 0){
			result = false;
		}else{
			// Promotion: the piece letter in the text decides the new code, coloured by
			// currentMove's parity. Text with none of Q, R, B, N gives PAWN, which matches no
			// branch, so the target keeps its old content while the source is still emptied.
			if(type == PAWN && move.contains("=")){
				int promoType = getPromoTypeFrom(move);
				boolean isWhite = false;
				if(currentMove%2 == 0){
					isWhite = true;
				}	
				if(promoType==QUEEN){
					if(isWhite){
						Board[newidx] = (QUEEN+7); 
					}else{
						Board[newidx] = QUEEN; 
					}
				}else if(promoType==BISHOP){
					if(isWhite){
						Board[newidx] = (BISHOP+7); 
					}else{
						Board[newidx] = BISHOP; 
					}
				}else if(promoType==ROOK){
					if(isWhite){
						Board[newidx] = (ROOK+7); 
					}else{
						Board[newidx] = ROOK; 
					}
				}else if(promoType==KNIGHT){
					if(isWhite){
						Board[newidx] = (KNIGHT+7); 
					}else{
						Board[newidx] = KNIGHT; 
					}
				}
				Board[oldidx] = 0;

				int[] newBrd = new int[64];
				for(int k=0; k<64; k++){
					newBrd[k] = Board[k];
				}

				BoardArray.add(newBrd);
				result = true;
			}else if(type == PAWN && move.contains("x") && (Board[newidx] == 0) ){

				// en passant: the captured pawn is on the mover's row in the target column
				int clm01 = newidx%8;
				int row01 = oldidx / 8;
				if(currentMove%2==0){
					Board[newidx] = WHITE_PAWN;
				}else{
					Board[newidx] = PAWN;
				}
				Board[oldidx] = 0;
				Board[row01*8 + clm01] = 0;

				int[] newBrd = new int[64];
				for(int k=0; k<64; k++){
					newBrd[k] = Board[k];
				}
				BoardArray.add(newBrd);
				result = true;
			}else{
				// Plain move: the piece code is copied as is, so a captured piece is simply
				// overwritten. The bounds were checked above.
				try{
					Board[newidx] = Board[oldidx];
					Board[oldidx] = 0;

					int[] newBrd = new int[64];
					for(int k=0; k<64; k++){
						newBrd[k] = Board[k];
					}
					BoardArray.add(newBrd);
					result = true;
				}catch(ArrayIndexOutOfBoundsException ex){
					ex.printStackTrace();
					result = false;
				}
			}
		}

		return result;
	}

	/**
	 * Converts the last two characters to a square index after cutting off any "=" suffix: "Nxe4"
	 * becomes "e4", giving (8-4)*8+4 = 36, and "e8=Q" becomes "e8", giving 4. An unknown file
	 * letter gives -1. A non-digit rank throws NumberFormatException, and text shorter than two
	 * characters throws StringIndexOutOfBoundsException.
	 */
	public int getIndexFrom(String mve) throws StringIndexOutOfBoundsException, java.lang.NumberFormatException {

		int i;

		if(mve.contains("=")){
			int index = mve.indexOf("=");
			mve = mve.substring(0, index);
		}

		String mvStr = mve.substring(mve.length()-2,mve.length());
		String ltr = mvStr.substring(0, 1);

		int nbr = Integer.parseInt(mvStr.substring(1, 2));

		for (int i1=0; i1<lt.length; i1++){
			if(ltr.compareTo(lt[i1]) == 0){
				i = ((8-nbr)*8)+i1;
				return i;
			}
		}
		i = -1;
		return i;
	}

	/**
	 * Notation built by the last updateWithMove(int,int) call, or "" when that call rejected the
	 * move.
	 */
	public String newMve;

	/**
	 * Target square of the last accepted square-pick move; setPromotionPiece writes there.
	 */
	public int newPosition;
}
