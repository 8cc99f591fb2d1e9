package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * An animation at a screen position whose frames come from the owner's per-kind tables. update
 * shifts it left by the owner's scrollX. It returns false once the effect is past 64 pixels left
 * of the edge or ticks exceeds frameCounts[kind]. A negative starting ticks hides the image until
 * it reaches zero.
 */
public final class Effect {
	
	private final GameScreen owner;
	public int kind;
	public int ticks;
	public int x;
	public int y;

	public Effect(final GameScreen owner, final int x, final int y, final int kind, final int ticks) {
		this.owner = owner;
		this.x = x;
		this.y = y;
		this.kind = kind;
		this.ticks = ticks;
	}

	public final boolean update() {
		this.x -= this.owner.scrollX;
		if (this.x < -64) {
			return false;
		}
		++this.ticks;
		return this.ticks <= this.owner.frameCounts[this.kind];
	}

	public final void draw(final Graphics graphics) {
		// The clip covers one frame centred on x and y, and shifting the strip left by ticks frame
		// widths shows frame number ticks. The clip then resets to 176 by 208, and only kinds 0 to
		// 3 add a drawCell call.
		graphics.setClip(this.x - this.owner.frameWidths[this.kind] / 2, this.y - this.owner.frameHeights[this.kind] / 2, this.owner.frameWidths[this.kind], this.owner.frameHeights[this.kind]);
		if (this.ticks >= 0) {
			graphics.drawImage(this.owner.frameImages[this.kind], -this.ticks * this.owner.frameWidths[this.kind] + this.x - this.owner.frameWidths[this.kind] / 2, this.y + this.owner.offsetY - this.owner.frameHeights[this.kind] / 2, Graphics.TOP | Graphics.LEFT);
		}
		graphics.setClip(0, 0, 176, 208);
		switch (this.kind) {
				case 0: {
					this.owner.drawCell(this.x, this.y, 1, 1, 2, 9);
					break;
				}
				case 1: {
					this.owner.drawCell(this.x, this.y, 1, 1, 1, 6);
					break;
				}
				case 2: {
					this.owner.drawCell(this.x, this.y, 0, 0, 1, 4);
					break;
				}
				case 3: {
					this.owner.drawCell(this.x, this.y, 0, 1, 1, 4);
					break;
				}
		}
	}
	
}
