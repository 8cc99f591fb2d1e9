/*
 * Creates the GameScreen in the constructor, makes it the current display and starts it, while
 * startApp, pauseApp and destroyApp are empty. quit releases the screen last given to setGame,
 * then calls notifyDestroyed.
 */
package Container;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.GameScreen;

public class GameMIDlet extends MIDlet
{
	
	public Display display = null;
	public GameScreen gameScreen = null;
	public GameScreen game = null;

	public GameMIDlet() {
		this.display = Display.getDisplay(this);
		this.gameScreen = new GameScreen(this);
		this.display.setCurrent(this.gameScreen);
		this.gameScreen.start();
	}

	public void startApp() {
	}

	public void setGame(final GameScreen game) {
		this.game = game;
	}

	public final void pauseApp() {
	}

	public void destroyApp(final boolean unconditional) {
	}

	public void quit() {
		this.game.release();
		this.notifyDestroyed();
	}
	
}
