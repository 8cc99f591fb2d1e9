/*
 * Checks MidiPlayer.setSoundOn against fake volume controls, each of which counts its
 * setMute(false) calls, so the test can see which controls got unmuted.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.media.control.VolumeControl;

import org.junit.Test;

public class MidiPlayerTest
{
	private static final class Volume implements VolumeControl
	{
		boolean muted;
		int level = -1;
		int unmutes;

		public int setLevel(final int level) {
			return this.level = level;
		}

		public void setMute(final boolean mute) {
			this.unmutes += mute ? 0 : 1;
			this.muted = mute;
		}

		public boolean isMuted() {
			return this.muted;
		}
	}

	@Test
	public void zeroMutesAllAndOtherValuesUnmuteOnlyTheMutedAndTheLevelIsAppliedEitherWay() {
		// Three slots and a level of 40; slot 1 stays null and is passed over.
		final MidiPlayer music = new MidiPlayer(3, 40);
		final Volume first = new Volume();
		final Volume third = new Volume();
		music.volumes[0] = first;
		music.volumes[2] = third;
		// 0 mutes every control and still applies the level.
		music.setSoundOn(0);
		assertTrue(first.muted && third.muted);
		assertEquals(40, first.level);
		third.muted = false;
		music.volume = 70;
		// Only the first control is still muted, so only it is unmuted, yet the third still gets
		// the new level 70.
		music.setSoundOn(1);
		assertFalse(first.muted);
		assertEquals(1, first.unmutes);
		assertEquals(0, third.unmutes);
		assertEquals(70, third.level);
	}
}
