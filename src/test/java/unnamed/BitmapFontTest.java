/*
 * Checks the loaded screen's font. encodeLines must wrap at spaces and newlines and hyphenate
 * words wider than the limit. drawLines, given a scrolled box, must draw either whole lines only
 * or every line that overlaps the box.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class BitmapFontTest
{
	private static BitmapFont font;

	@BeforeClass
	public static void start() {
		final GameScreen screen = Phone.start();
		screen.release();
		font = screen.font;
	}

	/**
	 * Adds glyph widths looked up through charMap, the widths the encoded lines are measured
	 * against.
	 */
	private static int width(final String s) {
		int width = 0;
		for (int i = 0; i < s.length(); ++i) {
			width += font.charWidths[font.charMap.indexOf(s.charAt(i))];
		}
		return width;
	}

	@Test
	public void wrapsAtSpacesAndNewlinesAndHyphenatesLongWords() {
		// The limit fits "AB C" but not "AB CD", so the text breaks at the space and the space is
		// dropped.
		final byte[][] spaced = font.encodeLines("AB CD", width("AB C"));
		assertEquals(2, spaced.length);
		assertArrayEquals(font.encodeLines("AB", 176)[0], spaced[0]);
		assertArrayEquals(font.encodeLines("CD", 176)[0], spaced[1]);
		final byte[][] broken = font.encodeLines("AB\nCD", 176);
		assertEquals(2, broken.length);
		assertArrayEquals(spaced[1], broken[1]);
		final int maxWidth = width("ABCD");
		final byte[][] hyphened = font.encodeLines("ABCDEFGHIJ", maxWidth);
		final StringBuffer lines = new StringBuffer();
		for (int i = 0; i < hyphened.length; ++i) {
			final byte[] line = hyphened[i];
			lines.append('|');
			// The last byte of an encoded line holds its width minus 127; the loop below leaves it
			// out of the text.
			assertTrue(line[line.length - 1] + 127 <= maxWidth);
			for (int j = 0; j < line.length - 1; ++j) {
				lines.append(font.charMap.charAt(line[j]));
			}
		}
		// Each broken piece, hyphen included, stays within the width of "ABCD".
		assertEquals("|ABC-|DEF-|GHIJ", lines.toString());
	}

	private static String drawnLines(final boolean fullLinesOnly) {
		final Image image = Image.createImage(176, 300);
		final Graphics g = image.getGraphics();
		g.setColor(0);
		g.fillRect(0, 0, 176, 300);
		BitmapFont.setGraphics(g);
		final int lineHeight = font.getLineHeight();
		// The box starts at y 100 and is five lines high, scrolled up by 1.5 lines, so text row i
		// sits at 100 + (i - 1.5) line heights.
		font.drawLines(font.encodeLines("A\nB\nC\nD\nE\nF\nG\nH", 176), 10, 100, 5 * lineHeight, -3 * lineHeight / 2, 0, fullLinesOnly);
		final StringBuffer drawn = new StringBuffer();
		final int[] band = new int[10 * font.cellHeight];
		for (int i = 0; i < 8; ++i) {
			image.getRGB(band, 0, 10, 10, 100 - 3 * lineHeight / 2 + i * lineHeight, 10, font.cellHeight);
			for (int j = 0; j < band.length; ++j) {
				if ((band[j] & 0xFFFFFF) != 0) {
					drawn.append(i);
					break;
				}
			}
		}
		return drawn.toString();
	}

	@Test
	public void drawLinesDrawsFullLinesOnlyOrEveryLineTouchingTheBox() {
		// Against a box from 0 to 5 line heights, row 1 spans -0.5 to 0.5 and row 6 spans 4.5 to
		// 5.5. Both are cut by an edge, so they are drawn only when partial lines are allowed.
		// Rows 0 and 7 lie wholly outside.
		assertEquals("2345", drawnLines(true));
		assertEquals("123456", drawnLines(false));
	}
}
