/*
 * Provides the shared helpers for the rest of the game: random numbers, fixed-point sine and
 * cosine from a one-degree table, palette recolouring of PNG data, and drawing helpers. The
 * drawing helpers cut single frames out of sprite strips through the clip rectangle, draw digits
 * and outlined text, and blend colours. Images are loaded through GameScreen.createImage as raw
 * bytes, so a palette can be rewritten and its CRC recomputed before the bytes are decoded. The
 * random generator and the sine table are static and shared by every caller.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Tools {

	public static final int GROUND_Y = 100;
	public static final String[] MENU_ITEM = { "新的游戏",
			"继续游戏",
			"音乐设置", "帮助信息",
			"关于信息", "退出游戏" };
	public static final String[] GMENU_ITEM = { "在线商店",
			"勋章收集", "继续游戏",
			"查看任务", "操作说明", "音乐开关", "结束游戏" };

	public static final String GAME_HELP = "行走：方向键\n攻击：中间键\n跳跃：1/3键\n跑动：连按2次方\n向左键或方向右键\n刀波：按住5键蓄力\n火柱：7键\n空斩：9键\n菜单：左软键\n取消：右软键";

	public static final String GAME_ABOUT = "内容提供:示例工作室\n游戏名称:\n魔兽王记-末日传说\n客服联系人:张三\n客服电话：\n0000-00000000\n邮箱：\nservice@studio.example";

    /**
     * Sine of each whole degree from 0 to 90, scaled by 4096, giving 91 entries: entry 30 is 2048
     * (0.5) and entry 90 is 4096 (1.0).
     */
    static final int[] SIN_TABLE = {
        0, 71, 142, 214, 285, 357, 428, 499, 570, 641, 711, 781, 851, 921, 990, 1060, 1128, 1197, 
        1265, 1333, 1400, 1468, 1534, 1600, 1665, 1730, 1795, 1859, 1922, 1985, 2048, 2109, 
        2170, 2230, 2290, 2349, 2407, 2464, 2521, 2577, 2632, 2686, 2740, 2793, 2845, 2896, 
        2946, 2995, 3043, 3091, 3137, 3183, 3227, 3271, 3313, 3355, 3395, 3434, 3473, 3510, 
        3547, 3582, 3616, 3649, 3681, 3712, 3741, 3770, 3797, 3823, 3849, 3872, 3895, 3917, 
        3937, 3956, 3974, 3991, 4006, 4020, 4033, 4045, 4056, 4065, 4073, 4080, 4086, 4090, 
        4093, 4095, 4096
    };
	static Random random = new Random();
	/**
	 * Masking off the sign bit keeps the result in 0..n-1, so n must be positive; n of zero throws
	 * ArithmeticException.
	 */
	public static int getRandom(int n) {
		return (random.nextInt() & 0x7FFFFFFF) % n;
	}

	/**
	 * Keeps the sign of nextInt(), so the result lies between -(n-1) and n-1.
	 */
	public static int getSignRandom(int n) {
		return random.nextInt() % n;
	}
    
    /**
     * Converts degrees to radians scaled by 4096: 90 gives 90*12868/180 = 6434, the quarter turn
     * used by getSinValue. The product overflows int for angles above about 166000.
     */
    public static int angleToRadian(int angle) {
       int PI = 12868;
        return angle * PI / 180;
    }
    
    // 定点数计算：弧度与返回值均放大4096倍
    public static int getSinValue(int radian) {
        int angle = 0;
        int microAngle = 0;
        // One full turn (2π) in the scaled radian unit.
        int modulus = 25736;
        int MIDDLE =  modulus / 2;
        int quarter = modulus / 4;
        int threeQuarter = quarter  * 3;
        int x = 0;
        
        // Folds negative input into one turn before the modulo, so the degree index below is never
        // negative.
        while (radian < 0) {
            radian += modulus;
        }
        
        if (radian > modulus) {
            radian %= modulus;
        }

        // Whole degrees, since about 714/10 scaled radians make one degree; microAngle then holds
        // tenths of a degree.
        angle = radian * 10 / 714;
        // Exact quarter-turn points skip the tenths, so they land on a table entry: 6434 gives
        // angle 90, microAngle 0 and result 4096.
        if (radian == 0 ||
            radian == quarter ||
            radian == MIDDLE ||
           radian == threeQuarter ||
            radian == modulus) {
            microAngle = 0;
        } else {
            microAngle = radian * 100 / 714 - angle * 10;
        }

        // Folds the degree into 0..90 by quadrant symmetry and negates the result for the lower
        // half of the circle.
        if (angle <= 90) {
            x = lookupSinTable(angle, microAngle);
        } else if (angle <= 180) {
            x = lookupSinTable(180 - angle, microAngle) ;
        } else if (angle <= 270) {
            x = - lookupSinTable(angle - 180, microAngle);
        } else {
            x = - lookupSinTable(360 - angle, microAngle);
        }
 
        return x;
    }

    private static int lookupSinTable(int angle, int microAngle) {
        int x;

        // Interpolates linearly between neighbouring degrees. For angle 14 and microAngle 7 this
        // gives 990 + (70/10)*7 = 1039; at 90 there is no next entry, so the value is used as it
        // stands.
        if ((microAngle > 0) && (microAngle < 10) &&
            (angle < 90)) {
            x = SIN_TABLE[angle] + ((SIN_TABLE[angle + 1] -
                            SIN_TABLE[angle]) / 10) * microAngle;
        } else {
            x = SIN_TABLE[angle];
        }

        return x;
    }
    
    /**
     * Shifts the input by a quarter turn plus one (6435), turning the sine lookup into a cosine.
     */
    public static int getCosValue(int radian) {
        int MIDDLE = (25736 / 2);
        radian += (MIDDLE / 2) + 1;
        return getSinValue(radian);
    }
    
	/*
	 * 图片换色：读取图片数据，将oldColors中的颜色替换为newColors中对应的颜色，返回换色后的图片
	 */
	Image getConvertImage(String name, int[] oldColors, int[] newColors) {
		// Returns null when loading, recolouring or decoding throws; the error is only printed.
		Image img = null;
		try {
			byte[] pixel=GameScreen.createImage(name);
			imgConvert(pixel, oldColors, newColors);
            img = Image.createImage( pixel, 0, pixel.length);
		} catch (Exception e) {
			System.out.println("getColoredImage error "+e);
		}
		return img;
	}

	/**
	 * @param oldColors
	 *            原来的颜色值，变量
	 * @param newColors
	 *            新的颜色值，变量
	 * @param data
	 *            图片数据
	 */
		// 查找图片中的PLTE信息，传入需要替换的旧颜色和替换后的新颜色
		void imgConvert(byte[] data, int[] oldColors, int[] newColors) {
			// Works in place on PNG bytes. The chunk type is preceded by a 4-byte big-endian
			// length and followed by that many data bytes, then a 4-byte CRC over the type and
			// data.
			try {
				int start = 0;
				int crc = 0xffffffff;

				// The first PLTE match wins. With none found, start stays 0, data[-4] throws, and
				// the bytes are left unchanged.
				for (int ii = 0; ii < data.length; ii++) {
					if (data[ii] == (byte) 'P' && data[ii + 1] == (byte) 'L'
							&& data[ii + 2] == (byte) 'T'
							&& data[ii + 3] == (byte) 'E') {
						start = ii;
						break;
					}
				}

				int length = ((data[start - 4] & 0xFF) << 24)
						| ((data[start - 3] & 0xFF) << 16)
						| ((data[start - 2] & 0xFF) << 8)
						| (data[start - 1] & 0xFF);

				 // Colours are replaced in order of oldColors, so a new colour equal to a later
				 // old colour is replaced again by the later pair.
				 for (int aa = 0; aa < oldColors.length; aa++) {
					for (int bb = 0; bb < length / 3; bb++) {
						int tt = start + 4 + bb * 3;
						int r = data[tt] & 0xff;
						int g = data[tt + 1] & 0xff;
						int b = data[tt + 2] & 0xff;

						if (r == ((oldColors[aa] >> 16) & 0xff)
								&& g == ((oldColors[aa] >> 8) & 0xff)
								&& b == (oldColors[aa] & 0xff)) {
							data[tt] = (byte) ((newColors[aa] >> 16) & 0xff);
							data[tt + 1] = (byte) ((newColors[aa] >> 8) & 0xff);
							data[tt + 2] = (byte) (newColors[aa] & 0xff);
						}
					}
				}
				// The CRC spans the 4 type bytes plus the palette data; without a matching CRC the
				// PNG decoder rejects the image.
				for (int i = start; i < start + length + 4; i++) {
					crc = updateCrc(data[i], crc);
				}
				crc ^= 0xffffffff;
				// The CRC is stored big-endian straight after the palette data.
				data[start + 4 + length] = (byte) (crc >> 24);
				data[start + 4 + length + 1] = (byte) (crc >> 16);
				data[start + 4 + length + 2] = (byte) (crc >> 8);
				data[start + 4 + length + 3] = (byte) crc;

			} catch (Exception e) {
				System.out.println("imgConvert error "+e);
			}
		}

	   // CRC32 单字节更新
	   int updateCrc(byte b, int crc) {
	        // One byte of the reflected CRC-32 used by PNG (polynomial 0xedb88320); the caller
	        // seeds 0xffffffff and inverts the final value.
	        int tmp;

	        tmp = b & 0xff;
	        crc ^= tmp;
	        for (int i= 0 ; i < 8 ; i++) {
	            if ((crc & 1) != 0) {
	                crc = (crc >>> 1) ^ 0xedb88320;
	            }
	            else {
	                crc = crc >>> 1;
	            }
	        }
	        return crc;
	    }
	/**
	 * data holds the source x, y, width and height of one frame inside image.
	 */
	static void drawFrame(Graphics g,short[] data,int px,int py,int trans,Image image) {
		drawClip(g,data[0],data[1],data[2],data[3],px,py,trans,image);
	}
	/**
	 * Swaps transforms 0↔1 and 2↔3 to mirror the frame; drawClip draws nothing for 3, so a
	 * vertical flip vanishes here.
	 */
	static void drawFrameR(Graphics g,short[] data,int px,int py,int trans,Image image) {
		byte[] trans_id={1,0,3,2};
		drawClip(g,data[0],data[1],data[2],data[3],px,py,trans_id[trans],image);
	}
	/**
	 * Clips to the destination rectangle and offsets the whole image, so only the source rectangle
	 * (ix, iy, w, h) shows at (px, py). Transforms other than 0, 1 and 2 only set the clip.
	 */
	static void drawClip(Graphics g, int ix, int iy, int w, int h, int px,int py, int trans,Image image) {
		g.setClip(px, py, w, h);
		switch (trans) {
		case 0:
			g.drawImage(image, px - ix, py - iy, Graphics.TOP | Graphics.LEFT);
			break;
		case 1:
			// When flipped, the source x is mirrored: with image width 196, ix 50 and w 48, the
			// image is shifted by 98 instead of 50.
			g.clipRect(px, py, w, h);
			DirectGraphics dg = DirectUtils.getDirectGraphics(g);
			dg.drawImage(image, px - (image.getWidth() - ix - w), py - iy,
					Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
			break;

		case 2:	
			DirectGraphics dg1 = DirectUtils.getDirectGraphics(g);
			// This intersects with the clip set above, so the effective clip is still the
			// destination rectangle cropped to 176×208.
			g.clipRect(0, 0,176,208);
			dg1.drawImage(image, px - ix, py - (image.getHeight() - iy - h),
					Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_VERTICAL);
			break;
		}
	}

	/**
	 * 颜色变化
	 * 
	 * @param c1
	 *            开始颜色
	 * @param c2
	 *            变化到的颜色
	 * @param count
	 *            当前帧数
	 * @param num
	 *            变化总帧数
	 * @return 暂时颜色
	 */
	final static int colorGradualChange(int c1, int c2, int count, int num) {
		// The end frames return the exact colours; num must be non-zero otherwise.
		if (count == 0) {
			return c1;
		} else if (count == num) {
			return c2;
		}
		int r, g, b;
		r = c1 & 0xff0000;
		g = c1 & 0xff00;
		b = c1 & 0xff;
		// Masking keeps each step inside its channel: from 0x000000 to 0xFF0000 at 1 of 2, this
		// gives 0x7F8000 & 0xFF0000 = 0x7F0000.
		r = r
				+ ((((c2 & 0xff0000) - r) * count / num) & 0xff0000);
		g = g + ((((c2 & 0xff00) - g) * count / num) & 0xff00);
		b = b + (((c2 & 0xff) - b) * count / num);
		return r | g | b;
	}
	/**
	 * NUM must contain only digits, or parseInt throws. Digit d is cut from the strip at x = d*iw,
	 * and digits are laid left to right.
	 */
	final static void drawNumImage(Graphics g,String NUM,int iw,int ih,int x,int y,Image image) {
		final int LEN=NUM.length();
		byte number[]=new byte[LEN];
		for (int i = 0; i < LEN; i++) {
			number[i]=(byte)Integer.parseInt(NUM.substring(i,i+1));
		}		
		for (int i = 0; i <= LEN-1; i++) {
			drawClip(g,number[i]*iw+0 , 0, iw, ih, x + i * iw, y, 0,image);
		}
	}
	 /**
	  * Draws digits from the right. x starts at the position of the lowest digit, and each later
	  * digit moves one width left.
	  */
	 static final void drawScore(Graphics g, Image scoreImage,
				     int px, int py, int wid, int hei, int num, int anchor) {
		String temp = "" + num;
		int x = px;
		// For anchor 2, px is the left edge. For anchor 1, 123 with width 10 starts at px+4. For 3
		// or any other value, px is the rightmost digit.
		if (anchor == 1) {
			x = px + wid * temp.length() / 2 - 1 - wid;
		} else if (anchor == 2) {
			x = px + wid * (temp.length() - 1);
		} else if (anchor == 3) {
			x = px;
		}
		// The do-while draws a single 0 when num is 0.
		do {
			g.setClip(x, py, wid, hei);
			g.drawImage(scoreImage, x - num % 10 * wid, py,Graphics.TOP | Graphics.LEFT);
			num /= 10;
			x -= wid;
		} while (num != 0);
		g.setClip(0,0, GameScreen.screenW,GameScreen.screenH);
	}
	 /**
	  * Draws the text four times in bColor at one-pixel offsets to form an outline, then draws the
	  * fill on top.
	  */
	 static void DrawString( String pStr, int x, int y, int nColor, int bColor, Graphics g )
     {    
		g.setClip(0,0, GameScreen.screenW,GameScreen.screenH);
		g.setColor( bColor );
		g.drawString( pStr, x + 1, y, Graphics.TOP | Graphics.LEFT );
		g.drawString( pStr, x, y + 1,Graphics.TOP | Graphics.LEFT );
		g.drawString( pStr, x - 1, y, Graphics.TOP | Graphics.LEFT );
		g.drawString( pStr, x, y - 1, Graphics.TOP | Graphics.LEFT );
		// A fill of 0 means the default yellow, so black text is not possible.
		if ( nColor != 0) g.setColor( nColor );
		else g.setColor( 0xF8E109 );
		g.drawString( pStr, x, y,Graphics.TOP | Graphics.LEFT );
    }
	    
	    static int getImageW(Image im) {
			return 	im.getWidth();
	    	
	    }
	    static int getImageH(Image im) {
			return 	im.getHeight();
	    	
	    }
	    /**
	     * Measures with the small plain proportional font, whatever font the Graphics currently
	     * has.
	     */
	    static int getFontW(String str) {
		return Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_PLAIN,Font.SIZE_SMALL).stringWidth(str);
	    }
	    
	    
	
	/**
	 * Prefixes "/res", so "/trap/T0.png" loads "/res/trap/T0.png"; it returns null on any failure.
	 */
	public static Image createImage(String name) {
		Image image=null;
		try {
			byte[] d=GameScreen.createImage("/res"+name);
			return Image.createImage(d,0,d.length);
		} catch (Exception e) {
			image=null;
			System.out.println("createImage error = "+e+name);
			e.printStackTrace();
		}
		return image;
	}

}
