/*
 * Repeats level-screen checks with the pro flag set before each test. The screen then holds a
 * LevelsViewPro, taps use that class's own LevelPosition table, and a level opens only once enough
 * best times are stored.
 */
package com.alnorix.birdspuzzle;

import static com.alnorix.birdspuzzle.LevelsViewTest.lockTitle;
import static com.alnorix.birdspuzzle.LevelsViewTest.levelScreen;
import static com.alnorix.birdspuzzle.LevelsViewTest.tapLevel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Surefire runs each test class in a JVM of its own, so the pro flag set here stays here. */
@RunWith(RobolectricTestRunner.class)
public class LevelsViewProTest {

	@Before
	public void buyPro() {
		// Set before any test body runs, since levelScreen is only called inside the tests and the
		// first test expects the inflated view to already be a LevelsViewPro.
		Global.pro.setPro();
	}

	@Test
	public void proScreenShowsFourRowsOfCards() {
		View view = levelScreen().findViewById(R.id.android_levelsview);
		assertTrue(view instanceof LevelsViewPro);
		// With no best times stored, a card as far on as level 28 still exists on this screen and
		// shows the lock dialog.
		tapLevel(view, LevelsViewPro.LevelPosition, 28);
		assertEquals("Level 28 Locked!", lockTitle());
	}

	@Test
	public void levelTwelveIsStoredUnderItsOwnSize() {
		DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
		// Keys come from LevelsView.getStringFromLevel, so they match what the screen looks up;
		// one time is stored for each of levels 6 through 12.
		for (int level = 6; level <= 12; level++) {
			db.addTime(new HighScore(LevelsView.getStringFromLevel(level), 1000));
		}
		View view = levelScreen().findViewById(R.id.android_levelsview);
		tapLevel(view, LevelsViewPro.LevelPosition, 13);
		assertEquals(13, Global.Settings.getLevel());
		// A null title means no dialog has been shown yet in this test, so level 13 opened.
		assertNull(lockTitle());
		tapLevel(view, LevelsViewPro.LevelPosition, 14);
		// Level 14 stays locked, so the seven stored times open exactly one more level.
		assertEquals("Level 14 Locked!", lockTitle());
	}
}
