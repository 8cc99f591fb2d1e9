/*
 * Runs the game's one canvas. It loads the high-score table, the font, four effect strips and a
 * music track. A background thread then ticks every 50 ms: it updates the effects, drops each one
 * whose update returns false, and asks for a repaint. Keys switch between the idle table (scrollX
 * 0) and a run (scrollX 2). Fire starts a run or, during one, adds an effect and 10 points. The
 * right soft key ends the run with a name box, and commandAction files its name into the store.
 * start must follow construction, and release stops the loop.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import Container.GameMIDlet;

public final class GameScreen extends Canvas implements Runnable, CommandListener
{
	public GameMIDlet midlet;
	public HighScoreStore store;
	public BitmapFont font;
	public MidiPlayer music;
	public Thread thread;
	public Graphics graphics;
	public TextBox nameBox;
	/**
	 * Shared by the tick thread, paint and keyPressed. The first two lock it, and keyPressed's
	 * addElement takes the same monitor, since Vector's methods synchronize on the vector itself.
	 */
	public Vector effects = new Vector();
	// world scroll per tick: 2 during a run, 0 otherwise
	public int scrollX;
	public int offsetY;
	public int score;
	/**
	 * Kind of the next effect, cycling 0, 1, 2, 3; it indexes the four frame arrays below.
	 */
	public int nextKind;
	/**
	 * Frames per strip; a strip's width divided by its count gives one frame's width.
	 */
	public int[] frameCounts = { 8, 6, 5, 5 };
	public int[] frameWidths = new int[4];
	public int[] frameHeights = new int[4];
	public Image[] frameImages = new Image[4];

	/**
	 * The pack holds the four effect strips, frameCounts[kind] frames side by side, then the music track.
	 */
	public GameScreen(final GameMIDlet midlet) {
		this.midlet = midlet;
		midlet.setGame(this);
		this.setFullScreenMode(true);
		this.store = new HighScoreStore();
		this.store.load();
		this.font = new BitmapFont();
		this.font.load("font");
		this.font.lineSpacing = 4;
		final ChunkReader reader = new ChunkReader();
		// Chunks come out in pack order, so the four strips must be read before the music chunk.
		reader.open("/res/pack", (byte)0);
		for (int i = 0; i < 4; ++i) {
			final byte[] bytes = reader.readNext();
			this.frameImages[i] = Image.createImage(bytes, 0, bytes.length);
			// For example, strip 0 at 256 pixels wide with 8 frames gives frames 32 wide.
			this.frameWidths[i] = this.frameImages[i].getWidth() / this.frameCounts[i];
			this.frameHeights[i] = this.frameImages[i].getHeight();
		}
		// settings[0] is passed as the volume level and settings[1] as the sound switch, where 0
		// mutes.
		this.music = new MidiPlayer(1, this.store.settings[0]);
		this.music.load(reader.readNext(), 0);
		reader.close();
		this.music.setSoundOn(this.store.settings[1]);
	}

	public final void start() {
		(this.thread = new Thread(this)).start();
		this.music.play(0, -1);
	}

	public final void release() {
		// run checks this field on each tick, so its loop ends after the current tick.
		this.thread = null;
		for (int i = 0; i < this.music.players.length; ++i) {
			if (this.music.players[i] != null) {
				this.music.players[i].close();
			}
		}
	}

	public final void run() {
		while (this.thread != null) {
			synchronized (this.effects) {
				// Walking down from the end means removeElementAt(i) shifts only elements already
				// visited.
				for (int i = this.effects.size() - 1; i >= 0; --i) {
					if (!((Effect)this.effects.elementAt(i)).update()) {
						this.effects.removeElementAt(i);
					}
				}
			}
			this.repaint();
			try {
				Thread.sleep(50L);
			}
			catch (Exception ex) {}
		}
	}

	public final void drawCell(final int x, final int y, final int dx, final int dy, final int width, final int height) {
		this.graphics.fillRect(x + dx, y + dy, width, height);
	}

	protected final void paint(final Graphics g) {
		this.graphics = g;
		g.setColor(0);
		// The screen is taken as 176 by 208; the text positions 174 and 206 below leave a 2-pixel
		// margin.
		g.fillRect(0, 0, 176, 208);
		BitmapFont.setGraphics(g);
		g.setColor(0xFFFFFF);
		synchronized (this.effects) {
			for (int i = 0; i < this.effects.size(); ++i) {
				((Effect)this.effects.elementAt(i)).draw(g);
			}
		}
		final int lineHeight = this.font.getLineHeight();
		// During a run only the score shows, right-aligned at the top. Otherwise the five-row
		// table shows from y 50, with names from x 30 and scores right-aligned at 146.
		if (this.scrollX != 0) {
			this.font.drawString(String.valueOf(this.score), 174, 2, Graphics.RIGHT);
		}
		else {
			this.font.drawLines(this.store.names, 30, 50, 5 * lineHeight, 0, 0, true);
			for (int i = 0; i < 5; ++i) {
				this.font.drawString(String.valueOf(this.store.scores[i]), 146, 50 + i * lineHeight, Graphics.RIGHT);
			}
		}
		// With a 12-pixel cell this puts the soft-key labels at y 194.
		this.font.drawString("SOUND", 2, 206 - this.font.cellHeight, 0);
		this.font.drawString((this.scrollX != 0) ? "END" : "EXIT", 174, 206 - this.font.cellHeight, Graphics.RIGHT);
	}

	/**
	 * Full-screen mode gives the soft keys as key codes: -6 is the left one, -7 the right one.
	 */
	protected final void keyPressed(final int keyCode) {
		if (keyCode == -6) {
			// Flips between 0 and 1 and saves at once, so the choice is kept in the store.
			this.store.settings[1] = (byte)(1 - this.store.settings[1]);
			this.music.setSoundOn(this.store.settings[1]);
			this.store.save();
		}
		else if (keyCode == -7) {
			if (this.scrollX == 0) {
				this.midlet.quit();
				return;
			}
			// Clearing scrollX ends the run before the name box opens; score is kept for
			// commandAction.
			this.scrollX = 0;
			this.nameBox = new TextBox("NAME", "", 6, TextField.ANY);
			this.nameBox.addCommand(new Command("OK", Command.OK, 1));
			this.nameBox.setCommandListener(this);
			this.midlet.display.setCurrent(this.nameBox);
		}
		else if (this.getGameAction(keyCode) == Canvas.FIRE) {
			if (this.scrollX == 0) {
				this.score = 0;
				// This press only starts the run: the score is reset and no effect is added.
				this.scrollX = 2;
				return;
			}
			// 88, 104 is the centre of the 176 by 208 screen.
			this.effects.addElement(new Effect(this, 88, 104, this.nextKind, 0));
			this.nextKind = (this.nextKind + 1) % 4;
			this.score += 10;
		}
	}

	/**
	 * The name box's OK: an empty name leaves the box up.
	 */
	public final void commandAction(final Command command, final Displayable displayable) {
		final String name = this.nameBox.getString();
		if (name.length() > 0) {
			// Only the first encoded line of the name goes into the table.
			this.store.addEntry(this.score, this.font.encodeLines(name, 176)[0]);
			this.midlet.display.setCurrent(this);
		}
	}
	
}
