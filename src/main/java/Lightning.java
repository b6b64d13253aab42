/*
 * Full-screen lightning storm: init arms it for 50 draw calls, and each call may flash the screen
 * light grey and, about half the time, build and paint a fresh bolt. A bolt keeps one column per
 * screen row: a main line wandering one pixel left or right per row, plus two branches that split
 * off it at random rows, drift to one side and stop after a random length. Rows without a branch
 * pixel hold -1 and are skipped when drawing.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;

public class Lightning {
	int areaW;
	int areaH;
	static Random random = new Random();

	int[] line1X;
	int[] line2X;
	int[] line3X;
	boolean lightningFlag;
	int lightningCount;
	void init(){
		lightningFlag = true;
		areaW = GameScreen.screenW;
		areaH = GameScreen.screenH;
		lightningCount = 50;
	}
	void initLightning() {
		areaW = GameScreen.screenW;
		areaH = GameScreen.screenH;
		initLineArray();

		// Start column lies in 0 to areaW-1.
		line1X[0] = Math.abs(random.nextInt() % areaW);
		line2X[0] = line1X[0];
		line3X[0] = line1X[0];
		// branches split off the main bolt at a random row and stop after a random length
		int iLine2Start = Math.abs(random.nextInt() % (areaH - 2)) + 2;
		int iLine3Start = Math.abs(random.nextInt() % (areaH - 2)) + 2;
		// A branch runs from its split row for one row plus up to half the screen height.
		int iLine2End = iLine2Start + (Math.abs(random.nextInt() % areaH) >> 1) + 1;
		int iLine3End = iLine3Start + (Math.abs(random.nextInt() % areaH) >> 1) + 1;

		for (int i = 1; i < areaH; i += 1) {
			// A step right needs a roll of 6 to 9, otherwise the line steps left.
			line1X[i] = line1X[i - 1] + (Math.abs(random.nextInt() % 10) > 5 ? 1 : -1);
			line2X[i] = -1;
			line3X[i] = -1;
		}
		
		line2X[iLine2Start] = line1X[iLine2Start];
		for (int i = iLine2Start + 1; i < areaH; i += 1) {
			// Drift follows the branch's last step: after a step left it steps left or holds,
			// otherwise it steps right or holds.
			if(line2X[i-2]>line2X[i-1]){
				line2X[i] = line2X[i - 1] + (Math.abs(random.nextInt() % 10) > 5 ? -1 : 0);
			}else{
				line2X[i] = line2X[i - 1] + (Math.abs(random.nextInt() % 10) > 5 ? 0 : 1);
			}
		}

		line3X[iLine3Start] = line1X[iLine3Start];
		for (int i = iLine3Start + 1; i < areaH; i += 1) {
			if(line3X[i-2]>line3X[i-1]){
				line3X[i] = line3X[i - 1] + (Math.abs(random.nextInt() % 10) > 5 ? -1 : 0);
			}else{
				line3X[i] = line3X[i - 1] + (Math.abs(random.nextInt() % 10) > 5 ? 0 : 1);
			}
		}
		for (int i = iLine2End; i < areaH; i += 1) {
			line2X[i] = -1;
		}
		for (int i = iLine3End; i < areaH; i += 1) {
			line3X[i] = -1;
		}
	}

	void drawLightning(Graphics g) {
		int lineHeight = areaH;
		for (int i = 1; i < lineHeight; i += 1) {
			// Columns within 2 of either edge are skipped, which also drops -1 rows and keeps the
			// glow at x-1 and x+1 on screen.
			if (line1X[i] < 2 || line1X[i] >= areaW - 2) {
				continue;
			}
			g.setColor(0x90F0F8);
			g.drawLine(line1X[i] - 1, i, line1X[i] - 1, i);
			g.drawLine(line1X[i] + 1, i, line1X[i] + 1, i);
			g.setColor(0xffffffff);
			g.drawLine(line1X[i], i, line1X[i], i);
		}
		for (int i = 1; i < lineHeight; i += 1) {
			if (line2X[i] < 2 || line2X[i] >= areaW - 2) {
				continue;
			}
			g.setColor(0x90F0F8);
			g.drawLine(line2X[i] - 1, i, line2X[i] - 1, i);
			g.drawLine(line2X[i] + 1, i, line2X[i] + 1, i);
			g.setColor(0xffffffff);
			g.drawLine(line2X[i], i, line2X[i], i);
		}
		for (int i = 1; i < lineHeight; i += 1) {
			if (line3X[i] < 2 || line3X[i] >= areaW - 2) {
				continue;
			}
			g.setColor(0x90F0F8);
			g.drawLine(line3X[i] - 1, i, line3X[i] - 1, i);
			g.drawLine(line3X[i] + 1, i, line3X[i] + 1, i);
			g.setColor(0xffffffff);
			g.drawLine(line3X[i], i, line3X[i], i);
		}
	}

	void initLineArray() {
		line1X = new int[areaH];
		line2X = new int[areaH];
		line3X = new int[areaH];
	}
	void draw(Graphics g){
		if(lightningFlag){
			g.setClip(0, 0, areaW, areaH);
		int roll = Math.abs(random.nextInt() % 100);
		// About 12 in 100 calls flash the whole area with a grey level from 192 to 255.
		if (roll < 12) {
			int color = Math.abs(random.nextInt() % 64) + 192;
			g.setColor(color, color, color);
			g.fillRect(0, 0, areaW, areaH);
		}
		roll = Math.abs(random.nextInt() % 100);
		if (roll < 50) {
			initLightning();
			drawLightning(g);
		}
		// Counts draw calls rather than bolts, so the storm lasts 50 frames.
		lightningCount--;
		if(lightningCount<=0){
			lightningCount=0;
			setEnd();
		}
		}
		
	}
	void setEnd(){
		lightningFlag = false;
	}
}
