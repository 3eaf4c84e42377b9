/*
 * Plays a level-6 puzzle from end to end. A tap on the level screen yields the intent that starts
 * Puzzle, whose board is the content view's first child. solve swaps pieces with real taps after
 * moving the Robolectric clock forward, which fixes the elapsed time. Results are read back from
 * PuzzleMat's static state, the latest toast and the best-time store.
 */
package com.alnorix.birdspuzzle;

import static com.alnorix.birdspuzzle.LevelsViewTest.draw;
import static com.alnorix.birdspuzzle.LevelsViewTest.levelScreen;
import static com.alnorix.birdspuzzle.LevelsViewTest.lockTitle;
import static com.alnorix.birdspuzzle.LevelsViewTest.tap;
import static com.alnorix.birdspuzzle.LevelsViewTest.tapLevel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PuzzleTest {

	/**
	 * JUnit makes a new instance for each test, so each test gets a freshly launched level screen.
	 */
	Activity levels = levelScreen();

	/** Taps level 6 on the level screen and starts the Puzzle that it asks for. */
	Puzzle openLevelSix() {
		tapLevel(levels.findViewById(R.id.android_levelsview), LevelsView.LevelPosition, 6);
		// Puzzle is built from the exact intent the level tap started, as the system would build
		// it.
		return Robolectric.buildActivity(Puzzle.class, shadowOf(levels).getNextStartedActivity()).setup().get();
	}

	static View board(Puzzle puzzle) {
		// The content frame's first child is the view set by setContentView; the tests expect it
		// to be the PuzzleMat.
		return ((ViewGroup) puzzle.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** Swaps pieces by taps, the way a player would, until each stands in its place. */
	static void solve(View board, long seconds) {
		// Moving the clock before any tap makes the elapsed time measured at the final swap equal
		// these seconds. With 65 seconds, the toast reads 01:05 and 65000 ms is stored.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(seconds));
		int width = Global.Size.getWidth() / PuzzleMat.GridWidth;
		int height = Global.Size.getHeight() / PuzzleMat.GridHeight;
		// Works like a selection sort done by taps. For each place in order, it finds where that
		// place's piece now sits and swaps it in with two taps: select, then swap. Earlier places
		// are already right, so from is never below place. The last swap makes the picture whole
		// and triggers solved.
		for (int place = 0; place < PuzzleMat.Pieces.length; place++) {
			int from = 0;
			while (PuzzleMat.Pieces[from] != place) from++;
			if (from == place) continue;
			// The +1 keeps each tap inside its cell, and dividing by the same cell width and
			// height that PuzzleMat uses maps it back to this place.
			tap(board, (place % PuzzleMat.GridWidth) * width + 1, (place / PuzzleMat.GridWidth) * height + 1);
			tap(board, (from % PuzzleMat.GridWidth) * width + 1, (from / PuzzleMat.GridWidth) * height + 1);
		}
	}

	static long bestTime(String size) {
		return new DatabaseHandler(RuntimeEnvironment.getApplication()).getHighScoreBySize(size).getTime();
	}

	@Test
	public void levelPuzzleIsBuiltShuffledAndShown() {
		View board = board(openLevelSix());
		assertTrue(board instanceof PuzzleMat);
		assertEquals(4, PuzzleMat.GridWidth);
		assertEquals(3, PuzzleMat.GridHeight);
		// Sorting a copy shows Pieces holds 0 to 11 exactly once each; comparing that copy with
		// Pieces shows the shuffle did not leave the board whole.
		int[] sorted = PuzzleMat.Pieces.clone();
		Arrays.sort(sorted);
		assertTrue(Arrays.equals(new int[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11}, sorted));
		assertFalse(Arrays.equals(sorted, PuzzleMat.Pieces));
		assertTrue(Global.Size.getWidth() > 0 && Global.Size.getHeight() > 0);
		// Drawing loads the picture from assets, so a missing asset surfaces here as the
		// RuntimeException draw throws.
		draw(board);
	}

	@Test
	public void solvingStoresTimeAndBackOpensNextLevel() {
		Puzzle puzzle = openLevelSix();
		View board = board(puzzle);
		solve(board, 65);
		assertEquals("Solved! Time: 01:05", ShadowToast.getTextOfLatestToast());
		assertEquals(65, bestTime("4x3") / 1000);
		int[] solved = PuzzleMat.Pieces.clone();
		tap(board, 1, 1);
		// These two taps would swap the first and last cells of the top row, but a solved board
		// ignores taps.
		tap(board, Global.Size.getWidth() - 1, 1);
		assertTrue(Arrays.equals(solved, PuzzleMat.Pieces));

		// Back ends the puzzle and clears Pieces. The level screen is then redrawn so its locks
		// pick up the new 4x3 time, and level 7 opens.
		puzzle.onBackPressed();
		assertTrue(puzzle.isFinishing());
		assertNull(PuzzleMat.Pieces);
		View levelsView = levels.findViewById(R.id.android_levelsview);
		draw(levelsView);
		tapLevel(levelsView, LevelsView.LevelPosition, 7);
		assertNull(lockTitle());
		assertEquals(7, Global.Settings.getLevel());
	}

	@Test
	public void onlyAFasterSolveReplacesTheBestTime() {
		// Each solve uses a fresh board, whose StartTime is reset when the board is built. The 9 s
		// time is stored first, 12 s is slower and is not stored, and 5 s replaces it.
		solve(board(openLevelSix()), 9);
		solve(board(openLevelSix()), 12);
		assertEquals(9, bestTime("4x3") / 1000);
		solve(board(openLevelSix()), 5);
		assertEquals(5, bestTime("4x3") / 1000);
	}
}
