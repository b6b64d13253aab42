/*
 * Collectible pickups thrown out in bursts: initGroup fills up to eight free slots of gs.goods
 * with random types, each launched upward with small random sideways and depth drift. Each tick
 * update moves the item, adds gravity, lands it at y 0 and counts down a 200-tick lifetime, while
 * draw paints a shadow and the current frame from the static per-type tables indexed by type. When
 * changeAction enters the dead state (-2) it calls GameScreen.task.endConditionUpdate and starts
 * an effect showing the item's value; once that effect itself reaches -2 the item ends. loadRes
 * must fill goodsImage before anything is drawn.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Goods extends GameObject {
	public Goods() {
		state = END;      
	}

	public void init(int i_id, int t_type, int s_state, int tx, int ty, int tz) {
		id = i_id;
		type = t_type;
		state = COMMON;
		x = tx;
		// Keeps the spawn column within the visible range screenX to screenX+screenW.
		if(x>GameScreen.screenX+GameScreen.screenW){
			x=GameScreen.screenX+GameScreen.screenW;
		}else if(x<GameScreen.screenX){
			x=GameScreen.screenX;
		}
		y = ty;
		z = tz;
		value=GOODS_VALUE[type];
		liveCount=200;
		
		setAccleration(4);
		// The upward speed comes from getJumpVy with acceleration 4 and a target height of 50 plus
		// a Tools.getSignRandom offset.
		setSpeed(Tools.getSignRandom(3), getJumpVy(getAcclerration(), 50+Tools.getSignRandom(11)), Tools.getSignRandom(2));
		setCartoonList(GOODS_CARTOON_DATA[type], state);

	}
	
	public static void initGroup(int x, int y, int z){
		// Only types 0, 1 and 4 are spawned here: grape appears six times, apple and gold five
		// times each.
		int[] goodArray = {0, 1, 4, 0, 1, 4, 0, 1, 4, 0, 1, 4, 0, 1, 0, 4};
		if (gs.goods != null) {
			for (int i = 0; i < 8; i++) {
				// A -1 slot is skipped, so fewer than eight pickups appear when gs.goods runs out
				// of free entries.
				int slot = gs.getEnableObject(gs.goods);
				if( slot!= -1){
					gs.goods[slot].init(
	                  slot,
	                  goodArray[tools.getRandom(goodArray.length)],
	                  GameObject.COMMON,
	                  x ,
	                  y,
	                  z);
				}
			}
		}
	}
	static final int FACE_LEFT = 0;
	int faceDir;
	public void changeAction(int action) {
		frame = 0;
		state = action;
		setCartoonList(GOODS_CARTOON_DATA[type], state);
		// deadHead is -2, the state that reports the pickup and starts the floating value effect.
		if (state == deadHead) {
			GameScreen.task.endConditionUpdate(1, type);
			if(value>0){
				effect.init(5, x, y, z, y, ""+value, type);
			}
		}

	}

	public void setSpeed(int speed_x, int speed_y, int speed_z) {
		speedX = speed_x;
		speedY = speed_y;
		speedZ = speed_z;
	}

	private short[] cartoonList;

	public void setCartoonList(short[][] cartoonData, int index) {
        if (index >= 0) {
            cartoonList = cartoonData[index];
        }
    } 

    int acceleration;
	public void setAccleration(int accel) {
		acceleration = accel;
	}

	public int getAcclerration() {
		return acceleration;
	}

	/**
	 * Adds accel to the speed each step until the summed height reaches maxHeight; for accel 4 and
	 * maxHeight 50, speeds 4, 8, 12, 16, 20 give heights 4, 12, 24, 40, 60, so it returns -20 and
	 * jumpCount becomes 10.
	 */
	protected int getJumpVy(int accel, int maxHeight) {
		int sumH = 0;
		int tempV = 0;
		jumpCount = 0;
		while (sumH < maxHeight) {
	         tempV += accel;
	         sumH += tempV;
	         jumpCount += 2;
	     }

	    return -tempV;
	}
	int jumpCount;
	protected void move() {
        y += speedY;
        if (gs.isMovableX(x, speedX)) {
            x += speedX;
        }
        if (gs.isMovableZ(z + speedZ)) {
            z += speedZ;
        }
    }

	/**
	 * The sign of a frame's image reference picks the transform: 0 when positive, 1 when negative,
	 * -1 for zero.
	 */
	public int getTrans(int value){
		if(value>0){
			return 0;
		}else if(value<0){
			return 1;
		}else{
			return -1;
		}
	}
	static final byte GRAPE = 0;
	static final byte APPLE = 1;
	static final byte CRYSTAL = 2;
	static final byte MUSHROOM = 3;
	static final byte GOLD = 4;
	static final byte APPLEB = 5;
	int deadHead = -2;
    
	public void draw(Graphics g) {
		if (state != deadHead) {
			if (y >= 0) {
				drawShadow(g);
				drawFrame(g);
			} else {
				drawShadow(g);
				drawFrame(g);
			}
			updateFrame();
		}
		// The value effect keeps drawing after the item itself reaches the dead state, until the
		// item ends.
		if(state != END && effect.state !=END){
			effect.draw(g);
		}
	}

	public void update() {
		if (state!=deadHead) {
			// Moves with the current speed before gravity is added, so the first tick uses the
			// launch speed unchanged.
			move();
			setSpeed(speedX, speedY + getAcclerration(), speedZ);
			// Positive y is below ground; landing clamps y to 0 and stops sideways and depth
			// drift, and gold switches to its second animation.
			if (y >= 0) {
				y = 0;
				speedX = 0;
				speedZ = 0;
				if (type == GOLD) {
					changeAction(1);
				}
			}
		}
		if(state!=END){
			if(effect.state !=END){
				effect.update();
			}
			// The item ends once its value effect has reached -2.
			if(effect.state == deadHead){
				effect.state=END;
				state = END;
			}
		}
		// Any pickup ends after 200 update calls, whether collected or not.
		liveCount--;
		if(liveCount<=0){
			liveCount=0;
			state=END;
		}
	}

	protected void updateFrame() {
		frame++;
       
		if (frame >= cartoonList.length) {
		frame = 0;
		}
	}
	int value;
	Effects effect = new Effects();
	int liveCount;

	protected void drawFrame(Graphics g) {
		if (frame >= 0) {
			int frameIndex = getFrameIndex();
			short[] frameData = getFrameData(frameIndex);
			int px, py;
			// Frame data holds four shorts per part: image id, signed piece reference, x offset
			// and y offset.
			for (int i = 0; i < frameData.length >> 2; i++) {
				short[] baseData = getImageData(frameData[(i << 2) + 1]);
				int transType = getTrans(frameData[(i << 2) + 1]);
				Image img = getImage(frameData[(i << 2) + 0]);
				
				if (img == null) {
					continue;
				}
				switch (faceDir) {
					case FACE_LEFT:
						// Left-facing parts are mirrored by subtracting both the x offset and the
						// piece width baseData[2].
						px = x - gs.screenX - frameData[(i<<2)+2]-baseData[2];
						// Screen row is depth z plus height y, and y is negative while the item is
						// airborne.
						py = (z + y) - gs.screenY + frameData[(i<<2)+3];
						Tools.drawFrameR(g, baseData, px, py, transType, img);
					break;
					case RIGHT:
						px = x - gs.screenX + frameData[(i<<2)+2];
						py = (z + y) - gs.screenY + frameData[(i<<2)+3];
					
					Tools.drawFrame(g, baseData, px, py, transType, img);
					break;
				}
			}

		}
	}

	protected void drawShadow(Graphics g) {
        g.setClip(0, 0, gs.screenW, gs.screenH);
        g.setColor(0x00000000);
        // The 20-by-6 shadow sits at (x, z) and ignores y, so it stays on the ground while the
        // item is in the air.
        g.fillArc(x - 10 - gs.screenX, z - 6 - gs.screenY, 20, 6, 0, 360);
    }

  protected void drawRect(Graphics g) {
    g.setClip(0, 0, gs.screenW, gs.screenH);
    g.setColor(0x0000FFFF);
    if (getAttackArea() != null) {
       g.drawRect(
             x +ATTACK_AREA[type][0] - gs.screenX ,
             z + y +ATTACK_AREA[type][1] - gs.screenY,
             ATTACK_AREA[type][2],
             ATTACK_AREA[type][3]);
     }
     
  }

	public int getFrameIndex() {
		return cartoonList[frame];
	}

	public short[] getFrameData(int index) {
		return GOODS_FRAME_DATA[type][index];
	}

	public short[] getImageData(int index) {
		// Piece references are 1-based and carry the flip in their sign, so both -1 and 1 select
		// the first piece.
		return GOODS_IMAGE_DATA[type][Math.abs(index) - 1];
	}

	public Image getImage(int id) {
		return goodsImage[id];
	}

	   public int[] getAttackArea() {
         int[] property = ATTACK_AREA[type];
         // Returns left, top, width, height and depth z in world coordinates.
         return new int[] {
                  x +property[0] ,
                  z + y +property[1],
                  property[2],
                  property[3],
                  z };
      }
	public void setEnd() {
		state = END;
	}

	public boolean isAlive() {
		if (state != END) {
			return true;
		} else {
			return false;
		}
	}

	static Image[] goodsImage = new Image[6];
  
	static final int[][] CARTOON_INDEX = { { 0, 0, 1, 1, 2, 2, 3, 3, 3, 3, 3,
	         3, 3, 3, 3, 3, 3, 3, 3, 3, 2, 2, 1, 1 }, };
	
	/**
	 * Pieces per type; the third value is used as the piece width when mirroring.
	 */
	static final short[][][] GOODS_IMAGE_DATA = 
		   {{{0,0,16,16}},
		    {{0,0,15,13}},
		    {{0,0,14,14}},
		    {{0,0,16,16}},
		    {{0,0,16,42},{16,20,26,22}},
		    {{0,0,25,24}},
		   };
	static final short[][][] GOODS_FRAME_DATA = 
		   {{{0,1,-9,-17}},
			{{1,1,-9,-15}},
			{{2,1,-9,-15}},
			{{3,1,-9,-17}},
			{{4,1,-8,-42},{4,2,-13,-22}},
			{{5,1,-13,-24}},
			
			};
	static final short[][][] GOODS_CARTOON_DATA = 
		   {{{0}},
			{{0}},
			{{0}},
			{{0}},
			{{0},{1}},
			{{0}},
			};
	  static int[][] ATTACK_AREA = 
	         { { -9, -17, 18, 17 },
	                  { -9, -15, 18, 15 },
	                  { -9, -15, 18, 15 },
	                  { -9, -17, 18, 17 },
	                  { -7, -16, 14, 16 },
	                  { -13, -24, 20, 24 },};
	
	  /**
	   * Value per type, shown by the effect only when above zero.
	   */
	  static final int[] GOODS_VALUE ={
		  45,30,1,1,100,60,
		 };
    static public void loadRes() throws Exception {  	
    	for (int i = 0; i < goodsImage.length; i++) {    		   
    	  // Image i serves type i and is the image id used in the first short of each frame part.
    	  goodsImage[i] = Tools.createImage("/goods/"+i+".png");    			   
    	}
    }
}
