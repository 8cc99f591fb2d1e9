/*
 * Reads a resource that begins with a chunk count and one int size per chunk, then returns the
 * chunks in order, each byte XORed with key. index counts the chunks consumed by readNext and
 * skip. open must come first, and neither call may run past the last size.
 */
package unnamed;

import java.io.DataInputStream;

public final class ChunkReader
{
	public DataInputStream in;
	public int[] sizes;
	public byte key;
	public int index;

	public ChunkReader() {
		this.key = 0;
	}

	public final void open(final String name, final byte key) {
		this.key = key;
		this.index = 0;
		try {
			this.sizes = new int[(this.in = new DataInputStream(this.getClass().getResourceAsStream(name))).readInt()];
			for (int i = 0; i < this.sizes.length; ++i) {
				this.sizes[i] = this.in.readInt();
			}
		}
		catch (Exception ex) {}
	}

	public final void close() {
		this.sizes = null;
		try {
			this.in.close();
		}
		catch (Exception ex) {
			System.out.println(new StringBuffer().append("").append(ex).toString());
		}
		this.in = null;
	}

	// reads the next chunk, XOR-decoding each byte with the key
	public final byte[] readNext() {
		// A failed read is printed and leaves the rest of the chunk zero, and index still
		// advances.
		final byte[] array = new byte[this.sizes[this.index]];
		try {
			for (int i = 0; i < array.length; ++i) {
				array[i] = (byte)(this.in.readByte() ^ this.key);
			}
		}
		catch (Exception ex) {
			System.out.println(new StringBuffer().append("").append(ex).toString());
		}
		++this.index;
		return array;
	}

	public final void skip(final int count) {
		try {
			for (int i = 0; i < count; ++i) {
				this.in.skipBytes(this.sizes[this.index]);
				++this.index;
			}
		}
		catch (Exception ex) {
			System.out.println(new StringBuffer().append("").append(ex).toString());
		}
	}
	
}
