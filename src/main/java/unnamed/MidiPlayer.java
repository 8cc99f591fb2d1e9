/*
 * Holds a fixed number of MIDI player slots. load builds each slot from a byte array, realizes and
 * prefetches it, and sets it to the stored volume. play starts a loaded slot, and setSoundOn mutes
 * or unmutes every slot whose VolumeControl was obtained.
 */
package unnamed;

import java.io.ByteArrayInputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class MidiPlayer
{
	public VolumeControl[] volumes;
	public int volume;
	public Player[] players;

	/**
	 * Volume is applied to each player at load time and again on every setSoundOn call.
	 */
	public MidiPlayer(final int count, final int volume) {
		this.volumes = null;
		this.volume = 60;
		this.players = null;
		this.volumes = new VolumeControl[count];
		this.players = new Player[count];
		this.volume = volume;
	}

	public final void play(final int slot, final int loopCount) {
		try {
			// A loop count of -1 repeats without end. On a slot that is already started,
			// setLoopCount throws IllegalStateException, which is printed, and the player is not
			// restarted. An unloaded slot throws NullPointerException, which is also printed.
			this.players[slot].setLoopCount(loopCount);
			this.players[slot].start();
		}
		catch (Exception ex) {
			System.out.println(new StringBuffer().append("MIDI: ").append(ex).toString());
		}
	}

	public final void load(final byte[] array, final int slot) {
		try {
			this.players[slot] = Manager.createPlayer(new ByteArrayInputStream(array, 0, array.length), "audio/midi");
			this.players[slot].realize();
			this.players[slot].prefetch();
			this.players[slot].setLoopCount(1);
			(this.volumes[slot] = (VolumeControl)this.players[slot].getControl("javax.microedition.media.control.VolumeControl")).setLevel(this.volume);
		}
		catch (Exception ex) {
			System.out.println(new StringBuffer().append("Load MIDI: ").append(ex).toString());
		}
	}

	// 0 mutes all players, any other value unmutes them
	public final void setSoundOn(final int state) {
		for (int i = 0; i < this.volumes.length; ++i) {
			if (this.volumes[i] != null) {
				if (state == 0) {
					this.volumes[i].setMute(true);
				}
				else if (this.volumes[i].isMuted()) {
					this.volumes[i].setMute(false);
				}
				this.volumes[i].setLevel(this.volume);
			}
		}
	}
	
}
