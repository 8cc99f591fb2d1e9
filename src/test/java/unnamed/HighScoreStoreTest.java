/*
 * Checks the five-place table on the game's own store: that it saves and loads back, and how
 * addEntry ranks new scores.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

public class HighScoreStoreTest
{
	private HighScoreStore store;

	@Before
	public void start() {
		final GameScreen screen = Phone.start();
		screen.release();
		this.store = screen.store;
	}

	private static byte[] name(final int glyph) {
		// A seven-byte name whose first byte tells the entries apart.
		return new byte[] { (byte)glyph, 0, 0, 0, 0, 0, 0 };
	}

	@Test
	public void savedTableLoadsBackScoresAbove127AndNames() {
		// 400 and 200 don't fit in a signed byte, so reading them back shows that scores keep
		// their full value.
		this.store.addEntry(400, name(11));
		this.store.addEntry(200, name(12));
		final HighScoreStore loaded = new HighScoreStore();
		loaded.load();
		assertEquals(400, loaded.scores[0]);
		assertEquals(200, loaded.scores[1]);
		assertArrayEquals(name(12), loaded.names[1]);
	}

	@Test
	public void higherScoresRankAboveTiesBelowAndScoresBelowAllFiveAreIgnored() {
		this.store.addEntry(0, name(1));
		// A 0 doesn't rank above the zeros already in the table, so the top name stays blank.
		assertEquals(0, this.store.names[0][0]);
		this.store.addEntry(5, name(1));
		this.store.addEntry(10, name(2));
		this.store.addEntry(3, name(3));
		this.store.addEntry(5, name(4));
		assertArrayEquals(new int[] { 10, 5, 5, 3, 0 }, this.store.scores);
		assertEquals(1, this.store.names[1][0]);
		// Of the two 5s, the one added earlier ranks higher.
		assertEquals(4, this.store.names[2][0]);
		this.store.addEntry(7, name(5));
		// 7 pushes the 0 off the table; 2 is below all five and changes nothing.
		this.store.addEntry(2, name(6));
		assertArrayEquals(new int[] { 10, 7, 5, 5, 3 }, this.store.scores);
	}
}
