/*
 * Draws a level-selection screen: a background, a title image across the top sixth of the view,
 * and a 3-by-7 grid of level cards with a lock icon on each card past the last open level.
 * onSizeChanged computes the tile size, padding and offsets into metrics. draw then loads and
 * scales the bitmaps, records each card's top-left corner in LevelPosition and refreshes lockArray
 * from the database. onTouchEvent maps a press back to a level number through those recorded
 * positions, so it relies on draw having run first. An open level stores its board size and size
 * string in Global and starts the Puzzle activity; a locked one shows a dialog.
 */
package com.alnorix.birdspuzzle;

import android.app.ActionBar;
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
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import java.util.Timer;

public class LevelsView extends View{
	
	
	/* Properties of drawing */
	public int BoardHeight=0;
	public int BoardWidth=0;

	
	/**
	 * Flat list of card corners filled by draw: card i (0-based) has its left at 2*i and its top
	 * at 2*i+1. getLevelFromClick reads it for hit testing.
	 */
	public  static int [] LevelPosition;



	/**
	 * Level card bitmaps, rebuilt on every draw and scaled to a square of metrics.tileSize.
	 */
	public  static Bitmap[] LevelCards;
	/**
	 * Drawable id for each level, where position = level number - 1; its length sets how many
	 * cards draw decodes.
	 */
	public int [] LevelCardsIndex={R.drawable.level01,R.drawable.level02,R.drawable.level03,R.drawable.level04,
		R.drawable.level05,R.drawable.level06,R.drawable.level07,R.drawable.level08,R.drawable.level09,
		R.drawable.level10,R.drawable.level11,R.drawable.level12,R.drawable.level13,R.drawable.level14,
		R.drawable.level15,R.drawable.level16,R.drawable.level17,R.drawable.level18,R.drawable.level19,
		R.drawable.level20,R.drawable.level21,R.drawable.level22,R.drawable.level23,R.drawable.level24,
		R.drawable.level25,R.drawable.level26,R.drawable.level27,R.drawable.level28		
			
	};

	public static int[] unknownCards;

	public long bonus = 0;

	public int IndexBack=0;	
	
	LevelMetrics metrics;
	static Bitmap[] tiles;
	
	public static int[] tilesIndices;
	int GapBetweenTiles;
	int OffsetX, OffsetY;
	int TileSize;
	/**
	 * Lock state per level at position level - 1: 0 means open, 1 means locked. Filled by
	 * updateLockArray and read by onTouchEvent.
	 */
	int[] lockArray; 
	
	/**
	 * Layout result of computeMetrics, all in pixels; draw and getLevelFromClick use it, so it
	 * must be set by onSizeChanged before either runs.
	 */
	static class LevelMetrics {
		int tileSize; // each tile is a square with this size.
		int paddingBetweenTiles;
		int boardWidth;
		int boardHeight;
		int offsetX;
		int offsetY;
	}
	
	/**
	 * Puzzle grid dimensions, counted in tiles rather than pixels.
	 */
	static class BoardSize {
		int width;
		int height;
	}
	
	/**
	 * Maps level numbers 1 to 28 to their grid size; any other index returns a BoardSize with both
	 * fields 0. This table must stay in step with getStringFromLevel, since onTouchEvent stores
	 * both for the same level.
	 */
	public static BoardSize getHeightWidthfromIndex( int Index)
	{
		BoardSize temp = new BoardSize();	
		switch (Index)
		{
		case 1:
		{
			temp.width = 2; temp.height = 2;
			break;	}
		case 2:
		{
			temp.width = 3; temp.height = 2;
			break;	}
		case 3:
		{
			temp.width = 2; temp.height = 3;
			break; }
		case 4:
		{
			temp.width = 3; temp.height = 3;
			break; }
		case 5:
		{
			temp.width = 3; temp.height = 4;
			break; }
		case 6:
		{
			temp.width = 4; temp.height = 3;
			break; }
		case 7:
		{
			temp.width = 4; temp.height = 4;
			break; }
		case 8:
		{
			temp.width = 5; temp.height = 4;
			break; }
		case 9:
		{
			temp.width = 6; temp.height = 5;
			break; }		
		case 10:
		{
			temp.width = 6; temp.height = 6;
			break; }
		case 11:
		{
			temp.width = 5; temp.height = 8;
			break; }		
		case 12:
		{
			temp.width = 7; temp.height = 6;
			break; }
		case 13:
		{
			temp.width = 7; temp.height = 7;
			break; }
		case 14:
		{
			temp.width = 8; temp.height = 7;
			break; }
		case 15:
		{
			temp.width = 7; temp.height = 9;
			break; }
		case 16:
		{
			temp.width = 8; temp.height = 8;
			break; }
		case 17:
		{
			temp.width = 9; temp.height = 8;
			break; }
		case 18:
		{
			temp.width = 9; temp.height = 9;
			break; }
		case 19:
		{
			temp.width = 10; temp.height = 9;
			break; }
		case 20:
		{
			temp.width = 10; temp.height = 10;
			break; }
		case 21:
		{
			temp.width = 11; temp.height = 10;
			break; }
		case 22:
		{
			temp.width = 11; temp.height = 11;
			break; }		
		case 23:
		{
			temp.width = 12; temp.height = 11;
			break; }				
		case 24:
		{
			temp.width = 12; temp.height = 12;
			break; }	
		case 25:
		{
			temp.width = 14; temp.height = 12;
			break; }	
		case 26:
		{
			temp.width = 14; temp.height = 14;
			break; }	
		case 27:
		{
			temp.width = 16; temp.height = 14;
			break; }	
		case 28:
		{
			temp.width = 16; temp.height = 16;
			break; }																				
		}
		return temp;
	}

	/**
	 * Same table as getHeightWidthfromIndex, written as "widthxheight", for example level 11 gives
	 * "5x8"; other indices give an empty string. getLockindex uses this string for its database
	 * lookup.
	 */
	public static String getStringFromLevel(int index)
	{	
		String temp = "";
		switch (index)
		{
		case 1:
		{
			temp = "2x2";
			break;	}
		case 2:
		{
			temp = "3x2";
			break;	}
		case 3:
		{
			temp = "2x3";
			break; }
		case 4:
		{
			temp = "3x3";
			break; }
		case 5:
		{
			temp = "3x4";
			break; }
		case 6:
		{
			temp = "4x3";
			break; }
		case 7:
		{
			temp = "4x4";
			break; }
		case 8:
		{
			temp = "5x4";
			break; }
		case 9:
		{
			temp = "6x5";
			break; }		
		case 10:
		{
			temp = "6x6";
			break; }
		case 11:
		{
			temp = "5x8";
			break; }		
		case 12:
		{
			temp = "7x6";
			break; }
		case 13:
		{
			temp = "7x7";
			break; }
		case 14:
		{
			temp = "8x7";
			break; }
		case 15:
		{
			temp = "7x9";
			break; }
		case 16:
		{
			temp = "8x8";
			break; }
		case 17:
		{
			temp = "9x8";
			break; }
		case 18:
		{
			temp = "9x9";
			break; }
		case 19:
		{
			temp = "10x9";
			break; }
		case 20:
		{
			temp = "10x10";
			break; }
		case 21:
		{
			temp = "11x10";
			break; }
		case 22:
		{
			temp = "11x11";
			break; }		
		case 23:
		{
			temp = "12x11";
			break; }				
		case 24:
		{
			temp = "12x12";
			break; }	
		case 25:
		{
			temp = "14x12";
			break; }	
		case 26:
		{
			temp = "14x14";
			break; }	
		case 27:
		{
			temp = "16x14";
			break; }	
		case 28:
		{
			temp = "16x16";
			break; }		
		}
		return temp;
	}
	
	private ProgressDialog dialog;

	/**
	 * Minimum gap assumed between cards when computeMetrics picks the tile size.
	 */
	public int WANTED_PADDING_LEVELS = 10;
	public int WANTED_PADDING_PX = 10;

	/* Timer and text views */
	public TextView bestTime;
	public TextView diff;
	public TextView movesValue;
	public TextView scoreValue;
	public TextView timerValue;
	long timeInMilliseconds = 0L;
	/**
	 * Daemon timer, so it does not keep the process alive; onDetachedFromWindow cancels it.
	 */
	final Timer timer = new Timer(true);
	long timeSwapBuff = 0L;
	long updatedTime = 0L;
 


	public LevelsView(Context context) {
		this(context, null);
	}

	public LevelsView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LevelsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	/**
	 * The top sixth of the height is kept for the title image, and the rest holds 3 rows of 7
	 * square cards. Example, 1280x720 view: usable height 600; tile = min((600-40)/3, (1280-80)/7)
	 * = min(186, 171) = 171. Spare space is 87 vertically and 83 horizontally, so padding =
	 * min(87/4, 83/8) = 10. The board is 1257x533, with offsetX 11 and offsetY 33.
	 */
	private LevelMetrics computeMetrics() {

		LevelMetrics temp = new LevelMetrics();	

		int numberOfHorizontalPaddings = 8;
		int numberOfVerticalPaddings = 4;

		
		int totalVerticalPadding = numberOfVerticalPaddings * WANTED_PADDING_LEVELS;
		int totalHorizontalPadding = numberOfHorizontalPaddings * WANTED_PADDING_LEVELS;
		temp.tileSize = Math.min(
			( (getHeight() - ( getHeight() /6) ) - totalVerticalPadding /* everything in px */) / 3, // to fit vertically.
			(getWidth() - totalHorizontalPadding /* everything in px */) / 7 /* to fit horizontally. */
		);

		
		int neededWidth = temp.tileSize * 7 ;
		int neededHeight = temp.tileSize *3 ;
		
		int verticalSpaceOver =  ( getHeight() - (getHeight()/6) ) - neededHeight;
		int horizontalSpaceOver = getWidth() - neededWidth;		
		
		// Padding is recomputed from the real leftover space, so it can be larger than
		// WANTED_PADDING_LEVELS but is bounded by the tighter axis.
		temp.paddingBetweenTiles = Math.min(verticalSpaceOver / numberOfVerticalPaddings,
		                                    horizontalSpaceOver / numberOfHorizontalPaddings);			
			
		
		// how big the board will be after everything is constructed.
		temp.boardWidth = temp.tileSize * 7 + temp.paddingBetweenTiles * 6;
		temp.boardHeight = temp.tileSize *3 + temp.paddingBetweenTiles * 2;		
		
		
		// x, y offset for the board.
		temp.offsetX = (getWidth() - temp.boardWidth)/2;
		// offsetY is measured inside the area below the title band; draw adds getHeight()/6 back
		// when placing cards.
		temp.offsetY = ( getHeight() - (getHeight() /6) -  temp.boardHeight ) / 2;
		
		return temp;
	}

	@Override
	public void draw(Canvas canvas) {

		// Recreated on every draw; updateLockArray below fills it before any touch reads it.
		lockArray = new int[22];
		Resources r = this.getResources();
		BitmapFactory.Options options = new BitmapFactory.Options();		
		options.inScaled = false;
		options.inDither=false;
		options.inPreferredConfig=Bitmap.Config.ARGB_4444;
		// Cards are decoded unscaled at ARGB_4444 to cut memory, then resized to the tile size.
		LevelCards = new Bitmap[this.LevelCardsIndex.length];
		for (int i=0; i <this.LevelCardsIndex.length;i++)
		{
			LevelCards[i]= BitmapFactory.decodeResource(r, LevelCardsIndex[i], options);
			LevelCards[i] = Bitmap.createScaledBitmap(LevelCards[i], metrics.tileSize, metrics.tileSize, true);
		}
		
		//background
		Bitmap mFinalbitmap = BitmapFactory.decodeResource(getResources(), R.drawable.back);
		
		// Background is stretched to the full view, ignoring its aspect ratio.
		mFinalbitmap = Bitmap.createScaledBitmap(mFinalbitmap, getWidth(), getHeight(), true);
		canvas.drawBitmap(mFinalbitmap, 0, 0, null);
		
		
		//logo
		canvas.setDensity(0);
		// Title image keeps a width-to-height ratio of 723:100 and fills the top sixth minus one
		// padding above and below.
		double LogoAspectRatio = 723.0/100.0;
		int LogoNewHeight = ((getHeight()/6) - (metrics.paddingBetweenTiles*2));		
		BitmapFactory.Options options2 = new BitmapFactory.Options();
		options2.inJustDecodeBounds = true;
		int LogoWidth = (int) (LogoNewHeight*LogoAspectRatio);
		// With a tall title band the ratio can make the image wider than the view, so its width is
		// capped at 80 percent and the height is kept.
		if (LogoWidth>(getWidth()*0.8))
		{
			/* If the logo takes to much off the screen width correct it*/
			LogoWidth = (int) (getWidth()*0.8);
		}	
		// Bounds-only decode: with inJustDecodeBounds set, this only fills outWidth and outHeight
		// for calculateInSampleSize, and the real decode follows.
		BitmapFactory.decodeResource(this.getResources(), R.drawable.selectlevel, options2);
			options2.inSampleSize = calculateInSampleSize(options2,LogoWidth,LogoNewHeight);
			options2.inJustDecodeBounds = false;
		Bitmap Logo= BitmapFactory.decodeResource(this.getResources(), R.drawable.selectlevel, options2);
		Logo = Bitmap.createScaledBitmap(Logo, LogoWidth,
                                                LogoNewHeight, true);		
		// Centred horizontally, placed one padding below the top edge.
		canvas.drawBitmap(Logo, ((getWidth()-Logo.getWidth())/2), metrics.paddingBetweenTiles, null);
		
		//lock
		Bitmap Lock = BitmapFactory.decodeResource(getResources(), R.drawable.lock);
		// Lock icon is half a card, drawn in the card's lower-right quarter.
		Lock = Bitmap.createScaledBitmap(Lock, metrics.tileSize/2, metrics.tileSize/2, true);
		
		

		//levels
		int CardCount = 0;
		int Counter=0;
		LevelPosition = new int[LevelCards.length*2];
		// Cards numbered above lockIndex get a lock; lockArray is refreshed with the same value,
		// so the drawing and touch handling agree.
		int lockIndex = getLockindex();
		updateLockArray(lockIndex);
		for (int row = 0; row < 3; row++) {
			for (int col = 0; col < 7;col++){
				
				    // x,y of where to draw
					int left = metrics.offsetX + (metrics.tileSize +metrics.paddingBetweenTiles) * col;
					// getHeight()/6 moves the grid below the title band.
					int top = metrics.offsetY + (metrics.tileSize+metrics.paddingBetweenTiles) * row+(this.getHeight()/6);
					LevelPosition[Counter] = left;
					Counter++;
					LevelPosition[Counter] = top;
					Counter++;
					canvas.drawBitmap(LevelCards[CardCount], left, top, null);
					// CardCount is 0-based, so with lockIndex 9 the cards for levels 1 to 9 are
					// open and level 10 onward show the lock.
					if (CardCount+1>lockIndex)
					{
						// The tileSize/15 lift raises the icon slightly from the card's bottom
						// edge.
						canvas.drawBitmap(Lock,left+(metrics.tileSize/2), top+(metrics.tileSize/2)-(metrics.tileSize/15), null);
					}
					CardCount++;
			}
		}
	}
	
	/**
	 * Returns the 1-based level under the point, or 29 when the point is outside every card,
	 * including the gaps between them. Rows are found from the tops of cards 0, 7 and 14 (entries
	 * 1, 15, 29), and columns from the lefts of cards 0 to 6. Example: third row, fourth column
	 * gives (3-1)*7+4 = 18.
	 */
	private int getLevelFromClick(int ClickX,int ClickY)
	{
	    
		int xIndex = 0, yIndex = 0;
	    
    	if (ClickY>=LevelPosition[1] && ClickY<=(LevelPosition[1]+metrics.tileSize)){yIndex =1;}  else
    	if (ClickY>=LevelPosition[15] && ClickY<=(LevelPosition[15]+metrics.tileSize)){yIndex =2;}  else
    	if (ClickY>=LevelPosition[29] && ClickY<=(LevelPosition[29]+metrics.tileSize)){yIndex =3;}     	
    	
    	
    	if (yIndex==0){return (29);} 
    	else
    	{
        	if (ClickX>=LevelPosition[0] && ClickX<=(LevelPosition[0]+metrics.tileSize)){xIndex =1;}  else
        	if (ClickX>=LevelPosition[2] && ClickX<=(LevelPosition[2]+metrics.tileSize)){xIndex=2;}  else
        	if (ClickX>=LevelPosition[4] && ClickX<=(LevelPosition[4]+metrics.tileSize)){xIndex =3;}  else
        	if (ClickX>=LevelPosition[6] && ClickX<=(LevelPosition[6]+metrics.tileSize)){xIndex =4;} else
        	if (ClickX>=LevelPosition[8] && ClickX<=(LevelPosition[8]+metrics.tileSize)){xIndex =5;}   else
        	if (ClickX>=LevelPosition[10] && ClickX<=(LevelPosition[10]+metrics.tileSize)){xIndex =6;}  else
        	if (ClickX>=LevelPosition[12] && ClickX<=(LevelPosition[12]+metrics.tileSize)){xIndex =7;} 
        	
         		if (xIndex==0) {return (29);} 
        		else return ((yIndex-1)*7)+xIndex;
    				
    	}
    	
	}

	/**
	 * Counts levels upward and returns the first level above 5 whose size string is missing from
	 * the database. This keeps at least levels 1 to 6 open. Example: if the sizes for levels 1 to
	 * 8 exist and level 9's does not, it returns 9 and levels 1 to 9 are open.
	 */
	private int getLockindex(){
	int Index =1;
	DatabaseHandler db = new DatabaseHandler(getContext());	
	while(true)
	{
		if (db.checkSizeExsits(getStringFromLevel(Index))==false)
		{
			if (Index>5)
			{
				db.close();
				return Index;
			}
		}
		Index++;
	}
	
	}
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		
		super.onSizeChanged(w, h, oldw, oldh);	
		// The layout depends only on the view size, so it is computed here once rather than on
		// every draw.
		metrics = computeMetrics();
		
	}	
	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		timer.cancel();
	}
	

	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		int actionCode = action & MotionEvent.ACTION_MASK;

		boolean handled = false;
		// Handles the first finger and any added finger; getActionIndex picks the coordinates of
		// the pointer that caused this event.
		if (actionCode == MotionEvent.ACTION_POINTER_DOWN
			|| actionCode == MotionEvent.ACTION_DOWN) {

				
			int ClickTile = getLevelFromClick((int) event.getX(event.getActionIndex()),
			                             (int) event.getY(event.getActionIndex()));
			// Filters out the 29 that getLevelFromClick returns for a miss.
			if (ClickTile<=28 )
			{				
					
				if (lockArray[ClickTile-1]==0)
				{					
					LevelsActivity levels = new LevelsActivity();
			    	BoardSize brdsize = levels.
			    			getHeightWidthfromIndex(ClickTile);
			    	// Puzzle size and level are written to Global before the Puzzle activity
			    	// starts.
			    	Global.puzzleSize.setWidth(brdsize.width);
			    	Global.puzzleSize.setHeight(brdsize.height);
					Global.Settings.setSize(getStringFromLevel(ClickTile));	
					Global.Settings.setLevel(ClickTile);
				Intent intent = new Intent(); 
				
				intent.setClass(this.getContext(), Puzzle.class);
				getContext().startActivity(intent);		
				}  else popupDialog(ClickTile);
			}            
			// Every press-down event is consumed, even a miss; other actions return false.
			handled = true;
		}
		return handled;
	}
	
	/**
	 * Shows the lock layout with a "Level N Locked!" title. The OK button dismisses the dialog,
	 * and the window is set to half this view's width.
	 */
	private void popupDialog(int level)
	{
		final Dialog dialog = new Dialog(getContext());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.lock);		
		TextView textTitle = dialog.findViewById(R.id.textTitle);
		textTitle.setText("Level "+ String.valueOf(level) +" Locked!");
		Button okButton = dialog.findViewById(R.id.dialogButtonOK);
		// if button is clicked, close the custom dialog
		okButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		// the upgrade button has no action
		Button upgradeButton = dialog.findViewById(R.id.dialogButtonUpgrade); 
		upgradeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		dialog.getWindow().setLayout((getWidth()/2), (ActionBar.LayoutParams.WRAP_CONTENT));
		dialog.show();
	}

	/**
	 * Levels 1 to lockindex (positions 0 to lockindex-1) become 0 (open) and the rest become 1
	 * (locked).
	 */
	private void updateLockArray(int lockindex)
	{
		for (int i=0;i<lockindex;i++)
		{
			lockArray[i]=0;
		}
		for (int i=lockindex;i<lockArray.length;i++)
		{
			lockArray[i]=1;
		}
	}
    /**
     * Gives the largest power-of-two sample factor that keeps both halved dimensions above the
     * target. Example: a 2892x400 image with a target of 700x90 has halves of 1446x200. The factor
     * 2 passes (1446>700, 200>90), 4 passes (723, 100), and 8 fails (361), so it returns 4. Images
     * already within the target give 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) 
    {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }	
}
