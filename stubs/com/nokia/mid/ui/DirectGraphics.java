/*
 * Stand-in for the Nokia UI API's DirectGraphics (see DirectUtils): drawImage with a flip only.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class DirectGraphics {
	public static final int FLIP_HORIZONTAL = 0x2000;
	public static final int FLIP_VERTICAL = 0x4000;

	private final Graphics g;

	DirectGraphics(Graphics g) {
		this.g = g;
	}

	/** Draws the whole image at (x, y), mirrored left-right or upside down by manipulation. */
	public void drawImage(Image img, int x, int y, int anchor, int manipulation) {
		int transform = Sprite.TRANS_NONE;
		if (manipulation == FLIP_HORIZONTAL)
			transform = Sprite.TRANS_MIRROR;
		else if (manipulation == FLIP_VERTICAL)
			transform = Sprite.TRANS_MIRROR_ROT180;
		g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), transform, x, y, anchor);
	}
}
