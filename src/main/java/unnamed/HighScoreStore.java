/*
 * Keeps five names, five scores and three settings bytes both in memory and in the record store
 * MARSrecord. There is one record each for a valid flag, every name, the packed scores and the
 * settings. load fills the arrays, rebuilding the store through reset when it is unreadable.
 * addEntry and save write the arrays back, so load should run before addEntry.
 */
package unnamed;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public final class HighScoreStore
{
	
	public RecordStore rs = null;
	public byte[][] names = new byte[5][7];
	public int[] scores = new int[5];
	public byte[] settings = new byte[3];

	/**
	 * On first run the store gets one record holding 0. load then finds that record 1 is not 1 and
	 * calls reset, which builds all eight records.
	 */
	public HighScoreStore() {
		try {
			this.rs = RecordStore.openRecordStore("MARSrecord", true);
			final RecordEnumeration enumerateRecords;
			if ((enumerateRecords = this.rs.enumerateRecords(null, null, false)).numRecords() == 0) {
				final byte[] array;
				(array = new byte[1])[0] = 0;
				this.rs.addRecord(array, 0, array.length);
			}
			enumerateRecords.destroy();
			this.rs.closeRecordStore();
		}
		catch (Exception ex) {
		}
	}

	/**
	 * Scans from the bottom for the first score at least as high, so ties rank below existing
	 * entries. Scores below all five are ignored. The name array is stored by reference, and the
	 * table is saved at once.
	 */
	public final void addEntry(final int score, final byte[] name) {
		// With scores 50, 40, 30, 20, 10 and a new 35, the scan stops at 40, pos becomes 2, and
		// the table becomes 50, 40, 35, 30, 20. A new 5 gives pos 5 and is dropped. A new 60
		// matches nothing and keeps pos 0.
		int pos = 0;
		for (int j = 4; j >= 0; --j) {
			if (this.scores[j] >= score) {
				pos = j + 1;
				break;
			}
		}
		if (pos > 4) {
			return;
		}
		// shift lower entries down to make room
		for (int j = 4; j > pos; --j) {
			if (j > 0) {
				this.scores[j] = this.scores[j - 1];
				this.names[j] = this.names[j - 1];
			}
		}
		this.scores[pos] = score;
		this.names[pos] = name;
		this.save();
	}

	/**
	 * Record layout: 1 holds the valid flag (1), 2 to 6 the names, 7 the scores and 8 the settings
	 * bytes. Any exception wipes the store through reset.
	 */
	public final void load() {
		try {
			final RecordStore openRecordStore;
			if ((openRecordStore = RecordStore.openRecordStore("MARSrecord", false)).getRecord(1)[0] != 1) {
				this.reset();
			}
			else {
				this.names[0] = openRecordStore.getRecord(2);
				this.names[1] = openRecordStore.getRecord(3);
				this.names[2] = openRecordStore.getRecord(4);
				this.names[3] = openRecordStore.getRecord(5);
				this.names[4] = openRecordStore.getRecord(6);
				final byte[] record = openRecordStore.getRecord(7);
				for (int i = 0; i < 5; ++i) {
					// The high byte is signed and the low byte unsigned, so bytes 1 and 44 give
					// 256 + 44 = 300.
					this.scores[i] = record[i * 2] * 256 + (record[i * 2 + 1] & 0xFF);
				}
				this.settings = openRecordStore.getRecord(8);
			}
			openRecordStore.closeRecordStore();
		}
		catch (Exception ex) {
			System.out.println(new StringBuffer().append("load all: ").append(ex).toString());
			this.reset();
		}
	}

	public final void save() {
		try {
			final RecordStore openRecordStore;
			(openRecordStore = RecordStore.openRecordStore("MARSrecord", false)).setRecord(1, new byte[] { 1 }, 0, 1);
			openRecordStore.setRecord(2, this.names[0], 0, this.names[0].length);
			openRecordStore.setRecord(3, this.names[1], 0, this.names[1].length);
			openRecordStore.setRecord(4, this.names[2], 0, this.names[2].length);
			openRecordStore.setRecord(5, this.names[3], 0, this.names[3].length);
			openRecordStore.setRecord(6, this.names[4], 0, this.names[4].length);
			// scores are stored as two bytes each
			final byte[] array = new byte[this.scores.length * 2];
			for (int i = 0; i < this.scores.length; ++i) {
				final byte b;
				// This matches the decoding in load, so scores from 0 to 32767 round-trip.
				array[i * 2] = (b = (byte)(this.scores[i] / 256));
				array[i * 2 + 1] = (byte)(this.scores[i] - b * 256);
			}
			openRecordStore.setRecord(7, array, 0, array.length);
			openRecordStore.setRecord(8, this.settings, 0, this.settings.length);
			openRecordStore.closeRecordStore();
		}
		catch (Exception ex) {
			System.out.println(new StringBuffer().append("save all: ").append(ex).toString());
		}
	}

	/**
	 * Deletes the store, ignoring failure such as a store that does not exist. It then recreates
	 * the store and adds eight empty records, so setRecord can address IDs 1 to 8.
	 */
	private void reset() {
		try {
			RecordStore.deleteRecordStore("MARSrecord");
		}
		catch (Exception ex) {}
		try {
			final RecordStore openRecordStore;
			(openRecordStore = RecordStore.openRecordStore("MARSrecord", true)).addRecord(null, 0, 0);
			openRecordStore.addRecord(null, 0, 0);
			openRecordStore.addRecord(null, 0, 0);
			openRecordStore.addRecord(null, 0, 0);
			openRecordStore.addRecord(null, 0, 0);
			openRecordStore.addRecord(null, 0, 0);
			openRecordStore.addRecord(null, 0, 0);
			openRecordStore.addRecord(null, 0, 0);
			openRecordStore.setRecord(1, new byte[] { 1 }, 0, 1);
			final byte[] emptyName = { 0, 0, 0, 0, 0, 0, 0 };
			openRecordStore.setRecord(2, emptyName, 0, 7);
			openRecordStore.setRecord(3, emptyName, 0, 7);
			openRecordStore.setRecord(4, emptyName, 0, 7);
			openRecordStore.setRecord(5, emptyName, 0, 7);
			openRecordStore.setRecord(6, emptyName, 0, 7);
			final byte[] array = new byte[this.scores.length * 2];
			for (byte b = 0; b < array.length; ++b) {
				array[b] = 0;
			}
			for (int i = 0; i < 5; ++i) {
				// All five name slots share this one zero-filled array.
				this.names[i] = emptyName;
				this.scores[i] = 0;
			}
			openRecordStore.setRecord(7, array, 0, array.length);
			// Default settings are 60, 1 and 0.
			this.settings[0] = 60;
			this.settings[1] = 1;
			this.settings[2] = 0;
			openRecordStore.setRecord(8, this.settings, 0, this.settings.length);
			openRecordStore.closeRecordStore();
		}
		catch (Exception ex) {
			System.out.println(new StringBuffer().append("reset rms: ").append(ex).toString());
		}
	}
	
}
