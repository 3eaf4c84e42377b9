package com.alnorix.birdspuzzle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Puzzle extends Activity {

	/**
	 * Static, so they keep pointing at the views of the most recently created activity; they are
	 * only valid after onCreate has run, and onDestroy clears them.
	 */
	private static TextView Leveltxt,Sizetxt,Timetxt;

	/**
	 * Set in onCreate and cleared in onDestroy, so the static displayPuzzle can swap this
	 * activity's layout; while it is null, displayPuzzle does nothing.
	 */
	private static Puzzle me;
	
	/**
	 * Called when the activity is first created. 
	 */
	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		me=this;
		// Window features must be requested before setContentView, or the platform throws; the
		// fullscreen flag likewise has to be set before the layout is shown.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.main);

		Leveltxt = findViewById(R.id.level);
		Sizetxt = findViewById(R.id.pieces);
		Timetxt = findViewById(R.id.time);
		AdView adView = findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		Display disp=getWindowManager().getDefaultDisplay();
		Point point = new Point();
		int width,height;
		// getSize is missing on old platforms; fall back to the deprecated getters
		try {
			disp.getSize(point);
		} catch (NoSuchMethodError e) {
			point.x = disp.getWidth();
			point.y = disp.getHeight();
		}
		// Screen size in pixels, stored globally before the first level is built so later layout
		// can size pieces from it.
		width=point.x;
		height=point.y;
        Global.Size.setHeight(height);
        Global.Size.setWidth(width);

		newlevel(Global.puzzleSize.getWidth(),Global.puzzleSize.getHeight());

	}

	public void newlevel(int GridWidth,int GridHeight) {

		Leveltxt.setText("Level "+String.valueOf(Global.Settings.getLevel()));
		Timetxt.setText("Time: 00:00");
		// Example: a 4x3 grid shows "4x3 - 12 Pieces".
		Sizetxt.setText(String.valueOf(GridWidth)+"x" + String.valueOf(GridHeight)+" - "+
				String.valueOf(GridHeight * GridWidth) + " Pieces");
		PuzzleMat.newMatFromImage(GridWidth, GridHeight,  "","Test");
		
	}
	
	public static void displayPuzzle() {

		
		if (me!=null){
			me.setContentView(R.layout.activity_puzzle);
		}
	}



	@Override
	public void onBackPressed() {
		// Clears the puzzle state before the activity finishes, so a later launch does not reuse
		// old pieces.
		PuzzleMat.flush();
		super.onBackPressed();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (me==this){
			me=null;
			Leveltxt=Sizetxt=Timetxt=null;
		}
		
		Runtime.getRuntime().gc();	
	}
	
	void message(String mes){
		Toast.makeText(getApplicationContext(),
				mes, Toast.LENGTH_SHORT).show();
	}
	
}
