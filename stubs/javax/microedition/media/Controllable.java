// Stand-in for the phone's MMAPI (javax.microedition.media): MicroEmulator's cannot play the game's music.
package javax.microedition.media;

public interface Controllable
{
	Control getControl(String controlType);
}
