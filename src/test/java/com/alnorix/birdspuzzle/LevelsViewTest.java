/*
 * Drives the level screen through Robolectric the way a player would. It launches LevelsActivity
 * from the package's launch intent and draws the view so card places and locks are set. It then
 * taps cards at the coordinates in LevelPosition. Results are read from the next started activity
 * and from the latest dialog's title. The pro and puzzle tests reuse these static helpers, and
 * each tap assumes levelScreen has drawn the view first.
 */
package com.alnorix.birdspuzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LevelsViewTest {

	/** Draws the view as the screen would, which sets its card places and lock state. */
	static void draw(View view) {
		// The bitmap takes the view's laid-out size, so this is called only on views that activity
		// setup has already laid out.
		view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	static void tap(View view, int x, int y) {
		// Only ACTION_DOWN is sent, with no ACTION_UP, so the view under test must act on the down
		// event alone.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	/** Taps just inside the top left corner of a level's card. */
	static void tapLevel(View view, int[] positions, int level) {
		// LevelPosition holds an x,y pair per level starting from level 1, so level n's corner
		// sits at indices 2(n-1) and 2(n-1)+1. For level 3 those are entries 4 and 5.
		tap(view, positions[2 * (level - 1)] + 2, positions[2 * (level - 1) + 1] + 2);
	}

	/** Opens the level screen as the host does, through the manifest's launch intent. */
	static Activity levelScreen() {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity activity = Robolectric.buildActivity(LevelsActivity.class, launch).setup().get();
		// Without this first draw the taps that follow would find no card places to hit.
		draw(activity.findViewById(R.id.android_levelsview));
		return activity;
	}

	static String lockTitle() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Returns null while no dialog has been shown; otherwise the title is read from the
		// dialog's textTitle view.
		return dialog == null ? null : ((TextView) dialog.findViewById(R.id.textTitle)).getText().toString();
	}

	@Test
	public void launcherOpensFullScreenLevelScreen() {
		Activity activity = levelScreen();
		assertEquals(Intent.ACTION_MAIN, activity.getIntent().getAction());
		assertEquals(LevelsActivity.class.getName(), activity.getIntent().getComponent().getClassName());
		assertTrue(activity.findViewById(R.id.android_levelsview) instanceof LevelsView);
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		// With an empty store, level 21 is locked and shows the lock dialog.
		tapLevel(activity.findViewById(R.id.android_levelsview), LevelsView.LevelPosition, 21);
		assertEquals("Level 21 Locked!", lockTitle());
	}

	@Test
	public void openCardStartsPuzzleWithItsBoard() {
		Activity activity = levelScreen();
		// Level 3 is open with nothing stored. The tap sets the board to 2 wide by 3 high, the
		// size string to 2x3 and the level to 3, then starts Puzzle.
		tapLevel(activity.findViewById(R.id.android_levelsview), LevelsView.LevelPosition, 3);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Puzzle.class.getName(), started.getComponent().getClassName());
		assertEquals(2, Global.puzzleSize.getWidth());
		assertEquals(3, Global.puzzleSize.getHeight());
		assertEquals("2x3", Global.Settings.getSize());
		assertEquals(3, Global.Settings.getLevel());
	}

	@Test
	public void lockedCardShowsDialogThatOkCloses() {
		Activity activity = levelScreen();
		tapLevel(activity.findViewById(R.id.android_levelsview), LevelsView.LevelPosition, 7);
		// A locked card starts no activity; it only shows the dialog.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals("Level 7 Locked!", lockTitle());
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.dialogButtonOK).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void tapBetweenCardsDoesNothing() {
		Activity activity = levelScreen();
		// Two pixels left of level 2's card at its top edge, a point the test expects to lie on no
		// card, so neither an activity nor a dialog follows.
		tap(activity.findViewById(R.id.android_levelsview), LevelsView.LevelPosition[2] - 2, LevelsView.LevelPosition[3] + 2);
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void bestTimesForLevelsSixAndSevenOpenLevelEight() {
		DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
		// The test name gives 4x3 and 4x4 as the sizes of levels 6 and 7; with both times stored,
		// level 8 opens and level 9 stays locked.
		db.addTime(new HighScore("4x3", 1000));
		db.addTime(new HighScore("4x4", 2000));
		Activity activity = levelScreen();
		View view = activity.findViewById(R.id.android_levelsview);
		tapLevel(view, LevelsView.LevelPosition, 8);
		assertEquals(8, Global.Settings.getLevel());
		assertNull(lockTitle());
		tapLevel(view, LevelsView.LevelPosition, 9);
		assertEquals("Level 9 Locked!", lockTitle());
	}
}
