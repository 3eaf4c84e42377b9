package com.alnorix.birdspuzzle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

/**
 * The puzzle board. Its state is static, so Puzzle's static calls reach it before the view is
 * inflated: Pieces[place] is the piece drawn at that place, and piece n belongs at place n.
 */
public class PuzzleMat extends View {

	static int GridWidth, GridHeight;
	static String PicturePath;
	static Bitmap Picture;
	static int[] Pieces;
	static int Selected = -1;
	static long StartTime;
	static boolean Solved;

	public PuzzleMat(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Builds a GridWidth x GridHeight puzzle of the asset at path + name, with the pieces shuffled
	 * so that it never starts whole, and shows it through Puzzle.displayPuzzle.
	 */
	public static void newMatFromImage(int GridWidth, int GridHeight, String path, String name) {
		// Static state is set before displayPuzzle, so the view finds the new board when it draws.
		PuzzleMat.GridWidth = GridWidth;
		PuzzleMat.GridHeight = GridHeight;
		PicturePath = path + name;
		// Cleared so draw loads the bitmap from the new path instead of showing the last level's
		// picture.
		Picture = null;
		Pieces = new int[GridWidth * GridHeight];
		for (int i = 0; i < Pieces.length; i++) {
			Pieces[i] = i;
		}
		Random random = new Random();
		// Each pass is a Fisher-Yates shuffle. A whole result is reshuffled, but a one-piece board
		// is always whole, so the length check keeps that case from looping forever.
		do {
			for (int i = Pieces.length - 1; i > 0; i--) {
				swap(i, random.nextInt(i + 1));
			}
		} while (Pieces.length > 1 && isWhole());
		Selected = -1;
		Solved = false;
		StartTime = SystemClock.elapsedRealtime();
		Puzzle.displayPuzzle();
	}

	/**
	 * Drops the pieces and the picture, so the next newMatFromImage starts clean.
	 */
	public static void flush() {
		Pieces = null;
		Picture = null;
		Selected = -1;
		Solved = false;
	}

	private static void swap(int a, int b) {
		int temp = Pieces[a];
		Pieces[a] = Pieces[b];
		Pieces[b] = temp;
	}

	private static boolean isWhole() {
		for (int i = 0; i < Pieces.length; i++) {
			if (Pieces[i] != i) return false;
		}
		return true;
	}

	/**
	 * Pieces are sized from the screen size that Puzzle stores in Global.Size.
	 */
	@Override
	public void draw(Canvas canvas) {
		if (Pieces == null) return;
		// The picture loads on the first draw, because only the view has a Context for the assets.
		// A missing asset throws out of draw.
		if (Picture == null) {
			try {
				InputStream in = getContext().getAssets().open(PicturePath);
				Picture = BitmapFactory.decodeStream(in);
				in.close();
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
		// Integer division, so leftover pixels at the right and bottom stay blank. For example,
		// 1282 / 4 gives 320-pixel pieces and a 2-pixel strip.
		int pieceWidth = Global.Size.getWidth() / GridWidth;
		int pieceHeight = Global.Size.getHeight() / GridHeight;
		int srcWidth = Picture.getWidth() / GridWidth;
		int srcHeight = Picture.getHeight() / GridHeight;
		Paint mark = new Paint();
		mark.setColor(Color.RED);
		mark.setStyle(Paint.Style.STROKE);
		mark.setStrokeWidth(6);
		for (int place = 0; place < Pieces.length; place++) {
			int piece = Pieces[place];
			int left = (place % GridWidth) * pieceWidth;
			int top = (place / GridWidth) * pieceHeight;
			Rect dst = new Rect(left, top, left + pieceWidth, top + pieceHeight);
			// This is the source tile of the piece. Piece 5 on a 4-wide grid is column 1, row 1.
			Rect src = new Rect((piece % GridWidth) * srcWidth, (piece / GridWidth) * srcHeight,
					(piece % GridWidth + 1) * srcWidth, (piece / GridWidth + 1) * srcHeight);
			canvas.drawBitmap(Picture, src, dst, null);
			if (place == Selected) {
				canvas.drawRect(dst, mark);
			}
		}
	}

	/**
	 * A tap selects a piece; a tap on another swaps the two. Once the picture is whole, taps
	 * change nothing.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The mask drops the pointer index, so a second finger's press counts as a tap too.
		int actionCode = event.getAction() & MotionEvent.ACTION_MASK;
		if (actionCode != MotionEvent.ACTION_DOWN && actionCode != MotionEvent.ACTION_POINTER_DOWN) {
			return false;
		}
		// Taps are still consumed when there is no board or it is solved, so nothing beneath
		// reacts.
		if (Pieces == null || Solved) return true;
		int col = (int) event.getX(event.getActionIndex()) / (Global.Size.getWidth() / GridWidth);
		int row = (int) event.getY(event.getActionIndex()) / (Global.Size.getHeight() / GridHeight);
		// Taps in the blank strip past the last full piece give col == GridWidth or row ==
		// GridHeight and are ignored.
		if (col >= GridWidth || row >= GridHeight) return true;
		int place = row * GridWidth + col;
		if (Selected == -1) {
			Selected = place;
		} else {
			// Tapping the selected place again swaps it with itself, which only clears the
			// selection.
			swap(Selected, place);
			Selected = -1;
			if (isWhole()) solved();
		}
		invalidate();
		return true;
	}

	/**
	 * Stores the elapsed time as the best time for the level's size, as DatabaseHandler asks:
	 * addTime for a new size, updateHighScore only when faster, then tells the player.
	 */
	private void solved() {
		Solved = true;
		// elapsedRealtime counts time spent asleep, so a paused game keeps its clock running.
		long time = SystemClock.elapsedRealtime() - StartTime;
		String size = Global.Settings.getSize();
		DatabaseHandler db = new DatabaseHandler(getContext());
		if (!db.checkSizeExsits(size)) {
			db.addTime(new HighScore(size, time));
		} else if (time < db.getHighScoreBySize(size).getTime()) {
			db.updateHighScore(size, time);
		}
		db.close();
		((Puzzle) getContext()).message(String.format("Solved! Time: %02d:%02d",
				time / 60000, (time / 1000) % 60));
	}
}
