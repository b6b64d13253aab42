/*
 * Stand-in for the Nokia UI API (com.nokia.mid.ui), which no package registry serves. It holds
 * only what the game calls: getDirectGraphics, whose drawImage draws the whole image flipped
 * with MIDP 2.0's Graphics.drawRegion and the Sprite transforms.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;

public class DirectUtils {
	public static DirectGraphics getDirectGraphics(Graphics g) {
		return new DirectGraphics(g);
	}
}
