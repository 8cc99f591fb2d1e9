package unnamed;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import javax.microedition.lcdui.Displayable;

import Container.GameMIDlet;

/** Starts the game as the emulator does, without a window, and hands back its screen. */
final class Phone
{
	static GameScreen start() {
		Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "Container.GameMIDlet" });
		return ((GameMIDlet)MIDletBridge.getCurrentMIDlet()).gameScreen;
	}

	/** What the display shows once the emulator has taken the last setCurrent, which it queues. */
	static Displayable shown(final GameScreen screen) throws InterruptedException {
		Thread.sleep(200);
		return screen.midlet.display.getCurrent();
	}
}
