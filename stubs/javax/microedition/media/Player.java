// Stand-in for the phone's MMAPI (javax.microedition.media): MicroEmulator's cannot play the game's music.
package javax.microedition.media;

public interface Player extends Controllable
{
	void realize() throws MediaException;

	void prefetch() throws MediaException;

	/**
	 * 1 plays once, -1 loops forever.
	 */
	void setLoopCount(int count);

	void start() throws MediaException;

	void close();
}
