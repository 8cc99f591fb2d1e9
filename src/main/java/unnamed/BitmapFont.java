/*
 * Draws text from a sheet of fixed-size glyph cells, loaded by load from a PNG image and a header
 * of UTF strings under /res. Each glyph is drawn by clipping to its cell at the pen position,
 * drawing the whole sheet shifted so that cell lands there, then advancing by the glyph width plus
 * letterSpacing. Longer text goes through encodeLines, which word-wraps it into lines of glyph
 * indices plus a width byte, and then drawLines. Every draw uses the static graphics, so
 * setGraphics and load must come first, and every draw restores the caller's clip when it ends.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BitmapFont
{
	public Image image;
	public int cellWidth;
	public int cellHeight;
	public int columns;
	public String charMap;
	public int[] charWidths;
	public int notFoundIndex;
	public int charCount;
	public int letterSpacing;
	/**
	 * Shared by every font instance; each draw method reads its clip and draws through it.
	 */
	public static Graphics graphics;
	public int lineSpacing;
	/**
	 * clipX to clipHeight hold the caller's clip, saved at the start of each draw; clipRegion
	 * intersects glyph cells with it only when clipEnabled is true.
	 */
	public int clipX;
	public int clipY;
	public int clipWidth;
	public int clipHeight;
	public boolean clipEnabled;

	public BitmapFont() {
		this.clipX = 0;
		this.clipY = 0;
		this.clipWidth = 200000;
		this.clipHeight = 200000;
		this.clipEnabled = false;
	}

	/**
	 * A missing image is ignored and leaves image null.
	 */
	public final void load(final String str) {
		try {
			this.image = Image.createImage("/res/" + str + ".png");
		}
		catch (Exception ex) {}
		final DataInputStream in = openStream(this.getClass().getResourceAsStream("/res/" + str + ".ini"));
		this.readHeader(in);
		closeStream(in);
	}

	/**
	 * Reads the character map, then cell width, cell height and column count as decimal digits
	 * ("16" gives 1, then 1*10+6 = 16), then the widths list. A read error stops parsing and
	 * leaves later values unchanged.
	 */
	private void readHeader(final DataInputStream dataInputStream) {
		try {
			this.charMap = dataInputStream.readUTF();
			this.charWidths = new int[this.charCount = this.charMap.length()];
			final String cellWidthText = dataInputStream.readUTF();
			this.cellWidth = 0;
			for (int i = 0; i < cellWidthText.length(); ++i) {
				this.cellWidth = 10 * this.cellWidth + (cellWidthText.charAt(i) - '0');
			}
			final String cellHeightText = dataInputStream.readUTF();
			this.cellHeight = 0;
			for (int j = 0; j < cellHeightText.length(); ++j) {
				this.cellHeight = 10 * this.cellHeight + (cellHeightText.charAt(j) - '0');
			}
			final String columnsText = dataInputStream.readUTF();
			this.columns = 0;
			for (int k = 0; k < columnsText.length(); ++k) {
				this.columns = 10 * this.columns + (columnsText.charAt(k) - '0');
			}
			// space-separated list of glyph widths, one per character of the map
			final String widthsText = dataInputStream.readUTF();
			// Each slot takes digits up to the next space: "5 7 10" gives 5, 7 and 10. Slots past
			// the end of the list get 0.
			for (int pos = 0, slot = 0; slot < this.charCount; ++slot) {
				this.charWidths[slot] = 0;
				while (pos < widthsText.length()) {
					final char ch = widthsText.charAt(pos++);
					if (ch == ' ') {
						break;
					}
					this.charWidths[slot] = 10 * this.charWidths[slot] + (ch - '0');
				}
			}
		}
		catch (Exception ex) {}
		// Characters missing from the map resolve to the last map entry.
		this.notFoundIndex = this.charMap.length() - 1;
	}

	public final int getLineHeight() {
		return this.cellHeight + this.lineSpacing;
	}

	public static final void setGraphics(final Graphics gr) {
		BitmapFont.graphics = gr;
	}

	/**
	 * With clipEnabled, the clip is the overlap of the glyph cell and the saved rectangle, clamped
	 * to zero size when they do not meet. A saved x of 10 and width of 50, with a cell at x 5 and
	 * width 8, give left 10 and width min(50, 3) = 3. Otherwise the clip is the cell itself.
	 */
	private void clipRegion(final int x, final int y, final int width, final int height) {
		if (this.clipEnabled) {
			// intersect the glyph cell with the saved clip rectangle
			final int left = (x > this.clipX) ? x : this.clipX;
			int clippedWidth = this.clipX + this.clipWidth - left;
			final int cellRight = x + width - left;
			if (clippedWidth > cellRight) {
				clippedWidth = cellRight;
			}
			if (clippedWidth < 0) {
				clippedWidth = 0;
			}
			final int top = (y > this.clipY) ? y : this.clipY;
			int clippedHeight = this.clipY + this.clipHeight - top;
			final int cellBottom = y + height - top;
			if (clippedHeight > cellBottom) {
				clippedHeight = cellBottom;
			}
			if (clippedHeight < 0) {
				clippedHeight = 0;
			}
			BitmapFont.graphics.setClip(left, top, clippedWidth, clippedHeight);
		}
		else {
			BitmapFont.graphics.setClip(x, y, width, height);
		}
	}

	private int glyphWidth(final char c) {
		return this.charWidths[this.charIndex(c)];
	}

	/**
	 * Adds letterSpacing after every character, the last one included.
	 */
	private int measureWidth(final String str) {
		int width = 0;
		for (int i = 0; i < str.length(); ++i) {
			width += this.glyphWidth(str.charAt(i)) + this.letterSpacing;
		}
		return width;
	}

	// the last byte of an encoded line holds its pixel width minus 127
	private static int measureBytes(final byte[] array) {
		// Stored byte values from -128 to 127 map back to widths from -1 to 254.
		return array[array.length - 1] + 127;
	}

	private int charIndex(final int c) {
		int index;
		if ((index = this.charMap.indexOf(c)) < 0) {
			index = this.notFoundIndex;
		}
		return index;
	}

	/**
	 * The caller's clip is saved first because clipRegion changes it for each glyph.
	 */
	public final void drawString(final String s, int x, final int y, final int anchor) {
		this.clipX = BitmapFont.graphics.getClipX();
		this.clipY = BitmapFont.graphics.getClipY();
		this.clipWidth = BitmapFont.graphics.getClipWidth();
		this.clipHeight = BitmapFont.graphics.getClipHeight();
		// HCENTER moves the start left by half the measured width and RIGHT by all of it;
		// otherwise x is the left edge.
		if ((anchor & Graphics.HCENTER) != 0) {
			x -= this.measureWidth(s) / 2;
		}
		else if ((anchor & Graphics.RIGHT) != 0) {
			x -= this.measureWidth(s);
		}
		for (int i = 0; i < s.length(); ++i) {
			int index;
			// charIndex returns at most the map length minus one, so unknown characters are drawn
			// with the last glyph.
			if ((index = this.charIndex(s.charAt(i))) != this.charMap.length()) {
				// Cells run in rows of columns cells. With 10 columns, index 13 is column 3, row
				// 1, so the sheet is drawn 3 cells left and 1 cell up.
				final int col = index % this.columns;
				final int row = index / this.columns;
				this.clipRegion(x, y, this.charWidths[index], this.cellHeight);
				BitmapFont.graphics.drawImage(this.image, x - this.cellWidth * col, y - this.cellHeight * row, Graphics.TOP | Graphics.LEFT);
			}
			x += this.charWidths[index] + this.letterSpacing;
		}
		BitmapFont.graphics.setClip(this.clipX, this.clipY, this.clipWidth, this.clipHeight);
	}

	/**
	 * Draws one line made by encode, in which every byte but the last is a glyph index. Bytes
	 * equal to notFoundIndex are not drawn but still advance x, leaving a gap.
	 */
	private void drawBytes(final byte[] array, int x, final int y, final int anchor) {
		this.clipX = BitmapFont.graphics.getClipX();
		this.clipY = BitmapFont.graphics.getClipY();
		this.clipWidth = BitmapFont.graphics.getClipWidth();
		this.clipHeight = BitmapFont.graphics.getClipHeight();
		if ((anchor & Graphics.HCENTER) != 0) {
			x -= measureBytes(array) / 2;
		}
		else if ((anchor & Graphics.RIGHT) != 0) {
			x -= measureBytes(array);
		}
		for (int length = array.length, i = 0; i < length - 1; ++i) {
			byte b;
			if ((b = array[i]) != this.notFoundIndex) {
				final int col = b % this.columns;
				final int row = b / this.columns;
				this.clipRegion(x, y, this.charWidths[b], this.cellHeight);
				BitmapFont.graphics.drawImage(this.image, x - this.cellWidth * col, y - this.cellHeight * row, Graphics.TOP | Graphics.LEFT);
			}
			x += this.charWidths[b] + this.letterSpacing;
		}
		BitmapFont.graphics.setClip(this.clipX, this.clipY, this.clipWidth, this.clipHeight);
	}

	/**
	 * The width sum goes in the extra last byte as width - 127. Widths 5 and 6 with spacing 1 give
	 * 13, stored as -114, which measureBytes reads back as 13.
	 */
	private byte[] encode(final String str) {
		final byte[] array = new byte[str.length() + 1];
		int width = 0;
		for (int i = 0; i < str.length(); ++i) {
			width += this.charWidths[array[i] = (byte)this.charIndex(str.charAt(i))] + this.letterSpacing;
		}
		array[array.length - 1] = (byte)(width - 127);
		return array;
	}

	// takes the next line that fits into maxWidth from array[1] into array[0]
	private void splitLine(final String[] array, final int maxWidth) {
		int width = 0;
		int breakPos = 0;
		boolean newLine = false;
		int start = 0;
		// Leading spaces are dropped first, so a breakPos of 0 later means no space or newline was
		// found.
		while (start < array[1].length() && array[1].charAt(start) == ' ') {
			++start;
		}
		array[1] = array[1].substring(start);
		int pos = 0;
		while (pos < array[1].length()) {
			if (array[1].charAt(pos) == ' ') {
				breakPos = pos;
			}
			if (array[1].charAt(pos) == '\n') {
				breakPos = pos;
				newLine = true;
				break;
			}
			// pos stops on the first character that would exceed maxWidth, and width then includes
			// that character.
			if ((width += this.charWidths[this.charIndex(array[1].charAt(pos))] + this.letterSpacing) > maxWidth) {
				break;
			}
			++pos;
		}
		if (pos >= array[1].length()) {
			array[0] = array[1];
			array[1] = "";
		}
		else if (breakPos == 0 && !newLine) {
			final int hyphenLimit = maxWidth - (this.charWidths[this.charMap.indexOf('-')] + this.letterSpacing);
			while (width > hyphenLimit) {
				width -= this.charWidths[this.charIndex(array[1].charAt(pos))] + this.letterSpacing;
				--pos;
			}
			array[0] = array[1].substring(0, pos + 1) + '-';
			array[1] = array[1].substring(pos + 1);
		}
		else {
			// The space or newline at breakPos is dropped.
			array[0] = array[1].substring(0, breakPos);
			array[1] = array[1].substring(breakPos + 1);
		}
	}

	/**
	 * Empty input gives no lines; input of only spaces gives one empty line.
	 */
	private String[] wrap(final String s, final int maxWidth) {
		final Vector vector = new Vector();
		final String[] array = new String[2];
		array[1] = s;
		while (array[1].length() != 0) {
			this.splitLine(array, maxWidth);
			vector.addElement(array[0]);
		}
		final String[] array2 = new String[vector.size()];
		for (int i = 0; i < array2.length; ++i) {
			array2[i] = (String)vector.elementAt(i);
		}
		return array2;
	}

	public final byte[][] encodeLines(final String s, final int maxWidth) {
		final String[] lines = this.wrap(s, maxWidth);
		final byte[][] array = new byte[lines.length][];
		for (int i = 0; i < lines.length; ++i) {
			array[i] = this.encode(lines[i]);
		}
		return array;
	}

	public final void drawLines(final byte[][] array, final int x, final int y, final int height, final int scrollY, final int anchor, final boolean fullLinesOnly) {
		final int top = y + scrollY;
		final int bottom = y + height;
		this.clipX = BitmapFont.graphics.getClipX();
		this.clipY = BitmapFont.graphics.getClipY();
		this.clipWidth = BitmapFont.graphics.getClipWidth();
		this.clipHeight = BitmapFont.graphics.getClipHeight();
		int last;
		int first;
		if (fullLinesOnly) {
			first = (-scrollY + this.getLineHeight() - 1) / this.getLineHeight();
			last = (bottom - top) / this.getLineHeight();
		}
		else {
			first = -scrollY / this.getLineHeight();
			last = (bottom - top + this.getLineHeight() - 1) / this.getLineHeight();
		}
		// A positive scrollY makes first negative, so it is clamped to row 0.
		if (first < 0) {
			first = 0;
		}
		int lineY = top + this.getLineHeight() * first;
		if (last > array.length) {
			last = array.length;
		}
		for (int i = first; i < last; ++i) {
			this.drawBytes(array[i], x, lineY, anchor);
			lineY += this.getLineHeight();
		}
		BitmapFont.graphics.setClip(this.clipX, this.clipY, this.clipWidth, this.clipHeight);
	}

	public static final DataInputStream openStream(final InputStream in) {
		try {
			return new DataInputStream(in);
		}
		catch (Exception ex) {
			return null;
		}
	}

	/**
	 * Errors, a null stream among them, are swallowed.
	 */
	private static void closeStream(final DataInputStream in) {
		try {
			in.close();
		}
		catch (Exception ex) {}
	}
	
}
