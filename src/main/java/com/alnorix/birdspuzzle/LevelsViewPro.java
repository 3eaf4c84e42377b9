/*
 * Shows a level picker of 28 level cards in a 7-column by 4-row grid below a logo band that takes
 * the top sixth of the view, and starts the puzzle for a tapped level. onSizeChanged computes the
 * grid metrics that draw needs. draw then decodes and lays out the cards, records each card's
 * top-left corner in the static LevelPosition array and fills lockArray from a lock index read
 * from the database. onTouchEvent maps a touch back to a level through LevelPosition and checks
 * lockArray: an unlocked level has its board size and level stored in Global and opens Puzzle, a
 * locked one shows a dialog. Touch handling therefore depends on a draw having run first.
 */
package com.alnorix.birdspuzzle;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import java.util.Timer;

public class LevelsViewPro extends View
{
	public int BoardHeight = 0;
	public int BoardWidth = 0;

	public long bonus = 0;

	public int IndexBack = 0;

	static Bitmap[] tiles;
	public static int[] tilesIndices;
	public static Bitmap[] LevelCards;

	/**
	 * Maps level numbers 1 to 28 to a board width and height, growing from 2x2 to 16x16; any other
	 * index leaves the new BoardSize as its constructor made it.
	 */
	public static LevelsView.BoardSize getHeightWidthfromIndex(int Index)
	{
		LevelsView.BoardSize temp = new LevelsView.BoardSize();
		switch (Index)
		{
			case 1:
			{
				temp.width = 2;
				temp.height = 2;
				break;
			}
			case 2:
			{
				temp.width = 3;
				temp.height = 2;
				break;
			}
			case 3:
			{
				temp.width = 2;
				temp.height = 3;
				break;
			}
			case 4:
			{
				temp.width = 3;
				temp.height = 3;
				break;
			}
			case 5:
			{
				temp.width = 3;
				temp.height = 4;
				break;
			}
			case 6:
			{
				temp.width = 4;
				temp.height = 3;
				break;
			}
			case 7:
			{
				temp.width = 4;
				temp.height = 4;
				break;
			}
			case 8:
			{
				temp.width = 5;
				temp.height = 4;
				break;
			}
			case 9:
			{
				temp.width = 6;
				temp.height = 5;
				break;
			}
			case 10:
			{
				temp.width = 6;
				temp.height = 6;
				break;
			}
			case 11:
			{
				temp.width = 5;
				temp.height = 8;
				break;
			}
			case 12:
			{
				temp.width = 7;
				temp.height = 6;
				break;
			}
			case 13:
			{
				temp.width = 7;
				temp.height = 7;
				break;
			}
			case 14:
			{
				temp.width = 8;
				temp.height = 7;
				break;
			}
			case 15:
			{
				temp.width = 7;
				temp.height = 9;
				break;
			}
			case 16:
			{
				temp.width = 8;
				temp.height = 8;
				break;
			}
			case 17:
			{
				temp.width = 9;
				temp.height = 8;
				break;
			}
			case 18:
			{
				temp.width = 9;
				temp.height = 9;
				break;
			}
			case 19:
			{
				temp.width = 10;
				temp.height = 9;
				break;
			}
			case 20:
			{
				temp.width = 10;
				temp.height = 10;
				break;
			}
			case 21:
			{
				temp.width = 11;
				temp.height = 10;
				break;
			}
			case 22:
			{
				temp.width = 11;
				temp.height = 11;
				break;
			}
			case 23:
			{
				temp.width = 12;
				temp.height = 11;
				break;
			}
			case 24:
			{
				temp.width = 12;
				temp.height = 12;
				break;
			}
			case 25:
			{
				temp.width = 14;
				temp.height = 12;
				break;
			}
			case 26:
			{
				temp.width = 14;
				temp.height = 14;
				break;
			}
			case 27:
			{
				temp.width = 16;
				temp.height = 14;
				break;
			}
			case 28:
			{
				temp.width = 16;
				temp.height = 16;
				break;
			}
		}
		return temp;
	}

	/**
	 * Gives the same table as getHeightWidthfromIndex as a width-first label, e.g. level 2 is
	 * width 3, height 2, hence "3x2"; these labels are the keys getLockindex looks up and
	 * onTouchEvent stores in the settings.
	 */
	public static String getStringFromLevel(int level)
	{
		String str = "";
		switch (level)
		{
			case 1:
			{
				str = "2x2";
				break;
			}
			case 2:
			{
				str = "3x2";
				break;
			}
			case 3:
			{
				str = "2x3";
				break;
			}
			case 4:
			{
				str = "3x3";
				break;
			}
			case 5:
			{
				str = "3x4";
				break;
			}
			case 6:
			{
				str = "4x3";
				break;
			}
			case 7:
			{
				str = "4x4";
				break;
			}
			case 8:
			{
				str = "5x4";
				break;
			}
			case 9:
			{
				str = "6x5";
				break;
			}
			case 10:
			{
				str = "6x6";
				break;
			}
			case 11:
			{
				str = "5x8";
				break;
			}
			case 12:
			{
				str = "7x6";
				break;
			}
			case 13:
			{
				str = "7x7";
				break;
			}
			case 14:
			{
				str = "8x7";
				break;
			}
			case 15:
			{
				str = "7x9";
				break;
			}
			case 16:
			{
				str = "8x8";
				break;
			}
			case 17:
			{
				str = "9x8";
				break;
			}
			case 18:
			{
				str = "9x9";
				break;
			}
			case 19:
			{
				str = "10x9";
				break;
			}
			case 20:
			{
				str = "10x10";
				break;
			}
			case 21:
			{
				str = "11x10";
				break;
			}
			case 22:
			{
				str = "11x11";
				break;
			}
			case 23:
			{
				str = "12x11";
				break;
			}
			case 24:
			{
				str = "12x12";
				break;
			}
			case 25:
			{
				str = "14x12";
				break;
			}
			case 26:
			{
				str = "14x14";
				break;
			}
			case 27:
			{
				str = "16x14";
				break;
			}
			case 28:
			{
				str = "16x16";
				break;
			}
		}
		return str;
	}

	/**
	 * Set by onSizeChanged; draw and getLevelFromClick read it without a null check.
	 */
	LevelMetrics metrics;

	/**
	 * Card drawables in level order, so entry i is drawn for level i + 1 at grid slot i.
	 */
	public int[] LevelCardsIndex = {R.drawable.level01, R.drawable.level02, R.drawable.level03, R.drawable.level04, R.drawable.level05, R.drawable.level06, R.drawable.level07, R.drawable.level08, R.drawable.level09, R.drawable.level10, R.drawable.level11, R.drawable.level12, R.drawable.level13, R.drawable.level14, R.drawable.level15, R.drawable.level16, R.drawable.level17, R.drawable.level18, R.drawable.level19, R.drawable.level20, R.drawable.level21, R.drawable.level22, R.drawable.level23, R.drawable.level24, R.drawable.level25, R.drawable.level26, R.drawable.level27, R.drawable.level28,};
	/**
	 * Filled by draw with a left, top pair per card: card k's left is at 2k and its top at 2k + 1,
	 * which getLevelFromClick reads back.
	 */
	public static int[] LevelPosition;

	public LevelsViewPro(Context context)
	{
		this(context, null);
	}

	public LevelsViewPro(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public LevelsViewPro(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public TextView timerValue;
	public TextView movesValue;
	public TextView scoreValue;
	public TextView bestTime;
	public TextView diff;
	long timeInMilliseconds = 0;
	/**
	 * Daemon timer, so its thread cannot keep the process alive; it is cancelled in
	 * onDetachedFromWindow.
	 */
	final Timer timer = new Timer(true);
	long timeSwapBuff = 0;
	long updatedTime = 0;
	private ProgressDialog dialog;

	/**
	 * Pixel layout of the 7x4 card grid: square card side, gap between cards, grid size and its
	 * top-left offset within the area under the logo band.
	 */
	static class LevelMetrics
	{
		int tileSize;
		int paddingBetweenTiles;
		int offsetX;
		int offsetY;
		int boardWidth;
		int boardHeight;
	}

	/**
	 * Minimum gap, in pixels, that computeMetrics reserves around and between cards before sizing
	 * them.
	 */
	public int WANTED_PADDING_LEVELS = 10;
	public int WANTED_PADDING_PX = 10;

	/**
	 * Sizes cards to fit 7 columns with 8 gaps across the width and 4 rows with 5 gaps down the
	 * height minus the top sixth, then widens the gap to the smaller leftover share and centres
	 * the grid. For a 1280x720 view: tileSize = min((720-120-50)/4, (1280-80)/7) = min(137, 171) =
	 * 137; the leftover is 52 vertically and 321 horizontally, so the gap is min(10, 40) = 10, the
	 * grid is 1019x578 and the offsets are 130 and 11.
	 */
	private LevelMetrics computeMetrics()
	{
		LevelMetrics temp = new LevelMetrics();
		int numberOfHorizontalPaddings = 8;
		int numberOfVerticalPaddings = 5;
		
		int totalVerticalPadding = numberOfVerticalPaddings * WANTED_PADDING_LEVELS;
		int totalHorizontalPadding = numberOfHorizontalPaddings * WANTED_PADDING_LEVELS;
		
		temp.tileSize = Math.min((getHeight() - (getHeight()/6) - totalVerticalPadding) / 4, (getWidth() - totalHorizontalPadding) / 7);

		int neededWidth = temp.tileSize * 7;
		int neededHeight = temp.tileSize * 4;
		int verticalSpaceOver = getHeight() - (getHeight()/6) - neededHeight;
		int horizontalSpaceOver = getWidth() - neededWidth;
		
		temp.paddingBetweenTiles = Math.min(verticalSpaceOver / numberOfVerticalPaddings, horizontalSpaceOver / numberOfHorizontalPaddings);
		temp.boardWidth = temp.tileSize * 7 + temp.paddingBetweenTiles * 6;
		temp.boardHeight = temp.tileSize * 4 + temp.paddingBetweenTiles * 3;
		temp.offsetX = (getWidth() - temp.boardWidth) / 2;
		// offsetY is relative to the area below the logo band; draw adds getHeight()/6 to every
		// card top.
		temp.offsetY = (getHeight() - (getHeight()/6) - temp.boardHeight) / 2;
		return temp;
	}

	public static int[] unknownCards;

	int TileSize;
	int GapBetweenTiles;
	int OffsetX;
	int OffsetY;
	int[] lockArray;

	/**
	 * Each call decodes and rescales all 28 cards, the background, logo and lock icon, and
	 * re-reads the lock index from the database, then paints cards row by row so that slot order
	 * equals level order.
	 */
	@Override
	public void draw(Canvas canvas)
	{
		lockArray = new int[29];
		Resources resources = getResources();
		BitmapFactory.Options options = new BitmapFactory.Options();
		// With inScaled off, the decode keeps the resource's pixel size, and ARGB_4444 stores 16
		// bits per pixel; each card is then scaled to the square tile size.
		options.inScaled = false;
		options.inDither = false;
		options.inPreferredConfig = Bitmap.Config.ARGB_4444;
		LevelCards = new Bitmap[LevelCardsIndex.length];
		for (int i = 0; i < LevelCardsIndex.length; i++)
		{
			LevelCards[i] = BitmapFactory.decodeResource(resources, LevelCardsIndex[i], options);
			LevelCards[i] =	Bitmap.createScaledBitmap(LevelCards[i], metrics.tileSize, metrics.tileSize, true);
		}

		Bitmap mFinalbitmap = BitmapFactory.decodeResource(getResources(), R.drawable.back);
		mFinalbitmap = Bitmap.createScaledBitmap(mFinalbitmap, getWidth(), getHeight(), true);
		canvas.drawBitmap(mFinalbitmap, 0, 0, null);

		// A density of 0 turns off density scaling, so the bitmaps below draw at their own pixel
		// size.
		canvas.setDensity(0);
		double LogoAspectRatio = 7.23;
		// The logo fills the top sixth less a gap above and below; its width follows a fixed
		// width-to-height ratio, capped at 80% of the view width. With a sixth of 120 and a gap of
		// 10, the logo is 100 high and 723 wide.
		int LogoNewHeight = (getHeight() / 6) - (2 * metrics.paddingBetweenTiles);
		Bitmap Logo;
		BitmapFactory.Options options2 = new BitmapFactory.Options();
		options2.inJustDecodeBounds = true;
		int LogoWidth = (int)(LogoNewHeight * LogoAspectRatio);
		if (LogoWidth > getWidth() * 0.8)
		{
			LogoWidth = (int)(getWidth() * 0.8);
		}
		// This first decode only reads the image bounds, so calculateInSampleSize can pick a
		// subsampling factor before the real decode.
		BitmapFactory.decodeResource(getResources(), R.drawable.selectlevel, options2);
		options2.inSampleSize = calculateInSampleSize(options2, LogoWidth, LogoNewHeight);
		options2.inJustDecodeBounds = false;
		Logo = BitmapFactory.decodeResource(getResources(), R.drawable.selectlevel, options2);
		Logo = Bitmap.createScaledBitmap(Logo, LogoWidth, LogoNewHeight, true);
		canvas.drawBitmap(Logo, (getWidth() - Logo.getWidth()) / 2, metrics.paddingBetweenTiles, null);

		Bitmap Lock = BitmapFactory.decodeResource(getResources(), R.drawable.lock);
		Lock = Bitmap.createScaledBitmap(Lock, metrics.tileSize / 3, metrics.tileSize / 3, true);
		int CardCount = 0;
		int Counter = 0;

		// Two slots per card, 56 in all, rebuilt on every draw.
		LevelPosition = new int[LevelCards.length * 2];
		// Update Levels Lock Array
		int lockIndex = getLockindex();
		updateLockArray(lockIndex);	
		for (int y = 0; y < 4; y++)
		{
			for (int x = 0; x < 7; x++)
			{
				int left = metrics.offsetX + (metrics.tileSize + metrics.paddingBetweenTiles) * x;
				int top = metrics.offsetY + (metrics.tileSize + metrics.paddingBetweenTiles) * y + (getHeight() / 6);
				LevelPosition[Counter] = left;
				Counter++;
				LevelPosition[Counter] = top;
				Counter++;
				canvas.drawBitmap(LevelCards[CardCount], left, top, null);
				// Levels above the lock index get the lock icon, matching updateLockArray, which
				// marks the same levels with 1.
				if (CardCount + 1 > lockIndex)
				{
					// The icon, one third of a card, sits near the card's bottom-right corner:
					// with tileSize 137 it is 45 pixels wide and starts 45*2 - 9 = 81 pixels in
					// from the card's left and top, ending at 126.
					canvas.drawBitmap(Lock, left + (((metrics.tileSize / 3) * 2) - (metrics.tileSize / 15)), top + (((metrics.tileSize / 3) * 2) - (metrics.tileSize / 15)), null);
				}
				CardCount++;
			}
		}
	}

	/**
	 * Returns the 1-based level under a point, found by testing y against the top of the first
	 * card in each row (slots 1, 15, 29, 43) and x against the left of each card in the first row
	 * (slots 0 to 12); 29 means no card. A point in a gap between cards matches no row or column.
	 * Row 2, column 3 gives 7*1 + 3 = 10.
	 */
	private int getLevelFromClick(int x, int y)
	{
		int row = 0;
		int col = 0;
		try
		{
			if (y >= LevelPosition[1] && y <= LevelPosition[1] + metrics.tileSize)
			{
				row = 1;
			}			
			else if (y >= LevelPosition[15] && y <= LevelPosition[15] + metrics.tileSize)
			{
				row = 2;
			}			
			else if (y >= LevelPosition[29] && y <= LevelPosition[29] + metrics.tileSize)
			{
				row = 3;
			}			
			else if (y >= LevelPosition[43] && y <= LevelPosition[43] + metrics.tileSize)
			{
				row = 4;
			}
			if (row == 0)
			{
				return 29; // out of bounds
			}

			if (x >= LevelPosition[0] && x <= LevelPosition[0] + metrics.tileSize)
			{
				col = 1;
			}			
			else if (x >= LevelPosition[2] && x <= LevelPosition[2] + metrics.tileSize)
			{
				col = 2;
			}			
			else if (x >= LevelPosition[4] && x <= LevelPosition[4] + metrics.tileSize)
			{
				col = 3;
			}			
			else if (x >= LevelPosition[6] && x <= LevelPosition[6] + metrics.tileSize)
			{
				col = 4;
			}			
			else if (x >= LevelPosition[8] && x <= LevelPosition[8] + metrics.tileSize)
			{
				col = 5;
			}			
			else if (x >= LevelPosition[10] && x <= LevelPosition[10] + metrics.tileSize)
			{
				col = 6;
			}			
			else if (x >= LevelPosition[12] && x <= LevelPosition[12] + metrics.tileSize)
			{
				col = 7;
			}
			if (col == 0)
			{
				return 29; // out of bounds
			}
			else
			{
				return 7 * (row - 1) + col;
			}			
		}
		finally
		{
			// Returning from finally replaces any result or exception from the try, so a touch
			// before LevelPosition is filled, which throws while row is still 0, also yields 29.
			if (row == 0)
			{
				return 29;
			}
			if (col == 0)
			{
				return 29;
			}
		}
	}
	
	/**
	 * Returns the first level number, no lower than 6, whose size label checkSizeExsits does not
	 * find; levels 1 to 5 are always passed by the i < 6 test. draw and updateLockArray leave
	 * levels up to and including the result unlocked.
	 */
	private int getLockindex()
	{
		int i = 1;
		DatabaseHandler db = new DatabaseHandler(this.getContext());
		while (db.checkSizeExsits(getStringFromLevel(i)) || i < 6)
		{
			i++;
		}
		db.close();
		return i;
	}

	@Override
	protected void onSizeChanged(int width, int height, int oldw, int oldh)
	{
		super.onSizeChanged(width, height, oldw, oldh);
		// Metrics depend on the view's size, so they are recomputed on every size change before
		// the next draw.
		metrics = computeMetrics();
	}

	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		timer.cancel();
	}

	/**
	 * Reacts to the first finger and to any extra finger going down, using the coordinates of the
	 * pointer that triggered the event; every down event is consumed even when it misses a card,
	 * and other actions return false.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent e)
	{
		switch (e.getAction() & MotionEvent.ACTION_MASK)
		{
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
			{
				int ClickTile = getLevelFromClick((int) e.getX(e.getActionIndex()), (int) e.getY(e.getActionIndex()));
				
				if (ClickTile <= 28)
				{
					// lockArray is indexed by level - 1; 0 means unlocked.
					if (lockArray[ClickTile - 1] == 0)
					{	
						LevelsActivity levels = new LevelsActivity();
						// The board size comes from LevelsActivity's lookup, while the label
						// stored in the settings comes from this class's table.
						LevelsView.BoardSize brdsize = levels.getHeightWidthfromIndex(ClickTile);
						Global.puzzleSize.setWidth(brdsize.width);
						Global.puzzleSize.setHeight(brdsize.height);
						Global.Settings.setSize(LevelsViewPro.getStringFromLevel(ClickTile));
						Global.Settings.setLevel(ClickTile);
						Intent intent = new Intent();
						intent.setClass(getContext(), Puzzle.class);
						getContext().startActivity(intent);
					}
					else
					{
						popupDialog(ClickTile);
					}	
				}			
				return true;
			}
		}
		return false;
	}

	/**
	 * Shows a dialog with no title bar, built from the lock layout, naming the level and sized to
	 * half this view's width; the OK button only dismisses it.
	 */
	private void popupDialog(final int level)
	{
		final Dialog dialog = new Dialog(getContext());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.lock);
		// set the custom dialog components - text and button
		TextView textTitle = dialog.findViewById(R.id.textTitle);
		textTitle.setText("Level "+ String.valueOf(level) + " Locked!");
		
		Button okButton = dialog.findViewById(R.id.dialogButtonOK);
		okButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});
		dialog.getWindow().setLayout(getWidth() / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.show();

	}

	/**
	 * Marks levels 1 to lockindex (slots 0 to lockindex - 1) with 0, unlocked, and the remaining
	 * slots of the 29-slot array with 1. With lockindex 6, slots 0 to 5 are 0 and slots 6 to 28
	 * are 1.
	 */
	private void updateLockArray(int lockindex)
	{
		for (int i = 0; i < lockindex; i++)
		{
			lockArray[i] = 0;
		}
		for (int i = lockindex; i < lockArray.length; i++)
		{
			lockArray[i] = 1;
		}

	}

	/**
	 * Returns 1 when the image fits the request in both dimensions; otherwise it doubles the
	 * factor while both halved dimensions, divided by it, still exceed the request. For bounds
	 * 2000x300 and a request of 800x110, the halves are 1000 and 150: 1000 > 800 and 150 > 110
	 * give 2, then 150/2 = 75 is not above 110, so the result is 2.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight)
	{
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth)
		{

			// Half of the original height and width
			final int halfHeight = height / 2;
			final int halfWidth = width / 2;

			// Calculate the largest inSampleSize value that is a power of 2 and keeps both
			// height and width larger than the requested height and width.
			while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth)
			{
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}

}
