/*
 * Runs effects on a loaded screen and counts the updates that return true before the first false.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

public class EffectTest
{
	private static GameScreen screen;

	@BeforeClass
	public static void start() {
		screen = Phone.start();
		screen.release();
	}

	private static int updates(final Effect effect) {
		int count = 0;
		while (effect.update()) {
			++count;
		}
		return count;
	}

	@Test
	public void lastsOneUpdateAFrameAfterItsStart() {
		screen.scrollX = 0;
		assertEquals(screen.frameCounts[1], updates(new Effect(screen, 88, 104, 1, 0)));
		// A start of -2 adds two updates before the six frames of kind 1.
		assertEquals(screen.frameCounts[1] + 2, updates(new Effect(screen, 88, 104, 1, -2)));
	}

	@Test
	public void endsOncePushedPast64PixelsOffTheLeftEdge() {
		screen.scrollX = 2;
		// With scrollX 2 each update moves x left by 2, from -60 to -62 to -64, and the next
		// update ends the effect.
		final Effect effect = new Effect(screen, -60, 104, 1, -100);
		assertTrue(effect.update());
		assertTrue(effect.update());
		assertEquals(-64, effect.x);
		assertFalse(effect.update());
	}
}
