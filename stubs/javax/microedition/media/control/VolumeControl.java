// Stand-in for the phone's MMAPI (javax.microedition.media): MicroEmulator's cannot play the game's music.
package javax.microedition.media.control;

import javax.microedition.media.Control;

public interface VolumeControl extends Control
{
	/**
	 * Level 0 to 100; returns the level set.
	 */
	int setLevel(int level);

	void setMute(boolean mute);

	boolean isMuted();
}
