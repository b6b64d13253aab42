/*
 * Animated screen effects and rising score numbers, each instance reset by an init overload and
 * then played through draw calls. Frame animations read three tables shared by all instances:
 * loadData reads them from one resource, and loadRes adds seven images. Both must run before any
 * frame is drawn. drawFrame walks the current frame's four-short part records, places each part
 * relative to the effect position and the screen origin, and advances the animation, ending the
 * effect after its last frame. Score effects instead rise 2 per update and draw their text until
 * they reach the deadHead state.
 */
import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class Effects extends GameObject{
    
    // 击中效果1
    final static int      HIT_EFFECT1          = 0;
    // 击中效果2
    final static int      HIT_EFFECT2          = 1;
    // 击中效果3
    final static int      HIT_EFFECT3          = 2;
    // 击中效果4
    final static int      HIT_EFFECT4          = 3;
    // 升级效果
    final static int      POWER_UP_EFFECT      = 4;
    // 积分效果
    final static int      SCORE_EFFECT         = 5;
    // 显示效果1
    final static int      SHOW_EFFECT1         = 6;
    // 显示效果2
    final static int      SHOW_EFFECT2         = 7;
    
    // 图像数据
    static short[][][] IMAGE_DATA;
    // 帧数据
    static short[][][] FRAME_DATA;
    // 动作数据
    static short[][][] CARTOON_DATA;
    
    // 效果图片
    static Image[]     effectImage  = new Image[7];
    // 效果类型
    int                localType;
    // 朝向
    int                direction;
    // 分数
    String             value;
    
    // 高度偏移量(向上偏移的高度)
    int                offsetY;
    // 阴影绘制长度
    int                arc;
    
    /**
     * Marks a finished score effect; update and draw skip such effects, while isAlive tests only
     * END.
     */
    int                deadHead     = -2;
    
    int                goodType;
    
    public Effects()
    {
        // New instances start idle; an init call sets state 0, which makes them active.
        setEnd();
    }
    
    public void init(int type, int tx, int ty, int tz, int dir, int offset_y)
    {
        // Frame-animation reset: frame and state restart at 0, and position, facing and offset are
        // stored.
        frame           = 0;
        state           = 0;
        localType       = type;
        
        x               = tx;
        y               = ty;
        z               = tz;
        
        direction       = dir;
        offsetY         = offset_y;
    }
    
    public void init(int type, int tx, int ty, int tz, int offset_y,String v_value,int good_Type )
    {
        // Score reset: stores the text and starts the shadow arc at 30; direction keeps its
        // previous value.
        frame           = 0;
        state           = 0;
        localType       = type;
        
        x               = tx;
        y               = ty;
        z               = tz;
        
        offsetY         = offset_y;
        value           = v_value;
        arc             = 30;
        goodType        = good_Type;
        
    }
    
    public void update()
    {
        if(state == deadHead){
            return ;
        }
        if(localType == SCORE_EFFECT)
        {
            // Example: with ty and offset_y both 0, y goes -2, -4 and so on to -20, and the effect
            // turns deadHead on the tenth update.
            y -= 2;
            if(y <=  (offsetY - 20))
            {
                y                = 0;
                offsetY          = 0;
                state      		 = deadHead;
            }
        }
    }
    
    int []ScoreImageID = {6, 5, 7, 5, 8};
    public void draw(Graphics g)
    {
        if(localType != SCORE_EFFECT)
        {
            // Non-score effects animate only when drawn, because drawFrame also advances the
            // frame.
            drawFrame(g);
        }
        else if(localType == SCORE_EFFECT && state != deadHead)
        {
        	// The text is drawn 10 pixels up and left of the screen-relative point, where the
        	// vertical position is z plus y.
        	Tools.drawNumImage(g, value, 7, 8, x - GameScreen.screenX - 10, z + y - GameScreen.screenY - 10, GameScreen.shopImage[9]);
        }
    }
    //绘制阴影
    protected void drawShadow(Graphics g)
    {
        //修改绘图剪切区
        g.setClip(0, 0, GameScreen.screenW, GameScreen.screenH);
        //阴影颜色
        g.setColor(0);
        if (y < 0)
        {
            // In the air (negative y) the shadow shrinks by 2 on each call and is centered on x;
            // from arc 30 the first ellipse is 56 wide.
            arc -= 2;
            g.fillArc(x - GameScreen.screenX - arc, z -5 - GameScreen.screenY, arc * 2, 5, 0, 360);
        }
        else
        {
            // On the ground, a fixed 20 by 5 ellipse starts at x and arc drops to 0.
            g.fillArc(x - GameScreen.screenX, z -5 - GameScreen.screenY, 20, 5, 0, 360);
            arc = 0;
        }
    }
    protected void drawFrame(Graphics g)
    {
        if (state != END)
        {
            int frameIndex = getFrameIndex();
            short[] frameData = getFrameData(frameIndex);
            // Each part takes four shorts: image index, signed part-record index, x offset and y
            // offset.
            for (int i = 0; i < frameData.length >> 2; i++)
            {
                // The sign of the part index picks the transform, and its magnitude minus 1 picks
                // the IMAGE_DATA record.
                short[] baseData = getImageData(frameData[(i << 2) + 1]);
                int transType = getTrans(frameData[(i << 2) + 1]);
                Image img = getImage(frameData[i << 2]);
                
                if (img != null)
                {
                    int px; 
                    int py;
                    switch (direction)
                    {
                        case LEFT:
                            // Facing LEFT negates the x offset and also subtracts element 2 of the
                            // part record; direction values other than LEFT and RIGHT draw
                            // nothing.
                            px = (x - GameScreen.screenX - frameData[(i<<2)+2] - baseData[2]);
                            py = (z + y - GameScreen.screenY + frameData[(i<<2)+3]);
                            Tools.drawFrameR(g,baseData,px,py,transType,img);
                        	break;
                        case RIGHT:
                            px = x - GameScreen.screenX + frameData[(i<<2)+2];
                            py = z + y - GameScreen.screenY + frameData[(i<<2)+3];
                            Tools.drawFrame(g,baseData,px,py,transType,img);
                       		break;
                    }
                }
            }
            updateFrame();
        }
    }
    
    protected void updateFrame()
    {
        frame++;
        // Past the last frame of the sequence, the frame is held at the last index and the effect
        // ends.
        if (frame >= CARTOON_DATA[localType][state].length)
        {
            frame = CARTOON_DATA[localType][state].length - 1;
            setEnd();
        }
    }
    
    public void move(int tx, int ty, int tz)
    {
        x = tx;
        // y gets offsetY added, so the effect sits that far from the given point.
        y = ty + offsetY;
        z = tz;
    }
    
    private void setDeadHead()
    {
        state = deadHead;
    }
    
    public boolean isAliveD()
    {
        if (state != END)
            return true;
        return false;
    }
    
    private void setEnd()
    {
        state = END;
    }
    
    public boolean isAlive()
    {
        if (state != END)
            return true;
        return false;
    }
    
    public static int getCartoonLength(int aType, int aState)
    {
        return CARTOON_DATA[aType][aState].length;
    }
    
    public int getFrameIndex()
    {
        return CARTOON_DATA[localType][state][frame];
    }
    
    public short[] getFrameData(int index)
    {
        return FRAME_DATA[localType][index];
    }
    
    public short[] getImageData(int index)
    {
        // Index 1 maps to record 0; the sign matters only to getTrans.
        return IMAGE_DATA[localType][Math.abs(index) - 1];
    }
    
    public Image getImage(int id)
    {
        return effectImage[id];
    }
    
    public static int getTrans(int value)
    {
        // Positive gives no transform, negative gives the mirror-rotate transform, and 0 yields
        // -1.
        if (value > 0)
            return Sprite.TRANS_NONE;
        else if (value < 0)
            return Sprite.TRANS_MIRROR_ROT180;
        return -1;
    }
    
    public static void loadRes() throws Exception
    {
        loadData();
        
        for (int i = 0; i < effectImage.length; i++)
        {
            // Files /effects/0.png through /effects/6.png fill the seven image slots.
            effectImage[i] = Tools.createImage("/effects/" + i + ".png");
        }
    }
    
    public static void loadData() throws Exception
    {
        // The three tables are read in the order IMAGE, FRAME, CARTOON. Each is an int count, then
        // an int count per entry, then an int length per record followed by that many shorts, all
        // in DataInputStream's big-endian order.
        DataInputStream di = new DataInputStream(Runtime.getRuntime()
                .getClass().getResourceAsStream("/res/data/effect"));
        
        IMAGE_DATA = new short[di.readInt()][][];
        for (int i = 0; i < IMAGE_DATA.length; i++)
        {
            IMAGE_DATA[i] = new short[di.readInt()][];
            for (int j = 0; j < IMAGE_DATA[i].length; j++)
            {
                IMAGE_DATA[i][j] = new short[di.readInt()];
                for (int k = 0; k < IMAGE_DATA[i][j].length; k++)
                {
                    IMAGE_DATA[i][j][k] = di.readShort();
                }
            }
        }
        FRAME_DATA = new short[di.readInt()][][];
        for (int i = 0; i < FRAME_DATA.length; i++)
        {
            FRAME_DATA[i] = new short[di.readInt()][];
            for (int j = 0; j < FRAME_DATA[i].length; j++)
            {
                FRAME_DATA[i][j] = new short[di.readInt()];
                for (int k = 0; k < FRAME_DATA[i][j].length; k++)
                {
                    FRAME_DATA[i][j][k] = di.readShort();
                }
            }
        }
        CARTOON_DATA = new short[di.readInt()][][];
        for (int i = 0; i < CARTOON_DATA.length; i++)
        {
            CARTOON_DATA[i] = new short[di.readInt()][];
            for (int j = 0; j < CARTOON_DATA[i].length; j++)
            {
                CARTOON_DATA[i][j] = new short[di.readInt()];
                for (int k = 0; k < CARTOON_DATA[i][j].length; k++)
                {
                    CARTOON_DATA[i][j][k] = di.readShort();
                }
            }
        }
        di.close();
    } 
}
