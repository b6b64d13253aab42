/**
 * Shared position, speed, animation state and frame for game entities; static init must run before
 * subclasses use gs or tools.
 */
public class GameObject {
	static final int LEFT = 0;
	static final int RIGHT = 1;
	static final byte END = -1;
	static final byte COMMON = 0;
	
	int state, frame;
	static GameScreen gs ;
	static Tools tools ;

	int id, type;
  
	static void init (GameScreen gameScreen){
      gs = gameScreen;
      tools = GameScreen.tools;
    }
    int x,y,z, width, height;
    int speedX, speedY, speedZ;
}
