/*
 * Drives a freshly started game through key presses and the name box, checking its fields and what
 * the display shows. Phone.shown waits for the display's queued change, and each test releases the
 * screen afterwards.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.TextBox;
import javax.microedition.media.control.VolumeControl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;

public class GameScreenTest
{
	private GameScreen screen;

	@Before
	public void start() {
		this.screen = Phone.start();
	}

	@After
	public void stop() {
		this.screen.release();
	}

	private void fire() {
		// Asks the canvas which key code maps to FIRE, as a phone's key press would send.
		this.screen.keyPressed(this.screen.getKeyCode(Canvas.FIRE));
	}

	@Test
	public void startRegistersAndShowsTheScreenWithPackAndFont() throws Exception {
		assertSame(this.screen, this.screen.midlet.game);
		assertSame(this.screen, Phone.shown(this.screen));
		assertNotNull(this.screen.thread);
		// 32 pixels per frame of strip 0; strip 3 is 16 pixels high.
		assertEquals(32, this.screen.frameWidths[0]);
		assertEquals(16, this.screen.frameHeights[3]);
		assertEquals(' ', this.screen.font.charMap.charAt(0));
		assertEquals(12, this.screen.font.cellHeight);
	}

	@Test
	public void fireStartsARunAndSetsOffExplosionsThatScoreDriftAndEnd() throws Exception {
		this.fire();
		assertEquals(2, this.screen.scrollX);
		// The first fire only starts the run.
		assertEquals(0, this.screen.effects.size());
		this.fire();
		this.fire();
		assertEquals(20, this.screen.score);
		assertEquals(2, this.screen.effects.size());
		final Effect first = (Effect)this.screen.effects.elementAt(0);
		assertEquals(0, first.kind);
		// Kinds follow the order of the presses: 0, then 1.
		assertEquals(1, ((Effect)this.screen.effects.elementAt(1)).kind);
		Thread.sleep(150);
		// Three 50 ms ticks let the scroll carry the effect left of its start.
		assertTrue(first.x < 88);
		Thread.sleep(1000);
		assertEquals(0, this.screen.effects.size());
	}

	@Test
	public void endingARunAsksForANameThatEntersTheTable() throws Exception {
		this.fire();
		this.fire();
		this.screen.keyPressed(-7);
		assertEquals(0, this.screen.scrollX);
		final TextBox box = (TextBox)Phone.shown(this.screen);
		// An empty name keeps the box up and leaves the table as it was.
		this.screen.commandAction(null, box);
		assertSame(box, Phone.shown(this.screen));
		assertEquals(0, this.screen.store.scores[0]);
		box.setString("Ann");
		this.screen.commandAction(null, box);
		assertSame(this.screen, Phone.shown(this.screen));
		// 10 points: the first fire started the run and the second scored.
		assertEquals(10, this.screen.store.scores[0]);
		assertArrayEquals(this.screen.font.encodeLines("Ann", 176)[0], this.screen.store.names[0]);
	}

	@Test
	public void soundKeyMutesTheMusicSavesTheSettingAndUnmutes() {
		final VolumeControl volume = this.screen.music.volumes[0];
		assertFalse(volume.isMuted());
		this.screen.keyPressed(-6);
		assertTrue(volume.isMuted());
		final HighScoreStore saved = new HighScoreStore();
		saved.load();
		// A new store reads back the saved switch, now 0.
		assertEquals(0, saved.settings[1]);
		this.screen.keyPressed(-6);
		assertFalse(volume.isMuted());
	}

	@Test
	public void exitOutsideARunQuits() {
		this.screen.keyPressed(-7);
		// Quitting outside a run leaves the thread null and the MIDlet no longer current.
		assertNull(this.screen.thread);
		assertNotSame(this.screen.midlet, MIDletBridge.getCurrentMIDlet());
	}
}
