/*
 * Adds scores for one level through managers that keep three results and reads them back through a
 * manager with a chosen limit. Every manager in these tests opens the same application storage.
 * The tests check which scores enter a full table, which stored rows remain, and the order for
 * highest-first and lowest-first tables.
 */
package sp.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HighscoresManagerTest {
	private static boolean add(boolean highestFirst, int score) {
		return new HighscoresManager(RuntimeEnvironment.getApplication(), highestFirst, 3)
			.addHighscore(new Highscore("level", new Date(), null, score));
	}

	private static List<Integer> stored(boolean highestFirst, int maxResults) {
		List<Integer> scores = new ArrayList<Integer>();
		for (Highscore h : new HighscoresManager(RuntimeEnvironment.getApplication(), highestFirst, maxResults).getTopScores("level"))
			scores.add(h.getScore());
		return scores;
	}

	@Test
	public void fullTableTakesOnlyStrictlyBetterScoresAndTrimsRowsWorseThanTheLastOne() {
		assertTrue(add(true, 50));
		assertTrue(add(true, 30));
		assertTrue(add(true, 40));
		// The table holds 50, 40 and 30, so a second 30 only ties the worst and is rejected.
		assertFalse(add(true, 30));
		assertTrue(add(true, 35));
		assertEquals(Arrays.asList(50, 40, 35), stored(true, 3));
		// With a limit of 10 the old 30 still shows: 35 entered, but the displaced row was not
		// deleted.
		assertEquals(Arrays.asList(50, 40, 35, 30), stored(true, 10));
		// After 45 enters, 30 is gone while 35, now fourth, remains.
		assertTrue(add(true, 45));
		assertEquals(Arrays.asList(50, 45, 40, 35), stored(true, 10));
	}

	@Test
	public void lowestFirstRanksSmallerScoresFirst() {
		assertTrue(add(false, 20));
		assertTrue(add(false, 10));
		assertTrue(add(false, 30));
		// In the lowest-first table of 10, 20 and 30, another 30 only ties the worst and is
		// rejected, while 15 enters.
		assertFalse(add(false, 30));
		assertTrue(add(false, 15));
		assertEquals(Arrays.asList(10, 15, 20), stored(false, 3));
	}
}
