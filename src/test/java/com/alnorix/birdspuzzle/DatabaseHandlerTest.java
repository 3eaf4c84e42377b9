/*
 * Checks the best-time store through a Robolectric application context. A size is absent until
 * addTime stores it, getHighScoreBySize returns that size and time, and updateHighScore changes
 * only its own size's row.
 */
package com.alnorix.birdspuzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlerTest {

	@Test
	public void addsChecksReadsAndUpdatesBestTimeBySize() {
		DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
		assertFalse(db.checkSizeExsits("4x3"));
		db.addTime(new HighScore("4x3", 65000));
		// A second size is stored so the last assertion can show that updating 4x3 leaves 5x4 at
		// 90000.
		db.addTime(new HighScore("5x4", 90000));
		assertTrue(db.checkSizeExsits("4x3"));
		assertEquals("4x3", db.getHighScoreBySize("4x3").getSize());
		assertEquals(65000, db.getHighScoreBySize("4x3").getTime());
		db.updateHighScore("4x3", 40000);
		assertEquals(40000, db.getHighScoreBySize("4x3").getTime());
		assertEquals(90000, db.getHighScoreBySize("5x4").getTime());
	}
}
