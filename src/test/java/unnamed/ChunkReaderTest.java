/*
 * Checks that skip and readNext keep the index in step over the five-chunk pack: chunk 2 comes
 * back whole as a PNG, and one more skip reaches chunk 4, the MIDI track.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class ChunkReaderTest
{
	@Test
	public void readNextAndSkipStayAligned() {
		final ChunkReader reader = new ChunkReader();
		reader.open("/res/pack", (byte)0);
		assertEquals(5, reader.sizes.length);
		reader.skip(2);
		final byte[] strip = reader.readNext();
		assertEquals(reader.sizes[2], strip.length);
		assertEquals("PNG", new String(strip, 1, 3));
		reader.skip(1);
		assertEquals(4, reader.index);
		assertEquals("MThd", new String(reader.readNext(), 0, 4));
		reader.close();
	}
}
