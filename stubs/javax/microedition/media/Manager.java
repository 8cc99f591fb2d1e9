// Stand-in for the phone's MMAPI (javax.microedition.media): MicroEmulator's cannot play the game's music.
// It plays MIDI through javax.sound.midi: a sequencer joined to a synthesizer where one opens, and
// playing silently where none does (a machine without an audio line).
package javax.microedition.media;

import java.io.InputStream;

import javax.microedition.media.control.VolumeControl;
import javax.sound.midi.MidiChannel;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.Sequencer;
import javax.sound.midi.Synthesizer;

public final class Manager
{
	public static final Player createPlayer(final InputStream stream, final String type) throws MediaException {
		try {
			// The type appears only in the error message, and any stream is read as MIDI, whereas
			// MMAPI picks a player by content type.
			return new SequencePlayer(MidiSystem.getSequence(stream));
		}
		catch (Exception ex) {
			throw new MediaException(new StringBuffer().append(type).append(": ").append(ex).toString());
		}
	}

	private static final class SequencePlayer implements Player, VolumeControl
	{
		private final Sequence sequence;
		private Sequencer sequencer;
		private Synthesizer synthesizer;
		private int loopCount = 1;
		private int level = 100;

		SequencePlayer(final Sequence sequence) {
			this.sequence = sequence;
		}

		public final void realize() throws MediaException {
			if (this.sequencer != null) {
				return;
			}
			try {
				this.sequencer = MidiSystem.getSequencer(false);
				this.sequencer.open();
				this.sequencer.setSequence(this.sequence);
			}
			catch (Exception ex) {
				throw new MediaException(ex.toString());
			}
			try {
				final Synthesizer synthesizer = MidiSystem.getSynthesizer();
				synthesizer.open();
				this.sequencer.getTransmitter().setReceiver(synthesizer.getReceiver());
				this.synthesizer = synthesizer;
			}
			catch (Exception ex) {
				// no audio line: the sequencer plays silently
			}
		}

		public final void prefetch() throws MediaException {
			this.realize();
		}

		public final void setLoopCount(final int count) {
			this.loopCount = count;
		}

		public final void start() throws MediaException {
			this.realize();
			// the sequencer counts the repeats after the first play
			this.sequencer.setLoopCount((this.loopCount < 0) ? Sequencer.LOOP_CONTINUOUSLY : (this.loopCount - 1));
			this.sequencer.start();
		}

		public final void close() {
			if (this.sequencer != null) {
				this.sequencer.close();
			}
			if (this.synthesizer != null) {
				this.synthesizer.close();
			}
		}

		public final Control getControl(final String controlType) {
			// Only the full class name matches here, whereas MMAPI also accepts the short name for
			// classes in its control package.
			return "javax.microedition.media.control.VolumeControl".equals(controlType) ? this : null;
		}

		public final int setLevel(final int level) {
			this.level = (level < 0) ? 0 : ((level > 100) ? 100 : level);
			if (this.synthesizer != null) {
				final MidiChannel[] channels = this.synthesizer.getChannels();
				for (int i = 0; i < channels.length; ++i) {
					if (channels[i] != null) {
						channels[i].controlChange(7, this.level * 127 / 100);
					}
				}
			}
			return this.level;
		}

		public final void setMute(final boolean mute) {
			for (int i = 0; i < this.sequence.getTracks().length; ++i) {
				this.sequencer.setTrackMute(i, mute);
			}
		}

		public final boolean isMuted() {
			return this.sequencer.getTrackMute(0);
		}
	}
}
